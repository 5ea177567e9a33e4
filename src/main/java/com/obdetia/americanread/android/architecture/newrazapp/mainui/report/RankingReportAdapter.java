/*
 * Fills a list of student ranking rows from StudentStats records, scaling every size and font by a
 * factor read once in the constructor. Each row shows a rank badge or number, an avatar, a name
 * and four counts. In mode 1, tapping the record area flips the model's ifOpenRecordList flag and
 * redraws the whole list. An open row then gets a nested horizontal RankingReportRecordAdapter fed
 * with that student's audio records. The listener from setRecordListener is handed to each nested
 * adapter as it is built, so it reaches only rows bound after it was set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.report;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.StudentStats;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ResourceItem2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class RankingReportAdapter extends RecyclerView.Adapter<RankingReportAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is kept as given. Rows read its elements and change their open flag in place.
     */
    private List<StudentStats> items;
    /**
     * Value 1 shows the record button and the expandable record list, and any other value hides
     * both. It starts at 1, so setItems alone keeps the expandable layout.
     */
    private int mode = 1;
    private RecordClickListener recordListener;
    /**
     * Multiplied into each pixel and text size below, with the product truncated to an int. For
     * example, scale 0.75 turns the 146 row height into 109.5, then 109 px.
     */
    private float scale;

    public RankingReportAdapter(Context context) {
        this.context = context;
        scale = uiUtils.getPrefScal(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until items are set.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtils.e("onBindViewHolder  " + position);
        // Only positions below getItemCount arrive here, so items is non-null.
        StudentStats model = items.get(position);

        //调控UI尺寸,字体
        uiUtils.setViewHeight(holder.llyItemMain, (int) (146 * scale));
        uiUtils.setViewWidth(holder.fvItemRank, (int) (106 * scale));
        uiUtils.setViewHeight(holder.fvItemRank, (int) (124 * scale));
        uiUtils.setViewWidth(holder.fvItemFace, (int) (120 * scale));
        uiUtils.setViewHeight(holder.fvItemFace, (int) (120 * scale));
        uiUtils.setViewHeight(holder.rcyViewItem, (int) (284 * scale));
        uiUtils.setViewWidth(holder.btItemRecord, (int) (30 * scale));
        uiUtils.setViewHeight(holder.btItemRecord, (int) (26 * scale));
        uiUtils.setViewLayoutMargin(holder.btItemRecord, 0, (int) (20 * scale), 0, 0);

        // Sizes are raw pixels, so scale alone decides them. Scale 1.5 gives 48 px text.
        holder.tvItemNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * scale);
        holder.tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * scale);
        holder.tvItemReadNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * scale);
        holder.tvItemRecordNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * scale);
        holder.tvItemOthersNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * scale);
        holder.tvItemCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f * scale);

        //排名
        if (position == 0) {
            // Positions 0 to 2 show an image badge in place of the number. Every branch sets both
            // views' visibility, because a recycled holder keeps whatever its last row set.
            holder.tvItemNo.setVisibility(View.GONE);
            holder.fvItemRank.setVisibility(View.VISIBLE);
            holder.fvItemRank.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232145"));
        } else if (position == 1) {
            holder.tvItemNo.setVisibility(View.GONE);
            holder.fvItemRank.setVisibility(View.VISIBLE);
            holder.fvItemRank.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232146"));
        } else if (position == 2) {
            holder.tvItemNo.setVisibility(View.GONE);
            holder.fvItemRank.setVisibility(View.VISIBLE);
            holder.fvItemRank.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232147"));
        } else {
            holder.tvItemNo.setVisibility(View.VISIBLE);
            holder.fvItemRank.setVisibility(View.GONE);
            // The shown rank is one-based, so position 3 shows "4".
            holder.tvItemNo.setText(String.valueOf(position + 1));
        }

        //4.1加载头像
        uiUtils.loadNetPage(holder.fvItemFace, ApiConfig.imageBaseUrl + model.getUsr_faceicon(), AppConfig.stuPicDir, context);

        //5.名字
        holder.tvItemName.setText(model.getUsr_name());

        //6.阅读次数
        holder.tvItemReadNum.setText(String.valueOf(model.getRead_num()));

        //7.录音次数
        holder.tvItemRecordNum.setText(String.valueOf(model.getAudio_num()));

        //8.拓展次数
        holder.tvItemOthersNum.setText(String.valueOf(model.getOther_num()));

        //0.合计
        holder.tvItemCount.setText(String.valueOf(model.getTotal_num()));

        if (mode == 1) {
            holder.btItemRecord.setVisibility(View.VISIBLE);

            // The open state lives on the model, not the holder, so it survives scrolling and
            // recycling.
            if (model.getIfOpenRecordList() == 1) {
                //按钮选中并录音次数的paint为粗体
                holder.btItemRecord.setSelected(true);
                holder.tvItemRecordNum.getPaint().setFakeBoldText(true);
                holder.tvItemRecordNum.setTextColor(0xff00b0f0);

                //列表展开
                RankingReportRecordAdapter recordAdapter = new RankingReportRecordAdapter(context);
                // Every bind of an open row builds a new nested adapter and layout manager.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                //横向列表
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.rcyViewItem.setLayoutManager(manager);
                holder.rcyViewItem.setAdapter(recordAdapter);
                holder.rcyViewItem.setVisibility(View.VISIBLE);
                // The listener is read at this moment. A later setRecordListener reaches this
                // nested adapter only after the row is bound again.
                recordAdapter.setRecordListener(recordListener);

                //列表内容
                List<ResourceItem2> itemList = new ArrayList<>();
                // st_ebookaudio entries come first and sthw_ebookaudio entries after them. A null
                // part is skipped, and a null audio_json leaves the list empty.
                if (model.getAudio_json() != null) {
                    if (model.getAudio_json().getSt_ebookaudio() != null) {
                        itemList.addAll(model.getAudio_json().getSt_ebookaudio());
                    }
                    if (model.getAudio_json().getSthw_ebookaudio() != null) {
                        itemList.addAll(model.getAudio_json().getSthw_ebookaudio());
                    }
                }

                // Each nested card carries this student's id, so its click reports whose recording
                // was tapped.
                recordAdapter.setItemsWithUserId(itemList, model.getUsr_id());
            } else {
                //按钮未选中并录音次数的paint为正常
                holder.btItemRecord.setSelected(false);
                holder.tvItemRecordNum.getPaint().setFakeBoldText(false);
                holder.tvItemRecordNum.setTextColor(0xff313131);
                // The nested list is only hidden. Its old adapter stays attached until the row
                // opens again and gets a new one.
                holder.rcyViewItem.setVisibility(View.GONE);
            }

            //9.按钮
            holder.rlyItemRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips between 0 and 1. Any stored value other than 0 is set to 0. The full
                    // redraw rebinds this row with the new state. model is the one captured at
                    // this bind, and each bind installs a fresh listener, so a recycled row
                    // toggles its current item.
                    if (model.getIfOpenRecordList() == 0) {
                        model.setIfOpenRecordList(1);
                        notifyDataSetChanged();
                    } else {
                        model.setIfOpenRecordList(0);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Outside mode 1, this clears the selected and bold state that a recycled row may
            // carry from mode 1.
            holder.btItemRecord.setVisibility(View.GONE);
            holder.rcyViewItem.setVisibility(View.GONE);
            holder.btItemRecord.setSelected(false);
            holder.tvItemRecordNum.getPaint().setFakeBoldText(false);
        }

    }

    /**
     * Replaces the list and redraws all rows. mode is left unchanged.
     */
    public void setItems(List<StudentStats> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Sets list and mode together so that a single redraw uses the new mode.
     */
    public void setItemsWithMode(List<StudentStats> items, int mode) {
        this.items = items;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_ranking_report, parent, false)
        );
    }

    /**
     * Only nested adapters created after this call receive this listener.
     */
    public void setRecordListener(RecordClickListener recordListener) {
        this.recordListener = recordListener;
    }


    /**
     * Holds the twelve row views, which ButterKnife binds by id in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fvItemRank)
        SimpleDraweeView fvItemRank;
        @BindView(R.id.tvItemNo)
        TextView tvItemNo;
        @BindView(R.id.fvItemFace)
        SimpleDraweeView fvItemFace;
        @BindView(R.id.tvItemName)
        TextView tvItemName;
        @BindView(R.id.tvItemReadNum)
        TextView tvItemReadNum;
        @BindView(R.id.tvItemRecordNum)
        TextView tvItemRecordNum;
        @BindView(R.id.tvItemOthersNum)
        TextView tvItemOthersNum;
        @BindView(R.id.tvItemCount)
        TextView tvItemCount;
        @BindView(R.id.llyItemMain)
        LinearLayout llyItemMain;
        @BindView(R.id.btItemRecord)
        Button btItemRecord;
        @BindView(R.id.rlyItemRecord)
        RelativeLayout rlyItemRecord;
        @BindView(R.id.rcyViewItem)
        RecyclerView rcyViewItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Receives the tapped recording and the id of the student whose row it sits in.
     */
    public interface RecordClickListener {
        void onAudioClick(ResourceItem2 resource, String monitoredId);
    }
}
