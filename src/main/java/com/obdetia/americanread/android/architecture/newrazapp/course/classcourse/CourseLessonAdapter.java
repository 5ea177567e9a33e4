/*
 * Shows lessons as a RecyclerView list of buttons, one per CourseNode. setData marks the node
 * whose ctr_id equals the current id as selected, takes over the list and refreshes the view. Each
 * bound button carries its ctr_id as a tag and passes itself to an OnLessonClickListener on click.
 */
package com.obdetia.americanread.android.architecture.newrazapp.course.classcourse;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseNode;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseLessonAdapter extends RecyclerView.Adapter<CourseLessonAdapter.LessonViewHolder>{

    private List<CourseNode> items = new ArrayList<CourseNode>();
    private float scaling;
    private int screenWidth;
    private int screenHeight;
    public CourseLessonAdapter(Context context){
        scaling = uiUtils.getScaling(context);
        screenWidth = uiUtils.getScreenWidth(context);
        screenHeight = uiUtils.getScreenHeight(context);


    }
    /**
     * Click callback; the view is the lesson button, with its ctr_id under tag_first.
     */
    public interface OnLessonClickListener{
        void onLesItemClick(View v);
    }
    static class LessonViewHolder extends RecyclerView.ViewHolder{
        Button lessonButton;
        public LessonViewHolder(View v) {
            super(v);
            lessonButton = v.findViewById(R.id.btCorLesItem);
        }
    }
    private OnLessonClickListener listener;

    @Override
    public int getItemCount() {
        if (items!=null&&items.size()>0){
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        // Height and text size scale with the same factor and are truncated to int first; with
        // scaling 0.5 the button is 62 px tall with 24 px text.
        uiUtils.setViewHeight(holder.lessonButton, (int) (124 * scaling));
        holder.lessonButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (48 * scaling));

        CourseNode item = items.get(position);
        holder.lessonButton.setText(item.getCors_name());
        // ifSelect is written by setData, where 1 marks the current lesson.
        if (item.getIfSelect()==1){
            holder.lessonButton.setSelected(true);
        }else {
            holder.lessonButton.setSelected(false);
        }
        holder.lessonButton.setTag(R.id.tag_first,item.getCtr_id());
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks.
        holder.lessonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                    listener.onLesItemClick(v);

            }
        });
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup viewGroup, int meType) {
        RecyclerView.ViewHolder holder;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_cor_les_item,
                    viewGroup, false);
        holder = new LessonViewHolder(view);
        return (LessonViewHolder) holder;
    }

    public void setListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    /**
     * When data is null or empty, or currCorId is null, the ifSelect flags are left as they were.
     */
    public void setData(List<CourseNode> data, Long currCorId) {
        if(data!=null && data.size()>0 && currCorId!=null){
            for(CourseNode lessonInfo:data){
                if (lessonInfo.getCtr_id().equals(currCorId)){
                    lessonInfo.setIfSelect(1);
                }else {
                    lessonInfo.setIfSelect(0);
                }
            }
        }
        // The list is kept as given rather than copied, so later changes by the caller show up
        // here; a null list gives zero rows.
        items = data;
        this.notifyDataSetChanged();
    }
}
