/*
 * Lays out a points-description panel and forwards clicks on it as numbered messages to a Handler
 * supplied by its owner. The constructors inflate the layout, look up the views and register a
 * click listener on the close image. No sizes are applied until the owner calls applyScale, which
 * also stores the handler. Every width, height, margin and text size there is a design value
 * multiplied by the given factor and truncated to whole pixels. onClick maps a clicked view's id
 * to a message code from 102 to 107 and sends it, so applyScale must have run before any click.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.rank;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

/**
 * Describe:积分说明Layout
 */

public class JifenDescRelativeLayout extends RelativeLayout implements View.OnClickListener {

    RelativeLayout topLayout;
    private LinearLayout everyDayHotLayout;
    private SimpleDraweeView faceView1;
    private SimpleDraweeView faceView2;
    private SimpleDraweeView faceView3;
    private SimpleDraweeView faceView4;
    private SimpleDraweeView faceView5;

    private SimpleDraweeView iconImage1;
    private SimpleDraweeView iconImage2;
    private SimpleDraweeView iconImage3;
    private SimpleDraweeView iconImage4;
    private SimpleDraweeView iconImage5;

    private TextView titleText1;
    private TextView titleText2;
    private TextView titleText3;
    private TextView titleText4;
    private TextView titleText5;

    private TextView scoreText1;
    private TextView scoreText2;
    private TextView scoreText3;
    private TextView scoreText4;
    private TextView scoreText5;

    private TextView yesterdayText1;
    private TextView yesterdayText2;
    private TextView prizeText1;
    private TextView prizeText2;

    private SimpleDraweeView gameImage;
    private ImageView shopImage;

    private RelativeLayout gameLayout1;
    private RelativeLayout gameLayout2;

    private ImageView closeImage;

    /**
     * Kept so that every constructor path has the context stored before initViews runs.
     */
    private Context context;
    float scale;
    /**
     * Set only by applyScale; onClick calls obtainMessage on it, so a click before applyScale
     * throws a NullPointerException.
     */
    private Handler handler;

    public JifenDescRelativeLayout(Context context) {
        super(context);
        this.context=context;
        initViews();
    }


    public JifenDescRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    public JifenDescRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews();
    }


/**
 * Inflation must come first so that each findViewById finds a child; this method gives no view any
 * size, leaving the layout's own values until applyScale.
 */
private void initViews() {
    inflate(getContext(), R.layout.layout_jifen_desc, this);
    closeImage=(ImageView)findViewById(R.id.iv_close);
    topLayout=(RelativeLayout)findViewById(R.id.rl_top);
    everyDayHotLayout=(LinearLayout)findViewById(R.id.ll_everyDayHot);

    faceView1=(SimpleDraweeView) findViewById(R.id.faceView_state1);
    faceView2=(SimpleDraweeView)findViewById(R.id.faceView_state2);
    faceView3=(SimpleDraweeView)findViewById(R.id.faceView_state3);
    faceView4=(SimpleDraweeView)findViewById(R.id.faceView_state4);
    faceView5=(SimpleDraweeView)findViewById(R.id.faceView_state5);

    gameImage=(SimpleDraweeView)findViewById(R.id.sdv_game);
    shopImage=(ImageView)findViewById(R.id.sdv_shangcheng);

    titleText1=(TextView)findViewById(R.id.tv1);
    titleText2=(TextView)findViewById(R.id.tv2);
    titleText3=(TextView)findViewById(R.id.tv3);
    titleText4=(TextView)findViewById(R.id.tv4);
    titleText5=(TextView)findViewById(R.id.tv5);

    iconImage1=(SimpleDraweeView)findViewById(R.id.sdv1);
    iconImage2=(SimpleDraweeView)findViewById(R.id.sdv2);
    iconImage3=(SimpleDraweeView)findViewById(R.id.sdv3);
    iconImage4=(SimpleDraweeView)findViewById(R.id.sdv4);
    iconImage5=(SimpleDraweeView)findViewById(R.id.sdv5);

    scoreText1=(TextView)findViewById(R.id.tv_v1);
    scoreText2=(TextView)findViewById(R.id.tv_v2);
    scoreText3=(TextView)findViewById(R.id.tv_v3);
    scoreText4=(TextView)findViewById(R.id.tv_v4);
    scoreText5=(TextView)findViewById(R.id.tv_v5);

    gameLayout1=(RelativeLayout)findViewById(R.id.rl_game);
    gameLayout2=(RelativeLayout)findViewById(R.id.rl_game2);

    yesterdayText1=(TextView)findViewById(R.id.tv_yt1);
    yesterdayText2=(TextView)findViewById(R.id.tv_yt2);
    prizeText1=(TextView)findViewById(R.id.tv_jj1);
    prizeText2=(TextView)findViewById(R.id.tv_jj2);

    // Of the views looked up here, only closeImage gets this class as its click listener.
    closeImage.setOnClickListener(this);
}

    /**
     * Stores the handler and factor, then resizes each view. With a scaling of 0.8, the
     * everyDayHot block becomes 1160 by 720, each face view 104 square, and each text 24 pixels.
     */
    public void applyScale(float scaling,Handler myHandler){
        handler=myHandler;
        scale=scaling;
        uiUtils.setViewWidth(everyDayHotLayout,(int)(1450*scaling));
        uiUtils.setViewHeight(everyDayHotLayout,(int)(900*scaling));

        // The five face views get the same square size, so they line up in one row of equal cells.
        uiUtils.setViewWidth(faceView1,(int)(130*scaling));
        uiUtils.setViewHeight(faceView1,(int)(130*scaling));
        uiUtils.setViewWidth(faceView2,(int)(130*scaling));
        uiUtils.setViewHeight(faceView2,(int)(130*scaling));
        uiUtils.setViewWidth(faceView3,(int)(130*scaling));
        uiUtils.setViewHeight(faceView3,(int)(130*scaling));
        uiUtils.setViewWidth(faceView4,(int)(130*scaling));
        uiUtils.setViewHeight(faceView4,(int)(130*scaling));
        uiUtils.setViewWidth(faceView5,(int)(130*scaling));
        uiUtils.setViewHeight(faceView5,(int)(130*scaling));

        // COMPLEX_UNIT_PX makes the size raw pixels, so only the scaling factor changes it; 30 at
        // 0.75 is 22.5 and the cast truncates it to 22.
        titleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        titleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        titleText3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        titleText4.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        titleText5.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        scoreText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        scoreText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        scoreText3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        scoreText4.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        scoreText5.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));

        uiUtils.setViewLayoutMargin(titleText1,(int)(0*scaling),(int)(5*scaling),0,(int)(5*scaling));
        uiUtils.setViewLayoutMargin(titleText2,(int)(0*scaling),(int)(5*scaling),0,(int)(5*scaling));
        uiUtils.setViewLayoutMargin(titleText3,(int)(0*scaling),(int)(5*scaling),0,(int)(5*scaling));
        uiUtils.setViewLayoutMargin(titleText4,(int)(0*scaling),(int)(5*scaling),0,(int)(5*scaling));
        uiUtils.setViewLayoutMargin(titleText5,(int)(0*scaling),(int)(5*scaling),0,(int)(5*scaling));

        // The icons are a fixed 45 design units square at every scaling, matching the 30-unit text
        // beside them.
        uiUtils.setViewWidth(iconImage1,(int)(45*scaling));
        uiUtils.setViewHeight(iconImage1,(int)(45*scaling));
        uiUtils.setViewWidth(iconImage2,(int)(45*scaling));
        uiUtils.setViewHeight(iconImage2,(int)(45*scaling));
        uiUtils.setViewWidth(iconImage3,(int)(45*scaling));
        uiUtils.setViewHeight(iconImage3,(int)(45*scaling));
        uiUtils.setViewWidth(iconImage4,(int)(45*scaling));
        uiUtils.setViewHeight(iconImage4,(int)(45*scaling));
        uiUtils.setViewWidth(iconImage5,(int)(45*scaling));
        uiUtils.setViewHeight(iconImage5,(int)(45*scaling));

        // Both game rows get a height of 130 design units, the same as gameImage's height set
        // below.
        uiUtils.setViewHeight(gameLayout1,(int)(130*scaling));
        uiUtils.setViewLayoutMargin(yesterdayText1,(int)(0*scaling),(int)(5*scaling),0,(int)(5*scaling));
        uiUtils.setViewLayoutMargin(yesterdayText2,(int)(0*scaling),(int)(5*scaling),0,(int)(5*scaling));
        yesterdayText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        yesterdayText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        prizeText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));
        prizeText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scaling));

        uiUtils.setViewHeight(gameLayout2,(int)(130*scaling));

        // The two images share a width of 178 but have different heights, 130 and 76, so they are
        // not square.
        uiUtils.setViewWidth(gameImage,(int)(178*scaling));
        uiUtils.setViewHeight(gameImage,(int)(130*scaling));
        uiUtils.setViewWidth(shopImage,(int)(178*scaling));
        uiUtils.setViewHeight(shopImage,(int)(76*scaling));

        // Title bar height and close-button size follow the same scaling as the rest; the close
        // image sits 15 scaled units in on one side.
        uiUtils.setViewHeight(topLayout,(int)(100*scaling));
        uiUtils.setViewWidth(closeImage,(int)(83*scaling));
        uiUtils.setViewHeight(closeImage,(int)(83*scaling));
        uiUtils.setViewLayoutMargin(closeImage,0,0,(int)(15*scaling),0);
    }

    @Override
    public void onClick(View v) {
        // forward the click to the owner's handler as a message code
        Message msg=handler.obtainMessage();
        switch (v.getId()){

            // Code 102 tells the owner to close the panel; this view does not hide itself, so
            // hiding depends on the handler.
            case R.id.iv_close:
                msg.what=102;
                handler.sendMessage(msg);
                break;

            // Face views one to five map in order to codes 103 to 107, one above the previous;
            // adding a face view means picking the next unused code.
            case R.id.faceView_state1:
                msg.what=103;
                handler.sendMessage(msg);
                break;

            case R.id.faceView_state2:
                msg.what=104;
                handler.sendMessage(msg);
                break;

            case R.id.faceView_state3:
                msg.what=105;
                handler.sendMessage(msg);
                break;

            case R.id.faceView_state4:
                msg.what=106;
                handler.sendMessage(msg);
                break;

            case R.id.faceView_state5:
                msg.what=107;
                handler.sendMessage(msg);
                break;

            // Any other clicked id sends nothing.
            default:
                break;
        }

    }
}
