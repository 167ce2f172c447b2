/*
 * Before each test it starts a new CommunityServer and drops the SDK singleton. It then points the
 * static Constants at the server with test keys and an empty cookie, and only after that creates
 * the SDK, so initialization sees those values. After each test it stops the server and resets the
 * static login and back-button implementations. The helpers wait for replies by running the main
 * looper, because Request posts its results there.
 */
package com.umeng.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.h5.core.CommunitySDK;
import com.umeng.h5.core.impl.CommunityFactory;
import com.umeng.h5.core.impl.CommunitySDKImpl;
import com.umeng.h5.login.LoginCallBack;
import com.umeng.h5.login.LoginSDKManager;
import com.umeng.h5.ui.activities.LoginActivity;
import com.umeng.h5.ui.sdkmanager.BackButtonClickManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.CommunityServer;

/**
 * Each test gets a fresh stand-in server, the SDK set up anew against it, and made-up keys.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CommunityTestBase {

    /**
     * The same value goes to the server and to Constants.UMENG_SECRET, so both share one secret.
     */
    protected static final String SECRET = "test-secret";
    protected CommunityServer server;
    protected CommunitySDK sdk;

    @Before
    public void setUpCommunity() throws Exception {
        // The server comes first because its URL is needed for UMENG_H5_HOST_URL.
        server = new CommunityServer(SECRET);
        // The singleton is dropped before the constants change, so the getCommSDK below builds a
        // new instance that reads them.
        resetSdk();
        Constants.UMENG_H5_HOST_URL = server.getUrl();
        Constants.UMENG_APPKEY = "test-appkey";
        Constants.UMENG_SECRET = SECRET;
        // Constants is static and outlives each test, so a cookie left by an earlier test is
        // cleared here.
        Constants.COOKIE = "";
        sdk = CommunityFactory.getCommSDK(RuntimeEnvironment.getApplication());
    }

    /** Drops the SDK singleton, so that the next getCommSDK sets it up again. */
    protected static void resetSdk() throws Exception {
        // Reflection clears the private static mInstance; renaming that field makes every test
        // here fail with NoSuchFieldException.
        Field instance = CommunitySDKImpl.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDownCommunity() {
        server.stop();
        // The static managers outlive a test, and null puts their default implementation back.
        LoginSDKManager.getInstance().setCurrentSDK(null);
        BackButtonClickManager.getInstance().setCurrentSDK(null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // On timeout the loop just returns and leaves failure to the caller's own checks. Each
        // round first runs the tasks posted to the main looper, which is how Request's replies get
        // delivered.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Keeps what a FetchListener got. */
    public static class Fetched<T> implements Listeners.FetchListener<T> {
        /**
         * Stays null until onComplete; volatile keeps the value visible across threads.
         */
        public volatile T response;

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(T response) {
            this.response = response;
        }

        /**
         * Returns null if no reply came within the wait.
         */
        public T await() throws Exception {
            CommunityTestBase.await(() -> response != null);
            return response;
        }
    }

    /** Records "start" and the codes a LoginCallBack got. */
    public static class Calls implements LoginCallBack {
        /**
         * Events in arrival order: "start", then each status code received.
         */
        public final List<String> events = new ArrayList<String>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onComplete(int statusCode) {
            events.add(String.valueOf(statusCode));
        }

        public String awaitLast() throws Exception {
            // Waits until the newest entry is a status code rather than "start". If no event at
            // all arrived by the timeout, get(-1) throws IndexOutOfBoundsException.
            CommunityTestBase.await(() -> !events.isEmpty() && !events.get(events.size() - 1).equals("start"));
            return events.get(events.size() - 1);
        }
    }

    /** Calls login from the host and opens the login screen it started. */
    protected LoginActivity openLoginScreen(Activity host, Calls calls) {
        // sdk.login must start the login screen from host; its intent is taken from the host's
        // started activities, and the screen is built and started with it.
        sdk.login(host, calls);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    protected static void submit(LoginActivity activity, String account, String password, String button) {
        ((EditText) activity.findViewById(ResFinder.getId("umeng_comm_account"))).setText(account);
        ((EditText) activity.findViewById(ResFinder.getId("umeng_comm_password"))).setText(password);
        // performClick runs the button's handler at once on this thread, but the server's reply
        // comes later through the main looper, so callers still wait.
        activity.findViewById(ResFinder.getId(button)).performClick();
    }
}
