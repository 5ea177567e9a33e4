/*
 * Turns a list of ItemInfo2 records into GridView cells, each showing a cover, an optional title,
 * a read-count badge and a corner badge, with every size computed as a fixed base value times a
 * scale factor. Items arrive through addItems. getView inflates or reuses a cell, caches its views
 * in a ViewHolder, and hands them to bindView, which sizes and fills them by item type and
 * orientation flag. Book-like covers load from a local cache directory when the file is there;
 * otherwise they load from the image server and a save into that directory is started. refreshItem
 * rebinds one visible cell in place, and notifyDataSetChanged resets the counter getView uses to
 * skip repeated binds of position 0.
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
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ItemInfo2;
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
	/**
	 * Application context, used to fetch drawables and passed to the cover saver.
	 */
	private Context appContext;
	private List<ItemInfo2> items;
	private OnItemClickListener itemClickListener;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Multiplier for every base pixel size in bindView; for example, a scale of 1.5 turns the
	 * 480x517 cell into 720x775.
	 */
	private float scale=1;

	public BookListAdapter2(Context ctx, int width, float scale) {
		super(ctx);
		this.appContext = ctx.getApplicationContext();
		this.itemWidth = width*9/10;
		this.itemHeight=width*4/4/5;
		this.scale=scale;
		LogUtils.e("width : " + itemWidth);
		LogUtils.e("height : " + itemHeight);
	}

	/**
	 * mlist must not be null. EBOOK entries are marked downloaded before they are stored, so they
	 * never get the reduced-visibility overlay in bindView. The caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void addItems(List<ItemInfo2> mlist) {
		for (int i = 0; i < mlist.size(); i++) {
			if ("EBOOK".equals(mlist.get(i).getItm_type())) {
				mlist.get(i).setDownloaded(1);
			}
		}

		if (items == null) {
			// On the first call the passed list object itself becomes the backing list, so later
			// changes the caller makes to it show up in the adapter.
			this.items = mlist;
		} else {
			items.addAll(mlist);
		}
	}

	private boolean firstPass = true;// 标识是否第一次次加载
	/**
	 * Counts consecutive getView calls for position 0; any other position resets it to 0.
	 */
	private int rowCounter = 0;

	@Override
	public View getView(int antPosition, View convertView, ViewGroup parent) {
		LogUtils.e("position   " + antPosition);
		LogUtils.e("getChildCount   " + parent.getChildCount());
		LogUtils.e("nowPosition   " + rowCounter);

		// 连续多次请求第 0 项时只返回空的布局，不再绑定数据
		if (antPosition == 0) {
			rowCounter++;
		} else {
			rowCounter = 0;
		}

		// The second and later consecutive requests for position 0 get a view with no data bound.
		// If the view is freshly inflated, it also has no ViewHolder tag.
		if (rowCounter > 1) {
			if (convertView == null) {
				convertView = inflateView(R.layout.course_c_item);
			}
			return convertView;
		}
		LogUtils.e("BookListAdapter getView position   " + antPosition);
		ViewHolder holder = null;
		// A reused view without a tag, such as one returned by the skip path above, is inflated
		// again instead of being cast to ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflateView(R.layout.course_c_item);
			holder = new ViewHolder();
			holder.itemLayout = convertView.findViewById(R.id.relay_itemHwk);
			holder.backgroundLayout = convertView.findViewById(R.id.relay_bgHwk);
			holder.coverImage = convertView.findViewById(R.id.faceView_bookImgHwk);
			holder.infoImage = convertView.findViewById(R.id.faceView_razInfoHwk);
			holder.typeImage = convertView.findViewById(R.id.faceView_dotypeHwk);
			holder.titleText = convertView.findViewById(R.id.tv_itemContentHwk);
			holder.recordLayout = convertView.findViewById(R.id.relay_recordHwk);
			holder.readedLayout = convertView.findViewById(R.id.relay_readedHwk);
			holder.readedText = convertView.findViewById(R.id.tv_readedHwk);
			holder.rightImage = convertView.findViewById(R.id.faceView_rightHwk);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Requires items to be set and antPosition to be below its size.
		bindView(holder, antPosition, items.get(antPosition));
		return convertView;
	}

	public void clearItems() {
		if (items != null)
			items.clear();
	}

	/**
	 * Runs on every bind, so each view property is reset explicitly. A recycled cell would
	 * otherwise keep values from the item it showed before.
	 */
	private void bindView(ViewHolder holder, final int itemPosition, final ItemInfo2 item) {
		final int position = itemPosition;
		GenericDraweeHierarchy hierarchy = holder.coverImage.getHierarchy();
		if ("ABOOK".equals(item.getItm_type()) || "EBOOK".equals(item.getItm_type())
				|| "CONVERSITION".equals(item.getItm_type()) || "PHONIC".equals(item.getItm_type())
				|| "PHONIC_ROLL".equals(item.getItm_type()) || "PHONIC_GROUP".equals(item.getItm_type())) {

			// A missing orientation flag is written back to the item as 0, so null is handled as
			// the landscape layout here and in every later bind.
			if (item.getItm_iconvtclflg() == null)
				item.setItm_iconvtclflg(0);
		} else {
			if (item.getItm_iconvtclflg() == null)
				item.setItm_iconvtclflg(0);
		}
		// At a scale of 1, the cell is 480x517 pixels.
		AbsListView.LayoutParams layParam = new AbsListView.LayoutParams((int) (480*scale),(int) (517*scale));
		holder.itemLayout.setLayoutParams(layParam);

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so a listener set after binding still
				// receives clicks; until one is set, clicks are ignored.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(item, position);
				}
			}
		});

		// A flag of 0 selects a landscape cover of 374x243 inside a 385x254 background. Any other
		// value selects a portrait cover of 270x400 inside 281x411. Either way, the 11-pixel
		// margins fill the difference.
		if (item.getItm_iconvtclflg() != null && item.getItm_iconvtclflg() == 0) {
			LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams((int) (385*scale), (int) (254*scale));
			holder.backgroundLayout.setLayoutParams(layParam2);

			RelativeLayout.LayoutParams coverParam = new RelativeLayout.LayoutParams((int) (374*scale),(int) (243*scale));
			holder.coverImage.setLayoutParams(coverParam);
			uiUtils.setViewLayoutMargin(holder.coverImage,
					(int) (11*scale), (int) (11*scale), (int) (11*scale), (int) (11*scale));
			// The failure image matches the chosen orientation, so a failed load keeps the cell's
			// shape.
			hierarchy.setFailureImage(ContextCompat.getDrawable(appContext, R.drawable.book_error_h), ScalingUtils.ScaleType.FIT_XY);
			// Only the landscape layout repositions the title: bottom-aligned and centred within
			// the cover width.
			RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams((int) (374*scale), (int) (158*scale));
			titleParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			holder.titleText.setLayoutParams(titleParam);
			holder.titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
			LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams((int) (281*scale),(int) (411*scale) );
			holder.backgroundLayout.setLayoutParams(layParam2);

			RelativeLayout.LayoutParams coverParam = new RelativeLayout.LayoutParams((int) (270*scale),(int) (400*scale) );
			holder.coverImage.setLayoutParams(coverParam);
			uiUtils.setViewLayoutMargin(holder.coverImage,
					(int) (11*scale), (int) (11*scale), (int) (11*scale), (int) (11*scale));
			hierarchy.setFailureImage(ContextCompat.getDrawable(appContext, R.drawable.book_error_v), ScalingUtils.ScaleType.FIT_XY);
		}

		RelativeLayout.LayoutParams readedLayoutParma = new RelativeLayout.LayoutParams((int) (104*scale),(int) (62*scale));
		readedLayoutParma.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		// Places the badge below the background layout, found by its view id.
		readedLayoutParma.addRule(RelativeLayout.BELOW, holder.backgroundLayout.getId());
		holder.rightImage.setLayoutParams(readedLayoutParma);


		LogUtils.e("加载HWK  Position  " + itemPosition + "   TYPE:    " + item.getItm_type() + "  "
				+ item.getItm_iconvtclflg() + "   ITEM:" + item.getItm_data_id() + "  是否已完成： " + item.getReadrecord());
		// The record row has a fixed height of 79 scaled pixels and takes its width from its
		// content.
		LinearLayout.LayoutParams leaveLayoutParam =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (79*scale));
		leaveLayoutParam.gravity=Gravity.CENTER_HORIZONTAL;
		holder.recordLayout.setLayoutParams(leaveLayoutParam);

		RelativeLayout.LayoutParams leaveTextParma = new RelativeLayout.LayoutParams((int) (81*scale),RelativeLayout.LayoutParams.WRAP_CONTENT);
		leaveTextParma.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		leaveTextParma.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		holder.readedText.setLayoutParams(leaveTextParma);

		// Replaces the params given to rightImage above, so its final placement is a
		// bottom-aligned 81x51 box.
		readedLayoutParma = new RelativeLayout.LayoutParams((int) (81*scale),(int) (51*scale));
		readedLayoutParma.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		holder.rightImage.setLayoutParams(readedLayoutParma);

		// A null or zero read count hides the whole badge; a count of 3 shows the text "3".
		if (item.getReadrecord() == null || item.getReadrecord() < 1) {
			holder.readedLayout.setVisibility(View.GONE);
		} else {
			holder.readedLayout.setVisibility(View.VISIBLE);
			holder.rightImage.setVisibility(View.VISIBLE);
			holder.readedText.setVisibility(View.VISIBLE);
			holder.readedText.setText(String.valueOf(item.getReadrecord()));
		}

		// Book, phonic and video types hide the title and load a real cover. Each other listed
		// type shows a bundled image, and most of them also show the item name. An unlisted
		// non-empty type leaves the cover and title as they were.
		if (!commonUtils.isEmpty(item.getItm_type())) {
			if ("ABOOK".equals(item.getItm_type()) || "EBOOK".equals(item.getItm_type())
					|| "CONVERSITION".equals(item.getItm_type()) || "PHONIC".equals(item.getItm_type())
					|| "PHONIC_ROLL".equals(item.getItm_type()) || "PHONIC_GROUP".equals(item.getItm_type())
					|| "VIDEO".equals(item.getItm_type())) {
				holder.titleText.setVisibility(View.GONE);
				/**
				 * 图书封面填充部分
				 */
				loadCover(holder,item);

			} else if ("VOCABULARY".equals(item.getItm_type())) {// 图表单词
				holder.titleText.setVisibility(View.VISIBLE);
				holder.coverImage
						.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232330"));
				holder.titleText.setText(item.getItm_data_name());
			} else if ("VOCABULARYCARD".equals(item.getItm_type())) { // 卡片单词
				holder.titleText.setVisibility(View.VISIBLE);
				holder.coverImage
						.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232331"));
				holder.titleText.setText(item.getItm_data_name());
			} else if ("MUSIC".equals(item.getItm_type())) { // 英语儿歌
				holder.titleText.setVisibility(View.VISIBLE);
				holder.coverImage
						.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232327"));
				holder.titleText.setText(item.getItm_data_name());
			} else if ("GAME_BEATMOUSE".equals(item.getItm_type())) {  //打地鼠
				holder.titleText.setVisibility(View.VISIBLE);
				holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232324"));
				holder.titleText.setText(item.getItm_data_name());
			} else if ("GAME_LINKTOUCH".equals(item.getItm_type())) { //连连看
				holder.titleText.setVisibility(View.VISIBLE);
				holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232325"));
				holder.titleText.setText(item.getItm_data_name());
			} else if ("GAME_PUZZLEBOBBLE".equals(item.getItm_type())) { //泡泡龙
				holder.titleText.setVisibility(View.VISIBLE);
				holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232326"));
				holder.titleText.setText(item.getItm_data_name());
			} else if ("USER_UPLOAD".equals(item.getItm_type()) || "LESITEM".equals(item.getItm_type())) { // 自定义  //拓展课
				holder.titleText.setVisibility(View.VISIBLE);
				holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232329"));
				holder.titleText.setText(item.getItm_data_name());
			} else if ("CUSTRCD".equals(item.getItm_type())) { // 录音   //写作
				holder.titleText.setVisibility(View.GONE);
				holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232323"));
			} else if ("CUSTWRT".equals(item.getItm_type())) {
				holder.titleText.setVisibility(View.GONE);
				holder.coverImage
						.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232332"));
			} else if ("EXERCISE".equals(item.getItm_type())) {  //课程练习
				holder.titleText.setVisibility(View.VISIBLE);
				holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232328"));
				holder.titleText.setText(item.getItm_data_name());
			}
		} else {
			// With no type at all, only the orientation placeholder is set; the title's visibility
			// is left unchanged.
			if (item.getItm_iconvtclflg() != null && item.getItm_iconvtclflg() == 0) {
				holder.coverImage
						.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
			} else {
				holder.coverImage
						.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
			}
		}

		/**
		 * 右下角图片
		 */
		RelativeLayout.LayoutParams layParam2 = new RelativeLayout.LayoutParams ((int) (47*scale*2),(int) (46*scale*2));
		// The bottom-right badge is sized at twice the scale but is always hidden below.
		layParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		holder.typeImage.setLayoutParams(layParam2);
		holder.typeImage.setVisibility(View.GONE);

		/**
		 * 右上角图片
		 */
		layParam2 = new RelativeLayout.LayoutParams ((int) (64*scale),(int) (64*scale) );
		layParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		holder.infoImage.setLayoutParams(layParam2);
		uiUtils.setViewLayoutMargin(holder.infoImage, 0, (int) (8*scale), (int) (8*scale), 0);
		// Only ABOOK and EBOOK items show a top-right badge, and each uses its own image.
		if ("ABOOK".equals(item.getItm_type())) {
			holder.infoImage.setVisibility(View.VISIBLE);
			holder.infoImage
					.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232284"));

		} else if ("EBOOK".equals(item.getItm_type())) {
			holder.infoImage.setVisibility(View.VISIBLE);
			holder.infoImage.setImageURI(
					Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232285"));
		} else {
			holder.infoImage.setVisibility(View.GONE);
		}
		// 未下载的书曝光度降低
		if (("EBOOK".equals(item.getItm_type()) || "ABOOK".equals(item.getItm_type()))
				&& item.getDownloaded() == 0) {

			// ABOOK or EBOOK items with downloaded equal to 0 get a different overlay over the
			// cover than every other item.
			hierarchy.setControllerOverlay(ContextCompat.getDrawable(appContext, R.drawable.toumingdu6));
		} else {
			hierarchy.setControllerOverlay(ContextCompat.getDrawable(appContext, R.drawable.toumingdu10));
		}


	}

	private void loadCover(ViewHolder holder, ItemInfo2 item) {
		// An empty icon path skips the cache entirely and shows the orientation placeholder.
		if(!commonUtils.isEmpty(item.getItm_data_icon())){
			File dirFile = new File(AppConfig.coversDir);


			String uri=commonUtils.getFileName(item.getItm_data_icon());
			LogUtils.e(uri);
			// The cache path is coversDir followed directly by the file name, so coversDir must
			// end with a path separator for the lookup to hit.
			if(!commonUtils.isEmpty(uri)&&dirFile.isDirectory()&&dirFile.exists()){
				String oldCoverUrl=AppConfig.coversDir + uri;
				File oldCoverFile=new File(oldCoverUrl);
				// A cached file is shown by file URI, with no network request.
				if(oldCoverFile.exists()&&oldCoverFile.isFile()){
					holder.coverImage.setImageURI(Uri.parse("file://"+oldCoverUrl));
					LogUtils.e("加载本地封面图片  "+oldCoverUrl);
				}else {
					// On a cache miss, the image is shown from the server URL, and a save to the
					// cache is started so later binds find the file.
					LogUtils.e("加载网络图片  "+oldCoverUrl);
					holder.coverImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getItm_data_icon()));
					FrescoUtil.savePicture(AppConfig.coversDir,uri,ApiConfig.imageBaseUrl + item.getItm_data_icon(),appContext);
				}

			}else {
				// Reached when the file name is empty or the directory is missing. The directory
				// is created and the cover loads from the server.
				LogUtils.e("加载网络图片  ");
				dirFile.mkdirs();
				holder.coverImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getItm_data_icon()));
				FrescoUtil.savePicture(AppConfig.coversDir,uri,ApiConfig.imageBaseUrl + item.getItm_data_icon(),appContext);
			}

		}else{
			if (item.getItm_iconvtclflg() != null && item.getItm_iconvtclflg() == 0) {
				holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
			} else {
				holder.coverImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
			}
		}

	}

	/**
	 * View references looked up once per inflated cell and kept in its tag, so rebinding skips
	 * findViewById.
	 */
	class ViewHolder {

		LinearLayout itemLayout;
		RelativeLayout backgroundLayout;
		SimpleDraweeView typeImage;
		SimpleDraweeView infoImage;
		SimpleDraweeView coverImage;
		TextView titleText;
		RelativeLayout recordLayout;
		RelativeLayout readedLayout;
		SimpleDraweeView rightImage;
		TextView readedText;

	}

	/**
	 * Rebinds a single cell without notifying the whole adapter. The position must be valid in
	 * items.
	 */
	public void refreshItem(int ageOrKnowledge, GridView gridView) {
		int itemPosition = ageOrKnowledge;
		// Maps the adapter position to a child index: position 12 with first visible position 8
		// gives child 4. An off-screen position yields null, and nothing happens.
		View clickView = gridView.getChildAt(itemPosition - gridView.getFirstVisiblePosition());
		// Cells without a ViewHolder tag, such as views from the position-0 skip path, are not
		// rebound.
		if (clickView != null && clickView.getTag() != null) {
			ViewHolder holder = (ViewHolder) clickView.getTag();
			bindView(holder, itemPosition, items.get(itemPosition));
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Resets the position-0 counter so the next request for position 0 after a data change
		// binds again.
		rowCounter = 0;
		firstPass = true;
		super.notifyDataSetChanged();
	}


	public List<ItemInfo2> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public ItemInfo2 getItem(int position) {
		// Requires items to be set; unlike getCount, there is no null check.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across insertions or removals.
		return position;
	}

	/**
	 * Receives the bound item and the position captured when that cell was last bound.
	 */
	public interface OnItemClickListener {
		public void onItemClick(ItemInfo2 item, int itemPosition);
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}


}
