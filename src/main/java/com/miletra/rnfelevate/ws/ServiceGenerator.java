/*
 * Builds Retrofit implementations of service interfaces on top of one shared OkHttpClient.Builder
 * and one shared Retrofit.Builder. Both are set up once, with 180-second timeouts, the base URL
 * and Gson conversion. Each create method copies the shared client settings into a fresh builder,
 * may add an interceptor that sets headers on every request, then attaches the resulting client to
 * the shared Retrofit builder and creates the service. The variants differ in which headers they
 * set and in whether the Injector logging and cache pieces are added.
 */
package com.miletra.rnfelevate.ws;

import com.miletra.rnfelevate.common.CommonMethods;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is used for retrofit service. this is for retrofit setup and used by Retrofit
 * interfaces
 *
 */
public class ServiceGenerator {

    /**
     * Both prefixes end in a slash, so joining one with an endpoint name gives a path such as
     * mobilev1/broadcast.
     */
    public static final String MOBILE_V1 = "mobilev1/";
    public static final String RnFV1 = "rnfv1/";
    /**
     * Retrofit requires a base URL that ends in a slash; the relative endpoint paths are then
     * resolved beneath it.
     */
    private static final String API_BASE_URL = System.getProperty("rnfelevate.api.url", "https://www.service.example/api/");
    /**
     * Both timeouts are in seconds: 180 seconds is three minutes for connecting and the same for
     * each read.
     */
    private static final int CONNECT_TIMEOUT = 180;
    private static final int READ_TIMEOUT = 180;

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);

    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());

    //normal service
    public static <S> S createService(
            Class<S> serviceClass) {
        // With a null token no interceptor is added, so requests go out with only the headers
        // Retrofit and OkHttp set themselves.
        return createService(serviceClass, null);
    }

    //With token service
    public static <S> S createService(
            Class<S> serviceClass, final String authToken) {

        // Building and then calling newBuilder makes a copy, so the interceptors added here do not
        // pile up on the shared static builder from one call to the next.
        OkHttpClient.Builder clientBuilder = httpClient.build().newBuilder();
        if (authToken != null) {
            // A network interceptor runs only for requests that actually go to the network.
            clientBuilder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    // header() replaces any existing value with the same name, and method/body are
                    // copied over so the verb and payload stay unchanged.
                    Request original = chain.request();

                    // Request customization: add request headers
                    Request.Builder requestBuilder = original.newBuilder()
                            .header("Content-Type", "application/json")
                            .header("Authorization", authToken)
                            .header("mobile-origin", CommonMethods.getDeviceName())
                            .method(original.method(), original.body());

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }

        OkHttpClient client = clientBuilder.build();
        // client() replaces the client on the shared static Retrofit builder; build() then
        // combines it with the base URL and converter set when the class loaded.
        Retrofit retrofit = builder.client(client).build();
        return retrofit.create(serviceClass);
    }


    //Service without the Authorization header; headers are only added when authToken is non-null
    public static <S> S createServiceNonAuthorization(
            Class<S> serviceClass, final String authToken) {

        OkHttpClient.Builder clientBuilder = httpClient.build().newBuilder();
        // The token's value never goes into a header here; a non-null token only decides whether
        // Content-Type and mobile-origin are added.
        if (authToken != null) {
            clientBuilder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request original = chain.request();

                    // Request customization: add request headers
                    Request.Builder requestBuilder = original.newBuilder()
                            .header("Content-Type", "application/json")
                            .header("mobile-origin", CommonMethods.getDeviceName())
                            .method(original.method(), original.body());

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }

        OkHttpClient client = clientBuilder.build();
        Retrofit retrofit = builder.client(client).build();
        return retrofit.create(serviceClass);
    }

    //To cache service
    public static <S> S createServiceCache(
            Class<S> serviceClass, final String authToken) {

        OkHttpClient.Builder clientBuilder = httpClient.build().newBuilder();
        if (authToken != null) {
            // Unlike the other variants, this uses an application interceptor, which runs once per
            // call even when the response is served from the cache.
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request original = chain.request();

                    // Request customization: add request headers
                    Request.Builder requestBuilder = original.newBuilder()
                            .header("Content-Type", "application/json")
                            .header("Authorization", authToken)
                            .header("mobile-origin", CommonMethods.getDeviceName())
                            .method(original.method(), original.body());

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }

        // Application interceptors run in the order they are added, so the header interceptor
        // above runs before the logging and offline interceptors; the network interceptor and the
        // Cache from Injector act only on the network side.
        clientBuilder.addInterceptor(Injector.provideHttpLoggingInterceptor())
                .addInterceptor(Injector.provideOfflineCacheInterceptor())
                .addNetworkInterceptor(Injector.provideCacheInterceptor())
                .cache(Injector.provideCache());

        OkHttpClient client = clientBuilder.build();
        // This reuses the same shared Retrofit builder, so this client replaces whichever one the
        // previous create call set.
        Retrofit retrofit = builder.client(client).build();
        return retrofit.create(serviceClass);
    }

}
