/*
 * Runs the first step of publishing a homework: the teacher picks a class and its students, names
 * the homework, chooses start and end dates, gathers resource items and saves it to the server.
 * The draft lives in static AppConfig fields shared with the resource, custom, library and
 * student-editor screens. Each time this screen resumes, onResume copies those fields into this
 * activity and refreshData pushes them into the views. Clicks go through onClick, picked dates
 * return through the two date handlers, and NetWarnDialog answers arrive as Handler messages. The
 * save button validates the form and then submitHomework posts it through RazApi.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ItemInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo3;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CalendarDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.AppConfig;
import app.config.UserPrefs;

import app.chat.MainItemAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布置作业第一步
 */
public class TecHwkPublishMainActivity extends BaseActivity implements View.OnClickListener, MainItemAdapter.ItemActionListener {

    /**
     * 设置xml布局view*
     */
    @BindView(R.id.rlyTecTitle)
    RelativeLayout rlyTecTitle;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvHwkIcon)
    SimpleDraweeView fvHwkIcon;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.llyLeft)
    LinearLayout llyLeft;
    @BindView(R.id.tvClassT)
    TextView tvClassT;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.tvNameT)
    TextView tvNameT;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvDateT)
    TextView tvDateT;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tv_01)
    TextView tv01;
    @BindView(R.id.tvDate2)
    TextView tvDate2;
    @BindView(R.id.rlyStus)
    RelativeLayout rlyStus;
    @BindView(R.id.tvStusTitle)
    TextView tvStusTitle;
    @BindView(R.id.fvEdit)
    SimpleDraweeView fvEdit;
    @BindView(R.id.tvStus)
    TextView tvStus;
    @BindView(R.id.llyListTitle)
    LinearLayout llyListTitle;
    @BindView(R.id.tvRscNo)
    TextView tvRscNo;
    @BindView(R.id.tvRscName)
    TextView tvRscName;
    @BindView(R.id.tvRscCategory)
    TextView tvRscCategory;
    @BindView(R.id.tvRscPic)
    TextView tvRscPic;
    @BindView(R.id.tvRscDeal)
    TextView tvRscDeal;
    @BindView(R.id.pullListView)
    PullToRefreshListView pullListView;
    @BindView(R.id.fvZyk)
    SimpleDraweeView fvZyk;
    @BindView(R.id.Zdy)
    SimpleDraweeView Zdy;
    @BindView(R.id.fvHwkLib)
    SimpleDraweeView fvHwkLib;
    @BindView(R.id.fvSave)
    SimpleDraweeView fvSave;
    @BindView(R.id.llyButtom)
    LinearLayout llyButtom;
    @BindView(R.id.rlyName)
    RelativeLayout rlyName;
    @BindView(R.id.rlyClass)
    RelativeLayout rlyClass;

    /**
     * Adapter for the draft's resource items; this activity is its action listener, so its amend
     * and delete actions arrive in onAmendClick and onDeleteClick.
     */
    private MainItemAdapter classAdapter;

    /**
     * 缩放比例
     */
    private float scale;

    /**
     * Read once in onCreate from UserPrefs and sent as the teacher id by every save request.
     */
    private String teacherId;

    /**
     * 视图布局list
     */
    private ListView listView;

    private ProgressDialog progressDialog;

    /**
     * Handle of the running save request, kept so onStop can cancel it when the screen is no
     * longer visible.
     */
    private RequestHandle requestHandle;

    /**
     * Built once in onCreate with exitHandler and reused by every confirmExit call.
     */
    private NetWarnDialog exitDialog;

    private NetWarnDialog tipDialog;

    /**
     * 界面回显相关
     */
    private SpinnerPopupWindow2<String> classPopup;

    /**
     * Parallel lists where index i of classNames, classIds and classTypes describes the same
     * class; refreshData rebuilds them from classList but skips classes with a null name, so their
     * indices can differ from classList's.
     */
    private List<String> classNames  =new ArrayList<>();

    private List<String> classIds= new ArrayList<>();

    private List<String> classTypes = new ArrayList<>();

    /**
     * Count of students marked selected in the shown class; selectClass resets it and
     * onWindowFocusChanged appends it as a head count.
     */
    private int selectedStuCount;
    /**
     * After onResume this refers to the same list object as AppConfig.itemList, so removing an
     * entry here also removes it from the items that save sends.
     */
    public List<ItemInfo> resourceList =new ArrayList<>();

    public String classId = null;

    public List<ClassInfo3> classList=new ArrayList<>();

    public String endDate = null;
    public String startDate = null;
    public String homeworkName = null;

    /**
     * Students sent with the save request; selectClass fills it only when the shown class is the
     * draft's class (classId) and empties it otherwise, so the save check then rejects the form.
     */
    public List<HomeworkRecord> selectedStudents = new ArrayList<>();

    /**
     * 退出dialog的回调
     */
    Handler exitHandler = new Handler() {
        // Code 2001 only closes the dialog and keeps the draft screen; any other code closes it,
        // opens the homework main screen and finishes this one.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 2001) {
                exitDialog.dismiss();
            } else {
                exitDialog.dismiss();
                startActivity(new Intent(TecHwkPublishMainActivity.this, TecHwkMainActivity.class));
                finish();
             }
        };
    };

    Handler submitHandler = new Handler() {
        // Answers from the extensive-reading tip dialog: 2002 sends the same request as the save
        // button, using the current form values, AppConfig.hwkClassId and AppConfig.itemList
        // serialized to JSON; codes other than 2001 and 2002 do nothing.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 2001) {
                exitDialog.dismiss();
            } else if(msg.what == 2002) {
                exitDialog.dismiss();
                submitHomework(teacherId,etName.getText().toString(),tvDate.getText().toString(),tvDate2.getText().toString(), AppConfig.hwkClassId,
                        JsonUtils.jsonFromObject(AppConfig.itemList),
                        JsonUtils.jsonFromObject(selectedStudents));
            }
        };
    };

    Handler startDateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A calendar pick arrives as what 10000 with the chosen date under the "date" key.
            if (msg.what == 10000){
                Bundle bundle = msg.getData();
                String date = bundle.getString("date");
                if(!commonUtils.isEmpty(tvDate2.getText().toString())){
                    // Dates are compared as text, so the order is right only while both use the
                    // same fixed-width, zero-padded, year-first form; an end date earlier than the
                    // new start is cleared so the range never ends before it begins, while a later
                    // end date is kept.
                    if(tvDate2.getText().toString().compareTo(date) < 0 ){
                        tvDate2.setText("");
                    }
                    tvDate.setText(date);
                }else{
                    tvDate.setText(date);
                }
            }
        };
    };
    Handler endDateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000){
                Bundle bundle = msg.getData();
                String date = bundle.getString("date");
                // If the start text sorts after the picked date, the pick is refused with a toast
                // and the old end date stays. An empty start sorts before any date and would
                // accept it, but onClick does not open this picker until a start date exists.
                if(tvDate.getText().toString().compareTo(date) > 0 ){
                    Toast.makeText(TecHwkPublishMainActivity.this,"结束日期不能小于开始日期",Toast.LENGTH_LONG).show();
                }else{
                    tvDate2.setText(date);
                }
            }
        };
    };
    /**
     * Only one calendar is kept: onClick dismisses the previous one before creating a new one for
     * either date field.
     */
    CalendarDialog datePickerDialog;

    /**
     * 初始化视图
     */
    private void initListView() {
        classAdapter = new MainItemAdapter(this);
        classAdapter.setActionListener(this);
        // 加载翻页
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // ListView
        listView = pullListView.getRefreshableView();

        // 为ListView配置Adapter
        listView.setAdapter(classAdapter);
    }

    /**
     * 刷新apapter数据
     */
    private void refreshData(){
        // Only non-empty draft values overwrite the views, so a field the user already typed or
        // picked stays when the matching AppConfig value is empty.
        if(classList!=null && classList.size()>0){
            classNames  =new ArrayList<>();

            classIds= new ArrayList<>();

            classTypes = new ArrayList<>();
            for(ClassInfo3 classInfo : classList){
                if(classInfo.getCls_name()!=null){
                    classNames.add(classInfo.getCls_name());
                    classIds.add(classInfo.getCls_id());
                    classTypes.add(classInfo.getCls_type());
                }
            }
            // Restores the chosen class by its id; on this path selectClass searches classIds and
            // ignores the position 0.
            if(!commonUtils.isEmpty(classId)){
                selectClass(classId,0);
            }
        }

        if(!commonUtils.isEmpty(startDate)){
            tvDate.setText(startDate);
        }

        if(!commonUtils.isEmpty(endDate)){
            tvDate2.setText(endDate);
        }

        if(!commonUtils.isEmpty(homeworkName)){
            etName.setText(homeworkName);
        }

        if(resourceList!=null && resourceList.size()>0){
            classAdapter.setItems(resourceList);
        }else{
            // With no items the adapter is given null, so an empty draft shows an empty list.
            classAdapter.setItems(null);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews(){

        // Every size is a design unit times scale; for example scale 0.5 gives the title bar
        // (int)(103 × 0.5) = 51 px. The text size unit 0 is TypedValue.COMPLEX_UNIT_PX, so text
        // sizes are raw pixels as well.
        uiUtils.setViewHeight(rlyTecTitle, (int) (103 * scale));
        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));
        uiUtils.setViewWidth(fvHwkIcon, (int) (60 * scale));
        uiUtils.setViewHeight(fvHwkIcon, (int) (60 * scale));
        tvTitleName.setTextSize(0, (int) (58 * scale));
        uiUtils.setViewWidth(llyLeft, (int) (590 * scale));
        tvClassT.setTextSize(0, (int) (40 * scale));
        uiUtils.setViewLayoutMargin(tvClassT,(int) (25 * scale),0,0,0);
        uiUtils.setViewWidth(tvClass, (int) (420 * scale));
        uiUtils.setViewHeight(tvClass,(int) (83 * scale));
        tvClass.setTextSize(0, (int) (40 * scale));
        tvNameT.setTextSize(0, (int) (40 * scale));
        uiUtils.setViewLayoutMargin(tvNameT,(int) (25 * scale),0,0,0);
        uiUtils.setViewWidth(etName, (int) (420 * scale));
        uiUtils.setViewHeight(etName,(int) (83 * scale));
        etName.setTextSize(0,(int) (40 * scale));
        tvDateT.setTextSize(0,(int) (40 * scale));
        uiUtils.setViewLayoutMargin(tvDateT,(int) (25 * scale),0,0,0);
        uiUtils.setViewWidth(tvDate, (int) (200 * scale));
        uiUtils.setViewWidth(tvDate2, (int) (200 * scale));
        uiUtils.setViewWidth(tv01, (int) (20 * scale));
        uiUtils.setViewWidth(llDate, (int) (420 * scale));
        uiUtils.setViewHeight(llDate,(int) (83 * scale));
        tvDate.setTextSize(0, (int) (30 * scale));
        uiUtils.setViewHeight(tvDate2,(int) (83 * scale));
        uiUtils.setViewHeight(tvDate,(int) (83 * scale));
        tvDate2.setTextSize(0, (int) (30 * scale));
        uiUtils.setViewWidth(rlyStus, (int) (538 * scale));
        uiUtils.setViewHeight(rlyStus,(int) (64 * scale));
        uiUtils.setViewWidth(fvEdit, (int) (117 * scale));
        uiUtils.setViewHeight(fvEdit,(int) (61 * scale));
        tvStusTitle.setTextSize(0, (int) (38 * scale));
        tvStus.setTextSize(0, (int) (35 * scale));

        uiUtils.setViewHeight(llyButtom, (int) (124 * scale));

        // All clickable views share onClick, which tells them apart by reference.
        fvZyk.setOnClickListener(this);
        Zdy.setOnClickListener(this);
        fvHwkLib.setOnClickListener(this);
        fvSave.setOnClickListener(this);
        tvClass.setOnClickListener(this);
        fvEdit.setOnClickListener(this);
        tvStus.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvDate2.setOnClickListener(this);
    }

    /**
     * 退出确认
     */
    private void confirmExit(){
        // Asks for confirmation only when resource items exist; the dialog's answer comes back
        // through exitHandler. With no items the screen leaves at once.
        if (resourceList != null && resourceList.size() > 0 ){
            exitDialog.setContentText("您还有拓展没有提交，确定要退出吗？");
            exitDialog.show();
        }else{
            startActivity(new Intent(TecHwkPublishMainActivity.this, TecHwkMainActivity.class));
            finish();
        }
    }

    /**
     * 提交作业保存任务
     */
    private void submitHomework(String teacherId,String name,String startDate,String endDate,String classId,String itemListJson,String selectedStudentsJson){
        // The progress dialog is shown first, so the no-network branch must close it again before
        // returning.
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...",this,progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The handle is stored so onStop can cancel this request if the screen stops before it
        // finishes.
        requestHandle = RazApi.saveTchHwk(this,
                teacherId,
                name,
                startDate,
                endDate,
                classId,
                itemListJson,
                selectedStudentsJson,
                new JsonResponseHandler() {
                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject response, JSONObject response2) {
                        uiUtils.closeProgressDialog(progressDialog);
                        try {
                            // The result is read from the second JSON object: 0 goes back to the
                            // homework main screen and finishes this one, any other code shows a
                            // failure toast and keeps the form for another try. A JSONException
                            // leaves the screen as it is, with the progress dialog already closed.
                            int resultCode = response2.getInt("resultCode");
                            LogUtils.e("repuestSaveTchHwk   "+response2.toString());
                            if (resultCode == 0) {//成功
                                Toast.makeText(TecHwkPublishMainActivity.this,"已成功创建作业",Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(TecHwkPublishMainActivity.this,TecHwkMainActivity.class));
                                finish();
                            }else {
                                Toast.makeText(TecHwkPublishMainActivity.this,"作业创建失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject errorResponse, JSONArray errorResponseArr, String res,
                                            Throwable e) {
                        // A transport or server failure closes the progress dialog and keeps the
                        // form unchanged.
                        super.sendFailure(statusCode, headers, errorResponse, errorResponseArr, res, e);
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(TecHwkPublishMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 显示 班级的ICon
     * @param position
     */
    private void setClassIcon(int position){
        // position indexes the filtered parallel lists, not classList. The left icon is chosen by
        // class type, and unknown types get the same icon as "B"; the right icon is the dropdown
        // marker. setCompoundDrawables draws by each drawable's bounds, which is why bounds are
        // set to the minimum size.
        tvClass.setText(classNames.get(position));
        Drawable drawable;
        if("ALL".equals(classTypes.get(position))){
            drawable = getResources().getDrawable(R.drawable.toumingdu10);
        }else if("GROUP".equals(classTypes.get(position))){
            drawable = getResources().getDrawable(R.drawable.icon_default_group);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }else if("CLSCOT".equals(classTypes.get(position))){
            drawable = getResources().getDrawable(R.drawable.icon_default_clscot);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }else if("B".equals(classTypes.get(position))){
            drawable = getResources().getDrawable(R.drawable.icon_default_class);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }else if("C".equals(classTypes.get(position))){
            drawable = getResources().getDrawable(R.drawable.icon_default_class2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }else{
            drawable = getResources().getDrawable(R.drawable.icon_default_class);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        Drawable drawable2;
        drawable2 = getResources().getDrawable(R.drawable.mail_select_icon);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        if (drawable != null) {
            tvClass.setCompoundDrawables(drawable, null, drawable2, null);
        }
    }

    /**
     * 按班级Id查找并选中班级；无Id时按位置显示班级及已选学生
     */
    private void selectClass(String classId,int position){
        // Works in two modes: with an id it finds that id's index and calls itself with a null id,
        // so the display work runs only once; an id not found in classIds changes nothing beyond
        // this reset.
        selectedStuCount = 0;
        if (!commonUtils.isEmpty(classId)) {
            for (int i = 0; i < classIds.size(); i++) {
                if(classIds.get(i).equals(classId)){
                    selectClass(null, i);
                    break;
                }
            }
        }else{
            setClassIcon(position);
            // The tag holds the class id that the student editor button copies into hwkClassId.
            // Before any class is set the tag is null and the button leaves hwkClassId as it is.
            tvClass.setTag(classIds.get(position));
            // Student names are shown only when the displayed class is the draft's class.
            if(commonUtils.isEmpty(this.classId)){
                tvStus.setText("");
            }else if (classIds.get(position).equals(this.classId)) {
                String stuNames = "";
                selectedStudents = new ArrayList<>();
                // The position is one of the filtered lists, so the class is found by its id.
                ClassInfo3 chosen = classList.get(position);
                for (ClassInfo3 c : classList) if (classIds.get(position).equals(c.getCls_id())) chosen = c;
                if(chosen.getStuList()!=null && chosen.getStuList().size()>0){
                    for(StudentProfile studentProfile : chosen.getStuList()) {
                        if (studentProfile.getIfSelect() == 1) {
                            // Names are joined with a full-width comma and the trailing comma
                            // stays; two selected students give "A，B，" with a count of 2.
                            stuNames += studentProfile.getUsr_name() + "，";
                            selectedStuCount++;
                            HomeworkRecord item = new HomeworkRecord();
                            item.setStu_id(studentProfile.getUsr_id());
                            item.setStu_name(studentProfile.getUsr_name());
                            selectedStudents.add(item);
                        }
                    }
                }
                tvStus.setText(stuNames);
            } else {
                // Another class has none of the draft's students chosen yet.
                selectedStudents = new ArrayList<>();
                tvStus.setText("");
            }
        }
    }

    @Override
    public void onAmendClick(int position) {
        // Opens the custom editor with the item's adapter position in the "position" extra.
        LogUtils.e("onChange");
        Intent intent = new Intent(this, TecHwkPublishCustomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDeleteClick(int position) {
        LogUtils.e("onDelete");
        // position comes from the adapter; because this list is AppConfig.itemList, the removed
        // item is also gone from what a later save sends.
        resourceList.remove(position);
        classAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each of the three resource buttons stores the typed name in hwkName first, so onResume
        // does not overwrite the edit box with an older value.
        if (v == fvBack) {//左上角返回键
            confirmExit();
        }else if(v==fvZyk){//资源库

            AppConfig.hwkName = etName.getText().toString();
            startActivity(new Intent(this,TecHwkPublishZykActivity.class));

        }else if(v==Zdy){//自定义
            AppConfig.hwkName = etName.getText().toString();
            startActivity(new Intent(this,TecHwkPublishCustomActivity.class));

        }else if(v==fvHwkLib){//作业库
            AppConfig.hwkName = etName.getText().toString();
            // The typed name is stored in hwkName before leaving, so onResume can restore it
            // when the user comes back.
            startActivity(new Intent(this,TecHwkPublishLibActivity.class));
        }else if(v==fvSave){//保存
            // Checks run in a fixed order (name, students, start date, end date, items), and the
            // first failure shows a toast and stops the save.
            if(etName.getText() == null || commonUtils.isEmpty(etName.getText().toString())){
                Toast.makeText(TecHwkPublishMainActivity.this,"请先输入作业名后再保存作业",Toast.LENGTH_SHORT).show();
                return;
            }
            if(selectedStudents == null || selectedStudents.size() == 0){
                Toast.makeText(TecHwkPublishMainActivity.this,"请选择班级学生后再保存作业",Toast.LENGTH_SHORT).show();
                return;
            }
            if(commonUtils.isEmpty(tvDate.getText().toString())){
                Toast.makeText(TecHwkPublishMainActivity.this,"请先选择作业开始日期",Toast.LENGTH_SHORT).show();
                return;
            }
            if(commonUtils.isEmpty(tvDate2.getText().toString())){
                Toast.makeText(TecHwkPublishMainActivity.this,"请先选择作业完成日期",Toast.LENGTH_SHORT).show();
                return;
            }
            // The items checked and sent are AppConfig.itemList, the same list the adapter shows
            // after onResume.
            if(AppConfig.itemList != null && AppConfig.itemList.size() > 0 ){
                boolean hasExtensive = false;
                for(ItemInfo itemInfo : AppConfig.itemList){
                    // Any item of type "EXTENSIVE" routes the save through a tip dialog, and the
                    // request goes out only when that dialog reports 2002 to submitHandler;
                    // without such items it is sent at once.
                    if("EXTENSIVE".equals(itemInfo.getItm_type())){
                        hasExtensive = true;
                        break;
                    }
                }
                if(hasExtensive){
                    tipDialog = new NetWarnDialog(TecHwkPublishMainActivity.this,submitHandler,"拓展阅读为新项目。组员在APP做此作业必须是最新版本[V1.2.31]及以上版本。有无法做作业的组员请让组员更新APP");
                    tipDialog.show();
                    return;
                }
                submitHomework(teacherId,etName.getText().toString(),tvDate.getText().toString(),tvDate2.getText().toString(), AppConfig.hwkClassId,
                            JsonUtils.jsonFromObject(AppConfig.itemList),
                            JsonUtils.jsonFromObject(selectedStudents));
            }else{
                Toast.makeText(TecHwkPublishMainActivity.this,"请选定作业资源后再保存",Toast.LENGTH_SHORT).show();
            }

        }else if(v == tvClass){

            // The popup is rebuilt on each click from the current class lists and sized to
            // tvClass; a pick goes to classItemClickListener.
            classPopup = new SpinnerPopupWindow2<>(this,
                    classNames,classTypes,
                    classItemClickListener,tvClass.getHeight());
            classPopup.setWidth(tvClass.getWidth());
            classPopup.showAsDropDown(tvClass);

        }else if(v == fvEdit || v == tvStus ){//修改学员
            // Passes the current class, once one is set, to the student editor, and removes any
            // existing instance of that screen so only one stays open.
            if (tvClass.getTag() != null) {
                // The class picked in the popup reaches hwkClassId only here, and submitHomework
                // sends hwkClassId, not the tag.
                AppConfig.hwkClassId = tvClass.getTag().toString();
            }
            AppConfig.hwkName = etName.getText().toString();
            ActivityManageUtils.getInstance().remove("TecHwkPublishStartActivity");
            Intent intent = new Intent(this, TecHwkPublishStartActivity.class);
            intent.putExtra("publish",true);
            startActivity(intent);

        }else if(v == tvDate){
            // Any calendar still open is closed before a new one for the start date is shown.
            if (datePickerDialog != null) {
                datePickerDialog.dismiss();
                datePickerDialog.cancel();
            }
            datePickerDialog = new CalendarDialog(TecHwkPublishMainActivity.this, startDateHandler);
            datePickerDialog.show();
        }else if(v == tvDate2){
            // An end date cannot be picked before a start date exists.
            if(commonUtils.isEmpty(tvDate.getText().toString())){
                Toast.makeText(TecHwkPublishMainActivity.this,"请先选择作业开始日期",Toast.LENGTH_SHORT).show();
                return;
            }
            if (datePickerDialog != null) {
                datePickerDialog.dismiss();
                datePickerDialog.cancel();
            }
            datePickerDialog = new CalendarDialog(TecHwkPublishMainActivity.this, endDateHandler);
            datePickerDialog.show();
        }
    }

    /**
     * position indexes classNames; selecting with a null id shows that class, and its students
     * appear only if it is the draft's class.
     */
    private AdapterView.OnItemClickListener classItemClickListener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
            classPopup.dismiss();
            selectClass(null,position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The soft keyboard is not shown on entry, although etName is an input field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.techwk_pub_main);
        // Views must be bound before initViews and initListView use them, and scale must be set
        // before initViews reads it.
        ButterKnife.bind(this);

        teacherId = UserPrefs.getInstance().getUsrId();

        scale = uiUtils.getScaling(this);

        // Created without text; confirmExit sets the text before each show.
        exitDialog =  new NetWarnDialog(this, exitHandler, null);

        initViews();
        initListView();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key runs the same confirmExit as the back icon and consumes the event;
        // other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every draft value is reloaded from AppConfig on each resume, so changes made on the
        // sub-screens show up when the user returns.
        resourceList = AppConfig.itemList;
        // hwkClassId is the selected class id. It is set from tvClass's tag when the student
        // editor opens, and submitHomework sends it as the class id.
        classId = AppConfig.hwkClassId;//班级Id
        classList = AppConfig.hwkClassList;//班级列表
        // The start and end dates travel in hwkStartDate and hwkEndDate, and refreshData copies a
        // value into the screen only when it is non-empty.
        startDate = AppConfig.hwkStartDate;//开始时间
        endDate = AppConfig.hwkEndDate;//结束时间
        homeworkName = AppConfig.hwkName;//作业名称
        // Called only after every field is loaded, since it reads all of them.
        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels with interruption allowed, so a save still running when the screen stops is
        // abandoned.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.e("onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        // The allowed text width is about 11 lines of the inner width, minus ten text-size widths
        // kept for the count suffix. For example, width 500, no padding and text size 35 give 500
        // × 11 − 350 = 5150 px before the names are cut with an ellipsis.
        String str = tvStus.getText().toString();
        TextPaint paint = tvStus.getPaint();
        int leftPadding = tvStus.getPaddingLeft();
        int rightPadding = tvStus.getPaddingRight();
        float stusNum = tvStus.getTextSize()*10;
        float need = tvStus.getWidth()-leftPadding-rightPadding;
        need = need * 11 -stusNum;
        CharSequence ellipsized = TextUtils.ellipsize(str,paint,need, TextUtils.TruncateAt.END);
        // The endsWith check stops the suffix from being added again on later focus changes,
        // because text that already has it ends with "人".
        if(selectedStuCount >0 && !ellipsized.toString().endsWith("人")){
            ellipsized = ellipsized + "  共 "+selectedStuCount+" 人";
        }
        tvStus.setText(ellipsized);
    }


    @Override
    protected void onDestroy() {
        // Holds no extra cleanup; the pending request is cancelled in onStop.
        super.onDestroy();
    }
}
