/*
 * Holds a swappable implementation: the one the app sets, else mDefaultImpl (which subclasses
 * assign), else the null implementation given to the constructor. Callers get null only when that
 * null implementation was null.
 */
package com.umeng.comm.core.sdkmanager;

/**
 * 可替换的实现：应用设置的优先，其次是默认实现，最后是空实现。
 */
public class SDKManager<T> {

    private final T mNullImpl;
    protected T mDefaultImpl;
    private T mCurrentImpl;

    public SDKManager(T nullImpl) {
        mNullImpl = nullImpl;
    }

    public T getCurrentSDK() {
        if (mCurrentImpl != null) {
            return mCurrentImpl;
        }
        return mDefaultImpl != null ? mDefaultImpl : mNullImpl;
    }

    /**
     * 设置应用自己的实现，为null时恢复默认实现
     */
    public void setCurrentSDK(T impl) {
        mCurrentImpl = impl;
    }
}
