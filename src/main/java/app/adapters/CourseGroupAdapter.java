/*
 * Shows a list of class groups: each row has a class name, an icon and a grid whose own
 * CourseItemAdapter shows that class's courses. setGroups stores the list and the selected course
 * ID, then refreshes the list. getView reuses or inflates a row, and bindGroup sizes the row's
 * views by scale. bindGroup then builds a fresh grid adapter and passes it the same scale, click
 * listener and selected ID.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NoScroGridView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;

import java.util.List;

public class CourseGroupAdapter extends BaseAdapter {

    /**
     * Static, so the list is shared by every instance, and setGroups on any instance replaces it
     * for all of them.
     */
    private static List<CourseListResponse.ClassInfo> groups;
    /**
     * Multiplier applied to fixed pixel sizes. It is static, so the most recent constructor call
     * sets it for every instance.
     */
    private static float scale;
    private Context context;
    private View.OnClickListener clickListener;

    public CourseGroupAdapter(Context context, float scale, View.OnClickListener clickListener) {
        this.context = context;
        this.scale = scale;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // With no list set the count is 0, so getView, which calls groups.get, is not reached.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; rows are bound straight from groups in getView.
        return null;
    }

    /**
     * 设置班级列表的数据源、选中课程ID
     */
    public void setGroups(List<CourseListResponse.ClassInfo> groupList, Long selectedCourseId) {
        this.groups = groupList;
        this.selectedCourseId = selectedCourseId;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Course ID to highlight, passed on to each row's grid adapter; null highlights none.
     */
    private Long selectedCourseId = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder = null;

        // The row layout is inflated only when no recycled view is given. The holder kept as the
        // view's tag avoids repeating the findViewById lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_l_selectcourse, null);
            holder = new GroupHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.img_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.grid = (NoScroGridView) convertView.findViewById(R.id.ng_lilay_course);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_top);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        bindGroup(holder, position, groups.get(position));

        return convertView;
    }

    private class GroupHolder {
        TextView title;
        SimpleDraweeView icon;
        NoScroGridView grid;
        LinearLayout container;
    }

    private void bindGroup(GroupHolder holder, int position, CourseListResponse.ClassInfo group) {

        // Sizes are fixed design pixels times scale, truncated to int. With scale 0.5 the icon
        // becomes 40 by 40 px, and the title is set to 17 px (35 times 0.5 is 17.5, truncated).
        uiUtils.setViewWidth(holder.icon, (int) (80 * scale));
        uiUtils.setViewHeight(holder.icon, (int) (80 * scale));

        uiUtils.setViewLayoutMargin(holder.container, (int) (0 * scale), (int) (15 * scale), (int) (0 * scale), (int) (15 * scale));
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        holder.grid.setVerticalSpacing((int) (35 * scale));
        uiUtils.setViewLayoutMargin(holder.grid, (int) (0 * scale), (int) (15 * scale), (int) (0 * scale),(int) (0 * scale));

        holder.title.setText(group.getCls_name());

        // A class with no icon path gets a fixed local resource URI. Otherwise a placeholder is
        // set first and the path is appended to ApiConfig.imageBaseUrl.
        if (group.getCls_icon() == null) {
            Uri uri2 = Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020");
            holder.icon.setImageURI(uri2);
        } else {
            holder.icon.getHierarchy().setPlaceholderImage(R.drawable.book_error_v);
            Uri uri3 = Uri.parse(ApiConfig.imageBaseUrl + group.getCls_icon());
            holder.icon.setImageURI(uri3);
        }

        // A new grid adapter is made on every bind, even for a recycled row, so the grid shows
        // this group's courses and the current selected ID. Constructing it also sets
        // CourseItemAdapter's static scale.
        CourseItemAdapter adapter = new CourseItemAdapter(context, scale, clickListener);
        holder.grid.setAdapter(adapter);
        adapter.setItems(group.getCourse(), selectedCourseId);
    }
}
