/*
 * Hook that receives the activity whose back button was clicked.
 */
package com.umeng.h5.ui.listener;

import android.app.Activity;

/**
 * 返回按键点击回调
 */
public interface BackButtonCallBack {
    public void onclick(Activity activity);
}
