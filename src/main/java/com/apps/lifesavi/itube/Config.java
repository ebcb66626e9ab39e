package com.apps.lifesavi.itube;

/**
 * Build-independent app settings.
 */
public final class Config {

    /**
     * The app's name as used in share and feedback texts.
     */
    public static final String APP_NAME = "iTube";
}
