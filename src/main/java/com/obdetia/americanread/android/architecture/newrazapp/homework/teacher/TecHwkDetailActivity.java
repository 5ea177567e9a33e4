/*
 * Teacher-side screen that lists one student's records for one homework and shows a chat thread
 * for whichever record is selected. onResume fetches the records through loadHwkItems,
 * showHwkItems builds one row per record, and tapping a row sets selectedIndex and selectedItem,
 * whose comment JSON refreshComments renders into the chat list. Text, hold-to-record audio and
 * camera or gallery images all reach the server through replyHwkComment, and the JSON comment it
 * returns replaces the selected record's content. The eventHandler coordinates the steps that
 * cross threads or screens: permission checks, finishing a recording, compressing a picked image
 * and revoking a message. Replies and revokes read selectedItem, so a row must be tapped before
 * either can run.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import model.ResourceInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AnswerRecord2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CommentInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.FaceListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HwkItemListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReplyMessage;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_CommonChat_Delete;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.RecordViewLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.CheckAudioPmis;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils4Android11;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UriUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise.ExerciseMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.homework.common.CommonChatAdapter;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the title bar, input bar, picture chooser and every
 * record row, its own editor-action listener for the answer field, and the chat adapter's action
 * listener for image taps and the long-press menu.
 */
public class TecHwkDetailActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        CommonChatAdapter.OnChatActionListener {

    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvTitleIcon)
    SimpleDraweeView fvTitleIcon;
    @BindView(R.id.tvTitlName)
    TextView tvTitlName;
    @BindView(R.id.llyBottom)
    LinearLayout llyBottom;
    @BindView(R.id.btRecord)
    Button btRecord;
    @BindView(R.id.etAnswer)
    EditText etAnswer;
    @BindView(R.id.btSelPic)
    Button btSelPic;
    @BindView(R.id.rdView)
    RecordViewLayout rdView;
    @BindView(R.id.etAnswerDone)
    Button etAnswerDone;
    @BindView(R.id.llAnswerAdjust)
    LinearLayout llAnswerAdjust;
    @BindView(R.id.rl_content_all)
    RelativeLayout rl_content_all;
    @BindView(R.id.fvSelPhoto)
    SimpleDraweeView fvSelPhoto;
    @BindView(R.id.fvSelGallery)
    SimpleDraweeView fvSelGallery;
    @BindView(R.id.rlySelPic)
    RelativeLayout rlySelPic;
    @BindView(R.id.llySelPicMain)
    LinearLayout llySelPicMain;
    @BindView(R.id.llyItemTitle)
    LinearLayout llyItemTitle;
    @BindView(R.id.llyList)
    LinearLayout llyList;
    @BindView(R.id.llyMain)
    LinearLayout llyMain;
    @BindView(R.id.etAnswerV)
    TextView etAnswerV;
    @BindView(R.id.fvShowChatPic)
    SimpleDraweeView fvShowChatPic;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;
    @BindView(R.id.rlyChat)
    RelativeLayout rlyChat;

    @BindView(R.id.tvNo)
    TextView tvNo;

    @BindView(R.id.tvPic)
    TextView tvPic;

    @BindView(R.id.tvDoneDate)
    TextView tvDoneDate;

    @BindView(R.id.tvScore)
    TextView tvScore;

    @BindView(R.id.tvDeal)
    TextView tvDeal;

    /**
     * Raw user JSON read from UserPrefs in onCreate; userInfo holds it parsed as a
     * FaceListResponse.
     */
    private String userJson;
    private FaceListResponse userInfo;

    /**
     * Holds UserPrefs.getUsrId(); it is passed as the first id to the record-list request and as
     * the session argument of every reply request.
     */
    private String sessionToken;

    /**
     * Records from the most recent successful load; a row's tag is its index in this list, so the
     * list and the rows stay in step only while showHwkItems rebuilds every row after each load.
     */
    private List<AnswerRecord2> hwkItems;
    private AnswerRecord2 selectedItem;
    /**
     * -1 until a row is tapped; afterwards refreshComments uses it both as an index into hwkItems
     * and as a child index of llyList.
     */
    private int selectedIndex = -1;

    private ProgressDialog progressDialog;
    private float scaling;
    private String stuId;
    private String stuName;
    private String hwkId;
    private String classId;
    /**
     * The handles are kept so that onStop can cancel whatever reply, load or delete request is
     * still running.
     */
    private RequestHandle replyRequest;
    private RequestHandle loadRequest;
    private RequestHandle deleteRequest;

    private CommonChatAdapter chatAdapter;

    private Dialog_CommonChat_Delete deleteDialog;

    /**
     * The parsed comment thread of the selected record, rebuilt from its JSON on every
     * refreshComments.
     */
    private ArrayList<ReplyMessage> chatList;

    /**
     * Bottom of the visible window frame, measured once on the first layout pass; 0 means not
     * measured yet. Later frames that end above it show that the soft keyboard is open.
     */
    private int rootBottom = 0;
    /**
     * Touch coordinates of the record button; only the vertical drift between down and move
     * decides whether the cancel state is shown.
     */
    float downX = 0, moveX = 0, downY = 0, moveY = 0;
    /**
     * Press start and end times in milliseconds, used to drop presses of 500 ms or less.
     */
    long startTime = 0, endTime = 0, recordDuration = 0;
    /**
     * A new recordId is drawn on every press and replaced again on release or cancel, while
     * pendingRecordId keeps the press's id. The permission result (message 890) only starts
     * recording while the two still match, so a result that arrives after the finger lifts is
     * ignored.
     */
    String recordId = "";
    String pendingRecordId = "";
    /**
     * Runs on the main thread. The touch listener, rdView (through setReHandler), onActivityResult
     * and the delete dialog post their work here as numbered messages.
     */
    Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sent on ACTION_DOWN. The permission check runs on a worker thread, and the thread
            // posts 890 to start recording or 889 to show the not-authorised toast.
            if (msg.what == 888) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // From Android M on, requestRecordAudioPermission decides; a result other
                        // than 1 posts nothing, so recording does not start.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int res = requestRecordAudioPermission();
                            if (res == 1) {
                                eventHandler.sendEmptyMessage(890);
                            }
                        } else {
                            // Before M there is no runtime permission, so
                            // CheckAudioPmis.getRecordState() is what tells whether recording is
                            // allowed.
                            if (CheckAudioPmis.getRecordState() == 1) {
                                LogUtils.e("有录音权限");
                                eventHandler.sendEmptyMessage(890);
                            } else {
                                eventHandler.sendEmptyMessage(889);
                            }
                        }
                    }
                }).start();
            } else if (msg.what == 889) {
                // The toast says recording is not authorised and gives the path through the system
                // settings to grant it.
                Toast.makeText(TecHwkDetailActivity.this, "录音功能未授权，请授权后重试。 \n 授权方法：【设置】-【应用】-【权限管理】-【录音】", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 890) {
                // Starts recording only if the overlay is not already up and the press that asked
                // is still the current one. Chat audio is stopped first so that playback does not
                // overlap the new recording.
                if (!rdView.isShown()) {
                    if (!commonUtils.isEmpty(pendingRecordId) && pendingRecordId.equals(recordId)) {
                        chatAdapter.stopAudio();
                        rdView.showRecordingState();
                        rdView.setVisibility(View.VISIBLE);
                        btRecord.setPressed(true);
                    }
                }
            } else if (msg.what == 10000) {
                // Posted when a press longer than 500 ms ends without being cancelled. The
                // recording is stopped, its duration in seconds is read, and the file is sent as
                // an audio reply.
                if (rdView.isShown()) {
                    rdView.setVisibility(View.GONE);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File saveFile = rdView.stopRecording();
                        int ds = rdView.getRunTime();
                        // A recording that reports 0 seconds is sent as 1, so the duration flag
                        // sent with the reply is never "0".
                        if (ds == 0) ds = 1;
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ignored) {
                        }
                        LogUtils.e("saveFile  Size   " + saveFile.length() / 1024);
                        // If the saved file is empty, nothing is sent and no message is shown.
                        if (saveFile.length() == 0) return;
                        replyHwkComment(null, saveFile, String.valueOf(ds), classId);
                    }
                });
            } else if (msg.what == 10001) {
                // Camera path: the capture was written to tempDir plus pictureName, which onClick
                // set before launching the camera.
                String url = AppConfig.tempDir + pictureName;
                // Both image paths compress into the same chattmp.png, so each send overwrites the
                // previous temporary file.
                String tempUrl = AppConfig.tempDir + "chattmp.png";
                FrescoUtil.compressPics(url, tempUrl);
                File sendFile = new File(tempUrl);
                if (sendFile.length() == 0) {
                    Toast.makeText(TecHwkDetailActivity.this, "无法读取该图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                replyHwkComment(null, sendFile, null, classId);
            } else if (msg.what == 10002) {
                // Gallery path: msg.obj holds the path of the app-local copy made in
                // onActivityResult.
                String url = (String) msg.obj;
                String tempUrl = AppConfig.tempDir + "chattmp.png";
                FrescoUtil.compressPics(url, tempUrl);
                File sendFile = new File(tempUrl);
                if (sendFile.length() == 0) {
                    Toast.makeText(TecHwkDetailActivity.this, "无法读取该图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                replyHwkComment(null, sendFile, null, classId);
            } else if (msg.what == 20001) {
                // Position of the chat message to revoke, carried in arg1 by whoever posts 20001
                // with this handler; the delete dialog receives the handler in showActionMenuAt.
                LogUtils.e("Handler " + msg.arg1);
                int deletePosition = msg.arg1;
                revokeChatMessage(deletePosition);
            }
        }
    };

    /**
     * File name that the camera writes into tempDir, chosen anew with a random UUID before each
     * camera or gallery launch.
     */
    private String pictureName = "";
    /**
     * Chat position waiting for a revoke; refreshAfterRevoke removes exactly this index once the
     * server confirms.
     */
    private int replyPosition = 0;


    /**
     * Inflates one record row and appends it to llyList. Sizes are design pixels multiplied by
     * scaling, for example 57 × 0.5 gives 28 px. The row's tag is its index, which the activity's
     * onClick uses to pick the record.
     */
    private void addGradeItem(AnswerRecord2 item, int no) {
        View view = LayoutInflater.from(this).inflate(R.layout.techwk_detail_gradeitem, null);
        // Only the row whose index equals selectedIndex starts highlighted, so rebuilding the list
        // after a reload keeps the current selection.
        if (selectedIndex != -1) {
            if (selectedIndex == no) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        } else {
            view.setSelected(false);
        }
        view.setTag(no);
        view.setOnClickListener(this);

        TextView tv_no = (TextView) view.findViewById(R.id.tv_num);
        // Rows are numbered from 1 for display while the tag stays 0-based.
        tv_no.setText(no + 1 + "");
        setScaledTextSize(tv_no, 35);
        SimpleDraweeView sv_type = (SimpleDraweeView) view.findViewById(R.id.facedotype);
        uiUtils.setViewHeight(sv_type, (int) (57 * scaling));
        uiUtils.setViewWidth(sv_type, (int) (57 * scaling));
        uiUtils.setViewLayoutMargin(sv_type, (int) (5 * scaling), 0, 0, 0);
        SimpleDraweeView sv_pic = (SimpleDraweeView) view.findViewById(R.id.face1);
        SimpleDraweeView sv_audio = (SimpleDraweeView) view.findViewById(R.id.faceView_listen);
        uiUtils.setViewWidth(sv_audio, (int) (44 * scaling));
        uiUtils.setViewHeight(sv_audio, (int) (44 * scaling));
        RelativeLayout.LayoutParams parama = (RelativeLayout.LayoutParams) sv_audio.getLayoutParams();
        parama.setMargins((int) (10 * scaling), (int) (10 * scaling), (int) (10 * scaling), (int) (10 * scaling));
        TextView tv_dcttime = (TextView) view.findViewById(R.id.tv_dotime);
        TextView tv_socre = (TextView) view.findViewById(R.id.tv_source);
        ImageView sv_pingfen = (ImageView) view.findViewById(R.id.sv_pingfen);
        uiUtils.setViewWidth(sv_pingfen, (int) (84 * scaling));
        uiUtils.setViewHeight(sv_pingfen, (int) (59 * scaling));
        SimpleDraweeView sv_oper = (SimpleDraweeView) view.findViewById(R.id.sv_operation);
        // Do types are checked against known strings in turn; any do type that matches none of
        // them leaves the type icon unset.
        if ("ASSESS".equals(item.getDo_type()) || "QUESTION".equals(item.getDo_type())) {
            sv_type.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_do_type_ques));
        } else if ("GAME".equals(item.getDo_type())) {
            sv_type.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_do_type_game));
        } else if ("READ".equals(item.getDo_type())) {
            sv_type.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_do_type_listen));
        } else if ("RECORD".equals(item.getDo_type())) {
            sv_type.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_do_type_tv));
        } else if ("WRITING".equals(item.getDo_type())) {
            sv_type.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_do_type_write));
        }
        // An orientation flag of 0 gives a landscape 150×100 thumbnail; any other value gives a
        // portrait 100×150 one.
        if (item.getItm_org_iconvtclflg() == 0) {
            uiUtils.setViewHeight(sv_pic, (int) (100 * scaling));
            uiUtils.setViewWidth(sv_pic, (int) (150 * scaling));
        } else {
            uiUtils.setViewHeight(sv_pic, (int) (150 * scaling));
            uiUtils.setViewWidth(sv_pic, (int) (100 * scaling));
        }
        // Book, phonic, extensive and video types load their cover from imageBaseUrl plus the logo
        // path; the other known types use bundled drawables, and an unknown type leaves the
        // picture unset.
        if (!commonUtils.isEmpty(item.getItm_type())) {
            LogUtils.e(item.getItm_type());
            if (
                    "ABOOK".equals(item.getItm_type())
                            || "EBOOK".equals(item.getItm_type())
                            || "CONVERSITION".equals(item.getItm_type())
                            || "PHONIC".equals(item.getItm_type())
                            || "PHONIC_ROLL".equals(item.getItm_type())
                            || "PHONIC_GROUP".equals(item.getItm_type())
                            || "EBOOKTCH".equals(item.getItm_type())
                            || "EXTENSIVE".equals(item.getItm_type())
                            || "VIDEO".equals(item.getItm_type())) {
                uiUtils.loadNetPage(sv_pic, ApiConfig.imageBaseUrl + item.getItm_org_logo(), AppConfig.placeholderImage, this);
            } else if ("VOCABULARY".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_img_word));
            } else if ("VOCABULARYCARD".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_img_wordcard));
            } else if ("MUSIC".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_img_song));
            } else if ("GAME_BEATMOUSE".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_img_catchmouse));
            } else if ("GAME_LINKTOUCH".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_img_linktouch));
            } else if ("GAME_PUZZLEBOBBLE".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_img_puzzelbooble));
            } else if ("USER_UPLOAD".equals(item.getItm_type()) || "LESITEM".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_img_pingyin));
            } else if ("CUSTRCD".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.teach_talking));
            } else if ("CUSTWRT".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.teach_writting));
            } else if ("EXERCISE".equals(item.getItm_type())) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_img_exercise));
            }
        } else {
            // With no item type, a loading placeholder is shown, chosen by the same orientation
            // flag as the thumbnail size.
            if (item.getItm_org_iconvtclflg() == 0) {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_loading_img));
            } else {
                sv_pic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_loading_img_2));
            }
        }

        // Finish dates are shown as yyyy-MM-dd; a null date shows blank text.
        if (item.getFinish_date() != null) {
            tv_dcttime.setText(new SimpleDateFormat("yyyy-MM-dd").format(item.getFinish_date()));
        } else {
            tv_dcttime.setText("");
        }
        setScaledTextSize(tv_dcttime, 35);
        tv_dcttime.setMaxEms(11);
        sv_audio.setVisibility(View.GONE);
        // A null or READ do type shows the text "done" with no action button. RECORD and WRITING
        // show the score, or "not graded" when it is 0, with a button that opens the grading
        // screen. Every other do type shows the raw score.
        if (item.getDo_type() == null || "READ".equals(item.getDo_type())) {
            tv_socre.setText("完成");
            sv_oper.setVisibility(View.GONE);
        } else if (item.getDo_type() != null && ("RECORD".equals(item.getDo_type()) || "WRITING".equals(item.getDo_type()))) {
            if (item.getScore() == 0) {
                tv_socre.setText("未打分");
            } else {
                tv_socre.setText(item.getScore() + "");
            }
            sv_oper.setVisibility(View.VISIBLE);
            sv_oper.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.show_reslut));
            sv_oper.setTag(item);
            sv_oper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGradeDetail(v);
                }
            });
        } else {
            tv_socre.setText(item.getScore() + "");
            // Only EXERCISE items of the other do types get an answer-check button; both listeners
            // read the record from the button's tag.
            if ("EXERCISE".equals(item.getItm_type())) {
                sv_oper.setVisibility(View.VISIBLE);
                sv_oper.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.face_homeworkinfo_menu_anwsercheck));
                sv_oper.setTag(item);
                // When isanswer_flg is 1, the stored result opens; otherwise a toast says that
                // collecting quiz answers needs the student to update the app.
                if (item.getIsanswer_flg() == 1) {
                    sv_oper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openExerciseResult(v);
                        }
                    });
                } else {
                    sv_oper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showQuizNotSupported();
                        }
                    });
                }

            } else {
                sv_oper.setVisibility(View.GONE);
            }
        }
        setScaledTextSize(tv_socre, 35);
        sv_pingfen.setVisibility(View.GONE);
        // The button is sized even when hidden, so its layout footprint is the same in every row.
        uiUtils.setViewWidth(sv_oper, (int) (186 * scaling));
        uiUtils.setViewHeight(sv_oper, (int) (77 * scaling));
        llyList.addView(view);
    }

    /**
     * Request code 160 is the one onActivityResult handles by copying the returned Uri into an app
     * file.
     */
    private void pickImage() {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, 160);
    }

    /**
     * The tag is the AnswerRecord2 set in addGradeItem; the student, class and the record itself
     * travel as extras to TecHwkDetailGradeActivity.
     */
    private void openGradeDetail(View view) {
        AnswerRecord2 hwkItem = (AnswerRecord2) view.getTag();
        Intent intent = new Intent(this, TecHwkDetailGradeActivity.class);
        intent.putExtra("hwkItem", hwkItem);
        intent.putExtra("stu_name", stuName);
        intent.putExtra("stu_id", stuId);
        intent.putExtra("class_id", classId);
        startActivity(intent);
    }

    /**
     * Must run after setupViews and before any record is selected, because refreshComments and the
     * recording handler call chatAdapter directly.
     */
    private void initChatAdapter() {
        chatAdapter = new CommonChatAdapter(this);
        chatAdapter.setOnChatActionListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rcyView.setLayoutManager(manager);
        rcyView.setAdapter(chatAdapter);
    }

    /**
     * Scales the title bar, chooser images and header texts by scaling, wires the click, editor,
     * touch and layout listeners, and hands eventHandler to rdView.
     */
    private void setupViews() {
        uiUtils.setViewHeight(rlyTitle, (int) (103 * scaling));
        uiUtils.setViewWidth(fvBack, (int) (150 * scaling));
        uiUtils.setViewHeight(fvBack, (int) (95 * scaling));
        uiUtils.setViewWidth(fvTitleIcon, (int) (60 * scaling));
        uiUtils.setViewHeight(fvTitleIcon, (int) (60 * scaling));
        tvTitlName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scaling));
        tvTitlName.setText(stuName);

        uiUtils.setViewWidth(fvSelPhoto, (int) (280 * scaling));
        uiUtils.setViewWidth(fvSelGallery, (int) (280 * scaling));

        setScaledTextSize(tvNo, 35);
        setScaledTextSize(tvPic, 35);
        setScaledTextSize(tvDoneDate, 35);
        setScaledTextSize(tvScore, 35);
        setScaledTextSize(tvDeal, 35);

        fvBack.setOnClickListener(this);
        etAnswerV.setOnClickListener(this);
        // The answer placeholder stays non-clickable until refreshComments enables it, so no reply
        // can start before a record is selected.
        etAnswerV.setClickable(false);
        etAnswer.setOnEditorActionListener(this);
        etAnswerDone.setOnClickListener(this);
        btSelPic.setOnClickListener(this);
        rdView.setOnClickListener(this);

        fvShowChatPic.setOnClickListener(this);

        // rdView receives the handler so it can post to the same message queue as the touch
        // listener.
        rdView.setReHandler(eventHandler);
        // Press-and-hold recording: down asks for permission and starts recording, move toggles
        // the cancel hint, and up or cancel ends the recording and either sends it or discards it.
        btRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The new UUID is copied into pendingRecordId, so the 890 message only acts if no
                // up or cancel has replaced recordId in the meantime.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    downX = event.getX();
                    downY = event.getY();
                    startTime = (new Date()).getTime();
                    recordId = UUID.randomUUID().toString();
                    pendingRecordId = recordId;
                    eventHandler.sendEmptyMessage(888);
                }

                // A cancelled gesture invalidates the pending start, stops any recording and hides
                // the overlay without sending.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recordId = UUID.randomUUID().toString();
                    rdView.stopRecording();
                    btRecord.setPressed(false);
                    rdView.setVisibility(View.GONE);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    moveX = event.getX();
                    moveY = event.getY();

                    // A vertical drift of more than 150 px either way shows the cancel state. For
                    // example, down at y=400 and move to y=230 gives 170, so releasing there
                    // discards the recording.
                    if ((downY - moveY) > 150 || -150 > (downY - moveY)) {
                        rdView.showCancelState();
                    } else {
                        rdView.showNormalState();
                    }
                }

                // Replacing recordId first means a permission result still in flight cannot start
                // recording after the finger has lifted.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    recordId = UUID.randomUUID().toString();

                    LogUtils.e("MotionEvent.ACTION_UP");
                    if (rdView.isShown()) {
                        rdView.setVisibility(View.GONE);
                        // Sends only when the overlay was up, the cancel state was not shown, and
                        // the press lasted more than 500 ms; a 420 ms press is stopped and
                        // dropped.
                        if (!rdView.getIfCancleRecord()) {
                            endTime = (new Date()).getTime();
                            if (endTime - startTime > 500) {
                                recordDuration = endTime - startTime;
                                eventHandler.sendEmptyMessage(10000);
                            } else {
                                rdView.stopRecording();
                                LogUtils.e("endRdTime - startRdTime  " + (endTime - startTime));
                            }

                        } else {
                            rdView.stopRecording();
                        }
                    }
                    btRecord.setPressed(false);
                }
                // Returning true consumes every event, so the button's own click handling never
                // runs and the press state is set by hand.
                return true;
            }
        });


        rlySelPic.setOnClickListener(this);
        fvSelPhoto.setOnClickListener(this);
        fvSelGallery.setOnClickListener(this);

        // Detects the soft keyboard by comparing the current visible frame bottom with the first
        // one measured. It shows llAnswerAdjust when the frame has shrunk and hides it when the
        // frame is back to full height.
        View.OnLayoutChangeListener layoutChangeListener_content = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself before changing visibility, so its own change does
                // not re-trigger it during that layout pass.
                rl_content_all.removeOnLayoutChangeListener(this);
                // rootBottom is taken only on the first call, which assumes the keyboard is closed
                // at that moment.
                if (rootBottom == 0) {
                    Rect rect = new Rect();
                    rl_content_all.getWindowVisibleDisplayFrame(rect);
                    rootBottom = rect.bottom;
                }
                Rect rect = new Rect();
                llAnswerAdjust.getWindowVisibleDisplayFrame(rect);

                if (rootBottom == rect.bottom) {
                    llAnswerAdjust.setVisibility(View.INVISIBLE);
                } else {
                    llAnswerAdjust.setVisibility(View.VISIBLE);
                }
                // After the next global layout has settled, the same listener is added back for
                // later keyboard changes.
                final View.OnLayoutChangeListener self = this;
                llAnswerAdjust.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llAnswerAdjust.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        rl_content_all.addOnLayoutChangeListener(self);
                    }
                });
            }
        };
        rl_content_all.addOnLayoutChangeListener(layoutChangeListener_content);
    }

    /**
     * Asks the server to delete the message at this chat position, identified by the record's
     * hkc_id, the sender's usrid and its replydate. The position is kept in replyPosition until
     * the reply arrives.
     */
    private void revokeChatMessage(int position) {
        ReplyMessage msg = chatAdapter.getMessage(position);
        if (msg != null) {
            replyPosition = position;
            deleteHwkComment(selectedItem.getHkc_id(), msg.usrid, String.valueOf(msg.replydate));
        } else {
            Toast.makeText(this, "撤回消息获取失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the message locally and writes the adapter's remaining messages back into
     * selectedItem as JSON, so a later refreshComments does not bring the revoked message back.
     */
    private void refreshAfterRevoke() {
        chatAdapter.deleteMessage(replyPosition);
        selectedItem.setHkc_content(chatAdapter.getMessagesJson());
    }

    /**
     * Builds a ResourceInfo from the record and opens ExerciseMainActivity with it serialised
     * under "rscmsg".
     */
    private void openExerciseResult(View v) {
        AnswerRecord2 temp = (AnswerRecord2) v.getTag();

        ResourceInfo info = new ResourceInfo();
        info.setRsc_id(String.valueOf(temp.getItm_org_id()));
        info.setRsc_name(temp.getItm_org_name());
        info.setRsc_logo(temp.getItm_org_logo());
        info.setRsc_logo_flag(temp.getItm_org_iconvtclflg());
        // An exercise record with an exs_type gets a combined type, so an exs_type of A gives
        // "EXERCISE_A"; otherwise the item type is used as is.
        if ("EXERCISE".equals(temp.getItm_type()) && temp.getExs_type() != null) {
            info.setRsc_type("EXERCISE_" + temp.getExs_type());
        } else {
            info.setRsc_type(temp.getItm_type());
        }
        LogUtils.e("Itm_type  " + temp.getItm_type());
        LogUtils.e("getDo_type  " + temp.getDo_type());
        info.setData_id(String.valueOf(temp.getItm_id()));
        info.setData_type("HWK");
        info.setIshomework("1");
        info.setLog_id(temp.getLog_id());
        // Flag is 1 when classId starts with "Q" and 0 otherwise, including for a null or empty
        // classId; the same rule is applied to every API call here.
        info.setHomework_type(!commonUtils.isEmpty(classId) && classId.startsWith("Q") ? 1 : 0);

        String shareData = JsonUtils.jsonFromObject(info);
        LogUtils.e("onShowExerciseResult  " + shareData);

        Bundle bundle = new Bundle();
        bundle.putString("rscmsg", shareData);
        Intent intent = new Intent(TecHwkDetailActivity.this, ExerciseMainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Shows a progress dialog, then stops at once with a network toast if offline. Otherwise the
     * dialog closes in either callback.
     */
    private void deleteHwkComment(String hkc_id, String usr_id, String reply_date) {
        progressDialog = uiUtils.showProgressDialog("记录撤回中，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            deleteRequest = RazApi.deleteHwkComment(this, hkc_id, usr_id, reply_date, !commonUtils.isEmpty(classId) && classId.startsWith("Q") ? 1 : 0, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorsResponse,
                                        String responseString, Throwable throwable) {
                    super.sendFailure(statusCode, headers, errorResponse, errorsResponse, responseString, throwable);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(TecHwkDetailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject result) {
                    uiUtils.closeProgressDialog(progressDialog);
                    try {
                        LogUtils.e("repuestDeleteHwkComent  " + result.toString());
                        // Only resultCode 0 removes the message locally; any other code leaves the
                        // chat unchanged and shows a retry toast.
                        if (result.getInt("resultCode") == 0) {
                            refreshAfterRevoke();
                        } else {
                            Toast.makeText(TecHwkDetailActivity.this, "消息撤回失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Called from every onResume, so returning from the grading or exercise screens reloads the
     * list.
     */
    private void loadHwkItems(String usr_id, String hwk_id, String usr_devotee, String classId) {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            loadRequest = RazApi.getTchHwkItemList(this, usr_id, hwk_id, usr_devotee, !commonUtils.isEmpty(classId) && classId.startsWith("Q") ? 1 : 0, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorsResponse,
                                        String responseString, Throwable throwable) {
                    super.sendFailure(statusCode, headers, errorResponse, errorsResponse, responseString, throwable);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(TecHwkDetailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject result) {
                    uiUtils.closeProgressDialog(progressDialog);
                    try {
                        LogUtils.e("repuestGetTchHwkItemList  " + result.toString());
                        if (result.getInt("resultCode") == 0) {
                            HwkItemListResponse listResponse = JsonUtils.objectFromJson(result.toString(), HwkItemListResponse.class);

                            hwkItems = listResponse.getHwkItmList();
                            // A null or empty list leaves the rows from the previous load in
                            // place, while hwkItems is still replaced.
                            if (hwkItems != null && hwkItems.size() > 0) {
                                showHwkItems();
                            }
                        } else {
                            Toast.makeText(TecHwkDetailActivity.this, "作业列表获取失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Sends a text, an image or an audio file as one reply to the selected record.
     * hkc_mediacontentflg carries the audio duration, or null for text and images. The input field
     * is cleared up front, so sendTextReply must read it before calling this method.
     */
    private void replyHwkComment(String hkc_content, File hkc_mediacontentfile,
                                 String hkc_mediacontentflg, String classId) {
        etAnswer.setText("");
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            int isLesCard = 0;
            // The same classId-starts-with-"Q" flag as the other requests.
            if (!commonUtils.isEmpty(classId) && classId.startsWith("Q")) {
                isLesCard = 1;
            }
            // The reply is keyed on the selected record's hkc_id and log_id; selectedItem must be
            // set or this call fails.
            replyRequest = RazApi.replyHwkCommentOrLog(this, sessionToken, selectedItem.getHkc_id() + "",
                    selectedItem.getLog_id(), hkc_content, hkc_mediacontentfile,
                    hkc_mediacontentflg, isLesCard, new JsonResponseHandler() {
                        @Override
                        public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorsResponse,
                                                String responseString, Throwable throwable) {
                            super.sendFailure(statusCode, headers, errorResponse, errorsResponse, responseString, throwable);
                            Toast.makeText(TecHwkDetailActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject result) {
                            try {
                                LogUtils.e("replyHwkComment  " + result.toString());
                                if (result.getInt("resultCode") == 0) {
                                    Toast.makeText(TecHwkDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                                    // The server returns the whole updated comment, whose content
                                    // and id replace the record's own. refreshComments then
                                    // redraws the thread from that content rather than appending
                                    // the reply locally.
                                    CommentInfo reply = JsonUtils.objectFromJson(result.getString("comment"), CommentInfo.class);
                                    if (reply != null) {
                                        selectedItem.setHkc_content(reply.hkc_content);
                                        selectedItem.setHkc_id(reply.hkc_id);
                                        refreshComments();
                                    }
                                } else {
                                    Toast.makeText(TecHwkDetailActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Redraws the chat for selectedItem: every row is deselected before the selected one is
     * highlighted, and the record's JSON array is parsed into chatList. Text, record and picture
     * input is also enabled here, which is the first point at which replies become possible.
     */
    private void refreshComments() {
        chatAdapter.clearMessages();
        for (int i = 0; i < llyList.getChildCount(); i++) {
            llyList.getChildAt(i).setSelected(false);
        }
        // selectedIndex must be a valid row index here; it comes from the tapped row's tag.
        llyList.getChildAt(selectedIndex).setSelected(true);
        String str = selectedItem.getHkc_content();
        LogUtils.e("hwc_content  " + str);
        // chatList may be null when the content is missing or unparsable; it is handed to the
        // adapter either way.
        chatList = JsonUtils.objectFromJsonArray(str, ReplyMessage.class);
        etAnswerV.setClickable(true);
        etAnswerV.setEnabled(true);
        btRecord.setEnabled(true);
        btSelPic.setEnabled(true);
        chatAdapter.setMessages(chatList);
        // Scrolls to the newest message only when there are at least two messages.
        if (chatList != null && chatList.size() > 1) {
            rcyView.scrollToPosition(chatList.size() - 1);
        }
    }

    /**
     * Removes every row and rebuilds them, so row indexes always match positions in hwkItems.
     */
    private void showHwkItems() {
        llyList.removeAllViews();
        for (int i = 0; i < hwkItems.size(); i++) {
            addGradeItem(hwkItems.get(i), i);
        }
    }

    /**
     * Blank text shows a toast and sends nothing; whitespace-only text is not treated as blank and
     * is sent.
     */
    private void sendTextReply() {
        String sendMsg = etAnswer.getText().toString();
        if (sendMsg == null || "".equals(sendMsg)) {
            Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        replyHwkComment(sendMsg, null, null, classId);
    }

    /**
     * Shows a tapped chat image full-screen in fvShowChatPic; tapping that view hides it again in
     * onClick.
     */
    @Override
    public void onImageClick(String pictureUrl) {
        if (!commonUtils.isEmpty(pictureUrl)) {
            fvShowChatPic.setImageURI(Uri.parse(pictureUrl));
            fvShowChatPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every image result ends as a handler message, so compression and upload always start from
     * the main-thread queue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera result: the picture already sits in tempDir under pictureName, so only success is
        // checked before posting 10001.
        if (requestCode == 10) {
            LogUtils.e("TAKE_A_PICTURE  " + resultCode);
            if (resultCode == RESULT_OK) {
                eventHandler.sendEmptyMessage(10001);
            } else {
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 30) {
            LogUtils.e("SET_PICTURE  " + resultCode);
            if (resultCode == RESULT_OK && data != null) {
                eventHandler.sendEmptyMessage(10001);
            } else if (resultCode == 0) {
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "获取图像失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20) {
            LogUtils.e("SELECT_A_PICTURE  " + resultCode);
            if (resultCode == RESULT_OK && data != null) {
                eventHandler.sendEmptyMessage(10001);
            } else if (resultCode == 0) {
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "获取图像失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 160) {

            // The picked Uri is copied into an app file first, and that file's path goes to 10002
            // for compression; a result without data is ignored silently.
            if (null != data && null != data.getData()) {
                Uri uri = data.getData();

                Message msg1 = new Message();
                FileUtils4Android11.init();
                msg1.obj = FileUtils4Android11.savePublishImage2AppFile(uri, TecHwkDetailActivity.this);
                msg1.what = 10002;
                eventHandler.sendMessage(msg1);

            }
        }
    }

    /**
     * Dispatches clicks from the fixed views first; any other view is treated as a record row and
     * must carry an integer tag.
     */
    @Override
    public void onClick(View v) {
        Log.e("TAG", "onClick: etAnswer init");
        if (v == etAnswerV) {
            Log.e("TAG", "onClick: etAnswer");
            llAnswerAdjust.setVisibility(View.VISIBLE);
            // Focus is requested both before and after focusability is switched on, then the
            // keyboard is shown for etAnswer.
            etAnswer.requestFocus();
            etAnswer.setFocusable(true);
            etAnswer.setFocusableInTouchMode(true);
            etAnswer.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) etAnswer.getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etAnswer, 0);
        } else if (v == fvBack) {
            finish();
        } else if (v == btSelPic) {
            rlySelPic.setVisibility(View.VISIBLE);
        } else if (v == rdView) {
            // clicks on the recording overlay are swallowed
        } else if (v == rlySelPic) {
            rlySelPic.setVisibility(View.GONE);
        } else if (v == fvSelPhoto) {

            // On Android M and later, the camera needs both the camera and the storage permission;
            // if either request does not return 1, nothing is launched and the chooser stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int res = requestCameraPermission();
                if (res == 1) {
                    res = requestStorageForCache();
                    if (res == 1) {
                        LogUtils.e("有照相权限");
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }

            // A fresh file name for each capture, so an older capture is never resent by mistake.
            pictureName = UUID.randomUUID().toString() + ".jpeg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its output to this Uri, and the 10001 handler later reads the same
            // path back.
            Uri imageUri = UriUtils.getUri(this, AppConfig.tempDir + pictureName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 10);

            rlySelPic.setVisibility(View.GONE);
        } else if (v == fvSelGallery) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int res = requestStorageForCache();
                if (res == 1) {
                    LogUtils.e("有存储权限");
                } else {
                    return;
                }
            }
            // The gallery path also draws a new pictureName, but its image arrives through the Uri
            // copy in onActivityResult.
            pictureName = UUID.randomUUID().toString() + ".jpeg";
            pickImage();

            rlySelPic.setVisibility(View.GONE);
        } else if (v == fvShowChatPic) {
            fvShowChatPic.setVisibility(View.GONE);
        } else if (v == etAnswerDone) {//收起软键盘

            // Hides the adjust bar and the keyboard before sending the typed text; onEditorAction
            // does the same for the keyboard's action key.
            llAnswerAdjust.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            sendTextReply();
        } else {
            // The row's tag is its index, which selects both the record and the highlighted row
            // before the chat is redrawn.
            selectedIndex = ((int) v.getTag());
            selectedItem = hwkItems.get(selectedIndex);
            refreshComments();
        }
    }

    /**
     * Reads user data and the intent extras before setupViews, because setupViews needs scaling
     * and shows stuName in the title. Records are not loaded here; onResume loads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.techwk_details);
        ButterKnife.bind(this);
        userJson = UserPrefs.getInstance().getInfoList();
        userInfo = JsonUtils.objectFromJson(userJson, FaceListResponse.class);
        sessionToken = UserPrefs.getInstance().getUsrId();
        // Scale factor from screen size, applied to every design-pixel value in this activity.
        scaling = uiUtils.getScaling(this);

        stuId = getIntent().getStringExtra("stu_id");
        stuName = getIntent().getStringExtra("stu_name");
        hwkId = getIntent().getStringExtra("hwk_id");
        classId = getIntent().getStringExtra("class_id");

        setupViews();
        initChatAdapter();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.e("TAG", "onEditorAction: " + actionId);
        if (actionId == 6) {
            llAnswerAdjust.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            sendTextReply();
        }
        return true;
    }

    @Override
    public void dismissUpdateDialog(int which) {
        if (which == 10001) {
            onClick(fvSelPhoto);
        }
    }

    /**
     * Reloads the record list every time the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadHwkItems(sessionToken, hwkId, stuId, classId);
    }

    /**
     * Cancels the reply, load and delete requests that may still be running, and releases the
     * adapter's audio player, so no callback or playback continues after the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (replyRequest != null) {
            replyRequest.cancel(true);
        }

        if (loadRequest != null) {
            loadRequest.cancel(true);
        }

        if (chatAdapter != null) {
            chatAdapter.releasePlayer();
        }

        if (deleteRequest != null) {
            deleteRequest.cancel(true);
        }
    }

    /**
     * The dialog receives eventHandler, so the chosen action comes back as a handler message such
     * as 20001 with the chat position.
     */
    @Override
    public void showActionMenuAt(int[] location, int chatItemHeight, boolean isLongClick) {
        deleteDialog = new Dialog_CommonChat_Delete(this,
                location, chatItemHeight, isLongClick, eventHandler);
        deleteDialog.show();
    }

    /**
     * Shown for exercise records whose isanswer_flg is not 1.
     */
    private void showQuizNotSupported() {
        Toast.makeText(this, "Quiz收集答案为新功能，需学生更新到RAZ课堂最新版本", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the size in raw pixels from a design value: 35 with a scaling of 1.5 gives 52 px after
     * truncation.
     */
    private void setScaledTextSize(TextView textView, float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,

                (int) (size * scaling));
    }
}
