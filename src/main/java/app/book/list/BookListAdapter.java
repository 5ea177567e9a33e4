/*
 * Turns a list of CourseItem records into grid cells, each showing a cover image, an optional
 * corner badge, an optional caption and a read count. Data arrives through addItems, which either
 * keeps the caller's list or appends to it. getView inflates or reuses a course_item view, caches
 * its children in a ViewHolder tag and passes it to bindItem. bindItem sizes every child from the
 * scale factor and picks the cover, badge and overlay by item type. loadCover uses a copy under
 * AppConfig.coversDir when one exists; otherwise it loads the remote image and asks FrescoUtil to
 * save it there, and refreshItem rebinds one visible cell in place.
 */
package app.book.list;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseItem;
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

public class BookListAdapter extends InflaterBaseAdapter {

    /**
     * Application context, used to fetch drawables in bindItem and passed to
     * FrescoUtil.savePicture in loadCover.
     */
    private Context appContext;

    /**
     * Derived from with in the constructor; bindItem sizes cells from scale, not from these two
     * fields.
     */
    private int itemWidth;
    private int itemHeight;

    private boolean isFirstLoad = true;//第一次进来
    private boolean isLoading = false;
    private int sortMode = 0;

    /**
     * Multiplier for every design size in bindItem. For example, at scale 1.5 a cell is 720 by 775
     * pixels, because 517 × 1.5 = 775.5 and the int cast truncates it.
     */
    private float scale = 1;

    /**
     * Null until the first addItems call, which stores the caller's list itself rather than a
     * copy; getCount treats null as zero items.
     */
    private List<CourseItem> items;
    private BookItemListener listener;

    /**
     * Integer arithmetic throughout: with = 1001 gives itemWidth 9009 / 10 = 900 and itemHeight
     * (4004 / 4) / 5 = 200.
     */
    public BookListAdapter(Context context, int with, float scale) {
        super(context);
        appContext = context.getApplicationContext();
        itemWidth = ((with) * 9) / 10;
        itemHeight = ((with) * 4 / 4) / 5;
        this.scale = scale;

        LogUtils.e("width : " + itemWidth);
        LogUtils.e("height : " + itemHeight);
    }

    public interface BookItemListener {

    }

    /**
     * Holds the child views of one inflated course_item; getView stores it as the view's tag so
     * reused views skip findViewById.
     */
    class ViewHolder {
        LinearLayout mainLayout;
        RelativeLayout bodyLayout;
        SimpleDraweeView coverImage;
        SimpleDraweeView infoImage;
        TextView contentText;
        SimpleDraweeView readedImage;
        RelativeLayout readedLayout;
        TextView readCountText;

    }

    /**
     * Resets every size, visibility and image on each call, because a reused view still carries
     * whatever the previous item set. It also writes the orientation flag back into item, so
     * loadCover later sees the same value that chose the layout here.
     */
    private void bindItem(ViewHolder holder, int position, CourseItem item) {

        GenericDraweeHierarchy gdh = holder.coverImage.getHierarchy();
        // For the six book-like types, a flag sent with the data is kept and a missing one becomes
        // 0 (the landscape layout below). EBOOKTCH defaults to 1 (portrait), and every other type
        // is forced to 0 whatever it carried.
        if ("ABOOK".equals(item.getItm_type()) || "EBOOK".equals(item.getItm_type()) || "CONVERSITION".equals(item.getItm_type()) || "PHONIC".equals(item.getItm_type()) || "PHONIC_ROLL".equals(item.getItm_type()) || "PHONIC_GROUP".equals(item.getItm_type())) {
            if (item.getItm_iconvtclflg() == null) {
                item.setItm_iconvtclflg(0);
            }
        } else if ("EBOOKTCH".equals(item.getItm_type())) {
            if (item.getItm_iconvtclflg() == null) {
                item.setItm_iconvtclflg(1);
            }
        } else {
            item.setItm_iconvtclflg(0);
        }

        LogUtils.e(position + "  " + item.getItm_type());

        //自适应比例填充每一项中的数据
        holder.mainLayout.setLayoutParams(new AbsListView.LayoutParams((int) (scale * 480), (int) (scale * 517)));

        if (item.getItm_iconvtclflg() != null && item.getItm_iconvtclflg() == 0) {//横版的图书

            // The body is the 374 × 243 cover plus one 11-unit margin in each direction: 374 + 11
            // = 385 and 243 + 11 = 254.
            holder.bodyLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 385), (int) (scale * 254)));

            RelativeLayout.LayoutParams imgCoverParams = new RelativeLayout.LayoutParams((int) (scale * 374), (int) (scale * 243));
            holder.coverImage.setLayoutParams(imgCoverParams);
            uiUtils.setViewLayoutMargin(holder.coverImage, (int) (scale * 11), (int) (scale * 11), (int) (scale * 11), (int) (scale * 11));
            // The failure image matches the orientation, so a failed load still fills the cover's
            // shape.
            gdh.setFailureImage(ContextCompat.getDrawable(appContext, R.drawable.book_error_h), ScalingUtils.ScaleType.FIT_XY);

            //以下是信息部分
            RelativeLayout.LayoutParams infoTextParams = new RelativeLayout.LayoutParams((int) (scale * 363), (int) (scale * 158));
            // The caption is pinned to the bottom and centred over the landscape cover; only this
            // branch sets its layout params.
            infoTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            infoTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            holder.contentText.setLayoutParams(infoTextParams);
            holder.contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {//竖版的图书

            // The portrait body keeps the same 11-unit difference: 270 + 11 = 281 and 400 + 11 =
            // 411.
            holder.bodyLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (scale * 281), (int) (scale * 411)));

            RelativeLayout.LayoutParams imgCoverParams = new RelativeLayout.LayoutParams((int) (scale * 270), (int) (scale * 400));
            holder.coverImage.setLayoutParams(imgCoverParams);
            uiUtils.setViewLayoutMargin(holder.coverImage, (int) (scale * 11), (int) (scale * 11), (int) (scale * 11), (int) (scale * 11));
            gdh.setFailureImage(ContextCompat.getDrawable(appContext, R.drawable.book_error_v), ScalingUtils.ScaleType.FIT_XY);
        }

        //对图片的处理,如果类型为空那么就显示默认的图片
        if (!commonUtils.isEmpty(item.getItm_type())){
            // Types with their own artwork go through loadCover with the caption hidden. The other
            // listed types use bundled resource images; all of those except CUSTRCD and CUSTWRT
            // show the item name as a caption.
            if ("ABOOK".equals(item.getItm_type())||"EBOOK".equals(item.getItm_type())||"CONVERSITION".equals(item.getItm_type())||"PHONIC".equals(item.getItm_type())||"PHONIC_ROLL".equals(item.getItm_type())||"PHONIC_GROUP".equals(item.getItm_type())|| "EBOOKTCH".equals(item.getItm_type())||"VIDEO".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.GONE);
                loadCover(holder, item);
            }else if ("VOCABULARY".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.VISIBLE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232330"));
                holder.contentText.setText(item.getItm_data_name());
            }else if ("VOCABULARYCARD".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.VISIBLE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232331"));
                holder.contentText.setText(item.getItm_data_name());
            }else if ("MUSIC".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.VISIBLE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232327"));
                holder.contentText.setText(item.getItm_data_name());
            }else if ("GAME_BEATMOUSE".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.VISIBLE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232324"));
                holder.contentText.setText(item.getItm_data_name());
            }else if ("GAME_LINKTOUCH".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.VISIBLE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232325"));
                holder.contentText.setText(item.getItm_data_name());
            }else if ("GAME_PUZZLEBOBBLE".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.VISIBLE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232326"));
                holder.contentText.setText(item.getItm_data_name());
            }else if ("USER_UPLOAD".equals(item.getItm_type())||"LESITEM".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.VISIBLE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232329"));
                holder.contentText.setText(item.getItm_data_name());
            }else if ("CUSTRCD".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.GONE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232323"));
            }else if ("CUSTWRT".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.GONE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232332"));
            }else if ("EXERCISE".equals(item.getItm_type())){
                holder.contentText.setVisibility(View.VISIBLE);
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232328"));
                holder.contentText.setText(item.getItm_data_name());
            }
        }else {
            // An empty type always reached the final else of the flag normalisation, so the flag
            // is 0 here and the landscape placeholder is the one chosen.
            if (item.getItm_iconvtclflg() != null && item.getItm_iconvtclflg() == 0) {
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            } else {
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
            }
        }


        //对信息图片进行处理,若为ABOOK或者EBOOK,则显示信息标签，为不显示的要隐藏
        RelativeLayout.LayoutParams infoImageParams = new RelativeLayout.LayoutParams((int) (scale * 64), (int) (scale * 64));
        infoImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        holder.infoImage.setLayoutParams(infoImageParams);
        uiUtils.setViewLayoutMargin(holder.infoImage, 0, (int) (scale * 8), (int) (scale * 8), 0);
        if ("ABOOK".equals(item.getItm_type())) {
            //显示相应的标签
            holder.infoImage.setVisibility(View.VISIBLE);
            holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232284"));
        } else if ("EBOOK".equals(item.getItm_type())) {
            holder.infoImage.setVisibility(View.VISIBLE);
            holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232285"));
        } else {
            holder.infoImage.setVisibility(View.GONE);
        }

        //adjustment readCount params and layout
        LinearLayout.LayoutParams readCountLayoutParams = new LinearLayout.LayoutParams((int) (scale * 81), (int) (scale * 79));
        readCountLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        holder.readedLayout.setLayoutParams(readCountLayoutParams);

        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams((int) (scale * 81), ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        holder.readCountText.setLayoutParams(countParams);

        RelativeLayout.LayoutParams drawableParams = new RelativeLayout.LayoutParams((int) (scale * 81), (int) (scale * 51));
        drawableParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.readedImage.setLayoutParams(drawableParams);

        // Both the number and its image are hidden when there is no record or the count is below
        // 1. For example, a count of 3 shows "3".
        if (item.getReadrecord() == null || item.getReadrecord() < 1) {
            holder.readedImage.setVisibility(View.GONE);
            holder.readCountText.setVisibility(View.GONE);
        } else {
            holder.readedImage.setVisibility(View.VISIBLE);
            holder.readCountText.setVisibility(View.VISIBLE);
            holder.readCountText.setText(String.valueOf(item.getReadrecord()));
        }

        //如果未下载,则透明度更浅
        if ("EBOOK".equals(item.getItm_type())||"ABOOK".equals(item.getItm_type())||"EBOOKTCH".equals(item.getItm_type())){
            if (item.getDownloaded() == 0) {
                gdh.setControllerOverlay(ContextCompat.getDrawable(appContext, R.drawable.toumingdu6));
            } else {
                gdh.setControllerOverlay(ContextCompat.getDrawable(appContext, R.drawable.toumingdu10));
            }
        }else
            gdh.setControllerOverlay(ContextCompat.getDrawable(appContext, R.drawable.toumingdu10));


    }

    /**
     * Only called for types with real covers. The local path is AppConfig.coversDir and the file
     * name joined with no separator added, both here and in the save call.
     */
    private void loadCover(ViewHolder holder, CourseItem item) {
        if (!commonUtils.isEmpty(item.getItm_icon())){//缩略图的路径不为空的
            File f = new File(AppConfig.coversDir);//缩略图目录
            String name = commonUtils.getFileName(item.getItm_icon());//获取具体的名字
            LogUtils.e(name);
            // A local copy is used only when the name is non-empty and coversDir is an existing
            // directory. Failing either test falls through to the branch that creates the
            // directory and loads from the network.
            if (!commonUtils.isEmpty(name) && f.isDirectory() && f.exists()) {//判断本地路径是否存在，若存在，则加载本地图片，若不存在，则加载网络图片
                File coverFile = new File(AppConfig.coversDir + name);
                if (coverFile.exists() && coverFile.isFile()) {//文件存在
                    holder.coverImage.setImageURI(Uri.parse("file://" + AppConfig.coversDir + name));
                    LogUtils.e("加载本地封面图片  " + AppConfig.coversDir + name);
                } else {//文件不存在,直接从网络请求,并保存在本地
                    LogUtils.e("加载网络图片  " + AppConfig.coversDir + name);
                    holder.coverImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getItm_icon()));
                    // savePicture receives the same directory and name that the existence check
                    // looks for, so a later bind of this item can take the local file branch.
                    FrescoUtil.savePicture(AppConfig.coversDir, name, ApiConfig.imageBaseUrl + item.getItm_icon(), appContext);
                }
            } else {//路径不存在,则存本地保存对应图片
                LogUtils.e("加载网络图片  ");
                // The name may be empty on this path, since an empty name also lands here; the
                // remote URL is still built from the full icon path.
                f.mkdirs();
                holder.coverImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getItm_icon()));
                FrescoUtil.savePicture(AppConfig.coversDir, name, ApiConfig.imageBaseUrl + item.getItm_icon(), appContext);
            }
        }else{//缩略图的路径为空
            // With no icon path, a bundled placeholder is chosen by orientation, the same way
            // bindItem does for an empty type.
            if (item.getItm_iconvtclflg() != null && item.getItm_iconvtclflg() == 0) {
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            } else {
                holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
            }
        }
    }

    /**
     * 对传入的item数据进行填充
     */
    public void addItems(List<CourseItem> collection) {

        //如果是电子书和有声书,那么都默认下载
        for (int i = 0; i < collection.size(); i++) {
            CourseItem item = collection.get(i);
            if ("EBOOK".equals(item.getItm_type()) || "ABOOK".equals(item.getItm_type())||"EBOOKTCH".equals(item.getItm_type())) {
                collection.get(i).setDownloaded(1);
            }
        }
        //第一次加载的,那么则直接填充
        if (items == null) {
            items = collection;
            return;
        }
        //否则追加到已有数据之后
        items.addAll(collection);
    }

    /**
     * Counts consecutive getView calls for position 0; any other position resets it to zero.
     */
    private int positionCounter = 0;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LogUtils.e("position   " + i);
        int childCount = viewGroup.getChildCount();
        LogUtils.e("getChildCount   " + childCount);
        LogUtils.e("nowPosition   " + positionCounter);

        //连续多次请求第0项时不再重新绑定数据
        if (i == 0) {
            positionCounter++;
        } else {
            positionCounter = 0;
        }
        if (positionCounter > 1 && convertView != null) {
            // Repeated requests for position 0 in a row (after the first two) skip binding and
            // return the recycled view; without one, a new view is inflated and bound. Any other
            // position resets the streak, so the next position 0 binds again.
            return convertView;
        }

        LogUtils.e("BookListAdapter getView position   " + i);

        ViewHolder holder;


        // A new view is inflated from course_item and its children are cached once. A reused view
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflateView(R.layout.course_item);
            holder = new ViewHolder();

            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.lilay_mainItem);
            holder.bodyLayout = (RelativeLayout) convertView.findViewById(R.id.relay_mainBody);
            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.faceView_bookImg);
            holder.infoImage = (SimpleDraweeView) convertView.findViewById(R.id.faceView_razInfo);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_itemContent);
            holder.readedImage = (SimpleDraweeView) convertView.findViewById(R.id.faceView_readedC);
            holder.readedLayout = (RelativeLayout) convertView.findViewById(R.id.relay_readedC);
            holder.readCountText = (TextView) convertView.findViewById(R.id.tv_readedC);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Safe to index here only because getCount reports zero while items is null.
        bindItem(holder, i, items.get(i));

        return convertView;
    }

    /**
     * Empties the shared list and resets the position-0 streak; the caller still has to call
     * notifyDataSetChanged for the grid to redraw.
     */
    public void clearItems() {
        positionCounter = 0;
        if (items != null) items.clear();
    }

    /**
     * Grid children are numbered from the first visible cell. For example, with first visible 12,
     * position 15 is child 3. An off-screen position returns null from getChildAt, so nothing is
     * rebound.
     */
    public void refreshItem(int position, GridView gridView) {
        int firstVisiblePosition = gridView.getFirstVisiblePosition();
        View ItemItselfView = gridView.getChildAt(position - firstVisiblePosition);
        if (ItemItselfView == null || ItemItselfView.getTag() == null) return;
        ViewHolder holder = (ViewHolder) ItemItselfView.getTag();
        // Rebinds the existing row views directly, without notifyDataSetChanged, so only this cell
        // changes.
        bindItem(holder, position, items.get(position));
    }

    public List<CourseItem> getItems() {
        return items;
    }

    @Override
    public CourseItem getItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        else
            return items.size();

    }

    /**
     * Stores the listener; BookItemListener declares no methods.
     */
    public void setListener(BookItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
