/*
 * Caches the ANDROID_ID read once by initDeviceInfo. Until that call, or when the setting is
 * absent, getDeviceId returns an empty string, and Request sends it as device_id anyway.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息，请求时携带设备ID
 */
public class DeviceInfoHelper {

    private static String sDeviceId = "";

    public static void initDeviceInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sDeviceId = id == null ? "" : id;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }
}
