/*
 * Base for callbacks run after logout with its SimpleResponse.
 */
package com.umeng.h5.core.strategy.logout;

import android.content.Context;

import com.umeng.h5.core.nets.responses.SimpleResponse;

/**
 * 对外提供获取登出后操作的策略
 *
 */
public abstract class AbsLogoutResultStrategy {

    /**
     * Empty by default, so overriding is optional.
     */
    public void afterLogout(Context activity, SimpleResponse response) {
    }
}
