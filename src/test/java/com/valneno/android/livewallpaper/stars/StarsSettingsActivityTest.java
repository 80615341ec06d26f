/*
 * Drives the settings screen as a user would: it clicks an entry, works the dialog that opens and
 * presses OK or Cancel. Then it checks what reached the default shared preferences. Helpers find a
 * view by its class's simple name and send touches, reading colours from the view's drawing cache.
 * Each test gets a new activity, because JUnit creates a new instance for each test. One test also
 * runs the wallpaper through WallpaperFrames to show that a setting stored here changes the next
 * frame.
 */
package com.valneno.android.livewallpaper.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class StarsSettingsActivityTest {
	private final SharedPreferences preferences =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private final StarsSettingsActivity activity = Robolectric.setupActivity(StarsSettingsActivity.class);

	/**
	 * Used to turn dp positions in the colour picker into pixels.
	 */
	private final float density = activity.getResources().getDisplayMetrics().density;

	/** Clicks the settings entry with the given key and returns the dialog it opens, if any. */
	private AlertDialog click(String key) {
		// Only the entries at the top level of the screen are searched. Clicking the matching
		// position opens the entry's dialog, or starts an activity.
		ListAdapter entries = activity.getPreferenceScreen().getRootAdapter();
		for (int position = 0; position < entries.getCount(); position++) {
			if (entries.getItem(position) == activity.findPreference(key)) {
				activity.getListView().performItemClick(null, position, position);
			}
		}
		// Lets the dialog's showing run before it is fetched.
		ShadowLooper.idleMainLooper();
		// Returns the dialog shown most recently.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the dialog's close handling, where values are stored, so the checks that
		// follow see them.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the first match in depth-first order, or null.
	 */
	private static View find(View view, String simpleName) {
		if (view.getClass().getSimpleName().equals(simpleName)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), simpleName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void touch(View view, float x, float y) {
		view.getDrawingCache(); // drawn first, as the user sees it
		// Down and up at the same point count as one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Touches the hue bar and the ring of the colour picker that the entry opens; returns the colours touched. */
	private int[] pickColour(AlertDialog dialog) {
		View picker = find(dialog.getWindow().getDecorView(), "ColorPickerView");
		// The hue bar is touched 40 dp in from the right edge, at half the height.
		float barX = picker.getWidth() - 40 * density;
		float barY = picker.getHeight() / 2f;
		// The colour is read before the touch, so it is the hue the bar shows there.
		int coarse = picker.getDrawingCache().getPixel((int) barX, (int) barY);
		touch(picker, barX, barY);
		float ringX = 100 * density;
		float ringY = 160 * density;
		// Read after the hue touch, so the ring already shows the shades of the new hue.
		int fine = picker.getDrawingCache().getPixel((int) ringX, (int) ringY);
		touch(picker, ringX, ringY);
		return new int[] { coarse, fine };
	}

	@Test
	public void wallpaperPickerOpensSettingsListingEveryEntry() throws Exception {
		// Looks up the wallpaper service and its meta-data the way the system's wallpaper picker
		// does.
		List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		WallpaperInfo info = new WallpaperInfo(activity, services.get(0));
		assertEquals(StarsSettingsActivity.class.getName(), info.getSettingsActivity());

		List<String> keys = new ArrayList<String>();
		ListAdapter entries = activity.getPreferenceScreen().getRootAdapter();
		for (int position = 0; position < entries.getCount(); position++) {
			keys.add(((android.preference.Preference) entries.getItem(position)).getKey());
		}
		// The order is the order of the entries on the screen.
		assertEquals(java.util.Arrays.asList("density", "brightness", "speed", "hasBackground", "shader",
				"backgroundColorFine", "useRandomColors", "colorFine", "about"), keys);
		// the check boxes start at the defaults the engine reads
		assertFalse(preferences.getBoolean("hasBackground", true));
		// Each fallback is the opposite of the expected value, so these checks pass only when a
		// value was actually stored.
		assertTrue(preferences.getBoolean("useRandomColors", false));
	}

	@Test
	public void starColourPickerStoresTouchedHueAndShadeOnOkOnly() {
		preferences.edit().putInt("colorCoarse", Color.BLUE).putInt("colorFine", Color.BLUE).commit();

		// inside the ring, between it and the centre circle, or just outside it, a touch picks nothing
		AlertDialog dialog = click("colorFine");
		View picker = find(dialog.getWindow().getDecorView(), "ColorPickerView");
		// Touches at 136 dp and at 190 dp down from the top, at x 100 dp, lie off the ring, so OK
		// keeps blue under both keys.
		touch(picker, 100 * density, 136 * density);
		touch(picker, 100 * density, 190 * density);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.BLUE, preferences.getInt("colorCoarse", 0));
		assertEquals(Color.BLUE, preferences.getInt("colorFine", 0));

		pickColour(click("colorFine"));
		// The colours were touched but the dialog was cancelled, so the stored colour stays blue.
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Color.BLUE, preferences.getInt("colorFine", 0));

		dialog = click("colorFine");
		int[] touched = pickColour(dialog);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// halfway down the hue bar lies cyan; the ring there shades it towards black
		assertTrue(WallpaperFrames.near(0xFF00FFFF, touched[0]));
		// The hue is stored under colorCoarse and the shade from the ring under colorFine.
		assertEquals(touched[0], preferences.getInt("colorCoarse", 0));
		assertEquals(touched[1], preferences.getInt("colorFine", 0));
		assertTrue(Color.green(touched[1]) < 200 && Color.alpha(touched[1]) == 255);

		// a drag down the hue bar counts though the finger lifts off it
		dialog = click("colorFine");
		picker = find(dialog.getWindow().getDecorView(), "ColorPickerView");
		float barX = picker.getWidth() - 40 * density;
		int hue = picker.getDrawingCache().getPixel((int) barX, (int) (25 * density));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, barX, 25 * density, 0));
		// The finger lifts at y 5 px, above the touch-down point, yet the hue from the touch-down
		// point is the one kept.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, barX, 5, 0));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(hue, preferences.getInt("colorCoarse", 0));
		assertTrue(Color.red(hue) > 200);
	}

	@Test
	public void backgroundColourPickerStoresUnderItsOwnKeys() {
		AlertDialog dialog = click("backgroundColorFine");
		int[] touched = pickColour(dialog);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(touched[0], preferences.getInt("backgroundColorCoarse", 0));
		assertEquals(touched[1], preferences.getInt("backgroundColorFine", 0));
		assertFalse(preferences.contains("colorFine"));
	}

	@Test
	public void shadingGalleryShowsSixPreviewsAndStoresChoiceOnOk() {
		preferences.edit().putInt("backgroundColorFine", Color.BLUE).commit();
		AlertDialog dialog = click("shader");
		Gallery gallery = (Gallery) dialog.findViewById(R.id.gallery);
		// There are six previews, one for each index from 0 to 5, index 0 being no gradient.
		assertEquals(6, gallery.getAdapter().getCount());
		ImageView preview = (ImageView) gallery.getAdapter().getView(2, null, gallery);
		// Preview 2 is brightest in its middle, so that pixel shows the background colour.
		int centre = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(48, 48);
		assertTrue(WallpaperFrames.near(Color.BLUE, centre));
		gallery.setSelection(3);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, preferences.getInt("shader", 0));

		dialog = click("shader");
		gallery = (Gallery) dialog.findViewById(R.id.gallery);
		// Reopening the dialog starts the gallery at the stored index.
		assertEquals(3, gallery.getSelectedItemPosition());
		gallery.setSelection(5);
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Cancel keeps 3 although 5 was selected.
		assertEquals(3, preferences.getInt("shader", 0));
	}

	@Test
	public void seekBarShowsValueWithUnitsAndStoresItOnOkOnly() {
		AlertDialog dialog = click("density");
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekbar);
		TextView valueText = (TextView) dialog.findViewById(R.id.valueText);
		// 50 is the entry's default, shown with the "%" units. Since it is not stored, the key is
		// still absent after Cancel.
		assertEquals("50%", valueText.getText().toString());
		seekBar.setProgress(30);
		assertEquals("30%", valueText.getText().toString());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(preferences.contains("density"));

		dialog = click("density");
		((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(30);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(30, preferences.getInt("density", 0));

		// speed runs from 0 to 240 in steps of 10
		dialog = click("speed");
		seekBar = (SeekBar) dialog.findViewById(R.id.seekbar);
		// Progress 16 is the default 160 divided by the step of 10.
		assertEquals(16, seekBar.getProgress());
		seekBar.setProgress(seekBar.getMax());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(240, preferences.getInt("speed", 0));
	}

	@Test
	public void aboutEntryOpensAboutScreen() {
		click("about");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		// A null result would mean the target activity is not declared in the manifest.
		assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
	}

	@Test
	@Config(shadows = WallpaperFrames.Screen.class)
	public void settingChangedHereReachesRunningWallpaper() throws Exception {
		preferences.edit().putInt("backgroundColorFine", Color.BLUE).commit();
		WallpaperFrames frames = new WallpaperFrames(200, 300);
		frames.engine.onVisibilityChanged(true);
		// Before any shader is chosen, even the far corner shows the flat blue.
		assertTrue(WallpaperFrames.near(Color.BLUE, frames.frame(0).getPixel(199, 299)));

		AlertDialog dialog = click("shader");
		((Gallery) dialog.findViewById(R.id.gallery)).setSelection(2);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		android.graphics.Bitmap frame = frames.frame(180);
		// Shader 2 keeps the centre blue and darkens the corner below 128.
		assertTrue(WallpaperFrames.near(Color.BLUE, frame.getPixel(100, 150)));
		assertTrue(Color.blue(frame.getPixel(199, 299)) < 128);
	}
}
