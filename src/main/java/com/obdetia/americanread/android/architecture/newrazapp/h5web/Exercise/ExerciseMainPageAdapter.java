/*
 * Shows a list of exercises as RecyclerView pages, one ChoiceQuestion per item. getItemViewType
 * turns each item's exs_type string into a view type, and onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder then passes the holder to one of five bind methods, which
 * size views by scale, fill in text, images and audio buttons, and either restore the student's
 * answer or, after setAnswersLocked(true), show the result. Answers are written into the
 * ChoiceQuestion objects and reported to the ExerciseActionListener, which also plays audio and
 * opens pictures. The adapter-wide flags answersLocked, topicAudioPlaying and titleAudioStarted
 * are read on every bind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ChoiceQuestion;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseDragTextViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseDragWordslViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseFillViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseReOrderlViewGroup;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomExerciseReOrderlViewGroup2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExerciseMainPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Size factor from uiUtils.getPrefScal, read once in the constructor. Every size below is a
     * design value in pixels times scale, cut to an int. With scale 0.5, for example, 90f*scale
     * gives 45 px of padding and 55f*scale gives 27 px (27.5 truncated).
     */
    private float scale;
    /**
     * Receives answers, text edits, picture taps and audio requests. Every call to it is guarded
     * by a null check, so with no listener a choose tap still changes the views and the stored
     * student answer, but nothing is reported.
     */
    private ExerciseActionListener listener;
    /**
     * True once a play button on a choose page was tapped, or a bind showed the topic audio as
     * started. While it is false, every choose bind clears the selected look of all five play
     * buttons. Only reset and playTitleAudio set it back to false.
     */
    private boolean topicAudioPlaying = false;
    /**
     * Result mode switch. False lets the user answer; true makes each bind disable input and show
     * the student's answer against the correct one. Change it through setAnswersLocked so the
     * pages are rebound.
     */
    private boolean answersLocked = false;
    /**
     * Set when title audio has been requested: by playTitleAudio for an item with audio, or by the
     * topic button on fill and judge pages. While it is true, binding a choose, fill or judge page
     * whose item has audio marks its topic button as playing.
     */
    private boolean titleAudioStarted = false;
    /**
     * Tag of the fill input that last reported a focus change, and -1 until one does.
     * FillTextWatcher sends it with each text change.
     */
    private int focusedFillIndex = -1;
    /**
     * Exercises in page order. setExercises may store null, which getItemCount treats as no pages.
     */
    private List<ChoiceQuestion> exercises = new ArrayList<>();
    /**
     * context is kept for image loading. scale is read only here, so a later change to the
     * preferred scale takes effect only in a new adapter.
     */
    public ExerciseMainPageAdapter(Context context) {
        this.context = context;
        scale= uiUtils.getPrefScal(context);
    }

    /**
     * Clears both audio flags and rebinds every page, so all play buttons lose their playing look.
     * Answers, the lock and the list are untouched.
     */
    public void reset() {
        topicAudioPlaying = false;
        titleAudioStarted = false;
        notifyDataSetChanged();
    }

    /**
     * The list is stored by reference, not copied, so the student answers that the click code
     * writes with setStuanswer land in the caller's ChoiceQuestion objects. After the rebind is
     * requested, the first exercise's title audio is played.
     */
    public void setExercises(List<ChoiceQuestion> exercises) {
        this.exercises = exercises;
        notifyDataSetChanged();
        // A null or empty list plays nothing. playTitleAudio(0) would skip it as well, but would
        // request an extra rebind.
        if (exercises != null && exercises.size() > 0) {
            playTitleAudio(0);
        }
    }

    /**
     * Every page is rebound, so all pages switch between answer input and result display at once.
     */
    public void setAnswersLocked(boolean answersLocked) {
        this.answersLocked = answersLocked;
        notifyDataSetChanged();
    }

    /**
     * Clears both audio flags. Then, if posion is below the list size and that exercise has audio,
     * it sets titleAudioStarted and asks the listener to play ApiConfig.imageBaseUrl joined with
     * the audio path. The rebind at the end runs in every case, so when nothing is played all play
     * buttons return to their idle look. Example: with three exercises, playTitleAudio(3) plays
     * nothing and only rebinds.
     */
    public void playTitleAudio(int posion) {
        topicAudioPlaying = false;
        titleAudioStarted = false;
        if(exercises != null && exercises.size() > 0 && exercises.size() > posion) {//可能为空崩溃
            ChoiceQuestion item = exercises.get(posion);
            // An item without audio leaves titleAudioStarted false, so no page shows its topic
            // button as playing.
            if (!commonUtils.isEmpty(item.getAudio())) {
                titleAudioStarted = true;
                LogUtils.e("startTitleAudioPlay  " + posion);
                if (listener != null)
                    listener.onPlayAudio(ApiConfig.imageBaseUrl + item.getAudio(), posion);
            }
        }
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        // A null list gives zero pages rather than an exception.
        if (exercises == null) return 0;
        return exercises.size();
    }

    /**
     * Maps exs_type to view types 1 to 5 (choose, drag, fill, judge, reorder). The string literal
     * is the receiver of equals, so a null exs_type does not throw; like any other unknown value,
     * it gives 0. These numbers must match the branches in onCreateViewHolder, which has no branch
     * for 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position > -1) {
            ChoiceQuestion exs = exercises.get(position);
            if("choose".equals(exs.getExs_type())){
                return 1;
            }else  if("drag".equals(exs.getExs_type())){
                return 2;
            }else if("fill".equals(exs.getExs_type())){
                return 3;
            }else if("judge".equals(exs.getExs_type())){
                return 4;
            }else if("reorder".equals(exs.getExs_type())){
                return 5;
            }
        }
        return 0;
    }


    /**
     * Dispatches on exs_type again instead of on the holder's view type. The casts hold because
     * getItemViewType gave this position the holder class that matches the same string. Any other
     * exs_type binds nothing. Each bind logs the whole item as JSON.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final  ChoiceQuestion item=exercises.get(position);
        LogUtils.e("onBindViewHolder  "+position+"       "+JsonUtils.jsonFromObject(item));
            if("choose".equals(item.getExs_type())){
                bindChoose((ViewHolderChoose) holder,position );
            }else  if("drag".equals(item.getExs_type())){
                bindDrag((ViewHolderDrag) holder,position );
            }else if("fill".equals(item.getExs_type())){
                bindFill((ViewHolderFill) holder,position );
            }else if("judge".equals(item.getExs_type())){
                bindJudge((ViewHolderJudge) holder,position );
            }else if("reorder".equals(item.getExs_type())){
                bindReorder((ViewHolderReorder) holder,position );
            }

    }


    /**
     * Inflates with attachToRoot false because RecyclerView adds the item view itself. parent is
     * still passed so the layout's root parameters are read against it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
       if(viewType==1){
           view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exs_choose, parent, false);
           return new ViewHolderChoose(view);
       }else if(viewType==2){
           view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exs_drag, parent, false);
           return new ViewHolderDrag(view);
       }else if(viewType==3){
          view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exs_fill, parent, false);
          return new ViewHolderFill(view);
       }else if(viewType==4){
           view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exs_judge, parent, false);
           return new ViewHolderJudge(view);
       }else if(viewType==5){
           view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exs_reorder, parent, false);
           return new ViewHolderReorder(view);
       }

        return null;
    }

    /**
     * 选择题逻辑
     * @param holder
     * @param index
     */

    private void bindChoose(ViewHolderChoose holder,final int index){
        // Every size on this page is recomputed on each bind from design pixels times scale, so a
        // recycled holder never keeps another page's sizes. Example with scale 1.5: the scroll
        // view gets 135 px side padding, the description 63 px text, and the topic button is 150
        // by 150 px.
        final ChoiceQuestion item=exercises.get(index);
        holder.scrollViewItem.setPadding((int)(90f*scale),0,(int)(90f*scale),0);
        uiUtils.setViewLayoutMargin(holder.tvItemDesc,0,(int)(20f*scale),0,0);
        // COMPLEX_UNIT_PX makes setTextSize take the value as raw pixels, so the text is scaled
        // only by scale and not again by screen density.
        holder.tvItemDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42f*scale));
        uiUtils.setViewLayoutMargin(holder.llyItemTopic,0,(int)(40f*scale),0,(int)(20f*scale)  );
        uiUtils.setViewWidth(holder.btItemTopic,(int)(100f*scale));
        uiUtils.setViewHeight(holder.btItemTopic,(int)(100f*scale));
        uiUtils.setViewWidth(holder.rlyItemTopicPic,(int)(247f*scale));
        uiUtils.setViewHeight(holder.rlyItemTopicPic,(int)(110f*scale));
        uiUtils.setViewLayoutMargin(holder.rlyItemTopicPic,(int)(25f*scale),0,0,0);
        uiUtils.setViewWidth(holder.fvItemPicBigger,(int)(55f*scale));
        uiUtils.setViewHeight(holder.fvItemPicBigger,(int)(55f*scale));
        uiUtils.setViewLayoutMargin(holder.tvItemTopic,(int)(25f*scale),0,0,0);
        holder.tvItemTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(55f*scale));
        // Slot sizing. The same block repeats for slots 2, 3 and 4 with identical numbers; with
        // scale 1.0 each slot is at least 300 px high, its checkbox is 94 px square and its audio
        // button 90 px square.
        holder.rlyEbookAns1.setMinimumHeight((int)(300f*scale) );
        holder.rlyEbookAns1.setPadding(0,0,(int)(90f*scale),0);
        uiUtils.setViewWidth(holder.btAns1,(int)(94f*scale));
        uiUtils.setViewHeight(holder.btAns1,(int)(94f*scale));
        uiUtils.setViewWidth(holder.btPlayer1,(int)(90f*scale));
        uiUtils.setViewHeight(holder.btPlayer1,(int)(90f*scale));
        holder.rlyCK1.setPadding(0,(int)(50f*scale),(int)(45f*scale),(int)(50f*scale));
        holder.tvAns1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(55f*scale));
        uiUtils.setViewHeight(holder.fvAns1,(int)(300f*scale));
        uiUtils.setViewWidth(holder.btAns1Result,(int)(70f*scale));
        uiUtils.setViewHeight(holder.btAns1Result,(int)(70f*scale));
        uiUtils.setViewLayoutMargin(holder.btAns1Result,(int)(39f*scale),(int)(44f*scale),0,0);
        holder.rlyEbookAns2.setMinimumHeight((int)(300f*scale) );
        holder.rlyEbookAns2.setPadding(0,0,(int)(90f*scale),0);
        uiUtils.setViewWidth(holder.btAns2,(int)(94f*scale));
        uiUtils.setViewHeight(holder.btAns2,(int)(94f*scale));
        uiUtils.setViewWidth(holder.btPlayer2,(int)(90f*scale));
        uiUtils.setViewHeight(holder.btPlayer2,(int)(90f*scale));
        holder.rlyCK2.setPadding(0,(int)(50f*scale),(int)(45f*scale),(int)(50f*scale));
        holder.tvAns2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(55f*scale));
        uiUtils.setViewHeight(holder.fvAns2,(int)(300f*scale));
        uiUtils.setViewWidth(holder.btAns2Result,(int)(70f*scale));
        uiUtils.setViewHeight(holder.btAns2Result,(int)(70f*scale));
        uiUtils.setViewLayoutMargin(holder.btAns2Result,(int)(39f*scale),(int)(44f*scale),0,0);


        holder.rlyEbookAns3.setMinimumHeight((int)(300f*scale) );
        holder.rlyEbookAns3.setPadding(0,0,(int)(90f*scale),0);
        uiUtils.setViewWidth(holder.btAns3,(int)(94f*scale));
        uiUtils.setViewHeight(holder.btAns3,(int)(94f*scale));
        uiUtils.setViewWidth(holder.btPlayer3,(int)(90f*scale));
        uiUtils.setViewHeight(holder.btPlayer3,(int)(90f*scale));
        holder.rlyCK3.setPadding(0,(int)(50f*scale),(int)(45f*scale),(int)(50f*scale));
        holder.tvAns3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(55f*scale));
        uiUtils.setViewHeight(holder.fvAns3,(int)(300f*scale));
        uiUtils.setViewWidth(holder.btAns3Result,(int)(70f*scale));
        uiUtils.setViewHeight(holder.btAns3Result,(int)(70f*scale));
        uiUtils.setViewLayoutMargin(holder.btAns3Result,(int)(39f*scale),(int)(44f*scale),0,0);



        holder.rlyEbookAns4.setMinimumHeight((int)(300f*scale) );
        holder.rlyEbookAns4.setPadding(0,0,(int)(90f*scale),0);
        uiUtils.setViewWidth(holder.btAns4,(int)(94f*scale));
        uiUtils.setViewHeight(holder.btAns4,(int)(94f*scale));
        uiUtils.setViewWidth(holder.btPlayer4,(int)(90f*scale));
        uiUtils.setViewHeight(holder.btPlayer4,(int)(90f*scale));
        holder.rlyCK4.setPadding(0,(int)(50f*scale),(int)(45f*scale),(int)(50f*scale));
        holder.tvAns4.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(55f*scale));
        uiUtils.setViewHeight(holder.fvAns4,(int)(300f*scale));
        uiUtils.setViewWidth(holder.btAns4Result,(int)(70f*scale));
        uiUtils.setViewHeight(holder.btAns4Result,(int)(70f*scale));
        uiUtils.setViewLayoutMargin(holder.btAns4Result,(int)(39f*scale),(int)(44f*scale),0,0);





        // The text is set only when shown; GONE removes the row from the layout when there is no
        // description.
        if (!commonUtils.isEmpty(item.getExs_desc())) {
            holder.tvItemDesc.setVisibility(View.VISIBLE);
            holder.tvItemDesc.setText(item.getExs_desc());
        } else {
            holder.tvItemDesc.setVisibility(View.GONE);
        }
        // Only visibility is set here; the tap handler comes from setChoiceListeners.
        if(!commonUtils.isEmpty(item.getAudio())){//没有题干音频则不显示播放按钮

            holder.btItemTopic.setVisibility(View.VISIBLE);
        }else{
            holder.btItemTopic.setVisibility(View.GONE);
        }
        if (!commonUtils.isEmpty(item.getImage())) {
            holder.rlyItemTopicPic.setVisibility(View.VISIBLE);
            // The topic image uses loadNetPage with the app placeholder, while option images below
            // use loadLocalPicture; both get imageBaseUrl joined with the stored path.
            uiUtils.loadNetPage(holder.fvItemTopicPic, ApiConfig.imageBaseUrl + item.getImage(), AppConfig.placeholderImage,context);
        } else {
            holder.rlyItemTopicPic.setVisibility(View.GONE);
        }
        // On choose pages content holds the question text, while fill pages show exs_desc in the
        // same kind of view.
        holder.tvItemTopic.setText(item.getContent());

        // All four option audio buttons are hidden first and then shown per option, so a holder
        // reused from another page never keeps a button for audio this item lacks. Options map to
        // slots as A to 1, B to 3, C to 2 and D to 4, here and in every other part of the choose
        // code.
        holder.btPlayer1.setVisibility(View.GONE);
        holder.btPlayer2.setVisibility(View.GONE);
        holder.btPlayer3.setVisibility(View.GONE);
        holder.btPlayer4.setVisibility(View.GONE);
        //如果某个选项没有音频则不显示
        if(!commonUtils.isEmpty(item.getA_AUDIO())){
            holder.btPlayer1.setVisibility(View.VISIBLE);
        }
        if(!commonUtils.isEmpty(item.getB_AUDIO())){
            holder.btPlayer3.setVisibility(View.VISIBLE);
        }
        if(!commonUtils.isEmpty(item.getC_AUDIO())){
            holder.btPlayer2.setVisibility(View.VISIBLE);
        }
        if(!commonUtils.isEmpty(item.getD_AUDIO())){
            holder.btPlayer4.setVisibility(View.VISIBLE);
        }
        //加载多个选项
        if (item.getChoose_type() == 0) {//图片选项。隐藏文本选项，显示图片
            holder.tvAns1.setVisibility(View.GONE);
            holder.tvAns2.setVisibility(View.GONE);
            holder.tvAns3.setVisibility(View.GONE);
            holder.tvAns4.setVisibility(View.GONE);

            holder.fvAns1.setVisibility(View.VISIBLE);
            holder.fvAns2.setVisibility(View.VISIBLE);
            holder.fvAns3.setVisibility(View.VISIBLE);
            holder.fvAns4.setVisibility(View.VISIBLE);

            // An empty option path skips the load.
            if(!commonUtils.isEmpty(item.getA()))
                uiUtils.loadLocalPicture(holder.fvAns1, ApiConfig.imageBaseUrl + item.getA(),context);
            if(!commonUtils.isEmpty(item.getB()))
                uiUtils.loadLocalPicture(holder.fvAns3, ApiConfig.imageBaseUrl + item.getB(),context);
            if(!commonUtils.isEmpty(item.getC()))
                uiUtils.loadLocalPicture(holder.fvAns2, ApiConfig.imageBaseUrl + item.getC(),context);
            if(!commonUtils.isEmpty(item.getD()))
                uiUtils.loadLocalPicture(holder.fvAns4, ApiConfig.imageBaseUrl + item.getD(),context);
        } else {//文本选项
            holder.tvAns1.setVisibility(View.VISIBLE);
            holder.tvAns2.setVisibility(View.VISIBLE);
            holder.tvAns3.setVisibility(View.VISIBLE);
            holder.tvAns4.setVisibility(View.VISIBLE);

            holder.fvAns1.setVisibility(View.GONE);
            holder.fvAns2.setVisibility(View.GONE);
            holder.fvAns3.setVisibility(View.GONE);
            holder.fvAns4.setVisibility(View.GONE);
            // An empty option text sets an empty string, so text from a previously bound page does
            // not stay visible.
            if(!commonUtils.isEmpty(item.getA()))
                holder.tvAns1.setText(item.getA());
            else
                holder.tvAns1.setText("");

                if(!commonUtils.isEmpty(item.getB()))
                    holder.tvAns3.setText(item.getB());
                else
                    holder.tvAns3.setText("");

                        if(!commonUtils.isEmpty(item.getC()))
                            holder.tvAns2.setText(item.getC());
                        else
                            holder.tvAns2.setText("");
                                if(!commonUtils.isEmpty(item.getD()))
                                    holder.tvAns4.setText(item.getD());
                                else
                                    holder.tvAns4.setText("");
        }

        // A slot is hidden only when it has neither content nor audio. INVISIBLE keeps its space,
        // so the other slots do not move. Example: an item with A, B and C but no D leaves slot 4
        // blank but still taking room.
        if (commonUtils.isEmpty(item.getA())&&commonUtils.isEmpty(item.getA_AUDIO())) {//内容为空时不加载
            holder.rlyEbookAns1.setVisibility(View.INVISIBLE);
        } else {
            holder.rlyEbookAns1.setVisibility(View.VISIBLE);
        }
        if (commonUtils.isEmpty(item.getC())&&commonUtils.isEmpty(item.getC_AUDIO())) {
            holder.rlyEbookAns2.setVisibility(View.INVISIBLE);
        } else {
            holder.rlyEbookAns2.setVisibility(View.VISIBLE);
        }
        if (commonUtils.isEmpty(item.getB())&&commonUtils.isEmpty(item.getB_AUDIO())) {
            holder.rlyEbookAns3.setVisibility(View.INVISIBLE);
        } else {
            holder.rlyEbookAns3.setVisibility(View.VISIBLE);
        }
        if (commonUtils.isEmpty(item.getD())&&commonUtils.isEmpty(item.getD_AUDIO())) {
            holder.rlyEbookAns4.setVisibility(View.INVISIBLE);
        } else {
            holder.rlyEbookAns4.setVisibility(View.VISIBLE);
        }

        // Result marks are hidden first; only the locked branch below makes some of them visible
        // again.
        holder.btAns1Result.setVisibility(View.GONE);
        holder.btAns2Result.setVisibility(View.GONE);
        holder.btAns3Result.setVisibility(View.GONE);
        holder.btAns4Result.setVisibility(View.GONE);

        if (answersLocked) {//提交以后要判断选择的答案和正确答案是否一样
            // In result mode all checkboxes are disabled and cleared, and then only the student's
            // pick and the correct option are marked. setSelected(true) is used only for a wrong
            // pick, and setChecked(true) only for the correct option. Example: stuanswer B and
            // answer D give slot 3 a visible result mark, selected and unchecked, and slot 4 a
            // visible result mark, unselected and checked.
            holder.btAns1.setEnabled(false);
            holder.btAns2.setEnabled(false);
            holder.btAns3.setEnabled(false);
            holder.btAns4.setEnabled(false);
            holder.btAns1.setSelected(false);
            holder.btAns2.setSelected(false);
            holder.btAns3.setSelected(false);
            holder.btAns4.setSelected(false);
            holder.btAns1.setChecked(false);
            holder.btAns2.setChecked(false);
            holder.btAns3.setChecked(false);
            holder.btAns4.setChecked(false);

            // With no student answer nothing is marked, so neither the pick nor the correct option
            // is shown.
            if(!commonUtils.isEmpty(item.getStuanswer())){
                // The comparison is exact and case-sensitive: only the capital letters A to D
                // match a slot.
                if(item.getStuanswer().equals(item.getAnswer())){//学生回答正确的情况
                    if(item.getStuanswer().equals("A")){
                        holder.btAns1Result.setVisibility(View.VISIBLE);
                        holder.btAns1Result.setSelected(false);
                        holder.btAns1.setSelected(false);
                        holder.btAns1.setChecked(true);
                    }

                    if(item.getStuanswer().equals("B")){
                        holder.btAns3Result.setVisibility(View.VISIBLE);
                        holder.btAns3Result.setSelected(false);
                        holder.btAns3.setSelected(false);
                        holder.btAns3.setChecked(true);
                    }

                    if(item.getStuanswer().equals("C")){
                        holder.btAns2Result.setVisibility(View.VISIBLE);
                        holder.btAns2Result.setSelected(false);
                        holder.btAns2.setSelected(false);
                        holder.btAns2.setChecked(true);
                    }

                    if(item.getStuanswer().equals("D")){
                        holder.btAns4Result.setVisibility(View.VISIBLE);
                        holder.btAns4Result.setSelected(false);
                        holder.btAns4.setSelected(false);
                        holder.btAns4.setChecked(true);
                    }
                }else{//错误的情况
                    if(item.getStuanswer().equals("A")){
                        holder.btAns1Result.setVisibility(View.VISIBLE);
                        holder.btAns1Result.setSelected(true);
                        holder.btAns1.setSelected(true);
                        holder.btAns1.setChecked(false);
                    }

                    if(item.getStuanswer().equals("B")){
                        holder.btAns3Result.setVisibility(View.VISIBLE);
                        holder.btAns3Result.setSelected(true);
                        holder.btAns3.setSelected(true);
                        holder.btAns3.setChecked(false);
                    }

                    if(item.getStuanswer().equals("C")){
                        holder.btAns2Result.setVisibility(View.VISIBLE);
                        holder.btAns2Result.setSelected(true);
                        holder.btAns2.setSelected(true);
                        holder.btAns2.setChecked(false);
                    }

                    if(item.getStuanswer().equals("D")){
                        holder.btAns4Result.setVisibility(View.VISIBLE);
                        holder.btAns4Result.setSelected(true);
                        holder.btAns4.setSelected(true);
                        holder.btAns4.setChecked(false);
                    }
                    // The correct option is marked after the wrong pick. Since the two letters
                    // differ in this branch, the two marks never share a slot.
                    if(item.getAnswer().equals("A")){
                        holder.btAns1Result.setVisibility(View.VISIBLE);
                        holder.btAns1Result.setSelected(false);
                        holder.btAns1.setSelected(false);
                        holder.btAns1.setChecked(true);
                    }

                    if(item.getAnswer().equals("B")){
                        holder.btAns3Result.setVisibility(View.VISIBLE);
                        holder.btAns3Result.setSelected(false);
                        holder.btAns3.setSelected(false);
                        holder.btAns3.setChecked(true);
                    }

                    if(item.getAnswer().equals("C")){
                        holder.btAns2Result.setVisibility(View.VISIBLE);
                        holder.btAns2Result.setSelected(false);
                        holder.btAns2.setSelected(false);
                        holder.btAns2.setChecked(true);
                    }

                    if(item.getAnswer().equals("D")){
                        holder.btAns4Result.setVisibility(View.VISIBLE);
                        holder.btAns4Result.setSelected(false);
                        holder.btAns4.setSelected(false);
                        holder.btAns4.setChecked(true);
                    }
                }
            }
        }else{
            // Answer mode: all checkboxes are enabled. Then the student's stored letter, if any,
            // checks its slot and every other slot is cleared, so state from the page this holder
            // showed before does not carry over.
            holder.btAns1.setEnabled(true);
            holder.btAns2.setEnabled(true);
            holder.btAns3.setEnabled(true);
            holder.btAns4.setEnabled(true);
            if(!commonUtils.isEmpty(item.getStuanswer())){
                if(item.getStuanswer().equals("A")){
                    holder.btAns1.setSelected(false);
                    holder.btAns1.setChecked(true);
                }else{
                    holder.btAns1.setSelected(false);
                    holder.btAns1.setChecked(false);
                }

                if(item.getStuanswer().equals("B")){
                    holder.btAns3.setSelected(false);
                    holder.btAns3.setChecked(true);
                }else{
                    holder.btAns3.setSelected(false);
                    holder.btAns3.setChecked(false);
                }

                if(item.getStuanswer().equals("C")){
                    holder.btAns2.setSelected(false);
                    holder.btAns2.setChecked(true);
                }else{
                    holder.btAns2.setSelected(false);
                    holder.btAns2.setChecked(false);
                }

                if(item.getStuanswer().equals("D")){
                    holder.btAns4.setSelected(false);
                    holder.btAns4.setChecked(true);
                }else{
                    holder.btAns4.setSelected(false);
                    holder.btAns4.setChecked(false);
                }
            }else{
                holder.btAns1.setSelected(false);
                holder.btAns2.setSelected(false);
                holder.btAns3.setSelected(false);
                holder.btAns4.setSelected(false);
                holder.btAns1.setChecked(false);
                holder.btAns2.setChecked(false);
                holder.btAns3.setChecked(false);
                holder.btAns4.setChecked(false);
            }
        }


        // While no audio is playing, all five play buttons lose their selected look, which clears
        // what a reused holder showed. While audio is playing, they are left as the click handlers
        // set them.
        if (!topicAudioPlaying) {
            holder.btItemTopic.setSelected(false);
            holder.btPlayer1.setSelected(false);
            holder.btPlayer2.setSelected(false);
            holder.btPlayer3.setSelected(false);
            holder.btPlayer4.setSelected(false);
        }
        // Listeners are set on every bind because the holder may now show another index; each
        // listener captures this item and index.
        setChoiceListeners(holder,item,index);
        // The flags are adapter-wide, so this marks the topic button of any bound choose page
        // whose item has audio. It also sets topicAudioPlaying, so the clearing above is skipped
        // on later binds until reset or playTitleAudio.
        if (titleAudioStarted&&!commonUtils.isEmpty(item.getAudio()) ) {
            topicAudioPlaying = true;
            holder.btItemTopic.setSelected(true);
            holder.btPlayer1.setSelected(false);
            holder.btPlayer2.setSelected(false);
            holder.btPlayer3.setSelected(false);
            holder.btPlayer4.setSelected(false);
        }

    }

    /**
     *  拖拽题逻辑
     * @param holder
     * @param index
     */

    //拖拽
    private void bindDrag(ViewHolderDrag holder,int index){
        // The word group receives answer and the text group receives content. In result mode the
        // text group shows the selected answer against the right one; otherwise the stored answers
        // in ansMap are put back.
        final ChoiceQuestion item=exercises.get(index);
        holder.tvItemDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42f*scale));
        uiUtils.setViewLayoutMargin(holder.customWords,0,(int)(60f*scale),0,0);
        if(!commonUtils.isEmpty(item.getExs_desc())) {
            holder.tvItemDesc.setText(item.getExs_desc());
            holder.tvItemDesc.setVisibility(View.VISIBLE);
        }else{
            holder.tvItemDesc.setVisibility(View.GONE);
        }
        holder.customWords.setText(item.getAnswer());
        holder.customText.setText(item.getContent());
        if(answersLocked ) {
          holder.customText.showResult(item.getSelectAnswer(),item.getRightAnswer());
        }else{
            // ansMap keys are indexes and values the texts stored for them. Empty values are
            // skipped, so an index with an empty value stays as setText left it. Example: a map of
            // 0 to cat and 2 to an empty string restores only index 0.
            for (Map.Entry<Integer, String> entry : item.getAnsMap().entrySet()) {
                if (!commonUtils.isEmpty(entry.getValue()))
                holder.customText.setItemText(entry.getValue(),entry.getKey());
            }

        }
    }
    /**
     * 填空题逻辑
     * @param holder
     * @param index
     */

    private void bindFill(final ViewHolderFill holder, final int index){
        // Sizes follow the same scale rule as bindChoose; with scale 1.0 the topic button is 100
        // px square, with 30 px above and below.
        final ChoiceQuestion item=exercises.get(index);
        holder.scrollViewItem.setPadding((int)(90f*scale),0,(int)(90f*scale),0);
        uiUtils.setViewWidth(holder.btItemTopic,(int)(100f*scale));
        uiUtils.setViewHeight(holder.btItemTopic,(int)(100f*scale));
        uiUtils.setViewLayoutMargin(holder.btItemTopic,0,(int)(30f*scale),0,(int)(30f*scale)  );
        uiUtils.setViewLayoutMargin(holder.tvItemTopic,(int)(25f*scale),0,0,0);
        holder.tvItemTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42f*scale));
        // 设置播放题干语音

        if (!commonUtils.isEmpty(item.getAudio())) {
            holder.btItemTopic.setVisibility(View.VISIBLE);
            // Same audio display rule as the choose page: the button is idle unless audio is
            // playing, and marked as playing once title audio has started.
            if (!topicAudioPlaying) {
                holder.btItemTopic.setSelected(false);
            }
            if (titleAudioStarted&&!commonUtils.isEmpty(item.getAudio()) ) {
                topicAudioPlaying = true;
                holder.btItemTopic.setSelected(true);
            }
            // A tap sets titleAudioStarted and rebinds all pages instead of changing the button
            // directly; the next bind then marks the button and sets topicAudioPlaying. Without a
            // listener the tap does nothing.
            holder.btItemTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        titleAudioStarted = true;
                        listener.onPlayAudio(ApiConfig.imageBaseUrl + item.getAudio(), index);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            holder.btItemTopic.setVisibility(View.GONE);
        }
        // Fill pages show exs_desc as the question line, while content goes to the input group.
        holder.tvItemTopic.setText(item.getExs_desc());
        if (!commonUtils.isEmpty(item.getImage())) {
            holder.rlyItemPic.setVisibility(View.VISIBLE);
            // The image is set by URI directly, without the placeholder used by bindChoose.
            holder.fvImg.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getImage()));
        } else {
            holder.rlyItemPic.setVisibility(View.GONE);
        }
        if (answersLocked) {
            // Both modes first rebuild the inputs from answer and content with fresh listener
            // objects; result mode then asks the group to show the selected answers against the
            // right ones.
            holder.etInput.setExerciseText(item.getAnswer(), item.getContent(), new FillFocusListener(), new FillTextWatcher(), false);
            holder.etInput.showResult(item.getSelectAnswer(),item.getRightAnswer());
        } else {
            holder.etInput.setExerciseText(item.getAnswer(), item.getContent(), new FillFocusListener(), new FillTextWatcher(), false);
            // Stored answers are written back index by index from ansMap, skipping empty values.
            // The listeners are attached again afterwards, with true as the last argument.
            for (Map.Entry<Integer, String> entry : item.getAnsMap().entrySet()) {
                if (!commonUtils.isEmpty(entry.getValue())){
                    LogUtils.e("setTextHis   "+entry.getKey()+"   "+entry.getValue());
                    holder.etInput.setAnswerAt(entry.getKey(), entry.getValue());
                }
            }
            holder.etInput.setListeners(new FillFocusListener(), new FillTextWatcher(),true);
        }
    }

    /**
     * 判断题逻辑
     * @param holder
     * @param index
     */

    //判断
    private void bindJudge(final ViewHolderJudge holder,final int index){
        // Sizes as in bindChoose. With scale 1.0 the picture is 730 by 550 px and each answer
        // button 262 by 266 px, and the false button gets a 150 px left margin.
        final ChoiceQuestion item=exercises.get(index);
        holder.scrollViewItem.setPadding((int)(90f*scale),0,(int)(90f*scale),0);
        uiUtils.setViewLayoutMargin(holder.tvItemDesc,0,(int)(20f*scale),0,0);
        holder.tvItemDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42f*scale));
        uiUtils.setViewLayoutMargin(holder.llyItemTopic,0,(int)(40f*scale),0,(int)(20f*scale)  );
        uiUtils.setViewWidth(holder.btItemTopic,(int)(100f*scale));
        uiUtils.setViewHeight(holder.btItemTopic,(int)(100f*scale));
        uiUtils.setViewLayoutMargin(holder.tvItemTopic,(int)(25f*scale),0,0,0);
        holder.tvItemTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(48f*scale));
        uiUtils.setViewWidth(holder.fvImg,(int)(730f*scale));
        uiUtils.setViewHeight(holder.fvImg,(int)(550f*scale));
        uiUtils.setViewWidth(holder.rbTrue,(int)(262f*scale));
        uiUtils.setViewHeight(holder.rbTrue,(int)(266f*scale));
        uiUtils.setViewWidth(holder.rbFalse,(int)(262f*scale));
        uiUtils.setViewHeight(holder.rbFalse,(int)(266f*scale));
        uiUtils.setViewLayoutMargin(holder.rbFalse,(int)(150f*scale),0,0,0);
        if (!commonUtils.isEmpty(item.getExs_desc())) {
            holder.tvItemDesc.setVisibility(View.VISIBLE);
            holder.tvItemDesc.setText(item.getExs_desc());
        } else {
            holder.tvItemDesc.setVisibility(View.GONE);
        }
        // 设置播放题干语音

        if (!commonUtils.isEmpty(item.getAudio())) {
            holder.btItemTopic.setVisibility(View.VISIBLE);
            if (!topicAudioPlaying) {
                holder.btItemTopic.setSelected(false);
            }
            if (titleAudioStarted&&!commonUtils.isEmpty(item.getAudio()) ) {
                topicAudioPlaying = true;
                holder.btItemTopic.setSelected(true);
            }
            holder.btItemTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        titleAudioStarted = true;
                        listener.onPlayAudio(ApiConfig.imageBaseUrl + item.getAudio(), index);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            holder.btItemTopic.setVisibility(View.GONE);
        }
        // The question line shows content.
        holder.tvItemTopic.setText(item.getContent());
        if(!commonUtils.isEmpty(item.getImage())) {
            holder.fvImg.setVisibility(View.VISIBLE);
            holder.fvImg.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getImage()));
        }else{
            // GONE removes the picture area when there is no image.
            holder.fvImg.setVisibility(View.GONE);
        }

        if (answersLocked) {
            // Listeners are removed before any setChecked call, so showing the result does not
            // call handleJudgeCheck and overwrite the stored answer. Clickable false stops taps.
            holder.rbTrue.setOnCheckedChangeListener(null);
            holder.rbFalse.setOnCheckedChangeListener(null);
            holder.rbTrue.setClickable(false);
            holder.rbFalse.setClickable(false);
            // answer is the receiver, so a null stuanswer compares as not equal and gives the
            // wrong-answer layout. Any answer other than T is treated as F. Correct case: the
            // right button is checked and disabled, and the other is unchecked and enabled. Wrong
            // case: both are disabled and only the right button is checked. Example: answer F with
            // stuanswer T checks rbFalse and disables both.
            if(item.getAnswer().equals(item.getStuanswer())){//判断正确的情况
                if("T".equals(item.getAnswer())){
                    holder.rbTrue.setEnabled(false);
                    holder.rbTrue.setChecked(true);
                    holder.rbFalse.setEnabled(true);
                    holder.rbFalse.setChecked(false);
                }else{
                    holder.rbFalse.setEnabled(false);
                    holder.rbFalse.setChecked(true);
                    holder.rbTrue.setEnabled(true);
                    holder.rbTrue.setChecked(false);
                }
            }else{//判断错误的情况，显示正确的答案
                if("T".equals(item.getAnswer())){
                    holder.rbTrue.setEnabled(false);
                    holder.rbTrue.setChecked(true);
                    holder.rbFalse.setEnabled(false);
                    holder.rbFalse.setChecked(false);

                }else{
                    holder.rbFalse.setEnabled(false);
                    holder.rbFalse.setChecked(true);
                    holder.rbTrue.setEnabled(false);
                    holder.rbTrue.setChecked(false);
                }
            }
        } else {
            holder.rbTrue.setClickable(true);
            holder.rbFalse.setClickable(true);
            holder.rbTrue.setOnCheckedChangeListener(null);
            holder.rbFalse.setOnCheckedChangeListener(null);
            // No answer clears both buttons. An answer other than "T" or "F" leaves both as they
            // were, which may be state left over from a recycled holder.
            if(!commonUtils.isEmpty(item.getStuanswer())){
                if("T".equals(item.getStuanswer())){
                    // The previous bind's listeners are removed above, so restoring an answer
                    // does not fire handleJudgeCheck.
                    holder.rbTrue.setChecked(true);
                    holder.rbFalse.setChecked(false);
                }else if("F".equals(item.getStuanswer())){
                    holder.rbTrue.setChecked(false);
                    holder.rbFalse.setChecked(true);
                }
            }else{
                holder.rbTrue.setChecked(false);
                holder.rbFalse.setChecked(false);
            }
            // handleJudgeCheck runs only when a button becomes checked, so unchecking the other
            // button produces no second report.
            holder.rbTrue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        handleJudgeCheck(true, item, index);
                    }
                }
            });
            holder.rbFalse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        handleJudgeCheck(false, item, index);
                    }
                }
            });
        }
    }

    /**
     * 排序题逻辑
     * @param holder
     * @param index
     */
    private void bindReorder(ViewHolderReorder holder, int index) {
        // Sizes follow the scale rule. With scale 1.0 the picture row is 200 px high,
        // fvItemTopicPic 500 px wide and fvItemPicBigger 60 px square.
        final ChoiceQuestion item = exercises.get(index);
        holder.scrollViewItem.setPadding((int)(90f*scale),0,(int)(90f*scale),0);
        uiUtils.setViewLayoutMargin(holder.tvItemDesc,0,(int)(20f*scale),0,(int)(20f*scale)  );
        holder.tvItemDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42f*scale));
        uiUtils.setViewHeight(holder.rlyItemTopicPic,(int)(200f*scale));
        uiUtils.setViewWidth(holder.fvItemTopicPic,(int)(500f*scale));
        uiUtils.setViewWidth(holder.fvItemPicBigger,(int)(60f*scale));
        uiUtils.setViewHeight(holder.fvItemPicBigger,(int)(60f*scale));

        // Unlike the other types, an empty description or image uses INVISIBLE, so the space stays
        // reserved and the rest of the page keeps its position.
        if (!commonUtils.isEmpty(item.getExs_desc())) {
            holder.tvItemDesc.setVisibility(View.VISIBLE);
            holder.tvItemDesc.setText(item.getExs_desc());
        } else {
            holder.tvItemDesc.setVisibility(View.INVISIBLE);
        }

        if (!commonUtils.isEmpty(item.getImage())) {
            holder.rlyItemTopicPic.setVisibility(View.VISIBLE);
            holder.fvItemTopicPic.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getImage()));
        } else {
            holder.rlyItemTopicPic.setVisibility(View.INVISIBLE);
        }
        if (answersLocked) {
            // Result mode builds the word panel from the selected and the right answer. The right
            // answer is shown again in its own panel only when the two differ.
            holder.tvContent.setWordsWithAnswer(item.getSelectAnswer(), item.getRightAnswer());
            if (!item.getSelectAnswer().equals(item.getRightAnswer())) {
                holder.rlyContentResult.setVisibility(View.VISIBLE);
                holder.tvContentResult.setResultText(item.getRightAnswer());
            } else {
                holder.rlyContentResult.setVisibility(View.GONE);
            }
            holder.tvOrder.setText(item.getContent());
            holder.rlyOrderOpr.setVisibility(View.GONE);//移动选项隐藏起来
            holder.rlyContent.setVisibility(View.VISIBLE);//拖拽显示单词操作面板
        } else {
            // Answer mode fills both word views from content, and of the two panels only the order
            // panel is shown.
            holder.tvContent.setText(item.getContent());
            holder.tvOrder.setText(item.getContent());
            holder.rlyOrderOpr.setVisibility(View.VISIBLE);//移动选项显示起来
            holder.rlyContent.setVisibility(View.GONE);//拖拽隐藏单词操作面板
            holder.rlyContentResult.setVisibility(View.GONE);
        }
    }

    /**
     * Each slot has three tap targets: its checkbox, the RelativeLayout around it and the whole
     * slot. Every handler checks that slot's box first, then calls handleChooseClick with the
     * tapped view, whose id selects the slot. Checking first matters for taps on the box itself: a
     * CheckBox toggles before its click listener runs, so a tap on a checked box would leave it
     * unchecked and handleChooseClick would ignore it.
     */
    private void setChoiceListeners(final ViewHolderChoose holder, final ChoiceQuestion item, final int index) {
        holder.btAns1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns1.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.rlyCK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns1.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.rlyEbookAns1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns1.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.btAns2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns2.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.rlyCK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns2.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.rlyEbookAns2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns2.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.btAns3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns3.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.rlyCK3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns3.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.rlyEbookAns3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns3.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.btAns4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns4.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.rlyCK4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns4.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });
        holder.rlyEbookAns4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btAns4.setChecked(true);
                handleChooseClick(v,holder,item,index);
            }
        });


        // Audio buttons mark themselves as playing and the other four as idle, and set
        // topicAudioPlaying so the next bind keeps that look. They then request the URL built from
        // imageBaseUrl and the path. Without a listener nothing changes.
        holder.btItemTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    topicAudioPlaying = true;
                    holder.btItemTopic.setSelected(true);
                    holder.btPlayer1.setSelected(false);
                    holder.btPlayer2.setSelected(false);
                    holder.btPlayer3.setSelected(false);
                    holder.btPlayer4.setSelected(false);
                    listener.onPlayAudio(ApiConfig.imageBaseUrl + item.getAudio(), index);
                }
            }
        });
        // Picture taps pass the stored path without imageBaseUrl, unlike audio requests.
        holder.fvItemTopicPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPictureClick(item.getImage());
            }
        });
        // Slot audio follows the display mapping, so slot 2 plays C and slot 3 plays B.
        holder.btPlayer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    topicAudioPlaying = true;
                    holder.btItemTopic.setSelected(false);
                    holder.btPlayer1.setSelected(true);
                    holder.btPlayer2.setSelected(false);
                    holder.btPlayer3.setSelected(false);
                    holder.btPlayer4.setSelected(false);
                    listener.onPlayAudio(ApiConfig.imageBaseUrl + item.getA_AUDIO(), index);
                }

            }
        });
        holder.btPlayer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    topicAudioPlaying = true;
                    holder.btItemTopic.setSelected(false);
                    holder.btPlayer1.setSelected(false);
                    holder.btPlayer2.setSelected(true);
                    holder.btPlayer3.setSelected(false);
                    holder.btPlayer4.setSelected(false);
                    listener.onPlayAudio(ApiConfig.imageBaseUrl + item.getC_AUDIO(), index);
                }
            }
        });
        holder.btPlayer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    topicAudioPlaying = true;
                    holder.btItemTopic.setSelected(false);
                    holder.btPlayer1.setSelected(false);
                    holder.btPlayer2.setSelected(false);
                    holder.btPlayer3.setSelected(true);
                    holder.btPlayer4.setSelected(false);
                    listener.onPlayAudio(ApiConfig.imageBaseUrl + item.getB_AUDIO(), index);
                }
            }
        });
        holder.btPlayer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    topicAudioPlaying = true;
                    holder.btItemTopic.setSelected(false);
                    holder.btPlayer1.setSelected(false);
                    holder.btPlayer2.setSelected(false);
                    holder.btPlayer3.setSelected(false);
                    holder.btPlayer4.setSelected(true);
                    listener.onPlayAudio(ApiConfig.imageBaseUrl + item.getD_AUDIO(), index);
                }
            }
        });

        holder.fvAns1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(item.getA());
                }
            }
        });


        // Slot 2 shows option C, so its picture tap reports C's path.
        holder.fvAns2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(item.getC());
                }
            }
        });

        holder.fvAns3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(item.getB());
                }
            }
        });

        holder.fvAns4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(item.getD());
                }
            }
        });
    }

    /**
     * The tapped view's id picks the slot, and that slot's checkbox must already be checked or
     * nothing happens. The picked box is then disabled so another tap cannot uncheck it, the other
     * three are unchecked and enabled, and the letter is stored in the item and reported. Example:
     * a tap on rlyCK3 checks btAns3, stores B and calls onAnswerSelected(index, B).
     */
    private void handleChooseClick(View v, ViewHolderChoose holder, ChoiceQuestion item, int index) {
        LogUtils.e("OnAnsItemClick   "+v.getId()+"   "+R.id.btAns4);
        if (v.getId() == R.id.btAns1||v.getId() == R.id.rlyCK1||v.getId() == R.id.rlyEbookAns1) {
                 if(holder.btAns1.isChecked()){
                     holder.btAns1.setEnabled(false);
                     holder.btAns2.setChecked(false);
                     holder.btAns3.setChecked(false);
                     holder.btAns4.setChecked(false);
                     holder.btAns2.setEnabled(true);
                     holder.btAns3.setEnabled(true);
                     holder.btAns4.setEnabled(true);
                     item.setStuanswer("A");
                     notifyAnswer(index,"A");
                 }
        } else if (v.getId() == R.id.btAns2||v.getId() == R.id.rlyCK2||v.getId() == R.id.rlyEbookAns2) {
            if(holder.btAns2.isChecked()){
                holder.btAns2.setEnabled(false);
                holder.btAns1.setChecked(false);
                holder.btAns3.setChecked(false);
                holder.btAns4.setChecked(false);
                holder.btAns1.setEnabled(true);
                holder.btAns3.setEnabled(true);
                holder.btAns4.setEnabled(true);
                item.setStuanswer("C");
                notifyAnswer(index,"C");
            }
        } else if (v.getId() == R.id.btAns3||v.getId() == R.id.rlyCK3||v.getId() == R.id.rlyEbookAns3) {
            if(holder.btAns3.isChecked()){
                holder.btAns3.setEnabled(false);
                holder.btAns1.setChecked(false);
                holder.btAns2.setChecked(false);
                holder.btAns4.setChecked(false);
                holder.btAns1.setEnabled(true);
                holder.btAns2.setEnabled(true);
                holder.btAns4.setEnabled(true);
                item.setStuanswer("B");
                notifyAnswer(index,"B");
            }
        } else if (v.getId() == R.id.btAns4||v.getId() == R.id.rlyCK4||v.getId() == R.id.rlyEbookAns4) {
            if(holder.btAns4.isChecked()){
                holder.btAns4.setEnabled(false);
                holder.btAns1.setChecked(false);
                holder.btAns2.setChecked(false);
                holder.btAns3.setChecked(false);
                holder.btAns1.setEnabled(true);
                holder.btAns2.setEnabled(true);
                holder.btAns3.setEnabled(true);
                item.setStuanswer("D");
                notifyAnswer(index,"D");
            }
        }
    }

    /**
     * true stores and reports T, and false stores and reports F; the item is updated before the
     * listener hears of it.
     */
    private void handleJudgeCheck(boolean isTrue, ChoiceQuestion item, int position) {
        LogUtils.e("OnJudgeItemCheck   "+isTrue);
        if (isTrue) {
            item.setStuanswer("T");
            notifyAnswer(position, "T");
        } else {
            item.setStuanswer("F");
            notifyAnswer(position, "F");
        }
    }

    /**
     * Only reports. The caller has already stored the answer in the item, so the answer is kept
     * even with no listener.
     */
    private void notifyAnswer(int position, String ans) {
        if (listener != null){
            listener.onAnswerSelected(position, ans);
            LogUtils.e("OnPageOptionClick  position:"+position+"   "+ans);
        }
    }

    /**
     * One instance is created per bind and shared by that page's inputs. It cannot tell which
     * input changed, so it reports the index from the last focus event.
     */
    class FillTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtils.e("onTextChanged  "+s.toString());
            if (listener != null) {
                listener.onFillTextChanged(focusedFillIndex, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


    /**
     * Updates focusedFillIndex on both gain and loss of focus.
     */
    class FillFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Each input view needs an Integer tag: unboxing throws if the tag is absent, and a
            // tag of another type fails the cast.
            focusedFillIndex = (Integer) v.getTag();
            LogUtils.e("onFocusChange  "+focusedFillIndex+"     "+hasFocus);
        }

    }
    /**
     * Holder for a choose page. ButterKnife.bind fills the annotated fields from the item view, so
     * the fields must stay non-private.
     */
    class ViewHolderChoose extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemDesc)
        TextView tvItemDesc;
        @BindView(R.id.btItemTopic)
        Button btItemTopic;
        @BindView(R.id.fvItemTopicPic)
        SimpleDraweeView fvItemTopicPic;
        @BindView(R.id.fvItemPicBigger)
        SimpleDraweeView fvItemPicBigger;
        @BindView(R.id.rlyItemTopicPic)
        RelativeLayout rlyItemTopicPic;
        @BindView(R.id.tvItemTopic)
        TextView tvItemTopic;
        @BindView(R.id.llyItemTopic)
        LinearLayout llyItemTopic;
        @BindView(R.id.btAns1)
        CheckBox btAns1;
        @BindView(R.id.btAns1Result)
        Button btAns1Result;
        @BindView(R.id.rlyCK1)
        RelativeLayout rlyCK1;
        @BindView(R.id.btPlayer1)
        Button btPlayer1;
        @BindView(R.id.tvAns1)
        TextView tvAns1;
        @BindView(R.id.fvAns1)
        SimpleDraweeView fvAns1;
        @BindView(R.id.rlyEbookAns1)
        RelativeLayout rlyEbookAns1;
        @BindView(R.id.btAns2)
        CheckBox btAns2;
        @BindView(R.id.btAns2Result)
        Button btAns2Result;
        @BindView(R.id.rlyCK2)
        RelativeLayout rlyCK2;
        @BindView(R.id.btPlayer2)
        Button btPlayer2;
        @BindView(R.id.tvAns2)
        TextView tvAns2;
        @BindView(R.id.fvAns2)
        SimpleDraweeView fvAns2;
        @BindView(R.id.rlyEbookAns2)
        RelativeLayout rlyEbookAns2;
        @BindView(R.id.llyItemChooseLeft)
        LinearLayout llyItemChooseLeft;
        @BindView(R.id.btAns3)
        CheckBox btAns3;
        @BindView(R.id.btAns3Result)
        Button btAns3Result;
        @BindView(R.id.rlyCK3)
        RelativeLayout rlyCK3;
        @BindView(R.id.btPlayer3)
        Button btPlayer3;
        @BindView(R.id.tvAns3)
        TextView tvAns3;
        @BindView(R.id.fvAns3)
        SimpleDraweeView fvAns3;
        @BindView(R.id.rlyEbookAns3)
        RelativeLayout rlyEbookAns3;
        @BindView(R.id.btAns4)
        CheckBox btAns4;
        @BindView(R.id.btAns4Result)
        Button btAns4Result;
        @BindView(R.id.rlyCK4)
        RelativeLayout rlyCK4;
        @BindView(R.id.btPlayer4)
        Button btPlayer4;
        @BindView(R.id.tvAns4)
        TextView tvAns4;
        @BindView(R.id.fvAns4)
        SimpleDraweeView fvAns4;
        @BindView(R.id.rlyEbookAns4)
        RelativeLayout rlyEbookAns4;
        @BindView(R.id.llyItemChooseRight)
        LinearLayout llyItemChooseRight;
        @BindView(R.id.scrollViewItem)
        ScrollView scrollViewItem;
        ViewHolderChoose(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for a drag page: description, word group and text group.
     */
    class ViewHolderDrag extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemDesc)
        TextView tvItemDesc;
        @BindView(R.id.customWords)
        CustomExerciseDragWordslViewGroup customWords;
        @BindView(R.id.customText)
        CustomExerciseDragTextViewGroup customText;
        @BindView(R.id.scrollViewItem)
        ScrollView scrollViewItem;
        ViewHolderDrag(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for a fill page. etInput has the custom type CustomExerciseFillViewGroup and takes
     * answers by index.
     */
    class ViewHolderFill extends RecyclerView.ViewHolder {
        @BindView(R.id.btItemTopic)
        Button btItemTopic;
        @BindView(R.id.tvItemTopic)
        TextView tvItemTopic;
        @BindView(R.id.llyItemTopic)
        LinearLayout llyItemTopic;
        @BindView(R.id.fvImg)
        SimpleDraweeView fvImg;
        @BindView(R.id.etInput)
        CustomExerciseFillViewGroup etInput;
        @BindView(R.id.scrollViewItem)
        ScrollView scrollViewItem;
        @BindView(R.id.rlyItemPic)
        RelativeLayout rlyItemPic;
        ViewHolderFill(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a true/false page; rbTrue and rbFalse carry the answer.
     */
    class ViewHolderJudge extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemDesc)
        TextView tvItemDesc;
        @BindView(R.id.btItemTopic)
        Button btItemTopic;
        @BindView(R.id.tvItemTopic)
        TextView tvItemTopic;
        @BindView(R.id.llyItemTopic)
        LinearLayout llyItemTopic;
        @BindView(R.id.fvImg)
        SimpleDraweeView fvImg;
        @BindView(R.id.rbTrue)
        RadioButton rbTrue;
        @BindView(R.id.rbFalse)
        RadioButton rbFalse;
        @BindView(R.id.scrollViewItem)
        ScrollView scrollViewItem;
        ViewHolderJudge(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a reorder page. In answer mode rlyOrderOpr is shown and rlyContent hidden, and
     * result mode swaps them.
     */
    class ViewHolderReorder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemDesc)
        TextView tvItemDesc;
        @BindView(R.id.fvItemTopicPic)
        SimpleDraweeView fvItemTopicPic;
        @BindView(R.id.fvItemPicBigger)
        SimpleDraweeView fvItemPicBigger;
        @BindView(R.id.rlyItemTopicPic)
        RelativeLayout rlyItemTopicPic;
        @BindView(R.id.tvContent)
        CustomExerciseReOrderlViewGroup tvContent;//单词操作面板
        @BindView(R.id.tvContentResult)
        CustomExerciseReOrderlViewGroup tvContentResult;//显示的正确答案
        @BindView(R.id.scrollViewItem)
        ScrollView scrollViewItem;
        @BindView(R.id.rlyOrderOpr)
        RelativeLayout rlyOrderOpr;
        @BindView(R.id.tvOrder)
        CustomExerciseReOrderlViewGroup2 tvOrder;//移动单词
        @BindView(R.id.rlyContent)
        RelativeLayout rlyContent;
        @BindView(R.id.rlyContentResult)
        RelativeLayout rlyContentResult;
        ViewHolderReorder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }








    /**
     * onAnswerSelected gets the page position and A to D for choose pages, or T or F for judge
     * pages. onFillTextChanged gets focusedFillIndex (-1 before any focus event) and the full
     * input text. onPictureClick gets the stored path without imageBaseUrl. onPlayAudio gets the
     * full URL and the page position.
     */
    public interface ExerciseActionListener {
        void onAnswerSelected(int position, String answer);

        void onFillTextChanged(int focusedIndex, String text);

        void onPictureClick(String path);

        void onPlayAudio(String path, int position);
    }

    /**
     * May be set at any time, including to null; every call site checks for null.
     */
    public void setActionListener(ExerciseActionListener listener) {
        this.listener = listener;
    }
}
