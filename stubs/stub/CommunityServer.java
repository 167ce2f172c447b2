/*
 * Stand-in for the community's server (the maker's sign-in back end, which is not rebuilt here).
 * It runs in-process on a free loopback port for the tests and the example. It decrypts
 * "encrypted_data" with the app secret as AESUtils encrypts it, and keeps accounts in memory:
 * "signup" creates a self account, "ologin/wsq" checks its password, "ologin" issues an access token.
 * Answers have the form {"err_code":N,"data":{...}}.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CommunityServer {

    public static final int ERR_BAD_REQUEST = 10000;
    public static final int ERR_DUPLICATE_NAME = 10013;
    public static final int ERR_WRONG_PASSWORD = 20001;
    public static final int ERR_ACCOUNT_EXISTS = 20002;
    public static final long EXPIRE_SECONDS = 3600;

    private final HttpServer mServer;
    private final String mSecret;
    /** users by source_uid; a self account's id is its source_uid */
    private final Map<String, JSONObject> mUsers = new HashMap<String, JSONObject>();
    private final Map<String, String> mPasswords = new HashMap<String, String>();
    /** the decrypted JSON of the last request, and the token last issued */
    public volatile JSONObject lastPayload;
    public volatile String lastToken;
    public volatile int requestCount;

    public CommunityServer(String secret) throws IOException {
        mSecret = secret;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1),
                    query(exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            answer = error(ERR_BAD_REQUEST);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws Exception {
        requestCount++;
        JSONObject payload = decrypt(params.get("encrypted_data"));
        lastPayload = payload;
        String uid = payload.getString("source_uid");
        JSONObject info = payload.optJSONObject("user_info");
        if (info == null) {
            info = new JSONObject();
        }
        JSONObject user = mUsers.get(uid);
        if (path.equals("signup")) {
            if (user != null) {
                return error(ERR_ACCOUNT_EXISTS);
            }
            mPasswords.put(uid, info.optString("password"));
            return ok(addUser(uid, info));
        } else if (path.equals("ologin/wsq")) {
            if (user == null || !mPasswords.get(uid).equals(info.optString("password"))) {
                return error(ERR_WRONG_PASSWORD);
            }
            return ok(user);
        } else if (path.equals("ologin")) {
            String name = info.optString("name");
            for (JSONObject other : mUsers.values()) {
                if (other != user && !name.isEmpty() && name.equals(other.optString("name"))) {
                    return error(ERR_DUPLICATE_NAME);
                }
            }
            if (user == null) {
                addUser(uid, info);
            }
            lastToken = UUID.randomUUID().toString();
            return ok(new JSONObject().put("access_token", lastToken).put("expire", EXPIRE_SECONDS));
        }
        return error(ERR_BAD_REQUEST);
    }

    private JSONObject addUser(String uid, JSONObject info) throws Exception {
        JSONObject user = new JSONObject(info, new String[]{"name", "icon_url", "gender", "custom"});
        user.put("id", uid).put("source_uid", uid);
        mUsers.put(uid, user);
        return user;
    }

    private JSONObject decrypt(String data) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(data);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(mSecret.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOf(bytes, 16)));
        String text = new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
        // the JSON follows its length prefix
        return new JSONObject(text.substring(text.indexOf('{')));
    }

    private static Map<String, String> query(String rawQuery) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("err_code", 0).put("data", data);
    }

    private static JSONObject error(int code) {
        try {
            return new JSONObject().put("err_code", code);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
