/*
 * Fills a list with square student avatar cells built from avatar path strings. Callers add data
 * with appendItems and then notify the adapter. getView inflates or reuses a cell, caches its
 * children in a view holder through the view tag, and hands it to bindItem, which sizes the cell,
 * loads the picture and wires the tap. A counter shared by getView and notifyDataSetChanged lets
 * repeated requests for position 0 skip rebinding, and taps go to the registered
 * AddStudentClickListener.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import app.config.ApiConfig;
import app.config.AppConfig;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.InflaterBaseAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class AddStudentAdapter extends InflaterBaseAdapter {

    private Context appContext;

    private int screenWidth;

    /**
     * Stays null until the first appendItems, and getCount reports 0 until then, so the list never
     * asks for an item before data exists.
     */
    private List<String> items;

    private AddStudentClickListener listener;

    private float scale = 1.0f;

    /**
     * Counts back-to-back getView calls for position 0, and any other position or a data change
     * sets it back to 0. For example, requests for 0, 0, 0, 1 leave it at 1, 2, 3, 0, and only the
     * first of the three position-0 calls binds.
     */
    private int firstPositionHits = 0;

    public interface AddStudentClickListener {public void onStudentClick(String item, int position);}

    public AddStudentAdapter(Context context, int screenWidth, float scale)
    {
        super(context);
        this.appContext = context.getApplicationContext();
        this.screenWidth = screenWidth;
        this.scale = scale;
    }

    public void appendItems(List<String> items)
    {
        // The first list is kept as the same object, so later appends add into the list the caller
        // first passed in.
        if (this.items == null) {
            this.items = items;
        }
        else {
            this.items.addAll(items);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /** Repeated requests for position 0 (layout passes) are not rebound */
        if (position == 0)
        {
            this.firstPositionHits = this.firstPositionHits + 1;
        }
        else
        {
            this.firstPositionHits = 0;
        }

        // Repeat requests for position 0 skip binding when a view is supplied. Without one, a new
        // view is inflated and bound below.
        if (this.firstPositionHits > 1 && convertView != null) return convertView;

        AddStudentViewHolder holder;

        if (convertView == null) {

            convertView = this.inflateView(R.layout.stumag_addstuitem);
            holder = new AddStudentViewHolder();

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llyItem);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.fvPic);

            convertView.setTag(holder);
        }
        else
        {
            holder = (AddStudentViewHolder) convertView.getTag();
        }

        this.bindItem(holder, position, this.items.get(position));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reset first so that the next request for position 0 after new data is bound rather than
        // skipped.
        this.firstPositionHits = 0;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (this.items == null ? 0 : this.items.size());
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnStudentClickListener(AddStudentClickListener l)
    {
        listener = l;
    }

    private void bindItem(AddStudentViewHolder holder, final int position, final String avatar)
    {

        // Each cell is a square one eleventh of the screen width, truncated by integer division; a
        // width of 1080 gives 98 by 98 pixels.
        AbsListView.LayoutParams rlayoutParams=new AbsListView.LayoutParams(screenWidth / 11, screenWidth / 11);
        holder.itemLayout.setLayoutParams(rlayoutParams);

        // An empty avatar string shows a packaged placeholder image instead of starting a network
        // load.
        if(!commonUtils.isEmpty(avatar))
        {
            uiUtils.loadNetPage(holder.avatar, ApiConfig.avatarBaseUrl + avatar, AppConfig.stuPicDir, appContext);
        }
        else
        {
            holder.avatar.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
        }

        // The listener is set again on every bind, so a recycled view reports its current item and
        // position. The adapter's listener is read at tap time, so one registered later still gets
        // taps, and a null one ignores them.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){listener.onStudentClick(avatar, position);}
            }
        });

    }


    class AddStudentViewHolder {

        LinearLayout itemLayout;
        SimpleDraweeView avatar;
    }
}
