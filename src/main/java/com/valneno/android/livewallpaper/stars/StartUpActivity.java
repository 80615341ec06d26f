package com.valneno.android.livewallpaper.stars;

/**
 * 
 * StartUpActivity class
 * 
 *
 */
public class StartUpActivity extends AbstractInfoBarActivity {

	/**
	 * Returns the contentview id
	 */
	@Override
	protected int getContentViewId() {
		// Supplies the startup layout as this activity's content view id.
		return R.layout.startup;
	}
}
