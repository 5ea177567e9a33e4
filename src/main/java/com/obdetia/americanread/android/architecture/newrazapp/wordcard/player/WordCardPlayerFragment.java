/*
 * Hosts the word-card player screen. It sizes four mode icons and, for each mode request, puts a
 * new child fragment into its player container: listening, reading, exercise (word or picture) or
 * family. The presenter holds the cards and drives the screen through the WordCardScreen
 * callbacks. The fragment passes recording events to the read child on the UI thread and favourite
 * changes to the listen child. The mode chosen at creation is kept in a static field written by
 * newInstance and given to presenter.showPage in onActivityCreated. When showResult reports all
 * four modes finished, the activity closes five seconds later.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.LoadingDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;
import wordcard.WordCardListView;
import wordcard.WordCardScreen;

import java.util.List;

public class WordCardPlayerFragment extends Fragment implements WordCardScreen, View.OnClickListener {

    @BindView(R.id.playerFragment)
    FrameLayout playerFragment;
    @BindView(R.id.fvListenIcon)
    SimpleDraweeView fvListenIcon;
    @BindView(R.id.fvReadIcon)
    SimpleDraweeView fvReadIcon;
    @BindView(R.id.fvExerciseIcon)
    SimpleDraweeView fvExerciseIcon;
    @BindView(R.id.fvFamilyIcon)
    SimpleDraweeView fvFamilyIcon;
    @BindView(R.id.rlyListenIcon)
    RelativeLayout rlyListenIcon;
    @BindView(R.id.rlyReadIcon)
    RelativeLayout rlyReadIcon;
    @BindView(R.id.rlyExerciseIcon)
    RelativeLayout rlyExerciseIcon;
    @BindView(R.id.rlyFamilyIcon)
    RelativeLayout rlyFamilyIcon;
    @BindView(R.id.tvPlayerTint)
    TextView tvPlayerTint;
    @BindView(R.id.rlyResult)
    RelativeLayout rlyResult;

    /**
     * Stored scale factor, applied to the tint text size and margin.
     */
    private float scale;

    private int screenWidth;

    private WordCardListView presenter;

    private Unbinder unbinder;


    private void initViews() {


        scale=uiUtils.getPrefScal(getContext());

        screenWidth=uiUtils.getPrefWidth(getContext());


        // Each icon is half of a quarter of the screen width, and screenWidth / 4 is integer
        // division done before the 0.5 multiply. So 1080 gives 270 then 135, and 1082 also gives
        // 135.
        int listenIconWidth = (int) (screenWidth / 4 * 0.5);
        uiUtils.setViewWidth(fvListenIcon, listenIconWidth);
        uiUtils.setViewHeight(fvListenIcon, listenIconWidth);

        int readIconWidth = (int) (screenWidth / 4 * 0.5);
        uiUtils.setViewWidth(fvReadIcon, readIconWidth);
        uiUtils.setViewHeight(fvReadIcon, readIconWidth);

        int exerciseIconWidth = (int) (screenWidth / 4 * 0.5);
        uiUtils.setViewWidth(fvExerciseIcon, exerciseIconWidth);
        uiUtils.setViewHeight(fvExerciseIcon, exerciseIconWidth);

        int familyIconWidth = (int) (screenWidth / 4 * 0.5);
        uiUtils.setViewWidth(fvFamilyIcon, familyIconWidth);
        uiUtils.setViewHeight(fvFamilyIcon, familyIconWidth);

        // The design values 62 and 160 are multiplied by the scale, so scale 0.5 gives 31 px text
        // and an 80 px top margin.
        tvPlayerTint.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 62);
        uiUtils.setViewLayoutMargin(tvPlayerTint,0,(int) (160 * scale),0,0);

        fvListenIcon.setOnClickListener(this);
        fvReadIcon.setOnClickListener(this);
        fvExerciseIcon.setOnClickListener(this);
        fvFamilyIcon.setOnClickListener(this);
    }

    /**
     * Static, so every instance shares it: newInstance writes it and onActivityCreated reads it,
     * which means a later newInstance call also changes the value for an existing instance.
     */
    private static int cardType;

    private TopOffsetProvider listener;
    /**
     * Kept so presenter callbacks can reach the child on show; a fresh instance replaces the
     * reference each time its mode is opened.
     */
    private WordCardPlayerFragment_Listen listenFragment;
    private WordCardPlayerFragment_Read readFragment;
    private WordCardPlayerFragment_Exercise exerciseFragment;
    private WordCardPlayerFragment_ExercisePic exercisePicFragment;
    private WordCardPlayerFragment_Family familyFragment;

    public static WordCardPlayerFragment newInstance(int cardE) {
        cardType=cardE;
        return new WordCardPlayerFragment();
    }

    @Override
    public void showLoading(String msg) {
        // No dialog is shown once the activity is finishing.
        if (!getActivity().isFinishing()) {
            LoadingDialog.getInstance(getActivity()).showLoading(msg);
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getInstance(getActivity()).hideLoading();
    }

    @Override
    public void showToast(String msg) {
        try {
            // Uses the application context and catches any exception, such as the one thrown when
            // getContext() returns null after the fragment is detached.
            Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public int getTopOffset() {
        // Delegates to the activity, so setListener must have been called first.
        return listener.getTopOffset();
    }

    @Override
    public void setPresenter(WordCardListView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void appendCards(List<WordCard> wordCards, int cardType) {

        // Mode pages opened this way always start at index 0.
        showCardPage(wordCards,cardType, 0);

    }

    @Override
    public void enableSelectors() {
        // Forwarded only while the exercise fragment exists and isAdded() holds.
        if (exerciseFragment != null && exerciseFragment.isAdded())
            exerciseFragment.enableSelectors();
    }

    @Override
    public void showCardPage(List<WordCard> wordCards, int cardType, int selectIndex) {
        // Modes 1, 2 and 4 add their child on top of whatever is already in playerFragment, while
        // mode 3 replaces it; any other cardType shows nothing.
        if (cardType == 1) {
            listenFragment = new WordCardPlayerFragment_Listen();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.playerFragment, listenFragment.setupWordCards(wordCards))
                    .commit();

        } else if (cardType == 2) {
            readFragment = new WordCardPlayerFragment_Read();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.playerFragment, readFragment.setCards(wordCards))
                    .commit();
        } else if (cardType == 3) {
            // An exercise type of 0 opens the word exercise and any other value opens the picture
            // exercise; both start at selectIndex.
            if(UserPrefs.getInstance().getCardExsType()==0){//word
                LogUtils.e("Exs 0");
                exerciseFragment = new WordCardPlayerFragment_Exercise();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.playerFragment, exerciseFragment.setData(wordCards, selectIndex))
                        .commit();
            }
            else//word picture
            {
                LogUtils.e("Exs 1");
                exercisePicFragment = new WordCardPlayerFragment_ExercisePic();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.playerFragment, exercisePicFragment.configure(wordCards, selectIndex))
                        .commit();
            }
        } else if (cardType == 4) {
            familyFragment = new WordCardPlayerFragment_Family();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.playerFragment, familyFragment.setCards(wordCards))
                    .commit();
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void setAutoPlay(boolean autoplay) {
        // Recording callbacks only reach the read child while it is attached. runOnUiThread runs
        // the update at once on the main thread, or posts it there from any other thread.
        if (readFragment != null && readFragment.isAdded())
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    readFragment.updateRecordState(autoplay);
                }
            });
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onRecordComplete() {
        if (readFragment != null && readFragment.isAdded())
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    readFragment.showRecordDialog();
                }
            });
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onRecordStop() {
        if (readFragment != null && readFragment.isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    readFragment.hideWave();
                }
            });
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onRecordStart() {
        if (readFragment != null && readFragment.isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    readFragment.showWave();
                }
            });
        }
    }

    @Override
    public void updateFavorite(int cardIndex, boolean isFavorite, final List<WordCard> appendedCards) {
        if (listenFragment != null && listenFragment.isAdded()) {
            listenFragment.updateFavorite(cardIndex, isFavorite);
        }

        // A non-empty appendedCards list is returned as JSON under "cardList", the same key the
        // activity reads, with result code 10000.
        if (appendedCards != null && appendedCards.size() > 0) {

            Intent intent=new Intent();

            intent.putExtra("cardList",JsonUtils.jsonFromObject(appendedCards));

           getActivity().setResult(10000,intent);

        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void showResult(boolean listen, boolean read, boolean exercise, boolean family, String result, boolean isPass) {

        // Drops the views of the current child from the player container before the result is
        // shown.
        playerFragment.removeAllViews();

        // Only when all four modes are done is the text centred and the activity finished after
        // 5000 ms. The null check covers the fragment being detached by then.
        if (listen && read && exercise && family) {
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvPlayerTint.setLayoutParams(rllp);

            tvPlayerTint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity()!=null)
                    getActivity().finish();
                }
            }, 5000);
        }

        tvPlayerTint.setText(result);
        // A passed result uses a different colour from the opaque white used otherwise.
        if (isPass) {
            tvPlayerTint.setTextColor(0xfffff600);
        } else {
            tvPlayerTint.setTextColor(0xffffffff);
        }


        // Each completed mode's icon row is hidden, so the result panel offers only the unfinished
        // modes.
        if (listen) {
            rlyListenIcon.setVisibility(View.GONE);
        }
        if (read) {
            rlyReadIcon.setVisibility(View.GONE);
        }
        if (exercise) {
            rlyExerciseIcon.setVisibility(View.GONE);
        }
        if (family) {
            rlyFamilyIcon.setVisibility(View.GONE);
        }
        rlyResult.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playerFragmentView = inflater.inflate(R.layout.fragment_card_player, container, false);
        // Views must be bound before initViews, which sizes them and wires their clicks; the
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, playerFragmentView);

        initViews();

        return playerFragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.showEmpty();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After unbind the bound view fields are null, so callbacks such as showResult cannot use
        // them once the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Each icon hides the result panel and reloads the presenter's full card list into its
        // mode. For example, the exercise icon leads to showCardPage with type 3 and index 0.
        if (v==fvListenIcon) {
            rlyResult.setVisibility(View.GONE);
            appendCards(presenter.getCards(), 1);
        } else if (v==fvReadIcon) {
            rlyResult.setVisibility(View.GONE);
            appendCards(presenter.getCards(), 2);
        } else if (v==fvExerciseIcon) {
            rlyResult.setVisibility(View.GONE);
            appendCards(presenter.getCards(), 3);
        } else if (v==fvFamilyIcon) {
            rlyResult.setVisibility(View.GONE);
            appendCards(presenter.getCards(), 4);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtils.e("WordCardPlayerFragment onActivityCreated");
        // Opens the mode set by newInstance; if no presenter has been set by now, no page is
        // requested.
        if (presenter != null) {
            presenter.showPage(cardType);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("WordCardPlayerFragment onResume");
    }

    public void setListener(TopOffsetProvider listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host activity: it supplies the top offset and is told when a mode was
     * selected.
     */
    public interface TopOffsetProvider {
        int getTopOffset();

        void onItemSelected(int cardType);
    }

}
