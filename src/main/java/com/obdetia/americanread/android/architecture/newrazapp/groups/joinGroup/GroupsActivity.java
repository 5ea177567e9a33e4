/*
 * Shows the current user's reading-group screen. Each time the activity resumes, or when an
 * EventBus LoginResult carrying "GroupsActivityRefresh" arrives, it posts the user id and page to
 * the group-list endpoint, parses a successful reply into a GroupResponse and hands it to
 * applyGroupData. That method derives groupState from the group's cst_usr_stat and combines it
 * with the stored user role to place either a GroupManageFragment or a ClassGroupsFragment in
 * R.id.container. In the student branches it reuses a fragment it has already created. The
 * EventBus subscription lasts from onStart to onStop, and onStop also cancels the most recent
 * request.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LoginResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseFragmentActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.classgroups.ClassGroupsFragment;
import app.classgroups.GroupManageFragment;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.Subscribe;

import chat.ChatHelper;

public class GroupsActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Last group taken from a server reply; it is null until the first successful load and also
     * when the reply carries no group. onClick reads its teacher id and group ids.
     */
    private ClassInfo group;
    RelativeLayout topBar;
    SimpleDraweeView backView;
    TextView titleView;
    /**
     * Holds only the latest request; each requestData call overwrites it, and onStop cancels
     * whatever it holds.
     */
    private RequestHandle requestHandle;
    /**
     * Screen scale factor, set in onCreate before initViews runs; every size in initViews is a
     * design value multiplied by it.
     */
    private float scaling;
    private ClassGroupsFragment expiredFragment;
    private GroupManageFragment teacherFragment;
    HashMap<String, String> requestParams = new HashMap<>();

    /**
     * Sent as the page parameter; nothing in this class changes it from 1.
     */
    private int page = 1;
    private RelativeLayout loadingLayout;
    private SimpleDraweeView loadingView;
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            int msg = message.what;
        }

    };
    private RelativeLayout chatLayout;
    /**
     * 0 when the reply has no group, otherwise 1 to 3 mapped from cst_usr_stat in applyGroupData;
     * for students, 0 to 2 show GroupManageFragment and 3 shows ClassGroupsFragment.
     */
    private int groupState;
    private TextView chatNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No load starts here; onResume, which always follows, issues the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        scaling = uiUtils.getScaling(GroupsActivity.this);
        initViews();
    }

    private void loadGroupList() {
        // The shared map is cleared first so keys from an earlier call do not carry over;
        // requestData receives this same instance.
        requestParams.clear();
        String userId = UserPrefs.getInstance().getUsrId();
        requestParams.put("usr_id", userId);
        requestParams.put("page", page + "");
        requestData(requestParams, "mob/getOrgGrpClsList.ctl");
    }

    private void initViews() {
        chatLayout = (RelativeLayout) findViewById(R.id.rl_tochat);
        topBar = (RelativeLayout) findViewById(R.id.relay_Top);
        backView = (SimpleDraweeView) findViewById(R.id.faceView_libTopBack);
        chatNumView = (TextView) findViewById(R.id.tv_chatnum);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The top bar is 103 design units high and the title text is 60% of that; for example,
        // scaling 1.0 gives a 103 px bar and (int) 61.8 = 61 px text.
        uiUtils.setViewHeight(topBar, (int) (scaling * 103));
        loadingLayout= (RelativeLayout) findViewById(R.id.relay_loading);
        loadingView = (SimpleDraweeView) findViewById(R.id.faceView_loading);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled numbers are raw pixels.
        titleView.setTextSize(0, (int) (scaling * 103 * 0.6));
        chatNumView.setTextSize(0, (int) (scaling * 35));
        uiUtils.setViewLayoutMargin(chatNumView,(int) (scaling * 15),0,0,0);
        uiUtils.setViewWidth(backView, (int) (scaling * 150));
        uiUtils.setViewHeight(backView, (int) (scaling * 95));
        uiUtils.setViewHeight(loadingView, (int) (scaling * 250));
        uiUtils.setViewWidth(loadingView, (int) (scaling * 220));
        uiUtils.setViewHeight(chatLayout, (int) (scaling * 80));
        uiUtils.setViewWidth(chatLayout, (int) (scaling * 250));
        uiUtils.setViewHeight(chatNumView, (int) (scaling * 70));
        uiUtils.setViewWidth(chatNumView, (int) (scaling * 87));
        // Fresco loads the animated GIF from the app assets and autoplays it, so the overlay
        // animates whenever loadingLayout is shown.
        Uri uri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/loading.gif");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri).
                        setAutoPlayAnimations(true).build();
        loadingView.setController(controller);
        backView.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        titleView.setText("群");
    }

    private void requestData(HashMap<String, String> map, String url) {
        // The loading overlay is shown before the request, and each of the callbacks below hides
        // it again.
        loadingLayout.setVisibility(View.VISIBLE);
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        requestHandle = RazApi.postMap(this, map, url, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String errorString, Throwable throwable) {
                super.sendFailure(statusCode, headers, errorResponse, response, errorString, throwable);
                Toast.makeText(GroupsActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject object) {
                loadingLayout.setVisibility(View.GONE);
                try {
                    // Only resultCode 0 is parsed; any other code shows a load-failure toast, and
                    // a reply without an integer resultCode throws and is only logged by the outer
                    // catch.
                    if (object.getInt("resultCode") == 0) {
                        try {
                            LogUtils.e("GETORGGRPCLSLIST  " + object.toString());
                            // If parsing or applying throws, the inner catch logs it and the
                            // fragment currently shown stays in place.
                            GroupResponse groupDescBean = JsonUtils.objectFromJson(object.toString(), GroupResponse.class);
                            applyGroupData(groupDescBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(GroupsActivity.this, "网络加载失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void applyGroupData(GroupResponse groupDescBean) {
        // A null reply changes nothing: group, groupState and both fragment references keep their
        // previous values.
        if ( groupDescBean == null ) {
            return;
        }
        group = groupDescBean.getGroup();
        if ( group == null ) {
            groupState = 0;
        } else {
            saveGroupInfo(group);
            groupState = 1;
            // For example, cst_usr_stat 1 gives groupState 2, and both 2 and 3 give 3; any value
            // outside 0 to 3 keeps the 1 set just above.
            int state = group.getCst_usr_stat();
            if ( state == 0 ) {
                groupState = 1;
            } else if ( state == 1 ) {
                groupState = 2;
            } else if ( state == 2 ) {
                groupState = 3;
            } else if ( state == 3 ) {
                groupState = 3;
            }
        }
        String role = UserPrefs.getInstance().getUsrRole();
        Bundle bundle = new Bundle();
        // Teachers always get a freshly built GroupManageFragment via replace, whatever groupState
        // is, and the chat entry is hidden.
        if ( !commonUtils.isEmpty(role) && role.startsWith("teacher") ) {
            expiredFragment = null;
            chatLayout.setVisibility(View.GONE);
            bundle.putSerializable("GroupDescBean", groupDescBean);
            teacherFragment = new GroupManageFragment();
            teacherFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction run even if the reply arrives after the
            // activity state was saved; in that case the change may not survive a restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, teacherFragment).commitAllowingStateLoss();
        } else {
            // Students with groupState 0, 1 or 2 see the manage fragment. The first reply adds it;
            // later replies update the existing instance and put it back with replace.
            if (groupState == 0 || groupState == 1 || groupState == 2) {
                expiredFragment = null;
                chatLayout.setVisibility(View.GONE);
                bundle.putSerializable("GroupDescBean", groupDescBean);
                if (teacherFragment == null) {
                    teacherFragment = new GroupManageFragment();
                    teacherFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.container, teacherFragment).commitAllowingStateLoss();
                } else {
                    teacherFragment.setGroupDesc(groupDescBean);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, teacherFragment).commitAllowingStateLoss();
                }
            } else {
                // For groupState 3, the manage-fragment reference is dropped and
                // ClassGroupsFragment is shown, added the first time and updated afterwards; this
                // path does not change the chat entry's visibility.
                teacherFragment = null;
                group.getCst_exp_daycot();
                if ( expiredFragment == null ) {
                    bundle.putSerializable("GroupDescBean", groupDescBean);
                    expiredFragment = new ClassGroupsFragment();
                    expiredFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.container, expiredFragment).commitAllowingStateLoss();
                } else {
                    expiredFragment.setGroupDesc(groupDescBean);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, expiredFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    // the group and its teacher (named in the chat list) become chat contacts
    private void saveGroupInfo(ClassInfo group) {
        ChatHelper.refreshContacts(group);
    }

    @Subscribe
    public void onMessage(LoginResult result) {
        // Null events and other messages are ignored; the constant is the receiver of equals, so a
        // null msg simply fails the match.
        if (result != null) {
            if ("GroupsActivityRefresh".equals(result.msg)) {
                loadGroupList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so changes made on other screens appear here.
        loadGroupList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faceView_libTopBack:
                finish();
                break;
            case R.id.rl_tochat:
                // Opens the chat with the group's teacher id, sending group_id or cls_id when
                // group_id is null; this depends on group having been set by an earlier load.
                Intent intent = new Intent(GroupsActivity.this, StuChatActivity.class);
                intent.putExtra("tcherId", group.getUsr_id());
                if (group.getGroup_id() != null) {
                    intent.putExtra("group_id", group.getGroup_id());
                } else {
                    intent.putExtra("group_id", group.getCls_id());
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop mean refresh events are handled only
        // while the activity is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if ( requestHandle != null ) {
            // Cancels the latest in-flight request when the screen stops; onResume starts a new
            // load when the user returns.
            requestHandle.cancel(true);
        }
    }
}
