/*
 * Fills the grid of course covers inside one class row. setItems stores the courses and the
 * selected course ID, then refreshes the grid. getView reuses or inflates a cell, and bindView
 * sizes it by scale and loads its cover. bindView also tags the cover with its course for the
 * shared click listener and gives the selected course a distinct background.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;

import java.util.List;

public class CourseItemAdapter extends BaseAdapter {

    /**
     * Courses of one class. The field is null until setItems is called, and getCount treats null
     * as an empty list.
     */
    private List<CourseListResponse.ClassInfo.CourseInfo> items;
    private static float scale;
    /**
     * Each adapter keeps its own context and listener; scale is static, so the most recently
     * built adapter sets it for every instance.
     */
    private Context context;
    private View.OnClickListener clickListener;

    public CourseItemAdapter(Context context, float scale, View.OnClickListener clickListener) {
        this.context = context;
        CourseItemAdapter.scale = scale;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * 设置列表的数据源、选中课程ID
     */
    public void setItems(List<CourseListResponse.ClassInfo.CourseInfo> itemList, Long selectedCourseId) {
        items = itemList;
        this.selectedCourseId = selectedCourseId;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Course to highlight, compared to each course's ID by string form; null highlights none.
     */
    private Long selectedCourseId = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;

        // The cell layout is inflated only when no recycled view is given. The holder is stored as
        // the view's tag so later binds skip the lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_b_selectcourse, null);
            holder = new ItemHolder();
            holder.courseLayout = (RelativeLayout) convertView.findViewById(R.id.realy_courseItem);
            holder.faceView = (SimpleDraweeView) convertView.findViewById(R.id.faceView_course);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        bindView(holder, position, items.get(position));

        return convertView;
    }

    private class ItemHolder {
        RelativeLayout courseLayout;
        SimpleDraweeView faceView;
    }

    private void bindView(ItemHolder holder, int position, CourseListResponse.ClassInfo.CourseInfo item) {

        // Each cell is 184 by 256 design pixels times scale, truncated to int. With scale 0.75
        // that gives 138 by 192 px.
        uiUtils.setAbsListViewHeight(holder.courseLayout, (int) (256 * scale));
        uiUtils.setAbsListViewWidth(holder.courseLayout, (int) (184 * scale));
        // A missing cover path falls back to a fixed local resource URI. Otherwise a placeholder
        // is set and the path is appended to ApiConfig.imageBaseUrl.
        if (item.getCourse_icon() == null) {
            Uri uri2 = Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020");
            holder.faceView.setImageURI(uri2);
        } else {
            holder.faceView.getHierarchy().setPlaceholderImage(R.drawable.book_error_v);
            Uri uri3 = Uri.parse(ApiConfig.imageBaseUrl + item.getCourse_icon());
            holder.faceView.setImageURI(uri3);
        }

        // The course object is set as the cover's tag, so the shared click listener can tell from
        // the clicked view which course was tapped.
        holder.faceView.setTag(item);
        holder.faceView.setOnClickListener(clickListener);

        // Every branch sets a background, so a recycled cell never keeps the highlight of the
        // course it showed before.
        if (selectedCourseId == null) {
            holder.courseLayout.setBackgroundResource(R.drawable.completedTaskBackground);
        } else {
            // IDs are compared as strings, so a selected Long 42 matches any course whose ID gives
            // "42" through String.valueOf.
            if (selectedCourseId.toString().equals(String.valueOf(item.getCourse_id()))) {
                holder.courseLayout.setBackgroundResource(R.drawable.xml_course_selectcourse_s);
            } else {
                holder.courseLayout.setBackgroundResource(R.drawable.completedTaskBackground);
            }
        }
    }
}
