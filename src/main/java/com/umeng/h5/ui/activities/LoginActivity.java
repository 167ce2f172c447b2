/*
 * Sends an account and password to the SDK's register or login call, depending on the button
 * pressed. The reply arrives on the main thread: a failure shows a toast and keeps the screen open
 * for another try, while success passes code 200 and the user on before closing. mLoginListener is
 * static and shared by every instance, so it must be set before a submit for anyone to hear the
 * result.
 */
package com.umeng.h5.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.h5.core.CommunitySDK;
import com.umeng.h5.core.beans.CommUser;
import com.umeng.h5.core.beans.Source;
import com.umeng.h5.core.impl.CommunityFactory;
import com.umeng.h5.core.nets.responses.LoginResponse;
import com.umeng.h5.login.LoginListener;

/**
 * 友盟账号的登录页面：账号、密码、登录和注册。成功后把用户交给mLoginListener并关闭页面。
 */
public class LoginActivity extends Activity {

    /**
     * 由DefaultLoginImpl设置的登录回调
     */
    public static LoginListener mLoginListener;

    private CommunitySDK mCommunitySDK;
    private EditText mAccountEditText;
    private EditText mPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name through ResFinder, so these resource names must
        // exist in the app's package.
        mCommunitySDK = CommunityFactory.getCommSDK(this);
        setContentView(ResFinder.getLayout("umeng_comm_login_layout"));
        mAccountEditText = (EditText) findViewById(ResFinder.getId("umeng_comm_account"));
        mPasswordEditText = (EditText) findViewById(ResFinder.getId("umeng_comm_password"));
        findViewById(ResFinder.getId("umeng_comm_login_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(false);
            }
        });
        findViewById(ResFinder.getId("umeng_comm_register_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(true);
            }
        });
    }

    /**
     * The account is trimmed but the password is not. "  bob " with " x" sends id bob and password
     * " x", and a password made only of spaces passes the empty check.
     */
    private void submit(final boolean register) {
        String account = mAccountEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastMsg.showShortMsgByResName("umeng_comm_login_empty");
            return;
        }
        // The typed account becomes both id and display name. Every submit from this screen sets
        // source SELF_ACCOUNT and isSelfCount 1.
        CommUser user = new CommUser(account);
        user.name = account;
        user.source = Source.SELF_ACCOUNT;
        user.isSelfCount = 1;
        Listeners.FetchListener<LoginResponse> listener = new Listeners.FetchListener<LoginResponse>() {
            @Override
            public void onStart() {
                if (mLoginListener != null) {
                    mLoginListener.onStart();
                }
            }

            @Override
            public void onComplete(LoginResponse response) {
                // A zero errCode is not enough on its own: a reply without data leaves result null
                // and also counts as a failure.
                if (response.errCode != 0 || response.result == null) {
                    ToastMsg.showShortMsgByResName(register ? "umeng_comm_register_failed" : "umeng_comm_login_failed");
                    return;
                }
                if (mLoginListener != null) {
                    mLoginListener.onComplete(200, response.result);
                }
                // finish runs only on success and after the listener, so after a wrong password
                // the same screen stays usable for a retry.
                finish();
            }
        };
        if (register) {
            mCommunitySDK.registertowsq(user, password, listener);
        } else {
            mCommunitySDK.logintowsq(user, password, listener);
        }
    }
}
