/*
 * Runs a paged search-and-pick flow: reload resets paging and clears the grid, loadResources sends
 * the search text, type and page, and showResources appends each page. The type comes from a
 * sliding category menu built in code. Picks to read go in selected and picks to record go in
 * recordSelected. Both lists last across reloads and are used to restore the marks on every page.
 * The confirm button turns both lists into READ and RECORD entries of the shared
 * AppConfig.itemList, then opens TecHwkPublishMainActivity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ItemInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Organization;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ResourceListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.chat.BookListAdapter;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resource library ("资源库") of the homework publisher: the teacher searches the resources by name
 * and type, picks some to read (ebooks also to record), and adds them to the homework's item list
 * (AppConfig.itemList).
 */
public class TecHwkPublishZykActivity extends BaseActivity implements View.OnClickListener, BookListAdapter.ItemActionListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvHwkIcon)
    SimpleDraweeView fvHwkIcon;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.tvSelsetedNum)
    TextView tvSelsetedNum;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.rlySure)
    RelativeLayout rlySure;
    @BindView(R.id.rlyTecTitle)
    RelativeLayout rlyTecTitle;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.fvSearch)
    SimpleDraweeView fvSearch;
    @BindView(R.id.fvCategory)
    SimpleDraweeView fvCategory;
    @BindView(R.id.rlySearch)
    RelativeLayout rlySearch;
    @BindView(R.id.pullGridView)
    PullToRefreshGridView pullGridView;
    @BindView(R.id.slidMenuCategory)
    SlidingMenu slidMenuCategory;
    @BindView(R.id.rlyCategory)
    RelativeLayout rlyCategory;

    // resource types a homework item can have, with the labels of the category menu
    private static final String[] TYPES = {null, "EBOOK", "ABOOK", "VIDEO", "MUSIC", "EXERCISE", "PHONIC", "VOCABULARY"};
    /**
     * Paired with TYPES by index: menu row i sets type to TYPES[i], so both arrays must keep the
     * same order and length. Row 0 sets type to null.
     */
    private static final String[] TYPE_NAMES = {"全部", "绘本", "有声书", "视频", "儿歌", "练习", "自然拼读", "单词"};

    private float scale;
    private int screenWidth;
    private String teacherId;
    /**
     * Type filter sent with each search; it is null at start and again after the first menu row is
     * chosen.
     */
    private String type;
    private int page = 1;
    private boolean noMoreData = false;
    private BookListAdapter adapter;
    // picked to read, and (ebooks only) picked to record
    private List<Organization> selected = new ArrayList<>();
    /**
     * Kept separate from selected so one resource can be picked both ways; each list is matched by
     * id and type on its own.
     */
    private List<Organization> recordSelected = new ArrayList<>();
    private RequestHandle request;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.techwk_pub_zyk);
        // Must run before the code below, which uses the bound views.
        ButterKnife.bind(this);
        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        teacherId = UserPrefs.getInstance().getUsrId();

        uiUtils.setViewHeight(rlyTecTitle, (int) (103 * scale));
        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));
        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scale));
        tvSelsetedNum.setText("0");

        adapter = new BookListAdapter(this, screenWidth, scale);
        adapter.setListener(this);
        pullGridView.setMode(PullToRefreshBase.Mode.BOTH);
        pullGridView.setOnRefreshListener(refreshListener);
        pullGridView.getRefreshableView().setAdapter(adapter);

        // The category menu is a plain list of TYPE_NAMES, set as the sliding menu's content.
        ListView menu = new ListView(this);
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TYPE_NAMES));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // a category narrows the search; the list starts again from page 1
                type = TYPES[position];
                slidMenuCategory.toggle();
                reload();
            }
        });
        slidMenuCategory.setMenu(menu);

        fvBack.setOnClickListener(this);
        fvSearch.setOnClickListener(this);
        fvCategory.setOnClickListener(this);
        rlySure.setOnClickListener(this);
        reload();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the load still running when the screen stops; only the latest handle is kept, so
        // only that request is reached.
        if (request != null) {
            request.cancel(true);
        }
    }

    private void reload() {
        // Clears the grid so page 1 replaces the old results; both pick lists are kept.
        page = 1;
        noMoreData = false;
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        loadResources();
    }

    private void loadResources() {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        // Without a network nothing is sent, and a page raised by a pull-up is taken back so the
        // same page is asked for again.
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            pullGridView.onRefreshComplete();
            if (page > 1) {
                page--;
            }
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The search text and type are read when the request is sent, so a later page uses any
        // text typed since the last reload.
        request = RazApi.getRcsColligateSearch(this, teacherId, etSearch.getText().toString(), type, null, page, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                pullGridView.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
                Toast.makeText(TecHwkPublishZykActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject result) {
                uiUtils.closeProgressDialog(progressDialog);
                pullGridView.onRefreshComplete();
                try {
                    LogUtils.e("requestGetRcsColligateSearch: " + result.toString());
                    // A resultCode other than 0 rolls the page back, just as a transport failure
                    // does.
                    if (result.getInt("resultCode") == 0) {
                        ResourceListResponse list = JsonUtils.objectFromJson(result.toString(), ResourceListResponse.class);
                        showResources(list.getRscList());
                    } else {
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(TecHwkPublishZykActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showResources(List<Organization> items) {
        // An empty or missing page ends the list. On page 1 the user is told there is nothing;
        // otherwise the counter returns to the last page that had data.
        if (items == null || items.size() == 0) {
            noMoreData = true;
            if (page > 1) {
                page--;
            } else {
                Toast.makeText(this, "当前无数据", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // resources picked before stay marked when they show again
        for (Organization item : items) {
            // Each mark is restored from its own list, so an item can come back marked to read, to
            // record, both or neither.
            item.setIfSelct(indexOf(selected, item) >= 0 ? 1 : 0);
            item.setIfRecordSelct(indexOf(recordSelected, item) >= 0 ? 1 : 0);
        }
        adapter.appendItems(new ArrayList<>(items));
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same rule for either list: ids match by equals and types are compared as strings,
     * so two null types count as equal; returns -1 when absent.
     */
    private int indexOf(List<Organization> selected, Organization item) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getRcs_org_id().equals(item.getRcs_org_id())
                    && String.valueOf(selected.get(i).getRcs_org_type()).equals(String.valueOf(item.getRcs_org_type()))) {
                return i;
            }
        }
        return -1;
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> refreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            reload();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            // After an empty page, a pull-up sends nothing until a pull-down, a search or a
            // category choice resets noMoreData.
            if (noMoreData) {
                pullGridView.onRefreshComplete();
            } else {
                page++;
                loadResources();
            }
        }
    };

    @Override
    public void onSelectClick(Organization item, int position) {
        int index = indexOf(selected, item);
        if (index >= 0) {
            selected.remove(index);
            item.setIfSelct(0);
        } else {
            selected.add(item);
            item.setIfSelct(1);
        }
        // The counter adds the two lists together, so a resource picked both ways counts twice.
        // Example: 2 read picks and 1 record pick show 3.
        tvSelsetedNum.setText(String.valueOf(selected.size() + recordSelected.size()));
        adapter.refreshItem(position, pullGridView.getRefreshableView());
    }

    @Override
    public void onRecordClick(Organization item, int position) {
        // Toggles only the record pick; the read pick of the same resource stays as it is.
        int index = indexOf(recordSelected, item);
        if (index >= 0) {
            recordSelected.remove(index);
            item.setIfRecordSelct(0);
        } else {
            recordSelected.add(item);
            item.setIfRecordSelct(1);
        }
        tvSelsetedNum.setText(String.valueOf(selected.size() + recordSelected.size()));
        adapter.refreshItem(position, pullGridView.getRefreshableView());
    }

    @Override
    public void onItemClick(Organization item, int position) {
        onSelectClick(item, position);
    }

    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            finish();
        } else if (v == fvSearch) {
            reload();
        } else if (v == fvCategory) {
            slidMenuCategory.toggle();
        } else if (v == rlySure) {
            addSelectedItems();
        }
    }

    /**
     * Adds the picked resources that are not in the homework yet, then opens the publish screen.
     */
    private void addSelectedItems() {
        // Either list alone is enough to continue.
        if (selected.size() + recordSelected.size() == 0) {
            Toast.makeText(this, "请先选择资源", Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppConfig.itemList == null) {
            AppConfig.itemList = new ArrayList<>();
        }
        // Read entries are appended before record entries, and each list keeps its tap order.
        int added = addItems(selected, "READ") + addItems(recordSelected, "RECORD");
        Toast.makeText(this, "成功添加" + added + "个作业项目", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, TecHwkPublishMainActivity.class));
        finish();
    }

    // an item already in the homework with the same type, id and do type is not added again
    private int addItems(List<Organization> picked, String doType) {
        int added = 0;
        for (Organization item : picked) {
            boolean ifNew = true;
            // Because doType is part of the match, a resource already listed as READ can still be
            // added as RECORD, and the other way round. A null type never matches. Example: one
            // resource picked both ways adds two entries and reports 2.
            for (ItemInfo old : AppConfig.itemList) {
                if (item.getRcs_org_type() != null && item.getRcs_org_type().equals(old.getItm_type()) && item.getRcs_org_id().equals(old.getItm_org_id())
                        && doType.equals(old.getDo_type())) {
                    ifNew = false;
                    break;
                }
            }
            if (ifNew) {
                ItemInfo toAdd = new ItemInfo();
                toAdd.setItm_type(item.getRcs_org_type());
                toAdd.setItm_org_id(item.getRcs_org_id());
                toAdd.setItm_org_name(item.getRcs_org_name());
                toAdd.setItm_org_logo(item.getRcs_org_logo());
                toAdd.setItm_logovtclflg(item.getRcs_org_logovtclflg());
                toAdd.setDo_type(doType);
                AppConfig.itemList.add(toAdd);
                added++;
            }
        }
        return added;
    }
}
