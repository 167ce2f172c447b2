/*
 * Checks the SDK core against a running CommunityServer. It covers initialization from manifest
 * meta-data; registration, login and token issue; response parsing and a failed connection; the
 * name rules and source fields a request carries; and CommUser parceling. Requests are
 * asynchronous, so each test waits through Fetched.await until the reply has been delivered on the
 * main looper. Where a test changes static state the base class does not reset, it puts it back
 * itself.
 */
package com.umeng.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.umeng.comm.core.constants.Constants;
import com.umeng.h5.core.beans.CommConfig;
import com.umeng.h5.core.beans.CommUser;
import com.umeng.h5.core.beans.Source;
import com.umeng.h5.core.impl.CommunityFactory;
import com.umeng.h5.core.nets.responses.AutoCookieResponse;
import com.umeng.h5.core.nets.responses.LoginResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

import stub.CommunityServer;

public class CoreTest extends CommunityTestBase {

    /**
     * The keys are cleared after resetSdk so the next getCommSDK has to find them elsewhere, here
     * in meta-data.
     */
    private static void resetSdkWithoutKeys() throws Exception {
        resetSdk();
        Constants.UMENG_APPKEY = "";
        Constants.UMENG_SECRET = "";
    }

    @Test
    public void initSdkReadsKeysFromMetaDataAndRestoresTheCookie() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // The bundle is installed empty and filled later; the putString calls below are expected
        // to be seen by the next initialization.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // A cookie saved under h5wsq/access_cookie is expected to be restored into
        // Constants.COOKIE.
        app.getSharedPreferences("h5wsq", Context.MODE_PRIVATE).edit().putString("access_cookie", "stored").commit();

        resetSdkWithoutKeys();
        try {
            // With no key in Constants or in meta-data, initialization throws NullPointerException
            // with the message checked below.
            CommunityFactory.getCommSDK(app);
            fail("a missing key must throw");
        } catch (NullPointerException e) {
            assertEquals("UMENG_KEY is null...", e.getMessage());
        }

        metaData.putString("UMENG_APPKEY", "meta-key");
        metaData.putString("UMENG_MESSAGE_SECRET", "meta-secret");
        resetSdkWithoutKeys();
        // Now UMENG_APPKEY and UMENG_MESSAGE_SECRET from meta-data fill the key and secret, the
        // stored cookie is restored, and the screen size is set.
        CommunityFactory.getCommSDK(app);
        assertEquals("meta-key", Constants.UMENG_APPKEY);
        assertEquals("meta-secret", Constants.UMENG_SECRET);
        assertEquals("stored", Constants.COOKIE);
        assertTrue(Constants.SCREEN_WIDTH > 0 && Constants.SCREEN_HEIGHT > 0);
    }

    @Test
    public void userApiRegistersAccountsLogsInAndIssuesTokens() throws Exception {
        CommUser account = new CommUser("carol");
        account.name = "Carol";
        account.iconUrl = "http://icons.example/carol.png";
        account.gender = CommUser.Gender.FEMALE;
        account.customField = "vip";
        Fetched<LoginResponse> signup = new Fetched<LoginResponse>();
        // The reply's user echoes every field that was sent, so none is lost on the way.
        sdk.registertowsq(account, "secret-pw", signup);
        CommUser user = signup.await().result;
        assertEquals(0, signup.response.errCode);
        assertEquals("carol", user.id);
        assertEquals("Carol", user.name);
        assertEquals("http://icons.example/carol.png", user.iconUrl);
        assertEquals(CommUser.Gender.FEMALE, user.gender);
        assertEquals("vip", user.customField);

        Fetched<LoginResponse> again = new Fetched<LoginResponse>();
        // Registering the same id a second time fails whatever the password.
        sdk.registertowsq(account, "other", again);
        assertEquals(CommunityServer.ERR_ACCOUNT_EXISTS, again.await().errCode);

        Fetched<LoginResponse> wrong = new Fetched<LoginResponse>();
        // A user built from the id alone is enough for login; the name checked below comes from
        // the account the server stored.
        sdk.logintowsq(new CommUser("carol"), "wrong", wrong);
        assertEquals(CommunityServer.ERR_WRONG_PASSWORD, wrong.await().errCode);
        // The error reply carries no data, so result stays null.
        assertNull(wrong.response.result);

        Fetched<LoginResponse> login = new Fetched<LoginResponse>();
        sdk.logintowsq(new CommUser("carol"), "secret-pw", login);
        assertEquals("Carol", login.await().result.name);

        Fetched<AutoCookieResponse> register = new Fetched<AutoCookieResponse>();
        // Registering the logged-in user issues a token: it becomes the result, COOKIE and the
        // access_cookie preference, and the server's expiry arrives in expireTime.
        sdk.register(login.response.result, register);
        assertEquals(0, register.await().errCode);
        assertEquals(server.lastToken, register.response.result);
        // The user's name must not appear in any log line written during these calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("Carol"));
        }
        assertEquals(CommunityServer.EXPIRE_SECONDS, register.response.expireTime);
        assertEquals(server.lastToken, Constants.COOKIE);
        assertEquals(server.lastToken, RuntimeEnvironment.getApplication()
                .getSharedPreferences("h5wsq", Context.MODE_PRIVATE).getString("access_cookie", null));
    }

    @Test
    public void responsesParseIconsAndARequestWithoutServerFails() throws Exception {
        // icon_url may be an object keyed by size, and the 240 entry is taken here. gender 1 maps
        // to MALE and a missing custom field to an empty string.
        JSONObject sized = new JSONObject("{\"err_code\":0,\"data\":{\"id\":\"u1\",\"gender\":1,"
                + "\"icon_url\":{\"240\":\"http://icons.example/240.png\"}}}");
        CommUser user = new LoginResponse(sized).result;
        assertEquals("http://icons.example/240.png", user.iconUrl);
        assertEquals(CommUser.Gender.MALE, user.gender);
        assertEquals("", user.customField);

        int port;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the request's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Constants.UMENG_H5_HOST_URL = "http://127.0.0.1:" + port + "/";
        Fetched<LoginResponse> failed = new Fetched<LoginResponse>();
        sdk.logintowsq(new CommUser("nobody"), "pw", failed);
        // The refused connection becomes a nonzero errCode and no result rather than an exception.
        assertNotEquals(0, failed.await().errCode);
        assertNull(failed.response.result);
    }

    @Test
    public void userNameRulesAndSelfAccountReachTheServer() throws Exception {
        // CommConfig is one shared instance, so the second half below sets both rules back to
        // DEFAULT.
        CommConfig config = CommConfig.getConfig();
        CommUser user = new CommUser("wx-1");
        user.source = Source.WEIXIN;
        Constants.WX_UID = "union-1";
        try {
            config.mRule = CommUser.USERNAME_RULE.NO_BLANK;
            config.mUserNameLenRule = CommUser.USERNAME_LEN_RULE.NO_RESTRICT;
            Fetched<AutoCookieResponse> first = new Fetched<AutoCookieResponse>();
            sdk.register(user, first);
            first.await();
            // Non-default rules travel as name_p and name_l in the payload the server last
            // received. Source WEIXIN is sent as wxsession, with WX_UID as wxunionid.
            assertEquals("no_blank", server.lastPayload.getString("name_p"));
            assertEquals("no_restrict", server.lastPayload.getString("name_l"));
            assertEquals("wxsession", server.lastPayload.getString("source"));
            assertEquals("union-1", server.lastPayload.getString("wxunionid"));

            config.mRule = CommUser.USERNAME_RULE.DEFAULT;
            config.mUserNameLenRule = CommUser.USERNAME_LEN_RULE.DEFAULT;
            Fetched<AutoCookieResponse> second = new Fetched<AutoCookieResponse>();
            sdk.register(user, second);
            second.await();
            // DEFAULT rules leave both fields out of the payload.
            assertFalse(server.lastPayload.has("name_p"));
            assertFalse(server.lastPayload.has("name_l"));
        } finally {
            // WX_UID is static and the base class does not reset it, so it is cleared here even
            // when an assertion fails.
            Constants.WX_UID = "";
        }
    }

    @Test
    public void commUserPassesThroughAParcel() {
        CommUser user = new CommUser("u7");
        user.name = "Dora";
        user.source = Source.QQ;
        user.sourceUid = "qq-7";
        user.gender = CommUser.Gender.FEMALE;
        user.iconUrl = "http://icons.example/dora.png";
        user.level = 3;
        user.score = 42;
        user.isSelfCount = 1;
        user.extraData.putString("k", "v");
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Reading starts at the current data position, so it must be rewound to 0 after writing.
        parcel.setDataPosition(0);
        CommUser copy = CommUser.CREATOR.createFromParcel(parcel);
        // The copy is fully built before recycle, so releasing the parcel here does not affect it.
        parcel.recycle();
        // equals is checked first, then every field one by one.
        assertEquals(user, copy);
        assertEquals("Dora", copy.name);
        assertEquals(Source.QQ, copy.source);
        assertEquals("qq-7", copy.sourceUid);
        assertEquals(CommUser.Gender.FEMALE, copy.gender);
        assertEquals("http://icons.example/dora.png", copy.iconUrl);
        assertEquals(3, copy.level);
        assertEquals(42, copy.score);
        assertEquals(1, copy.isSelfCount);
        assertEquals("v", copy.extraData.getString("k"));
    }
}
