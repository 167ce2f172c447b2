/*
 * Implements the community SDK as a lazily created singleton that initializes global constants
 * once and chains third-party login into a Umeng cookie login. login asks LoginSDKManager's
 * current Loginable to sign in, and on success passes the returned CommUser to
 * UserAPIImpl.register. That response is turned into toasts, the caller's LoginCallBack and the
 * configured login strategy. mCommConfig is only set by initSDK, so initSDK must run before logout
 * is called or before a Umeng login result arrives.
 */
package com.umeng.h5.core.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.DeviceInfoHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.h5.core.CommunitySDK;
import com.umeng.h5.core.beans.CommConfig;
import com.umeng.h5.core.beans.CommUser;
import com.umeng.h5.core.nets.responses.AutoCookieResponse;
import com.umeng.h5.core.nets.responses.LoginResponse;
import com.umeng.h5.core.nets.responses.SimpleResponse;
import com.umeng.h5.core.utils.CommonUtils;
import com.umeng.h5.login.LoginCallBack;
import com.umeng.h5.login.LoginListener;
import com.umeng.h5.login.LoginSDKManager;
import com.umeng.h5.login.Loginable;

public class CommunitySDKImpl implements CommunitySDK {
	private static CommunitySDKImpl mInstance = null;
	// 检查是否初始化的标志
	private boolean isInited = false;
	private Context mContext;
	// 友盟社区相关配置
	private CommConfig mCommConfig = null;
	private UserAPIImpl userApi;
	
	private CommunitySDKImpl() {
		userApi = new UserAPIImpl();
	}
	
	/**
	 * 获取CommunitySDK实例
	 * 
	 * @return {@link CommunitySDKImpl}
	 */
	public static CommunitySDKImpl getInstance() {
		// Double-checked creation: the outer test skips locking once an instance exists, and the
		// inner one stops two threads that both saw null from each creating one.
		if (mInstance == null) {
			synchronized (CommunitySDKImpl.class) {
				if (mInstance == null) {
					mInstance = new CommunitySDKImpl();
				}
			}
		}
		return mInstance;
	}

	@Override
    public void initSDK(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null...");
        }
        // The device context is updated on every call, before the early return; everything below
        // runs only on the first successful call.
        DeviceUtils.setContext(context);
        if (isInited) {
            return;
        }
        Constants.VERSION = 4;
        mCommConfig = CommConfig.getConfig();
        // The application context is kept so an Activity is not held; the passed context is used
        // if it has none.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        ResFinder.initContext(mContext);
        // 初始化设备ID和IMEI信息
        DeviceInfoHelper.initDeviceInfo(context);
        // 初始化友盟帐号的access_cookie
        CommonUtils.initAccessCookie();
        // A missing appkey or secret, or an empty host URL, throws before isInited is set, so a
        // later call retries the whole setup.
        String appkey = CommonUtils.getAppkey(context);
        String appSecret = CommonUtils.getAppSecret(context);
        // appkey和appSecret未配置，抛出异常
        if (TextUtils.isEmpty(appkey)) {
            throw new NullPointerException("UMENG_KEY is null...");
        }
        if (TextUtils.isEmpty(appSecret)) {
            throw new NullPointerException("UMENG_Secret is null...");
        }
        if (TextUtils.isEmpty(Constants.UMENG_H5_HOST_URL)) {
            throw new NullPointerException("UMENG_H5_HOST_URL is null...");
        }
        // Key and secret are copied into Constants only when no key is already there, so a value
        // set earlier wins.
        if (TextUtils.isEmpty(Constants.UMENG_APPKEY)) {
            Constants.UMENG_APPKEY = appkey;
            Constants.UMENG_SECRET = appSecret;
        }
        // 获取屏幕的宽高。
        Point sizePoint = DeviceUtils.getScreenSize(context);
        Constants.SCREEN_WIDTH = sizePoint.x;
        Constants.SCREEN_HEIGHT = sizePoint.y;

        isInited = true;
    }
    
    public void register(CommUser user, Listeners.FetchListener<AutoCookieResponse> listener){
		userApi.register(user, listener);
		
	}
    
    public void login(final Context context, final LoginCallBack listener) {
        // 拿到调用者的listener,再封装，然后再获取友盟的授权，最后完成登录
        LoginListener wrapListener = new LoginListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }
            @Override
            public void onComplete(int stCode, CommUser user) {
                // Only status 200 with a user that has a non-empty id continues to Umeng. For
                // example, 200 with id "" reports 200 to the caller without a cookie login.
                if (stCode == 200 && user != null && !TextUtils.isEmpty(user.id)) {
                    checkUserInfo(user);
                    // 第三方登录成功：继续登录友盟服务器
                    loginToUmeng(context, user, listener);
                } else {
                    if (listener != null) {
                        listener.onComplete(stCode);
                    }
                }

            }

            /**
             * 检查用户信息
             * @param user
             * @throws IllegalArgumentException
             */
            private void checkUserInfo(CommUser user) throws IllegalArgumentException {
                // Throws IllegalArgumentException with a localized message for a null user or an
                // empty id.
                if (user == null || TextUtils.isEmpty(user.id)) {
                    throw new IllegalArgumentException(ResFinder.getString("umeng_comm_login_user_invalid"));
                }
            }
        };
        // 获取当前的第三方SDK，进而实现登录
        Loginable currentSDK = LoginSDKManager.getInstance().getCurrentSDK();
        currentSDK.login(context, wrapListener);
    }
    
    public void logout(final Context context, final LoginCallBack listener) {
        // 拿到调用者的listener,再封装
        LoginListener wrapperListener = new LoginListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                if (listener != null) {
                    listener.onComplete(0);
                }
            }
        };
        // 获取当前的第三方SDK，进而实现登出
        Loginable currentSDK = LoginSDKManager.getInstance().getCurrentSDK();
        // currentSDK.logout is only started here. The local clearing and strategy call below run
        // right after it without waiting for the wrapped callback, and the strategy always
        // receives errCode 0.
        currentSDK.logout(context, wrapperListener);
        // 清除Comm相关的数据
        CommonUtils.logout();
        // 回调分发
        SimpleResponse response = new SimpleResponse(null);
        response.errCode = 0;
        mCommConfig.getLogoutResultStrategy().afterLogout(context, response);
    }
    
    /**
     * Delegates straight to UserAPIImpl without checking whether initSDK has run.
     */
    public void logintowsq(CommUser user, String password,
			Listeners.FetchListener<LoginResponse> listener){
		userApi.logintowsq(user, password, listener);
		
	}
        /**
     * 友盟账号注册
     *
     * @param user
     * @param password
     * @param listener
     */
    public void registertowsq(CommUser user, String password,
			Listeners.FetchListener<LoginResponse> listener){
		userApi.registertowsq(user, password, listener);
		
	}

    private void loginToUmeng(final Context context, CommUser user, final LoginCallBack listener) {
        Listeners.SimpleFetchListener<AutoCookieResponse> wrapListener = new Listeners.SimpleFetchListener<AutoCookieResponse>() {
            private Activity activity = null;
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
                if(context instanceof Activity){
                    activity = (Activity) context;
                    if(activity.isFinishing()){
                        return;
                    }
                }
            }

            public void onComplete(AutoCookieResponse response) {
                // Each recognized error code shows a short toast by resource name; any other code,
                // including success, shows none.
                if (response.errCode == 10010) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_tips");
                } else if (response.errCode == 10012) {
                    ToastMsg.showShortMsgByResName("umeng_comm_login_username_sensitive");
                } else if (response.errCode == 10013) {
                    ToastMsg.showShortMsgByResName("umeng_comm_duplicate_name");
                } else if (response.errCode == 10002) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_deleted");
                } else if (response.errCode == 10016) {
                    ToastMsg.showShortMsgByResName("umeng_comm_user_name_illegal_char");
                } else if (response.errCode == 10017) {
                    ToastMsg.showShortMsgByResName("umeng_comm_device_forbiddened");
                } else if (response.errCode == 70017) {
                    ToastMsg.showShortMsgByResName("umeng_comm_close_community");
                }

                // The caller gets the Umeng errCode before the strategy runs, whatever its value.
                if (listener != null) {
                    listener.onComplete(response.errCode);
                }

                // Activity已结束时不再分发登录结果
                if(context instanceof Activity){
                    activity = (Activity) context;
                    if(activity == null || activity.isFinishing()){
                        return;
                    }
                }
                if (response != null) {
                    // 获取登录成功的策略，进而回调
                    mCommConfig.getLoginResultStrategy().onLoginResult(context,response);
                }

            }

        };
        // The cookie request is asynchronous, so the callbacks above run after this method
        // returns.
        userApi.register(user, wrapListener);
    }
}
