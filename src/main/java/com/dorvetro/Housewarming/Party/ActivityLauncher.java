package com.dorvetro.Housewarming.Party;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that a gallery opens.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
