/*
 * Keeps the access cookie both in the shared Constants.COOKIE value and in a private preferences
 * file. It also reads the app key and secret from code-set constants or from manifest meta-data.
 * saveAccessCookie and logout update memory and disk together, while initAccessCookie copies the
 * stored token back into memory.
 */
package com.umeng.h5.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;

/**
 * Common Utils
 */
public class CommonUtils {

    /**
     * Preference file shared by the three cookie methods; logout clears every key in it.
     */
    private static final String FILE_NAME = "h5wsq";
    public static void saveAccessCookie(String accessToken,long expire){
        Constants.COOKIE=accessToken;
        SharedPreferences sp= DeviceUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("access_cookie",accessToken);
        // expire is in seconds and is stored as an absolute time in ms: 3600 at time T gives T +
        // 3,600,000.
        editor.putLong("expire",System.currentTimeMillis()+expire*1000);
        // apply writes to disk asynchronously, while the in-memory cookie is already set.
        editor.apply();
    }
    public static void logout(){
        Constants.COOKIE="";
        SharedPreferences sp= DeviceUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // commit writes synchronously, and clear removes the token and its expiry alike.
        editor.clear().commit();
    }

    public static void initAccessCookie(){
        SharedPreferences sp= DeviceUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The stored expiry is not checked here; a missing token restores an empty cookie.
        String accessCookie=sp.getString("access_cookie","");
        Constants.COOKIE=accessCookie;
    }

    /**
     * 获取appkey
     *
     * @param context
     * @return
     */
    public static String getAppkey(Context context) {

        // A non-empty value set in code wins over the manifest.
        String appkey = Constants.UMENG_APPKEY;
        // 如果通过代码传递了appkey，那么就使用该appkey
        if (!TextUtils.isEmpty(appkey)) {
            return appkey;
        }

        // 从AndroidManifest中获取appkey
        final String TAG = CommonUtils.class.getSimpleName();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                // The value is converted with toString, so a numeric meta-data entry still yields
                // text.
                Object value = applicationInfo.metaData.get("UMENG_APPKEY");
                if (value != null) {
                    appkey = value.toString();
                } else {
                    Log.i(TAG,
                            "Could not read UMENG_APPKEY meta-data from AndroidManifest.xml.");
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unknown package name, is logged and the constant value is
            // returned, which may be null or empty.
            Log.i(TAG,
                    "Could not read UMENG_APPKEY meta-data from AndroidManifest.xml.",
                    e);
        }
        return appkey;
    }


    public static String getAppSecret(Context context) {

        String appsecret = Constants.UMENG_SECRET;
        // 如果通过代码传递了appsecret，那么就使用该appsecret
        if (!TextUtils.isEmpty(appsecret)) {
            return appsecret;
        }

        // 从AndroidManifest中获取appSecret
        final String TAG = CommonUtils.class.getSimpleName();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                // The secret is read from a different meta-data key than the app key, and any
                // lookup failure leaves the constant value in place.
                Object value = applicationInfo.metaData.get("UMENG_MESSAGE_SECRET");
                if (value != null) {
                    appsecret = value.toString();
                } else {
                    Log.i(TAG, "Could not read UMENG_APPKEY meta-data from AndroidManifest.xml.");
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Could not read UMENG_APPKEY meta-data from AndroidManifest.xml.", e);
        }
        return appsecret;
    }
}
