package com.apps.lifesavi.itube.operation;

import android.os.Handler;
import android.os.Looper;

import com.apps.BuildConfig;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one shared {@link YouTubeService} and runs its calls for an
 * {@link OnOperationListener}.
 */
public final class ServiceGenerator {

    private static YouTubeService sYouTubeService;

    /**
     * The service on BuildConfig.YOUTUBE_API_BASE_URL. Its callbacks are posted to the main
     * thread: Retrofit only does that by itself on a real device, not under Robolectric.
     */
    public static synchronized YouTubeService getYouTubeService() {
        if (sYouTubeService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.YOUTUBE_API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            sYouTubeService = retrofit.create(YouTubeService.class);
        }
        return sYouTubeService;
    }

    /**
     * The YouTube Data API key, from Remote Config.
     */
    public static String getDeveloperKey() {
        return FirebaseRemoteConfig.getInstance().getString(Constants.RemoteConfigConstant.YOUTUBE_DEVELOPER_KEY);
    }

    /**
     * Starts the call and answers the listener on the main thread: a successful response with a
     * body goes to onOperationListenerSuccess; an HTTP error or a missing body, and any failure to
     * reach the server, go to onOperationListenerError.
     */
    public static <T> void enqueue(Call<T> call, final OnOperationListener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                if (response.isSuccessful() && body != null) {
                    listener.onOperationListenerSuccess(body);
                } else {
                    listener.onOperationListenerError(new NetworkErrorThrowable(
                            "Something went wrong. (HTTP " + response.code() + ")"));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                listener.onOperationListenerError(new NetworkErrorThrowable(t));
            }
        });
    }
}
