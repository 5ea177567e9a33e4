/*
 * Lets a teacher pick students of one class and hands the choice back to the calling screen.
 * onCreate binds views, sizes them from the screen scaling, sets up a six-column grid with
 * TchAssStusAdapter and asks TchAssStusPresenter for classes. The presenter answers through
 * setClassOptions, which builds the class dropdown, and showClassSelection, which shows the chosen
 * class and its students. A dropdown choice goes back to presenter.selectClass, and adapter ticks
 * reach onSelectionChanged, which keeps the check-all button and count label in step. Confirming
 * returns the selected names, ids and class id with result code 2001.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssStus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentProfile;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import app.classlist.TchAssStusView;

import java.util.List;

public class TchAssStusActivity extends BaseActivity implements TchAssStusView, View.OnClickListener, TchAssStusAdapter.OnItemSelectedListener {
  /**
   * Filled by ButterKnife.bind in onCreate; none can be used before that call.
   */
  @BindView(R.id.fvBack) SimpleDraweeView fvBack;
  @BindView(R.id.tvTitleName) TextView tvTitleName;
  @BindView(R.id.rlyTitle) RelativeLayout rlyTitle;
  @BindView(R.id.tvClass) TextView tvClass;
  @BindView(R.id.btCheckAll) Button btCheckAll;
  @BindView(R.id.btSure) Button btSure;
  @BindView(R.id.rlyContent) RelativeLayout rlyContent;
  @BindView(R.id.rcyView) RecyclerView rcyView;
  @BindView(R.id.tvNum) TextView tvNum;


  private TchAssStusPresenter presenter;
  private TchAssStusAdapter adapter;

  private float scaling;
  private String userId;
  /**
   * Stays null until setClassOptions runs. While it is null a tap on tvClass does nothing, and
   * onResume asks for classes again.
   */
  private SpinnerPopupWindow2<String> classPopup;
  private ProgressDialog progressDialog;
  /**
   * Set in onPause and cleared in onResume, so the reload there happens only when returning from a
   * pause, not on the first resume.
   */
  private boolean paused;

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
      // The popup is closed first, then the clicked row position goes to the presenter as the
      // class index.
      classPopup.dismiss();
      presenter.selectClass(i);
    }
  };

  /**
   * An empty or null list gives false, so check-all is not shown as selected for a class with no
   * students. One student with ifSelect 0 is enough for false, for example values 1, 1, 0.
   */
  private boolean isAllSelected(List<StudentProfile> students){
    if (students == null || students.size() <= 0){
      return false;
    }
    for (StudentProfile student : students){
      if (student.getIfSelect() == 0){
        return false;
      }
    }

    return true;
  }


  private void initRecyclerView(){
    // Six columns, filled row by row; GridLayoutManager extends LinearLayoutManager, so the
    // VERTICAL constant applies.
    GridLayoutManager linearLayoutManager = new GridLayoutManager(this,6);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    rcyView.setLayoutManager(linearLayoutManager);
    adapter = new TchAssStusAdapter(this);
    adapter.setOnItemSelectedListener(this);
    rcyView.setAdapter(adapter);

  }

  /**
   * Needs the bound views and scaling, which onCreate sets before calling it. Every size is a
   * design value times scaling, truncated to int: with scaling 0.5 the title bar is 51 px high
   * (103 * 0.5 = 51.5). Text sizes use pixel units so they follow the same factor.
   */
  private void initViews() {

    uiUtils.setViewHeight(rlyTitle, (int) (scaling * 103));
    uiUtils.setViewWidth(fvBack, (int) (scaling * 150));
    uiUtils.setViewHeight(fvBack, (int) (scaling * 95));
    tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 58));

    uiUtils.setViewHeight(rlyContent, (int) (scaling * 140));
    uiUtils.setViewWidth(tvClass, (int) (scaling * 436));
    uiUtils.setViewHeight(tvClass, (int) (scaling * 86));
    tvClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 43.0));

    tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scaling * 36));
    uiUtils.setViewLayoutMargin(tvNum, (int) (scaling * 35), 0, 0, 0);

    uiUtils.setViewWidth(btCheckAll, (int) (scaling * 249));
    uiUtils.setViewHeight(btCheckAll, (int) (scaling * 74));
    uiUtils.setViewLayoutMargin(btCheckAll, (int) (scaling * 35), 0, 0, 0);

    uiUtils.setViewWidth(btSure, (int) (scaling * 257));
    uiUtils.setViewHeight(btSure, (int) (scaling * 96));
    uiUtils.setViewLayoutMargin(btSure, (int) (scaling * 60), 0, 0, 0);

    fvBack.setOnClickListener(this);
    tvClass.setOnClickListener(this);
    btCheckAll.setOnClickListener(this);
    btSure.setOnClickListener(this);
  }






  /**
   * MVPView fetch the data from presenter and change the view as to the data
   *
   * @param names names of the classes to be shown
   * @param values values of the classes respectively to names above
   * @param selected index of the class that is selected to be shown
   */
  @Override public void showClassSelection(List<String> names, List<String> values, int selected, List<StudentProfile> studentProfileList, String clsId) {
    tvClass.setText(names.get(selected));
    Drawable drawable = null;
    // The left icon follows the class value. GROUP, CLSCOT, B and C each have their own icon, ALL
    // has its own, and any other value falls back to the same icon as B.
    if ("ALL".equals(values.get(selected)))
      drawable = getResources().getDrawable(R.drawable.toumingdu10);
    else if ("GROUP".equals(values.get(selected))) {
      drawable = getResources().getDrawable(R.drawable.icon_default_group);
      drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
    }
    else if ("CLSCOT".equals(values.get(selected))) {
      drawable = getResources().getDrawable(R.drawable.icon_default_clscot);
      drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
    }
    else if ("B".equals(values.get(selected))) {
      drawable = getResources().getDrawable(R.drawable.icon_default_class);
      drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
    }
    else if ("C".equals(values.get(selected))) {
      drawable = getResources().getDrawable(R.drawable.icon_default_class2);
      drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
    }
    else {
      drawable = getResources().getDrawable(R.drawable.icon_default_class);
      drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
    }

    Drawable drawable2 = getResources().getDrawable(R.drawable.mail_select_icon);
    // setCompoundDrawables draws with the bounds already on the drawable, which is why bounds are
    // first set from the minimum size. drawable2 goes on the right.
    drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());

    if (drawable != null){
      tvClass.setCompoundDrawables(drawable,null,drawable2,null);}

    // The adapter gets the new students and class id, then the check-all state is recomputed from
    // the same list.
    adapter.setData(studentProfileList,clsId);
    if (isAllSelected(studentProfileList)){
      btCheckAll.setSelected(true);
    }
    else {
      btCheckAll.setSelected(false);
    }

  }

  @Override public void setClassOptions(List<String> names, List<String> values) {
    // A new popup replaces any earlier one, and its width is set each time it is shown in onClick.
    classPopup = new SpinnerPopupWindow2<String>(this, names,values, itemClickListener,
            tvClass.getHeight());
  }

  @Override
  public void onSelectionChanged() {

    // Selected only when rows exist and all are picked: 5 rows with 5 selected gives selected, and
    // 0 rows gives not selected. The label shows the same count from the adapter.
    if (adapter.getItemCount() > 0 && adapter.getItemCount() == adapter.getSelectedCount() ){
      btCheckAll.setSelected(true);

    }else {
      btCheckAll.setSelected(false);
    }

    tvNum.setText("您已选择 " + adapter.getSelectedCount() + " 人");

  }

  @Override
  public void onClick(View view) {
    if (view == fvBack) {
      finish();
    } else if (view == tvClass) {
      if (classPopup != null) {
        classPopup.setWidth(tvClass.getWidth());
        classPopup.showAsDropDown(this.tvClass);
      }
    }
    else if (view == btCheckAll){

      if (adapter.getItemCount() > 0){
        // Every row is set to the opposite of the button's current state, the button flips with
        // them, and onSelectionChanged refreshes the label.
        boolean isSelected = btCheckAll.isSelected();
        adapter.selectAll(!isSelected);
        btCheckAll.setSelected(!isSelected);
        onSelectionChanged();
      }
      else {
        showToast("没有学生可以选择");
      }
    }
    else if (view == btSure){
      Intent intent = new Intent();
      intent.putExtra("stusName",adapter.getSelectedNames());
      intent.putExtra("stusId",adapter.getSelectedIds());
      intent.putExtra("clsId",adapter.getClsId());
      // The extras are stored under the keys stusName, stusId and clsId, with result code 2001 for
      // the receiving screen to match.
      setResult(2001,intent);
      finish();
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tch_ass_stus);
    ButterKnife.bind(this);

    userId = UserPrefs.getInstance().getUsrId();

    scaling = uiUtils.getScaling(this);
    initViews();
    initRecyclerView();
    // The presenter is created after initRecyclerView because showClassSelection uses the adapter;
    // loadClasses then starts the first class request.
    presenter = new TchAssStusPresenter(this);
    presenter.loadClasses();
  }

  @Override
  protected void onPause() {
    // Pending presenter work is cancelled when the screen leaves the foreground.
    presenter.cancel();
    paused = true;
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Class options that had not arrived before the pause are requested again.
    if (paused && classPopup == null) {
      presenter.loadClasses();
    }
    paused = false;
  }

  @Override public void showToast(int sourceId) {
    Toast.makeText(getApplicationContext(), sourceId, Toast.LENGTH_SHORT).show();
  }

  @Override public void showToast(String msg) {
    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
  }

  @Override public void hideLoading() {
    uiUtils.closeProgressDialog(progressDialog);
  }

  @Override public void showLoading() {
    // The returned dialog is kept so hideLoading closes the same one.
    progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
  }




}
