/*
 * Shows one student's recordings as a strip of cards inside an open ranking row.
 * RankingReportAdapter builds one instance per bind, hands it the shared click listener, then
 * passes in the recordings together with the student's id. Tapping a card passes that recording
 * and that id back to the listener. Card and text sizes use the same scale factor as the outer
 * list.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ResourceItem2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.List;

public class RankingReportRecordAdapter extends RecyclerView.Adapter<RankingReportRecordAdapter.ViewHolder> {

    private Context context;
    private List<ResourceItem2> items;
    private float scale;
    /**
     * The student who owns every item in the list. It is sent with each click.
     */
    private String userId;
    /**
     * Optional callback. It may stay null, and then taps on cards do nothing.
     */
    private RankingReportAdapter.RecordClickListener recordListener;

    public RankingReportRecordAdapter(Context context) {
        this.context = context;
        scale = uiUtils.getPrefScal(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until setItemsWithUserId runs.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResourceItem2 model = items.get(position);

        //调控UI尺寸,字体
        uiUtils.setViewWidth(holder.cardViewItem, (int) (240 * scale));
        // Each card is square, so scale 0.5 gives 120 by 120 px.
        uiUtils.setViewHeight(holder.cardViewItem, (int) (240 * scale));

        //加载书本封面
        uiUtils.loadNetPage(holder.fvBookItem, ApiConfig.imageBaseUrl + model.getRsc_logo(), AppConfig.placeholderImage, context);

        //阅读次数
        holder.tvBookReadNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21f * scale);
        holder.tvItemContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21f * scale);
        // A positive hwkitm_id picks the 拓展 label, and zero or below picks 自学. For example, cot 3
        // with id 0 shows 自学3次.
        if (model.getHwkitm_id() > 0) {
            holder.tvBookReadNum.setText("拓展" + model.getCot() + "次");
        } else {
            holder.tvBookReadNum.setText("自学" + model.getCot() + "次");
        }

        //最后录音时间
        String[] ss = model.getRsc_date().split(" ");
        // Only a date split into exactly two parts by a space keeps its second part. Any other
        // shape sets empty text, which also wipes what a recycled card showed.
        if (ss.length == 2) {
            holder.tvItemContent.setText("最后录音于" + ss[1]);
        } else {
            holder.tvItemContent.setText("");
        }

        //回调
        holder.cardViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordListener != null) {
                    // The listener gets this card's model and the userId current at click time.
                    recordListener.onAudioClick(model, userId);
                }
            }
        });
    }

    /**
     * Items and owner are set together before one redraw, so every card reports the right student.
     */
    public void setItemsWithUserId(List<ResourceItem2> items, String userId) {
        this.items = items;
        this.userId = userId;
        notifyDataSetChanged();
    }

    public void setRecordListener(RankingReportAdapter.RecordClickListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the card itself.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_ranking_report_item, parent, false)
        );
    }

    /**
     * Holds the four card views, bound by id in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fvBookItem)
        SimpleDraweeView fvBookItem;
        @BindView(R.id.cardViewItem)
        CardView cardViewItem;
        @BindView(R.id.tvBookReadNum)
        TextView tvBookReadNum;
        @BindView(R.id.tvItemContent)
        TextView tvItemContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
