/*
 * Shows the items of one homework assignment in a grid, downloads their resource zips when needed,
 * and opens the matching player, recorder or exercise screen for each tapped item. Each onResume
 * refetches the item list for the homework passed in the "hwkItem" extra, and the response is
 * checked against the downloaded-book maps read from disk so items already stored are flagged
 * before the adapter shows them. A tap reaches onItemClick or onRecordClick, which either calls
 * downloadResource or builds a ResourceInfo JSON and launches an activity. Downloads report to
 * downloadHandler, which reads the shared currentItem and currentPosition fields and replays the
 * tap once the zip is stored. Mobile-data warnings go through netWarnDialog, whose launchHandler
 * starts whatever Intent the intent field holds at that moment.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.chat.BookListAdapter2;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkItemsResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadProgressDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise.ExerciseMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.FurtherReading.FurtherReadingActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Game.GameActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.OrgUploadRsc.OrgUploadRscActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics.PhonicsMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Vocabulary.VocabularyActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record.H5RecordActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record.H5RecordActivityBack;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.writing.WrittingActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.music.musicPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.AbookVedioPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.vedio.PlayVedioActivity;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for adapter taps (item and record), the back button and AdapterView item clicks; the
 * AdapterView overload is also what downloadHandler calls to replay a tap after a finished
 * download.
 */
public class hwkitemsActivity extends BaseActivity implements BookListAdapter2.OnItemClickListener,View.OnClickListener,AdapterView.OnItemClickListener {
    private RelativeLayout titleLayout;
    private SimpleDraweeView backView;
    private SimpleDraweeView titleIconView;

    private PullToRefreshGridView pullGridView;
    private GridView gridView;
    private BookListAdapter2 adapter;
    /**
     * Screen width and scaling are handed to the adapter for cell sizing; scaling also multiplies
     * the fixed title sizes in initTitleViews.
     */
    private int screenWidth;
    private float scaling;
    private String userId;
    /**
     * Holds the last screen chosen by onItemClick or onRecordClick; launchHandler starts this
     * field when the mobile-data warning is answered, so it must be assigned before
     * netWarnDialog.showWithIntent is called.
     */
    private Intent intent;
    private NetWarnDialog netWarnDialog;
    private ProgressDialog progressDialog;
    /**
     * Kept so onStop can cancel a list request that is still running.
     */
    private RequestHandle requestHandle;
    /**
     * Parsed once in onCreate; its id keys every list request and its due date fills the title
     * bar.
     */
    private HomeworkItem homework;
    private int screenHeight;
    private TextView dueDateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hwk_itemsui);
        Bundle bundle = getIntent().getExtras();
        // The homework arrives as a JSON string under "hwkItem" and is turned back into a
        // HomeworkItem here.
        homework = JsonUtils.objectFromJson(bundle.getString("hwkItem"),HomeworkItem.class);
        userId = UserPrefs.getInstance().getUsrId();
        scaling = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        // The warning dialog is wired to launchHandler, so its answers (close, continue always,
        // continue once) arrive there.
        netWarnDialog = new NetWarnDialog(this, launchHandler, null);
        // Only views are built here; the list itself is loaded in onResume, which also runs right
        // after the first onCreate.
        initGridView();
        initTitleViews();
    }

    /**
     * Called only from a successful list response. The disk maps are reread first so
     * markDownloadedItems sees files stored since the last load.
     */
    private void showHwItems(HomeworkItemsResponse homeworkItemsResponse) {
        refreshDownloadedLists();
        List<HomeworkRecord> itemsList = homeworkItemsResponse.getHwItemsList();
        // A null or empty list shows a toast and clears the grid, so items from an earlier load do
        // not stay visible.
        if (itemsList == null || itemsList.size() == 0) {
            Toast.makeText(this, "没有任何数据", Toast.LENGTH_SHORT).show();
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        } else {
            // Flags are set before the items reach the adapter, so the first redraw already shows
            // the downloaded state.
            markDownloadedItems(itemsList);
            adapter.clearItems();
            adapter.addItems(itemsList);
            adapter.notifyDataSetChanged();
        }
    }
    /*刷新已下载列表 */
    private void refreshDownloadedLists() {
        downloadedBooks.clear();
        downloadedEbookTchs.clear();
        // The maps are replaced by fresh reads from disk; markDownloadedItems uses them as org id
        // string to locally stored version.
        downloadedBooks = FileUtils.getDownldBookList();
        downloadedEbookTchs = FileUtils.getDownldEbookTchList();
    }


    private void initGridView() {
        // Taps come back through setItemClickListener to this activity's onItemClick and
        // onRecordClick overloads from BookListAdapter2.
        adapter = new BookListAdapter2(this, screenWidth, scaling);
        adapter.setItemClickListener(this);
        pullGridView = (PullToRefreshGridView)findViewById(R.id.pullGridView_listHwi);
        pullGridView.setOnRefreshListener(refreshListener);
        //设置滑到最后一项时的监听.
        pullGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // DISABLED turns off the pull gestures, so refreshListener stays registered but list loads
        // come from onResume instead.
        pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        gridView = pullGridView.getRefreshableView();
        gridView.setAdapter(adapter);

    }

    private void initTitleViews() {
        titleLayout = (RelativeLayout)findViewById(R.id.relay_titleHwi);
        backView = (SimpleDraweeView)findViewById(R.id.faceView_backHwi);
        titleIconView = (SimpleDraweeView)findViewById(R.id.faceView_titleiconHwi);
        dueDateText = (TextView)findViewById(R.id.tv_dataHwi);
        // Sizes are design pixels times scaling: with scaling 1.0 the title is 102 px high and the
        // back button 150 by 95 px; the date text is 51*1.2*scaling px, so scaling 0.5 gives 30.6,
        // cast to 30.
        uiUtils.setViewHeight(titleLayout, (int) (102 * scaling));

        uiUtils.setViewHeight(backView, (int) (95 * scaling));
        uiUtils.setViewWidth(backView, (int) (150 * scaling));
        uiUtils.setViewHeight(titleIconView, (int) (76 * scaling));
        uiUtils.setViewWidth(titleIconView, (int) (66 * scaling));
        dueDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(51*1.2*scaling));

        // With no homework or no due date the text is set empty; otherwise the date shows as
        // year-month-day, for example 2-digit month and day.
        if (homework!= null&&homework.getHwk_due_date()!= null) {
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
            dueDateText.setText(dataFormat.format(homework.getHwk_due_date()));
        } else {
            dueDateText.setText("");
        }
        backView.setOnClickListener(this);
    }
    /**
     * Both pull directions reload the whole list; pull-down also stamps the header's last-updated
     * label with the current date and time.
     */
    protected PullToRefreshBase.OnRefreshListener2<View> refreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            String ll = DateUtils.formatDateTime(hwkitemsActivity.this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(ll);
            hwkitemsActivity.this.loadHwkItems();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            hwkitemsActivity.this.loadHwkItems();
        }
    };

    /**
     * Entries for EBOOK and ABOOK items, keyed by org id; markDownloadedItems edits them in place,
     * updating the version on rename and removing the key on delete.
     */
    private HashMap<String,Integer> downloadedBooks = new HashMap<>();
    /**
     * Same layout for EBOOKTCH items, kept apart so a teacher ebook and a book with the same org
     * id do not share an entry.
     */
    private HashMap<String,Integer> downloadedEbookTchs = new HashMap<>();

    private void markDownloadedItems(List<HomeworkRecord> itemsList) {
        // Reconciles the server's item versions with what is on disk, and sets the downloaded flag
        // on matching items before the adapter shows them. A stored version of 0 is taken as
        // "version unknown": the file is renamed to the server's version and counted as
        // downloaded. Any other mismatch deletes the local file and drops the entry, so the item
        // stays not downloaded and the next tap downloads it again. Example: server version 7 with
        // local 0 gives a rename 0 to 7 and downloaded=1; local 5 deletes the version-5 file. The
        // loop only runs when at least one book or teacher ebook is recorded.
        if((downloadedBooks!=null&&downloadedBooks.size()>0)||(downloadedEbookTchs!=null&&downloadedEbookTchs.size()>0))for(HomeworkRecord b : itemsList){
            // 本地版本为0时改名为当前版本，版本不符时删除本地资源
            if(("EBOOK".equals(b.getItm_type()))||"ABOOK".equals(b.getItm_type())){
                // Items with no entry in the map keep whatever downloaded flag the response gave
                // them.
                if(downloadedBooks.containsKey(String.valueOf(b.getItm_org_id()))) {
                    if(downloadedBooks.get(String.valueOf(b.getItm_org_id()))!=b.getVersion_id()){
                        if(downloadedBooks.get(String.valueOf(b.getItm_org_id()))==0){
                            downloadedBooks.put(String.valueOf(b.getItm_org_id()),b.getVersion_id());
                            FileUtils.bookRename(b.getItm_type(),String.valueOf(b.getItm_org_id()),0,b.getVersion_id());
                            b.setDownloaded(1);
                        }else{
                            FileUtils.bookDelete(b.getItm_type(),String.valueOf(b.getItm_org_id()),downloadedBooks.get(String.valueOf(b.getItm_org_id())));
                            downloadedBooks.remove(String.valueOf(b.getItm_org_id()));
                        }
                    }else {
                        b.setDownloaded(1);
                    }
                }
            }
            // Teacher ebooks are checked against their own map, with the same rename-or-delete
            // rule as books.
            if("EBOOKTCH".equals(b.getItm_type())) {
                if(downloadedEbookTchs.containsKey(String.valueOf(b.getItm_org_id()))){
                    if(downloadedEbookTchs.get(String.valueOf(b.getItm_org_id()))!=b.getVersion_id()){
                        if(downloadedEbookTchs.get(String.valueOf(b.getItm_org_id()))==0){
                            downloadedEbookTchs.put(String.valueOf(b.getItm_org_id()),b.getVersion_id());
                            FileUtils.bookRename(b.getItm_type(),String.valueOf(b.getItm_org_id()),0,b.getVersion_id());
                            b.setDownloaded(1);
                        }else{
                            FileUtils.bookDelete(b.getItm_type(),String.valueOf(b.getItm_org_id()),downloadedEbookTchs.get(String.valueOf(b.getItm_org_id())));
                            downloadedEbookTchs.remove(String.valueOf(b.getItm_org_id()));
                        }
                    }else {
                        b.setDownloaded(1);
                    }
                }
            }
        }
    }

    /**
     * Called from onResume and from refreshListener; the homework id comes from the item parsed in
     * onCreate.
     */
    private void loadHwkItems() {
        LogUtils.e("loadHwkItemGridView");
        requestHwItems(userId,homework.getHwk_id());
    }

    private void requestHwItems(String userId,Long hwkId) {
        // The progress dialog is closed on every path below: no network, request failure and any
        // success response, including one that fails to parse.
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        // Without a network no request is sent and requestHandle keeps its previous value.
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            requestHandle = RazApi.getUserHwItems(this, userId,String.valueOf(hwkId), new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String errorResponseStr, Throwable e) {
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(hwkitemsActivity.this,R.string.service_error,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int i, Header[] headers, JSONObject errresponse, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("repuestGetUserHwItems: " + response.toString());
                    try {
                        // A response without resultCode throws JSONException, which is only
                        // printed, so the grid keeps what onResume left in it.
                        int resultCode = response.getInt("resultCode");
                        // Only resultCode 0 replaces the grid content; any other code shows a
                        // toast and leaves the grid unchanged.
                        if (resultCode == 0) {
                            HomeworkItemsResponse homeworkItemsResponse = JsonUtils.objectFromJson(response.toString(),HomeworkItemsResponse.class);
                            pullGridView.onRefreshComplete();
                            showHwItems(homeworkItemsResponse);
                        } else {
                            Toast.makeText(hwkitemsActivity.this,"作业列表获取失败",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /*下载操作开始*/
    private DownloadProgressDialog downloadDialog;
    /**
     * URL and local path of the most recent download, set by downloadResource and read again by
     * showHandler when the warning is answered.
     */
    String zipUrl;
    String zipPath;
    /**
     * Item and grid position whose tap downloadHandler replays on completion; starting a second
     * download overwrites them.
     */
    HomeworkRecord currentItem;
    int currentPosition;
    /**
     * Receives the messages of the DownloadProgressDialog built in downloadResource. It is created
     * with the activity, on the main thread, so its messages are handled on the UI thread.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("han  " + msg.what);
            switch (msg.what) {
                // 下载进度
                case 10001:
                    // Progress arrives as an Integer in msg.obj.
                    int progress = (Integer) msg.obj;
                    downloadDialog.setProgress(progress);
                    break;

                // 下载完成
                case 9501:
                    // The tap is replayed only when the message carries a non-empty result.
                    // isRecord 2, set by onRecordClick before downloading, sends it back there;
                    // otherwise the AdapterView overload looks up the adapter item at
                    // currentPosition and reruns onItemClick.
                    if (!"".equals(String.valueOf(msg.obj))) {
                        currentItem.setDownloaded(1);
                        if(currentItem.getIsRecord() ==2){
                            hwkitemsActivity.this.onRecordClick(currentItem, currentPosition);
                        }else {
                            hwkitemsActivity.this.onItemClick(null, null,
                                    currentPosition, 0);
                        }
                    }
                    break;
                // 下载失败
                case 5004:
                    // The flag is reset on the adapter item at currentPosition, so the next tap on
                    // it downloads again.
                    HomeworkRecord bookItems = adapter.getItems().get(
                            currentPosition);
                    bookItems.setDownloaded(0);
                    break;
            }
        }
    };

    /**
     * URL and local path depend on type. With org id 123 and version 4: ABOOK fetches rscUrlBase +
     * "A123.zip" into zipDir + "A123_4.zip", EBOOK the same without the "A", EBOOKTCH fetches
     * ebookTchUrlBase + "123.zip" into ziptecDir + "123_4.zip". The URL carries no version but the
     * local name does, matching the versions markDownloadedItems passes to FileUtils.
     */
    private void downloadResource(final HomeworkRecord item, final int position) {
        LogUtils.e("BookRscDown  ");
        if("EBOOKTCH".equals(item.getItm_type())){
            zipUrl = ApiConfig.ebookTchUrlBase + item.getItm_org_id()
                    + ".zip";
            zipPath = AppConfig.ziptecDir + item.getItm_org_id() + "_"
                    + item.getVersion_id() + ".zip";
        }else if("ABOOK".equals(item.getItm_type())){
            zipUrl = ApiConfig.rscUrlBase + "A"+item.getItm_org_id()
                    + ".zip";
            zipPath = AppConfig.zipDir + "A" + item.getItm_org_id() + "_"
                    + item.getVersion_id() + ".zip";
        }else{
            zipUrl = ApiConfig.rscUrlBase + item.getItm_org_id()
                    + ".zip";
            zipPath = AppConfig.zipDir + item.getItm_org_id() + "_"
                    + item.getVersion_id() + ".zip";
        }
        // Set before any dialog starts, because downloadHandler reads them when the download
        // reports back.
        currentItem = item;
        currentPosition = position;

        // Runs only after the user answers the mobile-data warning. 2002 continues and stops
        // asking for the rest of the session (AppConfig.mobileDataDownloadAllowed=true). 2003 continues but will
        // ask again next time. Any other message, such as closing the warning, returns without
        // starting a download.
        Handler showHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 移动网络下继续，之后不再提示
                    case 2002:
                        LogUtils.e("nmDialogShow 3G");
                        AppConfig.mobileDataDownloadAllowed = true;
                        break;
                    // 移动网络下继续，之后仍提示
                    case 2003:
                        LogUtils.e("nmDialogShow 3G - 继续提示");
                        AppConfig.mobileDataDownloadAllowed = false;
                        break;
                }
                if (msg.what != 2002 && msg.what != 2003) {
                    return;
                }
                LogUtils.e("zip - url:" + zipUrl);
                // A download dialog still showing is cancelled before a new one takes over
                // downloadHandler and the shared fields.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.cancelDownload();
                    downloadDialog = null;
                }
                Bundle msgBundle = new Bundle();
                msgBundle.putString("bookItem", item.toString());
                downloadDialog = new DownloadProgressDialog(
                        hwkitemsActivity.this, downloadHandler, zipUrl, zipPath);
                // The dialog window is stretched to the full screen size.
                downloadDialog.getWindow().setLayout(
                        uiUtils.getScreenWidth(hwkitemsActivity.this),
                        uiUtils.getScreenHeight(hwkitemsActivity.this));
                downloadDialog.show();
            }
        };

        // The warning is shown only when not on Wi-Fi and mobile downloads have not been allowed
        // for the session; otherwise the download starts at once with the same steps as
        // showHandler.
        if (!RazApi.isWifiConnected(this) && !AppConfig.mobileDataDownloadAllowed) {
            netWarnDialog.showWithHandler(showHandler);
        } else {
            LogUtils.e("zip - url: " + zipUrl);

            LogUtils.e("zip - url:" + zipUrl);
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.cancelDownload();
                downloadDialog = null;
            }

            downloadDialog = new DownloadProgressDialog(this, downloadHandler,
                    zipUrl, zipPath);
            downloadDialog.getWindow().setLayout(
                    uiUtils.getScreenWidth(this),
                    uiUtils.getScreenHeight(this));
            downloadDialog.show();

        }
    }


    /*下载操作结束*/

    @Override
    public void onRecordClick(HomeworkRecord item, int position) {
        // Same flow as the record branch of onItemClick, but the ResourceInfo type is
        // EBOOK_RECORD, or EBOOKTEC_RECORD for teacher ebooks, and isRecord is set to 2 before
        // downloading so the finished download returns here.
        refreshDownloadedLists();
        String jstr = JsonUtils.jsonFromObject(item);
        LogUtils.e(jstr);
        ResourceInfo rscmsg = new ResourceInfo();
        rscmsg.setRsc_id(String.valueOf(item.getItm_org_id()));
        rscmsg.setRsc_version(item.getVersion_id());
        rscmsg.setRsc_name(item.getItm_org_name());
        rscmsg.setRsc_logo(item.getItm_org_logo());
        rscmsg.setRsc_logo_flag(item.getItm_org_iconvtclflg());
        rscmsg.setRsc_type("EBOOK_RECORD");
        rscmsg.setRsc_level(item.getItm_org_level());
        rscmsg.setData_id(String.valueOf(item.getItm_id()));
        rscmsg.setData_type("HWK");
        rscmsg.setIshomework("1");
        rscmsg.setJsonStr(jstr);
        // A value of 2 re-shows the existing download dialog if there is one; with no dialog the
        // flag is reset to 0 and the download restarts. A value of 0 downloads.
        if (item.getDownloaded() == 2) {
            if (downloadDialog != null) {
                downloadDialog.show();
            } else {
                item.setDownloaded(0);
                item.setIsRecord(2);
                downloadResource(item, position);
            }
        } else if (item.getDownloaded() == 0) {
            item.setIsRecord(2);
            downloadResource(item, position);
        } else if (item.getDownloaded() == 1) {
            if (downloadDialog != null) {
                // For a stored item the zip is unpacked into the app cache folder "rsc/ebook" and
                // the dialog, if any, is dismissed.
                downloadDialog.setProgress(100);
            }
            String zipFile = AppConfig.zipDir + item.getItm_org_id() + "_"
                    + item.getVersion_id() + ".zip";
            if( "EBOOKTCH".equals(item.getItm_type()))  {
                zipFile = AppConfig.ziptecDir + item.getItm_org_id() + "_"
                        + item.getVersion_id() + ".zip";
                rscmsg.setRsc_type("EBOOKTEC_RECORD");
            }
            String cacheStr = FileUtils
                    .getAppCache(getApplicationContext(), "rsc/ebook");
            FileUtils.upZipFile(zipFile, cacheStr);
            if (!hwkitemsActivity.this.isFinishing()) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
            }
            rscmsg.setJsonBasepath("file://" + cacheStr);//jsonBasepath

            jstr = JsonUtils.jsonFromObject(rscmsg);
            LogUtils.e("rscmsg  " + jstr);
            Bundle bundle = new Bundle();
            bundle.putString("rscmsg", jstr);
            // Only EBOOK or EBOOKTCH items with do type RECORD open the player; any other stored
            // item ends here without opening a screen.
            if ((("EBOOK".equals(item.getItm_type())|| "EBOOKTCH".equals(item.getItm_type()))&&"RECORD".equals(item.getDo_type()))) {
                intent = new Intent(this, h5ComEbookPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onItemClick(final HomeworkRecord item, final int position) {
        String jstr = JsonUtils.jsonFromObject(item);
        LogUtils.e("onHwClick");
        ResourceInfo rscmsg = new ResourceInfo();
        // Custom recording and writing items are identified by their own item id; every other type
        // uses the org resource id.
        if("CUSTRCD".equals(item.getItm_type())||"CUSTWRT".equals(item.getItm_type())) {
            rscmsg.setRsc_id(String.valueOf(item.getItm_id()));
        }else{
            rscmsg.setRsc_id(String.valueOf(item.getItm_org_id()));
        }
        rscmsg.setRsc_version(item.getVersion_id());
        rscmsg.setRsc_name(item.getItm_org_name());
        rscmsg.setRsc_logo(item.getItm_org_logo());
        rscmsg.setRsc_logo_flag(item.getItm_org_iconvtclflg());
        // An EXERCISE item with exs_type T gets resource type EXERCISE_T, which the later EXERCISE
        // prefix check routes to ExerciseMainActivity; a null exs_type leaves plain EXERCISE.
        if("EXERCISE".equals(item.getItm_type())&&item.getExs_type() != null){
            rscmsg.setRsc_type("EXERCISE_"+item.getExs_type());
        }else {
            rscmsg.setRsc_type(item.getItm_type());
        }
        rscmsg.setRsc_level(item.getItm_org_level());
        LogUtils.e("Itm_type  "+item.getItm_type());
        rscmsg.setData_id(String.valueOf(item.getItm_id()));
        rscmsg.setData_type("HWK");
        rscmsg.setIshomework("1");
        rscmsg.setJsonStr(jstr);

        // Checked before the READ branch; the download states follow onRecordClick, but isRecord
        // is not set, so a finished download replays through onItemClick.
        if ((("EBOOK".equals(item.getItm_type())|| "EBOOKTCH".equals(item.getItm_type()))&&"RECORD".equals(item.getDo_type()))) {
            if (item.getDownloaded() == 2) {
                if (downloadDialog != null) {
                    downloadDialog.show();
                } else {
                    item.setDownloaded(0);
                    downloadResource(item, position);
                }
            } else if (item.getDownloaded() == 0) {
                downloadResource(item, position);
            } else if (item.getDownloaded() == 1) {
                if (downloadDialog != null) {
                    downloadDialog.setProgress(100);
                }
                String zipFile = AppConfig.zipDir + item.getItm_org_id() + "_"
                        + item.getVersion_id() + ".zip";
                if( "EBOOKTCH".equals(item.getItm_type()))  {
                    zipFile = AppConfig.ziptecDir + item.getItm_org_id() + "_"
                            + item.getVersion_id() + ".zip";
                }
                String cacheStr = FileUtils
                        .getAppCache(getApplicationContext(), "rsc/ebook");
                FileUtils.upZipFile(zipFile, cacheStr);
                if (!hwkitemsActivity.this.isFinishing()) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                }
                rscmsg.setJsonBasepath("file://" + cacheStr);//jsonBasepath
                // Without a network the islook flag is set to 1 before the recorder opens.
                if(!RazApi.hasNetwork(hwkitemsActivity.this)){
                    rscmsg.setIslook(1);
                    LogUtils.e("onDoRecordClick islook 1  离线");
                }

                jstr = JsonUtils.jsonFromObject(rscmsg);
                LogUtils.e("rscmsg  " + jstr);
                Bundle bundle = new Bundle();
                bundle.putString("rscmsg", jstr);
                bundle.putString("itmType", item.getItm_type());
                bundle.putString("doType", item.getDo_type());
                // The recorder also gets the item type, do type, the result of
                // commonUtils.asrCompare for the item level, and the ifreadreco value.
                bundle.putBoolean("isVoiceRe", commonUtils.asrCompare(item.getItm_org_level(), true));
                bundle.putInt("ifreadreco", item.getIfreadreco());
                intent = new Intent(this,H5RecordActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if ("CUSTRCD".equals(item.getItm_type())) {
            jstr = JsonUtils.jsonFromObject(rscmsg);
            LogUtils.e("rscmsg  " + jstr);
            Bundle bundle = new Bundle();
            bundle.putString("rscmsg", jstr);
            bundle.putString("itmType",item.getItm_type());
            bundle.putInt("ifreadreco",item.getIfreadreco());
            // CUSTRCD needs no download; the intent is stored in the field so launchHandler can
            // start it once the warning is answered.
            intent = new Intent(this,H5RecordActivityBack.class);
            intent.putExtras(bundle);
            netWarnDialog.showWithIntent(intent);
        } else if ((("EBOOK".equals(item.getItm_type())||"ABOOK".equals(item.getItm_type())
                || "EBOOKTCH".equals(item.getItm_type()))&&"READ".equals(item.getDo_type()))) {
            if (item.getDownloaded() == 2) {
                if (downloadDialog != null) {
                    downloadDialog.show();
                } else {
                    item.setDownloaded(0);
                    downloadResource(item, position);
                }
            } else if (item.getDownloaded() == 0) {
                downloadResource(item, position);
            } else if (item.getDownloaded() == 1) {
                // A stored ABOOK opens its player directly, without unzipping and without a base
                // path.
                if("ABOOK".equals(item.getItm_type())) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if(!RazApi.hasNetwork(hwkitemsActivity.this)){
                        rscmsg.setIslook(1);
                        LogUtils.e("onDoListenClick islook 1  离线");
                    }
                    jstr = JsonUtils.jsonFromObject(rscmsg);
                    LogUtils.e("onDoListenClick rscmsg  " + jstr);
                    Bundle bundle = new Bundle();
                    bundle.putString("rscmsg", jstr);
                    intent = new Intent(this, AbookVedioPlayActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    if (downloadDialog != null) {
                        downloadDialog.setProgress(100);
                    }
                    String zipFile = AppConfig.zipDir + item.getItm_org_id() + "_"
                            + item.getVersion_id() + ".zip";
                    if( "EBOOKTCH".equals(item.getItm_type()))  {
                        zipFile = AppConfig.ziptecDir + item.getItm_org_id() + "_"
                                + item.getVersion_id() + ".zip";
                    }
                    String cacheStr = FileUtils
                            .getAppCache(getApplicationContext(), "rsc/ebook");
                    FileUtils.upZipFile(zipFile, cacheStr);
                    if (!hwkitemsActivity.this.isFinishing()) {
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                    }
                    if(!RazApi.hasNetwork(hwkitemsActivity.this)){
                        rscmsg.setIslook(1);
                        LogUtils.e("onDoListenClick islook 1  离线");
                    }
                    rscmsg.setJsonBasepath("file://" + cacheStr);//jsonBasepath
                    jstr = JsonUtils.jsonFromObject(rscmsg);
                    LogUtils.e("rscmsg  " + jstr);
                    Bundle bundle = new Bundle();
                    bundle.putString("rscmsg", jstr);
                    intent = new Intent(this, h5ComEbookPlayerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        } else if ("EXTENSIVE".equals(item.getItm_type()) && "READ".equals(item.getDo_type())) {
            // A local intent is used and started at once, without netWarnDialog, so the intent
            // field keeps its previous value.
            Bundle bundle = new Bundle();
            bundle.putString("ets_id", String.valueOf(item.getItm_org_id()));
            bundle.putString("itm_id", String.valueOf(item.getItm_id()));
            Intent intent = new Intent(this, FurtherReadingActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Order matters: the exact VOCABULARY match comes before the VOCABULARYCARD prefix,
            // and game types go to GameActivity only when the old-game flag is 0. For example
            // GAME_BEATMOUSE with flag 1 matches no later prefix and falls through to
            // h5ComPlayActivity.
            if("CUSTWRT".equals(item.getItm_type())) {
                intent = new Intent(this, WrittingActivity.class);
            }else if(UserPrefs.getInstance().getOldGameFlag()==0&&("GAME_BEATMOUSE".equals(rscmsg.getRsc_type())
                ||"GAME_LINKTOUCH".equals(rscmsg.getRsc_type())||"GAME_PUZZLEBOBBLE".equals(rscmsg.getRsc_type()))){
                intent = new Intent(this, GameActivity.class);
            }else if("VOCABULARY".equals(rscmsg.getRsc_type())){
                intent = new Intent(this, VocabularyActivity.class);
            }else if(rscmsg.getRsc_type().startsWith("EXERCISE")){
                intent = new Intent(this, ExerciseMainActivity.class);
            }else if(rscmsg.getRsc_type().startsWith("MUSIC")){
                intent = new Intent(this, musicPlayActivity.class);
            }else if(rscmsg.getRsc_type().startsWith("PHONIC")||rscmsg.getRsc_type().startsWith("VOCABULARYCARD")){
                intent = new Intent(this, PhonicsMainActivity.class);
            }else if(rscmsg.getRsc_type().startsWith("LESITEM")){
                // Lesson items whose exs_type marks an org-uploaded audio or video open
                // OrgUploadRscActivity; other lesson items use the web player.
                if("ORG_AUDIO".equals(item.getExs_type())||"ORG_VIDEO".equals(item.getExs_type())){
                    intent = new Intent(this,OrgUploadRscActivity.class);
                }else {
                    intent = new Intent(this, h5ComPlayActivity.class);
                }
            }else if(rscmsg.getRsc_type().startsWith("PHONIC")||rscmsg.getRsc_type().startsWith("VOCABULARYCARD")){
                intent = new Intent(this, PhonicsMainActivity.class);
            }else if(rscmsg.getRsc_type().startsWith("VIDEO")){
                // The video URL and file are copied into the ResourceInfo, which is serialized
                // only after routing so these fields are included.
                rscmsg.setVid_url(item.getItm_cust_content());
                rscmsg.setVid_video(item.getAtc_file());
                intent = new Intent(this, PlayVedioActivity.class);
            }else{
                intent = new Intent(this, h5ComPlayActivity.class);
            }
            jstr = JsonUtils.jsonFromObject(rscmsg);
            LogUtils.e("rscmsg  " + jstr);
            Bundle bundle = new Bundle();
            bundle.putString("rscmsg", jstr);
            intent.putExtras(bundle);
            // The field intent was assigned above, so launchHandler starts this screen when the
            // warning is answered.
            netWarnDialog.showWithIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is cleared and reloaded on every resume, so returning from a player or a
        // finished download shows fresh downloaded flags.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        //进度条显示
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        loadHwkItems();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // A download dialog is cancelled and dismissed only while it is showing; the pending list
        // request is cancelled as well.
        if (downloadDialog != null) {
            if (downloadDialog.isShowing()) {
                downloadDialog.cancelDownload();
                downloadDialog.dismiss();
            }
        }
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen.
        if (v == backView) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.e("onItemClick");
        // Looks up the adapter item for the position and hands it to the HomeworkRecord overload;
        // downloadHandler calls this with a null parent and view.
        HomeworkRecord item = adapter.getItem(position);
        onItemClick(item, position);
    }

    /**
     * Handles netWarnDialog's answers for both item launches and the download warning set up in
     * onCreate. Codes 2002 and 2003 start the field intent; 2002 also sets the session flag that
     * downloadResource checks, so later downloads skip the warning.
     */
    Handler launchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 关闭提示
                case 2001:
                    netWarnDialog.dismiss();
                    break;
                // 移动网络下继续，之后不再提示
                case 2002:
                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed = true;
                    startActivity(intent);
                    break;
                // 移动网络下继续，之后仍提示
                case 2003:
                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed = false;
                    startActivity(intent);
                    break;
            }

        }
    };
}
