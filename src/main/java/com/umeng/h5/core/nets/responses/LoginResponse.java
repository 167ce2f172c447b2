/*
 * Turns a JSON user object from a login reply into a CommUser, which becomes the response result.
 */
package com.umeng.h5.core.nets.responses;

import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.h5.core.beans.CommUser;

import org.json.JSONObject;

public class LoginResponse extends AbsResponse<CommUser> {
        public LoginResponse(JSONObject rawData) {
            super(rawData);
        }
        @Override
        public void parseJsonObject() {
            this.result = jsonToCommUser(mJsonObject);
        }

    /**
     * A null input returns null; missing strings become empty and missing numbers become 0.
     */
    public static CommUser jsonToCommUser(JSONObject jsonObject) {
        CommUser user = new CommUser();

        if (jsonObject == null) {
            return null;
        }
        user.id = jsonObject.optString("id");
        user.iconUrl = parseUserIconUrl(jsonObject);
        user.name = jsonObject.optString("name");
        user.level = jsonObject.optInt("level");
        user.score = jsonObject.optInt("score");
        user.sourceUid = jsonObject.optString("source_uid");

        user.levelTitle = jsonObject.optString("level_title");
        // Only a gender of 1 yields MALE; 0, a missing value or any other number yields FEMALE.
        user.gender =  (jsonObject.optInt("gender") == 1) ? CommUser.Gender.MALE
                : CommUser.Gender.FEMALE;
        // An absent key leaves customField at its CommUser default.
        if (jsonObject.has("custom")){
            user.customField = jsonObject.optString("custom");
        }
        user.score = jsonObject.optInt("score");

        return user;
    }

    /**
     * icon_url may be an object, in which case its entry under key "240" is used, or a plain
     * string. A null object or a missing key gives an empty string.
     */
    public static String parseUserIconUrl(JSONObject creatorJsonObject){
        String iconUrl = "";
        if(creatorJsonObject != null){
            JSONObject iconJsonObject = creatorJsonObject.optJSONObject("icon_url");
            if(iconJsonObject != null){
                iconUrl = iconJsonObject.optString("240");
            }else{
                iconUrl = creatorJsonObject.optString("icon_url");
            }
        }
        return iconUrl;
    }
}
