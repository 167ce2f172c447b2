/*
 * Placeholder Loginable that never calls its listener: login only looks up a module-name string
 * resource and logs it, and logout does nothing.
 */
package com.umeng.h5.login;

import android.content.Context;
import android.util.Log;

import com.umeng.comm.core.utils.ResFinder;

public class NullLoginImpl implements Loginable{

    @Override
    public void login(Context context, LoginListener loginListener) {
       String moduleName = ResFinder.getString("umeng_comm_text_login_modul");
       Log.d("", "###" + moduleName);
    }

    @Override
    public void logout(Context context, LoginListener loginListener) {

    }
}
