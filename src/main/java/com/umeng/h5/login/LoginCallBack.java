/*
 * Callback pair for the start of a login and its final status code.
 */
package com.umeng.h5.login;

/**
 * 登录接口回调
 */
public interface LoginCallBack {

    public void onStart();

    // 登录完成，参数为状态码
    public void onComplete(int statusCode);
}
