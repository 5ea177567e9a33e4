/*
 * Shows a full-screen, bottom-anchored task dialog for a mission list: one radio tab per mission
 * day and a list of the first day's items. Each item is either downloaded as a zip or opened in
 * the H5 player. The constructor first checks the first day's items against the locally recorded
 * downloads and gives each item a display status, then binds and sizes the views. Tapping an
 * item's icon calls onItemClick, which starts a download when needed; the network prompt and the
 * download progress come back through two Handlers, and a finished download re-enters onItemClick,
 * which sets the global AppConfig mission fields, unzips the file and launches the player.
 * currentItem, currentPosition and the two zip paths are state that startDownload writes and those
 * handlers read.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DownloadItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MissionDay;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MissionListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5GuidePdfPlayerActivity;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import model.ResourceInfo;
import app.api.RazApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Dialog_IntroductionMain extends Dialog {
    @BindView(R.id.rlyMain)
    RelativeLayout rlyMain;
    @BindView(R.id.fvIntroduction)
    SimpleDraweeView fvIntroduction;
    @BindView(R.id.rdgInrMain)
    RadioGroup rdgInrMain;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.rlyInrMain)
    RelativeLayout rlyInrMain;
    @BindView(R.id.tvInrStarPro)
    TextView tvInrStarPro;
    @BindView(R.id.tvInrStar)
    TextView tvInrStar;
    @BindView(R.id.fvInrStar)
    SimpleDraweeView fvInrStar;
    @BindView(R.id.llyInrBottomLeft)
    LinearLayout llyInrBottomLeft;
    @BindView(R.id.tvInrEndPro)
    TextView tvInrEndPro;
    @BindView(R.id.tvInrEndDate)
    TextView tvInrEndDate;
    @BindView(R.id.rlyInrBottom)
    RelativeLayout rlyInrBottom;
    @BindView(R.id.llyInrBottomRight)
    LinearLayout llyInrBottomRight;

    private Context context;
    /**
     * Screen scale factor read once from prefs. Every size in initViews and the adapter is a base
     * pixel value times this factor, so with scale 0.5 the 160 px icon becomes 80 px.
     */
    private float scale;
    private MissionListResponse missionResponse;
    private MissionItemAdapter adapter;



    /**
     * Maps an item's data id, as text, to the version it was stored with. checkDownloadedBooks
     * replaces it with the map from FileUtils.getDownldBookList and edits it as files are renamed
     * or deleted.
     */
    private HashMap<String, Integer> downloadedBooks = new HashMap<String, Integer>(); //下载过的项目的map

    /**
     * Network prompt shown when Wi-Fi is off and mobile downloads are not allowed yet; the user's
     * choice arrives as a message in netStateHandler.
     */
    private NetWarnDialog fileDownloader;
    /**
     * Only one download dialog is kept: any dialog still showing is cancelled before a new one is
     * created, so progress messages update the current dialog.
     */
    private DownloadDialog downloadDialog;//下载

    /**
     * Written by startDownload and read when the download completes, so the completion handler
     * reopens the item that started the download, not the row most recently bound.
     */
    private DownloadItem currentItem; // 当前下载项
    private int currentPosition; // 当前下载项位置



    /**
     * Remote zip address and local target path of the current download, kept so netStateHandler
     * can start the download once the network prompt is answered.
     */
    private String zipUrl;
    private String zipVersionUrl;

    public Dialog_IntroductionMain(@NonNull Context context, MissionListResponse missionResponse) {
        super(context, R.style.customSSDialog);
        this.context = context;
        this.missionResponse = missionResponse;
        scale = uiUtils.getPrefScal(context);
        // Both steps run before initViews so the adapter already sees the downloaded flags and
        // statuses when it binds the first rows.
        checkDownloadedBooks(missionResponse);//已下载项
        markItemStatus(missionResponse);//标记任务状态


        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_introductionmain, null);

        setCancelable(true);
        setContentView(view);
        // Binding has to come before initViews, which sizes the bound fields; until this call they
        // are all null.
        ButterKnife.bind(this);
        initViews();
        // netStateHandler is a field initializer, so it already exists when passed here. The
        // prompt is created once and reused by every startDownload.
        fileDownloader = new NetWarnDialog(context, netStateHandler, null);


    }


    /**
     * Starts fetching an item's zip, or asks about mobile data first. For item id 42 with version
     * 3, the remote file is zipBaseUrl + "42.zip" and it is saved as zipDir + "42_3.zip", the same
     * path openPlayer unzips later.
     */
    private void startDownload(DownloadItem item, int position) {
        LogUtils.e("EbookRscDown  ");
        zipUrl = ApiConfig.zipBaseUrl + item.getItm_data_id() + ".zip";
        zipVersionUrl = AppConfig.zipDir + item.getItm_data_id() + "_" + item.getVersion_id() + ".zip";
        currentItem = item;
        currentPosition = position;


        // On Wi-Fi, or once mobile data is allowed, the download starts directly. Otherwise the
        // warning is shown, and the download resumes only when the warning sends 2002 or 2003 to
        // netStateHandler.
        if (!RazApi.isWifiConnected(context) && !AppConfig.mobileDataDownloadAllowed) {
            fileDownloader.showWithHandler(netStateHandler);
        } else {
            LogUtils.e("zip - url: " + zipUrl);
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.cancelDownload();
                downloadDialog = null;
            }
            downloadDialog = new DownloadDialog(context, progressHandler, zipUrl, zipVersionUrl);
            // The download dialog is stretched to the full screen width and height.
            downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));
            downloadDialog.show();
        }
    }

    /**
     * Handles the user's choice from the network warning. With 2001 nothing starts. Cases 2002 and
     * 2003 both start the stored download and differ only in whether the global mobile-data
     * allowance stays set for later downloads.
     */
    Handler netStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    break;
                case 2002: // 使用移动网络下载，不再提示
                    LogUtils.e("nmDialogShow 3G");


                    // While this flag stays true, later startDownload calls skip the prompt and
                    // download at once on mobile data.
                    AppConfig.mobileDataDownloadAllowed = true;
                    LogUtils.e("zip - url:" + zipUrl);
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.cancelDownload();
                        downloadDialog = null;
                    }

                    Bundle b = new Bundle();
                    b.putString("bookItem", currentItem.toString());
                    downloadDialog = new DownloadDialog(context, progressHandler, zipUrl, zipVersionUrl);
                    downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));
                    downloadDialog.show();
                    break;
                case 2003: // 本次下载，下次继续提示
                    LogUtils.e("nmDialogShow 3G - 继续提示");
                    // Cleared again, so the next startDownload without Wi-Fi shows the prompt once
                    // more.
                    AppConfig.mobileDataDownloadAllowed = false;
                    LogUtils.e("zip - url:" + zipUrl);
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.cancelDownload();
                        downloadDialog = null;
                    }

                    Bundle b2 = new Bundle();
                    b2.putString("bookItem", currentItem.toString());

                    downloadDialog = new DownloadDialog(context, progressHandler, zipUrl, zipVersionUrl);
                    downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(context), uiUtils.getScreenHeight(context));
                    downloadDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passes download progress to the current download dialog. Every case except completion uses
     * downloadDialog directly, so these messages must only arrive while that dialog exists.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 10000: // 下载开始
                    downloadDialog.setMessage("开始");
                    break;
                case 11000: // 下载失败
                    downloadDialog.setMessage("请重新下载");
                    break;
                case 10001: // 下载进度
                    // The progress value has to arrive as an Integer in msg.obj; any other type
                    // makes this cast throw.
                    int progress = (Integer) msg.obj;

                    downloadDialog.setProgress(progress);
                    break;

                case 9501: { // 下载完成

                    // A completion whose object prints as empty text is ignored. Otherwise the
                    // item is marked downloaded in memory and onItemClick runs again, this time
                    // taking its open branch, so a finished download opens the player right away.
                    if (!"".equals(String.valueOf(msg.obj))) {
                        currentItem.setDownloaded(1);
                        onItemClick(currentItem, currentPosition);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * Sizes the bound views by scale, adds one radio button per mission day and fills the list
     * from the first day only.
     */
    private void initViews() {
        uiUtils.setViewHeight(fvIntroduction, (int) (scale * 160));
        uiUtils.setViewWidth(fvIntroduction, (int) (scale * 160));
        uiUtils.setViewHeight(rdgInrMain, (int) (scale * 85));
        uiUtils.setViewLayoutMargin(rdgInrMain,(int)(scale*90),0,0,0);
        uiUtils.setViewWidth(rlyInrMain, (int) (scale * 1560));
        uiUtils.setViewHeight(rlyInrMain, (int) (scale * 834));
        // The negative top margin pulls the panel up by 18 scaled pixels so it overlaps the tab
        // row.
        uiUtils.setViewLayoutMargin(rlyInrMain,0,-(int)(scale*18),0,0);

        uiUtils.setViewLayoutMargin(recycleView,(int)(scale*70),(int)(scale*30),(int)(scale*15),0);

        uiUtils.setViewHeight(rlyInrBottom,(int)(scale*87));
        uiUtils.setViewLayoutMargin(rlyInrBottom,(int)(scale*70),(int)(scale*18),(int)(scale*15),0);
        uiUtils.setViewWidth(fvInrStar,(int)(scale*52));
        uiUtils.setViewHeight(fvInrStar,(int)(scale*50));
        uiUtils.setViewLayoutMargin(llyInrBottomLeft,(int)(scale*60),0,0,0);
        uiUtils.setViewLayoutMargin(llyInrBottomRight,0,0,(int)(scale*30),0);
        tvInrStarPro.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 35);
        tvInrStar.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 35);
        tvInrEndPro.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 35);
        tvInrEndDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 35);




        // The adapter starts with no list and reports zero rows until setItems is called below.
        adapter = new MissionItemAdapter(context);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);

        // With no mission days, no tabs are added and the list stays empty.
        if (missionResponse.getListMission() != null && missionResponse.getListMission().size() > 0) {
            for (int i = 0; i < missionResponse.getListMission().size(); i++) {
                MissionDay resp = missionResponse.getListMission().get(i);
                RadioButton rdb = new RadioButton(context);
                rdb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.MATCH_PARENT));
                rdb.setPadding((int) (45 * scale), 0, (int) (45 * scale), 0);
                // Tab text is the day's description, two spaces, then its progress value.
                rdb.setText(resp.getMs_desc() + "  " + resp.getRcd_msprogress());
                rdb.setTextColor(Color.BLACK);
                rdb.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
                rdb.setBackgroundResource(R.drawable.xml_select_introduciton_title);
                // A drawable with no bitmap hides the radio circle, so only the selector
                // background marks the checked tab.
                rdb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                // The first tab is checked to match the list, which always shows day 0's items.
                if (i == 0) {
                    rdb.setChecked(true);
                }
                rdgInrMain.addView(rdb);
            }

            // Gold and the day count are filled in only when the first day has items; otherwise
            // those texts keep their layout defaults.
            if (missionResponse.getListMission().get(0).getMissionItmList() != null && missionResponse.getListMission().get(0).getMissionItmList().size() > 0) {
                adapter.setItems(missionResponse.getListMission().get(0).getMissionItmList());
                tvInrStar.setText(String.valueOf(missionResponse.getListMission().get(0).getGold()));
                tvInrEndDate.setText(" "+missionResponse.getListMission().get(0).getDay()+" 天");


            }

        }


    }


    /**
     * 更改任务类型 菜单状态
     *
     * @param missionResponse
     */
    private void markItemStatus(MissionListResponse missionResponse) {

        // Gives day 0's items a status: done items get 2, the first not-done item in list order
        // gets 1, and every later not-done item gets 3. For done flags [1, 0, 0] the statuses
        // become [2, 1, 3]; the adapter shows the start icon only for status 1.
        if (missionResponse.getListMission() != null && missionResponse.getListMission().size() > 0) {
            List<MissionDay> mDays = missionResponse.getListMission();

            // Stays false until the first not-done item is found, so at most one item receives
            // status 1.
            boolean isMarked = false;
            if (mDays.get(0).getMissionItmList() != null && missionResponse.getListMission().get(0).getMissionItmList().size() > 0) {
                for (DownloadItem item : missionResponse.getListMission().get(0).getMissionItmList()) {
                    if (item.getDone() == 0) {
                        if (isMarked) {
                            item.setItm_status(3);
                        } else {
                            item.setItm_status(1);
                            isMarked = true;
                        }
                    } else {
                        item.setItm_status(2);
                    }
                }
            }
        }
    }

    /**
     * 检测下载列表 --- 获取本地下载保存的map  匹配远程列表
     */
    private void checkDownloadedBooks(MissionListResponse missionResponse) {
        // Compares the recorded downloads with day 0's items. A matching version marks the item
        // downloaded. A stored version 0 is renamed to the item's version and counted as
        // downloaded. Any other stored version is deleted and removed from the map, so the item
        // downloads again. For item 42 at version 3, a record of 0 renames the version-0 copy to
        // version 3, while a record of 2 deletes version 2.
        downloadedBooks.clear();
        downloadedBooks = FileUtils.getDownldBookList();
        // When the stored map is null or empty, no item is marked downloaded here.
        if (downloadedBooks != null && downloadedBooks.size() > 0) {
            if (missionResponse != null) {
                if (missionResponse.getListMission() != null && missionResponse.getListMission().size() > 0) {
                    // Only day 0's items are checked, the same list the dialog shows.
                    for (DownloadItem item : missionResponse.getListMission().get(0).getMissionItmList()) {
                        if (downloadedBooks.containsKey(String.valueOf(item.getItm_data_id()))) {
                            if (!(downloadedBooks.get(String.valueOf(item.getItm_data_id())) == item.getVersion_id())) {  // 存在有过期版本的已下载项，直接删除
                                if (downloadedBooks.get(String.valueOf(item.getItm_data_id())) == 0) {
                                    downloadedBooks.put(String.valueOf(item.getItm_data_id()), item.getVersion_id());
                                    FileUtils.bookRename("EBOOK", String.valueOf(item.getItm_data_id()), 0, item.getVersion_id());
                                    item.setDownloaded(1);
                                } else {
                                    FileUtils.bookDelete("EBOOK", String.valueOf(item.getItm_data_id()), downloadedBooks.get(String.valueOf(item.getItm_data_id())));
                                    downloadedBooks.remove(String.valueOf(item.getItm_data_id()));
                                }
                            } else {
                                item.setDownloaded(1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for a tapped item; progressHandler also calls it again after a download
     * completes. An item that is not downloaded yet starts its download. A downloaded item sets
     * the AppConfig mission fields, opens the player and closes this dialog.
     */
    public void onItemClick(DownloadItem item, int position) {
        if (item.getDownloaded() == 0) {
            startDownload(item, position);//下载监听
        } else {
            if (item.getDone() == 0) {
                // missionType tells the player which task type is running: READ 1, AUDIO 2, QUIZ 3,
                // COURSE 4, PCK 5, and 0 for a finished item, which is opened without a mission
                // id.
                if ("READ_FUNC".equals(item.getItm_data_type())) {
                    AppConfig.missionType = 1;
                    AppConfig.missionStep = 0;
                    AppConfig.missionGold = 0;
                    AppConfig.missionId = item.getItm_id();
                } else if ("AUDIO_FUNC".equals(item.getItm_data_type())) {
                    AppConfig.missionType = 2;
                    AppConfig.missionStep = 0;
                    AppConfig.missionGold = 0;
                    AppConfig.missionId = item.getItm_id();
                } else if ("QUIZ_FUNC".equals(item.getItm_data_type())) {
                    AppConfig.missionType = 3;
                    AppConfig.missionStep = 0;
                    AppConfig.missionGold = 0;
                    AppConfig.missionId = item.getItm_id();
                } else if ("COURSE_FUNC".equals(item.getItm_data_type())) {
                    AppConfig.missionType = 4;
                    AppConfig.missionStep = 0;
                    AppConfig.missionGold = 0;
                    AppConfig.missionId = item.getItm_id();
                } else if ("PCK_FUNC".equals(item.getItm_data_type())) {
                    // The PCK item runs only if today's date, formatted as yyyy-MM-dd, equals the
                    // stored hot-over date text.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                    if (sdf.format(new Date()).equals(UserPrefs.getInstance().getHotOverDate())) {// new Date()为获取当前系统时间
                        AppConfig.missionType = 5;
                        AppConfig.missionStep = 0;
                        AppConfig.missionGold = 0;
                        AppConfig.missionId = item.getItm_id();
                    } else {
                        // Both refusals dismiss the dialog and return before openPlayer, leaving
                        // the AppConfig mission fields as they were.
                        Toast.makeText(context, "请完成当天热身后重试", Toast.LENGTH_SHORT).show();
                        this.dismiss();
                        return;

                    }

                } else {
                    Toast.makeText(context, "当前任务无法触发，请升级到最新版本", Toast.LENGTH_SHORT).show();
                    this.dismiss();
                    return;

                }


            } else {
                // A finished item is reopened for viewing. missionId is not reset here, so it
                // keeps the value it last held.
                AppConfig.missionType = 0;
                AppConfig.missionStep = 0;
                AppConfig.missionGold = 0;


            }
            // Every branch that reaches this point has already set the mission fields, so the
            // player starts with them in place.
            openPlayer(item, position);
            this.dismiss();
        }
    }


    /**
     * Unzips the item's local zip into the app cache folder "rsc/ebook" and starts
     * h5GuidePdfPlayerActivity with a JSON ResourceInfo under the "rscmsg" extra. The zip path is
     * built the same way as zipVersionUrl in startDownload, so for id 42 version 3 it opens zipDir
     * + "42_3.zip".
     */
    public void openPlayer(final DownloadItem book, int position) {

        LogUtils.e("onDoListenClick " + book.getItm_data_name());

        Bundle b = new Bundle();
        ResourceInfo resInfo = new ResourceInfo();
        resInfo.setRsc_logo(book.getItm_data_logo());
        resInfo.setRsc_logo_flag(book.getLogovtclflg());
        // If a download dialog exists, it is set to full progress before unzipping and dismissed
        // afterwards, so it stays up while the files are extracted.
        if (downloadDialog != null) {
            downloadDialog.setProgress(100);
        }

        // 准备阅读引擎
        String fileName = book.getItm_data_id() + "_" + book.getVersion_id();
        String filePath = AppConfig.zipDir + fileName + ".zip";
        String appCache = FileUtils.getAppCache(context.getApplicationContext(), "rsc/ebook");
        FileUtils.upZipFile(filePath, appCache);

        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        String jsonBasepath = "file://" + appCache;
        LogUtils.e("jsonBasepath  " + jsonBasepath);
        resInfo.setJsonBasepath(jsonBasepath);
        String rscMsg = JsonUtils.jsonFromObject(resInfo);
        LogUtils.e("onDoListenClick rscmsg  " + rscMsg);
        b.putString("rscmsg", rscMsg);
        Intent tempIntent = new Intent(context, h5GuidePdfPlayerActivity.class);
        tempIntent.putExtras(b);
        context.startActivity(tempIntent);
    }

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show. A value of -1 is MATCH_PARENT, so the window
        // fills the screen from the bottom, and the decor padding is cleared so no inset remains.
        WindowManager.LayoutParams para = this.getWindow().getAttributes();
        para.gravity = Gravity.BOTTOM;
        para.width = -1;
        para.height = -1;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(para);
    }

    /**
     * Lists day 0's items. Each row shows a number and a name, its icon reflects the item's done
     * flag and status, and taps on the icon go to onItemClick.
     */
    class MissionItemAdapter extends RecyclerView.Adapter<MissionItemAdapter.ItemHolder> {
        private float scale;
        private List<DownloadItem> items;
        private Context context;

        public MissionItemAdapter(Context context) {
            this.context = context;
            scale = uiUtils.getPrefScal(context);
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both count as zero rows.
            if (items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, final int position) {
            final DownloadItem item = items.get(position);
            // Sizes and padding are set again on every bind because holders are recycled.
            uiUtils.setViewHeight(holder.itemLayout,(int)(scale*120));
            holder.itemLayout.setPadding((int) (scale * 60), 0, (int) (scale * 30), 0);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 35));
            uiUtils.setViewWidth(holder.iconView, (int) (254 * scale));
            uiUtils.setViewHeight(holder.iconView, (int) (75 * scale));
            // Rows are numbered from 1, so position 0 reads "1.  " followed by the item name.
            holder.titleView.setText(position+1 + ".  " +item.getItm_data_name());
            // Done items show the look icon. The not-done item with status 1 shows the start icon
            // in black. Other not-done items hide the icon, which keeps its space but can't be
            // tapped, and turn gray.
            if (item.getDone() == 0) {
                if (item.getItm_status() == 1) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setBackgroundResource(R.drawable.introduciton_start);
                    holder.titleView.setTextColor(Color.BLACK);
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);
                    holder.titleView.setTextColor(Color.GRAY);
                }
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setBackgroundResource(R.drawable.introduction_look);
                holder.titleView.setTextColor(Color.BLACK);
            }
            // The listener captures the position at bind time; onItemClick passes it on and stores
            // it as currentPosition when a download starts.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item, position);
                }
            });
        }

        /**
         * Keeps the caller's list itself and redraws every row, so later changes to that list
         * appear on the next bind.
         */
        public void setItems(List<DownloadItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_introduction_main, parent, false));
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            LinearLayout itemLayout;
            TextView titleView;
            SimpleDraweeView iconView;

            /**
             * Looks up the row layout, title and icon once per holder, so each bind reuses them.
             */
            ItemHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.llyAdapterItem);
                titleView = itemView.findViewById(R.id.tvItem);
                iconView = itemView.findViewById(R.id.fvItem);

            }
        }
    }
}
