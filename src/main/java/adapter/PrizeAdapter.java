/*
 * Shows the check-in prize records as list rows and passes claims to the caller's click listener.
 * setData swaps in the list and redraws the rows. For an unclaimed prize, getView puts the record
 * on the button's tag, so the one shared listener can tell which prize was tapped. Any rcd_stat
 * other than 0 counts as claimed.
 */
package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CheckInResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Warm-up prizes: one row per prize (days of warm-up, gold), with a claim button while the prize
 * is unclaimed (rcd_stat 0). The button carries its PrizeRecord as tag for the click listener.
 */
public class PrizeAdapter extends BaseAdapter {
    private Context context;
    private float scale;
    private View.OnClickListener listener;
    /**
     * Starts empty, so no rows show before setData. setData may later set it to null, and getCount
     * treats that as zero rows.
     */
    private List<CheckInResponse.PrizeRecord> prizes = new ArrayList<>();

    public PrizeAdapter(Context context, float scale, View.OnClickListener listener) {
        this.context = context;
        this.scale = scale;
        this.listener = listener;
    }

    public void setData(List<CheckInResponse.PrizeRecord> prizes) {
        // The list is kept as given and not copied, so changes the caller makes to it show after
        // the next notifyDataSetChanged.
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return prizes == null ? 0 : prizes.size();
    }

    @Override
    public Object getItem(int position) {
        return prizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_prize_item, parent, false);
            holder = new ViewHolder();
            holder.tvPrizeDay = (TextView) convertView.findViewById(R.id.tvPrizeDay);
            holder.tvPrizeGold = (TextView) convertView.findViewById(R.id.tvPrizeGold);
            holder.btPrizeGet = (Button) convertView.findViewById(R.id.btPrizeGet);
            // The text size is in pixels, scaled from a 40 px base, and is set once per inflated
            // row because scale is fixed for the adapter. At scale 1.5 it is 60 px.
            holder.tvPrizeDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
            holder.tvPrizeGold.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CheckInResponse.PrizeRecord prize = prizes.get(position);
        // For rcd_day 3 with no create_date, the row reads "热身 3 天  " and the trailing spaces are
        // kept.
        holder.tvPrizeDay.setText("热身 " + prize.rcd_day + " 天  " + (prize.create_date == null ? "" : prize.create_date));
        holder.tvPrizeGold.setText("+" + prize.rcd_usr_gold + " 金币");
        // Rows are recycled, so both branches set the text, enabled state, tag and listener.
        // Leaving any of these out would let a claimed row keep the previous row's prize tag and a
        // clickable button.
        if (prize.rcd_stat == 0) {
            holder.btPrizeGet.setText("领取");
            holder.btPrizeGet.setEnabled(true);
            holder.btPrizeGet.setTag(prize);
            holder.btPrizeGet.setOnClickListener(listener);
        } else {
            holder.btPrizeGet.setText("已领取");
            holder.btPrizeGet.setEnabled(false);
            holder.btPrizeGet.setTag(null);
            holder.btPrizeGet.setOnClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvPrizeDay;
        TextView tvPrizeGold;
        Button btPrizeGet;
    }
}
