/*
 * Fills a grid with course cover cells from CourseEntry items, each with a selection button whose
 * state follows the entry's select flag. getView inflates or reuses a cell, caches its children in
 * a view holder through the view tag, and passes it to bindItem, which scales each part, loads the
 * cover and wires the taps. rebindItem redraws one visible cell in place after an entry changes. A
 * first-position counter shared with notifyDataSetChanged skips rebinding on repeated requests for
 * position 0, and taps on the cell or its button both reach the registered CourseClickListener.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import app.config.ApiConfig;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseEntry;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.InflaterBaseAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class CourseAdapter extends InflaterBaseAdapter {

    private Context appContext;

    private int screenWidth;

    /**
     * Multiplies the fixed pixel sizes used in bindItem, so the cell height and inner parts grow
     * with it while the cell width follows the screen.
     */
    private float scale = 1.0f;

    private List<CourseEntry> courseList;

    private CourseClickListener listener;

    public interface  CourseClickListener{ public void onCourseClick(CourseEntry item, int position);}

    /**
     * Number of back-to-back getView calls for position 0. Any other position or
     * notifyDataSetChanged resets it, so only the first call of a run binds.
     */
    private int firstPositionHits = 0;

    public CourseAdapter(Context context, int screenWidth, float scale)
    {
        /** Store pointer to application context */
        super(context);
        this.appContext = context.getApplicationContext();
        this.screenWidth = screenWidth;
        this.scale = scale;
    }


    public void appendItems(List<CourseEntry> items)
    {
        if (this.courseList == null) {
            this.courseList = items;
        }
        else {
            this.courseList.addAll(items);
        }
    }

    @Override
    public View getView(int position, View container, ViewGroup parent)
    {
        /** Repeated requests for position 0 (layout passes) are not rebound */
        if (position == 0)
        {
            this.firstPositionHits = this.firstPositionHits + 1;
        }
        else
        {
            this.firstPositionHits = 0;
        }

        // From the second consecutive request for position 0 onward, the view is returned without
        // binding. Without a recycled view, a new one is inflated and bound below.
        if (this.firstPositionHits > 1 && container != null) return container;

        CourseViewHolder holder;

        /** Is view reusable? */
        if (container == null) {

            container = this.inflateView(R.layout.stumag_courseitem);
            holder = new CourseViewHolder();

            holder.itemLayout = (RelativeLayout) container.findViewById(R.id.rlyItem);
            holder.mainLayout = (RelativeLayout) container.findViewById(R.id.rlyMain);
            holder.picture = (SimpleDraweeView) container.findViewById(R.id.fvPic);
            holder.chooseButton = (Button)container.findViewById(R.id.btChoose);

            container.setTag(holder);
        }
        else
        {
            holder = (CourseViewHolder) container.getTag();
        }

        this.bindItem(holder, position, this.courseList.get(position));
        return container;
    }

    public void rebindItem(int position, GridView gridView)
    {
        // Maps the adapter position to a child index among the views now shown; with position 15
        // and first visible position 12, child 3 is rebound. The position must be on screen, since
        // getChildAt returns null otherwise.
        CourseViewHolder holder = (CourseViewHolder)gridView.getChildAt(position - gridView.getFirstVisiblePosition()).getTag();
        // Binds in place without notifyDataSetChanged, so the other cells and the position-0
        // counter are left alone.
        this.bindItem(holder, position, this.courseList.get(position));
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Cleared so that fresh data at position 0 is bound on its next request.
        this.firstPositionHits = 0;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (this.courseList == null ? 0 : this.courseList.size());
    }

    @Override
    public CourseEntry getItem(int position)
    {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setOnCourseClickListener(CourseClickListener l)
    {
       listener = l;
    }

    private void bindItem(CourseViewHolder holder, final int position, final CourseEntry item)
    {

        // Cell width is one sixth of the screen and its height is 315 times the scale; at scale
        // 2.0 on a 1200-pixel screen that is 200 by 630.
        AbsListView.LayoutParams rlayoutParams=new AbsListView.LayoutParams(screenWidth / 6, (int) (315 * scale));
        holder.itemLayout.setLayoutParams(rlayoutParams);

        uiUtils.setViewWidth(holder.mainLayout, (int)(215 * scale));
        uiUtils.setViewHeight(holder.mainLayout, (int)(285 * scale));

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(null != listener){listener.onCourseClick(item, position);}

            }
        });


        uiUtils.setViewWidth(holder.picture, (int)(195 * scale));
        uiUtils.setViewHeight(holder.picture, (int)(270 * scale));


        // Covers load straight from the image base URL plus the icon path, and an empty path falls
        // back to a packaged image.
        if(!commonUtils.isEmpty(item.getCors_icon()))
        {
            holder.picture.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getCors_icon()));
        }
        else
        {
            holder.picture.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
        }

        uiUtils.setViewWidth(holder.chooseButton, (int)(50 * scale));
        uiUtils.setViewHeight(holder.chooseButton, (int)(50 * scale));


        // Any select value other than 0 counts as selected.
        if(item.getIsSelect() == 0)
        {
            holder.chooseButton.setSelected(false);
        }
        else
        {
            holder.chooseButton.setSelected(true);
        }

        // The button and the main area report the same item and position, so the listener cannot
        // tell which one was tapped.
        holder.chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(null != listener){listener.onCourseClick(item, position);}

            }
        });

    }

    class CourseViewHolder {

        RelativeLayout itemLayout;
        RelativeLayout mainLayout;
        SimpleDraweeView picture;
        Button chooseButton;

    }
}
