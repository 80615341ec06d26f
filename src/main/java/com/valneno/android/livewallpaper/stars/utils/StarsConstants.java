/*
 * Gathers string keys and default values for stored settings, each key followed by its default
 * where one is given; the final class holds only static constants.
 */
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
	 * Unlike density, brightness and speed, this key has no default constant beside it.
	 */
	public static final String HAS_BACKGROUND = "hasBackground";
	public static final String SHADER = "shader";
	public static final int SHADER_DEFAULT = 0;
	public static final String COLOR = "colorFine";
	/**
	 * Two color defaults sit beside the COLOR key: Color.RED, named for the shader, and
	 * Color.BLUE.
	 */
	public static final int COLOR_SHADER_DEFAULT = Color.RED;
	public static final int COLOR_DEFAULT = Color.BLUE;
	public static final String BACKGROUNDCOLOR = "backgroundColorFine";
	public static final int BACKGROUNDCOLOR_DEFAULT = Color.BLACK;
	/**
	 * Like HAS_BACKGROUND, this key has no default defined here.
	 */
	public static final String RANDOMCOLORS = "useRandomColors";
}
