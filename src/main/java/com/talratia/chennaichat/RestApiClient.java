/*
 * Builds a Retrofit API for the ad-config server: one GET of "ads" relative to BASE_URL, whose
 * JSON body Gson turns into an AdResponse. Callbacks of enqueued calls are posted to the main
 * thread, so they may touch views.
 */
package com.talratia.chennaichat;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** Retrofit client of the app's own ad-config server. */
public class RestApiClient {

    /** Not final, so that runs and tests point it at a server on this machine. */
    static String BASE_URL = "http://localhost:8080/";

    public interface ApiInterface {
        @GET("ads")
        Call<AdResponse> getFbAds();
    }

    /**
     * Builds a new Retrofit instance on every call, so a changed BASE_URL takes effect at the next
     * call.
     */
    public static ApiInterface getApiClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiInterface.class);
    }
}
