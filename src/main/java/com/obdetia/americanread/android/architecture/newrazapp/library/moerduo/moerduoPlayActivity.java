/*
 * Plays the user's moerduo list of audio items. It fetches the list from the server, or rebuilds
 * it from an offline database cache when there is no network, and marks an item as downloaded when
 * a matching file exists in the music or book directory. The list sits in a right-side drawer with
 * swipe-to-delete. Tapping a downloaded item builds a fresh MediaPlayer for its local .mp3, and on
 * completion playback moves to the next downloaded item, wrapping to the start of the list. A
 * polling thread formats playback times and posts them to messageHandler, which also receives
 * download-finished messages. currentPlayIndex, playState and moerduoItems are shared by the click
 * handlers, the completion listener, deletion and that thread, so they must change together.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.moerduo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.listing.MoerduoAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MoerduoListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MediaItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.swipemenulistview.SwipeMenuListView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.UTL_FileLoader;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.razMainUiActivity;

import cz.msebera.android.httpclient.Header;

import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;

import db.DbManager;
import cache.OfflineCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 磨耳朵播放
 */
public class moerduoPlayActivity extends BaseActivity implements MoerduoAdapter.MoerduoListener, View.OnClickListener {
    /**
     * Clicking this tab toggles the drawer through initTransAni, the same path the horizontal
     * swipe on mainUiLayout uses.
     */
    private SimpleDraweeView listIcon;//列表打开按钮
    private SimpleDraweeView edgeImage;//列表轮廓
    private SwipeMenuListView listView;//列表
    private RelativeLayout mainUiLayout, leftLayout, rightLayout;//主界面、左侧、右侧
    private TextView startTimeText, endTimeText;//进度条开始、结束时间
    private SimpleDraweeView playButton;//播放按钮
    private SimpleDraweeView bookImage, defaultImage;//图书封面、默认封面
    private RelativeLayout titleBarLayout, barLayout;//顶栏、进度条
    private LinearLayout leftContentLayout, contentLayout, barContainer;//左侧内容区、右侧图书名称容器、进度条容器
    private TextView nameText, gradeText, titleText;//左侧图书名称、等级、顶栏标题
    private SimpleDraweeView backImage;//顶栏返回按钮
    /**
     * Flipped only inside the animation end callbacks, so during the 200 ms slide it still holds
     * the old state, and initTransAni reads it to pick the direction.
     */
    private boolean drawerOpen = false;//右侧菜单是否打开
    /**
     * Set in setupViews to 1015 * screenScale and used only as the slide distance; the resting
     * positions come from the layout margins set in setupViews and initTransAni.
     */
    private int drawerWidth = 0;//右侧菜单宽度
    private Animation slideAnimation;//列表窗口动画
    /**
     * Built around messageHandler in onCreate; onDownloadClick shows it with its own per-click
     * handler when not on Wi-Fi and mobile-data downloads are not yet allowed.
     */
    private NetWarnDialog mediaDownloader;//非WiFi网络下载时的提示窗口

    private String audioUrl;
    /**
     * When true, loadNextPage only shows a toast and sends no request.
     */
    private boolean allDataLoaded = false;//是否已经加载完了所有数据
    /**
     * Sent with every list request and stored together with the response JSON in the OfflineCache
     * row written by saveMoerduoList.
     */
    private int pageIndex = 0;//列表页索引
    private int pageSize = 50;
    /**
     * Kept so onStop can cancel an in-flight list or delete request before its callbacks touch the
     * views.
     */
    private RequestHandle listRequestHandle, deleteRequestHandle;
    private SeekBar seekBar;
    private SimpleDraweeView guideImage;//引导图
    //已下载的文件id
    private ArrayList<String> downloadedMusicIds = new ArrayList<>();
    /**
     * Both id lists hold file names, without extension, from the music and book directories. An
     * item counts as downloaded when String.valueOf(its id) appears in the list for its type;
     * loadDownloadedIds rebuilds both lists from disk.
     */
    private ArrayList<String> downloadedBookIds = new ArrayList<>();

    /**
     * Shown by the adapter; its positions are the indexes used by currentPlayIndex, the swipe
     * menu, the completion listener and onSelectionChanged, so removing an element must shift
     * currentPlayIndex.
     */
    private ArrayList<MediaItem> moerduoItems = new ArrayList<>();//磨耳朵列表
    private MoerduoAdapter adapter;
    /**
     * Null until the first downloaded item is tapped; each new selection releases the previous
     * player and creates a new one.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Every pixel size in this class is a design value times this factor; with a scale of 0.5 the
     * 174-unit play button becomes 87 px.
     */
    private float screenScale;

    /**
     * -1 means no item is selected; onSelectionChanged(-1) then shows one of the two placeholder
     * layouts.
     */
    private int currentPlayIndex = -1;//当前播放项在列表中的索引
    /**
     * The play button and a repeated tap on the same item switch on this value; the progress
     * thread also sets it to 1 on every pass while the player runs.
     */
    private int playState = 0;//播放进程状态，播放：1；暂停：2；停止：0
    /**
     * Set only by the back button; the progress thread checks it on each pass and stops the player
     * it watches.
     */
    private boolean stopRequested = false;
    private String userId;
    private ProgressDialog progressDialog;
    /**
     * Written by onDownloadClick and read later by the non-Wi-Fi dialog handler, so a confirmed
     * download always uses the item from the most recent download click.
     */
    private MediaItem currentItem;//当前操作项

    //首次加载列表后是否滑出右侧列表
    private boolean pendingSlideIn = false;
    // 记录触屏起点坐标
    float touchDownX = 0;
    // 记录触屏终点坐标
    float touchUpX = 0;
    /**
     * Y positions are recorded, but only the X difference decides whether a touch counts as a
     * swipe.
     */
    float touchDownY = 0;
    float touchUpY = 0;
    private boolean unusedFlag = false;

    /**
     * Created along with the activity, so handleMessage runs on the main thread; it is passed to
     * NetWarnDialog and UTL_FileLoader, and the progress thread posts to it.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj is read as the finished item's id. Only the first item with that id is
                // marked downloaded, and the list refreshes even when the id is empty.
                case 9501: {
                    //下载完成
                    String musicId = String.valueOf(msg.obj);
                    if (!"".equals(musicId)) {
                        for (MediaItem item : moerduoItems) {
                            if (musicId.equals(String.valueOf(item.getM_data_id()))) {
                                // Downed value 2 means the local file is present; onItemClick, the
                                // completion listener and deleteItem all test for exactly 2.
                                item.setDowned(2);
                                break;
                            }
                        }
                    }

                    LogUtils.e("LIYM~~~~~~~~~ musicid " + musicId);
                    String mp3file = null;
                    LogUtils.e("LIYM~~~~~~~~~ mp3file " + mp3file);
                    adapter.notifyDataSetChanged();
                    break;
                }
                // Copies the strings the progress thread last wrote into the two time labels.
                case 0: {
                    startTimeText.setText(currentTimeString);
                    endTimeText.setText(totalTimeString);
                    break;
                }
            }

        }
    };

    /**
     * Written by the progress thread before each what-0 message and read by messageHandler; they
     * stay null until playback first reports.
     */
    private String currentTimeString;
    private String totalTimeString;

    @Override
    public void onClick(View view) {
        // initTransAni must run before startAnimation because it rebuilds slideAnimation for the
        // direction opposite to the current drawerOpen.
        if (view == listIcon) {
            initTransAni(rightLayout);
            rightLayout.startAnimation(slideAnimation);
        } else if (view == backImage) {
            // Setting the flag first makes any running progress thread stop its player on the next
            // pass; the player here is then stopped and released before the activity finishes.
            stopRequested = true;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            finish();
        } else if (view == playButton) {
            // State 1 pauses. State 2 resumes and starts a new progress thread, because the
            // earlier thread exits as soon as isPlaying turns false on pause.
            if (playState == 1) {
                mediaPlayer.pause();
                playState = 2;
                playButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.doplay1));
            } else if (playState == 2) {
                mediaPlayer.start();
                playState = 1;
                playButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.dopause2));
                // Without this call the time labels and seek bar would freeze after a resume.
                startProgressUpdates(mediaPlayer);
            } else {
                // State 0 means nothing is loaded, so only the icon is reset and the player is not
                // touched.
                playButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.doplay1));
            }
        } else if (view == defaultImage) {
            startActivity(new Intent(this, razMainUiActivity.class));
        } else if (view == guideImage) {
            guideImage.setVisibility(View.GONE);
            // Persisting the flag makes onCreate hide the guide on later visits.
            UserPrefs.getInstance().markLibGuide02Done();
        }
    }


    /**
     * Builds, but does not start, a 200 ms slide for target. When the drawer is open it moves
     * right by drawerWidth and, at the end, sets the right margin to -995 * screenScale. When
     * closed it moves left and sets the margin to 0. At scale 1 the drawer is 1112 px wide, so a
     * -995 margin leaves 117 px showing: the 97 px tab plus the 20 px edge. Callers pass
     * rightLayout and must call startAnimation themselves.
     */
    public void initTransAni(final View target) {
        if (drawerOpen) {
            slideAnimation = new TranslateAnimation(0, drawerWidth, 0, 0);
            slideAnimation.setDuration(200);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // A TranslateAnimation only draws the view offset; the margin change below is what
                // keeps the drawer at its new place once the slide ends.
                public void onAnimationEnd(Animation animation) {
                    Animation animation2 = new TranslateAnimation(0, 0, 0, 0);
                    target.setAnimation(animation2);
                    try {
                        drawerOpen = false;
                        // Matches the initial margin set in setupViews, so a closed drawer always
                        // rests at the same spot.
                        uiUtils.setViewLayoutMargin(target, 0, 0, -(int) (995 * screenScale), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            slideAnimation = new TranslateAnimation(0, -drawerWidth, 0, 0);
            slideAnimation.setDuration(200);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    Animation animation2 = new TranslateAnimation(0, 0, 0, 0);
                    target.setAnimation(animation2);
                    try {
                        drawerOpen = true;
                        // Zero margin puts the full 1112 * screenScale drawer on screen, with the
                        // 995-wide list visible beside the tab.
                        uiUtils.setViewLayoutMargin(target, 0, 0, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Order matters: screenScale must be known before bindViews, because bindViews calls
     * setupViews, which sizes every view from it. The list itself is loaded in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libmoerduo_main);
        userId = UserPrefs.getInstance().getUsrId();
        //获取屏幕尺寸缩放比
        screenScale = uiUtils.getScaling(this);
        mediaDownloader = new NetWarnDialog(this, messageHandler, null);
        // Finds the views and then sizes and wires them; no view field may be used before this
        // call.
        bindViews();
        // Makes the first list request show a progress dialog and slide the drawer open once data
        // arrives.
        pendingSlideIn = true;
        drawerOpen = false;
        //引导图设置
        if (!UserPrefs.getInstance().isLibGuide02Done()) {
            // The guide stays visible and tappable until a tap on it records it as done.
            guideImage.setVisibility(View.VISIBLE);
            guideImage.setOnClickListener(this);
        } else {
            guideImage.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the player so its native resources are freed when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Every resume rescans downloaded files and requests the current page again, so files added or
     * removed while away are reflected. The scan runs first so the offline path in
     * requestMoerduoList already has the id lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDownloadedIds();
        loadNextPage();
    }

    /**
     * Cancelling here keeps response callbacks from updating the list or dialogs after the screen
     * is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (deleteRequestHandle != null) {
            deleteRequestHandle.cancel(true);
        }

        if (listRequestHandle != null) {
            listRequestHandle.cancel(true);
        }
    }

    /**
     * Every lookup relies on the libmoerduo_main layout set in onCreate; a missing id leaves its
     * field null and fails in setupViews.
     */
    private void bindViews() {
        //顶栏
        titleBarLayout = (RelativeLayout) findViewById(R.id.relay_titlebarLibE);
        backImage = (SimpleDraweeView) findViewById(R.id.faceView_leftbackLibE);
        titleText = (TextView) findViewById(R.id.tv_titleNameLibE);
        //主界面
        mainUiLayout = (RelativeLayout) findViewById(R.id.relay_mainUi);
        //左侧
        leftLayout = (RelativeLayout) findViewById(R.id.relay_leftLibE);
        //进度条
        barLayout = (RelativeLayout) findViewById(R.id.relay_barLibE);
        barContainer = (LinearLayout) findViewById(R.id.lilay_barLibE);
        playButton = (SimpleDraweeView) findViewById(R.id.doPlay);
        startTimeText = (TextView) findViewById(R.id.timeS);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        endTimeText = (TextView) findViewById(R.id.timeE);

        leftContentLayout = (LinearLayout) findViewById(R.id.lilay_leftcontentLibE);
        bookImage = (SimpleDraweeView) findViewById(R.id.faceView_bookImgLibE);

        contentLayout = (LinearLayout) findViewById(R.id.lilay_contLibE);
        nameText = (TextView) findViewById(R.id.tv_nameLibE);
        gradeText = (TextView) findViewById(R.id.tv_gradeLibE);

        defaultImage = (SimpleDraweeView) findViewById(R.id.faceView_defaultLibE);

        //右侧菜单
        rightLayout = (RelativeLayout) findViewById(R.id.relay_rightLibE);
        listIcon = (SimpleDraweeView) findViewById(R.id.faceView_listiconLibE);
        edgeImage = (SimpleDraweeView) findViewById(R.id.faceView_bianLibE);
        listView = (SwipeMenuListView) findViewById(R.id.listViewLibE);
        guideImage = (SimpleDraweeView) findViewById(R.id.faceView_guide);
        setupViews();
    }

    /**
     * Applies the scaled sizes, binds the adapter to moerduoItems, adds the delete swipe menu, and
     * registers click and swipe handlers. Sizes are design values times screenScale, cast to int.
     */
    private void setupViews() {
        //右侧列表项初始偏移值
        drawerWidth = (int) (1015 * screenScale);
        //顶栏
        uiUtils.setViewHeight(titleBarLayout, (int) (103 * screenScale));
        uiUtils.setViewHeight(backImage, (int) (95 * screenScale));
        uiUtils.setViewWidth(backImage, (int) (150 * screenScale));
        // Text sizes use COMPLEX_UNIT_PX so they scale with the same factor as the layout; 61.8 at
        // scale 0.5 gives 30.9, cast to 30 px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (61.8 * screenScale));
        //左侧内容
        uiUtils.setViewHeight(barContainer, (int) (104 * screenScale));
        uiUtils.setViewLayoutMargin(startTimeText, (int) (184 * screenScale), 0, 0, 0);
        startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (62.4 * screenScale));
        uiUtils.setViewLayoutMargin(endTimeText, (int) (36 * screenScale), 0, (int) (18 * screenScale), 0);
        endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (62.4 * screenScale));
        uiUtils.setViewWidth(playButton, (int) (174 * screenScale));
        uiUtils.setViewHeight(playButton, (int) (174 * screenScale));
        uiUtils.setViewWidth(bookImage, (int) (403 * screenScale));
        uiUtils.setViewHeight(bookImage, (int) (582 * screenScale));
        uiUtils.setViewLayoutMargin(contentLayout, (int) (36 * screenScale), 0, 0, 0);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (78 * screenScale));
        nameText.setMaxWidth((int) (613 * screenScale));
        gradeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (52 * screenScale));

        uiUtils.setViewWidth(defaultImage, (int) (386 * screenScale));
        uiUtils.setViewHeight(defaultImage, (int) (376 * screenScale));

        //右侧列表打开标签
        uiUtils.setViewWidth(rightLayout, (int) (1112 * screenScale));
        // Starts closed: only the 117-unit tab strip of the 1112-unit drawer is on screen,
        // matching the close branch of initTransAni.
        uiUtils.setViewLayoutMargin(rightLayout, 0, 0, -(int) (995 * screenScale), 0);
        uiUtils.setViewWidth(listIcon, (int) (97 * screenScale));
        uiUtils.setViewHeight(listIcon, (int) (169 * screenScale));
        uiUtils.setViewWidth(edgeImage, (int) (20 * screenScale));
        uiUtils.setViewWidth(listView, (int) (995 * screenScale));

        //设置磨耳朵列表
        adapter = new MoerduoAdapter(this, moerduoItems);
        //设置列表项点击回调
        adapter.setItemListener(this);
        // The handlers below change moerduoItems and then call notifyDataSetChanged; the adapter
        // also gets the selected index through setSelectedPosition.
        listView.setAdapter(adapter);
        listView.enablePullUp();
        listView.enablePullDown();
        // The pull-up callback only logs; it does not call loadNextPage.
        listView.setMyPullUpListViewCallBack(new SwipeMenuListView.PullUpCallBack() {
            @Override
            public void onScrollBottom() {
                LogUtils.e("上拉加载--scrollBottomState ");
            }
        });


        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Adds a single delete item, so the click listener below always receives index 0 for
            // it.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth((int) (220 * screenScale));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(20);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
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
                // Positions are indexes into moerduoItems, the list the adapter draws.
                MediaItem item = moerduoItems.get(position);

                switch (index) {
                    case 0:
                        // delete
                        LogUtils.e("LIYM~~~~~~~~~ SwipeMenu " + index + " position:" + position);
                        // deleteItem handles the playing-index shift, file removal and the server
                        // call.
                        deleteItem(position);

                        break;
                    case 1:
                        LogUtils.e("LIYM~~~~~~~~~ SwipeMenu " + index + " position:" + position);
                        break;
                }
                return false;
            }
        });


        listIcon.setOnClickListener(this);
        backImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        defaultImage.setOnClickListener(this);


        // Detects horizontal swipes on the main area. A swipe counts when X moves more than 200
        // raw pixels between down and up; that threshold is not scaled. Returning true on
        // ACTION_DOWN is what lets this listener receive the matching ACTION_UP.
        mainUiLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtils.e("relay_mainUi onTouch  " + motionEvent.getAction());
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touchUpX = motionEvent.getX();
                    touchUpY = motionEvent.getY();

                    // Down at x = 800 and up at x = 550 gives 250 > 200, a leftward swipe, which
                    // opens a closed drawer; a 150 px move does nothing.
                    if (touchDownX - touchUpX > 200) {
                        //向左
                        if (drawerOpen)
                            LogUtils.e("已经打开");
                        else {
                            // 打开
                            initTransAni(rightLayout);
                            rightLayout.startAnimation(slideAnimation);
                        }

                    } else if (touchUpX - touchDownX > 200) {
                        //向右
                        if (drawerOpen) {
                            // 关闭
                            initTransAni(rightLayout);
                            rightLayout.startAnimation(slideAnimation);
                        } else
                            LogUtils.e("已经关闭");
                    }
                }
                return true;
            }
        });


    }

    /**
     * Keeps currentPlayIndex aimed at the same item. Deleting the playing row stops the player and
     * clears the selection; deleting a row above it shifts the index down by one, so playing 3 and
     * deleting 1 gives 2. The local file goes next, then the row, then the server request; the
     * list is reloaded only if the server reports success.
     */
    private void deleteItem(int position) {
        MediaItem item = moerduoItems.get(position);
        LogUtils.e("POSITION " + position + "  Item: " + item.getM_data_name() + "  " + item.getM_type());
        if (currentPlayIndex == position) {
            currentPlayIndex = -1;
            playState = 0;
            if (mediaPlayer != null)
                mediaPlayer.stop();

        } else if (currentPlayIndex > position) {
            currentPlayIndex--;
        }
        //删除已下载的文件
        if (item.getDowned() == 2) {
            File f;
            // The same path rule appears in every method that touches audio files: type MUSIC in
            // any letter case goes to the music directory, anything else to the book directory,
            // and the name is the id plus ".mp3". The path is plain concatenation, so both
            // directory constants need a trailing separator.
            if ("MUSIC".equals(item.getM_type().toUpperCase())) {
                f = new File(AppConfig.moerduoMusicDir + item.getM_data_id() + ".mp3");
            } else {
                f = new File(AppConfig.moerduoBookDir + item.getM_data_id() + ".mp3");
            }
            if (f.exists()) {
                f.delete();
                LogUtils.e("已删除文件  " + item.getM_data_id());
            }
        }

        moerduoItems.remove(position);
        // Updates the highlighted row to the shifted index, or clears it with -1.
        adapter.setSelectedPosition(currentPlayIndex);
        adapter.notifyDataSetChanged();
        //请求移除磨耳朵项
        deleteMoerduoItem(userId, item.getM_data_id(), item.getM_type());
    }

    /**
     * Rescans disk, then replaces the whole list with the response, marking downloaded items by
     * type. An empty or null response leaves the current list and the drawer untouched. The first
     * non-empty response also slides the drawer open, once.
     */
    private void handleMoerduoList(MoerduoListResponse response) {
        loadDownloadedIds();
        //新数据
        if (response.getMoerduoList() != null && response.getMoerduoList().size() > 0) {
            // Clearing means each response replaces the list rather than adding to it.
            moerduoItems.clear();
            LogUtils.e("LIYM~~~~~~~~~ doMoerduoListResopnse " + response.getMoerduoList().size());
            for (MediaItem item : response.getMoerduoList()) {
                if ("MUSIC".equals(item.getM_type().toUpperCase())) {
                    //音频类型,判断是否已下载
                    if (downloadedMusicIds.contains(String.valueOf(item.getM_data_id()))) {
                        item.setDowned(2);
                    }
                } else {
                    if (downloadedBookIds.contains(String.valueOf(item.getM_data_id()))) {
                        item.setDowned(2);
                    }
                }
                moerduoItems.add(item);
            }
            adapter.notifyDataSetChanged();
            // Cleared after the first slide so later reloads, such as after a delete, do not move
            // the drawer.
            if (pendingSlideIn) {
                initTransAni(rightLayout);
                rightLayout.startAnimation(slideAnimation);
                pendingSlideIn = false;
            }
        }
    }

    /**
     * Rebuilds both id lists from disk. Only regular files count, each by its name passed through
     * FileUtils.getFileNameNoEx. When a directory is missing, listFiles returns null and that list
     * stays empty.
     */
    private void loadDownloadedIds() {
        LogUtils.e("getDownedData  ");
        downloadedMusicIds.clear();
        downloadedBookIds.clear();
        File fileDir = new File(AppConfig.moerduoMusicDir);
        File[] files = fileDir.listFiles();
        if (files != null) {
            for (int f = 0; f < files.length; f++) {
                if (files[f].isFile()) {
                    downloadedMusicIds.add(FileUtils.getFileNameNoEx(files[f].getName()));
                }
            }
        }
        fileDir = new File(AppConfig.moerduoBookDir);
        files = fileDir.listFiles();
        if (files != null) {
            for (int f = 0; f < files.length; f++) {
                if (files[f].isFile()) {
                    downloadedBookIds.add(FileUtils.getFileNameNoEx(files[f].getName()));
                }
            }
        }
        // Logging only; the lists are never null here, as they are created with the activity.
        if (downloadedMusicIds != null && downloadedMusicIds.size() > 0) {
            for (String id : downloadedMusicIds
                    ) {
                LogUtils.e("已下载MUSIC ID  " + id);
            }
        }
        if (downloadedBookIds != null && downloadedBookIds.size() > 0) {
            for (String id : downloadedBookIds
                    ) {
                LogUtils.e("已下载book ID  " + id);
            }
        }
    }


    /**
     * Replaces the list with every cached page from the database, in the order findAll returns
     * them, then marks downloaded items from the id lists built in onResume. A DbException keeps
     * the pages read so far. The adapter is refreshed even when nothing was found.
     */
    private void loadOfflineData() {
        moerduoItems.clear();
        try {
            // Each OfflineCache row holds one saved list response, which is parsed back with the
            // same MoerduoListResponse model as live data.
            List<OfflineCache> offlineDatas = DbManager.getDb().findAll(OfflineCache.class);
            if (offlineDatas != null && offlineDatas.size() > 0) {
                LogUtils.e("LIYM~~~~~~~~离线数据  " + offlineDatas.size());
                for (OfflineCache oc : offlineDatas) {
                    MoerduoListResponse response = JsonUtils.objectFromJson(oc.getJson(), MoerduoListResponse.class);
                    if (response.getMoerduoList() != null && response.getMoerduoList().size() > 0) {
                        moerduoItems.addAll(response.getMoerduoList());
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (moerduoItems != null && moerduoItems.size() > 0) {
            for (MediaItem item : moerduoItems
                    ) {
                if ("MUSIC".equals(item.getM_type().toUpperCase())) {
                    //音频类型,判断是否已下载
                    if (downloadedMusicIds.contains(String.valueOf(item.getM_data_id()))) {
                        item.setDowned(2);
                    }
                } else {
                    if (downloadedBookIds.contains(String.valueOf(item.getM_data_id()))) {
                        item.setDowned(2);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the cover source. With no picture path, a default cover is chosen: horizontal when
     * getM_logovtclflg() is 0, vertical otherwise, including null. With a path, the cached file in
     * coversDir is used if present. If not, the image loads from imageBaseUrl plus the path and is
     * saved to coversDir for next time.
     */
    private void loadCoverImage(SimpleDraweeView coverImage, MediaItem item) {
        if (commonUtils.isEmpty(item.getM_data_pic())) {
            if (item.getM_logovtclflg() != null && item.getM_logovtclflg() == 0) {
                coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.cover_default_hor));
            } else {
                coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.cover_default_ver));
            }
        } else {
            String dirName = AppConfig.coversDir;
            File saveDir = new File(dirName);
            String coverImgFile = commonUtils.getFileName(item.getM_data_pic());
            LogUtils.e(coverImgFile);
            // A missing covers directory or empty file name skips the local lookup, loads from the
            // network, and creates the directory so the save can succeed.
            if (commonUtils.isEmpty(coverImgFile) || !saveDir.isDirectory() || !saveDir.exists()) {
                LogUtils.e("加载网络图片  ");
                saveDir.mkdirs();
                coverImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getM_data_pic()));
                FrescoUtil.savePicture(dirName, coverImgFile, ApiConfig.imageBaseUrl + item.getM_data_pic(), this);
            } else {
                // Built by plain concatenation, so coversDir must end with a separator for this to
                // match the file savePicture writes.
                String coverFile = dirName + coverImgFile;
                File fl = new File(coverFile);
                if (!fl.exists() || !fl.isFile()) {
                    LogUtils.e("加载网络图片  " + coverFile);
                    coverImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getM_data_pic()));
                    FrescoUtil.savePicture(dirName, coverImgFile, ApiConfig.imageBaseUrl + item.getM_data_pic(), this);
                } else {
                    coverImage.setImageURI(Uri.parse("file://" + coverFile));
                    LogUtils.e("加载本地封面图片  " + coverFile);
                }
            }
        }
    }

    //加载下一页列表
    private void loadNextPage() {
        // Requests the current pageIndex.
        if (allDataLoaded) {
            Toast.makeText(this, "已加载所有数据", Toast.LENGTH_SHORT).show();
        } else {
            requestMoerduoList(userId, pageIndex);
        }
    }

    /**
     * Without a network, only a toast is shown; the row and its file are already gone locally, and
     * no retry is queued. Both callbacks close progressDialog.
     */
    private void deleteMoerduoItem(String userId, String musicId, String m_type) {
        if (!RazApi.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            deleteRequestHandle = RazApi.deleteMoerduoItem(this, userId, musicId, m_type, new JsonResponseHandler() {
                @Override
                public void sendFailure(int i, Header[] headers, JSONObject jsonObject, JSONArray jsonArray, String s, Throwable throwable) {
                    uiUtils.closeProgressDialog(progressDialog);
                    super.sendFailure(i, headers, jsonObject, jsonArray, s, throwable);
                    Toast.makeText(moerduoPlayActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int i, Header[] headers, JSONObject jsonObject, JSONObject jsonData) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("repuestDeleteMoerduoItem   " + jsonData.toString());
                    try {
                        // resultCode 0 is the only success value; any other code, or a missing
                        // key, only shows a failure toast.
                        int resultCode = jsonData.getInt("resultCode");
                        // Success reloads the current page so the list matches the server after removal.
                        if (resultCode == 0) {
                            //重新加载磨耳朵列表
                            requestMoerduoList(userId, pageIndex);
                            Toast.makeText(moerduoPlayActivity.this, "移除磨耳朵成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(moerduoPlayActivity.this, "磨耳朵移除失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(moerduoPlayActivity.this, "移除失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * The progress dialog appears only on the first load, while pendingSlideIn is set. Without
     * network the cached pages are shown. Code 0 saves and applies the data. Code 1 changes no
     * data and only refreshes the placeholder when nothing is selected. Other codes show a toast.
     */
    private void requestMoerduoList(final String userId, final int pageIndex) {//请求磨耳朵列表数据
        if (pendingSlideIn) {
            progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        }
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            loadOfflineData();
        } else {
            listRequestHandle = RazApi.getMoerduoList(this, userId, pageIndex, new JsonResponseHandler() {
                @Override
                public void sendFailure(int i, Header[] headers, JSONObject jsonObject, JSONArray jsonArray, String s, Throwable throwable) {
                    uiUtils.closeProgressDialog(progressDialog);
                    super.sendFailure(i, headers, jsonObject, jsonArray, s, throwable);
                    Toast.makeText(moerduoPlayActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int i, Header[] headers, JSONObject jsonObject, JSONObject jsonData) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("repuestGetMoerduoList   " + jsonData.toString());
                    try {
                        int resultCode = jsonData.getInt("resultCode");
                        if (resultCode == 0) {
                            String js = jsonData.toString();
                            // Saving before parsing means the offline path later gets back exactly
                            // the last successful response for this page index.
                            saveMoerduoList(pageIndex, js);
                            MoerduoListResponse moerduoListResponse = JsonUtils.objectFromJson(js, MoerduoListResponse.class);
                            handleMoerduoList(moerduoListResponse);
                            //没有播放项时显示默认信息
                            if (currentPlayIndex == -1) {
                                // With nothing selected, onSelectionChanged(-1) picks the
                                // placeholder from the refreshed list: a prompt if it has items,
                                // an empty-list message if not.
                                onSelectionChanged(currentPlayIndex);
                            }

                        } else if (resultCode == 1) {
                            if (currentPlayIndex == -1) {
                                onSelectionChanged(currentPlayIndex);
                            }
                        } else {
                            Toast.makeText(moerduoPlayActivity.this, "磨耳朵列表获取失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Starts a new thread per call that polls mp every 100 ms while it plays, setting the seek bar
     * and time strings and posting message 0. The loop ends once isPlaying is false after pause,
     * stop or completion, so each resume or newly prepared track must call this again. Any
     * exception ends the thread silently.
     */
    private void startProgressUpdates(final MediaPlayer mp) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (mp.isPlaying()) {
                        // Forced to 1 on every pass, so a running thread keeps playState in the
                        // playing state.
                        playState = 1;
                        if (stopRequested) {
                            // Stopping makes isPlaying false, so the loop exits on its next check.
                            mp.stop();
                        }
                        int endTime = mp.getDuration();
                        // Milliseconds to m:ss; 125000 ms gives 125 s, 125 % 60 = 5 and 125 / 60 =
                        // 2, formatted below as "02:05". Minutes are padded only below 10, so 100
                        // minutes shows "100".
                        int endTimeS = (endTime / 1000) % 60;
                        int endTimeM = (endTime / 1000) / 60;
                        int currentTime = mp.getCurrentPosition();
                        int currentTimeS = (currentTime / 1000) % 60;
                        int currentTimeM = (currentTime / 1000) / 60;
                        seekBar.setMax(endTime);
                        seekBar.setProgress(currentTime);
                        totalTimeString = (endTimeM < 10 ? ("0") : ("")) + endTimeM + ":" + (endTimeS < 10 ? ("0") : ("")) + endTimeS;
                        currentTimeString = (currentTimeM < 10 ? ("0") : ("")) + currentTimeM + ":" + (currentTimeS < 10 ? ("0") : ("")) + currentTimeS;

                        Message m = new Message();
                        m.what = 0;
                        messageHandler.sendMessage(m);

                        try {
                            // Gives about ten label updates per second.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception ex) {
                }
            }
        }).start();
    }


    /**
     * Creates the table on first use, then saves or updates the row built from pageIndex and the
     * raw JSON. A DbException is only printed, so the live list still displays.
     */
    private void saveMoerduoList(int pageIndex, String js) {
        OfflineCache offlineCache = new OfflineCache(pageIndex, js);
        try {
            DbManager.getDb().createTableIfNotExist(OfflineCache.class);
            DbManager.getDb().saveOrUpdate(offlineCache);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Tapping the playing row toggles pause and resume, as the play button does; with no player
     * yet it does nothing. A different row plays only if marked downloaded and its file exists.
     * The old player is released and a new one prepares asynchronously, while the index and
     * highlight move at once. A missing file resets the row to not downloaded; an undownloaded row
     * gets a toast.
     */
    @Override
    public void onItemClick(MediaItem currentItem, final int position) {
        LogUtils.e("onClickRootLin  currentPlayIndex: " + currentPlayIndex + " position: " + position);
        if (currentPlayIndex == position) {
            if (null != mediaPlayer) {
                if (playState == 1) {
                    mediaPlayer.pause();
                    playState = 2;
                    playButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.doplay1));
                } else if (playState == 2) {
                    mediaPlayer.start();
                    playState = 1;
                    startProgressUpdates(mediaPlayer);
                    playButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.dopause2));

                } else {
                    playButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.doplay1));
                }
            }
        } else {
            if (currentItem.getDowned() == 2) {
                if (mediaPlayer != null) {
                    // Stops the current track even if the new file turns out to be missing.
                    mediaPlayer.stop();
                }
                String mp3File;
                if ("MUSIC".equals(currentItem.getM_type().toUpperCase())) {
                    //音乐文件
                    mp3File = AppConfig.moerduoMusicDir + currentItem.getM_data_id() + ".mp3";
                } else {
                    //书音频文件
                    mp3File = AppConfig.moerduoBookDir + currentItem.getM_data_id() + ".mp3";
                }
                File mp3F = new File(mp3File);
                if (mp3F.exists() && mp3F.isFile()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(mp3File);
                        mediaPlayer.setOnPreparedListener(new PreparedListener());
                        // prepareAsync returns at once; PreparedListener starts playback and the
                        // progress thread once the file is ready.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                // Searches forward from currentPlayIndex + 1 for the next
                                // downloaded item, then wraps to index 0. With five items, index 2
                                // playing and items 1 and 4 downloaded, 4 plays next, then 1. A
                                // single downloaded item repeats. Files are not checked for
                                // existence here, and if setDataSource throws, the error is
                                // printed while the index and highlight still move to i.
                                int listSize = moerduoItems.size();
                                boolean hasNext = false;
                                //播放下一个文件
                                for (int i = currentPlayIndex + 1; i < listSize; i++) {
                                    MediaItem item = moerduoItems.get(i);
                                    if (item.getDowned() == 2) {
                                        hasNext = true;
                                        //播放索引为i的项
                                        String mp3File;
                                        if ("MUSIC".equals(item.getM_type().toUpperCase())) {
                                            //音乐文件
                                            mp3File = AppConfig.moerduoMusicDir + item.getM_data_id() + ".mp3";
                                        } else {
                                            //书音频文件
                                            mp3File = AppConfig.moerduoBookDir + item.getM_data_id() + ".mp3";
                                        }

                                        try {
                                            mediaPlayer.reset();
                                            mediaPlayer.setDataSource(mp3File);
                                            mediaPlayer.setOnPreparedListener(new PreparedListener());
                                            mediaPlayer.prepareAsync();
                                        } catch (Exception ce) {
                                            ce.printStackTrace();
                                        }
                                        currentPlayIndex = i;
                                        adapter.setSelectedPosition(currentPlayIndex);
                                        adapter.notifyDataSetChanged();
                                        playButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.dopause2));
                                        break;
                                    }
                                }
                                // The wrap scan includes the item that just finished, so playback
                                // continues in a loop whenever any item is downloaded.
                                if (!hasNext) {
                                    //后面没有已下载的项，从列表开头查找已下载的文件播放
                                    for (int i = 0; i < listSize; i++) {
                                        MediaItem item = moerduoItems.get(i);
                                        if (item.getDowned() == 2) {
                                            hasNext = true;
                                            //播放索引为i的项
                                            String mp3File;
                                            if ("MUSIC".equals(item.getM_type().toUpperCase())) {
                                                //音乐文件
                                                mp3File = AppConfig.moerduoMusicDir + item.getM_data_id() + ".mp3";
                                            } else {
                                                //书音频文件
                                                mp3File = AppConfig.moerduoBookDir + item.getM_data_id() + ".mp3";
                                            }

                                            try {
                                                mediaPlayer.reset();
                                                mediaPlayer.setDataSource(mp3File);
                                                mediaPlayer.setOnPreparedListener(new PreparedListener());
                                                mediaPlayer.prepareAsync();
                                            } catch (Exception ce) {
                                                ce.printStackTrace();
                                            }
                                            currentPlayIndex = i;
                                            adapter.setSelectedPosition(currentPlayIndex);
                                            adapter.notifyDataSetChanged();
                                            playButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.dopause2));
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set after the listeners are attached, so the completion listener's forward
                    // search starts from this row.
                    currentPlayIndex = position;
                    adapter.setSelectedPosition(currentPlayIndex);
                    adapter.notifyDataSetChanged();
                    playButton.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.dopause2));
                } else {
                    //没找到文件，标记为未下载
                    currentItem.setDowned(0);
                    // Lowering the mark to 0 lets the adapter offer the download again, and later
                    // taps on this row take the toast branch.
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(this, "请先下载", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Updates the left panel. For index -1, one of two placeholders appears depending on whether
     * the list is empty. Otherwise the item is shown: a music background at 613 x 578, or a cover
     * in a frame, 582 x 403 when getM_logovtclflg() is 0 and 403 x 582 otherwise. Book items also
     * show their level.
     */
    @Override
    public void onSelectionChanged(int index) {
        LogUtils.e("onCurrentChange  " + index);
        if (index > -1) {
            MediaItem item = moerduoItems.get(index);
            leftContentLayout.setVisibility(View.VISIBLE);
            bookImage.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            if ("MUSIC".equals(item.getM_type())) {
                //音频类型
                uiUtils.setViewWidth(bookImage, (int) (613 * screenScale));
                uiUtils.setViewHeight(bookImage, (int) (578 * screenScale));
                bookImage.setBackgroundResource(R.drawable.toumingdu10);
                bookImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/" + R.drawable.musicbg));
                bookImage.setScaleType(ImageView.ScaleType.FIT_XY);

                nameText.setText(item.getM_data_name());
                gradeText.setVisibility(View.GONE);
                defaultImage.setVisibility(View.GONE);
            } else {
                if (item.getM_logovtclflg() != null && item.getM_logovtclflg() == 0) {
                    //横封面
                    uiUtils.setViewWidth(bookImage, (int) (582 * screenScale));
                    uiUtils.setViewHeight(bookImage, (int) (403 * screenScale));
                    bookImage.setBackgroundResource(R.drawable.moerduo_bookhor);
                    loadCoverImage(bookImage, item);
                    // The padding of 53 on the top and left and 16 on the right and bottom insets
                    // the cover inside the frame drawable set as background; at scale 1 a
                    // horizontal cover keeps 513 x 334 px for the image.
                    bookImage.setPadding((int) (53 * screenScale), (int) (53 * screenScale), (int) (16 * screenScale), (int) (16 * screenScale));
                } else {
                    //竖封面
                    uiUtils.setViewWidth(bookImage, (int) (403 * screenScale));
                    uiUtils.setViewHeight(bookImage, (int) (582 * screenScale));
                    bookImage.setBackgroundResource(R.drawable.moerduo_bookver);
                    loadCoverImage(bookImage, item);
                    bookImage.setPadding((int) (53 * screenScale), (int) (53 * screenScale), (int) (16 * screenScale), (int) (16 * screenScale));
                }
                nameText.setText(item.getM_data_name());
                gradeText.setVisibility(View.VISIBLE);
                gradeText.setText("级别：" + item.getM_data_level());
                defaultImage.setVisibility(View.GONE);
            }
        } else {
            // A non-empty list with nothing selected hides the title and shows only the prompt and
            // default image, which opens razMainUiActivity.
            if (moerduoItems != null && moerduoItems.size() != 0) {
                leftContentLayout.setVisibility(View.VISIBLE);
                bookImage.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                gradeText.setVisibility(View.VISIBLE);
                gradeText.setText("赶快去图书馆添加你喜欢的书吧！");
                defaultImage.setVisibility(View.VISIBLE);
            } else {
                leftContentLayout.setVisibility(View.VISIBLE);
                bookImage.setVisibility(View.GONE);
                nameText.setVisibility(View.VISIBLE);
                nameText.setText("您的磨耳朵里面还没有添加书本");
                gradeText.setVisibility(View.VISIBLE);
                gradeText.setText("赶快去图书馆添加你喜欢的书吧！");
                defaultImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts downloading item's audio to the path that playback and loadDownloadedIds expect. Off
     * Wi-Fi, unless mobile-data downloads were allowed earlier, the NetWarnDialog is shown and
     * nmDeviceHandler acts on its reply: 2001 does nothing, while 2002 and 2003 both start the
     * download. messageHandler goes to UTL_FileLoader, and its 9501 case marks the item
     * downloaded.
     */
    @Override
    public void onDownloadClick(final MediaItem item, int position, final TextView downedText) {
        currentItem = item;
        Handler nmDeviceHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2001: {
                        break;
                    }
                    //继续下载
                    case 2002:
                    case 2003: {
                        // 2002 sets mobileDataDownloadAllowed, so later downloads in the app skip the prompt.
                        // 2003 downloads this time but keeps asking next time.
                        if (msg.what == 2002) {
                            LogUtils.e("nmDialogShow 3G");
                            AppConfig.mobileDataDownloadAllowed = true;
                        } else if (msg.what == 2003) {
                            LogUtils.e("nmDialogShow 3G - 继续提示");
                            AppConfig.mobileDataDownloadAllowed = false;
                        }
                        // Disables the row's download text before the loader starts, so further
                        // taps on that view are ignored.
                        downedText.setEnabled(false);
                        downedText.setBackgroundResource(R.drawable.toumingdu10);
                        // The audio path is appended to imageBaseUrl, the same base used for cover
                        // images.
                        audioUrl = ApiConfig.imageBaseUrl + currentItem.getM_data_audio();
                        String mp3File;
                        if ("MUSIC".equals(currentItem.getM_type().toUpperCase())) {
                            //音频文件
                            mp3File = AppConfig.moerduoMusicDir + currentItem.getM_data_id() + ".mp3";
                        } else {
                            //书音频文件
                            mp3File = AppConfig.moerduoBookDir + currentItem.getM_data_id() + ".mp3";
                        }
                        UTL_FileLoader.loadUrlFile(moerduoPlayActivity.this, audioUrl, mp3File, downedText, null, messageHandler);
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        // Either Wi-Fi or an earlier 2002 reply lets the download start without asking.
        if (!RazApi.isWifiConnected(this) && !AppConfig.mobileDataDownloadAllowed) {
            mediaDownloader.showWithHandler(nmDeviceHandler);
        } else {
            downedText.setEnabled(false);
            downedText.setBackgroundResource(R.drawable.toumingdu10);
            audioUrl = ApiConfig.imageBaseUrl + currentItem.getM_data_audio();
            String mp3File;
            if ("MUSIC".equals(currentItem.getM_type().toUpperCase())) {
                //音频文件
                mp3File = AppConfig.moerduoMusicDir + currentItem.getM_data_id() + ".mp3";
            } else {
                //书音频文件
                mp3File = AppConfig.moerduoBookDir + currentItem.getM_data_id() + ".mp3";
            }
            UTL_FileLoader.loadUrlFile(moerduoPlayActivity.this, audioUrl, mp3File, downedText, null, messageHandler);
        }
    }

    /**
     * Shared by the first track and every auto-advance: it starts playback only once preparation
     * finishes and then begins progress polling for that player.
     */
    private class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer player) {
            player.start();
            startProgressUpdates(player);
        }
    }
}
