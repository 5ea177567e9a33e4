/*
 * Binds a list of day items into paged cards, each either a comment card (item type "cust_word")
 * with a picture, rich text and a play button, or a quiz card with a question, up to four options
 * and a hidden answer. onBindViewHolder first resets the recycled holder through applyLayout, then
 * fills the views for whichever kind the item is. One shared MediaPlayer plays item audio, and
 * each item's audio_play flag (1 while playing) decides which play icon is drawn. The prepared and
 * completion listeners set or clear that flag and call notifyDataSetChanged, and
 * onViewDetachedFromWindow clears it when a card leaves the screen. Previous and next buttons hand
 * neighbouring positions to an ItemNavigator.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.everyDayHot.WarmHistory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.DayListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * Holds the caller's list by reference and changes the audio_play flags of its items in place, so
 * the owner of the list sees those changes too.
 */
public class WarmHistoryAdapter extends RecyclerView.Adapter<WarmHistoryAdapter.ItemHolder>{

    private List<DayListResponse.DayBean> items = new ArrayList<>();
    private Context context;
    //缩放比例
    private float scale;
    //屏幕宽带，单位：像素
    private int screenWidth;
    //屏幕高度，单位：像素
    private int screenHeight;
    /**
     * Optional; both navigation click handlers check it for null before calling it.
     */
    private ItemNavigator listener;
    /**
     * Shared by every row: starting audio in any row first releases whatever this field holds, so
     * only the most recent request can be heard.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Returns null if setDataSource throws. The callers check for null and skip playback in that
     * case.
     */
    private MediaPlayer createPlayer(String path){
        // Only the data source is set here; the caller still has to call prepareAsync and wait for
        // onPrepared before start.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            return mediaPlayer;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Every holder looks up the views of both card kinds, so any holder can show either kind and
     * binding only switches which layouts are visible.
     */
    static class ItemHolder extends RecyclerView.ViewHolder{

        TextView commentDate;
        Button playButton;
        RelativeLayout playLayout;
        LinearLayout myLayout;
        ImageView face;
        ScrollView myScroll;
        TextView commentCounts;
        TextView itemDate;
        TextView itemTitle;
        SimpleDraweeView rightPic;
        RelativeLayout rightPicLayout;
        CheckBox checkA;
        TextView itemA;
        TextView descA;
        LinearLayout layoutA;
        CheckBox checkB;
        TextView itemB;
        TextView descB;
        LinearLayout layoutB;
        CheckBox checkC;
        TextView itemC;
        TextView descC;
        LinearLayout layoutC;
        CheckBox checkD;
        TextView itemD;
        TextView descD;
        LinearLayout layoutD;
        TextView result;

        LinearLayout bodyLayout;
        RelativeLayout bodyRelative;
        LinearLayout itemLayout;
        ScrollView scrollView;
        Button beforeButton;
        Button nextButton;
        CardView card;

        public ItemHolder(View itemView) {
            super(itemView);
            commentDate = itemView.findViewById(R.id.tv_comment_date);
            playButton = itemView.findViewById(R.id.bt_playBtn);
            playLayout = itemView.findViewById(R.id.rl_playBtn);
            myLayout = itemView.findViewById(R.id.ll_my);
            face = itemView.findViewById(R.id.sdw_face);
            myScroll = itemView.findViewById(R.id.scr_my);
            commentCounts = itemView.findViewById(R.id.tv_comment_counts);
            itemDate = itemView.findViewById(R.id.tvItemDate);
            itemTitle = itemView.findViewById(R.id.tvItemTitle);
            rightPic = itemView.findViewById(R.id.fvRightPic);
            rightPicLayout = itemView.findViewById(R.id.rlyRightPic);
            checkA = itemView.findViewById(R.id.cbItemA);
            itemA = itemView.findViewById(R.id.tvItemA);
            descA = itemView.findViewById(R.id.tvItemDescA);
            layoutA = itemView.findViewById(R.id.llyItemA);
            checkB = itemView.findViewById(R.id.cbItemB);
            itemB = itemView.findViewById(R.id.tvItemB);
            descB = itemView.findViewById(R.id.tvItemDescB);
            layoutB = itemView.findViewById(R.id.llyItemB);
            checkC = itemView.findViewById(R.id.cbItemC);
            itemC = itemView.findViewById(R.id.tvItemC);
            descC = itemView.findViewById(R.id.tvItemDescC);
            layoutC = itemView.findViewById(R.id.llyItemC);
            checkD = itemView.findViewById(R.id.cbItemD);
            itemD = itemView.findViewById(R.id.tvItemD);
            descD = itemView.findViewById(R.id.tvItemDescD);
            layoutD = itemView.findViewById(R.id.llyItemD);
            result = itemView.findViewById(R.id.tvItemResult);
            bodyLayout = itemView.findViewById(R.id.llyItemBody);
            bodyRelative = itemView.findViewById(R.id.rlyItemBody);
            itemLayout = itemView.findViewById(R.id.llyItem);
            scrollView = itemView.findViewById(R.id.scrollView);
            beforeButton = itemView.findViewById(R.id.btItemBefore);
            nextButton = itemView.findViewById(R.id.btItemNext);
            card = itemView.findViewById(R.id.cardView);
        }
    }


    /**
     * The scale factor is read once here and then multiplies every pixel size in applyLayout and
     * in the inline audio icon bounds.
     */
    public WarmHistoryAdapter(Context context) {
        this.context = context;
        this.scale = uiUtils.getScaling(context);
        this.screenWidth = uiUtils.getScreenWidth(context);
        this.screenHeight = uiUtils.getScreenHeight(context);
    }

    /**
     * Holders are recycled, so text, option ticks, the answer and the picture are cleared on every
     * bind; otherwise a reused card could show the previous item's ticked option or revealed
     * answer. Sizes are design pixel values times scale, e.g. at scale 1.5 the title becomes 69
     * px.
     */
    private void applyLayout( final ItemHolder holder) {
        holder.itemDate.setText("");
        holder.itemTitle.setText("");
        holder.descA.setText("");
        holder.descB.setText("");
        holder.descC.setText("");
        holder.descD.setText("");
        holder.result.setText("");
        holder.rightPicLayout.setVisibility(View.GONE);
        holder.result.setVisibility(View.GONE);
        holder.checkA.setChecked(false);
        holder.checkB.setChecked(false);
        holder.checkC.setChecked(false);
        holder.checkD.setChecked(false);
        // COMPLEX_UNIT_PX means the scaled value is used as raw pixels, and the int cast
        // truncates, e.g. 52 * 1.33 = 69.16 gives 69 px.
        holder.itemDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (52 * scale));
        holder.itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (46 * scale));
        holder.itemA.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (46 * scale));
        holder.itemB.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (46 * scale));
        holder.itemC.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (46 * scale));
        holder.itemD.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (46 * scale));
        holder.descA.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        holder.descB.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        holder.descC.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        holder.descD.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * scale));
        holder.result.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (55 * scale));
        uiUtils.setViewLayoutMargin(holder.card, (int) (35 * scale), (int) (25 * scale), (int) (35 * scale), (int) (25 * scale));
        uiUtils.setViewLayoutMargin(holder.scrollView, (int) (80 * scale), (int) (50 * scale), (int) (140 * scale), 0);
        uiUtils.setViewLayoutMargin(holder.itemTitle, 0, (int) (40 * scale), 0,0);
        uiUtils.setViewWidth(holder.rightPic, (int) (480 * scale));
        uiUtils.setViewHeight(holder.rightPic, (int) (310 * scale));
        uiUtils.setViewWidth(holder.face, (int) (520 * scale));
        uiUtils.setViewHeight(holder.face, (int) (520 * scale));
        uiUtils.setViewLayoutMargin(holder.face, 0, 0, (int) (60 * scale),0);
        uiUtils.setViewLayoutMargin(holder.layoutA, 0, (int) (30 * scale), 0,0);
        uiUtils.setViewWidth(holder.checkA, (int) (80 * scale));
        uiUtils.setViewHeight(holder.checkA, (int) (80 * scale));
        uiUtils.setViewLayoutMargin(holder.layoutB, 0, (int) (40 * scale), 0,0);
        uiUtils.setViewWidth(holder.checkB, (int) (80 * scale));
        uiUtils.setViewHeight(holder.checkB, (int) (80 * scale));
        uiUtils.setViewLayoutMargin(holder.layoutC, 0, (int) (40 * scale), 0,0);
        uiUtils.setViewWidth(holder.checkC, (int) (80 * scale));
        uiUtils.setViewHeight(holder.checkC, (int) (80 * scale));
        uiUtils.setViewLayoutMargin(holder.layoutD, 0, (int) (40 * scale), 0,0);
        uiUtils.setViewWidth(holder.checkD, (int) (80 * scale));
        uiUtils.setViewHeight(holder.checkD, (int) (80 * scale));
        uiUtils.setViewLayoutMargin(holder.result, 0, (int) (20 * scale), 0,0);
        uiUtils.setViewWidth(holder.beforeButton, (int) (184 * scale));
        uiUtils.setViewHeight(holder.beforeButton, (int) (40 * scale));
        uiUtils.setViewLayoutMargin(holder.beforeButton, (int) (14 * scale), 0, 0, (int) (40 * scale));
        uiUtils.setViewWidth(holder.nextButton, (int) (184 * scale));
        uiUtils.setViewHeight(holder.nextButton, (int) (40 * scale));
        uiUtils.setViewLayoutMargin(holder.nextButton, 0, 0, (int) (14 * scale),(int) (40 * scale));
    }

    @Override
    public WarmHistoryAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_warm_history_item, parent, false);
        return new WarmHistoryAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final WarmHistoryAdapter.ItemHolder holder, final int position) {
        // position has to be a valid index in items, since get throws otherwise.
        final DayListResponse.DayBean item = items.get(position);
        // Reset must run before the type branch so that each branch only has to set what it shows.
        applyLayout(holder);
        // The item type picks the card kind: "cust_word" shows the comment layout and play button,
        // and every other type shows the quiz scroll view.
        if ("cust_word".equals(item.getPck_item_type())) {
            holder.myLayout.setVisibility(View.VISIBLE);
            holder.playLayout.setVisibility(View.VISIBLE);
            holder.scrollView.setVisibility(View.GONE);
            // A non-empty picture path is appended to the image base URL and loaded with Glide,
            // which shows book_error_h if loading fails.
            if (!commonUtils.isEmpty(item.getPck_cust_pic())) {
                holder.face.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(ApiConfig.imageBaseUrl + item.getPck_cust_pic())
                        .error(R.drawable.book_error_h)
                        .into(holder.face);
            }else{
                holder.face.setVisibility(View.GONE);
            }
            // Newlines are turned into <br/> because Html.fromHtml would otherwise merge the
            // content onto one line.
            String html = toHtmlLines("<font size=\'65\'>" + item.getPck_cust_content()+ "</font>");
            Spanned textSpanned = Html.fromHtml(html);
            holder.commentCounts.setText(textSpanned);
            // The bound item is stored as the tag so playAudioFromButton can read the bean back
            // from the button.
            holder.playButton.setTag(item);
            // A flag of 1 means this item's audio is playing, which selects the playing
            // background; any other value shows the plain play icon.
            if (item.getPck_cust_audio_play() != 1){
                holder.playButton.setBackgroundResource(R.drawable.ic_media_play);
            }else{
                holder.playButton.setBackgroundResource(R.drawable.ic_media_playbg);
            }
            holder.playButton.setEnabled(true);
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while this item is playing, so the button cannot restart
                    // the clip it is already playing.
                    if (item.getPck_cust_audio_play() != 1){
                        playAudioFromButton(position, holder.playButton);
                    }
                }
            });
            // An 8-character date is split 4-2-2 with dashes, e.g. "12345678" becomes
            // "1234-56-78"; any other length is shown unchanged.
            if (item.getPck_exp_date().length() == 8){
                holder.commentDate.setText(item.getPck_exp_date().substring(0,4) + "-" + item.getPck_exp_date().substring(4,6) + "-" +item.getPck_exp_date().substring(6,8));
            }else {
                holder.commentDate.setText(item.getPck_exp_date());
            }
        }else{
            holder.myLayout.setVisibility(View.GONE);
            holder.playLayout.setVisibility(View.GONE);
            holder.scrollView.setVisibility(View.VISIBLE);
            // Same 4-2-2 formatting as the comment card, written into the quiz date view instead.
            if (item.getPck_exp_date().length() == 8){
                holder.itemDate.setText(item.getPck_exp_date().substring(0,4) + "-" + item.getPck_exp_date().substring(4,6) + "-" +item.getPck_exp_date().substring(6,8));
            }else {
                holder.itemDate.setText(item.getPck_exp_date());
            }
            // When the item has audio, a placeholder img tag is added after the content, and the
            // ImageGetter swaps it for an icon matched on its exact src text, curly quotes
            // included.
            if (!commonUtils.isEmpty(item.getPck_cust_audio())) {
                // The playing flag picks the h5_record_mo_an icon; the branch below uses
                // h5_record_mo1 for the idle state.
                if (item.getPck_cust_audio_play() == 1){
                    String content = toHtmlLines("<font>" + item.getPck_cust_content()+ " </font>"+"<img src=‘strawberry’>");
                    Spanned textSpanned = Html.fromHtml(content, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String s) {
                            if (s.equals("‘strawberry’")) {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.h5_record_mo_an);
                                // The drawable needs bounds or it draws with no size; they are 75
                                // by 64 design pixels times scale.
                                drawable.setBounds(0, 0, (int) (75 * scale),(int) (64 * scale));
                                return drawable;
                            }
                            return null;
                        }
                    }, null);
                    holder.itemTitle.setText(textSpanned);
                }
                else {
                    // Binding any quiz row that has audio and is not marked as playing releases
                    // the shared player.
                    releasePlayer();
                    String content = toHtmlLines("<font>" + item.getPck_cust_content()+ " </font>"+"<img src=‘strawberry’>");
                    Spanned textSpanned = Html.fromHtml(content, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String s) {
                            if (s.equals("‘strawberry’")) {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.h5_record_mo1);
                                drawable.setBounds(0, 0, (int) (75 * scale),(int) (64 * scale));
                                return drawable;
                            }
                            return null;
                        }
                    }, null);
                    holder.itemTitle.setText(textSpanned);
                }
                // The tag carries the item to playAudioFromText; unlike the play button, this
                // click has no guard, so tapping again restarts the audio.
                holder.itemTitle.setTag(item);
                holder.itemTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAudioFromText(position, holder.itemTitle);
                    }
                });
            }
            else {
                // Without audio the player is released, the plain content is shown, and the click
                // listener is cleared so a recycled holder does not keep the previous item's
                // handler.
                releasePlayer();
                holder.itemTitle.setText(item.getPck_cust_content());
                holder.itemTitle.setOnClickListener(null);
            }
            // Each option row is shown only when its text is non-empty, so a two-option item hides
            // rows C and D.
            if (commonUtils.isEmpty(item.getPck_cust_A())) {
                holder.layoutA.setVisibility(View.GONE);
            }else{
                holder.layoutA.setVisibility(View.VISIBLE);
                holder.descA.setText(item.getPck_cust_A());
            }
            if (commonUtils.isEmpty(item.getPck_cust_B())) {
                holder.layoutB.setVisibility(View.GONE);
            }else{
                holder.layoutB.setVisibility(View.VISIBLE);
                holder.descB.setText(item.getPck_cust_B());
            }
            if (commonUtils.isEmpty(item.getPck_cust_C())) {
                holder.layoutC.setVisibility(View.GONE);
            }else{
                holder.layoutC.setVisibility(View.VISIBLE);
                holder.descC.setText(item.getPck_cust_C());
            }
            if (commonUtils.isEmpty(item.getPck_cust_D())) {
                holder.layoutD.setVisibility(View.GONE);
            }else{
                holder.layoutD.setVisibility(View.VISIBLE);
                holder.descD.setText(item.getPck_cust_D());
            }
            // The answer text is set here, but applyLayout left it hidden; it only appears once an
            // option is clicked.
            holder.result.setText("答案：" + item.getPck_answer());
            if (!commonUtils.isEmpty(item.getPck_cust_pic())) {
                holder.rightPicLayout.setVisibility(View.VISIBLE);
                uiUtils.loadNetPage(holder.rightPic, ApiConfig.imageBaseUrl + item.getPck_cust_pic(), AppConfig.coversDir, context);
            }else{
                holder.rightPicLayout.setVisibility(View.GONE);
            }

            // The four boxes act as a single choice: clicking one unchecks the other three and
            // reveals the answer. The clicked box toggles itself, so clicking a ticked box clears
            // it while the answer stays visible.
            holder.checkA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.e("cbItemA onClick");
                    holder.checkB.setChecked(false);
                    holder.checkC.setChecked(false);
                    holder.checkD.setChecked(false);
                    holder.result.setVisibility(View.VISIBLE);
                }
            });
            holder.checkB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.checkA.setChecked(false);
                    holder.checkC.setChecked(false);
                    holder.checkD.setChecked(false);
                    holder.result.setVisibility(View.VISIBLE);
                }
            });
            holder.checkC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.checkA.setChecked(false);
                    holder.checkB.setChecked(false);
                    holder.checkD.setChecked(false);
                    holder.result.setVisibility(View.VISIBLE);
                }
            });
            holder.checkD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.checkA.setChecked(false);
                    holder.checkB.setChecked(false);
                    holder.checkC.setChecked(false);
                    holder.result.setVisibility(View.VISIBLE);
                }
            });
        }
        // Applies to both card kinds: the first item hides Previous, the last hides Next, and a
        // list with one item hides both.
        holder.beforeButton.setEnabled(true);
        holder.nextButton.setEnabled(true);
        if (position == 0){
            holder.beforeButton.setVisibility(View.GONE);
        }else{
            holder.beforeButton.setVisibility(View.VISIBLE);
        }
        if (position == items.size()-1){
            holder.nextButton.setVisibility(View.GONE);
        }else {
            holder.nextButton.setVisibility(View.VISIBLE);
        }
        holder.beforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e("btItemBefore");
                // The adapter does not scroll by itself; it only passes the target index to the
                // listener.
                if (position > 0 && listener != null){
                    listener.selectItem(position -1);
                }
            }
        });
        holder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e("btItemNext");
                // Bounds and listener are checked again at click time, using the current list
                // size.
                if (position < items.size()-1 && listener != null){
                    listener.selectItem(position +1);
                }
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(ItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // getAdapterPosition returns -1 when the holder no longer maps to an item, and the >= 0
        // check below skips that case.
        int position = holder.getAdapterPosition();
        int layoutPosition = holder.getLayoutPosition();
        LogUtils.e("onViewDetachedFromWindow getAdapterPosition" + position);
        LogUtils.e("onViewDetachedFromWindow getLayoutPosition" + layoutPosition);
        if (position >= 0){
            if (items != null && items.size() > position) {
                if (!commonUtils.isEmpty(items.get(position).getPck_cust_audio()) &&
                        items.get(position).getPck_cust_audio_play() == 1) {
                    items.get(position).setPck_cust_audio_play(0);
                    onBindViewHolder(holder ,position);
                }
            }
        }
        // The neighbours only have their flag reset and are not rebound; their icons update on
        // their next bind.
        if (position - 1 >= 0){
            if (items != null && items.size() > position-1) {
                if (!commonUtils.isEmpty(items.get(position-1).getPck_cust_audio()) &&
                        items.get(position-1).getPck_cust_audio_play() == 1) {
                    items.get(position-1).setPck_cust_audio_play(0);
                }
            }
        }
        if (position + 1 >= 0){
            if (items != null && items.size() > position+1) {
                if (!commonUtils.isEmpty(items.get(position+1).getPck_cust_audio()) &&
                        items.get(position+1).getPck_cust_audio_play() == 1) {
                    items.get(position+1).setPck_cust_audio_play(0);
                }
            }
        }
    }

    /**
     * Public, so the owner can also stop audio; it is called during binding as well.
     */
    public void releasePlayer(){
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Reads the item from the view's tag, releases any earlier player and builds a new one for
     * that item's audio URL. Playback starts in onPrepared, which sets the flag to 1 and rebinds
     * everything to switch the icons; onCompletion sets it back to 0. If createPlayer fails, it
     * returns with nothing playing.
     */
    private void playAudioFromText(final int position, TextView view){
        DayListResponse.DayBean bean = (DayListResponse.DayBean)view.getTag();
        if (bean != null){
            if (!commonUtils.isEmpty(bean.getPck_cust_audio())) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                // The audio path is appended to the same base URL used for images; null here means
                // setDataSource rejected it.
                mediaPlayer = createPlayer(ApiConfig.imageBaseUrl + bean.getPck_cust_audio());
                if (mediaPlayer == null) {
                    return;
                }
                // On completion the item goes back to idle, and the full refresh redraws its icon.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (items != null && items.size() >= position){
                            items.get(position).setPck_cust_audio_play(0);
                            notifyDataSetChanged();
                        }
                    }
                });
                // Playback starts here rather than right after prepareAsync, because start is
                // valid only once preparation has finished.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (items != null && items.size() >= position){
                            items.get(position).setPck_cust_audio_play(1);
                            notifyDataSetChanged();
                        }
                    }
                });
                try {
                    // Prepares in the background and starts playback once ready, so a network
                    // audio URL does not block the UI.
                    mediaPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as playAudioFromText, but the item comes from the play button's tag on a comment
     * card.
     */
    private void playAudioFromButton(final int position, Button button){
        DayListResponse.DayBean bean = (DayListResponse.DayBean)button.getTag();
        if (bean != null){
            if (!commonUtils.isEmpty(bean.getPck_cust_audio())) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer = createPlayer(ApiConfig.imageBaseUrl + bean.getPck_cust_audio());
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (items != null && items.size() >= position){
                            items.get(position).setPck_cust_audio_play(0);
                            notifyDataSetChanged();
                        }
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (items != null && items.size() >= position){
                            items.get(position).setPck_cust_audio_play(1);
                            notifyDataSetChanged();
                        }
                    }
                });
                try {
                    // Runs off the UI thread; the listeners set above handle both start and
                    // finish.
                    mediaPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * A null or empty list both report zero items, so nothing is bound.
     */
    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }else{
            return 0;
        }
    }

    /**
     * Stores the reference without notifying; the caller has to call notifyDataSetChanged for the
     * new list to be drawn.
     */
    public void setItems(List<DayListResponse.DayBean> items) {
        this.items = items;
    }

    public void setListener(ItemNavigator listener){
        this.listener = listener;
    }

    /**
     * Only "\n" is replaced, so any "\r" before it stays in the text.
     */
    private String toHtmlLines(String source){
        return source.replaceAll("\n","<br/>");
    }

    /**
     * Implemented by the host screen, which moves the pager or list to the requested index.
     */
    public interface ItemNavigator{
        void selectItem(int position);
    }
}
