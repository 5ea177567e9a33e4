/*
 * Builds the group home screen for a user who already has a group. The host passes a
 * GroupStatusResponse into setGroupData, and onCreateView then inflates and binds the layout,
 * reads the display scale and calls applyScaledLayout. That method sizes every bound view from the
 * scale and fills the header, the cards and the notice. It then picks one of three right-panel
 * layouts from getIsJoinGroup. Button clicks either start other activities with extras taken from
 * groupData, or call the host GroupMainActivity's presenter, which the handler also uses once the
 * exit-confirm dialog reports back.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage.AssessPageActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.Questionary.GroupQuestionaryActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail.WriteMailActivity;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Shows the group home page once the user has a group: class header, student and teacher cards,
 * the notice, and a right panel that depends on the join state. setGroupData must be called before
 * the view is created, because the layout step reads the group data.
 */
public class GroupMainFragment_HasClass extends Fragment{
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound view
     * fields below are usable only between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.rlyTop)
    RelativeLayout rlyTop;
    @BindView(R.id.llyTopLeft)
    LinearLayout llyTopLeft;
    @BindView(R.id.tvTopClassName)
    TextView tvTopClassName;
    @BindView(R.id.tvTopClassMsg)
    TextView tvTopClassMsg;
    @BindView(R.id.tvTopExpiry)
    TextView tvTopExpiry;
    @BindView(R.id.tvTopExpiryDate)
    TextView tvTopExpiryDate;

    @BindView(R.id.llyTopRight)
    LinearLayout llyTopRight;
    @BindView(R.id.fvStuPic)
    SimpleDraweeView fvStuPic;
    @BindView(R.id.tvStuName)
    TextView tvStuName;
    @BindView(R.id.fvTchFace)
    SimpleDraweeView fvTchFace;
    @BindView(R.id.tvTchName)
    TextView tvTchName;
    @BindView(R.id.tvTchLevel)
    TextView tvTchLevel;
    @BindView(R.id.tvTchSchool)
    TextView tvTchSchool;
    @BindView(R.id.llyClassNotice)
    LinearLayout llyClassNotice;
    @BindView(R.id.tvClassNotice)
    TextView tvClassNotice;
    @BindView(R.id.tvClassNoticeContent)
    TextView tvClassNoticeContent;

    @BindView(R.id.flyRight)
    FrameLayout flyRight;

    @BindView(R.id.rlyLeftOpr)
    RelativeLayout rlyLeftOpr;
    @BindView(R.id.btLeftXF)
    Button btLeftXF;
    @BindView(R.id.tvLeftTQ)
    TextView tvLeftTQ;
    @BindView(R.id.btLeftTQ)
    Button btLeftTQ;

    @BindView(R.id.llyTopVaildity)
    LinearLayout llyTopVaildity;


    /**
     * Supplied by setGroupData and read by the layout pass, the click handlers and buildUrlParams;
     * each of them dereferences getGroup() without a null check except applyScaledLayout.
     */
    private GroupStatusResponse groupData;

    /**
     * Created on the first tap of btLeftTQ and reused afterwards, so its label keeps the group
     * name captured at that first tap.
     */
    private WarningDialog confirmDialog;
    // receives the result codes of the confirm dialog
    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {


            // Both codes dismiss the dialog; only 2002 also asks the host's presenter to reload
            // the group by its id, which needs getActivity() to be a GroupMainActivity or the cast
            // throws.
            switch (msg.what){
                case 2001:
                    confirmDialog.dismiss();

                    break;
                case 2002:
                    confirmDialog.dismiss();
                    ((GroupMainActivity)getActivity()).presenter.loadGroup(groupData.getGroup().getQun_id());
                    break;
            }

        }};

    private String userId;
    /**
     * Multiplier from uiUtils.getPrefScal; every size below is a design pixel value times this,
     * truncated to int.
     */
    private float scale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_group_main_fragment_hasclass, container, false);
        unbinder= ButterKnife.bind(this, view);

        // Must be read before applyScaledLayout, since every dimension there multiplies by it;
        // left at 0 it would collapse all sizes to 0.
        scale = uiUtils.getPrefScal(getContext());
        applyScaledLayout();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields no longer point at live views, so no late callback should
        // touch them past this point.
        unbinder.unbind();
    }

    /**
     * Returns this so it can be chained onto construction. It also captures the user id at this
     * point; the layout scale is read in onCreateView. If it is never called, the data block in
     * applyScaledLayout is skipped.
     */
    public GroupMainFragment_HasClass setGroupData(GroupStatusResponse groupData){

        this.groupData=groupData;
        userId = UserPrefs.getInstance().getUsrId();
        return this;
    }
    /**
     * Sizes are set in raw pixels (COMPLEX_UNIT_PX and pixel widths), so with scale 0.5 rlyTop
     * becomes 100 px high and the class name text 18 px, not 18 sp.
     */
    private void applyScaledLayout(){
        uiUtils.setViewHeight(rlyTop,(int)(200*scale));
        rlyTop.setPadding((int)(35*scale),0,0,0);

        // The 180 right margin here matches llyTopRight's width and its negative right margin set
        // below, so the two blocks keep the same spacing at any scale.
        uiUtils.setViewLayoutMargin(llyTopLeft,0,0,(int)(180*scale),0);
        tvTopClassName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(37*scale));
        tvTopClassMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scale));
        tvTopExpiry.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scale));
        tvTopExpiryDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(36*scale));

        uiUtils.setViewWidth(llyTopRight,(int)(180*scale));
        uiUtils.setViewLayoutMargin(llyTopRight,0,0,-(int)(180*scale),0);
        uiUtils.setViewWidth(fvStuPic,(int)(126*scale));
        uiUtils.setViewHeight(fvStuPic,(int)(126*scale));
        tvStuName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(28*scale));
        uiUtils.setViewLayoutMargin(tvStuName,0,(int)(10*scale),0,0);

        uiUtils.setViewWidth(fvTchFace,(int)(126*scale));
        uiUtils.setViewHeight(fvTchFace,(int)(126*scale));
        uiUtils.setViewLayoutMargin(fvTchFace,(int)(35*scale),(int)(35*scale),0,(int)(35*scale));

        tvTchName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(34*scale));
        tvTchLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(26*scale));
        uiUtils.setViewLayoutMargin(tvTchLevel,0,(int)(20*scale),0,0);
        tvTchSchool.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(26*scale));
        uiUtils.setViewLayoutMargin(tvTchSchool,0,(int)(14*scale),0,0);

        uiUtils.setViewLayoutMargin(llyClassNotice,(int)(20*scale),(int)(20*scale),(int)(20*scale),0);
        tvClassNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));
        uiUtils.setViewLayoutMargin(tvClassNoticeContent,0,(int)(25*scale),0,0);
        tvClassNoticeContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(28*scale));
        // Lets a long notice scroll inside its TextView instead of growing the card.
        tvClassNoticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        uiUtils.setViewLayoutMargin(rlyLeftOpr,0,(int)(25*scale),0,0);
        uiUtils.setViewWidth(btLeftXF,(int)(240*scale));
        uiUtils.setViewHeight(btLeftXF,(int)(90*scale));

        uiUtils.setViewWidth(btLeftTQ,(int)(240*scale));
        uiUtils.setViewHeight(btLeftTQ,(int)(90*scale));
        uiUtils.setViewLayoutMargin(btLeftTQ,(int)(50*scale),0,0,0);


        // Without group data only the sizing above is applied and the texts and right panel keep
        // their layout defaults.
        if(groupData!=null&&groupData.getGroup()!=null) {
            tvTopClassName.setText(groupData.getGroup().getQun_name());
            // Shows the filled seats against the capacity, e.g. 12 of 30 gives "12/30" between the
            // label and unit.
            tvTopClassMsg.setText("  学位：" + groupData.getGroup().getQun_exist_cot() + "/" + groupData.getGroup().getQun_cot() + "人");
            uiUtils.loadNetPage(fvStuPic, ApiConfig.imageBaseUrl + UserPrefs.getInstance().getUsrFaceIcon(), AppConfig.stuPicDir, getActivity());
            tvStuName.setText(UserPrefs.getInstance().getUsrName());
            uiUtils.loadNetPage(fvTchFace, ApiConfig.imageBaseUrl + groupData.getGroup().getQun_teacher_faceicon(), AppConfig.classPicDir, getActivity());
            tvTchName.setText("老师：" + groupData.getGroup().getQun_teacher_name());
            // The notice wins when non-empty; otherwise the group description fills the same box.
            if(!commonUtils.isEmpty(groupData.getGroup().getQun_notice())){
                tvClassNoticeContent.setText(groupData.getGroup().getQun_notice());
            }else{
                tvClassNoticeContent.setText(groupData.getGroup().getQun_desc());
            }


            // Only states 2, 3 and 4 change the right panel; any other value leaves flyRight as
            // inflated from the layout and the validity row at its default visibility.
            if (groupData.getIsJoinGroup() == 2) {// questionary still to be filled in

                llyTopVaildity.setVisibility(View.GONE);

                // Clears whatever flyRight holds before adding the state's own layout, so only one
                // panel is ever shown.
                flyRight.removeAllViews();

                // Inflated with no parent, so the root's XML layout attributes are not applied;
                // flyRight gives it default params on addView.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_group_main_fragment_needquestionary, null);
                flyRight.addView(view);


                TextView tvGroupQuesNotice1 = view.findViewById(R.id.tvGroupQuesNotice1);
                TextView tvGroupQuesNotice2 = view.findViewById(R.id.tvGroupQuesNotice2);
                Button btGoQuestionary = view.findViewById(R.id.btGoQuestionary);

                tvGroupQuesNotice1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
                tvGroupQuesNotice2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
                uiUtils.setViewLayoutMargin(tvGroupQuesNotice2, 0, (int) (22 * scale), 0, 0);

                uiUtils.setViewWidth(btGoQuestionary, (int) (326 * scale));
                uiUtils.setViewHeight(btGoQuestionary, (int) (98 * scale));
                uiUtils.setViewLayoutMargin(btGoQuestionary, 0, (int) (38 * scale), 0, 0);

                SpannableString ss = new SpannableString("填写学情表 再 测评 分班：");
                // The black span covers the whole text and the red spans, added later, override it
                // for characters 0 to 4 and 8 to 9 (end indexes are exclusive).
                ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f42050")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f42050")), 8, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvGroupQuesNotice2.setText(ss);

                btGoQuestionary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the group's name, which openQuestionary sends as the clsName
                        // extra.
                        openQuestionary(groupData.getGroup().getQun_name());
                    }
                });
            } else if (groupData.getIsJoinGroup() == 3) {// assessment still to be done
                llyTopVaildity.setVisibility(View.GONE);

                flyRight.removeAllViews();

                View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_group_main_fragment_needtest, null);
                flyRight.addView(view);


                TextView tvGroupTestNotice = view.findViewById(R.id.tvGroupTestNotice);

                Button btGoTest = view.findViewById(R.id.btGoTest);
                Button btGoConnect = view.findViewById(R.id.btGoConnect);

                tvGroupTestNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));

                uiUtils.setViewWidth(btGoTest, (int) (326 * scale));
                uiUtils.setViewHeight(btGoTest, (int) (98 * scale));
                uiUtils.setViewWidth(btGoConnect, (int) (326 * scale));
                uiUtils.setViewHeight(btGoConnect, (int) (98 * scale));

                SpannableString ss = new SpannableString("请尽快 测评 分班");
                ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Colours characters 4 and 5 red over the black base span, as in the questionary
                // branch.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f42050")), 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvGroupTestNotice.setText(ss);

                // The assessment id doubles as a flag: zero or negative means there is none to
                // open, so the button is hidden.
                if(groupData.getUsr_assessment()<=0){
                    btGoTest.setVisibility(View.GONE);
                }else{
                    btGoTest.setVisibility(View.VISIBLE);
                }

                btGoTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAssessment();
                    }
                });
                btGoConnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        sendMailToTeacher();
                    }
                });


            } else if (groupData.getIsJoinGroup() == 4) {// joined the group

                llyTopVaildity.setVisibility(View.VISIBLE);

                flyRight.removeAllViews();

                View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_group_main_fragment_webview, null);
                flyRight.addView(view);


                WebView wvGroupPage = view.findViewById(R.id.webView);


                // Query string from buildUrlParams is appended directly to the base URL, so the
                // base must already end where parameters can start.
                String url = ApiConfig.webViewBaseUrl + buildUrlParams();
                LogUtils.e("url  "+url);
                // The page is loaded a second time on the returned view only when startLoad hands
                // one back; a null return leaves the WebView as startLoad left it.
                WebView webView = WebViewSettingUtils.startLoad(wvGroupPage, url, false, false);
                if (webView != null) {
                    webView.loadUrl(url);
                }

                // Final so the click listeners below can capture it.
                final GroupStatusResponse.GroupInfo groupInfo = groupData.getGroup();

                // Buckets the remaining days: 0 or fewer gives 1, 1 to 7 gives 0, anything else
                // keeps 2 and falls to the last branch; e.g. 5 days gives 0, 30 days gives 2.
                int isValid=2;
                if(groupInfo.getQst_exp_daycot()<=0){
                    isValid = 1;//  过期
                }else if(groupInfo.getQst_exp_daycot()>0&&groupInfo.getQst_exp_daycot()<=7){
                    isValid=0;//  快要过期
                }else if(groupInfo.getQst_exp_daycot()<=7){
                    isValid = -1;// 有效
                }



                // Expiring soon: shows the day count highlighted and offers only the renew button.
                if (isValid==0) {//快要过期

                    tvTopExpiryDate.setTextColor(getResources().getColor(R.color.button_bk));
                    tvTopExpiryDate.setText(groupInfo.getQst_exp_daycot() + "天");

                    rlyLeftOpr.setVisibility(View.VISIBLE);
                    btLeftXF.setVisibility(View.VISIBLE);

                    btLeftTQ.setVisibility(View.GONE);
                    tvLeftTQ.setVisibility(View.GONE);
                } else if(isValid==1){//已过期

                    tvTopExpiryDate.setTextColor(getResources().getColor(R.color.button_bk));
                    tvTopExpiryDate.setText("已过期");

                    rlyLeftOpr.setVisibility(View.VISIBLE);

                    btLeftXF.setVisibility(View.VISIBLE);

                    btLeftTQ.setVisibility(View.VISIBLE);
                    tvLeftTQ.setVisibility(View.VISIBLE);

                    // Parses the stored expiry date as yyyy-MM-dd and adds day_num days, or 7 when
                    // day_num is 0 or less; e.g. day_num 3 shows the expiry date plus three days
                    // in the same format.
                    SimpleDateFormat df1  = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date d1 = df1.parse(groupInfo.getQst_usr_expiredate());
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(d1);
                        if(groupInfo.getDay_num()>0) {
                            calendar.add(Calendar.DATE,groupInfo.getDay_num() );
                        }else{
                            calendar.add(Calendar.DATE,7 );
                        }
                        String d2= df1.format(calendar.getTime());

                        tvLeftTQ.setText("至"+d2+",未续费您将被自动退群。");
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }else{//有期内
                    tvTopExpiryDate.setTextColor(getResources().getColor(R.color.BgWhite));
                    tvTopExpiryDate.setText(groupInfo.getQst_exp_daycot() + "天");

                    rlyLeftOpr.setVisibility(View.GONE);
                    btLeftXF.setVisibility(View.GONE);
                    btLeftTQ.setVisibility(View.GONE);
                    tvLeftTQ.setVisibility(View.GONE);
                }


                // Listeners are attached in every state-4 case even when the buttons are hidden,
                // so they act only once a branch above makes them visible.
                btLeftXF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GroupMainActivity)getActivity()).presenter.applyGroup(groupInfo.getQun_id());
                    }
                });
                btLeftTQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Lazy creation wires the dialog to the handler above, which receives its
                        // result codes.
                        if(confirmDialog==null){
                            confirmDialog=new WarningDialog(getActivity(),handler);

                            String ss = "确定退出群 " + groupInfo.getQun_name() + "?";
                            confirmDialog.setLabels(ss,null,null);
                        }

                        confirmDialog.show();
                    }
                });


            }


        }
    }

    /**
     * Starts the questionary screen with the given name as clsName; nothing is returned to this
     * fragment.
     */
    private void openQuestionary(String userName){
        Intent intent=new Intent(getActivity(),GroupQuestionaryActivity.class);
        intent.putExtra("clsName",userName);
        startActivity(intent);
    }

    /**
     * Sends the assessment id as a string and assessType 1, the same id whose sign decides
     * btGoTest's visibility.
     */
    private void openAssessment(){
        Intent intent=new Intent(getActivity(),AssessPageActivity.class);
        intent.putExtra("ass_id",String.valueOf(groupData.getUsr_assessment()));
        intent.putExtra("assessType",1);
        startActivity(intent);
    }
    /**
     * Opens the mail composer addressed to the group's teacher, with state passed as the string
     * "3".
     */
    private void sendMailToTeacher(){

        Intent intent=new Intent(getActivity(),WriteMailActivity.class);
        intent.putExtra("state",String.valueOf(3));
        intent.putExtra("receiveTecName",groupData.getGroup().getQun_teacher_name());
        intent.putExtra("receiveTecId",groupData.getGroup().getQun_teacher_id());

        startActivity(intent);
    }
    /**
     * Builds the query for the group web page; the width is the 1297 design width scaled like the
     * rest of the layout, e.g. scale 0.5 gives w=648.
     */
    private String buildUrlParams(){
        return "cls_id=" + groupData.getGroup().getQun_id() + "&" +
                "exeid="  + UserPrefs.getInstance().getExeKey()+ "&" +
                "appVersion=RAZKT_ANDROID_"  + AppConfig.appVersion + "&" +
                "w=" + (int)(1297 * scale);
    }
}
