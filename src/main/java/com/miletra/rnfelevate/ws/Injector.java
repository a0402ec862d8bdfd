package com.miletra.rnfelevate.ws;

import android.util.Log;

import com.miletra.rnfelevate.AdeptAndroid;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Gives the cached Retrofit client of {@link ServiceGenerator} its parts: the log of the calls, the http cache
 * and the interceptors that store the answers and serve them from the cache while the device is offline.
 */
public class Injector {

    private static final String TAG = Injector.class.getSimpleName();
    private static final String CACHE_CONTROL = "Cache-Control";
    private static final String CACHE_DIRECTORY = "http-cache";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes at most on disk.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static final int MAX_STALE_DAYS = 7;

    /**
     * @return an interceptor that logs each call and its answer
     */
    public static HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }
        });
        // BASIC logs only the request line, the response code and the time taken, so headers such
        // as Authorization and bodies stay out of the log.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return httpLoggingInterceptor;
    }

    /**
     * @return an interceptor that, while the device is offline, asks for the cached answer even if it is stale
     */
    public static Interceptor provideOfflineCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                Request request = chain.request();
                // Offline, onlyIfCached never touches the network, and maxStale accepts an answer
                // up to 7 days past its expiry. When nothing usable is cached, OkHttp answers 504
                // instead of throwing.
                if (!AdeptAndroid.hasNetwork()) {
                    CacheControl cacheControl = new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(MAX_STALE_DAYS, TimeUnit.DAYS)
                            .build();
                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();
                }
                return chain.proceed(request);
            }
        };
    }

    /**
     * @return a network interceptor that lets the answers be stored; online, each call still asks the server
     */
    public static Interceptor provideCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                // As a network interceptor this rewrites the headers before OkHttp decides whether
                // to store the answer.
                Response response = chain.proceed(chain.request());
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(0, TimeUnit.SECONDS)
                        .build();
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header(CACHE_CONTROL, cacheControl.toString())
                        .build();
            }
        };
    }

    /**
     * @return the http cache, in the app's cache directory
     */
    public static Cache provideCache() {
        Cache cache = null;
        try {
            // On failure null is returned rather than an exception being thrown.
            cache = new Cache(new File(AdeptAndroid.getInstance().getCacheDir(), CACHE_DIRECTORY), CACHE_SIZE);
        } catch (Exception e) {
            Log.e(TAG, "Could not create Cache: " + e.getMessage());
        }
        return cache;
    }
}
