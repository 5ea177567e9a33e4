/*
 * Binds homework items into the tiles of a grid. The caller fills the list with addData and
 * clearData and attaches a HomeworkClickListener. getView reuses tiles through a ViewHolder and
 * fills each field from the item, leaving a field empty when the item's value is null. A tap
 * reports the item and its position to whichever listener is set at that moment.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import app.config.ApiConfig;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the student's unfinished homework: logo, title, class, due date and item count; a tap
 * reports the homework to the listener.
 */
@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class HomeworkListAdapter extends BaseAdapter {

    // The adapter owns this list. addData copies references into it rather than keeping the
    // caller's list.
    private List<HomeworkItem> items = new ArrayList<>();
    private Context context;
    private int screenWidth;
    private float scale;
    private HomeworkClickListener listener;

    public HomeworkListAdapter(Context context, int screenWidth, float scale) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.scale = scale;
    }

    public void setOnHomeworkClickListener(HomeworkClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<HomeworkItem> data) {
        // Neither addData nor clearData notifies the view. The caller must call
        // notifyDataSetChanged afterwards for the grid to change.
        items.addAll(data);
    }

    public void clearData() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's own root parameters are dropped. The
            // height is set by hand below instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hwk_main, null);
            holder.svLogo = (SimpleDraweeView) convertView.findViewById(R.id.sv_hwk_logo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_hwk_title);
            holder.tvClass = (TextView) convertView.findViewById(R.id.tv_hwk_class);
            holder.tvDueDate = (TextView) convertView.findViewById(R.id.tv_hwk_duedate);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_hwk_count);
            // Three tiles a row; the tile is as high as it is wide.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 4));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind even though scale never changes. At scale 1 the title is 36 px.
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * scale));

        final HomeworkItem item = items.get(position);
        holder.tvTitle.setText(item.getHwk_title() != null ? item.getHwk_title() : "");
        holder.tvClass.setText(item.getCls_name() != null ? item.getCls_name() : "");
        // Shown in yyyy-MM-dd form, with a new formatter made on each bind.
        holder.tvDueDate.setText(item.getHwk_due_date() != null ? new SimpleDateFormat("yyyy-MM-dd").format(item.getHwk_due_date()) : "");
        holder.tvCount.setText(item.getHwk_item_cot() != null ? String.valueOf(item.getHwk_item_cot()) : "");
        if (item.getHwk_logo() != null) {
            // The server sends a relative logo path, so it is prefixed with ApiConfig's image
            // base.
            holder.svLogo.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getHwk_logo()));
        }
        // A new listener is set on each bind so that a recycled tile reports the item it now
        // shows, not the item it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after the grid is
                // shown still receives taps. With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onHomeworkClick(item, position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView svLogo;
        TextView tvTitle, tvClass, tvDueDate, tvCount;
    }

    public interface HomeworkClickListener {
        void onHomeworkClick(HomeworkItem hwkItem, int position);
    }
}
