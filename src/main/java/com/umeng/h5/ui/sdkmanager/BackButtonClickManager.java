/*
 * Singleton SDKManager for the back button callback. The superclass gets a no-op implementation,
 * and the default implementation finishes whatever activity it is given. The constructor is
 * public, so instances other than the one from getInstance can also be created.
 */
package com.umeng.h5.ui.sdkmanager;

import android.app.Activity;

import com.umeng.comm.core.sdkmanager.SDKManager;
import com.umeng.h5.ui.listener.BackButtonCallBack;
import com.umeng.h5.ui.listener.NullBackButtonClickImpl;

public class BackButtonClickManager extends SDKManager<BackButtonCallBack>{

    private static BackButtonClickManager mInstance = new BackButtonClickManager();

    public BackButtonClickManager() {
        super(new NullBackButtonClickImpl());
        setupDefaultImpl();
    }

    private void setupDefaultImpl() {
        mDefaultImpl = new BackButtonCallBack() {

            @Override
            public void onclick(Activity activity) {
                // Closing the activity is the default back action.
                activity.finish();
            }
        };
    }


    public static BackButtonClickManager getInstance() {
        return mInstance;
    }

}
