package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's entry point: the app calls init once with its Context, and the ad wrappers build their
 * views with that context.
 */
public final class AdUnionTool {
    private static final AdUnionTool adTool = new AdUnionTool();
    private Context context;

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    /**
     * Keeps the application context and starts following the app's activities, so that ads that
     * need one get the current activity.
     */
    public void init(Context context) {
        // The application context keeps a passed activity from being held for the app's lifetime.
        Application application = (Application) context.getApplicationContext();
        this.context = application;
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    /**
     * null until init has run.
     */
    public Context getContext() {
        return context;
    }
}
