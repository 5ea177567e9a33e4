/*
 * Screen for writing a mail. onCreate reads the user's role and id and the intent's state and
 * receiver teacher, then binds and sizes the views by a screen scale. State "2" hides the
 * recipient row and sends the mail as advice. State "3" fixes the recipient to the teacher from
 * the intent. Non-teachers pick a teacher fetched from mob/getRecvList.ctl through a popup, and
 * teachers pick students in ChooseStusActivity. The send click checks the inputs, fills the shared
 * params map and posts it to mob/sendMsgBox.ctl; a resultCode of 0 sets result 0x121 and closes
 * the screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo3;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写信页
 *
 */
public class WriteMailActivity extends BaseActivity implements android.view.View.OnClickListener {

    private LinearLayout stateLayout, themeLayout;
    private TextView receiverText, stuCountText;
    private Button sendButton;
    private RelativeLayout topLayout;
    private RelativeLayout receiverLayout;
    private ImageView selectIcon;
    private EditText themeInput, contentInput;
    /**
     * state comes from the intent. "2" is feedback, "3" is contact with a given teacher, and any
     * other value is a normal mail.
     */
    private String receiverTeacherId, state, receiverTeacherName, userId;
    /**
     * Stays null until a recipient list request succeeds. The popup is built with the current
     * value and given the list on each later show.
     */
    private List<ClassInfo2> teacherList;
    private boolean isTeacher;
    private SpinnerPopupWindow<ClassInfo2> teacherPopup;
    private ClassInfo2 selectedTeacher;
    private SimpleDraweeView topBackImage, titleImage;
    private float scale;
    /**
     * Holds only the latest request. A newer one replaces it, and onStop cancels whichever is
     * held.
     */
    private RequestHandle request;

    private ProgressDialog progressDialog;

    /**
     * Shared by the recipient request and the send click. Each clears it before filling it.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Sent with setResult after a successful send; 0x121 is 289.
     */
    private int resultOk = 0x121;

    /**
     * Rebuilt each time the student chooser returns, so an earlier selection never carries over.
     */
    private List<StudentProfile> selectedStudents = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writemail);
        //设置是否是老师角色
        String role = UserPrefs.getInstance().getUsrRole();

        // Only a role starting with "teacher" sets teacher mode. An empty role leaves the default
        // false.
        if (!commonUtils.isEmpty(role)) {
            if (role.startsWith("teacher")) {
                isTeacher = true;
            }
        }

        userId = UserPrefs.getInstance().getUsrId();

        Intent intent = getIntent();
        state = intent.getStringExtra("state");
        receiverTeacherName = intent.getStringExtra("receiveTecName");
        receiverTeacherId = intent.getStringExtra("receiveTecId");

        // bindViews must run before applyLayout, because applyLayout sizes and wires the fields it
        // sets.
        bindViews();

        applyLayout();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (request != null)
            request.cancel(true);
    }

    private void applyLayout() {

        // Design sizes are multiplied by this factor. For example, scale 0.5 makes the top bar 103
        // * 0.5 = 51 pixels high.
        scale = uiUtils.getScaling(this);

        //top layout item
        uiUtils.setViewHeight(this.topLayout, (int) (103 * scale));
        uiUtils.setViewLayoutMargin(topBackImage, 0, 0, (int) (18 * scale), 0);

        uiUtils.setViewHeight(this.titleImage, (int) (72 * scale));
        uiUtils.setViewWidth(this.titleImage, (int) (329 * scale));

        //bottom layout item
        uiUtils.setViewHeight(this.sendButton, (int) (111 * scale));
        uiUtils.setViewWidth(this.sendButton, (int) (294 * scale));

        //center layout item
        uiUtils.setViewHeight(this.contentInput, (int) (320 * scale));
        uiUtils.setViewHeight(this.themeInput, (int) (90 * scale));
        uiUtils.setViewHeight(this.receiverLayout, (int) (90 * scale));

        //关闭返回按钮
        uiUtils.setViewHeight(this.topBackImage, (int) (95 * scale));
        uiUtils.setViewWidth(this.topBackImage, (int) (150 * scale));


        // State "2" hides the recipient row. State "3" hides the theme row, fixes and disables the
        // receiver text, and presets the theme.
        if ("2".equals(state)) {
            stateLayout.setVisibility(View.GONE);
        } else {
            if ("3".equals(state)) {
                themeLayout.setVisibility(View.GONE);
                receiverText.setEnabled(false);
                receiverText.setText(receiverTeacherName + " 老师");
                themeInput.setText("联系老师");
            }
        }

        //创建一个弹出框
        teacherPopup = new SpinnerPopupWindow<ClassInfo2>(this, teacherList,
                teacherItemClickListener, this.scale);


        this.sendButton.setOnClickListener(this);
        this.topBackImage.setOnClickListener(this);
        this.receiverText.setOnClickListener(this);

        //检查是否为老师，进行初始化的设置

        if (!isTeacher) {
            // Non-teachers pick from a teacher list, so it is fetched up front and the first
            // teacher becomes the default recipient.
            selectIcon.setVisibility(View.GONE);
            loadRecipients(0);
        }


    }

    /**
     * 绑定视图
     */
    private void bindViews() {

        this.topLayout = (RelativeLayout) this.findViewById(R.id.relay_Top);
        this.stateLayout = (LinearLayout) this.findViewById(R.id.lilay_inputStus);
        this.themeLayout = (LinearLayout) this.findViewById(R.id.llyTheme);

        this.topBackImage = (SimpleDraweeView) this
                .findViewById(R.id.faceView_libTopBack);

        this.titleImage = (SimpleDraweeView) this
                .findViewById(R.id.faceView_title);

        //center layout item

        this.receiverText = (TextView) this.findViewById(R.id.tv_inputStus);
        this.stuCountText = (TextView) this.findViewById(R.id.tv_stuNum);
        this.receiverLayout = (RelativeLayout) this.findViewById(R.id.relay_inputStus);

        this.themeInput = (EditText) this.findViewById(R.id.et_inputTheme);
        this.contentInput = (EditText) this.findViewById(R.id.et_inputContent);

        //BOTTOM ITEM
        this.sendButton = (Button) this.findViewById(R.id.bt_send);

        this.selectIcon = (ImageView) this.findViewById(R.id.iv_select);
    }

    /**
     * 发送邮件
     */
    private void sendMail() {
        // The dialog is shown before the network check, so every branch below closes it.
        progressDialog = uiUtils.showProgressDialog("正在加载...", this, progressDialog);

        boolean isNetOk = RazApi.hasNetwork(this);
        if (!isNetOk) {
            uiUtils.closeProgressDialog(progressDialog);

            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            // params was filled by the send click just before this call, so the post carries that
            // mail's fields.
            request = RazApi.postMap(this, params, "mob/sendMsgBox.ctl", new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse,
                                        JSONArray errorMessageArray, String errorMessageString, Throwable throwable) {
                    super.sendFailure(statusCode, headers, errorResponse, errorMessageArray, errorMessageString, throwable);

                    uiUtils.closeProgressDialog(progressDialog);

                    Toast.makeText(WriteMailActivity.this, R.string.service_error, Toast.LENGTH_SHORT)
                            .show();

                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers,
                                        JSONObject errorDescription, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);

                    try {
                        int resultCode = response.getInt("resultCode");

                        // On any nonzero resultCode the dialog closes but the screen stays open
                        // with no message.
                        if (resultCode == 0) {

                            setResult(resultOk);
                            WriteMailActivity.this.finish();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }


    }

    private void loadRecipients(final int flag) {

        //从网络加载数据
        params.clear();
        // Clearing drops any leftover mail fields, so this request carries only the user id.
        params.put("usr_id", userId);

        boolean isNetOk = RazApi.hasNetwork(this);
        if (!isNetOk) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
        } else {
            request = RazApi.postMap(this, params, "mob/getRecvList.ctl", new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse,
                                        JSONArray errorMessageArray, String errorMessageString, Throwable throwable) {
                    super.sendFailure(statusCode, headers, errorResponse, errorMessageArray, errorMessageString, throwable);

                    Toast.makeText(WriteMailActivity.this, R.string.service_error, Toast.LENGTH_SHORT)
                            .show();

                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers,
                                        JSONObject errorDescription, JSONObject response) {

                    try {
                        int resultCode = response.getInt("resultCode");

                        if (resultCode == 0) {
                            // recvList holds a JSON array string that replaces teacherList. The
                            // first teacher is preselected as the recipient.
                            teacherList = JsonUtils.objectFromJsonArray(response.getString("recvList"), ClassInfo2.class);

                            if (teacherList != null && teacherList.size() > 0) {

                                selectedTeacher = teacherList.get(0);
                                // In state "3" the receiver text keeps the teacher name from the
                                // intent.
                                if (!"3".equals(state))
                                    receiverText.setText(selectedTeacher.cls_teacher_name);

                            } else {
                                Toast.makeText(WriteMailActivity.this, "没有找到相关信息", Toast.LENGTH_SHORT).show();
                            }
                        } else if (resultCode == 99) {
                            Toast.makeText(WriteMailActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult  " + requestCode + "  " + resultCode);
        // 8000 is the request code used when opening the student chooser, and 100 is the chooser's
        // success result.
        if (requestCode == 8000 && resultCode == 100) {

            selectedStudents = new ArrayList<>();

            String classListJson = null;
            try {
                // A missing intent or extras lands in the catch and leaves the JSON null, which
                // gives an empty selection.
                classListJson = data.getExtras().getString("classList");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!commonUtils.isEmpty(classListJson)) {
                List<ClassInfo3> classInfo3List = JsonUtils.objectFromJsonArray(classListJson, ClassInfo3.class);

                if (classInfo3List != null && classInfo3List.size() > 0) {
                    for (ClassInfo3 classInfo3 : classInfo3List) {
                        if (classInfo3.getStuList() != null && classInfo3.getStuList().size() > 0) {
                            for (StudentProfile student : classInfo3.getStuList()) {
                                // Only students flagged 1 are kept, copied with just id and name.
                                // Those two fields are all the serialized recipients carry.
                                if (student.getIfSelect() == 1) {
                                    StudentProfile copy = new StudentProfile();
                                    copy.setUsr_id(student.getUsr_id());
                                    copy.setUsr_name(student.getUsr_name());
                                    selectedStudents.add(copy);
                                }
                            }
                        }
                    }
                }
            }


            if (selectedStudents.size() > 0) {
                // Each name is followed by a full-width comma, including the last. For example,
                // two students A and B give "A，B，".
                String names = "";

                for (int i = 0; i < selectedStudents.size(); i++) {
                    names += selectedStudents.get(i).getUsr_name() + "，";
                }

                receiverText.setText(names);
                stuCountText.setText("共 " + selectedStudents.size() + " 人");
            } else {
                receiverText.setText("");
                stuCountText.setText("");
            }
        }
    }

    /**
     * 老师选择器中的监听器。得到选中的老师信息。
     */
    private AdapterView.OnItemClickListener teacherItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // The popup closes and the tapped position picks the recipient from the same list it
            // was shown with.
            teacherPopup.dismiss();

            selectedTeacher = teacherList.get(position);

            receiverText.setText(selectedTeacher.cls_teacher_name);
        }

    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_send://发邮件bt
                //发送按键，进行内容检查。符合要求才进行网络访问
                if (params != null) {
                    params.clear();
                }

                // An empty theme or content stops the send with a prompt before any request is
                // made.
                String theme = themeInput.getText().toString();
                String content = contentInput.getText().toString();

                if (theme == null || "".equals(theme)) {
                    Toast.makeText(this, "请输入主题", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (content == null || "".equals(content)) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                // For non-teachers, state "2" sends no recipient and state "3" uses the intent's
                // teacher id. Any other state needs a teacher picked in the popup or preselected
                // by the list request.
                if (!isTeacher) {
                    if (!"2".equals(state)) {
                        if ("3".equals(state)) {
                            //接收者的id
                            params.put("recv_usrid", receiverTeacherId);
                        } else {
                            if (selectedTeacher == null) {
                                Toast.makeText(this, "请选择收件人", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            //接收者的id
                            params.put("recv_usrid", selectedTeacher.cls_teacher_id);
                        }
                    }

                } else {//如果是老师。需要选择接受人
                    // The recipient row is visible unless state is "2". Teachers then must have
                    // picked students, which are sent as a JSON array in recv_usrid.
                    if (stateLayout.getVisibility() == View.VISIBLE) {//选学生
                        if (selectedStudents == null || selectedStudents.size() == 0) {
                            Toast.makeText(this, "请选择收件人", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        params.put("recv_usrid", JsonUtils.jsonFromObject(selectedStudents));
                    }
                }

                // Feedback mails are marked as advice. Every send then adds the sender id, title
                // and content.
                if ("2".equals(state)) {//意见反馈相关
                    params.put("msg_type", "advice");
                }
                //发件者的id
                params.put("usr_id", userId);
                params.put("msg_title", theme);
                params.put("msg_content", content);

                sendMail();
                break;
            case R.id.faceView_libTopBack://返回按钮
                this.finish();
                break;
            case R.id.tv_inputStus:
                //如果是老师
                if (isTeacher) {
                    Intent intent = new Intent(WriteMailActivity.this, ChooseStusActivity.class);
                    startActivityForResult(intent, 8000);
                } else {
                    // Without a loaded list the tap only starts a new request, so the user must
                    // tap again to see the popup.
                    if (teacherList != null) {

                        // The popup is as wide as the recipient row and gets the current list
                        // after it is shown.
                        teacherPopup.setWidth(receiverLayout.getWidth());
                        teacherPopup.showAsDropDown(receiverLayout);
                        teacherPopup.setItems(teacherList);
                    } else {
                        loadRecipients(1);
                    }
                }

                break;

            default:
                break;
        }


    }

}
