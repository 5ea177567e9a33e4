/*
 * Flattens a list of classes, each holding courses, into one RecyclerView list of class header
 * rows and course cells. setData builds that list, tags each row with its type and marks the
 * current course as selected. getItemViewType picks the layout from that type, and
 * onBindViewHolder sizes and fills the row. Course buttons carry the class, course and first
 * lesson ids as view tags, and a click hands the button to an OnCourseSelectListener, which reads
 * those tags.
 */
package com.obdetia.americanread.android.architecture.newrazapp.course.classcourse;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class CourseClassAdapter extends RecyclerView.Adapter<CourseClassAdapter.CourseClassViewHolder> {

    /**
     * Flattened rows built by setData; headers and courses share the CourseInfo type and differ
     * only in their type field.
     */
    List<CourseListResponse.ClassInfo.CourseInfo> items =
            new ArrayList<CourseListResponse.ClassInfo.CourseInfo> ();
    Context context;
    /**
     * Size factor from uiUtils; every pixel size below is a base value times this, truncated to
     * int.
     */
    private float scaling;
    private int screenWidth;
    private int screenHeight;
    /**
     * Row type values: TYPE_COURSE has no initializer, so it holds the default 0, while headers
     * are 1.
     */
    static int TYPE_CLASS = 1;
    static int TYPE_COURSE;
    public CourseClassAdapter(Context context){
        this.context = context;

        scaling = uiUtils.getScaling(context);
        screenWidth = uiUtils.getScreenWidth(context);
        screenHeight = uiUtils.getScreenHeight(context);


    }

    @Override
    public int getItemCount() {
        if (items!=null&&items.size()>0){
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 falls through to TYPE_COURSE, so an unknown type gets the course
        // layout.
        if (TYPE_CLASS == items.get(position).getType()){
            return TYPE_CLASS;
        }else if (TYPE_COURSE == items.get(position).getType()){
            return TYPE_COURSE;
        }else {
            return TYPE_COURSE;
        }
    }

    private void bindClassHeader(CourseClassViewHolder holder, CourseListResponse.ClassInfo.CourseInfo item){
        // Sizes scale from a base value; for example, with scaling 1.5 the header is 120 px tall
        // and the icon 75 by 75 px.
        uiUtils.setViewHeight(holder.classLayout, (int) (80 * scaling));
        uiUtils.setViewWidth(holder.classIcon, (int) (50 * scaling));
        uiUtils.setViewHeight(holder.classIcon, (int) (50 * scaling));
        uiUtils.setViewLayoutMargin(holder.className, (int) (15 * scaling), 0, 0, 0);

        holder.classIcon.setImageURI(Uri.parse(
                ApiConfig.imageBaseUrl+item.getCls_icon()));
        holder.className.setText(item.getCls_name());
    }

    private void bindCourseItem(CourseClassViewHolder holder, CourseListResponse.ClassInfo.CourseInfo item){
        uiUtils.setViewLayoutMargin(holder.picLayout,0, (int) (40 * scaling)
                ,0, (int) (40 * scaling));
        // Picture and button share one size; with scaling 0.5 both become 164 by 226 px.
        uiUtils.setViewWidth(holder.coursePic, (int) (328 * scaling));
        uiUtils.setViewHeight(holder.coursePic, (int) (452 * scaling));
        uiUtils.setViewWidth(holder.courseButton, (int) (328 * scaling));
        uiUtils.setViewHeight(holder.courseButton, (int) (452 * scaling));

        holder.coursePic.setImageURI(Uri.parse(
                ApiConfig.imageBaseUrl+item.getCourse_icon()));

        // Selection comes from the ifSelect flag set in setData, where 1 means this is the current
        // course.
        if (item.getIfSelect()==1){
            holder.courseButton.setSelected(true);
        }else {
            holder.courseButton.setSelected(false);
        }
        // The listener receives only the button, so the class and course ids travel on it as tags.
        holder.courseButton.setTag(R.id.tag_first,item.getCls_id());
        holder.courseButton.setTag(R.id.tag_second,item.getCourse_id());
        // With no lessons, tag_third is cleared so a recycled button carries no stale lesson id.
        if (item.getLesson_List()!=null&&item.getLesson_List().size()>0){
            holder.courseButton.setTag(R.id.tag_third,item.getLesson_List().get(0).getLesson_id());
        } else {
            holder.courseButton.setTag(R.id.tag_third,null);
        }


        // A new click listener replaces the old one on every bind; it reads the listener field at
        // click time, so setListener may be called after binding.
        holder.courseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                    listener.onCorCosSelect(v);

            }
        });
    }

    @Override
    public void onBindViewHolder(CourseClassViewHolder holder, int position) {
        CourseListResponse.ClassInfo.CourseInfo item = items.get(position);
        // setData only produces types 0 and 1, so anything that is not a course here is bound as a
        // header.
        if (item.getType()==TYPE_COURSE){
            bindCourseItem(holder,item);
        } else {
            bindClassHeader(holder,item);
        }

    }

    @Override
    public CourseClassViewHolder onCreateViewHolder(ViewGroup viewGroup, int meType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Both layouts use the same ViewHolder; ids missing from the inflated layout leave those
        // fields null, so a holder must only be bound with the matching row type.
        if (meType == TYPE_CLASS){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.multi_item_one,
                    viewGroup, false);
        }
        else  {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.multi_item_three,
                    viewGroup, false);
        }
        holder = new CourseClassViewHolder(view);
        return (CourseClassViewHolder) holder;
    }

    public void setListener(OnCourseSelectListener listener) {
        this.listener = listener;
    }

    private OnCourseSelectListener listener;

    static class CourseClassViewHolder  extends RecyclerView.ViewHolder{
        LinearLayout classLayout;
        SimpleDraweeView classIcon;
        TextView className;
        RelativeLayout picLayout;
        SimpleDraweeView coursePic;
        Button courseButton;
        public CourseClassViewHolder(View v) {
            super(v);
            classLayout = v.findViewById(R.id.llyCosItemClass);
            classIcon = v.findViewById(R.id.fvCosItemClassIcon);
            className = v.findViewById(R.id.tvCosItemClass);
            picLayout = v.findViewById(R.id.rlyCosItemPic);
            coursePic = v.findViewById(R.id.fvCosItemPic);
            courseButton = v.findViewById(R.id.btCosItem);
        }
    }

    /**
     * Callback for a course button click; the view passed is the button, with the tag_first,
     * tag_second and tag_third ids set in bindCourseItem.
     */
    public interface OnCourseSelectListener{
        void onCorCosSelect(View v);
    }

    /**
     * Replaces the rows and writes class fields, type and selection into the given CourseInfo
     * objects themselves. It does not notify the adapter, so the caller has to refresh the view
     * afterwards.
     */
    public void setData(List<CourseListResponse.ClassInfo> data,Long currCorId) {
        items = new ArrayList<> ();
        if(data!=null && data.size()>0){
            for(CourseListResponse.ClassInfo classInfo:data){
                // Classes with no courses add no rows at all, not even a header.
                if (classInfo.getCourse() == null || classInfo.getCourse().size() == 0) {
                    continue;
                }
                // class header rows are only shown when there is more than one class
                if (data.size()>1){
                    // The count includes classes skipped above: two classes, one of them empty,
                    // still give a header to the non-empty one.
                    CourseListResponse.ClassInfo.CourseInfo cosClsInfo =
                            new CourseListResponse.ClassInfo.CourseInfo ();
                    cosClsInfo.setCls_icon(classInfo.getCls_icon());
                    cosClsInfo.setCls_id(classInfo.getCls_id());
                    cosClsInfo.setCls_name(classInfo.getCls_name());
                    cosClsInfo.setType(TYPE_CLASS);
                    items.add(cosClsInfo);
                }
                for(CourseListResponse.ClassInfo.CourseInfo courseInfo:classInfo.getCourse()){
                    courseInfo.setCls_icon(classInfo.getCls_icon());
                    courseInfo.setCls_id(classInfo.getCls_id());
                    courseInfo.setCls_name(classInfo.getCls_name());
                    courseInfo.setType(TYPE_COURSE);
                    // The course whose id equals currCorId is the one shown as selected; a null
                    // currCorId selects none.
                    if (currCorId != null && currCorId.equals(courseInfo.getCourse_id())){
                        courseInfo.setIfSelect(1);
                    }else {
                        courseInfo.setIfSelect(0);
                    }
                    items.add(courseInfo);
                }

            }
        }

    }
}
