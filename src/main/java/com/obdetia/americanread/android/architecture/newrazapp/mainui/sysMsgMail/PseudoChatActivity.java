/*
 * Shows one thread of replies in a chat-style list and lets the user add a reply to it. It can
 * also open the homework that a comment belongs to. The thread is a message, a homework comment or
 * an advice item, passed in through the Intent. onCreate reads the state and the selected item,
 * and refreshMessages parses that item's JSON content field into the ChatAdapter. A Done action on
 * the input leads to submitReply, which fills the shared params, and then to sendReply. When the
 * server accepts the reply, the returned item replaces the selected one, the list is redrawn and
 * the item is posted on EventBus. Requests still in flight are cancelled in onStop.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.chat.ChatAdapter;
import app.config.UserPrefs;

import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CommentInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkItemsResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MessageItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReplyMessage;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.homework.student.homeworkMainActivity;

import cz.msebera.android.httpclient.Header;
import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PseudoChatActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private RelativeLayout titleLayout;
    private RelativeLayout answerLayout;
    private ImageButton answerButton; // 回复按钮


    ListView listView;
    private ImageView backButton;  // 返回按钮
    Button reanswerButton;
    EditText inputEdit; // 输入区域

    /**
     * Only 0 and 2 are tested explicitly in onCreate, submitReply and the reply callback. Any
     * other value takes the comment path there, while refreshMessages matches 1 only.
     */
    private int state; // 0 留言  1 作业点评  2 建议
    private MessageItem selectedMessage; // 留言
    private MessageItem selectedAdvice; // 建议
    private CommentInfo selectedComment; // 点评

    /**
     * Rebuilt by refreshMessages from whichever selected item matches state, and handed to the
     * adapter as its whole content.
     */
    private ArrayList<ReplyMessage> replies; // 回复列表

    private ChatAdapter adapter;

    /**
     * Must be set before bindViews runs, because the ChatAdapter is built with this value.
     */
    private float scaling;
    private ProgressDialog progressDialog;
    private String userId;
    /**
     * Holds msg_id for messages and advice, or hkc_id for comments, as a string. submitReply sends
     * it as msg_id or hkc_id.
     */
    private String messageId; // 留言或点评 id
    private ImageView homeworkDetailsButton; // 查看作业按钮


    private String homeworkId;


    /**
     * Each new request overwrites its handle, so onStop cancels only the latest reply and the
     * latest homework load.
     */
    private RequestHandle replyRequest;
    private RequestHandle homeworkRequest;

    /**
     * Shared request body for sendReply. It is never cleared, but for a given state each submit
     * overwrites the same three keys. Earlier text therefore does not leak into a later reply.
     */
    HashMap<String, String> params = new HashMap<>();

    /**
     * Reached only from a successful homework load. It launches homeworkMainActivity when the
     * parsed response holds at least one item, and otherwise shows a toast for a null response or
     * an empty list.
     */
    private void openHomework(HomeworkItemsResponse obj) {
        if (obj != null) {
            uiUtils.closeProgressDialog(progressDialog);
            List<HomeworkRecord> list = obj.getHwItemsList();
            if (list != null && list.size() != 0) {
                Intent data = new Intent();
                data.putExtra("hwkDueDate", selectedComment.last_oper_date);
                data.putExtra("vhwkId", homeworkId);
                // The cast needs the list's runtime class to implement Serializable. Otherwise
                // Java throws ClassCastException here.
                data.putExtra("GetUserHwItems_hwItems", (Serializable) list);
                data.setClass(PseudoChatActivity.this,
                        homeworkMainActivity.class);

                startActivity(data);
            }else{
                Toast.makeText(PseudoChatActivity.this, "此作业项目数据为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PseudoChatActivity.this, "没有获取到此作业项目数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each branch parses the JSON-array text stored on the current item into ReplyMessage objects.
     * It then scrolls to the last row, so the newest reply is visible. For example, three replies
     * select position 2.
     */
    private void refreshMessages() {
        if (state == 0) {
            replies = JsonUtils.objectFromJsonArray(selectedMessage.msg_content, ReplyMessage.class);
            adapter.setMessages(replies);
            listView.setSelection(replies.size() - 1);
        } else if (state == 2) {
            replies = JsonUtils.objectFromJsonArray(selectedAdvice.msg_content, ReplyMessage.class);
            adapter.setMessages(replies);
            listView.setSelection(replies.size() - 1);
        } else if (state == 1) {
            replies = JsonUtils.objectFromJsonArray(selectedComment.hkc_content, ReplyMessage.class);
            adapter.setMessages(replies);
            listView.setSelection(replies.size() - 1);
        }

    }

    /**
     * Multiplies fixed design sizes by the screen scaling factor and truncates to int. With
     * scaling 0.5, the title bar becomes 103 × 0.5 = 51.5, stored as 51 px.
     */
    private void adjustLayoutSizes() {
        // A local copy that shadows the field. Both are read from the same uiUtils.getScaling
        // call.
        float scaling = uiUtils.getScaling(this);
        uiUtils.setViewHeight(titleLayout, (int) (103 * scaling));
        uiUtils.setViewHeight(backButton, (int) (240 * scaling));
        uiUtils.setViewWidth(backButton, (int) (108 * scaling));
        uiUtils.setViewHeight(homeworkDetailsButton, (int) (88 * scaling));
    }

    private void bindViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.relay_Top);
        answerButton = (ImageButton) findViewById(R.id.ib_answer);


        listView = (ListView) findViewById(R.id.lv_list);
        backButton = (ImageView) findViewById(R.id.iv_content);
        answerLayout=(RelativeLayout) findViewById(R.id.rl_answer);
        reanswerButton = (Button) findViewById(R.id.bt_reanswer);
        inputEdit = (EditText) findViewById(R.id.et_input);
        homeworkDetailsButton = (ImageView) findViewById(R.id.iv_kwk_detials);
        // Uses the scaling field, which is why onCreate computes it before calling this method.
        adapter = new ChatAdapter(this, scaling);
        listView.setAdapter(adapter);


        adjustLayoutSizes();
        inputEdit.setOnEditorActionListener(this);
        answerButton.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PseudoChatActivity.this.finish();
            }
        });
        homeworkDetailsButton.setOnClickListener(this);
    }

    /**
     * Shows the progress dialog first, then gives up with a network toast if there is no
     * connection. Every exit path closes the dialog, except a JSONException in the success
     * callback.
     */
    private void loadHomeworkItems(String userId, String vhwkId) {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...",
                PseudoChatActivity.this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        homeworkRequest = RazApi.getUserHwItems(this, userId, vhwkId,
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject errorObject, JSONArray errorArray, String responseString,
                                            Throwable e) {
                        super.sendFailure(statusCode, headers, errorObject, errorArray, responseString, e);
                        uiUtils.closeProgressDialog(progressDialog);
                        Toast.makeText(PseudoChatActivity.this,
                                R.string.service_error, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject jsonObject, JSONObject response) {
                        uiUtils.closeProgressDialog(progressDialog);
                        try {
                            // A resultCode of 0 marks success. Any other value only shows a
                            // failure toast, and a missing key throws JSONException, which is
                            // printed.
                            if (response.getInt("resultCode") == 0) {
                                HomeworkItemsResponse obj = JsonUtils
                                        .objectFromJson(response.toString(),
                                                HomeworkItemsResponse.class);
                                openHomework(obj);
                            } else {
                                Toast.makeText(PseudoChatActivity.this,
                                        "作业列表获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts params to one of two endpoints. State 1 uses the homework-comment reply URL, and every
     * other state uses the message-box URL.
     */
    private void sendReply() {
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String send = "mob/replyMsgBox.ctl";
        if (state == 1)
            send = "mob/replyHwkComment.ctl";
        replyRequest = RazApi.postMap(this, params, send,
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers,
                                            JSONObject errorObject, JSONArray errorArray, String responseString,
                                            Throwable e) {
                        super.sendFailure(statusCode, headers, errorObject, errorArray, responseString, e);
                        Toast.makeText(PseudoChatActivity.this,
                                R.string.service_error, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers,
                                            JSONObject jsonObject, JSONObject response) {
                        try {
                            // A success carries the updated item back. Messages and advice come
                            // under "curmsg", comments come under "comment", and each is parsed
                            // into its own type before replacing the selected item.
                            if (response.getInt("resultCode") == 0) {
                                if (state == 0) {
                                    String obj = response.getString("curmsg");
                                    selectedMessage = JsonUtils
                                            .objectFromJson(obj, MessageItem.class);
                                    // A parse that yields null leaves the field null, so the
                                    // thread is not redrawn and nothing is posted.
                                    if (selectedMessage != null) {
                                        refreshMessages();
                                        // The updated item is handed on through EventBus only after it
                                        // parsed to non-null.
                                        EventBus.getDefault().post(selectedMessage);
                                    }

                                } else if (state == 2) { // 建议
                                    String obj = response.getString("curmsg");
                                    selectedAdvice = JsonUtils
                                            .objectFromJson(obj, MessageItem.class);
                                    if (selectedAdvice != null) {
                                        // 回复成功后，刷新消息
                                        refreshMessages();
                                        EventBus.getDefault().post(selectedAdvice);
                                    }

                                } else { // 点评回复
                                    String obj = response.getString("comment");
                                    selectedComment = JsonUtils
                                            .objectFromJson(obj, CommentInfo.class);
                                    if (selectedComment != null) {
                                        refreshMessages();
                                        EventBus.getDefault().post(selectedComment);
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
     * Rejects text that is empty or shorter than two characters. For example, "好" (length 1) is
     * refused, while "好的" (length 2) is sent.
     */
    private void submitReply() {
        String sReply = inputEdit.getText().toString();
        if (commonUtils.isEmpty(sReply) || sReply.length() < 2) {
            Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Messages and advice share the msg_* keys, and comments use the hkc_* keys. Both send the
        // same user id.
        if (state == 0 || state == 2) {// 留言和建议
            params.put("msg_id", "" + messageId);
            params.put("usr_id", userId);
            params.put("msg_content", sReply);
            sendReply();
        } else {// 点评
            params.put("hkc_id", "" + messageId);
            params.put("usr_id", userId);
            params.put("hkc_content", sReply);
            sendReply();
        }

    }

    @Override
    public void finish() {
        // The same close animation is applied as both the enter and exit transition whenever the
        // activity ends, including through the back button's click handler.
        super.finish();
        overridePendingTransition(R.anim.activity_close, R.anim.activity_close);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reveals the hidden reply bar and brings up the soft keyboard on the input.
            // Focusability is enabled before the second requestFocus, so the request can take
            // effect.
            case R.id.ib_answer:
                answerLayout.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) inputEdit
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputEdit, 0);

                break;

            case R.id.iv_kwk_detials:
                // The comment's homework id is turned into a string and saved in homeworkId, so
                // openHomework can pass it on as vhwkId.
                homeworkId = selectedComment.hkc_hwk_id + "";
                loadHomeworkItems(userId, homeworkId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actv_pseudochat);
        scaling = uiUtils.getScaling(this);

        userId = UserPrefs.getInstance().getUsrId();
        Intent intent = getIntent();
        // When the extra is missing, the state defaults to 0, and the activity treats the thread
        // as a message.
        state = intent.getIntExtra("state", 0);
        bindViews();
        if (state == 0) {
            selectedMessage = (MessageItem) intent.getSerializableExtra("selectMil");
            messageId = String.valueOf(selectedMessage.msg_id);
        } else if (state == 2) {
            selectedAdvice = (MessageItem) intent.getSerializableExtra("selectAdvice");
            messageId = String.valueOf(selectedAdvice.msg_id);
        } else {
            // The homework button is made visible only for comments, since only CommentInfo
            // carries a homework id.
            homeworkDetailsButton.setVisibility(View.VISIBLE);
            selectedComment = (CommentInfo) intent.getSerializableExtra("selectComment");
            messageId = String.valueOf(selectedComment.hkc_id);
        }
        refreshMessages();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            answerLayout.setVisibility(View.GONE);
            submitReply();
        }

        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (homeworkRequest != null) {
            homeworkRequest.cancel(true);
        }
        if (replyRequest != null) {
            replyRequest.cancel(true);
        }
    }
}
