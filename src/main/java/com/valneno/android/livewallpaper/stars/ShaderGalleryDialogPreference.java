/*
 * Shows the shader previews in a gallery dialog and saves the chosen position as an int
 * preference. That position is the shader index later passed to ShaderFactory. The gallery is
 * built in onCreateDialogView and read in onClick, so the view must exist before a button press.
 */
package com.valneno.android.livewallpaper.stars;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.valneno.android.livewallpaper.stars.utils.StarsConstants;

public class ShaderGalleryDialogPreference extends DialogPreference {
	
	private Gallery gallery = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ShaderGalleryDialogPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected View onCreateDialogView() {
		// inflate the gallery view
		final View galleryView = LayoutInflater.from(getContext()).inflate(R.layout.gallerypreference_layout, null);
		
		// get the background color
		final int backgroundColor = getSharedPreferences().getInt(StarsConstants.BACKGROUNDCOLOR, StarsConstants.BACKGROUNDCOLOR_DEFAULT);
		
		// get the persisted value from the shared preference
		int selectedGalleryItem = getPersistedInt(StarsConstants.SHADER_DEFAULT);
		
		// retrieve the gallery
		gallery = (Gallery)galleryView.findViewById(R.id.gallery);
		// Takes its item count from ShaderFactory, so each gallery position equals a shader index.
		// Every preview is 96 by 96.
		gallery.setAdapter(new ShaderImageAdapter(getContext(), ShaderFactory.getNumberOfShaders(), backgroundColor, 96, 96));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }
		});
		// Preselects the stored index, or the default when nothing has been saved.
		gallery.setSelection(selectedGalleryItem);
		
		return galleryView;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (shouldPersist()) {
				// Only the positive button saves. Any other button leaves the stored index
				// unchanged.
				persistInt(gallery.getSelectedItemPosition());
			}
		} 
		super.onClick(dialog, which);
	}
}
