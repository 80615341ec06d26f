/*
 * Checks two screens with Robolectric: the start-up screen, reached through the package's launcher
 * intent, and the about screen. Both must show their own message string and a bar of four visible,
 * labelled buttons. Each button must start an ACTION_VIEW intent for its own address.
 */
package com.valneno.android.livewallpaper.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoBarActivityTest {
	/**
	 * The order must match the address array in eachInfoBarButtonViewsItsOwnAddress, because both
	 * are walked by the same index.
	 */
	private static final int[] BUTTONS = { R.id.homeButton, R.id.gplusButton, R.id.marketButton, R.id.twitterButton };

	/**
	 * Walks the view tree depth first and collects the text of every TextView. Buttons extend
	 * TextView, so their labels are collected too.
	 */
	private static List<String> texts(View view, List<String> found) {
		if (view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/**
	 * Starts from the decor view, so text anywhere in the window counts, not only text inside the
	 * content layout.
	 */
	private static void assertShowsMessageAndInfoBar(Activity activity, int message) {
		List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.contains(activity.getString(message)));
		for (int button : BUTTONS) {
			assertEquals(View.VISIBLE, activity.findViewById(button).getVisibility());
		}
		// Checks the four button labels as literal strings. It only passes under the default
		// English resources.
		assertTrue(shown.contains("Home") && shown.contains("Google+") && shown.contains("Market") && shown.contains("Twitter"));
	}

	@Test
	public void launcherEntryStartsStartUpScreen() {
		// Returns null when no activity in the manifest handles the launcher category, so the
		// assertNotNull guards the calls after it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(launch);
		assertEquals(StartUpActivity.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible, so the layout is in place
		// before its text is read.
		assertShowsMessageAndInfoBar(Robolectric.buildActivity(StartUpActivity.class, launch).setup().get(), R.string.startupMessage);
	}

	@Test
	public void aboutScreenShowsMessageAndInfoBar() {
		assertShowsMessageAndInfoBar(Robolectric.setupActivity(AboutActivity.class), R.string.aboutMessage);
	}

	@Test
	public void eachInfoBarButtonViewsItsOwnAddress() {
		Activity activity = Robolectric.setupActivity(AboutActivity.class);
		// The addresses come in the same order as BUTTONS.
		String[] addresses = { "http://www.exampledev.example", "https://plus.google.com/000000000000000000000/posts",
				"https://market.android.com/search?q=exampledev", "http://www.twitter.com/exampledev" };
		for (int i = 0; i < BUTTONS.length; i++) {
			activity.findViewById(BUTTONS[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each turn of the loop
			// reads only the intent its own click started.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(addresses[i], started.getDataString());
		}
	}
}
