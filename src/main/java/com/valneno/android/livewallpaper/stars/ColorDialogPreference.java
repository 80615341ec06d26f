package com.valneno.android.livewallpaper.stars;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <p>
 * <code>ColorDialogPreference</code> to set the stars color in preference dialog.
 * </p>
 */
public class ColorDialogPreference extends AbstractColorDialogPreference {
	
	/**
	 * Key the color is stored under.
	 */
	private static final String COLOR_COARSE = "colorCoarse";
	
	/**
	 * Key the color value is stored under.
	 */
	private static final String COLOR_FINE = "colorFine";
	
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
	public ColorDialogPreference(Context context, AttributeSet attrs) {
		// The stored values live under the two keys below. Renaming them loses what users have
		// saved, and they must stay distinct from the background color keys.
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
	 * <p>
	 * Get the name of the color variable defined in <code>SharedPreferences</code> for fine color.
	 * </p>
	 * 
	 * @return the variable name.
	 */
	protected String getColorFineName() {
		return COLOR_FINE;
	}
	
}
