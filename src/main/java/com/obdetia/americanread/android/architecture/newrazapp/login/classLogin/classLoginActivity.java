/*
 * Runs the class or group login screen: the user types an ID, possibly picked from a drop-down of
 * names saved in the local database, and a tap on the login image sends it to the server. On
 * success it opens stuLoginActivity with the server's JSON reply as a string extra. The intent
 * extra logintype set to org switches the hint, the saved records used for the drop-down, the
 * request sent and how its reply is reshaped. onCreate sets the mode before bindViews, which wires
 * the views and calls adjustViewSizes, which loads the saved names and attaches the adapter. While
 * a request runs, the loading overlay shows and child clicks are disabled, and every outcome of
 * either request method undoes both. On API 24 and above, the drop-down is re-shown and, when it
 * opens above the input, moved by reaching its inner PopupWindow through reflection.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.classLogin;

import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ChildClickableRelativeLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import db.DbManager;
import model.OrgEntity;
import model.StuLoginRecord;

public class classLoginActivity extends BaseActivity implements View.OnClickListener {

    private ChildClickableRelativeLayout childClickLayout;
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private SimpleDraweeView classIconFace;
    private RelativeLayout classIconLayout;
    private LinearLayout inputFrame;
    private LinearLayout inputLayout;
    private ImageView classIcon;
    private AutoCompleteTextView classInput;
    private RelativeLayout loginLayout;
    private ImageView dividerTop;
    private SimpleDraweeView loginFace;
    private ImageView dividerBottom;
    private RelativeLayout loadingLayout;
    private SimpleDraweeView loadingFace;

    /**
     * Handles of the in-flight class and group requests; onStop cancels classRequest if it is set.
     */
    private RequestHandle classRequest;
    private RequestHandle orgRequest;

    /**
     * Names shown in the drop-down, filled once by loadUserNames; the adapter wraps this same
     * list.
     */
    private List<String> userNames = new ArrayList<>();

    private ArrayAdapter classAdapter;
    /**
     * Set in onCreate from the logintype extra and read by bindViews, loadUserNames and onClick,
     * so it must be set before bindViews runs.
     */
    private boolean isOrgLogin = false;

    /**
     * Cached PopupWindow inside the drop-down, found by reflection on first use; while it stays
     * null the lookup is retried on each repositioning.
     */
    private PopupWindow popupWindow = null;

    /**
     * Walks from the view's runtime class up through its superclasses, because getDeclaredField
     * only sees fields declared on that exact class. It stops at the first class declaring mPopup
     * and returns that field's value. It returns null if no class declares it or if any reflective
     * step throws.
     */
    private ListPopupWindow getListPopupWindow(AutoCompleteTextView at) {
        Field field = null;
        try {
            Class<?> atClass = at.getClass();
            // Each class that lacks the field throws NoSuchFieldException, which is logged, and
            // the loop moves on to the superclass.
            while (atClass != null) {
                try {
                    /** 返回一个 Field 对象，该对象反映此 Class 对象所表示的类或接口的指定已声明字段。 **/
                    field = atClass.getDeclaredField("mPopup");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                atClass = atClass.getSuperclass();
                if (field != null) {
                    break;
                }
            }
            if (field != null) {
                /** 使用反射数据进行操作时 显示执行 获取权限 **/
                field.setAccessible(true);
                /** 获取 obj 对象表示的此 Field 对象的值   这里是获取obj的mPopup属性值**/
                ListPopupWindow popupWindow = (ListPopupWindow) field.get(at);
                return popupWindow;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same hierarchy walk as getListPopupWindow, applied to the ListPopupWindow to reach the
     * PopupWindow it holds in mPopup. A null argument makes getClass throw, and the outer catch
     * turns that into null.
     */
    private PopupWindow getPopupWindow(ListPopupWindow moPopWindow) {
        Field field = null;
        try {
            Class<?> atClass = moPopWindow.getClass();
            while (atClass != null) {
                try {
                    /** 返回一个 Field 对象，该对象反映此 Class 对象所表示的类或接口的指定已声明字段。 **/
                    field = atClass.getDeclaredField("mPopup");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                atClass = atClass.getSuperclass();
                if (field != null) {
                    break;
                }
            }
            if (field != null) {
                /** 使用反射数据进行操作时 显示执行 获取权限 **/
                field.setAccessible(true);
                /** 获取 obj 对象表示的此 Field 对象的值   这里是获取obj的mPopup属性值**/
                PopupWindow popupWindow = (PopupWindow) field.get(moPopWindow);
                return popupWindow;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends the name of every stored OrgEntity in group mode, or of every StuLoginRecord
     * otherwise. Nothing is cleared first, so each call adds to what is already there. On
     * DbException the list keeps whatever was added before the failure.
     */
    private void loadUserNames() {
        try {
            if (isOrgLogin) {
                List<OrgEntity> orgList = DbManager.getInstance().findAll(OrgEntity.class);
                if (orgList != null && orgList.size() > 0) {
                    for (OrgEntity bean : orgList) {
                        userNames.add(bean.getName());
                    }
                }
            } else {
                List<StuLoginRecord> recordList = DbManager.getInstance().findAll(StuLoginRecord.class);
                if (recordList != null && recordList.size() > 0) {
                    for (StuLoginRecord bean : recordList) {
                        userNames.add(bean.getName());
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtils.e("getUserList  " + userNames.size());
    }

    /**
     * Scales fixed design sizes by uiUtils.getScaling, so each size is its number times scale; for
     * example, at scale 1.0 the back button becomes 150 by 95 pixels.
     */
    private void adjustViewSizes() {
        float scale = uiUtils.getScaling(this);
        // prefHeight is not declared in this class, so it is inherited from BaseActivity.
        uiUtils.setViewHeight(childClickLayout, prefHeight);
        uiUtils.setViewLayoutMargin(backButton, (int) (24 * scale), (int) (20 * scale), 0, 0);
        uiUtils.setViewHeight(backButton, (int) (95 * scale));
        uiUtils.setViewWidth(backButton, (int) (150 * scale));
        uiUtils.setViewLayoutMargin(classIconFace, 0, (int) (62 * scale), 0, 0);
        // The class icon face uses 0.7 of its numbers; at scale 1.0 that is (int) 242.2 = 242 high
        // and (int) 991.2 = 991 wide.
        uiUtils.setViewHeight(classIconFace, (int) (346 * scale * 0.7));
        uiUtils.setViewWidth(classIconFace, (int) (1416 * scale * 0.7));
        uiUtils.setViewLayoutMargin(inputFrame, 0, (int) (131 * scale), 0, 0);
        uiUtils.setViewHeight(inputLayout, (int) (100 * scale));
        uiUtils.setViewWidth(inputLayout, (int) (972 * scale));
        uiUtils.setViewWidth(classIcon, (int) (105 * scale));
        uiUtils.setViewLayoutMargin(loginLayout, 0, (int) (117 * scale), 0, 0);
        uiUtils.setViewHeight(loginLayout, (int) (77 * scale));
        uiUtils.setViewWidth(loginLayout, (int) (972 * scale));
        uiUtils.setViewHeight(dividerTop, (int) (3 * scale));
        uiUtils.setViewWidth(dividerTop, (int) (175 * scale));
        uiUtils.setViewLayoutMargin(loginFace, (int) (61 * scale), 0, 0, 0);
        uiUtils.setViewHeight(loginFace, (int) (77 * scale));
        uiUtils.setViewWidth(loginFace, (int) (500 * scale));
        uiUtils.setViewLayoutMargin(dividerBottom, (int) (60 * scale), 0, 0, 0);
        uiUtils.setViewHeight(dividerBottom, (int) (3 * scale));
        uiUtils.setViewWidth(dividerBottom, (int) (175 * scale));
        uiUtils.setViewHeight(loadingFace, (int) (250 * scale));
        uiUtils.setViewWidth(loadingFace, (int) (220 * scale));
        //ui调完
        //加载用户记录
        loadUserNames();

        // The adapter, the tap listener on the input and the filter observer are only attached
        // when saved names exist; with none, the input is a plain text field.
        if (userNames != null && userNames.size() > 0) {
            classAdapter = new ArrayAdapter<String>(classLoginActivity.this, R.layout.actv_list, userNames);
            classInput.setAdapter(classAdapter);
            classInput.setOnClickListener(this);
            classInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideKeyboard();
                }
            });
            // When typing filters the adapter, the drop-down is closed and reopened after a short
            // delay so updatePopupPosition can place it again.
            classAdapter.registerDataSetObserver(new DataSetObserver() {

                @Override
                public void onChanged() {
                    super.onChanged();
                    LogUtils.e("onChanged   PopupShowing:" + classInput.isPopupShowing());
                    showDropDownDelayed();
                }
            });
        }

        // Any layout change of the root closes an open drop-down, so it is not left at a position
        // computed for the old layout.
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.e("rlyRoot onLayoutChange" + bottom + "   " + oldBottom);
                if (classInput.isPopupShowing()) {
                    classInput.dismissDropDown();
                }
            }
        });
    }

    /**
     * Needs setContentView to have run, because every view here comes from findViewById.
     */
    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rlyRoot);
        childClickLayout = (ChildClickableRelativeLayout) findViewById(R.id.CCrelayClsLogin);
        backButton = (ImageView) findViewById(R.id.iv_classback);
        classIconLayout = (RelativeLayout) findViewById(R.id.relay_classicon);
        classIconFace = (SimpleDraweeView) findViewById(R.id.faceView_classicon);
        inputFrame = (LinearLayout) findViewById(R.id.liliay_kuang);
        inputLayout = (LinearLayout) findViewById(R.id.lilay_class);
        classIcon = (ImageView) findViewById(R.id.iv_class);
        classInput = (AutoCompleteTextView) findViewById(R.id.et_class);
        loginLayout = (RelativeLayout) findViewById(R.id.relay_login);
        dividerTop = (ImageView) findViewById(R.id.view_classHX1);
        loginFace = (SimpleDraweeView) findViewById(R.id.faceView_classlogin);
        dividerBottom = (ImageView) findViewById(R.id.view_classHX2);

        loadingLayout = (RelativeLayout) findViewById(R.id.relay_loading);
        loadingFace = (SimpleDraweeView) findViewById(R.id.faceView_loading);
        //loading gif
        Uri uri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/loading.gif");
        // A Fresco controller with auto-play, so the loading GIF animates as soon as the overlay
        // becomes visible.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
        loadingFace.setController(controller);

        backButton.setOnClickListener(this);
        loginFace.setOnClickListener(this);

        // Only group mode changes the hint; class mode keeps the one from the layout.
        if (isOrgLogin) {
            classInput.setHint("请输入团体ID");
        }
        // Runs last because it needs every view field above, including loadingFace and classInput.
        adjustViewSizes();
    }

    /**
     * 更新 弹窗的位置
     */
    private void updatePopupPosition() {
        // Does nothing below API 24 or when no drop-down is showing. locStart receives the input's
        // x and y inside the window.
        if (classInput.isPopupShowing()) {
            if (Build.VERSION.SDK_INT >= 24) {
                int[] locStart = new int[2];
                classInput.getLocationInWindow(locStart);
                try {
                    // If either lookup returns null, popupWindow stays null and the next call
                    // throws; the catch absorbs it and the drop-down stays where it was.
                    if (popupWindow == null) {
                        ListPopupWindow moPopWindow = getListPopupWindow(classInput);
                        popupWindow = getPopupWindow(moPopWindow);
                    }
                    LogUtils.e("onChangePopWindowLocal    w:"+popupWindow.getWidth()+"    h:"+popupWindow.getHeight());
                    //弹窗显示在输入框上方时，修正其位置和高度
                    if(popupWindow.isAboveAnchor()){
                        // Only popups opened above the input are moved. If the popup is taller
                        // than the space above the input's top, it is shortened to locStart[1] -
                        // 10 and drawn at y 10; for example, a top of 800 and a height of 900 give
                        // height 790 at y 10.
                        int popY = 10;
                        if(popupWindow.getHeight() > locStart[1]){
                            //弹窗高于输入框上方的空间时，缩短高度，坐标设为10
                            popupWindow.setHeight(locStart[1]-10);
                        }else{
                            // Otherwise the popup's bottom edge meets the input's top; for
                            // example, a top of 800 and a height of 600 give y 200.
                            popY = locStart[1]-popupWindow.getHeight();
                        }
                        LogUtils.e("修正   popY："+popY);
                        // Dismissed before showAtLocation, so the popup is shown again at the new
                        // coordinates.
                        popupWindow.dismiss();
                        popupWindow.showAtLocation(classInput, Gravity.NO_GRAVITY, locStart[0], popY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Below API 24 this does nothing, so the drop-down keeps its default behaviour.
     */
    private void showDropDownDelayed() {
        if (Build.VERSION.SDK_INT >= 24) {
            if (classInput.isPopupShowing()) {
                classInput.dismissDropDown();
            }
            // The 50 ms delay lets the dismiss finish before the drop-down is shown and
            // repositioned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    classInput.showDropDown();
                    updatePopupPosition();
                }
            }, 50);
        }
    }

    /**
     * With no network, a toast is shown, the loading overlay is closed and no request is made.
     */
    private void requestClassMembers(String classId) {
        // Network check comes first, so no RequestHandle is created while offline.
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            enableChildClick();
            return;
        }
        // Both callbacks hide the overlay and re-enable clicks before anything else, so the screen
        // is usable again whatever the reply.
        classRequest = RazApi.getClassMembers(this, classId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArresponse, String errorString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArresponse, errorString, throwable);
                Toast.makeText(classLoginActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                enableChildClick();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject requstObject, JSONObject response) {
                LogUtils.e("classLoginActivity repuestGetClassMembers onSuccess   " + response.toString());
                loadingLayout.setVisibility(View.GONE);
                enableChildClick();

                int resultCode;
                try {
                    // getInt and getString throw JSONException when a key is missing. That is only
                    // logged, and the overlay is already hidden. Result codes other than 0, 1 or 2
                    // show nothing.
                    resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        String clsId = response.getString("cls_id");
                        // Only a non-empty cls_id opens stuLoginActivity. The whole reply, not
                        // just the ID, goes under the stumsg key.
                        if (clsId != null && !"".equals(clsId) && clsId != "") {
                            Intent intent = new Intent(classLoginActivity.this, stuLoginActivity.class);
                            String msg = response.toString();
                            LogUtils.e("stumsg  " + msg);
                            Bundle bundle = new Bundle();
                            bundle.putString("stumsg", msg);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Toast.makeText(classLoginActivity.this, "班级数据异常", Toast.LENGTH_SHORT).show();
                        }
                    } else if (resultCode == 1) {
                        Toast.makeText(classLoginActivity.this, "班级不存在", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(classLoginActivity.this, "班级已过期", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Group counterpart of requestClassMembers, using the same offline handling and the same
     * hide-and-enable steps in both callbacks.
     */
    private void requestOrgTeachers(String orgId) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            enableChildClick();
            return;
        }
        orgRequest = RazApi.getOrgTchList(this, orgId, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArresponse, String errorString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, errorArresponse, errorString, throwable);
                Toast.makeText(classLoginActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                enableChildClick();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject requstObject, JSONObject response) {
                LogUtils.e("classLoginActivity repuestGetOrgTchList onSuccess");
                loadingLayout.setVisibility(View.GONE);
                enableChildClick();

                int resultCode;
                try {
                    // Code 0 needs a non-empty org_id; codes 1 and 2 each show their own toast;
                    // other codes and JSON errors show nothing.
                    resultCode = response.getInt("resultCode");
                    if (resultCode == 0) {
                        String orgIdValue = response.getString("org_id");
                        if (orgIdValue != null && !"".equals(orgIdValue) && orgIdValue != "") {
                            Intent intent = new Intent(classLoginActivity.this, stuLoginActivity.class);
                            //从teach改为stu
                            LogUtils.e("teachmsg  " + response.toString());
                            // optJSONArray returns null when tchList is missing, and then no
                            // teachmsg key is added to the reply.
                            JSONArray tchList = response.optJSONArray("tchList");
                            JSONArray stuList = new JSONArray();
                            if (tchList != null && tchList.length() > 0) {
                                // Each teacher item gets stu_id, stu_name and stu_faceicon copied
                                // from its usr_ fields, keeping the usr_ keys. The same objects
                                // are modified in place, so tchList inside the reply changes too.
                                for (int i = 0; i < tchList.length(); i++) {
                                    JSONObject tchItem = tchList.getJSONObject(i);
                                    String usrId = tchItem.optString("usr_id");
                                    String usrName = tchItem.optString("usr_name");
                                    String usrFaceicon = tchItem.optString("usr_faceicon");
                                    // Only values that commonUtils.isEmpty rejects are copied;
                                    // missing ones come from optString as an empty string.
                                    if (!commonUtils.isEmpty(usrId)) {
                                        tchItem.put("stu_id", usrId);
                                    }
                                    if (!commonUtils.isEmpty(usrName)) {
                                        tchItem.put("stu_name", usrName);
                                    }
                                    if (!commonUtils.isEmpty(usrFaceicon)) {
                                        tchItem.put("stu_faceicon", usrFaceicon);
                                    }
                                    // stuList holds the same JSONObject instances as tchList and
                                    // is stored in the reply under teachmsg.
                                    stuList.put(tchItem);
                                }
                                response.putOpt("teachmsg", stuList);
                            }
                            // The reshaped reply is sent as a string under teachmsg, with
                            // logintype org so the next screen can tell the two modes apart.
                            String msg = response.toString();
                            LogUtils.e("teachmsg  改" + msg);
                            Bundle bundle = new Bundle();
                            bundle.putString("teachmsg", msg);
                            bundle.putString("logintype", "org");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Toast.makeText(classLoginActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    } else if (resultCode == 1) {
                        Toast.makeText(classLoginActivity.this, "此团体不存在", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(classLoginActivity.this, "此团体异常，请联系客服咨询", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_calsslogin);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any value other than org, or no extras at all, leaves the screen in class mode.
            String loginType = bundle.getString("logintype");
            if (!commonUtils.isEmpty(loginType)) {
                if ("org".equals(loginType)) {
                    //组织进入
                    isOrgLogin = true;
                }
            }
        }
        // Called after the mode is known, since the hint and the saved names depend on it.
        bindViews();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == loginFace) {
            // In both modes the text is trimmed by nothing; the check only tests emptiness and, in
            // class mode, length.
            String clsId = classInput.getText().toString();
            if (isOrgLogin) {
                if (clsId == null || clsId == "" || "".equals(clsId)) {
                    Toast.makeText(this, "请输入团体ID", Toast.LENGTH_SHORT).show();
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    disableChildClick();
                    requestOrgTeachers(clsId);
                }
            } else {
                // Class IDs must be exactly 11 characters; for example, 12345678901 is sent, while
                // a 10-character entry only shows a toast.
                if (clsId == null || clsId == "" || "".equals(clsId) || clsId.length() != 11) {
                    LogUtils.e("classId: null  " + clsId);
                    Toast.makeText(this, "请输入11位班级ID", Toast.LENGTH_SHORT).show();
                } else {
                    // The overlay and click lock are set before the request, and each path of the
                    // request method releases them.
                    loadingLayout.setVisibility(View.VISIBLE);
                    disableChildClick();
                    requestClassMembers(clsId);
                }
            }
        } else if (v == classInput) {
            // Tapping the input opens the drop-down after 500 ms. Repositioning inside
            // updatePopupPosition still only happens on API 24 and above.
            if (userNames != null && userNames.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        classInput.showDropDown();
                        updatePopupPosition();
                    }
                }, 500);
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // cancel(true) also lets an already running request be interrupted.
        if (classRequest != null) {
            classRequest.cancel(true);
        }
    }

    /**
     * Called right before a request starts; paired with enableChildClick in every outcome of that
     * request.
     */
    private void disableChildClick() {
        childClickLayout.setChildClickable(false);
    }

    /**
     * Called on offline, failure and success alike, so clicks never stay locked after a request
     * ends.
     */
    private void enableChildClick() {
        childClickLayout.setChildClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; no cleanup of requests or the cached popup happens
        // here.
        super.onDestroy();

    }
}
