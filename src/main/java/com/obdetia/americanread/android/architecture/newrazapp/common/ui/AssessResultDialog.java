/*
 * Shows a full-screen result dialog that the user cannot cancel, with a score, a level and one of
 * three pictures. The constructor reads the scaling factor and screen size from uiUtils
 * preferences and then builds the views, so each size below is a design-pixel value multiplied by
 * that factor. Callers fill in the values through setResult, and show then stretches the window to
 * cover the screen. The single button ends the activity that ActivityManageUtils reports and does
 * not call dismiss.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class AssessResultDialog extends Dialog{
    /**
     * Converts design pixels to screen pixels. For example, with scaling 0.5 the main panel
     * becomes 518 by 294 px (1036*0.5 and 588*0.5).
     */
    private float scaling;
    private int screenWidth;
    private int screenHeight;
    private Context context;

    LinearLayout mainLayout;
    TextView firstText;
    TextView secondText;
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    SimpleDraweeView pictureView;
    TextView scoreText;
    TextView fourthText;
    TextView levelText;
    LinearLayout levelLayout;
    LinearLayout levelLayout2;
    TextView sixthText;
    TextView seventhText;
    Button goButton;

    public AssessResultDialog(Context context){
        super(context, R.style.customDialog);
        this.context=context;

        // This is read before initViews, which sizes everything from it. Called in the other
        // order, scaling would still be 0 and every (int)(n*scaling) size would come out as 0.
        scaling = uiUtils.getPrefScal(context);
        screenWidth = uiUtils.getPrefWidth(context);
        screenHeight = uiUtils.getPrefHeight(context);

        initViews();
    }

    private void initViews(){
        // With a null parent, the root's own layout_ attributes are ignored, so the explicit sizes
        // set below define the dimensions.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_assess_testresult, null);
        setContentView(view);
        // The back key and outside touches cannot close the dialog, so the user leaves through the
        // button.
        setCancelable(false);

        firstText = view.findViewById(R.id.tvDialog1);
        secondText = view.findViewById(R.id.tvDialog2);
        scoreText = view.findViewById(R.id.tvDialog3);
        fourthText = view.findViewById(R.id.tvDialog4);
        levelText = view.findViewById(R.id.tvDialog5);
        sixthText = view.findViewById(R.id.tvDialog6);
        seventhText = view.findViewById(R.id.tvDialog7);
        mainLayout = view.findViewById(R.id.llyDialogMain);
        topLayout = view.findViewById(R.id.rlyDialog1);
        bottomLayout = view.findViewById(R.id.rlyDialog2);
        levelLayout = view.findViewById(R.id.llyDialogLevel);
        levelLayout2 = view.findViewById(R.id.llyDialogLeve2);
        goButton = view.findViewById(R.id.btDialogGo);
        pictureView = view.findViewById(R.id.fvDialogPic);

        uiUtils.setViewWidth(mainLayout, (int) (1036*scaling));
        uiUtils.setViewHeight(mainLayout, (int) (588*scaling));
        uiUtils.setViewHeight(topLayout, (int) (120*scaling));
        uiUtils.setViewHeight(bottomLayout, (int) (210*scaling));

        uiUtils.setViewLayoutMargin(levelLayout2, 0, (int) (30*scaling), 0, 0);
        uiUtils.setViewLayoutMargin(seventhText, 0, (int) (24*scaling), 0, 0);

        uiUtils.setViewWidth(goButton, (int) (290*scaling));
        uiUtils.setViewHeight(goButton, (int) (86*scaling));
        uiUtils.setViewLayoutMargin(goButton, 0, (int) (35*scaling), 0, 0);

        uiUtils.setViewWidth(pictureView, (int) (552 * scaling));
        uiUtils.setViewHeight(pictureView, (int) (406 * scaling));
        // Negative margins let the picture extend past the panel's edges instead of being clipped
        // inside it.
        uiUtils.setViewLayoutMargin(pictureView, (int) (-270 * scaling), 0, 0, (int) (-54 * scaling));

        // Text sizes are raw pixels (COMPLEX_UNIT_PX), so they follow the same scaling as the
        // layout rather than the system font scale. The main lines use 36 design px and the two
        // note lines use 32.
        firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scaling));
        secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scaling));
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scaling));
        fourthText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scaling));
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scaling));
        sixthText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scaling));
        seventhText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scaling));

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes the activity returned by ActivityManageUtils rather than closing
                // the dialog directly.
                ActivityManageUtils.getInstance().look().finish();
            }
        });
    }

    /**
     * The level is prefixed with "Level ", so "3" shows as "Level 3". The type picks the picture:
     * 1, 2 and 3 each have their own drawable, and any other value falls back to the type-2
     * picture.
     */
    public void setResult(String scoreStr,String levelStr,int type){
        scoreText.setText(scoreStr);
        levelText.setText("Level "+levelStr);
        if(type==1){
            pictureView.setBackgroundResource(R.drawable.assess_result_dialog_pic1);
        }else if(type==2){
            pictureView.setBackgroundResource(R.drawable.assess_result_dialog_pic2);
        }else if(type==3){
            pictureView.setBackgroundResource(R.drawable.assess_result_dialog_pic3);
        }else {
            pictureView.setBackgroundResource(R.drawable.assess_result_dialog_pic2);
        }
    }
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params=window.getAttributes() ;

        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }
}
