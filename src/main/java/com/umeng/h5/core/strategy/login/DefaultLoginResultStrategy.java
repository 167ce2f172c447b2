/*
 * Login result strategy used when none is supplied; its onLoginResult ignores both the context and
 * the response.
 */
package com.umeng.h5.core.strategy.login;

import android.content.Context;

import com.umeng.h5.core.nets.responses.AutoCookieResponse;

/**
 * 若不传递策略，使用默认实现
 *
 */
public class DefaultLoginResultStrategy extends AbsLoginResultStrategy{

    @Override
    public void onLoginResult(Context activity, AutoCookieResponse response) {
        // default strategy
    }
}
