/*
 * Feeds a grid of learning items (Organization records) into an Android list view, sizing every
 * cell from one scale factor and choosing its cover, title, level badge, corner label and overlay
 * from the item's type string. getView inflates or recycles a cell, keeps its child views in a
 * ViewHolder stored as the view tag, and passes it to bindItem. bindItem uses loadCover to read a
 * cover from the local covers directory, or to fetch it over the network and save a copy. Item
 * data lives in one list: appendItems grows it, clearItems drops it, and getCount, getItem and
 * refreshItem read it. Taps go to a single ItemActionListener, and a counter of consecutive
 * position-0 requests, reset by notifyDataSetChanged, lets getView skip rebinding a recycled first
 * cell.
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
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import androidx.core.content.ContextCompat;
import app.config.ApiConfig;
import app.config.AppConfig;

import java.io.File;
import java.util.List;

/**
 * Builds on the project's InflaterBaseAdapter, whose inflateView is what getView uses to create
 * new cells.
 */
public class BookListAdapter extends InflaterBaseAdapter {
    /**
     * Backing list, null until the first appendItems and again after clearItems; getCount copes
     * with null, but getItem and refreshItem need it to be non-null.
     */
    private List<Organization> items;
    private int width;
    private int height;
    /**
     * Multiplier applied to every pixel size in bindItem; at 0.5 a cell is (int)(480*0.5)=240 by
     * (int)(517*0.5)=258 px.
     */
    private float scale = 1f;
    /**
     * Single receiver for cell taps; it may be null, and each click handler checks for that before
     * calling it.
     */
    private ItemActionListener listener;
    private Context context;
    // 连续绑定第0项的次数，超过1次时不再重新绑定
    private int zeroPositionCount = 0;

    /**
     * Each callback receives the item and the adapter position captured when the cell was last
     * bound.
     */
    public interface ItemActionListener {
        public void onItemClick(Organization item, int position);
        public void onSelectClick(Organization item, int position);
        public void onRecordClick(Organization item, int position);
    }

    /**
     * Integer division runs left to right, so for width 1000 this.width is 1000*9/10=900 and
     * this.height is 1000*4/4/5=200; the scale is stored unchanged and the application context is
     * kept for drawable lookups.
     */
    public BookListAdapter(Context context, int width, float scale) {
        super(context);
        this.context = context.getApplicationContext();
        this.width = width * 9 / 10;
        this.height = width * 4 / 4 / 5;
        this.scale = scale;
        LogUtils.e("width : " + this.width);
        LogUtils.e("height : " + this.height);
    }

    /**
     * Child views of one cell, stored as the cell's tag in getView so a recycled convertView needs
     * no further findViewById calls.
     */
    class ViewHolder {
        LinearLayout itemLayout;
        RelativeLayout coverBgLayout;
        SimpleDraweeView coverView;
        SimpleDraweeView labelView;//右上角标签
        RelativeLayout levelLayout;
        SimpleDraweeView levelView;//等级标志

        TextView levelText;//右下角等级标志的文字

        TextView titleText;//没有封面则需要

        StrokeTextView2 extensiveTitleText;//没有封面则需要


        LinearLayout recordLayout;
        Button selectButton, recordButton;

    }

    /**
     * Each incoming item is marked downloaded (1) before it is stored, which later gives it the
     * toumingdu10 overlay in bindItem. On the first call the given list itself becomes the backing
     * list, so later appends also add into the caller's list; an empty list adds nothing, but on a
     * first call it still becomes the backing list.
     */
    public void appendItems(List<Organization> items) {
        for (int i = 0; i < items.size(); i++) {
            Organization org = items.get(i);

            org.setDownloaded(1);
        }
        if (this.items == null) {
            this.items = items;
        } else
            this.items.addAll(items);
    }

    /**
     * Sets up a whole cell from one item in this order: default the orientation flag, size the
     * cell and cover, wire the three click handlers, set the button states, pick the cover and
     * title by type, then the level badge, corner label and overlay. getView and refreshItem both
     * call it on reused views, so any view property left unset for a type keeps whatever the
     * previous item set.
     */
    private void bindItem(final ViewHolder holder, final int position, final Organization item) {

        GenericDraweeHierarchy hierarchy = holder.coverView.getHierarchy();


        // In both branches a null orientation flag is written back to the item as 0 (horizontal),
        // so the checks further down see a non-null value.
        if ("ABOOK".equals(item.getRcs_org_type()) || "EBOOK".equals(item.getRcs_org_type()) || "CONVERSITION".equals(item.getRcs_org_type()) || "PHONIC".equals(item.getRcs_org_type()) || "PHONIC_ROLL".equals(item.getRcs_org_type()) || "PHONIC_GROUP".equals(item.getRcs_org_type()) || "EXTENSIVE".equals(item.getRcs_org_type())) {//0=横向，1=竖向
            if (item.getRcs_org_logovtclflg() == null)
                item.setRcs_org_logovtclflg(0);
        } else {//0=横向，1=竖向
            if (item.getRcs_org_logovtclflg() == null)
                item.setRcs_org_logovtclflg(0);
        }

        // The cell is 480 by 517 scaled pixels; AbsListView.LayoutParams is the params type the
        // grid uses for its direct children.
        AbsListView.LayoutParams itemLP = new AbsListView.LayoutParams((int) (480 * scale), (int) (517 * scale));

        holder.itemLayout.setLayoutParams(itemLP);

        LinearLayout.LayoutParams params;
        RelativeLayout.LayoutParams rv;
        // Horizontal cover: EXTENSIVE gets a taller frame (297 against 254 scaled) than other
        // types, the cover is 11 scaled pixels smaller than its background in each direction with
        // an 11-pixel margin, and the title is pinned to the bottom centre at 158 scaled pixels
        // high.
        if (item.getRcs_org_logovtclflg() != null && item.getRcs_org_logovtclflg() == 0) {//横
            if ("EXTENSIVE".equals(item.getRcs_org_type())) {
                params = new LinearLayout.LayoutParams((int) (385 * scale), (int) (297 * scale));
                rv = new RelativeLayout.LayoutParams((int) (374 * scale), (int) (286 * scale));
            } else {
                params = new LinearLayout.LayoutParams((int) (385 * scale), (int) (254 * scale));
                rv = new RelativeLayout.LayoutParams((int) (374 * scale), (int) (243 * scale));
            }

            holder.coverBgLayout.setLayoutParams(params);

            holder.coverView.setLayoutParams(rv);
            uiUtils.setViewLayoutMargin(holder.coverView, (int) (11 * scale), (int) (11 * scale), (int) (11 * scale), (int) (11 * scale));

            hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.book_error_h), ScalingUtils.ScaleType.FIT_XY);

            rv = new RelativeLayout.LayoutParams((int) (374 * scale), (int) (158 * scale));
            rv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rv.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.titleText.setLayoutParams(rv);
            holder.titleText.setGravity(Gravity.CENTER_HORIZONTAL);

        } else {//竖
            // Vertical cover: a 281x411 background holds a 270x400 cover with the vertical failure
            // image; titleText's layout params are not reset in this branch, so they stay as the
            // last bind left them.
            params = new LinearLayout.LayoutParams((int) (281 * scale), (int) (411 * scale));

            holder.coverBgLayout.setLayoutParams(params);

            rv = new RelativeLayout.LayoutParams((int) (270 * scale), (int) (400 * scale));

            holder.coverView.setLayoutParams(rv);
            uiUtils.setViewLayoutMargin(holder.coverView, (int) (11 * scale), (int) (11 * scale), (int) (11 * scale), (int) (11 * scale));

            hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.book_error_v), ScalingUtils.ScaleType.FIT_XY);
        }

        // Handlers are created again on every bind, so a recycled cell reports the item and
        // position it now shows and not an earlier one.
        holder.coverBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });

        LogUtils.e("加载ADAPTER Position  " + position + "   TYPE:    " + item.getRcs_org_type() + "  " + item.getRcs_org_logovtclflg() + "   ITEM:" + item.getRcs_org_id());

        // recordLayout is 116 scaled pixels tall and centred horizontally, and both buttons are
        // 126x70 scaled; the record button gets a 32 scaled pixel left margin to separate it from
        // the select button.
        LinearLayout.LayoutParams LayoutLlL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (116 * scale));

        LayoutLlL.gravity = Gravity.CENTER_HORIZONTAL;

        holder.recordLayout.setLayoutParams(LayoutLlL);

        LayoutLlL = new LinearLayout.LayoutParams((int) (126 * scale), (int) (70 * scale));

        LayoutLlL.gravity = Gravity.CENTER_VERTICAL;

        holder.selectButton.setLayoutParams(LayoutLlL);

        LayoutLlL = new LinearLayout.LayoutParams((int) (126 * scale), (int) (70 * scale));

        LayoutLlL.gravity = Gravity.CENTER_VERTICAL;

        holder.recordButton.setLayoutParams(LayoutLlL);
        uiUtils.setViewLayoutMargin(holder.recordButton, (int) (32 * scale), 0, 0, 0);

        //选择按钮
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

        //选择按钮控制
        if (item.getIfSelct() == 1)
            holder.selectButton.setSelected(true);
        else
            holder.selectButton.setSelected(false);

        // The select button is selected only when getIfSelct() is 1. The record button is shown
        // only for EBOOK items, where it is selected when getIfRecordSelct() is 1; for any other
        // type it is GONE and takes no space in recordLayout.
        if ("EBOOK".equals(item.getRcs_org_type())) {

            //录制按钮
            holder.recordButton.setVisibility(View.VISIBLE);
            //录制按钮控制
            if (item.getIfRecordSelct() == 1)
                holder.recordButton.setSelected(true);
            else
                holder.recordButton.setSelected(false);
        } else
            holder.recordButton.setVisibility(View.GONE);


        holder.extensiveTitleText.setVisibility(View.GONE);
        // A type that commonUtils.isEmpty reports as empty skips the type switch and gets only a
        // bundled cover chosen by orientation, and titleText visibility stays as it was.
        if (!commonUtils.isEmpty(item.getRcs_org_type())) {
            // Types that have real covers hide titleText and load the cover through loadCover;
            // EXTENSIVE does the same but also shows its name on the stroked text view.
            if ("ABOOK".equals(item.getRcs_org_type()) ||
                    "EBOOK".equals(item.getRcs_org_type()) ||
                    "CONVERSITION".equals(item.getRcs_org_type()) ||
                    "PHONIC".equals(item.getRcs_org_type()) ||
                    "PHONIC_ROLL".equals(item.getRcs_org_type()) ||
                    "PHONIC_GROUP".equals(item.getRcs_org_type()) ||
                    "VIDEO".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.GONE);
                loadCover(holder, item);

            } else if ("EXTENSIVE".equals(item.getRcs_org_type())) {
                // The extensiveTitleText view is made visible only here. It is hidden before the
                // type checks, so a recycled holder does not show it for a non-EXTENSIVE item.
                holder.titleText.setVisibility(View.GONE);
                holder.extensiveTitleText.setVisibility(View.VISIBLE);
                loadCover(holder, item);
                holder.extensiveTitleText.setText(item.getRcs_org_name());
            } else if ("VOCABULARY".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232330"));
                holder.titleText.setText(item.getRcs_org_name());

            } else if ("VOCABULARYCARD".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232331"));
                holder.titleText.setText(item.getRcs_org_name());
            } else if ("MUSIC".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232327"));
                holder.titleText.setText(item.getRcs_org_name());
            } else if ("GAME_BEATMOUSE".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232324"));
                holder.titleText.setText(item.getRcs_org_name());
            } else if ("GAME_LINKTOUCH".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232325"));
                holder.titleText.setText(item.getRcs_org_name());
            } else if ("GAME_PUZZLEBOBBLE".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232326"));
                holder.titleText.setText(item.getRcs_org_name());
            } else if ("USER_UPLOAD".equals(item.getRcs_org_type()) || "LESITEM".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232329"));
                holder.titleText.setText(item.getRcs_org_name());

            } else if ("CUSTRCD".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.GONE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232323"));
            } else if ("CUSTWRT".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.GONE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232332"));
            } else if ("EXERCISE".equals(item.getRcs_org_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232328"));
                holder.titleText.setText(item.getRcs_org_name());
            }


        } else {
            if (item.getRcs_org_logovtclflg() != null && item.getRcs_org_logovtclflg() == 0) {
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            } else {
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
            }
        }


        // The level badge is used only for ABOOK and EBOOK: it is 110x70 scaled at the bottom
        // right with an 11-pixel bottom margin, and its text size is 70*scale*0.618 px, which at
        // scale 1 is 43.26, cast to 43. Both attribute strings must be non-null here because
        // toUpperCase is called on them; when attr_2 is CNGRADE in any case the text gets a "Lv"
        // prefix, so attr_1 "a" shows "LvA".
        if ("ABOOK".equals(item.getRcs_org_type()) || "EBOOK".equals(item.getRcs_org_type())) {//等级图片和文字信息
            RelativeLayout.LayoutParams LayoutUl = new RelativeLayout.LayoutParams((int) (110 * scale), (int) (70 * scale));

            LayoutUl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            LayoutUl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            holder.levelLayout.setLayoutParams(LayoutUl);
            uiUtils.setViewLayoutMargin(holder.levelLayout, 0, 0, 0, (int) (11 * scale));

            holder.levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (70 * scale * 0.618));
            if ("CNGRADE".equals(item.getRcs_org_attr_2().toUpperCase())) {

                holder.levelText.setText("Lv" + item.getRcs_org_attr_1().toUpperCase());

            } else
                holder.levelText.setText(item.getRcs_org_attr_1().toUpperCase());
            holder.levelLayout.setVisibility(View.VISIBLE);
        } else {
            holder.levelLayout.setVisibility(View.GONE);
        }

        // The corner label is 64x64 scaled, pinned to the top right with 8 scaled pixels of top
        // and right margin.
        RelativeLayout.LayoutParams LayoutUl = new RelativeLayout.LayoutParams((int) (64 * scale), (int) (64 * scale));
        LayoutUl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);//自己的右边与父容器保持一致，靠右。

        holder.labelView.setLayoutParams(LayoutUl);
        uiUtils.setViewLayoutMargin(holder.labelView, 0, (int) (8 * scale), (int) (8 * scale), 0);

        // Only ABOOK makes the label visible; EBOOK sets an image but hides the view, and every
        // other type hides it.
        if ("ABOOK".equals(item.getRcs_org_type())) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232284"));
        } else if ("EBOOK".equals(item.getRcs_org_type())) {
            holder.labelView.setVisibility(View.GONE);
            holder.labelView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232285"));
        } else
            holder.labelView.setVisibility(View.GONE);

        //未下载的绘本或图书使用另一透明蒙层
        if (!("EBOOK".equals(item.getRcs_org_type()) || "ABOOK".equals(item.getRcs_org_type())) || item.getDownloaded() != 0) {

            // toumingdu10 is used for all non-book types and for books whose downloaded value is
            // non-zero, and toumingdu6 only for an ABOOK or EBOOK whose value is 0. appendItems
            // sets every item to 1, so appended items take this branch unless the value is reset
            // to 0 afterwards.
            hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu10));

        } else {
            hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu6));

        }


    }

    /**
     * Cover files are kept in AppConfig.coversDir under the name commonUtils.getFileName derives
     * from the logo path, and they are found at path + fileB by plain string joining, so the
     * directory value must end with a separator. A cover is read from disk only when that name is
     * non-empty, the directory exists and the file exists. Otherwise it is loaded from
     * ApiConfig.imageBaseUrl plus the logo path, and FrescoUtil.savePicture is asked to store it
     * for a later bind.
     */
    private void loadCover(ViewHolder holder, Organization item) {
        if (!commonUtils.isEmpty(item.getRcs_org_logo())) {
            String path = AppConfig.coversDir;
            File ff = new File(path);
            String fileB = commonUtils.getFileName(item.getRcs_org_logo());
            LogUtils.e(fileB);
            // A missing directory is created first, so a later bind can reach the file check; on
            // this bind the cover still comes from the network.
            if (commonUtils.isEmpty(fileB) || !ff.isDirectory() || !ff.exists()) {
                LogUtils.e("加载网络图片  ");
                ff.mkdirs();
                holder.coverView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getRcs_org_logo()));
                //下载图片并保存到本地
                FrescoUtil.savePicture(path, fileB, ApiConfig.imageBaseUrl + item.getRcs_org_logo(), context);
            } else {
                File fileSave = new File(path + fileB);
                if (!fileSave.exists() || !fileSave.isFile()) {
                    LogUtils.e("加载网络图片  " + path + fileB);
                    holder.coverView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getRcs_org_logo()));
                    //下载图片并保存到本地
                    FrescoUtil.savePicture(path, fileB, ApiConfig.imageBaseUrl + item.getRcs_org_logo(), context);
                } else {
                    holder.coverView.setImageURI(Uri.parse("file://" + path + fileB));
                    LogUtils.e("加载本地封面图片  " + path + fileB);
                }
            }
        } else {
            // With no logo the cover falls back to the same bundled images bindItem uses for an
            // empty type, chosen by whether the orientation flag is 0.
            if (item.getRcs_org_logovtclflg() != null && item.getRcs_org_logovtclflg() == 0) {
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            } else {
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
            }
        }
    }

    /**
     * Dropping the reference makes getCount return 0; the grid is not notified here, so it redraws
     * only after notifyDataSetChanged.
     */
    public void clearItems() {
        if (this.items != null)
            this.items = null;
    }

    /**
     * Rebinds one visible cell in place without notifying the adapter, so zeroPositionCount is
     * left alone. The child index is the adapter position minus the first visible position:
     * position 12 with first visible 8 is child 4. For a cell off screen getChildAt returns null
     * and nothing happens.
     */
    public void refreshItem(int position, GridView gridView) {
        View child = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        if (child != null && child.getTag() != null) {
            ViewHolder viewHolder = (ViewHolder) child.getTag();
            bindItem(viewHolder, position, items.get(position));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Resetting the counter makes the first position-0 request after a data change bind
        // normally.
        zeroPositionCount = 0;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtils.e("position   " + position);
        LogUtils.e("getChildCount   " + parent.getChildCount());
        LogUtils.e("nowPosition   " + zeroPositionCount);

        // Requests for positions 0, 0, 0, 5, 0 give counts 1, 2, 3, 0, 1, so only the second and
        // third of those position-0 calls may skip binding.
        if (position == 0)
            zeroPositionCount++;
        else
            zeroPositionCount = 0;

        // On the second and later consecutive requests for position 0, the view is returned
        // without binding when a recycled convertView is given. It keeps whatever it last showed.
        // Without a convertView, the request falls through to a normal inflate and bind.
        if (zeroPositionCount > 1 && convertView != null) {
            return convertView;
        }

        LogUtils.e("BookListAdapter getView position   " + position);

        ViewHolder holder;
        // A new cell is inflated, its children are looked up once and kept as the tag; a recycled
        // cell gets its holder back from that tag, which assumes every convertView was created in
        // this branch.
        if (convertView == null) {
            convertView = inflateView(R.layout.techwk_pub_zykadapter);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.relay_itemHwk);
            holder.coverBgLayout = (RelativeLayout) convertView.findViewById(R.id.relay_bgHwk);
            holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.faceView_bookImgHwk);
            holder.labelView = (SimpleDraweeView) convertView.findViewById(R.id.faceView_razInfoHwk);
            holder.levelView = (SimpleDraweeView) convertView.findViewById(R.id.faceView_levelHwk);

            holder.levelLayout = (RelativeLayout) convertView.findViewById(R.id.relyLevel);
            holder.levelText = (TextView) convertView.findViewById(R.id.tvLevel);

            holder.titleText = (TextView) convertView.findViewById(R.id.tv_itemContentHwk);

            holder.extensiveTitleText = (StrokeTextView2) convertView.findViewById(R.id.tvContent);
            holder.recordLayout = (LinearLayout) convertView.findViewById(R.id.relay_recordHwk);
            holder.selectButton = (Button) convertView.findViewById(R.id.btSelect);
            holder.recordButton = (Button) convertView.findViewById(R.id.btRecord);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each request that was not skipped binds the item at this position, which must be below
        // getCount.
        bindItem(holder, position, items.get(position));


        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null stops all three callbacks.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the backing list itself, so changes a caller makes to it show in the grid after the
     * next notify.
     */
    public List<Organization> getItems() {
        return items;
    }

    @Override
    public Organization getItem(int position) {
        // Indexes the backing list directly, so the position must be valid and the list non-null.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when items shift after an append or clear.
        return position;
    }
}
