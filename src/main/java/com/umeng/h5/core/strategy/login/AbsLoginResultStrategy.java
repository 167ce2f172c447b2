/*
 * Base for callbacks that receive the AutoCookieResponse after login; subclasses must implement
 * onLoginResult.
 */
package com.umeng.h5.core.strategy.login;

import android.content.Context;

import com.umeng.h5.core.nets.responses.AutoCookieResponse;

/**
 * 对外提供获取登录后，返回的用户信息的策略
 */
public abstract class AbsLoginResultStrategy {

    public abstract void onLoginResult(Context activity, AutoCookieResponse response);

    /**
     * Always false unless overridden.
     */
    protected boolean isUserNameInvalid(AutoCookieResponse response) {
        return false;
    }
}
