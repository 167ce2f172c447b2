/*
 * A WebView subclass that shows the community pages with JavaScript on and exposes itself to page
 * scripts. The owner must call setFragment before the page opens a file chooser or presses its
 * back button, since both go through mFragment; setProgressBar is optional. The fragment must
 * forward its results to onActivityResult to finish a file pick, and onDestroy ends the view's
 * life.
 */
package com.umeng.h5.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.umeng.comm.core.constants.Constants;
import com.umeng.h5.ui.sdkmanager.BackButtonClickManager;

/**
 * 显示社区页面的WebView：页面在本控件内打开，带上登录的access cookie，进度条跟随加载进度，
 * 页面的文件选择经由Fragment返回结果，页面的返回按钮通过JavaScript对象 "umengH5" 的 onBackClick() 回调。
 */
public class UmengWebView extends WebView {

    public static final String JS_INTERFACE_NAME = "umengH5";
    /**
     * Tags the chooser request so onActivityResult can tell its result apart from the fragment's
     * other requests.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x4835;

    private Fragment mFragment;
    private ProgressBar mProgressBar;
    private ValueCallback<Uri[]> mFilePathCallback;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public UmengWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
        // another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // The bar hides at 100 and shows again while a later load reports less.
                    // Without a bar, progress is ignored.
                    mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A chooser still pending gets null first, so the page's earlier request is
                // answered before its callback is replaced.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                mFragment.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
                // Returning true means this class takes over filePathCallback and must invoke it
                // exactly once, which onActivityResult or the next chooser does.
                return true;
            }
        });
        // The view itself is the bridge. On API 17 and later, only its @JavascriptInterface
        // methods, here onBackClick, are visible to the page.
        addJavascriptInterface(this, JS_INTERFACE_NAME);
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(Constants.COOKIE)) {
            CookieManager.getInstance().setCookie(url, "access_token=" + Constants.COOKIE);
        }
        super.loadUrl(url);
    }

    /**
     * 页面的返回按钮，在UI线程上交给BackButtonClickManager的当前实现
     */
    @JavascriptInterface
    public void onBackClick() {
        // Bridge calls arrive on a WebView background thread, hence the hop to the UI thread. The
        // current BackButtonClickManager implementation is read when the runnable runs, not when
        // the page clicks.
        final Activity activity = mFragment.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BackButtonClickManager.getInstance().getCurrentSDK().onclick(activity);
            }
        });
    }

    /**
     * 把选择的文件交给页面，取消时交给页面null
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFilePathCallback == null) {
            return;
        }
        // A cancelled result, a failed result and a result without data all reach the page as
        // null; a single chosen Uri becomes a one-element array.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Clearing the callback makes a repeated or stray result do nothing, and lets the next
        // chooser start without a null hand-off.
        mFilePathCallback = null;
    }

    public void onDestroy() {
        // Loading stops before destroy; the view must not be used afterwards.
        stopLoading();
        destroy();
    }
}
