/*
 * Edits one int preference through a dialog holding a seek bar and a text line that shows the
 * value with its units. The constructor reads the minimum, maximum, step and units from the XML
 * attributes. onCreateDialogView turns a value into a count of steps above the minimum: the bar's
 * maximum is (maximum - minimum) / stepSize and its start is the stored value, or the default when
 * nothing is stored. Every move of the bar turns the step count back into a value and shows it in
 * the text. onDialogClosed stores that same value, but only when the dialog is confirmed, so
 * cancelling leaves the stored preference untouched.
 */
package com.valneno.android.livewallpaper.stars;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * <p>
 * <code>SeekBarDialogPreference</code> to set an <code>int</code> between a minimum and a maximum value in steps.
 * </p>
 */
public class SeekBarDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * The maximum value.
	 */
	private int maximumValue = 0;
	
	/**
	 * The minimum value.
	 */
	private int minimumValue = 0;
	
	/**
	 * The step between two values.
	 */
	private int stepSize = 1;
	
	/**
	 * The units shown after the value.
	 */
	private String units = null;
	
	/**
	 * The default value, shown until a value is stored.
	 */
	private int defaultValue = 0;
	
	/**
	 * The <code>SeekBar</code> of the dialog.
	 */
	private SeekBar seekBar = null;
	
	/**
	 * The <code>TextView</code> showing the value with its units.
	 */
	private TextView valueText = null;
	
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
	public SeekBarDialogPreference(Context context, AttributeSet attrs) {
		// super reads the shared preference attributes, including android:defaultValue, which
		// comes back through onGetDefaultValue.
		super(context, attrs);
		
		// Without an attribute the range is 0 to 100 in steps of 1. The units stay null, and then
		// no suffix is shown.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarDialogPreference);
		maximumValue = typedArray.getInt(R.styleable.SeekBarDialogPreference_maximumValue, 100);
		minimumValue = typedArray.getInt(R.styleable.SeekBarDialogPreference_minimumValue, 0);
		stepSize = typedArray.getInt(R.styleable.SeekBarDialogPreference_stepSize, 1);
		units = typedArray.getString(R.styleable.SeekBarDialogPreference_units);
		typedArray.recycle();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.Preference#onGetDefaultValue(android.content.res.TypedArray, int)
	 */
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// An entry without a default gets 0.
		return a.getInt(index, 0);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.Preference#onSetInitialValue(boolean, java.lang.Object)
	 */
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When a value is already stored, the field keeps its initial 0. getPersistedInt returns
		// the stored value in that case, so the field is not read. The default is kept here
		// without being persisted, so the key appears only after OK.
		if (!restorePersistedValue) {
			this.defaultValue = (Integer) defaultValue;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.DialogPreference#onCreateDialogView()
	 */
	@Override
	protected View onCreateDialogView() {
		// valueText must be looked up before the listener is set, because setProgress may call
		// onProgressChanged right away.
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.seekbardialogpreference_layout, null);
		
		valueText = (TextView) view.findViewById(R.id.valueText);
		
		// The bar counts steps from the minimum value
		seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		// Integer division drops a part step. For 0 to 240 in steps of 10 the maximum is 24. For 0
		// to 245 it would also be 24, so 245 could not be chosen.
		seekBar.setMax((maximumValue - minimumValue) / stepSize);
		seekBar.setOnSeekBarChangeListener(this);
		// A stored speed of 160 with minimum 0 and step 10 gives progress 16. A value outside the
		// range is clamped by the SeekBar to 0 or to its maximum.
		seekBar.setProgress((getPersistedInt(defaultValue) - minimumValue) / stepSize);
		// setProgress calls the listener only when the progress changes. A start at 0 would leave
		// the text empty without this direct call.
		onProgressChanged(seekBar, seekBar.getProgress(), false);
		
		return view;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.DialogPreference#onDialogClosed(boolean)
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Turns the step count back into a value, so progress 24 stores 0 + 24 * 10 = 240.
			persistInt(minimumValue + seekBar.getProgress() * stepSize);
		}
		
		// Called after persisting, so the parent's close handling runs once the new value is
		// stored.
		super.onDialogClosed(positiveResult);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, progress 30 on the density bar shows "30%". The same call runs for moves by
		// the user and by code, because fromUser is ignored.
		valueText.setText((minimumValue + progress * stepSize) + (units == null ? "" : units));
	}
	
	/**
	 * Both tracking callbacks are required by the listener interface. The value is already shown
	 * on every change, so they do nothing.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) { }
	
	public void onStopTrackingTouch(SeekBar seekBar) { }
}
