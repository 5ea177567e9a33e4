/*
 * Runs the chat screen: a conversation list, a chat panel that hosts a ChatFragment for the chosen
 * partner, and, for teachers, a slide-out panel of groups, join applicants and classes. onCreate
 * reads the user's role, binds and sizes the views, then doIntent takes the partner from the
 * launching Intent or shows the empty panel. For teachers, each resume and each StuJoinGroup event
 * posts a request whose reply is turned into header and child lists on a worker thread and handed
 * back through handler to fill the expandable list. The adopt and refuse buttons open a confirm
 * dialog whose dialogHandler sends the answer, after which the data is fetched again. The fields
 * chatUser, chatUserId, chatType and forwardMsgId are shared state set by doIntent or a list tap
 * and read by showChatUser and showChatFragment.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.ui.EaseBaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.EaseConversationList;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.EaseTitleBar;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LoginResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupApplyResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserListItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.swipemenulistview.SwipeMenuListView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.login.loginMainUiActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import chat.GroupHeader;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupApplyData.ApplyItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupApplyData.GroupInfo;
import chat.ChatFragment;
import chatui.BaseChatFragment;
import chat.ChatHelper;
import db.DbManager;
import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.UserPrefs;
import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;
import permission.PermissionManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends EaseBaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy; ForwardMessageActivity uses it to finish this
	 * screen before opening a new one, so it is null whenever no instance is alive.
	 */
	public static ChatActivity activityInstance;
	EaseConversationList conversationList;// 会话列表controller
	private Animation mAnimation;
	private ExpandableListView groupListView;
	private ImageView iv_guide;
	private BaseChatFragment chatFragment;
	/**
	 * True while the teacher panel is slid in; initTransAni flips it only when a slide ends, so
	 * the direction is chosen from the last finished slide.
	 */
	private boolean show =false;
	/**
	 * Slide distance in pixels, 870 design units times scaling, set in adjust_real_lay.
	 */
	private int parent_widthreal = 0;
	/**
	 * Index of the highlighted conversation row, -1 for none.
	 */
	int selectPosition = -1;
	private boolean mIsFirst = true;
	private LinearLayout errorItemContainer;// 网络错误
	protected EaseTitleBar titleBar;
	private RequestHandle loadRequest;
	private RequestHandle pendingRequest;
	private RequestHandle groupRequest;
	private String currentUserId;
	private boolean isTeacher;
	/**
	 * Parallel lists: childItems.get(i) holds the rows under groupItems.get(i), so both must
	 * always be replaced together, as loadGroupList does on the UI thread.
	 */
	private List<GroupHeader> groupItems;
	private List<List<ApplyItem>> childItems;
	private RelativeLayout rl_nothing;
	/**
	 * Shared request parameters, cleared before each use in loadData.
	 */
	HashMap<String, String> params = new HashMap<>();
	/**
	 * Built while the activity is created on the main thread, so work posted here from
	 * loadGroupList's worker thread runs where views may be touched.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 3: the class panel's data is ready
			if (msg.what == 3) {
				showGroupList();
			}
		}
	};
	/**
	 * Receives the WarningDialog's result; every message closes the dialog. The
	 * withdrawn-application notice sets actionType to -1, so confirming it only closes the dialog
	 * and sends nothing.
	 */
	Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			confirmDialog.dismiss();
			// 2002 confirms adopting (actionType 0) or refusing (1) the applicant
			if (msg.what == 2002 && chatUser != null && actionType >= 0) {
				// Maps the button to the server state: 0 sends state 1, 1 sends state 4.
				answerApply(chatUser, actionType == 0 ? 1 : 4);
			}
		}
	};
	private RelativeLayout chatLayout_parent;
	private String chatUserId;
	private String chatUserName;
	private String userFace;
	private int chatType;
	private boolean isContactTeacher;
	private RelativeLayout chatLayout;
	private ImageView iv_content;
	private float scaling;
	private List<ApplyItem> applyList;
	private RelativeLayout rl_apply;
	private TextView tv_Applicant;
	private Button bt_adopt;
	private Button bt_refuse;
	/**
	 * The partner chatted with; set by doIntent or a tap in the group list, and read by the adopt
	 * and refuse buttons and by showChatFragment to decide whether the applicant bar shows.
	 */
	private ApplyItem chatUser;
	/**
	 * 0 adopt, 1 refuse, -1 for the withdrawal notice; set just before the confirm dialog opens
	 * and read when it answers.
	 */
	private int actionType;
	private String applyUserId;
	private WarningDialog confirmDialog;
	/**
	 * Message id to forward, read from the Intent once and handed to the next ChatFragment, then
	 * cleared in showChatFragment so it goes out once.
	 */
	private String forwardMsgId;

	/**
	 * Clears the highlighted row and redraws the list; called after each selection change and at
	 * the end of doIntent.
	 */
	private void resetConversationSelection(){
		LogUtils.e("conversationListViewSetSelect" + "   " + -1);
		selectPosition = -1;
		conversationList.setSelect(selectPosition);
		conversationList.refresh();
	}

	/**
	 * conversationListView item点击事件
	 */
	private void conversationListItemClick(int position) {
		// A tap on the row already open, while the chat panel shows, does nothing. Otherwise it
		// shows the chat panel and title, then resetConversationSelection sets selectPosition back
		// to -1, so a later tap on any row passes this check again.
		LogUtils.e("conversationListItemClick" + "   " +position + "   selectPosition" +selectPosition);
		if(position!=selectPosition ||chatLayout_parent.getVisibility()!=View.VISIBLE){
			selectPosition = position;
			chatLayout_parent.setVisibility(View.VISIBLE);
			rl_nothing.setVisibility(View.GONE);
			updateTitle();
			LogUtils.e("conversationListView.setOnItemClickListener");
			resetConversationSelection();
			conversationList.refresh();
		}
	}

	//在子线程中整理群组数据，不阻塞主线程
	private void loadGroupList(final GroupApplyResponse response){
		// Builds new group and child lists on a worker thread. It also writes to the database
		// there. The lists replace groupItems and childItems on the UI thread, and completion is
		// signalled by message 3 to handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Built into fresh lists so that repeated loads on each resume or join event do not
				// pile up duplicate entries.
				final List<GroupHeader> groupItems = new ArrayList<>();
				final List<List<ApplyItem>> childItems = new ArrayList<>();
				applyList = response.getApplyList();
				List<GroupInfo> groupList = response.getGroupList();


				// The first two headers are fixed: index 0 lists the groups and index 1 the join
				// applicants. Class headers are appended from index 2, so childItems must be
				// appended in the same order.
				groupItems.add(new GroupHeader("群组",""));
				groupItems.add(new GroupHeader("入群申请",""));
				// The loop covers only those two headers, since no class header has been added
				// yet.
				for (int i = 0; i < groupItems.size(); i++) {
					List<ApplyItem> apply_list =  new ArrayList<ApplyItem>();
					if(i == 1) {
						if (applyList != null) {
							for (ApplyItem item : applyList) {
								item.isApply = true;
								// Ids are kept lowercase, as are group ids below and the id given
								// to ChatFragment, so lookups compare one form.
								item.setUsr_id(item.getUsr_id().toLowerCase());
								apply_list.add(item);

								try {
									// An applicant already stored keeps its other columns and only
									// the apply flag, class and display fields are overwritten;
									// otherwise it is saved as new. A database error skips only
									// that record's save, and the applicant still appears in the
									// list.
									ApplyItem tempItem = DbManager.getDb().findFirst(
											Selector.from(ApplyItem.class).where("usr_id", "=", item.getUsr_id()));
									if (tempItem != null) {
										tempItem.isApply = true;
										tempItem.setCls_id(item.getCls_id());
										tempItem.setCls_name(item.getCls_name());
										tempItem.setUsr_name(item.getUsr_name());
										tempItem.setUsr_faceicon(item.getUsr_faceicon());
										DbManager.getDb().update(tempItem,"isApply","cls_id","cls_name",
												"usr_name","usr_faceicon");
									} else {
										DbManager.getDb().save(item);
									}
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
					}else if (i == 0){
						if ( groupList != null ) {

							for (GroupInfo groupInfo : groupList) {
								// Each group becomes an ApplyItem row flagged isGroup, keyed by
								// group_id when present and by cls_id otherwise, so a tap on it
								// opens a chat with that id.
								ApplyItem applyItem = new ApplyItem();
								if(groupInfo.group_id != null){
									applyItem.setUsr_id(groupInfo.group_id.toLowerCase());
								}else {
									applyItem.setUsr_id(groupInfo.cls_id.toLowerCase());
								}

								applyItem.isGroup = true;
								if(groupInfo.cls_icon != null){
									applyItem.setUsr_faceicon(groupInfo.cls_icon);
								}
								applyItem.setCls_id(groupInfo.cls_id);
								applyItem.setCls_name(groupInfo.cls_name);
								applyItem.setCls_stucot(groupInfo.cls_stucot);
								applyItem.setGroup_number(groupInfo.group_number);
								applyItem.setGroup_id(groupInfo.group_id);

								apply_list.add(applyItem);
								ChatHelper.saveGroup(groupInfo);
							}
						}
					}

					childItems.add(apply_list);
				}

				// Each class then gets its own header, with its students as children or an empty
				// list when it has none, keeping both lists the same length. For example, two
				// classes give four headers: groups, applicants, class A, class B, and four child
				// lists.
				if(groupList != null ){
					if (groupList.size() > 0) {
							for (GroupInfo groupInfo : groupList) {
								groupItems.add(new GroupHeader(groupInfo.cls_name,groupInfo.cls_icon));

								if(groupInfo.stuList != null && groupInfo.stuList.size() > 0){
									childItems.add(groupInfo.stuList);
									for(ApplyItem  student :groupInfo.stuList){
										ChatHelper.saveApplyItem(student);
									}
								}else {
									List<ApplyItem> list = new ArrayList<ApplyItem>();
									childItems.add(list);
								}


							}
					}
				}
				// Swapped in on the main thread, then message 3 makes handler rebuild the adapter
				// from the new lists.
				handler.post(new Runnable() {
					@Override
					public void run() {
						ChatActivity.this.groupItems = groupItems;
						ChatActivity.this.childItems = childItems;
						handler.sendEmptyMessage(3);
					}
				});
			}
		}).start();
	}

	@Override protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.em_activity_chat);

		// Factor from design units to real pixels; adjust_real_lay and the swipe menu both need
		// it, so it must be set before them.
		scaling = uiUtils.getScaling(ChatActivity.this);

		activityInstance = this;
		mIsFirst = true;

		currentUserId = UserPrefs.getInstance().getUsrId();
		// the chat user is the app's user before the conversation list loads
		ChatHelper.refreshSession(null);
		// Only a role starting with "teacher" gets the swipe menu, the slide-out panel and the
		// server group data.
		String userRole = UserPrefs.getInstance().getUsrRole();
		if(!commonUtils.isEmpty(userRole) && userRole.startsWith("teacher")){
			isTeacher = true;
		}

		// findViews must run first, since the following calls use the views it binds; setListener
		// also needs isTeacher already set.
		findViews();
		adjust_real_lay();
		setListener();
		doIntent();
	}

	// 读取Intent参数并显示聊天对象
	private void doIntent(){
		Intent intent = getIntent();
		if(intent != null){
			chatUserId = intent.getStringExtra("userId");
			chatUserName = intent.getStringExtra("userName");
			userFace = intent.getStringExtra("userFace");
			// A missing chatType defaults to 1.
			chatType = intent.getIntExtra("chatType", 1);
			isContactTeacher = intent.getBooleanExtra("isContactTeacher", false);
			forwardMsgId = intent.getStringExtra("forward_msg_id");
			// read once: a recreated screen or a later doIntent does not forward it again
			intent.removeExtra("forward_msg_id");
		}
		// The guide overlay shows once: the flag is cleared on the first visit, except when opened
		// to contact a teacher, which leaves it for a later visit.
		if(UserPrefs.getInstance().isFirstInChat() && !isContactTeacher){
			UserPrefs.getInstance().setFirstInChat(false);
			iv_guide.setVisibility(View.VISIBLE);
		}else {
			iv_guide.setVisibility(View.GONE);
		}
		// With a partner id, the partner is looked up locally; an unknown one is built from the
		// Intent's name and icon and saved. Without an id the empty panel shows.
		if(chatUserId != null){
			try {
				chatUser = ChatHelper.findChatUser(chatUserId);
				if(null == chatUser){      //陌生人
					chatUser = new ApplyItem();
					chatUser.setUsr_id(chatUserId);
					chatUser.setUsr_faceicon(userFace);
					chatUser.setUsr_name(chatUserName);
					DbManager.getDb().save(chatUser);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			showChatUser();    // 显示标题
		}else {
			switchPanel(1);
		}
		LogUtils.e("doIntent");
		resetConversationSelection();
		conversationList.refresh();
	}


	private void setListener() {
		SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu swipeMenu) {

				// Delete item 220 design units wide; for example a scaling of 0.5 makes it 110 px.
				SwipeMenuItem deleteItem = new SwipeMenuItem(ChatActivity.this.getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth((int) (220 * scaling));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(20);
				deleteItem.setTitleColor(Color.WHITE);
				swipeMenu.addMenuItem(deleteItem);

			}
		};

		if(isTeacher){      // 只有教师有滑动删除菜单
			conversationList.setMenuCreator(swipeMenuCreator);
		}
		conversationList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				return false;
			}
		});

		// i is the header index and i1 the row; both index childItems, which must match the
		// adapter built in showGroupList. Returning true consumes the click.
		groupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
				// 点击群成员：与其聊天
				chatUser = childItems.get(i).get(i1);
				chatUserId = chatUser.getUsr_id();
				showChatUser();
				return true;
			}
		});

		// 聊天的会话列表  item点击
		conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				conversationListItemClick(position);
			}
		});

		// The slide-out panel is shown only to teachers.
		if(isTeacher){
			chatLayout.setVisibility(View.VISIBLE);
		}

	}

	private void adjust_real_lay(){

		// All sizes are design units times scaling. The -870 right margin on chatLayout matches
		// parent_widthreal and the margin set after a slide in initTransAni, so a change to one
		// must be made in all three.
		parent_widthreal = (int) (870 * scaling);

		uiUtils.setViewWidth(conversationList, (int) (400*scaling));
		uiUtils.setViewWidth(chatLayout, (int) (970*scaling));
		uiUtils.setViewLayoutMargin(chatLayout,0,0,-(int) (870*scaling),0);

		uiUtils.setViewHeight(iv_content, (int) (240*scaling));
		uiUtils.setViewWidth(iv_content, (int) (108*scaling));
		uiUtils.setViewLayoutMargin(iv_content,0,(int) (120*scaling),0,0);

		uiUtils.setViewHeight(titleBar, (int) (105*scaling));

		uiUtils.setViewHeight(rl_apply, (int) (220*scaling));
		uiUtils.setViewWidth(rl_apply, (int) (900*scaling));
		uiUtils.setViewLayoutMargin(rl_apply,0,(int) (10*scaling),0,(int) (0*scaling));
		uiUtils.setViewLayoutMargin(tv_Applicant,0,(int) (15*scaling),0,(int) (20*scaling));
		uiUtils.setViewHeight(bt_adopt, (int) (95*scaling));
		uiUtils.setViewWidth(bt_adopt, (int) (275*scaling));
		uiUtils.setViewHeight(bt_refuse, (int) (95*scaling));
		uiUtils.setViewWidth(bt_refuse, (int) (275*scaling));
		uiUtils.setViewLayoutMargin(bt_refuse,(int) (30*scaling),(int) (0*scaling),0,0);

		iv_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_guide.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * find view by Id
	 */
	private void findViews(){
		iv_guide= (ImageView) findViewById(R.id.iv_meng);
		chatLayout_parent = (RelativeLayout) findViewById(R.id.rl_container);
		groupListView= (ExpandableListView) findViewById(R.id.lv_countlist);
		rl_nothing = (RelativeLayout) findViewById(R.id.rl_nothing);
		conversationList = (EaseConversationList) findViewById(R.id.lv_list);
		chatLayout =  (RelativeLayout)findViewById(R.id.rl_chat);
		iv_content = (ImageView) findViewById(R.id.iv_content);
		rl_apply = (RelativeLayout)findViewById(R.id.rl_apply);
		titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		errorItemContainer = (LinearLayout)findViewById(R.id.errorItemContainer);
		iv_content.setOnClickListener(this);
		// Empty until the first server reply, so showGroupList and onChildClick see empty lists
		// rather than null.
		groupItems = new ArrayList<>();
		childItems = new ArrayList<>();
		tv_Applicant = (TextView)findViewById(R.id.tv_Applicant);
		bt_adopt = (Button)findViewById(R.id.bt_adopt);
		bt_refuse=(Button)findViewById(R.id.bt_refuse);
		bt_adopt.setOnClickListener(this);
		bt_refuse.setOnClickListener(this);

		// Returning false hides the keyboard on any touch yet lets the list still handle scrolls
		// and clicks.
		conversationList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideKeyboard();
				return false;
			}
		});

		// The right button of the title bar acts as back.
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ChatActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * 此方法用于群组显示处理  请求服务器获取群组信息
	 */
	private void loadData() {
		LogUtils.e("loadData");
		// 没有网络时提示并返回
		if (!RazApi.hasNetwork(this)) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		params.clear();
		params.put("usr_id", currentUserId);
		// The handle is kept so onStop can cancel the request.
		loadRequest = RazApi.postMap(this, params, "mob/getTchGrpClsList.ctl", new JsonResponseHandler(){
			@Override
			public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
				super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
				Toast.makeText(ChatActivity.this,R.string.service_error,Toast.LENGTH_SHORT).show();
			}

			@Override public void sendSuccess( int statusCode, Header[] headers, JSONObject response, JSONObject data) {
				try
				{
					// Only resultCode 0 is parsed; any other code, or a null parse result, leaves
					// the lists as they were.
					if(data.getInt("resultCode")==0){

						GroupApplyResponse groupApplyResponse = JsonUtils.objectFromJson(data.toString(), GroupApplyResponse.class);
						if(groupApplyResponse != null){
							loadGroupList(groupApplyResponse);
						}
					}
				}catch (
						JSONException e) {
					e.printStackTrace(); }
			}
		});
	}

	// groups and applicants (first two headers), then each class with its students
	private void showGroupList() {
		// Each header and row becomes a one-key map for SimpleExpandableListAdapter; a row shows
		// the user's name or, for group rows with none, the class name.
		List<java.util.Map<String, String>> groups = new ArrayList<>();
		List<List<java.util.Map<String, String>>> children = new ArrayList<>();
		for (int i = 0; i < groupItems.size(); i++) {
			java.util.Map<String, String> group = new HashMap<>();
			group.put("name", groupItems.get(i).getName());
			groups.add(group);
			List<java.util.Map<String, String>> rows = new ArrayList<>();
			for (ApplyItem item : childItems.get(i)) {
				java.util.Map<String, String> row = new HashMap<>();
				row.put("name", item.getUsr_name() != null ? item.getUsr_name() : item.getCls_name());
				rows.add(row);
			}
			children.add(rows);
		}
		groupListView.setAdapter(new SimpleExpandableListAdapter(this, groups, android.R.layout.simple_expandable_list_item_1,
				new String[]{"name"}, new int[]{android.R.id.text1}, children, android.R.layout.simple_list_item_1,
				new String[]{"name"}, new int[]{android.R.id.text1}));
		// the conversation list's names are known now
		conversationList.refresh();
	}

	// the teacher's answer to a join application: 1 adopted (to pay), 4 refused
	private void answerApply(final ApplyItem applicant, int state) {
		// On success the applicant is stored as no longer applying, the bar closes and loadData
		// fetches fresh lists; any other resultCode, or a missing one read as -1, shows a failure
		// toast.
		pendingRequest = RazApi.updateGrpClsStudent(this, currentUserId, applicant.getCls_id(), state, applicant.getUsr_id(), new JsonResponseHandler() {
			@Override
			public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
				Toast.makeText(ChatActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject data) {
				if (data.optInt("resultCode", -1) == 0) {
					applicant.isApply = false;
					ChatHelper.saveApplyItem(applicant);
					rl_apply.setVisibility(View.GONE);
					loadData();
				} else {
					Toast.makeText(ChatActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 显示聊天用户Fragment
	 */
	private void showChatUser(){

		// Takes the name from chatUser, so chatUser must be set first; a null name falls back in
		// updateTitle.
		chatUserName = chatUser.getUsr_name();

		updateTitle();
		switchPanel(0);
		showChatFragment(chatType);
	}

	private void showChatFragment(int type) {
		if(null != chatUser){     // 另一位用户
			if(chatUser.isApply){  // 是申请人
				rl_apply.setVisibility(View.VISIBLE);
				String chatUserName = chatUser.getUsr_name() != null ? chatUser.getUsr_name() : "";
				// Names over 10 characters are cut to the first 9 plus "...", so a 12-character
				// name shows 9 characters and the dots.
				if(chatUserName.length() > 10){
					chatUserName = chatUser.getUsr_name().substring(0, 9)+"...";
				}

				tv_Applicant.setText(chatUserName + "  申请加入群  " + chatUser.getCls_name());
			}else {
				rl_apply.setVisibility(View.GONE);
			}
		}else {
			rl_apply.setVisibility(View.GONE);
		}

		Bundle bundle = new Bundle();
		// Without a partner id the fragment is not replaced, though the applicant bar above is
		// still updated.
		if(chatUserId == null){
			return;
		}
		bundle.putString("userId", chatUserId.toLowerCase());
		// Type -2 leaves chatType out of the arguments.
		if(type != -2)
			bundle.putInt("chatType", type);
		// The previous fragment's lifecycle callbacks are called directly before it is replaced.
		if(chatFragment != null){
			chatFragment.onPause();
			chatFragment.onStop();
			chatFragment.onDestroy();
		}
		// the message picked in ForwardMessageActivity is sent in this chat once
		bundle.putString("forward_msg_id", forwardMsgId);
		forwardMsgId = null;
		chatFragment = new ChatFragment();
		chatFragment.setArguments(bundle);
		// commitAllowingStateLoss lets the replace go through even after the activity state is
		// saved, in which case the change is not restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// The chat fragment sees the back press first if it is attached; the activity then
		// finishes in every case.
		Fragment fr = chatFragment;
		if(fr != null){
			if(fr.isAdded()) {
				chatFragment.onBackPressed();
			}
		}
		finish();
	}

	public void initTransAni(final View view){
		// Builds, without starting, a 200 ms slide: right by parent_widthreal when the panel is
		// shown, left when hidden; onClick starts it. At the end the view gets the matching margin
		// and a zero-distance animation, and show flips, so a tap during a slide builds the same
		// direction again.
		if(show){
			mAnimation = new TranslateAnimation(0.0f, parent_widthreal, 0.0f, 0.0f);
			mAnimation.setDuration(200);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Animation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
					view.setAnimation(translateAnimation);
					try {
						show = false;
						uiUtils.setViewLayoutMargin(view,0,0, -(int) (870*scaling),0);
					}catch (Exception  e){
						e.printStackTrace();
					}

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}else {
			mAnimation = new TranslateAnimation(0.0f,-parent_widthreal, 0.0f, 0.0f);
			mAnimation.setDuration(200);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Animation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
					view.setAnimation(translateAnimation);
					try {
						show = true;
						uiUtils.setViewLayoutMargin(view,0,0,0,0);
					}catch (Exception  e){
						e.printStackTrace();
					}

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

		}
	}



	@Override public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_content:
				initTransAni(chatLayout);
				chatLayout.startAnimation(mAnimation);
				break;
			case R.id.bt_adopt:
				if (confirmDialog == null) {
					confirmDialog = new WarningDialog(this, dialogHandler);
				}
				// Both buttons use chatUser as the applicant shown in the bar; actionType records
				// which answer the dialog confirms.
				String tname3 = "通过 " + chatUser.getUsr_name();
				confirmDialog.setCancelButtonVisible(false);
				actionType = 0;
				confirmDialog.setLabels("确定", tname3, "的入群申请?");
				confirmDialog.show();
				break;
			case R.id.bt_refuse:
				if (confirmDialog == null) {
					confirmDialog = new WarningDialog(this, dialogHandler);
				}
				String tname4 = "拒绝 " + chatUser.getUsr_name();
				confirmDialog.setCancelButtonVisible(false);
				actionType = 1;
				confirmDialog.setLabels("确定", tname4, "的入群申请?");
				confirmDialog.show();
				break;
		}
	}
	/**
	 * 根据标识，选择展示panel
	 */
	private void switchPanel(int panelId) {
		if(panelId == 0){
			chatLayout_parent.setVisibility(View.VISIBLE);
			rl_nothing.setVisibility(View.GONE);
		}else {	 	//空的panel
			// The empty panel also clears the title.
			titleBar.setTitle("");
			chatLayout_parent.setVisibility(View.GONE);
			rl_nothing.setVisibility(View.VISIBLE);
		}
	}

	void updateTitle() {
		// A missing name is looked up as a UserListItem by id; if still null, the id itself
		// becomes the title.
		if(chatUserName == null){
			try {
				UserListItem userListItem = DbManager.getDb().findFirst(
						Selector.from(UserListItem.class).where("usr_id", "=", chatUserId));
				if(userListItem != null)
					chatUserName = userListItem.getUsr_name();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		titleBar.setTitle(chatUserName != null ? chatUserName : chatUserId);
	}


	@Override protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

	@Override protected void onResume() {
		super.onResume();
		// A missing or empty user id clears the stored prefs, closes other screens and opens
		// login.
		if (UserPrefs.getInstance().getUsrId() == null || "".equals(UserPrefs.getInstance().getUsrId())) {
			UserPrefs.getInstance().clearUserPrefs();
			ActivityManageUtils.getInstance().finishOthersActivity();
			startActivity(new Intent(this, loginMainUiActivity.class));
			Toast.makeText(this, "用户登录失效", Toast.LENGTH_SHORT).show();
			finish();
		}
		// Teachers fetch fresh data on every resume, so the panel shows changes made elsewhere.
		if (isTeacher) {
			loadData();
		}
		Intent intent = getIntent();
		// An Intent flagged apply runs doIntent again on each resume, reopening the partner it
		// names.
		if (intent != null && intent.getBooleanExtra("apply", false)) {
			doIntent();
		}
	}

	@Override protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		// Pending requests are cancelled when the screen stops.
		if (loadRequest != null) {
			loadRequest.cancel(true);
		}
		if (pendingRequest != null) {
			pendingRequest.cancel(true);
		}
		if (groupRequest != null) {
			groupRequest.cancel(true);
		}
	}

	@Override
	@Subscribe
	public void onMessage( LoginResult messageEvent) {
		LogUtils.e("onMessage");
		if (messageEvent != null) {
			// A withdrawn application only shows a notice; actionType -1 makes dialogHandler close
			// it without answering.
			if("StuBackoutJoinGroup".equals(messageEvent.msg)){
				if (confirmDialog == null) {
					confirmDialog = new WarningDialog(this, dialogHandler);
				}
				applyUserId = messageEvent.userId;
				actionType = -1;
				String tname = messageEvent.uaerName;
				// Names over 10 characters are cut to 9 plus "...".
				tname =  "学生 " +   (tname.length()> 10 ? tname.substring(0, 9)+"..." : tname)  ;
				confirmDialog.setLabels(tname, "撤销了他", "的入群申请?");
				confirmDialog.setCancelButtonVisible(true);
				confirmDialog.show();
			}else if("StuJoinGroup".equals(messageEvent.msg)){
				// A new application reloads the lists so it appears under the applicants header.
				loadData();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results go to PermissionManager with the permissions and grants but not the request
		// code.
		PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
	}
}
