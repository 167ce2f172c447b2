/*
 * Fragment that shows the community H5 page in an UmengWebView with a progress bar. onCreateView
 * initializes the SDK, takes the host URL from Constants, normalizes it, then wires up the web
 * view and loads the page. Back presses and activity results are forwarded to the web view, which
 * is destroyed together with the fragment's view.
 */
package com.umeng.h5.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.h5.core.CommunitySDK;
import com.umeng.h5.core.impl.CommunityFactory;
import com.umeng.h5.ui.webview.UmengWebView;

public class BrowserFragment extends Fragment {

    private String mUrl;

    private UmengWebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initSDK();
        int layoutId = ResFinder.getLayout("umeng_comm_h5_browser_url");
        View view = inflater.inflate(layoutId, container, false);
        mUrl = Constants.UMENG_H5_HOST_URL;
        checkUrl();
        initWidgets(view);
        return view;
    }

    private void initSDK() {
        CommunitySDK sdk = CommunityFactory.getCommSDK(getActivity());
        // 初始化组建SDK
        sdk.initSDK(getActivity());
    }

    private void checkUrl() {
        // An empty URL finishes the host activity.
        if (TextUtils.isEmpty(mUrl)) {
            getActivity().finish();
        }

        if (mUrl.startsWith("www")) {
            mUrl = "http://" + mUrl;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWidgets(View view) {
        mProgressBar = (ProgressBar) view.findViewById(ResFinder.getId("umeng_comm_progressbar"));
        mWebView = (UmengWebView) view.findViewById(ResFinder.getId("umeng_comm_webview"));
        mWebView.setFragment(this);
        // The fragment and progress bar are handed to the web view before loadUrl starts the page.
        mWebView.setProgressBar(mProgressBar);
        mWebView.loadUrl(mUrl);
    }

    public boolean allowBackPressed() {
        // Stepping back in WebView history returns false so the activity stays open; true lets the
        // activity handle back itself.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities the web view started are passed on to it.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyWebView();
    }

    /**
     * destroy the webview
     */
    public void destroyWebView() {
        // The null check makes repeated calls harmless, and clearing the field makes
        // allowBackPressed return true afterwards.
        if (mWebView != null) {
            mWebView.onDestroy();
            mWebView = null;
        }
    }
}
