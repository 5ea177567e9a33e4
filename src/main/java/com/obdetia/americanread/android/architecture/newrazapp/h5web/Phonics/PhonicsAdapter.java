/*
 * Drives a paged phonics lesson in a RecyclerView. setDataList picks one of four item lists, and
 * getItemViewType maps each item's tmpType onto three page layouts: a letter, a roll call word,
 * and a picture with a word and a sentence. Binding sizes the views by the scale factor and waits
 * until a page is laid out, or its image has loaded, before starting audio and animation. Each of
 * those paths first calls initMediaPlayers, so the two static MediaPlayers hold the audio of the
 * page set up last. Progress goes to one static PlaybackListener, and an eight-second countdown
 * restarted on every attach also reports completion.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BaseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PhonicsInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PhonicsGroupInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.PhonicsResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Vocabulary;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhonicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Only the list chosen by the current dataType is read. The others keep whatever setDataList
     * last stored in them.
     */
    private List<PhonicsInfo.PhonicsInfoExample> phonicsItems = new ArrayList<>();
    private List<PhonicsResponse.PhonicsWord> rollItems = new ArrayList<>();
    private List<PhonicsGroupInfo.PhonicsGroupExample> wordItems = new ArrayList<>();
    private List<Vocabulary.VocabularyWord> groupItems = new ArrayList<>();

    AnimatorThread animatorThread = new AnimatorThread();
    /**
     * Static, so setDataList on any adapter instance changes what every instance counts and binds.
     */
    private static int dataType; //1表示单页图文，2表示Roll Call，3表示Word Mastery中的单页图文，4表示Group View


    /**
     * Static and shared by all pages. initMediaPlayers replaces both at once, from its first and
     * second audio path. A player stays null when its path is empty or the audio fails to load.
     */
    private static MediaPlayer firstPlayer;
    private static MediaPlayer secondPlayer;

    private Animator consonantAnimator;       //辅音字母动画
    /**
     * Static because the static nested AnimatorThread reads them. The Fresco load listeners in
     * bindVowelImages set them, and stopAndRelease clears them.
     */
    private static AnimatedDrawable2 capitalDrawable;          //大写字母的AnimatedDrawable2
    private static AnimatedDrawable2 lowerDrawable;            //小写字母的AnimatedDrawable2
    private AnimatorSet rollAnimator;          //缩小再变淡
    private AnimatorSet rollReverseAnimator;   //渐显再变大
    /**
     * Static, so the last setPlaybackListener call on any instance receives events from every
     * instance.
     */
    private static PlaybackListener listener;
    private float scale;  //适配比例

    /**
     * Runs the 100 ms word-highlight task of a group page. It is cancelled before a new one is
     * made, because a cancelled Timer cannot schedule again.
     */
    private Timer timer;  //分句进度文本播放

    /**
     * Word positions of the sentence being played. setupGroupPlayback rebuilds it, the timer task
     * reads it on its background thread, and the UI handler reads it too.
     */
    private List<WordInfo> wordInfos = new ArrayList<>();

    public PhonicsAdapter(Context context) {
        this.context = context;
        scale = uiUtils.getPrefScal(context);
    }

    /**
     * 最长播放8秒，计时结束时通知播放完成
     */
    CountDownTimer countDownTimer = new CountDownTimer(8 * 1000, 1000) {
        // Only logs the remaining milliseconds once per second.
        @Override
        public void onTick(long l) {
            LogUtils.e("CountDownTimer  onTick   " + l);
        }

        // Fires eight seconds after the last start in onViewAttachedToWindow, whether or not the
        // page has already reported completion on its own. The listener can therefore get
        // onPlaybackFinished from both sources for one page.
        @Override
        public void onFinish() {
            LogUtils.e("CountDownTimer  onFinish");
            if (listener != null) {
                listener.onPlaybackFinished();
            }
        }
    };

    /**
     * 初始化播放器
     */
    private void initMediaPlayers(String audioPaht1, String audioPaht2) {
        // Both players are released before new ones are created, so audio from the previous page
        // stops and its native resources are freed. MediaPlayer.create returns an already prepared
        // player, or null when the source cannot be opened. An exception is printed and skips the
        // rest of the try, leaving the players not yet created as null.
        LogUtils.e("mediaInit  audioPaht1：" + audioPaht1 + "       audioPaht2:" + audioPaht2);
        try {
            if (firstPlayer != null) {
                firstPlayer.release();
                firstPlayer = null;
            }
            if (secondPlayer != null) {
                secondPlayer.release();
                secondPlayer = null;
            }
            if (!commonUtils.isEmpty(audioPaht1)) {
                firstPlayer = MediaPlayer.create(context, Uri.parse(audioPaht1));
            }
            if (!commonUtils.isEmpty(audioPaht2)) {
                secondPlayer = MediaPlayer.create(context, Uri.parse(audioPaht2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理分句的单页图文
     * 拆分句子，用空格算出每个词在整句中的起始位置，播放过程中按进度标记当前单词的颜色
     * 先播放单词音频，结束后播放句子音频
     */
    private void setupGroupPlayback(final ViewHolderGroup holder, final String item_image, final String word, String wordAudio, final String sentence,String senAudio) {
        wordInfos = new ArrayList<>();
        String tSentence = sentence;
        int time = 0;
        String[] tempSentences = tSentence.split(" ");
        String tempString = tSentence.replaceAll(" ", "");
        if (tempSentences.length > 0) {
            for (String tempItem : tempSentences) {
                if (!commonUtils.isEmpty(tempItem)) {
                    WordInfo dataBean = new WordInfo();
                    // indexOf searches only the unread remainder, and time counts how many
                    // characters of the original come before that remainder, so size is the offset
                    // in the full sentence. For "see", the remainder is " see a cat", index is 1
                    // and time is 1, so the start is 2.
                    int index = tSentence.indexOf(tempItem);
                    int size = index + time;
                    time = size + tempItem.length();
                    tSentence = tSentence.substring(index + tempItem.length(), tSentence.length());
                    dataBean.setStartPois(size);
                    dataBean.setWord(tempItem);
                    dataBean.setWordLength(tempItem.length());
                    // Integer division can make the shares sum to less than 100; the example gives
                    // 98. The last-word rule in the timer task covers that gap.
                    dataBean.setPercent(tempItem.length() * 100 / tempString.length());
                    wordInfos.add(dataBean);
                    LogUtils.e("tempWords  dataBean:" + JsonUtils.jsonFromObject(dataBean));
                }
            }
        }

        // Created while onLayoutChange runs on the main thread, so span updates posted from the
        // Timer's background thread are applied on the main thread. Message code 7962 only pairs
        // this handler with the task below.
        final Handler uihandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 7962) {
                    int wordIndex = msg.arg1;
                    LogUtils.e("handleMessage  " + wordIndex);
                    try {
                        SpannableString styledText = new SpannableString(sentence);
                        // The span is rebuilt from the plain sentence each time, so only the
                        // current word shows in red. An index outside the list is caught and
                        // printed.
                        styledText.setSpan(new ForegroundColorSpan(Color.RED), wordInfos.get(wordIndex).getStartPois(), wordInfos.get(wordIndex).getStartPois() + wordInfos.get(wordIndex).getWordLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvWords.setText(styledText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Every 100 ms while the sentence plays, turns the playback position into a percent and
        // finds the word whose cumulative percent range contains it. With the example shares, 50%
        // misses [0,12) and [12,49) and lands in [49,61), the word "a".
        TimerTask groupAnimator = new TimerTask() {
            public void run() {
                try {
                    if (secondPlayer != null && secondPlayer.isPlaying()) {
                        int tempTime = secondPlayer.getCurrentPosition() * 100 / secondPlayer.getDuration();
                        LogUtils.e("groupAnimator  " + secondPlayer.getCurrentPosition() + "     tempPercent;" + tempTime);
                        int lengthTime = 0;
                        int wordIndex = -1;
                        for (int i = 0; i < wordInfos.size(); i++) {

                            // The last word is picked as soon as it is reached, so any percent
                            // past the summed shares, up to 100, still highlights it.
                            if (i == wordInfos.size() - 1) {
                                wordIndex = i;
                            } else {
                                if (tempTime >= lengthTime && tempTime < lengthTime + wordInfos.get(i).getPercent()) {
                                    wordIndex = i;
                                    break;
                                }
                            }
                            lengthTime = lengthTime + wordInfos.get(i).getPercent();
                        }

                        // wordIndex stays -1 only when wordInfos is empty, and then nothing is
                        // posted.
                        if (wordIndex >= 0 && wordIndex < wordInfos.size()) {
                            Message msg1 = new Message();
                            msg1.what = 7962;
                            msg1.arg1 = wordIndex;
                            uihandler.sendMessage(msg1);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        // initMediaPlayers leaves firstPlayer null when the word audio is missing or fails to
        // load; the word step is then skipped and the sentence plays at once.
        if (firstPlayer != null) {
        firstPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {
                LogUtils.e("mediaPlayer1 onPrepared  ");
            }
        });

        // After the word audio ends, the word loses its red span. The sentence audio then starts
        // with its highlight timer, or the page is reported finished at once when there is no
        // sentence audio.
        firstPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                LogUtils.e("mediaPlayer1 onCompletion  ");

                holder.tvWord.setText(word);
                if (secondPlayer != null) {
                    secondPlayer.start();

                }
                if (timer != null) {
                    timer.cancel();
                }

                if (secondPlayer != null) {
                    timer = new Timer();
                    timer.schedule(groupAnimator, 100, 100);
                } else {
                    if (listener != null) {
                        listener.onPlaybackFinished();
                    }
                }

            }
        });

        // The word plays first, shown entirely in red. The sentence step continues from the
        // completion listener above.
        firstPlayer.start();
        Spannable spanText = new SpannableString(word);
        spanText.setSpan(new ForegroundColorSpan(Color.RED), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvWord.setText(spanText);
        } else if (secondPlayer != null) {
            secondPlayer.start();
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(groupAnimator, 100, 100);
        } else if (listener != null) {
            listener.onPlaybackFinished();
        }

        if (secondPlayer != null) {
            secondPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    LogUtils.e("mediaPlayer2 onPrepared  ");
                }
            });

            // When the sentence ends, its plain text is restored to remove the highlight, the
            // timer stops, and the page is reported finished.
            secondPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    LogUtils.e("mediaPlayer2 onCompletion  ");
                    holder.tvWords.setText(sentence);
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (listener != null) {
                        listener.onPlaybackFinished();
                    }
                }
            });

        }


    }

    /**
     * Per-word record used for highlighting. startPois is the character offset in the original
     * sentence and wordLength the length of the red span. percent is the word's share of all
     * letters out of 100, used to map audio progress to a word.
     */
    private class WordInfo extends BaseResponse {
        private int startPois;
        private int wordLength;
        private String word;
        private int percent;


        public int getPercent() {
            return percent;
        }

        public int getStartPois() {
            return startPois;
        }


        public String getWord() {
            return word;
        }

        public int getWordLength() {
            return wordLength;
        }

        public void setPercent(int i) {
            percent = i;
        }

        public void setStartPois(int i) {
            startPois = i;
        }

        public void setWord(String str) {
            word = str;
        }

        public void setWordLength(int i) {
            wordLength = i;
        }
    }

    /**
     * 设置数据
     *
     * @param dataType 数据类型1就表示单页图文，2表示Roll Call，3表示Word Mastery中的单页图文，4表示Group View
     * @param dataList 对应类型的集合
     */
    public void setDataList(int dataType, List dataList) {

        // The list is stored as given, without copying. Its elements must be of the type for that
        // dataType, or the implicit casts in getItemViewType and onBindViewHolder throw
        // ClassCastException. Any other dataType sets 0, which makes the adapter empty.
        // notifyDataSetChanged then rebinds every page.
        if (dataType == 1) {
            PhonicsAdapter.dataType = 1;
            phonicsItems = dataList;
        } else if (dataType == 2) {
            PhonicsAdapter.dataType = 2;
            rollItems = dataList;
        } else if (dataType == 3) {
            PhonicsAdapter.dataType = 3;
            wordItems = dataList;
        } else if (dataType == 4) {
            PhonicsAdapter.dataType = 4;
            groupItems = dataList;
        } else {
            PhonicsAdapter.dataType = 0;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts only the list for the current dataType, and returns 0 for type 0.
        if (dataType == 1) {
            return phonicsItems.size();
        } else if (dataType == 2) {
            return rollItems.size();
        } else if (dataType == 3) {
            return wordItems.size();
        } else if (dataType == 4) {
            return groupItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Passes an item's tmpType through when it is 1, 2 or 3 and maps anything else to 0. In
        // onCreateViewHolder, 1 inflates the letter layout, 2 the roll call layout and 3 the
        // picture layout.
        int tmpType = 0;
        if (dataType == 1) {
            tmpType = phonicsItems.get(position).getTmpType();
        } else if (dataType == 2) {
            tmpType = rollItems.get(position).getTmpType();
        } else if (dataType == 3) {
            tmpType = wordItems.get(position).getTmpType();
        } else if (dataType == 4) {
            tmpType = groupItems.get(position).getTmpType();
        }
        if (tmpType == 1) {
            return 1;
        } else if (tmpType == 2) {
            return 2;
        } else if (tmpType == 3) {
            return 3;
        } else {
            return 0;
        }
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int curPosition = holder.getAdapterPosition();
        LogUtils.e("onViewAttachedToWindow  " + curPosition + "    pageType:" + getItemViewType(curPosition));
        // Roll call pages (view type 2) report attachment through onRollAttached; every other page
        // uses onPhonicsAttached.
        if (getItemViewType(curPosition) == 2) {
            if (listener != null) {
                listener.onRollAttached();
            }
        } else {
            if (listener != null) {
                listener.onPhonicsAttached();
            }
        }

        // Cancelling and then starting restarts the eight-second countdown from the newly attached
        // page, so only the latest page's timeout can fire.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        int curPosition = holder.getAdapterPosition();
        LogUtils.e("onViewDetachedFromWindow  " + curPosition);
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        LogUtils.e("PhonicsAdapter onBindViewHolder   position:" + position + "    DataType:" + dataType);
        // Pages bind only for these pairs of dataType and tmpType: 1 with 1 (letter) or 3
        // (picture), 2 with 2 (roll call), 3 with 1 or 3, and 4 with 3. Any other pair leaves the
        // view as it was created.
        if (dataType == 1) {
            int tmpType = phonicsItems.get(position).getTmpType();
            if (tmpType == 1) {
                final ViewHolderPhonics holder = (ViewHolderPhonics) viewHolder;
                PhonicsInfo tmp = phonicsItems.get(position).getTmpPhonics();
                final String tmpCapital = tmp.getPhonics_capital();
                final String tmpPron1 = tmp.getPhonics_pron1();
                final String tmpLower = tmp.getPhonics_lowercase();
                final String tmpPron2 = tmp.getPhonics_pron2();
                // Passing false lets bindPhonicsViewHolder choose the vowel or consonant path from
                // the capital's length, with two pronunciations.
                bindPhonicsViewHolder(holder, false, tmpCapital, tmpPron1, tmpLower, tmpPron2);
            } else if (tmpType == 3) {
                final ViewHolderGroup holder = (ViewHolderGroup) viewHolder;
                PhonicsInfo.PhonicsInfoExample tmp = phonicsItems.get(position);
                final String pjurl = tmp.getPhonicsex_image();
                final String tmpWord = tmp.getPhonicsex_word();
                final String wordAudio = tmp.getPhonicsex_wordaudio();
                final String senWord = tmp.getPhonicsex_sen();
                final String sentAudio = tmp.getPhonicsex_senaudio();
                bindGroupViewHolder(holder, pjurl, tmpWord, wordAudio, senWord, sentAudio);
            }
        } else if (dataType == 2) {
            int tmpType = rollItems.get(position).getTmpType();
            if (tmpType == 2) {
                final ViewHolderRoll holder = (ViewHolderRoll) viewHolder;
                PhonicsResponse.PhonicsWord tmp = rollItems.get(position);
                final String tmpPhonicsWord = tmp.getTmpPhonics_word();
                final String tmpPhonicsWordAudio = tmp.getTmpPhonics_word_audio();
                final Spannable spannable = tmp.getTmpPhonics_spanWords();
                final String wordAudio = tmp.getPhonicsex_wordaudio();
                bindRollViewHolder(holder, tmpPhonicsWord, tmpPhonicsWordAudio, spannable, wordAudio);
            }
        } else if (dataType == 3) {
            int tmpType = wordItems.get(position).getTmpType();
            if (tmpType == 1) {
                final ViewHolderPhonics holder = (ViewHolderPhonics) viewHolder;
                PhonicsGroupInfo.PhonicsGroupExample tmp = wordItems.get(position);
                final String gname = tmp.getPhonicsex_gname();
                final String pricon = tmp.getPhonicsex_pron1();
                // Passing true, with null lowercase and null second audio, always gives the
                // consonant path with a single audio, so secondPlayer stays null.
                bindPhonicsViewHolder(holder, true, gname, pricon, null, null);
            } else if (tmpType == 3) {
                final ViewHolderGroup holder = (ViewHolderGroup) viewHolder;
                PhonicsGroupInfo.PhonicsGroupExample tmp = wordItems.get(position);
                final String pjurl = tmp.getPhonicsex_image();
                final String tmpWord = tmp.getPhonicsex_word();
                final String wordAudio = tmp.getPhonicsex_wordaudio();
                final String senWord = tmp.getPhonicsex_sen();
                final String sentAudio = tmp.getPhonicsex_senaudio();
                bindGroupViewHolder(holder, pjurl, tmpWord, wordAudio, senWord, sentAudio);
            }
        } else if (dataType == 4) {
            int tmpType = groupItems.get(position).getTmpType();
            if (tmpType == 3) {
                final ViewHolderGroup holder = (ViewHolderGroup) viewHolder;
                Vocabulary.VocabularyWord tmp = groupItems.get(position);
                final String pjurl = tmp.getItem_image();
                final String tmpWord = tmp.getTmp_word();
                final String wordAudio = tmp.getItem_wordaudio();
                final String senWord = tmp.getTmp_words();
                final String sentAudio = tmp.getItem_senaudio();
                bindGroupViewHolder(holder, pjurl, tmpWord, wordAudio, senWord, sentAudio);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LogUtils.e("PhonicsAdapter onCreateViewHolder   viewType:" + i);
        View rootView;
        ViewHolderGroup viewHolderGroup;
        ViewHolderPhonics viewHolderPhonics;
        ViewHolderRoll viewHolderRoll;
        if (i == 1) {
            rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_phonics, viewGroup, false);
            viewHolderPhonics = new ViewHolderPhonics(rootView);
            return viewHolderPhonics;
        } else if (i == 2) {
            rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_phonics_roll, viewGroup, false);
            viewHolderRoll = new ViewHolderRoll(rootView);
            return viewHolderRoll;
        } else if (i == 3) {
            rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_phonics_group, viewGroup, false);
            viewHolderGroup = new ViewHolderGroup(rootView);
            return viewHolderGroup;
        } else {
            return null;
        }

    }

    /**
     * 设置item界面元素
     */
    private void bindGroupViewHolder(final ViewHolderGroup holder, final String pjurl, final String tmpWord, final String wordAudio, final String senWord, final String sentAudio) {
        LogUtils.e("onBindViewHolderGroup");
        // Every size is a design pixel value times scale. With scale 0.5, the image is 320 px
        // tall, the word text 78 px and the sentence text 30 px.
        uiUtils.setViewHeight(holder.fvGroupImg, (int) (640 * scale));
        holder.tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, 156 * scale);
        holder.tvWords.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60 * scale);
        uiUtils.loadNetPage(holder.fvGroupImg, pjurl, AppConfig.phonicsDir, context);
        // Playback starts on layout changes rather than at bind time. The listener of the previous
        // bind is removed, and each listener removes itself after its first call, so playback is
        // set up once per bind.
        if (holder.layoutChangeListener != null) {
            holder.fvGroupImg.removeOnLayoutChangeListener(holder.layoutChangeListener);
        }
        holder.layoutChangeListener = new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View arg0, int arg1, int arg2,
                                       int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
                LogUtils.e("onLayoutChange");
                arg0.removeOnLayoutChangeListener(this);

                initMediaPlayers(wordAudio, sentAudio);

                setupGroupPlayback(holder, pjurl, tmpWord, wordAudio, senWord, sentAudio);

            }
        };
        holder.fvGroupImg.addOnLayoutChangeListener(holder.layoutChangeListener);
        // Plain word and sentence appear at bind time; red highlighting starts only after layout
        // triggers playback.
        holder.tvWord.setText(tmpWord);
        holder.tvWords.setText(senWord);

    }

    private void bindPhonicsViewHolder(final ViewHolderPhonics holder, boolean type, final String tmpCapital, final String tmpPron1, final String tmpLower, final String tmpPron2) {
        LogUtils.e("onBindViewHolderPhonics");
        uiUtils.setViewWidth(holder.rlyPhonicsMain, (int) (1140 * scale));
        uiUtils.setViewHeight(holder.rlyPhonicsMain, (int) (718 * scale));
        holder.btPhonicsMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60 * scale);
        holder.tvPhonicsWords.setTextSize(TypedValue.COMPLEX_UNIT_PX, 478 * scale);

        holder.tvPhonicsWords.setPadding(0, 0, 0, (int) (95.60000000000001 * scale));
        // When type is true, the mark button and the vowel image pair are hidden, and only the
        // falling letter text with one audio is shown.
        if (type) {
            //辅音字母
            holder.btPhonicsMark.setVisibility(View.GONE);
            holder.rlyPhonicsVowel.setVisibility(View.GONE);
            holder.tvPhonicsWords.setVisibility(View.VISIBLE);
            bindConsonantImage(holder.fvTemp, holder.tvPhonicsWords, tmpCapital, tmpPron1, null);
        } else {
            //首先进行字母类型的判断
            holder.btPhonicsMark.setVisibility(View.VISIBLE);
            holder.btPhonicsMark.setText("/ " + tmpLower + " /");
            // The letter kind is decided by length alone. A capital of exactly one character, such
            // as "A", takes the two-image vowel path; a capital of any other length, such as "Ch",
            // takes the falling-text path.
            boolean isVowel = false;
            if (!commonUtils.isEmpty(tmpCapital))
            {
                if (tmpCapital.length() == 1)
                    isVowel = true;
            }
            if (isVowel) {
                //元音字母
                holder.rlyPhonicsVowel.setVisibility(View.VISIBLE);
                holder.tvPhonicsWords.setVisibility(View.GONE);
                bindVowelImages(holder.fvPhonicsCapital, holder.fvPhonicsLower, tmpCapital, tmpPron1, tmpPron2);
            } else {
                //辅音字母
                holder.rlyPhonicsVowel.setVisibility(View.GONE);
                holder.tvPhonicsWords.setVisibility(View.VISIBLE);
                bindConsonantImage(holder.fvTemp, holder.tvPhonicsWords, tmpCapital, tmpPron1, tmpPron2);
            }
        }

        // A tap replays the second pronunciation when it exists, otherwise the first, and is
        // ignored while that player is already playing. It uses whatever the static players hold
        // at that moment.
        holder.btPhonicsMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (secondPlayer != null) {
                    if (!secondPlayer.isPlaying()) {
                        secondPlayer.start();
                    }
                } else {
                    if (firstPlayer != null && !firstPlayer.isPlaying()) {
                        firstPlayer.start();
                    }
                }

            }
        });
    }

    private void bindRollViewHolder(final ViewHolderRoll holder, final String tmpPhonicsWord, final String tmpPhonicsWordAudio, final Spannable spannable, final String wordAudio) {
        LogUtils.e("onBindViewHolderRoll");
        // The roll card is 1660 by 800 design pixels and its word text 216, all multiplied by
        // scale.
        uiUtils.setViewWidth(holder.rlyRollMain, (int) (1660 * scale));
        uiUtils.setViewHeight(holder.rlyRollMain, (int) (800 * scale));
        holder.tvRollWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, 216 * scale);
        holder.tvRollWord.setText(tmpPhonicsWord);
        // The shared players and the roll animators are set up when the page is laid out rather
        // than at bind time, so a page bound ahead of being shown (RecyclerView prefetch) does not
        // take them over from the visible page. The listener of the previous bind is removed, and
        // each listener removes itself after its first call.
        if (holder.layoutChangeListener != null) {
            holder.rlyRollMain.removeOnLayoutChangeListener(holder.layoutChangeListener);
        }
        holder.layoutChangeListener = new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View arg0, int arg1, int arg2,
                                       int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
                arg0.removeOnLayoutChangeListener(this);
                // Must come before startRollAnimation, which uses secondPlayer when present and
                // firstPlayer whenever the word audio is non-empty.
                initMediaPlayers(tmpPhonicsWordAudio, wordAudio);
                // The word shrinks to 0.8 over 1000 ms and then fades out over 800 ms, so
                // rollAnimator lasts 1800 ms. rollReverseAnimator mirrors it: it fades in first,
                // then grows back. Both are adapter-wide fields, so laying out another roll page
                // replaces them.
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(holder.tvRollWord, "scaleX", 1f, 0.8f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(holder.tvRollWord, "scaleY", 1f, 0.8f);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.setDuration(1000);
                scaleDown.playTogether(scaleDownX, scaleDownY);
                ObjectAnimator tempAlphaAnimator = ObjectAnimator.ofFloat(holder.tvRollWord, "alpha", 1f, 0f);
                tempAlphaAnimator.setDuration(800);
                rollAnimator = new AnimatorSet();
                rollAnimator.playSequentially(scaleDown, tempAlphaAnimator);     //调用start则缩小并消失

                ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(holder.tvRollWord, "scaleX", 0.8f, 1f);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(holder.tvRollWord, "scaleY", 0.8f, 1f);
                AnimatorSet scaleUp = new AnimatorSet();
                scaleUp.setDuration(1000);
                scaleUp.playTogether(scaleUpX, scaleUpY);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.tvRollWord, "alpha", 0f, 1f);
                alphaAnimator.setDuration(800);
                rollReverseAnimator = new AnimatorSet();
                rollReverseAnimator.playSequentially(alphaAnimator, scaleUp);   //调用start则渐显并恢复大小

                startRollAnimation(holder, tmpPhonicsWord, tmpPhonicsWordAudio, spannable, wordAudio);
            }
        };
        holder.rlyRollMain.addOnLayoutChangeListener(holder.layoutChangeListener);
        // A tap replays only when both animators exist and neither is running. Taps during the
        // shrink-and-fade or the grow-back are therefore ignored.
        holder.tvRollWord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rollAnimator != null
                        && rollReverseAnimator != null
                        && !rollAnimator.isRunning()
                        && !rollReverseAnimator.isRunning()) {
                    startRollAnimation(holder, tmpPhonicsWord, tmpPhonicsWordAudio, spannable, wordAudio);
                }
            }
        });
    }

    /**
     * 单页图文的辅音字母
     */
    private void bindConsonantImage(SimpleDraweeView fvPhonicsCapital, final TextView textView, final String consonant, final String audios1, final String audios2) {

        // Playback starts only once Fresco has set the final image, so the letter drop and the
        // audio follow the page's image load.
        final BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                LogUtils.e("phonicsAnimatorConsonant onFinalImageSet  getLoopCount:");
                initMediaPlayers(audios1, audios2);
                textView.setText(consonant);
                // The letter falls from 600 px above its resting place over 1200 ms. The end of
                // the fall reports the page finished.
                consonantAnimator = ObjectAnimator.ofFloat(textView, "translationY", -600, 0);
                consonantAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (listener != null) {
                            listener.onPlaybackFinished();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                consonantAnimator.setDuration(1200);
                consonantAnimator.start();

                if (firstPlayer != null) {
                    firstPlayer.start();
                }

            }
        };

        Uri uri = Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232913");
        // setOldController lets Fresco reuse the view's current controller when possible instead
        // of keeping a second one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(fvPhonicsCapital.getController())
                .setControllerListener(controllerListener)
                .build();
        fvPhonicsCapital.setController(controller);
        // A tap replays the drop together with the first audio. It is ignored while no drop
        // animation exists yet or while one is running.
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (consonantAnimator != null && !consonantAnimator.isRunning()) {
                    consonantAnimator.start();
                    if (firstPlayer != null) {
                        firstPlayer.start();
                    }
                }

            }
        });


    }


    /**
     * 单页图文的元音字母
     */
    private void bindVowelImages(final SimpleDraweeView fvPhonicsCapital, final SimpleDraweeView fvPhonicsLower, String vowel, final String audios1, final String audios2) {
        LogUtils.e("phonicsAnimatorVowel   word:" + vowel);
        // For vowel "a", the capital view loads asset letter/A.gif and the lower view
        // letter/aa.gif, the lowercase letter doubled.
        Uri filePath = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/mobileh5/PHONIC/letter/" + vowel.toUpperCase() + ".gif");
        // Only the capital image's load sets up the players and starts the "PhonicsVowel"
        // sequence. The lower listener only stores its drawable for that sequence.
        final BaseControllerListener capitalListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                initMediaPlayers(audios1, audios2);
                // animatable is null when the loaded image has no animation, and then nothing
                // plays.
                if (animatable != null) {
                    LogUtils.e("capitalListener onFinalImageSet");
                    capitalDrawable = (AnimatedDrawable2) animatable;
                    playAnimatorThread("PhonicsVowel");
                }

            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(filePath)
                .setOldController(fvPhonicsCapital.getController())
                .setControllerListener(capitalListener)
                .build();
        fvPhonicsCapital.setController(controller);

        Uri lowerPath = Uri.parse("asset://com.obdetia.americanread.android.architecture.newrazapp/mobileh5/PHONIC/letter/" + vowel.toLowerCase() + vowel.toLowerCase() + ".gif");
        final BaseControllerListener lowerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (animatable != null) {
                    lowerDrawable = (AnimatedDrawable2) animatable;
                    LogUtils.e("lowerListener onFinalImageSet  getLoopCount:" + lowerDrawable.getLoopCount());
                }
            }
        };

        DraweeController controller1 = Fresco.newDraweeControllerBuilder()
                .setUri(lowerPath)
                .setOldController(fvPhonicsLower.getController())
                .setControllerListener(lowerListener)
                .build();
        fvPhonicsLower.setController(controller1);

        // Taps replay only after both GIFs have loaded and while neither is animating.
        fvPhonicsCapital.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (capitalDrawable != null && lowerDrawable != null) {
                    LogUtils.e("capitalView onClick" + animatorThread.getState());
                    if (!capitalDrawable.isRunning() && !lowerDrawable.isRunning()) {
                        playAnimatorThread("Phonics_Capital");
                    }
                }
            }
        });
        fvPhonicsLower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (capitalDrawable != null && lowerDrawable != null) {
                    if (!capitalDrawable.isRunning() && !lowerDrawable.isRunning()) {
                        playAnimatorThread("Phonics_Lower");
                    }
                }
            }
        });

    }

    /**
     * 播放单词的动画及音频
     */
    private void startRollAnimation(final ViewHolderRoll holder, String tmpPhonicsWord, final String tmpPhonicsWordAudio, final Spannable spannable, String wordAudio) {
        // The word audio and the shrink-fade start together. When the fade ends, the word is
        // replaced by its spannable form, the second audio starts and the word grows back. Each
        // audio's completion reports onPlayDone. The second audio's end and the grow-back's end
        // each report onPlaybackFinished.
        LogUtils.e("rollAnimator   " + tmpPhonicsWord);
        holder.tvRollWord.setText(tmpPhonicsWord);
        if (!commonUtils.isEmpty(tmpPhonicsWordAudio) && firstPlayer != null) {
            firstPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    LogUtils.e("mediaPlayer1 onPrepared  ");
                }
            });

            firstPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    LogUtils.e("mediaPlayer1 onCompletion  ");
                    if (listener != null) {
                        listener.onPlayDone();
                    }
                }
            });

        }
        if (rollAnimator != null) {
            rollAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Resets the view in case an earlier run left it faded or shrunk.
                    holder.tvRollWord.setAlpha(1f);
                    holder.tvRollWord.setScaleX(1f);
                    holder.tvRollWord.setScaleY(1f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The spannable swap happens while the word is invisible, so the styled form
                    // appears during the fade-in.
                    holder.tvRollWord.setText(spannable);
                    if (secondPlayer != null) {
                        secondPlayer.start();
                        if (listener != null) {
                            listener.onPlayStarted();
                        }
                    }
                    if (rollReverseAnimator != null) {
                        rollReverseAnimator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

        if (!commonUtils.isEmpty(tmpPhonicsWordAudio) && firstPlayer != null) {
            firstPlayer.start();
            if (listener != null) {
                listener.onPlayStarted();
            }
        }
        if (rollAnimator != null) {
            rollAnimator.start();
        }


        if (secondPlayer != null) {
        secondPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {
                LogUtils.e("mediaPlayer2 onPrepared  ");
            }
        });

        secondPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                LogUtils.e("mediaPlayer2 onCompletion  ");
                if (listener != null) {
                    listener.onPlayDone();
                    listener.onPlaybackFinished();
                }
            }
        });
        }

        // No null check is needed here: the layout listener creates rollReverseAnimator just
        // before calling, and the click handler checks it first.
        rollReverseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Leaves the word at full size and full opacity after the grow-back.
                holder.tvRollWord.setAlpha(1f);
                holder.tvRollWord.setScaleX(1f);
                holder.tvRollWord.setScaleY(1f);
                if (listener != null) {
                    listener.onPlaybackFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * playAnimatorThread calls run() directly on the caller's thread, and the interrupt in
     * setTarget has no effect on that path.
     */
    private static class AnimatorThread extends Thread {
        /**
         * Chooses which of three sequences run() plays. Any other value plays nothing.
         */
        String target = "";

        public void setTarget(String target) {
            this.target = target;
            this.interrupt();
        }

        @Override
        public void run() {
            // Does nothing, because this Thread was created without a Runnable.
            super.run();
            LogUtils.e("AnimatorThread run:" + target);
            // "PhonicsVowel" chains capital then lower. The capital GIF and the first audio start
            // together. When the capital stops, the lower GIF and the first audio play again, and
            // when the lower GIF stops, the page is reported finished. If lowerDrawable or
            // firstPlayer is missing when the capital stops, the chain ends there.
            if ("PhonicsVowel".equals(target)) {
                if (capitalDrawable != null) {
                    capitalDrawable.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(AnimatedDrawable2 drawable) {
                            LogUtils.e("onAnimationStart");
                        }

                        @Override
                        public void onAnimationStop(AnimatedDrawable2 drawable) {
                            LogUtils.e("onAnimationStop");
                            if (lowerDrawable != null && firstPlayer != null) {
                                lowerDrawable.setAnimationListener(new AnimationListener() {
                                    @Override
                                    public void onAnimationStart(AnimatedDrawable2 drawable) {

                                    }

                                    @Override
                                    public void onAnimationStop(AnimatedDrawable2 drawable) {
                                        if (listener != null) {
                                            listener.onPlaybackFinished();
                                        }
                                    }

                                    @Override
                                    public void onAnimationFrame(AnimatedDrawable2 drawable, int number) {

                                    }

                                    @Override
                                    public void onAnimationReset(AnimatedDrawable2 drawable) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(AnimatedDrawable2 drawable) {

                                    }
                                });
                                lowerDrawable.start();
                                firstPlayer.start();
                            }


                        }

                        @Override
                        public void onAnimationReset(AnimatedDrawable2 drawable) {
                            LogUtils.e("onAnimationReset");
                        }

                        @Override
                        public void onAnimationRepeat(AnimatedDrawable2 drawable) {
                            LogUtils.e("onAnimationRepeat");
                        }

                        @Override
                        public void onAnimationFrame(AnimatedDrawable2 drawable, int number) {

                        }
                    });
                    capitalDrawable.start();
                    if (firstPlayer != null) {
                        firstPlayer.start();
                    }
                }

            } else if ("Phonics_Capital".equals(target)) {
                if (capitalDrawable != null && firstPlayer != null) {
                    // Clearing the chaining listener makes a capital replay play alone, without
                    // moving on to the lower letter.
                    capitalDrawable.setAnimationListener(null);
                    capitalDrawable.start();
                    firstPlayer.start();
                }
            } else if ("Phonics_Lower".equals(target)) {
                // A lower replay keeps any listener set by an earlier "PhonicsVowel" run, so its
                // stop reports onPlaybackFinished again.
                if (lowerDrawable != null && firstPlayer != null) {
                    lowerDrawable.start();
                    firstPlayer.start();
                }
            }

        }
    }

    private void playAnimatorThread(String target) {
        // setTarget must come before run, which reads the target.
        animatorThread.setTarget(target);
        // Targets run synchronously through run() on the caller's thread, the main thread.
        animatorThread.run();
    }

    public void stopAndRelease() {

        // Each resource is freed in its own try, so a failure on one does not skip the rest.
        // Because the players, drawables and listener are static, this also stops audio and GIFs
        // started by any other adapter instance.
        try {
            if (firstPlayer != null) {
                // stop comes before release. If stop throws IllegalStateException, the exception
                // is printed, and release and the reset to null are skipped for that player.
                firstPlayer.stop();
                firstPlayer.release();
                firstPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        try {
            if (secondPlayer != null) {
                secondPlayer.stop();
                secondPlayer.release();
                secondPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        try {
            if (rollAnimator != null) {
                rollAnimator.cancel();
                rollAnimator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (rollReverseAnimator != null) {
                rollReverseAnimator.cancel();
                rollReverseAnimator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (consonantAnimator != null) {
                consonantAnimator.cancel();
                consonantAnimator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (capitalDrawable != null) {
                capitalDrawable.stop();
                // dropCaches frees the GIF's decoded frames in addition to stopping it.
                capitalDrawable.dropCaches();
                capitalDrawable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (lowerDrawable != null) {
                lowerDrawable.stop();
                lowerDrawable.dropCaches();
                lowerDrawable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancelled last so that no timeout onPlaybackFinished arrives after release.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }


    }

    /**
     * Letter page views. There is no layout listener here because this page starts playback from
     * its image loads.
     */
    class ViewHolderPhonics extends RecyclerView.ViewHolder {
        @BindView(R.id.fvPhonicsCapital)
        SimpleDraweeView fvPhonicsCapital;
        @BindView(R.id.fvPhonicsLower)
        SimpleDraweeView fvPhonicsLower;
        @BindView(R.id.tvPhonicsWords)
        TextView tvPhonicsWords;
        @BindView(R.id.rlyPhonicsMain)
        RelativeLayout rlyPhonicsMain;
        @BindView(R.id.rlyPhonicsVowel)
        RelativeLayout rlyPhonicsVowel;
        @BindView(R.id.btPhonicsMark)
        Button btPhonicsMark;
        @BindView(R.id.fvTemp)
        SimpleDraweeView fvTemp;

        public ViewHolderPhonics(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolderRoll extends RecyclerView.ViewHolder {
        @BindView(R.id.tvRollWord)
        TextView tvRollWord;
        @BindView(R.id.rlyRollMain)
        RelativeLayout rlyRollMain;
        /**
         * Kept so that a rebind can remove the listener added by the previous bind.
         */
        View.OnLayoutChangeListener layoutChangeListener;

        public ViewHolderRoll(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolderGroup extends RecyclerView.ViewHolder {
        @BindView(R.id.fvGroupImg)
        SimpleDraweeView fvGroupImg;
        @BindView(R.id.tvWord)
        TextView tvWord;
        @BindView(R.id.tvWords)
        TextView tvWords;
        /**
         * Kept so that a rebind can remove the listener added by the previous bind.
         */
        View.OnLayoutChangeListener layoutChangeListener;

        public ViewHolderGroup(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onPlayStarted fires when a roll call audio starts, and onPlayDone when either roll call
     * audio completes. onPlaybackFinished fires when a page's animation or audio chain ends, or
     * when the eight-second countdown expires. The two attach callbacks fire from
     * onViewAttachedToWindow.
     */
    public interface PlaybackListener {

        void onPlayStarted();

        void onPlayDone();

        void onPlaybackFinished();

        void onRollAttached();

        void onPhonicsAttached();

    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        listener = playbackListener;
    }
}
