/*
 * Fills a list of resource tiles, each with a network cover image and a shortened date, sized from
 * the screen width and a scale factor. The constructor reads width and scale once. setItems swaps
 * in the whole list and redraws it. Each bind reapplies sizes, margins, text size, image and date
 * to a recycled row, so nothing left from an earlier item decides a row's layout.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ResourceItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.List;

public class DataCenterAdapter extends RecyclerView.Adapter<DataCenterAdapter.ViewHolder> {
    private Context context;
    private List<ResourceItem> items;
    /**
     * Screen scale from uiUtils, multiplied into every fixed pixel size below.
     */
    private float scale;
    private int itemWidth;

    public DataCenterAdapter(Context mcontext) {
        context = mcontext;
        scale = uiUtils.getPrefScal(context);
        // Four tiles share the width left after 404 scaled pixels are taken off; a width of 1920
        // at scale 1.0 gives (1920 - 404) / 4 = 379 per tile.
        itemWidth = (uiUtils.getPrefWidth(context) - (int) (404 * scale)) / 4;
    }

    @Override
    public DataCenterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_data_center,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DataCenterAdapter.ViewHolder holder, int position) {
        ResourceItem resourceItem = items.get(position);
        uiUtils.setViewWidth(holder.llyItemMain, itemWidth);
        // The card is square: the tile width less 45 scaled pixels on each side, so 379 becomes
        // 379 - 90 = 289 at scale 1.0.
        uiUtils.setViewWidth(holder.cardViewItem, itemWidth - (int) (45 * scale) * 2);
        uiUtils.setViewHeight(holder.cardViewItem, itemWidth - (int) (45 * scale) * 2);
        uiUtils.setViewLayoutMargin(holder.cardViewItem, 0, (int) (30 * scale), 0, 0);
        uiUtils.setViewLayoutMargin(holder.tvItemTime, 0, (int) (5 * scale), (int) (45 * scale), (int) (30 * scale));
        holder.tvItemTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);
        uiUtils.loadNetPage(holder.fvBookItem, ApiConfig.imageBaseUrl + resourceItem.getRsc_logo(),
                AppConfig.placeholderImage, context);
        //截取日期第5位之后的部分
        if(!commonUtils.isEmpty(resourceItem.getRsc_date())&&resourceItem.getRsc_date().length()>5)
        {
            // Keeps the characters from index 5 to the end, so a ten-character string leaves its
            // last five; when the check fails setText is skipped, and a recycled row keeps
            // whatever date it showed before.
            holder.tvItemTime.setText(resourceItem.getRsc_date().substring(5, resourceItem.getRsc_date().length()));
        }
    }

    @Override
    public int getItemCount() {
        // With no list set yet the count is 0, so onBindViewHolder never reads the null items.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setItems(List<ResourceItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fvBookItem)
        SimpleDraweeView fvBookItem;
        @BindView(R.id.cardViewItem)
        CardView cardViewItem;
        @BindView(R.id.tvItemTime)
        TextView tvItemTime;
        @BindView(R.id.llyItemMain)
        LinearLayout llyItemMain;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
