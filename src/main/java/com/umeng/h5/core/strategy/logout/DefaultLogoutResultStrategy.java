/*
 * Logout strategy used when none is supplied.
 */
package com.umeng.h5.core.strategy.logout;

import android.content.Context;

import com.umeng.h5.core.nets.responses.SimpleResponse;

/**
 * 若不传递策略，使用默认实现
 *
 */
public class DefaultLogoutResultStrategy extends AbsLogoutResultStrategy{

    @Override
    public void afterLogout(Context activity, SimpleResponse response) {
        // Delegates to the empty base method, so nothing happens after logout.
        super.afterLogout(activity, response);
    }

}
