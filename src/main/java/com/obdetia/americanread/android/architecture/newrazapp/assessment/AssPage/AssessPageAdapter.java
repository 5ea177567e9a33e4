/*
 * Shows one quiz question per RecyclerView row, records the learner's choice into the quiz item
 * itself, and can redraw the same rows as a graded view or an answer key. setItems supplies the
 * list. onBindViewHolder then sizes the views by scale, fills either a true/false ("judge") layout
 * or a multiple-choice layout, and sets the checkbox states according to displayMode.
 * bindClickListeners routes answer taps to onAnswerClicked, which writes a letter into the item's
 * userClick. The host reads answers back through getItems or allAnswered, receives image and audio
 * requests through AssessPageListener, and calls stopPlaying to clear the audio highlight.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ExerciseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are recycled, so no row state is kept in them: each bind rewrites the views from the
 * QuizItem at that position.
 */
public class AssessPageAdapter extends RecyclerView.Adapter<AssessPageAdapter.ViewHolder> {
    //要展示的数据
    private List<ExerciseResponse.QuizItem> items = new ArrayList<>();

    /**
     * Read once from uiUtils.getPrefScal. Every design size in onBindViewHolder is multiplied by
     * this value and cast to int, which truncates; for example, at 0.75 the 90 side padding
     * becomes 67 px.
     */
    private float scale;

    private Context context;

    /**
     * displayMode is fixed for the adapter's life. Any mode other than 1 or 2 disables the answer
     * boxes, and onAnswerClicked ignores taps in those modes.
     */
    private int displayMode;//1、2 可作答  3 显示批阅结果  4 显示正确答案

    /**
     * While this is true, each bind draws the audio button of every row that has audio as
     * selected. stopPlaying sets it back to false and rebinds.
     */
    private boolean audioPlaying = false;

    /**
     * Optional. Each handler that uses it checks for null first, so with no listener, image and
     * audio taps do nothing except the audio button highlighting itself.
     */
    private AssessPageListener listener;

    /**
     * scale is read only here, so a different value reaches the rows only through a new adapter.
     */
    public AssessPageAdapter(Context context,int displayMode) {
        this.context=context;
        this.displayMode=displayMode;
        scale = uiUtils.getPrefScal(context);
    }



    //播放结束，停止点亮
    public void stopPlaying() {
        // The highlight is applied during bind from audioPlaying, so every row has to be rebound
        // for the change to show.
        audioPlaying = false;
        notifyDataSetChanged();
    }

    public void setItems(List<ExerciseResponse.QuizItem> items) {
        // The list is stored without copying; notifyDataSetChanged then rebinds every visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so RecyclerView never calls onBindViewHolder while items is
        // null.
        return items == null ? 0 : items.size();
    }


    @Override
    public AssessPageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the row's layout params are built for the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_assess_page_adapter, parent, false);
        return new AssessPageAdapter.ViewHolder(view);
    }



    /**
     * Runs in four stages: scaled sizes, enabled state, question content by quiz type, and then
     * check marks by displayMode. Each stage overwrites what a recycled holder showed for an
     * earlier item. Finally, fresh click listeners are installed for this item and position.
     */
    @Override
    public void onBindViewHolder(final AssessPageAdapter.ViewHolder holder, final int position) {

        //所有组件的尺寸
        holder.scrollViewItem.setPadding((int)(scale*90),0,(int)(scale*90),0);
        uiUtils.setViewLayoutMargin(holder.llyItemTopic,0,(int)(scale*40),0,0);
        uiUtils.setViewWidth(holder.btItemTopic,(int)(scale*100));
        uiUtils.setViewHeight(holder.btItemTopic,(int) (scale*100));
        uiUtils.setViewWidth(holder.fvItemTopic,(int)(scale*247));
        uiUtils.setViewHeight(holder.fvItemTopic,(int)(scale*110));
        uiUtils.setViewLayoutMargin(holder.fvItemTopic,(int)(scale*25),0,0,0);
        uiUtils.setViewWidth(holder.rlyItemTopicPic,(int)(scale*247));
        uiUtils.setViewHeight(holder.rlyItemTopicPic,(int)(scale*110));
        uiUtils.setViewLayoutMargin(holder.rlyItemTopicPic,(int)(scale*25),0,0,0);
        uiUtils.setViewWidth(holder.fvItemPicBigger,(int)(scale*55));
        uiUtils.setViewHeight(holder.fvItemPicBigger,(int) (scale*55));
        uiUtils.setViewLayoutMargin(holder.tvItemTopic,(int)(scale*25),0,0,0);
        uiUtils.setViewLayoutMargin(holder.tvItemTitle,0,(int)(scale*20),0,(int)(scale*20));
        // The sizes are already scaled to pixels, so COMPLEX_UNIT_PX prevents a second scaling. A
        // design size of 45 at scale 0.75 gives 33 px text.
        holder.tvItemTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(scale*45));
        holder.tvItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(scale*45));
        // The 300 minimum height matches the 300 height given to the option picture below, so a
        // row is always tall enough for its picture.
        holder.rlyAns1.setMinimumHeight((int)(scale*300));
        holder.rlyAns1.setPadding(0,0,(int)(scale*90),0);
        uiUtils.setViewWidth(holder.btAns1,(int)(scale*76));
        uiUtils.setViewHeight(holder.btAns1,(int) (scale*76));
        holder.rlyCK1.setPadding(0,(int)(scale*50),(int)(scale*45),(int)(scale*50));
        holder.tvAns1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(scale*45));
        uiUtils.setViewHeight(holder.fvAns1,(int)(scale*300));
        holder.rlyAns2.setMinimumHeight((int)(scale*300));
        holder.rlyAns2.setPadding(0,0,(int)(scale*90),0);
        uiUtils.setViewWidth(holder.btAns2,(int)(scale*76));
        uiUtils.setViewHeight(holder.btAns2,(int) (scale*76));
        holder.rlyCK2.setPadding(0,(int)(scale*50),(int)(scale*45),(int)(scale*50));
        holder.tvAns2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(scale*45));
        uiUtils.setViewHeight(holder.fvAns2,(int)(scale*300));
        holder.rlyAns3.setMinimumHeight((int)(scale*300));
        holder.rlyAns3.setPadding(0,0,(int)(scale*90),0);
        uiUtils.setViewWidth(holder.btAns3,(int)(scale*76));
        uiUtils.setViewHeight(holder.btAns3,(int) (scale*76));
        holder.rlyCK3.setPadding(0,(int)(scale*50),(int)(scale*45),(int)(scale*50));
        holder.tvAns3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(scale*45));
        uiUtils.setViewHeight(holder.fvAns3,(int)(scale*300));
        holder.rlyAns4.setMinimumHeight((int)(scale*300));
        holder.rlyAns4.setPadding(0,0,(int)(scale*90),0);
        uiUtils.setViewWidth(holder.btAns4,(int)(scale*76));
        uiUtils.setViewHeight(holder.btAns4,(int) (scale*76));
        holder.rlyCK4.setPadding(0,(int)(scale*50),(int)(scale*45),(int)(scale*50));
        holder.tvAns4.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(scale*45));
        uiUtils.setViewHeight(holder.fvAns4,(int)(scale*300));

        //答案可点击与否
        if (displayMode == 1||displayMode == 2) {
            holder.btAns1.setEnabled(true);
            holder.btAns2.setEnabled(true);
            holder.btAns3.setEnabled(true);
            holder.btAns4.setEnabled(true);

        } else {
            // This only blocks taps on the boxes themselves. The rlyCK containers stay clickable,
            // which is why onAnswerClicked checks the mode again.
            holder.btAns1.setEnabled(false);
            holder.btAns2.setEnabled(false);
            holder.btAns3.setEnabled(false);
            holder.btAns4.setEnabled(false);
        }


        //当前item数据
        final ExerciseResponse.QuizItem item = items.get(position);


        //区分判断题 和 选择题
        if("judge".equals(item.getQuizType())){
            //判断(屏蔽右边)
            holder.llyItemChooseRight.setVisibility(View.GONE);
            // The judge layout shows the rlyItemJudge area and hides the right-hand panel that
            // holds options 3 and 4.
            holder.rlyItemJudge.setVisibility(View.VISIBLE);
            //指导语音频
            if (commonUtils.isEmpty(item.getQuizjudge_audio())) {
                // With no judge audio the button is hidden; otherwise its selected state follows
                // audioPlaying.
                holder.btItemTopic.setVisibility(View.GONE);
            } else {
                holder.btItemTopic.setVisibility(View.VISIBLE);
                if (audioPlaying) {
                    holder.btItemTopic.setSelected(true);
                } else {
                    holder.btItemTopic.setSelected(false);
                }
            }
            // Judge rows never show the topic picture or the picture frame; a choice item bound
            // earlier to this holder may have left them visible.
            holder.fvItemTopic.setVisibility(View.GONE);
            holder.rlyItemTopicPic.setVisibility(View.GONE);
            //指导语内容
            if(!commonUtils.isEmpty(item.getExs_desc())){
                holder.tvItemTopic.setText(item.getExs_desc());
            }else{
                // The text is reset to empty so a recycled row does not keep the previous item's
                // instruction.
                holder.tvItemTopic.setText("");
            }
            //判断标题
            holder.tvItemTitle.setText(item.getNowTitleNum()+item.getQuizjudge_content());
            //答案样式
            holder.rlyAns1.setVisibility(View.VISIBLE);
            holder.rlyAns2.setVisibility(View.VISIBLE);
            holder.rlyAns3.setVisibility(View.GONE);
            holder.rlyAns4.setVisibility(View.GONE);
            // Only slots 1 and 2 are used, with fixed labels, so answers recorded by
            // onAnswerClicked for judge items are "A" or "B".
            holder.tvAns1.setText("A.True");
            holder.tvAns2.setText("B.False");
            // Judge options are text only; the pictures are hidden in case a picture-mode choice
            // item was bound to this holder earlier.
            holder.fvAns1.setVisibility(View.GONE);
            holder.fvAns2.setVisibility(View.GONE);
        } else {

            //选择题

            //选择题(屏蔽判断题部分)
            holder.llyItemChooseRight.setVisibility(View.VISIBLE);
            // The choice layout shows the right-hand panel and hides the judge area.
            holder.rlyItemJudge.setVisibility(View.GONE);

            //指导语音频
            if ("choose".equals(item.getQuizType())){
                // Both choice variants handle audio the same way. They differ in fvItemTopic,
                // which "choose" items hide and all other types show.
                if(!commonUtils.isEmpty(item.getQuizchoose_audio())) {
                    holder.btItemTopic.setVisibility(View.VISIBLE);
                    if (audioPlaying) {
                        holder.btItemTopic.setSelected(true);
                    } else {
                        holder.btItemTopic.setSelected(false);
                    }
                }else{
                    holder.btItemTopic.setVisibility(View.GONE);
                }
                //指导语图片
                if(!commonUtils.isEmpty(item.getQuizchoose_image())){
                    holder.fvItemTopic.setVisibility(View.GONE);
                    holder.rlyItemTopicPic.setVisibility(View.VISIBLE);
                    // The picture URL is ApiConfig.imageBaseUrl followed by the stored relative
                    // path, with AppConfig.placeholderImage shown while it loads.
                    uiUtils.loadNetPage(holder.fvItemTopicPic, ApiConfig.imageBaseUrl+item.getQuizchoose_image(), AppConfig.placeholderImage,context);
                }else{
                    holder.fvItemTopic.setVisibility(View.GONE);
                    holder.rlyItemTopicPic.setVisibility(View.GONE);
                }
                //指导语内容
                if(!commonUtils.isEmpty(item.getExs_desc())){
                    holder.tvItemTopic.setText(item.getExs_desc());
                }else{
                    holder.tvItemTopic.setText("");
                }
            } else {
                //音频
                if(!commonUtils.isEmpty(item.getQuizchoose_audio())) {
                    holder.btItemTopic.setVisibility(View.VISIBLE);
                    if (audioPlaying) {
                        holder.btItemTopic.setSelected(true);
                    } else {
                        holder.btItemTopic.setSelected(false);
                    }
                }else{
                    holder.btItemTopic.setVisibility(View.GONE);
                }
                //指导语图片
                holder.fvItemTopic.setVisibility(View.VISIBLE);
                // For types other than "choose", fvItemTopic is shown whatever the data. Tapping
                // it sends the reading image and reading text to showImage.
                if(!commonUtils.isEmpty(item.getQuizchoose_image())){
                    holder.rlyItemTopicPic.setVisibility(View.VISIBLE);
                    uiUtils.loadNetPage(holder.fvItemTopicPic, ApiConfig.imageBaseUrl+item.getQuizchoose_image(), AppConfig.placeholderImage,context);
                }else{
                    holder.rlyItemTopicPic.setVisibility(View.GONE);
                }
                //指导语
                if(!commonUtils.isEmpty(item.getExs_desc())){
                    holder.tvItemTopic.setText(item.getExs_desc());
                }else{
                    holder.tvItemTopic.setText("");
                }
            }

            //显示选择题题目
            if(!commonUtils.isEmpty(item.getQuizchoose_content())&&item.getQuizchoose_content().startsWith("1.")){
                // Drops a leading "1." so only getNowTitleNum supplies the number: content "1.Pick
                // one" becomes getNowTitleNum() + "Pick one". Content without that prefix is
                // appended unchanged.
                holder.tvItemTitle.setText(item.getNowTitleNum()+item.getQuizchoose_content().substring(2,item.getQuizchoose_content().length()));
            }else{
                holder.tvItemTitle.setText(item.getNowTitleNum()+item.getQuizchoose_content());
            }
            // All four rows are made visible before the per-option checks, so rows hidden for an
            // earlier item reappear; each empty option then hides its own row again.
            holder.rlyAns1.setVisibility(View.VISIBLE);
            holder.rlyAns2.setVisibility(View.VISIBLE);
            holder.rlyAns3.setVisibility(View.VISIBLE);
            holder.rlyAns4.setVisibility(View.VISIBLE);

            //选项字母
            if(item.getQuizchoose_choseflg()==0){
                //是获取图片的
                holder.tvAns1.setVisibility(View.VISIBLE);
                holder.tvAns2.setVisibility(View.VISIBLE);
                holder.tvAns3.setVisibility(View.VISIBLE);
                holder.tvAns4.setVisibility(View.VISIBLE);
                holder.fvAns1.setVisibility(View.VISIBLE);
                holder.fvAns2.setVisibility(View.VISIBLE);
                holder.fvAns3.setVisibility(View.VISIBLE);
                holder.fvAns4.setVisibility(View.VISIBLE);
                // In picture mode the label is only the letter, and the picture carries the
                // option's content.
                holder.tvAns1.setText("A.");
                holder.tvAns2.setText("B.");
                holder.tvAns3.setText("C.");
                holder.tvAns4.setText("D.");
                // An option with no picture path has its whole row hidden, including its checkbox,
                // so it cannot be chosen.
                if(!commonUtils.isEmpty(item.getQuizchoose_picA())){
                    //获取图片
                    uiUtils.loadNetPage(holder.fvAns1, ApiConfig.imageBaseUrl+item.getQuizchoose_picA(), AppConfig.placeholderImage,context);
                } else{
                    //获取不到图片的时候，将其藏起来
                    holder.rlyAns1.setVisibility(View.GONE);
                }
                if(!commonUtils.isEmpty(item.getQuizchoose_picB())){
                    //获取图片
                    uiUtils.loadNetPage(holder.fvAns2, ApiConfig.imageBaseUrl+item.getQuizchoose_picB(), AppConfig.placeholderImage,context);
                } else{
                    holder.rlyAns2.setVisibility(View.GONE);
                }
                if(!commonUtils.isEmpty(item.getQuizchoose_picC())){
                    //获取图片
                    uiUtils.loadNetPage(holder.fvAns3, ApiConfig.imageBaseUrl+item.getQuizchoose_picC(), AppConfig.placeholderImage,context);
                } else{
                    holder.rlyAns3.setVisibility(View.GONE);
                }
                if(!commonUtils.isEmpty(item.getQuizchoose_picD())){
                    //获取图片
                    uiUtils.loadNetPage(holder.fvAns4, ApiConfig.imageBaseUrl+item.getQuizchoose_picD(), AppConfig.placeholderImage,context);
                } else{
                    holder.rlyAns4.setVisibility(View.GONE);
                }
            }else{
                //显示文字
                holder.tvAns1.setVisibility(View.VISIBLE);
                holder.tvAns2.setVisibility(View.VISIBLE);
                holder.tvAns3.setVisibility(View.VISIBLE);
                holder.tvAns4.setVisibility(View.VISIBLE);
                // In text mode every picture is hidden and the label carries the text, for example
                // "A." + "apple" gives "A.apple".
                holder.fvAns1.setVisibility(View.GONE);
                holder.fvAns2.setVisibility(View.GONE);
                holder.fvAns3.setVisibility(View.GONE);
                holder.fvAns4.setVisibility(View.GONE);
                // An empty option hides its row. A three-option question, for example, ends with
                // row 4 hidden.
                if(!commonUtils.isEmpty(item.getQuizchoose_itemA())){
                    holder.tvAns1.setText("A."+item.getQuizchoose_itemA());
                } else{
                    holder.rlyAns1.setVisibility(View.GONE);
                }
                if(!commonUtils.isEmpty(item.getQuizchoose_itemB())){
                    holder.tvAns2.setText("B."+item.getQuizchoose_itemB());
                } else{
                    holder.rlyAns2.setVisibility(View.GONE);
                }
                if(!commonUtils.isEmpty(item.getQuizchoose_itemC())){
                    holder.tvAns3.setText("C."+item.getQuizchoose_itemC());
                } else{
                    holder.rlyAns3.setVisibility(View.GONE);
                }
                if(!commonUtils.isEmpty(item.getQuizchoose_itemD())){
                    holder.tvAns4.setText("D."+item.getQuizchoose_itemD());
                } else{
                    holder.rlyAns4.setVisibility(View.GONE);
                }

            }

        }


        //显示批阅结果
        if (displayMode == 3) {
            //批阅后重新判断对错
            holder.tvRightAns.setVisibility(View.VISIBLE);
            // Graded true/false: a correct choice is drawn selected (not checked), a wrong one
            // checked on the slot picked; the opposite slot is not marked.
            if("judge".equals(items.get(position).getQuizType())){
                // Both boxes are cleared first so marks from a recycled holder do not carry over.
                clearCheckBox(holder.btAns1);
                clearCheckBox(holder.btAns2);
                if("T".equals(item.getUserClick())){
                    if("T".equals(item.getQuizjudge_answer())){
                        markSelected(holder.btAns1);
                        holder.tvRightAns.setText("正确答案："+"True");
                    }else{
                        check(holder.btAns1);
                        holder.tvRightAns.setText("正确答案："+"False");
                    }
                } else if("F".equals(item.getUserClick())){
                    if("T".equals(item.getQuizjudge_answer())){
                        check(holder.btAns2);
                        holder.tvRightAns.setText("正确答案："+"True");
                    }else{
                        markSelected(holder.btAns2);
                        holder.tvRightAns.setText("正确答案："+"False");
                    }
                }else{
                    // userClick was neither "T" nor "F", so no box is marked and the label adds
                    // the not-answered note.
                    if("T".equals(item.getQuizjudge_answer())) {
                        holder.tvRightAns.setText("正确答案："+"True（学生未作答）");
                    } else {
                        holder.tvRightAns.setText("正确答案："+"False（学生未作答）");
                    }
                }
            }else{
                // Set when userClick matches none of A–D; it only decides whether the answer label
                // gets the not-answered note.
                boolean isEmpty=false;
                // Logs the item id, the correct letter and the user's letter for each graded
                // choice row.
                LogUtils.e("onBindViewHolder"+"   "+item.getExs_org_id()+"   "+item.getQuizchoose_answer()+"   "+item.getUserClick());
                // All four boxes are cleared before marking, so at most one box ends up marked.
                clearCheckBox(holder.btAns1);
                clearCheckBox(holder.btAns2);
                clearCheckBox(holder.btAns3);
                clearCheckBox(holder.btAns4);
                //批阅后重新判断对错
                if ("A".equals(item.getUserClick())) {
                    // A correct pick is drawn selected, and a wrong pick is drawn checked on the
                    // slot the user chose. For example, userClick "B" with answer "C" checks box
                    // 2, leaves box 3 unmarked, and sets the label to "正确答案：C".
                    if ("A".equals(item.getQuizchoose_answer())) {
                        markSelected(holder.btAns1);
                    } else {
                        check(holder.btAns1);
                    }
                } else if ("B".equals(item.getUserClick())) {
                    if ("B".equals(item.getQuizchoose_answer())) {
                        markSelected(holder.btAns2);
                    } else {
                        check(holder.btAns2);
                    }
                } else if ("C".equals(item.getUserClick())) {
                    if ("C".equals(item.getQuizchoose_answer())) {
                        markSelected(holder.btAns3);
                    } else {
                        check(holder.btAns3);
                    }
                } else if ("D".equals(item.getUserClick())) {
                    if ("D".equals(item.getQuizchoose_answer())) {
                        markSelected(holder.btAns4);
                    } else {
                        check(holder.btAns4);
                    }
                } else {
                    isEmpty=true;
                    clearCheckBox(holder.btAns1);
                    clearCheckBox(holder.btAns2);
                    clearCheckBox(holder.btAns3);
                    clearCheckBox(holder.btAns4);
                }
                //注入正确答案
                if ("A".equals(item.getQuizchoose_answer())) {
                    // The label follows the correct letter alone, whatever the user picked; at
                    // most one of these four tests matches.
                    if(isEmpty) {
                        holder.tvRightAns.setText("正确答案："+"A（学生未作答）");
                    } else {
                        holder.tvRightAns.setText("正确答案："+"A");
                    }
                }
                if ("B".equals(item.getQuizchoose_answer())) {
                    if(isEmpty) {
                        holder.tvRightAns.setText("正确答案："+"B（学生未作答）");
                    } else {
                        holder.tvRightAns.setText("正确答案："+"B");
                    }
                }
                if ("C".equals(item.getQuizchoose_answer())) {
                    if(isEmpty) {
                        holder.tvRightAns.setText("正确答案："+"C（学生未作答）");
                    } else {
                        holder.tvRightAns.setText("正确答案："+"C");
                    }
                }
                if ("D".equals(item.getQuizchoose_answer())) {
                    if(isEmpty) {
                        holder.tvRightAns.setText("正确答案："+"D（学生未作答）");
                    } else {
                        holder.tvRightAns.setText("正确答案："+"D");
                    }
                }
            }
        } else if (displayMode == 4) {

            //已作答时标出正确答案
            if("judge".equals(items.get(position).getQuizType())){
                // In mode 4 an unanswered row shows no marks. An answered row shows only the
                // correct slot, as selected, and never the user's own pick.
                if(commonUtils.isEmpty(item.getUserClick())){
                    clearCheckBox(holder.btAns1);
                    clearCheckBox(holder.btAns2);
                }else{
                    clearCheckBox(holder.btAns1);
                    clearCheckBox(holder.btAns2);
                    // Any judge answer other than "T" marks slot 2.
                    if("T".equals(item.getQuizjudge_answer())) {
                        markSelected(holder.btAns1);
                    } else {
                        markSelected(holder.btAns2);
                    }
                }
            }else{
                if(commonUtils.isEmpty(item.getUserClick())){
                    clearCheckBox(holder.btAns1);
                    clearCheckBox(holder.btAns2);
                    clearCheckBox(holder.btAns3);
                    clearCheckBox(holder.btAns4);
                }else{

                    clearCheckBox(holder.btAns1);
                    clearCheckBox(holder.btAns2);
                    clearCheckBox(holder.btAns3);
                    clearCheckBox(holder.btAns4);
                    // Only the correct letter's box is marked selected; a letter outside A–D
                    // leaves all four clear.
                    if ("A".equals(item.getQuizchoose_answer())){ markSelected(holder.btAns1);}
                    if ("B".equals(item.getQuizchoose_answer())){ markSelected(holder.btAns2);}
                    if ("C".equals(item.getQuizchoose_answer())){ markSelected(holder.btAns3);}
                    if ("D".equals(item.getQuizchoose_answer())){ markSelected(holder.btAns4);}
                }
            }


            //答题时恢复用户的选择
        } else if (displayMode == 1 || displayMode == 2) {

            // Modes 1 and 2 restore the user's earlier choice so a row scrolled back into view
            // shows it again.
            if ("judge".equals(items.get(position).getQuizType())) {
                if (commonUtils.isEmpty(item.getUserClick())) {
                    holder.btAns1.setChecked(false);
                    holder.btAns2.setChecked(false);
                }else {
                    // "A" checks box 1, and any other non-empty value checks box 2.
                    if ("A".equals(item.getUserClick())) {
                        holder.btAns1.setChecked(true);
                        holder.btAns2.setChecked(false);
                    }else{
                        holder.btAns1.setChecked(false);
                        holder.btAns2.setChecked(true);
                    }
                }
            }else{
                if (commonUtils.isEmpty(item.getUserClick())) {
                    holder.btAns1.setChecked(false);
                    holder.btAns2.setChecked(false);
                    holder.btAns3.setChecked(false);
                    holder.btAns4.setChecked(false);
                }else {
                    // All boxes are cleared, then only the box for the stored letter is checked;
                    // an unknown letter leaves every box unchecked.
                    holder.btAns1.setChecked(false);
                    holder.btAns2.setChecked(false);
                    holder.btAns3.setChecked(false);
                    holder.btAns4.setChecked(false);
                    if ("A".equals(item.getUserClick())) {
                        holder.btAns1.setChecked(true);
                    }else if ("B".equals(item.getUserClick())) {
                        holder.btAns2.setChecked(true);
                    }else  if ("C".equals(item.getUserClick())) {
                        holder.btAns3.setChecked(true);
                    }else  if ("D".equals(item.getUserClick())) {
                        holder.btAns4.setChecked(true);
                    }
                }
            }
        }

        //绑定点击事件
        bindClickListeners(holder,item,position);


    }


    //处理点击之后的结果
    public void onAnswerClicked(View view,AssessPageAdapter.ViewHolder holder,ExerciseResponse.QuizItem item) {
        // Taps on the rlyCK containers still arrive in modes 3 and 4, so this check is what keeps
        // graded or answer-key rows from changing.
        if (displayMode != 1 && displayMode != 2) {
            return;
        }

        // A tap on the CheckBox toggles it before this listener runs. A tap on rlyCK does not
        // toggle it, so the state read here is the box's current state: if box 1 is checked,
        // tapping rlyCK1 keeps "A".
        if (view.getId() == R.id.btAns1 || view.getId() == R.id.rlyCK1) {
            //获取选中的情况
            if (holder.btAns1.isChecked()) {
                // Unchecking the other three boxes makes the four boxes act as a single choice.
                holder.btAns2.setChecked(false);
                holder.btAns3.setChecked(false);
                holder.btAns4.setChecked(false);
                item.setUserClick("A");
            }else{
                // Unchecking the chosen box stores an empty string, so the item reads as
                // unanswered again.
                item.setUserClick("");
            }

        } else if (view.getId() == R.id.btAns2 || view.getId() == R.id.rlyCK2) {
            if (holder.btAns2.isChecked()) {
                holder.btAns1.setChecked(false);
                holder.btAns3.setChecked(false);
                holder.btAns4.setChecked(false);
                item.setUserClick("B");
            }else{
                item.setUserClick("");
            }

        } else if (view.getId() == R.id.btAns3 || view.getId() == R.id.rlyCK3) {
            if (holder.btAns3.isChecked()) {
                holder.btAns1.setChecked(false);
                holder.btAns2.setChecked(false);
                holder.btAns4.setChecked(false);
                item.setUserClick("C");
            }else{
                item.setUserClick("");
            }


        }else if (view.getId() == R.id.btAns4 || view.getId() == R.id.rlyCK4) {

            if (holder.btAns4.isChecked()) {
                holder.btAns1.setChecked(false);
                holder.btAns2.setChecked(false);
                holder.btAns3.setChecked(false);
                item.setUserClick("D");
            }else{
                item.setUserClick("");
            }

        }

    }
    //检查全部
    public boolean allAnswered(){
        // A null or empty list counts as fully answered. Otherwise the loop returns false at the
        // first item with an empty userClick.
        if (items != null && items.size() > 0) {
            for (ExerciseResponse.QuizItem item : items) {
                if (commonUtils.isEmpty(item.getUserClick())) {
                    return false;
                }
            }
            return true;
        }else{
            return true;
        }
    }



    //绑定点击事件
    private void bindClickListeners(final AssessPageAdapter.ViewHolder holder, final ExerciseResponse.QuizItem item, final int position) {

        //回答
        holder.btAns1.setOnClickListener(new View.OnClickListener() {
            // Called on every bind, so each holder gets new listeners that capture the current
            // holder, item and position. A recycled row therefore acts on the item it now shows.
            @Override
            public void onClick(View view) {
                onAnswerClicked(view,holder,item);
            }
        });
        // The container routes to the same handler, which tells the two sources apart by view id.
        holder.rlyCK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClicked(view,holder,item);
            }
        });
        holder.btAns2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClicked(view,holder,item);
            }
        });
        holder.rlyCK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClicked(view,holder,item);
            }
        });
        holder.btAns3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClicked(view,holder,item);
            }
        });
        holder.rlyCK3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClicked(view,holder,item);
            }
        });
        holder.btAns4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClicked(view,holder,item);
            }
        });
        holder.rlyCK4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerClicked(view,holder,item);
            }
        });

        //指导语图片查看大图
        holder.fvItemTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reading image and reading text go together, so the viewer can show both.
                if (listener != null) {
                    listener.showImage(item.getQuizchoose_read_image(),item.getQuizchoose_read_content());}
            }
        });
        holder.fvItemTopicPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The topic picture is sent as its stored path with no text.
                    listener.showImage(item.getQuizchoose_image(),null);}
            }
        });

        //音频播放
        holder.btItemTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the button at once without setting audioPlaying, so the next bind
                // redraws it from that flag.
                holder.btItemTopic.setSelected(true);
                if (listener != null) {
                    // Uses the same audio field that bind used to decide whether the button is
                    // shown.
                    if ("judge".equals(item.getQuizType())) {
                        listener.playAudio(item.getQuizjudge_audio(), position);
                    }else{
                        listener.playAudio(item.getQuizchoose_audio(), position);
                    }
                }
            }
        });
        //放大图片
        holder.fvAns1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Sends the stored path without the ApiConfig.imageBaseUrl prefix that bind
                    // added when loading the picture.
                    listener.showImage(item.getQuizchoose_picA(),null);}
            }
        });
        holder.fvAns2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.showImage(item.getQuizchoose_picB(),null);}
            }
        });
        holder.fvAns3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.showImage(item.getQuizchoose_picC(),null);}
            }
        });
        holder.fvAns4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.showImage(item.getQuizchoose_picD(),null);}
            }
        });
    }

    /**
     * Checked on its own marks a wrong pick in graded mode.
     */
    private void check(CheckBox btCK) {
        btCK.setChecked(true);
    }


    /**
     * Resets both the checked and the selected state so no mark from an earlier bind survives.
     */
    private void clearCheckBox(CheckBox btCK) {
        btCK.setChecked(false);
        btCK.setSelected(false);
    }
    /**
     * Selected but not checked marks a correct answer. Checked and selected are separate view
     * states, so the two marks can be drawn differently.
     */
    private void markSelected(CheckBox btCK) {
        btCK.setChecked(false);
        btCK.setSelected(true);
    }

    /**
     * May be called at any time; handlers read the field when tapped, not when bound.
     */
    public void setListener(AssessPageListener listener) {
        this.listener = listener;
    }



    /**
     * The fields must stay non-private because the binding class writes them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btAns1)
        CheckBox btAns1;
        @BindView(R.id.btAns2)
        CheckBox btAns2;
        @BindView(R.id.btAns3)
        CheckBox btAns3;
        @BindView(R.id.btAns4)
        CheckBox btAns4;
        @BindView(R.id.btItemTopic)
        Button btItemTopic;
        @BindView(R.id.fvAns1)
        SimpleDraweeView fvAns1;
        @BindView(R.id.fvAns2)
        SimpleDraweeView fvAns2;
        @BindView(R.id.fvAns3)
        SimpleDraweeView fvAns3;
        @BindView(R.id.fvAns4)
        SimpleDraweeView fvAns4;
        @BindView(R.id.fvItemPicBigger)
        SimpleDraweeView fvItemPicBigger;
        @BindView(R.id.fvItemTopic)
        SimpleDraweeView fvItemTopic;
        @BindView(R.id.fvItemTopicPic)
        SimpleDraweeView fvItemTopicPic;
        @BindView(R.id.fvJudgePic)
        SimpleDraweeView fvJudgePic;
        @BindView(R.id.llyItemChooseLeft)
        LinearLayout llyItemChooseLeft;
        @BindView(R.id.llyItemChooseRight)
        LinearLayout llyItemChooseRight;
        @BindView(R.id.llyItemTopic)
        LinearLayout llyItemTopic;
        @BindView(R.id.rlyAns1)
        RelativeLayout rlyAns1;
        @BindView(R.id.rlyAns2)
        RelativeLayout rlyAns2;
        @BindView(R.id.rlyAns3)
        RelativeLayout rlyAns3;
        @BindView(R.id.rlyAns4)
        RelativeLayout rlyAns4;
        @BindView(R.id.rlyCK1)
        RelativeLayout rlyCK1;
        @BindView(R.id.rlyCK2)
        RelativeLayout rlyCK2;
        @BindView(R.id.rlyCK3)
        RelativeLayout rlyCK3;
        @BindView(R.id.rlyCK4)
        RelativeLayout rlyCK4;
        @BindView(R.id.rlyItemJudge)
        RelativeLayout rlyItemJudge;
        @BindView(R.id.rlyItemTopicPic)
        RelativeLayout rlyItemTopicPic;
        @BindView(R.id.scrollViewItem)
        ScrollView scrollViewItem;
        @BindView(R.id.tvAns1)
        TextView tvAns1;
        @BindView(R.id.tvAns2)
        TextView tvAns2;
        @BindView(R.id.tvAns3)
        TextView tvAns3;
        @BindView(R.id.tvAns4)
        TextView tvAns4;
        @BindView(R.id.tvItemTitle)
        TextView tvItemTitle;
        @BindView(R.id.tvItemTopic)
        TextView tvItemTopic;
        @BindView(R.id.tvRightAns)
        TextView tvRightAns;

        ViewHolder(View v) {
            super(v);
            // Fills every annotated field from v through AssessPageAdapter$ViewHolder_ViewBinding;
            // a missing or mistyped view throws here.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Returns the list itself, so it carries the answers written by onAnswerClicked.
     */
    public List<ExerciseResponse.QuizItem> getItems() {
        return items;
    }


    public interface AssessPageListener {
        /**
         * url is a stored path without imageBaseUrl. content is the reading text for fvItemTopic
         * and null for every other picture.
         */
        void showImage(String url,String content);

        /**
         * position lets the host find the row whose audio button was tapped.
         */
        void playAudio(String url, int position);
    }
}
