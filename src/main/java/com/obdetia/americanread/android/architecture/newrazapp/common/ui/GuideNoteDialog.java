/*
 * One non-cancelable guide dialog class with three constructors, each inflating a different
 * layout: a short note with an optional close button, a reading prompt with share and register
 * buttons, and a box-opening prompt with login and register buttons. Each variant scales its
 * design-pixel sizes by uiUtils.getScaling and finds only its own views, leaving the other view
 * fields null. onClick compares the clicked view by reference, so null fields never match. Close
 * sends 4001 to the caller's Handler and dismisses the dialog, login and register start
 * activities, and the share buttons set shareName before calling shareToFriends. showIfAlive shows
 * the dialog only while its Activity is not finishing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ShareUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.login.mobileLogin.mobileLoginActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.register.registerActivity;

import app.config.ApiConfig;
import app.config.UserPrefs;

/**
 * 引导页第二页 内容不足dialog
 * 引导页第二页 阅读dialog
 * 引导页第三页 开盒dialog
 */
public class GuideNoteDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Used to start activities and to share; showIfAlive casts it to Activity, so it must be one
     * there.
     */
    private Context context;
    /**
     * May be null; onClick checks it before sending 4001.
     */
    private Handler handler;



    //控件
    private RelativeLayout mainLayout, dialogLayout;
    /**
     * Present in all three layouts, and always wired to onClick.
     */
    private SimpleDraweeView closeIcon;
    private TextView contentText;


    /**
     * Found only by the box-opening constructor; null in the other variants.
     */
    private LinearLayout eightLayout;
    private SimpleDraweeView loginIcon, eightRegIcon;

    //第二页对话框
    private LinearLayout shareLayout;
    /**
     * Found only by the reading constructor; null in the other variants.
     */
    private SimpleDraweeView wechatIcon, wechatMomentsIcon, qqIcon, guideRegIcon;

    /**
     * Set by onClick to the share platform's NAME just before shareToFriends reads it.
     */
    private String shareName;

    private float scale;

    /**
     * 引导页第二页 内容不足dialog
     */
    public GuideNoteDialog(Context context, Handler handler, boolean isHideClose, String contentString) {
        super(context, R.style.guestDialog);
        this.context = context;
        this.handler = handler;
        scale = uiUtils.getScaling(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guide_note, null);
        contentText = (TextView) view.findViewById(R.id.tvContent);
        mainLayout = (RelativeLayout) view.findViewById(R.id.rlyDiaMain);
        dialogLayout = (RelativeLayout) view.findViewById(R.id.rlyDia);
        closeIcon = (SimpleDraweeView) view.findViewById(R.id.fvDialogClose);

        uiUtils.setViewWidth(dialogLayout, (int) (945 * scale));
        uiUtils.setViewHeight(dialogLayout, (int) (700 * scale));
        uiUtils.setViewLayoutMargin(dialogLayout, (int) (500 * scale), 0, 0, 0);
        // Non-empty text shorter than 50 chars gets a 220-unit panel; longer, empty or null text
        // gets 320, so 30 chars gives 220 * scale and 80 gives 320 * scale.
        if (!commonUtils.isEmpty(contentString) && contentString.length() < 50) {
            uiUtils.setViewHeight(mainLayout, (int) (220 * scale));
        } else {
            uiUtils.setViewHeight(mainLayout, (int) (320 * scale));
        }
        // Null-safe, so a null contentString logs 0 instead of throwing.
        LogUtils.e("字数长度  " + (contentString == null ? 0 : contentString.length()));
        uiUtils.setViewLayoutMargin(contentText, (int) (110 * scale), 0, (int) (45 * scale), 0);

        uiUtils.setViewWidth(closeIcon, (int) (71 * scale));
        uiUtils.setViewHeight(closeIcon, (int) (71 * scale));
        uiUtils.setViewLayoutMargin(closeIcon, 0, (int) (10 * scale), (int) (10 * scale), 0);

        if (!commonUtils.isEmpty(contentString)) {
            contentText.setText(contentString);
            // Replaces the plain text just set, so the content is shown as parsed HTML markup.
            contentText.setText(Html.fromHtml(contentString));
        }


        // With the close button gone and cancel disabled, this variant can only be closed from
        // code.
        if (isHideClose)
            closeIcon.setVisibility(View.GONE);
        this.setCancelable(false);
        this.setContentView(view);

        // Only the close button has a listener in this variant.
        closeIcon.setOnClickListener(this);
    }

    /**
     * 引导页第二页 阅读dialog
     */
    public GuideNoteDialog(Context context, Handler handler) {
        super(context, R.style.guestDialog);
        this.context = context;
        this.handler = handler;
        scale = uiUtils.getScaling(context);
        // Reading variant: adds the share row and register button below the text.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guide_bookread, null);
        contentText = (TextView) view.findViewById(R.id.tvContent);
        mainLayout = (RelativeLayout) view.findViewById(R.id.rlyDiaMain);
        dialogLayout = (RelativeLayout) view.findViewById(R.id.rlyDia);
        wechatIcon = (SimpleDraweeView) view.findViewById(R.id.fvWX);
        wechatMomentsIcon = (SimpleDraweeView) view.findViewById(R.id.fvWchat);
        qqIcon = (SimpleDraweeView) view.findViewById(R.id.fvQQ);
        guideRegIcon = (SimpleDraweeView) view.findViewById(R.id.fvGuideReg);
        shareLayout = (LinearLayout) view.findViewById(R.id.llyShare);
        closeIcon = (SimpleDraweeView) view.findViewById(R.id.fvDialogClose);

        uiUtils.setViewWidth(dialogLayout, (int) (945 * scale));
        uiUtils.setViewHeight(dialogLayout, (int) (700 * scale));
        uiUtils.setViewLayoutMargin(dialogLayout, (int) (500 * scale), 0, 0, 0);

        uiUtils.setViewHeight(mainLayout, (int) (476 * scale));
        uiUtils.setViewLayoutMargin(contentText, (int) (110 * scale), (int) (65 * scale), (int) (45 * scale), 0);
        uiUtils.setViewLayoutMargin(shareLayout, (int) (110 * scale), (int) (35 * scale), (int) (45 * scale), 0);

        uiUtils.setViewWidth(wechatIcon, (int) (100 * scale));
        uiUtils.setViewHeight(wechatIcon, (int) (100 * scale));
        uiUtils.setViewWidth(wechatMomentsIcon, (int) (100 * scale));
        uiUtils.setViewHeight(wechatMomentsIcon, (int) (100 * scale));
        uiUtils.setViewWidth(qqIcon, (int) (100 * scale));
        uiUtils.setViewHeight(qqIcon, (int) (100 * scale));
        uiUtils.setViewLayoutMargin(wechatIcon, (int) (45 * scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(wechatMomentsIcon, (int) (45 * scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(qqIcon, (int) (45 * scale), 0, 0, 0);

        uiUtils.setViewWidth(guideRegIcon, (int) (266 * scale));
        uiUtils.setViewHeight(guideRegIcon, (int) (82 * scale));
        uiUtils.setViewLayoutMargin(guideRegIcon, (int) (110 * scale), (int) (40 * scale), (int) (45 * scale), 0);

        uiUtils.setViewWidth(closeIcon, (int) (71 * scale));
        uiUtils.setViewHeight(closeIcon, (int) (71 * scale));
        uiUtils.setViewLayoutMargin(closeIcon, 0, (int) (10 * scale), (int) (10 * scale), 0);

        // A non-empty role is taken to mean a signed-in user; INVISIBLE hides the register button
        // but keeps its space in the layout.
        if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrRole())) {       //隐藏控件
            guideRegIcon.setVisibility(View.INVISIBLE);
        }


        this.setCancelable(false);
        this.setContentView(view);

        // All five buttons of this layout route to onClick.
        closeIcon.setOnClickListener(this);
        guideRegIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        wechatMomentsIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
    }

    /**
     * 引导页第三页 开盒dialog
     */
    public GuideNoteDialog(Context context, Handler handler, boolean isHideClose) {
        super(context, R.style.guestDialog);
        this.context = context;
        this.handler = handler;
        scale = uiUtils.getScaling(context);
        // Box-opening variant: adds a row with login and register buttons.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guide_eight, null);
        contentText = (TextView) view.findViewById(R.id.tvContent);
        mainLayout = (RelativeLayout) view.findViewById(R.id.rlyDiaMain);
        dialogLayout = (RelativeLayout) view.findViewById(R.id.rlyDia);
        closeIcon = (SimpleDraweeView) view.findViewById(R.id.fvDialogClose);
        eightLayout = (LinearLayout) view.findViewById(R.id.llyEight);
        loginIcon = (SimpleDraweeView) view.findViewById(R.id.fvEightLogin);
        eightRegIcon = (SimpleDraweeView) view.findViewById(R.id.fvEightReg);

        uiUtils.setViewWidth(dialogLayout, (int) (945 * scale));
        uiUtils.setViewHeight(dialogLayout, (int) (700 * scale));
        uiUtils.setViewLayoutMargin(dialogLayout, (int) (500 * scale), 0, 0, 0);
        uiUtils.setViewHeight(mainLayout, (int) (320 * scale));
        uiUtils.setViewLayoutMargin(contentText, (int) (110 * scale), (int) (65 * scale), (int) (45 * scale), 0);
        uiUtils.setViewLayoutMargin(eightLayout, 0, (int) (65 * scale), 0, 0);

        uiUtils.setViewWidth(closeIcon, (int) (71 * scale));
        uiUtils.setViewHeight(closeIcon, (int) (71 * scale));
        uiUtils.setViewWidth(loginIcon, (int) (266 * scale));
        uiUtils.setViewHeight(loginIcon, (int) (82 * scale));
        uiUtils.setViewWidth(eightRegIcon, (int) (266 * scale));
        uiUtils.setViewHeight(eightRegIcon, (int) (82 * scale));
        // The 75-unit left margin spaces the register button from the login button in the row.
        uiUtils.setViewLayoutMargin(eightRegIcon, (int) (75 * scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(closeIcon, 0, (int) (10 * scale), (int) (10 * scale), 0);

        // Both account buttons are hidden for a non-empty role, leaving only close active.
        if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrRole())) {       //隐藏控件
            loginIcon.setVisibility(View.INVISIBLE);
            eightRegIcon.setVisibility(View.INVISIBLE);
        }

        this.setCancelable(false);
        this.setContentView(view);

        // Close, register and login route to onClick.
        closeIcon.setOnClickListener(this);
        eightRegIcon.setOnClickListener(this);
        loginIcon.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
    /**
     * 分享
     */
    private void shareToFriends() {
        String contentUrl = "";
        // Share link parameters: the org id from UserPrefs and rsc_type=BOX.
        contentUrl = "&org_id=" + UserPrefs.getInstance().getOrgId() + "&rsc_type=BOX";
        String imageUrl = "";
        // Thumbnail path relative to ApiConfig.imageBaseUrl.
        imageUrl = ApiConfig.imageBaseUrl + "img/ico_guset.png";
        ShareUtils.ShowShare(context, "BOX", shareName, "想与你的好友一起携手神秘星球之旅吗？点我学习英语吧！", imageUrl, contentUrl, true);
        // The dialog closes right after handing off to ShareUtils.
        dismiss();
    }

    /**
     * 判断是否显示
     */
    public void showIfAlive() {
        // Showing over a finishing Activity is avoided by cancelling instead; the cast requires
        // context to be an Activity.
        if (context == null || ((Activity) context).isFinishing()) {
            this.cancel();
        } else {
            this.show();
        }
    }


    @Override
    public void onClick(View v) {
        // The 4001 message goes out before dismiss, and only when a handler was given.
        if (v==closeIcon){
            if (handler != null) {
                handler.sendEmptyMessage(4001);
            }
            this.dismiss();
        }else if (v==loginIcon){
            // Login and register start activities but leave this dialog open.
            Intent intent = new Intent(context, mobileLoginActivity.class);
            context.startActivity(intent);
        }else if (v==eightRegIcon||v==guideRegIcon){
            Intent intent = new Intent(context, registerActivity.class);
            context.startActivity(intent);
        }else if (v==wechatIcon){
            // Each share button differs only in the platform NAME it sets before sharing.
            shareName = Wechat.NAME;
            shareToFriends();
        }else if (v==wechatMomentsIcon){
            shareName = WechatMoments.NAME;
            shareToFriends();
        }else if (v==qqIcon){
            shareName = QQ.NAME;
            shareToFriends();
        }
    }
}
