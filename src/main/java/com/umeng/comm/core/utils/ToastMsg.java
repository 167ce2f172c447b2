/*
 * Shows a short toast of a named string; DeviceUtils.setContext and ResFinder.initContext must
 * have run first.
 */
package com.umeng.comm.core.utils;

import android.widget.Toast;

public class ToastMsg {

    /**
     * 显示名为resName的字符串资源
     */
    public static void showShortMsgByResName(String resName) {
        Toast.makeText(DeviceUtils.getContext(), ResFinder.getString(resName), Toast.LENGTH_SHORT).show();
    }
}
