/*
 * Sends one GET request to the community server on a new thread and hands the reply back on the
 * main thread. performAsync calls onStart on the caller's thread, then the worker runs
 * prepareParams and execute, which builds the query from mParams and reads the whole body. The
 * text is parsed as JSON, or replaced by a reply whose err_code is -1 on any exception. deliver
 * then builds the listener's response type from that JSON by reflection.
 */
package com.umeng.comm.core.nets;

import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.utils.DeviceInfoHelper;
import com.umeng.comm.core.utils.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 访问社区服务器 Constants.UMENG_H5_HOST_URL + subUrl 的请求。子类在prepareParams中添加参数。
 */
public class Request<T extends Response> {

    public enum HttpType {
        GET
    }

    /**
     * 请求失败（无法连接、应答不是JSON）时的错误码
     */
    public static final int ERR_CODE_REQUEST_FAILED = -1;

    public static class Params {
        /**
         * LinkedHashMap keeps the parameters in the order they were added, and adding the same key
         * again replaces its value in place.
         */
        final Map<String, String> mBodyParams = new LinkedHashMap<String, String>();

        public void addBodyParam(String key, String value) {
            mBodyParams.put(key, value);
        }
    }

    protected Params mParams = new Params();
    private final HttpType mHttpType;
    private final String mSubUrl;
    private final FetchListener<T> mListener;

    public Request(HttpType httpType, String subUrl, FetchListener<T> listener) {
        mHttpType = httpType;
        mSubUrl = subUrl;
        mListener = listener;
    }

    /**
     * 公共参数：appkey和设备ID
     */
    protected void prepareParams() {
        // An override that skips super.prepareParams() sends neither ak nor device_id.
        mParams.addBodyParam("ak", Constants.UMENG_APPKEY);
        mParams.addBodyParam("device_id", DeviceInfoHelper.getDeviceId());
    }

    /**
     * 在后台线程执行请求，应答在主线程转换为clazz并交给listener。
     */
    public void performAsync(final Class<T> clazz) {
        // onStart runs before the worker thread exists, so it always comes before onComplete.
        if (mListener != null) {
            mListener.onStart();
        }
        new Thread() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    // prepareParams runs here rather than in the constructor, so a second
                    // performAsync on the same object adds the common keys again, which just
                    // overwrites them.
                    prepareParams();
                    json = new JSONObject(execute());
                } catch (Exception e) {
                    Log.e("Request", mSubUrl + " failed: " + e);
                    json = new JSONObject();
                    try {
                        json.put("err_code", ERR_CODE_REQUEST_FAILED);
                    } catch (Exception ignored) {
                    }
                }
                final JSONObject answer = json;
                // The Handler is created on the worker thread but bound to the main looper, so
                // onComplete runs where listeners may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(clazz, answer);
                    }
                });
            }
        }.start();
    }

    /**
     * Without a listener the reply is dropped. Otherwise clazz needs a public constructor taking a
     * JSONObject, and any reflective failure, including an exception thrown inside that
     * constructor, surfaces on the main thread as IllegalArgumentException.
     */
    private void deliver(Class<T> clazz, JSONObject answer) {
        if (mListener == null) {
            return;
        }
        try {
            mListener.onComplete(clazz.getConstructor(JSONObject.class).newInstance(answer));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public (JSONObject) constructor", e);
        }
    }

    private String execute() throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : mParams.mBodyParams.entrySet()) {
            // Builds ?k1=v1&k2=v2 with both sides URL-encoded as UTF-8, and a null value is sent
            // as empty. For example, ak=test-appkey with a null device_id gives
            // ?ak=test-appkey&device_id=.
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        // The URL is plain concatenation of host, sub-URL and query, so the slash between host and
        // path must come from one of them.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                Constants.UMENG_H5_HOST_URL + mSubUrl + query).openConnection();
        try {
            connection.setRequestMethod(mHttpType.name());
            // getInputStream throws for HTTP error statuses, and that exception ends up as
            // err_code -1 through the catch in performAsync.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1. The bytes are decoded only after all have been
            // collected, so a multi-byte character split across two reads stays intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
