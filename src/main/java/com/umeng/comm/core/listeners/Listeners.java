/*
 * Callback types for network requests. SimpleFetchListener leaves onStart empty, so a caller needs
 * to implement only onComplete.
 */
package com.umeng.comm.core.listeners;

/**
 * 网络请求的回调接口
 */
public class Listeners {

    public interface FetchListener<T> {
        /**
         * 请求开始，在调用者的线程上
         */
        public void onStart();

        /**
         * 请求完成，在主线程上；失败时errCode不为0
         */
        public void onComplete(T response);
    }

    public static abstract class SimpleFetchListener<T> implements FetchListener<T> {
        @Override
        public void onStart() {
        }
    }
}
