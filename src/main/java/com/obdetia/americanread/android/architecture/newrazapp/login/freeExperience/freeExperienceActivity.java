/*
 * Shows eight chest images whose progress comes from the server, draws which are opened and the
 * countdown for the next one, and on first load plays an intro animation followed by a spoken
 * prompt. Tapping a chest goes through openChest, which either shows a download dialog for that
 * chest's items or plays a tip; dialogHandler messages then close the dialog and reveal the cover
 * overlay. The three items of a chest are played in order through startActivityForResult with
 * request code 10086, and onActivityResult chains to the next item until result code 3 submits the
 * chest and reloads. The fields chestState and selectedChestIndex carry state between these
 * callbacks, and each audio prompt replaces mediaPlayer and playTipDialog. A stored policy state
 * of "disagree" swaps the title buttons and turns back presses into a two-press exit of the whole
 * app.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.freeExperience;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.mob.MobSDK;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ChestState;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LibraryItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Tips4Policy;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.GuideDownloadDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.GuideNoteDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5MainStateActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.AbookVedioPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.razMainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every registered tap lands in onClick, which compares the view against the bound fields. A new
 * tappable view needs both a setOnClickListener call in updateTitleLayout and a branch in onClick.
 * A view with a listener but no branch still consumes the tap.
 */
public class freeExperienceActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.llyTitleLeft)
    LinearLayout llyTitleLeft;
    @BindView(R.id.fvTitleBack)
    SimpleDraweeView fvTitleBack;
    @BindView(R.id.fvLogin)
    SimpleDraweeView fvLogin;
    @BindView(R.id.llyTitleRight2)
    LinearLayout llyTitleRight2;
    @BindView(R.id.fvGetMore)
    SimpleDraweeView fvGetMore;
    @BindView(R.id.llyTitleRight)
    LinearLayout llyTitleRight;
    @BindView(R.id.fvLib)
    SimpleDraweeView fvLib;
    @BindView(R.id.fvLight)
    SimpleDraweeView fvLight;
    @BindView(R.id.fvBox1)
    SimpleDraweeView fvBox1;
    @BindView(R.id.fvBox2)
    SimpleDraweeView fvBox2;
    @BindView(R.id.fvBox3)
    SimpleDraweeView fvBox3;
    @BindView(R.id.fvBox4)
    SimpleDraweeView fvBox4;
    @BindView(R.id.fvBox5)
    SimpleDraweeView fvBox5;
    @BindView(R.id.fvBox6)
    SimpleDraweeView fvBox6;
    @BindView(R.id.fvBox7)
    SimpleDraweeView fvBox7;
    @BindView(R.id.fvBox8)
    SimpleDraweeView fvBox8;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.rlyBookShowFirst)
    RelativeLayout rlyBookShowFirst;
    @BindView(R.id.fvBookImgFirst)
    SimpleDraweeView fvBookImgFirst;
    @BindView(R.id.tvBookContentFirst)
    TextView tvBookContentFirst;
    @BindView(R.id.rlyBookShowSec)
    RelativeLayout rlyBookShowSec;
    @BindView(R.id.fvBookImgSec)
    SimpleDraweeView fvBookImgSec;
    @BindView(R.id.tvBookContentSec)
    TextView tvBookContentSec;
    @BindView(R.id.rlyBookShowTrd)
    RelativeLayout rlyBookShowTrd;
    @BindView(R.id.fvBookImgTrd)
    SimpleDraweeView fvBookImgTrd;
    @BindView(R.id.tvBookContentTrd)
    TextView tvBookContentTrd;
    @BindView(R.id.fvAllowF)
    SimpleDraweeView fvAllowF;
    @BindView(R.id.fvAllowS)
    SimpleDraweeView fvAllowS;
    @BindView(R.id.fvOpened)
    SimpleDraweeView fvOpened;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvCloud)
    SimpleDraweeView fvCloud;
    @BindView(R.id.fvAnim)
    SimpleDraweeView fvAnim;
    @BindView(R.id.rlyAnim)
    RelativeLayout rlyAnim;
    @BindView(R.id.fvTreeBg)
    SimpleDraweeView fvTreeBg;
    @BindView(R.id.fvCheckFirst)
    SimpleDraweeView fvCheckFirst;
    @BindView(R.id.fvCheckSec)
    SimpleDraweeView fvCheckSec;
    @BindView(R.id.fvCheckTrd)
    SimpleDraweeView fvCheckTrd;

    @BindView(R.id.rlyBook)
    RelativeLayout rlyBook;
    @BindView(R.id.rlyZZ)
    RelativeLayout rlyZZ;

    /**
     * Ratio from uiUtils.getScaling that every hard-coded design size in this class is multiplied
     * by. For example, a chest drawn at 280 by 212 becomes 140 by 106 when scale is 0.5, after the
     * int cast truncates.
     */
    private float scale;
    /**
     * Screen height in pixels, used as the distance the cloud image is moved upward in the intro
     * animation.
     */
    private int screenHeight;
    /**
     * Handle of the latest server request. Both loadChestData and submitChestData store their
     * handle here, so onStop cancels whichever of them was started last.
     */
    private RequestHandle chestRequest;
    private RequestHandle submitRequest;
    /**
     * Last chest state bound from the server. bindChestState replaces it only when a response
     * carries a non-empty chest list, so the previous state stays if a later load returns none.
     */
    private ChestState chestState=new ChestState();
    private ProgressDialog progressDialog;
    /**
     * Index 0 to 7 of the chest last tapped. openChest sets it, and onActivityResult reads it to
     * find the next item to play and the chest id to submit.
     */
    private int selectedChestIndex=0;
    /**
     * True until the first bindChestState with chests, so the intro animation plays once per
     * activity instance even though onResume reloads the data on every return.
     */
    private boolean firstLoad=true;
    /**
     * Set in onCreate when no chest response has been cached yet, and passed to the
     * GuideNoteDialog built in playChestAudio. The cache is written after each successful load, so
     * a later onCreate sees false.
     */
    private boolean isFreshUser = false;


    /**
     * Download dialog for the tapped chest's item list. dialogHandler updates its progress and
     * dismisses it, so it must be assigned before that handler gets a message.
     */
    private GuideDownloadDialog bookListDialog;
    /**
     * Prompt dialog of the current audio clip. Each play method replaces it, and the completion
     * listeners read this field rather than a captured copy, so they act on whichever dialog is
     * current when the clip ends.
     */
    private GuideNoteDialog playTipDialog;

    /**
     * Player of the current asset clip. Each play method creates a new one in this field, and
     * onDestroy and message 4001 of mediaHandler release the one stored here.
     */
    private MediaPlayer mediaPlayer;
    private AssetManager assetManager;

    private Dialog_Tips4Policy policyDialog;

    /**
     * Computes the scale and screen height before any sizing code runs. Data loading waits for
     * onResume, so it repeats after every return from a player screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_exp_main);
        ButterKnife.bind(this);

        scale = uiUtils.getScaling(this);
        screenHeight = uiUtils.getScreenHeight(this);

        // An empty cached chest list means no load has yet succeeded, because loadChestData writes
        // this cache only on a zero result code.
        if (commonUtils.isEmpty(UserPrefs.getInstance().getGuestChestList())) {
            //未获取过宝箱数据
            isFreshUser = true;
        }

    }
    /**
     * Redoes sizing and listeners and reloads the chest state on every resume, so changes made by
     * a player screen show after returning here. bindChestState plays the intro only on the first
     * load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateTitleLayout();
        AppConfig.appInForeground =true;
        loadChestData(AppConfig.deviceCode);
    }

    /**
     * Releases the player and cancels the prompt dialog so neither outlives the activity. The
     * player field is not cleared afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer!=null)
            mediaPlayer.release();

        if(playTipDialog!=null){
            playTipDialog.cancel();
            playTipDialog=null;
        }

    }

    /**
     * Cancels the stored request handles so a response arriving while the screen is stopped does
     * not drive its dialogs or views. onResume issues a fresh load anyway.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (chestRequest != null) {
            chestRequest.cancel(true);
        }
        if (submitRequest != null) {
            submitRequest.cancel(true);
        }

    }

    /**
     * 上下浮动动画
     */
    private void shakeView(View v) {
        float distanceOriginalY = v.getTranslationY();
        // Animates translationY through the start value, 20, the start value, -20 and back. The 20
        // and -20 are absolute translations, so a view already moved off zero travels to them
        // rather than swinging around its own offset.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationY", distanceOriginalY, 20, distanceOriginalY, -20, distanceOriginalY);
        objectAnimator.setDuration(2000);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the float runs until the view goes
        // away. The animator is not stored anywhere to stop it.
        objectAnimator.setRepeatCount(-1);
        objectAnimator.start();
    }

    /**
     * Fills the three cover slots from the first three items; a null list or one with fewer than
     * three leaves the slots and their listeners as they were. With disable true, which openChest
     * passes for chests already opened, the check marks show and each cover gets the toumingdu10
     * overlay. With false, the check marks hide and the second and third covers get the toumingdu6
     * overlay.
     */
    private void bindBookCovers(List<LibraryItem> items, boolean disable) {
        if(items==null ||items.size()<3)
            return;

        LibraryItem li1 = items.get(0);
        LibraryItem li2 = items.get(1);
        LibraryItem li3 = items.get(2);

        // The first cover is bound with disable false in both branches, so it always gets the
        // toumingdu10 overlay.
        bindBookItem(li1, rlyBookShowFirst, fvBookImgFirst, tvBookContentFirst, false);
        if(disable){
            fvCheckFirst.setVisibility(View.VISIBLE);
            fvCheckSec.setVisibility(View.VISIBLE);
            fvCheckTrd.setVisibility(View.VISIBLE);
            bindBookItem(li2, rlyBookShowSec, fvBookImgSec, tvBookContentSec, false);
            bindBookItem(li3, rlyBookShowTrd, fvBookImgTrd, tvBookContentTrd, false);
        }else{
            fvCheckFirst.setVisibility(View.GONE);
            fvCheckSec.setVisibility(View.GONE);
            fvCheckTrd.setVisibility(View.GONE);
            bindBookItem(li2, rlyBookShowSec, fvBookImgSec, tvBookContentSec, true);
            bindBookItem(li3, rlyBookShowTrd, fvBookImgTrd, tvBookContentTrd, true);
        }

        // All three covers open the first item with index 1, whichever is tapped. The second and
        // third items are reached only through onActivityResult, which starts them after result
        // codes 1 and 2.
        fvBookImgFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookCoverClicked(items);
            }
        });
        fvBookImgSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookCoverClicked(items);
            }
        });
        fvBookImgTrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookCoverClicked(items);
            }
        });

    }

    /**
     * Runs on each resume, so a changed policy state or user role shows after returning. It
     * chooses the title buttons, sizes and places the views from design pixels times scale, and
     * registers this activity as click listener. Repeating it sets the same values again and
     * replaces the listeners.
     */
    private void updateTitleLayout() {
        // Before the policy is agreed, the login button is hidden and the get-more button, which
        // opens the policy dialog, is shown instead. Any other stored value shows the login
        // button.
        if (UserPrefs.getInstance().getPermission().equals("disagree")) {
            llyTitleLeft.setVisibility(View.GONE);
            llyTitleRight2.setVisibility(View.VISIBLE);
        } else {
            llyTitleLeft.setVisibility(View.VISIBLE);
            llyTitleRight2.setVisibility(View.GONE);
        }
        uiUtils.setViewLayoutMargin(llyTitleLeft, (int) (35 * scale), (int) (35 * scale), 0, 0);
        uiUtils.setViewWidth(fvLogin, (int) (257 * scale));
        uiUtils.setViewHeight(fvLogin, (int) (90 * scale));

        uiUtils.setViewLayoutMargin(llyTitleRight2, (int) (35 * scale), (int) (35 * scale), 0, 0);
        uiUtils.setViewWidth(fvGetMore, (int) (449 * scale));
        uiUtils.setViewHeight(fvGetMore, (int) (90 * scale));

        uiUtils.setViewLayoutMargin(llyTitleRight, 0, (int) (35 * scale), (int) (35 * scale), 0);
        uiUtils.setViewWidth(fvLib, (int) (110 * scale));
        uiUtils.setViewHeight(fvLib, (int) (110 * scale));


        uiUtils.setViewWidth(fvTitleBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvTitleBack, (int) (95 * scale));
        uiUtils.setViewLayoutMargin(fvTitleBack, (int) (20 * scale), (int) (20 * scale), 0, 0);

        // Each of the eight chest images is 280 by 212 design pixels; the margins set further down
        // then spread them apart.
        uiUtils.setViewWidth(fvBox1, (int) (280 * scale));
        uiUtils.setViewHeight(fvBox1, (int) (212 * scale));
        uiUtils.setViewWidth(fvBox2, (int) (280 * scale));
        uiUtils.setViewHeight(fvBox2, (int) (212 * scale));
        uiUtils.setViewWidth(fvBox3, (int) (280 * scale));
        uiUtils.setViewHeight(fvBox3, (int) (212 * scale));
        uiUtils.setViewWidth(fvBox4, (int) (280 * scale));
        uiUtils.setViewHeight(fvBox4, (int) (212 * scale));
        uiUtils.setViewWidth(fvBox5, (int) (280 * scale));
        uiUtils.setViewHeight(fvBox5, (int) (212 * scale));
        uiUtils.setViewWidth(fvBox6, (int) (280 * scale));
        uiUtils.setViewHeight(fvBox6, (int) (212 * scale));
        uiUtils.setViewWidth(fvBox7, (int) (280 * scale));
        uiUtils.setViewHeight(fvBox7, (int) (212 * scale));
        uiUtils.setViewWidth(fvBox8, (int) (280 * scale));
        uiUtils.setViewHeight(fvBox8, (int) (212 * scale));
        uiUtils.setViewWidth(fvTreeBg, (int) (787 * scale));
        uiUtils.setViewHeight(fvTreeBg, (int) (476 * scale));

        uiUtils.setViewWidth(tvCountDown, (int) (170 * scale));
        uiUtils.setViewHeight(tvCountDown, (int) (177 * scale));
        uiUtils.setViewLayoutMargin(fvBox1, 0, 0,(int)(174*scale),(int)(255*scale));
        uiUtils.setViewLayoutMargin(fvBox2, 0, 0,(int)(478*scale),(int)(156*scale));
        uiUtils.setViewLayoutMargin(fvBox3, 0, 0,0,(int)(415*scale));
        uiUtils.setViewLayoutMargin(fvBox4, (int)(700*scale), 0,0,(int)(300*scale));
        uiUtils.setViewLayoutMargin(fvBox5, (int)(514*scale), (int)(414*scale),0,0);
        uiUtils.setViewLayoutMargin(fvBox6, 0, (int)(108*scale),0,0);
        uiUtils.setViewLayoutMargin(fvBox7, (int)(200*scale), (int)(200*scale),0,0);
        uiUtils.setViewLayoutMargin(fvBox8, (int)(390*scale), (int)(102*scale),0,0);

        uiUtils.setViewLayoutMargin(fvTreeBg, 0, (int)(75*scale),0,0);

        // The text size is set in raw pixels so it follows the same scale factor as the sizes. The
        // bottom padding of 50 keeps more room below the text than on the other sides.
        uiUtils.setViewLayoutMargin(tvCountDown, (int)(50*scale), 0,0,(int)(150*scale));
        tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(31*scale));
        tvCountDown.setPadding((int)(10*scale), (int)(10*scale), (int)(10*scale), (int)(50*scale));

        uiUtils.setViewWidth(fvLight, (int) (956 * scale));
        uiUtils.setViewHeight(fvLight, (int) (988 * scale));

        uiUtils.setViewWidth(fvAllowF, (int) (96 * scale));
        uiUtils.setViewHeight(fvAllowF, (int) (52 * scale));
        uiUtils.setViewWidth(fvAllowS, (int) (96 * scale));
        uiUtils.setViewHeight(fvAllowS, (int) (52 * scale));
        uiUtils.setViewLayoutMargin(fvAllowF, (int) (56 * scale), 0, (int) (56 * scale), 0);
        uiUtils.setViewLayoutMargin(fvAllowS, (int) (56 * scale), 0, (int) (56 * scale), 0);

        uiUtils.setViewWidth(fvOpened, (int) (355 * scale));
        uiUtils.setViewHeight(fvOpened, (int) (279 * scale));
        uiUtils.setViewLayoutMargin(fvOpened, 0, 0, (int) (40 * scale), (int) (50 * scale));

        uiUtils.setViewWidth(fvCheckFirst, (int) (130 * scale));
        uiUtils.setViewHeight(fvCheckFirst, (int) (130 * scale));
        uiUtils.setViewWidth(fvCheckSec, (int) (130 * scale));
        uiUtils.setViewHeight(fvCheckSec, (int) (130 * scale));
        uiUtils.setViewWidth(fvCheckTrd, (int) (130 * scale));
        uiUtils.setViewHeight(fvCheckTrd, (int) (130 * scale));

        uiUtils.setViewWidth(fvAnim, (int) (695 * scale));
        uiUtils.setViewHeight(fvAnim, (int) (632 * scale));
        // A left margin of minus its own width, 695 design pixels, starts fvAnim one width to the
        // left of its layout position. playFirstInAnimation then slides translationX to 695 *
        // scale, offsetting this margin.
        uiUtils.setViewLayoutMargin(fvAnim, -(int) (695 * scale), 0, 0, 0);

        // When a user role is stored, the title bar is hidden and only the back button, which
        // finishes this screen, is shown. With an empty role it is the other way round.
        if (!commonUtils.isEmpty(UserPrefs.getInstance().getUsrRole())) {
            rlyTitle.setVisibility(View.GONE);
            fvTitleBack.setVisibility(View.VISIBLE);
        } else {
            rlyTitle.setVisibility(View.VISIBLE);
            fvTitleBack.setVisibility(View.GONE);
        }
        fvLogin.setOnClickListener(this);
        fvGetMore.setOnClickListener(this);
        fvLib.setOnClickListener(this);
        fvTitleBack.setOnClickListener(this);

        fvBox1.setOnClickListener(this);
        fvBox2.setOnClickListener(this);
        fvBox3.setOnClickListener(this);
        fvBox4.setOnClickListener(this);
        fvBox5.setOnClickListener(this);
        fvBox6.setOnClickListener(this);
        fvBox7.setOnClickListener(this);
        fvBox8.setOnClickListener(this);

        // These touch listeners return false, so the view's normal touch handling still runs and
        // the listener itself consumes nothing.
        tvCountDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        fvTreeBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // rlyBook and rlyZZ get this listener although onClick has no action for them. Setting a
        // click listener makes a view clickable, so while visible they absorb taps meant for the
        // chests beneath. rlyZZ stays until the intro slide-in ends. rlyBook stays until fvOpened
        // is tapped or playWelcomeAudio hides it.
        rlyBook.setOnClickListener(this);
        fvOpened.setOnClickListener(this);
        rlyZZ.setOnClickListener(this);

    }

    /**
     * Binds one item into a cover slot. The frame size depends on the icon flag, and the picture
     * comes from the network for media types or from a bundled resource for the rest. The overlay
     * depends on disable. An item type that matches no branch leaves the image and text as they
     * were.
     */
    private void bindBookItem(final LibraryItem mInfo,RelativeLayout llya,SimpleDraweeView iva,TextView txta,boolean disable) {
        GenericDraweeHierarchy hierarchy = iva.getHierarchy();
        int width = (int) (11 * scale);
        // Flag 0 gets a frame wider than tall, 385 by 254 design pixels, with the _h failure image
        // and a sized text box. Any other value gets a 281 by 411 frame with the _v failure image.
        // Both leave an inset of 11 design pixels around the picture.
        if (mInfo.getItm_iconvtclflg() == 0) {
            uiUtils.setViewWidth(llya, (int) (385 * scale));
            uiUtils.setViewHeight(llya, (int) (254 * scale));
            uiUtils.setViewLayoutMargin(iva, width, width, width, width);
            hierarchy.setFailureImage(ContextCompat.getDrawable(this,R.drawable.book_error_h), ScalingUtils.ScaleType.FIT_XY);

            uiUtils.setViewWidth(txta, (int) (374 * scale));
            uiUtils.setViewHeight(txta, (int) (158 * scale));
        } else {
            uiUtils.setViewWidth(llya, (int) (281 * scale));
            uiUtils.setViewHeight(llya, (int) (411 * scale));
            uiUtils.setViewLayoutMargin(iva, width, width, width, width);
            hierarchy.setFailureImage(ContextCompat.getDrawable(this,R.drawable.book_error_v), ScalingUtils.ScaleType.FIT_XY);
        }
        if (!commonUtils.isEmpty(mInfo.getItm_type())) {
            if ("ABOOK".equals(mInfo.getItm_type()) || "EBOOK".equals(mInfo.getItm_type())
                    || "CONVERSITION".equals(mInfo.getItm_type()) || "PHONIC".equals(mInfo.getItm_type())
                    || "PHONIC_ROLL".equals(mInfo.getItm_type()) || "PHONIC_GROUP".equals(mInfo.getItm_type())
                    || "VIDEO".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.GONE);
                uiUtils.loadNetPage(iva,ApiConfig.imageBaseUrl+ mInfo.getItm_data_icon(), AppConfig.placeholderImage, this);
            } else if ("VOCABULARY".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.VISIBLE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232330"));
                txta.setText(mInfo.getItm_data_name());
            } else if ("VOCABULARYCARD".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.VISIBLE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232331"));
                txta.setText(mInfo.getItm_data_name());
            } else if ("MUSIC".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.VISIBLE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232327"));
                txta.setText(mInfo.getItm_data_name());
            } else if ("GAME_BEATMOUSE".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.VISIBLE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232324"));
                txta.setText(mInfo.getItm_data_name());
            } else if ("GAME_LINKTOUCH".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.VISIBLE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232325"));
                txta.setText(mInfo.getItm_data_name());
            } else if ("GAME_PUZZLEBOBBLE".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.VISIBLE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232326"));
                txta.setText(mInfo.getItm_data_name());
            } else if ("USER_UPLOAD".equals(mInfo.getItm_type()) || "LESITEM".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.VISIBLE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232329"));
                txta.setText(mInfo.getItm_data_name());
            } else if ("CUSTRCD".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.GONE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232323"));
            } else if ("CUSTWRT".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.GONE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232332"));
            } else if ("EXERCISE".equals(mInfo.getItm_type())) {
                txta.setVisibility(View.VISIBLE);
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232328"));
                txta.setText(mInfo.getItm_data_name());
            }
        }else{
            // With no type at all, the picture still follows the icon flag and is chosen from two
            // bundled resources; the text view keeps its previous state.
            if (mInfo.getItm_iconvtclflg() == 0){
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            }else{
                iva.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
            }
        }

        // The overlay is set on the Fresco hierarchy, so it draws above whatever image loaded.
        // disable selects between the toumingdu6 and toumingdu10 drawables.
        if(disable){
            hierarchy.setControllerOverlay(ContextCompat.getDrawable(this,R.drawable.toumingdu6));
            LogUtils.e("GREY");
        }else{
            hierarchy.setControllerOverlay(ContextCompat.getDrawable(this,R.drawable.toumingdu10));
        }
    }

    /**
     * Applies a server chest state: it stores the state, swaps the images of opened chests, also
     * swaps the next chest when is_open is 0, places the countdown when is_open is 1, and starts
     * the intro on first load. A response with a null or empty chest list is ignored, leaving
     * chestState and every view as they were.
     */
    private void bindChestState(ChestState mInfo) {
        if (mInfo.getChestList() == null || mInfo.getChestList().size() <= 0)
            return;
        new ChestState();
        this.chestState = mInfo;
        // The nested checks advance one chest per level. For open_chest 3 and is_open 0, boxes 1
        // to 3 get their new images, and box 4, the next chest, does too. With is_open 1, box 4
        // keeps its layout image. A count of 0 or below changes no image.
        if (mInfo.getOpen_chest() > 0) {
            if (mInfo.getOpen_chest() >= 1) {
                fvBox1.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231432"));
                if (mInfo.getIs_open() == 0) {
                    fvBox2.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231434"));
                }
                if (mInfo.getOpen_chest() >= 2) {
                    fvBox2.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231434"));
                    if (mInfo.getIs_open() == 0) {
                        fvBox3.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231436"));
                    }
                    if (mInfo.getOpen_chest() >= 3) {
                        fvBox3.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231436"));
                        if (mInfo.getIs_open() == 0) {
                            fvBox4.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231438"));
                        }
                        if (mInfo.getOpen_chest() >= 4) {
                            fvBox4.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231438"));
                            if (mInfo.getIs_open() == 0) {
                                fvBox5.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231440"));
                            }
                            if (mInfo.getOpen_chest() >= 5) {
                                fvBox5.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231440"));
                                if (mInfo.getIs_open() == 0) {
                                    fvBox6.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231442"));
                                }
                                if (mInfo.getOpen_chest() >= 6) {
                                    fvBox6.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231442"));
                                    if (mInfo.getIs_open() == 0) {
                                        fvBox7.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231444"));
                                    }
                                    // At seven, boxes 7 and 8 are both set whatever is_open holds,
                                    // so the eighth chest's image changes only here.
                                    if (mInfo.getOpen_chest() >= 7) {
                                        fvBox7.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231444"));
                                        fvBox8.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231446"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //设置倒计时
        if (mInfo.getIs_open() == 1 && mInfo.getOpen_chest() < 7) {
            // The countdown is anchored to the chest after the opened ones: open_chest 1 aligns it
            // with box 2, and so on up to 6 with box 7. addRule replaces an earlier anchor of the
            // same rule, so a later bind moves the view rather than stacking rules.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvCountDown.getLayoutParams();
            if (mInfo.getOpen_chest() == 1) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fvBox2);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.fvBox2);
            } else if (mInfo.getOpen_chest() == 2) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fvBox3);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.fvBox3);
            } else if (mInfo.getOpen_chest() == 3) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fvBox4);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.fvBox4);
            } else if (mInfo.getOpen_chest() == 4) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fvBox5);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.fvBox5);
            } else if (mInfo.getOpen_chest() == 5) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fvBox6);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.fvBox6);
            } else if (mInfo.getOpen_chest() == 6) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fvBox7);
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.fvBox7);
            }
            tvCountDown.setLayoutParams(params);

            // open_time is split on underscores. For "5_30" the text becomes 5h, a line break,
            // then 30min through Html.fromHtml. With fewer than two parts, the text is blank but
            // the view is still shown. With no open_time, the view keeps its previous text and
            // visibility.
            String tick = "";
            if (!commonUtils.isEmpty(mInfo.getOpen_time())) {
                String[] tt = mInfo.getOpen_time().split("_");
                if (tt.length >= 2) {
                    tick = tt[0] + "h<br />" + tt[1] + "min";
                }
                tvCountDown.setText(tick);
                tvCountDown.setText(Html.fromHtml(tick));
                tvCountDown.setVisibility(View.VISIBLE);
            }
        }
        // firstLoad is cleared after any bind that had chests, so only the first such load per
        // activity instance plays the intro.
        if(firstLoad){
            playFirstInAnimation();
        }
        firstLoad=false;
    }

    /**
     * Used after a successful submit: fetches the new state and plays the A5 clip. firstLoad is
     * already false by then, so the reload redraws without replaying the intro.
     */
    private void reloadChestData() {
        loadChestData(AppConfig.deviceCode);
        playWelcomeAudio();
    }

    /**
     * Builds the policy text with two tappable ranges, shows it in Dialog_Tips4Policy, and routes
     * the dialog's button results to policyHandler.
     */
    private void showPolicyDialog() {
        SpannableString spanAll = new SpannableString("更多权限及信息的授权详见" + "《用户协议》" + "和" + "《隐私政策》" + "了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        new Intent(this, h5MainStateActivity.class);
        // The spans must cover the two bracketed titles. The lead-in is 12 characters, so the
        // first 6-character title spans 12 to 18, the joining character sits at 18, and the second
        // title spans 19 to 25. Editing the text means recounting these offsets. Each span opens
        // its address with an ACTION_VIEW intent.
        spanAll.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://app.company.example/mobileh5/DOCINTRO/app_agreement.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        }, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanAll.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://www.company.example/privacy-policy.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        }, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyDialog = new Dialog_Tips4Policy(this, policyHandler, null);
        policyDialog.setTitle("用户协议和隐私政策");
        policyDialog.setLinkedContent(spanAll);
        policyDialog.show();
        // Returning false after logging leaves the key, back included, to the dialog's default
        // handling.
        policyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            //响应返回键
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
                logKeyDown(arg0, arg1, event);
                return false;
            }
        });
        setupPolicyFocus(policyDialog);
    }

    /**
     * Decides what a chest tap does, using chestState and the 0-based chest index. Already opened
     * chests, and the next chest while is_open is 0, show the download dialog for their items. The
     * eighth chest after all seven are counted plays the A6 clip. Every other tap plays the A4
     * tip.
     */
    private void openChest(int position) {
        // From API 23 onward the tap is dropped unless requestStorageForCache returns 1.
        if (Build.VERSION.SDK_INT >= 23) {
            int returnCode = requestStorageForCache();
            if (returnCode != 1) {
                return;
            }
        }

        LogUtils.e("openBookList  " + position);
        // The index is stored before the chest checks, so it is updated even when this call
        // returns early below.
        this.selectedChestIndex = position;

        if (chestState == null || chestState.getChestList().size() <= 0)
            return;

        // Once all seven chests are counted, tapping the eighth plays only the A6 clip instead of
        // listing items.
        if (position == 7 && chestState.getOpen_chest() == 7) {
            playAudioOnly("A6.mp3");
        } else {
            // Example with open_chest 2 and is_open 0: box 1 or 2 (position 0 or 1) takes this
            // branch with check marks. Box 3 (position 2) is the next chest and opens without
            // them. Box 4 or later gets the A4 tip. With is_open 1, box 3 also gets the tip.
            if (chestState.getOpen_chest() >= (position + 1)) {
                //已经开启过的宝箱
                bindBookCovers(chestState.getChestList().get(position).getItmList(), true);
                bookListDialog = new GuideDownloadDialog(this, dialogHandler, chestState.getChestList().get(position).getItmList());
                bookListDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
                bookListDialog.show();
            } else {
                //未开启过的宝箱
                if ((position + 1) == (chestState.getOpen_chest() + 1)) {
                    if (chestState.getIs_open() == 0) {
                        //未倒计时
                        bindBookCovers(chestState.getChestList().get(position).getItmList(),false);
                        bookListDialog = new GuideDownloadDialog(this, dialogHandler, chestState.getChestList().get(position).getItmList());
                        bookListDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
                        bookListDialog.show();
                    } else {
                        //语音播放：当前宝箱未开启，无法查看
                        playTipAudio("A4.mp3", "<font color='#66f6ff'>小朋友,你还没有体验到这一天哦～～～</font>");
                    }
                } else {
                    //语音播放：当前宝箱未开启，无法查看
                    playTipAudio("A4.mp3", "<font color='#66f6ff'>小朋友,你还没有体验到这一天哦～～～</font>");
                }
            }
        }
    }

    /**
     * 宝箱动画效果
     */
    private void wobbleView(View v) {
        // Rotates the view to 12 and -12 degrees eight times and ends at 0. The 33 values give 32
        // segments of 37.5 ms each over 1200 ms, and the animation runs once.
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "rotation", 0f, 12f, 0f, -12f, 0f,12f, 0f, -12f, 0f,12f, 0f, -12f, 0f,12f, 0f, -12f, 0f,12f, 0f, -12f, 0f,12f, 0f, -12f, 0f,12f, 0f, -12f, 0f,12f, 0f, -12f, 0f);
        oa.setDuration(1200);
        oa.start();
    }

    /**
     * 书点击事件
     */
    private void onBookCoverClicked(List<LibraryItem> items) {
        // Only the first item is opened here, with index 1; a null or empty list does nothing.
        if(items!=null && items.size()>0){
            LogUtils.e("onEventClick");
            openLibraryItem(items.get(0), 1);
        }
    }

    /**
     * 播放首次进入动画
     */
    private void playFirstInAnimation() {
        LogUtils.e("PlayFirstIn");
        // Needs a bound chest list; without one, neither the cloud nor the figure moves and no
        // prompt plays.
        if (chestState == null || chestState.getChestList() == null || chestState.getChestList().size() <= 0) {
            return;
        }
        float df = fvCloud.getTranslationY();
        // The cloud moves from its current translation to minus the screen height over 2 s, which
        // places it a full screen height above its layout position.
        ObjectAnimator cloud1 = ObjectAnimator.ofFloat(fvCloud, "translationY", df, -screenHeight);
        cloud1.setDuration(2000);
        cloud1.start();

        df = fvAnim.getTranslationX();
        // Slides fvAnim to a translation of its own design width, offsetting the negative left
        // margin set in updateTitleLayout. The listener is added after start, which still catches
        // the end because the animation advances on later frames.
        final ObjectAnimator girlAnim = ObjectAnimator.ofFloat(fvAnim, "translationX", df, (695 * scale));
        girlAnim.setDuration(2000);
        girlAnim.start();
        girlAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.e("onAnimationEnd");
                String audioFileName = "";
                String tipContent = "";
                // The greeting follows the opened count: 0 plays A1, any count up to 6 plays A2,
                // and 7 or more plays A3.
                if (chestState.getOpen_chest() == 0) {
                    //语音播放
                    audioFileName = "A1.mp3";
                    tipContent = "<font color='#66f6ff'>小朋友你好，欢迎来到加博星球游客体验之旅，我是你的好朋友</font> <font color='#ff8a00'>KAKA</font><font color='#66f6ff'>。你将在这边进行7次的免费体验，现在来一起打开第一个宝箱吧！</font>";
                } else if (chestState.getOpen_chest() <= 6) {
                    //语音播放
                    audioFileName = "A2.mp3";
                    tipContent = "<font color='#66f6ff'>小朋友你好，欢迎再次来到加博星球游客体验之旅，让我们继续一起打开宝箱吧！</font>";
                } else {
                    //语音播放
                    audioFileName = "A3.mp3";
                    tipContent = "<font color='#66f6ff'>小朋友你好，欢迎再次来到加博星球游客体验之旅。你的7次免费体验之旅已经结束，尝试开启石门吧，还有更多惊喜等着你哦~~~</font>";
                }
                playChestAudio(audioFileName, tipContent);
                shakeView(fvAnim);
                // Hiding rlyZZ only here keeps the chests untappable until the slide-in finishes.
                rlyZZ.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
    }

    /**
     * Hides the cover overlay, shows the prompt dialog and plays A5 from the assets. When the clip
     * ends, it closes the prompt and, when is_open is 1 and all seven chests are counted, wobbles
     * the eighth.
     */
    private void playWelcomeAudio() {
        rlyBook.setVisibility(View.GONE);
        playTipDialog = new GuideNoteDialog(this, mediaHandler);
        playTipDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
        playTipDialog.showIfAlive();

        try {
            // A new player is created for each clip and stored over the previous one; reset
            // returns the fresh player to the idle state before setDataSource.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            assetManager = this.getAssets();
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd("A5.mp3");
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // Preparation is asynchronous. If the activity has started finishing in the meantime,
            // the player is released instead of started.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!freeExperienceActivity.this.isFinishing()) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                }
            });
            mediaPlayer.prepareAsync();
            // Registering the listener after prepareAsync works because completion can only follow
            // the start made in onPrepared.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The wobble runs only when the prompt is still showing, so a prompt already
                    // closed skips it.
                    if (playTipDialog != null && playTipDialog.isShowing()) {
                        playTipDialog.dismiss();
                        if (chestState != null) {
                            if (chestState.getIs_open() == 1 && chestState.getOpen_chest() == 7) {
                                //最后一个宝箱播放动画
                                wobbleView(fvBox8);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a prompt built with tipContent and plays the named asset clip; on completion it only
     * closes the prompt.
     */
    private void playTipAudio(String fileName, String tipContent) {
        playTipDialog = new GuideNoteDialog(this, mediaHandler, false, tipContent);
        playTipDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
        playTipDialog.showIfAlive();

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            assetManager = this.getAssets();
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd(fileName);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!freeExperienceActivity.this.isFinishing()) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playTipDialog != null && playTipDialog.isShowing()) {
                        playTipDialog.dismiss();
                    };
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as playTipAudio, but the prompt is built with the boolean constructor and no text.
     * openChest uses it for the A6 clip.
     */
    private void playAudioOnly(String fileName) {
        playTipDialog = new GuideNoteDialog(this, mediaHandler, true);
        playTipDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
        playTipDialog.showIfAlive();

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            assetManager = this.getAssets();
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd(fileName);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!freeExperienceActivity.this.isFinishing()) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playTipDialog != null && playTipDialog.isShowing()) {
                        playTipDialog.dismiss();
                    };
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放宝箱语音
     */
    private void playChestAudio(String fileName, String tipContent) {
        // Builds the prompt with isFreshUser and the greeting text, then plays the clip. On
        // completion it wobbles one chest chosen from the current state.
        playTipDialog = new GuideNoteDialog(this, mediaHandler, isFreshUser, tipContent);
        playTipDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
        playTipDialog.showIfAlive();

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            assetManager = this.getAssets();
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd(fileName);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!freeExperienceActivity.this.isFinishing()) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playTipDialog != null && playTipDialog.isShowing()) {
                        playTipDialog.dismiss();
                        // With is_open 0, the wobble goes to box open_chest + 1, so 0 gives box 1
                        // and 7 gives box 8. With is_open 1, it goes to box open_chest, so 0
                        // wobbles nothing. Example: open_chest 3 wobbles box 4 when is_open is 0
                        // and box 3 when it is 1.
                        if (chestState.getIs_open() == 0) {
                            if (chestState.getOpen_chest() == 0) {
                                //播放第一个宝箱动画
                                wobbleView(fvBox1);
                            } else if (chestState.getOpen_chest() == 1) {
                                //播放第二个宝箱动画
                                wobbleView(fvBox2);
                            } else if (chestState.getOpen_chest() == 2) {
                                //播放第三个宝箱动画
                                wobbleView(fvBox3);
                            } else if (chestState.getOpen_chest() == 3) {
                                //播放第四个宝箱动画
                                wobbleView(fvBox4);
                            } else if (chestState.getOpen_chest() == 4) {
                                //播放第五个宝箱动画
                                wobbleView(fvBox5);
                            } else if (chestState.getOpen_chest() == 5) {
                                //播放第六个宝箱动画
                                wobbleView(fvBox6);
                            } else if (chestState.getOpen_chest() == 6) {
                                //播放第七个宝箱动画
                                wobbleView(fvBox7);
                            } else if (chestState.getOpen_chest() == 7) {
                                //播放第八个宝箱动画
                                wobbleView(fvBox8);
                            }
                        } else {
                            if (chestState.getOpen_chest() == 1) {
                                //播放第一个宝箱动画
                                wobbleView(fvBox1);
                            } else if (chestState.getOpen_chest() == 2) {
                                //播放第二个宝箱动画
                                wobbleView(fvBox2);
                            } else if (chestState.getOpen_chest() == 3) {
                                //播放第三个宝箱动画
                                wobbleView(fvBox3);
                            } else if (chestState.getOpen_chest() == 4) {
                                //播放第四个宝箱动画
                                wobbleView(fvBox4);
                            } else if (chestState.getOpen_chest() == 5) {
                                //播放第五个宝箱动画
                                wobbleView(fvBox5);
                            } else if (chestState.getOpen_chest() == 6) {
                                //播放第六个宝箱动画
                                wobbleView(fvBox6);
                            } else if (chestState.getOpen_chest() == 7) {
                                //播放第七个宝箱动画
                                wobbleView(fvBox7);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a chest item into a ResourceInfo and serialises it to JSON as the rscmsg extra. It
     * then starts the matching player for a result with request code 10086, and idx travels as
     * guestNum. Without a network connection it shows a toast and starts nothing.
     */
    private void openLibraryItem(LibraryItem item, int idx) {

        ResourceInfo rr = new ResourceInfo();
        rr.setRsc_id(String.valueOf(item.getItm_data_id()));
        rr.setRsc_version(item.getVersion_id());
        rr.setRsc_name(item.getItm_data_name());
        rr.setRsc_logo(item.getItm_data_icon());
        rr.setRsc_logo_flag(item.getItm_iconvtclflg());
        // EXERCISE and PHONIC items with an attribute get it appended. PHONIC with attr "roll"
        // becomes PHONIC_ROLL after upper-casing, while EXERCISE keeps the attribute's case.
        if ("EXERCISE".equals(item.getItm_type()) && item.getItm_attr() != null) {
            rr.setRsc_type("EXERCISE_" + item.getItm_attr());
        } else if ("PHONIC".equals(item.getItm_type()) && item.getItm_attr() != null) {
            rr.setRsc_type("PHONIC_" + item.getItm_attr().toUpperCase());
        } else {
            rr.setRsc_type(item.getItm_type());
        }
        rr.setIshomework("0");
        rr.setIslook(1);
        rr.setGuestNum(idx);
        // ABOOK goes to AbookVedioPlayActivity. EBOOK is unpacked first and goes to
        // h5ComEbookPlayerActivity. Every other type goes to h5ComPlayActivity.
        if ("EBOOK".equals(item.getItm_type()) || "ABOOK".equals(item.getItm_type())) {
            if ("ABOOK".equals(item.getItm_type())) {
                if (!RazApi.hasNetwork(this)) {
                    Toast.makeText(freeExperienceActivity.this, "请在有网络情况下再播放", Toast.LENGTH_SHORT).show();
                    return;
                }
                String rscmsg = JsonUtils.jsonFromObject(rr);
                LogUtils.e("startCourse rscmsg  " + rscmsg);

                Bundle b = new Bundle();
                b.putString("rscmsg", rscmsg);
                Intent intent = new Intent(freeExperienceActivity.this, AbookVedioPlayActivity.class);
                intent.putExtras(b);
                startActivityForResult(intent, 10086);
            } else {
                if (!RazApi.hasNetwork(this)) {
                    Toast.makeText(freeExperienceActivity.this, "请在有网络情况下再播放", Toast.LENGTH_SHORT).show();
                    return;
                }
                String epubFilePath = AppConfig.zipDir + item.getItm_data_id() + "_" + item.getVersion_id() + ".zip";
                String targetPath = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");
                FileUtils.upZipFile(epubFilePath, targetPath);

                if (!RazApi.hasNetwork(freeExperienceActivity.this)) {
                    rr.setIslook(1);
                    LogUtils.e("onDoListenClick islook 1  离线");
                }
                rr.setJsonBasepath("file://" + targetPath);
                String rscmsg = JsonUtils.jsonFromObject(rr);

                LogUtils.e("rscmsg  " + rscmsg);
                Bundle b = new Bundle();
                b.putString("rscmsg", rscmsg);
                Intent intent = new Intent(freeExperienceActivity.this, h5ComEbookPlayerActivity.class);
                intent.putExtras(b);
                startActivityForResult(intent, 10086);
            }
        } else {
            if (!RazApi.hasNetwork(this)) {
                Toast.makeText(freeExperienceActivity.this, "请在有网络情况下再播放", Toast.LENGTH_SHORT).show();
                return;
            }
            String rscmsg = JsonUtils.jsonFromObject(rr);
            LogUtils.e("rscmsg  " + rscmsg);

            Bundle b = new Bundle();
            b.putString("rscmsg", rscmsg);
            Intent intent = new Intent(freeExperienceActivity.this, h5ComPlayActivity.class);
            intent.putExtras(b);
            startActivityForResult(intent, 10086);
        }
    }

    /**
     * Drives the three-item chain of a chest, handling only request code 10086, which every launch
     * in openLibraryItem uses. Result 1 opens the second item of the selected chest with idx 2,
     * result 2 the third with idx 3, and result 3 ends the chain. Any other result code, including
     * a cancelled player, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode  " + requestCode + "   resultCode  " + resultCode);
        if (requestCode == 10086) {
            if (resultCode == 1) {
                openLibraryItem(chestState.getChestList().get(selectedChestIndex).getItmList().get(1), 2);
            } else if (resultCode == 2) {
                openLibraryItem(chestState.getChestList().get(selectedChestIndex).getItmList().get(2), 3);
            } else if (resultCode == 3) {
                // Result 3 submits only when the selected chest is the next one and is_open is 0,
                // the same test openChest uses. Example: with open_chest 2 and chest 3 selected, 3
                // equals 3, so its data_id is submitted. Replaying an opened chest instead just
                // plays the A5 clip.
                if ((selectedChestIndex + 1) == (chestState.getOpen_chest() + 1)) {
                    if (chestState.getIs_open() == 0) {
                        submitChestData(AppConfig.deviceCode, chestState.getChestList().get(selectedChestIndex).getData_id());
                    } else {
                        playWelcomeAudio();
                    }
                } else {
                    playWelcomeAudio();
                }
            }
        }
    }


    /**
     * Time of the last back press that showed the exit toast. onBackPressed and onKeyUp share it,
     * so a press counted by either one opens the 2000 ms window.
     */
    private long lastBackTime = 0;

    /**
     * Until the policy is agreed, back does not just close the screen. The first press, or any
     * press more than 2000 ms after the last toast, shows a toast; a second press within 2000 ms
     * finishes all activities and ends the process. Example: presses at 10000 ms and 11500 ms
     * exit, while presses at 10000 ms and 12500 ms only toast twice.
     */
    @Override
    public void onBackPressed() {
        if (UserPrefs.getInstance().getPermission().equals("disagree")) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = curTime;
            } else {
                ActivityManageUtils.getInstance().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();
                System.exit(0);
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * Maps taps to actions. The eight chests pass their 0-based index to openChest, fvOpened hides
     * the cover overlay, and the login and library buttons start their screens. Get-more opens the
     * policy dialog, and the back button finishes this screen. rlyBook and rlyZZ reach no action.
     */
    @Override
    public void onClick(View v) {
        if (v == fvTitleBack) {
            finish();
        } else if (v == fvBox1) {
            openChest(0);
        } else if (v == fvBox2) {
            openChest(1);
        } else if (v == fvBox3) {
            openChest(2);
        } else if (v == fvBox4) {
            openChest(3);
        } else if (v == fvBox5) {
            openChest(4);
        } else if (v == fvBox6) {
            openChest(5);
        } else if (v == fvBox7) {
            openChest(6);
        } else if (v == fvBox8) {
            openChest(7);
        } else if (v == rlyBook) {

        } else if (v == fvOpened) {
            // Apart from playWelcomeAudio, this is the only place that hides the cover overlay
            // shown by dialogHandler.
            rlyBook.setVisibility(View.GONE);

        } else if (v == fvLogin) {
            Intent intent = new Intent(this, loginMainUiActivity.class);
            startActivity(intent);

        } else if (v == fvGetMore) {
            showPolicyDialog();

        } else if (v == fvLib) {
            Intent intent = new Intent(this, razMainUiActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. The first release within the window is consumed by returning
        // true, so only a second release within 2000 ms ends the process. Like onBackPressed,
        // this check applies only until the policy is agreed.
        if (keyCode == 4 && UserPrefs.getInstance().getPermission().equals("disagree")) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = curTime;
                return true;
            } else {
                ActivityManageUtils.getInstance().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();
                System.exit(0);
                ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                am.killBackgroundProcesses(this.getPackageName());
            }
        }
        // Other keys, and back when the stored policy state is not "disagree", take the default
        // handling.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 隐私政策对话框回调
     */
    Handler policyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages come from Dialog_Tips4Policy. 2001 only closes the dialog and leaves the
            // stored state unchanged; 2002 records agreement.
            switch (msg.what) {
                case 2001:
                    //取消
                    if (policyDialog != null) {
                        policyDialog.dismiss();
                    }
                    break;
                case 2002:
                    //同意
                    UserPrefs.getInstance().setPermissionAgree();
                    // The SDK is told of the grant before init. The superclass back handling is
                    // then called directly, which bypasses this class's override and its two-press
                    // exit check.
                    MobSDK.submitPolicyGrantResult(true, null);
                    MobSDK.init(RazApplication.getInstance());
                    freeExperienceActivity.super.onBackPressed();
                    break;
            }
        }
    };

    /**
     * 播放完成释放资源
     */
    Handler mediaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 4001 releases the current player; each GuideNoteDialog here is built with
            // this handler. The field still refers to the released player afterwards.
            if (msg.what == 4001) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        }
    };

    /**
     * 下载进度回调
     */
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("han  " + msg.what);
            int what = msg.what;
            // Messages from GuideDownloadDialog: 10001 carries an int progress in obj, and 9501
            // sets the bar to 100, closes the dialog and shows the cover overlay filled by
            // openChest. 5004 just closes the dialog. Each case relies on bookListDialog having
            // been set by openChest.
            switch (what) {
                case 10001:
                    int nn = (int) msg.obj;
                    LogUtils.e("nn  " + nn);
                    bookListDialog.setProgressWidth(nn);
                    break;
                case 9501:
                    bookListDialog.setProgressWidth(100);
                    bookListDialog.dismiss();
                    rlyBook.setVisibility(View.VISIBLE);
                    break;
                case 5004:
                    bookListDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 获取宝箱信息
     */
    private void loadChestData(String url) {
        // Shows a progress dialog, then fetches the chest state for the value passed as url, which
        // both callers fill with the device code. The dialog is closed on every outcome: no
        // network, failure or success.
        progressDialog = uiUtils.showProgressDialog("游客数据加载中，请稍候...", this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The handle is kept so onStop can cancel the request if the screen stops before the
        // response arrives.
        chestRequest = RazApi.getGuestChestList(this, url, new JsonResponseHandler() {
            @Override
            public void sendFailure(int status_code, Header[] headers,
                                    JSONObject errorResponse, JSONArray errorArray,String errorString, Throwable throwable) {
                super.sendFailure(status_code, headers, errorResponse, errorArray,errorString,throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(freeExperienceActivity.this, R.string.service_error,
                        Toast.LENGTH_SHORT).show();
            }
            @Override
            public void sendSuccess(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    int resultCode = response.getInt("resultCode");
                    LogUtils.e("repuestGetGuestChestList  " + response.toString());
                    // Result code 0 binds the parsed state and then caches the raw response, which
                    // onCreate later reads to set isFreshUser. Code 1 shows a failure toast, and
                    // any other code does nothing.
                    if (resultCode == 0) {//成功
                        ChestState info = JsonUtils.objectFromJson(response.toString(), ChestState.class);
                        bindChestState(info);
                        UserPrefs.getInstance().setGuestChestList(response.toString());
                    } else if (resultCode == 1) {//失败
                        Toast.makeText(freeExperienceActivity.this, "数据获取失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 提交宝箱数据
     */
    private void submitChestData(String url, String chestID) {
        // Works like loadChestData but saves the opened chest by id. On result 0 it reloads the
        // state and plays A5; any other code shows a toast. Its handle replaces the one in
        // chestRequest.
        progressDialog = uiUtils.showProgressDialog("游客数据提交中，请稍候...", this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        chestRequest = RazApi.saveGuestChest(this, url, chestID, new JsonResponseHandler() {
            @Override
            public void sendFailure(int status_code, Header[] headers,
                                    JSONObject errorResponse, JSONArray errorArray,String errorString, Throwable throwable) {
                super.sendFailure(status_code, headers, errorResponse, errorArray,errorString,throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(freeExperienceActivity.this, R.string.service_error,
                        Toast.LENGTH_SHORT).show();
            }
            @Override
            public void sendSuccess(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    int resultCode = response.getInt("resultCode");
                    LogUtils.e("repuestGetGuestChestList  " + response.toString());
                    if (resultCode == 0) {//成功
                        //重新加载宝箱数据
                        reloadChestData();
                    } else {
                        Toast.makeText(freeExperienceActivity.this, "数据提交失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
