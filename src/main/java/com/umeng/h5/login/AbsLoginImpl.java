/*
 * Wraps a subclass's login so that status 200 records a logged-in flag in a private
 * SharedPreferences file before the caller's listener hears the result. Logout reports start, runs
 * the subclass hook, clears the flag, then reports 200 with no user. Subclasses supply onLogin and
 * may override onLogout, while the final login and logout keep this bookkeeping in place.
 */
package com.umeng.h5.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.h5.core.beans.CommUser;

public abstract  class AbsLoginImpl implements Loginable{

    private final static String LOGIN_KEY = "key_umeng_comm_login";
    private final static String POINT = ".";
    private final static String FILE_SUFFIX = ".comm.login";
    /**
     * Static and shared by every instance; it is rebuilt from the application package name on each
     * preference access.
     */
    private static String FILE_NAME = "";

    @Override
    public final void login(final Context context, final LoginListener listener) {

        LoginListener wrappedListener = new LoginListener() {

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                // Only 200 marks the user logged in; any other code reaches the listener without
                // touching the flag.
                if (stCode == 200) {
                    saveLoginStatus(context, true);
                }
                listener.onComplete(stCode, commUser);
            }
        };
        onLogin(context, wrappedListener);
    }

    protected abstract void onLogin(Context context, LoginListener loginListener);

    @Override
    public final void logout(final Context context, final LoginListener listener) {
        listener.onStart();
        onLogout(context, listener);
        // The flag is cleared once onLogout returns, and 200 is reported whatever the hook did.
        saveLoginStatus(context, false);
        listener.onComplete(200, null);

    }

    protected void onLogout(final Context context, final LoginListener listener) {

    }

    private void saveLoginStatus(Context context, boolean isLogin) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        sharedPreferences.edit().putBoolean(LOGIN_KEY, isLogin).commit();
    }

    private SharedPreferences getSharedPreference(Context context) {
        initPreferenceFileName(context);
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }


    private void initPreferenceFileName(Context context) {
        // For package com.example.app this gives ".com.example.app.comm.login".
        FILE_NAME = POINT + context.getApplicationContext().getPackageName() + FILE_SUFFIX;
    }
}
