/*
 * Loads a user's word cards, merges them with saved local counts and a server study report, and
 * builds shuffled multiple-choice card sets for the view. start() asks the model for the card
 * list, and onWordCardList fills the static cardInfo and cardList. A background thread then merges
 * local counters and posts message 6001, which requests the report. onWordCardRpt swaps report
 * entries for the shared card objects and posts 6002, which updates the view. The review, quiz and
 * favorite builders reset each chosen card and put its own word in one random slot of four, then
 * fill the rest with other distinct words.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.main;

import android.os.Handler;
import android.os.Message;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CardListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductDetail;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCardResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordDataResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import app.config.UserPrefs;

import app.cardservice.WordCardListener;
import app.cardservice.WordCardModel;
import app.cardservice.WordCardModelImpl;

import contract.WordCardCallback;
import contract.WordCardView;

import local.CardRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Presenter that is also the model's listener: every model request passes this, and results come
 * back through the on* methods. The static fields let other code read the loaded data, and they
 * outlive any one presenter instance.
 */
public class WordCardPresenter implements WordCardCallback, WordCardListener<Object> {
    /**
     * Created in the constructor and never replaced; every network request goes through it.
     */
    private WordCardModel model;
    /**
     * Receives all loading, toast and navigation calls; supplied by the constructor.
     */
    private WordCardView view;
    /**
     * Read once at construction, so a later change of user in UserPrefs is not seen by this
     * instance.
     */
    private String userId;


    public static WordDataResponse cardInfo;               //卡片基础信息
    public static List<WordCard> cardList = new ArrayList<>();//卡片记录信息
    public static WordCardResponse studyRecord;               //研习记录
    public static boolean isNewUser=true;              //是否新手

    /**
     * Built with only a callback, so it runs messages on the looper of the thread that constructs
     * the presenter. That lets the loader thread and report callback hand work back to it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 6001 is posted by the loader thread once local counts are merged; it starts the
            // study report request.
            if (msg.what == 6001) {
                model.requestWordCardRpt(userId,WordCardPresenter.this);
            }else if (msg.what ==6002){
                view.hideLoading();
                // isNewUser is set in the constructor by resolveNewUser, so a new user gets the
                // buy warning instead of a points refresh.
                if (isNewUser){
                    view.showBuyWarn();
                }else {
                    if (studyRecord.getRptflg()==0){
                        view.updatePoints();
                    }else {
                        view.updatePoints();
                    }
                }

            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Package-private, so only code in this package can create one. isNewUser is static, so each
     * new presenter recomputes it for the current user.
     */
    WordCardPresenter(WordCardView view) {
        this.view = view;
        this.model = new WordCardModelImpl();
        userId = UserPrefs.getInstance().getUsrId();
        // Goes through isTeacherAccount, so a teacher account sees the note pop window as soon as
        // the presenter is built.
        resolveNewUser();
    }

    @Override
    public void onBuySuccess() {
        view.hideLoading();
        view.showToast("购买成功");
    }

    @Override
    public void onError(String e) {
        view.hideLoading();
        view.showToast(e);
    }

    @Override
    public void onWordCardRpt(WordCardResponse response) {
        // Stored before any check, so a null response still ends up in studyRecord and the 6002
        // handler reads it.
        studyRecord=response;
        if (cardList != null && cardList.size() > 0) {
            if (studyRecord != null && studyRecord.getWordCardStyList() != null && studyRecord.getWordCardStyList().size() > 0) {
                for (int i = 0; i < studyRecord.getWordCardStyList().size(); i++) {
                    WordCard temp = studyRecord.getWordCardStyList().get(i);
                    for (WordCard c : cardList) {
                        if (temp.getWc_id() == c.getWc_id()) {
                            studyRecord.getWordCardStyList().set(i, c);
                            break;
                        }
                    }
                }
            }
            if (studyRecord != null && studyRecord.getWordCardUnStyList() != null && studyRecord.getWordCardUnStyList().size() > 0) {
                for (int i = 0; i < studyRecord.getWordCardUnStyList().size(); i++) {
                    WordCard temp = studyRecord.getWordCardUnStyList().get(i);
                    for (WordCard c : cardList) {
                        if (temp.getWc_id() == c.getWc_id()) {
                            studyRecord.getWordCardUnStyList().set(i, c);
                            break;
                        }
                    }
                }
            }
            if (studyRecord != null && studyRecord.getWordCardAudRtList() != null && studyRecord.getWordCardAudRtList().size() > 0) {
                for (int i = 0; i < studyRecord.getWordCardAudRtList().size(); i++) {
                    WordCard temp = studyRecord.getWordCardAudRtList().get(i);
                    for (WordCard c : cardList) {
                        if (temp.getWc_id() == c.getWc_id()) {
                            studyRecord.getWordCardAudRtList().set(i, c);
                            break;
                        }
                    }
                }
            }
            if (studyRecord != null && studyRecord.getWordCardAudErList() != null && studyRecord.getWordCardAudErList().size() > 0) {
                for (int i = 0; i < studyRecord.getWordCardAudErList().size(); i++) {
                    WordCard temp = studyRecord.getWordCardAudErList().get(i);
                    for (WordCard c : cardList) {
                        if (temp.getWc_id() == c.getWc_id()) {
                            studyRecord.getWordCardAudErList().set(i, c);
                            break;
                        }
                    }
                }
            }
        }

        // Sent on every path, even with no cards, so loading is always hidden once the report
        // arrives.
        handler.sendEmptyMessage(6002);
    }

    @Override
    public void loadCardsByLevel(String level) {
        if (commonUtils.isEmpty(level)) {
            view.showToast("当前级别获取错误");
            return;
        }
        view.showLoading();
        model.requestCardProduct(userId,level,this);
    }

    @Override
    public boolean isTeacherAccount() {
        if (UserPrefs.getInstance().getUsrRole().equals("student_tch")) {
            //老师账号
            view.showNotePopWindow(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void submitAnswer(String wc_id, String state) {
        view.showLoading();
        model.requestSaveBuyCardProduct(userId,wc_id,state,this);
    }

    @Override
    public void openStage(int index) {
        if (index == 10) {
            //阶段10需要至少5张收藏卡片
            List<WordCard> collectCards = new ArrayList<>();
            for (WordCard item : cardList) {
                if (item.getWc_enshrine_flag() == 1) {
                    collectCards.add(item);
                }
            }
            if (collectCards.size() < 5) {
                view.showToast("至少需要收藏5张卡片才可以打开哦～");
                return;
            }
        }

        // Runs isTeacherAccount for its pop window side effect, then opens the player with the
        // requested index and false.
        if (isTeacherAccount()) {
            //老师账号
            view.startCardPlayer(index, false);
        } else {
            view.startCardPlayer(index, false);
        }
    }

    @Override
    public void onWordCardList(WordDataResponse response) {

        // A non-empty setting string is kept in UserPrefs; buildReviewCards later parses
        // cardInfo's copy of it.
        if (!commonUtils.isEmpty(response.getSetting())) {
            UserPrefs.getInstance().setCardSetting(response.getSetting());
        }
        cardInfo = response;
        // cardList is the response's own list, not a copy, so the addAll below also grows
        // cardInfo.getWordCardList().
        cardList = cardInfo.getWordCardList();
        // Collect items get wc_collect_flag 1 before they are appended, so after the merge they
        // can be told apart from the plain cards.
        if (cardInfo.getCollectList() != null && cardInfo.getCollectList().size() > 0) {
            for (WordCard item : cardInfo.getCollectList()) {
                item.setWc_collect_flag(1);
            }
        }
        // addAll is guarded like the loop above it, so a missing collect list is skipped.
        if (cardInfo.getCollectList() != null) {
            cardList.addAll(cardInfo.getCollectList());
        }
        // For each user-favorite entry, the first cardList card with the same wc_id gets enshrine
        // flag 1, and so does the entry itself. Entries with no matching card are left unchanged.
        if (cardInfo.getCltUsrList() != null && cardInfo.getCltUsrList().size() > 0) {
            for (WordCard item : cardInfo.getCltUsrList()) {
                for (WordCard wc : cardList) {
                    if (wc.getWc_id() == item.getWc_id()) {
                        wc.setWc_enshrine_flag(1);
                        item.setWc_enshrine_flag(1);
                        break;
                    }
                }
            }
        }

        LogUtils.e("getCollectList      " + JsonUtils.jsonFromObject(cardInfo.getCollectList()));
        LogUtils.e("getCltUsrList       " + JsonUtils.jsonFromObject(cardInfo.getCltUsrList()));

        // Reading the local store runs off the constructing thread. The handler message carries
        // the result back to it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Local counters for read, record, exercise and family replace the server values
                // on the first card with the same wc_id. Local cards with no match are ignored.
                List<WordCard> localCards = CardRepository.queryAll(); //本地卡片信息
                if (localCards != null && localCards.size() > 0) {
                    for (WordCard c : localCards) {
                        for (WordCard wc : cardList) {
                            if (wc.getWc_id() == c.getWc_id()) {
                                wc.setWc_read_num(c.getWc_read_num());
                                wc.setWc_record_num(c.getWc_record_num());
                                wc.setWc_exercise_num(c.getWc_exercise_num());
                                wc.setWc_family_num(c.getWc_family_num());
                                break;
                            }
                        }
                    }
                }
                // The report request is triggered before saveAll runs, so the save and the report
                // request can overlap.
                handler.sendEmptyMessage(6001);
                CardRepository.saveAll(cardList);     //保存到本地
            }
        });
        thread.start();
    }


    @Override
    public List<WordCard> buildReviewCards() {

        Map<Long, WordCard> wcmap = new LinkedHashMap<>();
        List<WordCard> cards = new ArrayList<>();
        List<WordCard> rightCard = new ArrayList<>();
        // This needs cardInfo from a finished onCardDataLoaded, and a setting string that parses
        // to a CardListResponse. Otherwise settings is null and its values are not used.
        CardListResponse settings = JsonUtils.objectFromJson(cardInfo.getSetting(),CardListResponse.class);
        // The stored level wins. The parsed setting's grade is used only when no level is stored.
        String level = UserPrefs.getInstance().getCardLevel();
        if (commonUtils.isEmpty(level) && settings != null) {
            level = settings.getGrade();
        }

        if (commonUtils.isEmpty(level)) {
            cards = cardList;
        } else {
            // The level is a comma list. For example, "A,B" keeps cards whose wc_level is exactly
            // A or B. No trimming is done, so "A, B" keeps only A and " B".
            String[] levels = level.split(",");
            List<String> levelList = Arrays.asList(levels);
            if (levels != null && levels.length > 0) {
                for (WordCard c : cardList) {
                    if (levelList.contains(c.getWc_level())) {
                        rightCard.add(c);
                    }
                }
                cards = rightCard;
            }
        }

        // The count comes from UserPrefs first. If that is 0, it uses the first number in the
        // settings cardcount, so "8,10" gives 8. If that is still 0, the count is 5.
        int maxNum = UserPrefs.getInstance().getCardNumS();
        if (maxNum == 0) {
            if (settings != null && !commonUtils.isEmpty(settings.getCardcount())) {
                String[] cots = settings.getCardcount().split(",");
                if (cots != null && cots.length > 0) {
                    if (commonUtils.isNumeric(cots[0])) {
                        maxNum = Integer.valueOf(cots[0]);
                    }
                }
            }

            if (maxNum == 0) {
                maxNum = 5;
            }
        }
        // When no card survives the level filter, the loop is skipped and an empty list is
        // returned.
        if (cards != null && cards.size() > 0) {

            int size = cards.size();
            // The count is capped at the number of distinct ids, so wcmap can always reach maxNum.
            Map<Long, WordCard> ids = new LinkedHashMap<>();
            List<String> words = new ArrayList<>();
            for (WordCard c : cards) {
                ids.put(c.getWc_id(), c);
                // words collects each distinct non-empty word once; its size decides whether
                // distractors can be filled.
                if (!commonUtils.isEmpty(c.getWc_word()) && !words.contains(c.getWc_word())) {
                    words.add(c.getWc_word());
                }
            }
            if (ids.size() < maxNum) {
                maxNum = ids.size();
            }
            Random rd = new Random();
            Random rd2 = new Random();
            Random rd3 = new Random();
            while (true) {
                // Draws with replacement. A card whose id is already in wcmap is passed over, and
                // the loop simply draws again.
                WordCard item = cards.get(rd.nextInt(size));
                if (!wcmap.containsKey(item.getWc_id())) {
                    item.setExerciseCot(0);
                    item.setReadCot(0);
                    item.setReadRightCot(0);
                    item.setSelectWord1(null);
                    item.setSelectWord2(null);
                    item.setSelectWord3(null);
                    item.setSelectWord4(null);
                    item.setSelectPic1(null);
                    item.setSelectPic2(null);
                    item.setSelectPic3(null);
                    item.setSelectPic4(null);
                    // The card's own word and picture go into one of four slots. For example,
                    // index 2 fills slot 3, and the distractors then fill slots 1, 2 and 4 in that
                    // order.
                    int index = rd3.nextInt(4);
                    if (index == 0) {
                        item.setSelectWord1(item.getWc_word());
                        item.setSelectPic1(item.getWc_img());
                    } else if (index == 1) {
                        item.setSelectWord2(item.getWc_word());
                        item.setSelectPic2(item.getWc_img());
                    } else if (index == 2) {
                        item.setSelectWord3(item.getWc_word());
                        item.setSelectPic3(item.getWc_img());
                    } else if (index == 3) {
                        item.setSelectWord4(item.getWc_word());
                        item.setSelectPic4(item.getWc_img());
                    }

                    // This ends only if cards hold at least four distinct non-empty words,
                    // counting this card's own word. With fewer, it is skipped and empty slots stay empty.
                    while (words.size() >= 4 && (commonUtils.isEmpty(item.getSelectWord1()) || commonUtils.isEmpty(item.getSelectWord2()) || commonUtils.isEmpty(item.getSelectWord3()) || commonUtils.isEmpty(item.getSelectWord4()))) {

                        int index2 = rd2.nextInt(size);
                        String word = cards.get(index2).getWc_word();
                        String pic = cards.get(index2).getWc_img();
                        // A candidate is taken only if it is non-empty and differs from all four
                        // current slots. It goes into the first empty slot, so each accepted word
                        // fills exactly one slot.
                        if (!commonUtils.isEmpty(word) && !word.equals(item.getSelectWord1()) && !word.equals(item.getSelectWord2()) && !word.equals(item.getSelectWord3()) && !word.equals(item.getSelectWord4())) {
                            if (commonUtils.isEmpty(item.getSelectWord1())) {
                                item.setSelectWord1(word);
                                item.setSelectPic1(pic);
                            } else {
                                if (commonUtils.isEmpty(item.getSelectWord2())) {
                                    item.setSelectWord2(word);
                                    item.setSelectPic2(pic);
                                } else {
                                    if (commonUtils.isEmpty(item.getSelectWord3())) {
                                        item.setSelectWord3(word);
                                        item.setSelectPic3(pic);
                                    } else {
                                        if (commonUtils.isEmpty(item.getSelectWord4())) {
                                            item.setSelectWord4(word);
                                            item.setSelectPic4(pic);
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // The card is stored only after its options are set; reaching maxNum ends the
                    // outer loop.
                    wcmap.put(item.getWc_id(), item);
                    if (wcmap.size() == maxNum) {
                        break;
                    }
                }
            }
        }
        List<WordCard> ls = new ArrayList<>();
        for (Long key : wcmap.keySet()) {
            ls.add(wcmap.get(key));
        }
        return ls;
    }

    @Override
    public List<WordCard> buildQuizCards() {

        List<WordCard> cards = new ArrayList<>();
        if (cardInfo != null && cardInfo.getWordCardList().size() > 5) {
            // subList is a view backed by cardList, so the resets below change the shared cards. A
            // later structural change to cardList makes the returned list unusable under standard
            // List rules.
            cards = cardList.subList(0, 5);

            Random rd = new Random();
            Random rd2 = new Random();
            for (WordCard item : cards) {

                item.setExerciseCot(0);
                item.setReadCot(0);
                item.setReadRightCot(0);
                item.setSelectWord1(null);
                item.setSelectWord2(null);
                item.setSelectWord3(null);
                item.setSelectWord4(null);
                item.setSelectPic1(null);
                item.setSelectPic2(null);
                item.setSelectPic3(null);
                item.setSelectPic4(null);

                //先随机给完全正确的选项
                int index = rd.nextInt(4);
                if (index == 0) {
                    item.setSelectWord1(item.getWc_word());
                    item.setSelectPic1(item.getWc_img());
                } else if (index == 1) {
                    item.setSelectWord2(item.getWc_word());
                    item.setSelectPic2(item.getWc_img());
                } else if (index == 2) {
                    item.setSelectWord3(item.getWc_word());
                    item.setSelectPic3(item.getWc_img());
                } else if (index == 3) {
                    item.setSelectWord4(item.getWc_word());
                    item.setSelectPic4(item.getWc_img());
                }
                //剩下的随机给别的选项（注意：不能给重复的）
                while (commonUtils.isEmpty(item.getSelectWord1()) || commonUtils.isEmpty(item.getSelectWord2()) || commonUtils.isEmpty(item.getSelectWord3()) || commonUtils.isEmpty(item.getSelectWord4())) {
                    // Distractors come only from these five cards. The loop ends only if they hold
                    // at least four distinct non-empty words.
                    int index2 = rd2.nextInt(5);
                    String word = cards.get(index2).getWc_word();
                    String pic = cards.get(index2).getWc_img();
                    if (!commonUtils.isEmpty(word) && !word.equals(item.getSelectWord1()) && !word.equals(item.getSelectWord2()) && !word.equals(item.getSelectWord3()) && !word.equals(item.getSelectWord4())) {
                        if (commonUtils.isEmpty(item.getSelectWord1())) {
                            item.setSelectWord1(word);
                            item.setSelectPic1(pic);
                        } else {
                            if (commonUtils.isEmpty(item.getSelectWord2())) {
                                item.setSelectWord2(word);
                                item.setSelectPic2(pic);
                            } else {
                                if (commonUtils.isEmpty(item.getSelectWord3())) {
                                    item.setSelectWord3(word);
                                    item.setSelectPic3(pic);
                                } else {
                                    if (commonUtils.isEmpty(item.getSelectWord4())) {
                                        item.setSelectWord4(word);
                                        item.setSelectPic4(pic);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return cards;
    }

    @Override
    public void start() {
        view.showLoading();
        model.requestWordCardList(userId,this);
    }

    @Override
    public List<WordCard> buildFavoriteCards() {
        List<WordCard> cards = new ArrayList<>();
        for (WordCard c : cardList) {
            if (c.getWc_enshrine_flag() == 1) {
                cards.add(c);
            }
        }

        // Used only when there is at least one favorite, and that favorite is in cardList, so size
        // is at least 1 here.
        int size = cardList.size();
        Random rd = new Random();
        Random rd3 = new Random();

        for (WordCard item : cards) {
            //初始化所有标记信息
            item.setExerciseCot(0);
            item.setReadCot(0);
            item.setReadRightCot(0);
            item.setSelectWord1(null);
            item.setSelectWord2(null);
            item.setSelectWord3(null);
            item.setSelectWord4(null);
            item.setSelectPic1(null);
            item.setSelectPic2(null);
            item.setSelectPic3(null);
            item.setSelectPic4(null);

            //先随机给完全正确的选项
            int index = rd3.nextInt(4);
            if (index == 0) {
                item.setSelectWord1(item.getWc_word());
                item.setSelectPic1(item.getWc_img());
            } else if (index == 1) {
                item.setSelectWord2(item.getWc_word());
                item.setSelectPic2(item.getWc_img());
            } else if (index == 2) {
                item.setSelectWord3(item.getWc_word());
                item.setSelectPic3(item.getWc_img());
            } else if (index == 3) {
                item.setSelectWord4(item.getWc_word());
                item.setSelectPic4(item.getWc_img());
            }
            //剩下的随机给别的选项（注意：不能给重复的）
            while (commonUtils.isEmpty(item.getSelectWord1()) || commonUtils.isEmpty(item.getSelectWord2()) || commonUtils.isEmpty(item.getSelectWord3()) || commonUtils.isEmpty(item.getSelectWord4())) {

                int index2 = rd.nextInt(size);
                String word = cardList.get(index2).getWc_word();
                String pic = cardList.get(index2).getWc_img();
                if (!commonUtils.isEmpty(word) && !word.equals(item.getSelectWord1()) && !word.equals(item.getSelectWord2()) && !word.equals(item.getSelectWord3()) && !word.equals(item.getSelectWord4())) {
                    if (commonUtils.isEmpty(item.getSelectWord1())) {
                        item.setSelectWord1(word);
                        item.setSelectPic1(pic);
                    } else {
                        if (commonUtils.isEmpty(item.getSelectWord2())) {
                            item.setSelectWord2(word);
                            item.setSelectPic2(pic);
                        } else {
                            if (commonUtils.isEmpty(item.getSelectWord3())) {
                                item.setSelectWord3(word);
                                item.setSelectPic3(pic);
                            } else {
                                if (commonUtils.isEmpty(item.getSelectWord4())) {
                                    item.setSelectWord4(word);
                                    item.setSelectPic4(pic);
                                }
                            }
                        }
                    }


                }

            }
        }

        return cards;
    }

    @Override
    public void syncEnshrineFlags(List<WordCard> allCards) {
        if (allCards != null && allCards.size() > 0) {
            if (cardList != null && cardList.size() > 0) {
                for (WordCard card : allCards) {
                    for (WordCard item : cardList) {
                        if (item.getWc_id() == card.getWc_id()) {
                            item.setWc_enshrine_flag(card.getWc_enshrine_flag());
                            break;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onCardProduct(ProductDetail productDetail, String message) {
        view.hideLoading();
        view.showCardData(productDetail,message);
    }

    @Override
    public void deductGold() {
        UserPrefs.getInstance().setUsrGold(UserPrefs.getInstance().getUsrGold()-cardInfo.getGold());

    }

    @Override
    public WordDataResponse getCardInfo() {
        return cardInfo;
    }

    @Override
    public void onSaved() {
        view.hideLoading();
    }

    @Override
    public void reloadCards() {
        model.requestSavePlayWordCard(userId,this);
    }


    /**
     * 群成员新手账户判断取决于加入的群，其他种类账户根据个人
     */
    private void resolveNewUser(){
        // The order matters: a teacher account is never new, whatever its expiry counts. Otherwise
        // a user is not new if a group member's group count is at least 0 or the personal count is
        // at least 0. For example, group flag 1, group count -1 and personal count 3 gives false.
        if (isTeacherAccount()){
            //老师账号
            isNewUser=false;
        }else {
            if ((UserPrefs.getInstance().getJoinGroupFlag()==1 && UserPrefs.getInstance().getQunExpDayCot() >= 0)||UserPrefs.getInstance().getUsrExpDayCot()>=0){
                isNewUser=false;
            }else {
                isNewUser=true;
            }
        }
    }
}
