/*
 * Shows a conversation list beside a chat panel for one partner whose id comes from the launching
 * intent, or an empty-state view when no id is given. onCreate sets the layout, binds views, reads
 * a scale factor, sizes views with it, attaches listeners and loads data, in that order because
 * sizing and listeners need bound views. initData then adds a chat fragment into the bound
 * container. Each onResume checks that a user id is still stored and otherwise clears preferences,
 * calls ActivityManageUtils.finishOthersActivity and opens the login screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.UserPrefs;
import chat.ChatFragment;
import chat.ChatHelper;

import com.hyphenate.chat.EMClient;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.ui.EaseBaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.EaseConversationList;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.EaseTitleBar;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;

public class StuChatActivity extends EaseBaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.lv_list)
    EaseConversationList conversationListView;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.tv_Applicant)
    TextView tv_applicant;
    @BindView(R.id.bt_adopt)
    Button bt_adopt;
    @BindView(R.id.bt_refuse)
    Button bt_refuse;
    @BindView(R.id.rl_apply)
    RelativeLayout rl_apply;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.rl_nothing)
    RelativeLayout rlNothing;
    @BindView(R.id.iv_content)
    ImageView iv_content;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.lv_countlist)
    ExpandableListView lvCountlist;
    @BindView(R.id.rl_chat)
    RelativeLayout rl_chat;

    /**
     * Read once in onCreate from the stored user id; later changes to the stored id are not
     * reflected here.
     */
    private  String loginToken;
    /**
     * Multiplier from uiUtils.getScaling; every base size in applyScaledLayout is multiplied by
     * it.
     */
    private float scaling;
    private boolean initialized=false;
    private String groupId = null;
    private String chatId = null;
    /**
     * -1 means no row chosen yet, so the first tap on any row, position 0 or more, counts as a new
     * selection.
     */
    int selectedIndex = -1;
    /**
     * Built with the no-argument Handler constructor while the activity is created, so it runs on
     * that thread's looper and may touch the list view. Only message code 2 has an effect; other
     * codes are ignored.
     */
    protected  Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 2:
                    conversationListView.refresh();
                    break;
            }
        };
    };
    /**
     * Each size is a base pixel count times scaling, truncated by the int cast. With scaling 0.5
     * the list becomes 200 wide, the chat panel 485 wide with a right margin of -435, and each
     * button 137 by 47. Must run after bind, since every target is a bound view.
     */
    private void applyScaledLayout(){
        uiUtils.setViewWidth(conversationListView, (int)(400 * scaling));
        uiUtils.setViewWidth(rl_chat, (int)(970*scaling));
        uiUtils.setViewLayoutMargin(rl_chat,0,0,-(int)(870*scaling),0);
        uiUtils.setViewHeight(iv_content,(int)(240*scaling));
        uiUtils.setViewWidth(iv_content,(int)(108*scaling));
        uiUtils.setViewLayoutMargin(iv_content,0,(int) (120*scaling),0,0);
        uiUtils.setViewHeight(titleBar,(int)(105*scaling));
        uiUtils.setViewHeight(rl_apply,(int)(220*scaling));
        uiUtils.setViewWidth(rl_apply,(int)(900*scaling));
        uiUtils.setViewLayoutMargin(rl_apply,0,(int)(10*scaling),0,(int)(0*scaling));
        uiUtils.setViewLayoutMargin(tv_applicant,0,(int)(15*scaling),0,(int)(20*scaling));
        uiUtils.setViewHeight(bt_adopt,(int)(95*scaling));
        uiUtils.setViewWidth(bt_adopt,(int)(275*scaling));
        uiUtils.setViewHeight(bt_refuse,(int)(95*scaling));
        uiUtils.setViewWidth(bt_refuse,(int)(275*scaling));
        uiUtils.setViewLayoutMargin(bt_refuse,(int)(30*scaling),(int)(0*scaling),0,0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.em_activity_chat);
        ButterKnife.bind(this);
        // Read before applyScaledLayout, which would otherwise multiply by 0 and give zero-sized
        // views.
        scaling = uiUtils.getScaling(this);
        loginToken= UserPrefs.getInstance().getUsrId();
        applyScaledLayout();
        initListeners();
        initData();
    }
    // opens the chat with the group's teacher (extras of the group screen)
    private void initData(){
        // Both values come from intent extras. Only chatId decides the outcome: when it is absent
        // the empty-state view replaces the chat area and no fragment is added.
        chatId = getIntent().getStringExtra("tcherId");
        groupId = getIntent().getStringExtra("group_id");
        if (chatId == null) {
            rlContainer.setVisibility(View.GONE);
            rlNothing.setVisibility(View.VISIBLE);
            return;
        }
        // Lower-cased once here, so the conversation lookup and the fragment argument both use the
        // same form.
        chatId = chatId.toLowerCase();
        ChatHelper.refreshSession(null);
        // Fetches the conversation for chatId from the chat client before the list refresh, so the
        // list can include it.
        EMClient.getInstance().chatManager().getConversation(chatId, true);
        conversationListView.refresh();
        rlContainer.setVisibility(View.VISIBLE);
        rlNothing.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("userId", chatId);
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state was already saved; in that
        // case the added fragment may be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commitAllowingStateLoss();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty stored id both count as logged out.
        if(UserPrefs.getInstance().getUsrId()==null||"".equals(UserPrefs.getInstance().getUsrId())){
            UserPrefs.getInstance().clearUserPrefs();
            ActivityManageUtils.getInstance().finishOthersActivity();
            startActivity(new Intent(this,loginMainUiActivity.class));
            Toast.makeText(this,"用户登录失效",Toast.LENGTH_SHORT).show();
            // Finishing this screen keeps Back on the login screen from returning here.
            this.finish();
        }

    }
    private void initListeners() {

        // The title bar's right area acts as Back.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already chosen row does nothing. Example: selectedIndex is -1, a tap
                // on row 3 stores 3 and redraws; a second tap on row 3 returns here.
                if(position == selectedIndex)
                    return;
                selectedIndex = position;
                conversationListView.refresh();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
