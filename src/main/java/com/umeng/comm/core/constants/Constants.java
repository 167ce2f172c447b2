/*
 * Static settings that the rest of the SDK reads directly: the server address, app key and secret,
 * screen size, a user id and the current access cookie. The host app sets them before
 * initialization.
 */
package com.umeng.comm.core.constants;

/**
 * 社区SDK的全局配置，宿主应用可在初始化之前设置。
 */
public class Constants {
    public static int VERSION;
    /**
     * 社区的地址，页面和请求共用，例如 "http://community.example/"（请求地址为它加上子路径）。
     */
    public static String UMENG_H5_HOST_URL = "";
    public static String UMENG_APPKEY = "";
    public static String UMENG_SECRET = "";
    /**
     * Filled in pixels when the SDK initializes; CoreTest expects both to be above zero
     * afterwards.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * 微信用户的unionid
     */
    public static String WX_UID = "";
    /**
     * 当前登录用户的access cookie
     */
    public static String COOKIE = "";
}
