/*
 * Application-wide lifecycle listener that logs activity creation and destruction and counts the
 * started activities, so it can tell when the app comes to the foreground or goes to the
 * background.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

/**
 * Follows the activities of the application: counts the started ones and logs when the app goes
 * to the foreground or the background. Subclasses add their own work and call super.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onStart and onStop; 0 means none is visible.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("created " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment, so only the change from 0 to 1 logs the foreground. Example: A starts (0
        // to 1, logged), then B starts (1 to 2, silent).
        if (startedCount++ == 0) {
            LogUtils.d("app in foreground");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero on a stop without a matching start; only
        // the change from 1 to 0 logs the background.
        if (startedCount > 0 && --startedCount == 0) {
            LogUtils.d("app in background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.d("destroyed " + activity.getClass().getSimpleName());
    }
}
