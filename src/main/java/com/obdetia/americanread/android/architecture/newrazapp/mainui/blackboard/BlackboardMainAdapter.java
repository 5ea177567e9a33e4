/*
 * Shows ShareRecord posts in a RecyclerView, laying out each row by its share type, matched
 * without regard to case. NOTE rows get a grid of up to four network images, while CUSTWRT,
 * CUSTRCD and RECORD rows get a single picture plus a type icon. setData takes the list and marks
 * RECORD items as downloaded. onBindViewHolder sizes every view from the scale and half-width read
 * once in the constructor, then fills the row from the item. Clicks go to an OnItemActionListener
 * set through setListener, and removeItem and getData act on the same list that setData stored.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.blackboard;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ShareRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import androidx.core.content.ContextCompat;
import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class BlackboardMainAdapter extends RecyclerView.Adapter<BlackboardMainAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData runs. setData replaces it with the
     * caller's own list, not a copy.
     */
    private List<ShareRecord> items=new ArrayList<>();
    /**
     * Multiplier applied to every fixed size in onBindViewHolder. It is read only in the
     * constructor, so a later change to the stored value does not reach an existing adapter.
     */
    private float scale;
    /**
     * Half of the width from uiUtils.getPrefWidth; each row's main container is set 80 narrower
     * than this.
     */
    private float halfWidth;
    private Context context;
    /**
     * When false, the bottom bar is made INVISIBLE rather than GONE, so it still takes its space
     * and row height does not depend on this flag.
     */
    private boolean showBottom;

    public BlackboardMainAdapter(Context context, boolean showBottom) {
        this.context = context;
        this.showBottom = showBottom;
        scale= uiUtils.getPrefScal(context);
        halfWidth= uiUtils.getPrefWidth(context)/2;
    }

    /**
     * data must be non-null, and every item's share type must be non-null because toUpperCase is
     * called on it.
     */
    public void setData(List<ShareRecord> data){
        // recorded shares are marked as already downloaded
        for (int i=0;i<data.size();i++){
            ShareRecord shareRecord = data.get(i);
            if ("RECORD".equals(shareRecord.getShare_type().toUpperCase())){
                shareRecord.setDownloaded(1);
            }
        }
        // The whole list is replaced, so every visible row is rebound.
        this.items=data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items!=null?this.items.size():0;
    }

    /**
     * Positions at or past the end are ignored: with five items, removeItem(5) does nothing and
     * removeItem(4) removes the last. notifyItemRemoved shifts the later rows without rebinding
     * them.
     */
    public void removeItem(int position){
        if (this.items!=null&&this.items.size()>position){
            items.remove(position);
            notifyItemRemoved(position);
        }

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        final ShareRecord item=items.get(position);
        // Sizes are reapplied on every bind from the constructor's fields. Example: with halfWidth
        // 540 and scale 1.5, the main container is 460 wide, the picture area 465 by 465, the type
        // icon 114 by 114, and the edit and delete buttons 156 by 85. The int cast drops any
        // fraction.
        uiUtils.setViewWidth(holder.llyItemMain, (int) (halfWidth-80));
        uiUtils.setViewWidth(holder.rlyItemPic,(int)(scale*310));
        uiUtils.setViewHeight(holder.rlyItemPic,(int)(scale*310));
        uiUtils.setViewWidth(holder.fvItemTypePic,(int)(scale*76));
        uiUtils.setViewHeight(holder.fvItemTypePic,(int)(scale*76));
        uiUtils.setViewLayoutMargin(holder.fvItemTypePic,0,0,0,(int)(scale*5));
        // Text sizes are given in raw pixels so they follow scale: at 1.5, content text is 48 and
        // publisher text 45.
        holder.tvItemContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale*32);
        holder.tvItemPublisher.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale*30);
        holder.tvItemPublishTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale*30);
        uiUtils.setViewWidth(holder.fvItemPublisherPic,(int)(scale*84));
        uiUtils.setViewHeight(holder.fvItemPublisherPic,(int)(scale*84));
        uiUtils.setViewWidth(holder.fvItemDelete,(int)(scale*104));
        uiUtils.setViewHeight(holder.fvItemDelete,(int)(scale*57));
        uiUtils.setViewWidth(holder.fvItemEdit,(int)(scale*104));
        uiUtils.setViewHeight(holder.fvItemEdit,(int)(scale*57));
        if (showBottom){
            holder.llyItemBottom.setVisibility(View.VISIBLE);
        }else {
            holder.llyItemBottom.setVisibility(View.INVISIBLE);
        }

        // Every grid view is first made visible and then hidden as needed, because holders are
        // recycled and a view hidden for one item must reappear for the next.
        if ("NOTE".equals(item.getShare_type().toUpperCase())){
            holder.fvItemPic0.setVisibility(View.GONE);
            holder.llyItemNotePic.setVisibility(View.VISIBLE);
            holder.llyItemPic1.setVisibility(View.VISIBLE);
            holder.fvItemPic1.setVisibility(View.VISIBLE);
            holder.fvItemPic2.setVisibility(View.VISIBLE);
            holder.llyItemPic2.setVisibility(View.VISIBLE);
            holder.fvItemPic3.setVisibility(View.VISIBLE);
            holder.fvItemPic4.setVisibility(View.VISIBLE);
            holder.fvItemTypePic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231008"));
            // Image slots are tested in order, and the first empty one picks the branch. With one
            // image, it fills fvItemPic1; with two, fvItemPic1 and fvItemPic3; with three,
            // fvItemPic1, 3 and 4 while 2 is hidden; with four, slots 1 to 4 in order. If img_1 is
            // empty, no grid image is loaded even when later slots are set.
            if (commonUtils.isEmpty(item.getShare_img_1())){
                holder.llyItemPic2.setVisibility(View.GONE);
                holder.fvItemPic2.setVisibility(View.GONE);
                holder.fvItemPic3.setVisibility(View.GONE);
                holder.fvItemPic4.setVisibility(View.GONE);
            }else if (commonUtils.isEmpty(item.getShare_img_2())){
                holder.llyItemPic2.setVisibility(View.GONE);
                holder.fvItemPic2.setVisibility(View.GONE);
                holder.fvItemPic3.setVisibility(View.GONE);
                holder.fvItemPic4.setVisibility(View.GONE);
                uiUtils.loadNetPage(holder.fvItemPic1, ApiConfig.imageBaseUrl + item.getShare_img_1(), AppConfig.chatTmpDir,context);
            }else if (commonUtils.isEmpty(item.getShare_img_3())){
                holder.fvItemPic2.setVisibility(View.GONE);
                holder.fvItemPic4.setVisibility(View.GONE);
                uiUtils.loadNetPage(holder.fvItemPic1, ApiConfig.imageBaseUrl + item.getShare_img_1(), AppConfig.chatTmpDir,context);
                uiUtils.loadNetPage(holder.fvItemPic3,ApiConfig.imageBaseUrl+item.getShare_img_2(),AppConfig.chatTmpDir,context);
            }else if (commonUtils.isEmpty(item.getShare_img_4())){
                holder.fvItemPic2.setVisibility(View.GONE);
                uiUtils.loadNetPage(holder.fvItemPic1, ApiConfig.imageBaseUrl + item.getShare_img_1(), AppConfig.chatTmpDir,context);
                uiUtils.loadNetPage(holder.fvItemPic3,ApiConfig.imageBaseUrl+item.getShare_img_2(),AppConfig.chatTmpDir,context);
                uiUtils.loadNetPage(holder.fvItemPic4,ApiConfig.imageBaseUrl+item.getShare_img_3(),AppConfig.chatTmpDir,context);
            }else {
                uiUtils.loadNetPage(holder.fvItemPic1, ApiConfig.imageBaseUrl + item.getShare_img_1(), AppConfig.chatTmpDir,context);
                uiUtils.loadNetPage(holder.fvItemPic2,ApiConfig.imageBaseUrl+item.getShare_img_2(),AppConfig.chatTmpDir,context);
                uiUtils.loadNetPage(holder.fvItemPic3,ApiConfig.imageBaseUrl+item.getShare_img_3(),AppConfig.chatTmpDir,context);
                uiUtils.loadNetPage(holder.fvItemPic4,ApiConfig.imageBaseUrl+item.getShare_img_4(),AppConfig.chatTmpDir,context);
            }
        }else {
            // Non-note types show the single fvItemPic0 picture and hide the whole grid container.
            holder.fvItemPic0.setVisibility(View.VISIBLE);
            holder.llyItemNotePic.setVisibility(View.GONE);
            if ("CUSTWRT".equals(item.getShare_type().toUpperCase())){
                holder.fvItemTypePic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231010"));
                holder.fvItemPic0.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232332"));
            }else if ("CUSTRCD".equals(item.getShare_type().toUpperCase())){
                holder.fvItemTypePic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231009"));
                holder.fvItemPic0.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232323"));
            }else if ("RECORD".equals(item.getShare_type().toUpperCase())){
                holder.fvItemTypePic.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231009"));
                uiUtils.loadNetPage(holder.fvItemPic0,ApiConfig.imageBaseUrl+item.getShare_data_logo(), AppConfig.coversDir,context);
                GenericDraweeHierarchy hierarchy = holder.fvItemTypePic.getHierarchy();
                // The overlay on the type icon depends on the downloaded flag. setData sets that
                // flag to 1 for every RECORD item, so the first drawable shows only if the flag is
                // reset afterward, for example through the list returned by getData.
                if (item.getDownloaded()==0){
                    hierarchy.setControllerOverlay(ContextCompat.getDrawable(context,R.drawable.toumingdu6));
                }else {
                    hierarchy.setControllerOverlay(ContextCompat.getDrawable(context,R.drawable.toumingdu10));
                }
            }
        }
        // Empty values clear the text instead of leaving it, so a recycled row never shows the
        // previous item's content, publisher or date.
        if (!commonUtils.isEmpty(item.getShare_content())){
            holder.tvItemContent.setText(item.getShare_content());
        }else {
            holder.tvItemContent.setText("");
        }
        if (!commonUtils.isEmpty(item.getShare_usr_faceicon())){
            uiUtils.loadNetPage(holder.fvItemPublisherPic, ApiConfig.imageBaseUrl+item.getShare_usr_faceicon(), AppConfig.tecPicDir,context);
        }
        if (!commonUtils.isEmpty(item.getShare_usr_name())){
            holder.tvItemPublisher.setText(item.getShare_usr_name());
        }else {
            holder.tvItemPublisher.setText("");
        }
        if (!commonUtils.isEmpty(item.getShare_date())){
            holder.tvItemPublishTime.setText(item.getShare_date());
        }else {
            holder.tvItemPublishTime.setText("");
        }


        // Listeners capture the item and position at bind time; after an item is removed, these
        // values stay stale until the row is bound again. The delete listener instead reads the
        // holder's current position when tapped.
        holder.rlyItemPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPicClick(item, position);
                }
            }
        });
        holder.tvItemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(item, position);
                }
            }
        });
        holder.fvItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = holder.getAdapterPosition();
                if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                    listener.onDeleteClick(item, currentPosition);
                }
            }
        });
        holder.fvItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(item, position);
                }
            }
        });

    }

    /**
     * Null until setListener is called; each click handler checks it, so taps before then are
     * dropped.
     */
    private OnItemActionListener listener;
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list held by the adapter. Changes made to it appear on screen only after a
     * notify call, such as the ones in setData or removeItem.
     */
    public List<ShareRecord> getData() {
        return items;
    }

    @Override
    public BlackboardMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // gives the inflated root its layout parameters.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_blackboard_main,parent,false));
    }

    /**
     * Fields are package-visible because BlackboardMainAdapter$ViewHolder_ViewBinding assigns them
     * directly. ButterKnife.bind in the constructor fills them all and throws if the layout lacks
     * any id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llyItemMain)
        LinearLayout llyItemMain;
        @BindView(R.id.fvItemPic0)
        SimpleDraweeView fvItemPic0;
        @BindView(R.id.fvItemPic1)
        SimpleDraweeView fvItemPic1;
        @BindView(R.id.fvItemPic2)
        SimpleDraweeView fvItemPic2;
        @BindView(R.id.fvItemPic3)
        SimpleDraweeView fvItemPic3;
        @BindView(R.id.fvItemPic4)
        SimpleDraweeView fvItemPic4;
        @BindView(R.id.fvItemTypePic)
        SimpleDraweeView fvItemTypePic;
        @BindView(R.id.rlyItemPic)
        RelativeLayout rlyItemPic;
        @BindView(R.id.tvItemContent)
        TextView tvItemContent;
        @BindView(R.id.tvItemPublisher)
        TextView tvItemPublisher;
        @BindView(R.id.tvItemPublishTime)
        TextView tvItemPublishTime;
        @BindView(R.id.fvItemPublisherPic)
        SimpleDraweeView fvItemPublisherPic;
        @BindView(R.id.fvItemDelete)
        SimpleDraweeView fvItemDelete;
        @BindView(R.id.fvItemEdit)
        SimpleDraweeView fvItemEdit;
        @BindView(R.id.llyItemBottom)
        LinearLayout llyItemBottom;
        @BindView(R.id.llyItemPic1)
        LinearLayout llyItemPic1;
        @BindView(R.id.llyItemPic2)
        LinearLayout llyItemPic2;
        @BindView(R.id.llyItemNotePic)
        LinearLayout llyItemNotePic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * onPicClick, onContentClick and onEditClick receive the position captured when the row was
     * bound. onDeleteClick receives the adapter position at tap time and is not called while that
     * position is unknown.
     */
    public interface OnItemActionListener {
        void onPicClick(ShareRecord item, int position);
        void onContentClick(ShareRecord item, int position);
        void onDeleteClick(ShareRecord item, int position);
        void onEditClick(ShareRecord item, int position);
    }

}
