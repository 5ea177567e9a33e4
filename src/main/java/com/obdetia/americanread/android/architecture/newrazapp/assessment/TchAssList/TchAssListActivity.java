/*
 * Teacher screen that lists assessments, with pull-to-refresh, paging when scrolled to the end, a
 * class picker and a publish button. onResume clears the adapter and asks the presenter for the
 * list. The presenter answers through onAssessListLoaded, onMoreLoaded, showClassLabel and
 * showClassPopup. Tapping a pending or testing item stores its assId and a pending flag, then
 * opens an edit/cancel popup. The popup listener and the dialog handler read those two fields
 * later, so they always act on the last item tapped. onPause cancels any request still running.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssList;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssPublishActivtiy;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssResult.TchAssResultActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentListResponse2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SharePopup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.StumagPopupWindow;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import assessment.AssessListView;

import java.util.ArrayList;
import java.util.List;

public class TchAssListActivity extends BaseActivity implements AssessListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TchAssListAdapter.ItemActionListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvTitleIcon)
    SimpleDraweeView fvTitleIcon;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.tvClass)
    TextView tvClass;
    @BindView(R.id.fvPublish)
    SimpleDraweeView fvPublish;
    @BindView(R.id.rlyLeft)
    RelativeLayout rlyLeft;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvBetweenDate)
    TextView tvBetweenDate;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvDeal)
    TextView tvDeal;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;
    @BindView(R.id.tvWarn)
    TextView tvWarn;
    @BindView(R.id.refreshly)
    SwipeRefreshLayout refreshly;
    /**
     * Screen scaling factor from uiUtils.getScaling; the layout multiplies fixed design sizes and
     * popup offsets by it.
     */
    private float scale;
    private AssessListPresenter presenter;
    private String userId;
    private ProgressDialog progressDialog;
    /**
     * Refreshed on every scroll event and compared with the adapter's data count once scrolling
     * stops.
     */
    private int lastVisiblePosition;
    private TchAssListAdapter adapter;
    /**
     * Set by any scroll movement and cleared on every scroll state change, so loadMore fires only
     * when actual scrolling came before the idle state.
     */
    private boolean hasMore = false;
    /**
     * Type sent with every list load; nothing in this class changes it.
     */
    private String assessType = "HWK";
    private StumagPopupWindow<String> operationPopup;
    private List<Integer> iconList = new ArrayList<>();
    private List<String> operationTypes = new ArrayList<>();
    /**
     * Id of the item whose operation popup was opened last; the edit intent and the cancel handler
     * both read it.
     */
    private long assId;
    /**
     * True after a pending item's tap, which makes both popup choices show a refusal toast instead
     * of acting.
     */
    private boolean isWithinHourBeforeExam = false;

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyView.setLayoutManager(layoutManager);
        adapter = new TchAssListAdapter(this);
        adapter.setItemActionListener(this);
        rcyView.setAdapter(adapter);
        rcyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions start at 0, so a value equal to the data count is one past the last
                // data row. For example, with 10 rows at 0–9, paging starts only when position 10,
                // a row after the data, is the last one visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getDataSize()) {
                    // No page load while a pull-to-refresh is running, so a reload and an appended
                    // page don't overlap.
                    if (refreshly.isRefreshing()) {
                        return;
                    }
                    if (hasMore) {
                        presenter.loadMore();
                    }
                }
                hasMore = false;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                hasMore = true;
            }
        });
    }

    /*布局大小认为更改*/
    private void applyScaledLayout() {
        // Each size is a design value times scale and cut to int; with scale 0.5 the title bar
        // becomes 51 px tall (103 × 0.5 = 51.5). The click listeners are also attached in this
        // method, so onClick works only after it has run.
        uiUtils.setViewHeight(rlyTitle, (int) (scale * 103));
        uiUtils.setViewWidth(fvBack, (int) (scale * 150));
        uiUtils.setViewHeight(fvBack, (int) (scale * 95));
        uiUtils.setViewWidth(fvTitleIcon, (int) (scale * 60));
        uiUtils.setViewHeight(fvTitleIcon, (int) (scale * 60));
        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 58));
        uiUtils.setViewWidth(rlyLeft, (int) (scale * 390));
        uiUtils.setViewWidth(tvClass, (int) (scale * 340));
        uiUtils.setViewHeight(tvClass, (int) (scale * 85));
        tvClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 36));
        uiUtils.setViewWidth(fvPublish, (int) (scale * 340));
        uiUtils.setViewHeight(fvPublish, (int) (scale * 110));
        uiUtils.setViewLayoutMargin(fvPublish, 0, (int) (scale * 40), 0, 0);
        tvClass.setOnClickListener(this);
        fvPublish.setOnClickListener(this);
        fvBack.setOnClickListener(this);
    }

    /**
     * Rebuilt on each showClassPopup call; classItemListener closes it before passing on the
     * chosen index.
     */
    private SharePopup<String> classPopup;

    @Override
    public void showClassLabel(List<String> displayNameList, List<String> classTypeList, int position) {
        tvClass.setText(displayNameList.get(position));
        Drawable drawableClassTip = null;
        if ("ALL".equals(classTypeList.get(position))) {
            drawableClassTip = getResources().getDrawable(R.drawable.toumingdu10);
        } else if ("GROUP".equals(classTypeList.get(position))) {//分组
            drawableClassTip = getResources().getDrawable(R.drawable.icon_default_group);
            drawableClassTip.setBounds(0, 0, drawableClassTip.getMinimumWidth(), drawableClassTip.getMinimumHeight());
        } else if ("CLSCOT".equals(classTypeList.get(position))) {
            drawableClassTip = getResources().getDrawable(R.drawable.icon_default_clscot);
            drawableClassTip.setBounds(0, 0, drawableClassTip.getMinimumWidth(), drawableClassTip.getMinimumHeight());
        } else if ("B".equals(classTypeList.get(position))) {
            drawableClassTip = getResources().getDrawable(R.drawable.icon_default_class);
            drawableClassTip.setBounds(0, 0, drawableClassTip.getMinimumWidth(), drawableClassTip.getMinimumHeight());
        } else if ("C".equals(classTypeList.get(position))) {
            drawableClassTip = getResources().getDrawable(R.drawable.icon_default_class2);
            drawableClassTip.setBounds(0, 0, drawableClassTip.getMinimumWidth(), drawableClassTip.getMinimumHeight());
        } else {
            drawableClassTip = getResources().getDrawable(R.drawable.icon_default_class);
            drawableClassTip.setBounds(0, 0, drawableClassTip.getMinimumWidth(), drawableClassTip.getMinimumHeight());
        }
        Drawable drawableClassSelect = getResources().getDrawable(R.drawable.mail_select_icon);
        drawableClassSelect.setBounds(0, 0, drawableClassSelect.getMinimumWidth(), drawableClassSelect.getMinimumHeight());
        if (drawableClassTip != null)
            tvClass.setCompoundDrawables(drawableClassTip, null, drawableClassSelect, null);
    }

    @Override
    public void onClick(View view) {
        if (view == fvBack) {
            finish();
        } else if (view == tvClass) {//班级选择
            // The presenter decides what to show and calls back into showClassPopup.
            presenter.showClassPicker();
        } else if (view == fvPublish) {
            // The server time goes along as "sysTime"; with no class available only a toast
            // appears.
            if (presenter.hasClassList()) {
                Intent intent = new Intent(this, TchAssPublishActivtiy.class);
                intent.putExtra("sysTime", presenter.getServerTime());
                startActivity(intent);
            } else {
                showToast("当前没有班级可以发布测评");
                /*提示当前没有班级可以发布测评*/
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ass_list);
        // Views must be bound before applyScaledLayout and initRecyclerView touch them. The
        // adapter must exist before onResume calls clearItems.
        ButterKnife.bind(this);
        userId = UserPrefs.getInstance().getUsrId();
        scale = uiUtils.getScaling(TchAssListActivity.this);
        applyScaledLayout();
        initRefresh();
        initRecyclerView();
        presenter = new AssessListPresenter(this);
    }

    @Override
    protected void onPause() {
        // Cancels the pending request before the screen leaves the foreground, so a late reply
        // doesn't arrive while it's paused.
        presenter.cancelRequest();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the rows before each load, so returning from the publish or edit screen refetches
        // the list instead of appending to the old one.
        refreshly.setRefreshing(false);
        adapter.clearItems();
        presenter.loadAssessList(userId, null, assessType);/*加载数据*/
    }

    @Override
    public void showClassPopup(List<String> displayNameList, List<String> classTypeList) {
        // The popup gets tvClass's height and width and drops down directly below it.
        classPopup = new SharePopup<>(TchAssListActivity.this, displayNameList, classTypeList, classItemListener, tvClass.getHeight());
        classPopup.setWidth(tvClass.getWidth());
        classPopup.showAsDropDown(tvClass);
    }

    private AdapterView.OnItemClickListener classItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            classPopup.dismiss();
            presenter.selectClass(i);
        }
    };


    @Override
    public void clearList() {
        adapter.showLoadingFoot();
    }

    /*结果报告*/
    @Override
    public void onReportClick(long assId, String atrName) {
        Intent intent = new Intent(this, TchAssResultActivity.class);
        intent.putExtra("assId", assId);
        intent.putExtra("atrName", atrName);
        startActivity(intent);
    }


    @Override
    public void onAssessListLoaded(AssessmentListResponse2 response) {
        // Replaces the rows together with the server time. The warning text appears when the list
        // is null or empty.
        refreshly.setRefreshing(false);
        adapter.setItems(response.getAssessMentList(), response.getTime());
        adapter.notifyDataSetChanged();
        if (response.getAssessMentList() != null && response.getAssessMentList().size() > 0) {
            tvWarn.setVisibility(View.GONE);
        } else {
            tvWarn.setVisibility(View.VISIBLE);
        }
    }


    private WarningDialog confirmDialog;

    @Override
    public void onPendingClick(View view, long assId) {
        LogUtils.e("onOprShowRefuse  " + assId);
        this.isWithinHourBeforeExam = true;
        this.assId = assId;
        showOperationPopup(view);
    }

    @Override
    public void onTestingClick(View view, long assId) {
        LogUtils.e("onOprShow  " + assId);
        isWithinHourBeforeExam = false;
        this.assId = assId;
        showOperationPopup(view);
    }

    @Override
    public void onRefresh() {
        refreshly.setRefreshing(true);
        adapter.clearItems();
        presenter.reloadList();
    }

    @Override
    public void onMoreLoaded(AssessmentListResponse2 response, boolean hasMore) {
        refreshly.setRefreshing(false);
        adapter.appendItems(response.getAssessMentList(), response.getTime(), hasMore);
        adapter.notifyDataSetChanged();
    }

    private void initRefresh() {
        refreshly.setOnRefreshListener(this);
    }

    private void showOperationPopup(View view) {
        // Icons and types are parallel lists: entry i of one matches entry i of the other, and
        // operationItemListener reads operationTypes by the clicked position.
        iconList = new ArrayList<>();
        operationTypes = new ArrayList<>();
        iconList.add(R.drawable.tchass_ass_edit);
        operationTypes.add("edit");
        iconList.add(R.drawable.tchass_ass_cancel);
        operationTypes.add("cancel");

        operationPopup = new StumagPopupWindow<>(TchAssListActivity.this, operationTypes, iconList, operationItemListener, (int) (view.getWidth() * 1.5), scale);
        operationPopup.setWidth(view.getWidth() * 2);
        if (iconList != null && iconList.size() > 0) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Estimated popup height is item count × (scale × 30 + width × 0.4). Example: screen
            // 1920, y 1700, two items, scale 1, width 100 gives 2 × 70 = 140, and 1920 − 1840 = 80
            // > 20, so it drops down.
            if (uiUtils.getScreenHeight(TchAssListActivity.this) - (y + iconList.size() * (scale * 30 + view.getWidth() * 0.4)) > 20) {
                operationPopup.showAsDropDown(view, -(int) (view.getWidth() * 0.5), -(int) (view.getHeight() * 1.2));
            } else {
                // With BOTTOM gravity the y offset counts up from the screen bottom, so it is the
                // screen height minus the view's top, minus 1.2 view heights.
                operationPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, x - (int) (view.getWidth() * 0.5), uiUtils.getScreenHeight(TchAssListActivity.this) - y - (int) (view.getHeight() * 1.2));
            }

        } else {
            operationPopup.showAsDropDown(view, -(int) (view.getWidth() * 0.5), -(int) (view.getHeight() * 1.2));
        }
        operationPopup.showAsDropDown(view, -(int) (view.getWidth() * 0.5), -(int) (view.getHeight() * 1.2));
        operationPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.toumingdu6));
        operationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Brings the window back to full opacity when the popup closes.
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private AdapterView.OnItemClickListener operationItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.e("oprTypeList   " + operationTypes.get(position));
            operationPopup.dismiss();
            // Edit opens the publish screen with "assId" instead of "sysTime", so that screen gets
            // the existing assessment's id.
            if ("edit".equals(operationTypes.get(position))) {
                if (isWithinHourBeforeExam) {
                    showToast("考试开始前1小时内不能编辑");
                } else {
                    Intent intent = new Intent(TchAssListActivity.this, TchAssPublishActivtiy.class);
                    intent.putExtra("assId", assId);
                    startActivity(intent);
                }
            } else {//取消
                if (isWithinHourBeforeExam) {
                    showToast("考试开始前1小时内不能取消");
                } else {
                    // The dialog is created once and reused; its buttons report to handler with
                    // the codes handled there.
                    if (confirmDialog == null) {
                        confirmDialog = new WarningDialog(TchAssListActivity.this, handler);
                    }
                    confirmDialog.setCancelButtonVisible(false);
                    confirmDialog.layoutMiddleButtons();
                    confirmDialog.setLabels(null, "确定取消考试？", null);
                    confirmDialog.show();
                }
            }
        }
    };

    /**
     * Codes 2002 and 2003 both dismiss the dialog and cancel the assessment assId (loadDetail
     * deletes it); 2001 only dismisses it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    confirmDialog.dismiss();
                    break;
                case 2002:
                    confirmDialog.dismiss();
                    presenter.loadDetail(String.valueOf(assId));
                    break;
                case 2003:
                    confirmDialog.dismiss();
                    presenter.loadDetail(String.valueOf(assId));
                    break;
            }
        }
    };

    @Override
    public void showToast(int msgId) {
        Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {/*两种提示方式*/
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        // Closes the dialog kept by showLoading.
        uiUtils.closeProgressDialog(progressDialog);
    }

    @Override
    public void showLoading() {
        // uiUtils returns the dialog it shows, and it is stored so hideLoading closes that same
        // one.
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
    }
}
