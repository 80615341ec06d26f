package com.valneno.android.livewallpaper.stars;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <p>
 * <code>BackgroundColorDialogPreference</code> to set the background color in preference dialog.
 * </p>
 */
public class BackgroundColorDialogPreference extends AbstractColorDialogPreference {
	
	/**
	 * Key the color is stored under.
	 */
	private static final String COLOR_COARSE = "backgroundColorCoarse";
	
	/**
	 * Key the color value is stored under.
	 */
	private static final String COLOR_FINE = "backgroundColorFine";
	
	/**
	 * <p>
	 * Default Constructor.
	 * </p>
	 * 
	 * @param context
	 *            the current context.
	 * @param attrs
	 *            the attributes.
	 */
	@SuppressWarnings("synthetic-access")
	public BackgroundColorDialogPreference(Context context, AttributeSet attrs) {
		// The stored values live under the two keys below. Renaming them loses what users have
		// saved, and they must stay distinct from the star color keys.
		super(context,attrs);
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see com.valneno.android.livewallpaper.stars.AbstractColorDialogPreference#getColorCoarseName()
	 */
	protected String getColorCoarseName() {
		return COLOR_COARSE;
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see com.valneno.android.livewallpaper.stars.AbstractColorDialogPreference#getColorFineName()
	 */
	protected String getColorFineName() {
		return COLOR_FINE;
	}
	
}
