package android.app.wallpaper;

/**
 * Stand-in for a class of a later Android than the host's SDK 35: Robolectric's wallpaper manager names it, and
 * without it the host cannot load {@code WallpaperManager} at all. Nothing here calls it.
 */
public final class WallpaperDescription {
}
