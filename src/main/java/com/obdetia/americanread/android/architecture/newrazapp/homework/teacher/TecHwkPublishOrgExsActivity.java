/*
 * Lists organisation exercises page by page in a pull-to-refresh grid and lets the teacher toggle
 * picks. reload resets paging and empties the grid, then loadResources sends the search text and
 * page number, and its callback hands the results to showResources, which appends them. The page
 * and noMoreData fields are shared by all three steps. Picks collect in selected and last across
 * reloads and searches. The confirm button turns the picks into entries of the shared
 * AppConfig.itemList and switches to TecHwkPublishMainActivity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
import app.chat.ReadingItemAdapter;
import app.config.AppConfig;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The organisation's exercises for the homework publisher: the teacher searches them by name, picks
 * some, and adds them to the homework's item list (AppConfig.itemList). Shares the resource
 * library's layout without its category menu.
 */
public class TecHwkPublishOrgExsActivity extends BaseActivity implements View.OnClickListener, ReadingItemAdapter.ItemActionListener {

    SimpleDraweeView fvBack;
    TextView tvTitleName;
    TextView tvSelsetedNum;
    RelativeLayout rlySure;
    RelativeLayout rlyTecTitle;
    EditText etSearch;
    SimpleDraweeView fvSearch;
    SimpleDraweeView fvCategory;
    PullToRefreshGridView pullGridView;

    /**
     * Layout factor from uiUtils.getScaling; the header sizes below are design pixels multiplied
     * by it.
     */
    private float scale;
    private int screenWidth;
    private String teacherId;
    /**
     * Page of the latest request, counted from 1. A pull-up raises it before sending, and a failed
     * or empty answer lowers it again, so the next pull asks for the same page again.
     */
    private int page = 1;
    /**
     * Set once a page comes back empty; after that a pull-up only closes the spinner, until reload
     * clears the flag.
     */
    private boolean noMoreData = false;
    private ReadingItemAdapter adapter;
    /**
     * Picks in tap order. Each page brings new result objects, so they are matched to these picks
     * by id and type, not by reference.
     */
    private List<Organization> selected = new ArrayList<>();
    /**
     * Only the latest request's handle is kept; earlier ones are overwritten.
     */
    private RequestHandle request;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.techwk_pub_zyk);
        fvBack = (SimpleDraweeView) findViewById(R.id.fvBack);
        tvTitleName = (TextView) findViewById(R.id.tvTitleName);
        tvSelsetedNum = (TextView) findViewById(R.id.tvSelsetedNum);
        rlySure = (RelativeLayout) findViewById(R.id.rlySure);
        rlyTecTitle = (RelativeLayout) findViewById(R.id.rlyTecTitle);
        etSearch = (EditText) findViewById(R.id.etSearch);
        fvSearch = (SimpleDraweeView) findViewById(R.id.fvSearch);
        fvCategory = (SimpleDraweeView) findViewById(R.id.fvCategory);
        pullGridView = (PullToRefreshGridView) findViewById(R.id.pullGridView);
        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        teacherId = UserPrefs.getInstance().getUsrId();

        // Example: with scale 1.5 the header is (int) 154.5 = 154 px high and the title text is 87
        // px.
        uiUtils.setViewHeight(rlyTecTitle, (int) (103 * scale));
        uiUtils.setViewWidth(fvBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvBack, (int) (95 * scale));
        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (58 * scale));
        tvSelsetedNum.setText("0");

        adapter = new ReadingItemAdapter(this, screenWidth, scale);
        adapter.setListener(this);
        // BOTH lets a pull-down start over at page 1 and a pull-up fetch the next page.
        pullGridView.setMode(PullToRefreshBase.Mode.BOTH);
        pullGridView.setOnRefreshListener(refreshListener);
        pullGridView.getRefreshableView().setAdapter(adapter);

        fvCategory.setVisibility(View.GONE);
        tvTitleName.setText("机构练习");

        fvBack.setOnClickListener(this);
        fvSearch.setOnClickListener(this);
        rlySure.setOnClickListener(this);
        reload();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the load still running when the screen stops; only the most recent handle is
        // held, so only that request is reached.
        if (request != null) {
            request.cancel(true);
        }
    }

    private void reload() {
        // The grid is cleared first so page 1 replaces the old results rather than following them;
        // the picks in selected are kept.
        page = 1;
        noMoreData = false;
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        loadResources();
    }

    private void loadResources() {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        // Without a network no request is sent, and the page raised by a pull-up is taken back.
        // Example: page 3 drops to 2, and the next pull-up sends 3 again.
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            pullGridView.onRefreshComplete();
            if (page > 1) {
                page--;
            }
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The search box is read when the request is sent, so every page uses whatever text the
        // box holds at that moment.
        request = RazApi.getTchHwkExerList(this, teacherId, etSearch.getText().toString(), null, null, null, page, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                pullGridView.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
                Toast.makeText(TecHwkPublishOrgExsActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject result) {
                uiUtils.closeProgressDialog(progressDialog);
                pullGridView.onRefreshComplete();
                try {
                    LogUtils.e("requestGetTchHwkExerList: " + result.toString());
                    // A resultCode other than 0 counts as a failed page and rolls the page back,
                    // the same as a transport failure.
                    if (result.getInt("resultCode") == 0) {
                        ResourceListResponse list = JsonUtils.objectFromJson(result.toString(), ResourceListResponse.class);
                        showResources(list.getRscList());
                    } else {
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(TecHwkPublishOrgExsActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showResources(List<Organization> items) {
        // An empty or missing page marks the end of the list. On page 1 the user is told there is
        // nothing; otherwise the counter steps back to the last page that had data.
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
            item.setIfSelct(indexOf(item) >= 0 ? 1 : 0);
        }
        // Items are appended, so later pages follow earlier ones in the grid; the adapter is
        // handed a fresh list rather than the response's own.
        adapter.addItems(new ArrayList<>(items));
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches ids with equals and compares types as strings, so two null types count as equal;
     * returns -1 when the item is not picked.
     */
    private int indexOf(Organization item) {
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
            // After an empty page no request is made until a pull-down or a search resets
            // noMoreData.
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
        // Updates the selected list and the item's flag together so the cell mark and the counter
        // agree; only the tapped cell is redrawn.
        int index = indexOf(item);
        if (index >= 0) {
            selected.remove(index);
            item.setIfSelct(0);
        } else {
            selected.add(item);
            item.setIfSelct(1);
        }
        tvSelsetedNum.setText(String.valueOf(selected.size()));
        adapter.refreshItem(position, pullGridView.getRefreshableView());
    }

    /**
     * This screen keeps a single pick list, so a tap on the record control toggles the same pick
     * as the select control.
     */
    @Override
    public void onRecordClick(Organization item, int position) {
        onSelectClick(item, position);
    }

    /**
     * A tap on the cell body also toggles the pick.
     */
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
        } else if (v == rlySure) {
            addSelectedItems();
        }
    }

    /**
     * Adds the picked resources that are not in the homework yet, then opens the publish screen.
     */
    private void addSelectedItems() {
        if (selected.size() == 0) {
            Toast.makeText(this, "请先选择练习", Toast.LENGTH_SHORT).show();
            return;
        }
        // AppConfig.itemList is shared with the other publish screens; it is created here if it
        // does not exist yet.
        if (AppConfig.itemList == null) {
            AppConfig.itemList = new ArrayList<>();
        }
        int added = 0;
        for (Organization item : selected) {
            boolean ifNew = true;
            // A pick is skipped when the homework already has an item with the same type and id. A
            // pick with a null type never matches, so it is always added. Example: three picks
            // with one already listed add 2.
            for (ItemInfo old : AppConfig.itemList) {
                if (item.getRcs_org_type() != null && item.getRcs_org_type().equals(old.getItm_type()) && item.getRcs_org_id().equals(old.getItm_org_id())) {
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
                // Every exercise from this screen is added with the READ do type.
                toAdd.setDo_type("READ");
                AppConfig.itemList.add(toAdd);
                added++;
            }
        }
        Toast.makeText(this, "成功添加" + added + "个作业项目", Toast.LENGTH_SHORT).show();
        // The publish screen opens and this one finishes, so pressing back there does not return
        // to the picker.
        startActivity(new Intent(this, TecHwkPublishMainActivity.class));
        finish();
    }
}
