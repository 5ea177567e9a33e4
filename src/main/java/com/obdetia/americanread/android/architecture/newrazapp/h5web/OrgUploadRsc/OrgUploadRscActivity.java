/*
 * Plays an uploaded audio or video resource and then records how long the user spent on it.
 * onCreate parses the "rscmsg" extra into a ResourceInfo, stamps startTime and asks
 * RazApi.getUserUpload for the upload. A success reply becomes an UploadInfo and, for ORG_AUDIO or
 * ORG_VIDEO, a ViedoAndAudioPlayerFragment in contentFrame. When that fragment calls
 * onPlaybackFinished, a trial resource only gets a zero-gold ScoreResultDialog; otherwise the
 * elapsed minutes go to submitHomeWork or submitReadRecord, whose reply leads to a gold dialog.
 * Each dialog gets the shared handler, and onDestroy cancels every pending request.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.OrgUploadRsc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.UserPrefs;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UploadInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseFragmentActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ScoreResultDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlaybackListener so the player fragment can report the end of playback back to this
 * screen.
 */
public class OrgUploadRscActivity extends BaseFragmentActivity implements ViedoAndAudioPlayerFragment.PlaybackListener {
    @BindView(R.id.contentFrame)
    FrameLayout contentFrame;


    /**
     * startTime is set in onCreate before the upload is fetched, and endTime is set when playback
     * finishes, so the reported time also includes loading.
     */
    private Date startTime;
    private Date endTime;
    private ResourceInfo resourceInfo;
    /**
     * Shared by all three request methods: each passes the current dialog to showProgressDialog
     * and closes it in both callbacks and on the no-network path.
     */
    private ProgressDialog progressDialog;
    //上传的作业信息
    private UploadInfo uploadInfo;

    //加载作业/音频/视频
    private RequestHandle loadRequest;
    //提交作业
    private RequestHandle homeWorkRequest;
    /**
     * Kept only so onDestroy can cancel an unfinished read-record submission, like loadRequest and
     * homeWorkRequest.
     */
    private RequestHandle readRecordRequest;
    private ScoreResultDialog scoreDialog;
    /**
     * Stores the dialog in scoreDialog and hands it the shared handler, which finishes this
     * activity on message 1001.
     */
    private void showGoldDialog( String gold){

        scoreDialog = new ScoreResultDialog(this, handler, gold, false, true,true);
        scoreDialog.show();
    }
    private void showPlayerFragment() {

        // Only these two file types get a player; for any other type the content frame stays empty
        // and nothing further happens.
        if ("ORG_AUDIO".equals(uploadInfo.getUp_file_type()) || "ORG_VIDEO".equals(uploadInfo.getUp_file_type())){
            ViedoAndAudioPlayerFragment playerFragment = ViedoAndAudioPlayerFragment.newInstance(uploadInfo);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, playerFragment).commit();
            // Routes the fragment's completion callback to onPlaybackFinished, which starts the
            // submission flow.
            playerFragment.setPlaybackListener(this);
        }



    }

    /**
     * 获取作业
     */
    private void loadResource(String uid, String resource_id) {
        // The progress dialog is shown before the network check, so the no-network branch must
        // close it again before returning.
        progressDialog = uiUtils.showProgressDialog( "数据获取中，请稍候...",this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The handle is kept so onDestroy can cancel the fetch if the screen closes first.
        loadRequest = RazApi.getUserUpload(this,uid,resource_id, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArr, String response, final Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArr, response, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(OrgUploadRscActivity.this,R.string.service_error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] heads, JSONObject response, final JSONObject result) {

                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetUserUpload   " + result.toString());
                // If "resultCode" is absent, the JSONException is caught and the code stays 0, so
                // the reply is treated as a success.
                int resultCode = 0;
                try {
                    resultCode = result.getInt("resultCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (resultCode == 0){
                    // The whole reply is mapped onto UploadInfo, and the player is built from that
                    // object.
                    uploadInfo = JsonUtils.objectFromJson(result.toString(), UploadInfo.class);
                    showPlayerFragment();

                }


            }

        });
    }
    /**
     * 提交作业记录
     */
    private void submitHomeWork(String user_id, String homework_id, Integer use_times) {

        progressDialog = uiUtils.showProgressDialog( "数据提交中，请稍候...",this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The fixed 0, 0 and null arguments are passed unchanged; only the user, homework id and
        // whole minutes vary.
        homeWorkRequest = RazApi.saveHomeWorkRecord(OrgUploadRscActivity.this, user_id, homework_id, 0, 0, use_times, null, null, new JsonResponseHandler() {

            @Override
            public void sendFailure(int handle, Header[] headers,
                                    JSONObject errResp, JSONArray array, String string,
                                    Throwable throwable) {

                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(OrgUploadRscActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void sendSuccess(int handle, Header[] headers,
                                    JSONObject errResp, JSONObject result) {
                uiUtils.closeProgressDialog(progressDialog);

                LogUtils.e("requestSaveHomeWorkRecored: " + result.toString());
                try {
                    int resultCode = result.getInt("resultCode");
                    // A non-zero code shows a failure toast. A missing "gold" field jumps to the
                    // catch block, which only prints the trace, so no dialog appears.
                    if (resultCode == 0) {
                        // resultCode为0，提交成功
                        // 接下来显示得分界面
                        String gold = result.getString("gold");
                        showGoldDialog(gold);
                    } else {
                        // 服务器出错
                        Toast.makeText(OrgUploadRscActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    public void submitReadRecord(String dataType, String dataId, String rsc_type, String rsc_id, String user_id, Integer use_times) {
        //提交读书记录
        progressDialog = uiUtils.showProgressDialog( "数据提交中，请稍候...",this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText( this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request and its toasts use the application context rather than this activity.
        readRecordRequest = RazApi.saveReadRecord(RazApplication.getInstance().getApplicationContext(), dataType, dataId, rsc_type, rsc_id, user_id, null, null, use_times, new JsonResponseHandler() {

            @Override
            public void sendFailure(int handle, Header[] headers,
                                    JSONObject errResp, JSONArray array, String string,
                                    Throwable throwable) {

                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(RazApplication.getInstance().getApplicationContext(), R.string.service_error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void sendSuccess(int handle, Header[] headers,
                                    JSONObject errResp, JSONObject result) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestSaveReadRecored: " + result.toString());
                try {
                    int resultCode = result.getInt("resultCode");
                    if (resultCode == 0) {
                        // resultCode为0，提交成功
                        // 接下来显示得分界面
                        String gold = result.getString("gold");
                        showGoldDialog(gold);
                    } else {
                        // 服务器出错
                        Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike submitHomeWork, a malformed reply here also tells the user with a
                    // toast.
                    Toast.makeText(RazApplication.getInstance().getApplicationContext(), "数据提交异常", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    @Override
    public void onPlaybackFinished() {
        endTime = new Date();
        // A value of 1 marks a trial read: nothing is submitted and the dialog always shows "0"
        // gold.
        if (resourceInfo.getIslook() == 1) {
            {
                //进入试读 不保存作业或读书记录，固定获得0金币;
                scoreDialog = new ScoreResultDialog(this, handler, "0", true, true, false);
                scoreDialog.show();
            }
        }
        //提交作业或读书记录
        else {
            // Milliseconds are truncated to whole seconds and then rounded up to whole minutes.
            // For example, 125,400 ms gives 125 s, 2.08 minutes and a useTime of 3; 59,999 ms
            // gives 59 s and a useTime of 1; exactly 0 ms gives 0.
            long durations = endTime.getTime() - startTime.getTime();
            int duration = (int) (durations / 1000);
            //向上取整获得整数分钟
            int useTime = (int) Math.ceil(duration / 60.0);
            // The string "1" sends a homework record keyed by data_id; any other value sends a
            // read record with the type and id fields.
            if (resourceInfo.getIshomework().equals("1")) {
                submitHomeWork(UserPrefs.getInstance().getUsrId(), resourceInfo.getData_id(), useTime);
            } else
                submitReadRecord(resourceInfo.getData_type(), resourceInfo.getData_id(), resourceInfo.getRsc_type(), resourceInfo.getRsc_id(), UserPrefs.getInstance().getUsrId(), useTime);
        }
    }

    /**
     * Passed to every ScoreResultDialog; message 1001 closes this screen, and other messages are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1001) {
                finish();
            }

        }


    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_upload_rsc);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        // A missing extra falls back to "", which the following check treats as a failure.
        String res = bundle.getString("rscmsg", "");

        // An empty payload shows an error toast and finishes before parsing, so resourceInfo and
        // startTime stay unset.
        if (commonUtils.isEmpty(res)) {
            Toast.makeText(this,"资源打开失败，请重试",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        resourceInfo = JsonUtils.objectFromJson(res, ResourceInfo.class);
        startTime = new Date();
        loadResource(UserPrefs.getInstance().getUsrId(), resourceInfo.getRsc_id());
    }

    @Override
    protected void onDestroy() {
        // Each handle is cancelled with interruption, so no callback touches the dialog or toasts
        // after the activity is gone.
        if (loadRequest != null) {
            loadRequest.cancel(true);
        }
        if (homeWorkRequest != null) {
            homeWorkRequest.cancel(true);
        }
        if (readRecordRequest != null) {
            readRecordRequest.cancel(true);
        }
        uiUtils.closeProgressDialog(progressDialog);
        super.onDestroy();
    }



}
