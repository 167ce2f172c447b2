/*
 * Looks up resources by name in the package of the context given to initContext; that call must
 * come first, or every lookup throws NullPointerException.
 */
package com.umeng.comm.core.utils;

import android.content.Context;

/**
 * 按名称在应用的包中查找资源
 */
public class ResFinder {

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context;
    }

    private static int getResourceId(String name, String type) {
        // getIdentifier returns 0 for an unknown name. getLayout and getId pass that 0 on, while
        // getString then throws Resources.NotFoundException.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static String getString(String name) {
        return sContext.getString(getResourceId(name, "string"));
    }

    public static int getLayout(String name) {
        return getResourceId(name, "layout");
    }

    public static int getId(String name) {
        return getResourceId(name, "id");
    }
}
