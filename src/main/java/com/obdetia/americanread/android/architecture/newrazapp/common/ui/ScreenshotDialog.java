/*
 * Side panel that shows a screenshot thumbnail and three shortcuts: a question page, a feedback
 * form that receives the screenshot path as the "shotUrl" extra, and the service screen. It keeps
 * only the application context, so each start adds FLAG_ACTIVITY_NEW_TASK, which Android requires
 * for starting an activity from outside an activity. create builds a fresh dialog each time and
 * stores it in the static instance field, replacing any earlier one. setScreenshotPath aligns the
 * window to the right edge and loads the picture.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ServiceQuestionActitivy;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.service.FeedbackAddActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.service.ServiceMainActivity;

public class ScreenshotDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Set only by create, which replaces it on every call.
     */
    private static ScreenshotDialog instance;

    /**
     * Application context rather than the passed one, used for all starts in onClick.
     */
    private Context appContext;
    private float scale;
    private String shotUrl;
    private LinearLayout mainLayout;
    private SimpleDraweeView screenshotView;
    private SimpleDraweeView normalQuestionView;
    private SimpleDraweeView submitQuestionView;
    private SimpleDraweeView serviceView;

    public ScreenshotDialog(Context context) {
        super(context, R.style.customSSDialog);
        this.appContext = context.getApplicationContext();
        scale = uiUtils.getScaling(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_screenshot, null);
        mainLayout = view.findViewById(R.id.llySSMain);
        screenshotView = view.findViewById(R.id.fvSSPic);
        normalQuestionView = view.findViewById(R.id.fvSSNorQus);
        submitQuestionView = view.findViewById(R.id.fvSSSubmitQus);
        serviceView = view.findViewById(R.id.fvSSService);

        setCancelable(true);
        setContentView(view);
        // Sizes are applied after setContentView, in scaled design units; at scale 0.5 the panel
        // is 280 by 251 px.
        uiUtils.setViewWidth(mainLayout, (int) (560 * scale));
        uiUtils.setViewHeight(mainLayout, (int) (502 * scale));
        uiUtils.setViewWidth(screenshotView, (int) (264 * scale));
        uiUtils.setViewHeight(screenshotView, (int) (150 * scale));
        uiUtils.setViewLayoutMargin(screenshotView, 0, (int) (30 * scale), 0, 0);
        uiUtils.setViewWidth(normalQuestionView, (int) (244 * scale));
        uiUtils.setViewHeight(normalQuestionView, (int) (80 * scale));
        uiUtils.setViewLayoutMargin(normalQuestionView, 0, (int) (10 * scale), 0, 0);
        uiUtils.setViewWidth(submitQuestionView, (int) (244 * scale));
        uiUtils.setViewHeight(submitQuestionView, (int) (80 * scale));
        uiUtils.setViewLayoutMargin(submitQuestionView, 0, (int) (26 * scale), 0, 0);
        uiUtils.setViewWidth(serviceView, (int) (244 * scale));
        uiUtils.setViewHeight(serviceView, (int) (80 * scale));
        uiUtils.setViewLayoutMargin(serviceView, 0, (int) (26 * scale), 0, 0);

        normalQuestionView.setOnClickListener(this);
        submitQuestionView.setOnClickListener(this);
        serviceView.setOnClickListener(this);


    }

    /**
     * Stores the path for the feedback shortcut, then places the window and shows the picture.
     */
    public void setScreenshotPath(String screenshotPath) {
        this.shotUrl = screenshotPath;
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置靠右对齐
        window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Writes the window attributes read above back unchanged.
        window.setAttributes(wl);
        // An empty or null path leaves the thumbnail unset, while shotUrl still holds that value
        // and is passed on as is.
        if (!commonUtils.isEmpty(screenshotPath)) {
            screenshotView.setImageURI(Uri.parse("file://" + screenshotPath));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Only the three shortcut views are handled; the dialog stays open after a start, since
     * nothing here dismisses it.
     */
    @Override
    public void onClick(View v) {
        if (v == this.normalQuestionView) {
            Intent questionIntent = new Intent(appContext, h5ServiceQuestionActitivy.class);
            questionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(questionIntent);
        } else if (v == this.submitQuestionView) {
            Intent questionIntent = new Intent(appContext, FeedbackAddActivity.class);
            questionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The feedback screen receives the stored screenshot path, null if setScreenshotPath
            // was never called.
            questionIntent.putExtra("shotUrl", this.shotUrl);
            appContext.startActivity(questionIntent);
        } else if (v == this.serviceView) {
            Intent questionIntent = new Intent(appContext, ServiceMainActivity.class);
            questionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(questionIntent);
        }
    }

    /**
     * Builds a new dialog on every call and keeps it in the static field.
     */
    public static ScreenshotDialog create(Context context) {
        instance = new ScreenshotDialog(context);
        return instance;
    }
}
