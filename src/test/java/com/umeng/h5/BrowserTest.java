/*
 * Drives BrowserActivity under Robolectric and checks what its UmengWebView does in four areas.
 * The first page load must carry the stored cookie and the progress bar must follow progress. The
 * back key must step through page history, also after the activity is recreated. The page's back
 * button must reach the current BackButtonClickManager callback, and a file chooser result must
 * reach the page. ShadowWebView records loaded URLs, history, the chrome client and JavaScript
 * interfaces, so the tests read and push those directly. Every open() builds a new activity and
 * stores it in the activity field, so assertions refer to the newest one.
 */
package com.umeng.h5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.h5.ui.activities.BrowserActivity;
import com.umeng.h5.ui.listener.BackButtonCallBack;
import com.umeng.h5.ui.sdkmanager.BackButtonClickManager;
import com.umeng.h5.ui.webview.UmengWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

public class BrowserTest extends CommunityTestBase {

    private BrowserActivity activity;

    /**
     * setup() takes the activity through create, start and resume, so the first page load has
     * already happened when the view is returned.
     */
    private UmengWebView open() {
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        return (UmengWebView) activity.findViewById(ResFinder.getId("umeng_comm_webview"));
    }

    @Test
    public void communityPageLoadsWithTheCookieAndFollowsProgress() {
        Constants.UMENG_H5_HOST_URL = "www.example.test";
        Constants.COOKIE = "token-1";
        UmengWebView webView = open();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://www.example.test", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The store may hold other cookies for the URL, so only the presence of
        // access_token=token-1 is checked.
        assertTrue(CookieManager.getInstance().getCookie("http://www.example.test").contains("access_token=token-1"));

        View progressBar = activity.findViewById(ResFinder.getId("umeng_comm_progressbar"));
        // The chrome client is called directly: 50 keeps the bar visible and 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void backKeyStepsThroughHistoryThenCloses() {
        UmengWebView webView = open();
        // Two history entries let the view go back exactly once. The first back press goes back in
        // the page and keeps the activity open; the second finds no history left and finishes it.
        shadowOf(webView).pushEntryToHistory(Constants.UMENG_H5_HOST_URL);
        shadowOf(webView).pushEntryToHistory(Constants.UMENG_H5_HOST_URL + "topic");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // check shows back presses still step through history in the rebuilt instance.
        BrowserActivity recreated = Robolectric.buildActivity(BrowserActivity.class).setup().recreate().get();
        webView = (UmengWebView) recreated.findViewById(ResFinder.getId("umeng_comm_webview"));
        shadowOf(webView).pushEntryToHistory(Constants.UMENG_H5_HOST_URL);
        shadowOf(webView).pushEntryToHistory(Constants.UMENG_H5_HOST_URL + "topic");
        recreated.onBackPressed();
        assertFalse(recreated.isFinishing());
    }

    @Test
    public void pagesBackButtonReachesTheCurrentCallback() {
        UmengWebView webView = open();
        // The object registered under umengH5 is the web view itself, fetched here the way page
        // script would reach it.
        UmengWebView bridge = (UmengWebView) shadowOf(webView).getJavascriptInterface(UmengWebView.JS_INTERFACE_NAME);
        // The test thread is the main thread, so runOnUiThread runs the callback at once and no
        // looper idling is needed.
        bridge.onBackClick();
        // With no callback set by the app, the default implementation closes the activity.
        assertTrue(activity.isFinishing());

        final Activity[] clicked = new Activity[1];
        // tearDownCommunity resets this to null, so later tests get the default back.
        BackButtonClickManager.getInstance().setCurrentSDK(new BackButtonCallBack() {
            @Override
            public void onclick(Activity a) {
                clicked[0] = a;
            }
        });
        // open() replaces the activity field, so assertSame compares against the activity that
        // hosts the new view.
        webView = open();
        ((UmengWebView) shadowOf(webView).getJavascriptInterface(UmengWebView.JS_INTERFACE_NAME)).onBackClick();
        assertSame(activity, clicked[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fileChooserHandsTheChosenFileToThePage() {
        UmengWebView webView = open();
        // received has one slot per expected call and calls counts them, so a third call would
        // overflow the array and fail the test.
        final Uri[][] received = new Uri[2][];
        final int[] calls = new int[1];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[calls[0]++] = value;
            }
        };
        final Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // createIntent returns one fixed intent so the test can check that exactly this intent
            // was started.
            public Intent createIntent() { return pick; }
        };
        ShadowActivity shadowActivity = shadowOf(activity);
        Uri chosen = Uri.parse("content://files/1");

        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, params));
        // The fragment's startActivityForResult is recorded on its host activity, which is where
        // the intent is read back.
        Intent started = shadowActivity.getNextStartedActivityForResult().intent;
        assertSame(pick, started);
        // The result travels back through the activity and fragment to the web view, which hands
        // the page a one-element array.
        shadowActivity.receiveResult(started, Activity.RESULT_OK, new Intent().setData(chosen));
        assertArrayEquals(new Uri[]{chosen}, received[0]);

        // The first result cleared the stored callback, so this second chooser sends no null to
        // it. Cancelling then delivers exactly one null, for two calls in total.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, params);
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, calls[0]);
        assertNull(received[1]);
    }
}
