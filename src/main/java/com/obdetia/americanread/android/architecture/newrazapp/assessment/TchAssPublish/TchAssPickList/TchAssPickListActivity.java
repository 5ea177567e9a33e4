/*
 * Lets the user browse a paged grid of AttributeItem entries, search it, and narrow it by a class
 * picked from a popup. Tapping an item opens it in AssessPageActivity, and adding an item returns
 * it to the caller as the activity result. onRefresh starts an unfiltered load, the search icon
 * starts a word-filtered load, and stopping on the last item asks for the next page. Presenter
 * callbacks then replace or append the adapter items. The SwipeRefreshLayout's refreshing flag
 * also marks that a full load is in progress, and it guards search, paging and the reload in
 * onRestart.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssPickList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage.AssessPageActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AttributeItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.assessment.LessonCallback;
import app.config.UserPrefs;

import java.util.List;

public class TchAssPickListActivity extends BaseActivity
        implements LessonCallback, View.OnClickListener, TextView.OnEditorActionListener,TchAssPickListAdapter.ItemClickListener ,SwipeRefreshLayout.OnRefreshListener {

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
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.fvSearch)
    SimpleDraweeView fvSearch;
    @BindView(R.id.rlySearch)
    RelativeLayout rlySearch;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;
    @BindView(R.id.refreshly)
    SwipeRefreshLayout refreshly;


    /**
     * Scaling factor from uiUtils that initViews multiplies fixed sizes by. For example, with
     * scale 0.5 the 103-unit title bar becomes 51 pixels after the int cast.
     */
    private float scale;
    private String userId;
    /**
     * Stays null until onNamesLoaded runs. Before then, tapping the class field only clears the
     * search text.
     */
    private SpinnerPopupWindow2<String> classPopup;
    private TchAssPickListPresenter presenter;

    private int lastVisiblePosition;
    /**
     * Set true by onScrolled and cleared on every scroll state change. A page request therefore
     * needs real movement since the previous state change, and an idle event alone cannot fire a
     * second request.
     */
    private boolean canLoadMore=false;
    private TchAssPickListAdapter adapter;
    /**
     * Search word of the load that is running, or null for the unfiltered list.
     */
    private String loadingWord;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tch_ass_pick_list);
        ButterKnife.bind(this);
        userId= UserPrefs.getInstance().getUsrId();
        scale = uiUtils.getScaling(this);
        presenter=new TchAssPickListPresenter(this);
        initViews();
        initRecyclerView();
        // The first load goes through onRefresh, so startup and pull-to-refresh follow one path.
        // initRecyclerView must run before it, because onRefresh uses the adapter.
        onRefresh();
    }
    private void initRecyclerView(){
        refreshly.setOnRefreshListener(this);
        // Four columns. setOrientation(1) passes the RecyclerView vertical constant.
        GridLayoutManager layoutManager=new GridLayoutManager(this,4);
        layoutManager.setOrientation(1);
        rcyView.setLayoutManager(layoutManager);
        adapter=new TchAssPickListAdapter(this);
        adapter.setItemClickListener(this);
        rcyView.setAdapter(adapter);
        // load the next page once scrolling stops on the last item
        rcyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                LogUtils.e("onScrollStateChanged  "+newState);
                // For example, with 20 items the last visible position must be 19, because 19 + 1
                // equals the count of 20.
                if(newState==RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition+1==adapter.getItemCount()){
                    // While a refresh or search is running, that load owns the list, so no page is
                    // appended to a list about to be replaced.
                    if(refreshly.isRefreshing()){
                        return;
                    }
                    if(canLoadMore){
                        presenter.loadMoreData(null);
                    }
                }
                // Reset here even after a page request, so the next idle check needs fresh
                // onScrolled calls before it can request again.
                canLoadMore=false;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                canLoadMore=true;
                LogUtils.e("onScrolled  "+lastVisiblePosition);
            }
        });
    }


    private void initViews(){
        uiUtils.setViewHeight(rlyTitle,(int)(103*scale));
        uiUtils.setViewWidth(fvBack,(int)(150*scale));
        uiUtils.setViewHeight(fvBack,(int)(95*scale));
        uiUtils.setViewWidth(fvTitleIcon,(int)(60*scale));
        uiUtils.setViewHeight(fvTitleIcon,(int)(60*scale));
        tvTitleName.setTextSize(0,(int)(58*scale));

        uiUtils.setViewHeight(rlySearch,(int)(110*scale));
        uiUtils.setViewWidth(tvClass,(int)(340*scale));
        uiUtils.setViewHeight(tvClass,(int)(85*scale));
        tvClass.setTextSize(0,(int)(36*scale));
        uiUtils.setViewHeight(etSearch,(int)(85*scale));
        uiUtils.setViewWidth(fvSearch,(int)(158*scale));
        uiUtils.setViewHeight(fvSearch,(int)(85*scale));

        fvBack.setOnClickListener(this);
        tvClass.setOnClickListener(this);
        etSearch.setOnEditorActionListener(this);
        fvSearch.setOnClickListener(this);

    }


    @Override
    public void onNamesLoaded(List<String> responses) {
        LogUtils.e("onSetPopDatas  "+responses.size());
        // Built again on every call, using the current tvClass height. The new popup replaces any
        // earlier one.
        classPopup = new SpinnerPopupWindow2<>(this, responses, itemClickListener,tvClass.getHeight());
    }

    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismissed before the presenter is told, so the popup closes even if the selection
            // starts a reload.
            classPopup.dismiss();
            presenter.selectType(position);
        }
    };

    @Override
    public void onItemClick(AttributeItem courseItem) {
        Intent intent=new Intent(this, AssessPageActivity.class);
        // The id is sent as a string under ass_id together with a fixed assessType of 4, while
        // onAddClick sends the raw id under assId.
        intent.putExtra("ass_id",String.valueOf(courseItem.getAtr_id()));
        intent.putExtra("assessType",4);
        startActivity(intent);
    }

    @Override
    public void onAddClick(AttributeItem courseItem) {
        Intent intent=new Intent();
        intent.putExtra("assId",courseItem.getAtr_id());
        intent.putExtra("assName",courseItem.getAtr_name());
        // Result code 1001 carries assId and assName back to the calling activity, and finish
        // returns there at once.
        setResult(1001,intent);
        finish();
    }

    @Override
    public void onListLoaded(List<AttributeItem> responses) {
        // Stopping the spinner also clears the in-progress flag that search, paging and onRestart
        // check.
        refreshly.setRefreshing(false);
        // Replaces the whole list. onListRefreshed appends instead, so it is the path that adds a
        // new page.
        adapter.setItems(responses);
    }

    @Override
    public void onListRefreshed(List<AttributeItem> responses) {
        refreshly.setRefreshing(false);
        adapter.addItems(responses);
    }

    @Override
    public void onMessage(String message) {
        tvClass.setText(message);
        // Shows the text in the class field, then reloads from scratch, which also empties the
        // search box.
        onRefresh();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(getApplicationContext(),error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStatus(final int resId) {
        Toast.makeText(getApplicationContext(),resId,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // Clearing the text and setting refreshing before the load means search taps are ignored
        // until results come back. A null loadingWord makes onRestart repeat an unfiltered load.
        etSearch.setText(null);
        refreshly.setRefreshing(true);
        adapter.clearItems();
        loadingWord=null;
        presenter.loadData(null);
    }

    @Override
    public void onClick(View v) {
        if(v==fvBack){
            finish();
        }else if (v==tvClass){
            etSearch.setText(null);
            if (classPopup != null) {
                classPopup.setWidth(tvClass.getWidth());
                classPopup.showAsDropDown(tvClass);
            }
        }else if(v==fvSearch){

            String word=etSearch.getText().toString();
            // Ignored while any load runs, so a second search cannot start alongside it.
            if(refreshly.isRefreshing()){
                return;
            }

            // A word of one or more characters that passes commonUtils.isEmpty starts a filtered
            // load, and its word is kept for onRestart. Otherwise a fixed hint is shown as a
            // toast.
            if(!commonUtils.isEmpty(word) && word.length()>=1){
                refreshly.setRefreshing(true);
                adapter.clearItems();
                loadingWord=word;
                presenter.loadData(word);
            }else{
                onError("\u8bf7\u8f93\u5165\u641c\u7d22\u540d(1\u4e2a\u5b57\u53ca\u4ee5\u4e0a)");
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null){
            // The keyboard is hidden before the search runs.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        }
        onClick(fvSearch);
        // Returning true consumes every editor action, not only a search key, and each one is
        // handled as a tap on the search icon.
        return true;
    }

    @Override
    protected void onStop() {
        // Requests are cancelled when the screen stops, so results never arrive for a hidden
        // activity. Returning restarts a load that was still running.
        presenter.cancelRequest();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // loadingWord repeats the same filter, or no filter when it is null. A page load cancelled
        // in onStop is not repeated, because paging never sets the refreshing flag.
        if(refreshly.isRefreshing()){
            adapter.clearItems();
            presenter.loadData(loadingWord);
        }
    }
}
