/*
 * RecyclerView adapter that shows one row per AssessScore: a 1-based number, a name, either the
 * score or a not-assessed label, and two buttons. Row and button sizes come from a scaling factor
 * read once in the constructor. setItems replaces the whole list and redraws it. Each button keeps
 * its row's AssessScore as its view tag and hands it to the registered listener when clicked.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssResult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessScore;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class TchAssReusltAdapter extends RecyclerView.Adapter<TchAssReusltAdapter.ViewHolder> {

    private Context context;
    private List<AssessScore> items;
    private OnItemClickListener itemClickListener;
    /**
     * Multiplies the fixed design sizes used in onBindViewHolder. For example, with scaling 1.5
     * the row height 140 becomes 210 and the buttons become 339 by 99.
     */
    private float scaling;
    private int screenHeight ;
    private int screenWidth ;
    public TchAssReusltAdapter(Context context) {
        this.context = context;
        scaling = uiUtils.getScaling(context);

        screenWidth = uiUtils.getScreenWidth(context);
        screenHeight = uiUtils.getScreenHeight(context);


    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so the adapter can be attached before setItems is
        // called.
        return items!=null?items.size():0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // items is non-null here, because getItemCount returns 0 while it is null and no row is
        // bound.
        final AssessScore score = items.get(position);
        uiUtils.setViewHeight(holder.llyItem, (int) (140*scaling));
        uiUtils.setViewWidth(holder.btLook, (int) (226*scaling));
        uiUtils.setViewHeight(holder.btLook, (int) (66*scaling));
        uiUtils.setViewWidth(holder.btReport, (int) (226*scaling));
        uiUtils.setViewHeight(holder.btReport, (int) (66*scaling));
        // Position 0 is shown as "1".
        holder.tvNum.setText(String.valueOf(position+1));
        holder.tvName.setText(score.getUsr_name());
        // An is_do of 0 marks the row as not assessed: a red label and both buttons disabled.
        // Otherwise the score is shown in black, look is enabled, and report is enabled only when
        // is_rpt is non-zero. Each branch sets both colour and enabled state because holders are
        // recycled and would otherwise keep a previous row's state.
        if(score.getIs_do()==0){
            holder.tvScore.setText("未测评");
            holder.tvScore.setTextColor(0xFFFF103D);
            holder.btLook.setEnabled(false);
            holder.btReport.setEnabled(false);
        }else{
            holder.tvScore.setTextColor(0xFF000000);
            holder.tvScore.setText(score.getScore());
            holder.btLook.setEnabled(true);
            if(score.getIs_rpt()==0){
                holder.btReport.setEnabled(false);
            }else{
                holder.btReport.setEnabled(true);
            }
        }

        // The click handlers read the item back from these tags, so each click reports the score
        // the holder was bound to most recently.
        holder.btLook.setTag(score);
        holder.btReport.setTag(score);
        holder.btLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, clicks are ignored.
                if (itemClickListener != null) {
                    AssessScore score1 = (AssessScore) v.getTag();
                    itemClickListener.onLookClick(score1);
                }
            }
        });
        holder.btReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    AssessScore score1 = (AssessScore) v.getTag();
                    itemClickListener.onReportClick(score1);
                }
            }
        });
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<AssessScore> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself while the inflater still
        // applies the parent's layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tecassresult_item, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNum)
        TextView tvNum;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvScore)
        TextView tvScore;
        @BindView(R.id.btLook)
        Button btLook;
        @BindView(R.id.btReport)
        Button btReport;
        @BindView(R.id.llyItem)
        LinearLayout llyItem;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Receives the AssessScore of the row whose look or report button was clicked.
     */
    interface OnItemClickListener{
        void onLookClick(AssessScore score);
        void onReportClick(AssessScore score);
    }
}
