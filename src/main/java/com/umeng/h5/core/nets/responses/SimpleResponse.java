/*
 * Reads the id field from a logout reply.
 */
package com.umeng.h5.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * 用于解析登出接口的返回结果
 *
 */
public class SimpleResponse extends Response {
    public String id;

    public SimpleResponse(JSONObject rawData) {
        super(rawData);
    }

    @Override
    protected void parseJsonObject() {
        // Without a JSON object, id stays null; a missing key gives an empty string.
        if (mJsonObject != null) {
            id = mJsonObject.optString("id");
        }

    }
}
