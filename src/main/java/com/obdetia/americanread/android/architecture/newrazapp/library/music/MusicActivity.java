/*
 * Shows a music player screen with lyrics, a seek bar, a play button and a right-side drawer
 * holding a swipeable song list, and acts as the view half of a presenter pair. onCreate binds the
 * views, scales them, builds the list adapter, and then creates and starts a MusicPlayer
 * presenter, which drives the screen back through the MusicView callbacks. User actions flow the
 * other way: the play button, list taps and non-empty text delivered to the shared handler as
 * message 9501 call into the presenter. Song downloads bypass the presenter. They build a URL and
 * a local .mp3 path and hand both to UTL_FileLoader, behind a mobile-data prompt that a static
 * AppConfig flag can suppress.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.listing.MusicAdapter;
import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomDrawerLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.swipemenulistview.SwipeMenuListView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UTL_FileLoader;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.library.common.LrcView;

import java.util.ArrayList;
import java.util.Random;

public class MusicActivity extends BaseActivity implements MusicView, View.OnClickListener, MusicAdapter.MusicListener {

    /**
     * Set in onCreate after the views and adapter are ready, and released in onDestroy; the
     * handler and click callbacks assume onCreate has already run.
     */
    private MusicPresenter presenter;

    /**
     * ButterKnife.bind in onCreate fills these fields through MusicActivity_ViewBinding; they stay
     * null until then and are package-visible so that class can assign them.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.fvSearchIcon)
    SimpleDraweeView fvSearchIcon;
    @BindView(R.id.rlyInit)
    RelativeLayout rlyInit;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.fvSearch)
    SimpleDraweeView fvSearch;
    @BindView(R.id.rlySearch)
    RelativeLayout rlySearch;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.rlyTitle)
    RelativeLayout rlyTitle;
    @BindView(R.id.fvBg)
    SimpleDraweeView fvBg;
    @BindView(R.id.lrc)
    LrcView lrc;
    @BindView(R.id.tvMusicName)
    TextView tvMusicName;
    @BindView(R.id.lrcTimeS)
    TextView lrcTimeS;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.lrcTimeE)
    TextView lrcTimeE;
    @BindView(R.id.bottomLin)
    LinearLayout bottomLin;
    @BindView(R.id.doPlay)
    SimpleDraweeView doPlay;
    @BindView(R.id.rlyMain)
    RelativeLayout rlyMain;
    @BindView(R.id.fvQuKu)
    SimpleDraweeView fvQuKu;
    @BindView(R.id.fvLine)
    SimpleDraweeView fvLine;
    @BindView(R.id.rlyList)
    RelativeLayout rlyList;
    @BindView(R.id.drawerMain)
    CustomDrawerLayout drawerMain;
    @BindView(R.id.listView)
    SwipeMenuListView listView;
    @BindView(R.id.ivGuide)
    ImageView ivGuide;

    private MusicAdapter adapter;
    /**
     * Screen scale factor from uiUtils.getPrefScal; every pixel size below is a design value
     * multiplied by it and truncated to int, e.g. 220 * 0.5 gives a 110 px delete button and 51.5
     * * 1.0 gives a 51 px title.
     */
    private float x;
    private NetWarnDialog mobileNetworkDialog;
    /**
     * Remote URL of the most recent download, overwritten on each download request.
     */
    private String musicUrl;
    /**
     * Holds whatever uiUtils.showProgressDialog returns, so hideProgress closes that same dialog.
     */
    private ProgressDialog progressDialog;
    private int[] bgResIds = new int[]{R.drawable.musicmain_bg01, R.drawable.musicmain_bg02};
    private Random random = new Random();
    /**
     * Shared with NetWarnDialog and UTL_FileLoader; it acts only on message 9501 and ignores every
     * other code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 9501:
                    String lsrc = String.valueOf(message.obj);
                    // A non-empty payload starts a presenter search; the list is refreshed in
                    // either case.
                    if (!"".equals(lsrc)) {
                        presenter.search(lsrc);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Relies on initViews having set x for the delete item's width; it also creates the adapter
     * that showMusicList and showMusic later refresh.
     */
    private void initSwipeMenu() {
        adapter = new MusicAdapter(this);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);

        // Gives each row's swipe menu a single red delete item, 220 * x px wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth((int) (220 * x));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(20);
                // set item title font color
                deleteItem.setTitleColor(0xffffffff);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the position of the tapped item within the row's menu; both branches
                // only log, so no row is removed here.
                switch (index) {
                    case 0:
                        LogUtils.e("DEVLOG~~~~~~~~~ SwipeMenu " + index + " position:" + position);
                        break;
                    case 1:
                        LogUtils.e("DEVLOG~~~~~~~~~ SwipeMenu " + index + " position:" + position);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Sizes every view from fixed design values times x; must run after ButterKnife.bind, because
     * all these fields are null before it.
     */
    private void initViews() {

        x =  uiUtils.getPrefScal(this);
        // Built once with the activity handler; onDownloadClick later shows it with a per-download
        // handler of its own.
        mobileNetworkDialog = new NetWarnDialog(this, handler, null);

        uiUtils.setViewHeight(rlyTitle, (int) (103 * x));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (51.5 * x));

        uiUtils.setViewWidth(fvSearchIcon, (int) (126 * x));
        uiUtils.setViewHeight(fvSearchIcon, (int) (102 * x));

        uiUtils.setViewWidth(etSearch, (int) (800 * x));
        uiUtils.setViewHeight(etSearch, (int) (76 * x));

        uiUtils.setViewWidth(fvSearch, (int) (126 * x));
        uiUtils.setViewHeight(fvSearch, (int) (102 * x));

        uiUtils.setViewWidth(fvBack, (int) (150 * x));
        uiUtils.setViewHeight(fvBack, (int) (95 * x));

        uiUtils.setViewHeight(bottomLin, (int) (104 * x));

        uiUtils.setViewLayoutMargin(lrcTimeS, (int) (184 * x), 0, 0, 0);
        lrcTimeS.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (62.4 * x));
        tvMusicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (62.4 * x));
        uiUtils.setViewLayoutMargin(tvMusicName, (int) (10 * x), (int) (10 * x), 0, 0);
        uiUtils.setViewLayoutMargin(seekbar, (int) (10 * x), 0, 0, 0);
        uiUtils.setViewLayoutMargin(lrcTimeE, (int) (10 * x), 0, (int) (30 * x), 0);
        lrcTimeE.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (62.4 * x));
        uiUtils.setViewWidth(doPlay, (int) (174 * x));
        uiUtils.setViewHeight(doPlay, (int) (174 * x));

        uiUtils.setViewLayoutMargin(lrc, (int) (20 * x), (int) (90 * x), (int) (120 * x), 0);

        uiUtils.setViewWidth(fvQuKu, (int) (88 * x));
        uiUtils.setViewHeight(fvQuKu, (int) (200 * x));
        // The negative left margin shifts the drawer tab left by 108 * x px.
        uiUtils.setViewLayoutMargin(fvQuKu, -(int) (108 * x), 0, 0, 0);

        uiUtils.setViewWidth(fvLine, (int) (20 * x));

        uiUtils.setViewWidth(rlyList, (int) (995 * x));

        uiUtils.setViewWidth(listView, (int) (995 * x));

        fvBack.setOnClickListener(this);
        doPlay.setOnClickListener(this);
        drawerMain.setClickOutView(fvQuKu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // Binding must come before initViews, which dereferences every bound field.
        ButterKnife.bind(this);
        initViews();
        initSwipeMenu();
        // The presenter is built last, after the adapter exists, because view callbacks such as
        // showMusicList write into the adapter.
        presenter = new MusicPlayer(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }


    @Override
    public void changeBackground() {
        // nextInt(10) yields 0 to 9: 0-3 and 7-9 pick the first image and 4-6 the second, so the
        // first one shows about 7 times in 10.
        int rnd = random.nextInt(10);
        int bgResId = 0;
        if (rnd <= 3) {
            bgResId = bgResIds[0];
        } else if (rnd > 3 && rnd < 7) {
            bgResId = bgResIds[1];
        } else {
            bgResId = bgResIds[0];
        }
        fvBg.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + bgResId));
    }

    @Override
    public void showGuide() {
        // The guide stays up until it is tapped; onClick then records that in UserPrefs, so later
        // calls hide it.
        if (!UserPrefs.getInstance().isLibGuide03Done()) {
            ivGuide.setVisibility(View.VISIBLE);
            ivGuide.setOnClickListener(this);
        } else {
            ivGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMusic(String lrcPath, int position, String name) {
        try {
            // An exception here skips the name, list refresh and button image updates; it is
            // printed and swallowed instead of reaching the presenter.
            lrc.setLrcPath(lrcPath);
            tvMusicName.setText(name);
            adapter.notifyDataSetChanged();
            // Same play-button image that setPlayState uses for state 2.
            doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayState(int state) {
        // Only state 2 selects the second image; 1 and any other value fall back to the first.
        if (state == 1) {
            doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
        } else if (state == 2) {
            doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232095"));
        } else {
            doPlay.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232094"));
        }
    }

    @Override
    public void updateProgress(int lrcIndex, int progress, int max, String s1, String s2) {
        // Moves the highlighted lyric line, then the seek bar, and shows s1 and s2 unchanged as
        // the start and end time labels.
        lrc.updateLrc(lrcIndex);
        seekbar.setProgress(progress);
        seekbar.setMax(max);
        lrcTimeS.setText(s1);
        lrcTimeE.setText(s2);
    }

    @Override
    public void showMusicList(ArrayList<MusicInfo> musicInfos) {
        // Replaces the drawer list contents with the presenter's result.
        adapter.setItems(musicInfos);
    }

    @Override
    public void openDrawer() {
        // Slides the song-list drawer in from the right edge.
        drawerMain.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
        uiUtils.closeProgressDialog(progressDialog);
    }

    @Override
    public void showProgress() {
        // The previous dialog reference is passed in, and the returned one is kept for
        // hideProgress.
        progressDialog = uiUtils.showProgressDialog("正在加载数据，请稍候...", this, progressDialog);
    }

    @Override
    public void showToastResId(int resid) {
        Toast.makeText(getApplicationContext(), resid, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the bound fields; a click on any other view does
        // nothing.
        if (v == fvBack) {
            finish();
        } else if (v == doPlay) {
            presenter.play();
        } else if (v == ivGuide) {
            ivGuide.setVisibility(View.GONE);
            // Persists the dismissal so showGuide hides the guide on later visits.
            UserPrefs.getInstance().markLibGuide03Done();
        }
    }

    @Override
    public void onItemClick(MusicInfo musicInfo, int position) {
        // Forwards the tapped row's song and list position to the presenter.
        presenter.playItem(musicInfo, position);
    }

    @Override
    public void onLoopClick(MusicInfo musicInfo, int position) {

    }

    @Override
    public void onDownloadClick(final MusicInfo info, int position, final TextView downloadButton) {
        // Receives the choice made in the mobile-data dialog: 2001 does nothing, while 2002 and
        // 2003 both download and differ only in whether later downloads skip the prompt.
        Handler dialogHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {

                switch (message.what) {
                    case 2001:
                        break;

                    // 不再提示流量（2002）或继续提示（2003），均开始下载
                    case 2002:
                    case 2003:
                        if (message.what == 2002) {
                            LogUtils.e("nmDialogShow 3G");
                            // The flag is static, so every later download in the process skips the
                            // dialog until something sets it back to false.
                            AppConfig.mobileDataDownloadAllowed = true;
                        } else {
                            LogUtils.e("nmDialogShow 3G - 继续提示");
                            AppConfig.mobileDataDownloadAllowed = false;
                        }
                        // Disabling the row button before the transfer stops repeated taps from
                        // starting a second download of the same file.
                        downloadButton.setEnabled(false);
                        downloadButton.setBackgroundResource(R.drawable.toumingdu10);
                        // file的网络路径
                        musicUrl = ApiConfig.imageBaseUrl + info.getMusic_file();
                        LogUtils.e("zip - url: " + musicUrl);
                        // file的本地路径
                        String fLoneName = AppConfig.musicDir + info.getMusic_id() + ".mp3";
                        // The local path is musicDir plus the song id and .mp3, e.g. id 42 becomes
                        // musicDir + "42.mp3"; the activity handler, not dialogHandler, receives
                        // the loader's messages.
                        UTL_FileLoader.loadUrlFile(MusicActivity.this, musicUrl, fLoneName, downloadButton, null, handler);

                        break;
                    default:
                        break;
                }
            }
        };

        // The prompt appears only off Wi-Fi while the static allowance is false; on Wi-Fi, or
        // after a 2002 choice, the download starts at once.
        if (!RazApi.isWifiConnected(this) && !AppConfig.mobileDataDownloadAllowed) {
            //判断网络情况如果连接3G且未勾选不再显示，则显示提示网络连接的弹窗
            mobileNetworkDialog.showWithHandler(dialogHandler);
        } else {
            String fLoneName;
            // 如果连接为WIFI状态或者
            // 如果连接为3G状态，判断标识为不再提示用户流量问题并点击过下载按钮，则直接下载
            downloadButton.setEnabled(false);
            downloadButton.setBackgroundResource(R.drawable.toumingdu10);
            // file的网络路径
            musicUrl = ApiConfig.imageBaseUrl + info.getMusic_file();
            LogUtils.e("zip - url: " + musicUrl);
            // file的本地路径
            fLoneName = AppConfig.musicDir + info.getMusic_id() + ".mp3";
            // Uses the same URL, path and handler rules as the dialog branch above.
            UTL_FileLoader.loadUrlFile(MusicActivity.this, musicUrl, fLoneName, downloadButton, null, handler);
        }
    }


}
