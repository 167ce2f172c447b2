/*
 * Process-wide singleton SDKManager for Loginable: NullLoginImpl goes to the superclass
 * constructor and DefaultLoginImpl is assigned as the default implementation.
 */
package com.umeng.h5.login;

import com.umeng.comm.core.sdkmanager.SDKManager;

public final class LoginSDKManager extends SDKManager<Loginable>{


    private static LoginSDKManager mLoginInstance = new LoginSDKManager();

    private LoginSDKManager() {
        super(new NullLoginImpl());
        setupDefaultImpl();
    }

    private void setupDefaultImpl() {
            mDefaultImpl = new DefaultLoginImpl();
    }


    public static LoginSDKManager getInstance() {
        return mLoginInstance;
    }

}
