/*
 * Shows a group status screen. Depending on the response, it shows either a not-applied panel or
 * an applied panel with pay and cancel buttons, plus a list of recommended groups. The caller
 * hands over a GroupStatusResponse through setData before the view exists. onCreateView inflates
 * and binds the layout, reads the UI scale and runs initView, which sizes each view from that
 * scale and then fills it from the response and the user preferences. A tap on a recommended group
 * opens GroupListActivity. Pay sends the order as JSON to the host activity's presenter, and
 * cancel opens a confirmation dialog whose answer comes back through the handler.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.WarningDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupList.GroupListActivity;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

public class GroupMainFragment_NoClass extends Fragment implements GroupMainFragment_NoClass_Adapter.OnGroupClickListener, View.OnClickListener {

  private Unbinder unbinder;

  private String userId;
  /**
   * Multiplier from uiUtils.getPrefScal, applied to the sizes, margins and text sizes in initView.
   * Each of them becomes a pixel value computed as (int)(scale * n).
   */
  private float scale;
  /**
   * Built on the first cancel tap and reused after that, so its labels are set only once.
   */
  private WarningDialog confirmDialog;

  @BindView(R.id.rlyLeftTop)
  RelativeLayout rlyLeftTop;
  @BindView(R.id.llyTopLeft)
  LinearLayout llyTopLeft;
  @BindView(R.id.llyTopRight)
  LinearLayout llyTopRight;
  @BindView(R.id.rlyLeftNoApply)
  RelativeLayout rlyLeftNoApply;
  @BindView(R.id.llyLeftApply)
  LinearLayout llyLeftApply;

  @BindView(R.id.tvClass)
  TextView tvClass;
  @BindView(R.id.tvClassName)
  TextView tvClassName;

  @BindView(R.id.fvStuPic)
  SimpleDraweeView fvStuPic;
  @BindView(R.id.tvStuName)
  TextView tvStuName;

  @BindView(R.id.tvLeftNote1)
  TextView tvLeftNote1;
  @BindView(R.id.tvLeftNote2)
  TextView tvLeftNote2;

  @BindView(R.id.llyApply)
  LinearLayout llyApply;
  @BindView(R.id.ivApplyIcon)
  ImageView ivApplyIcon;
  @BindView(R.id.tvApplyWait)
  TextView tvApplyWait;
  @BindView(R.id.tvApplyWaitTime)
  TextView tvApplyWaitTime;
  @BindView(R.id.btApplyCancle)
  Button btApplyCancle;
  @BindView(R.id.btApplyPay)
  Button btApplyPay;

  @BindView(R.id.fvTchFace)
  SimpleDraweeView fvTchFace;
  @BindView(R.id.tvTchName)
  TextView tvTchName;
  @BindView(R.id.tvTchLevel)
  TextView tvTchLevel;
  @BindView(R.id.tvTchSchool)
  TextView tvTchSchool;

  @BindView(R.id.recycleView)
  RecyclerView recycleView;

  /**
   * Supplied by setData and may be null. In that case initView shows the not-applied panel and
   * sets up no recommendation list.
   */
  private GroupStatusResponse groupMainData;
  private GroupMainFragment_NoClass_Adapter adapter;


  /**
   * Only logs. Data comes from setData, which must be called before the view is created; the scale is taken in onCreateView.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtils.e("GroupMainFragment_NoClass  onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LogUtils.e("GroupMainFragment_NoClass  onCreateView");
    View view = inflater.inflate(R.layout.activity_group_main_fragment_noclass, container, false);
    // Fills the @BindView fields from the inflated view. initView below depends on them being set.
    unbinder = ButterKnife.bind(this, view);

    // The fragment is attached here, so a context is available for the scale lookup.
    scale = uiUtils.getPrefScal(inflater.getContext());

    // Has to run after both the binding and the scale lookup, since it sizes bound views from
    // scale.
    initView();

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields. The fragment can outlive its view, and a later onCreateView
    // binds afresh.
    unbinder.unbind();   //解绑
  }

  private void initView() {
    LogUtils.e("GroupMainFragment_NoClass initView");

    //top
    uiUtils.setViewHeight(rlyLeftTop, (int) (scale * 200));
    // Sizes are fixed numbers multiplied by scale and truncated. For example, with scale 1.5 the
    // top row is (int)300.0 = 300 px tall and the left padding is (int)52.5 = 52 px.
    rlyLeftTop.setPadding((int) (scale * 35), 0, 0, 0);
    uiUtils.setViewLayoutMargin(llyTopLeft, 0, 0, (int) (scale * 180), 0);

    // Text sizes are set in raw pixels, so the scaled value is used as it is, with no density
    // conversion. Scale 1.5 gives (int)55.5 = 55 px here.
    tvClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 37));
    tvClassName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 36));

    uiUtils.setViewWidth(llyTopRight, (int) (scale * 180));
    // The right block's width, this negative right margin and the right margin given to llyTopLeft
    // all use the same 180 base, which is 180 px each at scale 1.0. They need to change together.
    uiUtils.setViewLayoutMargin(llyTopRight, 0, 0, -(int) (scale * 180), 0);

    uiUtils.setViewWidth(fvStuPic, (int) (scale * 126));
    uiUtils.setViewHeight(fvStuPic, (int) (scale * 126));
    tvStuName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 28));
    uiUtils.setViewLayoutMargin(tvStuName, 0, (int) (scale * 10), 0, 0);


    //bottom left 未报名
    tvLeftNote1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 40));
    uiUtils.setViewLayoutMargin(tvLeftNote1, 0, (int) (scale * 219), 0, 0);

    tvLeftNote2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 34));
    uiUtils.setViewLayoutMargin(tvLeftNote2, 0, (int) (scale * 25), 0, 0);


    //bottom left 已报名
    uiUtils.setViewLayoutMargin(llyApply, (int) (scale * 0), (int) (scale * 34), (int) (scale * 0), (int) (scale * 0));

    uiUtils.setViewHeight(ivApplyIcon, (int) (scale * 52));
    uiUtils.setViewWidth(ivApplyIcon, (int) (scale * 52));
    uiUtils.setViewLayoutMargin(ivApplyIcon, (int) (scale * 0), (int) (scale * 0), (int) (scale * 15), (int) (scale * 0));

    tvApplyWait.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 40));

    tvApplyWaitTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 35));

    uiUtils.setViewWidth(btApplyPay, (int) (scale * 340));
    uiUtils.setViewHeight(btApplyPay, (int) (scale * 100));
    uiUtils.setViewLayoutMargin(btApplyPay, 0, (int) (scale * 34), 0, 0);

    uiUtils.setViewWidth(btApplyCancle, (int) (scale * 340));
    uiUtils.setViewHeight(btApplyCancle, (int) (scale * 100));
    uiUtils.setViewLayoutMargin(btApplyCancle, 0, (int) (scale * 34), 0, 0);


    //bottom right
    uiUtils.setViewWidth(fvTchFace, (int) (scale * 126));
    uiUtils.setViewHeight(fvTchFace, (int) (scale * 126));
    uiUtils.setViewLayoutMargin(fvTchFace, (int) (scale * 35), (int) (scale * 35), 0, (int) (scale * 35));

    tvTchName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 34));

    tvTchLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 26));
    uiUtils.setViewLayoutMargin(tvTchLevel, 0, (int) (scale * 26), 0, 0);

    tvTchSchool.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 26));
    uiUtils.setViewLayoutMargin(tvTchSchool, 0, (int) (scale * 18), 0, 0);

    //填充数据
    uiUtils.loadNetPage(fvStuPic, ApiConfig.imageBaseUrl + UserPrefs.getInstance().getUsrFaceIcon(), AppConfig.stuPicDir, getActivity()); //设置学生头像
    tvStuName.setText(UserPrefs.getInstance().getUsrName());   //设置学生名

    // Only isJoinGroup equal to 1 selects the applied panel. Any other value, or no data at all,
    // shows the not-applied panel and hides the top-left class block.
    if (groupMainData != null && groupMainData.getIsJoinGroup() == 1) {
      llyTopLeft.setVisibility(View.VISIBLE);
      rlyLeftNoApply.setVisibility(View.GONE);
      llyLeftApply.setVisibility(View.VISIBLE);

      // Class name, teacher picture and teacher name are filled only when the response carries a
      // group. Otherwise those views keep what the layout gives them.
      if (groupMainData != null && groupMainData.getGroup() != null) {
        tvClassName.setText(groupMainData.getGroup().getQun_name());  //班级名
        uiUtils.loadNetPage(fvTchFace, ApiConfig.imageBaseUrl + groupMainData.getGroup().getQun_teacher_faceicon(), AppConfig.classPicDir, getActivity()); //老师头像
        tvTchName.setText("老师：" + groupMainData.getGroup().getQun_teacher_name());  //老师名字

        if (groupMainData.getOrder() != null) {
          String countDown = groupMainData.getOrder().getPay_count_down();
          if (countDown != null) {
            // The countdown is read as day, hour and minute parts joined by underscores. For
            // example, "2_5_30" splits into 2, 5 and 30 and is shown as 2 days, 5 hours and 30
            // minutes.
            String[] t = countDown.split("_");
            tvApplyWaitTime.setText("剩余时间:" + t[0] + "天" + t[1] + "小时" + t[2] + "分钟"); //剩余时间
          }
        }
      }

    } else {
      llyTopLeft.setVisibility(View.GONE);
      rlyLeftNoApply.setVisibility(View.VISIBLE);
      llyLeftApply.setVisibility(View.GONE);
    }

    //初始化推荐的班级的adapter
    if (groupMainData != null) {
      // The list and its adapter are set up only when data exists. So onGroupClick can only fire
      // while groupMainData is set.
      LinearLayoutManager lm = new LinearLayoutManager(getActivity());
      lm.setOrientation(LinearLayoutManager.VERTICAL);
      adapter = new GroupMainFragment_NoClass_Adapter(getActivity());
      adapter.setOnGroupClickListener(this);
      recycleView.setLayoutManager(lm);
      recycleView.setAdapter(adapter);

      // A missing or empty group list leaves the adapter with no items.
      if (groupMainData != null && groupMainData.getQunList() != null && groupMainData.getQunList().size() > 0) {
        adapter.setGroups(groupMainData.getQunList());
      }

    }


    // Both buttons go to onClick, which tells them apart by reference.
    btApplyPay.setOnClickListener(this);
    btApplyCancle.setOnClickListener(this);

  }


  //推荐班级的点击响应
  @Override
  public void onGroupClick(GroupStatusResponse.GroupBrief item) {
    Intent intent = new Intent(getActivity(), GroupListActivity.class);
    // Passes the tapped group and the current join flag to the list screen. putExtra accepts the
    // item only as a Serializable or Parcelable value.
    intent.putExtra("qunItem", item);
    intent.putExtra("isJoin", groupMainData.getIsJoinGroup());
    startActivity(intent);
  }


  //设置实例数据
  public GroupMainFragment_NoClass setData(GroupStatusResponse groupMainData) {
    // Only stores the data. Nothing is drawn until onCreateView runs initView, so calling this
    // after the view exists does not refresh the screen.
    this.groupMainData = groupMainData;

    userId = UserPrefs.getInstance().getUsrId();
    // The fragment may not be attached yet at this point, so the scale is taken in onCreateView.

    return this;
  }


  /**
   * The confirmation dialog is built with this handler and posts its result here. Both codes close
   * the dialog, and 2002 also asks the host activity's presenter to cancel the current order by
   * its id. The no-argument Handler is tied to the looper of the thread that constructs the
   * fragment.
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
          ((GroupMainActivity) getActivity()).presenter.cancleOrder(groupMainData.getOrder().getOrd_id());
          break;

        default:
          break;
      }
    }
  };

  //按钮事件
  @Override
  public void onClick(View v) {
    if (v == btApplyPay) { //重新支付
      // Pay is forwarded only when an order exists, and the order is serialised to JSON for the
      // presenter. The cast requires the host to be a GroupMainActivity.
      if (groupMainData.getOrder() != null) {
        ((GroupMainActivity) getActivity()).presenter.onPayInfo(JsonUtils.jsonFromObject(groupMainData.getOrder()));
      }
    } else if (v == btApplyCancle) { //取消订单

      // The dialog opens only for an order that has an id, because the confirm path in the handler
      // reads that id.
      if (groupMainData.getOrder() != null && groupMainData.getOrder().getOrd_id() != null) {
        if (confirmDialog == null) {
          confirmDialog = new WarningDialog(getActivity(), handler);
          confirmDialog.setLabels("确定撤销你的入群申请?", null, null);
        }
        confirmDialog.show();
      }

    }
  }
}
