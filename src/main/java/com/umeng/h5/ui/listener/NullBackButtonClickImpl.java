/*
 * No-op back button callback; a click routed here does nothing.
 */
package com.umeng.h5.ui.listener;

import android.app.Activity;

public class NullBackButtonClickImpl implements BackButtonCallBack{

    @Override
    public void onclick(Activity activity) {

    }

}
