/*
 * Entry screen for personal courses that shows three course icons: read, phonic and conversation.
 * Tapping one plays a 700 ms animation that moves and enlarges that icon while shrinking the other
 * two, then opens courseActivity with a courseType extra. The isEntering flag is shared by the
 * animation listeners and onResume, so each visit to this screen launches at most once. An
 * explanation overlay holds a three-page image ViewPager with page buttons. When the window gains
 * focus and the AppConfig mission values match, a guide dialog is shown whose handler feeds a tap
 * back into onClick.
 */
package com.obdetia.americanread.android.architecture.newrazapp.course.personalcourse;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Introduction;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人课程入口页
 */
public class courseMainActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout titleLayout;//title
    private SimpleDraweeView closeView;
    private SimpleDraweeView explainView;

    private TextView nameText;//title
    private SimpleDraweeView readIcon;
    private SimpleDraweeView phonicIcon;
    private SimpleDraweeView conversationIcon;
    private RelativeLayout explainLayout;

    private SimpleDraweeView explainCloseView;
    private RelativeLayout pageLayout;

    //viewpager
    private ViewPager viewPager;
    private LinearLayout buttonLayout;
    private Button pageButton1;
    private Button pageButton2;
    private Button pageButton3;

    private ArrayList<View> pageViews;//viewpager中页面的集合
    private int[] imageIds;//viewpager中图片的集合
    PagerAdapter pagerAdapter;//viewpager中的适配器


    /**
     * Multiplier applied to every fixed pixel size in initViews, read from uiUtils in onCreate;
     * with scaling 0.5, readIcon becomes 172 by 248 px.
     */
    private float scaling;
    private int screenWidth;
    private int screenHeight;

    /**
     * Set true by whichever animation end listener fires first and cleared in onResume, so a
     * second listener firing before this screen returns starts nothing.
     */
    private boolean isEntering = false;//防止动画未完，点击对个按钮，连续进入子界面
    /**
     * Holds only the most recently built set; onResume uses it to stop whatever animation last led
     * away from this screen.
     */
    private AnimatorSet animatorSet;
    private ObjectAnimator moveAnimator;
    private ObjectAnimator scaleUpXAnimator;
    private ObjectAnimator scaleUpYAnimator;
    private ObjectAnimator firstScaleDownXAnimator;
    private ObjectAnimator firstScaleDownYAnimator;
    private ObjectAnimator secondScaleDownXAnimator;
    private ObjectAnimator secondScaleDownYAnimator;


    /**
     * 控件初始化
     */
    private void initViews() {
        /**
         * 绑定控件
         */
        titleLayout = (RelativeLayout)findViewById(R.id.relay_title);
        closeView = (SimpleDraweeView) findViewById(R.id.faceView_close);
        explainView = (SimpleDraweeView) findViewById(R.id.faceView_explain);
        nameText= (TextView) findViewById(R.id.tv_name);
        readIcon = (SimpleDraweeView)findViewById(R.id.faceView_readIcon);
        phonicIcon = (SimpleDraweeView)findViewById(R.id.faceView_phonicIcon);
        conversationIcon = (SimpleDraweeView)findViewById(R.id.faceView_conversationIcon);
        explainLayout = (RelativeLayout)findViewById(R.id.relay_explain);

        explainCloseView = (SimpleDraweeView) findViewById(R.id.faceView_right);
        pageLayout = (RelativeLayout) findViewById(R.id.relay_page);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        buttonLayout = (LinearLayout) findViewById(R.id.lilay_bt);
        pageButton1 = (Button) findViewById(R.id.bt_page1);
        pageButton2 = (Button) findViewById(R.id.bt_page2);
        pageButton3 = (Button) findViewById(R.id.bt_page3);


        /**
         * 布局适配
         */
        uiUtils.setViewHeight(titleLayout,(int) (scaling*102));

        // Each size below is a fixed design value in pixels multiplied by scaling and truncated to
        // int, so the layout scales with the screen.
        uiUtils.setViewWidth(closeView,(int) (scaling*150));
        uiUtils.setViewHeight(closeView,(int) (scaling*95));

        uiUtils.setViewWidth(explainView,(int) (scaling*176));
        uiUtils.setViewHeight(explainView,(int) (scaling*81));
        uiUtils.setViewLayoutMargin(explainView,0,0,(int) (scaling*20),0);
        // Size is in raw pixels, not sp; with scaling 1.0 the cast gives 61 px, because the
        // fraction is dropped before the call.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (scaling*61.199999999999996));


        uiUtils.setViewWidth(readIcon,(int) (scaling*344));
        uiUtils.setViewHeight(readIcon,(int) (scaling*496));
        // Margins are passed as left, top, right, bottom; the read icon keeps a left and a bottom
        // margin only.
        uiUtils.setViewLayoutMargin(readIcon,(int) (scaling*298),0,0,(int) (scaling*30));


        uiUtils.setViewWidth(phonicIcon,(int) (scaling*386));
        uiUtils.setViewHeight(phonicIcon,(int) (scaling*562));
        uiUtils.setViewLayoutMargin(phonicIcon,(int) (scaling*954),(int) (scaling*23),0,0);


        uiUtils.setViewWidth(conversationIcon,(int) (scaling*392));
        uiUtils.setViewHeight(conversationIcon,(int) (scaling*306));
        uiUtils.setViewLayoutMargin(conversationIcon,(int) (scaling*1194),0,0,(int) (scaling*26));


        uiUtils.setViewHeight(explainCloseView,(int) (scaling*98));
        uiUtils.setViewWidth(explainCloseView,(int) (scaling*98));
        uiUtils.setViewLayoutMargin(explainCloseView,0,(int) (scaling*2),(int) (scaling*20),0);

        uiUtils.setViewWidth(pageLayout,(int) (scaling*1535));
        uiUtils.setViewHeight(pageLayout,(int) (scaling*876));

        uiUtils.setViewHeight(buttonLayout,(int) (scaling*115));


        /**
         * 设置点击响应
         */
        closeView.setOnClickListener(this);
        explainLayout.setOnClickListener(this);
        explainView.setOnClickListener(this);


        readIcon.setOnClickListener(this);
        phonicIcon.setOnClickListener(this);
        conversationIcon.setOnClickListener(this);


        explainCloseView.setOnClickListener(this);

        // The three page buttons map to pager indexes 0, 1 and 2 in onClick.
        pageButton1.setOnClickListener(this);
        pageButton2.setOnClickListener(this);
        pageButton3.setOnClickListener(this);

    }

    /**
     * viewpager的界面初始化
     */
    public void initViewPager() {
        /**
         * 准备资源
         */
        pageViews = new ArrayList<View>();
        // The number of entries here sets the page count that getCount reports, and its order
        // matches the three page buttons.
        imageIds = new int[]{R.drawable.coursec_info1, R.drawable.coursec_info2,R.drawable.coursec_info3};//添加图片ID到集合
        //用循环，将数据添加到界面list里面
        for (int i = 0; i < imageIds.length; i++) {
            //设置ImageView参数
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//创建布局管理器的布局参数，长宽都为填充屏幕
            //创建一个ImageView
            SimpleDraweeView mImage = new SimpleDraweeView(this);
            mImage.setLayoutParams(mParams);//设置ImageView的布局
            mImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+imageIds[i]));//imageView添加图片
            pageViews.add(mImage);//添加进集合
        }

        /**
         * 设置适配器
         */
        pagerAdapter= new PagerAdapter() {
            // Each page key is the view itself, as returned by instantiateItem, so plain identity
            // is enough to match them.
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            // Views are built once and kept in pageViews, so destroying a page only detaches it
            // and instantiating it again reattaches the same instance.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }

            // Positions passed in run from 0 to getCount minus 1 and index straight into
            // pageViews.
            @Override
            public Object instantiateItem(View container, final int position) {
                if(position==pageViews.size()){
                    LogUtils.e("PAGER~~~~~~~~~~~~LASTPAGE");
                }


                ((ViewPager) container).addView(pageViews.get(position));
                return pageViews.get(position);
            }
        };
        /**
         * 设置适配器
         */
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 其他所有界面控件的响应，都集中在这里
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with each bound field; a view that matches none
        // of them does nothing.
        if(v==closeView){
            finish();
        }
        else if(v==explainView){
            explainLayout.setVisibility(View.VISIBLE);
        }
        else if(v==readIcon){

            // The other two icons stop taking taps so a second icon cannot start a competing
            // animation and launch; they are made clickable again only when the launch happens.
            phonicIcon.setClickable(false);
            conversationIcon.setClickable(false);
            // Moves from the current translation to 100*scaling px to the right, for example 50 px
            // when scaling is 0.5, while the tapped icon grows to 1.1 and the other two shrink to
            // 0.9.
            moveAnimator = ObjectAnimator.ofFloat(readIcon, "translationX", readIcon.getTranslationX(),(int) (100*scaling));//向右移动100
            scaleUpXAnimator = ObjectAnimator.ofFloat(readIcon, "scaleX", 1, 1.1f);
            scaleUpYAnimator = ObjectAnimator.ofFloat(readIcon, "scaleY", 1, 1.1f);
            firstScaleDownXAnimator = ObjectAnimator.ofFloat(phonicIcon, "scaleX", 1, 0.9f);
            firstScaleDownYAnimator = ObjectAnimator.ofFloat(phonicIcon, "scaleY", 1, 0.9f);
            secondScaleDownXAnimator = ObjectAnimator.ofFloat(conversationIcon, "scaleX", 1, 0.9f);
            secondScaleDownYAnimator = ObjectAnimator.ofFloat(conversationIcon, "scaleY", 1, 0.9f);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(moveAnimator,scaleUpXAnimator,scaleUpYAnimator,firstScaleDownXAnimator,firstScaleDownYAnimator,secondScaleDownXAnimator,secondScaleDownYAnimator);
            // All seven animators share this 700 ms duration, and the launch waits until the whole
            // set ends.
            animatorSet.setDuration(700);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.e("onAnimationEnd");
                    super.onAnimationEnd(animation);
                    // The tapped icon itself stays clickable, so tapping it twice builds two sets
                    // with two listeners; this check lets only the first one to end start
                    // courseActivity.
                    if(!isEntering){
                        isEntering = true;
                        phonicIcon.setClickable(true);
                        conversationIcon.setClickable(true);
                        Intent intent = new Intent(courseMainActivity.this,courseActivity.class);
                        LogUtils.e("courseType  "+"PHG_READ");
                        Bundle mBundle = new Bundle();
                        // The string after courseType tells courseActivity which course to open:
                        // PHG_READ here, PHG_PHONIC and PHG_CONVERSATION in the other two
                        // branches.
                        mBundle.putString("courseType","PHG_READ");
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }

                }
            });
            animatorSet.start();
        }
        else if(v==phonicIcon){
            conversationIcon.setClickable(false);
            readIcon.setClickable(false);
            // The phonic icon moves down by 70*scaling px instead of sideways, and it is the icon
            // the guide dialog taps through guideHandler.
            moveAnimator = ObjectAnimator.ofFloat(phonicIcon, "translationY", phonicIcon.getTranslationX(),(int) (70*scaling));
            scaleUpXAnimator = ObjectAnimator.ofFloat(phonicIcon, "scaleX", 1, 1.1f);
            scaleUpYAnimator = ObjectAnimator.ofFloat(phonicIcon, "scaleY", 1, 1.1f);
            firstScaleDownXAnimator = ObjectAnimator.ofFloat(conversationIcon, "scaleX", 1, 0.9f);
            firstScaleDownYAnimator = ObjectAnimator.ofFloat(conversationIcon, "scaleY", 1, 0.9f);
            secondScaleDownXAnimator = ObjectAnimator.ofFloat(readIcon, "scaleX", 1, 0.9f);
            secondScaleDownYAnimator = ObjectAnimator.ofFloat(readIcon, "scaleY", 1, 0.9f);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(moveAnimator,scaleUpXAnimator,scaleUpYAnimator,firstScaleDownXAnimator,firstScaleDownYAnimator,secondScaleDownXAnimator,secondScaleDownYAnimator);
            animatorSet.setDuration(700);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.e("onAnimationEnd");
                    super.onAnimationEnd(animation);
                    if(!isEntering){
                        isEntering = true;
                        conversationIcon.setClickable(true);
                        readIcon.setClickable(true);
                        Intent intent = new Intent(courseMainActivity.this,courseActivity.class);
                        LogUtils.e("courseType  "+"PHG_PHONIC");
                        Bundle mBundle = new Bundle();
                        mBundle.putString("courseType","PHG_PHONIC");
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }

                }
            });
            animatorSet.start();
        }
        else if(v==conversationIcon){
            phonicIcon.setClickable(false);
            readIcon.setClickable(false);
            // The negative target moves the conversation icon left by 100*scaling px, mirroring
            // the read icon's move to the right.
            moveAnimator = ObjectAnimator.ofFloat(conversationIcon, "translationX", conversationIcon.getTranslationX(),-(int) (100*scaling));
            scaleUpXAnimator = ObjectAnimator.ofFloat(conversationIcon, "scaleX", 1, 1.1f);
            scaleUpYAnimator = ObjectAnimator.ofFloat(conversationIcon, "scaleY", 1, 1.1f);
            firstScaleDownXAnimator = ObjectAnimator.ofFloat(readIcon, "scaleX", 1, 0.9f);
            firstScaleDownYAnimator = ObjectAnimator.ofFloat(readIcon, "scaleY", 1, 0.9f);
            secondScaleDownXAnimator = ObjectAnimator.ofFloat(phonicIcon, "scaleX", 1, 0.9f);
            secondScaleDownYAnimator = ObjectAnimator.ofFloat(phonicIcon, "scaleY", 1, 0.9f);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(moveAnimator,scaleUpXAnimator,scaleUpYAnimator,firstScaleDownXAnimator,firstScaleDownYAnimator,secondScaleDownXAnimator,secondScaleDownYAnimator);
            animatorSet.setDuration(700);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.e("onAnimationEnd");
                    super.onAnimationEnd(animation);
                    if(!isEntering){
                        isEntering = true;
                        phonicIcon.setClickable(true);
                        readIcon.setClickable(true);
                        Intent intent = new Intent(courseMainActivity.this,courseActivity.class);
                        LogUtils.e("courseType  "+"PHG_CONVERSATION");
                        Bundle mBundle = new Bundle();
                        mBundle.putString("courseType","PHG_CONVERSATION");
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }

                }
            });
            animatorSet.start();
        }
        else if(v==explainLayout){
            /**
             * 拦截点击，不让穿透最底层控件
             */
            LogUtils.e("relay_explain 拦截");
        }
        else if(v==explainCloseView){
            // Hiding the overlay uncovers the icons again, which it blocked while visible.
            explainLayout.setVisibility(View.GONE);
        }
        else if(v==pageButton1){
            // Jumps straight to the first image; the buttons do not read the current page, so
            // tapping the page already shown just sets it again.
            viewPager.setCurrentItem(0);
            pagerAdapter.notifyDataSetChanged();
        }
        else if(v==pageButton2){
            viewPager.setCurrentItem(1);
            pagerAdapter.notifyDataSetChanged();
        }
        else if(v==pageButton3){
            viewPager.setCurrentItem(2);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_c_mainui);
        // Must be read before initViews, because every size there is multiplied by it and a
        // scaling of 0 would give all those views zero size.
        scaling = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);

        initViews();
        // Runs after initViews because it sets its adapter on the viewPager that initViews binds.
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when a launch has happened: cancel makes the set call onAnimationEnd on its
        // listener while isEntering is still true, so the listener skips a second launch; the flag
        // is cleared only after that.
        if(animatorSet!=null&&isEntering){
            animatorSet.start();
            animatorSet.cancel();
        }
        isEntering = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed when this screen stops, so a guide dialog left open or only hidden by
        // guideHandler is closed before the user leaves.
        if(introductionDialog!=null){
            introductionDialog.dismiss();
            introductionDialog.cancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // The guide only appears when these two global counters hold these exact values.
            // Setting missionStep to 2 afterwards keeps it from showing again on a later focus
            // change.
            if(AppConfig.missionType==4&&AppConfig.missionStep==1){
                // The guide has one step that points at phonicIcon with its own drawable and the
                // prompt text, and it reports back through guideHandler.
                introductionDialog = new Dialog_Introduction(this);
                List<GuideStep> guideSteps = new ArrayList<GuideStep>();
                GuideStep step = new GuideStep();
                step.setTransView(phonicIcon);
                step.setTransRscId(R.drawable.coursec_main_phonic);
                step.setTransClckText("点这里");
                guideSteps.add(step);
                // The first argument is passed as null; the step list and the handler are the
                // parts this screen supplies.
                introductionDialog.setGuideSteps(null,guideSteps,guideHandler);
                introductionDialog.show();
                AppConfig.missionStep=2;
            }
        }
    }

    /**
     * 以下为新手引导功能
     */
    private Dialog_Introduction introductionDialog;
    /**
     * 用于新手引导Dialog获取事件反馈处理
     */
    private Handler guideHandler = new Handler(){
        // Runs on the thread that created the handler, which is the UI thread for this activity
        // field, so calling onClick from here is allowed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message from the guide dialog acts like a tap on the phonic icon. It runs the same
            // animation and entry path, then hides the dialog. That tap is only made while
            // missionType is 4 or 2.
            if(AppConfig.missionType==4||AppConfig.missionType==2){
                LogUtils.e("guideHandler");
                onClick(phonicIcon);
                // hide keeps the dialog object alive; onStop dismisses it for good once
                // courseActivity covers this screen.
                introductionDialog.hide();
            }
        }
    };
}
