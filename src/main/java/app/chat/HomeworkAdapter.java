/*
 * Lists homework entries as rows numbered from 1, each with a title, due and finish dates, a count
 * badge, a view button and a class icon, all sized by the scale factor. setItems replaces the list
 * and addItems appends to it, and both redraw. Taps on the view button go to the listener passed
 * to the constructor, which can read the homework id, the due date and the item itself from the
 * button's tags.
 */
package app.chat;

import android.annotation.SuppressLint;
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
import app.config.ApiConfig;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses lint for date formatters built without a Locale and for rows inflated without a
 * parent.
 */
@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class HomeworkAdapter extends BaseAdapter {

    // Null until the first setItems or addItems call; setItems keeps the caller's list, so a later
    // addItems appends into that same list object.
    private List<HomeworkItem> items;
    private Context context;
    private float scale;
    // Shared by every row's view button; the listener tells rows apart by the tags set in getView.
    private View.OnClickListener clickListener;

    public HomeworkAdapter(Context context, float scale, View.OnClickListener clickListener) {
        this.context = context;
        this.scale = scale;
        this.clickListener = clickListener;
    }

    public void setItems(List<HomeworkItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // Creates the list on first use; more must not be null, since addAll is called on it.
    public void addItems(List<HomeworkItem> more) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(more);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    // Returns null and id 0 for every position; row data is reached only through getView.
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

        HomeworkViewHolder holder;
        if (convertView == null) {
            holder = new HomeworkViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hwk_history,
                    null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvRedoTime = (TextView) convertView.findViewById(R.id.tv_redotime);
            holder.tvDoTime = (TextView) convertView.findViewById(R.id.tv_dotime);
            holder.tvPizhu = (TextView) convertView.findViewById(R.id.tv_pizhu);
            holder.tvLook = (TextView) convertView.findViewById(R.id.tv_look);
            holder.llTop = (LinearLayout) convertView.findViewById(R.id.ll_top);
            holder.svClassIcon = (SimpleDraweeView) convertView.findViewById(R.id.sv_class_icon);
            convertView.setTag(holder);
        } else {
            holder = (HomeworkViewHolder) convertView.getTag();
        }

        // Text sizes are raw pixels, 35 times scale and truncated, e.g. 52 px at a scale of 1.5.
        setScaledTextSize(holder.tvNum, 35);
        setScaledTextSize(holder.tvName, 35);
        setScaledTextSize(holder.tvDoTime, 35);
        setScaledTextSize(holder.tvRedoTime, 35);
        setScaledTextSize(holder.tvPizhu, 35);

        uiUtils.setViewHeight(holder.llTop, (int)(scale*150));
        uiUtils.setViewHeight(holder.tvPizhu, (int)(scale*77));
        uiUtils.setViewWidth(holder.tvPizhu, (int)(scale*77));

        uiUtils.setViewHeight(holder.tvLook, (int)(scale*77));
        uiUtils.setViewWidth(holder.tvLook, (int)(scale*186));

        uiUtils.setViewWidth(holder.svClassIcon, (int)(scale*50));
        uiUtils.setViewHeight(holder.svClassIcon, (int)(scale*50));

        uiUtils.setViewLayoutMargin(holder.tvName,(int)(5*scale),0,0,0);

        // A null entry leaves the recycled row showing its previous content.
        final HomeworkItem item = items.get(position);

        if (item != null) {
            // The number shown is the position plus one, not a field of the item.
            holder.tvNum.setText(String.valueOf(position+1));
            if (item.getHwk_title() != null) {
                holder.tvName.setText(item.getHwk_title());
            } else {
                holder.tvName.setText("");
            }
            if (item.getHwk_due_date() != null) {
                // Dates render as yyyy-MM-dd; a null date clears the label.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String date = format.format(item.getHwk_due_date());
                holder.tvRedoTime.setText(date);
            } else {
                holder.tvRedoTime.setText("");
            }
            if (item.getHwk_finish_date() != null) {
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                String date2 = format2.format(item.getHwk_finish_date());
                holder.tvDoTime.setText(date2);
            } else {
                holder.tvDoTime.setText("");
            }
            // The count is a string parsed as an int. A positive value shows the badge with that
            // text, while zero, negative or null hides it but keeps its space. A non-numeric
            // string throws NumberFormatException.
            if(item.getHwc_count()!=null) {
                if    ( Integer.parseInt(item.getHwc_count()    ) > 0)
                {
                    holder.tvPizhu.setVisibility(View.VISIBLE);
                    holder.tvPizhu.setText(item.getHwc_count());
                } else {
                    holder.tvPizhu.setVisibility(View.INVISIBLE);
                }
            }
            else {
                holder.tvPizhu.setVisibility(View.INVISIBLE);
            }

            // The plain tag holds the homework id and the keyed tags hold the due date and the
            // whole item, for the shared click listener to read.
            holder.tvLook.setTag(item.getHwk_id());
            holder.tvLook.setTag(R.id.tag_first,item.getHwk_due_date());
            holder.tvLook.setTag(R.id.tag_second,item);
            holder.tvLook.setOnClickListener(clickListener);

            holder.svClassIcon.setImageURI(Uri.parse(ApiConfig.imageBaseUrl+item.getCls_icon()));
        }

        return convertView;
    }


    // Sets a pixel size of base times scale, truncated, e.g. 35 at scale 2.0 gives 70 px.
    private void setScaledTextSize(TextView textView, float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * scale));
    }

    private class HomeworkViewHolder {
        TextView tvNum, tvName, tvRedoTime, tvDoTime, tvPizhu,tvLook;
        SimpleDraweeView svClassIcon;
        LinearLayout llTop;
    }


}
