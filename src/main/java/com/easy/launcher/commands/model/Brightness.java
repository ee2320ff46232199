/*
 * Constant table of screen brightness levels on a 0 to 255 scale, and of brightness mode values
 * paired with the system settings key they are stored under.
 */
package com.easy.launcher.commands.model;

import android.provider.Settings;

public class Brightness {

	public static final int LIGHT_DIM = 20;
	public static final int LIGHT_DIM_MAX = 70;
	public static final int BRIGHTNESS_MAX_VALUE = 255;
	/**
	 * Integer math gives 255 * 150 / 255 = 38250 / 255 = 150.
	 */
	public static final int LIGHT_BRIGHT = BRIGHTNESS_MAX_VALUE * 150 / 255;
	public static final int LIGHT_NORMAL = 80;
	public static final int LIGHT_NORMAL_MAX = 120;

    /**
     * The Settings db key
     */
    public static final String SCREEN_BRIGHTNESS_MODE = Settings.System.SCREEN_BRIGHTNESS_MODE;

    /**
     * Brightness mode
     */
    public static final int SCREEN_BRIGHTNESS_MODE_MANUAL = 0;
    public static final int SCREEN_BRIGHTNESS_MODE_AUTOMATIC = 1;
    public static final int SCREEN_BRIGHTNESS_MODE_SAVIOR_AUTO = 2;
}
