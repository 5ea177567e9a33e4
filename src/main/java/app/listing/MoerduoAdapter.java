/*
 * Binds a list of MediaItem rows, sizing every child view by a device scaling factor and styling
 * each row by its downed value and whether it is the selected position. getView inflates a row or
 * reuses one, caching its child views in a MoerduoViewHolder stored as the view tag. bindView then
 * applies sizes, text, colours, icons and click handlers. The selected position and the listener
 * are shared state read on every bind, and row taps and download taps are forwarded to the
 * MoerduoListener. The item list is held by reference, so the caller's changes to it appear on the
 * next bind.
 */
package app.listing;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MediaItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.InflaterBaseAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class MoerduoAdapter extends InflaterBaseAdapter {

    /**
     * Callbacks for row taps, download taps and selection changes; each call is skipped while no
     * listener is set.
     */
    public interface MoerduoListener {
        void onItemClick(MediaItem item, int position);

        void onDownloadClick(MediaItem item, int position, TextView downButton);

        void onSelectionChanged(int newSelectedPosition);

    }

    /**
     * Caches a row's child views so a reused row skips findViewById; one instance lives in each
     * row view's tag.
     */
    class MoerduoViewHolder {
        LinearLayout container;
        RelativeLayout leftLayout;
        SimpleDraweeView faceView;
        TextView indexText;
        TextView nameText;
        TextView downButton;
        TextView cutLine;
    }

    private Context context;
    /**
     * Backing list, kept as the caller's own list rather than a copy; getCount, getItem and
     * getView read it directly.
     */
    private ArrayList<MediaItem> items ;
    private MoerduoListener listener;
    /**
     * Index of the selected row; -1 matches no row because positions start at 0.
     */
    private int selectedPosition = -1;
    /**
     * Multiplier for every design size in bindView, read once at construction.
     */
    private float scaling;


    public MoerduoAdapter(Context ctx, ArrayList<MediaItem> mediaItems) {
        super(ctx);
        this.context = ctx;
        this.items = mediaItems;
        scaling = uiUtils.getScaling(ctx);
    }

    /** 更新某个下标为选中，并通知 listener */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        if (listener != null) {
            listener.onSelectionChanged(position);
        }
    }

    /** 绑定 View 的核心逻辑 */
    private void bindView(final MoerduoViewHolder holder, final int position, final MediaItem item) {
        // Each size is a design unit times scaling, truncated by the int cast; with scaling 0.5
        // the container becomes 497 by 100.
        uiUtils.setViewWidth(holder.container, (int)(995 * scaling));
        uiUtils.setViewHeight(holder.container, (int)(200 * scaling));
        uiUtils.setViewWidth(holder.leftLayout, (int)(73 * scaling));
        uiUtils.setViewHeight(holder.leftLayout, (int)(200 * scaling));
        uiUtils.setViewLayoutMargin(holder.leftLayout, (int)(50 * scaling), 0, 0, 0);
        // The selected row gets a smaller 50-unit icon with its own image; other rows get a
        // 73-unit icon chosen by item type.
        if (position == selectedPosition) {
            uiUtils.setViewWidth(holder.faceView, (int)(50 * scaling));
            uiUtils.setViewHeight(holder.faceView, (int)(50 * scaling));
            holder.faceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232074"));
        } else {
            uiUtils.setViewWidth(holder.faceView, (int)(73 * scaling));
            uiUtils.setViewHeight(holder.faceView, (int)(73 * scaling));
            // Calling equals on the literal keeps a null type from throwing; null falls to the
            // else image.
            if ("MUSIC".equals(item.getM_type())) {
                holder.faceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232078"));
            } else {
                holder.faceView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232077"));
            }
        }
        holder.indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX,53 * scaling);
        uiUtils.setViewWidth(holder.indexText, (int)(150 * scaling));
        uiUtils.setViewWidth(holder.nameText, (int)(550 * scaling));
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,53 * scaling);
        uiUtils.setViewWidth(holder.downButton, (int)(100 * scaling));
        uiUtils.setViewHeight(holder.downButton, (int)(180 * scaling));
        uiUtils.setViewLayoutMargin(holder.downButton, (int)(38 * scaling), 0, 0, 0);
        uiUtils.setViewWidth(holder.cutLine, (int)(995 * scaling));
        // The shown index is one-based, so position 0 reads 1.
        holder.indexText.setText(String.valueOf(position + 1));
        holder.nameText.setText(commonUtils.noNull(item.getM_data_name()));
        // Downed 0 shows an enabled download button, 1 keeps it visible but disabled, and any
        // other value hides it and lets selection pick the row colours.
        if (item.getDowned() == 0) {
            holder.container.setBackgroundResource(R.color.Bg5);
            holder.downButton.setBackgroundResource(R.drawable.moerduodown_icon);
            holder.downButton.setText("");
            holder.downButton.setEnabled(true);
            holder.downButton.setVisibility(View.VISIBLE);
            holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
        } else if (item.getDowned() == 1) {
            holder.container.setBackgroundResource(R.color.Bg5);
            holder.downButton.setEnabled(false);
            holder.downButton.setVisibility(View.VISIBLE);
            holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
        } else {
            // Only in this branch does selection change the background to Bg9 and the text to
            // Font12.
            if (position == selectedPosition) {
                holder.container.setBackgroundResource(R.color.Bg9);
                holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.Font12));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.Font12));
            } else {
                holder.container.setBackgroundResource(R.color.BgWhite);
                holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
            }
            holder.downButton.setVisibility(View.GONE);
        }

        // Handlers are replaced on every bind, so a recycled row's captured item and position
        // always match what it currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
        holder.downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The item is marked downed 1 before the callback, and only when a listener
                    // exists; the row shows the disabled state on its next bind.
                    item.setDowned(1);
                    listener.onDownloadClick(item, position, holder.downButton);
                }
            }
        });
    }

    public void setItemListener(MoerduoListener l) {
        this.listener = l;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MoerduoViewHolder holder;
        // A new row is inflated, its views are looked up and given SANS_SERIF once; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflateView(R.layout.libmoerduo_pubu);

            holder = new MoerduoViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.lilay_pubuMs);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.relay_iconMs);
            holder.faceView = (SimpleDraweeView) convertView.findViewById(R.id.faceView_iconMs);
            holder.indexText = (TextView) convertView.findViewById(R.id.tv_numMs);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_nameMs);
            holder.downButton = (TextView) convertView.findViewById(R.id.tv_downMs);
            holder.cutLine = (TextView) convertView.findViewById(R.id.tv_cutline);

            holder.indexText.setTypeface(Typeface.SANS_SERIF);
            holder.nameText.setTypeface(Typeface.SANS_SERIF);
            holder.downButton.setTypeface(Typeface.SANS_SERIF);

            convertView.setTag(holder);
        } else {
            holder = (MoerduoViewHolder) convertView.getTag();
        }

        // The test is the same as position < items.size(), so only indexes inside the list are
        // bound.
        if (position + 1 - items.size() <= 0) {
            bindView(holder, position, items.get(position));
        }
        return convertView;
    }
}
