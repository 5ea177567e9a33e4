/*
 * Shows a paged grid of the students in a class, or of the members of an organization, and lets
 * the user pick one and enter a password to log in. onCreate parses the Intent extras into the
 * owner fields and allStuArray. bindViews then binds the views and calls setupLayout, which works
 * out the paging state and has loadPage put the first page into a StuListFragment. Horizontal
 * swipes caught in onTouchEvent move between pages. A tap in the fragment comes back through
 * onBundleReceived, which opens the login panel. Submitting sends the org or class login request;
 * on success it stores credentials, records the owner id locally and opens the main screen.
 */
package com.obdetia.americanread.android.architecture.newrazapp.login.classLogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseFragmentActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ChildClickableLinearLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.ActivityManageUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.MainUiActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.TeacherMainActivity;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import db.DbManager;
import model.OrgEntity;
import model.StuLoginRecord;
import stulist.BundleListener;
import stulist.StuListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BundleListener so StuListFragment can report the tapped entry, and OnClickListener
 * for the back, panel-close and submit buttons.
 */
public class stuLoginActivity extends BaseFragmentActivity implements BundleListener, View.OnClickListener {

    private SimpleDraweeView teacherFaceView, orgFaceView, loginBackView, stuFaceView, submitView, loadingFaceView;

    /**
     * allStuArray holds every entry from the launch payload. pageStuList is rebuilt by each
     * loadPage call and holds only the current page's slice.
     */
    private JSONArray allStuArray, pageStuList;

    /**
     * whRate decides rowNum in setupLayout. scaling multiplies every layout size below, and is
     * passed to the fragment so its items match.
     */
    private float whRate, scaling;

    private int screenWidth;

    /**
     * slideLeft chooses the animation direction for the next loadPage. isOrgLogin is fixed in
     * onCreate and decides the payload keys, labels, login request, target screen and database
     * table.
     */
    private boolean slideLeft = true, isOrgLogin = false;

    /**
     * Each page has two rows of rowNum entries, so a page holds rowNum*2. nowPage counts from 1.
     * nowPageNum is how many entries the current page shows, and lastPageNum is how many the final
     * page holds. For example, with rowNum 6 and 27 entries there are 3 pages, and the last one
     * has 3 entries.
     */
    private int rowNum = 6, totalNums = 0, totalPages = 0,
            nowPage = 0, nowPageNum = 0, lastPageNum = 0;

    private TextView titleText, clsIdText, clsNameText, classNameText, stuNameText;

    private EditText passwordEdit;

    private RelativeLayout titleLayout, classMsgLayout, stuMsgRelLayout, stuLoginRelLayout, stuLoginMainLayout, stuLoginTitleLayout, loadingLayout;

    private LinearLayout stuListLayout, bottomLayout, stuMsgLayout, stuLoginMsgLayout, stuLoginLayout;

    private SimpleDraweeView faceIcon1, faceIcon2;

    /**
     * While the login panel is open, stuListAllLayout has its children made unclickable so the
     * grid ignores taps. While a request is in flight, stuLoginAllLayout is locked the same way.
     */
    ChildClickableLinearLayout stuListAllLayout;
    ChildClickableLinearLayout stuLoginAllLayout;

    private ImageView backView, stuLoginIcon;

    /**
     * Page indicators in page order: index i stands for page i+1. setupLayout fills this list with
     * faceIcon1, faceIcon2 and any icons it creates.
     */
    private List<SimpleDraweeView> pageIconViews;

    /**
     * ownerId, ownerName and ownerLogo describe the class or organization from the payload. stuId
     * is the stu_id of the entry last tapped, and it is sent as the login user name.
     */
    private String ownerName, ownerLogo, ownerId, stuId;

    /**
     * A touchDownX of 0 means no start position has been recorded for the current gesture.
     */
    float touchDownX, touchUpX;

    /**
     * loginRequest holds the class-mode request; classLoginRequest holds the org-mode request.
     */
    private RequestHandle loginRequest, classLoginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "logintype" of exactly "org" selects organization mode. Any other value, including a
        // missing one, selects class mode.
        Bundle bundle = this.getIntent().getExtras();
        String loginType = bundle.getString("logintype");
        if (!commonUtils.isEmpty(loginType) && "org".equals(loginType)) {

            isOrgLogin = true;

            // The organization payload is a JSON object string with org_id, org_name and org_logo,
            // and the member list under the key "teachmsg".
            String teachmsg = bundle.getString("teachmsg");
            // 初始化数据
            try {
                JSONObject teachmsgObj = new JSONObject(teachmsg);
                ownerId = teachmsgObj.optString("org_id");
                ownerName = teachmsgObj.optString("org_name");
                ownerLogo = teachmsgObj.optString("org_logo");
                allStuArray = teachmsgObj.optJSONArray("teachmsg");

            } catch (JSONException e) {
                // If parsing fails, the owner fields and allStuArray stay null. setupLayout then
                // counts zero entries and hides the page bar.
                e.printStackTrace();
            }
        } else {
            isOrgLogin = false;

            // The class payload uses cls_id, cls_name and cls_icon, with the entries under
            // "stuList".
            String stumsg = bundle.getString("stumsg");

            // 初始化数据
            try {
                JSONObject stumsgObj = new JSONObject(stumsg);

                ownerId = stumsgObj.optString("cls_id");
                ownerName = stumsgObj.optString("cls_name");
                ownerLogo = stumsgObj.optString("cls_icon");
                allStuArray = stumsgObj.optJSONArray("stuList");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The layout must be set before bindViews looks up views. pageIconViews must exist before
        // setupLayout, which bindViews calls, adds indicators to it.
        setContentView(R.layout.login_stulogin);
        pageIconViews = new ArrayList<SimpleDraweeView>();
        bindViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the class-mode request handle when the activity stops.
        if (loginRequest != null) {
            loginRequest.cancel(true);
        }
    }

    /**
     * On page 1 this only shows a toast. Otherwise it moves back one page with a right-push
     * animation. Every page before the last is full, so nowPageNum becomes rowNum*2. When nowPage
     * is 0 nothing happens.
     */
    private void prevPage() {
        if (nowPage == 1) {
            Toast.makeText(stuLoginActivity.this, "已经是第一页", Toast.LENGTH_SHORT).show();
        } else if (nowPage > 1) {
            slideLeft = false;
            nowPage -= 1;
            nowPageNum = rowNum * 2;
            loadPage();
            refreshPageIcons();
        }
    }

    /**
     * Copies the current page's entries out of allStuArray, starting at index
     * rowNum*2*(nowPage-1), and hands them to a new StuListFragment. For example, with rowNum 5
     * and nowPage 3 it copies indexes 20 to 29, or only lastPageNum entries from 20 if page 3 is
     * the last.
     */
    private void loadPage() {
        pageStuList = new JSONArray();
        try {
            // Pages before the last always copy a full rowNum*2. The last page copies lastPageNum,
            // so the index never runs past the end of allStuArray.
            if (nowPage < totalPages) {
                for (int i = 0; i < rowNum * 2; i++) {
                    int tempint = rowNum * (nowPage - 1) * 2 + i;
                    pageStuList.put(allStuArray.get(tempint));
                }
            } else {
                for (int i = 0; i < lastPageNum; i++) {
                    int tempint = rowNum * (nowPage - 1) * 2 + i;
                    pageStuList.put(allStuArray.get(tempint));
                }
            }
        } catch (JSONException e) {
            // JSONArray.get throws when an index is out of range; copying then stops and the
            // fragment gets the entries copied so far.
            e.printStackTrace();
        }

        // A fresh fragment is made for every page. It reads its layout inputs and the page's JSON
        // array string from these arguments, under the keys "scaling", "RowNum", "NowPageNum",
        // "screenWidth" and "stuList".
        Fragment stuListFragment = new StuListFragment();
        Bundle data = new Bundle();

        data.putFloat("scaling", scaling);

        data.putInt("RowNum", rowNum);

        data.putInt("NowPageNum", nowPageNum);

        data.putInt("screenWidth", screenWidth);

        if (pageStuList != null) {
            String tempStr = pageStuList.toString();
            data.putString("stuList", tempStr);

            LogUtils.e("nowStuList " + tempStr);
        }


        stuListFragment.setArguments(data);

        // slideLeft starts out true, so the first page and every nextPage slide in with the
        // push_left animations. prevPage clears it to get push_right. Either way, the fragment
        // replaces whatever is in R.id.lilay_stuList.
        if (slideLeft) {
            //切换效果：因为替换Fragment时默认是没有动画效果的，所以要加上动画效果
            LogUtils.e("左滑动");
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out)
                    .replace(R.id.lilay_stuList, stuListFragment).commit();
        } else {
            LogUtils.e("右滑动");
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_right_in, R.anim.push_right_out)
                    .replace(R.id.lilay_stuList, stuListFragment).commit();
        }
    }

    /**
     * On the last page this only shows a toast. Otherwise it advances with a left-push animation
     * and sets nowPageNum to lastPageNum when the new page is the final one. For example, with 27
     * entries and 12 per page, moving from page 2 to 3 sets nowPageNum to 3. When totalPages is 0,
     * neither branch runs.
     */
    private void nextPage() {
        if (nowPage == totalPages) {
            Toast.makeText(stuLoginActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
        } else if (totalPages > nowPage) {
            slideLeft = true;
            nowPage += 1;
            if (nowPage == totalPages) {
                nowPageNum = lastPageNum;
            } else {
                nowPageNum = rowNum * 2;
            }
            loadPage();
            refreshPageIcons();
        }
    }

    private View createPageIcon() {
        // Uses the same scaled 27-pixel size and 47-pixel left margin that setupLayout gives
        // faceIcon2, so added icons line up with the two from the layout.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) (27 * scaling), (int) (27 * scaling));
        lparams.gravity = Gravity.CENTER_VERTICAL;
        SimpleDraweeView imgview = new SimpleDraweeView(this);
        // Starts with the same resource URI that refreshPageIcons uses for every page except the
        // current one.
        imgview.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231832"));
        lparams.setMargins((int) (47 * scaling), 0, 0, 0);
        imgview.setLayoutParams(lparams);
        // Adding the icon here as it is created keeps pageIconViews in page order, because
        // setupLayout creates icons for pages 3, 4 and so on, in sequence.
        pageIconViews.add(imgview);
        return imgview;
    }

    /**
     * Sets the current-page image on the icon whose index plus one equals nowPage, and the
     * other-page image on all the rest. So at most one icon shows as current.
     */
    private void refreshPageIcons() {
        LogUtils.e("changeButtonIcon");
        LogUtils.e("buttonIconList  " + pageIconViews.size());
        LogUtils.e("NowPage  " + nowPage);
        if (pageIconViews != null && pageIconViews.size() > 0) {
            for (int i = 0; i < pageIconViews.size(); i++) {
                if (i + 1 == nowPage) {
                    pageIconViews.get(i).setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231833"));
                } else {
                    pageIconViews.get(i).setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231832"));
                }
            }
        }
    }

    private void setupLayout() {
        // scaling has to be read before any of the size calls below, because they all multiply by
        // it.
        scaling = uiUtils.getScaling(this);
        whRate = uiUtils.getWHRate(this);
        screenWidth = uiUtils.getScreenWidth(this);
        // The width-to-height ratio sets the entries per row: 1.2 or less gives 4, up to 1.5 gives
        // 5, and anything wider gives 6. A page therefore holds 8, 10 or 12. For example, a ratio
        // of 1.78 gives 6 per row and 12 per page.
        if (whRate <= 1.2) {
            rowNum = 4;
        } else if (whRate <= 1.5) {
            rowNum = 5;
        } else {
            rowNum = 6;
        }
        if (allStuArray != null && allStuArray.length() > 0) {
            totalNums = allStuArray.length();
        } else {
            totalNums = 0;
        }
        // This rounds the division up. For example, 27 entries at 12 per page gives 27/12 = 2, and
        // the remainder of 3 adds a third page.
        totalPages = totalNums / (rowNum * 2);
        if (totalNums % (rowNum * 2) > 0) {
            totalPages = totalPages + 1;
        }

        nowPage = 1;

        // With a single page, the first page shows every entry. Otherwise it starts full. With
        // zero entries nowPageNum takes the full-page value, but loadPage still copies nothing,
        // because lastPageNum stays 0.
        if (totalPages == 1) {
            nowPageNum = totalNums;
        } else {
            nowPageNum = rowNum * 2;
        }

        // When the total is an exact multiple of the page size, the last page is full. For
        // example, 24 entries at 12 per page leaves a remainder of 0, so lastPageNum becomes 12.
        // With zero entries the guard leaves it at 0.
        lastPageNum = totalNums % (rowNum * 2);
        if (totalNums > 0 && lastPageNum == 0) {
            lastPageNum = rowNum * 2;
        }
        LogUtils.e("RowNum  " + rowNum);
        LogUtils.e("TotalNums  " + totalNums);
        LogUtils.e("TotalPages  " + totalPages);
        LogUtils.e("NowPage  " + nowPage);
        LogUtils.e("NowPageNum  " + nowPageNum);
        LogUtils.e("lastPageNum  " + lastPageNum);

        // 设置标题层
        uiUtils.setViewHeight(titleLayout, (int) (103 * scaling));
        // 设置返回按钮
        uiUtils.setViewLayoutMargin(backView, (int) (12 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(backView, (int) (95 * scaling));
        uiUtils.setViewWidth(backView, (int) (150 * scaling));
        //设置老师（组织）信息层
        uiUtils.setViewHeight(classMsgLayout, (int) (253 * scaling));
        // Both face views are sized. Only the one that matches isOrgLogin was made visible in
        // bindViews.
        uiUtils.setViewHeight(teacherFaceView, (int) (189 * scaling));
        uiUtils.setViewWidth(teacherFaceView, (int) (189 * scaling));
        uiUtils.setViewLayoutMargin(teacherFaceView, (int) (60 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(orgFaceView, (int) (189 * scaling));
        uiUtils.setViewWidth(orgFaceView, (int) (289 * scaling));
        uiUtils.setViewLayoutMargin(orgFaceView, (int) (60 * scaling), 0, 0, 0);
        uiUtils.setViewLayoutMargin(stuMsgLayout, (int) (33 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(classMsgLayout, (int) (253 * scaling));
        uiUtils.setViewHeight(teacherFaceView, (int) (189 * scaling));
        uiUtils.setViewWidth(teacherFaceView, (int) (189 * scaling));
        uiUtils.setViewLayoutMargin(teacherFaceView, (int) (60 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(orgFaceView, (int) (189 * scaling));
        uiUtils.setViewWidth(orgFaceView, (int) (289 * scaling));
        uiUtils.setViewLayoutMargin(orgFaceView, (int) (60 * scaling), 0, 0, 0);
        uiUtils.setViewLayoutMargin(stuMsgLayout, (int) (33 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(classMsgLayout, (int) (253 * scaling));
        uiUtils.setViewHeight(teacherFaceView, (int) (189 * scaling));
        uiUtils.setViewWidth(teacherFaceView, (int) (189 * scaling));
        uiUtils.setViewLayoutMargin(teacherFaceView, (int) (60 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(orgFaceView, (int) (189 * scaling));
        // This pass runs after the two earlier passes, so its width is the one orgFaceView keeps:
        // 454 times scaling.
        uiUtils.setViewWidth(orgFaceView, (int) (454 * scaling));
        uiUtils.setViewLayoutMargin(orgFaceView, (int) (60 * scaling), 0, 0, 0);
        uiUtils.setViewLayoutMargin(stuMsgLayout, (int) (33 * scaling), 0, 0, 0);
        // 设置学生列表层
        uiUtils.setViewHeight(stuListLayout, (int) (630 * scaling));
        // 设置底部层
        uiUtils.setViewHeight(bottomLayout, (int) (97 * scaling));
        // faceIcon1 and faceIcon2 are the indicators for pages 1 and 2. createPageIcon builds any
        // further ones at this same size and margin.
        uiUtils.setViewHeight(faceIcon1, (int) (27 * scaling));
        uiUtils.setViewWidth(faceIcon1, (int) (27 * scaling));
        uiUtils.setViewHeight(faceIcon2, (int) (27 * scaling));
        uiUtils.setViewWidth(faceIcon2, (int) (27 * scaling));
        uiUtils.setViewLayoutMargin(faceIcon2, (int) (47 * scaling), 0, 0, 0);
        // 设置登录层
        uiUtils.setViewHeight(stuLoginMainLayout, (int) (716 * scaling));
        uiUtils.setViewWidth(stuLoginMainLayout, (int) (1371 * scaling));
        uiUtils.setViewHeight(stuLoginTitleLayout, (int) (370 * scaling));
        // 设置登录层  返回
        uiUtils.setViewHeight(loginBackView, (int) (95 * scaling));
        uiUtils.setViewWidth(loginBackView, (int) (150 * scaling));
        uiUtils.setViewLayoutMargin(loginBackView, 0, (int) (23 * scaling), (int) (23 * scaling), 0);
        // 设置登录层下层
        uiUtils.setViewHeight(stuMsgRelLayout, (int) (209 * scaling));
        uiUtils.setViewWidth(stuMsgRelLayout, (int) (473 * scaling));
        uiUtils.setViewLayoutMargin(stuMsgRelLayout, 0, (int) (103 * scaling), 0, 0);
        // 设置登录层下   头像层
        uiUtils.setViewHeight(stuFaceView, (int) (209 * scaling));
        uiUtils.setViewWidth(stuFaceView, (int) (209 * scaling));
        // 设置登录层下   学生信息层
        uiUtils.setViewWidth(stuLoginMsgLayout, (int) (226 * scaling));
        uiUtils.setViewLayoutMargin(stuLoginMsgLayout, (int) (34 * scaling), 0, 0, 0);
        uiUtils.setViewHeight(classNameText, (int) (59 * scaling));
        uiUtils.setViewWidth(classNameText, (int) (226 * scaling));
        uiUtils.setViewHeight(stuNameText, (int) (59 * scaling));
        uiUtils.setViewWidth(stuNameText, (int) (226 * scaling));
        uiUtils.setViewLayoutMargin(stuNameText, 0, (int) (19 * scaling), 0, 0);
        // 设置登录框
        uiUtils.setViewHeight(stuLoginLayout, (int) (100 * scaling));
        uiUtils.setViewWidth(stuLoginLayout, (int) (681 * scaling));
        // 设置登录按钮
        uiUtils.setViewHeight(submitView, (int) (77 * scaling));
        uiUtils.setViewWidth(submitView, (int) (500 * scaling));
        // 设置loading图标大小
        uiUtils.setViewHeight(loadingFaceView, (int) (250 * scaling));
        uiUtils.setViewWidth(loadingFaceView, (int) (220 * scaling));

        // With no pages the whole bottom bar is hidden. With one page the second icon is hidden.
        // With two, both layout icons are used. With more, totalPages-2 icons are created and
        // added; for example, 5 pages adds 3.
        if (totalPages == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else if (totalPages == 1) {
            faceIcon2.setVisibility(View.GONE);
            pageIconViews.add(faceIcon1);
        } else if (totalPages == 2) {

            pageIconViews.add(faceIcon1);
            pageIconViews.add(faceIcon2);
        } else if (totalPages > 2) {
            pageIconViews.add(faceIcon1);
            pageIconViews.add(faceIcon2);
            for (int i = 1; i <= totalPages - 2; i++) {
                bottomLayout.addView(createPageIcon());
            }
        }

        // Runs last, once the paging state and the indicator list are ready.
        loadPage();
    }

    /**
     * Looks up every view and configures the owner display and listeners. It ends by calling
     * setupLayout, so sizing and the first page load happen only after every view field is bound.
     */
    private void bindViews() {
        // 所有的CChilderclicklinearlayout
        stuListAllLayout = findViewById(R.id.CClilay_stuListAll);
        titleLayout = (RelativeLayout) findViewById(R.id.relay_stuTitle);
        backView = (ImageView) findViewById(R.id.iv_stuback);
        titleText = (TextView) findViewById(R.id.tv_stuTitle);
        bottomLayout = (LinearLayout) findViewById(R.id.lilay_stuBottom);
        faceIcon1 = (SimpleDraweeView) findViewById(R.id.faceView_listicon1);
        faceIcon2 = (SimpleDraweeView) findViewById(R.id.faceView_listicon2);
        classMsgLayout = (RelativeLayout) findViewById(R.id.relay_classMsg);
        teacherFaceView = (SimpleDraweeView) findViewById(R.id.faceView_teacherFace);
        orgFaceView = (SimpleDraweeView) findViewById(R.id.faceView_orgFace);
        stuMsgLayout = (LinearLayout) findViewById(R.id.lilay_stuMsg);
        clsIdText = (TextView) findViewById(R.id.tv_clsId);
        clsNameText = (TextView) findViewById(R.id.tv_clsName);
        stuListLayout = (LinearLayout) findViewById(R.id.lilay_stuList);
        stuLoginAllLayout = findViewById(R.id.CClilay_stuLoginAll);
        stuLoginMainLayout = (RelativeLayout) findViewById(R.id.relay_stuLoginMain);
        stuLoginTitleLayout = (RelativeLayout) findViewById(R.id.relay_stuLoginTitle);
        loginBackView = (SimpleDraweeView) findViewById(R.id.faceView_stuLoginback);
        stuMsgRelLayout = (RelativeLayout) findViewById(R.id.relay_stuMsg);
        stuFaceView = (SimpleDraweeView) findViewById(R.id.faceView_stuFace);
        stuLoginMsgLayout = (LinearLayout) findViewById(R.id.relay_stuLoginMsg);
        classNameText = (TextView) findViewById(R.id.tv_stuClassName);
        stuNameText = (TextView) findViewById(R.id.tv_stuStuName);
        stuLoginRelLayout = (RelativeLayout) findViewById(R.id.relay_stuLogin);
        stuLoginLayout = (LinearLayout) findViewById(R.id.lilay_stuLogin);
        stuLoginIcon = (ImageView) findViewById(R.id.iv_stuLogin);
        passwordEdit = (EditText) findViewById(R.id.et_stuLogin);
        submitView = (SimpleDraweeView) findViewById(R.id.faceView_submit);
        loadingLayout = (RelativeLayout) findViewById(R.id.relay_loading);
        loadingFaceView = (SimpleDraweeView) findViewById(R.id.faceView_loading);

        // Fresco loads the bundled loading GIF from assets and plays it automatically. It is shown
        // inside loadingLayout while a login request is running.
        Uri uri = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/gif/loading.gif");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        loadingFaceView.setController(controller);

        LogUtils.e(ApiConfig.imageBaseUrl + ownerLogo);

        // Organization mode shows the wider org logo view, and class mode shows the square face
        // view. Both load imageBaseUrl plus ownerLogo. optString returns an empty string for a
        // missing key, so ownerLogo is null only when the payload failed to parse.
        if (isOrgLogin) {
            teacherFaceView.setVisibility(View.GONE);
            orgFaceView.setVisibility(View.VISIBLE);

            if (ownerLogo != null) {
                orgFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + ownerLogo));
            }

        } else {
            teacherFaceView.setVisibility(View.VISIBLE);
            orgFaceView.setVisibility(View.GONE);

            if (ownerLogo != null) {
                teacherFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + ownerLogo));
            }
        }

        if (isOrgLogin) {
            // The labels and title shown differ by mode: an organization id and name, or a group
            // id and name.
            clsIdText.setText("团体ID: " + ownerId);
            clsNameText.setText("团体名称: " + ownerName);
            titleText.setText("组长");
        } else {
            clsIdText.setText("小组ID: " + ownerId);
            clsNameText.setText("小组名称: " + ownerName);
            titleText.setText("小组学生");
        }

        // All three clickable views go to onClick, which tells them apart by identity.
        backView.setOnClickListener(this);
        loginBackView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        setupLayout();
    }

    /**
     * Used in organization mode: sends the selected id and password through RazApi.loginTeacher.
     * Every path that does not leave the screen hides loadingLayout and unlocks the panel, undoing
     * what onClick set before calling here. When there is no network it returns before any request
     * is made.
     */
    private void loginStudent(final String usr, final String pwd) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            stuLoginAllLayout.setChildClickable(true);
            return;
        }
        classLoginRequest = RazApi.loginTeacher(this, usr, pwd,
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponsearr, String rawJsonData, Throwable throwable) {
                        super.sendFailure(statusCode, headers, errorResponse, errorResponsearr, rawJsonData, throwable);

                        Toast.makeText(stuLoginActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                        loadingLayout.setVisibility(View.GONE);
                        stuLoginAllLayout.setChildClickable(true);
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {

                        try {
                            // resultCode 0 means success. Codes 1 to 5 each get their own message,
                            // and any other code gets a generic one. A missing resultCode throws,
                            // and the catch shows the service error.
                            int resultCode = response.getInt("resultCode");

                            if (resultCode == 0) {
                                // On success, the owner id is recorded first, then the credentials
                                // and the server's exekey and datacvtcode are saved. If either key
                                // is missing, getString throws into the catch after the user id
                                // and password have already been stored, and the screen stays
                                // open.
                                AppConfig.needsProfileSetup = false;

                                saveLoginRecord(ownerId);

                                UserPrefs.getInstance().setUsrId(usr);
                                UserPrefs.getInstance().setUsrPassword(pwd);
                                UserPrefs.getInstance().setExeKey(response.getString("exekey"));
                                UserPrefs.getInstance().setDataCvtCode(response.getString("datacvtcode"));

                                // Other activities tracked by ActivityManageUtils are finished
                                // before TeacherMainActivity starts, and this activity then
                                // finishes itself.
                                ActivityManageUtils.getInstance().finishOthersActivity();
                                Intent intent = new Intent(stuLoginActivity.this, TeacherMainActivity.class);
                                startActivity(intent);
                                stuLoginActivity.this.finish();
                            } else if (resultCode == 1) {
                                Toast.makeText(stuLoginActivity.this, "老师不存在，无法登录", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                stuLoginAllLayout.setChildClickable(true);
                            } else if (resultCode == 2) {
                                Toast.makeText(stuLoginActivity.this, "老师账号被冻结，登录失败", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                stuLoginAllLayout.setChildClickable(true);
                            } else if (resultCode == 3) {
                                Toast.makeText(stuLoginActivity.this, "此团体已失效，登录失败", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                stuLoginAllLayout.setChildClickable(true);
                            } else if (resultCode == 4) {
                                Toast.makeText(stuLoginActivity.this, "老师密码错误，登录失败", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                stuLoginAllLayout.setChildClickable(true);
                            } else if (resultCode == 5) {
                                // 此团体下所有班级均已经到期，请及时续费开通继续使用
                                Toast.makeText(stuLoginActivity.this, "团体下所有班级均已经到期，请及时续费开通继续使用", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                stuLoginAllLayout.setChildClickable(true);
                            } else {
                                Toast.makeText(stuLoginActivity.this, "用户无法登录", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                stuLoginAllLayout.setChildClickable(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(stuLoginActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                            loadingLayout.setVisibility(View.GONE);
                            stuLoginAllLayout.setChildClickable(true);
                        }
                    }
                });
    }

    /**
     * Used in class mode: sends the selected id, the password and the class id ownerId through
     * RazApi.stuLogin. The handle goes into loginRequest, which onStop cancels. The failure and
     * offline paths restore the panel the same way as loginStudent.
     */
    private void loginStudentInClass(final String usr, final String pwd, final String clsid) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            stuLoginAllLayout.setChildClickable(true);
            return;
        }
        loginRequest = RazApi.stuLogin(this, usr, pwd, clsid,
                new JsonResponseHandler() {
                    @Override
                    public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponsearr, String rawJsonData, Throwable throwable) {
                        super.sendFailure(statusCode, headers, errorResponse, errorResponsearr, rawJsonData, throwable);

                        Toast.makeText(stuLoginActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                        loadingLayout.setVisibility(View.GONE);
                        stuLoginAllLayout.setChildClickable(true);
                    }

                    @Override
                    public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {

                        try {
                            // Here 0 means success, 1 an expired class and 2 a wrong password; any
                            // other code shows a generic message.
                            int resultCode = response.getInt("resultCode");

                            if (resultCode == 0) {
                                AppConfig.needsProfileSetup = false;

                                saveLoginRecord(ownerId);

                                UserPrefs.getInstance().setUsrId(usr);
                                UserPrefs.getInstance().setUsrPassword(pwd);
                                UserPrefs.getInstance().setExeKey(response.getString("exekey"));
                                UserPrefs.getInstance().setDataCvtCode(response.getString("datacvtcode"));

                                ActivityManageUtils.getInstance().finishOthersActivity();
                                // Class mode goes on to MainUiActivity, where organization mode
                                // goes on to TeacherMainActivity.
                                Intent intent = new Intent(stuLoginActivity.this, MainUiActivity.class);
                                startActivity(intent);
                                stuLoginActivity.this.finish();
                            } else if (resultCode == 1) {
                                //班级已过期，无法登录
                                Toast.makeText(stuLoginActivity.this, "班级已过期，无法登录", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                stuLoginAllLayout.setChildClickable(true);
                            } else if (resultCode == 2) {
                                Toast.makeText(stuLoginActivity.this, "密码错误，登录失败", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                stuLoginAllLayout.setChildClickable(true);
                            } else {
                                Toast.makeText(stuLoginActivity.this, "用户无法登录", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                stuLoginAllLayout.setChildClickable(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(stuLoginActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                            loadingLayout.setVisibility(View.GONE);
                            stuLoginAllLayout.setChildClickable(true);
                        }
                    }
                });
    }


    // 将登录的班级（团体）ID保存在数据库 bUserLoginLogDb，已存在则不重复保存
    private void saveLoginRecord(String userName) {
        // Both callers pass ownerId as userName, and isOrgLogin picks the entity table. The table
        // is created if needed before it is queried by its "name" column. A found row whose name
        // is null counts as absent, so a new row is saved. A DbException is only printed, so the
        // caller's navigation still goes ahead.
        LogUtils.e("saveJsonData2Db " + userName);
        if (isOrgLogin) {
            OrgEntity newlog = new OrgEntity(userName);
            try {
                DbManager.getDb().createTableIfNotExist(OrgEntity.class);

                OrgEntity existUser = DbManager.getDb().findFirst(
                        Selector.from(OrgEntity.class).where("name", "=", userName));

                if (existUser == null || existUser.getName() == null) {
                    DbManager.getDb().save(newlog);
                } else {
                    LogUtils.e(userName + "已存在于数据库 bUserLoginLogDb");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            StuLoginRecord newlog = new StuLoginRecord(userName);
            try {
                DbManager.getDb().createTableIfNotExist(StuLoginRecord.class);

                StuLoginRecord existUser = DbManager.getDb().findFirst(
                        Selector.from(StuLoginRecord.class).where("name", "=", userName));

                if (existUser == null || existUser.getName() == null) {
                    DbManager.getDb().save(newlog);
                } else {
                    LogUtils.e(userName + "已存在于数据库 bUserLoginLogDb");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /*   点击头像item 事件  */
    @Override
    public void onBundleReceived(Bundle data) {
        // The fragment supplies the tapped entry's stu_id, which is then searched for through the
        // whole of allStuArray, not just the page. If nothing matches, stuObj stays an empty
        // object. getString("stu_name") then throws, and the panel stays hidden. An entry with no
        // stu_id also throws and ends the search.
        stuId = data.getString("stu_id");
        JSONObject stuObj = new JSONObject();
        try {
            if (stuId != null && "" != stuId) {
                for (int i = 0; i < allStuArray.length(); i++) {
                    JSONObject tempObj = allStuArray.getJSONObject(i);
                    String tempStr = tempObj.getString("stu_id");
                    if (tempStr.equals(stuId)) {
                        stuObj = allStuArray.getJSONObject(i);
                        break;
                    }
                }
            }
            if (stuObj != null) {
                // 填充学生信息
                if (stuObj.isNull("stu_faceicon")) {
                    stuFaceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
                } else {
                    stuFaceView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + stuObj.getString("stu_faceicon")));
                }
                classNameText.setText(ownerName);
                stuNameText.setText(stuObj.getString("stu_name"));

                // Opening the panel locks the grid's children, so taps behind the overlay cannot
                // pick another entry while a password is being typed.
                stuLoginAllLayout.setVisibility(View.VISIBLE);
                stuListAllLayout.setChildClickable(false);
                stuLoginAllLayout.setFocusable(true);
                stuLoginAllLayout.requestFocus();
                // setOnFocusChangeListener replaces any earlier listener, so opening the panel
                // again does not stack listeners.
                passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            toggleInputMethod();
                        } else {
                            hideInputMethod();
                        }
                    }
                });
                // Focus is requested after the listener is set, so this focus gain already goes
                // through toggleInputMethod.
                passwordEdit.requestFocus();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The title back button leaves the screen. The panel's back button only hides the panel
        // and unlocks the grid, and stuId keeps the last selection.
        if (v == backView) {
            finish();
        } else if (v == loginBackView) {
            // 关闭登录层，回到学生列表
            stuLoginAllLayout.setVisibility(View.GONE);
            stuListAllLayout.setChildClickable(true);
        } else if (v == submitView) {
            // 登录
            String passwordStr = passwordEdit.getText().toString();

            // Empty input and lengths outside 6 to 15 characters get the same message, and no
            // request is sent. For example, "abc12" has 5 characters and is rejected, while
            // "abc123" is accepted.
            if (passwordStr == null || "".equals(passwordStr)) {
                Toast.makeText(this, "请输入6到15位密码", Toast.LENGTH_SHORT).show();
                return;
            } else if (passwordStr.length() < 6 || passwordStr.length() > 15) {
                Toast.makeText(this, "请输入6到15位密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The loading layer is shown and the panel locked before the request goes out, so it
            // cannot be submitted twice. The login methods undo both on every outcome except
            // success, which finishes the activity.
            loadingLayout.setVisibility(View.VISIBLE);
            stuLoginAllLayout.setChildClickable(false);
            // Both modes send stuId as the account, and class mode also sends ownerId as the class
            // id.
            if (isOrgLogin) {
                loginStudent(stuId, passwordStr);
            } else {
                loginStudentInClass(stuId, passwordStr, ownerId);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives touches that no view consumed. It records the start x on DOWN and compares it
        // with the end x on UP, with a 40-pixel threshold. For example, going down at 500 and up
        // at 430 is a 70-pixel leftward swipe, so it calls nextPage; going from 430 to 500 calls
        // prevPage.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            LogUtils.e("ACTION_DOWN x1:" + touchDownX);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtils.e("ACTION_MOVE");
            // If DOWN was not delivered here, so the start is still 0, the first MOVE supplies the
            // start position.
            if (touchDownX == 0) {

                LogUtils.e("ACTION_MOVE x1:" + touchDownX);
                touchDownX = event.getX();
            }

        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpX = event.getX();

            LogUtils.e("ACTION_UP x1:" + touchDownX);
            LogUtils.e("ACTION_UP x2:" + touchUpX);
            if (touchDownX - touchUpX > 40) {
                //向左滑动
                nextPage();
            } else if (touchUpX - touchDownX > 40) {
                //向右滑动
                prevPage();
            }
            // Both positions go back to 0 so the next gesture starts with nothing recorded.
            touchDownX = 0;
            touchUpX = 0;
        }
        // The event is always passed on to the superclass, and its result is returned whether or
        // not a page turned.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Only delegates. In-flight requests are handled in onStop, not here.
        super.onDestroy();
    }


}
