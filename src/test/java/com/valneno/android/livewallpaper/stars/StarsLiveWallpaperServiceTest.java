/*
 * Runs the live wallpaper engine through WallpaperFrames on a bitmap-backed surface and checks the
 * frames it posts. It covers the shaded background, twinkling stars, the falling star's path, a
 * star added by touch, settings read while running, and how density and speed set the star count
 * and the frame delay. Settings are written to the default shared preferences before or between
 * frames. Each frame(ms) call advances the main looper by that much and returns the last frame
 * posted.
 */
package com.valneno.android.livewallpaper.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperFrames.Screen.class)
public class StarsLiveWallpaperServiceTest {
	/**
	 * An opaque mid blue, so that both shading and the nearness check can be seen.
	 */
	private static final int SKY = 0xFF2050D0;

	private final SharedPreferences preferences =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Counts pixels whose RGB is not black, ignoring alpha, in the half-open box [left, right) by
	 * [top, bottom).
	 */
	private static int litPixels(Bitmap frame, int left, int top, int right, int bottom) {
		int lit = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				if ((frame.getPixel(x, y) & 0xFFFFFF) != 0) {
					lit++;
				}
			}
		}
		return lit;
	}

	@Test
	public void visibleEngineDrawsShadedBackground() throws Exception {
		// Shader 2 is the gradient that is brightest at the centre, as SkyRulesTest shows.
		preferences.edit().putInt("shader", 2).putInt("backgroundColorFine", SKY).commit();
		WallpaperFrames frames = new WallpaperFrames(200, 300);
		frames.engine.onVisibilityChanged(true);

		Bitmap frame = frames.frame(0);
		assertTrue(WallpaperFrames.near(SKY, frame.getPixel(100, 150)));
		// The bottom-right corner must fall below half the sky's blue.
		assertTrue(Color.blue(frame.getPixel(199, 299)) < Color.blue(SKY) / 2);
	}

	@Test
	public void starsTwinkleOnBlackUntilHidden() throws Exception {
		WallpaperFrames frames = new WallpaperFrames(200, 300);
		frames.engine.onVisibilityChanged(true);
		Bitmap frame = frames.frame(0);
		// With no background colour stored, the top-right corner is plain black.
		assertEquals(Color.BLACK, frame.getPixel(199, 0));

		int mostLit = 0;
		for (int i = 0; i < 60; i++) {
			// the default speed of 160 gives a frame every 180 ms
			frame = frames.frame(180);
			assertNotNull(frame);
			mostLit = Math.max(mostLit, litPixels(frame, 0, 0, 200, 300));
		}
		// The count is taken as the maximum over 60 frames, because stars fade in and out.
		assertTrue("stars drawn: " + mostLit, mostLit > 100);

		frames.engine.onVisibilityChanged(false);
		// Once the wallpaper is hidden, no frame is posted even after 10 s.
		assertNull(frames.frame(10000));
	}

	@Test
	public void fallingStarCrossesTheSky() throws Exception {
		// Density 0 leaves only the falling star, so the rightmost lit column marks its place.
		preferences.edit().putInt("density", 0).commit();
		WallpaperFrames frames = new WallpaperFrames(200, 300);
		frames.engine.onVisibilityChanged(true);
		int first = rightmostLitColumn(frames.frame(0));
		int second = rightmostLitColumn(frames.frame(180));
		assertTrue("falling star at " + first, first >= 0 && first < 6);
		// One frame later the star is 25 columns further right, matching its step of 25.
		assertEquals(first + 25, second);
	}

	private static int rightmostLitColumn(Bitmap frame) {
		for (int x = frame.getWidth() - 1; x >= 0; x--) {
			if (litPixels(frame, x, 0, x + 1, frame.getHeight()) > 0) {
				return x;
			}
		}
		return -1;
	}

	@Test
	public void touchAddsStarNearTheTouchThatFadesAway() throws Exception {
		// Fixing the star colour to green makes it show against the black sky.
		preferences.edit().putInt("density", 0).putBoolean("useRandomColors", false).putInt("colorFine", Color.GREEN).commit();
		WallpaperFrames frames = new WallpaperFrames(400, 400);
		frames.engine.onVisibilityChanged(true);
		frames.frame(0);

		long now = SystemClock.uptimeMillis();
		frames.engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 350, 50, 0));
		// the falling star's path runs from the left edge downwards and never reaches this corner
		int firstLit = -1;
		int lastLit = -1;
		for (int i = 0; i < 200; i++) {
			// Watches the 41 by 41 box around the touch at (350, 50).
			if (litPixels(frames.frame(180), 330, 30, 371, 71) > 0) {
				firstLit = firstLit < 0 ? i : firstLit;
				lastLit = i;
			}
		}
		// The star must show within 52 frames of 180 ms each and be gone by frame 160.
		assertTrue("shown from frame " + firstLit, firstLit >= 0 && firstLit <= 51);
		assertTrue("gone after frame " + lastLit, lastLit < 160);
	}

	@Test
	public void changedSettingIsUsedByTheNextFrame() throws Exception {
		WallpaperFrames frames = new WallpaperFrames(200, 300);
		frames.engine.onVisibilityChanged(true);
		assertEquals(Color.BLACK, frames.frame(0).getPixel(100, 150));

		preferences.edit().putInt("shader", 2).putInt("backgroundColorFine", SKY).commit();
		// The engine picks up the new settings on the next frame without being created again.
		assertTrue(WallpaperFrames.near(SKY, frames.frame(180).getPixel(100, 150)));

		// no system wallpaper is served here: the engine keeps drawing its own background
		preferences.edit().putBoolean("hasBackground", true).commit();
		assertTrue(WallpaperFrames.near(SKY, frames.frame(180).getPixel(100, 150)));
	}

	@Test
	public void densityGivesStarCountAndSpeedGivesFrameDelay() throws Exception {
		preferences.edit().putInt("density", 25).putInt("speed", 100).commit();
		WallpaperFrames frames = new WallpaperFrames(200, 300);
		frames.engine.onVisibilityChanged(true);
		frames.frame(0);

		// Reads the engine's private star list by name, so renaming that field breaks this test.
		Field listStars = frames.engine.getClass().getDeclaredField("listStars");
		listStars.setAccessible(true);
		int densityDpi = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi;
		// The expected count is densityDpi * 2 * density / 100. For example, 160 dpi and density
		// 25 give 80 stars.
		assertEquals(densityDpi * 2 * 25 / 100, ((List<?>) listStars.get(frames.engine)).size());

		// 500 - 2 * 100
		assertNull(frames.frame(299));
		assertNotNull(frames.frame(1));
	}
}
