/*
 * One shared callbacks object that tracks the app's current activity. Creation and resume set it.
 * Destruction clears it only when the destroyed activity is the one held.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities (registered by AdUnionTool.init) and keeps the current one, until
 * it is destroyed.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils instance = new UnionActivityUtils();
    private Activity currentActivity;

    public static UnionActivityUtils getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume sets it too, so going back to an earlier activity makes that one current again.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying a background activity leaves the current one in place. Once the current one
        // is destroyed, getCurrentActivity returns null until another activity is created or
        // resumed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
