/*
 * Keeps one process-wide Context for code that has none at hand, such as ToastMsg, and reads the
 * screen size in pixels from a context's display metrics.
 */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DeviceUtils {

    private static Context sContext;

    public static void setContext(Context context) {
        // The application context is preferred so a passed Activity is not held after it ends.
        // getContext returns null until this runs.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 屏幕的宽高，单位为像素
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
