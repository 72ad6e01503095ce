package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

import com.purplebrain.adbuddiz.sdk.device.DeviceInfo;

/**
 * Stand-in for the AdBuddiz ad SDK. There is no ad server here: caching hands the device data
 * on, and no ad is shown.
 */
public final class AdBuddiz {
    private static String publisherKey;

    public static void setPublisherKey(String key) {
        publisherKey = key;
    }

    public static void cacheAds(Activity activity) {
        DeviceInfo.sendDeviceInfoAsync(activity);
    }

    public static void showAd(Activity activity) {
        Log.i("AdBuddiz", "no ad server: no ad shown for " + publisherKey);
    }
}
