package com.umeng.h5.core;

import android.content.Context;

import com.umeng.h5.login.LoginCallBack;

/**
 * 友盟社区SDK的核心接口，提供了SDK初始化和登录API。
 */
public interface CommunitySDK extends UserAPI {

    /**
     * 初始化友盟社区SDK。<br /> 在''AndroidManifest.xml'文件中必须配置appkey，如何编写请看下面的例子：
     *
     * <pre>
     * &lt;meta-data android:value="你的友盟Appkey" android:name="UMENG_APPKEY" /&gt;
     * </pre>
     *
     * @param context
     */
    void initSDK(Context context);

    /**
     * 第三方账号登录
     *
     * @param context
     * @param listener
     */
    public void login(Context context, LoginCallBack listener);

    /**
     * 第三方账号登出
     *
     * @param context
     * @param listener
     */
    public void logout(Context context, LoginCallBack listener);
}
