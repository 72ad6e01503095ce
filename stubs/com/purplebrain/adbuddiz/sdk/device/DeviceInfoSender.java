package com.purplebrain.adbuddiz.sdk.device;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdBuddiz ad SDK's device info upload: it gathers the device data and logs it,
 * as there is no ad server to send it to.
 */
public class DeviceInfoSender implements Runnable {
    private final Context context;

    public DeviceInfoSender(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Log.i("AdBuddiz", "device info: androidId=" + DeviceInfo.getAndroidId(context)
                + " mac=" + DeviceInfo.getMacAddress(context)
                + " deviceId=" + DeviceInfo.getDeviceId(context));
    }
}
