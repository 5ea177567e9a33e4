/*
 * Runs a game screen as the view half of a presenter pair: newInstance stores the resource in
 * static fields, onActivityCreated binds it to a presenter, and the presenter then calls back
 * through ReadingView methods. showToast picks one of three game sub-fragments by type and places
 * it in fragmentGame. The data and audio callbacks forward to whichever sub-fragment is set.
 * setSize, setBounds and setMargins open the result dialog in modes 1, 2 and 3, and that dialog
 * posts message 20001 to the handler, which closes the hosting activity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameQuiz;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameData;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Game_Result;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.LoadingDialog;

import model.ResourceInfo;

import app.reading.request.ReadingPresenter;
import app.reading.request.ReadingView;

public class GameFragment extends Fragment implements ReadingView {
    private ReadingPresenter presenter;

    /**
     * Static, so every instance shares the resource from the most recent newInstance call, and the
     * value outlives fragment recreation.
     */
    private static ResourceInfo gameData;
    private static String rscType;
    private Unbinder unbinder;
    /**
     * Each showToast call sets at most one of these; callbacks meant for a game that was never
     * chosen find its field null and do nothing.
     */
    private GameFragment_BeatMouse beatMouse;
    private GameFragment_LinkTouch linkTouch;
    private GameFragment_PuzzleBobble puzzleBobble;

    @BindView(R.id.fragmentGame)
    FrameLayout fragmentGame;

    Dialog_Game_Result resultDialog;
    // The result dialog sends 20001 to close the game screen
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 20001) {
                getActivity().finish();
            }
        }
    };

    /**
     * Nothing goes into an arguments Bundle; mGameData must be non-null, since its resource type
     * is read right away.
     */
    public static GameFragment newInstance(ResourceInfo mGameData) {
        gameData = mGameData;
        rscType = gameData.getRsc_type();
        GameFragment fragment = new GameFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A presenter supplied earlier through setPresenter is reused; otherwise a
        // GameActivityPresenter is built for this view. This runs after onCreateView, so
        // fragmentGame is bound before the presenter can ask for a game to be shown.
        if (presenter != null) {
            presenter.bindModel(gameData);
        } else {
            presenter = new GameActivityPresenter(this);
            presenter.bindModel(gameData);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView; the unbinder throws if it is run twice.
        unbinder.unbind();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void setPresenter(ReadingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refresh() {
        if (beatMouse != null) beatMouse.startMouseTimer();
    }

    @Override
    public void hideLoading() {
        if (beatMouse != null) beatMouse.onAudioFinished();
    }

    @Override
    public void showToast(String game_type) {
        // Type strings must match exactly, and an unknown type leaves the container empty. Each
        // chained setter hands the presenter to the child and yields the fragment that replace
        // puts into fragmentGame.
        if ("GAME_BEATMOUSE".equals(game_type)) {
            beatMouse = new GameFragment_BeatMouse();
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentGame, beatMouse.withAudioPlayer(presenter)).commit();
        } else if ("GAME_LINKTOUCH".equals(game_type)) {
            linkTouch = new GameFragment_LinkTouch();
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentGame, linkTouch.setRecorder(presenter)).commit();
        } else if ("GAME_PUZZLEBOBBLE".equals(game_type)) {
            puzzleBobble = new GameFragment_PuzzleBobble();
            getChildFragmentManager().beginTransaction().replace(R.id.fragmentGame, puzzleBobble.setTracker(presenter)).commit();
        }
    }

    @Override
    public void setTitle(String rscTitle) {
        try {
            // The application context keeps the toast independent of this fragment; if
            // getContext() is null after detaching, the exception is caught and only logged.
            Toast.makeText(getContext().getApplicationContext(), rscTitle, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showErrorMessage(String error) {
        // Skipped once the activity is finishing.
        if (!getActivity().isFinishing()) LoadingDialog.getInstance(getActivity()).showLoading(error);
    }

    @Override
    public void showEmptyState() {
        if (puzzleBobble != null) puzzleBobble.resetAudioButton();
    }

    @Override
    public void showGameData(GameData gameData) {
        if (beatMouse != null) beatMouse.setQuestionList(gameData);
    }

    @Override
    public void showGameQuiz(GameQuiz gameQuiz) {
        if (puzzleBobble != null) puzzleBobble.setGameData(gameQuiz);
    }

    @Override
    public void showGameResponse(GameResponse gameResponse) {
        if (linkTouch != null) linkTouch.setGameData(gameResponse);
    }

    @Override
    public void setSize(int correct, int wrong, int level, int finalScore) {
        // Mode 1 takes correct and wrong counts, then level and score; each call replaces
        // resultDialog with a new dialog that gets the handler so it can send 20001.
        resultDialog = new Dialog_Game_Result(getContext(), handler, correct, wrong, level, finalScore, 1);
        resultDialog.show();
    }

    @Override
    public void setMargins(int finalScore, int progress, int longerTime, int points) {
        // Mode 3 takes the score first, unlike setSize.
        resultDialog = new Dialog_Game_Result(getContext(), handler, finalScore, progress, longerTime, points, 3);
        resultDialog.show();
    }

    @Override
    public void setBounds(int finalScore, int progress, int longerTime, int points) {
        // Mode 2 uses the same argument order as setMargins.
        resultDialog = new Dialog_Game_Result(getContext(), handler, finalScore, progress, longerTime, points, 2);
        resultDialog.show();
    }

    @Override
    public void finishView() {
        LoadingDialog.getInstance(getActivity()).hideLoading();
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy while getActivity() still returns
        // the activity; presenter.onViewCreated then relies on the presenter created or set in
        // onActivityCreated.
        LoadingDialog.getInstance(getActivity()).dismissLoading();
        super.onDestroy();
        presenter.onViewCreated();
    }
}
