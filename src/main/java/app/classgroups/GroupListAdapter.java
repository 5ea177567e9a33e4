/*
 * Shows class groups as rows built in code instead of from a layout. setData hands in the list and
 * redraws. On first use, getView creates a horizontal row of icon, name and counter and keeps
 * those views in a Holder. On each bind it fills them from the ClassInfo at that position.
 */
package app.classgroups;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo;

import app.config.ApiConfig;

import java.util.List;

/**
 * Rows of the class-group list: the group's icon, its name and teacher, and how many have joined.
 */
public class GroupListAdapter extends BaseAdapter {
    private Context context;
    private float scale;
    /**
     * Null until setData is called; getCount and getItem treat that as an empty list.
     */
    private List<ClassInfo> groups;

    public GroupListAdapter(Context context, float scale) {
        this.context = context;
        this.scale = scale;
    }

    public void setData(List<ClassInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing. getView reads the list directly
        // because it is only asked for positions below getCount.
        return groups != null && position >= 0 && position < groups.size() ? groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            holder = new Holder();
            holder.icon = new SimpleDraweeView(context);
            holder.icon.getHierarchy().setPlaceholderImage(R.drawable.ph_picture);
            // The icon is a square of 120 px times scale, for example 180 px at scale 1.5. The
            // placeholder shows until an image is set.
            row.addView(holder.icon, new LinearLayout.LayoutParams((int) (120 * scale), (int) (120 * scale)));
            holder.name = new TextView(context);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
            // Zero width with weight 1 lets the name fill all the space left between the icon and
            // the counter.
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.count = new TextView(context);
            holder.count.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
            row.addView(holder.count);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        ClassInfo group = groups.get(position);
        if (group.getCls_icon() != null) {
            holder.icon.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + group.getCls_icon()));
        }
        // The teacher's name follows after two spaces when present. A null class name prints as
        // "null".
        holder.name.setText(group.getCls_name() + (group.getUsr_name() != null ? "  " + group.getUsr_name() : ""));
        // Shows the group's two counts as a fraction, so group_number 12 and cls_stucot 30 display
        // "12/30".
        holder.count.setText(group.getGroup_number() + "/" + group.getCls_stucot());
        return convertView;
    }

    static class Holder {
        SimpleDraweeView icon;
        TextView name;
        TextView count;
    }
}
