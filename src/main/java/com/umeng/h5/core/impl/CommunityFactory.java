/*
 * Entry point that returns the CommunitySDKImpl singleton after calling initSDK on it, which does
 * its setup only once.
 */
package com.umeng.h5.core.impl;

import android.content.Context;

import com.umeng.h5.core.CommunitySDK;

/**
 * 友盟社区SDK工程入口，通过此类获取社区SDK对象。使用姿势如下：<br/>
 *
 * <pre>
 *   <code>
 *  CommunitySDK mCommunitySDK = CommunityFactory.getCommSDK(mContext);
 *   </code>
 * </pre>
 */
public final class CommunityFactory {
    public static CommunitySDK getCommSDK(Context context) {
        CommunitySDKImpl impl = CommunitySDKImpl.getInstance();
        impl.initSDK(context);
        return impl;
    }
}
