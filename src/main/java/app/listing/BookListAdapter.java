/*
 * Supplies the book cards for a list or grid, each row inflated from book_raz_item and sized by
 * multiplying fixed design pixels by scale. getView reuses or builds a BookViewHolder and passes
 * it to bindItem, which lays out the card and loads the cover from the local covers directory or
 * the network. bindItem then calls bindReadCount, bindAudio and bindExercise to fill the three
 * counter columns. Each touchable view names its book, position and action through
 * ClickGestureListener.setTarget and then feeds its events to one shared GestureDetector, which
 * turns taps and long presses into BookActionListener callbacks. Setters such as setShaking,
 * setLandscape, setFreeCount and setLockEnabled only change fields that bindItem reads, so visible
 * rows change only after notifyDataSetChanged rebinds them.
 */
package app.listing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BookInfo3;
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
	 * Set once in the constructor from the width argument; see the worked numbers there.
	 */
	private int itemWidth;
	private int itemHeight;

	/**
	 * While true, bindItem shows each row's delete icon and routes taps on it to onDelete; while
	 * false it hides the icon and clears any animation on the card.
	 */
	private boolean shaking = false;
	private boolean enableCache = false;

	/**
	 * Chooses the format of the level header text shown in landscape rows.
	 */
	private boolean chineseLabel = false;
	private boolean pendingRefresh = false;

	/**
	 * May be the caller's own list object (see addBooks), so changes made here are seen by the
	 * caller and the reverse.
	 */
	private List<BookInfo3> books;

	/**
	 * Selects the landscape design sizes in bindItem and shows the level header above each card.
	 */
	private boolean landscape = false;

	/**
	 * Multiplier applied to every design-pixel size in bindItem; for example, with scale 0.5 an
	 * 80-pixel lock icon becomes 40 pixels.
	 */
	private float scale = 1;
	/**
	 * With lockEnabled, rows whose position is below this count are unlocked. For example, with
	 * freeCount 3, positions 0 to 2 are free and position 3 onward show the lock.
	 */
	private int freeCount = 0;
	private BookActionListener listener;
	/**
	 * A single detector serves every row, so it always reports against whatever target the most
	 * recent setTarget call named.
	 */
	private GestureDetector gestureDetector;
	private ClickGestureListener clickListener;
	private Context context;
	private boolean lockEnabled = true;
	private int reserved = 0;
	/**
	 * Counts consecutive getView calls for position 0; any other position resets it, and so does
	 * notifyDataSetChanged.
	 */
	private int firstItemStreak = 0;
	/**
	 * Counts getView calls for position 0 that arrived while the parent had no children; only
	 * notifyDataSetChanged resets it.
	 */
	private int emptyStreak = 0;

	/**
	 * Applies to every row on the next bind, not only to books added with addBooksShowLevel.
	 */
	private boolean showLevelLabel = false;

	public BookListAdapter(Context context, int width, float scale) {
		super(context);
		this.context = context;
		// Integer arithmetic. For example, width 1000 gives itemWidth 900 and itemHeight 4000 / 4
		// / 5 = 200.
		this.itemWidth = width * 9 / 10;
		this.itemHeight = 4 * width / 4 / 5;
		this.scale = scale;
		LogUtils.e("width : " + itemWidth);
		LogUtils.e("height : " + itemHeight);
		// The listener has to exist before the detector is built, because the detector keeps a
		// reference to it and calls it for every gesture.
		this.clickListener = new ClickGestureListener();
		this.gestureDetector = new GestureDetector(context, clickListener);
	}

	/**
	 * Bridges raw touch events to BookActionListener. Every row's touch handler first stores its
	 * book, position, action and view id here, and then passes the event to the shared detector.
	 * Because each handler returns true, the view receives the whole gesture from down to up,
	 * which the detector needs before it can recognise a tap or a long press.
	 */
	private class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {
		private BookInfo3 book;
		private int position;
		private int viewId;
		private ClickAction action = ClickAction.NONE;

		/**
		 * Called on every touch event, including the down event, so the fields already describe
		 * the view being touched when the detector fires a callback.
		 */
		public void setTarget(BookInfo3 book, int position, ClickAction action, int templateViewId) {
			this.book = book;
			this.position = position;
			this.action = action;
			this.viewId = templateViewId;
		}

		/**
		 * Dispatches on the stored action. Actions with no branch, such as NONE, call nothing. If
		 * no listener has been set, taps are ignored.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.e("TAG", "onSingleTapUp: ");
			if (listener != null) {
				if (action == ClickAction.onDoListenClick) {
					listener.onListen(book, position);
				} else if (action == ClickAction.onClickReviewInfo) {
					listener.onReviewInfo(book);
				} else if (action == ClickAction.onClickLock) {
					listener.onLock(book, position);
				} else if (action == ClickAction.onDoCollectClick) {
					listener.onCollect(book, position);
				} else if (action == ClickAction.onDoDeleteIitem) {
					listener.onDelete(book, position);
				} else if (action == ClickAction.onDoRecordClick) {
					listener.onRecord(book, position);
				} else if (action == ClickAction.onDoExerciseClick) {
					listener.onExercise(book, position);
				} else if (action == ClickAction.onClickRecordedIcon) {
					listener.onRecordedIcon(book, position);
				}
			}
			// The return value goes back to the detector. The row handlers ignore it and report
			// the event as consumed in any case.
			return super.onSingleTapUp(e);
		}

		/**
		 * Checks the view id rather than the action, so a long press on the cover reaches
		 * onBookLongPressed whether the cover's tap action is listen or lock.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			Log.e("TAG", "onLongPress: ");
			if (listener != null && viewId == R.id.faceView_bookImg) {
				listener.onBookLongPressed(book, position);
			}
			super.onLongPress(e);
		}
	}


	/**
	 * Values that setTarget stores and that onSingleTapUp maps to callbacks.
	 */
	enum ClickAction {
		NONE, onDoListenClick, onClickReviewInfo, onClickLock, onDoCollectClick, onDoDeleteIitem, onDoRecordClick, onDoExerciseClick, onClickRecordedIcon,onDoLongClick
	}


	/**
	 * Touch listeners are set with setOnTouchListener and consume events without calling
	 * performClick, which is what this lint suppression covers.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void bindItem(final BookViewHolder faceView, final int position, final BookInfo3 book) {
		// getView always passes a holder, so this check only covers a direct call with null.
		if (faceView == null) {
			return;
		}
		GenericDraweeHierarchy hierarchy = faceView.bookImage.getHierarchy();
		LogUtils.e(position + "  " + book.getBook_id() + "  " + book.getBook_type());
		AbsListView.LayoutParams mainitemLayoutParams;

		// Landscape rows are 480 by 657 design pixels and portrait rows 480 by 660. With scale 0.5
		// that gives 240 by 328 against 240 by 330 after int truncation.
		if (landscape) {
			mainitemLayoutParams = new AbsListView.LayoutParams((int) (scale * 480), (int) (scale * 657));
			faceView.mainItem.setLayoutParams(mainitemLayoutParams);
		} else {
			mainitemLayoutParams = new AbsListView.LayoutParams((int) (scale * 480), (int) (scale * 660));
			faceView.mainItem.setLayoutParams(mainitemLayoutParams);
		}

		LinearLayout.LayoutParams mainlayoutParams;
		RelativeLayout.LayoutParams bodyLayoutParams;
		RelativeLayout.LayoutParams imageLayoutParams;
		// A logo flag of exactly 0 picks the wide (horizontal) cover sizes. A null flag or any
		// other value falls to the tall cover sizes. The same test chooses the placeholder cover
		// and the delete branch further down.
		if (book.getBook_logovtclflg() != null && book.getBook_logovtclflg() == 0) {
			if (landscape) {
				mainlayoutParams = new LinearLayout.LayoutParams(
						(int) (scale * (403 - 18)),
						(int) (scale * 254));
				faceView.mainLayout.setLayoutParams(mainlayoutParams);
			} else {
				mainlayoutParams = new LinearLayout.LayoutParams(
						(int) (scale * (439 - 18)),
						(int) (scale * 390));
				faceView.mainLayout.setLayoutParams(mainlayoutParams);
			}


			// The body is the image size plus 5 pixels each side and sits at the bottom centre of
			// the main layout.
			bodyLayoutParams = new RelativeLayout.LayoutParams(
					(int) (scale * (385 + 5 * 2)), (int) (scale * (254 + 5 * 2)));
			bodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bodyLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			faceView.bodyLayout.setLayoutParams(bodyLayoutParams);
			uiUtils.setViewLayoutMargin(faceView.bodyLayout, (int) (5 * scale), (int) (5 * scale), (int) (5 * scale), (int) (5 * scale));
			imageLayoutParams = new RelativeLayout.LayoutParams(
					(int) (scale * 374),
					(int) (scale * 243));

			faceView.bookImage.setLayoutParams(imageLayoutParams);
			uiUtils.setViewLayoutMargin(faceView.bookImage, (int) (11 * scale), (int) (11 * scale), (int) (11 * scale), (int) (11 * scale));

			// The failure drawable matches the cover orientation and is stretched with FIT_XY to
			// fill the image bounds.
			hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.book_error_h), ScalingUtils.ScaleType.FIT_XY);
		} else {
			if (landscape) {
				mainlayoutParams = new LinearLayout.LayoutParams(
						(int) (scale * (299 - 18)),
						(int) (scale * 411));
				faceView.mainLayout.setLayoutParams(mainlayoutParams);
			} else {
				mainlayoutParams = new LinearLayout.LayoutParams(
						(int) (scale * (335 - 18)),
						(int) (scale * 497));
				faceView.mainLayout.setLayoutParams(mainlayoutParams);
			}


			bodyLayoutParams = new RelativeLayout.LayoutParams(
					(int) (scale * (281 + 5 * 2)), (int) (scale * (411 + 5 * 2)));
			bodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bodyLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			faceView.bodyLayout.setLayoutParams(bodyLayoutParams);
			uiUtils.setViewLayoutMargin(faceView.bodyLayout, (int) (5 * scale), (int) (5 * scale), (int) (5 * scale), (int) (5 * scale));
			imageLayoutParams = new RelativeLayout.LayoutParams(
					(int) (scale * 270),
					(int) (scale * 400));

			faceView.bookImage.setLayoutParams(imageLayoutParams);
			uiUtils.setViewLayoutMargin(faceView.bookImage, (int) (11 * scale), (int) (11 * scale), (int) (11 * scale), (int) (11 * scale));

			hierarchy.setFailureImage(ContextCompat.getDrawable(context, R.drawable.book_error_v), ScalingUtils.ScaleType.FIT_XY);
		}
		LinearLayout.LayoutParams titlelayoutParams;
		titlelayoutParams = new LinearLayout.LayoutParams(
				(int) (scale * (268 - 18)),
				(int) (scale * 64));
		// The header sizes are the same in both orientations; only its visibility depends on
		// landscape.
		faceView.searchTitle.setLayoutParams(titlelayoutParams);
		RelativeLayout.LayoutParams conlayoutParams;
		conlayoutParams = new RelativeLayout.LayoutParams(
				(int) (scale * (268 - 18)),
				(int) (scale * 48));
		// In RelativeLayout rules, -1 is RelativeLayout.TRUE, so this simply turns the rule on.
		conlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		faceView.searchCon.setLayoutParams(conlayoutParams);
		// Only landscape rows show the header. There getBook_level must be non-null, or
		// toUpperCase throws.
		if (landscape) {
			faceView.searchTitle.setVisibility(View.VISIBLE);
			if (!chineseLabel)
				faceView.searchCon.setText("level-" + book.getBook_level().toUpperCase());
			else
				faceView.searchCon.setText("level-" + book.getBook_level() + "级");
		} else {
			faceView.searchTitle.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(
				(int) (scale * 64),
				(int) (scale * 64));
		infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		faceView.infoIcon.setLayoutParams(infoLayoutParams);
		// Insets the info icon 8 design pixels from the top and right edges.
		uiUtils.setViewLayoutMargin(faceView.infoIcon, 0, (int) (8 * scale), (int) (8 * scale), 0);
		RelativeLayout.LayoutParams downloadLayoutParams = new RelativeLayout.LayoutParams(
				(int) (scale * 60),
				(int) (scale * 60));
		downloadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		downloadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		faceView.downloadIcon.setLayoutParams(downloadLayoutParams);
		RelativeLayout.LayoutParams lockLayoutParams = new RelativeLayout.LayoutParams(
				(int) (scale * 80),
				(int) (scale * 80));
		lockLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		faceView.lockIcon.setLayoutParams(lockLayoutParams);
		uiUtils.setViewLayoutMargin(faceView.downloadIcon, 0, 0, (int) (10 * scale), (int) (10 * scale));

		RelativeLayout.LayoutParams moerduoIconLayoutParams = new RelativeLayout.LayoutParams(
				(int) (scale * 62),
				(int) (scale * 122));
		moerduoIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		moerduoIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		faceView.moerduoIcon.setLayoutParams(moerduoIconLayoutParams);


		RelativeLayout.LayoutParams llvedioLayoutParams = new RelativeLayout.LayoutParams(
				(int) (90 * scale), (int) (90 * scale));
		llvedioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		llvedioLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		faceView.vedioedIcon.setLayoutParams(llvedioLayoutParams);

		RelativeLayout.LayoutParams ivdelLayoutParams = new RelativeLayout.LayoutParams(
				(int) (76 * scale), (int) (76 * scale));
		ivdelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// Aligned to the top of the body and pulled up by 38 design pixels, which is half the
		// icon's 76-pixel height, so the delete icon straddles the body's top edge.
		ivdelLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.relay_mainBody);
		faceView.delIcon.setLayoutParams(ivdelLayoutParams);
		uiUtils.setViewLayoutMargin(faceView.delIcon, 0, -(int) (38 * scale), 0, 0);
		RelativeLayout.LayoutParams ivnewbookLayoutParams = new RelativeLayout.LayoutParams(
				(int) (122 * scale), (int) (122 * scale));
		faceView.newBookFlag.setLayoutParams(ivnewbookLayoutParams);
		// Negative margins push the new-book flag 5 design pixels past the top-left corner.
		uiUtils.setViewLayoutMargin(faceView.newBookFlag, -(int) (5 * scale), -(int) (5 * scale), 0, 0);

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size is raw pixels, already scaled.
		faceView.newBookLevel.setTextSize(0, (int) (31 * scale));

		// The counter row is as tall as the 145-pixel column layouts that it holds.
		LinearLayout.LayoutParams llrecordLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) (145 * scale));
		llrecordLayoutParams.setMargins(0, (int) (14 * scale), 0, 0);
		llrecordLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		faceView.recordAllLayout.setLayoutParams(llrecordLayoutParams);

		LinearLayout.LayoutParams llreadLayoutParams = new LinearLayout.LayoutParams(
				(int) (89 * scale), (int) (145 * scale));
		faceView.readLayout.setLayoutParams(llreadLayoutParams);

		LinearLayout.LayoutParams llvedioLayoutParams1 = new LinearLayout.LayoutParams(
				(int) (89 * scale), (int) (145 * scale));
		// The same LayoutParams instance serves both the audio and exercise columns, so both get a
		// 40-pixel left margin that separates them from the preceding column.
		llvedioLayoutParams1.setMargins((int) (40 * scale), 0, 0, 0);
		faceView.vedioLayout.setLayoutParams(llvedioLayoutParams1);
		faceView.exerciseLayout.setLayoutParams(llvedioLayoutParams1);

		// Icon params are shared by the three column icons. Each sits centred at the top of its
		// column, above the 63-pixel badge area.
		RelativeLayout.LayoutParams rereadLayoutParams = new RelativeLayout.LayoutParams(
				(int) (89 * scale), (int) (82 * scale));
		rereadLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		faceView.readIcon.setLayoutParams(rereadLayoutParams);
		faceView.vedioIcon.setLayoutParams(rereadLayoutParams);
		faceView.exerciseIcon.setLayoutParams(rereadLayoutParams);

		RelativeLayout.LayoutParams readedLayoutParams = new RelativeLayout.LayoutParams(
				(int) (89 * scale), (int) (63 * scale));
		readedLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		readedLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		faceView.readedLayout.setLayoutParams(readedLayoutParams);
		faceView.vedioedLayout.setLayoutParams(readedLayoutParams);
		faceView.exerciseedLayout.setLayoutParams(readedLayoutParams);

		RelativeLayout.LayoutParams readedTextLayoutParams = new RelativeLayout.LayoutParams(
				(int) (89 * scale), ViewGroup.LayoutParams.WRAP_CONTENT);
		readedTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		readedTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		faceView.readedText.setLayoutParams(readedTextLayoutParams);
		faceView.vedioedText.setLayoutParams(readedTextLayoutParams);
		faceView.exerciseedText.setLayoutParams(readedTextLayoutParams);

		RelativeLayout.LayoutParams readedIconLayoutParams = new RelativeLayout.LayoutParams(
				(int) (67 * scale), (int) (44 * scale));
		readedIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		readedIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		faceView.readedIcon.setLayoutParams(readedIconLayoutParams);
		faceView.vedioedIcon2.setLayoutParams(readedIconLayoutParams);
		faceView.exerciseedIcon.setLayoutParams(readedIconLayoutParams);


		// Selects between two bundled resources, addressed by numeric resource id, based on
		// whether loop equals 1.
		if (book.getLoop() == 1) {
			faceView.moerduoIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232208"));
		} else {
			faceView.moerduoIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232207"));
		}
		if (book.getNew_flg() == 1) {
			faceView.newBookFlag.setVisibility(View.VISIBLE);
		} else {
			faceView.newBookFlag.setVisibility(View.GONE);
		}

		// getBook_level must be non-null while the label is on.
		if (showLevelLabel) {
			faceView.newBookLevel.setText("Level " + book.getBook_level().toUpperCase());
			faceView.newBookLevel.setVisibility(View.VISIBLE);
		} else {
			faceView.newBookLevel.setVisibility(View.GONE);
		}

		// A non-empty logo path is first looked up in the covers directory under the file name
		// taken from the path. A cached file is shown from disk; otherwise the cover comes from
		// imageBaseUrl plus the path and is saved under that file name, so the next bind finds it
		// locally.
		if (!commonUtils.isEmpty(book.getBook_logo())) {
			File dir = new File((AppConfig.coversDir));
			LogUtils.e("logoName pre：" + book.getBook_logo());
			String toname = commonUtils.getFileName(book.getBook_logo());
			LogUtils.e("logoName：" + toname);
			// Both the name and an existing directory are required before a cached file is looked
			// up; if either is missing, the network branch below runs.
			if (!commonUtils.isEmpty(toname) && dir.isDirectory() && dir.exists()) {
				File tofile = new File(AppConfig.coversDir + toname);
				if (tofile.exists() && tofile.isFile()) {
					faceView.bookImage.setImageURI(Uri.parse("file://" + AppConfig.coversDir + toname));
					LogUtils.e("加载本地封面图片  " + AppConfig.coversDir + toname);
				} else {
					LogUtils.e("加载网络图片  " + book.getBook_logo());
					faceView.bookImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + book.getBook_logo()));
					// Saving uses the same directory and name that the lookup checks, which is
					// what makes the cache hit on later binds.
					FrescoUtil.savePicture(AppConfig.coversDir, toname, ApiConfig.imageBaseUrl + book.getBook_logo(), context);
				}
			} else {
				LogUtils.e("加载网络图片  " + book.getBook_logo());
				// Creates the covers directory so that the save below has a place to write.
				dir.mkdirs();
				faceView.bookImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + book.getBook_logo()));
				FrescoUtil.savePicture(AppConfig.coversDir, toname, ApiConfig.imageBaseUrl + book.getBook_logo(), context);
			}
		} else {
			// With no logo, a bundled placeholder addressed by numeric resource id is used, chosen
			// by the same orientation flag as the layout sizes.
			if (book.getBook_logovtclflg() != null && book.getBook_logovtclflg() == 0) {
				faceView.bookImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
			} else {
				faceView.bookImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
			}
		}
		// Only ABOOK rows show the info icon. The image is still set on the hidden icon for other
		// types.
		if ("ABOOK".equals(book.getBook_type())) {
			faceView.infoIcon.setVisibility(View.VISIBLE);
			faceView.infoIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232284"));

		} else {
			faceView.infoIcon.setVisibility(View.GONE);
			faceView.infoIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232285"));
		}
		faceView.infoIcon.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Position 0 is passed because onSingleTapUp calls onReviewInfo with the book
				// alone.
				clickListener.setTarget(book, 0, ClickAction.onClickReviewInfo, v.getId());
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});

		// With locking on, a row's position against freeCount decides between the free and locked
		// wiring. With locking off, every row gets the free wiring plus the collect icon for EBOOK
		// rows.
		if (lockEnabled) {
			if (position < freeCount) {
				faceView.lockIcon.setVisibility(View.GONE);
				// Free rows: a tap on the cover calls onListen. A long press calls
				// onBookLongPressed through the cover's view id.
				faceView.bookImage.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						clickListener.setTarget(book, position, ClickAction.onDoListenClick, v.getId());
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});
				bindReadCount(faceView, position, book, false);
				bindAudio(faceView, position, book, false);
				bindExercise(faceView, position, book, false);

				// The controller overlay drawn over the cover depends on whether the book is
				// marked downloaded. Locked rows always get the not-downloaded overlay.
				if (book.getDownloaded() == 1) {
					hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu10));
				} else {
					hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu6));
				}
				faceView.moerduoIcon.setVisibility(View.GONE);
			} else {
				// Locked rows send taps on the lock icon, the cover and every column icon to
				// onLock, through the isLock argument of the three column binders.
				faceView.lockIcon.setVisibility(View.VISIBLE);
				faceView.lockIcon.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						clickListener.setTarget(book, position, ClickAction.onClickLock, v.getId());
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});
				faceView.bookImage.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						clickListener.setTarget(book, position, ClickAction.onClickLock, v.getId());
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});
				bindReadCount(faceView, position, book, true);
				bindAudio(faceView, position, book, true);
				bindExercise(faceView, position, book, true);
				hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu6));
				faceView.moerduoIcon.setVisibility(View.GONE);
			}
		} else {
			faceView.lockIcon.setVisibility(View.GONE);
			// getBook_type must be non-null here, because equals is called on it.
			if(book.getBook_type().equals("EBOOK")){
				faceView.moerduoIcon.setVisibility(View.VISIBLE);
			}else{
				faceView.moerduoIcon.setVisibility(View.GONE);
			}

			// Taps on the collect icon call onCollect. The listener is attached even when the icon
			// is hidden.
			faceView.moerduoIcon.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					clickListener.setTarget(book, position, ClickAction.onDoCollectClick, v.getId());
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});

			faceView.bookImage.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogUtils.e("faceView_bookImg onTouch 5 1");
					clickListener.setTarget(book, position, ClickAction.onDoLongClick, v.getId());
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});
			// setOnTouchListener holds a single listener, so this one replaces the one set just
			// above. Taps on the cover call onListen, and long presses still reach
			// onBookLongPressed by view id.
			faceView.bookImage.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogUtils.e("faceView_bookImg onTouch 5 2");
					clickListener.setTarget(book, position, ClickAction.onDoListenClick, v.getId());
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});

			bindReadCount(faceView, position, book, false);
			bindAudio(faceView, position, book, false);
			bindExercise(faceView, position, book, false);

			if (book.getDownloaded() == 1) {
				hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu10));
			} else {
				hierarchy.setControllerOverlay(ContextCompat.getDrawable(context, R.drawable.toumingdu6));
			}
		}

		// The delete-mode handling is the same for both orientations; only the log text differs.
		if (book.getBook_logovtclflg() != null && book.getBook_logovtclflg() == 0) {//横着的
			// When shaking and the card has no running animation, the delete icon is shown and its
			// taps call onDelete. When shaking and an animation is already attached, nothing
			// changes.
			if (shaking && faceView.mainLayout.getAnimation() == null) {
				LogUtils.e("Horizontal shakeAnimation  " + position);
				faceView.delIcon.setVisibility(View.VISIBLE);

				faceView.delIcon.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						LogUtils.e("faceView_bookImg onTouch 5 3");
						clickListener.setTarget(book, position, ClickAction.onDoDeleteIitem, v.getId());
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});

			} else if (!shaking) {
				// Leaving delete mode hides the icon and stops any animation attached to the card,
				// so recycled views don't keep shaking.
				LogUtils.e("clearAnimation  " + position);
				faceView.delIcon.setVisibility(View.GONE);
				faceView.mainLayout.clearAnimation();
			}
		} else {
			if (shaking && faceView.mainLayout.getAnimation() == null) {
				LogUtils.e("Vertical shakeAnimation  " + position);
				faceView.delIcon.setVisibility(View.VISIBLE);
				faceView.delIcon.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						LogUtils.e("faceView_bookImg onTouch 5 4");
						clickListener.setTarget(book, position, ClickAction.onDoDeleteIitem, v.getId());
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});

			} else if (!shaking) {
				LogUtils.e("clearAnimation  " + position);
				faceView.delIcon.setVisibility(View.GONE);
				faceView.mainLayout.clearAnimation();
			}
		}
	}

	/**
	 * Shows the exercise column only when book_quiz equals 1, and the completed badge with its
	 * count only when quiz is at least 1. The tap target depends on isLock alone, so the icon is
	 * wired even when its column is hidden.
	 */
	private void bindExercise(BookViewHolder faceView, final int position, final BookInfo3 book, boolean isLock) {
		if (book.getBook_quiz() != null && book.getBook_quiz() == 1) {
			faceView.exerciseLayout.setVisibility(View.VISIBLE);
			faceView.exerciseIcon.setVisibility(View.VISIBLE);
			// For example, quiz 2 shows the badge with the text "2", and quiz 0 hides both the
			// badge icon and the text.
			if (book.getQuiz() >= 1) {
				faceView.exerciseedIcon.setVisibility(View.VISIBLE);
				faceView.exerciseedText.setVisibility(View.VISIBLE);
				faceView.exerciseedText.setText(String.valueOf(book.getQuiz()));
				LogUtils.e(book.getBook_name() + "練習已完成 ");
			} else {
				LogUtils.e(book.getBook_name() + "練習未完成 ");
				faceView.exerciseedIcon.setVisibility(View.GONE);
				faceView.exerciseedText.setVisibility(View.GONE);
			}
		} else {
			LogUtils.e(book.getBook_name() + "無練習");
			faceView.exerciseLayout.setVisibility(View.GONE);
		}

		// Locked rows send exercise taps to onLock, and free rows send them to onExercise.
		if (isLock) {
			faceView.exerciseIcon.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogUtils.e("faceView_bookImg onTouch 5 11");
					clickListener.setTarget(book, position, ClickAction.onClickLock, v.getId());
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});
		} else {
			faceView.exerciseIcon.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogUtils.e("faceView_bookImg onTouch 5 12");
					clickListener.setTarget(book, position, ClickAction.onDoExerciseClick, v.getId());
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});
		}

	}

	/**
	 * A read count of at least 1 shows the badge and the number. A count of 0 or less uses
	 * INVISIBLE rather than GONE, so the column keeps its height.
	 */
	private void bindReadCount(BookViewHolder faceView, final int position, final BookInfo3 book, boolean isLock) {
		if (book.getReaded() >= 1) {
			faceView.readedIcon.setVisibility(View.VISIBLE);
			faceView.readedText.setVisibility(View.VISIBLE);
			faceView.readedText.setText(String.valueOf(book.getReaded()));
		} else {
			faceView.readedIcon.setVisibility(View.INVISIBLE);
			faceView.readedText.setVisibility(View.INVISIBLE);
		}
		// The read icon triggers the same actions as the cover: onLock when locked, onListen when
		// free.
		if (isLock) {
			faceView.readIcon.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogUtils.e("faceView_bookImg onTouch 5 5");
					clickListener.setTarget(book, position, ClickAction.onClickLock, v.getId());
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});
		} else {
			faceView.readIcon.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogUtils.e("faceView_bookImg onTouch 5 6");
					clickListener.setTarget(book, position, ClickAction.onDoListenClick, v.getId());
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});
		}
	}

	/**
	 * ABOOK rows hide the audio column entirely and attach no listeners. For other types the count
	 * badge appears when audio is at least 1. The extra recorded icon also needs audiobtn_flg to
	 * be at least 1.
	 */
	private void bindAudio(BookViewHolder faceView, final int position, final BookInfo3 book, boolean isLock) {
		if ("ABOOK".equals(book.getBook_type())) {
			faceView.vedioLayout.setVisibility(View.GONE);
			faceView.vedioedIcon.setVisibility(View.GONE);
		} else {
			faceView.vedioLayout.setVisibility(View.VISIBLE);
			faceView.vedioIcon.setVisibility(View.VISIBLE);
			if (book.getAudio() >= 1) {
				if (book.getAudiobtn_flg() >= 1) {
					faceView.vedioedIcon.setVisibility(View.VISIBLE);
				} else {
					faceView.vedioedIcon.setVisibility(View.GONE);
				}
				faceView.vedioedIcon2.setVisibility(View.VISIBLE);
				faceView.vedioedText.setVisibility(View.VISIBLE);
				faceView.vedioedText.setText(String.valueOf(book.getAudio()));
			} else {
				faceView.vedioedIcon.setVisibility(View.GONE);
				faceView.vedioedText.setVisibility(View.GONE);
				faceView.vedioedIcon2.setVisibility(View.GONE);
			}
			// Locked rows send taps on both audio icons to onLock. Free rows send the recorded
			// icon to onRecordedIcon and the column icon to onRecord.
			if (isLock) {
				faceView.vedioedIcon.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						LogUtils.e("faceView_bookImg onTouch 5 7");
						clickListener.setTarget(book, position, ClickAction.onClickLock, v.getId());
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});
				faceView.vedioIcon.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						LogUtils.e("faceView_bookImg onTouch 5 8");
						clickListener.setTarget(book, position, ClickAction.onClickLock, v.getId());
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});
			} else {
				faceView.vedioedIcon.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						LogUtils.e("faceView_bookImg onTouch 5 9");
						clickListener.setTarget(book, position, ClickAction.onClickRecordedIcon, v.getId());
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});
				faceView.vedioIcon.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						LogUtils.e("faceView_bookImg onTouch 5 10");
						clickListener.setTarget(book, position, ClickAction.onDoRecordClick, v.getId());
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});
			}
		}
	}

	/**
	 * Books keep the downloaded state the caller marked. When the adapter has no list yet, it keeps the
	 * caller's list object itself. After that, removeBook and clearBooks change the caller's list
	 * as well.
	 */
	public void addBooks(List<BookInfo3> bookList) {
		// Neither branch calls notifyDataSetChanged, so a new list shows only after the caller
		// notifies. On later calls the books are appended into the first list object that was
		// passed in.
		if (books == null) {
			this.books = bookList;
		} else {
			this.books.addAll(bookList);
		}
	}

	/**
	 * Same list handling as addBooks. The flag also changes the level label of rows that are
	 * already in the list once they are rebound.
	 */
	public void addBooksShowLevel(List<BookInfo3> bookList, boolean showLevelLabel) {
		this.showLevelLabel = showLevelLabel;
		if (books == null) {
			this.books = bookList;
		} else {
			this.books.addAll(bookList);
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		LogUtils.e("position   " + position);
		BookViewHolder faceView = null;
		if (position == 0) {
			++firstItemStreak;
		} else {
			firstItemStreak = 0;
		}

		// Counts position-0 requests made while the parent is still empty; the check below uses
		// it.
		if (position == 0 && parent.getChildCount() == 0) {
			++emptyStreak;
		}

		// Repeated requests for position 0 return the view without binding it again
		if (firstItemStreak > 1) {
			if (parent.getChildCount() != 0 || emptyStreak > 1) {
				// A freshly inflated view returned here carries no holder tag. If it comes back
				// later as convertView, getTag yields null and the rebuild block below handles it.
				return convertView == null ? inflateView(R.layout.book_raz_item) : convertView;
			}
		}
		LogUtils.e("BookListAdapter getView position   " + position);
		// New views get a holder cached in the tag, so later reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = this.inflateView(R.layout.book_raz_item);
			faceView = new BookViewHolder();

			faceView.mainItem = (LinearLayout) convertView.findViewById(R.id.lilay_mainItem);
			faceView.searchTitle = (RelativeLayout) convertView.findViewById(R.id.relay_searchTitle);
			faceView.searchCon = (TextView) convertView.findViewById(R.id.tv_searchCon);
			faceView.mainLayout = (RelativeLayout) convertView.findViewById(R.id.realy_main);
			faceView.bodyLayout = (RelativeLayout) convertView.findViewById(R.id.relay_mainBody);
			faceView.bookImage = (SimpleDraweeView) convertView.findViewById(R.id.faceView_bookImg);
			faceView.infoIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_razInfo);
			faceView.moerduoIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_moerduoIcon);
			faceView.downloadIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_downloadIcon);
			faceView.lockIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_lockIcon);
			faceView.newBookFlag = (SimpleDraweeView) convertView.findViewById(R.id.fvNewBookFlag);
			faceView.newBookLevel = (TextView) convertView.findViewById(R.id.tvNewBookLevel);
			faceView.vedioedIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_vedioedIcon);
			faceView.delIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_del);

			faceView.recordAllLayout = (LinearLayout) convertView.findViewById(R.id.lilay_recordAll);
			faceView.readLayout = (RelativeLayout) convertView.findViewById(R.id.lilay_read);
			faceView.readedLayout = (RelativeLayout) convertView.findViewById(R.id.relay_readed);
			faceView.readedText = (TextView) convertView.findViewById(R.id.tv_readed);
			faceView.readIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_read);
			faceView.readedIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_readed);
			faceView.vedioLayout = (RelativeLayout) convertView.findViewById(R.id.lilay_vedio);
			faceView.vedioedLayout = (RelativeLayout) convertView.findViewById(R.id.relay_vedioed);
			faceView.vedioedText = (TextView) convertView.findViewById(R.id.tv_vedioed);
			faceView.vedioIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_vedio);
			faceView.vedioedIcon2 = (SimpleDraweeView) convertView.findViewById(R.id.faceView_vedioed);

			faceView.exerciseLayout = (RelativeLayout) convertView.findViewById(R.id.lilay_exercise);
			faceView.exerciseedLayout = (RelativeLayout) convertView.findViewById(R.id.relay_exerciseed);
			faceView.exerciseedText = (TextView) convertView.findViewById(R.id.tv_exerciseed);
			faceView.exerciseIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_exercise);
			faceView.exerciseedIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_exerciseed);
			convertView.setTag(faceView);
		} else {
			faceView = (BookViewHolder) convertView.getTag();
		}

		// Covers a recycled view whose tag holds no holder, such as one returned unbound by the
		// early path above. The view is inflated again rather than trusted.
		if (faceView == null) {
			convertView = this.inflateView(R.layout.book_raz_item);
			faceView = new BookViewHolder();

			faceView.mainItem = (LinearLayout) convertView.findViewById(R.id.lilay_mainItem);
			faceView.searchTitle = (RelativeLayout) convertView.findViewById(R.id.relay_searchTitle);
			faceView.searchCon = (TextView) convertView.findViewById(R.id.tv_searchCon);
			faceView.mainLayout = (RelativeLayout) convertView.findViewById(R.id.realy_main);
			faceView.bodyLayout = (RelativeLayout) convertView.findViewById(R.id.relay_mainBody);
			faceView.bookImage = (SimpleDraweeView) convertView.findViewById(R.id.faceView_bookImg);
			faceView.infoIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_razInfo);
			faceView.moerduoIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_moerduoIcon);
			faceView.downloadIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_downloadIcon);
			faceView.lockIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_lockIcon);
			faceView.newBookFlag = (SimpleDraweeView) convertView.findViewById(R.id.fvNewBookFlag);
			faceView.newBookLevel = (TextView) convertView.findViewById(R.id.tvNewBookLevel);
			faceView.vedioedIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_vedioedIcon);
			faceView.delIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_del);

			faceView.recordAllLayout = (LinearLayout) convertView.findViewById(R.id.lilay_recordAll);
			faceView.readLayout = (RelativeLayout) convertView.findViewById(R.id.lilay_read);
			faceView.readedLayout = (RelativeLayout) convertView.findViewById(R.id.relay_readed);
			faceView.readedText = (TextView) convertView.findViewById(R.id.tv_readed);
			faceView.readIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_read);
			faceView.readedIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_readed);
			faceView.vedioLayout = (RelativeLayout) convertView.findViewById(R.id.lilay_vedio);
			faceView.vedioedLayout = (RelativeLayout) convertView.findViewById(R.id.relay_vedioed);
			faceView.vedioedText = (TextView) convertView.findViewById(R.id.tv_vedioed);
			faceView.vedioIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_vedio);
			faceView.vedioedIcon2 = (SimpleDraweeView) convertView.findViewById(R.id.faceView_vedioed);

			faceView.exerciseLayout = (RelativeLayout) convertView.findViewById(R.id.lilay_exercise);
			faceView.exerciseedLayout = (RelativeLayout) convertView.findViewById(R.id.relay_exerciseed);
			faceView.exerciseedText = (TextView) convertView.findViewById(R.id.tv_exerciseed);
			faceView.exerciseIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_exercise);
			faceView.exerciseedIcon = (SimpleDraweeView) convertView.findViewById(R.id.faceView_exerciseed);
			convertView.setTag(faceView);
		}

		// books must be non-null and hold the position; getCount returns 0 for a null list, so the
		// list does not request rows before books are added.
		bindItem(faceView, position, books.get(position));

		return convertView;
	}

	/**
	 * Indexes equal to or beyond the size are ignored. A valid index resets the flag to 0, which
	 * selects the not-downloaded overlay, and triggers a redraw.
	 */
	public void resetDownloaded(int index) {
		if (books != null && books.size() > index) {
			books.get(index).setDownloaded(0);
			notifyDataSetChanged();
		}

	}

	/**
	 * Resetting both streaks lets the next pass bind position 0 normally instead of taking the
	 * early return in getView.
	 */
	@Override
	public void notifyDataSetChanged() {
		firstItemStreak = 0;
		emptyStreak = 0;
		super.notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views once per inflated view. bindItem reads all of them, so each
	 * must be found in the layout.
	 */
	class BookViewHolder {
		LinearLayout mainItem;
		RelativeLayout searchTitle;
		TextView searchCon;
		RelativeLayout mainLayout;
		RelativeLayout bodyLayout;
		SimpleDraweeView bookImage;
		SimpleDraweeView moerduoIcon;
		SimpleDraweeView infoIcon;
		SimpleDraweeView downloadIcon;
		SimpleDraweeView lockIcon;
		SimpleDraweeView newBookFlag;
		TextView newBookLevel;
		SimpleDraweeView vedioedIcon;
		SimpleDraweeView delIcon;
		LinearLayout recordAllLayout;
		RelativeLayout readLayout;
		RelativeLayout readedLayout;
		TextView readedText;
		SimpleDraweeView readIcon;
		SimpleDraweeView readedIcon;
		RelativeLayout vedioLayout;
		RelativeLayout vedioedLayout;
		TextView vedioedText;
		SimpleDraweeView vedioIcon;
		SimpleDraweeView vedioedIcon2;
		RelativeLayout exerciseLayout;
		RelativeLayout exerciseedLayout;
		TextView exerciseedText;
		SimpleDraweeView exerciseIcon;
		SimpleDraweeView exerciseedIcon;
	}

	/**
	 * Positions equal to or beyond the size are ignored. Because removal shifts later rows up, the
	 * notify call rebinds them so each touch listener captures its new position.
	 */
	public void removeBook(int position) {
		if (books != null && books.size() > position) {
			this.books.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A list that has never been added reports zero rows rather than failing.
		return null == books ? 0 : books.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so ids change when books are removed.
		return position;
	}

	@Override
	public BookInfo3 getItem(int position) {
		// Throws if no list has been added yet.
		return books.get(position);
	}

	/**
	 * Returns the live list, not a copy; changes to it change the adapter's rows.
	 */
	public List<BookInfo3> getBooks() {
		return books;
	}

	public boolean isShaking() {
		return shaking;
	}

	/**
	 * Empties the list in place without notifying, so the caller must call notifyDataSetChanged to
	 * refresh the rows on screen.
	 */
	public void clearBooks() {
		if (books != null) books.clear();
	}

	public void setPendingRefresh(boolean refresh) {
		pendingRefresh = refresh;
	}

	/**
	 * Takes effect per row on its next bind; rows that are already showing keep their delete icon
	 * state until they are rebound.
	 */
	public void setShaking(boolean shaking) {
		this.shaking = shaking;
	}

	public void setChineseLabel(boolean b) {
		this.chineseLabel = b;
	}

	public void setLandscape(boolean bool) {
		landscape = bool;
	}

	/**
	 * Compared against each row position in bindItem, and only while lockEnabled is true.
	 */
	public void setFreeCount(int curFreeCount) {
		freeCount = curFreeCount;
	}

	/**
	 * When off, freeCount is ignored, no row shows the lock, and EBOOK rows show the collect icon.
	 */
	public void setLockEnabled(boolean lockEnabled) {
		this.lockEnabled = lockEnabled;
	}

	/**
	 * Implemented by the screen that hosts the list and called from ClickGestureListener.
	 * onReviewInfo has no position, matching the info icon's dispatch.
	 */
	public interface BookActionListener {
		void onBookLongPressed(BookInfo3 book, int position);
		void onListen(BookInfo3 book, int position);
		void onReviewInfo(BookInfo3 book);
		void onLock(BookInfo3 book, int position);
		void onCollect(BookInfo3 book, int position);
		void onDelete(BookInfo3 book, int position);
		void onRecord(BookInfo3 book, int position);
		void onExercise(BookInfo3 book, int position);
		void onRecordedIcon(BookInfo3 book, int position);
	}

	/**
	 * May be set after rows are bound, since the gesture listener reads this field on every
	 * gesture; while it is null, gestures are dropped.
	 */
	public void setListener(BookActionListener listener) {
		this.listener = listener;
	}
}
