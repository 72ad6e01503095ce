package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdBuddiz ad SDK's ad display, called at game over.
 */
public final class a_2 {
    public static void b(Activity activity) {
        AdBuddiz.showAd(activity);
    }
}
