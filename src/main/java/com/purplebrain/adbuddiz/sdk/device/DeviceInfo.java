/*
 * Reads device identifiers from platform services: the Android ID, the Wi-Fi MAC address in upper
 * case, and the telephony device ID. The MAC and device ID readers check the matching permission
 * first and return null without it. sendDeviceInfoAsync starts a DeviceInfoSender on a new thread
 * only when SdkState reports device info as enabled.
 */
package com.purplebrain.adbuddiz.sdk.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.purplebrain.adbuddiz.sdk.util.SdkState;

import java.util.Locale;

public class DeviceInfo {

	/**
	 * Suppresses the lint warning about API level for this call.
	 */
	@SuppressLint("NewApi")
	public static String getAndroidId(Context appContext) {
		return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getMacAddress(Context appContext) {
		if (hasWifiStatePermission(appContext)) {
			WifiManager wifiMan = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			String macAddress = wifiInfo.getMacAddress();
			if (macAddress != null) {
				// Locale.US keeps the upper-casing the same whatever the device locale is.
				return macAddress.toUpperCase(Locale.US);
			}
		}
		return null;
	}

	public static String getDeviceId(Context appContext) {
		if (hasPhoneStatePermission(appContext)) {
			TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getDeviceId();
		} else {
			return null;
		}
	}

	public static void sendDeviceInfoAsync(Context context){
		if (SdkState.isDeviceInfoEnabled(context)) {
			// Runs on its own thread so the caller is not blocked, and nothing waits for it or
			// keeps a reference to it.
			new Thread(new DeviceInfoSender(context)).start();
		}
	}

	private static boolean hasWifiStatePermission(Context context) {
		return PermissionUtil.hasPermission(context,
				"ACCESS_WIFI_STATE");
	}

	private static boolean hasPhoneStatePermission(Context context) {
		return PermissionUtil.hasPermission(context,
				"READ_PHONE_STATE");
	}
}
