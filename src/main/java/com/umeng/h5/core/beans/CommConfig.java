/*
 * Process-wide settings for the H5 community code, reached through a lazily created singleton. It
 * holds the strategies that receive login and logout results, which CommunitySDKImpl reads after
 * each Umeng login and logout. It also holds the two username rules that UserAPIImpl copies onto
 * every cookie request when register is called. A changed value affects only calls made
 * afterwards.
 */
package com.umeng.h5.core.beans;

import android.util.Log;

import com.umeng.h5.core.strategy.login.AbsLoginResultStrategy;
import com.umeng.h5.core.strategy.login.DefaultLoginResultStrategy;
import com.umeng.h5.core.strategy.logout.AbsLogoutResultStrategy;
import com.umeng.h5.core.strategy.logout.DefaultLogoutResultStrategy;
import com.umeng.h5.login.LoginSDKManager;

/**
 * 友盟社区相关配置
 * <p/>
 */
public final class CommConfig {

    // 单例实现
    private static final Object mLock = new Object();
    private static CommConfig mConfig;

    private CommConfig() {
    }

    /**
     * Creation happens under mLock, so concurrent first calls share one instance. The return
     * outside the block reads the field set inside it.
     */
    public static CommConfig getConfig() {
        synchronized (mLock) {
            if (mConfig == null) {
                mConfig = new CommConfig();
            }
        }
        return mConfig;
    }

    // 第三方平台登录回调的默认实现
    private AbsLoginResultStrategy mAbsLoginResultStrategy = new DefaultLoginResultStrategy();
    // 第三方平台登出回调的默认实现
    private AbsLogoutResultStrategy mAbsLogoutResultStrategy = new DefaultLogoutResultStrategy();

    public LoginSDKManager getLoginSDKManager() {
        return LoginSDKManager.getInstance();
    }

    /**
     * 设置第三方登录回调，同时需要重写
     * {@link com.umeng.h5.core.strategy.login.AbsLoginResultStrategy#onLoginResult}
     * 方法。<br>
     *
     * @param strategy 登录结果的处理策略，为null时忽略。<br/>
     *                 未设置：使用默认实现处理。<br/>
     *                 设置后：由用户实现{@link com.umeng.h5.core.strategy.login.AbsLoginResultStrategy#onLoginResult}
     */
    public void setLoginResultStrategy(AbsLoginResultStrategy strategy) {
        // A null strategy is logged and ignored, so the current one stays in place; at first that
        // is the default.
        if (strategy == null) {
            Log.e("", "#####AbsLoginResultStrategy is null,invalid...");
            return;
        }
        mAbsLoginResultStrategy = strategy;
    }

    /**
     * 获取第三方登录回调的实现
     *
     * @return 第三方登录回调的实现对象
     */
    public AbsLoginResultStrategy getLoginResultStrategy() {
        return mAbsLoginResultStrategy;
    }

    /**
     * 设置第三方登出回调，同时需要重写
     * {@link com.umeng.h5.core.strategy.logout.AbsLogoutResultStrategy#afterLogout}
     * 方法。<br>
     *
     * @param strategy 登出结果的处理策略。<br/>
     *                 未设置：使用默认实现处理。<br/>
     *                 设置后：由用户实现
     *                 {@link com.umeng.h5.core.strategy.logout.AbsLogoutResultStrategy#afterLogout}
     *                 。
     */
    public void setLogoutResultStrategy(AbsLogoutResultStrategy strategy) {
        // Unlike the login setter, this stores the argument exactly as given.
        mAbsLogoutResultStrategy = strategy;
    }

    /**
     * 获取第三方登出回调的实现
     *
     * @return 第三方登出回调的实现对象
     */
    public AbsLogoutResultStrategy getLogoutResultStrategy() {
        return mAbsLogoutResultStrategy;
    }

    // 请在上传文件之前，定义useradd的用户名昵称规则
    public CommUser.USERNAME_RULE mRule = CommUser.USERNAME_RULE.DEFAULT;

    /**
     * 请在上传文件之前，定义useradd的用户名昵称长度规则
     */
    public CommUser.USERNAME_LEN_RULE mUserNameLenRule = CommUser.USERNAME_LEN_RULE.DEFAULT;
}
