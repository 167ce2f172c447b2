/*
 * Example host app, run under Robolectric (the library's host here): it starts the stand-in server
 * from stubs/, opens the community, registers and logs an account in through the login screen, logs
 * it out, and logs it in again, printing what the library computed at each step.
 */
package com.umeng.h5.example;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.h5.CommunityTestBase;
import com.umeng.h5.ui.activities.BrowserActivity;
import com.umeng.h5.ui.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CommunityExample extends CommunityTestBase {

    /**
     * Runs run() as a plain program. The optional first and second arguments give the account and
     * password, and the exit code is 0 only if the test passed.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore creates the test instance itself, so system properties carry the arguments
        // into it.
        System.setProperty("example.account", args.length > 0 ? args[0] : "demo");
        System.setProperty("example.password", args.length > 1 ? args[1] : "demo-password");
        Result result = JUnitCore.runClasses(CommunityExample.class);
        for (Failure failure : result.getFailures()) {
            // Only the traces of failures are printed; a passing run prints just the steps' own
            // output.
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * setup() performs the first page load. The printed cookie is what the store holds for that
     * URL, which shows whether the access token was attached.
     */
    private BrowserActivity openCommunity() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebView webView = (WebView) browser.findViewById(ResFinder.getId("umeng_comm_webview"));
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("page loaded: " + url + "  cookie: " + CookieManager.getInstance().getCookie(url));
        return browser;
    }

    @Test
    public void run() throws Exception {
        String account = System.getProperty("example.account");
        String password = System.getProperty("example.password");
        System.out.println("community at " + Constants.UMENG_H5_HOST_URL);
        BrowserActivity browser = openCommunity();

        // Registers through the register button of the screen that sdk.login opened; awaitLast
        // waits for a status code after "start".
        Calls registered = new Calls();
        submit(openLoginScreen(browser, registered), account, password, "umeng_comm_register_btn");
        registered.awaitLast();
        System.out.println("register " + account + ": callback " + registered.events + "  cookie: " + Constants.COOKIE);

        Calls loggedOut = new Calls();
        sdk.logout(browser, loggedOut);
        // The cookie is printed in quotes so an empty value stays visible.
        System.out.println("logout: callback " + loggedOut.events + "  cookie: '" + Constants.COOKIE + "'");

        Calls loggedIn = new Calls();
        LoginActivity screen = openLoginScreen(browser, loggedIn);
        // The wrong password goes first: a failure toast appears and the screen stays open, so the
        // same screen is reused below.
        submit(screen, account, password + "-wrong", "umeng_comm_login_btn");
        // A successful registration shows no toast, so the first toast seen here is the login
        // failure.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("wrong password: " + ShadowToast.getTextOfLatestToast() + "  screen open: " + !screen.isFinishing());
        submit(screen, account, password, "umeng_comm_login_btn");
        loggedIn.awaitLast();
        System.out.println("login " + account + ": callback " + loggedIn.events + "  cookie: " + Constants.COOKIE);
        // Opening the community again shows the page loaded with the cookie from this login.
        openCommunity();
    }
}
