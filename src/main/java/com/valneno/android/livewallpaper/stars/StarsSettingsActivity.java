/*
 * Shows the wallpaper settings built from the stars_settings XML resource. Each entry stores its
 * value under its own key in the application's default shared preferences.
 */
package com.valneno.android.livewallpaper.stars;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * <p>
 * <code>StarsSettingsActivity</code> showing the wallpaper settings, stored in the default shared preferences that
 * the wallpaper engine reads.
 * </p>
 */
public class StarsSettingsActivity extends PreferenceActivity {
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must come after super.onCreate. The warning is suppressed because this
		// activity-level call is deprecated.
		addPreferencesFromResource(R.xml.stars_settings);
	}
	
}
