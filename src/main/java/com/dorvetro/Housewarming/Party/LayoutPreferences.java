package com.dorvetro.Housewarming.Party;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The layout and theme values saved in the app's preferences.
 */
public final class LayoutPreferences {
    private LayoutPreferences() {
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @return the saved layout: 0 for a list, 1 for a grid (the default)
     */
    public static int getLayout(Context context) {
        return preferences(context).getInt("layout", 1);
    }

    public static int getThemeColor(Context context) {
        return preferences(context).getInt("theme_color", 0);
    }

    public static int getThemeId(Context context) {
        return preferences(context).getInt("theme_id", 0);
    }
}
