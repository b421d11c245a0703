/*
 * Builds an OkHttp logging interceptor that records full request and response bodies, passing each
 * log line to the Android warning log under the app's shared logger tag.
 */
package com.lorlalix.information.net;

import android.util.Log;

import com.lorlalix.information.base.Contant;

import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtil {

    /**
     * Log拦截器
     */
    public static HttpLoggingInterceptor LogInterceptor() {
        //定制输出格式
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.w(Contant.logger, "log: " + message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }
}
