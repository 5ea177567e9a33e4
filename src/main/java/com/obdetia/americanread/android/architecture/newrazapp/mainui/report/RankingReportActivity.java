/*
 * Shows a class ranking report with the class icon, name and leader, and a list of student stats
 * fetched in mode 1 (rbToday) or mode 2 (rbAll). onCreate binds and sizes the views, creates the
 * adapter, loads the shared downloadedBooks map from FileUtils and requests mode 1; checking a
 * radio button clears the list and requests its mode. Each successful response is parsed into
 * ClassInfoResponse, its audio records are flagged against downloadedBooks, and the rows go to the
 * adapter with the mode. Tapping a record checks the map again and opens the ebook recording
 * through EbookOpenUtils.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfoResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentStats;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ResourceItem2;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.EbookOpenUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks on the back and data-center buttons, and record taps passed up from
 * RankingReportAdapter.
 */
public class RankingReportActivity extends BaseActivity implements View.OnClickListener, RankingReportAdapter.RecordClickListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvGoToData)
    SimpleDraweeView fvGoToData;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlyTop)
    RelativeLayout rlyTop;

    @BindView(R.id.fvClassIcon)
    SimpleDraweeView fvClassIcon;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.tvTecName)
    TextView tvTecName;
    @BindView(R.id.rbToday)
    RadioButton rbToday;
    @BindView(R.id.rbAll)
    RadioButton rbAll;
    @BindView(R.id.llyLeft)
    LinearLayout llyLeft;
    @BindView(R.id.tvListNo)
    TextView tvListNo;
    @BindView(R.id.tvListName)
    TextView tvListName;
    @BindView(R.id.tvListReadNum)
    TextView tvListReadNum;
    @BindView(R.id.tvListRecordNum)
    TextView tvListRecordNum;
    @BindView(R.id.tvListOthersNum)
    TextView tvListOthersNum;
    @BindView(R.id.tvListCount)
    TextView tvListCount;
    @BindView(R.id.llyRightTitle)
    LinearLayout llyRightTitle;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;

    private RankingReportAdapter adapter;
    private String userId;

    //下载的已下载的书籍id和版本号信息的字典
    private HashMap<String, Integer> downloadedBooks = new HashMap<>();

    private RequestHandle requestHandle;

    //首次Resume加载书籍列表设置不执行，其它的都执行
    private boolean firstResume = true;

    /**
     * Empties the old map and then replaces the reference with a new one from FileUtils; if that
     * result is null, both marking methods skip their lookups.
     */
    private void loadDownloadedBooks(){
        if (downloadedBooks != null) {
            downloadedBooks.clear();
        }
        downloadedBooks = FileUtils.getDownldBookList();
    }

    private void initRecyclerView() {
        // The adapter has to exist before any request returns or a radio button fires, since both
        // callbacks use it.
        adapter = new RankingReportAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcyView.setLayoutManager(linearLayoutManager);
        rcyView.setAdapter(adapter);
        adapter.setRecordListener(this);
    }

    /**
     * Each size is a design pixel value times the inherited prefScale; at scale 1.0 the top bar is
     * 103 pixels tall. Text sizes are set in raw pixels so they scale by the same factor.
     */
    private void initViewSizes() {
        uiUtils.setViewHeight(rlyTop, (int) (103 * prefScale));
        uiUtils.setViewWidth(fvBack, (int) (150 * prefScale));
        uiUtils.setViewHeight(fvBack, (int) (95 * prefScale));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50 * prefScale));

        uiUtils.setViewWidth(fvGoToData, (int) (244 * prefScale));
        uiUtils.setViewHeight(fvGoToData, (int) (80 * prefScale));

        uiUtils.setViewWidth(llyLeft, (int) (402 * prefScale));

        uiUtils.setViewWidth(fvClassIcon, (int) (300 * prefScale));
        uiUtils.setViewHeight(fvClassIcon, (int) (300 * prefScale));

        uiUtils.setViewWidth(tvClassName, (int) (300 * prefScale));
        tvClassName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (42 * prefScale));
        uiUtils.setViewWidth(tvTecName, (int) (300 * prefScale));
        tvTecName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (42 * prefScale));

        uiUtils.setViewWidth(rbToday, (int) (344 * prefScale));
        uiUtils.setViewHeight(rbToday, (int) (100 * prefScale));

        uiUtils.setViewWidth(rbAll, (int) (344 * prefScale));
        uiUtils.setViewHeight(rbAll, (int) (100 * prefScale));

        tvListNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * prefScale));
        tvListName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * prefScale));
        tvListReadNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * prefScale));
        tvListRecordNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * prefScale));
        tvListOthersNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * prefScale));
        tvListCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * prefScale));

        fvGoToData.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        // Only the button that becomes checked acts, so a mode switch sends one request and not
        // one per button. The list is emptied first, so the old mode's rows disappear while the
        // new ones load, and they stay gone if there is no network.
        rbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.setItems(null);
                    requestReadOrderList(userId, 2);
                }
            }
        });
        rbToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.setItems(null);
                    requestReadOrderList(userId, 1);
                }
            }
        });
    }

    //给某个记录赋值已下载信息
    private void markBookDownloaded(ResourceItem2 item2) {
        //判断该书是否下载
        if (downloadedBooks != null && downloadedBooks.size() > 0) {
            // The id is looked up as a string; on a hit the record is flagged downloaded (1) and
            // takes the version stored on the device, and on a miss it is left unchanged.
            if (downloadedBooks.containsKey(String.valueOf(item2.getRsc_id()))) {
                item2.setDownloaded(1);
                item2.setRsc_version(downloadedBooks.get(String.valueOf(item2.getRsc_id())));
                LogUtils.e("judgeBookIfDownld  " + item2.getRsc_id());
            }
        }
    }

    //给多条数据赋值已下载信息
    private void markAudioDownloaded(List<StudentStats> items) {
        //判断该书是否下载
        if (downloadedBooks != null && downloadedBooks.size() > 0) {
            // items must be non-null; showClassInfo checks listOrder before calling. Records in
            // both per-student lists are flagged by the same lookup as markBookDownloaded.
            for (StudentStats stats : items) {
                // A student whose audio_json is null, or whose two lists are both null or empty,
                // is skipped.
                if (stats.getAudio_json() != null && (
                        (stats.getAudio_json().getSt_ebookaudio() != null && stats.getAudio_json().getSt_ebookaudio().size() > 0) ||
                                (stats.getAudio_json().getSthw_ebookaudio() != null && stats.getAudio_json().getSthw_ebookaudio().size() > 0)
                )) {
                    if (stats.getAudio_json().getSt_ebookaudio() != null && stats.getAudio_json().getSt_ebookaudio().size() > 0) {
                        //自主记录添加已下载信息
                        for (ResourceItem2 item2 : stats.getAudio_json().getSt_ebookaudio()) {
                            if (downloadedBooks.containsKey(String.valueOf(item2.getRsc_id()))) {
                                item2.setDownloaded(1);
                                item2.setRsc_version(downloadedBooks.get(String.valueOf(item2.getRsc_id())));
                                LogUtils.e("judgeBookIfDownld  " + item2.getRsc_id());
                            }
                        }
                    }
                    if (stats.getAudio_json().getSthw_ebookaudio() != null && stats.getAudio_json().getSthw_ebookaudio().size() > 0) {
                        //添加作业记录已下载信息
                        for (ResourceItem2 item2 : stats.getAudio_json().getSthw_ebookaudio()) {
                            if (downloadedBooks.containsKey(String.valueOf(item2.getRsc_id()))) {
                                item2.setDownloaded(1);
                                item2.setRsc_version(downloadedBooks.get(String.valueOf(item2.getRsc_id())));
                                LogUtils.e("judgeBookIfDownld  " + item2.getRsc_id());
                            }
                        }
                    }
                }
            }
        }
    }

    private void showClassInfo(ClassInfoResponse infoResponse, int mflag) {
        uiUtils.loadNetPage(fvClassIcon, ApiConfig.imageBaseUrl + infoResponse.getCls_icon(),
                AppConfig.classPicDir, this);
        tvClassName.setText(infoResponse.getCls_name());
        tvTecName.setText("组长：" + infoResponse.getTeacher_name());
        // The header fields are set on every response, but the rows change only when listOrder is
        // non-null; without it the list stays as it was, which is empty after a mode switch.
        if (infoResponse.getListOrder() != null) {
            List<StudentStats> currentStats = infoResponse.getListOrder();
            //给所有数据赋值是否下载
            markAudioDownloaded(currentStats);
            // mflag travels with the rows so the adapter knows which mode produced them.
            adapter.setItemsWithMode(currentStats, mflag);
        }
    }

    //获得学生排行榜信息
    private void requestReadOrderList(String usrId, final int mflag) {
        // Without a network a toast is shown and no request is made.
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // requestHandle holds the latest call's handle; each new request replaces it.
        requestHandle = RazApi.getReadOrderList(this, usrId, mflag, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                try {
                    // Only resultCode 0 shows data. Other codes are dropped without a message, and
                    // a missing resultCode throws JSONException, which is only printed.
                    if (response.getInt("resultCode") == 0) {
                        String main_str = response.toString();
                        LogUtils.e("repuestGetReadOrderList   " + main_str);

                        // The whole response object is parsed, so ClassInfoResponse reads its
                        // fields from the top level of the JSON.
                        ClassInfoResponse infoResponse = JsonUtils.objectFromJson(main_str, ClassInfoResponse.class);
                        showClassInfo(infoResponse, mflag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject response, JSONArray responseArray, String responseString, Throwable t) {
                super.sendFailure(statusCode, headers, response, responseArray, responseString, t);
                // After the base handler runs, a service-error toast reports the failed request.
                Toast.makeText(RankingReportActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAudioClick(ResourceItem2 item2, String login_id) {
        //更新记录信息的下载版本信息
        markBookDownloaded(item2);
        LogUtils.e("onRecordedItemClick   " + JsonUtils.jsonFromObject(item2));
        // The record becomes a ResourceInfo of type EBOOK_RECORD for login_id, opened in look mode
        // with sharing hidden.
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setRsc_id(item2.getRsc_id() + "");
        resourceInfo.setRsc_version(item2.getRsc_version());
        resourceInfo.setRsc_name(item2.getRsc_name());
        resourceInfo.setRsc_logo(item2.getRsc_logo());
        resourceInfo.setRsc_type("EBOOK_RECORD");
        resourceInfo.setDownloaded(item2.getDownloaded());
        resourceInfo.setUsr_id(login_id);
        resourceInfo.setIslook(1);
        resourceInfo.setIfHideShare(true);
        // A positive hwkitm_id marks it as homework: the id becomes data_id, with data_type HWK.
        if (item2.getHwkitm_id() > 0) {
            resourceInfo.setData_id(item2.getHwkitm_id() + "");
            resourceInfo.setData_type("HWK");
            resourceInfo.setIshomework("1");
        }
        // Whatever markBookDownloaded set, the downloaded flag passed to EbookOpenUtils ends up 1.
        resourceInfo.setDownloaded(1);
        EbookOpenUtils.OnEbookRecordOpen(this, resourceInfo);
    }

    @Override
    public void onClick(View v) {
        // Opening the data center finishes this screen, so it is taken off the back stack.
        if (v == fvGoToData) {
            Intent goToDataIntent = new Intent(this, DataCenterActivity.class);
            startActivity(goToDataIntent);
            finish();
        } else if (v == fvBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_report);
        // Binding must come before initViewSizes, which touches every bound view; the adapter and
        // the map are in place before the first request.
        ButterKnife.bind(this);
        userId = UserPrefs.getInstance().getUsrId();
        initViewSizes();
        initRecyclerView();
        loadDownloadedBooks();
        // Mode 1 matches rbToday, the mode requested at start.
        requestReadOrderList(userId, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EbookOpenUtils.destory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload the map, so taps flag records against the current downloads; lists
        // already flagged change only on the next request.
        if(firstResume){
            firstResume = false;
        }
        else{
            loadDownloadedBooks();
        }
    }
}
