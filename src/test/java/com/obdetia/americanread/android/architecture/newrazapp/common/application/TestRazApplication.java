package com.obdetia.americanread.android.architecture.newrazapp.common.application;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;

import app.config.AppConfig;
import app.config.UserPrefs;
import butterknife.internal.DebouncingOnClickListener;

import com.hyphenate.chat.EMClient;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.LoadingDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardPresenter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import lifecycle.ActivityLifecycleTracker;
import startup.AppInitializer;
import stubserver.StubServer;

/**
 * The Application under Robolectric. RazApplication.onCreate stops at its debugger and signature
 * checks here (they stay in force), so this starts the stand-in server with a fresh state and
 * then does what
 * RazApplication.onCreate does after those checks.
 */
public class TestRazApplication extends RazApplication {
    @Override
    public void onCreate() {
        StubServer.start().reset();
        EMClient.reset();
        reopenClickDebouncer();
        set(RazApplication.class, "instance", this);
        // a new process starts outside the guest trial, with the day skin's flag and no screens, no
        // loading dialog, no word-card record, no homework draft's class and no notices shown from before
        AppConfig.appInForeground = false;
        AppConfig.defaultOn = true;
        AppConfig.showLogoFade = true;
        AppConfig.needsProfileSetup = commonUtils.isEmpty(UserPrefs.getInstance().getUsrId());
        AppConfig.hwkClassId = null;
        AppConfig.hwkClassList = new ArrayList<>();
        ActivityManageUtils.getInstance().clear();
        set(LoadingDialog.class, "self", null);
        WordCardPresenter.studyRecord = null;
        set(MainUiActivity.class, "isSHOW", false);
        // no tap before this test: the fake clock starts again, so an earlier test's last tap
        // would make the first taps here look like double taps
        set(uiUtils.class, "lastClickTime", 0L);
        UserPrefs.getInstance().setSystemMsg(new Gson().toJson(new ArrayList()));
        try {
            Method initFont = RazApplication.class.getDeclaredMethod("initFont");
            initFont.setAccessible(true);
            initFont.invoke(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppInitializer app = new AppInitializer();
        app.init(getApplicationContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                set(RazApplication.class, "currentActivity", activity);
                if ((Boolean) get("youthReminderPending")) {
                    set(RazApplication.class, "youthReminderPending", false);
                    ((Handler) get("handler")).post((Runnable) get("youthModeReminder"));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                if (get("currentActivity") == activity) {
                    set(RazApplication.class, "currentActivity", null);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (get("currentActivity") == activity) {
                    set(RazApplication.class, "currentActivity", null);
                }
            }
        });
    }

    /**
     * A click at the end of the previous test leaves ButterKnife's debouncer shut, and the post
     * that opens it again went with that test's looper queue.
     */
    private static void reopenClickDebouncer() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of RazApplication's own, read from this application. */
    private Object get(String field) {
        try {
            Field f = RazApplication.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(this, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
