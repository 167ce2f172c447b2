/*
 * Forwards to android.util.Log with the same tag, message and throwable, so the SDK's logging goes
 * through one place.
 */
package com.umeng.comm.core.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, msg, tr);
    }
}
