/*
 * Lists videos by category and hands a chosen video on to a player or exercise screen. onCreate
 * binds and sizes the views, sets up the grid adapter and sends the first list request with no
 * category, so the server picks the default. Each response rebuilds the horizontal category bar
 * and fills the grid. Tapping a category resets paging and reloads page 1, while pulling up at the
 * end of the grid requests the next page until a short or empty page sets allLoaded. Failures roll
 * pageIndex back so a later pull retries the same page.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.vedio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ColorItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VideoInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VideoListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import androidx.core.content.ContextCompat;

import app.config.AppConfig;
import app.config.UserPrefs;

import app.listing.VideoListAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/******
 * 文件名称：视频播放选择界面
 * 功能描述：
        1、打开本界面加载属性列表和默认属性对应的视频列表
        2、点击属性，加载该属性的视频列表
        3、点击视频，如果不是wifi且未设定不再提示，就提示警告，否则进入视频播放界面
        4、点击介绍，显示该视频的介绍
 *******/
public class vedioPlayActivity extends BaseActivity
        implements VideoListAdapter.VideoActionListener, View.OnClickListener{
    @BindView(R.id.fvVdoBack) SimpleDraweeView fvVdoBack;         // 返回按钮
    @BindView(R.id.tvTitleName) TextView tvTitleName;             // 标题文字
    @BindView(R.id.rlyVdoTitle) RelativeLayout rlyVdoTitle;       // 标题父控件
    @BindView(R.id.llyVdoCategory) LinearLayout llyVdoCategory;   // 属性列表的LinearLayout
    @BindView(R.id.hscrollVdoCategory) HorizontalScrollView hscrollVdoCategory;     // 属性列表的滚动条
    @BindView(R.id.pullGridViewVdo)   PullToRefreshGridView pullGridViewVdo;    // 视频列表
    @BindView(R.id.fvPwBack) SimpleDraweeView fvPwBack;  // 关闭按钮
    @BindView(R.id.tvPwTitle) TextView tvPwTitle;        // 标题
    @BindView(R.id.tvPwContent) TextView tvPwContent;    // 内容
    @BindView(R.id.ll_popumiddle) LinearLayout llPopumiddle;    // 中间空间父控件
    @BindView(R.id.tv_title) TextView tvTitle;      // 标题文字
    @BindView(R.id.rl_top) RelativeLayout rlTop;    // 标题父控件

    /**
     * Factor from uiUtils.getScaling. Every pixel size in this class is a design value times
     * scale, truncated to int; for example, 208 * 0.5 gives a 104 px wide category button.
     */
    private float scale;                    // 缩放系数
    private RequestHandle requestHandle;    // 视频列表请求句柄
    private int screenWidth;                // 屏幕宽度，单位像素
    private GridView gridView;              // 加载数据的控件
    /**
     * 1-based page being shown. The pull listener increments it before a request, and it is
     * decremented again whenever that request fails or returns nothing.
     */
    private int pageIndex = 1;              // 当前页下标
    /**
     * Set when a page returns fewer than pageSize videos or none at all. While it is true the pull
     * listener sends no request, and only switchCategory resets it.
     */
    private boolean allLoaded = false;      // 是否数据已经加载完
    private VideoListAdapter adapter;       // 视频列表适配器

    /**
     * Also the threshold for the last page: a response shorter than this ends paging.
     */
    private int pageSize = 50;              // 每页50条数据
    private String userId;                         // 登录人ID
    private ProgressDialog progressDialog;  // 等待框
    /**
     * Null on the first request so the server chooses. Afterwards it is overwritten with the
     * category the server reports.
     */
    private String currentCategory = null;  // 查询属性
    /**
     * Index of the highlighted category in the response's category list. addCategoryViews sets it,
     * and it selects the item passed to the adapter.
     */
    private int selectedIndex = 0;          // 选定的属性在列表中的下标
    private NetWarnDialog networkTipDialog;  // 网络提示对话框
    private View popupView;                 // 弹出视频介绍的view

    // 初始化属性列表
    private void addCategoryViews(List<ColorItem> lstItem, String defaultCategory){
        // Appends one button per item to llyVdoCategory, so the caller must empty that layout
        // first or the highlight index below would land on an old child. lstItem must be non-empty
        // because index 0 is highlighted by default.
        LogUtils.e("addFlagView");
        int selPosition = 0;
        for (int i = 0; i < lstItem.size(); ++i){
            ColorItem item = lstItem.get(i);
            TextView tv = new TextView(this);
            // Each button is 208x106 design units with a 30-unit left gap; at scale 0.5 that is
            // 104x53 px with a 15 px margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(208 * scale), (int)(106 * scale));
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.setMargins((int)(30 * scale), 0, 0, 0);
            tv.setLayoutParams(lp);
            tv.setClickable(true);
            setCategoryStyle(tv, i);
            tv.setGravity(Gravity.CENTER);
            tv.setText("" + item.getName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The tag carries the category value, not the label, and the click sends it to
            // switchCategory.
            tv.setTag(item.getValue());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchCategory(String.valueOf(v.getTag()));
                }
            });
            // Highlights the entry whose value equals defaultCategory. If several match, the last
            // one wins; if none match or defaultCategory is null, the first is used.
            if (defaultCategory != null) {
                if (defaultCategory.equals(item.getValue()))
                    selPosition = i;
            }else{
                selPosition = 0;
            }
            llyVdoCategory.addView(tv);
        }
        // setSelected switches the button to its selected-state look. colorNum records the same
        // index on the item, which is later handed to the adapter.
        llyVdoCategory.getChildAt(selPosition).setSelected(true);
        lstItem.get(selPosition).setColorNum(selPosition);
        selectedIndex = selPosition;
    }

    // 切换属性列表
    private void switchCategory(String newCategory){
        // Clearing and redrawing at once empties the grid while the new category loads. Paging
        // state is reset before the request because response handling checks for page 1 to clear,
        // and checks allLoaded before allowing further pulls.
        adapter.clear();
        adapter.notifyDataSetChanged();

        pageIndex = 1;
        currentCategory = newCategory;
        allLoaded = false;
        loadVideoList(userId, newCategory, 1);
    }

    // 视频数据加载成功回调
    private void onVideoListLoaded(VideoListResponse lstVideoResponse){

        // Takes the server's category as current, so the initial null request settles on whatever
        // category the server returned.
        currentCategory = lstVideoResponse.getVideo_attr();

        // The category bar is rebuilt from every response, including later pages, so the highlight
        // always follows what the server reports.
        llyVdoCategory.removeAllViews();
        if (lstVideoResponse.getAttrList() != null && lstVideoResponse.getAttrList().size() > 0)
            addCategoryViews(lstVideoResponse.getAttrList(), lstVideoResponse.getVideo_attr());

        // 如果视频列表数据不为null，并且数量不为0
        if (lstVideoResponse.getVideoList() != null && lstVideoResponse.getVideoList().size() != 0) {
            // A page shorter than pageSize is the last one. For example, 30 videos with pageSize
            // 50 sets allLoaded, and the next pull only shows a toast.
            if (lstVideoResponse.getVideoList().size() < pageSize) {
                allLoaded = true;
            }
            if (pageIndex == 1)
                adapter.clear();
            // The videos go to the adapter together with the highlighted category item at
            // selectedIndex.
            adapter.setData(lstVideoResponse.getVideoList(),lstVideoResponse.getAttrList().get(selectedIndex));
            adapter.notifyDataSetChanged();
        } else {
            // 视频数据为空，页码回退
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                adapter.clear();
            }
            allLoaded = true;
            adapter.notifyDataSetChanged();
        }
    }

    // 初始化视频列表View
    private void initListView(){
        // 初始化视频列表
        adapter = new VideoListAdapter(this,screenWidth,scale);
        // The activity receives the adapter's item, info and exercise callbacks.
        adapter.setActionListener(this);

        pullGridViewVdo.setOnRefreshListener(refreshListener);
        // Only pulling at the end is enabled, so the gesture always means "load the next page",
        // never "reload".
        pullGridViewVdo.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridView = pullGridViewVdo.getRefreshableView();

        gridView.setAdapter(adapter);
    }

    // 初始化布局
    private void adjustLayout() {
        // Overlay that shows a video's introduction. It is looked up directly rather than bound,
        // and it must exist before the listeners below are set.
        popupView = findViewById(R.id.ic_msg_popu);
        // 设置标题控件的高度
        uiUtils.setViewHeight(rlyVdoTitle, (int) (103 * scale));

        uiUtils.setViewWidth(fvVdoBack, (int) (150 * scale));
        uiUtils.setViewHeight(fvVdoBack, (int) (95 * scale));
        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (68 * scale));

        // 设置属性标题栏的控件高度
        uiUtils.setViewHeight(hscrollVdoCategory, (int) (134 * scale));

        // Introduction box is 1370x820 design units, for example 685x410 px at scale 0.5.
        uiUtils.setViewWidth(llPopumiddle, (int) (1370 * scale));
        uiUtils.setViewHeight(llPopumiddle, (int) (820 * scale));
        uiUtils.setViewWidth(fvPwBack, (int) (83 * scale));
        uiUtils.setViewHeight(fvPwBack, (int) (83 * scale));
        uiUtils.setViewLayoutMargin(fvPwBack, 0,0, (int) (28 * scale), 0);
        tvPwTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        tvPwContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (42 * scale));
        uiUtils.setViewLayoutMargin(tvPwTitle, (int) (18 * scale), (int) (18 * scale),
                (int) (18 * scale),(int) (18 * scale));
        uiUtils.setViewLayoutMargin(tvPwContent, (int) (18 * scale), (int) (0 * scale),
                (int) (18 * scale),(int) (18 * scale));

        uiUtils.setViewHeight(rlTop, (int) (103 * scale));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (65 * scale));

        // 添加监听器
        fvVdoBack.setOnClickListener(this);
        fvPwBack.setOnClickListener(this);
        // Setting a listener makes the overlay clickable, so it takes taps on its background.
        // onClick has no branch for it, so those taps do nothing.
        popupView.setOnClickListener(this);
    }

    // 设置属性按钮样式
    private void setCategoryStyle(TextView tv, int position){
        // Shifted to 1-based so eight styles repeat every eight buttons: positions 0, 8 and 16 get
        // style 1, and position 9 gets style 2. Only 24 positions are listed, so from position 24
        // on every button falls to the default, style 1.
        switch (position + 1){
            case 1:
            case 9:
            case 17:
                tv.setBackgroundResource(R.drawable.xml_vedio_attr1);
                tv.setTextColor(ContextCompat.getColor(this, R.color.xml_vedio_font1));
                break;
            case 2:
            case 10:
            case 18:
                tv.setBackgroundResource(R.drawable.xml_vedio_attr2);
                tv.setTextColor(ContextCompat.getColor(this, R.color.xml_vedio_font2));
                break;
            case 3:
            case 11:
            case 19:
                tv.setBackgroundResource(R.drawable.xml_vedio_attr3);
                tv.setTextColor(ContextCompat.getColor(this, R.color.xml_vedio_font3));
                break;
            case 4:
            case 12:
            case 20:
                tv.setBackgroundResource(R.drawable.xml_vedio_attr4);
                tv.setTextColor(ContextCompat.getColor(this, R.color.xml_vedio_font4));
                break;
            case 5:
            case 13:
            case 21:
                tv.setBackgroundResource(R.drawable.xml_vedio_attr5);
                tv.setTextColor(ContextCompat.getColor(this, R.color.xml_vedio_font5));
                break;
            case 6:
            case 14:
            case 22:
                tv.setBackgroundResource(R.drawable.xml_vedio_attr6);
                tv.setTextColor(ContextCompat.getColor(this, R.color.xml_vedio_font6));
                break;
            case 7:
            case 15:
            case 23:
                tv.setBackgroundResource(R.drawable.xml_vedio_attr7);
                tv.setTextColor(ContextCompat.getColor(this, R.color.xml_vedio_font7));
                break;
            case 8:
            case 16:
            case 24:
                tv.setBackgroundResource(R.drawable.xml_vedio_attr8);
                tv.setTextColor(ContextCompat.getColor(this, R.color.xml_vedio_font8));
                break;
            default:
                tv.setBackgroundResource(R.drawable.xml_vedio_attr1);
                tv.setTextColor(ContextCompat.getColor(this, R.color.xml_vedio_font1));
                break;
        }
    }

    // 加载视频列表数据
    private void loadVideoList(String puiduserid, String myVideoAttr, final int PageIndex){
        try{
            // 显示加载旋转框
            progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
            // Without network no request is made. pageIndex is stepped back when the caller had
            // already advanced it: a pull that moved it from 2 to 3 is undone to 2, so the next
            // pull asks for 3 again.
            if (!RazApi.hasNetwork(this)) {
                uiUtils.closeProgressDialog(progressDialog);
                pullGridViewVdo.onRefreshComplete();
                if (PageIndex > 1)
                    pageIndex--;
                Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // 初始化服务处理回调对象
            JsonResponseHandler rph = new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject response, JSONArray errorResponse, String msg, Throwable t) {
                    super.sendFailure(statusCode, headers, response, errorResponse, msg, t);
                    // Compares the final parameter PageIndex, fixed when the request was made, but
                    // decrements the shared field pageIndex.
                    if (PageIndex > 1)
                        pageIndex--;
                    // 关闭网络提示转轮
                    uiUtils.closeProgressDialog(progressDialog);
                    pullGridViewVdo.onRefreshComplete();
                    Toast.makeText(vedioPlayActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }
                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject response, JSONObject data) {
                    // 关闭网络提示转轮
                    uiUtils.closeProgressDialog(progressDialog);
                    pullGridViewVdo.onRefreshComplete();
                    try {
                        // resultCode 0 marks success; any other code is handled like a failed
                        // request and rolls the page back. A missing resultCode throws
                        // JSONException, which is only printed, after the dialog and refresh
                        // indicator are already closed.
                        if (data.getInt("resultCode") == 0) {
                            String repuestGetVideoCategory = data.toString();
                            LogUtils.e("repuestGetVideoList   " + repuestGetVideoCategory);
                            VideoListResponse lstVideoResponse = JsonUtils.objectFromJson(repuestGetVideoCategory, VideoListResponse.class);
                            vedioPlayActivity.this.onVideoListLoaded(lstVideoResponse);    // 属性和列表数据加载成功回调
                        } else {
                            if (PageIndex > 1)
                                pageIndex--;
                            Toast.makeText(vedioPlayActivity.this, "视频列表获取失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }; // end rph
            // The handle is kept so onStop can cancel this request.
            requestHandle = RazApi.getVideoList(this, puiduserid, myVideoAttr, PageIndex, rph);
        }catch(Exception ex){
        }
    } // end loadVideoList

    // 上拉刷新监听
    protected PullToRefreshBase.OnRefreshListener<View> refreshListener = new PullToRefreshBase.OnRefreshListener<View>(){
        @Override
        public void onRefresh(PullToRefreshBase<View> refreshView) {
            LogUtils.e("onRefresh");
            // pageIndex is advanced before the request and rolled back by the failure paths in
            // loadVideoList.
            if (!allLoaded) {
                pageIndex++;
                loadVideoList(userId, currentCategory,  pageIndex);
            } else {
                // The pull indicator must still be completed here, or it would stay visible.
                pullGridViewVdo.onRefreshComplete();
                Toast.makeText(vedioPlayActivity.this, "已加载所有数据", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 一对一练习按钮点击时回调接口方法
    @Override
    public void onExerciseClick(VideoInfo videoInfo, int colorNum){
        // The video travels as an extra under GetVideoList_videoItem, the same key the player
        // launch uses.
        Intent intent = new Intent();
        intent.putExtra("GetVideoList_videoItem", videoInfo);
        intent.setClass(this, VedioExercisesActivity.class);
        startActivity(intent);
    } // end onExerciseClick

    // 某个Item被点击时回调此接口方法
    @Override
    public void onItemClick(final VideoInfo videoInfo, int colorNum){
        //  定义用于处理提示层回调的Handle
        Handler nmDialogHandle = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Handles the choice NetWarnDialog reports. 2001 closes with no action. 2002 and
                // 2003 both start playback: 2002 also sets AppConfig.mobileDataDownloadAllowed so
                // later clicks skip the warning, and 2003 clears it so the warning comes back.
                switch (message.what) {
                    case 2001: // 取消提示
                        break;
                    case 2002: // 继续并不再提示
                    case 2003: // 继续提示
                        if(message.what == 2002)
                        {
                            LogUtils.e("nmDialogShow 3G");
                            AppConfig.mobileDataDownloadAllowed  = true;
                        }
                        else if(message.what == 2003)
                        {
                            LogUtils.e("nmDialogShow 3G - 继续提示");
                            AppConfig.mobileDataDownloadAllowed  = false;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("GetVideoList_videoItem", videoInfo);
                        intent.setClass(vedioPlayActivity.this, PlayVedioActivity.class);
                        startActivity(intent);
                        break; // end 继续提示
                }// end switch(message.what)
            } // end  handleMessage(Message message) {
        }; // end nmDialogHandle
        // 如果为wifi或者已设定不再提示，则直接播放
        if(RazApi.isWifiConnected(this) || AppConfig.mobileDataDownloadAllowed)
        {
            // Plays at once on Wi-Fi, or when mobile data was allowed earlier through choice 2002
            // in the warning.
            Intent intent = new Intent();
            intent.putExtra("GetVideoList_videoItem", videoInfo);
            intent.setClass(this, PlayVedioActivity.class);
            startActivity(intent);
        }
        else
        {
            // Otherwise the warning is shown, and playback waits for its message to
            // nmDialogHandle.
            networkTipDialog = new NetWarnDialog(this, nmDialogHandle, null);
            networkTipDialog.showWithHandler(nmDialogHandle);
        }
    } // end onItemClick

    // 显示某个视频的介绍
    @Override
    public void onShowInfoClick(VideoInfo videoInfo, int colorNum){
        // Shows the overlay and fills it; the fvPwBack branch in onClick hides it again.
        popupView.setVisibility(View.VISIBLE);
        tvPwTitle.setText(videoInfo.getVid_name());
        tvPwContent.setText(videoInfo.getVid_sumary());
    } // end onShowInfoClick

    @Override
    public void onClick(View v) {
        // Compares by identity with the bound views: the back button leaves the screen, and the
        // popup close button hides the introduction.
        if(v == fvVdoBack){
            finish();
        }else if (v == fvPwBack){
            popupView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedioplay_main);
        // Binding must come before adjustLayout and initListView, which use the bound fields.
        // scale and screenWidth must be read before them too, since both size views from them, and
        // the first load must follow initListView because its callbacks use the adapter.
        ButterKnife.bind(this);
        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        userId = UserPrefs.getInstance().getUsrId();
        // 调整界面元素
        adjustLayout();
        // 初始化列表部分
        initListView();
        // 开始加载数据
        loadVideoList(userId, currentCategory, pageIndex);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a list request still in flight when the screen stops.
        if (requestHandle != null)
            requestHandle.cancel(true);
    } // end onStop

    @Override
    protected void onResume() {
        super.onResume();
    } // end onResume

} // end class
