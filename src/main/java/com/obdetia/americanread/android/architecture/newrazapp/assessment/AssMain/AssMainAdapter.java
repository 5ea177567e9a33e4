/*
 * Lists assessments as cards followed by one trailing footer row that shows paging progress.
 * setAssessments, clear, showLoadingFooter and hideLoadingFooter change the list or footState, and
 * each then calls notifyDataSetChanged so every visible row is rebound. getItemViewType marks the
 * last position as the footer, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then either fills a card through bindItem or sets the footer for the current
 * state. Card sizes use a scale read once at construction, and button clicks reach the listener
 * with the row's position.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.AssMain;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Assessment;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

public class AssMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * setAssessments stores the caller's list itself rather than a copy, so later changes to that
     * list appear on the next rebind.
     */
    private List<Assessment> assessments;
    /**
     * These are the two view type values; in onCreateViewHolder any type other than itemType gets
     * the footer layout.
     */
    private int itemType=0;
    private int footType=1;
    private int footState=0;//0不显示1显示加载中2显示已加载完毕
    private AssessActionListener listener;
    /**
     * Read once in the constructor and used as the multiplier for every size in bindItem; for
     * example, at 0.5 the card height of 174 becomes 87 pixels.
     */
    private float uiScale;

    AssMainAdapter(Context context, AssessActionListener listener)
    {
        this.uiScale= uiUtils.getPrefScal(context);
        this.listener=listener;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        if(i==itemType)
        {
            View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_ass_main_adapter,viewGroup,false);
            return new ViewHolder(view);
        }
        else
        {

            View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_footview,viewGroup,false);
            return new FootHolder(view);
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tvScore)
        TextView tvScore;
        @BindView(R.id.btLarge)
        Button btLarge;
        @BindView(R.id.btSmall)
        Button btSmall;
        @BindView(R.id.btSmall2)
        Button btSmall2;
        @BindView(R.id.llyOpr)
        LinearLayout llyOpr;
        @BindView(R.id.fvAssStatus)
        ImageView fvAssStatus;
        @BindView(R.id.tvAssName)
        TextView tvAssName;
        @BindView(R.id.llyAssName)
        LinearLayout llyAssName;
        @BindView(R.id.tvAssMsg)
        TextView tvAssMsg;
        @BindView(R.id.cardViewItem)
        CardView cardViewItem;
        @BindView(R.id.fvItemStatus)
        SimpleDraweeView fvItemStatus;

        ViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    class FootHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.rlyFootItem)
        RelativeLayout rlyFootItem;
        @BindView(R.id.pgsbar)
        ProgressBar pgsbar;
        @BindView(R.id.tvMore)
        TextView tvMore;

        public FootHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }
    /**
     * Fills one card in three steps: it fixes every view's size and text size from uiScale, sets
     * the name and message text, then hides the score and all buttons and shows only what the
     * assessment's type calls for. p is always a data position below assessments.size(), because
     * the footer position is bound through the other branch.
     */
    private void bindItem(ViewHolder holder,int p)
    {
        // Sizes are applied on every bind and are in pixels after scaling, with the int cast
        // truncating; for example, at 0.75 the height 78 becomes 58.5 and then 58.
        uiUtils.setViewHeight(holder.cardViewItem,(int)(174*uiScale));
        uiUtils.setViewHeight(holder.llyAssName,(int)(78*uiScale));
        uiUtils.setViewLayoutMargin(holder.llyAssName,(int)(26*uiScale),(int)(20*uiScale),0,0);

        uiUtils.setViewWidth(holder.fvAssStatus,(int)(78*uiScale));
        uiUtils.setViewHeight(holder.fvAssStatus,(int)(78*uiScale));

        holder.tvAssName.setTextSize(TypedValue.COMPLEX_UNIT_PX,47*uiScale);
        holder.tvAssMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,32*uiScale);

        holder.tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,52*uiScale);

        uiUtils.setViewWidth(holder.btLarge,(int)(330*uiScale));
        uiUtils.setViewHeight(holder.btLarge,(int)(106*uiScale));

        holder.btLarge.setTextSize(TypedValue.COMPLEX_UNIT_PX,42*uiScale);

        uiUtils.setViewWidth(holder.btSmall,(int)(208*uiScale));
        uiUtils.setViewHeight(holder.btSmall,(int)(106*uiScale));
        uiUtils.setViewWidth(holder.btSmall2,(int)(208*uiScale));
        uiUtils.setViewHeight(holder.btSmall2,(int)(106*uiScale));

        // The click listeners below capture this value, so they report the position the row had
        // when it was last bound.
        final int position=p;
        Assessment assessment=assessments.get(position);
        holder.tvAssName.setText(assessment.getAssess_name());
        holder.tvAssMsg.setText("开始时间："+assessment.getAssess_date()+"    测评时长："+assessment.getAssess_duration()+"分钟");

        //默认隐藏按钮
        LogUtils.e(position+"    "+ JsonUtils.jsonFromObject(assessment));
        // Rows are recycled, so all four optional views are reset here. Without this reset, a row
        // reused from a type 3 assessment would keep its score and buttons.
        holder.tvScore.setVisibility(View.GONE);
        holder.btLarge.setVisibility(View.GONE);
        holder.btSmall.setVisibility(View.GONE);
        holder.btSmall2.setVisibility(View.GONE);
        //等待
        if(assessment.getType()==1)
        {
            // Type 1 leaves the status image unselected but enabled. Only the large button shows,
            // with the countdown when getTempCutDown is non-empty and the waiting label otherwise.
            holder.fvItemStatus.setSelected(false);
            holder.fvItemStatus.setEnabled(true);
            holder.fvAssStatus.setBackgroundResource(R.drawable.ass_main_item_wait);
            holder.btLarge.setVisibility(View.VISIBLE);
            if(!commonUtils.isEmpty(assessment.getTempCutDown()))
            holder.btLarge.setText("剩余 "+assessment.getTempCutDown());
            else holder.btLarge.setText("等待");
        }
        else if(assessment.getType()==2)
        {
            // Type 2 is the only case that selects the status image; only btSmall2 shows, with the
            // in-progress background.
            holder.fvItemStatus.setSelected(true);
            holder.fvItemStatus.setEnabled(true);
            holder.fvAssStatus.setBackgroundResource(R.drawable.ass_main_item_doing);
            holder.btSmall2.setBackgroundResource(R.drawable.ass_main_status_doing);
            holder.btSmall2.setVisibility(View.VISIBLE);

        }
        else if(assessment.getType()==3)
        {
            // Type 3 disables the status image. It is the only case that shows btSmall, the score
            // and the result background on btSmall2; for example, a score of 85 shows as "85分".
            holder.fvItemStatus.setSelected(false);
            holder.fvItemStatus.setEnabled(false);
            holder.fvAssStatus.setBackgroundResource(R.drawable.ass_main_item_success);
            holder.btSmall2.setBackgroundResource(R.drawable.ass_main_status_result2);
            holder.btSmall2.setVisibility(View.VISIBLE);
            holder.btSmall.setVisibility(View.VISIBLE);
            holder.tvScore.setText(assessment.getScore()+"分");
            holder.tvScore.setVisibility(View.VISIBLE);

        }
        else if(assessment.getType()==4)
        {
            holder.fvItemStatus.setSelected(false);
            holder.fvItemStatus.setEnabled(false);
            // Type 4 shows only the large button with the closed label, so neither small button's
            // listener can be clicked for this row.
            holder.fvAssStatus.setBackgroundResource(R.drawable.ass_main_item_wrong);
            holder.btLarge.setText("考试已关闭");
            holder.btLarge.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind. With a null listener the clicks do nothing;
        // btSmall reports a result click and btSmall2 a status click.
        holder.btSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(listener!=null)listener.onResultClick(position);
            }
        });
        holder.btSmall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(listener!=null)listener.onStatusClick(position);
            }
        });
    }



    @Override
    public int getItemViewType(int position) {
        // With three assessments getItemCount is 4, so position 3 is the footer and positions 0 to
        // 2 are cards.
        if(position==getItemCount()-1)
            return footType;
        return itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        if(viewHolder instanceof ViewHolder)
        {
            bindItem((ViewHolder) viewHolder,i);
        }
        else
        {
            // Only 0 and 1 are checked; every other value shows the "all loaded" text without the
            // spinner.
            // State 0 keeps the footer's slot, blank, so a scroll to the end reaches it and loads
            // the next page.
            if(footState==0)
            {
                FootHolder holder=(FootHolder)viewHolder;
               holder.rlyFootItem.setVisibility(View.INVISIBLE);

            }
            else if(footState==1)
            {
                FootHolder holder=(FootHolder)viewHolder;
                holder.rlyFootItem.setVisibility(View.VISIBLE);
                holder.pgsbar.setVisibility(View.VISIBLE);
                holder.tvMore.setText("更多数据加载中...");
            }
            else
            {
                FootHolder holder=(FootHolder)viewHolder;
                holder.rlyFootItem.setVisibility(View.VISIBLE);
                holder.pgsbar.setVisibility(View.GONE);
                holder.tvMore.setText("已加载全部数据");
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // The extra slot is the footer. A null or empty list returns 0, so no footer shows either.
        if(assessments!=null&&assessments.size()>0)
            return assessments.size()+1;
        return 0;
    }
    public void showLoadingFooter()
    {
        // The footer shows the spinner and loading text once notifyDataSetChanged rebinds it.
        footState=1;
        notifyDataSetChanged();
    }

    /**
     * Blanks the footer again when the next page could not be loaded.
     */
    public void hideLoadingFooter()
    {
        footState=0;
        notifyDataSetChanged();
    }

    public void clear()
    {
        // The list is set to a fresh empty list rather than null, so getItemCount and getDataCount
        // both return 0 after clearing.
        assessments=new ArrayList<>();
        footState=0;
        notifyDataSetChanged();
    }
    /**
     * Replaces the whole list, sets footState from haveMore and rebinds every row; no change is
     * reported as an insert.
     */
    public void setAssessments(List<Assessment> data,boolean haveMore)
    {
        this.assessments=data;
        if(haveMore)footState=2;
        else footState=0;
        notifyDataSetChanged();
    }
    public int getDataCount()
    {
      // Counts data rows only, which is one less than getItemCount when the list is non-empty.
      return   assessments.size();
    }

    /**
     * Receives clicks from the card buttons; both methods get the position captured when the card
     * was last bound.
     */
    public interface AssessActionListener
    {
        void onResultClick(int posion);
        void onStatusClick(int posion);

    }
}
