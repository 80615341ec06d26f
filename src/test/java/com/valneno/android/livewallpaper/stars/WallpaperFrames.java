/*
 * Builds the live wallpaper's engine with Robolectric and hands it a Surface whose shadow, Screen,
 * draws into a bitmap. The engine's own draw calls then produce frames that can be read. Tests
 * using this must install Screen in @Config. frame(ms) runs the main looper for that time and
 * returns the last frame posted, clearing it so a null means none came. near compares colours per
 * channel, ignoring alpha.
 */
package com.valneno.android.livewallpaper.stars;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import com.android.internal.view.BaseSurfaceHolder;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the service's engine on a surface handed in as the system would, and reads back its frames. The host's
 * software canvas on a surface draws nothing, so tests that use this install {@link Screen} for surfaces.
 */
final class WallpaperFrames {
	final WallpaperService.Engine engine;
	private final Screen screen;

	/**
	 * The surface is linked to the engine before onSurfaceChanged, so the engine's first layout
	 * has a canvas to draw on.
	 */
	WallpaperFrames(int width, int height) throws Exception {
		engine = Robolectric.setupService(StarsLiveWallpaperService.class).onCreateEngine();
		Surface surface = new Surface();
		screen = Shadow.extract(surface);
		screen.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		((BaseSurfaceHolder) engine.getSurfaceHolder()).mSurface = surface;
		// The engine's holder refuses to lock a canvas while this private flag is false, and only
		// the system normally sets it.
		Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
		drawingAllowed.setAccessible(true);
		drawingAllowed.setBoolean(engine, true);
		// Passes the bitmap's size, so the engine lays out its sky to fit.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
	}

	/** Lets the given time pass and returns the last frame posted meanwhile, or null when none was. */
	Bitmap frame(long millis) {
		// Runs every draw callback due within the time passed in. Several draws may run, and only
		// the last one is kept.
		ShadowLooper.idleMainLooper(millis, MILLISECONDS);
		Bitmap frame = screen.posted;
		// Clearing it makes the next call return null unless a new frame is posted.
		screen.posted = null;
		return frame;
	}

	static boolean near(int expected, int actual) {
		// Each of red, green and blue must differ by at most 7.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
	}

	/** A surface whose software canvas draws into a bitmap, as a screen would show it. */
	@Implements(Surface.class)
	public static class Screen {
		Bitmap bitmap;
		Bitmap posted;

		@Implementation
		protected Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored and every frame draws into the same bitmap, so
			// earlier content stays wherever the engine does not draw over it.
			return new Canvas(bitmap);
		}

		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas) {
			// A copy is kept so that later frames do not change a frame already returned.
			posted = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
