/*
 * Backs a ListView of homework comment threads, one row per CommentInfo, in either a teacher or a
 * student layout. setMessages replaces the whole list and redraws it. selectItem clears every
 * isSelect flag, sets one, and redraws, so at most one row is highlighted. getView reuses each
 * row's holder through the view tag, resizes text and icons by the scale passed in, then colors
 * the row by selection and by the read flag of the current mode. setTeacherMode only changes a
 * field, so the new mode shows on the next notifyDataSetChanged, such as a later setMessages call.
 */
package adapter;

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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CommentInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    /**
     * Stored by reference, so the isSelect changes made by selectItem land on the caller's
     * CommentInfo objects too.
     */
    private List<CommentInfo> messages;
    private Context context;
    /**
     * Multiplier applied to every pixel and text size; for example 35 * 1.2 gives a 42px font.
     */
    private float scale;
    /**
     * Chooses which flag marks a row unread: hkc_teacher_flg in teacher mode, hkc_stu_flg
     * otherwise. It also decides whether the row shows the class > student name, the time and the
     * type icon.
     */
    private boolean teacherMode;

    public CommentAdapter(Context context, float scale) {
        this.context = context;
        this.scale = scale;
    }

    public void setMessages(List<CommentInfo> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    /**
     * setMessages must have set a non-null list and position must be inside it, otherwise the loop
     * or get throws. Clearing every flag first keeps the selection to a single row.
     */
    public void selectItem(int position){
        for (CommentInfo commentInfo : messages) {
            commentInfo.isSelect = false;
        }
        messages.get(position).isSelect = true;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // A null convertView means there is no recycled row. The holder caches the child lookups
        // so findViewById runs once per inflated row rather than on every bind.
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_comment, null);
            holder.topLayout = convertView.findViewById(R.id.rl_top);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.countView = convertView.findViewById(R.id.tv_comment_counts);
            holder.unreadView = convertView.findViewById(R.id.faceView_unread);
            holder.typeView = convertView.findViewById(R.id.faceView_type);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // Sizes are reapplied on every bind, new or recycled, so a row always matches the current
        // scale. With scale 0.5 the fonts become 17px, because (int) truncates 17.5.
        scaleText(holder.timeView, 35);
        scaleText(holder.nameView, 35);
        scaleText(holder.countView, 35);
        uiUtils.setViewHeight(holder.countView, (int)(120 * scale));
        uiUtils.setViewHeight(holder.unreadView, (int)(42 * scale));
        uiUtils.setViewWidth(holder.unreadView, (int)(59 * scale));
        uiUtils.setViewHeight(holder.typeView, (int)(50 * scale));
        uiUtils.setViewWidth(holder.typeView, (int)(50 * scale));
        uiUtils.setViewHeight(holder.topLayout, (int)(100 * scale));
        // Left margins in scaled pixels; the unread badge gets 0 whatever the scale.
        uiUtils.setViewLayoutMargin(holder.unreadView, (int)(0*scale), 0, 0, 0);
        uiUtils.setViewLayoutMargin(holder.timeView, (int)(10*scale), 0, 0, 0);

        // Items are read straight from the list by position. A null entry skips all binding, so a
        // recycled row keeps what it showed before.
        CommentInfo item = messages.get(position);
        if (item != null) {
            // The unselected branches set all three text colors and the badge visibility, because
            // a recycled row still carries the colors of the item it last showed.
            if(!item.isSelect) {
                holder.topLayout.setSelected(false);
                holder.countView.setSelected(false);
                if(teacherMode) {
                    holder.typeView.setVisibility(View.VISIBLE);
                    // In teacher mode an hkc_teacher_flg of 0 counts as unread: name and time turn
                    // grey and the badge shows. Any other value hides the badge.
                    if (item.hkc_teacher_flg == 0) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.Font9));
                        holder.timeView.setTextColor(context.getResources().getColor(R.color.Font9));
                        holder.countView.setTextColor(context.getResources().getColor(R.color.g_3e3e3e));
                        holder.unreadView.setVisibility(View.VISIBLE);
                    } else {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.g_3e3e3e));
                        holder.timeView.setTextColor(context.getResources().getColor(R.color.g_5b5b5b));
                        holder.countView.setTextColor(context.getResources().getColor(R.color.g_3e3e3e));
                        holder.unreadView.setVisibility(View.GONE);
                    }
                } else {
                    holder.typeView.setVisibility(View.INVISIBLE);
                    // Student mode uses hkc_stu_flg the same way. It hides the type icon with
                    // INVISIBLE, so the icon keeps its space in the row.
                    if (item.hkc_stu_flg == 0) {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.Font9));
                        holder.timeView.setTextColor(context.getResources().getColor(R.color.g_5b5b5b));
                        holder.countView.setTextColor(context.getResources().getColor(R.color.g_3e3e3e));
                        holder.unreadView.setVisibility(View.VISIBLE);
                    } else {
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.g_3e3e3e));
                        holder.timeView.setTextColor(context.getResources().getColor(R.color.g_5b5b5b));
                        holder.countView.setTextColor(context.getResources().getColor(R.color.g_3e3e3e));
                        holder.unreadView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A selected row turns all text white, sets the selected state on topLayout and
                // countView, and hides the badge whatever the read flag says.
                holder.nameView.setTextColor(context.getResources().getColor(R.color.BgWhite));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.BgWhite));
                holder.countView.setTextColor(context.getResources().getColor(R.color.BgWhite));
                holder.topLayout.setSelected(true);
                holder.countView.setSelected(true);
                holder.unreadView.setVisibility(View.GONE);
            }
            if(teacherMode) {
                StringBuilder builder = new StringBuilder();
                // Names longer than 13 characters are cut to their first 9 plus "...". A
                // 14-character name becomes 12 characters, while a name of exactly 13 is kept
                // whole. A null hkc_cls_name or hkc_stu_name throws here.
                if(item.hkc_cls_name.length() > 13) {
                    builder.append(item.hkc_cls_name.substring(0, 9) + "...");
                } else {
                    builder.append(item.hkc_cls_name);
                }
                builder.append(" > ");
                if(item.hkc_stu_name.length() > 13) {
                    builder.append(item.hkc_stu_name.substring(0, 9) + "...");
                } else {
                    builder.append(item.hkc_stu_name);
                }

                // Teacher rows show "class > student" in nameView, the last operation date in
                // timeView and the homework title in countView.
                holder.nameView.setText(builder.toString());
                holder.timeView.setText(item.last_oper_date);
                holder.countView.setText(item.hkc_hwk_title);
                // icon by homework item type, loaded from a drawable resource id
                if("CUSTWRT".equals(item.hkc_itm_type)) {
                    holder.typeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231690"));
                } else if("CUSTRCD".equals(item.hkc_itm_type)) {
                    holder.typeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231746"));
                } else {
                    holder.typeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231689"));
                }
            } else {
                // Student rows put last_oper_date in nameView instead; timeView's text is not set
                // on this path.
                holder.nameView.setText(item.last_oper_date);
                holder.countView.setText(item.hkc_hwk_title);
            }
        }
        return convertView;
    }

    /**
     * Sets the size in raw pixels, not sp, so the system font scale has no effect. The product is
     * truncated to a whole pixel.
     */
    private void scaleText(TextView countView, float fontSize) {
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(fontSize*scale));
    }

    /**
     * Only stores the flag; rows pick it up on the next redraw.
     */
    public void setTeacherMode(boolean mode) {
        teacherMode = mode;
    }

    @Override
    public int getCount() {
        // A list that has not been set counts as empty, so the ListView can be attached before
        // setMessages is called.
        return null == messages ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    private class CommentHolder {
        LinearLayout topLayout;
        TextView timeView;
        TextView nameView;
        TextView countView;
        SimpleDraweeView unreadView;
        SimpleDraweeView typeView;
    }
}
