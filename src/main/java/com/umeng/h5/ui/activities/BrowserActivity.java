/*
 * Full-screen host activity for the H5 community browser. onCreate hides the title, initializes
 * the community SDK, sets the layout, then adds or reshows a single BrowserFragment in the
 * container, tagged by its class name. The back key goes to that fragment first, so the WebView
 * history is walked back before the activity closes.
 */
package com.umeng.h5.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.umeng.comm.core.nets.uitls.AESException;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.h5.core.CommunitySDK;
import com.umeng.h5.core.impl.CommunityFactory;
import com.umeng.h5.ui.fragment.BrowserFragment;

public class BrowserActivity extends FragmentActivity {

    private FragmentManager mFragmentManager;
    private BrowserFragment browserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An AESException from SDK setup is only printed; the layout and browser still load.
        try {
            initSDK();
        } catch (AESException e) {
            e.printStackTrace();
        }
        setContentView(ResFinder.getLayout("umeng_comm_h5_main_layout"));

        mFragmentManager = getSupportFragmentManager();

        // A recreated activity keeps the fragment that the fragment manager restored.
        browserFragment = (BrowserFragment) mFragmentManager.findFragmentByTag(BrowserFragment.class.getName());
        if (browserFragment == null) {
            browserFragment = new BrowserFragment();
        }
        addFragment(ResFinder.getId("umeng_comm_fragment_container"), browserFragment);
    }

    private void initSDK() throws AESException {
        CommunitySDK sdk = CommunityFactory.getCommSDK(this);
        // 初始化组建SDK
        sdk.initSDK(this);
    }

    public void addFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (!isFragmentAdded(fragment)) {
            // The class name is the tag, matching the lookups in onCreate and isFragmentAdded.
            // commitAllowingStateLoss lets the transaction run even after state is saved, at the
            // cost of losing it on restore.
            fragmentTransaction.add(containerViewId, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
        else {
            fragmentTransaction.show(fragment).commitAllowingStateLoss();
        }
    }

    public boolean isFragmentAdded(Fragment fragment) {
        return (fragment != null)
                && (mFragmentManager.findFragmentByTag(fragment.getClass().getName()) != null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when the fragment has no earlier page to go back to.
        if (browserFragment.allowBackPressed())
            super.onBackPressed();
    }

}
