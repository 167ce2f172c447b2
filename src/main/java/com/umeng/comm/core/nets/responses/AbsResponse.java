/*
 * Adds a typed result that parseJsonObject fills; it stays null when the reply had no data.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

public abstract class AbsResponse<T> extends Response {

    public T result;

    public AbsResponse(JSONObject rawData) {
        super(rawData);
    }
}
