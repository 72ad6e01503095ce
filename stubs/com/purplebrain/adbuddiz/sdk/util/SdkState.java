package com.purplebrain.adbuddiz.sdk.util;

import android.content.Context;

/**
 * Stand-in for the AdBuddiz ad SDK's state: device info is always enabled.
 */
public final class SdkState {
    public static boolean isDeviceInfoEnabled(Context context) {
        return true;
    }
}
