/*
 * Builds and sends the three account requests asynchronously, each parsing the reply into the
 * response type its listener expects. All use GET and differ only in path and request class.
 */
package com.umeng.h5.core.impl;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.h5.core.UserAPI;
import com.umeng.h5.core.beans.CommConfig;
import com.umeng.h5.core.beans.CommUser;
import com.umeng.h5.core.nets.requests.AuthCookieRequest;
import com.umeng.h5.core.nets.requests.AuthTokenRequest;
import com.umeng.h5.core.nets.responses.AutoCookieResponse;
import com.umeng.h5.core.nets.responses.LoginResponse;

public class UserAPIImpl implements UserAPI {
	@Override
	public void register(CommUser user, Listeners.FetchListener<AutoCookieResponse> listener) {
		// 获取登录的cookie
		AuthCookieRequest authCookieRequest = new AuthCookieRequest(user, Request.HttpType.GET, "ologin",
				listener);
		// Username rules are read from CommConfig at call time, so a change applies from the next
		// register call onward.
		authCookieRequest.mRule = CommConfig.getConfig().mRule;
		authCookieRequest.mUserNameLenRule =  CommConfig.getConfig().mUserNameLenRule;
		authCookieRequest.performAsync(AutoCookieResponse.class);
	}
	@Override
	public void logintowsq(CommUser user, String password,
			Listeners.FetchListener<LoginResponse> listener) {
		AuthTokenRequest request = new AuthTokenRequest(user, Request.HttpType.GET, "ologin/wsq",
				listener);
		// The password is set before performAsync, so it is part of the request that is sent.
		// Signup below uses the same request class with the "signup" path.
		request.setPassWord(password);
		request.performAsync(LoginResponse.class);

	}
	@Override
	public void registertowsq(CommUser user, String password,
			Listeners.FetchListener<LoginResponse> listener) {
		AuthTokenRequest request = new AuthTokenRequest(user, Request.HttpType.GET, "signup",
				listener);
		request.setPassWord(password);
		request.performAsync(LoginResponse.class);
		
	}

	
}
