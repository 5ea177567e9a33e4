/*
 * Shows a library home screen of shelves whose icons open reading, music, video and audio player
 * activities. onCreate inflates the layout, binds and scales the views through initViews, then
 * works out the video flag from stored user preferences. onResume uses that flag and
 * AppConfig.needsProfileSetup to show or hide the third shelf and the video button. When the
 * window gains focus during missions 1 to 3 at step 1, a one-step guide dialog points at the RAZ
 * icon, and its handler later replays a tap on it. onStop closes any guide dialog still held.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Introduction;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.library.moerduo.moerduoPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.music.musicPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.razMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.vedio.vedioPlayActivity;

import app.config.AppConfig;
import app.config.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves every tappable view; onClick tells them apart by object identity, not
 * by view id.
 */
public class libraryMainUiActivity extends BaseActivity implements View.OnClickListener{

    private SimpleDraweeView vedioButton;
    /**
     * Starts as true and is recomputed by initRoleFlags during onCreate; onResume reads it.
     */
    private boolean vedioAllowed = true;

    private RelativeLayout nowClsId;//顶部标题栏布局
    private TextView othersText;
    private SimpleDraweeView hasUser;
    private RelativeLayout shelf1Layout;//第一个书架布局
    private SimpleDraweeView razIcon;
    private SimpleDraweeView readingIcon;
    private RelativeLayout shelf2Layout;//第二个书架布局
    private SimpleDraweeView canadaIcon;
    private SimpleDraweeView australIcon;
    private RelativeLayout shelf3Layout;//第三个书架布局
    private SimpleDraweeView musicIcon;
    private SimpleDraweeView vedioIcon;
    private SimpleDraweeView earIcon;
    private RelativeLayout shelf4Layout;//第四个书架布局

    //用户引导的dialog

    private Dialog_Introduction guideDialog;

    /**
     * Must run after setContentView, since every lookup reads the inflated library_mainui layout.
     */
    private void initViews() {
        //布局控件初始化
        nowClsId = (RelativeLayout)findViewById(R.id.relay_libTop);
        othersText = (TextView)findViewById(R.id.tv_libName);
        hasUser = (SimpleDraweeView)findViewById(R.id.faceView_libTopBack);

        shelf1Layout = (RelativeLayout)findViewById(R.id.relay_bookshels1);
        razIcon = (SimpleDraweeView)findViewById(R.id.faceView_razIcon);
        vedioButton = (SimpleDraweeView)findViewById(R.id.fvVedio);
        readingIcon = (SimpleDraweeView)findViewById(R.id.faceView_readingIcon);

        shelf2Layout = (RelativeLayout)findViewById(R.id.relay_bookshels2);
        canadaIcon = (SimpleDraweeView)findViewById(R.id.faceView_canadaIcon);
        australIcon = (SimpleDraweeView)findViewById(R.id.faceView_ausatralIcon);

        shelf3Layout = (RelativeLayout)findViewById(R.id.relay_bookshels3);
        musicIcon = (SimpleDraweeView)findViewById(R.id.faceView_musicIcon);
        vedioIcon = (SimpleDraweeView)findViewById(R.id.faceView_vedio);
        earIcon = (SimpleDraweeView)findViewById(R.id.faceView_earIcon);

        shelf4Layout = (RelativeLayout)findViewById(R.id.relay_bookshels4);

        //点击事件
        hasUser.setOnClickListener(this);
        // Every icon and the back control share this activity as listener, so each one needs a
        // matching branch in onClick to do anything.
        razIcon.setOnClickListener(this);
        readingIcon.setOnClickListener(this);
        canadaIcon.setOnClickListener(this);
        australIcon.setOnClickListener(this);
        musicIcon.setOnClickListener(this);
        vedioIcon.setOnClickListener(this);
        earIcon.setOnClickListener(this);
        vedioButton.setOnClickListener(this);


        // Comes last because it resizes the fields assigned above.
        applyLayoutScaling();
    }

    /**
     * Handed to the guide dialog in onWindowFocusChanged; a message delivered to it replays a tap
     * on razIcon.
     */
    private Handler guideHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The guide only auto-opens the RAZ shelf while AppConfig.missionType is 1, 2 or 3; any
            // other value makes a guide message do nothing.
            switch (AppConfig.missionType) {
                case 1:
                case 2:
                case 3:
                     LogUtils.e("guideHandler");
                    // Goes through onClick, so the guide opens razMainUiActivity by the same path
                    // as a real tap, including the fast-double-click check.
                    onClick(razIcon);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            switch (AppConfig.missionType) {
                case 1:
                case 2:
                case 3:
                    // missionStep acts as the guide step: 1 shows the first step here and is
                    // moved to 2 below, so regaining focus does not show the dialog again.
                    int gPos = AppConfig.missionStep;
                    if (gPos == 1) {
                        // Each new dialog replaces the field, which onStop later reads to close
                        // it.
                        guideDialog = new Dialog_Introduction(this);
                        List<GuideStep> tslt = new ArrayList<>();
                        GuideStep step1 = new GuideStep();
                        step1.setTransView(razIcon);
                        step1.setTransRscId(R.drawable.library_main_razkids);
                        step1.setTransClckText("点这里");
                        tslt.add(step1);
                        // Only the single razIcon step is passed, with guideHandler to receive the
                        // result.
                        guideDialog.setGuideSteps(null, tslt,guideHandler);
                        guideDialog.show();
                        // AppConfig is shared static state, so the advanced step also holds for
                        // later instances of this screen in the same process.
                        AppConfig.missionStep = 2;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void applyLayoutScaling() {
        // Each design-unit size is multiplied by scal and cut to an int; with scal 0.5 the top bar
        // height 103 becomes 51.5 and then 51 px.
        float scal = uiUtils.getScaling(this);
        uiUtils.setViewHeight(nowClsId,(int)(scal*103));
        // COMPLEX_UNIT_PX takes the scaled value as raw pixels; with scal 0.5, 61.8 gives 30.9 and
        // then 30 px.
        othersText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(scal*61.8));
        uiUtils.setViewWidth(hasUser,(int)(scal*150));
        uiUtils.setViewHeight(hasUser,(int)(scal*95));

        // Shelves 1 and 2 share the 441 offset and 624 width, while shelves 3 and 4 use the 470
        // offset and set only a height.
        uiUtils.setViewLayoutMargin(shelf1Layout,(int)(scal*441),(int)(scal*140),0,0);
        uiUtils.setViewHeight(shelf1Layout,(int)(scal*328));
        uiUtils.setViewWidth(shelf1Layout,(int)(scal*624));
        uiUtils.setViewHeight(razIcon,(int)(scal*328));
        uiUtils.setViewWidth(razIcon,(int)(scal*291));
        uiUtils.setViewLayoutMargin(readingIcon,(int)(scal*37),0,0,0);
        uiUtils.setViewHeight(readingIcon,(int)(scal*301));
        uiUtils.setViewWidth(readingIcon,(int)(scal*279));

        uiUtils.setViewLayoutMargin(shelf2Layout,(int)(scal*441),(int)(scal*8),0,0);
        uiUtils.setViewHeight(shelf2Layout,(int)(scal*261));
        uiUtils.setViewWidth(shelf2Layout,(int)(scal*624));
        uiUtils.setViewHeight(canadaIcon,(int)(scal*261));
        uiUtils.setViewWidth(canadaIcon,(int)(scal*291));
        uiUtils.setViewLayoutMargin(australIcon,(int)(scal*37),0,0,0);
        uiUtils.setViewHeight(australIcon,(int)(scal*258));
        uiUtils.setViewWidth(australIcon,(int)(scal*291));

        uiUtils.setViewLayoutMargin(shelf3Layout,(int)(scal*470),(int)(scal*63),0,0);
        uiUtils.setViewHeight(shelf3Layout,(int)(scal*208));
        uiUtils.setViewHeight(musicIcon,(int)(scal*208));
        uiUtils.setViewWidth(musicIcon,(int)(scal*221));
        uiUtils.setViewLayoutMargin(musicIcon,(int)(scal*30),0,0,0);
        uiUtils.setViewLayoutMargin(vedioIcon,(int)(scal*30),0,0,0);
        uiUtils.setViewHeight(vedioIcon,(int)(scal*158));
        uiUtils.setViewWidth(vedioIcon,(int)(scal*171));
        uiUtils.setViewLayoutMargin(earIcon,(int)(scal*94),0,0,0);
        uiUtils.setViewHeight(earIcon,(int)(scal*208));
        uiUtils.setViewWidth(earIcon,(int)(scal*221));

        uiUtils.setViewLayoutMargin(shelf4Layout,(int)(scal*470),0,0,0);
        uiUtils.setViewHeight(shelf4Layout,(int)(scal*208));

        // Sized like musicIcon and earIcon at 221 by 208 design units, so it can take the ear
        // icon's place when shown.
        uiUtils.setViewLayoutMargin(vedioButton,(int)(scal*30),0,0,0);
        uiUtils.setViewHeight(vedioButton,(int)(scal*208));
        uiUtils.setViewWidth(vedioButton,(int)(scal*221));
    }

    @Override
    public void onClick(View v) {
        // When uiUtils reports a fast repeat tap, the tap is dropped before any branch runs.
        if(uiUtils.isFastDoubleClick()) return;
        if(v == hasUser){
            // The top-left view acts as back and closes this screen.
            libraryMainUiActivity.this.finish();
        }else if(v == razIcon){
            Intent in  = new Intent(this, razMainUiActivity.class);
            startActivity(in);
        }else if(v == readingIcon){
            Intent in  = new Intent(this, razMainUiActivity.class);
            // Opens the same activity as razIcon but adds ifStepBook=true; the razIcon branch
            // sends no extra, so the receiver uses its own default.
            in.putExtra("ifStepBook",true);
            startActivity(in);
        }else if(v == canadaIcon||v == australIcon){
            //这两个书架没有跳转
        }else if(v == musicIcon){
            startActivity(new Intent(this, musicPlayActivity.class));
        }else if (v == vedioButton) {
            startActivity(new Intent(this, vedioPlayActivity.class));
        }else if(v == earIcon){
            startActivity(new Intent(this, moerduoPlayActivity.class));
        }
    }


    /**
     * Role "student_tch" always turns video off. For other roles, video stays on only when the
     * user's own expiry count is negative and, if joined to a group, the group count is negative
     * too. For example, stud=-1, join=1, group=3 gives false; stud=-1, join=0, group=5 gives true.
     * getUsrRole() is used without a null check.
     */
    private void initRoleFlags() {
        if(UserPrefs.getInstance().getUsrRole().equals("student_tch")){
            vedioAllowed = false;
        }else
        {
            int studExpCot = UserPrefs.getInstance().getUsrExpDayCot();
            int joinGrup = UserPrefs.getInstance().getJoinGroupFlag();
            int groExpCot = UserPrefs.getInstance().getQunExpDayCot();
            if((joinGrup==1&&groExpCot>=0)||studExpCot>=0){
                vedioAllowed = false;
            }else{
                vedioAllowed = true;
            }

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before initViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_mainui);

        initViews();
        // Runs only once per creation, so preference changes take effect only when the activity is
        // created again.
        initRoleFlags();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // INVISIBLE keeps the hidden views' space, so the other shelves do not shift while profile
        // setup is pending.
        if(AppConfig.needsProfileSetup){
            shelf3Layout.setVisibility(View.INVISIBLE);
            vedioButton.setVisibility(View.INVISIBLE);
        }else{
            shelf3Layout.setVisibility(View.VISIBLE);
            // When video is not allowed, neither view's visibility is changed here.
            if(vedioAllowed) {
                vedioButton.setVisibility(View.VISIBLE);
                earIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a guide dialog left open when the screen is no longer visible.
        Dialog dialog = guideDialog;
        if(dialog!=null){
            dialog.dismiss();
            guideDialog.cancel();

        }
    }
}
