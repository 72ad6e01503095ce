package com.purplebrain.adbuddiz.sdk.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the AdBuddiz ad SDK's permission check.
 */
public final class PermissionUtil {
    public static boolean hasPermission(Context context, String name) {
        return context.checkCallingOrSelfPermission("android.permission." + name) == PackageManager.PERMISSION_GRANTED;
    }
}
