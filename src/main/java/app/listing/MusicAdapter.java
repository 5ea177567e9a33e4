/*
 * Shows a list of MusicInfo rows in one of two looks: a plain row, or a card with a rotating
 * background when the inflated layout contains iv_cate. getView inflates a row or reuses one and
 * caches its views in a MusicViewHolder tag. bindView then sizes views from a scaling factor, sets
 * text and colours, shows the download control by the downed value, shows a pointer icon on the
 * selected row, and shows a loop button whose visibility depends on user preferences. The list
 * starts empty and is replaced through setItems, which also clears the selection and rereads the
 * preference flag. Taps on a row, its download control or its loop button go to the MusicListener.
 */
package app.listing;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.MusicInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.InflaterBaseAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;

import app.config.UserPrefs;
import androidx.core.content.ContextCompat;

public class MusicAdapter extends InflaterBaseAdapter {

    /**
     * Callbacks for row, download and loop taps; none fire while no listener is set.
     */
    public interface MusicListener {
        void onItemClick(MusicInfo item, int position);
        void onDownloadClick(MusicInfo item, int position, TextView downText);
        void onLoopClick(MusicInfo item, int position);
    }

    class MusicViewHolder {
        LinearLayout container;
        RelativeLayout leftLayout;
        SimpleDraweeView faceView;
        TextView indexText;
        TextView titleText;
        LinearLayout rightLayout;
        TextView downText;
        SimpleDraweeView loopImage;
        TextView cutLine;
        /**
         * Stays null when the layout has no iv_cate view, and bindView then uses the plain row
         * look.
         */
        ImageView cateImage;
    }

    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setItems is called.
     */
    private ArrayList<MusicInfo> items = new ArrayList<>();
    private MusicListener listener;
    /**
     * -1 selects no row; setItems resets it and markSelected sets it.
     */
    private int selectedPosition = -1;
    private float scaling;
    /**
     * When true, the loop button is invisible on every row; refreshFlags computes it from user
     * preferences.
     */
    private boolean loopHidden = true;

    public MusicAdapter(Context ctx) {
        super(ctx);
        this.context = ctx;
        scaling = uiUtils.getScaling(ctx);
        // Read here so that rows bound before any setItems call already use the current
        // preference.
        refreshFlags();
    }

    /**
     * Role student_tch always shows the loop button; any other role shows it only while the expiry
     * day count is zero or above, so -1 hides it and 0 shows it.
     */
    private void refreshFlags() {
        if (UserPrefs.getInstance().getUsrRole().equals("student_tch")) {
            loopHidden = false;
        } else {
            if (UserPrefs.getInstance().getUsrExpDayCot().intValue() < 0) {
                loopHidden = true;
            } else {
                loopHidden = false;
            }
        }
    }

    /** 绑定 View */
    private void bindView(final MusicViewHolder holder, final int position, final MusicInfo item) {
        // The index is one-based and built by string concatenation, so position 4 shows 5.
        holder.indexText.setText("" + (position + 1));
        holder.titleText.setText(commonUtils.noNull(item.getMusic_name()));

        // The plain row sizes are set first; with scaling 0.5 the left area becomes 85 by 100.
        uiUtils.setViewWidth(holder.container, (int)(995 * scaling));
        uiUtils.setViewHeight(holder.container, (int)(200 * scaling));
        uiUtils.setViewWidth(holder.leftLayout, (int)(170 * scaling));
        uiUtils.setViewHeight(holder.leftLayout, (int)(200 * scaling));
        uiUtils.setViewWidth(holder.faceView, (int)(50 * scaling));
        uiUtils.setViewHeight(holder.faceView, (int)(50 * scaling));
        uiUtils.setViewLayoutMargin(holder.faceView, (int)(10 * scaling), 0, 0, 0);
        uiUtils.setViewWidth(holder.indexText, (int)(100 * scaling));
        holder.indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scaling);
        uiUtils.setViewLayoutMargin(holder.indexText, (int)(10 * scaling), 0, 0, 0);
        uiUtils.setViewWidth(holder.titleText, (int)(470 * scaling));
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scaling);
        uiUtils.setViewWidth(holder.downText, (int)(100 * scaling));
        uiUtils.setViewHeight(holder.downText, (int)(150 * scaling));
        uiUtils.setViewLayoutMargin(holder.downText, (int)(38 * scaling), 0, 0, 0);
        uiUtils.setViewWidth(holder.loopImage, (int)(95 * scaling));
        uiUtils.setViewHeight(holder.loopImage, (int)(95 * scaling));
        uiUtils.setViewLayoutMargin(holder.loopImage, (int)(54 * scaling), 0, 0, 0);
        uiUtils.setViewWidth(holder.cutLine, (int)(995 * scaling));

        // 布局中存在 iv_cate 时，改用卡片尺寸和分类背景图
        if (holder.cateImage != null) {
            uiUtils.setViewWidth(holder.container, (int)(424 * scaling));
            uiUtils.setViewHeight(holder.container, (int)(400 * scaling));
            uiUtils.setViewWidth(holder.cateImage, (int)(424 * scaling));
            uiUtils.setViewHeight(holder.cateImage, (int)(290 * scaling));
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scaling);
            // Backgrounds cycle through seven images by remainder: position 9 gives 2 and
            // bg_music_play_3, and position 7 wraps back to bg_music_play_1.
            int r = position % 7;
            if (r == 0) {
                holder.cateImage.setImageResource(R.drawable.bg_music_play_1);
            } else {
                if (r == 1) {
                    holder.cateImage.setImageResource(R.drawable.bg_music_play_2);
                } else {
                    if (r == 2) {
                        holder.cateImage.setImageResource(R.drawable.bg_music_play_3);
                    } else {
                        if (r == 3) {
                            holder.cateImage.setImageResource(R.drawable.bg_music_play_4);
                        } else {
                            if (r == 4) {
                                holder.cateImage.setImageResource(R.drawable.bg_music_play_5);
                            } else {
                                if (r == 5) {
                                    holder.cateImage.setImageResource(R.drawable.bg_music_play_6);
                                } else {
                                    if (r == 6) {
                                        holder.cateImage.setImageResource(R.drawable.bg_music_play_7);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 下载状态
        if (item.getDowned() == 0) {
            holder.downText.setBackgroundResource(R.drawable.musicdown_light);
            holder.downText.setText("");
            holder.downText.setEnabled(true);
            holder.downText.setVisibility(View.VISIBLE);
            holder.faceView.setVisibility(View.INVISIBLE);
            holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
        } else if (item.getDowned() == 1) {
            holder.downText.setEnabled(false);
            holder.downText.setVisibility(View.VISIBLE);
            holder.faceView.setVisibility(View.INVISIBLE);
            holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
        } else {
            if (position == selectedPosition) {
                holder.faceView.setVisibility(View.VISIBLE);
                holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
            } else {
                holder.faceView.setVisibility(View.INVISIBLE);
                holder.indexText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.Font11));
            }
            holder.downText.setVisibility(View.INVISIBLE);
        }

        // Loop button visibility follows the adapter-wide flag, not the item.
        if (loopHidden) {
            holder.loopImage.setVisibility(View.INVISIBLE);
        } else {
            holder.loopImage.setVisibility(View.VISIBLE);
        }

        // A null loop value takes the second image, as does any value other than 1.
        if (item.getLoop() != null && item.getLoop().intValue() == 1) {
            holder.loopImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232087"));
        } else {
            holder.loopImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232086"));
        }

        // 点击事件
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(item, position);
            }
        });

        holder.downText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Marks the item downed 1 before calling back, and only when a listener
                    // exists, so the disabled state appears on the next bind.
                    item.setDowned(1);
                    listener.onDownloadClick(item, position, holder.downText);
                }
            }
        });

        holder.loopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLoopClick(item, position);
            }
        });
    }

    /** 外部调用：标记选中项 */
    public void markSelected(MusicInfo item, int position) {
        if (position < items.size() && items.get(position).getMusic_id().equals(item.getMusic_id())) {
            selectedPosition = position;
        }
    }

    /** 设置数据 */
    public void setItems(ArrayList<MusicInfo> newItems) {
        // The list is held by reference and the old selection is cleared, since its index may now
        // point at another song. Flags are reread so that a preference change since construction
        // takes effect before notifyDataSetChanged redraws the rows.
        this.items = newItems;
        selectedPosition = -1;
        refreshFlags();
        notifyDataSetChanged();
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
        MusicViewHolder holder;
        if (convertView == null) {
            // Inflating with parent and attachToRoot false lets the row take layout parameters
            // from the list without being added to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.musicplayer_pubu2, parent, false);
            holder = new MusicViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.linlaymusicpubu);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.relay_left);
            holder.faceView = (SimpleDraweeView) convertView.findViewById(R.id.faceView_point);
            holder.indexText = (TextView) convertView.findViewById(R.id.indexTv);
            holder.titleText = (TextView) convertView.findViewById(R.id.titleTv);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.lilay_right);
            holder.downText = (TextView) convertView.findViewById(R.id.doDowntxt);
            holder.loopImage = (SimpleDraweeView) convertView.findViewById(R.id.faceView_addmed);
            holder.cutLine = (TextView) convertView.findViewById(R.id.tv_cutline);
            
            // 布局中有 iv_cate 时才取分类图
            if (convertView.findViewById(R.id.iv_cate) != null) {
                holder.cateImage = (ImageView) convertView.findViewById(R.id.iv_cate);
            }

            holder.indexText.setTypeface(android.graphics.Typeface.SANS_SERIF);
            holder.titleText.setTypeface(android.graphics.Typeface.SANS_SERIF);

            convertView.setTag(holder);
        } else {
            holder = (MusicViewHolder) convertView.getTag();
        }

        // The test is the same as position < items.size(), so positions outside the list get no
        // binding.
        if (position + 1 - items.size() <= 0) {
            bindView(holder, position, items.get(position));
        }
        return convertView;
    }

    /** 外部设置 listener */
    public void setItemListener(MusicListener l) {
        this.listener = l;
    }
}
