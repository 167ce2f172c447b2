/*
 * Base for parsed replies. The constructor reads err_code, which is 0 when the field is absent,
 * and calls parseJsonObject only when a data object exists, so subclasses fill their fields from
 * mJsonObject.
 */
package com.umeng.comm.core.nets;

import org.json.JSONObject;

/**
 * 服务器的应答：{"err_code":0,"data":{...}}。errCode为0表示成功，data交给parseJsonObject解析。
 */
public abstract class Response {

    public int errCode;
    protected JSONObject mJsonObject;

    public Response(JSONObject rawData) {
        if (rawData != null) {
            errCode = rawData.optInt("err_code");
            mJsonObject = rawData.optJSONObject("data");
        }
        if (mJsonObject != null) {
            parseJsonObject();
        }
    }

    protected abstract void parseJsonObject();
}
