/*
 * Keeps one shared indeterminate progress dialog in the static self. getInstance builds a new one
 * when none exists or after dismissLoading cleared pd. Built with an Activity, it registers a
 * lifecycle callback that drops self once that Activity is destroyed. showLoading sets the text
 * and shows it, hideLoading hides it while keeping it for reuse, and dismissLoading dismisses it
 * and clears pd.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

public class LoadingDialog {
    /**
     * Shared across callers; cleared by the lifecycle callback, and replaced once pd is null.
     */
    private static LoadingDialog self;
    private ProgressDialog pd;
    private Context context;

    private LoadingDialog(Context context) {
        this.context = context;
        // Only an Activity context gets the cleanup callback; with any other context, self stays
        // until dismissLoading clears pd.
        if (context instanceof Activity) {
            final Application app = ((Activity) context).getApplication();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Application callbacks fire for every Activity, so events for other
                    // activities are ignored.
                    if (activity != LoadingDialog.this.context) return;
                    // Clears self only if no newer instance has replaced it.
                    if (self == LoadingDialog.this) self = null;
                    app.unregisterActivityLifecycleCallbacks(this);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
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
            });
        }
    }

    /**
     * Returns this so getInstance can build and store the instance in one expression.
     */
    private LoadingDialog createDialog() {
        pd = new ProgressDialog(context);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        return this;
    }

    public static LoadingDialog getInstance(Context context) {
        // A new instance is built only after dismissLoading cleared pd or the activity of the
        // first Context was destroyed. Until then, a call with another Context returns the dialog
        // bound to the first one.
        if (self == null || self.pd == null)
            self = new LoadingDialog(context).createDialog();
        return self;
    }

    /**
     * Needs pd, so after dismissLoading, get a fresh instance through getInstance first.
     */
    public void showLoading(String message) {
        LogUtils.e("Dialog_Loading  show  " + context.getClass().getSimpleName());
        pd.setMessage(message);
        try {
            // An exception from show is caught and printed.
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        LogUtils.e("Dialog_Loading  hide  " + context.getClass().getSimpleName());
        // Keeps pd, so the next getInstance returns this same instance.
        pd.hide();
    }

    public void dismissLoading() {
        LogUtils.e("Dialog_Loading  dismiss  " + context.getClass().getSimpleName());
        try {
            pd.dismiss();
            // Clearing pd makes the next getInstance build a new dialog.
            pd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
