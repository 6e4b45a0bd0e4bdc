/*
 * Stand-in for the ad service, which is not part of this app and is not rebuilt here: it loads
 * no ad, and the ad slot stays empty.
 */
package com.dorvetro.Housewarming.Party;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
