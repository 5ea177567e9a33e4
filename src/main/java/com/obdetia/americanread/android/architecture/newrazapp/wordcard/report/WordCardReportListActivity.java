/*
 * Shows a three-column grid of word cards for one of four filters and lets the user favorite or
 * unfavorite cards. onCreate binds views, sets sizes and the radio listener, builds the grid, then
 * reads the start filter from the intent; checking that filter's radio button fires the listener,
 * which fills the adapter from the presenter's shared study record. A favorite click, from the
 * grid or from the enlarged-card dialog through the handler, stores the card and position, then
 * sends a save or delete request. The response updates that card's flag, refreshes its grid cell
 * and dialog, and closes the progress dialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.report;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCardResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DialogWordCardShow;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.main.WordCardPresenter;

import cz.msebera.android.httpclient.Header;

import app.config.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wordcard report list activity
 */
public class WordCardReportListActivity extends BaseActivity implements CardAdapter.OnCardActionListener, View.OnClickListener {

    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.rlyDiaTitle)
    RelativeLayout rlyDiaTitle;
    @BindView(R.id.rbHanded)
    RadioButton rbHanded;
    @BindView(R.id.rbHandedNo)
    RadioButton rbHandedNo;
    @BindView(R.id.rbAudioRight)
    RadioButton rbAudioRight;
    @BindView(R.id.rbAudioWrong)
    RadioButton rbAudioWrong;
    @BindView(R.id.rdGroup)
    RadioGroup rdGroup;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;

    /**
     * Created and closed through uiUtils; every request outcome, success or error, ends by closing
     * it.
     */
    private ProgressDialog progressDialog;
    private CardAdapter cardAdapter;
    /**
     * 0 favorited-style list, 1 the other style list, 2 audio-right list, 3 audio-wrong list;
     * refreshCardList maps each value to one of these lists.
     */
    private int filterType = 0; // Card filter type
    private String userId; // user Id
    /**
     * Holds the four lists the filters pick from; it is the presenter's static study record, so
     * the grid shows whatever that record holds when initData runs.
     */
    private WordCardResponse wordCardStore; //Store card data

    private DialogWordCardShow wordCardDialog;
    /**
     * The card and grid position of the favorite request in flight; the success callbacks change
     * this card's flag and refresh this position.
     */
    private WordCard currentCard;
    private int cardPosition = 0;
    private RequestHandle saveRequest;
    private RequestHandle deleteRequest;

    /**
     * Handed to the enlarged-card dialog so favorite taps made there go through the same
     * onFavoriteClick path as grid taps.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // A message with what 10001 must carry an int "position" in its data bundle, an index
            // into the adapter's current list. Any other message is also reported as handled.
            if (msg.what == 10001) {
                int position = msg.getData().getInt("position");
                onFavoriteClick(cardAdapter.getData().get(position), position);
            }

            return true;
        }
    });

    private void initRecyclerView() {
        int spanCount = 3; // 3 columns
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcyView.setLayoutManager(layoutManager);

        cardAdapter = new CardAdapter(this);
        cardAdapter.setOnCardActionListener(this);
        rcyView.setAdapter(cardAdapter);

    }

    /**
     * Must run after initViews and initRecyclerView, because checking a radio button here calls
     * the listener, which uses cardAdapter.
     */
    private void initData() {

        userId = UserPrefs.getInstance().getUsrId();
        wordCardStore = WordCardPresenter.studyRecord;
        filterType = getIntent().getIntExtra("clickPage", 0);
        // A "clickPage" extra outside 0 to 3 checks no button, so the listener does not run and
        // the grid stays empty until the user picks a filter.
        if (filterType == 0) {
            rdGroup.check(R.id.rbHanded);
        } else if (filterType == 1) {
            rdGroup.check(R.id.rbHandedNo);
        } else if (filterType == 2) {
            rdGroup.check(R.id.rbAudioRight);
        } else if (filterType == 3) {
            rdGroup.check(R.id.rbAudioWrong);
        }
    }

    private void initViews() {

        // Each filter button is 246 by 114 units scaled by prefScale, with the cast truncating;
        // for example, with prefScale 0.5 it becomes 123 by 57 pixels.
        uiUtils.setViewWidth(rbHanded, (int) (246 * prefScale));
        uiUtils.setViewHeight(rbHanded, (int) (114 * prefScale));

        uiUtils.setViewWidth(rbHandedNo, (int) (246 * prefScale));
        uiUtils.setViewHeight(rbHandedNo, (int) (114 * prefScale));

        uiUtils.setViewWidth(rbAudioRight, (int) (246 * prefScale));
        uiUtils.setViewHeight(rbAudioRight, (int) (114 * prefScale));

        uiUtils.setViewWidth(rbAudioWrong, (int) (246 * prefScale));
        uiUtils.setViewHeight(rbAudioWrong, (int) (114 * prefScale));

        // 单选回调
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                LogUtils.e("onCheckedChanged");

                // An id not listed leaves filterType as it was, and the list still reloads for
                // that filter.
                switch (checkedId) {

                    case R.id.rbHanded:
                        filterType = 0;
                        break;

                    case R.id.rbHandedNo:
                        filterType = 1;
                        break;

                    case R.id.rbAudioRight:
                        filterType = 2;
                        break;

                    case R.id.rbAudioWrong:
                        filterType = 3;
                        break;


                }

                refreshCardList();
            }
        });

        fvBack.setOnClickListener(this);

    }

    // Shows the card list that matches the selected radio button.
    private void refreshCardList() {

        // Passes 0 as the second argument on every reload, whatever the filter.
        if (0 == filterType) {
            cardAdapter.setData(wordCardStore.getWordCardStyList(), 0);
        } else if (1 == filterType) {
            cardAdapter.setData(wordCardStore.getWordCardUnStyList(), 0);
        } else if (2 == filterType) {
            cardAdapter.setData(wordCardStore.getWordCardAudRtList(), 0);
        } else if (3 == filterType) {
            cardAdapter.setData(wordCardStore.getWordCardAudErList(), 0);
        }

    }

    /**
     * Also closes the progress dialog, so each failed request ends the wait state.
     */
    void showErrorToast(String toastText) {
        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        hideProgressDialog();
    }

    /**
     * favorite button click
     */
    @Override
    public void onFavoriteClick(WordCard wordCard, int position) {
        // Stores the card and position before sending, because the async callbacks only get them
        // from these fields.
        showProgressDialog();
        currentCard = wordCard;
        cardPosition = position;
        // A flag of 1 means already favorited, so the tap removes it; any other value adds it. For
        // example, flag 0 sends a save, and resultCode 0 then sets the flag to 1.
        if (wordCard.getWc_enshrine_flag() == 1) {
            deleteUserWordCard(userId, String.valueOf(wordCard.getWc_id()));
        } else {
            saveUserWordCard(userId, String.valueOf(wordCard.getWc_id()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fvBack)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_card_report_list);

        ButterKnife.bind(this);

        initViews();
        initRecyclerView();
        initData();
    }

    /**
     * Sets the local flag to 0 only after the server returns resultCode 0. The "flag" payload
     * refreshes just that cell.
     */
    void onUnshrineSuccess() {
        Toast.makeText(this, "卡片取消收藏成功", Toast.LENGTH_SHORT).show();
        currentCard.setWc_enshrine_flag(0);
        cardAdapter.notifyItemChanged(cardPosition, "flag");
        hideProgressDialog();

        // Reloads an open enlarged card so it shows the new favorite state.
        if (wordCardDialog != null && wordCardDialog.isShowing()) {
            wordCardDialog.loadCardContent();
        }
    }

    void onEnshrineSuccess() {
        Toast.makeText(this, "卡片收藏成功", Toast.LENGTH_SHORT).show();
        currentCard.setWc_enshrine_flag(1);
        cardAdapter.notifyItemChanged(cardPosition, "flag");
        hideProgressDialog();

        if (wordCardDialog != null && wordCardDialog.isShowing()) {
            wordCardDialog.loadCardContent();
        }
    }

    /**
     * delete user wordcard
     */
    public void deleteUserWordCard(String userid, String cardId) {
        deleteRequest = RazApi.deleteUserWordCard(RazApplication.getInstance().getApplicationContext(), userid, cardId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject jsonObj, JSONObject json) {
                LogUtils.e("requestDeleteUserWordCard  " + json.toString());

                // A reply without an int "resultCode" is reported like a connection failure.
                try {
                    int resultCode = json.getInt("resultCode");
                    if (resultCode == 0) {
                        onUnshrineSuccess();
                    } else {
                        showErrorToast("卡片取消收藏失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorToast("服务器连接失败");
                }

            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject jsonObject, JSONArray jsonArray, String msg, Throwable throwable) {
                showErrorToast("服务器连接失败");
            }
        });
    }

    /**
     * save user wordcard
     */
    public void saveUserWordCard(String userid, String cardId) {
        saveRequest = RazApi.saveUserWordCard(RazApplication.getInstance().getApplicationContext(), userid, cardId, new JsonResponseHandler() {
            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject jsonObj, JSONObject json) {
                LogUtils.e("requestSaveUserWordCard  " + json.toString());
                try {
                    int resultCode = json.getInt("resultCode");
                    if (resultCode == 0) {
                        onEnshrineSuccess();
                    } else if (resultCode == 2) {
                        showErrorToast("超过最大收藏数量");
                    } else {
                        showErrorToast("卡片收藏失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorToast("服务器连接失败");
                }
            }

            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject jsonObject, JSONArray jsonArray, String msg, Throwable throwable) {
                showErrorToast("服务器连接失败");
            }
        });
    }

    /**
     * Open large card.
     *
     * @param wordCardRc card data
     * @param cardsIds   IDs of the cards to display
     * @param curIndex   card to display first
     */
    @Override
    public void onCardClick(final WordCard wordCardRc, int[] cardsIds, int curIndex) {
        // A new dialog replaces the field on each click; success callbacks refresh only the latest
        // one, and only while it is showing.
        wordCardDialog = new DialogWordCardShow(this, wordCardRc, cardsIds, handler, curIndex);
    }

    public void hideProgressDialog() {
        uiUtils.closeProgressDialog(progressDialog);
    }

    public void showProgressDialog() {
        // Passes the current dialog to uiUtils and keeps the returned one, so hideProgressDialog
        // closes the dialog that is shown.
        progressDialog = uiUtils.showProgressDialog("数据提交中，请稍候...", this, progressDialog);
    }

}
