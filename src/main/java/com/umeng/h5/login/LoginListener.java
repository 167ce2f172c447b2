package com.umeng.h5.login;

import com.umeng.h5.core.beans.CommUser;

/**
 * 登陆接口回调
 */
public interface LoginListener {

    /**
     * 发起请求
     */
    public void onStart();

    /**
     * 请求完成
     *
     * @param stCode 状态码，200 表示成功
     * @param commUser 如果登陆成功，请务必返回这个实例
     */
    public void onComplete(int stCode, CommUser commUser);
}
