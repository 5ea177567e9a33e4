/*
 * Base activity that registers itself with ActivityManageUtils on create and finishes a duplicate
 * launcher start. It subscribes to the default EventBus only between onStart and onStop and
 * reports resume to AnalyticsManager. back(View) closes the screen, with a signature suited to a
 * layout onClick. hideKeyboard depends on the InputMethodManager fetched at the end of onCreate.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.easeui.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LoginResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import analytics.AnalyticsManager;

@SuppressLint({ "NewApi", "Registered" })
public class EaseBaseActivity extends FragmentActivity {
    protected InputMethodManager inputMethodManager;
    private long lastBackTime =0 ;
    protected void hideKeyboard() {

        // Nothing is hidden when the window's soft input mode is already state-hidden, or when no
        // view has focus to supply a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        ActivityManageUtils.getInstance().push(this);
        // When a launcher MAIN intent opens this activity on top of an existing task, the new copy
        // finishes at once instead of stacking. push has already run, and inputMethodManager stays
        // null on this path.
        if (!isTaskRoot()) {
            Intent intents = getIntent();
            String action = intents.getAction();
            if (intents.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }



    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop. EventBus requires the subscriber to
        // have an @Subscribe method, which onMessage supplies.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessage(LoginResult result){
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void back(View view){
        finish();
    }
}
