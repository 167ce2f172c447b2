/*
 * Parses a login reply carrying an access token and its lifetime. The token becomes the result and
 * is persisted when present.
 */
package com.umeng.h5.core.nets.responses;

import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.utils.Log;
import com.umeng.h5.core.utils.CommonUtils;

import org.json.JSONObject;

public class AutoCookieResponse extends AbsResponse<String> {
        public AutoCookieResponse(JSONObject rawData) {
            super(rawData);
        }
        public long expireTime;
        // {"expire":...,"access_token":"xxxxxx"}
        @Override
        public void parseJsonObject() {
            String accessToken = mJsonObject.optString("access_token","");
            // A missing expire becomes -1, which saveAccessCookie stores as one second before now;
            // 7200 stores now plus 7,200,000 ms.
            long expire = mJsonObject.optLong("expire",-1);
            this.result = accessToken;
            this.expireTime = expire;
            if (!accessToken.equals("")){
                // as -> seconds 转换成毫秒并存储起来
                CommonUtils.saveAccessCookie(accessToken,expire);
            }else{
                Log.e("AutoCookieResponse","access_cookie is empty");
            }
    }
}
