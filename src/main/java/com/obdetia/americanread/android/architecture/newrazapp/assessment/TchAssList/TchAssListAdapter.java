/*
 * Shows a teacher's assessments in a RecyclerView as numbered rows, followed by one footer row for
 * paging status. Each row's status, icon and click action come from comparing the record's start
 * and end times with the server time supplied alongside the items. Finished tests report through
 * onReportClick. Tests not yet started call onTestingClick or onPendingClick, depending on whether
 * they start more than an hour after server time. setItems replaces the data, appendItems adds a
 * page, and clearItems empties it. Footer text follows footState.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssList;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TchAssListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * The footer is told apart only by position, so TYPE_FOOT is returned for the last row alone.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_FOOT = 1;

    private float scaling;
    private int screenWidth;
    private int screenHeight;
    private List<AssessRecord> items;

    /**
     * footState is set by showLoadingFoot, clearItems and appendItems, and is read only when the
     * footer row is bound.
     */
    private int footState = 0;//0隐藏 1加载中 2已加载全部

    private ItemActionListener listener;
    /**
     * Parsed with the same yyyy-MM-dd HH:mm:ss pattern as the record times. If it cannot be
     * parsed, the row's status is left unset.
     */
    private String serverTime;


    public TchAssListAdapter(Context context){
        this.context = context;
        // Scaling is read once here and later multiplies the fixed 130 size of each row and icon.
        scaling = uiUtils.getScaling(context);
        screenWidth = uiUtils.getScreenWidth(context);
        screenHeight = uiUtils.getScreenHeight(context);
    }

    public void showLoadingFoot(){
        footState = 1;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // An empty or missing list shows nothing, not even the footer. Otherwise one extra row is
        // counted for the footer, so 5 records give 6 rows.
        if(items == null || items.size() <= 0){
            return 0;
        }

        return items.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {

        if (position == getItemCount() - 1) {
            return TYPE_FOOT;
        }

        return TYPE_ITEM;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rViewHolder, final int position) {

        if(rViewHolder instanceof ViewHolder){

            // Item positions map directly onto items because the footer is always last.
            AssessRecord item = items.get(position);

            final ViewHolder viewHolder = (ViewHolder) rViewHolder;
            // The displayed number is 1-based, so position 0 shows 1.
            viewHolder.tvNum.setText(String.valueOf(position+1));
            viewHolder.tvName.setText(item.getAtr_name());
            // SimpleDateFormat is not thread-safe, and new instances are built on each bind.
            SimpleDateFormat dfDates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");

            try {

                Date assessStart = dfDates.parse(item.getAssess_start());

                Date assessEnd = null;
                if(item.getAssess_end() != null){
                    assessEnd = dfDates.parse(item.getAssess_end());
                }else{

                    //没有endTime时根据duration拼接出来
                    if(item.getAssess_duration() > 0){

                        // For a start of 09:00 and a duration of 45, the end becomes 09:45, shown
                        // as 09:00 - 09:45.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(assessStart);

                        //加上分钟数
                        calendar.add(Calendar.MINUTE,item.getAssess_duration());

                        assessEnd = calendar.getTime();

                    }else{
                        assessEnd = dfDates.parse(item.getAssess_end());
                    }

                }



                // The server time plus 60 minutes marks which tests start more than an hour away.
                Date thisServerTime = dfDates.parse(serverTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(thisServerTime);
                calendar.add(Calendar.MINUTE,60);
                Date serverTimePlus60 = calendar.getTime();


                viewHolder.tvDate.setText(dfDate.format(assessStart));
                viewHolder.tvBetweenDate.setText(dfTime.format(assessStart) + " - " + dfTime.format(assessEnd));


                // The checks are strict. A server time exactly equal to the start or the end falls
                // through to the pending branch.
                if(thisServerTime.after(assessEnd)){
                    viewHolder.tvStatus.setText("已考完");
                    viewHolder.tvStatus.setTextColor(Color.BLACK);
                    viewHolder.fvManage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232655"));
                    // Only this branch stores the whole record as the tag, because the report
                    // click needs both its id and its name.
                    viewHolder.fvManage.setTag(item);
                    viewHolder.fvManage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                AssessRecord info = (AssessRecord) v.getTag();
                                listener.onReportClick(info.getAssess_id(),info.getAtr_name());
                            }
                        }
                    });

                }else if(thisServerTime.before(assessEnd) && thisServerTime.after(assessStart)){
                    // Shown only while the server time lies strictly inside the test window. The
                    // icon click here does nothing.
                    viewHolder.tvStatus.setText("考试中");
                    viewHolder.tvStatus.setTextColor(0xFFFF103D);
                    viewHolder.fvManage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232654"));
                    viewHolder.fvManage.setTag(item.getAssess_id());
                    viewHolder.fvManage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }else{
                    // Reached when the test has not started yet, or at an exact boundary time.
                    viewHolder.tvStatus.setText("预备中");
                    viewHolder.tvStatus.setTextColor(Color.BLACK);
                    viewHolder.fvManage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232595"));
                    viewHolder.fvManage.setTag(item.getAssess_id());
                    // With a server time of 10:00, a start at 11:30 triggers onTestingClick, while
                    // a start at 10:30 triggers onPendingClick.
                    if(assessStart.after(serverTimePlus60)){
                        viewHolder.fvManage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(listener!=null){
                                    listener.onTestingClick(v, (long) v.getTag());
                                }
                            }
                        });

                    }else{
                        viewHolder.fvManage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(listener!=null){
                                    listener.onPendingClick(v, (long) v.getTag());
                                }
                            }
                        });

                    }
                }


            } catch (Exception e) {
                // Any parse or date failure ends status handling for this row. The row's height
                // and icon size below are still applied.
                e.printStackTrace();
            }

            // With a scaling of 1.5, the row height and the icon width both become 195 pixels.
            uiUtils.setViewHeight(viewHolder.llyItem,(int) (130 * scaling));
            uiUtils.setViewWidth(viewHolder.fvManage, (int) (130 * scaling));

        }else{

            // The footer is hidden in state 0, shows a spinner with a loading-more message in
            // state 1, and shows an all-data-loaded message otherwise.
            if(footState == 0){
                FootHolder footHolder = (FootHolder) rViewHolder;
                footHolder.rlyFootItem.setVisibility(View.GONE);
            }else if(footState == 1){

                FootHolder footHolder = (FootHolder) rViewHolder;
                footHolder.rlyFootItem.setVisibility(View.VISIBLE);
                footHolder.pgsbar.setVisibility(View.VISIBLE);
                footHolder.tvMore.setText("更多数据加载中...");


            }else{
                FootHolder footHolder = (FootHolder) rViewHolder;
                footHolder.rlyFootItem.setVisibility(View.VISIBLE);
                footHolder.pgsbar.setVisibility(View.GONE);
                footHolder.tvMore.setText("已加载全部数据");
            }
        }
    }


    /**
     * Any view type other than TYPE_ITEM inflates the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tecasslist_item, parent, false));
        }

        return new FootHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_footview, parent, false));

    }


    /**
     * Leaves an empty list instead of null, so getDataSize and appendItems still work, and hides
     * the footer.
     */
    public void clearItems(){
        items = new ArrayList<>();
        footState = 0;
        notifyDataSetChanged();
    }


    /**
     * Keeps the given list itself without copying it, so later appendItems calls add into the
     * caller's list.
     */
    public void setItems(List<AssessRecord> items,String serverTime){
        this.items = items;
        this.serverTime = serverTime;
        notifyDataSetChanged();
    }

    /**
     * Requires setItems or clearItems to have run first, since it adds into the existing list.
     */
    public void appendItems(List<AssessRecord> items,String serverTime,boolean hasMore){

        this.items.addAll(items);
        this.serverTime = serverTime;

        // A true flag shows the all-data-loaded footer, and a false flag hides the footer.
        if(hasMore){
            this.footState = 2;
        }else{
            this.footState = 0;
        }

        notifyDataSetChanged();

    }



    public void setItemActionListener(ItemActionListener listener){
        this.listener = listener;
    }


    /**
     * Callbacks for the manage icon. Report clicks pass the record's id and name, and the other
     * two pass the clicked view and its tag as the id.
     */
    interface ItemActionListener{
        void onReportClick(long assessID,String atrName);
        void onPendingClick(View view,long assessId);
        void onTestingClick(View view,long assessId);
    }

    /**
     * Counts records only, without the footer row.
     */
    public int getDataSize(){
        return this.items.size();
    }


    /**
     * Footer holder whose fields are filled by ButterKnife.bind through the generated FootHolder
     * binding.
     */
    class FootHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.rlyFootItem)
        RelativeLayout rlyFootItem;

        @BindView(R.id.pgsbar)
        ProgressBar pgsbar;

        @BindView(R.id.tvMore)
        TextView tvMore;

        public FootHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }
    }



    /**
     * Row holder for one assessment. ButterKnife fills its views by id when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llyItem)
        LinearLayout llyItem;

        @BindView(R.id.tvNum)
        TextView tvNum;

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.tvDate)
        TextView tvDate;

        @BindView(R.id.tvBetweenDate)
        TextView tvBetweenDate;

        @BindView(R.id.tvStatus)
        TextView tvStatus;

        @BindView(R.id.fvManage)
        SimpleDraweeView fvManage;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }
    }
}
