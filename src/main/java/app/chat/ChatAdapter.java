/*
 * Binds a list of ReplyMessage records to chat rows, showing each message as an other-party bubble
 * or an own bubble depending on whether its usrid equals userId. setMessages stores the list and
 * loads the own profile for the right-hand avatar. getView looks up each sender's profile in the
 * local database for every row. Rows render as audio, image or text in normal mode, as a question
 * header followed by text rows in question mode, or as HTML. Tapping an audio bubble calls
 * playAudio, which marks one message as playing, redraws and streams the clip through one shared
 * MediaPlayer that every notifyDataSetChanged releases.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import app.config.ApiConfig;
import app.config.UserPrefs;
import app.config.AppConfig;
import db.DbManager;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.FaceListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReplyMessage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserListItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Suppresses the lint warning for SimpleDateFormat built without a Locale, as getView does for
 * each HH:mm timestamp.
 */
@SuppressLint("SimpleDateFormat")
public class ChatAdapter extends BaseAdapter {


	/**
	 * getView indexes this list directly by position and playAudio writes each element's
	 * ifAudioPlaying flag. setMessages stores the caller's own list object here, not a copy.
	 */
	private List<ReplyMessage> messages = new ArrayList<>();
	private Context context;

	/**
	 * Profile row for userId, loaded by setMessages and used for the own avatar in every row;
	 * while null the default resource image is shown instead.
	 */
	private UserListItem currentUser;
	/**
	 * Multiplied into base sizes in getView and truncated, e.g. 95 * 1.5 gives a 142 px avatar.
	 */
	private float scale;
	/**
	 * True only after setMode(2); getView then shows row 0 as the submitted question.
	 */
	private boolean questionMode = false;
	private boolean htmlMode = false;
	/**
	 * One shared player: playAudio replaces it for each clip and notifyDataSetChanged releases it,
	 * so at most one clip plays.
	 */
	private MediaPlayer player;
	/**
	 * otherUserId ends up as the usrid of the last message in the list whose sender is not userId.
	 */
	private String userId,otherUserId;
	private int screenWidth,screenHeight;

	public interface ImageClickListener {
		void onImageClick(String url);
	}

	private ImageClickListener imageClickListener;

	public ChatAdapter(Context context, float scale) {
		this.context = context;
		this.scale = scale;
		screenWidth = uiUtils.getScreenWidth(context);
		screenHeight = uiUtils.getScreenHeight(context);
		// the signed-in user until setUserId names another
		userId = UserPrefs.getInstance().getUsrId();
	}
	@Override
	public int getCount() {
		if (messages == null) {
			return 0;
		}
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every position, so row data is reached only through getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Empties the list in place; because setMessages keeps the caller's list, the caller's list is
	 * emptied too, and the notify also releases the player.
	 */
	public void clear() {
		messages.clear();
		notifyDataSetChanged();
	}
	/**
	 * Modes 0 and 1 both clear questionMode, mode 2 sets it, and any other value leaves it
	 * unchanged. No notify happens here, so the layout changes on the next redraw, such as the one
	 * setMessages triggers.
	 */
	public void setMode(int mode)
	{
		switch (mode)
		{
			case 0:
				questionMode=false;
				break;
			case 1:
				questionMode=false;
				break;
			case 2:
				questionMode=true;
				break;
		}
	}
	/**
	 * Starts from an empty list so that null input shows no rows. For non-null input it scans for
	 * otherUserId, reloads currentUser by userId, then adopts the caller's list. A DbException is
	 * only printed and leaves the previous currentUser in place.
	 */
	public void setMessages(List<ReplyMessage> messages) {
		this.messages = new ArrayList<>();
		if (messages != null)
		{
			for ( ReplyMessage reply:messages )
			{
				// Each message needs a non-null usrid, since equals is called on it.
				if(!reply.usrid.equals(userId))
				{
					otherUserId=reply.usrid;
				}
			}
			try {
				currentUser = (UserListItem) DbManager.getDb().findFirst(Selector.from(UserListItem.class).where("usr_id","=",userId));
			} catch (DbException e) {
				e.printStackTrace();
			}
			this.messages = messages;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// View-holder reuse: child views are looked up once per inflated row, and every property
		// below is rebound because a recycled view still carries the previous message's state.
		ChatViewHolder holder;
		if (convertView == null) {
			holder = new ChatViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hwk_chat,
					null);
			holder.llyFirst=(LinearLayout)convertView.findViewById(R.id.llyFirst);
			holder.llyFirstPic=(LinearLayout)convertView.findViewById(R.id.llyFirstPic);
			holder.tvFirst=(TextView)convertView.findViewById(R.id.tvFirst);
			holder.fvPic1=(SimpleDraweeView)convertView.findViewById(R.id.fvPic1);
			holder.fvPic2=(SimpleDraweeView)convertView.findViewById(R.id.fvPic2);
			holder.fvPic3=(SimpleDraweeView)convertView.findViewById(R.id.fvPic3);
			holder.fvChatPic=(SimpleDraweeView)convertView.findViewById(R.id.fvChatPic);
			holder.fvChatPicHe=(SimpleDraweeView)convertView.findViewById(R.id.fvChatPicHe);
			holder.tvTime=(TextView)convertView.findViewById(R.id.tv_time);
			holder.tvHeTime=(TextView)convertView.findViewById(R.id.tv_he_time);
			holder.tvHeChat=(TextView)convertView.findViewById(R.id.tv_he_chat);
			holder.tvMineChat=(TextView)convertView.findViewById(R.id.tv_mineChat);
			holder.tvHeMint=(TextView)convertView.findViewById(R.id.tv_he_mint);
			holder.tvMineMint=(TextView)convertView.findViewById(R.id.tv_mineMint);
			holder.faceViewHeAvatar = (SimpleDraweeView) convertView.findViewById(R.id.faceView_he_avare);
			holder.faceViewAvatar = (SimpleDraweeView) convertView.findViewById(R.id.faceView_avare);
			holder.rlHe=(RelativeLayout)convertView.findViewById(R.id.rl_he);
			holder.llyMineChat=(LinearLayout)convertView.findViewById(R.id.lly_mineChat);
			holder.rlMe=(RelativeLayout)convertView.findViewById(R.id.rl_me);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		// Reapplied on every bind; with scale 2.0 both avatars become 190 px squares and the three
		// labels get an 8 px top margin.
		uiUtils.setViewHeight(holder.faceViewHeAvatar, (int)(95 * scale));
		uiUtils.setViewWidth(holder.faceViewHeAvatar, (int)(95 * scale));
		uiUtils.setViewHeight(holder.faceViewAvatar, (int)(95 * scale));
		uiUtils.setViewWidth(holder.faceViewAvatar, (int)(95 * scale));
		uiUtils.setViewLayoutMargin(holder.tvHeTime,0,(int)(4 * scale),0,0);
		uiUtils.setViewLayoutMargin(holder.tvTime,0,(int)(4 * scale),0,0);
		uiUtils.setViewLayoutMargin(holder.tvFirst,0,(int)(4 * scale),0,0);



		ReplyMessage replyMessage = messages.get(position);
		// In question mode the other-party avatar is always the default image, whoever sent the
		// message.
		if(questionMode)
		{
			holder.faceViewHeAvatar.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230989"));
		}
		else {
			// Looks up the sender's profile per row; teachers' icons cache under classPicDir and
			// all others under stuPicDir. A DbException is printed and leaves the avatar as the
			// recycled view last showed it.
			UserListItem user = null;
			try {
				user  = (UserListItem) DbManager.getDb().findFirst(Selector.from(UserListItem.class).where("usr_id","=",replyMessage.usrid));
				if(user!=null)
				{
					String url = ApiConfig.imageBaseUrl + user.getUsr_faceicon();
					if(user.getIsteacher())
					{
						uiUtils.loadNetPage(holder.faceViewHeAvatar,url,AppConfig.classPicDir,context);
					}
					else {
						uiUtils.loadNetPage(holder.faceViewHeAvatar,url,AppConfig.stuPicDir,context);
					}
				}
				else {
					holder.faceViewHeAvatar.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230989"));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// The own avatar is set on every row, even rows that show only the other party's bubble.
		if(currentUser!=null)
		{
			String url = ApiConfig.imageBaseUrl + currentUser.getUsr_faceicon();
			if(currentUser.getIsteacher())
			{
				uiUtils.loadNetPage(holder.faceViewAvatar,url,AppConfig.classPicDir,context);
			}
			else {
				uiUtils.loadNetPage(holder.faceViewAvatar,url,AppConfig.stuPicDir,context);
			}
		}
		else {
			holder.faceViewAvatar.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230989"));
		}
		// The tags are cleared first so that a recycled text bubble which held an audio path does
		// not play it when this row is text or image.
		if (replyMessage != null) {
			holder.tvMineChat.setTag(null);
			holder.tvHeChat.setTag(null);

			if(questionMode)
			{
				// Row 0 shows the question text after a fixed prefix, plus up to three pictures,
				// each hidden when its path is empty; later rows show text only, split by sender.
				if(position==0)
				{
					holder.llyFirst.setVisibility(View.VISIBLE);
					holder.llyFirstPic.setVisibility(View.VISIBLE);
					holder.rlHe.setVisibility(View.GONE);
					holder.rlMe.setVisibility(View.GONE);
					holder.tvFirst.setText("提交问题："+replyMessage.replycontent);
					if(!commonUtils.isEmpty(replyMessage.fvPath1))
					{
						holder.fvPic1.setVisibility(View.VISIBLE);
						loadImage(Uri.parse(replyMessage.fvPath1),holder.fvPic1);
					}
					else {
						holder.fvPic1.setVisibility(View.GONE);
					}
					if(!commonUtils.isEmpty(replyMessage.fvPath2))
					{
						holder.fvPic2.setVisibility(View.VISIBLE);
						loadImage(Uri.parse(replyMessage.fvPath2),holder.fvPic2);
					}
					else {
						holder.fvPic2.setVisibility(View.GONE);
					}
					if(!commonUtils.isEmpty(replyMessage.fvPath3))
					{
						holder.fvPic3.setVisibility(View.VISIBLE);
						loadImage(Uri.parse(replyMessage.fvPath3),holder.fvPic3);
					}
					else {
						holder.fvPic3.setVisibility(View.GONE);
					}
				}
				else {
					holder.llyFirst.setVisibility(View.GONE);
					if (!userId.equals(replyMessage.usrid)) {//他的消息
						holder.rlHe.setVisibility(View.VISIBLE);
						holder.rlMe.setVisibility(View.GONE);
						DateFormat format = new SimpleDateFormat("HH:mm");
						holder.tvHeTime.setText(format.format(replyMessage.replydate));
						holder.tvHeChat.setText(replyMessage.replycontent);
					} else {//自己的消息
						holder.rlHe.setVisibility(View.GONE);
						holder.rlMe.setVisibility(View.VISIBLE);
						DateFormat format = new SimpleDateFormat("HH:mm");
						holder.tvTime.setText(format.format(replyMessage.replydate));
						holder.tvMineChat.setText(replyMessage.replycontent);
					}
				}
			}
			else if(htmlMode)
			{
				// HTML branch: each row uses the header area without its background.
				// LinkMovementMethod makes links in the parsed HTML respond to taps, and size 15
				// is in sp, the setTextSize default unit.
				holder.llyFirst.setVisibility(View.VISIBLE);
				holder.llyFirstPic.setVisibility(View.GONE);
				holder.rlHe.setVisibility(View.GONE);
				holder.rlMe.setVisibility(View.GONE);
				holder.llyFirst.setBackgroundResource(0);
				holder.tvFirst.setMovementMethod(LinkMovementMethod.getInstance());
				holder.tvFirst.setText(Html.fromHtml(replyMessage.replycontent));
				holder.tvFirst.setTextSize(15);

			}
			else {
				// Normal branch: when a message carries several kinds of content, audio wins over
				// image and image over text.
				holder.llyFirst.setVisibility(View.GONE);
				//判断是不是自己的消息
				if (!userId.equals(replyMessage.usrid)) {//他的消息
					holder.rlHe.setVisibility(View.VISIBLE);
					holder.rlMe.setVisibility(View.GONE);
					DateFormat format = new SimpleDateFormat("HH:mm");
					holder.tvHeTime.setText(format.format(replyMessage.replydate));

					// The bubble text is blank spaces so the view has room beside the 40x40 px
					// left drawable. When ifAudioPlaying is 1, the animated drawable is set and
					// started; otherwise the static icon is used. The audio path goes into the tag
					// that the click listener reads.
					if (!commonUtils.isEmpty(replyMessage.upload_audio)) {
						LogUtils.e("upload_audio  " + replyMessage.upload_audio);
						holder.tvHeChat.setText("      ");
						if (replyMessage.ifAudioPlaying == 1) {
							Drawable drawable_he = context.getResources().getDrawable(R.drawable.anim_audioleft_play);
							drawable_he.setBounds(0, 0, 40, 40);
							holder.tvHeChat.setCompoundDrawables(drawable_he, null, null, null);
							((AnimationDrawable) holder.tvHeChat.getCompoundDrawables()[0]).start();
						} else {
							Drawable drawable_he = context.getResources().getDrawable(R.drawable.audio_lefticon);
							drawable_he.setBounds(0, 0, 40, 40);
							holder.tvHeChat.setCompoundDrawables(drawable_he, null, null, null);
						}
						holder.tvHeChat.setVisibility(View.VISIBLE);
						holder.fvChatPicHe.setVisibility(View.GONE);
						holder.tvHeMint.setVisibility(View.VISIBLE);
						holder.tvHeChat.setTag(replyMessage.upload_audio);
						// addRule edits the time label's existing LayoutParams in place, aligning
						// its right edge with rlyChatHe.
						android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.tvHeTime.getLayoutParams();
						lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlyChatHe);
						// Shown cast to int, e.g. 7.8 becomes 7 followed by the ´´ mark; a value
						// of zero or less shows nothing.
						if (replyMessage.time > 0) {
							holder.tvHeMint.setText((int) replyMessage.time + "´´");
						} else {
							holder.tvHeMint.setText("");
						}
					} else if (!commonUtils.isEmpty(replyMessage.upload_img)) {

						// Image branch: the text view is hidden, and the full image URL is stored
						// in the picture's tag for the tap callback.
						holder.tvHeChat.setText("图片");
						holder.tvHeChat.setCompoundDrawables(null, null, null, null);
						holder.tvHeChat.setVisibility(View.GONE);
						holder.fvChatPicHe.setVisibility(View.VISIBLE);
						holder.tvHeMint.setVisibility(View.GONE);
						uiUtils.loadNetPage(holder.fvChatPicHe,ApiConfig.imageBaseUrl + replyMessage.upload_img, AppConfig.chatTmpDir, context);
						holder.fvChatPicHe.setTag(ApiConfig.imageBaseUrl + replyMessage.upload_img);

						android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.tvHeTime.getLayoutParams();
						lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlyChatHe);
						lp.addRule(RelativeLayout.ALIGN_START, R.id.rlyChatMe);
					} else {
						holder.tvHeChat.setText(replyMessage.replycontent);
						holder.tvHeChat.setCompoundDrawables(null, null, null, null);
						holder.tvHeChat.setVisibility(View.VISIBLE);
						holder.fvChatPicHe.setVisibility(View.GONE);
						holder.tvHeMint.setVisibility(View.GONE);
						android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.tvHeTime.getLayoutParams();
						lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlyChatHe);
					}

				} else {//自己的消息
					holder.rlHe.setVisibility(View.GONE);
					holder.rlMe.setVisibility(View.VISIBLE);
					DateFormat format = new SimpleDateFormat("HH:mm");
					holder.tvTime.setText(format.format(replyMessage.replydate));

					// Mirrors the other-party audio branch, with the drawable on the right, at
					// index 2 of the compound drawables.
					if (!commonUtils.isEmpty(replyMessage.upload_audio)) {
						LogUtils.e("upload_audio  " + replyMessage.upload_audio);
						holder.tvMineChat.setText("      ");
						if (replyMessage.ifAudioPlaying == 1) {
							Drawable drawable_me = context.getResources().getDrawable(R.drawable.anim_audioright_play);
							drawable_me.setBounds(0, 0, 40, 40);
							holder.tvMineChat.setCompoundDrawables(null, null, drawable_me, null);
							((AnimationDrawable) holder.tvMineChat.getCompoundDrawables()[2]).start();
						} else {
							Drawable drawable_me = context.getResources().getDrawable(R.drawable.audio_righticon);
							drawable_me.setBounds(0, 0, 40, 40);
							holder.tvMineChat.setCompoundDrawables(null, null, drawable_me, null);
						}
						holder.llyMineChat.setVisibility(View.VISIBLE);
						holder.fvChatPic.setVisibility(View.GONE);
						holder.tvMineMint.setVisibility(View.VISIBLE);
						holder.tvMineChat.setTag(replyMessage.upload_audio);
						android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.tvTime.getLayoutParams();
						lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlyChatMe);
						if (replyMessage.time > 0) {
							holder.tvMineMint.setText((int) replyMessage.time + "´´");
						} else {
							holder.tvMineMint.setText("");
						}
					} else if (!commonUtils.isEmpty(replyMessage.upload_img)) {

						holder.tvMineChat.setText("图片");
						holder.tvMineChat.setCompoundDrawables(null, null, null, null);
						holder.llyMineChat.setVisibility(View.GONE);
						holder.fvChatPic.setVisibility(View.VISIBLE);
						holder.tvMineMint.setVisibility(View.GONE);
						uiUtils.loadNetPage(holder.fvChatPic,ApiConfig.imageBaseUrl + replyMessage.upload_img, AppConfig.chatTmpDir, context);
						holder.fvChatPic.setTag(ApiConfig.imageBaseUrl + replyMessage.upload_img);

						android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.tvTime.getLayoutParams();
						// Anchor 0 removes the ALIGN_LEFT rule that the own audio and text
						// branches add, before aligning right and end with rlyChatMe.
						lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
						lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlyChatMe);
						lp.addRule(RelativeLayout.ALIGN_END, R.id.rlyChatMe);
					} else {
						holder.tvMineChat.setText(replyMessage.replycontent);
						holder.tvMineChat.setCompoundDrawables(null, null, null, null);
						holder.llyMineChat.setVisibility(View.VISIBLE);
						holder.fvChatPic.setVisibility(View.GONE);
						holder.tvMineMint.setVisibility(View.GONE);
						android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.tvTime.getLayoutParams();
						lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlyChatMe);
					}
				}
			}
			// Listeners are rebuilt on each bind to capture this row's position. They act only
			// when the tag holds a non-empty path, which is a relative path, so the base URL is
			// prepended.
			holder.tvMineChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.e("ME tv  CLICK");
					if (v.getTag() != null && !commonUtils.isEmpty(v.getTag().toString())) {
						LogUtils.e("onClick  " + ApiConfig.imageBaseUrl + v.getTag().toString());
						playAudio(ApiConfig.imageBaseUrl + v.getTag().toString(), position);
					}
				}
			});

			holder.tvHeChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null && !commonUtils.isEmpty(v.getTag().toString())) {
						LogUtils.e("onClick  " + ApiConfig.imageBaseUrl + v.getTag().toString());
						playAudio(ApiConfig.imageBaseUrl + v.getTag().toString(), position);
					}
				}
			});
			// Image taps forward the full URL from the tag to imageClickListener, or are ignored
			// if no listener is set.
			holder.fvChatPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null && !commonUtils.isEmpty(v.getTag().toString())) {
						if(imageClickListener!=null)
						{
							imageClickListener.onImageClick(v.getTag().toString());
						}
					}
				}
			});

			holder.fvChatPicHe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null && !commonUtils.isEmpty(v.getTag().toString())) {
						if(imageClickListener!=null)
						{
							imageClickListener.onImageClick(v.getTag().toString());
						}
					}
				}
			});
		}
		return convertView;
	}


	// 用于保存view item的数据
	private class ChatViewHolder {
		LinearLayout llyFirst,llyFirstPic,llyMineChat;
		TextView tvFirst,tvHeTime,tvHeChat,tvMineChat,tvHeMint,tvMineMint,tvTime;
		SimpleDraweeView fvPic1,fvPic2,fvPic3,fvChatPic,fvChatPicHe;
		SimpleDraweeView faceViewHeAvatar, faceViewAvatar;
		RelativeLayout rlHe,rlMe;
	}

	/**
	 * Every data change, whether from setMessages, clear, playAudio or playback completion, also
	 * releases the current player, so a redraw stops any clip in progress.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (player != null) {
			player.release();
		}
	}


	/**
	 * Sets every message's ifAudioPlaying to 0, sets the one at position to 1 and redraws so that
	 * row animates. Then it creates a MediaPlayer on the URL, starts it once asynchronous
	 * preparation ends, and on completion clears all flags and redraws. An IOException from
	 * setDataSource is printed and nothing plays.
	 */
	private void playAudio(String path, final int position) {
		LogUtils.e("startPalyRecord  " + path);
		if (messages != null && messages.size() >= position) {
			Iterator<ReplyMessage> it = messages.iterator();
			while (it.hasNext()) {
				ReplyMessage tmp = it.next();
				tmp.ifAudioPlaying = 0;
			}
			messages.get(position).ifAudioPlaying = 1;
			notifyDataSetChanged();
		}
		try {
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			player.reset();
			player.setDataSource(path);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Starts the field player, which is this instance unless a later playAudio
					// call has replaced it.
					player.start();
				}
			});
			player.prepareAsync();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
							if(messages!=null && messages.size()>0)
							{
								Iterator<ReplyMessage> it = messages.iterator();
								while (it.hasNext()) {
									ReplyMessage tmp = it.next();
									tmp.ifAudioPlaying = 0;
								}
							}
							ChatAdapter.this.notifyDataSetChanged();
						}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes at a fifth of the screen size, e.g. 216x384 px on a 1080x1920 screen, with
	 * progressive rendering, auto-rotation and local thumbnail previews. Passing the old
	 * controller lets the view reuse it.
	 */
	private void loadImage(Uri uri, SimpleDraweeView draweeView)
	{
		ImageRequest imageRequest = ImageRequestBuilder
				.newBuilderWithSource(uri)
				// 是否打开渐进式加载功能
				.setProgressiveRenderingEnabled(true)
				.setAutoRotateEnabled(true)
				.setLocalThumbnailPreviewsEnabled(true)
				.setResizeOptions(new ResizeOptions(screenWidth/5, screenHeight/5))
				.build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(imageRequest)        //参数是通过ImageRequestBuilder构建的imageRequest
				.setOldController(draweeView.getController())
				.setAutoPlayAnimations(true)            //自动播放gif动画
				.build();
		draweeView.setController(controller);
	}

	/**
	 * Only userId is stored. currentUser and otherUserId are recomputed by the next setMessages,
	 * and nothing redraws until then.
	 */
	public void setUserId(String userId,FaceListResponse appUser) {
		this.userId = userId;
	}
}
