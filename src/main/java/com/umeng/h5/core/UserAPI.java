package com.umeng.h5.core;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.h5.core.beans.CommUser;
import com.umeng.h5.core.nets.responses.AutoCookieResponse;
import com.umeng.h5.core.nets.responses.LoginResponse;

/**
 * 提供用户账户相关的API。
 * <p/>
 */

public interface UserAPI {

    /**
     * 登录友盟服务器，获取登录cookie。不建议直接使用UserAPI中的接口。
     *
     * @param user     新浪、腾讯等第三方用户信息对象{@link com.umeng.h5.core.beans.CommUser}。
     * @param listener {@link com.umeng.comm.core.listeners.Listeners.FetchListener}。
     */

    public void register(CommUser user, Listeners.FetchListener<AutoCookieResponse> listener);

    /**
     * 友盟账号登录
     *
     * @param user
     * @param password
     * @param listener
     */
    public void logintowsq(CommUser user, String password,
                           Listeners.FetchListener<LoginResponse> listener);

    /**
     * 友盟账号注册
     *
     * @param user
     * @param password
     * @param listener
     */
    public void registertowsq(CommUser user, String password,
                              Listeners.FetchListener<LoginResponse> listener);


}
