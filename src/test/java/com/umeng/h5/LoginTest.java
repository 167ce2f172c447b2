/*
 * Robolectric tests that drive the H5 community SDK's login and logout against the in-process
 * CommunityServer: the login screen's sign-in and register buttons, an app-supplied login
 * implementation, and logout. Each test gets a fresh host activity and a login-result strategy
 * that captures the AutoCookieResponse. assertLoggedIn then checks that the token the server
 * issued last reached Constants.COOKIE, the "h5wsq" preferences and that response, and that the
 * login flag is set. The server's lastPayload, lastToken and requestCount are read after the SDK
 * calls to see what actually reached it.
 */
package com.umeng.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.h5.core.beans.CommConfig;
import com.umeng.h5.core.beans.CommUser;
import com.umeng.h5.core.beans.Source;
import com.umeng.h5.core.nets.responses.AutoCookieResponse;
import com.umeng.h5.core.nets.responses.LoginResponse;
import com.umeng.h5.core.nets.responses.SimpleResponse;
import com.umeng.h5.core.strategy.login.AbsLoginResultStrategy;
import com.umeng.h5.core.strategy.logout.AbsLogoutResultStrategy;
import com.umeng.h5.login.AbsLoginImpl;
import com.umeng.h5.login.LoginListener;
import com.umeng.h5.login.LoginSDKManager;
import com.umeng.h5.ui.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.CommunityServer;

public class LoginTest extends CommunityTestBase {

    private Activity host;
    /**
     * Written only by the strategy registered in setUpHost, so it stays null until a login result
     * is delivered, and the last check in assertLoggedIn fails with a NullPointerException if none
     * was.
     */
    private AutoCookieResponse loginResult;

    @Before
    public void setUpHost() {
        // setup() takes the activity through create, start and resume, so it can act as a live
        // host for starting the login screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // CommConfig.getConfig() is shared configuration, so the strategy is registered again
        // before every test to point at this test instance's loginResult field.
        CommConfig.getConfig().setLoginResultStrategy(new AbsLoginResultStrategy() {
            @Override
            public void onLoginResult(Context activity, AutoCookieResponse response) {
                loginResult = response;
            }
        });
    }

    private static SharedPreferences loginFlagFile() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(".com.umeng.h5.comm.login", Context.MODE_PRIVATE);
    }

    /**
     * awaitLast runs first and must return "0" (success) before any stored state is read, so the
     * later checks see a finished login. Comparing everything to server.lastToken, the token from
     * the most recent "ologin", proves the client kept exactly what the server issued.
     */
    private void assertLoggedIn(Calls calls) throws Exception {
        assertEquals("0", calls.awaitLast());
        assertTrue(calls.events.contains("start"));
        assertEquals(server.lastToken, Constants.COOKIE);
        assertEquals(server.lastToken, RuntimeEnvironment.getApplication()
                .getSharedPreferences("h5wsq", Context.MODE_PRIVATE).getString("access_cookie", null));
        assertTrue(loginFlagFile().getBoolean("key_umeng_comm_login", false));
        assertEquals(server.lastToken, loginResult.result);
    }

    @Test
    public void loginScreenLogsAnAccountIn() throws Exception {
        // The account must already exist on the server before the screen logs in, so the test
        // waits for the signup to finish.
        Fetched<LoginResponse> signup = new Fetched<LoginResponse>();
        sdk.registertowsq(new CommUser("alice"), "pw-alice", signup);
        signup.await();

        Calls calls = new Calls();
        LoginActivity screen = openLoginScreen(host, calls);
        submit(screen, "alice", "", "umeng_comm_login_btn");
        // Checked without await, so the empty-password message is expected to appear at once.
        assertEquals(ResFinder.getString("umeng_comm_login_empty"), ShadowToast.getTextOfLatestToast());

        submit(screen, "alice", "bad", "umeng_comm_login_btn");
        // The wrong password is rejected by the server asynchronously, so the test polls until the
        // failure toast shows up.
        await(() -> ResFinder.getString("umeng_comm_login_failed").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ResFinder.getString("umeng_comm_login_failed"), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Exactly one "start" and no result code means that neither failed attempt reported an
        // outcome to the listener.
        assertEquals(Arrays.asList("start"), calls.events);

        submit(screen, "alice", "pw-alice", "umeng_comm_login_btn");
        assertLoggedIn(calls);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginScreenRegistersAnAccountAndLogsItIn() throws Exception {
        Calls calls = new Calls();
        LoginActivity screen = openLoginScreen(host, calls);
        submit(screen, "bob", "pw-bob", "umeng_comm_register_btn");
        assertLoggedIn(calls);
        assertTrue(screen.isFinishing());
        // lastPayload is the decrypted body of whichever request reached the server last, so this
        // confirms the typed name was sent as source_uid.
        assertEquals("bob", server.lastPayload.getString("source_uid"));
    }

    /**
     * Replaces the SDK's own login with a fixed outcome. onLogin reports start and then completes
     * synchronously with whatever status and user the test has set, so one instance can be reused
     * with different results.
     */
    private static class QQLogin extends AbsLoginImpl {
        int status = 200;
        CommUser user;

        @Override
        protected void onLogin(Context context, LoginListener loginListener) {
            loginListener.onStart();
            loginListener.onComplete(status, user);
        }
    }

    @Test
    public void anAppsOwnLoginTakesOver() throws Exception {
        QQLogin qq = new QQLogin();
        qq.user = new CommUser("qq-openid-1");
        qq.user.source = Source.QQ;
        qq.user.name = "QQ Fan";
        // With this set on the LoginSDKManager singleton, sdk.login goes through QQLogin, which is
        // why no activity is started afterwards.
        LoginSDKManager.getInstance().setCurrentSDK(qq);

        Calls calls = new Calls();
        sdk.login(host, calls);
        assertLoggedIn(calls);
        assertEquals("qq", server.lastPayload.getString("source"));
        assertNull(shadowOf(host).getNextStartedActivity());

        // The request count is saved so that a refused third-party login (status 401) can be shown
        // to reach the server with no request while still reporting start and "401".
        int requests = server.requestCount;
        qq.status = 401;
        Calls refused = new Calls();
        sdk.login(host, refused);
        assertEquals(Arrays.asList("start", "401"), refused.events);
        assertEquals(requests, server.requestCount);

        qq.status = 200;
        // A new openid with the same name as the first account: the server's "ologin" rejects a
        // name already held by another user with ERR_DUPLICATE_NAME (10013), which arrives as the
        // final listener event.
        qq.user = new CommUser("qq-openid-2");
        qq.user.source = Source.QQ;
        qq.user.name = "QQ Fan";
        Calls duplicate = new Calls();
        sdk.login(host, duplicate);
        assertEquals(String.valueOf(CommunityServer.ERR_DUPLICATE_NAME), duplicate.awaitLast());
        assertEquals(ResFinder.getString("umeng_comm_duplicate_name"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheCookieAndTheFlag() throws Exception {
        // A one-element array lets the anonymous strategy store its result, since a captured local
        // must be effectively final.
        final SimpleResponse[] logoutResult = new SimpleResponse[1];
        CommConfig.getConfig().setLogoutResultStrategy(new AbsLogoutResultStrategy() {
            @Override
            public void afterLogout(Context activity, SimpleResponse response) {
                logoutResult[0] = response;
            }
        });
        Calls calls = new Calls();
        submit(openLoginScreen(host, calls), "erin", "pw", "umeng_comm_register_btn");
        assertLoggedIn(calls);
        // The cookie is set directly so that logout has to remove it.
        CookieManager.getInstance().setCookie(Constants.UMENG_H5_HOST_URL, "access_token=" + Constants.COOKIE);

        Calls out = new Calls();
        sdk.logout(host, out);
        assertEquals(Arrays.asList("start", "0"), out.events);
        assertEquals("", Constants.COOKIE);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("h5wsq", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(CookieManager.getInstance().getCookie(Constants.UMENG_H5_HOST_URL));
        // The default is true, so this passes only if the flag is stored as false, not merely
        // absent.
        assertFalse(loginFlagFile().getBoolean("key_umeng_comm_login", true));
        assertEquals(0, logoutResult[0].errCode);
    }
}
