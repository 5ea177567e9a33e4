/*
 * Feeds a two-level expandable list of TagTree tags. Each group row shows a tag title with an add
 * or delete icon that follows the expanded state, and each child row shows a sub-tag that is
 * highlighted when its id equals the selected id. appendGroups grows the group list and sets the
 * selected id, clearGroups drops the list, and both refresh the view. Every size in both row types
 * is a base number times the scale passed to the constructor, and holders are cached as view tags
 * so recycled rows skip view lookups.
 */
package app.chat;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.TagTree;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class TagExpandAdapter extends BaseExpandableListAdapter {



    public TagExpandAdapter(Context context, float scale) {
        this.context = context;
        this.scale = scale;
    }

    /**
     * The first call keeps the caller's list itself, so later calls addAll into that same list
     * object. The selected id is replaced on every call, even with null, before the refresh.
     */
    public void appendGroups(List<TagTree> groups, Long id) {
        if (this.groups == null) {
            this.groups = groups;
        } else {
            this.groups.addAll(groups);
        }
        this.selectedTagId = id;
        this.notifyDataSetChanged();
    }

    /**
     * Drops the list reference so getGroupCount returns 0; the next appendGroups then adopts a new
     * list.
     */
    public void clearGroups() {
        if (this.groups != null) {
            this.groups = null;
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        if (groups != null) {
            return groups.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildList().get(childPosition);
    }

    /**
     * Ids are plain positions: group n has id n, and child ids restart at 0 in each group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        GroupHolder groupHolder = null;
        // 重用已有的布局或者创建新的布局
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.techwk_pub_libexadapter, null);
            groupHolder = new GroupHolder();
            groupHolder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.rlyTag);
            groupHolder.msgLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlyMsg);
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.tvTagName);
            groupHolder.flagView = (SimpleDraweeView) convertView.findViewById(R.id.fvFlag);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Layout params are rebuilt on every bind. The row is 122 units high and the inner message
        // layout is 92 units pinned to the bottom, so at scale 1 a 30 px strip stays above it.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) (122 * scale));
        groupHolder.tagLayout.setLayoutParams(lp);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (92 * scale));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        groupHolder.msgLayout.setLayoutParams(lp1);

        groupHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        uiUtils.setViewWidth(groupHolder.flagView, (int) (40 * scale));
        uiUtils.setViewHeight(groupHolder.flagView, (int) (40 * scale));

        uiUtils.setViewLayoutMargin(groupHolder.flagView, 0, 0, (int) (20 * scale), 0);
        TagTree group = groups.get(groupPosition);
        // The flag follows the expanded state passed in by the list: the add icon when collapsed,
        // the delete icon when expanded.
        if (!isExpanded) {
            groupHolder.flagView.setBackgroundResource(R.drawable.techwk_publish_addicon);
        } else {
            groupHolder.flagView.setBackgroundResource(R.drawable.techwk_publish_libdelicon);
        }
        groupHolder.nameView.setText(group.getTag_title());

        return convertView;
    }

    public List<TagTree> getGroups() {
        return groups;
    }

    public void setListener(OnTagSelectListener listener) {
        this.listener = listener;
    }




    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is reported as selectable, so the list delivers taps on child rows.
        LogUtils.e("isChildSelectable " + groupPosition + "  " + childPosition);
        return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.techwk_pub_libeitemadapter, null);

            childHolder = new ChildHolder();
            childHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rlyTagItem);
            childHolder.itemMsgLayout = (RelativeLayout) convertView.findViewById(R.id.rlyTagItemMsg);
            childHolder.tagButton = (TextView) convertView.findViewById(R.id.btTag);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // The child row is 96 units high, and its inner 80-unit layout sits at the bottom with a
        // 4-unit bottom margin. At scale 1.5 that gives 144 px, 120 px and 6 px, leaving 18 px on
        // top.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (96 * scale));
        childHolder.itemLayout.setLayoutParams(lp);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (80 * scale));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        childHolder.itemMsgLayout.setLayoutParams(lp1);
        uiUtils.setViewLayoutMargin(childHolder.itemMsgLayout, 0, 0, 0, (int) (4 * scale));
        uiUtils.setViewWidth(childHolder.tagButton, (int) (370 * scale));
        uiUtils.setViewHeight(childHolder.tagButton, (int) (80 * scale));
        childHolder.tagButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));
        // The padding is 20 units on the left and 40 on the right.
        childHolder.tagButton.setPadding((int) (20 * scale), 0, (int) (40 * scale), 0);

        childHolder.tagButton.setText(groups.get(groupPosition).getChildList().get(childPosition).getTag_title());
        // Colour and background are set in both branches, so a recycled row never keeps an old
        // highlight; a null selectedTagId matches no child.
        if (groups.get(groupPosition).getChildList().get(childPosition).getTag_id().equals(selectedTagId)) {
            childHolder.tagButton.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.tec_color8));
            childHolder.itemMsgLayout.setBackgroundResource(R.drawable.techwk_publish_libsely);
        } else {
            childHolder.tagButton.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.Font12));
            childHolder.itemMsgLayout.setBackgroundResource(R.drawable.techwk_publish_libseln);
        }


        return convertView;
    }


    public interface OnTagSelectListener {

    }

    /**
     * Caches one group row's views; getGroupView stores it as the row's tag.
     */
    class GroupHolder {
        RelativeLayout tagLayout;
        RelativeLayout msgLayout;
        TextView nameView;
        SimpleDraweeView flagView;
    }

    /**
     * Caches one child row's views; getChildView stores it as the row's tag.
     */
    class ChildHolder {
        RelativeLayout itemLayout;//外层布局
        RelativeLayout itemMsgLayout;
        TextView tagButton;
    }


    private Context context;//上下文对象
    /**
     * Null until the first appendGroups and again after clearGroups.
     */
    private List<TagTree> groups;//列表数据
    // 用于回调的接口变量
    private OnTagSelectListener listener;
    /**
     * Id of the child tag drawn highlighted; only appendGroups sets it.
     */
    private Long selectedTagId;
    /**
     * Pixel multiplier from the constructor, applied to every size in both row types.
     */
    private float scale;
}
