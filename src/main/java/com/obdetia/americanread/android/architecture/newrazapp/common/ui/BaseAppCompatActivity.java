/*
 * Base activity that pushes itself onto the ActivityManageUtils singleton on create and removes
 * itself on destroy. Every lifecycle callback is logged under the tag ACTIVITY with the concrete
 * subclass's simple name.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

public class BaseAppCompatActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with remove in onDestroy, so each instance is registered only between those two
        // callbacks.
        ActivityManageUtils.getInstance().push(this);
        LogUtils.e("ACTIVITY",getActivityName()+"    onCreate()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManageUtils.getInstance().remove(this);
        LogUtils.e("ACTIVITY",getActivityName()+"    onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("ACTIVITY",getActivityName()+"    onPause()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.e("ACTIVITY",getActivityName()+"    onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("ACTIVITY",getActivityName()+"    onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("ACTIVITY",getActivityName()+"    onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.e("ACTIVITY",getActivityName()+"    onStop()");
    }

    private String getActivityName() {
        // getClass() gives the runtime subclass, so the logs show the subclass's own name rather
        // than BaseAppCompatActivity.
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A pass-through that subclasses can override; it adds no behavior of its own.
        return super.dispatchTouchEvent(ev);
    }
}
