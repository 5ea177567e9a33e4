/*
 * Supplies grid cells for a list of Organization records, each showing a cover image, an optional
 * level badge and a select button, with every size derived from one scale factor. Items are
 * appended through addItems and dropped by clearItems. getView inflates or reuses a cell, caches
 * its child views in a ViewHolder kept as the view tag, and passes it to bindItem, which lays the
 * cell out and fills it from the record. refreshItem rebinds one visible cell in place, and clicks
 * go to an ItemActionListener set through setListener.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Organization;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.InflaterBaseAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.StrokeTextView2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

import androidx.core.content.ContextCompat;

public class ReadingItemAdapter extends InflaterBaseAdapter {

    /**
     * Null until the first addItems call and again after clearItems; getCount reports 0 while it
     * is null.
     */
    private List<Organization> items;
    private Context appContext;
    private float scale = 1.0f;
    /**
     * Counts consecutive getView calls for position 0; any other position and notifyDataSetChanged
     * reset it to 0.
     */
    private int firstRowStreak = 0;
    /**
     * May be null; every click handler checks it at click time, so it can be set after cells are
     * bound.
     */
    private ItemActionListener listener;
    /**
     * Computed and logged in the constructor; bindItem sizes cells from scale instead.
     */
    private int itemWidth, itemHeight;

    /**
     * Callbacks receive the record and its adapter position as captured when the cell was last
     * bound.
     */
    public interface ItemActionListener {
        void onSelectClick(Organization item, int position);

        void onRecordClick(Organization item, int position);

        void onItemClick(Organization item, int position);

    }


    /**
     * With width 1000, itemWidth is 1000 * 9 / 10 = 900 and itemHeight is (1000 * 4 / 4) / 5 =
     * 200, using integer division throughout.
     */
    public ReadingItemAdapter(Context context, int width, float scale) {
        super(context);
        // Used only to load drawables in bindItem.
        this.appContext = context.getApplicationContext();
        itemWidth = width * 9 / 10;
        itemHeight = (width * 4 / 4) / 5;
        this.scale = scale;
        LogUtils.e("width : " + itemWidth);
        LogUtils.e("height : " + itemHeight);
    }

    /**
     * Every size, rule, listener and visibility is set again on each call, because the holder may
     * come from a recycled cell that showed another record. Sizes are base pixel values times
     * scale, truncated to int.
     */
    private void bindItem(final ViewHolder holder, final int position, final Organization item) {
        GenericDraweeHierarchy hierarchy = holder.bookImage.getHierarchy();

        // With scale 1.5 the cell is (int) 720.0 = 720 wide and (int) 775.5 = 775 high.
        holder.itemLayout.setLayoutParams(new AbsListView.LayoutParams((int) (480 * scale), (int) (517 * scale)));

        holder.backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (385 * scale), (int) (254 * scale)));
        holder.bookImage.setLayoutParams(new RelativeLayout.LayoutParams((int) (374 * scale), (int) (243 * scale)));
        uiUtils.setViewLayoutMargin(holder.bookImage, (int) (11 * scale), (int) (11 * scale), (int) (11 * scale), (int) (11 * scale));

        // Shown in place of the cover if loading the image fails, stretched to fill the view.
        hierarchy.setFailureImage(ContextCompat.getDrawable(appContext, R.drawable.book_error_h), ScalingUtils.ScaleType.FIT_XY);
        holder.contentText.setLayoutParams(new RelativeLayout.LayoutParams((int) (374 * scale), (int) (158 * scale)));
        ((RelativeLayout.LayoutParams) holder.contentText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) holder.contentText.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        // A new listener is attached per bind so a recycled cell reports the record it now shows,
        // not its earlier one.
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });
        holder.recordLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (116 * scale)));
        ((LinearLayout.LayoutParams) holder.recordLayout.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        holder.selectButton.setLayoutParams(new LinearLayout.LayoutParams((int) (126 * scale), (int) (70 * scale)));
        ((LinearLayout.LayoutParams) holder.selectButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        holder.recordButton.setLayoutParams(new LinearLayout.LayoutParams((int) (126 * scale), (int) (70 * scale)));
        ((LinearLayout.LayoutParams) holder.recordButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        uiUtils.setViewLayoutMargin(holder.recordButton, (int) (32 * scale), 0, 0, 0);

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSelectClick(item, position);
            }
        });
        holder.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("TecHwkPublishZykAdapter btRecord  onClick");
                if (listener != null)
                    listener.onRecordClick(item, position);
            }
        });
        // Only the value 1 marks the button selected; any other value clears the state left by a
        // previous record.
        if (item.getIfSelct() == 1) {
            holder.selectButton.setSelected(true);
        } else {
            holder.selectButton.setSelected(false);
        }
        holder.recordButton.setVisibility(View.GONE);
        // An empty type gets the default image. Of the non-empty types, only EXERCISE sets the
        // image and content text here. Other types have the content text hidden and the image cleared.
        if (!commonUtils.isEmpty(item.getRcs_org_type())) {
            if ("EXERCISE".equals(item.getRcs_org_type())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.bookImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232328"));
                holder.contentText.setText(item.getRcs_org_name());
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.bookImage.setImageURI((Uri) null);
            }
        } else {
            holder.bookImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
        }
        // Only ABOOK and EBOOK records show the level badge; -1 passed to addRule is
        // RelativeLayout.TRUE.
        if ("ABOOK".equals(item.getRcs_org_type()) || "EBOOK".equals(item.getRcs_org_type())) {
            holder.levelLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (110 * scale), (int) (70 * scale)));
            ((RelativeLayout.LayoutParams) holder.levelLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            ((RelativeLayout.LayoutParams) holder.levelLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            uiUtils.setViewLayoutMargin(holder.levelLayout, 0, 0, 0, (int) (11 * scale));
            // The text size is 61.8% of the 70-pixel badge height; with scale 1.0 that is (int)
            // 43.26 = 43 pixels.
            holder.levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * 70 * 0.618));
            // The attribute is uppercased before comparison, so "cngrade" also matches; with
            // attr_1 "b" the badge reads "LvB", otherwise just "B".
            if ("CNGRADE".equals(item.getRcs_org_attr_2().toUpperCase())) {
                holder.levelText.setText("Lv" + item.getRcs_org_attr_1().toUpperCase());
            } else {
                holder.levelText.setText(item.getRcs_org_attr_1().toUpperCase());
            }
            holder.levelLayout.setVisibility(View.VISIBLE);
        } else {
            holder.levelLayout.setVisibility(View.GONE);
        }
        holder.razInfoImage.setLayoutParams(new RelativeLayout.LayoutParams((int) (64 * scale), (int) (64 * scale)));
        ((RelativeLayout.LayoutParams) holder.razInfoImage.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        uiUtils.setViewLayoutMargin(holder.razInfoImage, 0, (int) (8 * scale), (int) (8 * scale), 0);
        // ABOOK shows the info badge; EBOOK loads an image into it but keeps it hidden.
        if ("ABOOK".equals(item.getRcs_org_type())) {
            holder.razInfoImage.setVisibility(View.VISIBLE);
            holder.razInfoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232284"));
        } else if ("EBOOK".equals(item.getRcs_org_type())) {
            holder.razInfoImage.setVisibility(View.GONE);
            holder.razInfoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232285"));
        } else {
            holder.razInfoImage.setVisibility(View.GONE);
        }
        // Draws this drawable over the image on every bind.
        hierarchy.setControllerOverlay(ContextCompat.getDrawable(appContext, R.drawable.toumingdu10));
    }


    /**
     * The first list passed in becomes the backing list itself, and later lists are appended into
     * it, so the caller's first list grows too. No change notification is sent here.
     */
    public void addItems(List<Organization> items) {
        if (this.items == null) {
            this.items = items;

        } else {
            this.items.addAll(items);
        }
    }

    /**
     * Drops the reference rather than emptying the list, so the list handed to the first addItems
     * is left untouched.
     */
    public void clearItems() {
        if (this.items != null) {

            this.items = null;
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogUtils.e("position   " + position);
        LogUtils.e("getChildCount   " + parent.getChildCount());
        LogUtils.e("nowPosition   " + firstRowStreak);
        // For example, calls for positions 0, 0, 0 give streaks 1, 2, 3; only the first binds,
        // while a call for position 3 resets the streak to 0.
        if (position == 0) {
            firstRowStreak++;
        } else {
            firstRowStreak = 0;
        }
        // repeated consecutive requests for position 0 return the view without binding it again
        if (firstRowStreak > 1 && convertView != null) {
            return convertView;
        }
        LogUtils.e("BookListAdapter getView position   " + position);
        ViewHolder holder;
        // The holder is created once per inflated view and stored as its tag, so later reuse skips
        // the findViewById lookups.
        if (convertView == null) {
            convertView = inflateView(R.layout.techwk_pub_zykadapter);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.relay_itemHwk);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.relay_bgHwk);
            holder.bookImage = (SimpleDraweeView) convertView.findViewById(R.id.faceView_bookImgHwk);
            holder.razInfoImage = (SimpleDraweeView) convertView.findViewById(R.id.faceView_razInfoHwk);
            holder.levelImage = (SimpleDraweeView) convertView.findViewById(R.id.faceView_levelHwk);
            holder.levelLayout = (RelativeLayout) convertView.findViewById(R.id.relyLevel);
            holder.levelText = (TextView) convertView.findViewById(R.id.tvLevel);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_itemContentHwk);
            holder.contentView = (StrokeTextView2) convertView.findViewById(R.id.tvContent);
            holder.recordLayout = (LinearLayout) convertView.findViewById(R.id.relay_recordHwk);
            holder.selectButton = (Button) convertView.findViewById(R.id.btSelect);
            holder.recordButton = (Button) convertView.findViewById(R.id.btRecord);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Assumes items is non-null whenever getCount returned a positive size.
        bindItem(holder, position, items.get(position));
        return convertView;
    }

    /**
     * Rebinds a single visible cell without notifying the whole grid, for example after a record's
     * select state changes.
     */
    public void refreshItem(int realItemPosition, GridView gv) {
        // Converts the adapter position to a child index; with first visible position 6, position
        // 8 maps to child 2. An off-screen position yields no child, so nothing is rebound.
        int currPosition = realItemPosition - gv.getFirstVisiblePosition();
        View convertView = gv.getChildAt(currPosition);
        if (convertView != null) {
            Object obj = convertView.getTag();
            if (obj != null) {
                ViewHolder holder = (ViewHolder) obj;
                // Binds with the real adapter position so click callbacks report the right index.
                bindItem(holder, realItemPosition, items.get(realItemPosition));
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the streak makes the next position-0 request bind again with the new data.
        firstRowStreak = 0;
        super.notifyDataSetChanged();
    }

    @Override
    public Organization getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added or cleared.
        return position;
    }


    /**
     * Holds the child views found once per inflated cell; reached through the cell's tag.
     */
    class ViewHolder {
        LinearLayout itemLayout;
        RelativeLayout backgroundLayout;
        SimpleDraweeView bookImage;
        SimpleDraweeView razInfoImage;
        SimpleDraweeView levelImage;
        RelativeLayout levelLayout;
        TextView levelText;
        TextView contentText;
        StrokeTextView2 contentView;
        LinearLayout recordLayout;
        Button selectButton;
        Button recordButton;
    }

    /**
     * Replaces any earlier listener; cells already bound pick it up on their next click.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
