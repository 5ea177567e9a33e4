/*
 * Shows a questionnaire form, loads its age and learning-time options through the presenter, and
 * submits the answers. The layout is scaled from fixed pixel sizes. onCreate binds the views,
 * reads the scale and the optional "clsName" extra, and lays out the screen. It then creates the
 * presenter and calls loadData, which calls back showLoadProgress, hideLoadProgress and
 * showQuestionary. Picking an age fills the learning-time choices from that age's option, so the
 * learning-time drop-down only opens after an age is picked. Submit checks the required fields and
 * the mobile format, then passes the chosen numeric values to the presenter, which closes the page
 * on success.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.Questionary;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.QuestionaryInfoResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.LoadingDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.UserPrefs;
import questionary.QuestionaryPresenter;
import questionary.QuestionaryView;

/**
 * Acts as the QuestionaryView for QuestionaryPresenterImpl. It is also the one click listener for
 * the submit button, both selector fields and the back image; onClick tells them apart by
 * reference.
 */
public class GroupQuestionaryActivity extends BaseActivity implements QuestionaryView,View.OnClickListener {

    @BindView(R.id.fvQuTop)
    TextView fvQuTop;
    @BindView(R.id.fvQuBack)
    SimpleDraweeView fvQuBack;
    @BindView(R.id.rlyQuTop)
    RelativeLayout rlyQuTop;
    @BindView(R.id.fvRemind)
    SimpleDraweeView fvRemind;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.etNickName)
    EditText etNickName;
    @BindView(R.id.llyHob)
    LinearLayout llyHob;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvLearnTime)
    TextView tvLearnTime;
    @BindView(R.id.llyAge)
    LinearLayout llyAge;
    @BindView(R.id.tvConnect)
    TextView tvConnect;
    @BindView(R.id.etConnect)
    EditText etConnect;
    @BindView(R.id.llyConnect)
    LinearLayout llyConnect;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.llyContent)
    LinearLayout llyContent;
    @BindView(R.id.btSubmit)
    Button btSubmit;
    @BindView(R.id.llyQuMain)
    LinearLayout llyQuMain;
    @BindView(R.id.tvRemind)
    TextView tvRemind;
    @BindView(R.id.llyRemind)
    LinearLayout llyRemind;
    @BindView(R.id.tvAgeSelect)
    TextView tvAgeSelect;
    @BindView(R.id.tvLearnTimeSelect)
    TextView tvLearnTimeSelect;

    private String nowClsId;
    private QuestionaryPresenter presenter;
    /**
     * Multiplier from uiUtils.getPrefScal. Every size in initViews is a fixed pixel value times
     * this factor, truncated to int.
     */
    private float scale;//适配协处理系数
    /**
     * Optional text passed by the caller. When it is non-empty, it replaces a fixed word in the
     * reminder text.
     */
    private String othersText;



    /**
     * Names and option objects share indexes, so one drop-down position picks both. The lists are
     * replaced rather than cleared, by showQuestionary for ages and by the age listener for
     * learning times.
     */
    private List<String> ageNames=new ArrayList<>();
    private List<QuestionaryInfoResponse.AgeOption> ageOptions=new ArrayList<>();
    private List<String> learnTimeNames=new ArrayList<>();
    private List<Integer> learnTimeValues=new ArrayList<>();

    /**
     * ageValue and learnTimeValue hold the numeric values of the current picks. They start at 0
     * and are what submit sends, instead of the displayed text.
     */
    private int ageValue;//年龄值
    private int learnTimeValue;//学习时常值

    /**
     * Shared by both drop-downs. Each click creates a new popup and stores it here before showing
     * it, so the item listeners always dismiss the one currently open.
     */
    private SpinnerPopupWindow2<String> dropDownPopup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_questionary);
        ButterKnife.bind(this);
        nowClsId=UserPrefs.getInstance().getUsrId();
        scale= uiUtils.getPrefScal(this);
        othersText=this.getIntent().getExtras().getString("clsName");//页面显示的文字
        initViews();
        // Created only after ButterKnife.bind and initViews, because the callbacks that loadData
        // triggers write into the bound views.
        presenter=new QuestionaryPresenterImpl(this);
        presenter.loadData();//加载数据
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the loading dialog whenever the page leaves the foreground, so it is not left
        // showing over another screen.
        LoadingDialog.getInstance(this).dismissLoading();
    }

    private void initViews(){
        // Example: with scale 1.5, the bar height is (int)(103*1.5) = 154 px and the title text is
        // 75 px.
        uiUtils.setViewHeight(rlyQuTop,(int) (103*scale));
        fvQuTop.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (50*scale));
        uiUtils.setViewWidth(fvQuBack,(int) (150*scale));
        uiUtils.setViewHeight(fvQuBack,(int) (95*scale));
        uiUtils.setViewLayoutMargin(llyRemind,(int)(75*scale),(int) (10*scale),0,0);
        uiUtils.setViewWidth(fvRemind,(int) (295*scale));
        uiUtils.setViewHeight(fvRemind,(int) (205*scale));
        uiUtils.setViewLayoutMargin(tvRemind,(int)(35*scale),(int)(10*scale),0,0);
        tvRemind.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(38*scale));
        uiUtils.setViewLayoutMargin(llyQuMain,(int)(85*scale),0,(int)(75*scale),0);
        uiUtils.setViewWidth(btSubmit,(int)(280*scale));
        uiUtils.setViewHeight(btSubmit,(int)(92*scale));
        btSubmit.setOnClickListener(this);
        tvAgeSelect.setOnClickListener(this);
        tvLearnTimeSelect.setOnClickListener(this);
        fvQuBack.setOnClickListener(this);
        //textViews添加颜色
        SpannableString tvTemp=new SpannableString(tvRemind.getText().toString());
        // Colors the last five characters with the highlight color and the rest black. For a
        // 20-character text, characters 0 to 15 are black and 15 to 20 are highlighted.
        tvTemp.setSpan(new ForegroundColorSpan(Color.BLACK),0,tvTemp.length()-5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTemp.setSpan(new ForegroundColorSpan(Color.parseColor("#f42050")),tvTemp.length()-5, tvTemp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvRemind.setText(tvTemp);
        SpannableString tvTemp1=new SpannableString(tvName.getText().toString());
        // Only the first character of each required-field label gets the highlight color.
        tvTemp1.setSpan(new ForegroundColorSpan(Color.parseColor("#f42050")),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvName.setText(tvTemp1);
        SpannableString tvTemp2=new SpannableString(tvAge.getText().toString());
        tvTemp2.setSpan(new ForegroundColorSpan(Color.parseColor("#f42050")),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAge.setText(tvTemp2);
        SpannableString tvTemp3=new SpannableString(tvConnect.getText().toString());
        tvTemp3.setSpan(new ForegroundColorSpan(Color.parseColor("#f42050")),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvConnect.setText(tvTemp3);
        SpannableString tvTemp4=new SpannableString(tvLearnTime.getText().toString());
        tvTemp4.setSpan(new ForegroundColorSpan(Color.parseColor("#f42050")),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLearnTime.setText(tvTemp4);
        // Skipped when the extra is null or empty, leaving the reminder text as laid out.
        if(!commonUtils.isEmpty(othersText))tvRemind.setText((tvRemind.getText().toString()).replace("阅读班",othersText));
    }

    @Override
    public void hideLoadProgress() {
        LogUtils.e("GroupMainFragment  onHideLoadProgress");
        LoadingDialog.getInstance(this).hideLoading();
    }

    @Override
    public void showLoadProgress(String info) {
        LogUtils.e("GroupMainFragment  onShowLoadProgress");
        // Skips the dialog once the activity is finishing, since a request started earlier can
        // still report progress while the page is closing.
        if(!isFinishing()) //非finishing状态才可以调用
            LoadingDialog.getInstance(this).showLoading(info);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void showToast(String info) {
        // Uses the application context, so the toast does not keep a reference to this activity.
        Toast.makeText(getApplicationContext() ,info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showQuestionary(QuestionaryInfoResponse response) {
        // Builds fresh lists on every call, so a repeated load does not add duplicates. If the
        // response or its age list is null or empty, both lists stay empty and the age drop-down
        // opens with no items.
        ageNames=new ArrayList<>();
        ageOptions=new ArrayList<>();
        if(response!=null&&response.getAgeList()!=null&&response.getAgeList().size()>0){
            for(QuestionaryInfoResponse.AgeOption ageOption:response.getAgeList()){
                ageNames.add(ageOption.getName());
                ageOptions.add(ageOption);
            }
        }
        // Prefills name and mobile from saved user data, but only when the saved value is
        // non-empty.
        if(!commonUtils.isEmpty(UserPrefs.getInstance().getRealName())) etName.setText(UserPrefs.getInstance().getRealName());
        if(!commonUtils.isEmpty(UserPrefs.getInstance().getUsrMobile())) etConnect.setText(UserPrefs.getInstance().getUsrMobile());
    }

    @Override
    public void onClick(View view) {
        if(view==btSubmit){
            String userId=UserPrefs.getInstance().getUsrId();
            String learnTimePara=tvLearnTimeSelect.getText().toString();
            String ageText=tvAgeSelect.getText().toString();
            String nameText =etName.getText().toString();
            String nicknameText=etNickName.getText().toString();
            String mobile=etConnect.getText().toString();
            String other=etContent.getText().toString();
            // Required fields are name, age, learning time and mobile; nickname and other text may
            // be empty. The two selectors are tested by their displayed text, and the age listener
            // clears the learning-time text on every new age pick.
            if(commonUtils.isEmpty(nameText)
                    ||commonUtils.isEmpty(ageText)
                    ||commonUtils.isEmpty(learnTimePara)
                    ||commonUtils.isEmpty(mobile)){
                showToast("请填写完必选项后再提交");
            }else {
                // The format is checked only after every required field is filled, so an
                // incomplete form gets the fill-in message rather than the mobile message.
                if(commonUtils.isMobileNO(mobile)){
                    // Sends the stored numeric values, not the displayed names: an age option with
                    // value 3 is sent as "3".
                    presenter.submit(userId,String.valueOf(learnTimeValue),String.valueOf(ageValue),nameText,nicknameText,other,mobile);
                }else showToast("请输入正确的手机号码");
            }


        }else if(view ==tvAgeSelect){
            // The popup takes the field's current height and is sized to the field's width, so it
            // drops down directly beneath the field.
            dropDownPopup = new SpinnerPopupWindow2<> (this, ageNames, ageItemClickListener,tvAgeSelect.getHeight());
            dropDownPopup.setWidth(tvAgeSelect.getWidth());
            dropDownPopup.showAsDropDown(tvAgeSelect);
        }else if(view ==tvLearnTimeSelect){
            // Learning-time choices come from the picked age. Until an age is picked,
            // learnTimeNames is still empty.
            if(commonUtils.isEmpty(tvAgeSelect.getText().toString())){
                showToast("请先选择年龄！");
            }else {
                dropDownPopup = new SpinnerPopupWindow2<> (this, learnTimeNames, learnTimeItemClickListener,tvLearnTimeSelect.getHeight());
                dropDownPopup.setWidth(tvLearnTimeSelect.getWidth());
                dropDownPopup.showAsDropDown(tvLearnTimeSelect);
            }
        }else if(view==fvQuBack){
            finish();
        }
    }

    private AdapterView.OnItemClickListener ageItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking an age clears the learning-time text and rebuilds its lists, because the old
            // choices belonged to the previous age.
            dropDownPopup.dismiss();
            tvAgeSelect.setText(ageNames.get(position));
            ageValue=ageOptions.get(position).getValue();
            tvLearnTimeSelect.setText("");
            learnTimeNames=new ArrayList<>();
            learnTimeValues=new ArrayList<>();
            // An age without a learning list leaves both learning-time lists empty, so the next
            // learning-time drop-down has no items.
            if(ageOptions.get(position)!=null&&ageOptions.get(position).getLearnList()!=null){
                for(QuestionaryInfoResponse.LearnTimeOption temp:ageOptions.get(position).getLearnList()){
                    learnTimeNames.add(temp.getName());
                    learnTimeValues.add(temp.getValue());
                }
            }
        }
    };
    private AdapterView.OnItemClickListener learnTimeItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dropDownPopup.dismiss();
            tvLearnTimeSelect.setText(learnTimeNames.get(position));
            // The position also indexes learnTimeValues, since both lists were filled in the same
            // loop.
            learnTimeValue=learnTimeValues.get(position);
        }
    };

}
