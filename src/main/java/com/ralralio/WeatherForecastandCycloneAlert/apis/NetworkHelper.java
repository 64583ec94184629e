/*
 * Each getRetrofit call builds a new OkHttp client whose single interceptor rewrites every
 * outgoing request's URL to carry the appid key. It then builds a Retrofit instance on that
 * client, which parses bodies with Gson and lets service methods return RxJava 2 types.
 */
package com.ralralio.WeatherForecastandCycloneAlert.apis;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for the weather service. Two settings, read as system properties:
 * weather.baseUrl (ending in "/", by default the real service) and weather.apiKey, the key sent as
 * appid on every request.
 */
public class NetworkHelper {

    public static final String BASE_URL_SETTING = "weather.baseUrl";
    public static final String API_KEY_SETTING = "weather.apiKey";
    private static final String DEFAULT_BASE_URL = "https://api.openweathermap.org/";

    public static Retrofit getRetrofit() {
        // The key is read once per call and captured by the interceptor, so a later change to the
        // property affects only instances built afterwards.
        final String apiKey = System.getProperty(API_KEY_SETTING, "");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url().newBuilder().addQueryParameter("appid", apiKey).build();
                        // Rebuilding from the original request keeps its method, headers and body
                        // and changes only the URL.
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
