/*
 * Runs a game screen's data, scoring and sound. bindModel picks a loader by resource type, and the
 * load callbacks set itemCount and pass the content to the view. Per-page right and wrong counts
 * build up in pageResults through setOptionEnabled and onPageChanged. onResume and onDestroy
 * reduce those counts to a rate and a score, then save them as homework or a practice record, or
 * hand them straight to onReadRecordSaved when getIslook() is 1. A looping background player is
 * muted while effect and prompt sounds play on worker threads, and is turned back up when they
 * finish; the presenter's lock and the released flag stop those threads once onViewCreated
 * releases the players.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.media.MediaPlayer;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameQuiz;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PracticeProgress;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GameData;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.UserPrefs;
import app.reading.request.ReadingApi;
import app.reading.request.ReadingApiClient;
import app.reading.request.ReadingPresenter;
import app.reading.request.ReadingView;
import app.reading.request.ResultListener;
import model.ResourceInfo;

public class GameActivityPresenter implements ReadingPresenter,ResultListener {

    /**
     * Number of answerable items in the loaded game, set by whichever load callback runs and sent
     * to the view with the totals and score when a record is saved.
     */
    int itemCount;
    private ResourceInfo resource;
    /**
     * Package-visible so PlayAudioTask can take its context when creating a player.
     */
    ReadingView view;
    private ReadingApi dataSource;
    private String userId;
    //页面数据提交
    private List<PracticeProgress> pageResults = new ArrayList<>();
    /**
     * Totals are recounted from the page results on each call to submitAnswers.
     */
    private int rightTotal = 0;
    private int errorTotal = 0;
    /**
     * The rate times ten, so 0 to 100 in steps of ten; it keeps its last value when pageResults is
     * empty.
     */
    private int score = 0;

    /**
     * Registers itself as the view's presenter and reads the user id once, so every load and save
     * request uses the id current at construction.
     */
    GameActivityPresenter(ReadingView view){
        this.view = view;
        view.setPresenter(this);
        dataSource = new ReadingApiClient();
        userId = UserPrefs.getInstance().getUsrId();
    }

    //提交答案
    private void submitAnswers() {
        // Stays 0 when there are no page results, so an empty session is saved with rate 0 while
        // the totals and score keep their previous values.
        int correct_rate = 0;
        if (pageResults != null && pageResults.size() > 0) {
            rightTotal = 0;
            errorTotal = 0;
            for (PracticeProgress pageResult : pageResults) {
                rightTotal += pageResult.getRightNum();
                errorTotal += pageResult.getErrorNum();
            }
            if (rightTotal <= 0 && errorTotal <= 0) {
                correct_rate = 0;
            } else {
                // Integer division gives a rate from 0 to 10, rounded down: 7 right and 3 wrong
                // give 70 / 10 = 7, and 2 right with 1 wrong give 20 / 3 = 6, so score becomes 60.
                correct_rate = rightTotal * 10 / (rightTotal + errorTotal);
            }
            score = correct_rate * 10;
        }
        // resource is only assigned in bindModel, so that must have run first; when getIslook() is
        // 1 nothing is sent, and the result callback runs at once with barId -1.
        if (resource.getIslook() == 1) {
            //试读无需提交结果
            onReadRecordSaved(resource.getRsc_type(),-1);
        } else {
            //非试读模式提交结果
            if (resource.getIshomework().equals("1")) {
                //做作业
                dataSource.saveHomeworkRecord(userId, resource.getRsc_type(),resource.getData_id(), correct_rate, this);
            } else {
                //练习
                dataSource.saveReadRecord(resource.getData_type(),resource.getData_id(), resource.getRsc_type(),resource.getRsc_id(), userId, correct_rate, this);
            }
        }
    }

    //音频播放完成
    public void onPlayFinished(String resourceType,int index) {
        // Reached from PlayAudioTask when a prompt ends, is empty or fails. The index picks the
        // next view step for the two game types that react here; every other combination only
        // restores the music.
        if ("GAME_BEATMOUSE".equals(resourceType)&&index==1){
            view.refresh();
        }else if ("GAME_BEATMOUSE".equals(resourceType)&&index==2){
            view.hideLoading();
        }else if ("GAME_PUZZLEBOBBLE".equals(resourceType)&&index==1){
            view.showEmptyState();
        }
        // Pausing and restarting at full volume undoes the mute set when the sound began;
        // bgmPlayer is null until onTitleSet's thread creates it and after onViewCreated.
        if (bgmPlayer!=null){
            bgmPlayer.pause();
            bgmPlayer.setVolume(1.0f, 1.0f);
            bgmPlayer.start();
        }
    }

    //保存记录完成
    @Override
    public void onReadRecordSaved(String resourceType,int barId) {
        // The view method is chosen by game type and receives barId, the item count, the number of
        // answers given (right plus wrong) and the score; an unknown type still ends in
        // finishView.
        if ("GAME_BEATMOUSE".equals(resourceType)){
            view.setBounds(barId,itemCount,rightTotal+errorTotal,score);
        }else if ("GAME_LINKTOUCH".equals(resourceType)){
            view.setSize(barId,itemCount,rightTotal+errorTotal,score);
        }else if ("GAME_PUZZLEBOBBLE".equals(resourceType)){
            view.setMargins(barId,itemCount,rightTotal+errorTotal,score);
        }
        view.finishView();
    }

    //数据加载成功
    @Override
    public void onGameQuizLoaded(GameQuiz quiz) {
        // A null item list counts as zero items.
        itemCount=quiz.getItemList()==null?0:quiz.getItemList().size();
        view.showGameQuiz(quiz);
        view.finishView();
    }

    //数据加载失败
    @Override
    public void onError(String errorInfo) {
        view.finishView();
        view.setTitle(errorInfo);
    }

    //记录选中答案
    @Override
    public void setOptionEnabled(int index,boolean isWrong) {
        // An index inside the list adds one to that entry's right or wrong count. Any other index
        // appends a new entry with a count of one, so list positions match page numbers only when
        // pages are first answered in order. For example, with two entries, index 1 updates entry
        // 1, while index 4 is appended at position 2 with nowPage 4.
        if (pageResults != null && pageResults.size() > 0&&index<=pageResults.size()-1) {
            PracticeProgress progress = pageResults.get(index);
            if (isWrong){
                progress.setErrorNum(progress.getErrorNum()+1);
            }else progress.setRightNum(progress.getRightNum()+1);
        } else {
            PracticeProgress progress = new PracticeProgress();
            progress.setNowPage(index);
            if (isWrong){
                progress.setErrorNum(1);
            }else progress.setRightNum(1);
            pageResults.add(progress);
        }
    }

    /**错误答案时的音效*/
    @Override
    public void onResourceSelected(String resourceType) {
        // The music keeps running at zero volume rather than stopping, so it carries on from the
        // same spot when the effect's completion listener turns it back up.
        if (bgmPlayer!=null){
            bgmPlayer.pause();
            bgmPlayer.setVolume(0.0f, 0.0f);
            bgmPlayer.start();
        }
        // The effect player is created off the main thread, one sound thread at a time under the
        // presenter's lock and never after release; an unknown resourceType leaves effectPlayer
        // unset or still the reset player, and start then throws or acts on an idle player.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (GameActivityPresenter.this) {
                    if (released) return;
                    if (effectPlayer!=null){
                        LogUtils.e("reset");
                        // reset returns the old player to idle so its sound stops before the field
                        // points at a new one.
                        effectPlayer.reset();
                    }
                    if ("GAME_BEATMOUSE".equals(resourceType)){
                        effectPlayer=MediaPlayer.create(view.getContext(), R.raw.game_beatmouse_wrong);
                    }else if ("GAME_LINKTOUCH".equals(resourceType)){
                        effectPlayer=MediaPlayer.create(view.getContext(), R.raw.game_linktouch_wrong);
                    }else if ("GAME_PUZZLEBOBBLE".equals(resourceType)){
                        effectPlayer=MediaPlayer.create(view.getContext(), R.raw.game_puzzlebobble_wrong);
                    }
                    // Restores the music to full volume when this effect ends, matching the mute
                    // applied before the thread started.
                    effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (bgmPlayer!=null){
                                bgmPlayer.pause();
                                bgmPlayer.setVolume(1.0f, 1.0f);
                                bgmPlayer.start();
                            }
                        }
                    });
                    effectPlayer.start();
                }
            }
        }).start();
    }

    //保存记录完成
    @Override
    public void onHomeworkSaved(String resourceType,int barId) {
        // Reports the same values to the same view methods as onReadRecordSaved, for a record
        // saved as homework.
        if ("GAME_BEATMOUSE".equals(resourceType)){
            view.setBounds(barId,itemCount,rightTotal+errorTotal,score);
        }else if ("GAME_LINKTOUCH".equals(resourceType)){
            view.setSize(barId,itemCount,rightTotal+errorTotal,score);
        }else if ("GAME_PUZZLEBOBBLE".equals(resourceType)){
            view.setMargins(barId,itemCount,rightTotal+errorTotal,score);
        }
        view.finishView();
    }

    //数据加载成功
    @Override
    public void onGameDataLoaded(GameData gameData) {
        itemCount=gameData.getItemList()==null?0:gameData.getItemList().size();
        view.showGameData(gameData);
        view.finishView();
    }

    //数据加载成功
    @Override
    public void onGameResponseLoaded(GameResponse gameResponse) {
        // Counts four items per list entry, so a list of 5 entries gives itemCount 20.
        itemCount=gameResponse.getItemList()==null?0:4*gameResponse.getItemList().size();
        view.showGameResponse(gameResponse);
        view.finishView();
    }

    //提交数据
    @Override
    public void onResume() {
        // Both onResume and onDestroy submit, so a screen that resumes and is later destroyed
        // submits twice.
        LogUtils.e("POnSubmitResult_LinkTouch  "+ JsonUtils.jsonFromObject(pageResults));
        view.showErrorMessage("数据提交中,请稍候");
        submitAnswers();
    }

    //数据加载
    @Override
    public void bindModel(ResourceInfo resourceInfo) {
        // Stores the resource that submitAnswers later reads; each known type fetches its own game
        // by resource id, and an unknown type sends no request.
        resource = resourceInfo;
        view.showErrorMessage("数据加载中，请稍候");
        view.showToast(resource.getRsc_type());
        if ("GAME_BEATMOUSE".equals(resource.getRsc_type())) {//打地鼠
            dataSource.getBeatmouse(userId, resource.getRsc_id(), this);
        } else if ("GAME_LINKTOUCH".equals(resource.getRsc_type())) {//连线
            dataSource.getLinkTouch(userId, resource.getRsc_id(), this);
        } else if ("GAME_PUZZLEBOBBLE".equals(resource.getRsc_type())) {//球球
            dataSource.getPuzzleBobble(userId, resource.getRsc_id(), this);
        }
    }

    //跳转页面时重置该页数据
    @Override
    public void onPageChanged(int index) {
        // Clears both counts at this list position, so a revisited page is scored only on its
        // latest attempt; a position the list does not have yet is ignored.
        if (pageResults != null && pageResults.size() > 0&&index<=pageResults.size()-1) {
            pageResults.get(index).setRightNum(0);
            pageResults.get(index).setErrorNum(0);
        }
    }

    /**选择答案时的音效*/
    @Override
    public void onAnswerChecked(String resourceType,int index,String audioPath){
        // Mutes the music, then plays the prompt through PlayAudioTask, whose every path ends in
        // onPlayFinished, which turns the music back up and advances the view.
        if (bgmPlayer!=null){
            bgmPlayer.pause();
            bgmPlayer.setVolume(0.0f, 0.0f);
            bgmPlayer.start();
        }
        new Thread(new PlayAudioTask(this,audioPath,resourceType,index)).start();
    }

    /**结果音效*/
    @Override
    public void showMessage(String resourceType) {
        if (bgmPlayer!=null){
            bgmPlayer.pause();
            bgmPlayer.setVolume(0.0f, 0.0f);
            bgmPlayer.start();
        }
        // Same mute, reset, replace and restore sequence as onResourceSelected, using the result
        // sound for the game type.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (GameActivityPresenter.this) {
                    if (released) return;
                    if (effectPlayer!=null){
                        LogUtils.e("reset");
                        effectPlayer.reset();
                    }
                    if ("GAME_BEATMOUSE".equals(resourceType)){
                        effectPlayer=MediaPlayer.create(view.getContext(), R.raw.game_beatmouse_result);
                    }else if ("GAME_LINKTOUCH".equals(resourceType)){
                        effectPlayer=MediaPlayer.create(view.getContext(), R.raw.game_linktouch_result);
                    }else if ("GAME_PUZZLEBOBBLE".equals(resourceType)){
                        effectPlayer=MediaPlayer.create(view.getContext(), R.raw.game_puzzlebobble_result);
                    }
                    effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (bgmPlayer!=null){
                                bgmPlayer.pause();
                                bgmPlayer.setVolume(1.0f, 1.0f);
                                bgmPlayer.start();
                            }
                        }
                    });
                    effectPlayer.start();
                }
            }
        }).start();
    }

    /**
     * Shared by the effect threads and PlayAudioTask, hence package-visible; it holds one effect
     * at a time, and each new one resets the last.
     */
    MediaPlayer effectPlayer;
    /**
     * Created only by onTitleSet; elsewhere it is only paused, given a new volume and restarted.
     */
    private MediaPlayer bgmPlayer;
    /** Set under the presenter's lock once onViewCreated has released the players. */
    boolean released;

    /**背景音乐*/
    @Override
    public void onTitleSet(String resourceType) {
        // Builds the music on a worker thread under the lock; calling this again resets the old
        // player and replaces it with the one for the new type.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (GameActivityPresenter.this) {
                    if (released) return;
                    if (bgmPlayer!=null){
                        LogUtils.e("reset");
                        bgmPlayer.reset();
                    }
                    if ("GAME_BEATMOUSE".equals(resourceType)){
                        bgmPlayer=MediaPlayer.create(view.getContext(), R.raw.game_beatmouse_bg);
                    }else if ("GAME_LINKTOUCH".equals(resourceType)){
                        bgmPlayer=MediaPlayer.create(view.getContext(), R.raw.game_linktouch_bg);
                    }else if ("GAME_PUZZLEBOBBLE".equals(resourceType)){
                        bgmPlayer=MediaPlayer.create(view.getContext(), R.raw.game_puzzlebobble_bg);
                    }
                    // Looping keeps the music going for the whole game, so sound effects only
                    // change its volume.
                    bgmPlayer.setLooping(true);
                    bgmPlayer.start();
                }
            }
        }).start();
    }

    /**正确答案时的音效*/
    @Override
    public void onUrlLoaded(String resourceType) {
        if (bgmPlayer!=null){
            bgmPlayer.pause();
            bgmPlayer.setVolume(0.0f, 0.0f);
            bgmPlayer.start();
        }
        // Same sequence as onResourceSelected, with the right-answer sound.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (GameActivityPresenter.this) {
                    if (released) return;
                    if (effectPlayer!=null){
                        LogUtils.e("reset");
                        effectPlayer.reset();
                    }
                    if ("GAME_BEATMOUSE".equals(resourceType)){
                        effectPlayer=MediaPlayer.create(view.getContext(), R.raw.game_beatmouse_right);
                    }else if ("GAME_LINKTOUCH".equals(resourceType)){
                        effectPlayer=MediaPlayer.create(view.getContext(), R.raw.game_linktouch_right);
                    }else if ("GAME_PUZZLEBOBBLE".equals(resourceType)){
                        effectPlayer=MediaPlayer.create(view.getContext(), R.raw.game_puzzlebobble_right);
                    }
                    effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (bgmPlayer!=null){
                                bgmPlayer.pause();
                                bgmPlayer.setVolume(1.0f, 1.0f);
                                bgmPlayer.start();
                            }
                        }
                    });
                    effectPlayer.start();
                }
            }
        }).start();
    }

    //取消请求并释放播放器
    @Override
    public void onViewCreated() {
        // Cancels pending requests before releasing players, so no callback touches a released
        // player or a closed view. The release waits for a sound thread still making its player,
        // and later sound threads make none.
        dataSource.cancelAll();
        synchronized (this) {
            released = true;
            if (effectPlayer!=null){
                effectPlayer.release();
                effectPlayer=null;
            }
            if (bgmPlayer!=null){
                bgmPlayer.release();
                bgmPlayer=null;
            }
        }
    }

    //提交数据
    @Override
    public void onDestroy() {
        LogUtils.e("POnSubmitResult_PuzzleBobble  "+JsonUtils.jsonFromObject(pageResults));
        view.showErrorMessage("数据提交中,请稍候");
        // Runs the same submission as onResume; when getIslook() is 1, the result reaches the view
        // and finishView runs before this method returns.
        submitAnswers();
    }

    @Override
    public void onSuccess(Object errorInfo) {
        view.finishView();
    }

}
