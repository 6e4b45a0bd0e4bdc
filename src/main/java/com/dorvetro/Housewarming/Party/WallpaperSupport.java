package com.dorvetro.Housewarming.Party;

/**
 * The app's switch for the "set as wallpaper" feature.
 */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    public static boolean isDisabled() {
        return false;
    }
}
