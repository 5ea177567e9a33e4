/*
 * Shows AttributeItem rows in a RecyclerView, sizes each row from the screen width at bind time,
 * and passes taps on the add icon and on the content area to a registered ItemClickListener.
 * addItems appends to the held list, setItems replaces it and clearItems swaps in a new empty one,
 * and each then calls notifyDataSetChanged. Rows are inflated from a layout and bound through
 * ButterKnife in ViewHolder. Each clickable view carries its item as a tag, so the click handlers
 * read the item from the view.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssPickList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AttributeItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

public class TchAssPickListAdapter extends RecyclerView.Adapter<TchAssPickListAdapter.ViewHolder> {

    private int screenWidth;
    private int screenHeight;
    private Context context;
    private int itemWidth;

    private float scaling;

    private List<AttributeItem> items = new ArrayList<>();
    private ItemClickListener itemListener;

    public TchAssPickListAdapter (Context context){
        this.context = context;

        scaling = uiUtils.getScaling(context);
        screenWidth = uiUtils.getScreenWidth(context);
        screenHeight = uiUtils.getScreenHeight(context);

        // Integer division runs before the 0.8 factor: a screen 1080 px wide gives 1080 / 4 = 270,
        // then 270 * 0.8 = 216.
        itemWidth = (int)(screenWidth / 4 * 0.8);

    }

    public void addItems(List<AttributeItem> jumpItems) {
        items.addAll(jumpItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, such as setItems(null) would leave, counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Sizes are set on every bind. With screenWidth 1080 the row is 270 wide and 216 high, and
        // the inner area is 216 by 144 (216 / 1.5). The text is 115 high (144 * 0.8 = 115.2,
        // truncated), and the add icon is a square of 80 px times scaling.
        uiUtils.setViewWidth(holder.llyItem,screenWidth / 4);
        uiUtils.setViewHeight(holder.llyItem,itemWidth);


        uiUtils.setViewWidth(holder.rlyItem,itemWidth);
        uiUtils.setViewHeight(holder.rlyItem,(int)(itemWidth/1.5));

        uiUtils.setViewWidth(holder.fvItemAdd,(int)(80 * scaling));
        uiUtils.setViewHeight(holder.fvItemAdd,(int)(80 * scaling));

        uiUtils.setViewHeight(holder.tvItemContent,(int)(itemWidth/1.5 * 0.8));

        final AttributeItem item = items.get(position);

        holder.tvItemContent.setText(item.getAtr_name());

        // Recycled holders later show other positions, so the item travels as a tag and each
        // handler reads it from the clicked view rather than from a captured position.
        holder.fvItemAdd.setTag(item);
        holder.rlyItem.setTag(item);

        // The listener is checked at click time, so setItemClickListener may be called before or
        // after rows are bound.
        holder.fvItemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击的 item 中的控件
                if(itemListener != null)
                {
                    AttributeItem item = (AttributeItem) view.getTag();  // 获取事先绑定好的数据
                    itemListener.onAddClick(item);  // 暴露出点击事件
                }
            }
        });

        holder.rlyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击的 item 中的控件
                if(itemListener != null)
                {
                    AttributeItem item = (AttributeItem) view.getTag();  // 获取事先绑定好的数据
                    itemListener.onItemClick(item);  // 暴露出点击事件
                }
            }
        });

    }

    public void clearItems(){
        // A new list is assigned instead of clearing the old one, so a list handed in through
        // setItems is not emptied.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    //使用setItems 将item 保存起来，同时刷新。这里直接将集合数据传递，省去中间循环添加的过程
    public void setItems(List<AttributeItem> jumpItems) {
        // The caller's list itself is kept, so a later addItems appends to that same list.
        this.items = jumpItems;
        this.notifyDataSetChanged();
    }
    //注册监听器
    public void setItemClickListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    //自定义监听器，用来设置点击事件的回调
    //两种方法，其一是点击item中的添加控件，其二是点击item中的内容区域
    public interface ItemClickListener {
        void onItemClick(AttributeItem item);
        void onAddClick(AttributeItem item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tecass_pick, parent, false));
    }

    /**
     * The fields are package-private so the binding class in the same package can assign and clear
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fvItemPic)
        SimpleDraweeView fvItemPic;

        @BindView(R.id.tvItemContent)
        TextView        tvItemContent;

        @BindView(R.id.fvItemAdd)
        SimpleDraweeView fvItemAdd;

        @BindView(R.id.llyItem)
        RelativeLayout llyItem;

        @BindView(R.id.rlyItem)
        RelativeLayout rlyItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
