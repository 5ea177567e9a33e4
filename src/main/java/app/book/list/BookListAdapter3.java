/*
 * Backs a scrolling list of books, one row per ProductInfo, drawing each row at design sizes
 * multiplied by a scale factor. Books are added with appendBooks, and getView inflates or reuses a
 * row and hands it to bindItem. bindItem sizes the row for a landscape or portrait cover, loads
 * the cover through loadCover from a local cache file or the network, and sets the read badge. It
 * then picks locked or unlocked state from unlockedCount and lockEnabled, and sends cover clicks
 * to the listener. The setters only change later binds, so changes show after
 * notifyDataSetChanged.
 */
package app.book.list;

import android.content.Context;
import android.net.Uri;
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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductInfo;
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

public class BookListAdapter3 extends InflaterBaseAdapter {

    private Context context;
    private List<ProductInfo> books;
    /**
     * Positions below this count are unlocked while locking is on; the default of 0 leaves every
     * row locked until it is set.
     */
    private int unlockedCount = 0;
    /**
     * Multiplies every design pixel size; with scale 0.5 the row is 240 by 258, since 517 * 0.5 =
     * 258.5 and the int cast truncates.
     */
    private float scale;
    private boolean lockEnabled = true;
    private OnBookClickListener listener;
    /**
     * Counts consecutive getView calls for position 0, and firstItemView holds the row last bound
     * there; both feed the early return in getView.
     */
    private int firstItemRun = 0;
    private View firstItemView;

    public BookListAdapter3(Context context, float scle) {
        super(context);
        this.context = context;
        this.scale = scle;
    }

    /**
     * The first call keeps the given list itself as the backing list, and later calls copy
     * elements into it; nothing is redrawn until notifyDataSetChanged.
     */
    public void appendBooks(List<ProductInfo> books) {
        if (this.books == null) {
            this.books = books;
        } else {
            this.books.addAll(books);
        }
    }

    //-----------------------------------------------------------------
    // 绘图数据
    //-----------------------------------------------------------------

    /**
     * 返回当前的view视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.e("position   " + position);
        LogUtils.e("getChildCount   " + parent.getChildCount());

        LogUtils.e("nowPosition   " + firstItemRun);
        // For calls at positions 0, 0, 0 the counter reads 1, 2, 3; a call at any other position
        // sets it back to 0.
        if (position == 0) {
            firstItemRun++;
        } else {
            firstItemRun = 0;
        }
        // From the second consecutive position-0 call on, the row last bound for position 0 is
        // returned without binding again.
        if (firstItemRun > 1 && convertView != null && convertView == firstItemView) {
            return convertView;
        }
        LogUtils.e("BookListAdapter getView position   " + position);

        ViewHolder holder = null;
        // Child views are looked up once per inflated row and kept in its tag, so a reused row
        // skips findViewById.
        if (convertView == null) {
            convertView = inflateView(R.layout.ccourse_list_item);
            holder = new ViewHolder();

            holder.mainItem = (LinearLayout) convertView.findViewById(R.id.lilay_mainItem);
            holder.body = (RelativeLayout) convertView.findViewById(R.id.relay_mainBody);
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.faceView_bookImgCC);
            holder.readBadge = (SimpleDraweeView) convertView.findViewById(R.id.faceView_readed);
            holder.lockBadge = (SimpleDraweeView) convertView.findViewById(R.id.faceView_locked);
            holder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.relay_name);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getCount returns 0 while books is null, so a position reaching this line indexes a
        // non-null list.
        final ProductInfo book = books.get(position);
        bindItem(holder, position, book);
        if (position == 0) {
            // Remembered so that a later repeated position-0 call can be recognized and returned
            // unbound.
            firstItemView = convertView;
        }

        return convertView;
    }

    /**
     * Clears the backing list in place, which is the same list object first passed to appendBooks,
     * and does not notify.
     */
    public void reset() {
        firstItemRun = 0;
        if (books != null) {
            books.clear();
        }
    }

    /**
     * 绑定元素
     *
     * @param holder   持有者
     * @param position 位置
     * @param book     对应图书
     */
    private void bindItem(ViewHolder holder, final int position, final ProductInfo book) {
        GenericDraweeHierarchy hierarchy = holder.cover.getHierarchy();

        // Every size is set again on each bind because a reused row may last have shown a book of
        // the other orientation.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) (480 * scale), (int) (517 * scale));
        holder.mainItem.setLayoutParams(lp);

        // A flag of exactly 0 picks the landscape layout; null or any other value falls to
        // portrait. In both, the cover is 11 scaled pixels smaller than the body in each dimension
        // and has 11 scaled pixels of margin on every side.
        if (book.getProduct_logovtclflg() != null && book.getProduct_logovtclflg() == 0) {
            //横的
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams((int) (385 * scale), (int) (254 * scale));
            holder.body.setLayoutParams(llp1);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) (374 * scale), (int) (243 * scale));
            holder.cover.setLayoutParams(rlp);
            uiUtils.setViewLayoutMargin(holder.cover, (int) (11 * scale), (int) (11 * scale), (int) (11 * scale), (int) (11 * scale));

            // The failure image matches the orientation so a failed download keeps the row's
            // shape.
            hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.book_error_h), ScalingUtils.ScaleType.FIT_XY);

            rlp = new RelativeLayout.LayoutParams((int) (363 * scale), (int) (158 * scale));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            //竖的
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams((int) (281 * scale), (int) (411 * scale));
            holder.body.setLayoutParams(llp1);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) (270 * scale), (int) (400 * scale));
            holder.cover.setLayoutParams(rlp);
            uiUtils.setViewLayoutMargin(holder.cover, (int) (11 * scale), (int) (11 * scale), (int) (11 * scale), (int) (11 * scale));

            hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.book_error_v), ScalingUtils.ScaleType.FIT_XY);
        }

        // The lock badge is 80 by 80 scaled pixels, centered over the cover.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) (80 * scale), (int) (80 * scale));
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        holder.lockBadge.setLayoutParams(rlp);


        // Runs after the failure image is set, so a load that fails shows the image for this row's
        // orientation.
        loadCover(holder, book);

        //处理名称
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (79 * scale));
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        holder.nameLayout.setLayoutParams(llp);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        holder.nameView.setLayoutParams(rlp);
        holder.nameView.setText(book.getProduct_name());

        //处理已读标识
        rlp = new RelativeLayout.LayoutParams((int) (97 * scale), (int) (62 * scale));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.readBadge.setLayoutParams(rlp);

        uiUtils.setViewLayoutMargin(holder.readBadge, 0, 0, 0, (int) (10 * scale));

        // Read record values 1 and 2 each pick their own badge image; null or any other value gets
        // the default image.
        if (book.getReadrecord() != null) {
            //已阅读
            holder.readBadge.setVisibility(View.VISIBLE);
            if (book.getReadrecord() == 1) {
                holder.readBadge.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231157"));
            } else if (book.getReadrecord() == 2) {
                holder.readBadge.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231156"));
            } else {
                //默认
                holder.readBadge.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231155"));
            }
        } else {
            //默认
            holder.readBadge.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231155"));
        }

        // With unlockedCount 3, positions 0 to 2 get the lighter overlay and onBookClick, and from
        // position 3 on the lock badge shows and clicks go to onLockedBookClick. With locking off,
        // every row behaves as unlocked. The listener is read at click time, so one set after
        // binding is still used.
        if (lockEnabled) {
            if (position < unlockedCount) {
                holder.lockBadge.setVisibility(View.GONE);
                hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu10));
                holder.cover.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBookClick(book, position);
                        }
                    }

                });
            } else {
                holder.lockBadge.setVisibility(View.VISIBLE);
                hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu6));
                holder.cover.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLockedBookClick(book, position);
                        }
                    }

                });
            }
        } else {
            holder.lockBadge.setVisibility(View.GONE);
            hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu10));
            holder.cover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBookClick(book, position);
                    }
                }

            });
        }

    }

    /**
     * Holds one row's child views; it is stored as the row's tag and read back when the row is
     * reused.
     */
    class ViewHolder {
        RelativeLayout body;
        SimpleDraweeView cover;

        /**
         * 已阅读
         */
        SimpleDraweeView readBadge;
        /**
         * 锁上
         */
        SimpleDraweeView lockBadge;

        TextView nameView;
        RelativeLayout nameLayout;

        LinearLayout mainItem;
    }

    /**
     * 图书点击事件回调
     */
    public interface OnBookClickListener {
        void onBookClick(ProductInfo productInfo, int position);

        void onLockedBookClick(ProductInfo productInfo, int position);
    }

    /**
     * 加载封面图片，本地已缓存时用本地文件，否则从网络加载并保存
     */
    private void loadCover(ViewHolder holder, ProductInfo value) {
        File f = null;
        String prepath = null;

        String name = null;
        if (!commonUtils.isEmpty(value.getProduct_logo())) {
            f = new File(AppConfig.coversDir);
            name = commonUtils.getFileName(value.getProduct_logo());
            LogUtils.e(name);


            if (commonUtils.isEmpty(name) || !f.isDirectory() || !f.exists()) {
                LogUtils.e("加载网络图片  ");
                //文件夹不存在
                f.mkdirs();
                holder.cover.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + value.getProduct_logo()));
                FrescoUtil.savePicture(AppConfig.coversDir, name, ApiConfig.imageBaseUrl + value.getProduct_logo(), context);
            } else {
                // The cache path is coversDir and name joined with no separator added; an existing
                // file there is shown through a file URI, or else the network load and save run as
                // above.
                prepath = AppConfig.coversDir + name;
                f = new File(prepath);
                if (f.exists() && f.isFile()) {
                    holder.cover.setImageURI(Uri.parse("file://" + prepath));
                    LogUtils.e("加载本地封面图片  " + prepath);
                } else {
                    LogUtils.e("加载网络图片  " + prepath);
                    holder.cover.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + value.getProduct_logo()));
                    FrescoUtil.savePicture(AppConfig.coversDir, name, ApiConfig.imageBaseUrl + value.getProduct_logo(), context);
                }
            }

        } else {
            // Same orientation test as bindItem, so the placeholder matches the row's shape.
            if (value.getProduct_logovtclflg() != null && value.getProduct_logovtclflg() == 0) {
                holder.cover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            } else {
                holder.cover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
            }
        }

    }

    //-----------------------------------------------------------------
    // Getters & Setters
    //-----------------------------------------------------------------

    @Override
    public ProductInfo getItem(int position) {
        return books.get(position);
    }

    @Override
    public int getCount() {
        // Returns 0 until the first appendBooks call creates the backing list.
        return books == null ? 0 : books.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id belongs to a slot in the list and not to a particular book.
        return position;
    }


    /**
     * Read in bindItem, so a new count shows only on rows bound after it is set.
     */
    public void setUnlockedCount(int unlockedCount) {
        this.unlockedCount = unlockedCount;
    }

    public void setLockEnabled(boolean enabled) {
        this.lockEnabled = enabled;
    }

    public void setListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Dropping the remembered row makes the next repeated position-0 call bind fresh data
        // instead of returning the old row.
        firstItemView = null;
        super.notifyDataSetChanged();
    }
}
