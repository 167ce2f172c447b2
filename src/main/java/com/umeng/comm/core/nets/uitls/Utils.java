/*
 * Empties the WebView cookie store by calling removeAllCookies without a completion callback, then
 * flush so the emptied store is also written to disk.
 */
package com.umeng.comm.core.nets.uitls;

import android.content.Context;
import android.webkit.CookieManager;

public class Utils {

    /**
     * 移除WebView的所有cookie
     */
    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
