/*
 * Application class that stops startup with an exception when a debugger is attached or the
 * signature check fails. It then resets the stored system message list, loads the asset font, runs
 * AppInitializer and registers activity lifecycle trackers. It builds the HTTP cache lazily, on
 * first request. It also runs a 30-minute rest reminder through a handler. The runnable, the
 * pending flag and the resumed-activity field are shared with the lifecycle callbacks: a reminder
 * that fires with no usable activity is deferred until the next resume.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Debug;
import android.os.Handler;
import android.view.View;

import androidx.multidex.MultiDex;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.google.gson.Gson;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.SignatureUtils;

import app.config.UserPrefs;

import startup.AppInitializer;

import lifecycle.ActivityLifecycleTracker;

import httpcache.HttpCache;

import java.io.File;
import java.util.ArrayList;

public class RazApplication extends Application {
    private static RazApplication instance;
    private HttpCache httpCache;
    public static Typeface font;
    /**
     * The context must belong to this application, since its application context is cast to
     * RazApplication. The first call builds the cache and stores it on the application, and later
     * calls return that same instance.
     */
    public static HttpCache getHttpCache(Context context){
        RazApplication application= (RazApplication) context.getApplicationContext();
        HttpCache httpCache= application.httpCache;
        if(httpCache==null){
            httpCache= application.createHttpCache();
            application.httpCache=httpCache;
        }
        return httpCache;
    }

    private HttpCache createHttpCache(){
        // The cache directory is the "rsc/cache" location that FileUtils.getAppCache resolves
        // under the app cache.
        return new HttpCache.Builder(this).cacheDir(new File(FileUtils.getAppCache(getApplicationContext(),"rsc/cache"))).build();
    }

    private void initFont() {
        // The font is static so other classes can read it; it stays null until onCreate has run
        // initFont.
        font = Typeface.createFromAsset(getAssets(), "fonts/CARMINKI.TTF");
    }

    private Handler handler = new Handler();
    private Activity currentActivity;
    /**
     * Set when the reminder fired without a usable activity. Cleared when the reminder is reposted
     * on resume, rescheduled or cancelled.
     */
    private boolean youthReminderPending;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 每半小时提醒休息一次，目前仅年龄模式会有
     */
    private Runnable youthModeReminder = new Runnable() {
        @Override
        public void run() {
            // The dialog is attached to the resumed activity. Without one, the reminder waits
            // for the next activity to resume.
            if (currentActivity == null || currentActivity.isFinishing()) {
                youthReminderPending = true;
                return;
            }
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(currentActivity, 3);
            sweetAlertDialog.setContentText("您已经学习了30分钟，请注意休息~").setTitleText("青少年模式")
                    .setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                    // Only the confirm button starts the next 30-minute countdown.
                    scheduleYouthReminder();
                }

            }).show();
            sweetAlertDialog.findViewById(R.id.warning_frame).setVisibility(View.GONE);
        }
    };

    /**
     * Schedules only when isSeniorMode() returns true, otherwise cancels. removeCallbacks first
     * keeps at most one reminder queued, and the delay is 30*60*1000 = 1,800,000 ms.
     */
    public void scheduleYouthReminder() {
        if (UserPrefs.getInstance().isSeniorMode()) {
            handler.removeCallbacks(youthModeReminder);
            youthReminderPending = false;
            handler.postDelayed(youthModeReminder, 30 * 60 * 1000);
        } else {
            cancelYouthReminder();
        }
    }
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate() {
        super.onCreate();

        // Both checks run before any other setup, so a failed check ends startup before instance
        // or the font are set.
        if (Debug.isDebuggerConnected()) {
            throw new RuntimeException("Debug detected: Application crashed.");
        }

        if (!SignatureUtils.validateSignature(this, "ff72c993ca8f63521818ff485b601d1eac207b78efa179e47a960894e3fecaa1")) {
            throw new RuntimeException("盗版签名");
        }

        instance = this;
        // Each launch overwrites the stored system messages with an empty JSON array, "[]".
        UserPrefs.getInstance().setSystemMsg(new Gson().toJson(new ArrayList()));
        initFont();
        AppInitializer app = new AppInitializer();
        app.init(getApplicationContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        // This second tracker records the activity that is currently resumed, for use as the
        // reminder's dialog host.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                currentActivity = activity;
                if (youthReminderPending) {
                    youthReminderPending = false;
                    // The deferred reminder is posted to the handler so it runs after this
                    // callback, now that a host activity exists.
                    handler.post(youthModeReminder);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                // The field is cleared only if it still holds this activity, so a late callback
                // for an older activity cannot wipe a newer one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });

    }

    /**
     * Returns the instance set in onCreate, or null before onCreate has run, as does
     * getApplicationInstance.
     */
    public static RazApplication getInstance() {
        return instance;
    }

    /**
     * 获取RazApplication的实例
     */
    public static RazApplication getApplicationInstance() {
        return instance;
    }

    /**
     * Drops any queued reminder and any deferred one, so neither the runnable nor the next resume
     * will show the dialog.
     */
    public void cancelYouthReminder() {
        handler.removeCallbacks(youthModeReminder);
        youthReminderPending = false;
    }

}
