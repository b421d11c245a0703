/*
 * Builds the shared ApiService once and hands the same object to every model. getInstance lazily
 * creates the singleton, and initRetrofit lazily builds an OkHttp client with the log interceptor,
 * then a Retrofit instance with Gson conversion and RxJava2 call adapting. Both methods are
 * synchronized, so concurrent first calls cannot create two instances.
 */
package com.lorlalix.information.net;

import com.lorlalix.information.base.Contant;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API once: OkHttp with the log interceptor, Gson, RxJava2.
 */
public class RetrofitUtil {
    private static RetrofitUtil instance;
    private ApiService apiService;

    /**
     * Synchronized on the class, so two threads racing on the first call still get one instance.
     */
    public static synchronized RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    /**
     * The first call fixes the configuration; later calls return the cached ApiService unchanged.
     */
    public synchronized ApiService initRetrofit() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(InterceptorUtil.LogInterceptor())
                    .build();
            // Contant.BASE_URL is read only here, so changing it after the first request has no
            // effect. Retrofit requires a base URL ending in '/', which the default has.
            apiService = new Retrofit.Builder()
                    .baseUrl(Contant.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
