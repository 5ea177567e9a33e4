/*
 * Feeds a list view with homework records, one row each, showing a cover, a type badge, a replay
 * icon, a read count and a score. addItems first marks some records as downloaded and then stores
 * them. getView inflates a new row or reuses a recycled one, keeps its child views in a
 * ViewHolder, and passes that holder to bindItem. bindItem sizes every child from scale and picks
 * images from the item type and do type, calling loadCover for cover-image types. Row taps and
 * replay taps go to the listener set through setItemClickListener. currentPosition and
 * firstRowView are shared by getView and notifyDataSetChanged so that repeated position-0 calls
 * skip rebinding.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.InflaterBaseAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.List;

public class BookListAdapter2 extends InflaterBaseAdapter {
    private List<HomeworkRecord> items;
    private Context appContext;
    private int itemWidth;
    private int itemHeight;
    /**
     * Multiplier applied to every pixel size in bindItem; with scale 0.5 the row becomes 240 by
     * 258 px, because 517 * 0.5 = 258.5 and the int cast truncates it.
     */
    private float scale = 1.0f;
    /**
     * May be null; both click handlers check it before calling, so taps made before a listener is
     * set do nothing.
     */
    private OnItemClickListener itemClickListener;
    private boolean needsRefresh = true;
    /**
     * Number of back-to-back getView calls for position 0; reset by any other position and by
     * notifyDataSetChanged.
     */
    private int currentPosition = 0;
    /**
     * The row view most recently bound for position 0, compared by identity with convertView in
     * getView.
     */
    private View firstRowView;

    /**
     * The application context is kept for drawables and picture saving, so rows do not hold the
     * passed context. The sizes use integer math read left to right: with i = 1000, itemWidth =
     * 9000 / 10 = 900 and itemHeight = 1000 * 4 / 4 / 5 = 200.
     */
    public BookListAdapter2(Context context, int i,float s) {
        super(context);
        appContext = context.getApplicationContext();
        itemWidth = (i * 9 / 10);
        itemHeight = (i * 4 / 4 / 5);
        scale=s;
        LogUtils.e("width : "+itemWidth);
        LogUtils.e("height : "+itemHeight);
    }

    /**
     * Sets downloaded to 1 for EBOOK or EBOOKTCH with do type RECORD, and for EBOOK, ABOOK or
     * EBOOKTCH with do type READ. An ABOOK with RECORD, and every other type, keeps the downloaded
     * value it arrived with. bindItem later uses that flag to choose the cover overlay. hkitem
     * must not be null.
     */
    public void addItems(List<HomeworkRecord> hkitem) {

        for(int i=0;i<hkitem.size();i++){
            HomeworkRecord rcd = hkitem.get(i);
            if(("EBOOK".equals(rcd.getItm_type())||"EBOOKTCH".equals(rcd.getItm_type()))&&"RECORD".equals(rcd.getDo_type())){
                hkitem.get(i).setDownloaded(1);
            }else if(("EBOOK".equals(rcd.getItm_type())||"ABOOK".equals(rcd.getItm_type()))||"EBOOKTCH".equals(rcd.getItm_type())){
                if("READ".equals(rcd.getDo_type())){
                    hkitem.get(i).setDownloaded(1);
                }
            }
        }

        // The first call keeps the caller's list object itself, so later addAll and clearItems
        // calls change that same list.
        if (items == null) {
            items = hkitem;
        } else {
            items.addAll(hkitem);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.e("position   " + position);
        LogUtils.e("getChildCount   " + parent.getChildCount());
        LogUtils.e("nowPosition   " + currentPosition);
        ViewHolder holder;
        // Counts back-to-back getView calls for position 0. Any other position resets the count to
        // 0, so only the first call for position 0 in a row binds data, unless a later call passes a
        // row other than the one bound by that first call. notifyDataSetChanged also
        // resets it, so the next position-0 call after a data change is bound again.
        if(position ==0){
            currentPosition++;
        }else{
            currentPosition =0;
        }
        // repeated calls for position 0 get the row already bound for it back without binding
        if (currentPosition > 1 && convertView != null && convertView == firstRowView){
            return convertView;
        }

        LogUtils.e("BookListAdapter getView position   " + position);

        // Child lookups run only for newly inflated rows; a recycled row gets its holder back from
        // the tag set below.
        if (convertView == null) {
            convertView = inflateView(R.layout.hwkitem_item);
            holder = new ViewHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.relay_itemHwk);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.relay_bgHwk);
            holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.faceView_bookImgHwk);
            holder.infoView = (SimpleDraweeView) convertView.findViewById(R.id.faceView_razInfoHwk);
            holder.typeIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_dotypeHwk);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_itemContentHwk);
            holder.videoIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_vedioedIconHwk);

            holder.recordLayout = (RelativeLayout) convertView.findViewById(R.id.relay_recordHwk);
            holder.readedLayout = (RelativeLayout) convertView.findViewById(R.id.relay_readedHwk);
            holder.readedText = (TextView) convertView.findViewById(R.id.tv_readedHwk);
            holder.rightIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_rightHwk);
            holder.scoreLayout = (RelativeLayout) convertView.findViewById(R.id.relay_scoreHwk);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_scoreHwk);
            holder.scoreIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_scoreHwk);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position must lie in 0..getCount()-1, which the list view provides from getCount.
        bindItem(holder, position, items.get(position));
        // Remembering the view bound for position 0 lets the repeated-call check above return it
        // as it is.
        if (position == 0) {
            firstRowView = convertView;
        }

        return convertView;
    }

    /**
     * Empties the list in place and does not notify, so the list view redraws only once
     * notifyDataSetChanged is called. Before the first addItems, items is null and nothing
     * happens.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * The shared state is reset before the base class notifies observers, so the redraw that
     * follows sees a counter of 0.
     */
    @Override
    public void notifyDataSetChanged() {
        currentPosition = 0;
        needsRefresh = true;
        super.notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, or null before the first addItems.
     */
    public List<HomeworkRecord> getItems() {
        return items;
    }

    @Override
    public HomeworkRecord getItem(int position) {
        // items is null until addItems runs, so this needs at least one addItems call and a
        // position below getCount().
        return items.get(position);
    }

    @Override
    public int getCount() {
        // Returns 0 before the first addItems so the list view shows no rows instead of reading a
        // null list.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids follow positions and shift when items are
        // inserted before a row.
        return position;
    }

    /**
     * Fully rebinds a possibly recycled row. Each child gets new layout params scaled from fixed
     * pixel sizes, and each visibility that depends on the record is set on every path that
     * decides it, so state left by the previous record is replaced. Click listeners are attached
     * here because each one captures the current record and position.
     */
    private void bindItem(ViewHolder holder, final int position, final HomeworkRecord record) {

        if (null == holder) {
            return;
        }

        GenericDraweeHierarchy hier = holder.coverView.getHierarchy();

        // Gives a null orientation flag a default that is written back into the record, so later
        // binds and loadCover see it. The default is 1 for EBOOKTCH and 0 for every other type,
        // while flags already set are left unchanged.
        if ("ABOOK".equals(record.getItm_type()) || "EBOOK".equals(record.getItm_type()) || "CONVERSITION".equals(record.getItm_type()) || "PHONIC".equals(record.getItm_type())||"PHONIC_ROLL".equals(record.getItm_type())||"PHONIC_GROUP".equals(record.getItm_type())) {
            if (record.getItm_org_iconvtclflg() == null) {
                record.setItm_org_iconvtclflg(0);
            }
        } else if ("EBOOKTCH".equals(record.getItm_type())) {
            if (record.getItm_org_iconvtclflg() == null) {
                record.setItm_org_iconvtclflg(1);
            }
        } else {
            if (record.getItm_org_iconvtclflg() == null) {
                record.setItm_org_iconvtclflg(0);
            }
        }

        // 480 by 517 are design pixels; at scale 1.0 the row is exactly that size.
        AbsListView.LayoutParams layoutPar = new AbsListView.LayoutParams((int) (480f*scale), (int) (517f*scale));
        holder.rootLayout.setLayoutParams(layoutPar);

        // A new listener on each bind replaces the recycled row's old one, so a tap reports this
        // row's record and position.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(record, position);
                }
            }
        });

        // Flag 0 gives a frame wider than tall (385 by 254, cover 374 by 243) with the _h failure
        // image, and a 374 by 158 title area along the bottom. Any other flag gives a taller frame
        // (281 by 411, cover 270 by 400) with the _v failure image. Both inset the cover by an
        // 11-unit margin.
        if (record.getItm_org_iconvtclflg() != null && record.getItm_org_iconvtclflg() == 0) {
            android.widget.LinearLayout.LayoutParams lpBg = new android.widget.LinearLayout.LayoutParams((int) ((385f*scale)), (int) ((254f*scale)));
            holder.backgroundLayout.setLayoutParams(lpBg);
            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams((int) (374f*scale), (int) (243f*scale));
            holder.coverView.setLayoutParams(coverParams);
            uiUtils.setViewLayoutMargin(holder.coverView, (int) (11f*scale), (int) (11f*scale), (int) (11f*scale), (int) (11f*scale));
            hier.setFailureImage(ContextCompat.getDrawable(appContext, R.drawable.book_error_h),
                    ScalingUtils.ScaleType.FIT_XY);

            RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams((int) (374f*scale), (int) (158f*scale));
            lpTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.titleText.setLayoutParams(lpTitle);
            holder.titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            android.widget.LinearLayout.LayoutParams lpBg = new android.widget.LinearLayout.LayoutParams((int) (281f*scale), (int) (411f*scale));
            holder.backgroundLayout.setLayoutParams(lpBg);
            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams((int) (270f*scale), (int) (400f*scale));
            holder.coverView.setLayoutParams(coverParams);
            uiUtils.setViewLayoutMargin(holder.coverView, (int) (11f*scale), (int) (11f*scale), (int) (11f*scale), (int) (11f*scale));
            hier.setFailureImage(ContextCompat.getDrawable(appContext, R.drawable.book_error_v), ScalingUtils.ScaleType.FIT_XY);
        }

        RelativeLayout.LayoutParams lpVedioIcon = new RelativeLayout.LayoutParams((int) (104f*scale), (int) (62f*scale));
        lpVedioIcon.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpVedioIcon.addRule(RelativeLayout.BELOW, holder.backgroundLayout.getId());
        holder.rightIcon.setLayoutParams(lpVedioIcon);
        // The score text sits right of rightIcon and below the background frame; its text size is
        // 40 * scale in raw pixels, for example 20 px at scale 0.5.
        RelativeLayout.LayoutParams lpScoreIcon = new RelativeLayout.LayoutParams((int) (100f*scale), (int) (62f*scale));
        lpScoreIcon.addRule(RelativeLayout.RIGHT_OF, holder.rightIcon.getId());
        lpScoreIcon.addRule(RelativeLayout.BELOW, holder.backgroundLayout.getId());
        holder.scoreText.setLayoutParams(lpScoreIcon);
        // COMPLEX_UNIT_PX makes the text follow the same scale factor as the layouts instead of
        // screen density.
        holder.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40f*scale));

        LogUtils.e("加载HWK  Position  " + position + "   TYPE:    " + record.getItm_type() + "   DOTYPE:    " + record.getDo_type() + "  " + record.getItm_org_iconvtclflg() + "   ITEM:" + record.getItm_org_id() + "  是否已完成： " + record.getScore());

        // The replay icon is 90 by 90 and pinned to the bottom-left corner of its parent.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams((int) (90f*scale), (int) (90f*scale));
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.videoIcon.setLayoutParams(videoParams);

        // The replay icon appears only when the item was read at least once, the do type is RECORD
        // and the item is EBOOK or EBOOKTCH. Its own listener routes taps to onRecordClick instead
        // of onItemClick.
        if (record.getReadrecord() != null && record.getReadrecord() >= 1 && "RECORD".equals(record.getDo_type())&&("EBOOK".equals(record.getItm_type())||"EBOOKTCH".equals(record.getItm_type()))) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.videoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        itemClickListener.onRecordClick(record,position);
                    }
                }
            });
        } else {
            // Hidden explicitly because a recycled row may still show the icon from an earlier
            // record.
            holder.videoIcon.setVisibility(View.GONE);
        }

        // The strip holding the read count and score is 79 * scale tall, as wide as its content,
        // and centered horizontally.
        android.widget.LinearLayout.LayoutParams record_layoutPar = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (79f*scale));
        record_layoutPar.gravity = Gravity.CENTER_HORIZONTAL;
        holder.recordLayout.setLayoutParams(record_layoutPar);
        uiUtils.setViewLayoutMargin(holder.scoreLayout, (int) (40f*scale), 0, 0, 0);

        RelativeLayout.LayoutParams lpReadedText = new RelativeLayout.LayoutParams((int) (81f*scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpReadedText.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpReadedText.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        holder.readedText.setLayoutParams(lpReadedText);

        // One params object, 81 by 51 and aligned to the parent bottom, is given to both rightIcon
        // and scoreIcon.
        RelativeLayout.LayoutParams rightIconParams = new RelativeLayout.LayoutParams((int) (81f*scale), (int) (51f*scale));
        rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rightIcon.setLayoutParams(rightIconParams);
        holder.scoreIcon.setLayoutParams(rightIconParams);

        // A readrecord of null or below 1 hides the whole read-count block; otherwise the count is
        // shown as text, for example "3".
        if (record.getReadrecord() != null && record.getReadrecord() >= 1) {
            holder.readedLayout.setVisibility(View.VISIBLE);
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.readedText.setVisibility(View.VISIBLE);
            holder.readedText.setText(String.valueOf(record.getReadrecord()));
        } else {
            holder.readedLayout.setVisibility(View.GONE);
        }

        // The score needs at least one read, a score above 0 and a do type other than READ. For
        // example, readrecord 2 with score 85 and do type RECORD shows "85", while the same record
        // with do type READ hides it.
        if (record.getReadrecord() != null && record.getReadrecord() >= 1) {
            if (record.getScore() > 0 && !"READ".equals(record.getDo_type())) {
                holder.scoreLayout.setVisibility(View.VISIBLE);
                holder.scoreText.setText(String.valueOf(record.getScore()));
            } else {
                holder.scoreLayout.setVisibility(View.GONE);
            }
        } else {
            holder.scoreLayout.setVisibility(View.GONE);
        }

        if (!commonUtils.isEmpty(record.getItm_type())) {
            if ("ABOOK".equals(record.getItm_type()) || "EBOOK".equals(record.getItm_type()) || "CONVERSITION".equals(record.getItm_type()) || "PHONIC".equals(record.getItm_type())||"PHONIC_ROLL".equals(record.getItm_type())||"PHONIC_GROUP".equals(record.getItm_type())
                    ||"EBOOKTCH".equals(record.getItm_type()) || "EXTENSIVE".equals(record.getItm_type()) || "VIDEO".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.GONE);
                loadCover(holder, record);
            } else if ("VOCABULARY".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232330"));
                holder.titleText.setText(record.getItm_org_name());
            } else if ("VOCABULARYCARD".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232331"));
                holder.titleText.setText(record.getItm_org_name());
            } else if ("MUSIC".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232327"));
                holder.titleText.setText(record.getItm_org_name());
            } else if ("GAME_BEATMOUSE".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232324"));
                holder.titleText.setText(record.getItm_org_name());
            } else if ("GAME_LINKTOUCH".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232325"));
                holder.titleText.setText(record.getItm_org_name());
            } else if ("GAME_PUZZLEBOBBLE".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232326"));
                holder.titleText.setText(record.getItm_org_name());
            } else if ("USER_UPLOAD".equals(record.getItm_type()) || "LESITEM".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232329"));
                holder.titleText.setText(record.getItm_org_name());
            } else if ("CUSTRCD".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.GONE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232323"));
            } else if ("CUSTWRT".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.GONE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232332"));
            } else if ("EXERCISE".equals(record.getItm_type())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232328"));
                holder.titleText.setText(record.getItm_org_name());
            }
        } else {
            if (record.getItm_org_iconvtclflg() != null && record.getItm_org_iconvtclflg() == 0) {
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            } else {
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
            }
        }

        // The type badge is twice its base size, 94 by 92 at scale 1.0, and sits in the
        // bottom-right corner.
        RelativeLayout.LayoutParams typeIconParams = new RelativeLayout.LayoutParams((int) (47f*scale*2), (int) (46f*scale*2));
        typeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        typeIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.typeIcon.setLayoutParams(typeIconParams);

        // Picks the badge image from the do type; a do type not listed here leaves the badge's
        // image and visibility unchanged.
        if ("ASSESS".equals(record.getDo_type()) || "QUESTION".equals(record.getDo_type())) {
            holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231664"));
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else if ("GAME".equals(record.getDo_type())) {
            holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231662"));
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else if ("READ".equals(record.getDo_type())) {
            holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231665"));
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else if ("RECORD".equals(record.getDo_type())) {
            holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231666"));
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else if ("WRITING".equals(record.getDo_type())) {
            holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231667"));
            holder.typeIcon.setVisibility(View.VISIBLE);
        }

        // The 64 by 64 info badge sits top-right with an 8 * scale margin on its top and right;
        // only ABOOK and EBOOK items show it.
        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams((int) (64f*scale), (int) (64f*scale));
        infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.infoView.setLayoutParams(infoLayoutParams);
        uiUtils.setViewLayoutMargin(holder.infoView, 0, (int) (8f*scale), (int) (8f*scale), 0);

        if ("ABOOK".equals(record.getItm_type())) {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232284"));
        } else if ("EBOOK".equals(record.getItm_type())) {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232285"));
        } else {
            holder.infoView.setVisibility(View.GONE);
        }

        // Book types whose downloaded value is 0 get one overlay drawable; every other row gets
        // the other one. addItems sets downloaded for the READ and RECORD cases it handles, so
        // other records keep their incoming value.
        if (("EBOOK".equals(record.getItm_type()) || "ABOOK".equals(record.getItm_type()) || "EBOOKTCH".equals(record.getItm_type())) && record.getDownloaded() == 0) {
            hier.setControllerOverlay(ContextCompat.getDrawable(appContext, R.drawable.toumingdu6));
        } else {
            hier.setControllerOverlay(ContextCompat.getDrawable(appContext, R.drawable.toumingdu10));

        }
    }

    /**
     * Loads a cover from the covers directory when a file named after the logo exists there.
     * Otherwise it loads the remote URL, imageBaseUrl plus the logo path, and asks FrescoUtil to
     * save the picture under that name so later binds find the local file. An empty logo falls
     * back to the placeholder chosen by the orientation flag.
     */
    private void loadCover(ViewHolder holder, HomeworkRecord record) {
        if (!commonUtils.isEmpty(record.getItm_org_logo())) {
            File cfile = new File(AppConfig.coversDir);
            String coverName = commonUtils.getFileName(record.getItm_org_logo());
            LogUtils.e(coverName);
            // The local lookup needs a non-empty file name and an existing covers directory; if
            // either is missing, the else branch below goes straight to the network.
            if (!commonUtils.isEmpty(coverName) && cfile.isDirectory() && cfile.exists()) {
                String path = AppConfig.coversDir + coverName;
                File coverFile = new File(path);
                if (coverFile.exists() && coverFile.isFile()) {
                    holder.coverView.setImageURI(Uri.parse("file://" + path));
                    LogUtils.e("加载本地封面图片  " + path);
                } else {
                    LogUtils.e("加载网络图片  " + path);
                    holder.coverView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + record.getItm_org_logo()));

                    FrescoUtil.savePicture(AppConfig.coversDir, coverName,
                            ApiConfig.imageBaseUrl + record.getItm_org_logo(), appContext);
                }
            } else {
                // The directory is created first so the savePicture call below has somewhere to
                // write.
                LogUtils.e("加载网络图片  ");
                cfile.mkdirs();
                holder.coverView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + record.getItm_org_logo()));

                FrescoUtil.savePicture(AppConfig.coversDir, coverName,
                        ApiConfig.imageBaseUrl + record.getItm_org_logo(), appContext);
            }
        } else {
            if (record.getItm_org_iconvtclflg() != null && record.getItm_org_iconvtclflg() == 0) {
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            } else {
                holder.coverView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null makes later row and replay taps do nothing.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and kept as the row's tag
     * so recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout rootLayout;
        SimpleDraweeView coverView;
        SimpleDraweeView infoView;
        SimpleDraweeView typeIcon;
        TextView titleText;
        SimpleDraweeView videoIcon;

        RelativeLayout backgroundLayout;
        RelativeLayout recordLayout;
        RelativeLayout readedLayout;
        TextView readedText;
        SimpleDraweeView rightIcon;
        RelativeLayout scoreLayout;
        TextView scoreText;
        SimpleDraweeView scoreIcon;

    }

    /**
     * Callbacks for a tap on the whole row (onItemClick) and on the replay icon (onRecordClick).
     * Both receive the bound record and its row index.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeworkRecord record, int positon);
        void onRecordClick(HomeworkRecord record, int positon);

    }

}
