package com.obdetia.americanread.android.architecture.newrazapp.library.raz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookInfo3;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookListResponse2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LabelListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SelectableOption;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Introduction;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise.EbookExerciseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise.EbookExerciseBaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEBookPlayerPreviewActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record.H5RecordPreviewActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import androidx.core.content.ContextCompat;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import app.listing.BookListAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ResourceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives card actions from both BookListAdapter instances through BookActionListener. It also
 * handles clicks on title and menu views, search-key presses in searchEdit and the open and close
 * events of the sliding menu. Every handler runs on the main thread, so the shared fields need no
 * locking here.
 */
public class razMainUiActivity extends BaseActivity implements BookListAdapter.BookActionListener, View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener, SlidingMenu.OnOpenListener, SlidingMenu.OnOpenedListener, SlidingMenu.OnCloseListener, SlidingMenu.OnClosedListener {
    /**
     * Multiplier from uiUtils.getScaling that turns design pixel sizes into device pixels. For
     * example, the title bar height is 102 * scale, so with scale 1.5 it is 153 px after the int
     * cast.
     */
    private float scale;
    private int screenHeight;
    private int screenWidth;
    private RelativeLayout titleLayout;
    private Button leftButton;
    private LinearLayout titleMidLayout;
    private SimpleDraweeView titleIcon;
    private TextView titleText;
    private EditText searchEdit;
    private SimpleDraweeView rightIcon;
    private SimpleDraweeView rightDelIcon;
    private SimpleDraweeView rightSearchIcon;
    private LinearLayout allBookLayout;
    private LinearLayout searchBarLayout;
    private ProgressDialog progressDialog;
    private HorizontalScrollView radiosScroll;
    private HorizontalScrollView stepsScroll;
    private LinearLayout contentLayout;
    private PullToRefreshGridView pullGridView;
    private GridView gridView;
    private PullToRefreshGridView searchPullGrid;
    private GridView searchGrid;
    private TextView onlineTip;
    private RelativeLayout searchAllLayout;
    private TextView searchAllText;
    private TextView searchLevel1Text;
    private TextView searchLevel2Text;
    private TextView searchLevel3Text;

    private RelativeLayout downloadLayout;
    private TextView downloadText;
    private RelativeLayout searchLayout;
    private RelativeLayout allLayout;

    private TextView searchText;
    private TextView allText;

    private LinearLayout slidMainLayout;
    private BookListAdapter bookAdapter;
    private BookListAdapter searchAdapter;
    /**
     * Current level tag. The graded path uses "new", "aa" and "a" to "z", the step path uses "new"
     * and "1" to "9", and the basic path uses a label index such as "0" or "3". The same string is
     * the UserPrefs cache key, the key requestLevelBooks parses as an index, and the value whose
     * first char is tested against 'm' when choosing an exercise or player screen.
     */
    private String level;
    /**
     * Lower bound of the level buttons that may be enabled in the graded path. levelEnd is the
     * matching upper bound, and both are emptied in onCreate when expDayCot >= 0 or isLocked,
     * which leaves every button enabled and skips the level clamp.
     */
    private String levelStart;
    private String levelEnd;
    /**
     * Day counts read from UserPrefs in onCreate. A value >= 0 unlocks the list in
     * updateLockState, and a negative expDayCot is the only case in which onCreate clamps level
     * into the start and end range.
     */
    private int expDayCot;
    private int qunExpDayCot;
    private int joinGroupFlag;
    private String userId;
    /**
     * Starts true and is settled once by updateLockState in onCreate. It is then copied into both
     * adapters by initAdapters and decides whether rightIcon, the menu opener, is shown.
     */
    private boolean isLocked = true;
    /**
     * Paging state for the main grid. maxPage 0 means it is not computed yet, and resetList puts
     * the pair back to 0 and 1 before a fresh load.
     */
    private int maxPage;
    private int curPage = 1;
    /**
     * Only ever assigned here, so bookAdapter.setFreeCount always receives 1 from loadBookGrid.
     */
    private int freeCount = 1;
    private boolean hasLoaded = false;
    /**
     * The book and position of the latest download request, written by ebookDownload and
     * abookDownload. downloadHandler reads them when the zip finishes and calls the action method
     * again on the same book.
     */
    int selectedPos;
    BookInfo3 selectedBook;
    /**
     * Source URL and local target of the latest download, both built from the book id. For EBOOK
     * id 512, version 3, they are rscUrl + "512.zip" and zipDir + "512_3.zip", and the ABOOK forms
     * insert "A" before the id.
     */
    String zipUrl;
    String zipPath;
    /**
     * Level buttons of whichever path initViews or showStepLabels built. Index 0 is the "new"
     * button in the graded and step paths and label 0 in the basic path, which is why
     * handleBookList toggles get(0).
     */
    private List<RadioButton> levelButtons = new ArrayList<>();
    private List<RadioButton> extraButtons = new ArrayList<>();
    private NetWarnDialog netWarnDialog;
    private DownloadDialog downloadDialog;
    private NetWarnDialog guestDialog;
    private NetWarnDialog deleteDialog;
    private boolean resetFlag = false;
    /**
     * The last screen chosen by an action method. netWarnHandler starts this same intent again on
     * message 2002 or 2003.
     */
    private Intent launchIntent;
    /**
     * Handles of the latest request of each kind, each overwritten on every new request. onStop
     * cancels whichever are non-null.
     */
    private RequestHandle labelRequest;
    private RequestHandle bookRequest;
    private RequestHandle levelRequest;
    private RequestHandle searchRequest;
    private RequestHandle removeRequest;
    private RequestHandle addRequest;
    /**
     * Intent extras read once in onCreate. stepBasic is tested first, so when both are true the
     * basic path wins for the level source and the layout, while stepBook is still passed to the
     * server calls and adapters.
     */
    private boolean stepBook;
    private boolean stepBasic;

    // 页卡模式：0-搜索书，1-全部书，2-已下载书
    private Integer mode = 1;
    /**
     * Target tab requested by onClick. applyMode clears it once the switch is made, and null means
     * no switch is pending.
     */
    private Integer pendingMode = null;
    /**
     * Last keyword accepted by doSearch. refreshOnResume and the collect callbacks use it to run
     * the search again, and it stays null until the first accepted search.
     */
    private String searchKeyword = null;
    /**
     * Maps a book id string to the version number of the zip found on disk. loadDownloadedMap
     * replaces the whole map, and markDownloaded both reads it and repairs entries.
     */
    private HashMap<String, Integer> downloadedMap = new HashMap<>();
    /**
     * Copied into both adapters by initAdapters. updateLockState sets it false on the unlock
     * branch that checks the day counts.
     */
    private boolean pendingRefresh = false;
    private SlidingMenu slidingMenu;
    /**
     * Label list for the basic path, stored by showStepLabels. While it is null, requestLevelBooks
     * returns without sending anything, because it needs the label value at index level.
     */
    private LabelListResponse labelResponse;
    /**
     * Pull-down stamps the refresh header with the current time, resets paging and loads from page
     * one. Pull-up calls loadBookGrid with the current paging state. pullGridView starts in
     * DISABLED mode, and handleBookList sets DISABLED again on the last page.
     */
    protected PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            String label = DateUtils.formatDateTime(razMainUiActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            razMainUiActivity.this.resetList();
            razMainUiActivity.this.loadBookGrid();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            razMainUiActivity.this.loadBookGrid();
        }
    };
    private SimpleDraweeView guideView;

    /**
     * Serves the guest-mode dialog built in onLock. Messages 2001 and 2002 both just dismiss it.
     */
    Handler guestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    guestDialog.dismiss();
                    break;
                case 2002:
                    guestDialog.dismiss();
                    break;
            }

        }
    };

    /**
     * Receives progress and result messages from DownloadDialog. 10001 carries an Integer
     * percentage in obj, 9501 means the zip is ready, and 5004 puts the selected card back to not
     * downloaded.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("TAG", "handleMessage: ");
            switch (msg.what) {
                case 10000:
                    downloadDialog.setMessage("开始");
                    break;
                case 11000:
                    downloadDialog.setMessage("请重新下载");
                    break;
                case 10001:
                    // The cast requires obj to be an Integer, and a null obj would fail on
                    // unboxing.
                    int progress = (Integer) msg.obj;
                    downloadDialog.setProgress(progress);
                    break;
                case 9501:
                    // String.valueOf turns a null obj into "null", so only an obj whose text is
                    // empty stops the dispatch.
                    if (!"".equals(String.valueOf(msg.obj))) {
                        // The book is marked downloaded before the dispatch, so the action method
                        // reached next takes its downloaded == 1 branch and opens the screen
                        // instead of starting another download. isRecord 1, 2 and 3 are written by
                        // onRecord, onRecordedIcon and onExercise before they download, and 0
                        // routes to onListen.
                        selectedBook.setDownloaded(1);
                        if (selectedBook.getIsRecord() == 0) {
                            onListen(selectedBook, selectedPos);
                        } else if (selectedBook.getIsRecord() == 1) {
                            onRecord(selectedBook, selectedPos);
                        } else if (selectedBook.getIsRecord() == 2) {
                            onRecordedIcon(selectedBook, selectedPos);
                        } else if (selectedBook.getIsRecord() == 3) {
                            onExercise(selectedBook, selectedPos);
                        }
                    }
                    break;
                case 5004:
                    // Checks the position against the adapter's current list, since the list may
                    // have been reloaded or shortened while the download ran. With 4 books and
                    // selectedPos 4, nothing changes.
                    if (bookAdapter.getBooks().size() > 0 && bookAdapter.getBooks().size() > selectedPos) {
                        bookAdapter.getBooks().get(selectedPos).setDownloaded(0);
                    }
                    break;
            }
        }
    };

    /**
     * Handler given to the shared netWarnDialog in onCreate. ebookDownload and abookDownload
     * instead pass their own handler through showWithHandler, so these cases only apply when the
     * dialog still carries this one.
     */
    Handler netWarnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Dismisses the dialog and starts nothing.
                case 2001:
                    netWarnDialog.dismiss();
                    break;
                case 2002:
                    // Both 2002 and 2003 launch launchIntent. 2002 sets mobileDataDownloadAllowed so later
                    // mobile-data downloads skip the warning, and 2003 clears it so the warning
                    // stays.
                    LogUtils.e("nmDialogShow 3G");
                    AppConfig.mobileDataDownloadAllowed = true;
                    startActivity(launchIntent);
                    break;
                case 2003:
                    LogUtils.e("nmDialogShow 3G - 继续提示");
                    AppConfig.mobileDataDownloadAllowed = false;
                    startActivity(launchIntent);
                    break;
            }

        }
    };
    /**
     * Serves the delete confirmation built in onBookLongPressed. On 2002 it reads the position
     * from arg1 and the book from obj, the same pair passed to the NetWarnDialog constructor, then
     * deletes and closes.
     */
    Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.e("handlerDel  what:" + msg.what);
            switch (msg.what) {
                case 2001:
                    deleteDialog.dismiss();
                    break;
                case 2002:

                    LogUtils.e("handlerDel  arg1:" + msg.arg1 + "      " + msg.obj);
                    int pos = msg.arg1;
                    BookInfo3 book = (BookInfo3) msg.obj;
                    onDelete(book, pos);
                    deleteDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Kept in a field so showIntroGuide can avoid a second dialog while one is showing and onStop
     * can close it.
     */
    Dialog_Introduction introDialog;

    // 引导弹窗点击后，直接打开第一本书对应的功能
    private Handler introHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // missionType picks the action on the first book: 1 listen, 2 record, 3 exercise. This
            // matches the view highlighted in showIntroGuide.
            if (AppConfig.missionType == 1) {
                // getItem(0) takes the first card the adapter holds, which is the card the guide
                // highlights in showIntroGuide.
                onListen(bookAdapter.getItem(0), 0);
            } else if (AppConfig.missionType == 2) {
                onRecord(bookAdapter.getItem(0), 0);
            } else if (AppConfig.missionType == 3) {
                onExercise(bookAdapter.getItem(0), 0);
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Only the search tab shows searchEdit. In other modes a toast appears and nothing is
            // sent.
            if (mode == 0) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                doSearch();
            } else {
                Toast.makeText(this, "搜索状态错误", Toast.LENGTH_SHORT).show();
            }

        }
        return true;
    }

    /**
     * Shared by the keyboard search key and rightSearchIcon. A keyword shorter than 2 chars is
     * rejected, so "ab" is sent and "a" is not.
     */
    private void doSearch() {
        String keyword = searchEdit.getText().toString();
        if (commonUtils.isEmpty(keyword) || keyword.length() < 2) {
            Toast.makeText(this, "请输入搜索书名(1个字以上)", Toast.LENGTH_SHORT).show();
            return;
        }

        // The keyword is stored before the request, so even a failed search is retried by
        // refreshOnResume.
        searchKeyword = keyword;
        searchRemote(userId, searchKeyword, stepBook);
    }

    /**
     * Both grids register this class for item selection, and both callbacks are left empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onBookLongPressed(BookInfo3 book, int pos) {
        if (mode == 2 ) {

            LogUtils.e("onItemLongClick  長按進入抖動狀態");
            rightDelIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232236"));
            bookAdapter.setShaking(true);
            bookAdapter.notifyDataSetChanged();

        } else {
            //--第2、3级级状态长按，提示并删除下载资源
            if (book.getDownloaded() == 1 && (mode == 0 || mode == 1)) {
                // A new dialog is built on each press, carrying the book and its position boxed as
                // Integer, so deleteHandler gets them back from the message.
                deleteDialog = new NetWarnDialog(razMainUiActivity.this, deleteHandler, "确定删除此 BOOK 资源么？", book, Integer.valueOf(pos));
                if (deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                deleteDialog.show();
            }
        }
    }

    @Override
    public void onLock(BookInfo3 book, int pos) {
        if (AppConfig.needsProfileSetup) {
            guestDialog = new NetWarnDialog(razMainUiActivity.this, guestHandler, "游客模式下无法打开，请登录后再进行操作");
            if (guestDialog.isShowing()) {
                guestDialog.dismiss();
            }
            guestDialog.hideCloseButton();
            guestDialog.show();
        } else {
            startActivity(new Intent(this, shoppingMallActivity.class));
        }
    }

    @Override
    public void onCollect(BookInfo3 book, int pos) {
        if (book.getLoop() == 1) {
            removeMoerduo(pos, userId, String.valueOf(book.getBook_id()), "EBOOK");
        } else {
            addMoerduo(pos, userId, String.valueOf(book.getBook_id()), "EBOOK");
        }

    }

    @Override
    public void onReviewInfo(BookInfo3 book) {

    }

    @Override
    public void onRecordedIcon(BookInfo3 book, int pos) {
        ResourceInfo mRscMsg = new ResourceInfo();
        mRscMsg.setRsc_id(book.getBook_id().toString());
        mRscMsg.setRsc_version(book.getVersion_id());
        mRscMsg.setRsc_name(book.getBook_name());
        mRscMsg.setRsc_logo(book.getBook_logo());
        mRscMsg.setRsc_logo_flag(book.getBook_logovtclflg());
        mRscMsg.setRsc_type("EBOOK_RECORD");
        mRscMsg.setRsc_level(book.getBook_level());
        String rscMsgJson = "";
        // For value 2, a live downloadDialog is brought back into view. Without one, the book is
        // set to 0 and downloaded again.
        if (book.getDownloaded() == 2) {
            if (downloadDialog != null) {
                downloadDialog.show();
            } else {
                book.setDownloaded(0);
                // isRecord 2 makes downloadHandler return here on message 9501.
                book.setIsRecord(2);
                ebookDownload(book, pos);
            }
        } else if (book.getDownloaded() == 0) {
            book.setIsRecord(2);
            ebookDownload(book, pos);
        } else if (book.getDownloaded() == 1) {
            // The dialog is set to 100 and dismissed before the player opens, so a dialog left
            // over from the download does not stay on top of the next screen.
            if (downloadDialog != null) {
                downloadDialog.setProgress(100);
            }
            String zipPathEbook = AppConfig.zipDir + book.getBook_id() + "_" + book.getVersion_id() + ".zip";
            String rscBasepathEbook = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            mRscMsg.setJsonBasepath("file://" + rscBasepathEbook);
            rscMsgJson = JsonUtils.jsonFromObject(mRscMsg);
            LogUtils.e("onClickRecordedIcon rscmsg  " + rscMsgJson);

            Bundle bundle = new Bundle();
            bundle.putString("rscmsg", rscMsgJson);
            launchIntent = new Intent(this, h5ComEbookPlayerActivity.class);
            launchIntent.putExtras(bundle);
            startActivity(launchIntent);
        }
    }

    @Override
    public void onRecord(BookInfo3 book, int pos) {
        ResourceInfo mRscMsg = new ResourceInfo();
        mRscMsg.setRsc_id(book.getBook_id().toString());
        mRscMsg.setRsc_version(book.getVersion_id());
        mRscMsg.setRsc_name(book.getBook_name());
        mRscMsg.setRsc_logo(book.getBook_logo());
        mRscMsg.setRsc_type(book.getBook_type());
        mRscMsg.setRsc_level(book.getBook_level());
        String rscMsgJson = "";
        if (book.getDownloaded() == 2) {
            if (downloadDialog != null) {
                downloadDialog.show();
            } else {
                book.setDownloaded(0);
                // isRecord 1 makes downloadHandler return here when the zip is ready.
                book.setIsRecord(1);
                ebookDownload(book, pos);
            }
        } else if (book.getDownloaded() == 0) {
            book.setIsRecord(1);
            ebookDownload(book, pos);
        } else if (book.getDownloaded() == 1) {
            if (downloadDialog != null) {
                downloadDialog.setProgress(100);
            }
            String zipPathEbook = AppConfig.zipDir + book.getBook_id() + "_" + book.getVersion_id() + ".zip";
            String rscBasepathEbook = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            mRscMsg.setJsonBasepath("file://" + rscBasepathEbook);
            if (!RazApi.hasNetwork(this)) {
                mRscMsg.setIslook(1);
                LogUtils.e("onDoRecordClick islook 1  离线");
            }
            rscMsgJson = JsonUtils.jsonFromObject(mRscMsg);
            LogUtils.e("onDoRecordClick rscmsg  " + rscMsgJson);

            Bundle bundle = new Bundle();
            bundle.putString("rscmsg", rscMsgJson);
            bundle.putBoolean("isVoiceRe", commonUtils.asrCompare(book.getBook_level(), false));
            bundle.putInt("ifreadreco", book.getIfreadreco());
            LogUtils.e("reord Item:" + JsonUtils.jsonFromObject(book));
            launchIntent = new Intent(this, H5RecordPreviewActivity.class);
            launchIntent.putExtras(bundle);
            startActivity(launchIntent);
        }
    }

    @Override
    public void onExercise(BookInfo3 book, int pos) {
        ResourceInfo mRscMsg = new ResourceInfo();
        mRscMsg.setData_id(book.getBook_id().toString());
        mRscMsg.setRsc_id(book.getBook_id().toString());
        mRscMsg.setRsc_version(book.getVersion_id());
        mRscMsg.setRsc_name(book.getBook_name());
        mRscMsg.setRsc_logo(book.getBook_logo());
        mRscMsg.setRsc_type("BOOKQUIZ");
        mRscMsg.setData_type("BOOKQUIZ");
        mRscMsg.setIshomework("0");
        mRscMsg.setSingle("1");
        String rscMsgJson = "";
        if (book.getDownloaded() == 2) {
            if (downloadDialog != null) {
                downloadDialog.show();
            } else {
                book.setDownloaded(0);
                // isRecord 3 makes downloadHandler return here once the zip is on disk.
                book.setIsRecord(3);
                if ("EBOOK".equals(book.getBook_type())) {
                    ebookDownload(book, pos);
                } else if ("ABOOK".equals(book.getBook_type())) {
                    abookDownload(book, pos);
                }
            }
        } else if (book.getDownloaded() == 0) {
            book.setIsRecord(3);
            if ("EBOOK".equals(book.getBook_type())) {
                ebookDownload(book, pos);
            } else if ("ABOOK".equals(book.getBook_type())) {
                abookDownload(book, pos);
            }
        } else if (book.getDownloaded() == 1) {
            if (downloadDialog != null) {
                downloadDialog.setProgress(100);
            }
            String zipPathBook = "";
            String rscBasepathBook = "";
            // The zip name and cache folder follow the book type. For ABOOK id 512, version 3, the
            // zip is zipDir + "A512_3.zip" and it is unpacked into rsc/abook. Any other type
            // leaves both strings empty.
            if ("EBOOK".equals(book.getBook_type())) {
                zipPathBook = AppConfig.zipDir + book.getBook_id() + "_" + book.getVersion_id() + ".zip";
                rscBasepathBook = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");
            } else if ("ABOOK".equals(book.getBook_type())) {
                zipPathBook = AppConfig.zipDir + "A" + book.getBook_id() + "_" + book.getVersion_id() + ".zip";
                rscBasepathBook = FileUtils.getAppCache(getApplicationContext(), "rsc/abook");
            }
            // The zip is unpacked on every open, not only after a download, so the cache folder is
            // refreshed from the zip each time.
            FileUtils.upZipFile(zipPathBook, rscBasepathBook);
            if (!isFinishing() && downloadDialog != null) {
                downloadDialog.dismiss();
            }
            if (!RazApi.hasNetwork(this)) {
                mRscMsg.setIslook(1);
                LogUtils.e("onDoExerciseClick islook 1  离线");
            }
            LogUtils.e("jsonBasepath  " + rscBasepathBook);
            mRscMsg.setJsonBasepath(rscBasepathBook);
            rscMsgJson = JsonUtils.jsonFromObject(mRscMsg);
            LogUtils.e("onDoExerciseClick rscmsg  " + rscMsgJson);

            Bundle bundle = new Bundle();
            bundle.putString("rscmsg", rscMsgJson);
            // level "h" and a book with is_old 1 outside the step path open
            // EbookExerciseBaseActivity, because 'h' < 'm'. level "m" or "new" opens
            // EbookExerciseActivity. A basic-path level such as "0" also counts as below 'm',
            // since '0' sorts before any letter.
            if (book.getIs_old() == 1 && level.charAt(0) < 'm' && !stepBook) {
                launchIntent = new Intent(this, EbookExerciseBaseActivity.class);
            } else {
                launchIntent = new Intent(this, EbookExerciseActivity.class);
            }
            launchIntent.putExtras(bundle);
            startActivity(launchIntent);
        }
    }

    private void showIntroGuide() {
        // The guide appears only for missionType 1 to 3 with missionStep 2. Setting missionStep
        // to 3 afterwards makes it run once. If gridView has no child at index 0 when the runnable
        // fires, nothing is shown.
        if ((AppConfig.missionType == 1 || AppConfig.missionType == 2 || AppConfig.missionType == 3) && AppConfig.missionStep == 2) {
            // The dialog is built 200 ms later, on the grid's own queue, so that the grid has had
            // a chance to create its first child view.
            gridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A guide already on screen is left alone, so repeated list loads do not stack
                    // dialogs.
                    if (introDialog == null || !introDialog.isShowing()) {
                        introDialog = new Dialog_Introduction(razMainUiActivity.this);
                        View itemView = gridView.getChildAt(0);
                        if (itemView == null) {
                            return;
                        }
                        List<GuideStep> guideSteps1 = new ArrayList<>();
                        GuideStep gStep1 = new GuideStep();
                        if (AppConfig.missionType == 1) {
                            // The highlighted view is looked up inside the first card, and its id
                            // matches the action introHandler later performs on that same card.
                            gStep1.setTransView(itemView.findViewById(R.id.faceView_read));
                            gStep1.setTransRscId(R.drawable.razwork_read);
                        } else if (AppConfig.missionType == 2) {
                            gStep1.setTransView(itemView.findViewById(R.id.faceView_vedio));
                            gStep1.setTransRscId(R.drawable.razwork_vedio);
                        } else {
                            gStep1.setTransView(itemView.findViewById(R.id.faceView_exercise));
                            gStep1.setTransRscId(R.drawable.razwork_exercise);
                        }
                        gStep1.setTransClckText("点这里");
                        guideSteps1.add(gStep1);
                        introDialog.setGuideSteps(null, guideSteps1, introHandler);
                        LogUtils.e("OnShowGuide");
                        introDialog.show();
                        AppConfig.missionStep = 3;
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View view) {
        if (uiUtils.isFastDoubleClick()) {
            return;
        }

        if (view == searchLayout) {
            if (slidingMenu.isMenuShowing())
                slidingMenu.toggle();
            updateTabIcons(searchLayout);
            pendingMode = 0;
            applyMode();
        } else if (view == allLayout) {
            if (slidingMenu.isMenuShowing())
                slidingMenu.toggle();
            updateTabIcons(allLayout);
            pendingMode = 1;
            applyMode();
        } else if (view == downloadLayout) {
            if (slidingMenu.isMenuShowing())
                slidingMenu.toggle();
            updateTabIcons(downloadLayout);
            pendingMode = 2;
            applyMode();
        } else if (view == leftButton) {
            LogUtils.e("返回按鈕   " + mode);
            if (mode != 1) {
                if (slidingMenu.isMenuShowing())
                    slidingMenu.toggle();
                updateTabIcons(allLayout);
                pendingMode = 1;
                applyMode();
            } else {
                razMainUiActivity.this.finish();
            }
        } else if (view == rightIcon) {
            // onClosed hides the menu with GONE, so it must be made visible before toggle() can
            // slide it in.
            slidingMenu.setVisibility(View.VISIBLE);
            slidingMenu.toggle();
        } else if (view == rightSearchIcon) {
            if (mode == 0) {
                doSearch();
            } else {
                Toast.makeText(this, "搜索状态错误", Toast.LENGTH_SHORT).show();
            }
        } else if (view == guideView) {
            guideView.setVisibility(View.GONE);
            // Once marked done, onCreate keeps the guide image hidden on later launches.
            UserPrefs.getInstance().markLibGuide01Done();
        } else if (view == rightDelIcon) {
            // The adapter's shaking flag is the source of truth, and the icon resource is set each
            // time to match the new state.
            if (bookAdapter.isShaking()) {
                rightDelIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232236"));
                bookAdapter.setShaking(false);
                bookAdapter.notifyDataSetChanged();
            } else {
                rightDelIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232235"));
                bookAdapter.setShaking(true);
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing when no switch is pending or the target equals the current mode. Switching to
     * search only changes which views are visible and loads nothing until a search runs. Switching
     * to the all or downloaded tab reloads the grid, and handleBookList then filters by the new
     * mode.
     */
    private void applyMode() {
        // Both fields are Integer objects, so they are compared through intValue rather than by
        // reference.
        if (pendingMode == null || pendingMode.intValue() == mode.intValue()) {
            return;
        }

        if (pendingMode == 0) {
            titleMidLayout.setVisibility(View.GONE);
            searchEdit.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            rightDelIcon.setVisibility(View.GONE);
            rightSearchIcon.setVisibility(View.VISIBLE);
            searchBarLayout.setVisibility(View.VISIBLE);
            allBookLayout.setVisibility(View.GONE);
            mode = 0;
            pendingMode = null;
        } else if (pendingMode == 1) {
            // The title icon is resized back to its standard size but hidden, since the downloaded
            // tab resizes and shows it.
            uiUtils.setViewHeight(titleIcon, (int) (80.0f * scale));
            uiUtils.setViewWidth(titleIcon, (int) (116.0f * scale));
            titleIcon.setVisibility(View.GONE);
            if (!stepBook) {
                titleText.setText("绘本馆");
            } else {
                titleText.setText("中国英语能力等级量表");
            }
            titleMidLayout.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            rightDelIcon.setVisibility(View.GONE);
            rightSearchIcon.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.GONE);
            allBookLayout.setVisibility(View.VISIBLE);
            // Shaking is turned off on the way back to the all tab, because deleting by shaking
            // belongs only to the downloaded tab.
            mode = 1;
            pendingMode = null;
            bookAdapter.setShaking(false);
            loadBookGrid();
        } else if (pendingMode == 2) {
            // The title icon becomes a 66 by 66 design-pixel square here, for example 99 px at
            // scale 1.5.
            uiUtils.setViewHeight(titleIcon, (int) (66.0f * scale));
            uiUtils.setViewWidth(titleIcon, (int) (66.0f * scale));
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232193"));
            titleText.setText("已下载书库");
            rightDelIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232236"));
            titleMidLayout.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            rightDelIcon.setVisibility(View.VISIBLE);
            rightSearchIcon.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.GONE);
            allBookLayout.setVisibility(View.VISIBLE);
            mode = 2;
            pendingMode = null;
            loadBookGrid();
        }
    }

    @Override
    public void onDelete(BookInfo3 book, int pos) {
        if (book.getDownloaded() != 1) {
            return;
        }
        LogUtils.e("LIYM~~~~~~~~~  delitem :" + book.getBook_id());
        // 删除
        if ("ABOOK".equals(book.getBook_type())) {
            FileUtils.deleteFile(AppConfig.zipDir + "A" + book.getBook_id() + "_" + book.getVersion_id() + ".zip");
        } else {
            FileUtils.deleteFile(AppConfig.zipDir + book.getBook_id() + "_" + book.getVersion_id() + ".zip");
        }

        // 刷新
        if (mode == 2) {
            bookAdapter.removeBook(pos);
        } else if (mode == 0) {
            searchAdapter.resetDownloaded(pos);
        } else if (mode == 1) {
            bookAdapter.resetDownloaded(pos);
        }
    }

    @Override
    public void onListen(BookInfo3 book, int pos) {
        LogUtils.e("onDoListenClick " + book.getBook_name());
        ResourceInfo mRscMsg = new ResourceInfo();
        mRscMsg.setData_id(book.getBook_id().toString());
        mRscMsg.setData_type("LIB");
        mRscMsg.setRsc_id(book.getBook_id().toString());
        mRscMsg.setRsc_version(book.getVersion_id());
        mRscMsg.setRsc_name(book.getBook_name());
        mRscMsg.setRsc_logo(book.getBook_logo());
        mRscMsg.setRsc_logo_flag(book.getBook_logovtclflg());
        mRscMsg.setRsc_type(book.getBook_type());
        mRscMsg.setRsc_version(book.getVersion_id());

        // An ABOOK never offers recording or audio. An EBOOK always offers recording, and offers
        // audio only when both audio and audiobtn_flg are at least 1.
        if ("ABOOK".equals(book.getBook_type())) {
            mRscMsg.setIfRecord(0);
            mRscMsg.setIfAudio(0);
        } else {
            mRscMsg.setIfRecord(1);
            // audio 2 and audiobtn_flg 0 give ifAudio 0 and ifRecordNum 2. audio 0 gives ifAudio 0
            // and leaves ifRecordNum unset.
            if (book.getAudio() >= 1) {
                if (book.getAudiobtn_flg() >= 1) {
                    mRscMsg.setIfAudio(1);
                } else {
                    mRscMsg.setIfAudio(0);
                }
                mRscMsg.setIfRecordNum(book.getAudio());
            } else {
                mRscMsg.setIfAudio(0);
            }
        }
        // book_quiz is checked for null before the == 1 comparison unboxes it. ifQuizNum is set
        // only when quiz is at least 1.
        if (book.getBook_quiz() != null && book.getBook_quiz() == 1) {
            mRscMsg.setIfQuiz(1);
            if (book.getQuiz() >= 1) {
                mRscMsg.setIfQuizNum(book.getQuiz());
            }
        } else {
            mRscMsg.setIfQuiz(0);
        }
        mRscMsg.setRsc_level(book.getBook_level());
        mRscMsg.setIshomework("0");
        mRscMsg.setIfShowNewResultDialog(1);
        mRscMsg.setIfreadreco(book.getIfreadreco());
        String rscMsgJson = "";
        if ("EBOOK".equals(book.getBook_type())) {
            if (book.getDownloaded() == 2) {
                if (downloadDialog != null) {
                    downloadDialog.show();
                } else {
                    // The download is restarted with no isRecord written, so downloadHandler
                    // dispatches on whatever isRecord the book already holds.
                    book.setDownloaded(0);
                    ebookDownload(book, pos);
                }
            } else if (book.getDownloaded() == 0) {
                ebookDownload(book, pos);
            } else if (book.getDownloaded() == 1) {
                if (downloadDialog != null) {
                    downloadDialog.setProgress(100);
                }
                String zipPathEbook = AppConfig.zipDir + book.getBook_id() + "_" + book.getVersion_id() + ".zip";
                String rscBasepathEbook = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");
                if (!isFinishing() && downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                if (!RazApi.hasNetwork(this)) {
                    mRscMsg.setIslook(1);
                    LogUtils.e("onDoListenClick islook 1  离线");
                }
                String jsonBasepathEbook = "file://" + rscBasepathEbook;
                LogUtils.e("jsonBasepath  " + jsonBasepathEbook);
                mRscMsg.setJsonBasepath(jsonBasepathEbook);
                rscMsgJson = JsonUtils.jsonFromObject(mRscMsg);
                LogUtils.e("onDoListenClick rscmsg  " + rscMsgJson);

                Bundle bundle = new Bundle();
                bundle.putString("rscmsg", rscMsgJson);
                // This screen choice tests stepBasic, not stepBook as onExercise does. With is_old
                // 1 and level "c" on the graded path, the preview player opens, and level "m"
                // opens the full player.
                if (book.getIs_old() == 1 && level.charAt(0) < 'm' && !stepBasic) {
                    launchIntent = new Intent(this, h5ComEBookPlayerPreviewActivity.class);
                } else {
                    launchIntent = new Intent(this, h5ComEbookPlayerActivity.class);
                }
                launchIntent.putExtras(bundle);
                startActivity(launchIntent);
            }
        } else if ("ABOOK".equals(book.getBook_type())) {
            if (book.getDownloaded() == 2) {
                if (downloadDialog != null) {
                    downloadDialog.show();
                } else {
                    book.setDownloaded(0);
                    abookDownload(book, pos);
                }
            } else if (book.getDownloaded() == 0) {
                abookDownload(book, pos);
            } else if (book.getDownloaded() == 1) {
                // No jsonBasepath is set for an ABOOK. The resource JSON carries only the ids,
                // flags and offline marker.
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                if (!RazApi.hasNetwork(this)) {
                    mRscMsg.setIslook(1);
                    LogUtils.e("onDoListenClick islook 1  离线");
                }
                mRscMsg.setIfShowNewResultDialog(1);
                mRscMsg.setIfreadreco(book.getIfreadreco());
                rscMsgJson = JsonUtils.jsonFromObject(mRscMsg);
                LogUtils.e("onDoListenClick rscmsg  " + rscMsgJson);

                Bundle bundle = new Bundle();
                bundle.putString("rscmsg", rscMsgJson);
                // AbookVedioPlayActivity is used without an import, so it resolves to this
                // package.
                launchIntent = new Intent(this, AbookVedioPlayActivity.class);
                launchIntent.putExtras(bundle);
                startActivity(launchIntent);
            }
        } else {
            Toast.makeText(this, "资源打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing unless requestStorageForCache returns 1. The storage dialog for the other
     * outcome is handled in onPermissionFinished. It records the book, position, URL and target
     * path in fields, then starts the download at once or asks first through netWarnDialog.
     */
    private void ebookDownload(final BookInfo3 book, int pos) {
        if (requestStorageForCache() == 1) {
            LogUtils.e("EbookRscDown  ");
            // For book id 512, version 3: zipUrl is rscUrl + "512.zip" and zipPath is zipDir +
            // "512_3.zip". The version appears only in the local name.
            zipUrl = ApiConfig.rscUrl + book.getBook_id() + ".zip";
            zipPath = AppConfig.zipDir + book.getBook_id() + "_" + book.getVersion_id() + ".zip";
            selectedBook = book;
            selectedPos = pos;

            // This handler is created per call and closes over book, while the download itself
            // uses the zipUrl and zipPath fields as they stand when the message arrives.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2001:
                            break;
                        // 2002 falls through into 2003 on purpose, and both start the download.
                        // 2002 sets mobileDataDownloadAllowed true, so later downloads skip the mobile-data
                        // warning at the check below. 2003 sets it false, so the warning keeps
                        // appearing. 2001 does nothing.
                        case 2002:
                            LogUtils.e("nmDialogShow 3G");
                            AppConfig.mobileDataDownloadAllowed = true;
                        case 2003:
                            if (msg.what == 2003) {
                                LogUtils.e("nmDialogShow 3G - 继续提示");
                                AppConfig.mobileDataDownloadAllowed = false;
                            }
                            LogUtils.e("zip - url:" + zipUrl);
                            // A download dialog still on screen is cancelled and dropped before
                            // the new one is created, so only one download runs at a time.
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                downloadDialog.cancelDownload();
                                downloadDialog = null;
                            }
                            Bundle b = new Bundle();
                            b.putString("bookItem", book.toString());
                            downloadDialog = new DownloadDialog(razMainUiActivity.this, downloadHandler, zipUrl, zipPath);
                            // The dialog window is stretched to the full screen size reported by
                            // uiUtils.
                            downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(razMainUiActivity.this), uiUtils.getScreenHeight(razMainUiActivity.this));
                            downloadDialog.show();

                            break;
                    }

                }
            };
            // The download starts directly on Wi-Fi or once mobileDataDownloadAllowed is set. Otherwise
            // netWarnDialog is shown with the local handler, which starts the same download on
            // 2002 or 2003.
            if (RazApi.isWifiConnected(this) || AppConfig.mobileDataDownloadAllowed) {
                LogUtils.e("zip - url: " + zipUrl);
                // Same replace-then-start order as in the local handler, used when no warning is
                // needed.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.cancelDownload();
                    downloadDialog = null;
                }
                downloadDialog = new DownloadDialog(this, downloadHandler, zipUrl, zipPath);
                downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
                downloadDialog.show();
            } else {
                netWarnDialog.showWithHandler(handler);
            }
        }
    }

    /**
     * Same flow as ebookDownload for ABOOK zips, which differ only by the "A" prefix. For book id
     * 512, version 3, zipUrl is rscUrl + "A512.zip" and zipPath is zipDir + "A512_3.zip".
     */
    private void abookDownload(final BookInfo3 book, int pos) {
        if (requestStorageForCache() == 1) {
            LogUtils.e("AbookRscDown  ");
            zipUrl = ApiConfig.rscUrl + "A" + book.getBook_id() + ".zip";
            zipPath = AppConfig.zipDir + "A" + book.getBook_id() + "_" + book.getVersion_id() + ".zip";
            selectedBook = book;
            selectedPos = pos;

            // As in ebookDownload, 2001 does nothing and 2002 or 2003 start the download.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2001:
                            break;
                        // Same fall-through as in ebookDownload: 2002 and 2003 both start the
                        // download and differ only in the mobileDataDownloadAllowed they leave behind.
                        case 2002:
                            LogUtils.e("nmDialogShow 3G");
                            AppConfig.mobileDataDownloadAllowed = true;
                        case 2003:
                            if (msg.what == 2003) {
                                LogUtils.e("nmDialogShow 3G - 继续提示");
                                AppConfig.mobileDataDownloadAllowed = false;
                            }
                            LogUtils.e("zip - url:" + zipUrl);
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                downloadDialog.cancelDownload();
                                downloadDialog = null;
                            }
                            Bundle b = new Bundle();
                            b.putString("bookItem", book.toString());
                            downloadDialog = new DownloadDialog(razMainUiActivity.this, downloadHandler, zipUrl, zipPath);
                            downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(razMainUiActivity.this), uiUtils.getScreenHeight(razMainUiActivity.this));
                            downloadDialog.show();

                            break;
                    }

                }
            };
            if (RazApi.isWifiConnected(this) || AppConfig.mobileDataDownloadAllowed) {
                LogUtils.e("zip - url:" + zipUrl);
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.cancelDownload();
                    downloadDialog = null;
                }
                downloadDialog = new DownloadDialog(this, downloadHandler, zipUrl, zipPath);
                downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(this), uiUtils.getScreenHeight(this));
                downloadDialog.show();
            } else {
                netWarnDialog.showWithHandler(handler);
            }
        }
    }

    /**
     * Each of the three menu rows gets its selected or unselected icon and colour, depending on
     * whether it is the view passed in. Passing any other view shows all three as unselected.
     */
    private void updateTabIcons(View v) {
        // 搜索
        if (v == searchLayout) {
            // setCompoundDrawables draws a drawable only with its bounds set, so each icon gets
            // fixed 58 by 58 px bounds. These bounds are not multiplied by scale.
            Drawable selPic = ContextCompat.getDrawable(this, R.drawable.book_search_y);
            selPic.setBounds(0, 0, 58, 58);
            searchText.setCompoundDrawables(selPic, null, null, null);
            searchText.setTextColor(ContextCompat.getColor(this, R.color.libRazSlidS));
        } else {
            Drawable selPic = ContextCompat.getDrawable(this, R.drawable.book_search_n);
            selPic.setBounds(0, 0, 58, 58);
            searchText.setCompoundDrawables(selPic, null, null, null);
            searchText.setTextColor(ContextCompat.getColor(this, R.color.libRazSlidN));
        }

        // 全部
        if (v == allLayout) {
            Drawable selPic = ContextCompat.getDrawable(this, R.drawable.book_all_y);
            selPic.setBounds(0, 0, 58, 58);
            allText.setCompoundDrawables(selPic, null, null, null);
            allText.setTextColor(ContextCompat.getColor(this, R.color.libRazSlidS));
        } else {
            Drawable selPic = ContextCompat.getDrawable(this, R.drawable.book_all_n);
            selPic.setBounds(0, 0, 58, 58);
            allText.setCompoundDrawables(selPic, null, null, null);
            allText.setTextColor(ContextCompat.getColor(this, R.color.libRazSlidN));
        }

        // 下载
        if (v == downloadLayout) {
            Drawable selPic = ContextCompat.getDrawable(this, R.drawable.book_downloaded_y);
            selPic.setBounds(0, 0, 58, 58);
            downloadText.setCompoundDrawables(selPic, null, null, null);
            downloadText.setTextColor(ContextCompat.getColor(this, R.color.libRazSlidS));
        } else {
            Drawable selPic = ContextCompat.getDrawable(this, R.drawable.book_download_n);
            selPic.setBounds(0, 0, 58, 58);
            downloadText.setCompoundDrawables(selPic, null, null, null);
            downloadText.setTextColor(ContextCompat.getColor(this, R.color.libRazSlidN));
        }
    }

    /**
     * Runs the same length check as doSearch without storing the keyword. refreshOnResume and the
     * collect callbacks call it with the stored searchKeyword.
     */
    private void searchBook(String keyword) {
        if (commonUtils.isEmpty(keyword) || keyword.length() < 2) {
            Toast.makeText(this, "请输入搜索书名(1个字以上)", Toast.LENGTH_SHORT).show();
            return;
        }
        searchRemote(userId, keyword, stepBook);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.libraz_mainui);

        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        //nmDialogShow
        netWarnDialog = new NetWarnDialog(this, netWarnHandler, null);

        stepBook = getIntent().getBooleanExtra("ifStepBook", false);
        stepBasic = getIntent().getBooleanExtra("ifStepBasic", false);
        userId = UserPrefs.getInstance().getUsrId();
        Log.e("TAG", "onCreate: "+userId );
        expDayCot = UserPrefs.getInstance().getUsrExpDayCot();
        joinGroupFlag = UserPrefs.getInstance().getJoinGroupFlag();
        qunExpDayCot = UserPrefs.getInstance().getQunExpDayCot();

        // Must run before the level block, which tests isLocked to decide whether the start and
        // end range applies.
        updateLockState();

        if (stepBasic) {
            level = UserPrefs.getInstance().getBasicStepLevel();
        } else if (!stepBook) {
            level = UserPrefs.getInstance().getUsrRazLevel();
            levelStart = UserPrefs.getInstance().getUsrRazLevelStart();
            levelEnd = UserPrefs.getInstance().getUsrRazLevelEnd();
            LogUtils.e("RazLevelStart  " + levelStart + "   RazLevelEnd  " + levelEnd);
            // A user with no stored graded level starts at "aa".
            if (commonUtils.isEmpty(level)) {
                level = "aa";
            }
            // Clearing the range here skips the clamp below and, in initViews, enables every level
            // button.
            if (expDayCot >= 0) {
                levelStart = "";
                levelEnd = "";
            }
            if (isLocked) {
                levelStart = "";
                levelEnd = "";
            }
            LogUtils.e("RazLevelStart  " + levelStart + "   RazLevelEnd  " + levelEnd + "    isLocked:" + isLocked + "    usr_exp_daycot:" + expDayCot);
            // The clamp applies only when both bounds survive, which needs an unlocked user with a
            // negative expDayCot. For example, with the range "c" to "j", a stored level that
            // stringCompare ranks below "c" becomes "c", and one ranked above "j" becomes "j".
            if (!commonUtils.isEmpty(levelStart) && !commonUtils.isEmpty(levelEnd) && expDayCot<=0) {
                if (commonUtils.stringCompare(level, levelStart) < 0) {
                    level = levelStart;
                }
                if (commonUtils.stringCompare(level, levelEnd) > 0) {
                    level = levelEnd;
                }
            }
            // During the intro flow (missionType 1 to 3 with missionStep 2), level is forced to
            // "aa". The guide then points at the first book shown.
            if (AppConfig.missionType == 1 || AppConfig.missionType == 2 || AppConfig.missionType == 3) {
                if (AppConfig.missionStep == 2) {
                    level = "aa";
                }
            }
            LogUtils.e("RazLevelStart  " + levelStart + "   RazLevelEnd  " + levelEnd);
        } else {
            // The step path reads its own stored level and applies no range.
            level = UserPrefs.getInstance().getStepLevel();
        }

        initAdapters();
        initViews();

        // 引导图
        if (!UserPrefs.getInstance().isLibGuide01Done()) {
            // The guide image stays visible and clickable until onClick hides it and records it as
            // seen.
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(this);
        } else {
            guideView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.cancelDownload();
            downloadDialog.dismiss();
        }

        if (labelRequest != null) {
            labelRequest.cancel(true);
        }

        if (bookRequest != null) {
            bookRequest.cancel(true);
        }
        if (levelRequest != null) {
            levelRequest.cancel(true);
        }

        if (searchRequest != null) {
            searchRequest.cancel(true);
        }

        if (removeRequest != null) {
            removeRequest.cancel(true);
        }

        if (addRequest != null) {
            addRequest.cancel(true);
        }
        if (introDialog != null) {
            introDialog.dismiss();
            introDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Renders one book-list response, cached or fresh, into bookAdapter. It refreshes the on-disk
     * map first so the downloaded marks are current. Whatever the result, it closes the progress
     * dialog and tries to show the intro guide.
     */
    private void handleBookList(BookListResponse2 bookListResult) {
        loadDownloadedMap();
        onlineTip.setVisibility(View.GONE);
        if (bookListResult != null && bookListResult.getResultCode() == 0) {
            if (!stepBook) {
                // Outside the step path, hid_newflg 1 disables button 0, the "new" level, except
                // in the basic path, where button 0 is the first label and is enabled again.
                if (bookListResult.getHid_newflg() == 1 && !stepBasic) {
                    if (levelButtons != null && levelButtons.size() > 0) {
                        levelButtons.get(0).setEnabled(false);
                    }
                } else {
                    if (levelButtons != null && levelButtons.size() > 0) {
                        levelButtons.get(0).setEnabled(true);
                    }
                }
            }

            // maxPage is computed once per reset from the total, five books per page. amount 23
            // gives ceil(4.6) = 5, and amount 0 gives 0.
            if (maxPage == 0) {
                maxPage = (int) Math.ceil((float) bookListResult.getAmount() / 5);
            }
            // With maxPage 0, or curPage equal to maxPage, pulling is switched off. Otherwise
            // curPage moves on, so with maxPage 5 the first result moves it from 1 to 2.
            if (maxPage == 0 || curPage == maxPage) {
                pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                curPage++;
            }
            List<BookInfo3> bookList = bookListResult.getBookList();
            if (bookList != null && bookList.size() != 0) {
                // The all tab only marks books. The downloaded tab marks them and keeps those with
                // downloaded 1, so 10 listed books with 3 zips on disk show 3 cards.
                if (mode == 1) {
                    markDownloaded(bookList);
                } else if (mode == 2) {
                    markDownloaded(bookList);
                    List<BookInfo3> downloadedList = new ArrayList<BookInfo3>();
                    if (bookList.size() > 0) {
                        for (BookInfo3 b : bookList) {
                            if (b.getDownloaded() == 1) {
                                downloadedList.add(b);
                            }
                        }
                    }
                    bookList = downloadedList;
                }
                bookAdapter.clearBooks();
                // The "new" level is the only one whose cards are added with the level shown.
                if( level.equals("new")) {
                    bookAdapter.addBooksShowLevel(bookList, true);
                } else {
                    bookAdapter.addBooksShowLevel(bookList, false);
                }
                bookAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "没有任何数据", Toast.LENGTH_SHORT).show();
                bookAdapter.clearBooks();
                bookAdapter.notifyDataSetChanged();
                // The online tip appears only for an empty list in the all tab of the step path,
                // and never for the "new" level.
                if (mode == 1) {
                    if( stepBook && !level.equals("new")){
                        onlineTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (bookListResult != null && bookListResult.getResultCode() == -200) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
        }

        uiUtils.closeProgressDialog(progressDialog);

        showIntroGuide();
    }

    /**
     * Runs only while the search tab is showing, since searchRemote checks mode before calling it.
     * The total comes from the server's amount when it is positive, else from the list size. With
     * amount 40 and 20 returned books, the label reads 40. The three per-level counters are always
     * written as 0.
     */
    private void handleSearchResult(BookListResponse2 bookListResult) {
        loadDownloadedMap();
        if (bookListResult != null && bookListResult.getResultCode() == 0) {
            List<BookInfo3> bookList = bookListResult.getBookList();
            if (bookList == null || bookList.size() == 0) {
                Toast.makeText(this, "没有任何数据", Toast.LENGTH_SHORT).show();
                searchAllText.setText("全部(0)");
                searchLevel1Text.setText("Level AA-H(0)");
                searchLevel2Text.setText("Level I-Q(0)");
                searchLevel3Text.setText("Level R-Z(0)");
            } else {
                Integer amount = bookListResult.getAmount();
                int size = amount != null && amount > 0 ? amount : bookList.size();

                // The callers have already closed this dialog, so the calls here are repeats, and
                // the empty-list branch has no call of its own.
                uiUtils.closeProgressDialog(progressDialog);

                markDownloaded(bookList);
                searchAdapter.clearBooks();
                searchAdapter.addBooks(bookList);
                searchAdapter.notifyDataSetChanged();
                searchAllText.setText("全部(" + size + ")");
                searchLevel1Text.setText("Level AA-H(" + 0 + ")");
                searchLevel2Text.setText("Level I-Q(" + 0 + ")");
                searchLevel3Text.setText("Level R-Z(" + 0 + ")");
            }
        } else if (bookListResult != null && bookListResult.getResultCode() == -200) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 标记已下载
     *
     * @param bookList
     */
    private void markDownloaded(List<BookInfo3> bookList) {
        // An empty or null map leaves every flag untouched. For a book in the map, a matching
        // version marks it downloaded. For example, with map {"512": 0} and a listed version 4,
        // the zip is renamed from version 0 to 4, the map entry becomes 4 and the book is marked.
        if (downloadedMap != null && downloadedMap.size() > 0) {
            for (BookInfo3 b : bookList) {
                if (downloadedMap.containsKey(String.valueOf(b.getBook_id()))) {
                    if (downloadedMap.get(String.valueOf(b.getBook_id())).intValue() != b.getVersion_id()) {
                        if (downloadedMap.get(String.valueOf(b.getBook_id())).intValue() == 0) {
                            downloadedMap.put(String.valueOf(b.getBook_id()), b.getVersion_id());
                            FileUtils.bookRename(b.getBook_type(), String.valueOf(b.getBook_id()), 0, b.getVersion_id());
                            b.setDownloaded(1);
                        } else {
                            // With map {"512": 3} and a listed version 4, the zip for version 3 is
                            // deleted and the entry removed. The book stays not downloaded, so the
                            // next open downloads version 4.
                            FileUtils.bookDelete(b.getBook_type(), String.valueOf(b.getBook_id()), downloadedMap.get(String.valueOf(b.getBook_id())).intValue());
                            downloadedMap.remove(String.valueOf(b.getBook_id()));
                        }
                    } else {
                        b.setDownloaded(1);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshOnResume();
    }

    /**
     * Ends any pull animation, re-reads the on-disk map, then refreshes the current tab. The
     * search tab reruns the stored keyword, or does nothing if none was stored. The all and
     * downloaded tabs clear the grid, show the progress dialog and call loadBookGrid.
     */
    private void refreshOnResume() {
        PullToRefreshBase pullToRefreshBase = pullGridView;
        if (pullToRefreshBase != null) {
            pullToRefreshBase.onRefreshComplete();
        }

        loadDownloadedMap();

        LogUtils.e("onResume NowAction " + mode + "  " + searchKeyword);
        if (mode == 0) {
            if (!commonUtils.isEmpty(searchKeyword)) {
                searchAdapter.clearBooks();
                searchAdapter.notifyDataSetChanged();
                searchBook(searchKeyword);
            }
        } else {
            bookAdapter.clearBooks();
            bookAdapter.notifyDataSetChanged();
            progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
            loadBookGrid();
        }
    }

    /**
     * clear() empties the previous map object, and the field is then pointed at the map returned
     * by FileUtils.getDownldBookList.
     */
    private void loadDownloadedMap() {
        downloadedMap.clear();

        downloadedMap = FileUtils.getDownldBookList();
    }

    /**
     * Must run after updateLockState and before initViews. initViews and the pull listener use
     * pullGridView and bookAdapter, and the lock and pending-refresh flags are copied into both
     * adapters only here.
     */
    private void initAdapters() {
        bookAdapter = new BookListAdapter(this, screenWidth, scale);
        bookAdapter.setListener(this);

        pullGridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        pullGridView.setOnRefreshListener(refreshListener);
        pullGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // Pulling starts disabled, and handleBookList sets it again when paging is complete.
        pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);

        gridView = pullGridView.getRefreshableView();
        gridView.setAdapter(bookAdapter);
        gridView.setOnItemSelectedListener(this);

        searchAdapter = new BookListAdapter(this, screenWidth, scale);
        searchAdapter.setListener(this);
        searchAdapter.setLandscape(true);
        // The search adapter shows cards in landscape style, with Chinese labels when stepBook is
        // set.
        searchAdapter.setChineseLabel(stepBook);

        searchPullGrid = (PullToRefreshGridView) findViewById(R.id.searchPullGridView);
        searchPullGrid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        searchPullGrid.setMode(PullToRefreshBase.Mode.DISABLED);

        searchGrid = searchPullGrid.getRefreshableView();
        // Row spacing is a thirtieth of the screen height, for example 40 px on a 1200 px screen.
        searchGrid.setVerticalSpacing(screenHeight / 30);
        searchGrid.setAdapter(searchAdapter);
        searchGrid.setOnItemSelectedListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.contentLin);

        bookAdapter.setLockEnabled(isLocked);
        searchAdapter.setLockEnabled(isLocked);
        bookAdapter.setPendingRefresh(pendingRefresh);
        searchAdapter.setPendingRefresh(pendingRefresh);
    }

    /**
     * Builds the basic-path level bar from the server labels. It stores the labels first, because
     * requestLevelBooks needs them. Each label becomes a RadioButton whose tag is its index as a
     * string, and that tag becomes level when the button is tapped. The call ends with
     * refreshOnResume, which makes the first list load for this path.
     */
    private void showStepLabels(LabelListResponse labelResponse) {
        this.labelResponse = labelResponse;
        titleLayout.setBackgroundResource(R.drawable.library_step_topbg);
        titleIcon.setVisibility(View.GONE);
        titleText.setText("基础技能");
        radiosScroll.setVisibility(View.GONE);
        final RadioGroup group = (RadioGroup) findViewById(R.id.stepsGroup);
        // The group is emptied, while levelButtons keeps what it already held, and the new buttons
        // are appended to it.
        group.removeAllViews();
        int count = 0;
        for (int i = 0; i < labelResponse.getLabelList().size(); i++) {
            RadioButton button = new RadioButton(this);
            SelectableOption option = labelResponse.getLabelList().get(i);
            // The checked and unchecked images are added to the drawable only as Glide delivers
            // them, so a button can appear blank until both loads finish.
            final StateListDrawable stateDrawable = new StateListDrawable();
            Glide.with(this).load(option.getUnSelectedImg()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    stateDrawable.addState(new int[]{-android.R.attr.state_checked}, resource);
                }
            });
            Glide.with(this).load(option.getSelectedImg()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    stateDrawable.addState(new int[]{android.R.attr.state_checked}, resource);
                }
            });

            button.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            button.setButtonDrawable(null);
            button.setChecked(false);
            button.setEnabled(false);
            button.setBackground(stateDrawable);
            // A tag such as "3" is later parsed by requestLevelBooks as the label index.
            button.setTag("" + i);
            group.addView(button);
            levelButtons.add(button);
        }

        for (int i = 0; i < levelButtons.size(); i++) {
            uiUtils.setViewWidth(levelButtons.get(i), (int) (318.0f * scale));
            uiUtils.setViewHeight(levelButtons.get(i), (int) (130.0f * scale));
            try {
                if (i == 0) {
                    uiUtils.setViewLayoutMargin(levelButtons.get(i), (int) (20.0f * scale), (int) (7.0f * scale), 0, (int) (7.0f * scale));
                } else {
                    uiUtils.setViewLayoutMargin(levelButtons.get(i), (int) (7.0f * scale), (int) (7.0f * scale), 0, (int) (7.0f * scale));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            levelButtons.get(i).setEnabled(true);
            // The stored basic level is matched by tag, and count records whether any button
            // matched.
            if (levelButtons.get(i).getTag().equals(level)) {
                levelButtons.get(i).setChecked(true);
                count++;
            }
            levelButtons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Tapping the level already shown does nothing.
                    if (view.getTag().equals(level)) {
                        LogUtils.e("相同LEVEL不触发 " + level);
                        return;
                    }
                    bookAdapter.clearBooks();
                    bookAdapter.notifyDataSetChanged();
                    progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", razMainUiActivity.this, progressDialog);
                    // 延迟后真正进入加载章节列表流程
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullGridView.setScrollY(0);
                            resetList();
                            level = view.getTag().toString();
                            UserPrefs.getInstance().setBasicStepLevel(level);

                            // Both handles are cancelled because this path can have a label
                            // request and a list request outstanding.
                            if (levelRequest != null) {
                                levelRequest.cancel(true);
                            }

                            if (bookRequest != null) {
                                bookRequest.cancel(true);
                            }

                            loadBookGrid();
                        }
                    }, 300);
                }
            });
        }

        // When the stored level matches no label, the first label is checked and becomes level, so
        // requestLevelBooks gets index "0".
        if (count == 0 && !levelButtons.isEmpty()) {
            RadioButton button = levelButtons.get(0);
            button.setChecked(true);
            level = button.getTag().toString();
        }
        refreshOnResume();
    }

    /**
     * Looks up and scales the title bar views, then builds the level bar for the active path. The
     * basic path only requests its labels here. The graded path tags 28 layout buttons "new", "aa"
     * and "a" to "z", and the step path tags 10 buttons "new" and "1" to "9". Last it builds the
     * search counters and the sliding menu and decides whether the menu button is shown.
     */
    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.relay_titleMain);
        leftButton = (Button) findViewById(R.id.bt_titleLeft);
        titleMidLayout = (LinearLayout) findViewById(R.id.lilay_titleMid);
        titleIcon = (SimpleDraweeView) findViewById(R.id.faceView_titleIcon);
        titleText = (TextView) findViewById(R.id.tv_title);
        searchEdit = (EditText) findViewById(R.id.et_search);
        rightIcon = (SimpleDraweeView) findViewById(R.id.faceView_right);
        rightDelIcon = (SimpleDraweeView) findViewById(R.id.faceView_rightDel);
        rightSearchIcon = (SimpleDraweeView) findViewById(R.id.faceView_right_Search);

        uiUtils.setViewHeight(titleLayout, (int) (102.0f * scale));
        uiUtils.setViewLayoutMargin(leftButton, (int) (18.0f * scale), 0, 0, 0);
        uiUtils.setViewHeight(leftButton, (int) (95.0f * scale));
        uiUtils.setViewWidth(leftButton, (int) (150.0f * scale));
        uiUtils.setViewHeight(titleIcon, (int) (80.0f * scale));
        uiUtils.setViewWidth(titleIcon, (int) (116.0f * scale));
        // Title text size is 85 * 0.72 design pixels scaled, for example (int) 61.2 = 61 px at
        // scale 1.0.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (85 * 0.72 * scale));
        uiUtils.setViewHeight(searchEdit, (int) (76.0f * scale));
        uiUtils.setViewWidth(searchEdit, (int) (800.0f * scale));
        uiUtils.setViewHeight(rightIcon, (int) (102.0f * scale));
        uiUtils.setViewWidth(rightIcon, (int) (126.0f * scale));
        uiUtils.setViewHeight(rightDelIcon, (int) (70.0f * scale));
        uiUtils.setViewWidth(rightDelIcon, (int) (172.0f * scale));
        uiUtils.setViewLayoutMargin(rightDelIcon, 0, 0, (int) (118.0f * scale), 0);
        uiUtils.setViewHeight(rightSearchIcon, (int) (102.0f * scale));
        uiUtils.setViewWidth(rightSearchIcon, (int) (126.0f * scale));
        leftButton.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightDelIcon.setOnClickListener(this);
        rightSearchIcon.setOnClickListener(this);

        allBookLayout = (LinearLayout) findViewById(R.id.lilay_allBook);
        searchBarLayout = (LinearLayout) findViewById(R.id.lilay_search);

        guideView = (SimpleDraweeView) findViewById(R.id.faceView_guide);
        radiosScroll = (HorizontalScrollView) findViewById(R.id.radiosScroll);
        stepsScroll = (HorizontalScrollView) findViewById(R.id.stepsScroll);
        // The progress dialog stays up until requestLabels or the first list request closes it.
        if( stepBasic ) {
            progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
            loadIconsView();
        } else if (!stepBook) {
            titleIcon.setVisibility(View.GONE);
            titleText.setText("绘本馆");
            stepsScroll.setVisibility(View.GONE);

            RadioButton radioNew = (RadioButton) findViewById(R.id.radionew);
            radioNew.setTag("new");
            RadioButton buttonNewbie = (RadioButton) findViewById(R.id.radioaa);
            buttonNewbie.setTag("aa");
            RadioButton buttonA = (RadioButton) findViewById(R.id.radioa);
            buttonA.setTag("a");
            RadioButton buttonB = (RadioButton) findViewById(R.id.radiob);
            buttonB.setTag("b");
            RadioButton buttonC = (RadioButton) findViewById(R.id.radioc);
            buttonC.setTag("c");
            RadioButton buttonD = (RadioButton) findViewById(R.id.radiod);
            buttonD.setTag("d");
            RadioButton buttonE = (RadioButton) findViewById(R.id.radioe);
            buttonE.setTag("e");
            RadioButton buttonF = (RadioButton) findViewById(R.id.radiof);
            buttonF.setTag("f");
            RadioButton buttonG = (RadioButton) findViewById(R.id.radiog);
            buttonG.setTag("g");
            RadioButton buttonH = (RadioButton) findViewById(R.id.radioh);
            buttonH.setTag("h");
            RadioButton buttonI = (RadioButton) findViewById(R.id.radioi);
            buttonI.setTag("i");
            RadioButton buttonJ = (RadioButton) findViewById(R.id.radioj);
            buttonJ.setTag("j");
            RadioButton buttonK = (RadioButton) findViewById(R.id.radiok);
            buttonK.setTag("k");
            RadioButton buttonL = (RadioButton) findViewById(R.id.radiol);
            buttonL.setTag("l");
            RadioButton buttonM = (RadioButton) findViewById(R.id.radiom);
            buttonM.setTag("m");
            RadioButton buttonN = (RadioButton) findViewById(R.id.radion);
            buttonN.setTag("n");
            RadioButton buttonO = (RadioButton) findViewById(R.id.radioo);
            buttonO.setTag("o");
            RadioButton buttonP = (RadioButton) findViewById(R.id.radiop);
            buttonP.setTag("p");
            RadioButton buttonQ = (RadioButton) findViewById(R.id.radioq);
            buttonQ.setTag("q");
            RadioButton buttonR = (RadioButton) findViewById(R.id.radior);
            buttonR.setTag("r");
            RadioButton buttonS = (RadioButton) findViewById(R.id.radios);
            buttonS.setTag("s");
            RadioButton buttonT = (RadioButton) findViewById(R.id.radiot);
            buttonT.setTag("t");
            RadioButton buttonU = (RadioButton) findViewById(R.id.radiou);
            buttonU.setTag("u");
            RadioButton buttonV = (RadioButton) findViewById(R.id.radiov);
            buttonV.setTag("v");
            RadioButton buttonW = (RadioButton) findViewById(R.id.radiow);
            buttonW.setTag("w");
            RadioButton buttonX = (RadioButton) findViewById(R.id.radiox);
            buttonX.setTag("x");
            RadioButton buttonY = (RadioButton) findViewById(R.id.radioy);
            buttonY.setTag("y");
            RadioButton buttonZ = (RadioButton) findViewById(R.id.radioz);
            buttonZ.setTag("z");

            levelButtons.add(radioNew);
            levelButtons.add(buttonNewbie);
            levelButtons.add(buttonA);
            levelButtons.add(buttonB);
            levelButtons.add(buttonC);
            levelButtons.add(buttonD);
            levelButtons.add(buttonE);
            levelButtons.add(buttonF);
            levelButtons.add(buttonG);
            levelButtons.add(buttonH);
            levelButtons.add(buttonI);
            levelButtons.add(buttonJ);
            levelButtons.add(buttonK);
            levelButtons.add(buttonL);
            levelButtons.add(buttonM);
            levelButtons.add(buttonN);
            levelButtons.add(buttonO);
            levelButtons.add(buttonP);
            levelButtons.add(buttonQ);
            levelButtons.add(buttonR);
            levelButtons.add(buttonS);
            levelButtons.add(buttonT);
            levelButtons.add(buttonU);
            levelButtons.add(buttonV);
            levelButtons.add(buttonW);
            levelButtons.add(buttonX);
            levelButtons.add(buttonY);
            levelButtons.add(buttonZ);
            for (int i = 0; i < levelButtons.size(); i++) {
                uiUtils.setViewWidth(levelButtons.get(i), (int) (63.0f * scale));
                uiUtils.setViewHeight(levelButtons.get(i), (int) (130.0f * scale));
                try {
                    if (i == 0) {
                        uiUtils.setViewLayoutMargin(levelButtons.get(i), (int) (20.0f * scale), (int) (7.0f * scale), 0, (int) (7.0f * scale));
                    } else {
                        uiUtils.setViewLayoutMargin(levelButtons.get(i), (int) (7.0f * scale), (int) (7.0f * scale), 0, (int) (7.0f * scale));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no range, every button is enabled. Otherwise a button is enabled only when
                // stringCompare places its tag within levelStart to levelEnd inclusive, and index
                // 0 is then overridden by the rule that follows.
                if (commonUtils.isEmpty(levelStart) || commonUtils.isEmpty(levelEnd)) {
                    levelButtons.get(i).setEnabled(true);
                } else {
                    if (commonUtils.stringCompare(levelButtons.get(i).getTag().toString(), levelStart) >= 0
                            && commonUtils.stringCompare(levelButtons.get(i).getTag().toString(), levelEnd) <= 0) {
                        levelButtons.get(i).setEnabled(true);
                    } else {
                        levelButtons.get(i).setEnabled(false);
                    }
                    // Level New 仅在 aa 到 z 全部开放时可进入
                    if(i == 0) {
                        // The bounds are lowercased before comparing, so "AA" to "Z" also enables
                        // "new".
                        if(levelStart.toLowerCase().equals("aa") && levelEnd.toLowerCase().equals("z")) {
                            levelButtons.get(i).setEnabled(true);
                        } else {
                            levelButtons.get(i).setEnabled(false);
                        }
                    }
                }
                if (levelButtons.get(i).getTag().equals(level)) {
                    levelButtons.get(i).setChecked(true);
                }
                levelButtons.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (view.getTag().equals(level)) {
                            LogUtils.e("相同LEVEL不触发 " + level);
                            return;
                        }
                        bookAdapter.clearBooks();
                        bookAdapter.notifyDataSetChanged();
                        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", razMainUiActivity.this, progressDialog);
                        // 延迟后真正进入加载章节列表流程
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullGridView.setScrollY(0);
                                resetList();
                                level = view.getTag().toString();
                                LogUtils.e("setOnClickListener2   " + level);
                                // The graded level is saved so the next onCreate starts on it.
                                // Only levelRequest is cancelled because requestBookList stores
                                // its handle in that field.
                                UserPrefs.getInstance().setUsrRazLevel(level);

                                if (levelRequest != null) {
                                    levelRequest.cancel(true);
                                }

                                loadBookGrid();
                            }
                        }, 300);
                    }
                });
            }

        } else {
            titleLayout.setBackgroundResource(R.drawable.library_step_topbg);
            titleIcon.setVisibility(View.GONE);
            titleText.setText("中国英语能力等级量表");
            radiosScroll.setVisibility(View.GONE);
            RadioButton radioNew = (RadioButton) findViewById(R.id.stepRbNew);
            radioNew.setTag("new");
            RadioButton radio1 = (RadioButton) findViewById(R.id.setpRb1);
            radio1.setTag("1");
            RadioButton radio2 = (RadioButton) findViewById(R.id.setpRb2);
            radio2.setTag("2");
            RadioButton radio3 = (RadioButton) findViewById(R.id.setpRb3);
            radio3.setTag("3");
            RadioButton radio4 = (RadioButton) findViewById(R.id.setpRb4);
            radio4.setTag("4");
            RadioButton radio5 = (RadioButton) findViewById(R.id.setpRb5);
            radio5.setTag("5");
            RadioButton radio6 = (RadioButton) findViewById(R.id.setpRb6);
            radio6.setTag("6");
            RadioButton radio7 = (RadioButton) findViewById(R.id.setpRb7);
            radio7.setTag("7");
            RadioButton radio8 = (RadioButton) findViewById(R.id.setpRb8);
            radio8.setTag("8");
            RadioButton radio9 = (RadioButton) findViewById(R.id.setpRb9);
            radio9.setTag("9");

            levelButtons.add(radioNew);
            levelButtons.add(radio1);
            levelButtons.add(radio2);
            levelButtons.add(radio3);
            levelButtons.add(radio4);
            levelButtons.add(radio5);
            levelButtons.add(radio6);
            levelButtons.add(radio7);
            levelButtons.add(radio8);
            levelButtons.add(radio9);


            for (int i = 0; i < levelButtons.size(); i++) {
                uiUtils.setViewWidth(levelButtons.get(i), (int) (130.0f * scale));
                uiUtils.setViewHeight(levelButtons.get(i), (int) (130.0f * scale));
                try {
                    if (i == 0) {
                        uiUtils.setViewLayoutMargin(levelButtons.get(i), (int) (20.0f * scale), (int) (7.0f * scale), 0, (int) (7.0f * scale));
                    } else {
                        uiUtils.setViewLayoutMargin(levelButtons.get(i), (int) (7.0f * scale), (int) (7.0f * scale), 0, (int) (7.0f * scale));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                levelButtons.get(i).setEnabled(true);
                if (levelButtons.get(i).getTag().equals(level)) {
                    levelButtons.get(i).setChecked(true);
                }
                levelButtons.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (view.getTag().equals(level)) {
                            LogUtils.e("相同LEVEL不触发 " + level);
                            return;
                        }
                        bookAdapter.clearBooks();
                        bookAdapter.notifyDataSetChanged();
                        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", razMainUiActivity.this, progressDialog);
                        // 延迟后真正进入加载章节列表流程
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullGridView.setScrollY(0);
                                resetList();
                                level = view.getTag().toString();
                                LogUtils.e("setOnClickListener2   " + level);
                                // The step path saves its level under its own preference, separate
                                // from the graded level.
                                UserPrefs.getInstance().setStepLevel(level);

                                if (levelRequest != null) {
                                    levelRequest.cancel(true);
                                }

                                loadBookGrid();
                            }
                        }, 300);
                    }
                });
            }
        }

        onlineTip = (TextView) findViewById(R.id.tvOnlineTip);
        searchAllLayout = (RelativeLayout) findViewById(R.id.relay_searchAll);
        searchAllText = (TextView) findViewById(R.id.tv_searchAll);
        searchLevel1Text = (TextView) findViewById(R.id.tv_search1);
        searchLevel2Text = (TextView) findViewById(R.id.tv_search2);
        searchLevel3Text = (TextView) findViewById(R.id.tv_search3);
        uiUtils.setViewHeight(searchAllLayout, (int) (148.0f * scale));
        uiUtils.setViewLayoutMargin(searchAllText, (int) (76.0f * scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(searchLevel1Text, (int) (106.0f * scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(searchLevel2Text, (int) (106.0f * scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(searchLevel3Text, (int) (106.0f * scale), 0, 0, 0);

        slidingMenu = (SlidingMenu) findViewById(R.id.slidMenu_Raz);


        // The shadow covers the screen width minus the 350 design-pixel menu, for example 1920 -
        // 350 = 1570 px at scale 1.0.
        slidingMenu.setShadowWidth(screenWidth - (int) (350 * scale));//设置阴影宽度
        slidingMenu.setMode(1);

        // The menu content comes from a separate layout, so the tab rows are looked up in
        // bottomView rather than in the activity.
        View bottomView = LayoutInflater.from(this).inflate(R.layout.libraz_slidmenu, null);
        slidMainLayout = (LinearLayout) bottomView.findViewById(R.id.lilay_slidMain);
        searchLayout = (RelativeLayout) bottomView.findViewById(R.id.relay_razSearch);
        searchText = (TextView) bottomView.findViewById(R.id.tv_slidSearch);
        allLayout = (RelativeLayout) bottomView.findViewById(R.id.relay_razAll);
        allText = (TextView) bottomView.findViewById(R.id.tv_slidAll);
        downloadLayout = (RelativeLayout) bottomView.findViewById(R.id.relay_razDown);
        downloadText = (TextView) bottomView.findViewById(R.id.tv_slidDown);
        uiUtils.setViewWidth(slidMainLayout, (int) (350 * scale));
        uiUtils.setViewHeight(searchLayout, (int) (110 * scale));
        uiUtils.setViewLayoutMargin(searchText, (int) (40 * scale), 0, 0, 0);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (55 * 0.9 * scale));
        // The initial icons show the all tab as selected, matching mode 1 at start.
        Drawable selPic = ContextCompat.getDrawable(this, R.drawable.book_search_n);
        selPic.setBounds(0, 0, 58, 58);
        searchText.setCompoundDrawables(selPic, null, null, null);
        uiUtils.setViewHeight(allLayout, (int) (110 * scale));
        uiUtils.setViewLayoutMargin(allText, (int) (40 * scale), 0, 0, 0);
        allText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (55 * 0.9 * scale));
        Drawable selPic2 = ContextCompat.getDrawable(this, R.drawable.book_all_y);
        selPic2.setBounds(0, 0, 58, 58);
        allText.setCompoundDrawables(selPic2, null, null, null);
        uiUtils.setViewHeight(downloadLayout, (int) (110 * scale));
        uiUtils.setViewLayoutMargin(downloadText, (int) (40 * scale), 0, 0, 0);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (55 * 0.9 * scale));
        Drawable selPic3 = ContextCompat.getDrawable(this, R.drawable.book_download_n);
        selPic3.setBounds(0, 0, 58, 58);
        downloadText.setCompoundDrawables(selPic3, null, null, null);

        // In the step path, the all tab is relabelled for graded reading.
        if( stepBook ) {
            allText.setText("分级阅读");
        }
        slidingMenu.setMenu(bottomView);
        slidingMenu.setOnOpenListener(this);
        slidingMenu.setOnOpenedListener(this);
        slidingMenu.setOnCloseListener(this);
        slidingMenu.setOnClosedListener(this);
        slidingMenu.setClickable(false);
        slidingMenu.setTouchModeAbove(0);
        searchLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(this);

        // A locked user gets no menu button and cannot reach the search or downloaded tabs. When
        // unlocked, every branch shows it.
        if (isLocked) {
            rightIcon.setVisibility(View.GONE);
        } else {
            if (UserPrefs.getInstance().getUsrRole().equals("student_tch")){
                rightIcon.setVisibility(View.VISIBLE);
            }else if (!isLocked) {
                rightIcon.setVisibility(View.VISIBLE);
            } else {
                rightIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOpen() {
        // While opening, touch mode 1 is set, and a tap on the menu calls toggle() when isMenuShowing() is true.
        slidingMenu.setTouchModeAbove(1); //添加触碰事件为全屏
        slidingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.toggle();
                }
            }
        });
        LogUtils.e("SlidMenu onOpen");
    }

    @Override
    public void onOpened() {
        slidingMenu.setTouchModeAbove(1); //添加触碰事件为全屏
        slidingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.toggle();
                }
            }
        });
        LogUtils.e("SlidMenu onOpened");
    }

    @Override
    public void onClose() {
        slidingMenu.setClickable(false);
        slidingMenu.setTouchModeAbove(0);
        LogUtils.e("SlidMenu onClose");
    }

    @Override
    public void onClosed() {
        slidingMenu.setClickable(false);
        // After closing, the menu is hidden; the rightIcon tap makes it visible again before
        // calling toggle().
        slidingMenu.setVisibility(View.GONE);
        slidingMenu.setTouchModeAbove(0);
        LogUtils.e("SlidMenu onClosed");
    }

    /**
     * Restarts paging so the next handleBookList recomputes maxPage from the total, and disables
     * pulling until then. The level-button listeners call it just before changing level, and
     * pull-down calls it before reloading.
     */
    public void resetList() {
        maxPage = 0;
        curPage = 1;
        resetFlag = true;
        pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * A guest, meaning needsProfileSetup is set, is identified by the stored uuid and any other
     * user by userId. The same rule applies in loadBookGrid.
     */
    private void loadIconsView() {
        LogUtils.e("loadRazGridIconsView");
        if (AppConfig.needsProfileSetup) {
            requestLabels(UserPrefs.getInstance().getUuid(), level, stepBook);
        } else {
            requestLabels(userId, level, stepBook);
        }
    }

    /**
     * Renders the cached list for the current level first so the grid fills at once, then requests
     * fresh data, which is rendered again when it arrives. The basic path asks for the books of
     * one label, and the other two paths ask for a level's list.
     */
    private void loadBookGrid() {
        LogUtils.e("loadRazGridView");
        // Load the cached data ahead of time
        bookAdapter.setFreeCount(freeCount);
        loadCachedBooks();

        // Push API request to fetch latest data
        if (AppConfig.needsProfileSetup) {
            if (stepBasic) {
                requestLevelBooks(UserPrefs.getInstance().getUuid(), level, stepBook);
            } else {
                requestBookList(UserPrefs.getInstance().getUuid(), level, stepBook);
            }

        } else {
            if (stepBasic) {
                requestLevelBooks(userId, level, stepBook);
            } else {
                requestBookList(userId, level, stepBook);
            }

        }
    }

    /**
     * The cache key is the level itself, for example "c". The step path's "new" level uses
     * "stepnew" so it does not collide with the graded "new" list. Nothing is shown when the key
     * holds no JSON.
     */
    private void loadCachedBooks() {
        String cachedJson = UserPrefs.getInstance().getDefaultValue(level);
        if ("new".equals(level) && stepBook) {
            cachedJson = UserPrefs.getInstance().getDefaultValue("step" + level);
        }

        if (!commonUtils.isEmpty(cachedJson)) {
            BookListResponse2 bookListResult = JsonUtils.objectFromJson(cachedJson, BookListResponse2.class);
            handleBookList(bookListResult);
        }
    }

    /**
     * Adds a book to the user's list. On resultCode 0 it reloads the current tab: the list in the
     * all or downloaded tab, or the stored search in the search tab. Codes 2 and 4 and any other
     * value only show a toast, and a reply without resultCode gives a failure toast.
     */
    private void addMoerduo(final int pos, final String userId, final String bookId, final String bookType) {
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        addRequest = RazApi.addToMoerduoList(this, userId, bookId, bookType, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseString, throwable);
                Toast.makeText(razMainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject responseBody, JSONObject json) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetMoerduoList   ".concat(json.toString()));
                try {
                    int code = json.getInt("resultCode");
                    if (code == 0) {
                        if (mode == 1 || mode == 2) {
                            loadBookGrid();
                        } else if (mode == 0 && !commonUtils.isEmpty(searchKeyword)) {
                            searchBook(searchKeyword);
                        }
                        Toast.makeText(razMainUiActivity.this, "添加磨耳朵成功", Toast.LENGTH_SHORT).show();
                    } else if (code == 2) {
                        Toast.makeText(razMainUiActivity.this, "已存在于磨耳朵列表中", Toast.LENGTH_SHORT).show();
                    } else if (code == 4) {
                        Toast.makeText(razMainUiActivity.this, "磨耳朵收藏限额已满", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(razMainUiActivity.this, "磨耳朵添加失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(razMainUiActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirror of addMoerduo for removal. Success reloads the current tab the same way, and any
     * nonzero code shows a failure toast.
     */
    private void removeMoerduo(final int pos, final String userId, final String bookId, final String bookType) {
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        removeRequest = RazApi.deleteMoerduoItem(this, userId, bookId, bookType, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseString, throwable);
                Toast.makeText(razMainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject responseBody, JSONObject json) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetMoerduoList   ".concat(json.toString()));
                try {
                    int code = json.getInt("resultCode");
                    if (code == 0) {
                        if (mode == 1 || mode == 2) {
                            loadBookGrid();
                        } else if (mode == 0 && !commonUtils.isEmpty(searchKeyword)) {
                            searchBook(searchKeyword);
                        }
                        Toast.makeText(razMainUiActivity.this, "移除磨耳朵成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(razMainUiActivity.this, "磨耳朵移除失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(razMainUiActivity.this, "移除失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The level and stepBook parameters shadow the fields, so the reply is cached under the level
     * that was requested even if the user has switched since. The handle is stored in
     * levelRequest. A nonzero resultCode clears the grid.
     */
    private void requestBookList(String userId, final String level, final boolean stepBook) {
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        levelRequest = RazApi.getRazBookList(this, userId, level, stepBook, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseString, throwable);
                Toast.makeText(razMainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject responseBody, JSONObject json) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetRazBookList   ".concat(json.toString()));
                try {
                    int code = json.getInt("resultCode");
                    if (code == 0) {
                        String jsonAlbum = json.toString();
                        LogUtils.e(jsonAlbum);
                        // The key choice matches loadCachedBooks, so the next visit to this level
                        // renders this reply first.
                        if ("new".equals(level) && stepBook) {
                            UserPrefs.getInstance().saveDefaultPref("step" + level, jsonAlbum);
                        } else {
                            UserPrefs.getInstance().saveDefaultPref(level, jsonAlbum);
                        }
                        BookListResponse2 bookListResult = JsonUtils.objectFromJson(jsonAlbum, BookListResponse2.class);
                        // The pull animation is ended before the list is rebuilt.
                        pullGridView.onRefreshComplete();
                        handleBookList(bookListResult);
                        LogUtils.e("加载网络数据");
                    } else {
                        bookAdapter.clearBooks();
                        bookAdapter.notifyDataSetChanged();
                        Toast.makeText(razMainUiActivity.this, "数据获取失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the basic-path labels. Success hands them to showStepLabels, which builds the
     * buttons and triggers the first list load. A nonzero resultCode clears the grid and nothing
     * else is built.
     */
    private void requestLabels(String userId, final String level, final boolean stepBook) {
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        labelRequest = RazApi.getBasicSkillsBookLabel(this, userId, level, stepBook, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseString, throwable);
                Toast.makeText(razMainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject responseBody, JSONObject json) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetRazExtraIconsBookList   ".concat(json.toString()));
                try {
                    int code = json.getInt("resultCode");
                    if (code == 0) {
                        String jsonAlbum = json.toString();
                        LogUtils.e(jsonAlbum);
                        LabelListResponse labelListResult = JsonUtils.objectFromJson(jsonAlbum, LabelListResponse.class);
                        showStepLabels(labelListResult);
                        LogUtils.e("加载网络数据");
                    } else {
                        bookAdapter.clearBooks();
                        bookAdapter.notifyDataSetChanged();
                        Toast.makeText(razMainUiActivity.this, "数据获取失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The progress dialog is shown before the network check, so the offline branch has one to
     * close. The basic path searches through getBasicSkillsBookList with an empty label, and the
     * other paths call RazApi.searchBook. A reply is shown only if the search tab is still active
     * when it arrives.
     */
    private void searchRemote(String userId, String keyword, final boolean stepBook) {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, progressDialog);
        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (stepBasic) {
            searchRequest = RazApi.getBasicSkillsBookList(this, userId, "", keyword, stepBook, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {
                    super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseString, throwable);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(razMainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject responseBody, JSONObject json) {
                    uiUtils.closeProgressDialog(progressDialog);
                    // Old results and the total are cleared before resultCode is read, so replies
                    // with code 1 or 2 leave an empty grid showing 0.
                    searchAdapter.clearBooks();
                    searchAdapter.notifyDataSetChanged();
                    searchAllText.setText("全部(0)");

                    try {
                        int resultCode = json.getInt("resultCode");
                        if (resultCode == 0) {
                            String jsonSearchBook = json.toString();
                            LogUtils.e("repuestSearchRazBook   ".concat(jsonSearchBook));

                            if (mode == 0) {
                                BookListResponse2 bookListResult = JsonUtils.objectFromJson(jsonSearchBook, BookListResponse2.class);
                                searchPullGrid.onRefreshComplete();
                                handleSearchResult(bookListResult);
                            }
                        } else if (resultCode == 1) {
                            Toast.makeText(razMainUiActivity.this, "关键字搜索结果为空", Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 2) {
                            Toast.makeText(razMainUiActivity.this, "请输入2个字符及以上进行搜索", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            searchRequest = RazApi.searchBook(this, userId, keyword, stepBook, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {
                    super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseString, throwable);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(razMainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject responseBody, JSONObject json) {
                    uiUtils.closeProgressDialog(progressDialog);
                    searchAdapter.clearBooks();
                    searchAdapter.notifyDataSetChanged();
                    searchAllText.setText("全部(0)");

                    try {
                        int resultCode = json.getInt("resultCode");
                        if (resultCode == 0) {
                            String jsonSearchBook = json.toString();
                            LogUtils.e("repuestSearchRazBook   ".concat(jsonSearchBook));

                            if (mode == 0) {
                                BookListResponse2 bookListResult = JsonUtils.objectFromJson(jsonSearchBook, BookListResponse2.class);
                                searchPullGrid.onRefreshComplete();
                                handleSearchResult(bookListResult);
                            }
                        } else if (resultCode == 1) {
                            Toast.makeText(razMainUiActivity.this, "关键字搜索结果为空", Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 2) {
                            Toast.makeText(razMainUiActivity.this, "请输入2个字符及以上进行搜索", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * level is a label index here. For level "2", the value of labelList.get(2) is sent as the
     * label, with an empty keyword. The handle is stored in bookRequest, which the basic level
     * listener cancels, and the reply is cached under the index string, for example "2".
     */
    private void requestLevelBooks(final String userId, final String level, final boolean stepBook) {
        // 标签数据尚未加载时不请求
        if( labelResponse == null ) {
            return;
        }

        if (!RazApi.hasNetwork(this)) {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        bookRequest = RazApi.getBasicSkillsBookList(this, userId, labelResponse.getLabelList().get(Integer.valueOf(level)).getValue(), "", stepBook, new JsonResponseHandler() {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseArray, String responseString, Throwable throwable) {
                uiUtils.closeProgressDialog(progressDialog);
                super.sendFailure(statusCode, headers, errorResponse, errorResponseArray, responseString, throwable);
                Toast.makeText(razMainUiActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject responseBody, JSONObject json) {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("requestGetBasicSkillBookList   "+json.toString());
                try {
                    int code = json.getInt("resultCode");
                    if (code == 0) {
                        String jsonAlbum = json.toString();
                        LogUtils.e(jsonAlbum);
                        if ("new".equals(level) && stepBook) {
                            UserPrefs.getInstance().saveDefaultPref("step" + level, jsonAlbum);
                        } else {
                            UserPrefs.getInstance().saveDefaultPref(level, jsonAlbum);
                        }

                        BookListResponse2 bookListResult = JsonUtils.objectFromJson(jsonAlbum, BookListResponse2.class);
                        pullGridView.onRefreshComplete();
                        handleBookList(bookListResult);
                        LogUtils.e("加载网络数据");
                    } else {
                        bookAdapter.clearBooks();
                        bookAdapter.notifyDataSetChanged();
                        Toast.makeText(razMainUiActivity.this, "数据获取失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Role "student_tch" always unlocks. Otherwise && binds tighter than ||, so the test is
     * (joinGroupFlag 1 and qunExpDayCot >= 0) or expDayCot >= 0. joinGroupFlag 0 with expDayCot 5
     * unlocks, while joinGroupFlag 1 with both counts at -1 stays locked.
     */
    private void updateLockState() {
        if(UserPrefs.getInstance().getUsrRole().equals("student_tch")){
            isLocked = false;
        }else if (joinGroupFlag==1&& qunExpDayCot >= 0 || expDayCot >= 0) {
            isLocked = false;
            pendingRefresh = false;
        } else {
            isLocked = true;
        }
    }

    @Override
    public void onPermissionFinished(int requestCode) {
        if (requestCode == 10003) {
            AlertDialog.Builder builder = new AlertDialog.Builder(razMainUiActivity.this);
            builder.setMessage("缺少读写存储权限，当前资源将无法使用，确认重新授权么?");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestStorageForCache();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (mode == 2 && bookAdapter.isShaking()) {
            bookAdapter.setShaking(false);
            bookAdapter.notifyDataSetChanged();
        } else if (mode!=1) {
            onClick(allLayout);
        }else {
            super.onBackPressed();
        }

    }
}
