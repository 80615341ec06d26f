package com.valneno.android.livewallpaper.stars;

/**
 * <p>
 * <code>About</code> activity
 * </p>
 */
public class AboutActivity extends AbstractInfoBarActivity {
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see com.valneno.android.livewallpaper.stars.AbstractInfoBarActivity#getContentViewId()
	 */
	@Override
	protected int getContentViewId() {
		// This layout must contain the four info bar buttons that the base class looks up in
		// onCreate.
		return R.layout.about;
	}
	
}
