/*
 * Hosts a three-tab inbox screen: tab 0 lists message-box mail, tab 1 lists homework comments and
 * tab 2 lists system notices. All three share one pull-to-refresh list, and its adapter is swapped
 * when the tab changes. Picking a row slides a chat panel in from the right, parses the item's
 * stored JSON replies into the chat adapter and may post a read mark. Replies go out as text,
 * recorded audio or a compressed picture through one shared parameter map and sendReply, and the
 * server's updated record is copied back into the list entry. currentTab, the selected item fields
 * and the page counters are shared state read by many callbacks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CommentInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CommentResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MessageBoxResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MessageItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Notice;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReplyMessage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SysInfoResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_CommonChat_Delete;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.RecordViewLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.AnimationUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.CheckAudioPmis;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UriUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.homework.common.CommonChatAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.homework.student.HwkHisDetailActivity;
import com.obdetia.americanread.android.architecture.newrazapp.homework.teacher.TecHwkDetailActivity;

import adapter.CommentAdapter;
import adapter.MailAdapter;
import adapter.MailSysMsgAdapter;
import adapter.NoticeMapper;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, list rows, the editor's done key, list touches and scrolls,
 * and chat bubble actions, so each of these routes into the methods below by view id or by
 * currentTab.
 */
public class SysMailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, View.OnTouchListener, AbsListView.OnScrollListener, CommonChatAdapter.OnChatActionListener{
    private RelativeLayout mailLayout,homeworkRemarkLayout,suggestionBoxLayout,topLayout,chatLayout,
                            writeLayout,picSelectLayout;
    private SimpleDraweeView takePhotoView,galleryView,chatPicView;
    private LinearLayout bottomLayout,picSelectMain;
    private ListView listView;
    private MailAdapter mailAdapter;
    private MailSysMsgAdapter sysInfoAdapter;
    private CommentAdapter commentAdapter;
    private ImageView contentView;
    private ImageView unreadMailView,allMailView,writeView,detailsView;
    /**
     * Mail rows of tab 0; page 1 replaces the list and later pages append to it, and
     * updateSelected and markAsRead edit its entries in place.
     */
    public  List<MessageItem> mailList;
    /**
     * Notices for tab 2, replaced whole on each load; a row's readState changes when it is tapped.
     */
    List<Notice> noticeList;
    private SimpleDraweeView backFace,titleFace;
    private PullToRefreshListView pullListView;
    /**
     * Static comment rows for tab 1, built the same way as mailList; it can be null after a page-1
     * response that carries no list.
     */
    public static  List<CommentInfo> allComments;
    private EditText inputEdit;
    private TextView mailCountView,commentCountView,opinionCountView,emptyView;
    private Button recordButton,picButton;
    private CommonChatAdapter chatAdapter;
    private RecordViewLayout recordView;
    private RecyclerView chatRecycler;
    private ProgressDialog progressDialog;
    /**
     * Handles of requests in flight, kept so onStop can cancel them; each new request of a kind
     * overwrites the previous handle of that kind.
     */
    private RequestHandle msgListRequest,commentListRequest,replyRequest,noticeRequest,deleteRequest;

    /**
     * Page counters start at 1 per tab; currentTab is 0 for mail, 1 for homework comments and 2
     * for system notices, and slideDistance is the chat panel's travel in pixels, set by
     * layoutByScale.
     */
    private int mailUnreadCount,commentUnreadCount,adviceUnreadCount,mailPage = 1,noticePage = 1,advicePage = 1, slideDistance,currentTab;
    /**
     * chatPanelOpen records whether the chat panel is slid in; initTransAni changes it only when
     * its animation ends, not when the animation starts.
     */
    private boolean noMoreData = false, chatPanelOpen = false, isStudent = false;
    /**
     * Whether the bottom write bar is shown; the touch and scroll handlers and both list loads
     * check it so that each slide animation runs once per change.
     */
    boolean writeBarVisible = true;
    /**
     * Current selection per tab; every list reload resets all three to null, and the reply and
     * read-mark paths read the one that matches currentTab.
     */
    private MessageItem selectedMail;
    private CommentInfo selectedComment;
    private Notice selectedNotice;
    private String userId, mailType;
    /**
     * Screen scale factor from uiUtils.getScaling, set in onCreate before initViews because the
     * three list adapters are constructed with it.
     */
    private float scaling;
    private Dialog_CommonChat_Delete deleteDialog;
    /**
     * Serves both as the request code for the write screen and as the result code that triggers a
     * reload in onActivityResult.
     */
    private int writeRequestCode = 289;
    /**
     * One parameter map shared by all posts; reply callers clear and fill it just before
     * sendReply, while markAsRead adds its keys to it directly.
     */
    HashMap<String, String> requestParams = new HashMap<>();


    /**
     * Pull down restarts the current tab at page 1; pull up asks for the next page of the current
     * tab unless noMoreData is set.
     */
    protected PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // The last-updated label shows the current date and time in abbreviated form,
            // recording when this pull happened.
            String label = DateUtils.formatDateTime(SysMailActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (currentTab == 0) {
                mailPage = 1;
                noMoreData = false;
                loadMailList(userId, mailPage,mailType);
                return;
            }if (currentTab == 2) {
                noticePage = 1;
                noMoreData = false;
                loadSysInfo(userId);
                return;
            }
            // Any tab other than 0 and 2, which here means tab 1, reloads the homework comments.
            advicePage = 1;
            noMoreData = false;
            loadComments(userId, advicePage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            if (currentTab == 0) {
                if (!noMoreData) {
                    mailPage++;
                    loadMailList(userId, mailPage,mailType);
                    return;
                }
                // With no further page no request starts, so the refresh has to be finished here
                // or the footer would stay in its loading state.
                pullListView.onRefreshComplete();
            } else if(currentTab == 2){
                if (!noMoreData) {
                    noticePage++;
                    loadMailList(userId, noticePage,mailType);
                    return;
                }
                pullListView.onRefreshComplete();
            } else {
                if (!noMoreData) {
                    advicePage++;
                    loadComments(userId, advicePage);
                    return;
                }
                pullListView.onRefreshComplete();
            }
        }
    };

    /**
     * Marks the user a student only for the roles student_rgst and student_nor; onCreate calls
     * this only when the role does not start with teacher.
     */
    private void initStudentFlag() {
        if (UserPrefs.getInstance().getUsrRole().equals("student_rgst") || UserPrefs.getInstance().getUsrRole().equals("student_nor")) {
            isStudent = true;
            return;
        }
        isStudent = false;
    }

    /**
     * Binds all views, wires listeners, sizes the layout and picks the starting tab. It must run
     * after scaling and isTeacher are set, since the adapters take scaling and the comment adapter
     * takes the teacher mode.
     */
    private void initViews() {
        writeLayout = (RelativeLayout)findViewById(R.id.ll_write);
        topLayout = (RelativeLayout) findViewById(R.id.relay_Top);
        backFace = (SimpleDraweeView) findViewById(R.id.faceView_libTopBack);
        mailLayout = (RelativeLayout) findViewById(R.id.rl_mail);
        homeworkRemarkLayout = (RelativeLayout) findViewById(R.id.rl_homework_remark);
        suggestionBoxLayout = (RelativeLayout) findViewById(R.id.rl_suggestion_box);
        writeView = (ImageView) findViewById(R.id.tv_write);
        unreadMailView = (ImageView) findViewById(R.id.iv_unread_mail);
        pullListView =  findViewById(R.id.pullGridView_listHwk);
        pullListView.setOnRefreshListener(refreshListener);
        listView = pullListView.getRefreshableView();
        chatRecycler = (RecyclerView)findViewById(R.id.rcyView);
        chatAdapter = new CommonChatAdapter(this);
        chatAdapter.setOnChatActionListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        chatRecycler.setLayoutManager(lm);
        chatRecycler.setAdapter(chatAdapter);
        contentView = (ImageView) findViewById(R.id.iv_content);
        titleFace = (SimpleDraweeView) findViewById(R.id.faceView_title);
        mailAdapter = new MailAdapter(this,scaling);
        sysInfoAdapter = new MailSysMsgAdapter(this,scaling);

        commentAdapter = new CommentAdapter(this,scaling);
        commentAdapter.setTeacherMode(isTeacher);
        // The mail adapter is attached first; tab switches and list loads swap in the comment or
        // notice adapter later.
        listView.setAdapter(mailAdapter);
        mailCountView = (TextView) findViewById(R.id.tv_mail_counts);
        commentCountView = (TextView) findViewById(R.id.tv_comment_counts);
        opinionCountView = (TextView) findViewById(R.id.tv_opinion_counts);
        detailsView = (ImageView) findViewById(R.id.iv_kwk_detials);
        chatLayout = (RelativeLayout) findViewById(R.id.rl_chat);
        inputEdit = (EditText) findViewById(R.id.et_input);
        recordButton = (Button) findViewById(R.id.btRecord);
        picButton = (Button) findViewById(R.id.btSelPic);
        bottomLayout = (LinearLayout)findViewById(R.id.llyBottom);
        allMailView = (ImageView) findViewById(R.id.iv_all_mail);
        emptyView = (TextView) findViewById(R.id.tv_weidu);
        recordView = (RecordViewLayout) findViewById(R.id.rdView);
        picSelectLayout = (RelativeLayout) findViewById(R.id.rlySelPic);
        picSelectMain = (LinearLayout) findViewById(R.id.llySelPicMain);
        takePhotoView = (SimpleDraweeView) findViewById(R.id.fvSelPhoto);
        galleryView = (SimpleDraweeView) findViewById(R.id.fvSelGallery);
        chatPicView = (SimpleDraweeView) findViewById(R.id.fvShowChatPic);

        recordView.setOnClickListener(this);
        recordView.setReHandler(handler);
        backFace.setOnClickListener(this);
        homeworkRemarkLayout.setOnClickListener(this);
        suggestionBoxLayout.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
        writeView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        detailsView.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(this);
        picButton.setOnClickListener(this);
        unreadMailView.setOnClickListener(this);
        allMailView.setOnClickListener(this);
        picSelectLayout.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        galleryView.setOnClickListener(this);
        // List touches go to onTouch, which hides or shows the write bar on vertical drags.
        pullListView.getRefreshableView().setOnTouchListener(this);
        listView.setOnScrollListener(this);
        chatPicView.setOnClickListener(this);
        // The layout step sizes views that were just bound and computes slideDistance, so it runs
        // after all findViewById calls.
        layoutByScale();

        // Tab 1, homework comments, is the default; a student whose join-group flag is not 1 sees
        // only the suggestion box and starts on tab 2, which onCreate then opens.
        currentTab = 1;
        if(this.isStudent){

            if(UserPrefs.getInstance().getJoinGroupFlag() == 1){
                LogUtils.e("getIsJoinGroup 1");
                homeworkRemarkLayout.setVisibility(View.VISIBLE);
                mailLayout.setVisibility(View.VISIBLE);

            }else{
                LogUtils.e("getIsJoinGroup 0");
                //未加入班级的学生只显示意见箱
                homeworkRemarkLayout.setVisibility(View.GONE);
                mailLayout.setVisibility(View.GONE);
                currentTab = 2;
            }

        }
        // Applies the tab highlights and bottom-bar controls, then resets the list filter to
        // unread.
        updateTabs(currentTab);
        selectTabUi();
        // Hold-to-record button: a press starts a permission check through handler message 888,
        // and the release decides whether to upload. A drag of more than 150 pixels up or down
        // puts the recorder into its cancel state. Returning true keeps this button receiving
        // every event of the gesture.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtils.e("onTouch  " + motionEvent.getAction());
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A fresh id goes into both touchId and currentTouchId; the asynchronous
                    // permission result compares the two, so the recorder appears only while this
                    // same press is still held.
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                    pressStartTime = new Date().getTime();
                    touchId = UUID.randomUUID().toString();
                    currentTouchId =  touchId;
                    handler.sendEmptyMessage(888);

                }
                // Cancel, like release, replaces touchId, which turns any later 890 message for
                // this press into a no-op.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchId = UUID.randomUUID().toString();
                    recordView.stopRecording();
                    recordButton.setPressed(false);
                    recordView.setVisibility(View.GONE);
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    touchMoveX = motionEvent.getX();
                    touchMoveY = motionEvent.getY();
                    // Example: down at y=800 and a move to y=620 gives a difference of 180, over
                    // 150, so the cancel state shows; a move back to y=700 gives 100 and the
                    // normal state returns.
                    if((touchDownY - touchMoveY ) > 150 || -150 > (touchDownY - touchMoveY )) {
                        recordView.showCancelState();
                    }else{
                        recordView.showNormalState();
                    }
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    LogUtils.e("MotionEvent.ACTION_UP");
                    touchId = UUID.randomUUID().toString();
                    // Only a recorder that actually appeared is finished; if the permission check
                    // had not answered yet, the release just clears the pressed state.
                    if(recordView.isShown()) {
                        recordView.setVisibility(View.GONE);
                        if (!recordView.getIfCancleRecord()){
                            pressEndTime = new Date().getTime();
                            // Presses of 500 ms or less are discarded: a press from 1000 to 1400
                            // ms lasts 400 ms and only stops the recording, while 1000 to 1600 ms
                            // lasts 600 ms and posts 10000 to upload.
                            if ((pressEndTime - pressStartTime) > 500) {
                                pressDuration = (pressEndTime - pressStartTime);
                                handler.sendEmptyMessage(10000);
                            } else {
                                recordView.stopRecording();
                                LogUtils.e("endRdTime - startRdTime  " + (pressEndTime - pressStartTime));
                            }
                        }else{
                            recordView.stopRecording();
                        }
                    }
                    recordButton.setPressed(false);
                }
                return true;
            }
        });
    }

    /**
     * Message switch for recording, picture sending and revocation. It is built in a field
     * initializer with the no-argument constructor, so it runs on the looper of the thread that
     * creates the activity.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;

            if (what == 888) {//检查录音权限
                // The check runs on a new thread and reports back by posting 890 when allowed;
                // below Android M a denial posts 889, while on M and later nothing is posted
                // unless the check returns 1.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    if(requestRecordAudioPermission() == 1){
                                        handler.sendEmptyMessage(890);
                                    }
                                } else {
                                    if (CheckAudioPmis.getRecordState() == 1) {//有权限
                                        LogUtils.e("有录音权限");
                                        handler.sendEmptyMessage(890);
                                    } else {
                                        handler.sendEmptyMessage(889);
                                    }
                                }
                            }
                        }
                ).start();
            }else if (what == 889) {
                Toast.makeText(SysMailActivity.this, "录音功能未授权，请授权后重试。 \n 授权方法：【设置】-【应用】-【权限管理】-【录音】", Toast.LENGTH_SHORT).show();
            }else if(what == 890){
                //按钮仍按住时才显示录音界面
                if(!recordView.isShown() && !commonUtils.isEmpty(currentTouchId)){
                    // The ids match only if no ACTION_UP or ACTION_CANCEL has replaced touchId
                    // since this press began.
                    if(currentTouchId.equals(touchId)){
                        chatAdapter.stopAudio();
                        recordView.showRecordingState();
                        recordView.setVisibility(View.VISIBLE);
                        recordButton.setPressed(true);
                    }
                }
            }else if(what == 10000){ //录音结束，上传语音
                // The upload goes through runOnUiThread; because the handler runs on the main
                // thread, the runnable executes right away in this call.
                if (recordView.isShown()) {
                    recordView.setVisibility(View.GONE);
                }
                SysMailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File saveFile = recordView.stopRecording();
                        requestParams.clear();
                        int duration = recordView.getRunTime();
                        // A zero run time is sent as 1, so the time field is never 0.
                        if (duration == 0) {
                            duration = 1;
                        }
                        requestParams.put("time",""+duration);
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }

                        LogUtils.e("saveFile  Size   " + saveFile.length() / 1024);
                        // An empty recording file ends the upload without sending anything.
                        if(saveFile.length() == 0){
                            return;
                        }

                        // The audio reply is attached to the selected comment, so this path needs
                        // selectedComment to be set.
                        String commentID = String.valueOf(selectedComment.hkc_id);

                        requestParams.put("hkc_id", commentID+ "");
                        requestParams.put("usr_id", userId);

                        sendReply(saveFile);
                    }
                });

            }else if(what == 10001){//"发送图片--拍照";
                LogUtils.e("发送图片--拍照");
                // The camera wrote to tempDir plus photoName. That picture is compressed into the
                // fixed file chattmp.png, which each send overwrites, and a zero-length result is
                // reported instead of sent.
                requestParams.clear();
                String commentID = String.valueOf(selectedComment.hkc_id);
                requestParams.put("hkc_id", commentID+ "");
                requestParams.put("usr_id", userId);

                String tmpdir = AppConfig.tempDir;

                FrescoUtil.compressPics(tmpdir+photoName,tmpdir+"chattmp.png");
                File f = new File(tmpdir+"chattmp.png");
                if (f.length() == 0) {
                    Toast.makeText(SysMailActivity.this, "无法读取该图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendReply(f);
            }else if(what == 10002){//"发送图片--相册";
                LogUtils.e("发送图片--相册");
                // The gallery result URI is turned into a file path through the MediaStore DATA
                // column. The first row of the query is used. Without a cursor, a row or the
                // column there is no path, and nothing is sent.
                Uri uri = (Uri) msg.obj;

                String[] proj = { MediaStore.Images.Media.DATA };

                Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);

                String img_path = null;
                if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
                    int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                    if (actual_image_column_index >= 0) {
                        img_path = actualimagecursor.getString(actual_image_column_index);
                    }
                }
                if (img_path == null) {
                    Toast.makeText(SysMailActivity.this, "无法读取该图片", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Parameters are built only once a readable path is found, and the gallery image
                // is compressed into the same chattmp.png file used for camera photos.
                requestParams.clear();
                String commentID = String.valueOf(selectedComment.hkc_id);
                requestParams.put("hkc_id", commentID+ "");
                requestParams.put("usr_id", userId);
                LogUtils.e("uri.getPath()    " + img_path);
                String tmpdir = AppConfig.tempDir;

                FrescoUtil.compressPics(img_path,tmpdir+"chattmp.png");
                File f = new File(tmpdir+"chattmp.png");
                if (f.length() == 0) {
                    Toast.makeText(SysMailActivity.this, "无法读取该图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendReply(f);
            }else if(what == 20001){
                LogUtils.e("Handler " + msg.arg1);
                // arg1 carries the chat position of the message to revoke.
                int flag = msg.arg1;
                revokeMessage(flag);
            }
        }
    };

    /**
     * Position of the message being revoked, kept until the server confirms so that
     * removeRevokedComment deletes the right entry.
     */
    private  int selectedIndex = 0;

    /**
     * Looks up the chat message at the given position; a null result shows a retry message and
     * sends nothing. The message's sender id and reply date identify it to the server.
     */
    private void revokeMessage( int flag) {
        ReplyMessage replyMsg = chatAdapter.getMessage(flag);
        if(replyMsg != null) {
            selectedIndex = flag;
            sendRevoke(selectedComment.hkc_id, replyMsg.usrid, String.valueOf(replyMsg.replydate));
        }else{
            Toast.makeText(this,"撤回消息获取失败，请重试",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs only after the server accepts a revoke. The stored content is rebuilt from the adapter
     * so that reopening the comment does not show the revoked message again.
     */
    private void removeRevokedComment() {
        chatAdapter.deleteMessage(selectedIndex);
        selectedComment.hkc_content = chatAdapter.getMessagesJson();
    }

    /**
     * Posts a revoke for the comment. A class id starting with Q sets the type flag to 1,
     * otherwise 0, the same rule sendReply and markAsRead use. The progress dialog opens before
     * the network check, so the no-network branch and the failure callback both close it.
     */
    private void sendRevoke(String hopId,String usrId,String repDate){
        progressDialog = uiUtils.showProgressDialog("记录撤回中，请稍候...", this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        int typeFlag = 0;
        if(!commonUtils.isEmpty(selectedComment.hkc_cls_id) && selectedComment.hkc_cls_id.startsWith("Q")){
            typeFlag = 1;
        }
        deleteRequest = RazApi.deleteHwkComment(SysMailActivity.this, hopId, usrId,repDate,typeFlag,new JsonResponseHandler() {
            @Override
            public void sendFailure(int errorCode, Header[] headers, JSONObject response,
                                    JSONArray errorResponse, String errorString, Throwable throwable) {
                super.sendFailure(errorCode, headers, response, errorResponse, errorString,
                        throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(SysMailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,
                                    JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);

                try {
                    LogUtils.e("repuestDeleteHwkComent  " + response.toString());
                    // Only result code 0 removes the message locally; any other code leaves the
                    // chat unchanged and asks the user to retry.
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        removeRevokedComment();
                        return;
                    }
                    Toast.makeText(SysMailActivity.this,"消息撤回失败，请重试",Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }

    /**
     * Loads the system notice list for tab 2. The chat contents, all three selections and the
     * reply controls are reset before the request, so nothing can be sent against an item from the
     * previous list.
     */
    private void loadSysInfo(String usrID) {

        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        chatAdapter.clearMessages();
        selectedComment = null;
        selectedNotice = null;
        selectedMail = null;
        inputEdit.setEnabled(false);
        recordButton.setEnabled(false);
        picButton.setEnabled(false);
        unreadMailView.isSelected();

        progressDialog = uiUtils.showProgressDialog("正在加载...", this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }


        noticeRequest = RazApi.getSysInfo(SysMailActivity.this, usrID, new JsonResponseHandler() {
            @Override
            public void sendFailure(int errorCode, Header[] headers, JSONObject response,
                                    JSONArray errorResponse, String errorString, Throwable throwable) {
                super.sendFailure(errorCode, headers, response, errorResponse, errorString,
                        throwable);
                uiUtils.closeProgressDialog(progressDialog);
                pullListView.onRefreshComplete();
                Toast.makeText(SysMailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,
                                    JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                pullListView.onRefreshComplete();

                int resultCode = 0;
                try {
                    resultCode = response.getInt("resultCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (resultCode == 0) {

                    String responseBody = response.toString();
                    LogUtils.e("repuestGetSysInfo  " + responseBody);

                    SysInfoResponse resp = JsonUtils.objectFromJson(responseBody, SysInfoResponse.class);
                    noticeList = NoticeMapper.toNoticeList(resp.sysInfoList);
                    showSysInfo();


                }
            }
        });

    }

    /**
     * Posts a reply built from requestParams plus an optional file part. Tab 1 goes to the
     * homework-comment endpoint with hwk_type added, and tabs 0 and 2 go to the message-box
     * endpoint. A null file sends a text-only request.
     */
    private void sendReply(File f) {
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String urlStr = "";
        if(currentTab == 1){
            urlStr = "mob/replyHwkComment.ctl";
            int typeFlag = 0;
            if(!commonUtils.isEmpty(selectedComment.hkc_cls_id) && selectedComment.hkc_cls_id.startsWith("Q")){
                typeFlag = 1;
            }
            requestParams.put("hwk_type", String.valueOf(typeFlag));
        }else{
            urlStr = "mob/replyMsgBox.ctl";
        }
        RequestParams fileParams = new RequestParams();
        if( f != null){
            try {
                // Audio and pictures both go under the part name mp3File1.
                fileParams.put("mp3File1", f);
            } catch (Exception e) {
                LogUtils.e("replyHwkComment  文件上传未找到");
                e.printStackTrace();
            }
        }

        replyRequest = RazApi.postMapWithFiles(this,requestParams,urlStr,fileParams,new JsonResponseHandler() {
            @Override
            public void sendFailure(int errorCode, Header[] headers, JSONObject response,
                             JSONArray errorResponse, String errorString, Throwable throwable) {
                super.sendFailure(errorCode, headers, response, errorResponse, errorString,
                        throwable);
                Toast.makeText(SysMailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,
                             JSONObject response) {
                try {
                    int resultCode = response.getInt("resultCode");
                    if(resultCode == 0){

                        // On success the server returns the updated record, curmsg for mail and
                        // comment for homework comments; its content is redrawn and copied into
                        // the list entry, and tab 2 replies get no local update.
                        if(currentTab == 0){
                            String replyStr = response.getString("curmsg");
                            selectedMail = JsonUtils.objectFromJson(replyStr,MessageItem.class);
                            if (selectedMail != null) {
                                String content = selectedMail.msg_content;
                                showChatContent(content);
                                updateSelected(selectedMail);
                            }
                        }else if(currentTab != 2){

                            String replyStr = response.getString("comment");
                            selectedComment = JsonUtils.objectFromJson(replyStr,CommentInfo.class);
                            if (selectedComment != null) {
                                String content = selectedComment.hkc_content;
                                showChatContent(content);
                                updateSelected(selectedComment);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }
    /**
     * Marks the selected item read on the server. Tabs 0 and 2 send messageID as msg_id; tab 1
     * ignores the argument and sends the selected comment's hkc_id with hwk_type, which is why its
     * callers pass 0.
     */
    private void markAsRead(int messageID) {
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String urlStr = "";
        if(currentTab == 0 || currentTab == 2){
            urlStr = "mob/upateMsgStat.ctl";
            requestParams.put("msg_id",messageID+ "");
        }else{
            urlStr = "mob/updateHwkCommentFlg.ctl";
            requestParams.put("hkc_id",selectedComment.hkc_id);
            int typeFlag = 0;
            if(!commonUtils.isEmpty(selectedComment.hkc_cls_id) && selectedComment.hkc_cls_id.startsWith("Q")){
                typeFlag = 1;
            }
            requestParams.put("hwk_type", String.valueOf(typeFlag));
        }
        requestParams.put("usr_id",userId);
        replyRequest = RazApi.postMap(this,requestParams,urlStr,new JsonResponseHandler() {
            @Override
            public void sendFailure(int errorCode, Header[] headers, JSONObject response,
                                    JSONArray errorResponse, String errorString, Throwable throwable) {
                super.sendFailure(errorCode, headers, response, errorResponse, errorString,
                        throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(SysMailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,
                                    JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    int resultCode = response.getInt("resultCode");
                    // On success the matching list entry is updated in place and the unread count
                    // for that tab drops by one before the badges are redrawn.
                    if (resultCode == 0) {
                        if(currentTab == 0){
                            mailUnreadCount--;
                            int index = 0;
                            // The last entry with an equal id wins; with no match the index stays
                            // 0.
                            for(int i =0;i<mailList.size();i++){
                                if(mailList.get(i).msg_id == selectedMail.msg_id){
                                    index = i;
                                }
                            }
                            selectedMail.msg_stat = 1;
                            MessageItem item = mailList.get(index);
                            item.msg_date = selectedMail.msg_date;
                            item.msg_stat = selectedMail.msg_stat;
                            mailAdapter.notifyDataSetChanged();
                            refreshCounts();
                        }else if(currentTab != 2){
                            commentUnreadCount--;
                            int index = 0;
                            for(int i =0;i<allComments.size();i++){
                                if(allComments.get(i).hkc_id.equals(selectedComment.hkc_id)){
                                    index = i;
                                }
                            }
                            // Teachers and students have separate read flags, so only the flag for
                            // the current role is set.
                            if(isTeacher) {
                                selectedComment.hkc_teacher_flg = 1;
                            }else{
                                selectedComment.hkc_stu_flg = 1;
                            }
                            CommentInfo item = allComments.get(index);
                            item.last_oper_date = selectedComment.last_oper_date;
                            item.hkc_stu_flg = selectedComment.hkc_stu_flg;
                            mailAdapter.notifyDataSetChanged();
                            refreshCounts();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Loads page i of homework comments for tab 1, filtered to unread when the unread button is
     * selected (isUnread 1, otherwise 0); selection and reply controls are reset first, as in the
     * other loads.
     */
    private void loadComments(String usrID, int i) {

        chatAdapter.clearMessages();
        selectedComment = null;
        selectedNotice = null;
        selectedMail = null;
        detailsView.setVisibility(View.GONE);
        inputEdit.setEnabled(false);
        recordButton.setEnabled(false);
        picButton.setEnabled(false);
        int isUnread = unreadMailView.isSelected() ? 1 : 0;

        progressDialog = uiUtils.showProgressDialog("正在加载...", this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
        commentListRequest = RazApi.getHwkCommentList(SysMailActivity.this, usrID, i,isUnread, new JsonResponseHandler() {
            @Override
            public void sendFailure(int errorCode, Header[] headers, JSONObject response,
                             JSONArray errorResponse, String errorString, Throwable throwable) {
                super.sendFailure(errorCode, headers, response, errorResponse, errorString,
                        throwable);
                uiUtils.closeProgressDialog(progressDialog);
                pullListView.onRefreshComplete();
                Toast.makeText(SysMailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,
                             JSONObject response) {
                LogUtils.e("getHwkCommentList  "+response.toString());
                // A write bar hidden by an earlier scroll comes back unless the empty view is
                // showing; it becomes visible 500 ms later, in step with the slide-in animation.
                if (!writeBarVisible && emptyView.getVisibility() != View.VISIBLE) {
                    writeBarVisible = true;
                    writeLayout.setAnimation(AnimationUtil.moveToViewLocation());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            writeLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
                uiUtils.closeProgressDialog(progressDialog);
                pullListView.onRefreshComplete();
                try {
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        CommentResponse notice = JsonUtils.objectFromJson(response.toString(), CommentResponse.class);
                        showComments(notice);
                        return;
                    }
                    Toast.makeText(SysMailActivity.this, "邮件获取失败", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one page of message-box mail of type msgBoxType, sending isUnread as the string 1 or 0
     * from the unread button, after resetting selection and reply controls as loadComments does.
     */
    private void loadMailList(String usrID,Integer page,String msgBoxType) {
        chatAdapter.clearMessages();
        selectedComment = null;
        selectedNotice = null;
        selectedMail = null;
        inputEdit.setEnabled(false);
        recordButton.setEnabled(false);
        picButton.setEnabled(false);
        String isUnread = "0";
        if(unreadMailView.isSelected()){
            isUnread = "1";
        }

        progressDialog = uiUtils.showProgressDialog("正在加载...", this, progressDialog);

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        msgListRequest = RazApi.getMsgBoxList(SysMailActivity.this, usrID, page, msgBoxType, isUnread, new JsonResponseHandler() {
            @Override
            public void sendFailure(int errorCode, Header[] headers, JSONObject response,
                                    JSONArray errorResponse, String errorString, Throwable throwable) {
                super.sendFailure(errorCode, headers, response, errorResponse, errorString,
                        throwable);
                uiUtils.closeProgressDialog(progressDialog);
                pullListView.onRefreshComplete();
                Toast.makeText(SysMailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse,
                                    JSONObject response) {
                if (!writeBarVisible && emptyView.getVisibility() != View.VISIBLE) {
                    writeBarVisible = true;
                    writeLayout.setAnimation(AnimationUtil.moveToViewLocation());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            writeLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
                uiUtils.closeProgressDialog(progressDialog);
                pullListView.onRefreshComplete();

                // A null body is ignored, after the refresh indicators have already been closed.
                if (response == null) {
                    return;
                }
                try {
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        String responseBody = response.toString();
                        LogUtils.e("getgetMsgBoxList  " + responseBody);
                        MessageBoxResponse notice = JsonUtils.objectFromJson(responseBody, MessageBoxResponse.class);

                        showMailList(notice);
                        return;
                    }
                    Toast.makeText(SysMailActivity.this, "邮件获取失败", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Enables the reply controls and renders content, a JSON array of ReplyMessage, into the chat
     * list with the adapter mode set to currentTab, then scrolls to the newest message at the end.
     */
    private void showChatContent(String content) {
        inputEdit.setEnabled(true);
        recordButton.setEnabled(true);
        picButton.setEnabled(true);
        // Content of two characters or fewer, such as an empty JSON array "[]", clears the previous
        // messages and does not parse.
        if (content == null || content.length() <= 2) {
            chatAdapter.clearMessages();
            return;
        }

        chatReplies = JsonUtils.objectFromJsonArray(content,ReplyMessage.class);
        chatAdapter.setMode(this.currentTab);
        chatAdapter.setMessages(chatReplies);
        chatRecycler.scrollToPosition(chatReplies.size() - 1);
    }

    /**
     * Replies currently shown in the chat list, replaced by each showChatContent or
     * showNoticeContent call.
     */
    private ArrayList<ReplyMessage> chatReplies;

    /**
     * A notice is shown as one chat bubble built locally from its text, attributed to the current
     * user. Short or null text is ignored.
     */
    private void showNoticeContent(String replycontent) {
        if (replycontent == null || replycontent.length() <= 2) {
            return;
        }
        ReplyMessage currentMsg = new ReplyMessage();
        currentMsg.replycontent = replycontent;
        currentMsg.usrid = userId;
        chatReplies = new ArrayList<>();
        chatReplies.add(currentMsg);
        chatAdapter.setMode(this.currentTab);
        chatAdapter.setMessages(chatReplies);
        chatRecycler.scrollToPosition(chatReplies.size() - 1);
    }

    /**
     * Only counts above zero are shown; a zero or negative count leaves the badge text empty, and
     * the suggestion-box count is not displayed here.
     */
    private void refreshCounts() {
        //邮件/评语未读数
        if (mailUnreadCount > 0) {
            mailCountView.setText(String.valueOf(mailUnreadCount));
        } else {
            mailCountView.setText("");
        }
        if (commentUnreadCount > 0) {
            commentCountView.setText(String.valueOf(commentUnreadCount));
        } else {
            commentCountView.setText("");
        }
    }

    /**
     * Sets which tab header and badge look selected and which reply controls exist: tab 0 has text
     * input and the write button, tab 1 adds the record and picture buttons, and tab 2 hides the
     * bottom bar. Other positions change nothing.
     */
    private void updateTabs(int position) {
        switch (position) {
            case 0:
                writeView.setVisibility(View.VISIBLE);
                mailLayout.setSelected(true);
                mailCountView.setSelected(true);
                commentCountView.setSelected(false);
                opinionCountView.setSelected(false);
                suggestionBoxLayout.setSelected(false);
                homeworkRemarkLayout.setSelected(false);
                bottomLayout.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                picButton.setVisibility(View.GONE);
                inputEdit.setBackgroundResource(R.drawable.bg_answer_select);
                return;
            case 1:
                writeView.setVisibility(View.GONE);
                mailLayout.setSelected(false);
                mailCountView.setSelected(false);
                commentCountView.setSelected(true);
                opinionCountView.setSelected(false);
                suggestionBoxLayout.setSelected(false);
                homeworkRemarkLayout.setSelected(true);
                bottomLayout.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.VISIBLE);
                inputEdit.setVisibility(View.VISIBLE);
                picButton.setVisibility(View.VISIBLE);
                inputEdit.setBackgroundResource(R.drawable.bg_answer_select2);
                return;
            case 2:
                writeView.setVisibility(View.GONE);
                mailLayout.setSelected(false);
                mailCountView.setSelected(false);
                commentCountView.setSelected(false);
                opinionCountView.setSelected(true);
                suggestionBoxLayout.setSelected(true);
                homeworkRemarkLayout.setSelected(false);
                bottomLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Opens the system image picker; result code 160 routes the chosen URI to handler message
     * 10002.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,160);
    }

    /**
     * Shows a comment page. Thirty or more rows turn on pull-up paging: 30 rows gives Mode.BOTH,
     * while 12 rows gives PULL_FROM_START and ends paging. Page 1 replaces allComments, later
     * pages append, and the unread counts are taken from the response.
     */
    private void showComments(CommentResponse resp) {
        if (resp == null) {
            return;
        }

        if(resp.commentList != null){
            if (resp.commentList.size() >= 30) {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }else{
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (advicePage == 1) {
            allComments = resp.commentList;
        } else {
            if(resp.commentList != null) {
                allComments.addAll(resp.commentList);
            }
        }

        // The comment adapter is reattached on every load because the list may still hold another
        // tab's adapter.
        listView.setAdapter(commentAdapter);
        commentAdapter.setMessages(allComments);

        if(allComments == null || allComments.size() == 0 ){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }

        mailUnreadCount = resp.usr_msgcot;
        commentUnreadCount = resp.usr_commentcot;
        adviceUnreadCount = resp.usr_msgadvicecot;
        refreshCounts();
    }

    /**
     * Shows a mail page. mailList changes only while tab 0 is active, but the paging mode and the
     * unread counts are applied whichever tab is current.
     */
    private void showMailList(MessageBoxResponse resp) {
        if (resp == null) {
            return;
        }
        listView.setAdapter(mailAdapter);

        if(currentTab == 0){
            if (mailPage == 1) {
                mailList = resp.msgboxList;
            } else {
                if(resp.msgboxList != null) {
                    mailList.addAll(resp.msgboxList);
                }
            }

            mailAdapter.setMessages(mailList);

            if(mailList == null || mailList.size() == 0 ){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }
        }

        if(resp.msgboxList != null){
            if (resp.msgboxList.size() >= 30) {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }else{
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }


        mailUnreadCount = resp.usr_msgcot;
        commentUnreadCount = resp.usr_commentcot;
        adviceUnreadCount = resp.usr_msgadvicecot;
        refreshCounts();
    }

    /**
     * Sends the typed text as a reply; empty text only shows a warning, and the input is cleared
     * before sending. Tab 0 uses the selected mail's id, tab 2 an empty msg_id and tab 1 the
     * selected comment's id, so tabs 0 and 1 need their selection set.
     */
    private void sendTextReply() {
        String text = inputEdit.getText().toString();

        requestParams.clear();

        if(commonUtils.isEmpty(text)){
            Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
        }else{
            inputEdit.setText("");
            if (currentTab == 0 || currentTab == 2) {

                String id;
                if (currentTab == 0) {
                    id = selectedMail.msg_id + "";
                } else {
                    id = "";
                }
                requestParams.put("msg_id",id+ "");
                requestParams.put("usr_id",userId);
                requestParams.put("msg_content",text);

                sendReply(null);

            } else {
                String commentID = String.valueOf(selectedComment.hkc_id);
                requestParams.put("hkc_id",commentID+ "");
                requestParams.put("usr_id",userId);
                requestParams.put("hkc_content",text);

                sendReply(null);
            }
        }
    }

    /**
     * Shows the notice list with pull-down only, since notices come in one request without pages;
     * a null list leaves the screen as it is.
     */
    private void showSysInfo() {
        if (noticeList == null) {
            return;
        }
        listView.setAdapter(sysInfoAdapter);
        sysInfoAdapter.setMessages(noticeList);

        if(noticeList == null || noticeList.size() == 0 ){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }

        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Applies design sizes multiplied by the screen scale. The chat panel is 970*scaling wide with
     * a right margin of -slideDistance (870*scaling), so about 100*scaling of it shows while
     * closed; with scaling 1.0 that is 970 px wide with 870 px pushed off screen.
     */
    private void layoutByScale() {
        float scaling = uiUtils.getScaling(this);
        slideDistance = (int) (870 * scaling);
        uiUtils.setViewHeight(writeLayout, (int) (120 * scaling));
        uiUtils.setViewLayoutMargin(chatLayout, 0, (int) (120 * scaling),0,0);
        uiUtils.setViewHeight(this.topLayout, (int) (103 * scaling));
        uiUtils.setViewLayoutMargin(this.backFace, 0, 0, (int) (18 * scaling), 0);
        uiUtils.setViewHeight(this.backFace, (int) (95 * scaling));
        uiUtils.setViewWidth(this.backFace, (int) (150 * scaling));

        uiUtils.setViewHeight(this.titleFace, (int) (72 * scaling));
        uiUtils.setViewWidth(this.titleFace, (int) (329 * scaling));
        uiUtils.setViewHeight(this.contentView, (int) (240 * scaling));
        uiUtils.setViewWidth(this.contentView, (int) (108 * scaling));
        uiUtils.setViewWidth(this.chatLayout, (int) (970 * scaling));
        uiUtils.setViewLayoutMargin(chatLayout, 0, 0,-slideDistance,0);
        uiUtils.setViewHeight(this.writeView, (int) (80 * scaling));
        uiUtils.setViewWidth(this.writeView, (int) (230 * scaling));
        uiUtils.setViewLayoutMargin(this.writeView, 0, 0, (int) (23 * scaling), 0);
        uiUtils.setViewHeight(this.unreadMailView, (int) (88 * scaling));
        uiUtils.setViewWidth(this.unreadMailView, (int) (231 * scaling));
        uiUtils.setViewHeight(this.allMailView, (int) (88 * scaling));
        uiUtils.setViewWidth(this.allMailView, (int) (231 * scaling));
        uiUtils.setViewLayoutMargin(this.pullListView, (int) (15 * scaling), (int) (0 * scaling), (int) (15 * scaling), (int) (110 * scaling));
        uiUtils.setViewHeight(this.writeLayout, (int) (110 * scaling));

    }

    /**
     * Copies a server-returned record into the matching list entry so the list keeps its own
     * objects, then refreshes the list. For comments, selectedComment is pointed back at the list
     * entry afterwards. The list must be non-null, and with no matching id index 0 is used.
     */
    public void updateSelected(Object obj) {
        if (currentTab == 0) {
            selectedMail = (MessageItem) obj;
            if(selectedMail != null) {
                selectedMail.isSelect = true;
                int index = 0;
                for (int i = 0; i < mailList.size(); i++) {
                    if (mailList.get(i).msg_id == selectedMail.msg_id) {
                        index = i;
                    }
                }
                MessageItem item = mailList.get(index);
                item.msg_date = selectedMail.msg_date;
                item.msg_stat = selectedMail.msg_stat;
                item.isSelect = selectedMail.isSelect;
                item.msg_id = selectedMail.msg_id;
                item.msg_title = selectedMail.msg_title;
                item.send_usrname = selectedMail.send_usrname;
                item.msg_content = selectedMail.msg_content;
                item.recv_usrid = selectedMail.recv_usrid;
                mailAdapter.notifyDataSetChanged();
            }
        }else if(currentTab != 2) {
            selectedComment = (CommentInfo) obj;
            if(selectedComment != null) {
                selectedComment.isSelect = true;
                int index = 0;
                for (int i = 0; i < allComments.size(); i++) {
                    if (allComments.get(i).hkc_id.equals( selectedComment.hkc_id)) {
                        index = i;
                    }
                }
                CommentInfo item = allComments.get(index);
                item.last_oper_date = selectedComment.last_oper_date;
                item.hkc_stu_flg = selectedComment.hkc_stu_flg;
                item.hkc_content = selectedComment.hkc_content;
                mailAdapter.notifyDataSetChanged();
                this.selectedComment = allComments.get(index);
            }
        }
    }

    /**
     * Animation built by initTransAni and started by its caller.
     */
    private Animation slideAnimation;

    /**
     * Prepares the chat panel slide but does not start it; callers call
     * startAnimation(slideAnimation) right after. An open panel slides right by slideDistance and
     * ends closed with its margin back at -870*scaling; a closed one slides left and ends open
     * with margin 0.
     */
    public void initTransAni(final View panel) {
        if (chatPanelOpen) {
            this.slideAnimation = new TranslateAnimation(0.0f, slideDistance, 0.0f, 0.0f);
            this.slideAnimation.setDuration(200);
            this.slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The finished translation is replaced by a zero translation, so the new
                    // margin alone decides where the panel rests.
                    TranslateAnimation finishAni = new TranslateAnimation(0.0f, 0.0f, 0, 0.0f);
                    panel.setAnimation(finishAni);
                    try {
                        chatPanelOpen = false;
                        uiUtils.setViewLayoutMargin(panel, 0, 0,-(int) (870 * scaling), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }

        // The homework details button appears only on tab 1 with a comment selected.
        if(currentTab == 1){
            if(selectedComment == null){
                detailsView.setVisibility(View.GONE);
            }else{
                detailsView.setVisibility(View.VISIBLE);
            }
        }else{
            detailsView.setVisibility(View.GONE);
        }
        this.slideAnimation = new TranslateAnimation(0.0f,-slideDistance,0.0f,0.0f);
        this.slideAnimation.setDuration(200);
        this.slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation finishAni = new TranslateAnimation(0.0f, 0.0f, 0, 0.0f);
                panel.setAnimation(finishAni);
                try {
                    chatPanelOpen = true;
                    uiUtils.setViewLayoutMargin(panel, 0, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the tapped chat image in the full-size overlay, which hides again on its own click;
     * empty URLs are ignored.
     */
    @Override
    public void onImageClick(String imageUrl) {
        if (!commonUtils.isEmpty(imageUrl)) {
            chatPicView.setImageURI(Uri.parse(imageUrl));
            chatPicView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes returned results: 10 is the camera capture started from the photo button, 160 is the
     * gallery pick and writeRequestCode is the write screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode ==  10){

            LogUtils.e("TAKE_A_PICTURE  " + resultCode);

            if (resultCode == RESULT_OK){

                // The photo is already saved at tempDir plus photoName, so only the message is
                // needed.
                handler.sendEmptyMessage(10001);
            }else{

                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode ==  30){

            LogUtils.e("SET_PICTURE  " + resultCode);

            if (resultCode == RESULT_OK && data != null){
                handler.sendEmptyMessage(10001);
            }else if(resultCode == RESULT_CANCELED){

                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
            }else{

                Toast.makeText(this, "获取图像失败", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode ==  20){

            LogUtils.e("SELECT_A_PICTURE  " + resultCode);

            if (resultCode == RESULT_OK && data != null){
                handler.sendEmptyMessage(10001);
            }else if(resultCode == RESULT_CANCELED){

                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
            }else{

                Toast.makeText(this, "获取图像失败", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode ==  160){
            // The picked URI travels to the handler in msg.obj.
            if (data != null && data.getData() != null ){
                Uri uri = data.getData();
                Message msg = new Message();
                msg.obj = uri;
                msg.what = 10002;
                handler.sendMessage(msg);
            }
        }else if(writeRequestCode == requestCode){
            //写信页返回后刷新列表
            if(resultCode == writeRequestCode){
                // Reaching this point requires the write screen to have returned a result code
                // equal to writeRequestCode; other results leave the list unchanged.
                if(currentTab == 0){
                    mailPage = 1;
                    noMoreData = false;
                    loadMailList(userId, mailPage,mailType);
                }else {
                    noticePage = 1;
                    noMoreData = false;
                    loadMailList(userId, noticePage,mailType);
                }
            }

        }


    }

    /**
     * File name of the last camera capture under tempDir; it has to survive until the camera
     * returns because message 10001 rebuilds the path from it.
     */
    private String photoName = "";

    /**
     * Dispatches clicks by view id; ids not listed here fall through with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the write screen with the user id and the current tab as a string; its result
            // code decides whether the list reloads.
            case R.id.tv_write: {
                LogUtils.e("tv_write  " + currentTab);
                Intent intent = new Intent();
                intent.putExtra("usr_id",userId);
                intent.putExtra("state",currentTab+"");
                intent.setClass(this, WriteMailActivity.class);
                startActivityForResult(intent, writeRequestCode);
                return;
            }
            // Switches the filter to all and reloads the current tab from page 1; tapping the
            // filter that is already selected does nothing.
            case R.id.iv_all_mail:
                if(currentTab == 0){
                    if(!allMailView.isSelected()) {
                        unreadMailView.setSelected(false);
                        allMailView.setSelected(true);

                        mailPage = 1;
                        loadMailList(userId, mailPage, mailType);
                    }
                }else if(currentTab == 1) {
                    if (!allMailView.isSelected()) {
                        unreadMailView.setSelected(false);
                        allMailView.setSelected(true);

                        advicePage = 1;
                        loadComments(userId, advicePage);
                    }
                }else{
                    if(!allMailView.isSelected()) {
                        unreadMailView.setSelected(false);
                        allMailView.setSelected(true);

                        noticePage = 1;
                        loadSysInfo(userId);
                    }
                }
                return;
            // Same as the all filter but with unread, which the loaders send as isUnread 1.
            case R.id.iv_unread_mail:
                if(currentTab == 0){
                    if(!unreadMailView.isSelected()) {
                        allMailView.setSelected(false);
                        unreadMailView.setSelected(true);

                        mailPage = 1;
                        loadMailList(userId, mailPage, mailType);
                    }
                }else if(currentTab == 1) {
                    if (!unreadMailView.isSelected()) {
                        allMailView.setSelected(false);
                        unreadMailView.setSelected(true);

                        advicePage = 1;
                        loadComments(userId, advicePage);
                    }
                }else{
                    if(!unreadMailView.isSelected()) {
                        allMailView.setSelected(false);
                        unreadMailView.setSelected(true);

                        noticePage = 1;
                        loadSysInfo(userId);
                    }
                }
                return;
            // Switches to mail: closes an open chat panel, clears mailType, resets to page 1 and
            // the unread filter, and loads. Tapping the current tab does nothing.
            case R.id.rl_mail:
                if (currentTab != 0) {
                    chatAdapter.clearMessages();

                    if (this.chatPanelOpen) {
                        initTransAni(this.chatLayout);
                        this.chatLayout.startAnimation(this.slideAnimation);
                    }

                    mailType = "";
                    if(currentTab == 1){
                        listView.setAdapter(mailAdapter);
                    }
                    currentTab = 0;
                    mailPage = 1;
                    updateTabs(0);
                    selectTabUi();

                    loadMailList(userId, mailPage,mailType);
                    writeLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Switches to homework comments, attaching the comment adapter before the load.
            case R.id.rl_homework_remark:
                if (currentTab != 1) {
                    chatAdapter.clearMessages();

                    if (this.chatPanelOpen) {
                        initTransAni(this.chatLayout);
                        this.chatLayout.startAnimation(this.slideAnimation);
                    }
                    listView.setAdapter(commentAdapter);
                    currentTab = 1;
                    advicePage = 1;

                    updateTabs(1);
                    selectTabUi();

                    loadComments(userId, advicePage);
                    writeLayout.setVisibility(View.VISIBLE);
                    return;

                }
                return;
            // Switches to the suggestion box: sets mailType to advice, hides the write bar and
            // loads the system notices.
            case R.id.rl_suggestion_box:

                if (currentTab != 2) {
                    chatAdapter.clearMessages();

                    if (this.chatPanelOpen) {
                        initTransAni(this.chatLayout);
                        this.chatLayout.startAnimation(this.slideAnimation);
                    }

                    if(currentTab == 1){
                        listView.setAdapter(mailAdapter);
                    }

                    currentTab = 2;
                    mailType = "advice";
                    noticePage = 1;

                    updateTabs(2);
                    selectTabUi();
                    writeLayout.setVisibility(View.GONE);
                    loadSysInfo(userId);
                    return;
                }
                return;
            // Toggles the chat panel. When the current tab has no selection or an empty list, the
            // panel still moves but the reply controls are disabled; otherwise the selection's
            // content is shown and an unread item is marked read.
            case R.id.iv_content:
                if (currentTab == 0) {
                    if (mailList == null || mailList.size() == 0 || selectedMail == null) {
                        initTransAni(this.chatLayout);
                        this.chatLayout.startAnimation(this.slideAnimation);
                        inputEdit.setEnabled(false);
                        recordButton.setEnabled(false);
                        picButton.setEnabled(false);
                    } else {
                        initTransAni(this.chatLayout);
                        this.chatLayout.startAnimation(this.slideAnimation);
                        showChatContent(selectedMail.msg_content);
                        if ( selectedMail.msg_stat == 0) {
                            markAsRead(selectedMail.msg_id);
                        }
                    }
                    return;
                }
                if (currentTab == 1) {
                    if (selectedComment == null || allComments == null || allComments.size() == 0) {
                        initTransAni(this.chatLayout);
                        this.chatLayout.startAnimation(this.slideAnimation);
                        inputEdit.setEnabled(false);
                        recordButton.setEnabled(false);
                        picButton.setEnabled(false);
                    } else {
                        initTransAni(this.chatLayout);
                        this.chatLayout.startAnimation(this.slideAnimation);
                        showChatContent(selectedComment.hkc_content);
                        if ((isTeacher ? selectedComment.hkc_teacher_flg : selectedComment.hkc_stu_flg) == 0) {
                            markAsRead(0);
                        }
                    }
                    return;
                } else {
                    if (selectedNotice == null || noticeList == null || noticeList.size() == 0) {
                        initTransAni(this.chatLayout);
                        this.chatLayout.startAnimation(this.slideAnimation);
                        inputEdit.setEnabled(false);
                        recordButton.setEnabled(false);
                        picButton.setEnabled(false);
                    } else {
                        initTransAni(this.chatLayout);
                        this.chatLayout.startAnimation(this.slideAnimation);
                        showNoticeContent(selectedNotice.ntc_content);
                    }
                    return;
                }

            // Opens homework details for the selected comment: roles starting with teacher get the
            // teacher view with student and class, and other roles get their history view.
            case R.id.iv_kwk_detials:
                if (selectedComment != null) {
                    if (UserPrefs.getInstance().getUsrRole().startsWith("teacher")) {
                        Intent intent3 = new Intent(this, TecHwkDetailActivity.class);
                        intent3.putExtra("stu_id", selectedComment.hkc_stu_id);
                        intent3.putExtra("stu_name", selectedComment.hkc_stu_name);
                        intent3.putExtra("hwk_id", String.valueOf(selectedComment.hkc_hwk_id));
                        intent3.putExtra("class_id", selectedComment.hkc_cls_id);
                        startActivity(intent3);
                        return;
                    }
                    Intent intent = new Intent();
                    String hwkId = selectedComment.hkc_hwk_id+"";

                    intent.putExtra("hwkDueDate", selectedComment.last_oper_date);
                    intent.putExtra("vhwkId", hwkId);
                    intent.putExtra("class_id", selectedComment.hkc_cls_id);

                    intent.setClass(this, HwkHisDetailActivity.class);
                    startActivity(intent);
                    return;
                }
                return;
            // Forces focus onto the input and opens the soft keyboard.
            case R.id.et_input:
                this.inputEdit.requestFocus();
                this.inputEdit.setFocusable(true);
                this.inputEdit.setFocusableInTouchMode(true);
                this.inputEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputEdit, 0);

                return;
            case R.id.faceView_libTopBack:
                finish();
                return;
            case R.id.btSelPic:
                picSelectLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.rlySelPic:
                picSelectLayout.setVisibility(View.GONE);
                return;
            case R.id.fvShowChatPic:
                chatPicView.setVisibility(View.GONE);
                return;
            // On API 23 and later the gallery needs the storage check to return 1.
            case R.id.fvSelGallery:
                if (Build.VERSION.SDK_INT >= 23) {
                    if(requestStorageForCache() == 1){
                        LogUtils.e("有存储权限");
                    } else{
                        return;
                    }
                }

                photoName = UUID.randomUUID().toString() + ".jpeg";
                pickImage();
                picSelectLayout.setVisibility(View.GONE);
                return;
            // On API 23 and later both the camera and storage checks must return 1. The camera
            // writes to tempDir plus photoName through a URI from UriUtils, and the result comes
            // back with request code 10.
            case R.id.fvSelPhoto:
                if (Build.VERSION.SDK_INT >= 23) {
                    if(requestCameraPermission() != 1 || requestStorageForCache() != 1){
                        return;
                    }
                    LogUtils.e("有照相权限");
                }

                photoName = UUID.randomUUID().toString() + ".jpeg";

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(this,AppConfig.tempDir + photoName));

                startActivityForResult(cameraIntent,10);
                picSelectLayout.setVisibility(View.GONE);

                return;
        }
    }

    /**
     * Sets the role flags, takes the unread counts from the launching intent (0 when absent),
     * stores the scale and user id, builds the views and then loads the starting tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actv_sysmail);
        String role = UserPrefs.getInstance().getUsrRole();
        if(!commonUtils.isEmpty(role) && role.startsWith("teacher")){
            isTeacher = true;
        }else{
            initStudentFlag();
        }

        Intent intent = getIntent();
        mailUnreadCount = intent.getIntExtra("msgcot",0);
        commentUnreadCount = intent.getIntExtra("commentcot",0);
        adviceUnreadCount = intent.getIntExtra("msgadvicecot",0);

        this.scaling = uiUtils.getScaling(this);
        this.userId = UserPrefs.getInstance().getUsrId();
        this.mailType = "";
        initViews();
        if(currentTab == 2){
            //先置为1，onClick 才会切换到意见箱
            currentTab = 1;
            onClick(suggestionBoxLayout);
        } else {
            loadComments(userId, advicePage);
        }
    }

    /**
     * Action id 6 equals EditorInfo.IME_ACTION_DONE, which hides the keyboard and sends the text.
     * Returning true consumes every editor action, other ids included.
     */
    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == 6) {
            //隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            sendTextReply();

        }
        return true;
    }
    /**
     * Set in onCreate for roles starting with teacher; it picks which read flag applies to
     * comments.
     */
    private boolean isTeacher;
    /**
     * Opens the chat panel if it is closed and shows the tapped row; positions are shifted by one,
     * so position 1 is list index 0.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(currentTab == 0) {
            if (!this.chatPanelOpen) {
                initTransAni(this.chatLayout);
                this.chatLayout.startAnimation(this.slideAnimation);
            }
            mailAdapter.selectItem(position - 1);
            selectedMail = mailList.get(position - 1);
            showChatContent(selectedMail.msg_content);
            if(selectedMail.msg_stat == 0){
                markAsRead(selectedMail.msg_id);
            }
        }else if(currentTab == 2) {
            if (!this.chatPanelOpen) {
                initTransAni(this.chatLayout);
                this.chatLayout.startAnimation(this.slideAnimation);
            }
            //选择以后设置已读
            noticeList.get(position - 1).readState = 1;
            UserPrefs.getInstance().setSystemMsg(new Gson().toJson(noticeList));//添加到本地缓存
            sysInfoAdapter.notifyDataSetChanged();

            sysInfoAdapter.selectItem(position - 1);
            selectedNotice = noticeList.get(position - 1);
            showNoticeContent(selectedNotice.ntc_content);

        }else if(currentTab == 1) {
            if (!this.chatPanelOpen) {
                initTransAni(this.chatLayout);
                this.chatLayout.startAnimation(this.slideAnimation);
            }
            commentAdapter.selectItem(position - 1);
            selectedComment = allComments.get(position - 1);
            detailsView.setVisibility(View.VISIBLE);

            showChatContent(selectedComment.hkc_content);
            // Only an unread flag for the current role triggers markAsRead, which reads
            // selectedComment rather than its argument.
            if(isTeacher){
                if(selectedComment.hkc_teacher_flg == 0){
                    markAsRead(0);
                }
            }else{
                if(selectedComment.hkc_stu_flg == 0){
                    markAsRead(0);
                }
            }
        }
    }

    /**
     * When scrolling stops on the last row, a hidden write bar slides back in unless the empty
     * view is showing.
     */
    @Override
    public void onScrollStateChanged(AbsListView adapterView, int scrollStat) {
        if (SCROLL_STATE_IDLE == scrollStat){
                if(adapterView.getLastVisiblePosition() == (adapterView.getCount()-1)) {
                    if(!writeBarVisible && emptyView.getVisibility() != View.VISIBLE) {
                        writeBarVisible = true;
                        writeLayout.setAnimation(AnimationUtil.moveToViewLocation());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                writeLayout.setVisibility(View.VISIBLE);

                            }
                        }, 500);
                    }
                }
        }
    }

    @Override
    public void onScroll(AbsListView adapterView, int i, int i1, int i2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Cancels each request that was started and releases the chat audio player when the screen
     * stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (msgListRequest != null) {
            msgListRequest.cancel(true);
        }
        if(commentListRequest != null){
            commentListRequest.cancel(true);
        }
        if(replyRequest != null){
            replyRequest.cancel(true);
        }
        if(noticeRequest != null){
            noticeRequest.cancel(true);
        }
        if(chatAdapter != null){
            chatAdapter.releasePlayer();
        }
        if(deleteRequest != null){
            deleteRequest.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Drag start for the list touch handler, separate from the record button's touch fields below.
     */
    float touchStartY = 0.0f;

    float touchDownX = 0.0f;
    float touchMoveX = 0.0f;
    float touchDownY = 0.0f;
    float touchMoveY = 0.0f;

    long pressStartTime = 0;
    long pressEndTime = 0;
    long pressDuration = 0;

    /**
     * touchId changes on each press, release and cancel; currentTouchId holds the id of the latest
     * press, and message 890 acts only when the two match.
     */
    String touchId = "";
    String currentTouchId = "";

    /**
     * Hides the write bar on an upward drag of more than 20 pixels and shows it on a downward one.
     * Example: down at y=500 and a move to y=470 gives 30, so it hides; a move to y=530 gives -30,
     * so it shows. Returning false lets the list keep scrolling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchCurrentY = motionEvent.getY();
                if(touchStartY - touchCurrentY > 20){
                    if(writeBarVisible && emptyView.getVisibility() != View.VISIBLE){
                        writeBarVisible = false;
                        writeLayout.setAnimation(AnimationUtil.moveToViewBottom());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                writeLayout.setVisibility(View.INVISIBLE);
                            }
                        }, 500);
                    }
                }else if(touchStartY - touchCurrentY < -20){
                    if(!writeBarVisible && emptyView.getVisibility() != View.VISIBLE) {
                        writeBarVisible = true;
                        writeLayout.setAnimation(AnimationUtil.moveToViewLocation());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                writeLayout.setVisibility(View.VISIBLE);

                            }
                        }, 500);
                    }
                }
                break;
        }
        return false;
    }
    float touchCurrentY = 0.0f;
    /**
     * Resets the filter buttons to unread; initViews and each tab switch call it.
     */
    void selectTabUi(){
        unreadMailView.setSelected(true);
        allMailView.setSelected(false);
    }

    /**
     * Opens the chat action menu at the bubble's location; the dialog is handed the activity
     * handler, whose 20001 branch performs the revoke.
     */
    @Override
    public void showActionMenuAt(int[] location,int flag, boolean isMine) {
            deleteDialog = new Dialog_CommonChat_Delete(this, location,flag,isMine,handler);
            deleteDialog.show();
    }

    /**
     * An action of 10001 is routed to the take-photo click, which reuses its permission checks and
     * camera launch.
     */
    @Override
    public void dismissUpdateDialog(int action) {
        if (action == 10001) {
            onClick(takePhotoView);
        }
    }


}
