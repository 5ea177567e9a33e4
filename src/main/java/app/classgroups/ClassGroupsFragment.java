/*
 * Shows the student's class group: a header with the student's avatar and name, the group's seats,
 * teacher and notice, a validity panel, and a body that toggles between a ranking web page and a
 * paged pull-to-refresh group list. Group data comes from the fragment arguments, from
 * setGroupDesc or from the list endpoint, and each response goes through bindGroupInfo and then
 * showGroups. Leaving a group runs from a WarningDialog through messageHandler to requestGroupData
 * with requestType 1. The two inner dialogs play bundled sounds, and the questionnaire result can
 * open the points dialog.
 */
package app.classgroups;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LoginResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.WebViewSettingUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup.GroupDetialsActivity;
import com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup.QueationaryActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.orderActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click and list-item listener, so onClick switches on view ids and onItemClick
 * acts only in list mode.
 */
public class ClassGroupsFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Static, so the rank-or-list choice is shared by every instance of this fragment and survives
	 * view recreation while the process lives; true means the ranking web view is the visible
	 * body.
	 */
	private static boolean showRank = true;
	/**
	 * Reassigned to the WebView returned by WebViewSettingUtils.startLoad each time the ranking
	 * page loads.
	 */
	WebView rankWebView;

	private TextView usersText;
	private TextView expireText;
	private TextView className;
	/**
	 * Wraps the ListView held in groupListContent, whose adapter rows start after the
	 * pull-to-refresh header.
	 */
	PullToRefreshListView groupListView;
	private ImageView changeButton;
	private RelativeLayout buyLayout;
	private Button buyButton;
	private Button renewButton;

	private RelativeLayout bottomLayout;
	/**
	 * Passed back into uiUtils.showProgressDialog on each product load, so this field holds the
	 * dialog that the callbacks later close.
	 */
	private ProgressDialog progressDialog;
	private RequestHandle productRequest;
	/**
	 * Filled from the last successful product response; only orderList decides where the purchase
	 * flow goes next.
	 */
	private JSONArray productList;
	private JSONArray orderList;

	private TextView userNameText;
	/**
	 * Created on the first tap of bt_tq and reused afterwards, so setLabels runs only at creation.
	 */
	private WarningDialog exitDialog;

	private String userId;
	/**
	 * Factor from uiUtils.getScaling; every size in this class multiplies a design-pixel value by
	 * it and truncates to int, e.g. 34 at scale 0.5 gives 17 px.
	 */
	private float screenScale;
	/**
	 * True after a pull-down and false after a pull-up; showGroups reads it to decide between
	 * replacing and appending rows.
	 */
	private boolean isRefreshing;
	private String faceUrl;
	private RequestHandle groupRequest;
	/**
	 * Shared by the list and leave requests; each builder clears it first so keys from the other
	 * request are not sent along.
	 */
	HashMap<String, String> requestParams = new HashMap<String, String>();
	/**
	 * Accumulates pages across pull-ups and is the list handed to the adapter.
	 */
	private List<ClassInfo> groupList = new ArrayList<>();
	// 0 = loading the group list, 1 = leaving the current group
	int requestType = 0;
	/**
	 * 1-based page sent as the page parameter; pull-down resets it to 1 and pull-up increments it
	 * before loading.
	 */
	private int pageNumber = 1;
	private String nickName;
	protected Bundle argsBundle;
	/**
	 * Read from UserPrefs in onActivityCreated and sent as exeid in the ranking URL.
	 */
	private String exeId;

	/**
	 * Pull-up loads the next page to append to groupList; pull-down stamps the last-updated label
	 * with the current date and time, then reloads from page 1 so the rows are replaced.
	 */
	protected OnRefreshListener2<View> refreshListener = new OnRefreshListener2<View>() {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			// Ends the footer indicator before the request starts; requestGroupData also calls
			// onRefreshComplete when the response, failure or missing network is handled.
			groupListView.onRefreshComplete();
			isRefreshing = false;
			pageNumber++;
			loadGroups();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			// FORMAT_ABBREV_ALL keeps the date and time label short enough for the pull header.
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
			        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			isRefreshing = true;
			pageNumber = 1;
			loadGroups();
		}
	};

	private RelativeLayout reviewTopLayout;
	private LinearLayout reviewLeftLayout;
	private SimpleDraweeView userFaceView;
	private SimpleDraweeView teacherFaceView;
	private TextView teacherNameText;
	private TextView teacherLevelText;
	private TextView teacherSchoolText;
	private LinearLayout noticeLayout;
	private TextView classNoticeText;
	private TextView noticeText;
	private RelativeLayout questionaryLayout;
	private SimpleDraweeView questionaryImage;
	private ListView groupListContent;
	private LinearLayout reviewRightLayout;
	private GroupListAdapter groupListAdapter;
	private TextView validityText;
	private TextView validityValueText;
	/**
	 * Stays -1 until bindGroupInfo runs; then 0 for 1 to 7 days left, 1 for zero or negative days,
	 * 2 for more than 7.
	 */
	private int validityState = -1;
	private GroupResponse groupDesc;
	/**
	 * The group taken from groupDesc.getGroup(); the leave request, the purchase lookup and the
	 * ranking URL all read its cls_id.
	 */
	private ClassInfo currentGroup;
	/**
	 * Kept in fields so onDestroyView can dismiss the last dialog of each kind.
	 */
	QuestionaryDialog questionaryDialog;
	PointDialog pointDialog;

	/**
	 * Dismisses dialogs that would otherwise outlive the view and cancels the request held in
	 * groupRequest, so its callback does not reach the destroyed widgets.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (questionaryDialog != null) {
			questionaryDialog.dismiss();
		}
		if (pointDialog != null) {
			pointDialog.dismiss();
		}
		if (groupRequest != null) {
			groupRequest.cancel(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_class_groups, container, false);
	}

	// called by GroupsActivity when the group state is loaded again
	public void setGroupDesc(GroupResponse groupDesc) {
		this.groupDesc = groupDesc;
		// Without a view only the field is stored, because binding writes into widgets that
		// findViews looks up.
		if (groupDesc != null && getView() != null) {
			bindGroupInfo(groupDesc);
		}
	}

	/**
	 * Runs after onCreateView, so getView() is available to findViews; applyScaling and the
	 * binding both use the fields findViews sets, which fixes this order.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		exeId = UserPrefs.getInstance().getExeKey();
		argsBundle = getArguments();
		if (argsBundle != null) {
			// The GroupDescBean argument carries the initial GroupResponse; with no arguments
			// bundle, groupDesc keeps whatever setGroupDesc stored earlier.
			groupDesc = (GroupResponse) argsBundle.getSerializable("GroupDescBean");
		}
		super.onActivityCreated(savedInstanceState);
		LogUtils.e("ClassFragment intentBean  " + JsonUtils.jsonFromObject(groupDesc));
		screenScale = uiUtils.getScaling(getActivity());

		findViews();
		applyScaling();

		userId = UserPrefs.getInstance().getUsrId();
		faceUrl = UserPrefs.getInstance().getUsrFaceIcon();
		nickName = UserPrefs.getInstance().getUsrName();
		// An empty face icon falls back to a bundled resource URI instead of a path on the image
		// server.
		if (!commonUtils.isEmpty(faceUrl)) {
			userFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + faceUrl));
		} else {
			userFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
		}

		// Null or empty nickname falls back to showing the user id.
		if (nickName == null || "".equals(nickName)) {
			userNameText.setText(userId);
		} else {
			userNameText.setText(nickName);
		}

		// With no GroupResponse nothing is bound here and the widgets keep their layout defaults.
		if (groupDesc != null) {
			bindGroupInfo(groupDesc);
			showGroups(groupDesc.getGroupList());
		}
	}

	/**
	 * Receives outcome codes from WarningDialog: 2001 only closes the dialog, 2002 closes it and
	 * sends the leave request for currentGroup.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:
				exitDialog.dismiss();

				break;
			case 2002:
				exitDialog.dismiss();
				requestParams.clear();
				// Set before sending so the shared success callback in requestGroupData takes the
				// leave branch.
				requestType = 1;
				String userId = UserPrefs.getInstance().getUsrId();
				requestParams.put("stu_id", userId);
				requestParams.put("cst_usr_stat", "5");
				String clsId = currentGroup.getCls_id();
				requestParams.put("cls_id", clsId);
				// The same endpoint helper as the list load, so refresh indicator and error toasts
				// behave identically.
				requestGroupData(requestParams, "mob/updateGrpClsStudent.ctl");
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Header widgets come from the ic_joind_left include, while the teacher name, level and school
	 * text views are looked up on the whole fragment view.
	 */
	private void findViews() {
		reviewRightLayout = (LinearLayout) getView().findViewById(R.id.ll_review_right);
		expireText = (TextView) getView().findViewById(R.id.tv_gqsj);
		rankWebView = (WebView) getView().findViewById(R.id.wv_paihang);
		buyButton = (Button) getView().findViewById(R.id.bt_xf);
		renewButton = (Button) getView().findViewById(R.id.bt_tq);
		buyLayout = (RelativeLayout) getView().findViewById(R.id.rl_xf);
		bottomLayout = (RelativeLayout) getView().findViewById(R.id.rl_bottom);
		validityValueText = (TextView) getView().findViewById(R.id.tv_yxq_value);
		View headView = getView().findViewById(R.id.ic_joind_left);
		validityText = (TextView) getView().findViewById(R.id.tv_yxq);
		reviewTopLayout = (RelativeLayout) headView.findViewById(R.id.rl_review_top);
		userFaceView = (SimpleDraweeView) headView.findViewById(R.id.faceView_review_avare);
		userNameText = (TextView) headView.findViewById(R.id.tv_review_name);
		className = (TextView) headView.findViewById(R.id.tv_className);
		usersText = (TextView) headView.findViewById(R.id.tv_users);
		reviewLeftLayout = (LinearLayout) headView.findViewById(R.id.ll_review_left);
		teacherFaceView = (SimpleDraweeView) headView.findViewById(R.id.faceView_teacherFace_avare);
		teacherNameText = (TextView) getView().findViewById(R.id.tv_teacher_name);
		teacherLevelText = (TextView) getView().findViewById(R.id.tv_teacher_jibie);
		teacherSchoolText = (TextView) getView().findViewById(R.id.tv_teacher_school);
		noticeLayout = (LinearLayout) headView.findViewById(R.id.llyQunNotice);
		classNoticeText = (TextView) headView.findViewById(R.id.tv_class_notice);
		noticeText = (TextView) headView.findViewById(R.id.tv_notice);
		questionaryLayout = (RelativeLayout) headView.findViewById(R.id.rlyQuestionary);
		questionaryImage = (SimpleDraweeView) headView.findViewById(R.id.fvQuestionary);
		changeButton = (ImageView) headView.findViewById(R.id.iv_change);
		changeButton.setOnClickListener(this);
		groupListView = (PullToRefreshListView) getView().findViewById(R.id.pullGridView_listHwk);
		// Starts in BOTH mode and hidden; showGroups narrows the mode to match the page size, and
		// the rank toggle decides visibility.
		groupListView.setMode(Mode.BOTH);
		groupListView.setOnRefreshListener(refreshListener);
		groupListView.setVisibility(View.GONE);
		groupListContent = groupListView.getRefreshableView();
		groupListContent.setOnItemClickListener(this);
		renewButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		questionaryLayout.setOnClickListener(this);

	}

	/**
	 * Converts design-pixel sizes to this screen; text sizes use COMPLEX_UNIT_PX so the platform
	 * applies no further density scaling. Where a view is set twice the later call wins, e.g.
	 * userNameText ends at 30 scaled px rather than 34, and teacherSchoolText at 28 rather than
	 * 40.
	 */
	private void applyScaling() {
		uiUtils.setViewHeight(reviewTopLayout, (int) (200 * screenScale));
		uiUtils.setViewLayoutMargin(reviewLeftLayout, (int) (37 * screenScale), 0, 0, 0);
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 34));
		className.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 38));
		uiUtils.setViewLayoutMargin(className, 0, (int) (screenScale * 20), 0, 0);
		usersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 31));
		uiUtils.setViewLayoutMargin(usersText, 0, (int) (screenScale * 22), 0, 0);
		uiUtils.setViewLayoutMargin(teacherFaceView, (int) (30 * screenScale), (int) (20 * screenScale), (int) (30 * screenScale),
		        (int) (20 * screenScale));
		uiUtils.setViewLayoutMargin(teacherLevelText, (int) (0 * screenScale), (int) (12 * screenScale), (int) (0 * screenScale),
				(int) (8 * screenScale));
		teacherNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 30));
		teacherSchoolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 40));
		noticeText.setMovementMethod(ScrollingMovementMethod.getInstance());
		uiUtils.setViewLayoutMargin(noticeText, (int) (30 * screenScale), (int) (14 * screenScale), (int) (30 * screenScale),
				(int) (10 * screenScale));
		uiUtils.setViewLayoutMargin(classNoticeText, (int) (30 * screenScale), (int) (14 * screenScale), (int) (0 * screenScale),
				(int) (0 * screenScale));
		teacherLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 28));
		teacherSchoolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 28));
		uiUtils.setViewHeight(changeButton, (int) (100 * screenScale));
		uiUtils.setViewWidth(changeButton, (int) (220 * screenScale));
		uiUtils.setViewLayoutMargin(groupListView, (int) (30 * screenScale), (int) (0 * screenScale), (int) (30 * screenScale),
				(int) (0 * screenScale));
		validityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 29));
		uiUtils.setViewLayoutMargin(validityText, 0, (int) (12 * screenScale), 0, 0);
		validityValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 29));
		uiUtils.setViewLayoutMargin(validityValueText, 0, (int) (12 * screenScale), 0, 0);
		noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 30));
		uiUtils.setViewHeight(bottomLayout, (int) (120 * screenScale));
		uiUtils.setViewLayoutMargin(buyLayout, (int) (20 * screenScale), (int) (20 * screenScale), (int) (20 * screenScale),
				(int) (20 * screenScale));
		uiUtils.setViewHeight(buyButton, (int) (100 * screenScale));
		uiUtils.setViewWidth(buyButton, (int) (270 * screenScale));
		uiUtils.setViewHeight(renewButton, (int) (100 * screenScale));
		uiUtils.setViewWidth(renewButton, (int) (270 * screenScale));
		expireText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 35));
		uiUtils.setViewLayoutMargin(reviewRightLayout, (int) (0 * screenScale), (int) (0 * screenScale), (int) (27 * screenScale), 0);

		uiUtils.setViewWidth(userFaceView, (int) (126 * screenScale));
		uiUtils.setViewHeight(userFaceView, (int) (126 * screenScale));
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 30));
		uiUtils.setViewWidth(userNameText, (int) (140 * screenScale));

	}

	/**
	 * A page of 10 or more rows enables pull-up for the next page; fewer, or a null page, allows
	 * only pull-down, e.g. 7 rows means no further paging. An empty page leaves groupList
	 * untouched even on pull-down. In rank mode the rows still accumulate in groupList but no
	 * adapter is created.
	 */
	private void showGroups(List<ClassInfo> groupInfo) {
		GroupListAdapter adapter;
		if (groupInfo != null) {
			if (groupInfo.size() >= 10) {
				groupListView.setMode(Mode.BOTH);
			} else {
				groupListView.setMode(Mode.PULL_FROM_START);
			}
			if (groupInfo.size() > 0) {
				// On pull-down the old rows are dropped so page 1 replaces them; on pull-up the
				// new page is appended after the existing rows.
				if (isRefreshing) {
					groupList.clear();
				}
				groupList.addAll(groupInfo);
			}

		} else {
			groupListView.setMode(Mode.PULL_FROM_START);
		}
		if (!showRank) {
			adapter = groupListAdapter;
			if (adapter == null) {
				// Created lazily, the same way onClick does, so whichever path reaches list mode
				// first sets the adapter on groupListContent.
				adapter = groupListAdapter = new GroupListAdapter(getActivity(), screenScale);

				groupListContent.setAdapter(groupListAdapter);
			}
			changeButton.setBackgroundResource(R.drawable.bg_class_group);
			adapter.setData(groupList);
			rankWebView.setVisibility(View.GONE);
			groupListView.setVisibility(View.VISIBLE);
		} else {
			changeButton.setBackgroundResource(R.drawable.bg_word);
			rankWebView.setVisibility(View.VISIBLE);
			groupListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the header and validity panel from getGroup(), then loads the ranking page and decides
	 * on the questionnaire prompt. A null group leaves all widgets as they were and returns before
	 * the ranking load.
	 */
	private void bindGroupInfo(GroupResponse groupBean) {
		currentGroup = groupBean.getGroup();
		if (currentGroup != null) {
			className.setText(currentGroup.getCls_name());
			// Shows group_number over cls_stucot, e.g. 12 and 30 produce 12/30.
			usersText.setText(" 学位 " + currentGroup.getGroup_number() + "/" + currentGroup.getCls_stucot() + " 人");
			validityText.setText("在群有效期: ");
			// Buckets the day count: 5 days gives state 0, shown with the purchase button; 0 or a
			// negative count gives 1; 8 or more gives 2.
			if (currentGroup.getCst_exp_daycot() <= 0) {
				validityState = 1;
			} else if (currentGroup.getCst_exp_daycot() > 0 && currentGroup.getCst_exp_daycot() <= 7) {
				validityState = 0;
			} else if (currentGroup.getCst_exp_daycot() > 7) {
				validityState = 2;
			}
			if (validityState == 0) {
				validityValueText.setTextColor(getResources().getColor(R.color.button_bk));
				validityValueText.setText(currentGroup.getCst_exp_daycot() + "天");
				buyLayout.setVisibility(View.VISIBLE);
				buyButton.setVisibility(View.VISIBLE);
				noticeLayout.setVisibility(View.GONE);
				renewButton.setVisibility(View.GONE);
			} else if (validityState == 1) {
				validityValueText.setTextColor(getResources().getColor(R.color.button_bk));
				validityValueText.setText("已过期");
				buyLayout.setVisibility(View.VISIBLE);
				buyButton.setVisibility(View.VISIBLE);
				noticeLayout.setVisibility(View.GONE);
				renewButton.setVisibility(View.VISIBLE);
				// Calendar.add rolls across month and year ends, so day 30 plus 3 lands in the
				// next month; a string not in yyyy-MM-dd form throws ParseException and leaves
				// expireText unchanged.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date = simpleDateFormat.parse(currentGroup.getCst_usr_expiredate());
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(date);
					calendar.add(Calendar.DAY_OF_MONTH, 3);
					String timeStr = simpleDateFormat.format(calendar.getTime());
					expireText.setText("至" + timeStr + ",未续费您将被自动退群。");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				validityValueText.setText(currentGroup.getCst_exp_daycot() + "天");
				validityValueText.setTextColor(getResources().getColor(R.color.BgWhite));
				buyLayout.setVisibility(View.GONE);
				buyButton.setVisibility(View.GONE);
				noticeLayout.setVisibility(View.VISIBLE);
				renewButton.setVisibility(View.GONE);
				expireText.setVisibility(View.VISIBLE);
			}
			String faceIcon = currentGroup.getUsr_faceicon();
			if (!commonUtils.isEmpty(faceIcon)) {
				teacherFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + faceIcon));
			} else {
				teacherFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
			}
			teacherNameText.setText("老师 : " + currentGroup.getUsr_name());
			noticeText.setText("     " + currentGroup.getGroup_desc());
		}
		// Checked separately because the ranking load and questionnaire steps below read
		// currentGroup's fields.
		if (currentGroup == null) {
			return;
		}
		loadRankWebView();
		// The prompt is offered once per stored UserPrefs flag: the flag is set before showing the
		// dialog, so later bindings fall through to the else branch, where qun_info_flg picks one
		// of two bundled images for the entry.
		if (currentGroup.getQun_info_flg() == 0 && !UserPrefs.getInstance().isUsrQunQuestionary()) {
			UserPrefs.getInstance().setIfUsrQunQuestionary(true);
			showQuestionaryDialog();
		} else {
			if (currentGroup.getQun_info_flg() == 0) {
				questionaryImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231535"));
			} else {
				questionaryImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231536"));

			}
			questionaryLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The URL is ApiConfig.rankPageUrl followed directly by the query string, so rankPageUrl must
	 * already end where parameters begin. The WebView returned by startLoad replaces the field,
	 * and loadUrl runs only when it is non-null.
	 */
	private void loadRankWebView() {
		String params = getRankParams();
		String url = ApiConfig.rankPageUrl + params;
		LogUtils.e("url  " + url);
		WebView webView = WebViewSettingUtils.startLoad(rankWebView, url, false, false);
		rankWebView = webView;
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	private String getRankParams() {
		// w is the scaled page width truncated to int, e.g. scale 0.5 gives 648 from 648.5; cls_id
		// needs a bound currentGroup.
		return "cls_id=" + currentGroup.getCls_id() + "&exeid=" + exeId + "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion
				+ "&w=" + (int) (screenScale * 1297);
	}

	private void onGroupExited() {
	}

	/**
	 * iv_change toggles between ranking and list; bt_tq opens the leave confirmation; bt_xf starts
	 * the product lookup; the questionnaire entry opens QueationaryActivity with request code
	 * 9000, whose result returns through onActivityResult.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_change:
			// Mirrors the mode switch in showGroups, which reapplies the current mode whenever
			// data arrives.
			if (showRank) {
				if (groupListAdapter == null) {
					groupListAdapter = new GroupListAdapter(getActivity(), screenScale);
					groupListContent.setAdapter(groupListAdapter);
					groupListAdapter.setData(groupList);
				}
				showRank = false;
				changeButton.setBackgroundResource(R.drawable.bg_class_group);
				rankWebView.setVisibility(View.GONE);
				groupListView.setVisibility(View.VISIBLE);
			} else {
				showRank = true;
				changeButton.setBackgroundResource(R.drawable.bg_word);
				rankWebView.setVisibility(View.VISIBLE);
				groupListView.setVisibility(View.GONE);
			}
			break;
		case R.id.bt_tq:
			if (exitDialog == null) {
				// WarningDialog reports the user's choice as a message to messageHandler rather
				// than through a callback.
				exitDialog = new WarningDialog(getActivity(), messageHandler);
				String message = "确定退出群 " + currentGroup.getCls_name() + "?";
				exitDialog.setLabels(message, null, null);
			}
			exitDialog.show();
			break;
		case R.id.bt_xf:
			loadProducts(userId, currentGroup.getCls_id());
			break;
		case R.id.rlyQuestionary:
			Intent intent = new Intent(getContext(), QueationaryActivity.class);
			intent.putExtra("groupBean", groupDesc.getGroup());
			startActivityForResult(intent, 9000);
			break;
		}
	}

	/**
	 * Asks for the group's products and orders and opens the mall or the first order. The progress
	 * dialog appears before the network check, so the no-network branch closes it again before
	 * returning; both callbacks close it as well.
	 */
	private void loadProducts(String usrId, String clsId) {
		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("usr_id", usrId);
		reqParams.put("cls_id", clsId);
		String requestURL = "mob/getGroupProductList.ctl";
		progressDialog = uiUtils.showProgressDialog("正在加载，请稍候...", getActivity(), progressDialog);

		if (!RazApi.hasNetwork(getActivity())) {
			uiUtils.closeProgressDialog(progressDialog);
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		productRequest = RazApi.postMap(getActivity(), reqParams, requestURL, new JsonResponseHandler() {
			@Override
			public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
			                        String responseString, Throwable e) {
				super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, e);
				uiUtils.closeProgressDialog(progressDialog);
				Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
				uiUtils.closeProgressDialog(progressDialog);
				try {
					// Only resultCode 0 reads the lists; any other value shows a toast, and a
					// missing resultCode throws JSONException, which is printed.
					if (response.getInt("resultCode") == 0) {
						productList = response.optJSONArray("productList");
						orderList = response.optJSONArray("orderList");
						// JSONArray.toString() of an empty array is "[]", length 2, so a missing
						// or empty order list goes to the mall with this cls_id; otherwise the
						// first order's JSON text goes to orderActivity.
						if (orderList == null || orderList.toString().length() == 0 || orderList.toString().length() == 2) {

							Intent intent = new Intent(getActivity(), shoppingMallActivity.class);
							intent.putExtra("productState", 1);
							intent.putExtra("cls_id", currentGroup.getCls_id());
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(), orderActivity.class);
							intent.putExtra("response", orderList.get(0).toString());
							intent.putExtra("productState", 1);

							startActivity(intent);
						}

					} else {
						Toast.makeText(getActivity(), "产品数据获取失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only result code 9001 is handled, whichever request started the activity; a positive point
	 * extra opens the points dialog, and 0 or a missing extra does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==9001){
			int point = data.getIntExtra("point", 0);
			if(point>0){
				showPointDialog(point);
			}
		}
	}

	/**
	 * Called when the questionnaire dialog closes, so the entry stays reachable after the prompt
	 * is dismissed.
	 */
	private void showQuestionaryImage() {
		questionaryImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231535"));
		questionaryLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets the shared parameters and sets requestType to 0 so the callback treats the response
	 * as a list page for pageNumber.
	 */
	private void loadGroups() {
		requestParams.clear();
		requestType = 0;

		String userId = UserPrefs.getInstance().getUsrId();
		requestParams.put("usr_id", userId);
		requestParams.put("page", "" + pageNumber);
		requestGroupData(requestParams, "mob/getOrgGrpClsList.ctl");
	}

	/**
	 * requestType, read when the response arrives, picks the list or leave branch. Each outcome
	 * ends the refresh indicator; without a network no request is sent.
	 */
	private void requestGroupData(HashMap<String, String> reqParams, String requestURL) {
		if (!RazApi.hasNetwork(getActivity())) {
			groupListView.onRefreshComplete();
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored so onDestroyView can cancel it.
		groupRequest = RazApi.postMap(getActivity(), reqParams, requestURL, new JsonResponseHandler() {
			@Override
			public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray,
			                        String responseString, Throwable e) {
				super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, e);
				groupListView.onRefreshComplete();
				Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
				groupListView.onRefreshComplete();
				try {
					if (response.getInt("resultCode") == 0) {
						if (requestType == 0) {
							try {

								// The whole response becomes the new groupDesc and is bound and
								// listed the same way as the initial arguments.
								GroupResponse bean = JsonUtils.objectFromJson(response.toString(), GroupResponse.class);
								groupDesc = bean;
								bindGroupInfo(bean);
								List<ClassInfo> filteredResponse = bean.getGroupList();
								showGroups(filteredResponse);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getActivity(), "退群成功", Toast.LENGTH_SHORT).show();
							// Posts a LoginResult tagged GroupsActivityRefresh on the default
							// EventBus so subscribers elsewhere can reload; this fragment updates
							// none of its own widgets here.
							org.greenrobot.eventbus.EventBus.getDefault().post(new LoginResult("GroupsActivityRefresh"));
							onGroupExited();
						}

					} else {
						if (requestType == 0) {
							Toast.makeText(getActivity(), "获取群列表失败", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "退群失败", Toast.LENGTH_SHORT).show();
						}

					}

				} catch (Exception e) {
					// Parsing or binding errors are printed and otherwise ignored.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Ignored while ranking is shown. Opens GroupDetialsActivity with the tapped ClassInfo, state
	 * 1, and the current group's cls_id under isAlreadyJion when a group is bound.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (!showRank) {
			// position - 1 skips the pull-to-refresh header row
			ClassInfo item = (ClassInfo) groupListAdapter.getItem(position - 1);
			if (item != null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), GroupDetialsActivity.class);
				if (currentGroup != null) {
					intent.putExtra("isAlreadyJion", currentGroup.getCls_id());
				}
				intent.putExtra("GROUPITEM", item);
				intent.putExtra("state", 1);
				startActivity(intent);
			}
		}
	}

	private void showQuestionaryDialog() {
		LogUtils.e("ifShowQuestionary show");
		questionaryDialog = new QuestionaryDialog(getContext());
		// The window is stretched to the full screen after construction, so the dialog layout is
		// sized by the scaled values in initViews.
		questionaryDialog.getWindow().setLayout(uiUtils.getScreenWidth(getContext()), uiUtils.getScreenHeight(getContext()));
		questionaryDialog.show();
	}

	/**
	 * Grows the view from zero to full size around its centre over 2000 ms; fillAfter keeps the
	 * final size instead of snapping back.
	 */
	private void scaleIn(View view) {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5F,
		        Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(2000);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setFillAfter(true);
		view.startAnimation(animationSet);
	}

	/**
	 * Same centred 2000 ms growth as scaleIn, combined in one set with a 0 to 360 degree rotation
	 * about the centre that has its own interpolator.
	 */
	private void scaleAndRotate(View view) {
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5F,
		        Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(2000);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setFillAfter(true);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				return 0;
			}
		});
		rotateAnimation.setDuration(2000);
		animationSet.addAnimation(rotateAnimation);
		view.startAnimation(animationSet);
	}

	/**
	 * Full-screen like the questionnaire dialog; the point count appears as "+ n".
	 */
	private void showPointDialog(int point) {
		LogUtils.e("DialogPoint show");
		pointDialog = new PointDialog(getContext(), point);
		pointDialog.getWindow().setLayout(uiUtils.getScreenWidth(getContext()), uiUtils.getScreenHeight(getContext()));
		pointDialog.show();
	}

	/**
	 * Inner class so it can read screenScale and groupDesc and call the fragment's
	 * startActivityForResult, which delivers the result to this fragment. Construction inflates,
	 * sizes and starts preparing the sound; dismissal restores the entry image and releases the
	 * player.
	 */
	private class QuestionaryDialog extends Dialog implements OnDismissListener {
		private Context context;
		private TextView text1;
		private TextView text2;
		private SimpleDraweeView inputImage;
		private SimpleDraweeView closeImage;
		private RelativeLayout windowLayout;
		private SimpleDraweeView kakaImage;
		private RelativeLayout mainLayout;
		private RelativeLayout diaLayout;
		private LinearLayout fontLayout;
		private SimpleDraweeView starImage;
		private TextView pointText;
		private MediaPlayer mediaPlayer;
		private AssetManager assets;

		public QuestionaryDialog(final Context context) {
			super(context, R.style.guestDialog);
			this.context = context;
			View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_queationary_opr, null);
			setCancelable(true);
			setContentView(view);
			initViews();
		}

		private void initViews() {
			text1 = (TextView) findViewById(R.id.tvQuestText1);
			text2 = (TextView) findViewById(R.id.tvQuestText2);
			fontLayout = (LinearLayout) findViewById(R.id.llyQuestionFont);
			inputImage = (SimpleDraweeView) findViewById(R.id.fvQuestInput);
			closeImage = (SimpleDraweeView) findViewById(R.id.fvQuestClose);
			windowLayout = (RelativeLayout) findViewById(R.id.rlyQuesWind);
			kakaImage = (SimpleDraweeView) findViewById(R.id.fvQuestKaKa);
			mainLayout = (RelativeLayout) findViewById(R.id.rlyQuestionaryMain);
			diaLayout = (RelativeLayout) findViewById(R.id.rlyDia);
			starImage = (SimpleDraweeView) findViewById(R.id.fvPointStar);
			pointText = (TextView) findViewById(R.id.tvPoint);

			uiUtils.setViewWidth(mainLayout, (int) (1124 * screenScale));
			uiUtils.setViewHeight(mainLayout, (int) (594 * screenScale));
			uiUtils.setViewWidth(windowLayout, (int) (1084 * screenScale));
			uiUtils.setViewHeight(windowLayout, (int) (554 * screenScale));
			uiUtils.setViewLayoutMargin(fontLayout, 0, (int) (90 * screenScale), 0, 0);
			// 975.6 / 24 is 40.65 design pixels, scaled like the other sizes.
			text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenScale * 975.6 / 24));
			text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenScale * 975.6 / 24));
			uiUtils.setViewWidth(inputImage, (int) (331 * screenScale));
			uiUtils.setViewHeight(inputImage, (int) (97 * screenScale));
			uiUtils.setViewLayoutMargin(inputImage, 0, 0, (int) (30 * screenScale), (int) (25 * screenScale));
			uiUtils.setViewWidth(closeImage, (int) (86 * screenScale));
			uiUtils.setViewHeight(closeImage, (int) (86 * screenScale));
			uiUtils.setViewLayoutMargin(closeImage, 0, (int) (20 * screenScale), (int) (25 * screenScale), 0);
			uiUtils.setViewWidth(kakaImage, (int) (350 * screenScale));
			uiUtils.setViewWidth(starImage, (int) (123 * screenScale));
			uiUtils.setViewHeight(starImage, (int) (123 * screenScale));
			pointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScale * 80);
			// The reward line keeps its layout text when no GroupResponse is bound.
			if(groupDesc!=null){
				pointText.setText("+ "+String.valueOf(groupDesc.getGold()));
			}
			closeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QuestionaryDialog.this.dismiss();
				}
			});

			inputImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts the activity with request code 9000 before dismissing, so the dismiss
					// listener still runs afterwards.
					Intent intent = new Intent(getContext(), QueationaryActivity.class);
					intent.putExtra("groupBean", groupDesc.getGroup());
					startActivityForResult(intent, 9000);
					QuestionaryDialog.this.dismiss();
				}
			});
			setOnDismissListener(this);
			try {
				mediaPlayer = new MediaPlayer();
				assets = context.getAssets();
				mediaPlayer.reset();
				// openFd gives the asset's offset and length inside the package file; the same
				// three values must go to setDataSource.
				AssetFileDescriptor fd = assets.openFd("QYX1.mp3");
				mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				// Playback starts only when asynchronous preparation finishes; if the fragment is
				// no longer attached by then the player is released instead.
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						if (ClassGroupsFragment.this.isAdded()) {
							mediaPlayer.start();
						} else {
							mediaPlayer.release();
						}
					}
				});
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			LogUtils.e("tvQuestText1 w  " + text1.getWidth());
			LogUtils.e("onDismiss onShowLeftQuestion");
			showQuestionaryImage();
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		}

	}

	/**
	 * Shows the points earned after the questionnaire, plays a second asset sound and animates
	 * when shown.
	 */
	private class PointDialog extends Dialog implements OnDismissListener {
		private RelativeLayout windowLayout;
		private SimpleDraweeView closeButton;
		private SimpleDraweeView kakaImage;
		private RelativeLayout mainLayout;
		private RelativeLayout diaLayout;
		private RelativeLayout pointLayout;
		private SimpleDraweeView pointStarImage;
		private SimpleDraweeView pointImage;
		private TextView pointText;
		private Context context;
		private int points;
		private TextView pointWordText;
		private MediaPlayer mediaPlayer;
		private AssetManager assets;

		public PointDialog(final Context context, int points) {
			super(context, R.style.guestDialog);
			this.context = context;
			this.points = points;
			View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_queationary_point, null);
			setCancelable(true);
			setContentView(view);
			initViews();
		}

		private void initViews() {
			closeButton = (SimpleDraweeView) findViewById(R.id.fvQuestClose);
			windowLayout = (RelativeLayout) findViewById(R.id.rlyQuesWind);
			kakaImage = (SimpleDraweeView) findViewById(R.id.fvQuestKaKa);
			mainLayout = (RelativeLayout) findViewById(R.id.rlyQuestionaryMain);
			diaLayout = (RelativeLayout) findViewById(R.id.rlyDia);
			pointLayout = (RelativeLayout) findViewById(R.id.rlyPoint);
			pointImage = (SimpleDraweeView) findViewById(R.id.fvPoint);
			pointStarImage = (SimpleDraweeView) findViewById(R.id.fvPointStar);
			pointText = (TextView) findViewById(R.id.tvPoint);
			pointWordText = (TextView) findViewById(R.id.tvPointWord);

			uiUtils.setViewWidth(mainLayout, (int) (1124 * screenScale));
			uiUtils.setViewHeight(mainLayout, (int) (594 * screenScale));
			uiUtils.setViewWidth(windowLayout, (int) (1084 * screenScale));
			uiUtils.setViewHeight(windowLayout, (int) (554 * screenScale));
			uiUtils.setViewWidth(closeButton, (int) (86 * screenScale));
			uiUtils.setViewHeight(closeButton, (int) (86 * screenScale));
			uiUtils.setViewLayoutMargin(closeButton, 0, (int) (20 * screenScale), (int) (25 * screenScale), 0);
			uiUtils.setViewWidth(pointImage, (int) (450 * screenScale));
			uiUtils.setViewHeight(pointImage, (int) (450 * screenScale));
			uiUtils.setViewWidth(pointStarImage, (int) (123 * screenScale));
			uiUtils.setViewHeight(pointStarImage, (int) (123 * screenScale));
			uiUtils.setViewWidth(kakaImage, (int) (350 * screenScale));
			pointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenScale * 65));
			pointWordText.setText("提交成功！\n恭喜你获得积分！");
			pointText.setText("+ " + points);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PointDialog.this.dismiss();
				}
			});
			setOnDismissListener(this);
			try {
				mediaPlayer = new MediaPlayer();
				assets = context.getAssets();
				mediaPlayer.reset();
				AssetFileDescriptor fd = assets.openFd("QYX2.mp3");
				mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						if (ClassGroupsFragment.this.isAdded()) {
							mediaPlayer.start();
						} else {
							mediaPlayer.release();
						}
					}
				});
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// The player is released on close whether or not it has finished preparing.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		}

		/**
		 * Animations start after super.show() so the views are attached to a visible window; the
		 * star and number grow in while the larger image scales with the rotation.
		 */
		@Override
		public void show() {
			super.show();
			scaleIn(pointStarImage);
			scaleIn(pointText);
			scaleAndRotate(pointImage);
		}
	}

}
