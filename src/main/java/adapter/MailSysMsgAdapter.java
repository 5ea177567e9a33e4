/*
 * Backs a ListView of system notices in the mailbox, one row per Notice showing start date and
 * title, with no sender view. setMessages replaces the list and redraws it, and selectItem keeps
 * exactly one isSelect flag set. getView recycles rows through a tag holder and rescales them on
 * every bind. A readState of 0 marks a notice unread and shows the badge, whether or not the row
 * is selected.
 */
package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Notice;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class MailSysMsgAdapter extends BaseAdapter {
    private List<Notice> messages;
    private Context context;
    private float scale;

    public MailSysMsgAdapter(Context context, float scale) {
        this.context = context;
        this.scale = scale;
    }

    public void setMessages(List<Notice> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    /**
     * Requires the list to be set and the position to be inside it. Clearing all flags first
     * leaves a single selected row.
     */
    public void selectItem(int position) {
        for (Notice notice : messages) {
            notice.isSelect = false;
        }
        messages.get(position).isSelect = true;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MailSysMsgHolder holder;
        // The holder caches the four child views once per inflated row.
        if (convertView == null) {
            holder = new MailSysMsgHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_mail_sysmsg, null);
            holder.topLayout =  convertView.findViewById(R.id.rl_top);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.countView = convertView.findViewById(R.id.tv_comment_counts);
            holder.unreadView = convertView.findViewById(R.id.faceView_unread);
            convertView.setTag(holder);
        } else {
            holder = (MailSysMsgHolder) convertView.getTag();
        }
        // Rescaled on each bind; at scale 2.0 the text is 70px and the top layout is 200px high.
        scaleText(holder.timeView, 35);
        scaleText(holder.countView, 35);
        uiUtils.setViewHeight(holder.countView, (int) (120 * scale));
        uiUtils.setViewHeight(holder.unreadView, (int) (58 * scale));
        uiUtils.setViewWidth(holder.unreadView, (int) (79 * scale));
        uiUtils.setViewHeight(holder.topLayout, (int) (100 * scale));
        uiUtils.setViewLayoutMargin(holder.unreadView, (int)(20*scale), 0, 0, 0);
        // The badge gets a 20 scaled-pixel left margin and the time gets 15.
        uiUtils.setViewLayoutMargin(holder.timeView, (int)(15*scale), 0, 0, 0);

        Notice item = messages.get(position);
        if (item != null) {
            if (!item.isSelect) {
                holder.topLayout.setSelected(false);
                holder.countView.setSelected(false);
                // Both read states use the same text colors; only the badge visibility differs.
                if (item.readState == 0) {
                    holder.timeView.setTextColor(context.getResources().getColor(R.color.g_5b5b5b));
                    holder.countView.setTextColor(context.getResources().getColor(R.color.g_3e3e3e));
                    holder.unreadView.setVisibility(View.VISIBLE);
                } else {
                    holder.timeView.setTextColor(context.getResources().getColor(R.color.g_5b5b5b));
                    holder.countView.setTextColor(context.getResources().getColor(R.color.g_3e3e3e));
                    holder.unreadView.setVisibility(View.GONE);
                }
            } else {
                // Selected rows keep the unread badge when readState is 0 and turn both texts
                // white.
                if(item.readState == 0) {
                    holder.unreadView.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadView.setVisibility(View.GONE);
                }
                holder.timeView.setTextColor(context.getResources().getColor(R.color.BgWhite));
                holder.countView.setTextColor(context.getResources().getColor(R.color.BgWhite));
                holder.topLayout.setSelected(true);
                holder.countView.setSelected(true);
            }
            // Text is set for every non-null item, so recycled rows never keep old values.
            holder.timeView.setText(item.ntc_start_date);
            holder.countView.setText(item.ntc_title);
        }
        return convertView;

    }

    /**
     * Pixel units ignore the system font scale; the product is truncated to an int.
     */
    private void scaleText(TextView countView, float fontSize) {
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fontSize * scale));
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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

    private class MailSysMsgHolder {
        RelativeLayout topLayout;
        TextView timeView;
        TextView countView;
        SimpleDraweeView unreadView;
    }
}
