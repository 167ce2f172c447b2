/*
 * Contract for login back ends: login and logout, each reporting through a LoginListener.
 */
package com.umeng.h5.login;

import android.content.Context;

public interface Loginable {
    public void login(Context context, LoginListener loginListener);

    public void logout(Context context, LoginListener loginListener);
}
