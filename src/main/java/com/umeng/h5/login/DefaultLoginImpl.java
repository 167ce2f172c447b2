/*
 * Login back end that passes the wrapped listener to LoginActivity and starts it; logout removes
 * the stored cookies.
 */
package com.umeng.h5.login;

import android.content.Context;
import android.content.Intent;

import com.umeng.comm.core.nets.uitls.Utils;
import com.umeng.h5.ui.activities.LoginActivity;

/**
 * 默认登陆的登录操作对象，采用友盟的用户登录体系
 */
public class DefaultLoginImpl extends AbsLoginImpl {

    @Override
    protected void onLogin(Context context, LoginListener loginListener) {
        // Set before startActivity so the activity finds the listener when it reports a result.
        LoginActivity.mLoginListener = loginListener;
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onLogout(Context context, LoginListener listener) {
        // 处理退出事件
        Utils.removeCookie(context);
    }
}
