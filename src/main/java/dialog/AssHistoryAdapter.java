/*
 * Binds a list of AssessmentRecord rows to a ListView, one inflated row per record, with every
 * size multiplied by the scale passed to the constructor. Rows are recycled through a holder kept
 * as the view's tag, so findViewById runs only when a new row is inflated. Each row shows the
 * name, formatted date and score, and shows the report view only when is_rpt equals 1. Taps on the
 * two image views go to the AssHistoryListener given to setListener: the report view passes the
 * log id, and the look view passes the assess id and the log id. With no listener set, taps do
 * nothing.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AssHistoryAdapter extends BaseAdapter {

    private Context context;
    private float scale;

    /**
     * Replaced as a whole by setItems and may become null there, which getCount treats as zero
     * rows, so getView is then never asked for a row.
     */
    List<AssessmentRecord> items = new ArrayList<>();
    private AssHistoryListener listener;

    public AssHistoryAdapter(Context context, float scale) {
        this.scale = scale;
        this.context = context;
    }

    public void setItems(List<AssessmentRecord> items) {
        // The caller's list reference is stored as is, so later changes to that list appear after
        // the next notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssHistoryHolder holder = null;
        if (null == convertView) {
            holder = new AssHistoryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ass_history_item, null);

            holder.layout = (LinearLayout) convertView.findViewById(R.id.llyAssHisItem);
            holder.lookView = (SimpleDraweeView) convertView.findViewById(R.id.fvAssHisLook);
            holder.assView = (SimpleDraweeView) convertView.findViewById(R.id.fvAssHisAss);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvAssHisName);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvAssHisTime);
            holder.pointText = (TextView) convertView.findViewById(R.id.tvAssHisPoint);

            convertView.setTag(holder);
        } else {
            holder = (AssHistoryHolder) convertView.getTag();
        }

        // Sizes are applied again on every bind, for new and recycled rows alike; with scale 1.5
        // the row is 135 px high and each image is 390 by 114 px.
        uiUtils.setViewHeight(holder.layout, (int) (90 * scale));

        uiUtils.setViewWidth(holder.lookView, (int) (260 * scale));
        uiUtils.setViewHeight(holder.lookView, (int) (76 * scale));
        uiUtils.setViewWidth(holder.assView, (int) (260 * scale));
        uiUtils.setViewHeight(holder.assView, (int) (76 * scale));

        final AssessmentRecord record = items.get(position);
        if (!commonUtils.isEmpty(record.getAssess_name())) {
            holder.nameText.setText(record.getAssess_name());
        }
        if (null != record.getAssess_date()) {
            // A new formatter is built on each bind and prints hours on a 24-hour clock, using the
            // default locale and time zone.
            holder.timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(record.getAssess_date()));
        }
        holder.pointText.setText(String.valueOf(record.getScore()));
        // Only a value of exactly 1 shows the report view; any other value uses GONE, so the view
        // also takes no space in the row.
        if (record.getIs_rpt() == 1) {
            holder.assView.setVisibility(View.VISIBLE);
        } else {
            holder.assView.setVisibility(View.GONE);
        }

        // Click listeners are replaced on every bind so that a recycled view acts on the record
        // captured for its current position. The listener field is read at click time, so calling
        // setListener after binding still takes effect.
        holder.assView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReportClick(record.getLog_id());
                }
            }
        });

        holder.lookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onAssessClick(record.getAssess_id(), record.getLog_id());
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one row and is stored as that row's tag so they are looked up once
     * per inflated view.
     */
    private class AssHistoryHolder {
        LinearLayout layout;
        SimpleDraweeView lookView;
        SimpleDraweeView assView;
        TextView nameText;
        TextView timeText;
        TextView pointText;
    }

    /**
     * Row tap callbacks: onReportClick comes from the report view and onAssessClick from the look
     * view.
     */
    public interface AssHistoryListener {
        void onReportClick(String logId);
        void onAssessClick(long assessId, String logId);
    }

    public void setListener(AssHistoryListener listener) {
        this.listener = listener;
    }
}
