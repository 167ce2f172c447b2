/*
 * Builds the body of a login request whose reply is a LoginResponse carrying a CommUser. It
 * assembles the same encrypted JSON as the cookie request, with an optional password placed inside
 * user_info. Call setPassWord and assign mRule and mUserNameLenRule before prepareParams runs,
 * because all three are read only there.
 */
package com.umeng.h5.core.nets.requests;

import android.text.TextUtils;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.uitls.AESException;
import com.umeng.comm.core.nets.uitls.AESUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.h5.core.beans.CommUser;
import com.umeng.h5.core.beans.Source;
import com.umeng.h5.core.nets.responses.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户集成授权登录的Request。
 *
 */
public class AuthTokenRequest extends Request<LoginResponse>{

    //呼叫者设置的用户
    private CommUser mUser = null;
    /**
     * the rule of username
     */
    public CommUser.USERNAME_RULE mRule;

    /**
     * the rule of username's length
     */
    public CommUser.USERNAME_LEN_RULE mUserNameLenRule;

    /**
     * Stays null unless setPassWord is called; a null or empty value is left out of the payload.
     */
    private String passWord;

    /**
     * 初始化Request。
     *
     * @param user     储存用户相关的信息。
     * @param httpType 请求类型。
     * @param subUrl
     * @param listener
     */
    public AuthTokenRequest(CommUser user, Request.HttpType httpType, String subUrl,
                            Listeners.FetchListener<LoginResponse> listener) {
        super(httpType, subUrl, listener);
        // A null user yields an encrypted empty object and no self_account parameter.
        mUser = user;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    @Override
    protected void prepareParams() {
        super.prepareParams();
        try {
            JSONObject jsonObjectData = new JSONObject();
            if (mUser != null) {
                jsonObjectData.put("source_uid", mUser.id);
                jsonObjectData.put("source", mUser.source);
                // wxunionid accompanies only Source.WEIXIN users, and only when WX_UID holds a
                // value.
                if(mUser.source == Source.WEIXIN && !TextUtils.isEmpty(Constants.WX_UID)) {
                    jsonObjectData.put("wxunionid", Constants.WX_UID);
                }
                // Rules equal to null or DEFAULT add no key; other values go out as toString()
                // text under name_p and name_l.
                if(mRule != null && mRule != CommUser.USERNAME_RULE.DEFAULT){
                    jsonObjectData.put("name_p",mRule.toString());
                }
                if(mUserNameLenRule != null && mUserNameLenRule != CommUser.USERNAME_LEN_RULE.DEFAULT){
                    jsonObjectData.put("name_l",mUserNameLenRule.toString());
                }
                JSONObject jsonUserInfo = new JSONObject();
                if (!TextUtils.isEmpty(mUser.name)) {
                    jsonUserInfo.put("name", mUser.name);
                }
                if (!TextUtils.isEmpty(mUser.iconUrl)) {
                    jsonUserInfo.put("icon_url", mUser.iconUrl);
                }
                if (!TextUtils.isEmpty(mUser.customField)) {
                    jsonUserInfo.put("custom", mUser.customField);
                }
                if (!TextUtils.isEmpty(passWord)) {
                    // The password lives inside the encrypted data, not as a separate body
                    // parameter.
                    jsonUserInfo.put("password", passWord);
                }
                // Gender is 1 only for MALE; every other value, including null, is sent as 0.
                int gender = mUser.gender == CommUser.Gender.MALE ? 1 : 0;
                jsonUserInfo.put("gender", gender);
                jsonUserInfo.put("age", mUser.age);
                jsonObjectData.put("user_info", jsonUserInfo);
                JSONObject scoreObject = new JSONObject();
                scoreObject.put("score", mUser.score);
                scoreObject.put("level", mUser.level);
                // level_title is left out when null, because JSONObject.put with a null value
                // removes the key.
                scoreObject.put("level_title", mUser.levelTitle);
                jsonObjectData.put("score_info",scoreObject);
            }
            String data=jsonObjectData.toString();
            // The prefix is the default-charset byte count, so a name of two Chinese characters at
            // three UTF-8 bytes each makes it four more than the character count.
            mParams.addBodyParam("encrypted_data", AESUtils.getEncryptedMaph5(data.getBytes().length+data));
            if(mUser != null && mUser.isSelfCount == 1){
                mParams.addBodyParam("source","self_account");
            }

        } catch (AESException e) {
            // Failures are logged without rethrowing, so any body parameter not yet added is
            // absent.
            Log.e("AuthTokenRequest", "##data is null\n" + e.getMessage());
        } catch (JSONException e) {
            Log.e("AuthTokenRequest", e.toString());
        }
    }
}
