/*
 * Feeds a list of VideoInfo records into a list view through InflaterBaseAdapter, inflating one
 * row layout per new view and binding it through a ViewHolder. getView reuses the holder kept in
 * the row's tag and calls bindView on every bind. bindView rescales each child from fixed design
 * sizes multiplied by scale, fills in the texts and cover image, and attaches click handlers.
 * setData must run before any row is bound, because it supplies both the items and the ColorItem
 * whose number and name decorate every row. Clicks go to the VideoActionListener registered with
 * setActionListener, which is read at click time.
 */
package app.listing;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ColorItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VideoInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.InflaterBaseAdapter;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.util.List;

public class VideoListAdapter extends  InflaterBaseAdapter {
	private List<VideoInfo> items;
	private VideoActionListener listener;
	/**
	 * Multiplier applied to every design size in bindView; the constructor replaces the default of
	 * 1.0.
	 */
	private float scale = 1.0f;
	private int itemWidth;
	private int itemHeight;
	private Context context;
	/**
	 * One theme shared by all rows; it is replaced on each setData call.
	 */
	private ColorItem colorTheme;

	public VideoListAdapter(Context context,int width,float scale) {
		super(context);
		this.context = context;
		// Integer arithmetic: for width 1000, itemWidth is 900 and itemHeight is 1000*4/4/5 = 200.
		itemWidth = width * 9 / 10;
		itemHeight = width * 4 / 4 / 5;
		this.scale = scale;
		LogUtils.e("width : " + itemWidth);
		LogUtils.e("height : " + itemHeight);
	}

	/**
	 * Runs for new and recycled rows alike, so sizes, texts, visibilities and listeners are set
	 * again on every call.
	 */
	private void bindView(ViewHolder holder, int position, final VideoInfo info) {
		// Each size is a design value times scale, truncated to int; with scale 1.5 the row root
		// is 720 px wide and the main layout is 579 by 637 (637.5 truncated).
		uiUtils.setAbsListViewWidth(holder.itemRoot, (int)(scale * 480f));
		/*------------------------整体布局的高宽设置-----begin-----------------------*/
		uiUtils.setViewWidth(holder.mainLayout, (int)(386f * scale));
		uiUtils.setViewHeight(holder.mainLayout, (int)(425f * scale));
		/*------------------------整体布局的高宽设置-----end-----------------------*/
		/*------------------------封面的高宽设置-----begin-----------------------*/

		uiUtils.setViewHeight(holder.backgroundLayout, (int)(220f * scale));
		/*------------------------封面的高宽设置-----end-----------------------*/
		/*------------------------标题图标的高宽设置-----begin-----------------------*/
		uiUtils.setViewWidth(holder.infoLayout, (int)(142f * scale));
		uiUtils.setViewHeight(holder.infoLayout, (int)(60f * scale));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so text sizes are raw pixels; this text is 48% of
		// its 60-unit box, 28 px at scale 1 (28.8 truncated).
		holder.infoText.setTextSize(0, (int)(60f * scale * 0.48));
		/*------------------------标题图标的高宽设置-----end-----------------------*/
		/*------------------------时间的高宽设置-----begin-----------------------*/
		uiUtils.setViewWidth(holder.timeText, (int)(95f * scale));
		uiUtils.setViewHeight(holder.timeText, (int)(38f * scale));
		uiUtils.setViewLayoutMargin(holder.timeText, 0, 0, (int)(15f * scale), (int)(10f * scale));
		// Time text is about two thirds of its 38-unit height: at scale 1 that is 25.346, cast to
		// 25 px.
		holder.timeText.setTextSize(0, (int)(38f * scale * 0.667));
		/*------------------------时间的高宽设置-----end-----------------------*/
		/*------------------------视频名的高宽设置-----begin-----------------------*/
		uiUtils.setViewHeight(holder.nameText, (int)(60f * scale));
		holder.nameText.setTextSize(0, (int)(30f * scale));
		/*------------------------视频名的高宽设置-----end-----------------------*/
		uiUtils.setViewHeight(holder.messageLayout, (int)(45f * scale));
		uiUtils.setViewWidth(holder.playNumIcon, (int)(30f * scale));
		uiUtils.setViewHeight(holder.playNumIcon, (int)(30f * scale));
		holder.playNumText.setTextSize(0, (int)(30f * scale));

		uiUtils.setViewWidth(holder.replyIcon, (int)(30f * scale));
		uiUtils.setViewHeight(holder.replyIcon, (int)(30f * scale));
		holder.replyText.setTextSize(0, (int)(30f * scale));



		uiUtils.setViewWidth(holder.showInfoIcon, (int)(102f * scale));
		uiUtils.setViewHeight(holder.showInfoIcon, (int)(93f * scale));

		uiUtils.setViewWidth(holder.exerciseIcon, (int)(102f * scale));
		uiUtils.setViewHeight(holder.exerciseIcon, (int)(93f * scale));

		// The logo path is appended to the image base URL, and a load starts only when the record
		// has one.
		if (info.getVid_logo() != null) {
			uiUtils.loadNetPage(holder.coverImage, ApiConfig.imageBaseUrl + info.getVid_logo(), AppConfig.coversDir, context);
		}

		//按颜色序号每8个循环选择图标
		switch (colorTheme.getColorNum() + 1){
			// colorTheme must already be set by setData here. colorNum+1 maps 0..23 onto three
			// rounds of eight cases, so colorNum 0, 8 and 16 get the same image. Any result
			// outside 1..24, such as colorNum 24 or a negative number, goes to default, which uses
			// the same image as case 1.
			case 1:
			case 9:
			case 17:
				holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232794"));
				break;
			case 2:
			case 10:
			case 18:
				holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232795"));
				break;
			case 3:
			case 11:
			case 19:
				holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232796"));
				break;
			case 4:
			case 12:
			case 20:
				holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232797"));
				break;
			case 5:
			case 13:
			case 21:
				holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232798"));
				break;
			case 6:
			case 14:
			case 22:
				holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232799"));
				break;
			case 7:
			case 15:
			case 23:
				holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232800"));
				break;
			case 8:
			case 16:
			case 24:
				holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232801"));
				break;
			default:
				holder.infoImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232794"));
				break;

		}
		if (colorTheme.getName() != null){
			holder.infoText.setText(colorTheme.getName());
		}
		// A missing time hides the view with GONE, so it takes no space; a present one makes it
		// visible again after an earlier hidden binding.
		if (info.getVid_time() != null) {
			holder.timeText.setText(info.getVid_time());
			holder.timeText.setVisibility(View.VISIBLE);
		} else {
			holder.timeText.setVisibility(View.GONE);
		}
		// Cleared first so a recycled row does not keep an earlier video's name when this record
		// has none.
		holder.nameText.setText("");
		if (info.getVid_name() != null) {
			holder.nameText.setText(info.getVid_name());
		}
		holder.playNumText.setText(info.getVid_click_str());
		holder.replyText.setText(String.valueOf(info.getVid_write_cot()));
		// Only quiz flag 1 shows the exercise icon, so onExerciseClick can fire only for those
		// rows.
		if (info.getVid_isquiz() == 1){
			holder.exerciseIcon.setVisibility(View.VISIBLE);
		} else {
			holder.exerciseIcon.setVisibility(View.GONE);
		}
		// Handlers are replaced on every bind and capture this row's info and position, so a
		// recycled view reports its current item. The listener field is read at click time, so a
		// listener set after binding still gets the clicks.
		holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onItemClick(info, position);
				}
			}
		});
		holder.showInfoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onShowInfoClick(info, position);
				}
			}
		});
		holder.exerciseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onExerciseClick(info, position);
				}
			}
		});
	}

	/**
	 * The first call keeps the caller's list object itself, and later calls append into that same
	 * object, so the caller's first list grows. colorTheme applies to all rows, old and new.
	 * Nothing here calls notifyDataSetChanged, so the view does not refresh on its own.
	 */
	public void setData(List<VideoInfo> list,ColorItem colorItem) {
		if (items == null) {
			items = list;
		} else {
			items.addAll(list);
		}
		this.colorTheme = colorItem;
	}

	/**
	 * Empties the held list, which is the first list given to setData, then drops the reference so
	 * the next setData adopts a fresh list; getCount reports 0 in between.
	 */
	public void clear() {
		if (items != null){
			items.clear();
		}
		items = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.e("position   "+position);
		LogUtils.e("getChildCount   "+parent.getChildCount());
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.vedioplay_listadapter);
			holder = new ViewHolder();
			holder.itemRoot = (RelativeLayout) findView(R.id.rlyItem, convertView);
			holder.coverImage = (SimpleDraweeView)findView(R.id.fvCover, convertView);
			holder.infoImage = (SimpleDraweeView)findView(R.id.fvInfo, convertView);
			holder.infoText = (TextView)findView(R.id.tvInfo, convertView);
			holder.infoLayout = (RelativeLayout)findView(R.id.rlyInfo, convertView);
			holder.timeText = (TextView)findView(R.id.tvTime, convertView);
			holder.backgroundLayout = (RelativeLayout)findView(R.id.rlyBg, convertView);
			holder.nameText = (TextView)findView(R.id.tvVedioName, convertView);
			holder.playNumIcon = (SimpleDraweeView)findView(R.id.fvPlayNum, convertView);
			holder.playNumText = (TextView)findView(R.id.tvPlayNum, convertView);

			holder.replyIcon = (SimpleDraweeView)findView(R.id.fvReplyNum, convertView);
			holder.replyText = (TextView)findView(R.id.tvReplyNum, convertView);
			holder.messageLayout = (LinearLayout) findView(R.id.llyMsg, convertView);
			holder.showInfoIcon = (SimpleDraweeView)findView(R.id.fvShowInfo, convertView);
			holder.exerciseIcon = (SimpleDraweeView)findView(R.id.fvDoExceise, convertView);
			holder.mainLayout = (LinearLayout) findView(R.id.llyItemMain, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		bindView(holder, position, items.get(position));
		return convertView;
	}

	@Override
	public VideoInfo getItem(int position) {
		return  items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setActionListener(VideoActionListener listener){
		this.listener = listener;
	}

	/**
	 * Child views looked up once at inflation and stored as the row's tag, so bindView skips
	 * repeated findView calls.
	 */
	class ViewHolder{
		RelativeLayout itemRoot;
		SimpleDraweeView coverImage;
		SimpleDraweeView infoImage;
		TextView infoText;
		RelativeLayout infoLayout;
		TextView timeText;
		RelativeLayout backgroundLayout;
		TextView nameText;
		SimpleDraweeView playNumIcon;
		TextView playNumText;

		SimpleDraweeView replyIcon;
		TextView replyText;
		LinearLayout messageLayout;
		SimpleDraweeView showInfoIcon;
		SimpleDraweeView exerciseIcon;
		LinearLayout mainLayout;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Cover area clicks call onItemClick, the info icon calls onShowInfoClick and the exercise
	 * icon calls onExerciseClick, each with the row's VideoInfo and position.
	 */
	public interface VideoActionListener{
		public void onShowInfoClick(VideoInfo info, int position);
		public void onItemClick(VideoInfo info, int position);
		public void onExerciseClick(VideoInfo info, int position);
	}
}
