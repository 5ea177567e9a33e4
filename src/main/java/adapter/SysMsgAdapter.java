/*
 * Backs the notice list inside SysMsgDialog, one row per Notice. getView recycles rows through a
 * tag holder. It colors the row black with one icon when readState is 0, and grey with another
 * icon otherwise. Title and content are rendered as HTML with tappable links. A tap on the title
 * bar passes the row position to the OnItemClickListener. SysMsgDialog's listener then toggles
 * ifOpen, marks the notice read and calls setMessages, which is what redraws the list.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Notice;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class SysMsgAdapter extends BaseAdapter {
    private List<Notice> messages;
    private Context context;
    private float scale;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    /**
     * Receives the adapter position of the row whose title bar was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SysMsgAdapter(Context context, float scale) {
        this.scale = scale;
        this.context = context;
    }

    public void setMessages(List<Notice> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SysMsgHolder holder;
        if (convertView == null) {
            holder = new SysMsgHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_sysmsg, null);
            holder.titleLayout = convertView.findViewById(R.id.llyMsgTitle);
            holder.iconView = convertView.findViewById(R.id.fvMsgIcon);
            holder.timeView =  convertView.findViewById(R.id.tvMsgTime);
            holder.titleView = convertView.findViewById(R.id.tvMsgTitle);
            holder.contentView =  convertView.findViewById(R.id.tvMsgContent);
            convertView.setTag(holder);
        } else {
            holder = (SysMsgHolder) convertView.getTag();
        }
        // LinkMovementMethod makes links in the HTML content respond to taps. It is set on every
        // bind, for new and recycled rows alike.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Only the icon size and the time width are scaled here; text sizes come from the layout.
        uiUtils.setViewWidth(holder.iconView, (int)(66 * scale));
        uiUtils.setViewHeight(holder.iconView, (int) (53 * scale));
        uiUtils.setViewWidth(holder.timeView, (int)(300 * scale));

        Notice item = messages.get(position);
        if (item != null) {
            // unread notices are black with the closed icon, read ones greyed with the opened icon
            if(item.readState == 0) {
                holder.timeView.setTextColor(Color.BLACK);
                holder.titleView.setTextColor(Color.BLACK);
                holder.contentView.setTextColor(Color.BLACK);
                holder.iconView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232048"));
            } else {
                holder.timeView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.Font23));
                holder.titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.Font23));
                holder.contentView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.Font23));
                holder.iconView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232049"));
            }
            holder.timeView.setText(item.ntc_start_date);
            // When commonUtils.isEmpty reports the title empty, the content is shown as the title
            // as well, so the heading still has text.
            if(commonUtils.isEmpty(item.ntc_title)) {
                holder.titleView.setText(Html.fromHtml(item.ntc_content));
            } else {
                holder.titleView.setText(Html.fromHtml(item.ntc_title));
            }
            // Html.fromHtml turns the markup into styled text; the movement method set above makes
            // its link spans clickable.
            holder.contentView.setText(Html.fromHtml(item.ntc_content));
        }
        // A new listener is set on every bind because the row may have been recycled from another
        // position. The captured final position makes the tap report the row shown now.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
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

    /**
     * Holds one listener at a time; passing null turns the taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Cached child views of one row, stored as its tag.
     */
    private class SysMsgHolder {
        LinearLayout titleLayout;
        SimpleDraweeView iconView;
        TextView timeView;
        TextView titleView;
        TextView contentView;
    }
}
