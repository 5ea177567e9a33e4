/*
 * Shows a class's shared board posts in a two-column grid and opens each post according to its
 * share type. onCreate reads the user's role and class from UserPrefs and sizes the views. Each
 * onResume reloads the set of book zips already on disk and then fetches the posts; for a teacher
 * this first means fetching their classes and choosing one. A RECORD post needs its book zip:
 * downloadBookRsc opens a DownloadDialog that reports back through messageHandler, and once the
 * post is marked downloaded onPicClick unzips the book and opens the ebook player. One
 * progressDialog field is shared by all requests, and the class-list request leaves it open for
 * the post request that follows it, which closes it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AnswerRecord2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupList;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SharePlatformResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ShareInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ShareRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WriteContent;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.GroupSpinnerPopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ConfirmDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Blackboard_Delete;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.PopWindow_Blackborad_NotePic;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.homework.teacher.TecHwkDetailGradeActivity;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both to the adapter's per-item actions and to clicks on the header views. The teacher
 * flag chosen in initData decides which title view is shown and whether the add button appears.
 */
public class BlackboardMainActivity extends BaseActivity implements BlackboardMainAdapter.OnItemActionListener, View.OnClickListener {

    @BindView(R.id.rlyTop) RelativeLayout rlyTop;
    @BindView(R.id.fvBack) SimpleDraweeView fvBack;
    @BindView(R.id.tvTitleClassTch) TextView tvTitleClassTch;
    @BindView(R.id.tvTitleClass) TextView tvTitleClass;
    @BindView(R.id.fvEdit) SimpleDraweeView fvEdit;
    @BindView(R.id.rcyView) RecyclerView rcyView;
    @BindView(R.id.rlyMain) RelativeLayout rlyMain;

    /**
     * Built in initRecyclerView, which runs after initData because the adapter is given isTeacher.
     */
    private BlackboardMainAdapter adapter;
    /**
     * Set by initData: true when the stored role is non-empty and starts with "teacher", false
     * otherwise.
     */
    private boolean isTeacher=false;
    private String userId;
    /**
     * Seeded from UserPrefs; for a teacher, selectClass overwrites both each time a class is
     * chosen. classId is the value sent with post requests and put on new posts.
     */
    private String classId,className;
    /**
     * The current download dialog. downloadBookRsc cancels a showing one before replacing it, and
     * onPicClick reuses it to reshow progress or to dismiss it after unzipping.
     */
    private DownloadDialog downloadDialog;
    /**
     * Keyed by resource id of the books FileUtils finds on disk; replaced in onResume and read by
     * markDownloaded.
     */
    private HashMap<String,Integer> downloadedBooks=new HashMap<>();
    /**
     * Shared by every request path; showProgressDialog is handed the old instance and its return
     * value replaces the field.
     */
    private ProgressDialog progressDialog;
    /**
     * Rebuilt on each click of the teacher title, so it always lists the current classList.
     */
    private GroupSpinnerPopupWindow<GroupList.GroupInfo> classPopup;
    /**
     * Kept across onResume so that after the class list is refetched the same class, matched by
     * qun_id, stays selected.
     */
    private GroupList.GroupInfo currentClass;
    private List<GroupList.GroupInfo> classList=new ArrayList<>();

    /**
     * Held as a field so the delete confirmation handler can dismiss it.
     */
    Dialog_Blackboard_Delete deleteDialog;
    /**
     * zipUrl, zipPath, downloadingShare and downloadingPosition describe the download started
     * last; messageHandler reads the share and position when that download reports back, so
     * starting a new download replaces what those messages act on.
     */
    String zipUrl;
    String zipPath;
    ShareRecord downloadingShare;
    int downloadingPosition;
    /**
     * Asks before downloading on a non-Wi-Fi network; its answer reaches the netHandler built in
     * downloadBookRsc.
     */
    private  ConfirmDialog loadingDialog;


    /**
     * Handles of the latest request of each kind, overwritten on each new call.
     */
    private com.loopj.android.http.RequestHandle sharePlatRequest;
    private com.loopj.android.http.RequestHandle deleteRequest;
    private com.loopj.android.http.RequestHandle writeRequest;
    private com.loopj.android.http.RequestHandle recordRequest;
    private com.loopj.android.http.RequestHandle classListRequest;

    /**
     * Passed to both places that create a DownloadDialog; it is created with the activity, so its
     * messages are handled on the main thread where views can be touched.
     */
    Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("han  "+msg.what);
            switch (msg.what){
                case 10001:
                    // For code 10001 the payload is an Integer progress value, forwarded as is to
                    // the dialog.
                    int curSize=(int) msg.obj;
                    downloadDialog.setProgress(curSize);
                    break;
                case 9501:
                    // A non-empty payload marks the share downloaded and calls onPicClick again,
                    // which now takes its downloaded==1 branch to unzip the book and open the
                    // player.
                    if(!"".equals(String.valueOf(msg.obj))) {
                        downloadingShare.setDownloaded(1);
                        onPicClick(downloadingShare,downloadingPosition);
                    }
                    break;
                case 5004:
                    // Resets the post at the remembered position in the adapter's data to state 0,
                    // so the next tap on it starts a fresh download.
                    adapter.getData().get(downloadingPosition).setDownloaded(0);
                    break;
            }

        }
    };

    /**
     * Replaces classList with the received classes. If any exist, it selects the class at
     * defaultNumber and requests that class's posts, leaving the progress dialog open for that
     * request to close; if none, it closes the dialog itself and shows a no-data toast.
     * defaultNumber must be a valid index; requestTeacherClassList passes 0 or the index it found.
     */
    private void applyClassList(GroupList groups, int defaultNumber) {
        classList=new ArrayList<>();
        if(!(groups.getQunList()==null||groups.getQunList().size()==0)){
            classList=groups.getQunList();
            selectClass(defaultNumber);
            requestSharePlatList(userId,classId);
        }else {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(BlackboardMainActivity.this,"当前无相关数据",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 读取已下载的绘本数据
     */
    private void loadDownloadedBooks(){
        // Runs at the start of onResume, before any list request, so markDownloaded sees zips
        // fetched since the last visit. The field is then replaced by the map FileUtils returns.
        if(downloadedBooks!=null){
            downloadedBooks.clear();
        }
        downloadedBooks=FileUtils.getDownldBookList();
    }

    private void initRecyclerView(){
        // Two columns per row; the adapter is told whether the user is a teacher so it can vary
        // what it shows.
        GridLayoutManager manager=new GridLayoutManager(BlackboardMainActivity.this,2);
        adapter=new BlackboardMainAdapter(this,isTeacher);
        adapter.setListener(this);
        rcyView.setLayoutManager(manager);
        rcyView.setAdapter(adapter);

    }

    private void initData(){
        // Created here once and reused by downloadBookRsc for the network confirmation.
        loadingDialog=new ConfirmDialog(this,null,null);
        String role=UserPrefs.getInstance().getUsrRole();
        userId=UserPrefs.getInstance().getUsrId();
        classId=UserPrefs.getInstance().getClsId();
        className=UserPrefs.getInstance().getClsName();
        // For example a role of "teacher_a" gives a teacher, while null, "" or "student" gives a
        // student.
        if(commonUtils.isEmpty(role)||!role.startsWith("teacher")){
            isTeacher=false;
        }else {
            isTeacher=true;
        }
    }

    private void initViews(){


        // Sizes are design values scaled by prefScale; with prefScale 0.5 the top bar becomes 60
        // px high and the back button 75 by 47 px, since 95 times 0.5 is 47.5 and the int cast
        // drops the fraction.
        uiUtils.setViewHeight(rlyTop,(int)(120*prefScale));
        uiUtils.setViewWidth(fvBack,(int)(150*prefScale));
        uiUtils.setViewHeight(fvBack,(int)(95*prefScale));

        uiUtils.setViewWidth(tvTitleClassTch,(int)(806*prefScale));
        uiUtils.setViewHeight(tvTitleClassTch,(int)(100*prefScale));
        // Text sizes use COMPLEX_UNIT_PX, so they are scaled pixels like the view sizes, not sp.
        tvTitleClassTch.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(50*prefScale));

        tvTitleClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(50*prefScale));

        uiUtils.setViewWidth(fvEdit,(int)(96*prefScale));
        uiUtils.setViewHeight(fvEdit,(int)(96*prefScale));

        // A teacher gets the clickable class title, which opens the class picker, and the add
        // button; a student gets the plain title and no add button.
        if(isTeacher){
            tvTitleClassTch.setVisibility(View.VISIBLE);
            tvTitleClass.setVisibility(View.GONE);

            fvEdit.setVisibility(View.VISIBLE);
        }else {
            tvTitleClassTch.setVisibility(View.GONE);
            tvTitleClass.setVisibility(View.VISIBLE);

            fvEdit.setVisibility(View.GONE);
        }

        fvEdit.setOnClickListener(this);
        fvBack.setOnClickListener(this);

        tvTitleClassTch.setOnClickListener(this);
    }

    private void markDownloaded(List<ShareRecord> recordList){
        // Only posts whose type, upper-cased, is RECORD and whose resource id is in the on-disk
        // map are set to 1; other posts keep the state the server sent. A null or empty map
        // changes nothing, and getShare_type must not be null because toUpperCase is called on it.
        if(downloadedBooks!=null){
            if(downloadedBooks.size()>0){
                Iterator<ShareRecord> il=recordList.iterator();
                while (il.hasNext()){
                    ShareRecord tmpRecord=il.next();
                    if("RECORD".equals(tmpRecord.getShare_type().toUpperCase())){
                        if(downloadedBooks.containsKey(tmpRecord.getShare_rsc_id())){
                            tmpRecord.setDownloaded(1);
                        }
                    }
                }
            }
        }
    }
    /**
     * 根据获取到的板报加载数据进行是否已下载的标记，并设置到recyclerview中
     * @param response
     */
    private void onSharePlatListLoaded(SharePlatformResponse response) {
        // Marking runs before setData so the adapter receives each RECORD post with its downloaded
        // state already set; a null or empty response reaches the adapter as null.
        if(!(response==null||response.getSharePlatList()==null||response.getSharePlatList().size()==0)){
            markDownloaded(response.getSharePlatList());
            adapter.setData(response.getSharePlatList());
        }else {
            adapter.setData(null);
        }
    }


    /**
     * 删除班级板报
     * @param usrId
     * @param shareId
     * @param position
     */
    private void deleteBulletin(String usrId,String shareId,final int position){
        // The progress dialog is shown before the network check so that check's early return can
        // close it; the other request methods follow the same order.
        progressDialog=uiUtils.showProgressDialog("板报删除中，请稍候...",BlackboardMainActivity.this,progressDialog);
        if(!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(BlackboardMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        deleteRequest=RazApi.deleteSharePlat( this,usrId, shareId, new JsonResponseHandler(){
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String resultStr, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, resultStr, e);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(BlackboardMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,JSONObject response) {
                // The dialog is closed before parsing, so a JSONException in the try block leaves
                // no dialog open.
                uiUtils.closeProgressDialog(progressDialog);
                int resultCode= 0;
                try {
                    resultCode = response.getInt("resultCode");
                    if(resultCode==0){
                        // On success the tapped post is removed locally at the position captured
                        // when delete was tapped, without reloading the list; any other result
                        // code leaves the list as it was.
                        adapter.removeItem(position);
                        Toast.makeText(BlackboardMainActivity.this,"板报删除成功",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(BlackboardMainActivity.this,"板报删除失败，请重试...",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 打开录音作业详情
     * @param userId 学生Id
     * @param userName 学生 Name
     * @param clsId 班级Id
     * @param hwkId 作业 Id
     */
    private void openRecordHomework(final String userId,final String userName,final String clsId,final String hwkId){
        // Fetches a student's recorded homework, wraps it as a RECORD/CUSTRCD AnswerRecord2 and
        // opens the grading screen with isLook 1 for that student.
        progressDialog=uiUtils.showProgressDialog("数据获取中，请稍候...",BlackboardMainActivity.this,progressDialog);
        if(!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(BlackboardMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        recordRequest=RazApi.getHomeWorkRecored( this,userId, hwkId, new JsonResponseHandler(){
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String resultStr, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, resultStr, e);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(BlackboardMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetHomeWorkRecored  "+response.toString());
                int resultCode= 0;
                try {
                    resultCode = response.getInt("resultCode");
                    if(resultCode==0){
                        WriteContent contentData= JsonUtils.objectFromJson(response.toString(), WriteContent.class);
                        AnswerRecord2 answerContent=new AnswerRecord2();
                        answerContent.setDo_type("RECORD");
                        answerContent.setItm_type("CUSTRCD");
                        answerContent.setItm_cust_content(contentData.getContent());
                        if(!commonUtils.isEmpty(contentData.getAtc_file())){
                            if(contentData.getAtc_file().contains("read61v2_rsc")){
                                // "read61v2_rsc" has 12 characters, so indexOf plus 13 starts one
                                // character past the marker: "files/read61v2_rsc/a/b.mp3" becomes
                                // "a/b.mp3". Paths without the marker pass through unchanged, and
                                // an empty path leaves the field unset.
                                answerContent.setAtc_file(contentData.getAtc_file().substring(contentData.getAtc_file().indexOf("read61v2_rsc")+13,contentData.getAtc_file().length()));
                            }else{
                                answerContent.setAtc_file(contentData.getAtc_file());
                            }
                        }
                        if(!commonUtils.isEmpty(contentData.getAudio())){
                            if(contentData.getAudio().contains("read61v2_rsc")){
                                // The audio path is trimmed with the same rule as the attachment
                                // path.
                                answerContent.setRcd_atc_audio(contentData.getAudio().substring(contentData.getAudio().indexOf("read61v2_rsc")+13,contentData.getAudio().length()));
                            }else {
                                answerContent.setRcd_atc_audio(contentData.getAudio());
                            }

                        }

                        // The same extras are sent by openWritingHomework; only the content of
                        // hwkItem differs.
                        Intent intent=new Intent(BlackboardMainActivity.this,TecHwkDetailGradeActivity.class);
                        intent.putExtra("hwkItem",answerContent);
                        intent.putExtra("stu_name",userName);
                        intent.putExtra("stu_id",userId);
                        intent.putExtra("class_id",clsId);
                        intent.putExtra("isLook",1);
                        startActivity(intent);

                    }else {
                        Toast.makeText(BlackboardMainActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 打开手写作业详情
     * @param userId 学生Id
     * @param userName 学生Name
     * @param clsId 班级Id
     * @param hwkId 作业Id
     */
    private void openWritingHomework(final String userId,final String userName,final String clsId,final String hwkId){
        // Same flow as openRecordHomework, but for writing homework: the item is WRITING/CUSTWRT,
        // carries write_content and has no audio path.
        progressDialog=uiUtils.showProgressDialog("数据获取中，请稍候...",BlackboardMainActivity.this,progressDialog);
        if(!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(BlackboardMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        writeRequest=RazApi.getHomeWorkeWrite( this,userId, hwkId, new JsonResponseHandler(){
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String resultStr, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, resultStr, e);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(BlackboardMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetHomeWorkeWrite  "+response.toString());
                int resultCode= 0;
                try {
                    resultCode = response.getInt("resultCode");
                    if(resultCode==0){
                        WriteContent contentData= JsonUtils.objectFromJson(response.toString(), WriteContent.class);
                        AnswerRecord2 answerContent=new AnswerRecord2();
                        answerContent.setDo_type("WRITING");
                        answerContent.setItm_type("CUSTWRT");
                        answerContent.setItm_cust_content(contentData.getContent());
                        answerContent.setWrite_content(contentData.getWrite_content());
                        if(!commonUtils.isEmpty(contentData.getAtc_file())){
                            if(contentData.getAtc_file().contains("read61v2_rsc")){
                                // Trimmed with the same marker rule as in openRecordHomework.
                                answerContent.setAtc_file(contentData.getAtc_file().substring(contentData.getAtc_file().indexOf("read61v2_rsc")+13,contentData.getAtc_file().length()));
                            }else{
                                answerContent.setAtc_file(contentData.getAtc_file());
                            }

                        }

                        Intent intent=new Intent(BlackboardMainActivity.this,TecHwkDetailGradeActivity.class);
                        intent.putExtra("hwkItem",answerContent);
                        intent.putExtra("stu_name",userName);
                        intent.putExtra("stu_id",userId);
                        intent.putExtra("class_id",clsId);
                        intent.putExtra("isLook",1);
                        startActivity(intent);

                    }else {
                        Toast.makeText(BlackboardMainActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 获取班级的板报列表
     * @param userId
     * @param clsId
     */
    private void requestSharePlatList(final String userId,final String clsId){
        // Does not open the progress dialog itself; callers show it first and each exit here
        // closes it. A non-zero result code closes the dialog and leaves the grid unchanged.
        if(!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(BlackboardMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        sharePlatRequest=RazApi.getSharePlatList( this,userId, clsId, new JsonResponseHandler(){
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String resultStr, Throwable e) {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, resultStr, e);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(BlackboardMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetSharePlatList   "+response.toString());
                int resultCode= 0;
                try {
                    resultCode = response.getInt("resultCode");
                    if(resultCode==0){
                        // The whole response is parsed into SharePlatformResponse, which supplies
                        // the post list.
                        SharePlatformResponse platformData= JsonUtils.objectFromJson(response.toString(), SharePlatformResponse.class);

                        onSharePlatListLoaded(platformData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取老师的所有班级信息
     * @param userId
     */
    private void requestTeacherClassList(final String userId){
        // Starts the teacher flow: the dialog opened here stays open through applyClassList until
        // the following post request closes it, unless the class list fails or is empty.
        progressDialog=uiUtils.showProgressDialog("正在加载列表，请稍候...",BlackboardMainActivity.this,progressDialog);
        if(!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(BlackboardMainActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        classListRequest=RazApi.getAllStuClass( this,userId, new JsonResponseHandler(){
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String resultStr, Throwable e) {
                Toast.makeText(BlackboardMainActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                uiUtils.closeProgressDialog(progressDialog);
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,JSONObject response) {
                LogUtils.e("repuestGetTchAllClassList: "+response.toString());
                int resultCode= 0;
                try {
                    resultCode = response.getInt("resultCode");
                    if(resultCode==0){
                        GroupList tmpObj= JsonUtils.objectFromJson(response.toString(), GroupList.class);

                        // Finds the previously chosen class in the new list by qun_id, falling
                        // back to 0. For example, with class "B" chosen and a new list [A, B, C],
                        // thisPosition becomes 1; if B is gone, or on the first load when
                        // currentClass is null, the first class is picked.
                        int thisPosition=0;
                        if(!(currentClass==null||commonUtils.isEmpty(currentClass.getQun_id()))){
                            if(!(tmpObj.getQunList()==null||tmpObj.getQunList().size()==0)){
                                for(int k=0;k<tmpObj.getQunList().size();k++){
                                    GroupList.GroupInfo tmpItem =tmpObj.getQunList().get(k);
                                    if(currentClass.getQun_id().equals(tmpItem.getQun_id())){
                                        thisPosition=k;
                                        break;
                                    }
                                }
                            }
                        }

                        applyClassList(tmpObj,thisPosition);

                    }else {
                        // A non-zero result code or a parse error closes the dialog here, because
                        // applyClassList is not reached.
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(BlackboardMainActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(BlackboardMainActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选择班级
     * @param position
     */
    private void selectClass(int position){
        // Updates the class used by the next post request and by new posts, and shows its name in
        // the teacher title. position must be a valid index into classList.
        currentClass=classList.get(position);
        classId=currentClass.getQun_id();
        className=currentClass.getQun_name();
        tvTitleClassTch.setText(currentClass.getQun_name());
    }

    private void downloadBookRsc(ShareRecord bookItem,int num){
        LogUtils.e("BookRscDown  ");
        // For resource id "88" with version "3", the zip is fetched from zipBaseUrl plus "88.zip"
        // and saved as zipDir plus "88_3.zip". onPicClick rebuilds the saved path with the same
        // formula to unzip it, so the two must stay in step.
        zipUrl=ApiConfig.zipBaseUrl+bookItem.getShare_rsc_id()+".zip";
        zipPath=AppConfig.zipDir+bookItem.getShare_rsc_id()+"_"+bookItem.getVersion_id()+".zip";

        // Remembered so messageHandler knows which post and grid position a finished or reset
        // download refers to.
        downloadingShare=bookItem;
        downloadingPosition=num;

        // Only used when the confirm dialog is shown; it starts the download once the user
        // answers.
        Handler netHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 2002:
                    case 2003:
                        // Message 2002 sets the global mobileDataDownloadAllowed, so later downloads skip the
                        // mobile-network prompt. Message 2003 clears it, so the prompt appears
                        // again next time. Both still start this download.
                        if(msg.what==2002){
                            LogUtils.e("nmDialogShow 3G");
                            AppConfig.mobileDataDownloadAllowed=true;
                        }else if(msg.what==2003){
                            LogUtils.e("nmDialogShow 3G - 继续提示");
                            AppConfig.mobileDataDownloadAllowed=false;
                        }
                        LogUtils.e("zip - url:"+zipUrl);
                        // A download that is still showing is cancelled first, so at most one
                        // DownloadDialog is active.
                        if(downloadDialog!=null && downloadDialog.isShowing()){
                            downloadDialog.cancelDownload();
                            downloadDialog=null;
                        }
                        Bundle args=new Bundle();
                        args.putString("bookItem",bookItem.toString());
                        downloadDialog =new DownloadDialog(BlackboardMainActivity.this,messageHandler,zipUrl,zipPath);
                        // On this path the dialog is sized to the stored preferred width and
                        // height, while the direct path below uses the screen size.
                        downloadDialog.getWindow().setLayout(prefWidth,prefHeight);
                        downloadDialog.show();
                        break;
                }
            }
        };

        // On Wi-Fi, or once AppConfig.mobileDataDownloadAllowed has been set, the download starts straight away.
        // Otherwise the confirm dialog asks first, and netHandler starts the download on the
        // user's answer.
        if(RazApi.isWifiConnected(this)||AppConfig.mobileDataDownloadAllowed) {
            LogUtils.e("zip - url: "+zipUrl);
            LogUtils.e("zip - url:"+zipUrl);
            // Same replacement rule as in netHandler before the new dialog is created.
            if(downloadDialog!=null && downloadDialog.isShowing()){
                downloadDialog.cancelDownload();
                downloadDialog=null;
            }

            downloadDialog =new DownloadDialog(BlackboardMainActivity.this,messageHandler,zipUrl,zipPath);
            downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(BlackboardMainActivity.this),uiUtils.getScreenHeight(BlackboardMainActivity.this));
            downloadDialog.show();
        }else {
            // No download starts here; it waits for the confirm dialog to post 2002 or 2003 to
            // netHandler.
            loadingDialog.showWithHandler(netHandler);
        }
    }

    @Override
    public void onContentClick(ShareRecord data, int position) {
        PopupWindow menuWindow=null;

        menuWindow = new PopWindow_Blackborad_NotePic(BlackboardMainActivity.this,data,2);
        menuWindow.showAtLocation(rlyMain, Gravity.BOTTOM, 0, 0);
        menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));


    }

    @Override
    public void onPicClick(ShareRecord data, int position) {
        // Dispatches on the share type compared in upper case: NOTE opens a popup, CUSTWRT and
        // CUSTRCD open the homework detail for the post's student in the currently selected class,
        // RECORD opens the book player; other types do nothing.
        LogUtils.e("onItemClick  "+data.getShare_id()+data.getShare_type());
        PopupWindow menuWindow=null;
        if("NOTE".equals(data.getShare_type().toUpperCase())){
            menuWindow = new PopWindow_Blackborad_NotePic(BlackboardMainActivity.this,data,1);
            menuWindow.showAtLocation(rlyMain, Gravity.BOTTOM, 0, 0);
            menuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
        }else if("CUSTWRT".equals(data.getShare_type().toUpperCase())){
            openWritingHomework(data.getShare_student_id(),data.getShare_student_name(),classId,data.getShare_data_id());
        }else if("CUSTRCD".equals(data.getShare_type().toUpperCase())){
            openRecordHomework(data.getShare_student_id(),data.getShare_student_name(),classId,data.getShare_data_id());
        }else if("RECORD".equals(data.getShare_type().toUpperCase())){
            // Describes the student's recorded book for the player; it is used only in the
            // downloaded branch, where it is serialised to JSON.
            ResourceInfo resItem=new ResourceInfo();
            resItem.setRsc_id(data.getShare_rsc_id());
            resItem.setRsc_name(data.getShare_data_name());
            resItem.setRsc_logo(data.getShare_data_logo());
            resItem.setRsc_logo_flag(data.getShare_logovtclflg());
            resItem.setRsc_type("EBOOK_RECORD");
            resItem.setData_id(data.getShare_data_id());
            resItem.setData_type("HWK");
            resItem.setIshomework("1");
            resItem.setIslook(1);
            resItem.setUsr_id(data.getShare_student_id());
            resItem.setIfHideShare(true);

            // Download state 2 reshows the existing dialog if there is one, or resets to 0 and
            // downloads again; state 0 downloads; state 1 unzips and plays. isRecord is set to 2
            // before a download starts.
            if(data.getDownloaded()==2){
                if(downloadDialog!=null){
                    downloadDialog.show();
                }else {
                    data.setDownloaded(0);
                    data.setIsRecord(2);
                    downloadBookRsc(data,position);
                }
            }else if(data.getDownloaded()==0){
                data.setIsRecord(2);
                downloadBookRsc(data,position);
            }else if(data.getDownloaded()==1){

                if(downloadDialog!=null){
                    // Called with 100 when a dialog exists, so it shows completion before it is
                    // dismissed after unzipping.
                    downloadDialog.setProgress(100);
                }
                //解压zip文件
                String zipPath= AppConfig.zipDir+data.getShare_rsc_id()+"_"+data.getVersion_id()+".zip";
                String unzip_path= FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");
                // Every book is unzipped into the same app cache folder "rsc/ebook", and the
                // dialog is dismissed only while the activity is not finishing.
                FileUtils.upZipFile(zipPath,unzip_path);

                if(!isFinishing() && downloadDialog!=null){
                    downloadDialog.dismiss();
                }
                String basePath=unzip_path;
                basePath="file://"+basePath;

                resItem.setJsonBasepath(basePath);

                String rscJson= JsonUtils.jsonFromObject(resItem);
                LogUtils.e("rscmsg  "+rscJson);
                Bundle data2=new Bundle();
                // The player receives the whole resource description as one JSON string under the
                // key "rscmsg".
                data2.putString("rscmsg", rscJson);
                Intent intent=new Intent(BlackboardMainActivity.this, h5ComEbookPlayerActivity.class);
                intent.putExtras(data2);
                startActivity(intent);

            }

        }
    }

    @Override
    public void onEditClick(ShareRecord data, int num) {
        // The post goes to the add screen as "oldShare"; onResume reloads the list on return, so
        // edits show up.
        Intent intent=new Intent(BlackboardMainActivity.this,BlackboardAddActivity.class);
        intent.putExtra("oldShare",data);
        startActivity(intent);
    }

    @Override
    public void onDeleteClick(final ShareRecord data, final int position) {
        // data and position are final so this callback can use them after the dialog is answered:
        // 2001 dismisses the dialog and deletes the post, 2002 only dismisses it. Returning true
        // marks the message as handled.
        Handler addHandler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 2001:
                        deleteDialog.dismiss();
                        deleteBulletin(userId,data.getShare_id(),position);
                        break;
                    case 2002:
                        deleteDialog.dismiss();
                        break;
                }
                return true;
            }
        });
        deleteDialog=new Dialog_Blackboard_Delete(BlackboardMainActivity.this,addHandler);
        deleteDialog.setContent("确定删除板报？");
        deleteDialog.show();
    }

    @Override
    public void onClick(View v) {

        if(v==fvBack){
            finish();
        }else if(v==fvEdit){
            // A new post needs a class; for a teacher classId comes from selectClass, so with no
            // class loaded the add screen is not opened. The post starts as type NOTE and goes to
            // the add screen as "newShare".
            if(!commonUtils.isEmpty(classId)){
                ShareInfo newShare=new ShareInfo();
                newShare.setUsr_id(userId);
                newShare.setCls_id(classId);
                newShare.setShareType("NOTE");
                Intent intent=new Intent(BlackboardMainActivity.this,BlackboardAddActivity.class);
                intent.putExtra("newShare",newShare);
                startActivity(intent);
            }else {
                Toast.makeText(BlackboardMainActivity.this,"没有群班级无法添加",Toast.LENGTH_SHORT).show();
            }
        }else if(v==tvTitleClassTch){
            // The picker lists the current classList, matches the title's width and drops below
            // it; a tap is handled by classItemClickListener.
            classPopup=new GroupSpinnerPopupWindow<>(BlackboardMainActivity.this,classList,classItemClickListener,tvTitleClassTch.getHeight());
            classPopup.setWidth(tvTitleClassTch.getWidth());
            classPopup.showAsDropDown(tvTitleClassTch);
        }

    }

    /**
     * Switches the grid to the tapped class: selectClass updates classId first, then the progress
     * dialog opens and the post request closes it when it ends.
     */
    private AdapterView.OnItemClickListener classItemClickListener= new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            classPopup.dismiss();
            selectClass(position);
            progressDialog=uiUtils.showProgressDialog("正在加载列表，请稍候...",BlackboardMainActivity.this,progressDialog);
            requestSharePlatList(userId,classId);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the init methods run so they are not null; initData comes before
        // initViews and initRecyclerView because both read isTeacher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackboard_main);
        ButterKnife.bind(this);

        initData();
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        // Also runs on return from the add, edit and detail screens, so the list is reloaded each
        // time. A student without a class gets a toast and the screen closes, since there are no
        // posts to show.
        super.onResume();
        loadDownloadedBooks();
        if(isTeacher){
            requestTeacherClassList(userId);
        }else {
            if(!commonUtils.isEmpty(classId)){
                tvTitleClass.setText(className);

                progressDialog=uiUtils.showProgressDialog("正在加载列表，请稍候...",BlackboardMainActivity.this,progressDialog);
                requestSharePlatList(userId,classId);
            }else {
                Toast.makeText(BlackboardMainActivity.this,"学生未加入班级，不能显示板报",Toast.LENGTH_SHORT).show();
                finish();
            }

        }

    }
}
