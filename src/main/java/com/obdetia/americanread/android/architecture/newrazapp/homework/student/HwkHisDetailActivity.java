/*
 * Shows the finished items of one homework for the signed-in student and lets the student chat
 * with the teacher about the selected item. The item list comes from the intent at creation and is
 * reloaded from the server on every resume. showItems rebuilds one row per item, and tapping a row
 * makes it selectedItem, whose hwc_content JSON fills the chat list. Audio and picture replies
 * pass through chatHandler messages before sendReply uploads them, while text replies call it
 * directly; each reply and each revoke then rewrites hwc_content. Each row's action button and
 * listen icon route the item to a player or exercise screen, first downloading its book zip when
 * needed through DownloadProgressDialog, with readHandler or recordHandler reporting completion.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.student;

import android.app.Activity;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CommentInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.FaceListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkItemsResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReplyMessage;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_CommonChat_Delete;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadProgressDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.RecordViewLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.CheckAudioPmis;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UriUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise.ExerciseMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.FurtherReading.FurtherReadingActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Game.GameActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.OrgUploadRsc.OrgUploadRscActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics.PhonicsMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Vocabulary.VocabularyActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record.H5RecordActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record.H5RecordActivityBack;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.writing.WrittingActivity;
import com.obdetia.americanread.android.architecture.newrazapp.homework.common.CommonChatAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.library.music.musicPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.AbookVedioPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.vedio.PlayVedioActivity;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Student history homework detail:
 * - List homework items, handle record/picture reply
 * - Show chat records, play audio/image, revoke message
 * - Preview homework items, redo/answer flows
 * - Download ebook/audio files and open readers
 * - Load cached cover images and apply scaled UI sizes
 * 学生历史作业详情：
 * 1.显示作业列表、支持录音/图片回复
 * 2.展示聊天记录、播放音频/图片、支持撤回消息
 * 3.预览作业项、提供去做/重做功能
 * 4.下载电子书/音频并打开阅读器
 * 5.缓存封面图片，按屏幕缩放UI
 */

public class HwkHisDetailActivity extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener,
        CommonChatAdapter.OnChatActionListener {

    /**
     * Replaced as a whole by loadHwkList; each row view stores its index into this list as its
     * tag, so a row tap reads items.get(tag).
     */
    private List<HomeworkRecord> items;//作业列表
    private RelativeLayout titleBar;//标题栏
    /**
     * Parsed with the pattern yyyy-MM-dd in showItems; when it is null the homework counts as
     * open.
     */
    private String dueDateText;//作业截止日期字符串
    private SimpleDraweeView titleIcon;//标题图标
    private SimpleDraweeView backIcon;//返回按钮
    private EditText inputEdit;//输入框
    private LinearLayout listContainer;//作业列表容器
    private LinearLayout bottomBar;//底部栏容器

    //录音图片按钮，类
    private Button recordButton;
    private Button selectPicButton;
    private RecordViewLayout recordView;
    private RelativeLayout picChooser;
    private LinearLayout picChooserMain;
    private SimpleDraweeView photoButton;
    private SimpleDraweeView galleryButton;

    private LinearLayout headerLayout;
    private TextView labelHistory;
    private TextView labelPicture;
    private TextView labelDone;
    private TextView labelSource;
    private TextView labelDo;

    private SimpleDraweeView chatPicView;//聊天图片预览
    //透传变量
    private String userId;//用户id
    private String classId;//班级id
    private String userName;//用户名
    private String hwkId;//作业id
    private String userToken;//用户信息原始json
    /**
     * Truncated to midnight in showItems, so the open check compares calendar days only.
     */
    private Date dueDate;//作业截止日期
    private RecyclerView chatList;
    private CommonChatAdapter chatAdapter;
    private Dialog_CommonChat_Delete deleteDialog;
    private ArrayList<ReplyMessage> chatMessages;//聊天消息列表

    private boolean isOpen;//作业是否可操作
    private HomeworkRecord selectedItem;//选中的作业项
    /**
     * -1 means no row is selected; onClick sets this together with selectedItem, and
     * refreshChatView, sendReply and revokeChatItem need both to be set before they run.
     */
    private int selectedIndex = -1;//选中作业索引
    private float scale;//屏幕缩放比例
    private FaceListResponse userInfo;//用户信息
    /**
     * Position remembered by revokeChatItem and removed by removeChatItemAfterDelete once the
     * server confirms; only the latest revoke's position is held.
     */
    private int chatPosition = 0;//聊天消息位置
    private RequestHandle listRequest;//作业列表请求句柄
    private RequestHandle replyRequest;//评论已读标记请求句柄
    private RequestHandle postRequest;//提交请求句柄
    private RequestHandle deleteRequest;//删除请求句柄
    private NetWarnDialog launcher;
    private ProgressDialog progressDialog;
    float downX=0,moveX=0,downY=0,moveY=0;
    long pressTime=0,releaseTime=0,recordDuration =0;
    /**
     * Token for the current press: it is set on ACTION_DOWN and replaced with a fresh UUID on
     * ACTION_UP and ACTION_CANCEL, so a permission result that arrives after release no longer
     * matches pressedRecordId, and message 890 then does nothing.
     */
    String recordId="";
    /**
     * Copy of recordId taken at ACTION_DOWN and compared in message 890.
     */
    String pressedRecordId = "";
    /**
     * Main-thread dispatcher for the chat. 888 starts the record-permission check, and 889 and 890
     * report its outcome. 10000 uploads a finished recording, 10001 and 10002 compress and upload
     * a camera or gallery picture, and 20001 revokes a chat message by position. It is built with
     * the no-argument Handler constructor while the activity is being constructed, so it runs on
     * that thread's looper.
     */
    Handler chatHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 888){
                // The permission probe runs off the main thread and reports back only by posting
                // 890 (granted) or 889 (denied), so it must not touch views itself.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // On API 23 and later, only a granted runtime permission (result 1) posts
                        // 890, and nothing is posted otherwise. Older versions use
                        // CheckAudioPmis.getRecordState, where 1 means recording works.
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            if (requestRecordAudioPermission() == 1) {
                                chatHandler.sendEmptyMessage(890);
                            }
                        } else {
                            if (CheckAudioPmis.getRecordState() == 1) {
                                LogUtils.e("有录音权限");
                                chatHandler.sendEmptyMessage(890);
                            } else {
                                chatHandler.sendEmptyMessage(889);
                            }
                        }
                    }
                }).start();

            }else if(msg.what == 889){
                Toast.makeText(HwkHisDetailActivity.this, "录音功能未授权，请授权后重试。 \n 授权方法：【设置】-【应用】-【权限管理】-【录音】", Toast.LENGTH_SHORT).show();
            }else if(msg.what == 890){
                // Shows the recording overlay only when it is not already visible and the finger
                // is still down on the same press. Once ACTION_UP or ACTION_CANCEL has replaced
                // recordId, the comparison fails. Chat playback is stopped first so it does not
                // mix with the recording.
                if (!recordView.isShown()&&!commonUtils.isEmpty(pressedRecordId)&&pressedRecordId.equals(recordId)) {
                    chatAdapter.stopAudio();
                    recordView.showRecordingState();
                    recordView.setVisibility(View.VISIBLE);
                    recordButton.setPressed(true);
                }
            }else if(msg.what == 10000){
                if (recordView.isShown()) {
                    recordView.setVisibility(View.GONE);
                }
                // Stops the recorder and uploads the file with its duration. A run time of 0 is
                // sent as "1". After a 200 ms pause the file length is read, and an empty file is
                // dropped without any message to the user.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File saveFile = recordView.stopRecording();
                        int runTime = recordView.getRunTime();
                        if (runTime == 0) {
                            runTime = 1;
                        }
                        try {
                            Thread.sleep(200);
                        }catch(InterruptedException ee){
                        }
                        LogUtils.e("saveFile  Size   "+saveFile.length()/1024);
                        if(saveFile.length()==0){
                            return;
                        }

                        sendReply(null,saveFile,String.valueOf(runTime));
                    }
                });
            }else if(msg.what == 10001){
                // The capture intent wrote the camera shot to tempDir plus photoName. It is
                // compressed into the shared chattmp.png, and that copy is uploaded as a picture
                // reply with no text and no duration. A zero-length result shows a toast and sends
                // nothing. Request codes 20 and 30 also arrive here.
                String tmpDir = AppConfig.tempDir;
                String srcFile = tmpDir+photoName;
                String dstTmpFile = tmpDir+"chattmp.png";
                FrescoUtil.compressPics(srcFile,dstTmpFile);
                final File saveFile = new File(dstTmpFile);
                if (saveFile.length() == 0) {
                    Toast.makeText(HwkHisDetailActivity.this, "无法读取该图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendReply(null,saveFile,null);
            }else if(msg.what == 10002){
                // The gallery URI is resolved to a file path through MediaStore's DATA column
                // before compressing. Without a cursor, a row or the column there is no path, and
                // nothing is sent.
                Uri dataSrc = (Uri) msg.obj;
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(dataSrc, proj, null, null, null);
                String srcFile = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(proj[0]);
                    if (idx >= 0) {
                        srcFile = cursor.getString(idx);
                    }
                }
                if (srcFile == null) {
                    Toast.makeText(HwkHisDetailActivity.this, "无法读取该图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both picture paths write the same chattmp.png, so each new picture overwrites
                // the previous temporary copy.
                String tmpDir = AppConfig.tempDir;
                String dstTmpFile = tmpDir+"chattmp.png";
                FrescoUtil.compressPics(srcFile,dstTmpFile);
                final File saveFile = new File(dstTmpFile);
                if (saveFile.length() == 0) {
                    Toast.makeText(HwkHisDetailActivity.this, "无法读取该图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendReply(null,saveFile,null);
            }else if(msg.what == 20001){
                // arg1 carries the adapter position of the message to revoke.
                LogUtils.e("Handler "+msg.arg1);
                int pos = msg.arg1;
                revokeChatItem(pos);
            }
        }
    };
    /**
     * Random UUID-based .jpeg name, set when the camera or gallery button is tapped. Message 10001
     * reads tempDir plus this name, so it must stay unchanged until the capture result arrives.
     */
    private String photoName = "";
    /**
     * Progress and completion handler given to DownloadProgressDialog when downloadBook runs with
     * openAfter false (the redo path). 10001 carries a progress value in obj, and 9501 carries a
     * result string. A non-empty result rebuilds the rows, marks currentItem as downloaded and
     * reruns redoHwkItem so the item opens. An empty result does nothing.
     */
    Handler readHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("han  "+msg.what);
            if(msg.what == 10001){
                int cur = (Integer) msg.obj;
                loadingDialog.setProgress(cur);
            }else if(msg.what == 9501){
                String retStr = String.valueOf(msg.obj);
                if("".equals(retStr)){
                }else{
                    showItems();
                    currentItem.setDownloaded(1);
                    redoHwkItem(currentItem);
                }
            }
        }
    };
    /**
     * Uses the same message codes as readHandler, but only when openAfter is true. On completion
     * it reopens currentItem through openHwkItem instead, and does not set the downloaded flag
     * itself.
     */
    Handler recordHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("han  "+msg.what);
            if(msg.what == 10001){
                int cur = (Integer) msg.obj;
                loadingDialog.setProgress(cur);
            }else if(msg.what == 9501){
                String retStr = String.valueOf(msg.obj);
                if("".equals(retStr)){

                }else{
                    showItems();
                    openHwkItem(currentItem);
                }
            }
        }
    };
    /**
     * Item whose zip downloadBook fetched last. Both completion handlers act on it, so a second
     * download replaces the target of the first.
     */
    HomeworkRecord currentItem;
    private DownloadProgressDialog loadingDialog;//下载进度显示dialog
    /**
     * Source URL and local target of the last download. downloadBook sets them, and its
     * warning-dialog handler reads them later.
     */
    String zipUrl,zipPath;
    /**
     * Maps a book's org id, as a string, to the version on disk. reloadDownloadLists refreshes it
     * and syncDownloadState edits it. A stored version of 0 is renamed to the item's version
     * rather than deleted.
     */
    private HashMap<String,Integer> downloadedBooks = new HashMap<String, Integer>();
    /**
     * Same layout as downloadedBooks, for EBOOKTCH items, which are kept under ziptecDir.
     */
    private HashMap<String,Integer> downloadedEbookTchs = new HashMap<String,Integer>();
    /**
     * Last screen intent built by openHwkItem or redoHwkItem. dialogHandler starts this field, so
     * it must be assigned before launcher.showWithIntent is called.
     */
    private Intent pendingIntent;//待启动的Intent
    /**
     * Receives the choice from the NetWarnDialog created in onCreate. 2001 closes the dialog,
     * while 2002 and 2003 both start pendingIntent and differ only in setting
     * AppConfig.mobileDataDownloadAllowed to true or false. downloadBook uses its own local
     * handler with the same codes instead.
     */
    Handler dialogHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {


            switch(msg.what){
                case 2001://取消
                    launcher.dismiss();
                    break;
                case 2002:

                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed = true;
                    startActivity(pendingIntent);
                    break;
                case 2003:
                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed = false;
                    startActivity(pendingIntent);
                    break;
            }


        }
    };
    /**
     * Reused for every mark-read request; each call overwrites its three keys.
     */
    HashMap<String,String> commentParams = new HashMap<String, String>();//评论已读标记参数

    /**
     * Inflates one row for the item at index i and appends it to listContainer, so callers must
     * clear the container first, as showItems does. The row is tagged with i, which onClick uses
     * to select it, and all sizes are fixed design values times scale. do_type picks the type icon
     * and itm_type picks the cover. The row's action button carries the item as its tag for
     * onRedoClick.
     */
    private void addItemView(HomeworkRecord item, int i,boolean ifOpen) {
        View logView = LayoutInflater.from(this).inflate(R.layout.adapter_hwk_detail,null);
        // A row is highlighted only when it matches selectedIndex, which keeps the selection
        // visible after the list is rebuilt.
        if(selectedIndex!=-1){
            if(selectedIndex==i){
                logView.setSelected(true);
            }else{
                logView.setSelected(false);
            }
        }else{
            logView.setSelected(false);
        }

        logView.setTag(i);
        logView.setOnClickListener(this);
        TextView tvName = (TextView) logView.findViewById(R.id.tv_num);//作业序号文字
        tvName.setText(String.valueOf(i+1));
        setTextSizeScaled(tvName, 35);
        SimpleDraweeView svDoType = (SimpleDraweeView) logView.findViewById(R.id.facedotype);//作业类型图标
        // Example: with scale 0.75, the 57-unit icon becomes (int)42.75, a 42 px square.
        uiUtils.setViewHeight(svDoType, (int) (57 * scale));
        uiUtils.setViewWidth(svDoType, (int) (57 * scale));
        uiUtils.setViewLayoutMargin(svDoType,(int)(5*scale),0,0,0);
        SimpleDraweeView svCover = (SimpleDraweeView) logView.findViewById(R.id.face1);//作业封面图
        //作业聆听图标
        ImageView ivListen = (SimpleDraweeView) logView.findViewById(R.id.faceView_listen);
        uiUtils.setViewWidth(ivListen, (int) (44 * scale));
        uiUtils.setViewHeight(ivListen, (int) (44 * scale));
        RelativeLayout.LayoutParams file_cover_lp = (RelativeLayout.LayoutParams) ivListen.getLayoutParams();
        file_cover_lp.setMargins((int)(10*scale),(int)(10*scale),(int)(10*scale),(int)(10*scale));
        TextView tv_Dotime = (TextView) logView.findViewById(R.id.tv_dotime);//作业完成时间
        TextView tv_Source = (TextView) logView.findViewById(R.id.tv_source);//作业分数
        //作业打分
        ImageView ivHandGrade = (ImageView) logView.findViewById(R.id.sv_pingfen);
        uiUtils.setViewWidth(ivHandGrade, (int) (84 * scale));
        uiUtils.setViewHeight(ivHandGrade, (int) (59 * scale));



        SimpleDraweeView svDotype = (SimpleDraweeView) logView.findViewById(R.id.sv_operation);//作业操作图标

        //绑定数据到界面
        if ("ASSESS".equals(item.getDo_type())||"QUESTION".equals(item.getDo_type())) {
            svDoType.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.icon_duizi));
        } else if ("GAME".equals(item.getDo_type())) {
            svDoType.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.hz_list_xyx));
        } else if ("READ".equals(item.getDo_type())) {
            svDoType.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.icon_chakan));
        } else if ("RECORD".equals(item.getDo_type())) {
            svDoType.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.hz_list_luy));
        }else if("WRITING".equals(item.getDo_type())){
            svDoType.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.hz_list_xie));
        }
        // Teacher ebooks with no itm_org_iconvtclflg get 1, which selects the tall cover size
        // below. The value is stored back on the item, so loadCoverImage and later screens see it
        // too.
        if("EBOOKTCH".equals(item.getItm_type())){
            if(item.getItm_org_iconvtclflg()==null){
                item.setItm_org_iconvtclflg(1);
            }
        }
        // A non-null, non-zero flag gives a tall cover, 100 wide by 150 high before scaling; null
        // or 0 gives a wide cover, 150 by 100.
        if(item.getItm_org_iconvtclflg()!=null&&item.getItm_org_iconvtclflg() != 0) {
            uiUtils.setViewHeight(svCover, (int) (150 * scale));
            uiUtils.setViewWidth(svCover, (int) (100 * scale));
        }else{
            uiUtils.setViewHeight(svCover, (int) (100 * scale));
            uiUtils.setViewWidth(svCover, (int) (150 * scale));
        }

        // Without an itm_type, only a default cover is chosen, by the same flag. Types served from
        // the network go through loadCoverImage and the rest map to fixed drawables. A type
        // matching no branch keeps whatever the layout shows.
        if(commonUtils.isEmpty(item.getItm_type())){
            if(item.getItm_org_iconvtclflg()!=null&&item.getItm_org_iconvtclflg() != 0){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.cover_tch_default));
            }else{
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.yuedu_icon_jiuzu_default));
            }
        }else{
            LogUtils.e("Itm_type   "+item.getItm_type());
            LogUtils.e("item   "+JsonUtils.jsonFromObject(item));
            if("ABOOK".equals(item.getItm_type())||"EBOOK".equals(item.getItm_type())||"CONVERSITION".equals(item.getItm_type())
                    ||"PHONIC".equals(item.getItm_type())||"PHONIC_ROLL".equals(item.getItm_type())||"PHONIC_GROUP".equals(item.getItm_type())
                    ||"EBOOKTCH".equals(item.getItm_type())||"EXTENSIVE".equals(item.getItm_type())
                    ||"VIDEO".equals(item.getItm_type())){
                //获取图片
                loadCoverImage(svCover, item);
            }else if("VOCABULARY".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.cover_vocabulary_default));
            }else if("VOCABULARYCARD".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.cover_vocabulary_card_default));
            }else if("MUSIC".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.music_icon_default));
            }else if("GAME_BEATMOUSE".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.laoshu_cover));
            }else if("GAME_LINKTOUCH".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.shouzhi_cover));
            }else if("GAME_PUZZLEBOBBLE".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.paopao_cover));
            }else if("USER_UPLOAD".equals(item.getItm_type())||"LESITEM".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.cover_user_uploud_default));
            }else if("CUSTRCD".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.hweb_default_facerecord));
            }else if("CUSTWRT".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.hweb_default_facewriting));
            }else if("EXERCISE".equals(item.getItm_type())){
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.cover_sxzl_default));
            }
        }

        //作业完成时间
        if (item.getFinish_date() != null) {
            // The finish date is shown as yyyy-MM-dd in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            tv_Dotime.setText(sdf.format(item.getFinish_date()));

        } else {
            tv_Dotime.setText("");
        }
        setTextSizeScaled(tv_Dotime, 35);
        tv_Dotime.setMaxEms(11);
        //作业分数
        if (item.getDo_type()!=null&&!"READ".equals(item.getDo_type())) {
            if(item.getDo_type()!=null&&"RECORD".equals(item.getDo_type())&&("EBOOK".equals(item.getItm_type())||"EBOOKTCH".equals(item.getItm_type()))){
                tv_Source.setText(""+item.getScore());
                // The listen icon is wired only for recordings finished within the last 31 days
                // (see isWithinOneMonth); older rows keep the layout's default visibility.
                if(item.getFinish_date()!=null&&isWithinOneMonth(item.getFinish_date())){
                    ivListen.setVisibility(View.VISIBLE);
                    ivListen.setTag(item);
                    ivListen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onListenClick(v);
                        }
                    });
                }
            }else if(item.getScore()==0){
                tv_Source.setText("未打分");
            }else{
                tv_Source.setText(""+item.getScore());
            }

        } else {
            tv_Source.setText("完成");
        }
        setTextSizeScaled(tv_Source, 35);
        String ifHuiBenHandTxt = item.getHwc_content();
        // Content of two characters or fewer, such as an empty JSON array [], counts as no teacher
        // comment and hides the mark. When there is a comment, hwc_stu_flg 0 shows the first
        // drawable and any other value shows the second.
        if (item.getHwc_content() != null&&!"".equals(item.getHwc_content())&&ifHuiBenHandTxt.length()>2) {
            if (item.getHwc_stu_flg() == 0) {
                ivHandGrade.setBackgroundResource(R.drawable.iv_notation_true);
            } else {
                ivHandGrade.setBackgroundResource(R.drawable.iv_notation_false);
            }
        } else {
            ivHandGrade.setVisibility(View.GONE);
        }

        //按钮背景
        uiUtils.setViewWidth(svDotype, (int) (186 * scale));
        uiUtils.setViewHeight(svDotype, (int) (77 * scale));
        svDotype.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.hwk_list_quzuo));
        // The item travels on the button's tag, so the click path can find it without an index.
        svDotype.setTag(item);
        svDotype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onRedoClick(v);
            }
        });

        listContainer.addView(logView);
    }
    /**
     * Opens a picker for any image type. The result returns to onActivityResult under request code
     * 160, which passes the chosen URI to chatHandler as message 10002.
     */
    private void pickImage(){
        Intent picIntent = new Intent(Intent.ACTION_PICK);

        picIntent.setType("image/*");

        startActivityForResult(picIntent,160);
    }



    /**
     * Opens the item stored on the listen icon's tag in the ebook player.
     */
    private void onListenClick(View pView){

        HomeworkRecord task = (HomeworkRecord) pView.getTag();
        openHwkItem(task);

    }
    /**
     * Builds a ResourceInfo for the ebook player, typed EBOOK_RECORD (EBOOKTEC_RECORD for teacher
     * ebooks), with the whole item JSON attached. The player starts directly, without the
     * mobile-data dialog, and only for EBOOK or EBOOKTCH items whose do_type is RECORD; other
     * items open nothing here.
     */
    private void openHwkItem(HomeworkRecord task){
        reloadDownloadLists();
        String itemJson = JsonUtils.jsonFromObject(task);
        LogUtils.e(itemJson);
        ResourceInfo rscInfo = new ResourceInfo();
        rscInfo.setRsc_id(String.valueOf(task.getItm_org_id()));
        rscInfo.setRsc_version(task.getVersion_id());
        rscInfo.setRsc_name(task.getItm_org_name());
        rscInfo.setRsc_logo(task.getItm_org_logo());
        rscInfo.setRsc_logo_flag(task.getItm_org_iconvtclflg());
        rscInfo.setRsc_type("EBOOK_RECORD");
        rscInfo.setRsc_level(task.getItm_org_level());
        rscInfo.setData_id(String.valueOf(task.getItm_id()));
        rscInfo.setData_type("HWK");
        rscInfo.setIshomework("1");
        rscInfo.setJsonStr(itemJson);
        task.setDownloaded(1);


        if (task.getDownloaded()==2){//加载中
            if(loadingDialog!=null){
                loadingDialog.show();
            }else {
                task.setDownloaded(0);
                downloadBook(task,true);
            }

        }else if(task.getDownloaded()==0){//无缓存
            downloadBook(task, true);
        } else if(task.getDownloaded()==1){//有缓存
            if(loadingDialog!=null){
                loadingDialog.setProgress(100);
            }
            String zipPath = AppConfig.zipDir+task.getItm_org_id()+"_"+task.getVersion_id()+".zip";
            if("EBOOKTCH".equals(task.getItm_type())){
                zipPath = AppConfig.ziptecDir+task.getItm_org_id()+"_"+task.getVersion_id()+".zip";
                rscInfo.setRsc_type("EBOOKTEC_RECORD");
            }

            String destPath = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");

            if(!isFinishing()){
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
            rscInfo.setJsonBasepath("file://"+destPath);


            String rscmsg = JsonUtils.jsonFromObject(rscInfo);
            LogUtils.e("rscmsg  " + rscmsg);
            Bundle bundle = new Bundle();
            // The player receives the whole resource as one JSON string under the key rscmsg.
            bundle.putString("rscmsg", rscmsg);
            if("EBOOK".equals(task.getItm_type())||"EBOOKTCH".equals(task.getItm_type())){
                if("RECORD".equals(task.getDo_type())){
                    pendingIntent = new Intent(this,h5ComEbookPlayerActivity.class) ;
                    pendingIntent.putExtras(bundle);
                    startActivity(pendingIntent);
                }
            }

        }


    }
    /**
     * Re-reads both maps from disk. The old maps are cleared before being replaced, so any other
     * reference to them sees them empty.
     */
    private void reloadDownloadLists() {
        downloadedBooks.clear();
        downloadedEbookTchs.clear();
        downloadedBooks = FileUtils.getDownldBookList();
        downloadedEbookTchs = FileUtils.getDownldEbookTchList();
    }


    /**
     * Counts whole days between now and sDate, in either direction, by integer division of the
     * millisecond gap. Example: a gap of 30 days and 23 hours gives 30 and returns true, while
     * exactly 31 days gives 31 and returns false. Future dates count the same as past ones.
     */
    private boolean isWithinOneMonth(Date sDate) {
        Date nowDate = new Date();
        long diff = nowDate.getTime()-sDate.getTime();
        long diffDay = Math.abs(diff)/(24 * 3600*1000);
        LogUtils.e("ifBeforeOneMonth  diffDay  "+diffDay);
        if (diffDay < 31) {
            return true;
        }
        return false;

    }

    /**
     * Must run after bindViews, because chatList comes from the layout. The activity registers as
     * the adapter's listener for image taps and the message action menu.
     */
    private void initChatList() {
        chatAdapter = new CommonChatAdapter(this);
        chatAdapter.setOnChatActionListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
    }

    /**
     * Applies fixed design sizes times scale to the title bar and column headers. scale must
     * already be set, which onCreate does before bindViews.
     */
    private void adjustTitleSizes() {
        uiUtils.setViewHeight(titleBar, (int) (102 * scale));
        uiUtils.setViewWidth(titleIcon, (int) (64 * scale));
        uiUtils.setViewHeight(titleIcon, (int) (64 * scale));

        uiUtils.setViewHeight(backIcon, (int) (95 * scale));
        uiUtils.setViewWidth(backIcon, (int) (150 * scale));

        uiUtils.setViewHeight(headerLayout, (int) (100 * scale));
        setTextSizeScaled(labelHistory, 35);
        setTextSizeScaled(labelPicture, 35);
        setTextSizeScaled(labelDone, 35);
        setTextSizeScaled(labelSource, 35);
        setTextSizeScaled(labelDo, 35);
    }

    /**
     * Looks up every view in activ_hwk_detials, so it must follow setContentView. The record view
     * receives chatHandler. The activity handles clicks for the back icon, the picture controls
     * and the preview image.
     */
    private void bindViews() {
        titleBar = (RelativeLayout) findViewById(R.id.relay_titleHstHwk);
        listContainer = (LinearLayout) findViewById(R.id.table_listHwkHis);
        titleIcon = (SimpleDraweeView) findViewById(R.id.faceView_titleiconHstHwk);
        backIcon = (SimpleDraweeView) findViewById(R.id.faceView_backHstHwk);
        inputEdit = (EditText) findViewById(R.id.et_input);
        bottomBar = (LinearLayout) findViewById(R.id.llyBottom);

        recordButton = (Button) findViewById(R.id.btRecord);
        selectPicButton = (Button) findViewById(R.id.btSelPic);
        recordView = (RecordViewLayout)findViewById(R.id.rdView);
        picChooser = (RelativeLayout) findViewById(R.id.rlySelPic);
        picChooserMain = (LinearLayout) findViewById(R.id.llySelPicMain);
        photoButton = (SimpleDraweeView) findViewById(R.id.fvSelPhoto);
        galleryButton = (SimpleDraweeView) findViewById(R.id.fvSelGallery);

        headerLayout = (LinearLayout) findViewById(R.id.table_listHwkHi);
        labelHistory = (TextView) findViewById(R.id.tv_01HwkHis);
        labelPicture = (TextView) findViewById(R.id.tv_01HwkPic);
        labelDone = (TextView) findViewById(R.id.tv_01HwkDone);
        labelSource = (TextView) findViewById(R.id.tv_01HwkSource);
        labelDo = (TextView) findViewById(R.id.tv_01HwkDo);


        chatPicView = (SimpleDraweeView) findViewById(R.id.fvShowChatPic);

        chatList = (RecyclerView) findViewById(R.id.rcyView);
        titleIcon.setBackgroundResource(R.drawable.hwk_history_icon);
        backIcon.setBackgroundResource(R.drawable.icon_back_white);
        inputEdit.setOnEditorActionListener(this);
        backIcon.setOnClickListener(this);
        adjustTitleSizes();
        selectPicButton.setOnClickListener(this);
        recordView.setOnClickListener(this);
        chatPicView.setOnClickListener(this);
        recordView.setReHandler(chatHandler);
        // Hold-to-record gesture. A press starts a permission check and a new press token, a
        // vertical drag beyond 150 px switches the overlay to its cancel state, and a release
        // either uploads through message 10000 or discards the recording. The listener returns
        // true for every event so the button keeps receiving MOVE and UP; because of that, the
        // pressed state is set by hand.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    downX=event.getX();
                    downY=event.getY();

                    pressTime=new Date().getTime();
                    recordId = UUID.randomUUID().toString();
                    pressedRecordId = recordId;
                    chatHandler.sendEmptyMessage(888);
                }
                // A cancelled gesture rotates the token and tears everything down without sending
                // anything.
                if(event.getAction()==MotionEvent.ACTION_CANCEL){
                    recordId = UUID.randomUUID().toString();
                    recordView.stopRecording();
                    recordButton.setPressed(false);
                    recordView.setVisibility(View.GONE);
                }
                if(event.getAction()==MotionEvent.ACTION_MOVE) {
                    moveX=event.getX();
                    moveY=event.getY();
                    // Example: pressing at y=800 and moving to y=620 is a 180 px drag, over 150,
                    // so releasing now cancels. The check is symmetric, so dragging down 180 px
                    // does the same.
                    if(downY-moveY>150||-150>downY-moveY){
                        recordView.showCancelState();
                    }else{
                        recordView.showNormalState();
                    }
                }
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    LogUtils.e("MotionEvent.ACTION_UP");

                    // Rotating the token first stops a late 890 from reopening the overlay after
                    // release. Nothing is sent unless the overlay was showing.
                    recordId = UUID.randomUUID().toString();
                    if (recordView.isShown()) {
                        recordView.setVisibility(View.GONE);
                        if (!recordView.getIfCancleRecord()) {
                            releaseTime = new Date().getTime();
                            // Presses of 500 ms or less are discarded. For example, a 400 ms tap
                            // stops the recorder and sends nothing, while a 700 ms hold posts
                            // 10000, which stops and uploads.
                            if(releaseTime-pressTime>500){
                                recordDuration=releaseTime-pressTime;
                                chatHandler.sendEmptyMessage(10000);
                            }else{
                                recordView.stopRecording();
                                LogUtils.e("endRdTime - startRdTime  "+(releaseTime-pressTime));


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
        picChooser.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
    }



    /**
     * Marks items whose zip is already on disk as downloaded (1) and reconciles version numbers.
     * For an EBOOK or ABOOK item keyed by org id, a matching version marks it downloaded. A stored
     * version of 0 is renamed to the item's version and marked. Any other stored version is
     * deleted from disk and dropped from the map, leaving the item's flag unchanged; for example,
     * map {"42":2} with item version 3 deletes version 2 of book 42. EBOOKTCH items follow the
     * same rules against downloadedEbookTchs.
     */
    private void syncDownloadState(List<HomeworkRecord> items) {
        // The items are synchronized when at least one book or teacher ebook is recorded.
        if((downloadedBooks!=null&&downloadedBooks.size()>0)||(downloadedEbookTchs!=null&&downloadedEbookTchs.size()>0)){
            for(HomeworkRecord task:items){
                if("EBOOK".equals(task.getItm_type())||"ABOOK".equals(task.getItm_type())){
                    //判断书籍存在后，是否版本相同
                    if(downloadedBooks.containsKey(String.valueOf(task.getItm_org_id()))){
                        //版本不同时，重命名或删除旧版本
                        if(downloadedBooks.get(String.valueOf(task.getItm_org_id()))!=task.getVersion_id()){
                            // Example: map {"42":0} with item version 3 renames the files from
                            // version 0 to 3, turns the map into {"42":3} and marks the item as
                            // downloaded.
                            if(downloadedBooks.get(String.valueOf(task.getItm_org_id()))==0){
                                downloadedBooks.put(String.valueOf(task.getItm_org_id()), task.getVersion_id());
                                FileUtils.bookRename(task.getItm_type(), String.valueOf(task.getItm_org_id()), 0, task.getVersion_id());
                                task.setDownloaded(1);
                            }else{
                                FileUtils.bookDelete(task.getItm_type(),String.valueOf(task.getItm_org_id()), downloadedBooks.get(String.valueOf(task.getItm_org_id())));
                                downloadedBooks.remove(String.valueOf(task.getItm_org_id()));
                            }
                        }else{
                            task.setDownloaded(1);
                        }
                    }

                }
                if("EBOOKTCH".equals(task.getItm_type())){
                    if(downloadedEbookTchs.containsKey(String.valueOf(task.getItm_org_id()))){
                        if(downloadedEbookTchs.get(String.valueOf(task.getItm_org_id()))!=task.getVersion_id()){
                            if(downloadedEbookTchs.get(String.valueOf(task.getItm_org_id()))==0){
                                downloadedEbookTchs.put(String.valueOf(task.getItm_org_id()), task.getVersion_id());
                                FileUtils.bookRename(task.getItm_type(),String.valueOf(task.getItm_org_id()), 0, task.getVersion_id());
                                task.setDownloaded(1);
                            }else{
                                FileUtils.bookDelete(task.getItm_type(),String.valueOf(task.getItm_org_id()), downloadedEbookTchs.get(String.valueOf(task.getItm_org_id())));
                                downloadedEbookTchs.remove(String.valueOf(task.getItm_org_id()));
                            }

                        }else{

                            task.setDownloaded(1);
                        }
                    }


                }
            }
        }

    }





    /**
     * Shows the cover from the local covers folder when a file named after the logo's file name
     * exists there. Otherwise it loads IMAGE_URL plus the logo path from the network and asks
     * FrescoUtil.savePicture to store a copy under coversDir, so later rows can use the local
     * file. Without a logo, a flag of exactly 0 picks the wide default, and anything else,
     * including null, picks the teacher default.
     */
    private void loadCoverImage(SimpleDraweeView svCover,HomeworkRecord item){
        if(!commonUtils.isEmpty(item.getItm_org_logo())) {


            String coversDir = AppConfig.coversDir;
            File coverDirFile = new File(coversDir);
            String coverName = commonUtils.getFileName(item.getItm_org_logo());
            LogUtils.e(coverName);
            // If the file name is empty or the folder is missing, the folder is created and the
            // network image is used.
            if(commonUtils.isEmpty(coverName)||!coverDirFile.isDirectory()||!coverDirFile.exists()){
                LogUtils.e("加载网络图片  ");
                coverDirFile.mkdirs();
                svCover.setImageURI(Uri.parse(ApiConfig.IMAGE_URL + item.getItm_org_logo()));
                FrescoUtil.savePicture(coversDir,coverName,ApiConfig.IMAGE_URL + item.getItm_org_logo(),this);
            }else{
                String coverLocalPath = coversDir+coverName;
                File coverFile = new File(coverLocalPath);
                if(coverFile.exists()&&coverFile.isFile()){
                    svCover.setImageURI(Uri.parse("file://"+coverLocalPath));
                    LogUtils.e("加载本地封面图片  "+coverLocalPath);
                }else{
                    LogUtils.e("加载网络图片  "+coverLocalPath);
                    svCover.setImageURI(Uri.parse(ApiConfig.IMAGE_URL+item.getItm_org_logo()));
                    FrescoUtil.savePicture(coversDir,coverName,ApiConfig.IMAGE_URL + item.getItm_org_logo(),this);
                }

            }
        }else{
            if(item.getItm_org_iconvtclflg()!=null&&item.getItm_org_iconvtclflg() == 0) {
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.yuedu_icon_jiuzu_default));
            }else{
                svCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.cover_tch_default));
            }

        }
    }

    /**
     * Remembers the position before the server call, because removal happens only in the success
     * callback. The server identifies the message by the selected item's hwc_id, the sender's
     * usrid and its replydate. If there is no message at that position, a toast is shown and
     * nothing is sent.
     */
    private void revokeChatItem(int i) {
        ReplyMessage msg= chatAdapter.getMessage(i);
        if(msg!=null){
            chatPosition = i;
            deleteComment(selectedItem.getHwc_id(),msg.usrid, String.valueOf(msg.replydate));
        }else{
            Toast.makeText(this, "撤回消息获取失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Drops the row locally and writes the adapter's remaining messages back as the item's
     * hwc_content JSON. A later refreshChatView of this item then shows the shortened list without
     * reloading.
     */
    private void removeChatItemAfterDelete(){
        chatAdapter.deleteMessage(chatPosition);
        selectedItem.setHwc_content(chatAdapter.getMessagesJson());
    }
    /**
     * Opens or redoes the item carried on the action button's tag.
     */
    private void onRedoClick(View pView){
        HomeworkRecord task = (HomeworkRecord) pView.getTag();
        redoHwkItem(task);

    }
    /**
     * Chooses the screen for an item from its itm_type and do_type and packs a ResourceInfo as
     * JSON under rscmsg. Custom recording and writing items use itm_id as the resource id; all
     * others use itm_org_id. EXERCISE items with an exs_type get the type EXERCISE_ plus that
     * value, so exs_type X gives EXERCISE_X. Ebook and picture-book items need their zip on disk
     * (downloaded 1) and otherwise start downloadBook, whose readHandler calls back here when it
     * finishes.
     */
    private void redoHwkItem(HomeworkRecord task){
        String itemJson = JsonUtils.jsonFromObject(task);
        LogUtils.e("reDo" + itemJson);
        ResourceInfo rscInfo = new ResourceInfo();
        if("CUSTRCD".equals(task.getItm_type())||"CUSTWRT".equals(task.getItm_type())){
            rscInfo.setRsc_id(String.valueOf(task.getItm_id()));
        }else {
            rscInfo.setRsc_id(String.valueOf(task.getItm_org_id()));
        }
        rscInfo.setRsc_level(task.getItm_org_level());
        rscInfo.setRsc_version(task.getVersion_id());
        rscInfo.setRsc_name(task.getItm_org_name());
        rscInfo.setRsc_logo(task.getItm_org_logo());
        rscInfo.setRsc_logo_flag(task.getItm_org_iconvtclflg());
        if("EXERCISE".equals(task.getItm_type()) && task.getExs_type() != null){
            rscInfo.setRsc_type("EXERCISE_"+task.getExs_type());
        }else {
            rscInfo.setRsc_type(task.getItm_type());
        }

        LogUtils.e("Itm_type  "+task.getItm_type());
        LogUtils.e("getDo_type  "+task.getDo_type());
        rscInfo.setData_id(String.valueOf(task.getItm_id()));
        rscInfo.setData_type("HWK");
        rscInfo.setIshomework("1");
        rscInfo.setJsonStr(itemJson);
        // EBOOK or EBOOKTCH with RECORD opens the recording screen. When offline, islook is set to
        // 1 in the resource. isVoiceRe comes from commonUtils.asrCompare on the item's level, and
        // ifreadreco is passed through unchanged.
        if(("EBOOK".equals(task.getItm_type()) || "EBOOKTCH".equals(task.getItm_type()))&&"RECORD".equals(task.getDo_type())) {
            if (task.getDownloaded() == 2) {//加载中
                if (loadingDialog != null) {
                    loadingDialog.show();
                } else {
                    task.setDownloaded(0);
                    downloadBook(task, false);
                }

            } else if (task.getDownloaded() == 0) {//无缓存
                downloadBook(task, false);
            } else if (task.getDownloaded() == 1) {//有缓存
                if (loadingDialog != null) {
                    loadingDialog.setProgress(100);
                }
                String zipPath = AppConfig.zipDir+task.getItm_org_id()+"_"+task.getVersion_id()+".zip";
                if("EBOOKTCH".equals(task.getItm_type())){
                    zipPath = AppConfig.ziptecDir+task.getItm_org_id()+"_"+task.getVersion_id()+".zip";
                }

                String destPath = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");

                if(!isFinishing()){
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                }
                rscInfo.setJsonBasepath("file://"+destPath);


                if(!RazApi.hasNetwork(this)){
                    rscInfo.setIslook(1);
                    LogUtils.e("onDoRecordClick islook 1  离线");
                }
                String rscmsg = JsonUtils.jsonFromObject(rscInfo);
                LogUtils.e("rscmsg  " + rscmsg);
                Bundle bundle = new Bundle();
                bundle.putString("rscmsg", rscmsg);
                bundle.putBoolean("isVoiceRe", commonUtils.asrCompare(task.getItm_org_level(),true));
                bundle.putInt("ifreadreco",task.getIfreadreco());

                pendingIntent = new Intent(this, H5RecordActivity.class);
                pendingIntent.putExtras(bundle);

                startActivity(pendingIntent);


            }
        }else if("CUSTRCD".equals(task.getItm_type())){
            String rscmsg = JsonUtils.jsonFromObject(rscInfo);
            LogUtils.e("rscmsg  " + rscmsg);
            Bundle bundle = new Bundle();

            bundle.putString("rscmsg", rscmsg);
            bundle.putInt("ifreadreco",task.getIfreadreco());

            pendingIntent = new Intent(this, H5RecordActivityBack.class);
            pendingIntent.putExtras(bundle);
            launcher.showWithIntent(pendingIntent);
        }else if(("EBOOK".equals(task.getItm_type())||"ABOOK".equals(task.getItm_type()))&&"READ".equals(task.getDo_type())){
            if (task.getDownloaded() == 2) {//加载中
                if (loadingDialog != null) {
                    loadingDialog.show();
                } else {
                    task.setDownloaded(0);
                    downloadBook(task, false);
                }

            } else if (task.getDownloaded() == 0) {//无缓存
                downloadBook(task, false);
            } else if (task.getDownloaded() == 1) {
                if("ABOOK".equals(task.getItm_type())){
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }

                    if(!RazApi.hasNetwork(this)){
                        rscInfo.setIslook(1);
                        LogUtils.e("onDoListenClick islook 1  离线");
                    }

                    String rscmsg = JsonUtils.jsonFromObject(rscInfo);
                    LogUtils.e("onDoListenClick rscmsg  " + rscmsg);
                    Bundle bundle = new Bundle();
                    bundle.putString("rscmsg", rscmsg);
                    pendingIntent = new Intent(this,AbookVedioPlayActivity.class) ;
                    pendingIntent.putExtras(bundle);
                    startActivity(pendingIntent);
                }else{
                    if (loadingDialog != null) {
                        loadingDialog.setProgress(100);
                    }
                    String zipPath = AppConfig.zipDir + task.getItm_org_id() + "_" + task.getVersion_id() + ".zip";
                    if ("EBOOKTCH".equals(task.getItm_type())) {
                        zipPath = AppConfig.ziptecDir + task.getItm_org_id() + "_" + task.getVersion_id() + ".zip";
                    }

                    String destPath = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");

                    //解压文件
                    FileUtils.upZipFile(zipPath, destPath);
                    if (!isFinishing()) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    rscInfo.setJsonBasepath("file://" + destPath);


                    if(!RazApi.hasNetwork(this)){
                        rscInfo.setIslook(1);
                        LogUtils.e("onDoListenClick islook 1  离线");
                    }
                    String rscmsg = JsonUtils.jsonFromObject(rscInfo);
                    LogUtils.e("rscmsg  " + rscmsg);
                    Bundle bundle = new Bundle();
                    bundle.putString("rscmsg", rscmsg);
                    pendingIntent = new Intent( this,h5ComEbookPlayerActivity.class);
                    pendingIntent.putExtras(bundle);
                    startActivity(pendingIntent);
                }

            }
        }else if("EXTENSIVE".equals(task.getItm_type())&&"READ".equals(task.getDo_type())){

            Bundle extras = new Bundle();
            extras.putString("ets_id", String.valueOf(task.getItm_org_id()));
            extras.putString("itm_id",String.valueOf(task.getItm_id()));
            Intent extIntent = new Intent(this, FurtherReadingActivity.class);
            extIntent.putExtras(extras);
            startActivity(extIntent);
        }else{
            if("CUSTWRT".equals(task.getItm_type())){
                pendingIntent = new Intent(this,WrittingActivity.class);

            }else{
                int oldGameFlag = UserPrefs.getInstance().getOldGameFlag();
                if(oldGameFlag==0&&("GAME_BEATMOUSE".equals(rscInfo.getRsc_type())||"GAME_LINKTOUCH".equals(rscInfo.getRsc_type())||"GAME_PUZZLEBOBBLE".equals(rscInfo.getRsc_type()))){
                    pendingIntent = new Intent(this, GameActivity.class);
                }else if("VOCABULARY".equals(rscInfo.getRsc_type())){
                    pendingIntent = new Intent(this, VocabularyActivity.class);
                }else if(rscInfo.getRsc_type().startsWith("EXERCISE")){
                    pendingIntent = new Intent(this, ExerciseMainActivity.class);
                }else if(rscInfo.getRsc_type().startsWith("MUSIC")){
                    pendingIntent = new Intent(this, musicPlayActivity.class);
                }else if(rscInfo.getRsc_type().startsWith("PHONIC")||rscInfo.getRsc_type().startsWith("VOCABULARYCARD")){
                    pendingIntent = new Intent(this, PhonicsMainActivity.class);
                }else if(rscInfo.getRsc_type().startsWith("LESITEM")){
                    // LESITEM items with exs_type ORG_AUDIO or ORG_VIDEO use OrgUploadRscActivity;
                    // other LESITEM items use the generic h5 player.
                    if("ORG_AUDIO".equals(task.getExs_type())||"ORG_VIDEO".equals(task.getExs_type())){
                        pendingIntent = new Intent(this, OrgUploadRscActivity.class);
                    }else{
                        pendingIntent = new Intent(this, h5ComPlayActivity.class);
                    }
                }else if(rscInfo.getRsc_type().startsWith("VIDEO")){
                    // Video items carry their URL from itm_cust_content and their file from
                    // atc_file in the resource JSON.
                    rscInfo.setVid_url(task.getItm_cust_content());
                    rscInfo.setVid_video(task.getAtc_file());
                    pendingIntent = new Intent(this,PlayVedioActivity.class);
                }else{
                    pendingIntent = new Intent(this, h5ComPlayActivity.class);
                }
            }
            String rscmsg = JsonUtils.jsonFromObject(rscInfo);
            LogUtils.e("rscmsg  " + rscmsg);
            Bundle bundle = new Bundle();

            bundle.putString("rscmsg", rscmsg);
            pendingIntent.putExtras(bundle);

            launcher.showWithIntent(pendingIntent);
        }
    }

    /**
     * Asks the server to remove one chat message. The progress dialog opens before the network
     * check, so when offline it is closed again with a toast. versionFlg is 1 when classId starts
     * with Q: Q17 gives 1, while 17 or null give 0. Only resultCode 0 removes the row. A JSON
     * error is logged without any feedback to the user, and the dialog is closed in both
     * callbacks.
     */
    private void deleteComment(String hwkcId,String usrId,String replyDate){
        progressDialog = uiUtils.showProgressDialog("记录撤回中，请稍候...", this,
                progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        int versionFlg = 0;
        if(!commonUtils.isEmpty(classId)&&classId.startsWith("Q")){
            versionFlg = 1;
        }
        deleteRequest = RazApi.deleteHwkComment(this, hwkcId, usrId, replyDate, versionFlg,new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONArray errorResponseArray, String responseString,
                                    Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse,
                        errorResponseArray, responseString, throwable);

                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(HwkHisDetailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);

                try {
                    LogUtils.e("repuestDeleteHwkComent  "+response.toString());
                    if (0 == response.getInt("resultCode")) {
                        removeChatItemAfterDelete();
                    }else{
                        Toast.makeText(HwkHisDetailActivity.this, "消息撤回失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fetches the finished items of hwkId for usrId. On resultCode 0 it replaces items and
     * rebuilds the rows through showItems; a null list leaves the old rows in place. It runs on
     * every onResume and again after a comment is marked read, and selectedIndex survives the
     * rebuild.
     */
    private void loadHwkList(final String usrId,String hwkId) {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this,
                progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        listRequest = RazApi.getFinishedItem(this, usrId,hwkId,new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONArray errorResponseArray, String responseString,
                                    Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse,
                        errorResponseArray, responseString, throwable);

                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(HwkHisDetailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONObject response) {
                uiUtils.closeProgressDialog(progressDialog);

                try {
                    if (0 == response.getInt("resultCode")) {
                        String rscmsg = response.toString() ;
                        LogUtils.e("getFinishedItem   "+rscmsg);
                        HomeworkItemsResponse itemsResponse = JsonUtils.objectFromJson(rscmsg, HomeworkItemsResponse.class);
                        items = itemsResponse.getHwItemsList();
                        if(items!=null){
                            showItems();
                        }

                    } else {
                        Toast.makeText(HwkHisDetailActivity.this, "作业列表获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Uploads one reply to the selected item's comment thread: text in content, a file with
     * audioDuration for audio, or a file alone for a picture. The input box is cleared before the
     * network check, so typed text is lost even when offline. On resultCode 0, the server's
     * comment supplies hkc_content, which replaces the item's whole thread and is redrawn through
     * refreshChatView. selectedItem must not be null.
     */
    private void sendReply(String content,File contentFile,String audioDuration) {
        inputEdit.setText("");
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        int versionFlg = 0;
        if(!commonUtils.isEmpty(classId)&&classId.startsWith("Q")){
            versionFlg = 1;
        }
        postRequest = RazApi.replyHwkComment(this, userId,selectedItem.getHwc_id(),content,contentFile,audioDuration,versionFlg, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONArray errorResponseArray, String responseString,
                                    Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse,
                        errorResponseArray, responseString, throwable);


                Toast.makeText(HwkHisDetailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers,
                                    JSONObject errorResponse, JSONObject response) {


                try {
                    LogUtils.e("replyHwkComment  "+response.toString());
                    if (0 == response.getInt("resultCode")) {

                        Toast.makeText(HwkHisDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                        // The comment arrives as a JSON string and is parsed a second time into
                        // CommentInfo; a null result leaves the chat unchanged.
                        String commentResult = response.getString("comment");
                        CommentInfo commentInfo = JsonUtils.objectFromJson(commentResult, CommentInfo.class);
                        if(commentInfo!=null){
                            selectedItem.setHwc_content(commentInfo.hkc_content);
                            refreshChatView();
                        }

                    }else{
                        Toast.makeText(HwkHisDetailActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts hkc_id, usr_id and hwk_type to mob/updateHwkCommentFlg.ctl; hwk_type uses the same
     * Q-prefix flag as replies. On success the whole list is reloaded, which rebuilds the rows
     * from the server's data.
     */
    private  void markCommentRead(String hwkcId){
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        commentParams.put("hkc_id", hwkcId);
        commentParams.put("usr_id", userId);
        int versionFlg = 0;
        if(!commonUtils.isEmpty(classId)&&classId.startsWith("Q")){
            versionFlg = 1;
        }
        commentParams.put("hwk_type", String.valueOf(versionFlg));
        //标记评论已读
        replyRequest = RazApi.postMap(this, commentParams,
                "mob/updateHwkCommentFlg.ctl", new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode,
                                            Header[] headers, JSONObject errorResponse,
                                            JSONArray errorResponseArray, String responseString,
                                            Throwable throwable) {
                        super.sendFailure(statusCode, headers, errorResponse,
                                errorResponseArray, responseString, throwable);
                        Toast.makeText(HwkHisDetailActivity.this,
                                R.string.service_error,
                                Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void sendSuccess(int statusCode,
                                            Header[] headers, JSONObject errorResponse, JSONObject response) {
                        try {
                            if (0 == response.getInt("resultCode")) {
                                loadHwkList(userId, hwkId);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Shows the selected item's thread. It highlights the item's row, parses hwc_content as a JSON
     * array of ReplyMessage and scrolls to the last message. Reply controls are enabled only when
     * at least one message exists, so a student can reply only inside an existing thread. Unread
     * threads (hwc_stu_flg 0) longer than two characters are marked read on the server.
     */
    private void refreshChatView() {
        chatAdapter.clearMessages();
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            listContainer.getChildAt(i).setSelected(false);
        }
        // selectedIndex must be a valid row index here, since rows are indexed like items.
        listContainer.getChildAt(selectedIndex).setSelected(true);
        String contentJson = selectedItem.getHwc_content();
        chatMessages = JsonUtils.objectFromJsonArray(contentJson, ReplyMessage.class);
        if (selectedItem.getHwc_content() != null&&!"".equals(selectedItem.getHwc_content())&&chatMessages.size()>0) {
            inputEdit.setEnabled(true);
            recordButton.setEnabled(true);
            selectPicButton.setEnabled(true);
            chatAdapter.setMessages(chatMessages);
            chatList.scrollToPosition(chatMessages.size()-1);
        } else {
            inputEdit.setEnabled(false);
            recordButton.setEnabled(false);
            selectPicButton.setEnabled(false);
        }
        if (!commonUtils.isEmpty(selectedItem.getHwc_content())) {
            // Content of two characters or fewer, such as [], counts as empty, so nothing is
            // marked.
            if(contentJson.length()>2&&selectedItem.getHwc_stu_flg()==0){
                markCommentRead(selectedItem.getHwc_id());
            }

        }
    }

    /**
     * Rebuilds the whole list. It refreshes disk state, decides isOpen from the due date, syncs
     * download flags into items and adds one row per item. Both dates are formatted and reparsed
     * through yyyy-MM-dd to drop the time of day, so a due date equal to today is still open and
     * only yesterday or earlier closes it. A missing due date leaves the homework open.
     */
    private void showItems() {
        reloadDownloadLists();
        listContainer.removeAllViews();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dueDate = dueDateText == null ? null : ft.parse(dueDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date currentDate = new Date();
        try {
         // A null due date jumps to the fallback, which sets both dates to the current time.
         if (dueDate == null) {
             throw new ParseException("dueDate", 0);
         }
         dueDate = ft.parse(ft.format(dueDate));
         currentDate = ft.parse(ft.format(currentDate));
        }catch(ParseException exception) {
            LogUtils.e("日期格式化失败");
             dueDate = new Date();
            currentDate = new Date();
        }

        if (dueDateText == null || !dueDate.before(currentDate)) {
            isOpen = true;

        } else {
            isOpen = false;

        }
        syncDownloadState(items);
        for (int i = 0; i < items.size(); i++) {
            addItemView(items.get(i), i, isOpen);
        }
    }


    /**
     * Fetches the item's zip into a versioned local path and remembers the item in currentItem.
     * With org id 42 and version 3, EBOOKTCH uses EBOOKTEC_BASE_DOWNLOAD_URL plus 42.zip saved as
     * ziptecDir plus 42_3.zip. ABOOK adds an A prefix (A42.zip saved as zipDir plus A42_3.zip),
     * and other types use 42.zip saved as zipDir plus 42_3.zip. openAfter picks recordHandler
     * (open in the player) or readHandler (redo) as the completion handler.
     */
    private void downloadBook(HomeworkRecord book,boolean openAfter){
        LogUtils.e("BookRscDown  ");

        if("EBOOKTCH".equals(book.getItm_type())){
            zipUrl = ApiConfig.EBOOKTEC_BASE_DOWNLOAD_URL + book.getItm_org_id() + ".zip";
            zipPath = AppConfig.ziptecDir+book.getItm_org_id()+"_"+book.getVersion_id()+".zip";
        }else if("ABOOK".equals(book.getItm_type())){
            zipUrl = ApiConfig.EBOOK_BASE_DOWNLOAD_URL + "A" + book.getItm_org_id() + ".zip";
            zipPath = AppConfig.zipDir+"A"+book.getItm_org_id()+"_"+book.getVersion_id()+".zip";
        }else{
            zipUrl = ApiConfig.EBOOK_BASE_DOWNLOAD_URL + book.getItm_org_id() + ".zip";
            zipPath = AppConfig.zipDir+book.getItm_org_id()+"_"+book.getVersion_id()+".zip";
        }
        currentItem = book;

        // This local handler shadows the field of the same name. 2002 and 2003 start the download
        // and record the mobile-data choice, while any other code, including 2001, returns without
        // downloading.
        Handler dialogHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {


                switch(msg.what){
                    case 2002:
                        LogUtils.e("nmDialogShow 3G");
                        AppConfig.mobileDataDownloadAllowed = true;
                        break;
                    case 2003:
                        LogUtils.e("nmDialogShow 3G - 继续提示");
                        AppConfig.mobileDataDownloadAllowed = false;
                        break;
                    default://取消
                        return;
                }
                LogUtils.e("zip - url:" + zipUrl);
                // A download dialog that is still showing is cancelled and dropped before a new
                // dialog replaces it.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.cancelDownload();
                    loadingDialog = null;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bookItem", book.toString());
                if(openAfter){
                    loadingDialog = new DownloadProgressDialog(HwkHisDetailActivity.this,recordHandler, zipUrl,zipPath);
                }else{
                    loadingDialog = new DownloadProgressDialog(HwkHisDetailActivity.this,readHandler, zipUrl,zipPath);
                }

                // The progress dialog is stretched to the full screen size.
                loadingDialog.getWindow().setLayout(uiUtils.getScreenWidth(HwkHisDetailActivity.this), uiUtils.getScreenHeight(HwkHisDetailActivity.this));

                loadingDialog.show();
            }
        };
       // Off Wi-Fi, the data warning is shown unless the user already chose to stop being asked
       // (mobileDataDownloadAllowed true). The download then starts from the dialog's handler.
       if (!RazApi.isWifiConnected(this) && !AppConfig.mobileDataDownloadAllowed) {//不是wifi，显示流量提醒dialog
            launcher.showWithHandler(dialogHandler);
        } else {
            LogUtils.e("zip - url: " + zipUrl);

            LogUtils.e("zip - url:" + zipUrl);
            if(loadingDialog!=null&&loadingDialog.isShowing()){
                loadingDialog.cancelDownload();
                loadingDialog = null;
            }
            if(openAfter){
                loadingDialog = new DownloadProgressDialog(HwkHisDetailActivity.this,recordHandler, zipUrl,zipPath);
            }else{
                loadingDialog = new DownloadProgressDialog(HwkHisDetailActivity.this,readHandler, zipUrl,zipPath);
            }

            loadingDialog.getWindow().setLayout(uiUtils.getScreenWidth(HwkHisDetailActivity.this), uiUtils.getScreenHeight(HwkHisDetailActivity.this));


            loadingDialog.show();
        }
    }


    /**
     * Sends the typed text as a text-only reply; empty text shows a prompt and sends nothing.
     */
    private void sendTextReply() {
        String reply = inputEdit.getText().toString();
        if (reply == null || "".equals(reply)) {
            Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }

        sendReply(reply,null,null);
    }

    /**
     * Called by the chat adapter when an image is tapped; tapping the full-screen preview hides it
     * again (see onClick).
     */
    @Override
    public void onImageClick(String imgUrl) {
        if (!commonUtils.isEmpty(imgUrl)) {
            chatPicView.setImageURI(Uri.parse(imgUrl));
            chatPicView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes picture results into chatHandler. Codes 10, 20 and 30 all post 10001, which
     * compresses the file named by photoName in tempDir. Code 160, from pickImage, posts 10002
     * with the chosen URI. A result code of 0 (RESULT_CANCELED) shows 取消, and code 160 ignores
     * results without data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==10){
            LogUtils.e("TAKE_A_PICTURE  "+resultCode);
            if (resultCode == Activity.RESULT_OK) {
                chatHandler.sendEmptyMessage(10001);
            }else{
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode==30){
            LogUtils.e("SET_PICTURE  "+resultCode);
            if (resultCode == Activity.RESULT_OK&&data != null) {
                chatHandler.sendEmptyMessage(10001);


            } else if(resultCode == 0){

                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "获取图像失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode==20){
            LogUtils.e("SELECT_A_PICTURE  "+resultCode);
            if (resultCode == Activity.RESULT_OK&&data != null) {
                chatHandler.sendEmptyMessage(10001);
            } else if(resultCode == 0){
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "获取图像失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 160) {
            if (data != null && (data.getData()) != null) {
                // 照片的原始资源地址
                Uri dataSrc = data.getData();
                Message msg = new Message();
                msg.obj = dataSrc;
                msg.what = 10002;
                chatHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Dispatches taps by view identity. Any view not matched above is treated as a list row, whose
     * Integer tag is the index into items; selecting it redraws the chat.
     */
    @Override
    public void onClick(View v) {
        if (inputEdit == v) {
            inputEdit.requestFocus();
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();

            InputMethodManager imm = (InputMethodManager)inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputEdit, 0);
        } else if (inputEdit == v) {
            sendTextReply();
        } else if (backIcon == v) {
            finish();
        } else if (selectPicButton == v) {
            picChooser.setVisibility(View.VISIBLE);
        } else if (recordView == v) {

        } else if (picChooser == v) {
            picChooser.setVisibility(View.GONE);
        } else if (photoButton == v) {
            // On API 23 and later, both camera and storage permissions must already be granted
            // (result 1); otherwise the tap ends here. dismissUpdateDialog reruns this branch for
            // code 10001.
            if(Build.VERSION.SDK_INT >= 23) {
                if(requestCameraPermission()!=1){
                    return;
                }
                if(requestStorageForCache()!=1){
                    return;
                }
                LogUtils.e("有照相权限");
            }
            // A fresh name for each shot. The camera writes to this path through the URI from
            // UriUtils.getUri, and message 10001 reads the same path after request code 10
            // returns.
            photoName = UUID.randomUUID().toString() + ".jpeg";
            String pathName = AppConfig.tempDir + photoName;
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定调用相机拍照后照片的输出文件及路径
            Uri imgUri = UriUtils.getUri(this,pathName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imgUri);

            startActivityForResult(intent, 10);
            picChooser.setVisibility(View.GONE);
        } else if (galleryButton == v) {
            if(Build.VERSION.SDK_INT >= 23) {
                if(requestStorageForCache()!=1){
                    return;
                }
                LogUtils.e("有存储权限");
            }
            photoName = UUID.randomUUID().toString() + ".jpeg";
            pickImage();
            picChooser.setVisibility(View.GONE);
        } else if (chatPicView == v) {
            chatPicView.setVisibility(View.GONE);
        } else {
            // Example: tapping the third row reads tag 2, sets selectedIndex to 2 and selects
            // items.get(2).
            int pos = (int) v.getTag();
            selectedIndex = pos;
            selectedItem = items.get(pos);
            refreshChatView();
        }
    }

    /**
     * Order matters here: scale is read before bindViews, whose size adjustments use it, and
     * initChatList needs the bound RecyclerView. The intent supplies the initial items, due date,
     * homework id and class id. The rows are built when onResume's loadHwkList succeeds, and the
     * launcher dialog reports its choices to dialogHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activ_hwk_detials);

        userToken = UserPrefs.getInstance().getInfoList();
        userInfo = JsonUtils.objectFromJson(userToken, FaceListResponse.class);
        userId = UserPrefs.getInstance().getUsrId();
        userName =UserPrefs.getInstance().getUsrName();
        scale = uiUtils.getScaling(this);
        bindViews();
        initChatList();
        launcher = new NetWarnDialog(this, dialogHandler, null);

        Intent preIntent = getIntent();
        // Unchecked cast: the extra must hold a serialized List of HomeworkRecord.
        items = (List<HomeworkRecord>) preIntent.getSerializableExtra("GetUserHwItems_hwItems");
        dueDateText = preIntent.getStringExtra("hwkDueDate");
        hwkId = preIntent.getStringExtra("vhwkId");
        classId = preIntent.getStringExtra("class_id");
    }

    /**
     * The Done key hides the soft keyboard and sends the text. The method returns true for every
     * editor action, including actions other than Done.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow()
                            .getDecorView().getWindowToken(), 0);
                }
                sendTextReply();

                break;
        }
        return true;
    }

    /**
     * The list is reloaded from the server each time this screen returns to the foreground, for
     * example after an item is finished in a player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadHwkList(userId, hwkId);
    }

    /**
     * On stop, a running download is cancelled, the list, reply and mark-read requests are
     * cancelled, and the chat audio player is released.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.cancelDownload();
            loadingDialog.dismiss();
        }
        if (null != postRequest) {
            postRequest.cancel(true);
        }
        if (null != listRequest) {
            listRequest.cancel(true);
        }
        if (null != replyRequest) {
            replyRequest.cancel(true);
        }
        if (null != chatAdapter) {
            chatAdapter.releasePlayer();
        }
    }

    /**
     * Opens the message action popup at the position the adapter passes, with chatHandler as its
     * handler, where message 20001 revokes by position.
     */
    @Override
    public void showActionMenuAt(int[] pos,int itemWidth,boolean isReplaced) {
        deleteDialog = new Dialog_CommonChat_Delete(this, pos,itemWidth,isReplaced,chatHandler);
        deleteDialog.show();

    }
    /**
     * Sizes are in raw pixels: 35 with scale 0.8 gives (int)28.0, which is 28 px.
     */
    private void setTextSizeScaled(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * scale));
    }

    /**
     * Code 10001 repeats the camera-button click, which checks permissions again.
     */
    @Override
    public void dismissUpdateDialog(int what) {
        if(what == 10001){
            onClick(photoButton);
        }
    }
}
