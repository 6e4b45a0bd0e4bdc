package com.dorvetro.Housewarming.Party;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a wallpaper is handed to the system.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * The "Set as" chooser (ACTION_ATTACH_DATA) is offered from Gingerbread on.
     */
    public static boolean supportsSetAsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * The app ships no fallback screen, so without a chooser the wallpaper is set straight from
     * the asset.
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
