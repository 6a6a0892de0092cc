/*
 * Sets up the process on creation. It initializes MMKV before anything reads the key-value stores,
 * publishes the default store through AppMMKV and loads BaseConfig. It exposes the application,
 * the config and a lazily built Volley queue as statics.
 */
package com.taltevo.android.app;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.taltevo.android.app.mmkv.AppMMKV;
import com.tencent.mmkv.MMKV;

public class TaltevoApp extends Application {
    private static TaltevoApp sInstance;
    private static BaseConfig sBaseConfig;
    private static RequestQueue sRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Must run before defaultMMKV and before any UserInfoCache call, since both use MMKV.
        MMKV.initialize(this);
        AppMMKV.mMMKV = MMKV.defaultMMKV();
        sBaseConfig = BaseConfig.load(this);
        // A leftover queue is stopped and dropped, so the next getRequestQueue builds one for this
        // instance.
        if (sRequestQueue != null) {
            sRequestQueue.stop();
            sRequestQueue = null;
        }
    }

    public static Context getContext() {
        return sInstance;
    }

    public static BaseConfig getBaseConfig() {
        return sBaseConfig;
    }

    /** The app's one Volley queue. */
    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(sInstance);
        }
        return sRequestQueue;
    }
}
