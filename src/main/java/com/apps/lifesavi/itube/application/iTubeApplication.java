package com.apps.lifesavi.itube.application;

import android.app.Application;
import android.content.Context;

import com.apps.lifesavi.itube.utils.TubeDb;

import java.util.HashMap;

import io.paperdb.Paper;

/**
 * The app's Application: other classes reach the context through it, and it holds the editor's
 * settings (keys are the ConfigConstant ids as text) that Configuration reads.
 */
public class iTubeApplication extends Application {

    private static iTubeApplication sInstance;
    public static HashMap<String, Object> configMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Paper must be ready before anything reads TubeDb.
        Paper.init(this);
        configMap = TubeDb.getConfigMap();
    }

    public static iTubeApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }
}
