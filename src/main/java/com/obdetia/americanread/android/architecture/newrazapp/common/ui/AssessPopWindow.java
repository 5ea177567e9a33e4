/*
 * Shows a full-screen popup that lists quiz items as a ten-column grid of numbered buttons, each
 * marked selected once its item has a user click. The constructor reads the stored screen size and
 * then builds the window, the grid and its adapter. The adapter reads the shared items list and
 * screenWidth from the enclosing window. A button tap goes through handleItemClick, which reports
 * the position to the optional listener and closes the popup. The down view closes it without
 * reporting anything.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ExerciseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class AssessPopWindow extends PopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private SimpleDraweeView downView;
    private TextView warnView;

    private ItemAdapter adapter;
    private float scale;
    /**
     * Screen size read from preferences; screenWidth also sets the size of each grid cell.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Held by reference as passed in, and read by the adapter on each count and bind; null gives
     * an empty grid.
     */
    private List<ExerciseResponse.QuizItem> items;

    private ItemClickListener listener;

    public AssessPopWindow(Context context, List<ExerciseResponse.QuizItem> items){
        this.context = context;
        this.items = items;
        this.scale = uiUtils.getPrefScal(context);
        this.screenWidth = uiUtils.getPrefWidth(context);
        this.screenHeight = uiUtils.getPrefHeight(context);
        // Runs last because initView sizes the window from the fields set above.
        initView();
    }

    private void initView() {
        //设置外部扩展属性
        this.setAnimationStyle(R.style.ActionSheetDialogStyle);
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.assess_popwindow, null);
        this.setContentView(mMenuView);
        this.setWidth(screenWidth);
        this.setHeight(screenHeight);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        recyclerView = (RecyclerView) mMenuView.findViewById(R.id.recycleView);
        downView = (SimpleDraweeView) mMenuView.findViewById(R.id.fvItemDown);
        warnView = (TextView) mMenuView.findViewById(R.id.tvItemWarn);
        // Ten columns match the screenWidth / 10 cell size set in onBindViewHolder, so one row
        // spans the screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(context,10);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The listener runs before dismiss, so it sees the popup still showing. With no listener, a
     * tap only closes the popup.
     */
    public void handleItemClick(int position){
        if(listener!=null){
            listener.onItemClick(position);
        }
        dismiss();
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return items!=null?items.size():0;
        }

        @Override
        public AssessPopWindow.ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assess_popwindow_adapter,parent,false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AssessPopWindow.ItemAdapter.ViewHolder holder, final int position) {
            ExerciseResponse.QuizItem item = items.get(position);
            // Cells are square at a tenth of the screen width and the button is 65% of that. With
            // screenWidth 1080 the cell is 108 px and the button is (int)(108 * 0.65) = 70 px.
            uiUtils.setViewWidth(holder.rlyItem, screenWidth / 10);
            uiUtils.setViewHeight(holder.rlyItem, screenWidth / 10);
            uiUtils.setViewWidth(holder.btItem, (int)((screenWidth / 10)*0.65));
            uiUtils.setViewHeight(holder.btItem, (int)((screenWidth / 10)*0.65));
            // Selected state is set in both branches because holders are recycled and may still
            // carry the previous item's state.
            if(commonUtils.isEmpty(item.getUserClick())){
                holder.btItem.setSelected(false);
            }else{
                holder.btItem.setSelected(true);
            }
            // Labels are 1-based, so position 0 shows 1.
            holder.btItem.setText(String.valueOf(position+1));
            holder.btItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(position);
                }
            });
        }

        /**
         * Fields are filled by ButterKnife.bind through
         * AssessPopWindow$ItemAdapter$ViewHolder_ViewBinding.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.rlyItem)
            RelativeLayout rlyItem;
            @BindView(R.id.btItem)
            Button btItem;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }


    /**
     * Receives the 0-based adapter position of the tapped item.
     */
    public interface ItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener; with null, taps only dismiss the popup.
     */
    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

}
