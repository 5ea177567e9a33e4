/*
 * Shows word cards in a RecyclerView, sizing every card from a third of the stored screen width
 * and a stored scale factor. setData swaps in the whole list along with a display mode, then
 * redraws everything. A full bind sizes the views, loads the picture, sets the new badge and
 * favourite state, and wires clicks to an optional listener. A bind with payloads only refreshes
 * the favourite button from the card already in the list, so the WordCard object must be updated
 * before that position is notified with a payload.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.report;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.AutoFitTextView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {


    /**
     * Held by reference, so changes made through getData show up on the next bind.
     */
    private List<WordCard> cards;
    private OnCardActionListener listener;
    private float scale;
    private Context context;
    /**
     * 1 shows the collect flag; 0 and 2 hide it. All three show the favourite button.
     */
    private int mode=0;
    /**
     * A third of screenWidth, so three columns fit across. For example, a width of 1080 gives 360.
     */
    private int itemWidth=0;
    private int screenWidth;


    public CardAdapter(Context context) {

        this.context=context;
        scale=uiUtils.getPrefScal(context);
        screenWidth=uiUtils.getPrefWidth(context);
        itemWidth=screenWidth/3;

    }

    /**
     * Replaces both the list and the mode, then redraws every item rather than individual
     * positions.
     */
    public void setData(List<WordCard> data,int m) {
        this.cards = data;
       mode=m;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, counts as empty.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LogUtils.e("onBindViewHolder  "+position);
        final WordCard card=cards.get(position);
        // The card is 80% of the column width, with 10% margins on each side. For itemWidth 360
        // that is 36 + 288 + 36 = 360, and the height 288 / 2.238 truncates to 128.
        uiUtils.setViewWidth(holder.cardViewItem, (int) (itemWidth*0.8));
        uiUtils.setViewHeight(holder.cardViewItem,(int)(itemWidth*0.8/(2.238)));
        uiUtils.setViewLayoutMargin(holder.cardViewItem,(int) (itemWidth*0.1),(int) (36*scale),(int) (itemWidth*0.1),(int) (36*scale));

        // The picture is a square 80% of the card's unrounded height, about 102 px in the 360
        // example.
        uiUtils.setViewWidth(holder.fvPicItem,(int)(itemWidth*0.8/(2.238)*0.8));
        uiUtils.setViewHeight(holder.fvPicItem,(int)(itemWidth*0.8/(2.238)*0.8));
        uiUtils.setViewLayoutMargin(holder.fvPicItem,(int) (20*scale),0,0,0);

        uiUtils.setViewWidth(holder.fvItemCollectFlag,(int) (62*scale));
        uiUtils.setViewHeight(holder.fvItemCollectFlag,(int) (70*scale));
        // Negative top and right margins push the flag 10 scaled pixels past the card's corner.
        uiUtils.setViewLayoutMargin(holder.fvItemCollectFlag,0,-(int) (10*scale),-(int) (10*scale),0);

        uiUtils.setViewWidth(holder.btItemFavort,(int) (74*scale));
        uiUtils.setViewHeight(holder.btItemFavort,(int) (70*scale));
        uiUtils.setViewLayoutMargin(holder.btItemFavort,0,0,(int) (10*scale),(int) (8*scale));

        uiUtils.setViewWidth(holder.fvItemNew,(int) (94*scale));
        uiUtils.setViewHeight(holder.fvItemNew,(int) (62*scale));

        uiUtils.setViewWidth(holder.fvItemLock,(int) (122*scale));
        uiUtils.setViewHeight(holder.fvItemLock,(int) (122*scale));

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels: 30% of the picture
        // side, about 30 px for itemWidth 360.
        holder.tvItemContent.setTextSize(0,(int)(itemWidth*0.8/(2.238)*0.8*0.30));
        holder.tvItemContent.setText(card.getWc_word());
        // Paths ending in gif get a Fresco controller that auto-plays the animation. Everything
        // else, including a null path, goes through uiUtils.loadNetPage with the cards directory.
        // The image base URL is prepended in both cases.
        if(card.getWc_img()!=null&&card.getWc_img().endsWith("gif")){
            Uri uri = Uri.parse(ApiConfig.imageBaseUrl+card.getWc_img());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            holder.fvPicItem.setController(controller);
        }
        else{
            uiUtils.loadNetPage(holder.fvPicItem, ApiConfig.imageBaseUrl+card.getWc_img(), AppConfig.cardsDir,context.getApplicationContext());
        }
        // Both branches set visibility because a recycled holder keeps the previous card's state.
        if(card.getNewflg()==1){
            holder.fvItemNew.setVisibility(View.VISIBLE);
        }
        else{
            holder.fvItemNew.setVisibility(View.GONE);
        }

        // Stores the card level on the lock layout; this class never reads it back.
        holder.rlyItemLock.setTag(card.getWc_level());

        holder.rlyItemLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Modes 0 and 2 give the same result; only mode 1 shows the collect flag.
        if(mode==0)
        {
           holder.fvItemCollectFlag.setVisibility(View.INVISIBLE);
            holder.btItemFavort.setVisibility(View.VISIBLE);

            if (card.getWc_enshrine_flag()==1)
            {
                holder.btItemFavort.setSelected(true);
            }
            else
                holder.btItemFavort.setSelected(false);
        }
        if(mode==1)
        {
            holder.fvItemCollectFlag.setVisibility(View.VISIBLE);
            holder.btItemFavort.setVisibility(View.VISIBLE);

            if (card.getWc_enshrine_flag()==1)
            {
                holder.btItemFavort.setSelected(true);
            }
            else
                holder.btItemFavort.setSelected(false);
        }
        if(mode==2)
        {
            holder.fvItemCollectFlag.setVisibility(View.INVISIBLE);
            holder.btItemFavort.setVisibility(View.VISIBLE);

            if (card.getWc_enshrine_flag()==1)
            {
                holder.btItemFavort.setSelected(true);
            }
            else
                holder.btItemFavort.setSelected(false);
        }
        // The favourite flag is kept on the button as a tag; nothing in this class reads it.
        holder.btItemFavort.setTag(card.getWc_enshrine_flag());

        // 设置点击事件
        holder.btItemFavort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setOnCardActionListener is called. The card and position
                // passed are the ones captured at bind time.
                if (listener != null) {
                    listener.onFavoriteClick(card, position);
                }
            }
        });

        // 设置点击事件
        holder.cardViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the card view's absolute screen coordinates as {x, y}.
                if (listener != null) {
                    int location[] =new int[2];
                    v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    listener.onCardClick(card, location, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position,List<Object> payloads) {
        // An empty payload list means a full rebind. Any payload, whatever it contains, triggers
        // only the favourite refresh below, and only the first element is logged.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        }
        else{
            LogUtils.e("onBindViewHolder payloads  "+position+"   "+payloads.get(0).toString());
            WordCard card=cards.get(position);
            // 更新收藏状态
            if(card.getWc_enshrine_flag()==1){

                holder.btItemFavort.setSelected(true);
            }
        else{

                holder.btItemFavort.setSelected(false);
            }
        }
    }

    public void setOnCardActionListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    public interface OnCardActionListener {
        void onFavoriteClick(WordCard card, int position);
        void onCardClick(WordCard card, int location[], int position);
    }

    /**
     * Holds the eight views of one card item. ButterKnife.bind fills the annotated fields when the
     * holder is built.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fvPicItem)
        SimpleDraweeView fvPicItem;

        @BindView(R.id.tvItemContent)
        AutoFitTextView tvItemContent;
        @BindView(R.id.btItemFavort)
        Button btItemFavort;


        @BindView(R.id.fvItemLock)
        SimpleDraweeView fvItemLock;

        @BindView(R.id.rlyItemLock)
        RelativeLayout rlyItemLock;
        @BindView(R.id.cardViewItem)
        RelativeLayout cardViewItem;


        @BindView(R.id.fvItemCollectFlag)
        SimpleDraweeView fvItemCollectFlag;
        @BindView(R.id.fvItemNew)
        SimpleDraweeView fvItemNew;

        ViewHolder( View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the same list passed to setData, or null before the first call.
     */
    public List<WordCard> getData() {
        return cards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_cardlist_carditem, parent, false);
        return new ViewHolder(view);

    }
}
