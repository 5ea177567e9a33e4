/*
 * Renders a list of ReplyMessage items as chat rows in a RecyclerView. Each row is placed on the
 * left or right depending on whether its sender id matches the logged-in user's id. A row shows a
 * deleted marker, a header block (question or HTML mode), or a bubble holding audio, an image or
 * text. setMessages swaps in the list and loads the current user's profile for the right-side
 * avatar. onBindViewHolder wires click handlers into playAudio, which drives one shared
 * MediaPlayer and the per-message ifAudioPlaying flags. Long-pressing one's own bubble goes
 * through showActionMenu to the host's OnChatActionListener, which also receives image clicks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.common;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ReplyMessage;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserListItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import db.DbManager;

public class CommonChatAdapter extends RecyclerView.Adapter<CommonChatAdapter.ViewHolder> {
    /**
     * This is the list the adapter reads and mutates. setMessages may replace it with the caller's
     * own list object, so deleteMessage and the audio flags then change the caller's items
     * directly.
     */
    private List<ReplyMessage> messages =new ArrayList<>();
    private UserListItem currentUser;
    private Context context;
    /**
     * Screen-density factor read once from preferences. showActionMenu uses it to scale its pixel
     * thresholds.
     */
    private float scale;

    /**
     * Gate checked by showActionMenu. setMode turns it off for modes 0 and 2.
     */
    private boolean popupEnabled = true;
    private boolean questionMode =false;
    private boolean htmlMode =false;
    /**
     * Fixed at construction. Every bind compares it with item.usrid to choose the right-hand "me"
     * layout or the left-hand "other" layout.
     */
    private String myUserId;

    /**
     * One player is shared by all rows. playAudio releases the previous player before creating the
     * next, so only one clip plays at a time.
     */
    private MediaPlayer mediaPlayer;

    private int screenWidth;
    private int screenHeight;

    /**
     * The host renders the long-press menu at the screen coordinates it is given and opens tapped
     * images. Both calls are skipped while no listener is set.
     */
    public interface OnChatActionListener {
        void showActionMenuAt(int[] location, int position, boolean showOnTop);
        void onImageClick(String imageUrl);
    }

    private OnChatActionListener listener;

    /**
     * Screen size, scale and user id are captured once here. Later changes to those preferences
     * are not seen by this adapter.
     */
    public CommonChatAdapter(Context context) {
        this.context = context;
        this.scale = uiUtils.getPrefScal(context);
        this.screenWidth = uiUtils.getPrefWidth(context);
        this.screenHeight = uiUtils.getPrefHeight(context);
        this.myUserId = UserPrefs.getInstance().getUsrId();
    }

    public void setOnChatActionListener(OnChatActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_chat, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        // Each bind fully resets the visibility of every section it uses, because recycled holders
        // keep whatever state the previous row left.
        ReplyMessage item = messages.get(position);
        // A deleted placeholder hides all content layouts and shows only the deleted-message text.
        // No click handlers are attached on this path.
        if (item.ifDeleteMsg == 1) {
            h.llyFirst.setVisibility(View.GONE);
            h.rlHe.setVisibility(View.GONE);
            h.rlMe.setVisibility(View.GONE);
            h.tvDelMsg.setVisibility(View.VISIBLE);
        } else {
            h.tvDelMsg.setVisibility(View.GONE);
            if (questionMode) {
                h.faceViewHeAvare.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230989"));
            } else {
                // Looks up the sender in the local database on every bind. If the query throws,
                // the avatar is left as the recycled holder last showed it.
                try {
                    UserListItem stuInfo = DbManager.getDb().findFirst(
                            Selector.from(UserListItem.class).where("usr_id", "=", item.usrid)
                    );
                    if (stuInfo != null) {
                        // The teacher and student branches load the same URL and differ only in
                        // the cache directory passed to loadNetPage.
                        String teacherFaceUrl = ApiConfig.imageBaseUrl + stuInfo.getUsr_faceicon();
                        if (stuInfo.getIsteacher()) {
                            uiUtils.loadNetPage(h.faceViewHeAvare, teacherFaceUrl, AppConfig.classPicDir, context);
                        } else {
                            uiUtils.loadNetPage(h.faceViewHeAvare, teacherFaceUrl, AppConfig.stuPicDir, context);
                        }
                    } else {
                        h.faceViewHeAvare.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230989"));
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            // currentUser is filled by setMessages. Until then, or when the user has no database
            // row, the right-side avatar falls back to the bundled drawable.
            if (currentUser != null) {
                String faceUrl = ApiConfig.imageBaseUrl + currentUser.getUsr_faceicon();
                if (currentUser.getIsteacher()) {
                    uiUtils.loadNetPage(h.faceViewAvare, faceUrl, AppConfig.classPicDir, context);
                } else {
                    uiUtils.loadNetPage(h.faceViewAvare, faceUrl, AppConfig.stuPicDir, context);
                }
            } else {
                h.faceViewAvare.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131230989"));
            }

            // The click handlers below treat a non-empty tag as an audio path. Clearing the tags
            // stops a recycled text bubble from replaying an earlier row's audio; only the audio
            // branches set them again.
            h.tvMineChat.setTag(null);
            h.tvHeChat.setTag(null);

            //如果是问题提交界面
            if (questionMode) {
                // In question mode, the first item is shown as the submitted question with up to
                // three attached pictures. Each picture view is shown only when its path is
                // non-empty.
                if (position == 0) {
                    h.llyFirst.setVisibility(View.VISIBLE);
                    h.llyFirstPic.setVisibility(View.VISIBLE);
                    h.rlHe.setVisibility(View.GONE);
                    h.rlMe.setVisibility(View.GONE);
                    h.tvFirst.setText("提交问题：" + item.replycontent);
                    if (!commonUtils.isEmpty(item.fvPath1)) {
                        h.fvPic1.setVisibility(View.VISIBLE);
                        loadChatImage(Uri.parse(item.fvPath1), h.fvPic1);
                    } else {
                        h.fvPic1.setVisibility(View.GONE);
                    }

                    if (!commonUtils.isEmpty(item.fvPath2)) {
                        h.fvPic2.setVisibility(View.VISIBLE);
                        loadChatImage(Uri.parse(item.fvPath2), h.fvPic2);
                    } else {
                        h.fvPic2.setVisibility(View.GONE);
                    }

                    if (!commonUtils.isEmpty(item.fvPath3)) {
                        h.fvPic3.setVisibility(View.VISIBLE);
                        loadChatImage(Uri.parse(item.fvPath3), h.fvPic3);
                    } else {
                        h.fvPic3.setVisibility(View.GONE);
                    }
                } else {
                    h.llyFirst.setVisibility(View.GONE);
                    // A null item.usrid is not equal to myUserId, so such a message is drawn on
                    // the left side.
                    if (!myUserId.equals(item.usrid)) {
                        h.rlHe.setVisibility(View.VISIBLE);
                        h.rlMe.setVisibility(View.GONE);
                        SimpleDateFormat timeSDF = new SimpleDateFormat("HH:mm");
                        h.tvHeTime.setText(timeSDF.format(item.replydate));
                        h.tvHeChat.setText(item.replycontent);
                    } else {
                        h.rlHe.setVisibility(View.GONE);
                        h.rlMe.setVisibility(View.VISIBLE);
                        SimpleDateFormat timeSDF = new SimpleDateFormat("HH:mm");
                        h.tvTime.setText(timeSDF.format(item.replydate));
                        h.tvMineChat.setText(item.replycontent);
                    }
                }
            } else if (htmlMode) {
                // HTML mode shows every non-deleted item in the header block as parsed HTML.
                // LinkMovementMethod makes the links inside it respond to taps, and background
                // resource 0 removes the bubble background.
                h.llyFirst.setVisibility(View.VISIBLE);
                h.llyFirstPic.setVisibility(View.GONE);
                h.rlHe.setVisibility(View.GONE);
                h.rlMe.setVisibility(View.GONE);
                h.llyFirst.setBackgroundResource(0);
                h.tvFirst.setMovementMethod(LinkMovementMethod.getInstance());
                h.tvFirst.setText(Html.fromHtml(item.replycontent));
                h.tvFirst.setTextSize(15);
            } else {
                h.llyFirst.setVisibility(View.GONE);
                if (!myUserId.equals(item.usrid)) {
                    h.rlHe.setVisibility(View.VISIBLE);
                    h.rlMe.setVisibility(View.GONE);
                    SimpleDateFormat timeSDF = new SimpleDateFormat("HH:mm");
                    h.tvHeTime.setText(timeSDF.format(item.replydate));
                    // Content precedence is audio, then image, then text. A message carrying both
                    // an audio path and an image path shows only the audio.
                    if (!commonUtils.isEmpty(item.upload_audio)) {
                        LogUtils.e("upload_audio  " + item.upload_audio);
                        // Blank text keeps the bubble wide enough to hold the speaker icon.
                        h.tvHeChat.setText("      ");
                        if (item.ifAudioPlaying == 1) {
                            // setCompoundDrawables uses the drawable's own bounds, so they must be
                            // set first; here that is 40×40 px. The cast to AnimationDrawable
                            // relies on this resource being an animation, and index 0 of
                            // getCompoundDrawables is the left drawable.
                            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.anim_audioleft_play);
                            drawableLeft.setBounds(0, 0, 40, 40);
                            h.tvHeChat.setCompoundDrawables(drawableLeft, null, null, null);
                            AnimationDrawable anim = (AnimationDrawable) h.tvHeChat.getCompoundDrawables()[0];
                            anim.start();
                        } else {
                            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.audio_lefticon);
                            drawableLeft.setBounds(0, 0, 40, 40);
                            h.tvHeChat.setCompoundDrawables(drawableLeft, null, null, null);
                        }

                        h.tvHeChat.setVisibility(View.VISIBLE);
                        h.fvChatPicHe.setVisibility(View.GONE);
                        h.tvHeMint.setVisibility(View.VISIBLE);
                        h.tvHeChat.setTag(item.upload_audio);
                        // addRule mutates the recycled view's existing params, so rules added on
                        // earlier binds stay in place. Only the image branch on the right side
                        // resets ALIGN_LEFT, by passing anchor 0.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.tvHeTime.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlyChatHe);

                        // The duration is truncated to whole units, so 3.7 shows "3´´". Zero or a
                        // negative value shows nothing.
                        if (item.time > 0) {
                            h.tvHeMint.setText(((int) (item.time)) + "´´");
                        } else {
                            h.tvHeMint.setText("");
                        }
                    } else if (!commonUtils.isEmpty(item.upload_img)) {
                        h.tvHeChat.setText("图片");
                        h.tvHeChat.setCompoundDrawables(null, null, null, null);
                        h.tvHeChat.setVisibility(View.GONE);
                        h.fvChatPicHe.setVisibility(View.VISIBLE);
                        h.tvHeMint.setVisibility(View.GONE);

                        // The image path is relative to ApiConfig.imageBaseUrl. The full URL is
                        // stored as the tag so the click handler can pass it to onImageClick.
                        uiUtils.loadNetPage(h.fvChatPicHe, ApiConfig.imageBaseUrl + item.upload_img, AppConfig.chatTmpDir, context);
                        h.fvChatPicHe.setTag(ApiConfig.imageBaseUrl + item.upload_img);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.tvHeTime.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlyChatHe);
                        params.addRule(RelativeLayout.ALIGN_START, R.id.rlyChatMe);
                    } else {
                        h.tvHeChat.setText(item.replycontent);
                        h.tvHeChat.setCompoundDrawables(null, null, null, null);
                        h.tvHeChat.setVisibility(View.VISIBLE);
                        h.fvChatPicHe.setVisibility(View.GONE);
                        h.tvHeMint.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.tvHeTime.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlyChatHe);
                    }
                } else {
                    h.rlHe.setVisibility(View.GONE);
                    h.rlMe.setVisibility(View.VISIBLE);
                    SimpleDateFormat timeSDF = new SimpleDateFormat("HH:mm");
                    h.tvTime.setText(timeSDF.format(item.replydate));
                    if (!commonUtils.isEmpty(item.upload_audio)) {
                        LogUtils.e("upload_audio  " + item.upload_audio);
                        h.tvMineChat.setText("      ");
                        if (item.ifAudioPlaying == 1) {
                            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.anim_audioright_play);
                            drawableLeft.setBounds(0, 0, 40, 40);
                            // On the right side the icon goes in the end slot, which is index 2 of
                            // getCompoundDrawables.
                            h.tvMineChat.setCompoundDrawables(null, null, drawableLeft, null);
                            AnimationDrawable anim = (AnimationDrawable) h.tvMineChat.getCompoundDrawables()[2];
                            anim.start();
                        } else {
                            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.audio_righticon);
                            drawableLeft.setBounds(0, 0, 40, 40);
                            h.tvMineChat.setCompoundDrawables(null, null, drawableLeft, null);
                        }

                        h.llyMineChat.setVisibility(View.VISIBLE);
                        h.fvChatPic.setVisibility(View.GONE);
                        h.tvMineMint.setVisibility(View.VISIBLE);
                        h.tvMineChat.setTag(item.upload_audio);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.tvTime.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlyChatMe);

                        if (item.time > 0) {
                            h.tvMineMint.setText(((int) (item.time)) + "´´");
                        } else {
                            h.tvMineMint.setText("");
                        }
                    } else if (!commonUtils.isEmpty(item.upload_img)) {
                        h.tvMineChat.setText("图片");
                        h.tvMineChat.setCompoundDrawables(null, null, null, null);
                        h.llyMineChat.setVisibility(View.GONE);
                        h.fvChatPic.setVisibility(View.VISIBLE);
                        h.tvMineMint.setVisibility(View.GONE);

                        uiUtils.loadNetPage(h.fvChatPic, ApiConfig.imageBaseUrl + item.upload_img, AppConfig.chatTmpDir, context);
                        h.fvChatPic.setTag(ApiConfig.imageBaseUrl + item.upload_img);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.tvTime.getLayoutParams();
                        // Passing anchor 0 removes the ALIGN_LEFT rule that an earlier audio or
                        // text bind may have added, before the time is right-aligned to the image.
                        params.addRule(RelativeLayout.ALIGN_LEFT, 0);
                        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlyChatMe);
                        params.addRule(RelativeLayout.ALIGN_END, R.id.rlyChatMe);
                    } else {
                        h.tvMineChat.setText(item.replycontent);
                        h.tvMineChat.setCompoundDrawables(null, null, null, null);
                        h.llyMineChat.setVisibility(View.VISIBLE);
                        h.fvChatPic.setVisibility(View.GONE);
                        h.tvMineMint.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.tvTime.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlyChatMe);
                    }
                }
            }

            // Handlers are reattached on every bind so each lambda captures this row's position.
            // The tag check makes clicks on text-only bubbles do nothing, and the tag is joined to
            // the base URL before playback.
            h.tvMineChat.setOnClickListener(view -> {
                LogUtils.e("ME tv  CLICK");
                if (view.getTag() != null && !commonUtils.isEmpty(view.getTag().toString())) {
                    LogUtils.e("onClick  " + ApiConfig.imageBaseUrl + view.getTag().toString());
                    playAudio(ApiConfig.imageBaseUrl + view.getTag().toString(), position);
                }
            });

            h.tvHeChat.setOnClickListener(view -> {
                if (view.getTag() != null && !commonUtils.isEmpty(view.getTag().toString())) {
                    LogUtils.e("onClick  " + ApiConfig.imageBaseUrl + view.getTag().toString());
                    playAudio(ApiConfig.imageBaseUrl + view.getTag().toString(), position);
                }
            });

            // An image tag already holds the full URL, so it is passed to the listener unchanged.
            h.fvChatPic.setOnClickListener(view -> {
                if (view.getTag() != null && !commonUtils.isEmpty(view.getTag().toString())) {
                    if (listener != null) {
                        listener.onImageClick(view.getTag().toString());
                    }
                }
            });

            h.fvChatPicHe.setOnClickListener(view -> {
                if (view.getTag() != null && !commonUtils.isEmpty(view.getTag().toString())) {
                    if (listener != null) {
                        listener.onImageClick(view.getTag().toString());
                    }
                }
            });

            // Long press is wired only on the right-side ("me") views. Left-side rows never open
            // the action menu.
            h.rlMe.setOnLongClickListener(view -> {
                showActionMenu(h, position);
                return true;
            });

            h.tvMineChat.setOnLongClickListener(view -> {
                LogUtils.e("ME tv LONG CLICK");
                showActionMenu(h, position);
                return true;
            });

            h.fvChatPic.setOnLongClickListener(view -> {
                showActionMenu(h, position);
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    private void showActionMenu(ViewHolder h, int position) {
        // Returns without effect when popups are disabled or no listener is set.
        if (!popupEnabled) return;

        if (listener != null) {
            int[] location = new int[2];
            boolean showOnTop = true;
            int height;
            // The menu is anchored to the image when one is shown, otherwise to the text bubble.
            if (h.fvChatPic.getVisibility() == View.VISIBLE) {
                h.fvChatPic.getLocationOnScreen(location);
                h.fvChatPic.getWidth();
                height = h.fvChatPic.getHeight();
            } else {
                h.tvMineChat.getLocationOnScreen(location);
                h.tvMineChat.getWidth();
                height = h.tvMineChat.getHeight();
            }

            // When the bubble's top is too close to the top of the screen, the menu moves below
            // it. For example, with scale 2 the limit is 600 px: a top of 400 with height 80
            // becomes 490, and showOnTop becomes false.
            if (location[1] < 300 * scale) {
                location[1] = location[1] + height + 10;
                showOnTop = false;
            }
            // The horizontal position is fixed relative to the screen's right edge. For example,
            // with width 1080 and scale 2, x = 1080 − 400 = 680.
            location[0] = (int) (screenWidth - (200 * scale));
            listener.showActionMenuAt(location, position, showOnTop);
        }
    }

    public ReplyMessage getMessage(int position) {
        // Returns null for an index past the end. A negative index still reaches messages.get and
        // throws.
        return messages.size() > position ? messages.get(position) : null;
    }

    /**
     * Loads a local or remote URI into a thumbnail view. Decoding is capped at a fifth of the
     * screen, so a 1080×1920 screen decodes to about 216×384. Passing the old controller lets
     * Fresco reuse it on recycled views.
     */
    private void loadChatImage(Uri uri, SimpleDraweeView imageView) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(screenWidth / 5, screenHeight / 5))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .build();

        imageView.setController(controller);
    }

    /**
     * Removes the item and appends a deleted placeholder at the end, so the count stays the same.
     * For example, deleting index 1 of five items leaves items 0, 2, 3 and 4, followed by the
     * placeholder in last place.
     */
    public void deleteMessage(int position) {
        if (messages.size() > position) {
            messages.remove(position);
            ReplyMessage delMsg = new ReplyMessage();
            delMsg.ifDeleteMsg = 1;
            messages.add(delMsg);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the old list unless the same one is passed again, then adopts the caller's list
     * itself, so later changes to that list show up here. A null argument leaves the list empty.
     */
    public void setMessages(List<ReplyMessage> newMessages) {
        // When a different list is passed, the current list object is emptied, even if the caller
        // still holds it.
        if (newMessages != messages) clearMessages();

        if (newMessages != null) {
            // Reloads the logged-in user's row on each call so the right-side avatar reflects the
            // database. On DbException the previous currentUser is kept.
            try {
                currentUser = DbManager.getDb().findFirst(
                        Selector.from(UserListItem.class).where("usr_id", "=", myUserId)
                );
            } catch (DbException e) {
                e.printStackTrace();
            }
            messages = newMessages;
        }

        notifyDataSetChanged();
        if (mediaPlayer != null) mediaPlayer.release();
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    public void stopAudio() {
        // Flags and refresh happen only while a player exists. With no player, any ifAudioPlaying
        // flags stay as they are.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            if (messages != null && messages.size() > 0) {
                for (ReplyMessage msg : messages) {
                    msg.ifAudioPlaying = 0;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void releasePlayer() {
        // Afterward mediaPlayer is null, so a later stopAudio does nothing and playAudio builds a
        // fresh player.
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public String getMessagesJson() {
        // Logs the last element only when the list has one.
        if (messages != null && !messages.isEmpty()) LogUtils.e("getDatasString   " + JsonUtils.jsonFromObject(messages.get(messages.size() - 1)));
        return messages != null ? JsonUtils.jsonFromObject(messages) : "";
    }

    /**
     * 0 = plain chat without popups, 1 = plain chat with long-press popups, 2 = HTML blocks
     * without popups. Any other value leaves both flags unchanged, and questionMode is never
     * changed here.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                this.htmlMode = false;
                this.popupEnabled = false;
                break;
            case 1:
                this.htmlMode = false;
                this.popupEnabled = true;
                break;
            case 2:
                this.htmlMode = true;
                this.popupEnabled = false;
                break;
        }
    }

    /**
     * Its fields are filled by the generated binding when ButterKnife.bind runs in the
     * constructor. onBindViewHolder relies on each of them being non-null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFirst)
        TextView tvFirst;
        @BindView(R.id.fvPic1)
        SimpleDraweeView fvPic1;
        @BindView(R.id.fvPic2)
        SimpleDraweeView fvPic2;
        @BindView(R.id.fvPic3)
        SimpleDraweeView fvPic3;
        @BindView(R.id.llyFirstPic)
        LinearLayout llyFirstPic;
        @BindView(R.id.llyFirst)
        LinearLayout llyFirst;
        @BindView(R.id.faceView_he_avare)
        SimpleDraweeView faceViewHeAvare;
        @BindView(R.id.tv_he_chat)
        TextView tvHeChat;
        @BindView(R.id.tv_he_mint)
        TextView tvHeMint;
        @BindView(R.id.fvChatPicHe)
        SimpleDraweeView fvChatPicHe;
        @BindView(R.id.rlyChatHe)
        RelativeLayout rlyChatHe;
        @BindView(R.id.tv_he_time)
        TextView tvHeTime;
        @BindView(R.id.ll_1)
        RelativeLayout ll1;
        @BindView(R.id.rl_he)
        RelativeLayout rlHe;
        @BindView(R.id.faceView_avare)
        SimpleDraweeView faceViewAvare;
        @BindView(R.id.tv_mineMint)
        TextView tvMineMint;
        @BindView(R.id.tv_mineChat)
        TextView tvMineChat;
        @BindView(R.id.lly_mineChat)
        LinearLayout llyMineChat;
        @BindView(R.id.fvChatPic)
        SimpleDraweeView fvChatPic;
        @BindView(R.id.rlyChatMe)
        RelativeLayout rlyChatMe;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.rl_me)
        RelativeLayout rlMe;
        @BindView(R.id.tvDelMsg)
        TextView tvDelMsg;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Marks only the clicked message as playing and refreshes, so that row binds with the animated
     * icon. It then swaps in a new player and starts it once asynchronous preparation completes.
     */
    private void playAudio(String path, int position) {
        LogUtils.e("startPalyRecord  " + path);

        if (messages != null && messages.size() >= position) {
            for (ReplyMessage reply : messages) {
                reply.ifAudioPlaying = 0;
            }
            messages.get(position).ifAudioPlaying = 1;
            notifyDataSetChanged();
        }

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);

            // The prepared listener is registered before prepareAsync, so playback starts as soon
            // as loading finishes.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();
            // When playback ends, every playing flag is cleared and the list refreshed, so the
            // animated icons return to their static state.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (messages != null && messages.size() > 0) {
                        for (ReplyMessage reply : messages) {
                            reply.ifAudioPlaying = 0;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            // An IOException from setDataSource is only logged. The message's playing flag set
            // above is not reset here.
            e.printStackTrace();
        }
    }
}
