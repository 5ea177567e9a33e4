/*
 * Shows a list of group briefs as cards in a RecyclerView and reports taps on a card to a
 * registered listener. The caller hands in the list through setGroups, which redraws the whole
 * list. onCreateViewHolder inflates a row and binds its views. onBindViewHolder then sizes every
 * view from a scale factor read once at construction, colours the card by enrollment state and
 * fills in the texts. The tapped group travels as the card's tag, so the listener receives the
 * brief most recently bound to that card.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain;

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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.List;

public class GroupMainFragment_NoClass_Adapter extends RecyclerView.Adapter<GroupMainFragment_NoClass_Adapter.ViewHolder> {

    /**
     * Held by reference, not copied; null until setGroups is called.
     */
    private List<GroupStatusResponse.GroupBrief> groups;
    private OnGroupClickListener listener;
    private Context context;
    /**
     * Factor from uiUtils, read once in the constructor; every pixel size in onBindViewHolder is a
     * design value multiplied by it.
     */
    private float scaling;
    private int screenWidth;
    private int screenHeight;

    public GroupMainFragment_NoClass_Adapter(Context context){
        this.context=context;
        scaling= uiUtils.getScaling(context);
        screenWidth=uiUtils.getScreenWidth(context);
        screenHeight=uiUtils.getScreenHeight(context);

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so RecyclerView asks for no position
        // to bind until a non-empty list is set.
        if (groups != null && groups.size() > 0) {
            return groups.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupStatusResponse.GroupBrief group=groups.get(position);
        // Design sizes are multiplied by scaling and truncated by the int cast; with scaling 0.5
        // the card height 322 becomes 161 px and the 22 margin becomes 11 px.
        uiUtils.setViewHeight(holder.cardViewGroupItem,(int)(322*scaling));
        uiUtils.setViewLayoutMargin(holder.cardViewGroupItem,(int)(22*scaling),(int)(26*scaling),(int)(22*scaling),(int)(0*scaling));
        holder.cardViewGroupItem.setContentPadding((int)(48*scaling),(int)(35*scaling),(int)(54*scaling),(int)(4*scaling));

        uiUtils.setViewWidth(holder.fvGroupItemClassFace,(int)(268*scaling));
        uiUtils.setViewHeight(holder.fvGroupItemClassFace,(int)(170*scaling));
        uiUtils.setViewHeight(holder.llyGroupItemContent,(int)(170*scaling));

        // Text sizes use COMPLEX_UNIT_PX because the scaled values are already pixels; with
        // scaling 0.5 the name is 21 px and the other texts are 16 px.
        holder.fvGroupItemClassName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42*scaling));
        holder.tvGroupItemClassStop.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scaling));
        holder.tvGroupItemStu.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scaling));
        holder.tvGroupItemStuLast.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scaling));
        holder.tvGroupItemTch.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scaling));
        holder.tvGroupItemDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(32*scaling));


        // A nonzero qun_apply greys the card and shows the second label whatever the seat counts
        // are. Only when it is zero do the counts decide: an existing count at or above the total,
        // for example 30 of 30, greys the card and shows the first label.
        if(group.getQun_apply()==0) {
            if ((group.getQun_exist_cot() >= group.getQun_cot())) {
                holder.cardViewGroupItem.setCardBackgroundColor(context.getResources().getColor(R.color.fgtpsdgrey));
                // Visibility is set in every branch because a recycled holder keeps the label
                // state left by the group it showed before.
                holder.tvGroupItemClassStop.setVisibility(View.VISIBLE);
                holder.tvGroupItemClassStop.setText("已报满");
            }else {
                holder.cardViewGroupItem.setCardBackgroundColor(context.getResources().getColor(R.color.g_00c09e));
                // INVISIBLE rather than GONE keeps the label's space in the layout, so the row
                // does not shift.
                holder.tvGroupItemClassStop.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.cardViewGroupItem.setCardBackgroundColor(context.getResources().getColor(R.color.fgtpsdgrey));
            holder.tvGroupItemClassStop.setVisibility(View.VISIBLE);
            holder.tvGroupItemClassStop.setText("暂停招生");
        }

        uiUtils.loadNetPage(holder.fvGroupItemClassFace, ApiConfig.imageBaseUrl+group.getQun_icon(), AppConfig.classPicDir,context);
        holder.fvGroupItemClassName.setText(group.getQun_name());
        holder.tvGroupItemStuNum.setText(group.getQun_exist_cot()+"/"+group.getQun_cot()+" 人");
        // Remaining seats never go below zero: a total of 30 with 25 existing gives 5, while 30
        // with 32 existing gives 0.
        holder.tvGroupItemStuLast.setText("  "+(group.getQun_cot()-group.getQun_exist_cot()>0?(group.getQun_cot()-group.getQun_exist_cot()):0)+"个位置");

        holder.tvGroupItemTch.setText("老师: "+group.getQun_teacher_name());
        holder.tvGroupItemDesc.setText("    "+group.getQun_desc());
        // The tag is overwritten on every bind, so the click handler reads the group shown now
        // rather than one from the card's earlier position.
        holder.cardViewGroupItem.setTag(group);
        holder.cardViewGroupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so taps before setOnGroupClickListener
                // are ignored and the listener may be set after binding.
                if (listener != null)
                listener.onGroupClick((GroupStatusResponse.GroupBrief) v.getTag());
            }
        });
    }

    /**
     * Replaces the list reference and redraws all rows; passing null empties the list.
     */
    public void setGroups(List<GroupStatusResponse.GroupBrief> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cgroupitem, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fvGroupItemClassFace)
        SimpleDraweeView fvGroupItemClassFace;
        @BindView(R.id.fvGroupItemClassName)
        TextView fvGroupItemClassName;
        @BindView(R.id.tvGroupItemClassStop)
        TextView tvGroupItemClassStop;
        @BindView(R.id.tvGroupItemStuNum)
        TextView tvGroupItemStuNum;
        @BindView(R.id.tvGroupItemStu)
        TextView tvGroupItemStu;
        @BindView(R.id.tvGroupItemStuLast)
        TextView tvGroupItemStuLast;
        @BindView(R.id.tvGroupItemClassCreatDate)
        TextView tvGroupItemClassCreatDate;
        @BindView(R.id.tvGroupItemTch)
        TextView tvGroupItemTch;
        @BindView(R.id.llyGroupItemContent)
        LinearLayout llyGroupItemContent;
        @BindView(R.id.tvGroupItemDesc)
        TextView tvGroupItemDesc;
        @BindView(R.id.cardViewGroupItem)
        CardView cardViewGroupItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row; every annotated id must exist in
            // adapter_cgroupitem or the bind throws.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    //课栏点击事件
    public interface OnGroupClickListener {
        /**
         * Receives the GroupBrief that was stored as the tapped card's tag.
         */
        void onGroupClick(GroupStatusResponse.GroupBrief group);
    }


}
