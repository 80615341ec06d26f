package com.valneno.android.livewallpaper.stars.utils;

import android.graphics.Color;

public final class StarsConstants {
	
	public static final String SETTINGS_NAME = "com.valneno.android.livewallpaper.stars.settings";
	
	public static final String DENSITY = "density";
	public static final int DENSITY_DEFAULT = 50;
	public static final String BRIGHTNESS = "brightness";
	public static final int BRIGHTNESS_DEFAULT = 50;
	public static final String SPEED = "speed";
	public static final int SPEED_DEFAULT = 160;
	/**
	 * The key string differs from the constant name; only the string matters to lookups, so rename
	 * constants freely but keep these values.
	 */
	public static final String BACKGROUND = "hasBackground";
	public static final String SHADER = "shader";
	public static final int SHADER_DEFAULT = 0;
	public static final String COLOR = "colorFine";
	/**
	 * The COLOR key has two defaults here.
	 */
	public static final int COLOR_SHADER_DEFAULT = Color.RED;
	public static final int COLOR_DEFAULT = Color.BLUE;
	public static final String BACKGROUNDCOLOR = "backgroundColorFine";
	public static final int BACKGROUNDCOLOR_DEFAULT = Color.BLACK;
	public static final String RANDOMCOLORS = "useRandomColors";
}
