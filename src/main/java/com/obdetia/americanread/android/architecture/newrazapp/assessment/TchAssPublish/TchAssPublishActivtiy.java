/*
 * Lets a teacher create a new assessment, or edit one when an assessment id above zero is passed
 * in, by filling in a name, a date, a start and end time, a test paper and a set of students.
 * Date, paper and students come from a calendar dialog and two picker activities; each pick comes
 * back through dateHandler or onActivityResult and then calls updateSubmitEnabled. Times come from
 * an in-activity TimePicker dialog, which onTimeChanged limits to later hours when the chosen date
 * is the server's today. On submit the fields are joined into "yyyy-MM-dd HH:mm:ss" strings and
 * handed to PublishPresenter, which reports back through the AssessListener callbacks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssPickList.TchAssPickListActivity;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssStus.TchAssStusActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CalendarDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.assess.AssessListener;
import app.config.UserPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click handler for every tappable view, as the TimePicker listener for the time
 * dialog, and as the AssessListener the presenter is built with.
 */
public class TchAssPublishActivtiy extends BaseActivity implements AssessListener, View.OnClickListener, TimePicker.OnTimeChangedListener {

    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.tvAssNameTitle)
    TextView tvAssNameTitle;
    @BindView(R.id.etAssName)
    EditText etAssName;
    @BindView(R.id.tvAssDateTitle)
    TextView tvAssDateTitle;
    @BindView(R.id.tvAssDate)
    TextView tvAssDate;
    @BindView(R.id.tvStartTimeTitle)
    TextView tvStartTimeTitle;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTimeTitle)
    TextView tvEndTimeTitle;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvAssContentTitle)
    TextView tvAssContentTitle;
    @BindView(R.id.rlyAssContent)
    RelativeLayout rlyAssContent;
    @BindView(R.id.tvAssContent)
    TextView tvAssContent;
    @BindView(R.id.fvAssChange)
    SimpleDraweeView fvAssChange;
    @BindView(R.id.fvAssContentPic)
    SimpleDraweeView fvAssContentPic;
    @BindView(R.id.tvAssStuTitle)
    TextView tvAssStuTitle;
    @BindView(R.id.rlyStusTitle)
    RelativeLayout rlyStusTitle;
    @BindView(R.id.fvStuChoose)
    SimpleDraweeView fvStuChoose;
    @BindView(R.id.tvStus)
    TextView tvStus;
    @BindView(R.id.fvStuEdit)
    SimpleDraweeView fvStuEdit;
    @BindView(R.id.llyAssStus)
    LinearLayout llyAssStus;
    @BindView(R.id.btAssSubmit)
    Button btAssSubmit;
    @BindView(R.id.fvAssContentPicDft)
    SimpleDraweeView fvAssContentPicDft;
    /**
     * "Now" as given by the caller's sysTime extra, or the device clock when that is missing or
     * unparsable; it sets the earliest selectable hour.
     */
    private Date sysDate;
    /**
     * Screen scaling factor from uiUtils; setupViews multiplies fixed design pixel sizes by it.
     */
    private float scaling;
    private PublishPresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Zero means create; above zero switches the title, loads the detail and makes submit call
     * updateAssessment instead of submitAssessment.
     */
    private long assessmentId;

    private long contentId;//试卷id
    private String stusIds;//学生id
    private String classId;//班级id
    private String stusNames;//学生姓名
    private String userId;

    /**
     * Created on the first date tap and reused afterwards.
     */
    CalendarDialog datePickerDialog;
    //时间选择
    private int selectedHour;
    /**
     * selectedHour and selectedMinute hold the dialog's current pick; the OK button formats them,
     * not the picker's own state.
     */
    private int selectedMinute;
    /**
     * One hour past the hour of sysDate; on today's date the picker may not go below it.
     */
    private int minHour;
    /**
     * Both dates as yyyyMMdd strings, compared in onTimeChanged; they are only set in
     * showTimePicker, which has to run before any time change is handled.
     */
    private String selectedDateYmd;
    private String sysDateYmd;

    /**
     * Receives the date picked in CalendarDialog, which gets this handler in onClick.
     */
    Handler dateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 10000 carries a date, under the bundle key "date".
            if(msg.what==10000){
                String date = msg.getData().getString("date");
                tvAssDate.setText(date);
                updateSubmitEnabled();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tch_ass_publish_activtiy);
        ButterKnife.bind(this);
        //获取传入的 assId，大于 0 时为编辑
        assessmentId=getIntent().getLongExtra("assId",0);
        // Server time arrives as "yyyy-MM-dd HH:mm:ss"; any parse failure falls back to the device
        // clock so sysDate is never null.
        String systimestr=getIntent().getStringExtra("sysTime");
        if(!commonUtils.isEmpty(systimestr)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                sysDate=sdf.parse(systimestr);
            } catch (ParseException e) {
                e.printStackTrace();
                sysDate=new Date();
            }
        }else{
            sysDate=new Date();
        }
        // The presenter is created before setupViews, and in edit mode the detail request follows,
        // so onDetail fills views that are already bound and sized.
        userId= UserPrefs.getInstance().getUsrId();
        scaling= uiUtils.getScaling(this);
        presenter=new PublishPresenter(this);
        setupViews();
        // Editing: the form stays empty until onDetail fills it from the loaded assessment.
        if (assessmentId>0){
            tvTitleName.setText("编 辑 考 试");
            presenter.requestDetail(assessmentId);
        }
    }

    /**
     * Recomputes the submit button after every change to a form field, so the button state follows
     * the fields.
     */
    private void updateSubmitEnabled(){
        // Once a date exists the time labels turn black and the time fields get the input
        // background; nothing here switches them back.
        if(!commonUtils.isEmpty(tvAssDate.getText().toString())){
            tvStartTimeTitle.setTextColor(Color.BLACK);
            tvStartTime.setBackgroundResource(R.drawable.xml_input);
            tvEndTimeTitle.setTextColor(Color.BLACK);
            tvEndTime.setBackgroundResource(R.drawable.xml_input);
        }
        // Submit is enabled only when name, date, start and end are non-empty, a paper has been
        // chosen (contentId above zero), and both student ids and class id are set.
        if(!commonUtils.isEmpty(etAssName.getText().toString())
                &&!commonUtils.isEmpty(tvAssDate.getText().toString())
                &&!commonUtils.isEmpty(tvStartTime.getText().toString())
                &&!commonUtils.isEmpty(tvEndTime.getText().toString())
                &&contentId>0&&!commonUtils.isEmpty(stusIds)&&!commonUtils.isEmpty(classId)){
            btAssSubmit.setEnabled(true);
        }else{
            btAssSubmit.setEnabled(false);
        }
    }

    /**
     * With scaling 0.5, for example, the title bar becomes (int)(103*0.5) = 51 px, since the cast
     * truncates.
     */
    private void setupViews(){
        uiUtils.setViewHeight(rlyTitle,(int)(103*scaling));
        uiUtils.setViewWidth(fvBack,(int)(150*scaling));
        uiUtils.setViewHeight(fvBack,(int)(95*scaling));
        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(58*scaling));
        uiUtils.setViewWidth(fvAssChange,(int)(72*scaling));
        uiUtils.setViewHeight(fvAssChange,(int)(72*scaling));
        uiUtils.setViewWidth(fvStuChoose,(int)(338*scaling));
        uiUtils.setViewHeight(fvStuChoose,(int)(92*scaling));
        uiUtils.setViewWidth(fvStuEdit,(int)(117*scaling));
        uiUtils.setViewHeight(fvStuEdit,(int)(61*scaling));
        uiUtils.setViewWidth(btAssSubmit,(int)(280*scaling));
        uiUtils.setViewHeight(btAssSubmit,(int)(92*scaling));

        // All tappable views share onClick, which tells them apart by reference.
        fvBack.setOnClickListener(this);
        tvAssDate.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        fvAssContentPicDft.setOnClickListener(this);
        rlyAssContent.setOnClickListener(this);
        fvStuChoose.setOnClickListener(this);
        fvStuEdit.setOnClickListener(this);
        btAssSubmit.setOnClickListener(this);
        // Typing in the name field re-evaluates submit after each edit.
        etAssName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });
        // Returning false lets the editor action keep its default handling after the re-check.
        etAssName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                updateSubmitEnabled();
                return false;
            }
        });
    }


    /**
     * Opens the time dialog for the start time when isStart is true, otherwise for the end time; a
     * date must be chosen first, because whether the hour limit applies depends on it.
     */
    private void showTimePicker(final boolean isStart){
        if(commonUtils.isEmpty(tvAssDate.getText().toString())){
            onError("请先选择日期");
            return;
        }
        // The displayed date has dashes removed so it matches the yyyyMMdd form of sysDate.
        sysDateYmd=new SimpleDateFormat("yyyyMMdd").format(sysDate);
        selectedDateYmd=tvAssDate.getText().toString().replace("-","");
        LogUtils.e("sysYearMD:"+sysDateYmd+"     selYearMD:"+selectedDateYmd);
        Calendar c = Calendar.getInstance();
        c.setTime(sysDate);
        // Default is the next full hour after sysDate, e.g. 14:25 gives 15:00.
        selectedHour=c.get(Calendar.HOUR_OF_DAY)+1;
        selectedMinute=0;
        minHour=c.get(Calendar.HOUR_OF_DAY)+1;
        // An existing "HH:mm" value in the field replaces the default, so reopening the dialog
        // starts from the earlier pick.
        if(isStart){
            if(!commonUtils.isEmpty(tvStartTime.getText().toString())){
                String[] arr=tvStartTime.getText().toString().split(":");
                if(arr.length==2){
                    selectedHour=Integer.valueOf(arr[0]);
                    selectedMinute=Integer.valueOf(arr[1]);
                }
            }
        }else{
            if(!commonUtils.isEmpty(tvEndTime.getText().toString())){
                String[] arr=tvEndTime.getText().toString().split(":");
                if(arr.length==2){
                    selectedHour=Integer.valueOf(arr[0]);
                    selectedMinute=Integer.valueOf(arr[1]);
                }
            }
        }

        // The dialog has only an OK button; closing it any other way leaves the field unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int j) {
                String hour="";
                // Pads to two digits, e.g. hour 9 and minute 5 give "09:05", the form onClick
                // later joins with ":00".
                if(selectedHour<10){
                    hour=String.valueOf(0)+String.valueOf(selectedHour);
                }else{
                    hour=String.valueOf(selectedHour);
                }
                String minute="";
                if(selectedMinute<10){
                    minute=String.valueOf(0)+String.valueOf(selectedMinute);
                }else{
                    minute=String.valueOf(selectedMinute);
                }
                if(isStart){
                    tvStartTime.setText(hour+":"+minute);
                }else{
                    tvEndTime.setText(hour+":"+minute);
                }
                updateSubmitEnabled();
            }
        });
        // The dialog is created before its custom view is set, then shown with that picker inside.
        AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.tchass_publish_timepicker,null);
        TimePicker mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);
        mTimePicker.setCurrentHour(selectedHour);
        mTimePicker.setCurrentMinute(selectedMinute);
        // 24-hour mode matches the HH values stored and parsed elsewhere.
        mTimePicker.setIs24HourView(true);
        mTimePicker.setOnTimeChangedListener(this);
        dialog.setTitle("时间选择");
        dialog.setView(view);
        dialog.show();
    }

    //实现了TimePicker.OnTimeChangedListener
    @Override
    public void onTimeChanged(TimePicker view, int i, int i1) {
        // On the server's today an hour below minHour is pushed back to minHour and not stored; on
        // other dates every change is stored as given.
        if(sysDateYmd.equals(selectedDateYmd)){//今天  小时不能早于 minHour
            if(i<minHour){
                view.setCurrentHour(minHour);
            }else{
                selectedHour=i;selectedMinute=i1;
            }
        }else{
            selectedHour=i;selectedMinute=i1;
        }
    }

    /**
     * Fills the form from a loaded assessment; any date problem ends with a toast and closing the
     * screen.
     */
    @Override
    public void onDetail(AssessmentResponse assessment) {
       etAssName.setText(assessment.getAtr_name());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
        try {
            // Start time is required; a null or bad value fails the parse and reaches the catch
            // below.
            Date startTime = sdf.parse(assessment.getAssess_start());
            Date endTime;
            // End comes from assess_end when present, otherwise from start plus the duration in
            // minutes, e.g. 09:00 plus 45 gives 09:45.
            if(!commonUtils.isEmpty(assessment.getAssess_end())){
               endTime= sdf.parse(assessment.getAssess_end());
            }else if(assessment.getAssess_duration()>0){
                Calendar c = Calendar.getInstance();
                c.setTime(startTime);
                c.add(Calendar.MINUTE, assessment.getAssess_duration());
                endTime = c.getTime();
            }else{
                // With neither end nor duration the same ParseException path is used, so the
                // screen closes instead of showing half a form.
                throw new ParseException("assess_end", 0);
            }
            tvAssDate.setText(sdf2.format(startTime));
            tvStartTime.setText(sdf3.format(startTime));
            tvEndTime.setText(sdf3.format(endTime));
            // A paper id above zero shows the chosen-paper box with its description instead of the
            // empty placeholder.
            if(assessment.getAtr_id()>0){
                contentId=assessment.getAtr_id();
                fvAssContentPicDft.setVisibility(View.GONE);
                rlyAssContent.setVisibility(View.VISIBLE);
                tvAssContent.setText(assessment.getAtr_desc());
            }else{
                fvAssContentPicDft.setVisibility(View.VISIBLE);
                rlyAssContent.setVisibility(View.GONE);
            }
            // Students are shown only when the list has entries; otherwise the choose button stays
            // visible.
            if(assessment.getStuList()!=null&&assessment.getStuList().size()>0){
                fvStuChoose.setVisibility(View.GONE);
                llyAssStus.setVisibility(View.VISIBLE);
                String sns="";String sis="";
                // Names and ids are joined with a trailing comma, e.g. two students give "A,B,"
                // and "7,9,".
                for(UserInfo stu:assessment.getStuList()){
                    sns+=stu.getUsr_name()+",";
                    sis+=stu.getUsr_id()+",";
                }
                // classId and stusIds are set together, since updateSubmitEnabled needs both.
                classId=assessment.getCls_id();
                stusNames=sns;
                stusIds=sis;
                if(!commonUtils.isEmpty(stusIds)){
                    fvStuChoose.setVisibility(View.GONE);
                    llyAssStus.setVisibility(View.VISIBLE);
                    tvStus.setText(stusNames);
                }else{
                    fvStuChoose.setVisibility(View.VISIBLE);
                    llyAssStus.setVisibility(View.GONE);
                }
            }else{
                fvStuChoose.setVisibility(View.VISIBLE);
                llyAssStus.setVisibility(View.GONE);
            }
            updateSubmitEnabled();
        } catch (ParseException e) {
            e.printStackTrace();
            onError("考试日期异常，无法打开");
            finish();
        }
    }

    /**
     * Receives picks from the two activities started in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult   requestCode "+requestCode+"    resultCode "+resultCode);
        // Request 1000 answered with 1001 is a paper pick; it is applied only with an id above
        // zero and a non-empty name, so a bad result keeps the earlier paper.
        if(requestCode==1000&&resultCode==1001){//选择试卷
            long assId=data.getLongExtra("assId",0);
            String assName=data.getStringExtra("assName");
            if(assId>0&&!commonUtils.isEmpty(assName)){
               contentId=assId;
                fvAssContentPicDft.setVisibility(View.GONE);
                rlyAssContent.setVisibility(View.VISIBLE);
                tvAssContent.setText(assName);
            }
            updateSubmitEnabled();
        }else if(requestCode==2000&&resultCode==2001){
            classId=data.getStringExtra("clsId");
            stusNames=data.getStringExtra("stusName");
            stusIds=data.getStringExtra("stusId");
            if(!commonUtils.isEmpty(stusNames)){
                fvStuChoose.setVisibility(View.GONE);
                llyAssStus.setVisibility(View.VISIBLE);
                tvStus.setText(stusNames);
            }else{
                fvStuChoose.setVisibility(View.VISIBLE);
                llyAssStus.setVisibility(View.GONE);
            }
            updateSubmitEnabled();
        }
    }


    /**
     * Dispatches by comparing the clicked view with each bound field.
     */
    @Override
    public void onClick(View v) {
        if(v==fvBack){
            finish();
        }else if(v==tvAssDate){
            // Reusing the same dialog keeps one instance per activity.
            if(datePickerDialog==null){
                datePickerDialog=new CalendarDialog(TchAssPublishActivtiy.this,dateHandler);
            }
            datePickerDialog.show();
        }else if(v==tvStartTime){
            showTimePicker(true);
        }else if(v==tvEndTime){
            showTimePicker(false);
        }else if(v==fvAssContentPicDft||v==rlyAssContent){
            Intent iPicker=new Intent(this,TchAssPickListActivity.class);
            startActivityForResult(iPicker,1000);
        }else if(v==fvStuChoose||v==fvStuEdit){
            Intent iStus=new Intent(this,TchAssStusActivity.class);
            startActivityForResult(iStus,2000);
        }else if(v==btAssSubmit){
            // Submit is reachable only when updateSubmitEnabled found every field filled.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startTime = sdf.parse(tvAssDate.getText().toString()+" "+tvStartTime.getText().toString()+":00");
                Date endTime= sdf.parse(tvAssDate.getText().toString()+" "+tvEndTime.getText().toString()+":00");
                // Equal or earlier end times are refused, e.g. 10:00 to 10:00 fails, and both
                // times are cleared so they must be chosen again.
                if(endTime.after(startTime)){
                    // The same date is used for both times, so an assessment cannot cross
                    // midnight.
                    if(assessmentId>0){
                        presenter.updateAssessment(userId,etAssName.getText().toString(),tvAssDate.getText().toString()+" "+tvStartTime.getText().toString()+":00",tvAssDate.getText().toString()+" "+tvEndTime.getText().toString()+":00",contentId+"",stusIds,assessmentId+"",classId);
                    }else{
                        presenter.submitAssessment(userId,etAssName.getText().toString(),tvAssDate.getText().toString()+" "+tvStartTime.getText().toString()+":00",tvAssDate.getText().toString()+" "+tvEndTime.getText().toString()+":00",contentId+"",stusIds,classId);
                    }
                }else{
                    onError("结束时间必须晚于开始时间");
                    tvStartTime.setText(null);
                    tvEndTime.setText(null);
                    updateSubmitEnabled();
                }
            } catch (ParseException e) {
                // A parse failure clears the date too, since the joined string as a whole could
                // not be read.
                e.printStackTrace();
                onError("考试时间设置错误，请重新设置");
                tvAssDate.setText(null);
                tvStartTime.setText(null);
                tvEndTime.setText(null);
                updateSubmitEnabled();
            }
        }
    }


    /**
     * Submission shows a progress dialog kept in progressDialog so onCancel can close it.
     */
    @Override
    public void onSubmitStart() {
        progressDialog=uiUtils.showProgressDialog("数据提交中，请稍候...",this,progressDialog);
    }

    @Override
    public void onError(String errorMessage) {
        Toast.makeText(getApplicationContext(),errorMessage,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // This closes whichever progress dialog onSubmitStart or onFinish last opened.
        uiUtils.closeProgressDialog(progressDialog);
    }

    /**
     * Shows a loading dialog in the same field that onSubmitStart uses.
     */
    @Override
    public void onFinish() {
        progressDialog=uiUtils.showProgressDialog("数据加载中，请稍候...",this,progressDialog);
    }

    /**
     * A retry request simply closes the screen.
     */
    @Override
    public void onRetry() {
        finish();
    }

    /**
     * Cancels presenter work when the activity stops, which also happens while the picker
     * activities cover it.
     */
    @Override
    protected void onStop() {
        presenter.cancel();
        super.onStop();
    }


    /**
     * Re-runs on every focus change, including the return from the student picker, to fit the
     * student names to the view and append a red total count.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int cnt=0;
        // Counts ids by splitting on commas; Java drops the trailing empty piece, so "7,9," counts
        // 2.
        if(!commonUtils.isEmpty(stusIds)){
            cnt=stusIds.split(",").length;
        }
        LogUtils.e("onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        TextPaint pXX=tvStus.getPaint();

        int paddingLeft=tvStus.getPaddingLeft();
        int paddingRight=tvStus.getPaddingRight();
        // maxWidth allows about eleven lines of text minus room for ten characters: with width
        // 500, padding 10 each and text size 30, (480*11)-300 gives 4980 px.
        float textSize=tvStus.getTextSize()*10;
        float maxWidth=(tvStus.getWidth()-paddingLeft-paddingRight)*(11)-textSize;

        // Names too long for that width are cut with an ellipsis at the end.
        CharSequence spaceText= TextUtils.ellipsize(tvStus.getText().toString(),pXX, maxWidth, TextUtils.TruncateAt.END);
        if(cnt>0){
            // A text already ending with the count suffix has been processed, so repeated focus
            // changes do not append it again.
            if(!spaceText.toString().endsWith("人")){
                CharSequence result=spaceText+"  共 "+cnt+" 人";
                // Only the "共 N 人" part is colored red; the two leading spaces stay outside the
                // span.
                int spLen = ("共 "+cnt+" 人").length();
                Spannable sp = new SpannableString(result.toString());
                sp.setSpan(new ForegroundColorSpan(Color.RED), result.length()-spLen, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvStus.setText(sp);
            }
        }
    }


}
