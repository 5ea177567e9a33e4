/*
 * Shows a dialog with up to three timed assessment slots, marking each as counting down to its
 * start, open to start, completed or missed, and plays a spoken prompt that matches overall
 * progress. The constructor builds and scales the views, seeds a dialog clock in startTimer, then
 * calls refreshView. A java.util.Timer adds one second to that clock on each tick and posts a
 * message whose handler reruns refreshView, so the slot labels and countdowns update every second.
 * refreshView condenses the slots into stateCode and slotCount, which set the layout weights of
 * the progress marker and decide, through playPrompt, which audio asset and hint text are used.
 * Tapping an open slot's start icon launches AssessPageActivity for that record and dismisses the
 * dialog, and dismissal releases the media player and cancels the timer.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import app.config.UserPrefs;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage.AssessPageActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog is its own click listener for the close and start icons and its own dismiss listener,
 * so one object owns the views, the clock and the audio.
 */
public class AssessDialog extends Dialog implements View.OnClickListener

        , DialogInterface.OnDismissListener {

    /**
     * Kept for loading assets, resolving colors and launching the assessment activity.
     */
    private Context context;

    /**
     * Both are replaced on every playPrompt call, and mediaPlayer is released there or in
     * onDismiss.
     */
    private AssetManager assetManager;
    private MediaPlayer mediaPlayer;

    /**
     * The constructor overwrites this list with the caller's list, which may be null; only indexes
     * 0 to 2 are ever read.
     */
    private List<AssessmentRecord> assessRecords = new ArrayList<>();
    /**
     * Multiplier applied to every design size below, for example 1130 * 0.5 gives a main layout
     * 565 pixels wide.
     */
    private float scale;
    private int screenWidth;

    /**
     * Runs after the field initializers, so timer, tickTask, handler and prefersPrompt (true)
     * already exist when this body starts.
     */
    public AssessDialog(Context context, List<AssessmentRecord> _assessRecords) {
        super(context, R.style.customDialog);
        this.context = context;
        this.assessRecords = _assessRecords;
        scale = uiUtils.getPrefScal(context);
        screenWidth = uiUtils.getPrefWidth(context);
        // Every view is looked up in this inflated tree before it is set as the content view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_assessment,null);
        mainLayout = (RelativeLayout)view.findViewById(R.id.rlyAssmentMain);
        closeButton = (SimpleDraweeView) view.findViewById(R.id.fvAssmentClose);
        contentLayout = (LinearLayout)view.findViewById(R.id.llyAssmentMain);
        picLayout = (LinearLayout)view.findViewById(R.id.llyAssmentPic);
        kakaLayout = (LinearLayout)view.findViewById(R.id.llyAssmentKaka);
        kakaContainer = (RelativeLayout)view.findViewById(R.id.rlyAssmentKaka);
        kakaText = (TextView)view.findViewById(R.id.tvAssmentKaka);
        progressBg = (SimpleDraweeView)view.findViewById(R.id.fvAssmentPrgBg);
        progressLayout = (LinearLayout)view.findViewById(R.id.llyAssmentPrg);
        firstProgress = (RelativeLayout)view.findViewById(R.id.rlyAssmentPrgFirst);
        firstIcon = (SimpleDraweeView) view.findViewById(R.id.fvAssmentFirst);
        firstTime = (TextView)view.findViewById(R.id.tvAssmentFirst);
        secondProgress = (RelativeLayout)view.findViewById(R.id.rlyAssmentPrgSec);
        secondIcon = (SimpleDraweeView) view.findViewById(R.id.fvAssmentSec);
        secondTime = (TextView)view.findViewById(R.id.tvAssmentSec);
        thirdProgress = (RelativeLayout)view.findViewById(R.id.rlyAssmentPrgTrd);
        thirdIcon = (SimpleDraweeView) view.findViewById(R.id.fvAssmentTrd);
        thirdTime = (TextView)view.findViewById(R.id.tvAssmentTrd);
        firstStatus = (RelativeLayout)view.findViewById(R.id.rlyAssmentStatusF);
        firstStatusText = (TextView)view.findViewById(R.id.tvAssmentStatusF);
        firstDownIcon = (SimpleDraweeView) view.findViewById(R.id.fvAssmentDownF);
        firstStartIcon = (SimpleDraweeView) view.findViewById(R.id.fvAssmentStartF);
        secondStatus = (RelativeLayout)view.findViewById(R.id.rlyAssmentStatusS);
        secondStatusText = (TextView)view.findViewById(R.id.tvAssmentStatusS);
        secondDownIcon = (SimpleDraweeView) view.findViewById(R.id.fvAssmentDownS);
        secondStartIcon = (SimpleDraweeView) view.findViewById(R.id.fvAssmentStartS);
        thirdStatus = (RelativeLayout)view.findViewById(R.id.rlyAssmentStatusT);
        thirdStatusText = (TextView)view.findViewById(R.id.tvAssmentStatusT);
        thirdDownIcon = (SimpleDraweeView) view.findViewById(R.id.fvAssmentDownT);
        thirdStartIcon = (SimpleDraweeView) view.findViewById(R.id.fvAssmentStartT);
        stateText = (TextView)view.findViewById(R.id.tvAssmentState);
        firstWidthLayout = (RelativeLayout)view.findViewById(R.id.rlyAssmentFirstWidth);
        firstTopLayout = (RelativeLayout)view.findViewById(R.id.rlyAssmentFirtTop);
        secondWidthLayout = (RelativeLayout)view.findViewById(R.id.rlyAssmentSecWidth);
        secondTopLayout = (RelativeLayout)view.findViewById(R.id.rlyAssmentSecTop);
        thirdWidthLayout = (RelativeLayout)view.findViewById(R.id.rlyAssmentTrdWidth);
        thirdTopLayout = (RelativeLayout)view.findViewById(R.id.rlyAssmentTrdTop);
        // Each size is a design value scaled and truncated to int, so at scale 0.75 the 86-unit
        // close button becomes 64 by 64 pixels.
        uiUtils.setViewWidth(mainLayout, (int) (1130 * scale));
        uiUtils.setViewHeight(mainLayout, (int) (770 * scale));
        uiUtils.setViewWidth(closeButton, (int) (86 * scale));
        uiUtils.setViewHeight(closeButton, (int) (86 * scale));
        uiUtils.setViewLayoutMargin(closeButton, 0, (int) (130 * scale), (int) (35 * scale), 0);
        uiUtils.setViewLayoutMargin(contentLayout, 0, (int) (160 * scale), 0, (int) (163 * scale));
        uiUtils.setViewLayoutMargin(picLayout, (int) (50 * scale), 0, (int) (50 * scale), 0);
        uiUtils.setViewHeight(kakaLayout, (int) (143 * scale));
        // A positive left margin paired with an equal negative right margin; the progress row
        // below uses the same pair, so the marker row and the progress row stay aligned.
        uiUtils.setViewLayoutMargin(kakaLayout, (int) (80 * scale), 0, -(int) (80 * scale), 0);
        uiUtils.setViewHeight(progressBg, (int) (130 * scale));
        uiUtils.setViewLayoutMargin(progressLayout, (int) (80 * scale), 0, -(int) (80 * scale), 0);
        uiUtils.setViewWidth(firstIcon, (int) (52 * scale));
        uiUtils.setViewHeight(firstIcon, (int) (72 * scale));
        uiUtils.setViewHeight(firstTime, (int) (33 * scale));
        uiUtils.setViewWidth(secondIcon, (int) (52 * scale));
        uiUtils.setViewHeight(secondIcon, (int) (72 * scale));
        uiUtils.setViewHeight(secondTime, (int) (33 * scale));
        uiUtils.setViewWidth(thirdIcon, (int) (52 * scale));
        uiUtils.setViewHeight(thirdIcon, (int) (72 * scale));
        uiUtils.setViewHeight(thirdTime, (int) (33 * scale));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so these text sizes are raw scaled pixels, not sp.
        firstTime.setTextSize(0,(int)(26 * scale));
        secondTime.setTextSize(0,(int)(26 * scale));
        thirdTime.setTextSize(0,(int)(26 * scale));
        firstStatusText.setTextSize(0,(int)(30 * scale));
        secondStatusText.setTextSize(0,(int)(30 * scale));
        thirdStatusText.setTextSize(0,(int)(30 * scale));
        uiUtils.setViewWidth(firstDownIcon, (int) (36 * scale));
        uiUtils.setViewHeight(firstDownIcon, (int) (46 * scale));
        uiUtils.setViewWidth(secondDownIcon, (int) (36 * scale));
        uiUtils.setViewHeight(secondDownIcon, (int) (46 * scale));
        uiUtils.setViewWidth(thirdDownIcon, (int) (36 * scale));
        uiUtils.setViewHeight(thirdDownIcon, (int) (46 * scale));
        uiUtils.setViewLayoutMargin(stateText, 0, (int) (40 * scale), 0, 0);
        stateText.setTextSize(0,(int)(30 * scale));
        uiUtils.setViewWidth(firstWidthLayout, (int) (157 * scale));
        uiUtils.setViewHeight(firstTopLayout, (int) (105 * scale));
        uiUtils.setViewWidth(secondWidthLayout, (int) (157 * scale));
        uiUtils.setViewHeight(secondTopLayout, (int) (105 * scale));
        uiUtils.setViewWidth(thirdWidthLayout, (int) (157 * scale));
        uiUtils.setViewHeight(thirdTopLayout, (int) (105 * scale));
        // All three slots start hidden; refreshView reveals as many as there are records, up to
        // three.
        firstProgress.setVisibility(View.GONE);
        secondProgress.setVisibility(View.GONE);
        thirdProgress.setVisibility(View.GONE);
        // Only the start icons and the close button react to taps; onClick tells them apart by
        // identity.
        firstStartIcon.setOnClickListener(this);
        secondStartIcon.setOnClickListener(this);
        thirdStartIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Registers this dialog so onDismiss can release audio and cancel the timer.
        setOnDismissListener(this);
        setContentView(view);
        // startTimer must come first because refreshView calls currentTime.before(...) and would
        // throw while currentTime is still null.
        startTimer();
        refreshView();
        // refreshView already plays the prompt for an even state and clears prefersPrompt; this
        // call covers the remaining cases, and playPrompt does nothing when no record produced a
        // state.
        if (prefersPrompt) {
            playPrompt();
        }
    }

    /**
     * Total weight of the progress track, 2n + 2 for n shown slots (4, 6 or 8), or 0 with no
     * records.
     */
    int slotCount = 0;
    /**
     * Progress position: 0 means no state, odd values mean waiting or finished, even values mean a
     * slot can be started now.
     */
    int stateCode = 0;
    private RelativeLayout mainLayout;
    private SimpleDraweeView closeButton;
    private LinearLayout contentLayout;
    private LinearLayout picLayout;
    private LinearLayout kakaLayout;
    private RelativeLayout kakaContainer;
    private TextView kakaText;
    private SimpleDraweeView progressBg;
    private LinearLayout progressLayout;
    private SimpleDraweeView firstIcon;
    private TextView firstTime;
    private RelativeLayout secondProgress;
    private SimpleDraweeView secondIcon;
    private TextView secondTime;
    private RelativeLayout thirdProgress;
    private SimpleDraweeView thirdIcon;
    private TextView thirdTime;
    private RelativeLayout firstStatus;
    private TextView firstStatusText;
    private SimpleDraweeView firstDownIcon;
    private SimpleDraweeView firstStartIcon;
    private RelativeLayout secondStatus;
    private TextView secondStatusText;
    private SimpleDraweeView secondDownIcon;
    private SimpleDraweeView secondStartIcon;
    private RelativeLayout thirdStatus;
    private TextView thirdStatusText;
    private SimpleDraweeView thirdDownIcon;
    private SimpleDraweeView thirdStartIcon;
    private TextView stateText;
    private RelativeLayout firstProgress;
    private RelativeLayout firstWidthLayout;
    private RelativeLayout firstTopLayout;
    private RelativeLayout secondWidthLayout;
    private RelativeLayout secondTopLayout;
    private RelativeLayout thirdWidthLayout;
    private RelativeLayout thirdTopLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog do not close it, leaving the close button or a start icon as the
        // ways out.
        setCanceledOnTouchOutside(false);
    }

    // Updates each assessment slot and moves the progress marker by weighting stateCode against slotCount
    private void refreshView() {
        // Both values are rebuilt from scratch on every tick, so they always reflect the current
        // clock.
        slotCount = 0;
        stateCode = 0;
        // With a null or empty list both values stay 0, so the weight and prompt block at the end
        // is skipped.
        if (assessRecords != null && assessRecords.size() > 0) {
            // Slot count n maps to slotCount 2n + 2, which leaves at least one unit of weight
            // after the marker even at the final state 2n + 1.
            if (assessRecords.size() == 1) {
                slotCount = 4;
                firstProgress.setVisibility(View.VISIBLE);
                secondProgress.setVisibility(View.GONE);
                thirdProgress.setVisibility(View.GONE);
            } else if (assessRecords.size() == 2) {
                slotCount = 6;
                firstProgress.setVisibility(View.VISIBLE);
                secondProgress.setVisibility(View.VISIBLE);
                thirdProgress.setVisibility(View.GONE);
            } else if (assessRecords.size() >= 3) {
                slotCount = 8;
                firstProgress.setVisibility(View.VISIBLE);
                secondProgress.setVisibility(View.VISIBLE);
                thirdProgress.setVisibility(View.VISIBLE);
            }
            if (assessRecords.size() >= 1) {
                AssessmentRecord firstRecord = assessRecords.get(0);
                // The label shows the start time as HH:mm in the device's default time zone.
                if (firstRecord.getAssess_date() != null) {
                    Date startTime = firstRecord.getAssess_date();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String startTimeText = sdf.format(startTime);
                    firstTime.setText(startTimeText);
                }
                // A type of 1 counts as completed regardless of the time, moving the marker past
                // the first slot.
                if (firstRecord.getType() == 1) {
                    stateCode = 3;
                    firstStartIcon.setVisibility(View.GONE);
                    firstDownIcon.setVisibility(View.GONE);
                    firstStatusText.setVisibility(View.VISIBLE);
                    firstStatusText.setText("已完成");
                    firstStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font25));
                } else {
                    // When the record has no date and is not completed, stateCode stays 0 and this
                    // slot's icons and text keep their previous state.
                    if (firstRecord.getAssess_date() != null) {
                        Date startTime = firstRecord.getAssess_date();
                        // Before the start time, stateCode 1 is set and the status text shows the
                        // remaining time, since formatElapsed subtracts the clock from the start.
                        if (currentTime.before(startTime)) {
                            stateCode = 1;
                            firstStartIcon.setVisibility(View.GONE);
                            firstDownIcon.setVisibility(View.VISIBLE);
                            firstStatusText.setVisibility(View.VISIBLE);
                            firstStatusText.setText(formatElapsed(startTime, currentTime));
                            firstStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font24));
                        } else {
                            // Whole elapsed minutes since the start, equal to floor(diff / 60000);
                            // for example 10:00:00 to 10:30:59 gives 30.
                            long diff = currentTime.getTime() - startTime.getTime();
                            long days = diff / (1000 * 60 * 60 * 24);
                            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                            long allMinutes = days * 24 * 60 + hours * 60 + minutes;
                            LogUtils.e("allMin  " + allMinutes);
                            // The duration is compared as minutes: with a duration of 30 the slot
                            // stays open through 30 elapsed minutes and is shown as "未参加" from
                            // minute 31.
                            if (allMinutes > firstRecord.getAssess_duration()) {
                                stateCode = 3;
                                firstStartIcon.setVisibility(View.GONE);
                                firstDownIcon.setVisibility(View.GONE);
                                firstStatusText.setVisibility(View.VISIBLE);
                                firstStatusText.setText("未参加");
                                firstStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font24));
                            } else {
                                // Inside the window the start icon is shown, and stateCode 2 later
                                // selects the start prompt.
                                stateCode = 2;
                                firstStartIcon.setVisibility(View.VISIBLE);
                                firstDownIcon.setVisibility(View.GONE);
                                firstStatusText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // The second slot moves the marker only when the first is settled (stateCode 3);
            // otherwise it updates its own views but leaves stateCode alone.
            if (assessRecords.size() >= 2) {
                AssessmentRecord secondRecord = assessRecords.get(1);
                if (secondRecord.getAssess_date() != null) {
                    Date startTime = secondRecord.getAssess_date();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String startTimeText = sdf.format(startTime);
                    secondTime.setText(startTimeText);
                }
                if (secondRecord.getType() == 1) {
                    // Completed second slot with a settled first slot moves the marker to 5.
                    if (stateCode >= 3) {
                        stateCode = 5;
                    }
                    secondStartIcon.setVisibility(View.GONE);
                    secondDownIcon.setVisibility(View.GONE);
                    secondStatusText.setVisibility(View.VISIBLE);
                    secondStatusText.setText("已完成");
                    secondStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font25));
                } else {
                    if (secondRecord.getAssess_date() != null) {
                        Date startTime = secondRecord.getAssess_date();
                        // A countdown here never changes stateCode; the text color only shows
                        // whether the earlier slot is settled (Font24) or not (Font26).
                        if (currentTime.before(startTime)) {
                            secondStartIcon.setVisibility(View.GONE);
                            secondDownIcon.setVisibility(View.VISIBLE);
                            secondStatusText.setVisibility(View.VISIBLE);
                            secondStatusText.setText(formatElapsed(startTime, currentTime));
                            if (stateCode >= 3) {
                                secondStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font24));
                            } else {
                                secondStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font26));
                            }
                        } else {
                            long diff = currentTime.getTime() - startTime.getTime();
                            long days = diff / (1000 * 60 * 60 * 24);
                            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                            long allMinutes = days * 24 * 60 + hours * 60 + minutes;
                            LogUtils.e("allMin  " + allMinutes);
                            // A missed second slot counts like a completed one, moving the marker
                            // to 5.
                            if (allMinutes > secondRecord.getAssess_duration()) {
                                if(stateCode>=3){
                                    stateCode=5;
                                }
                                secondStartIcon.setVisibility(View.GONE);
                                secondDownIcon.setVisibility(View.GONE);
                                secondStatusText.setVisibility(View.VISIBLE);
                                secondStatusText.setText("未参加");
                                secondStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font24));
                            } else {
                                // An open second slot after a settled first gives 4, for example
                                // with two records a marker weight of 4 against 2.
                                if(stateCode>=3){
                                    stateCode=4;
                                }
                                secondStartIcon.setVisibility(View.VISIBLE);
                                secondDownIcon.setVisibility(View.GONE);
                                secondStatusText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // Mirrors the second slot one step further on, acting only when stateCode has already
            // reached 5.
            if (assessRecords.size() >= 3) {
                AssessmentRecord thirdRecord = assessRecords.get(2);
                if (thirdRecord.getAssess_date() != null) {
                    Date startTime = thirdRecord.getAssess_date();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String startTimeText = sdf.format(startTime);
                    thirdTime.setText(startTimeText);
                }
                if (thirdRecord.getType() == 1) {
                    // With three records all settled, stateCode 7 against slotCount 8 leaves the
                    // marker one unit from the end.
                    if (stateCode >= 5) {
                        stateCode = 7;
                    }
                    thirdStartIcon.setVisibility(View.GONE);
                    thirdDownIcon.setVisibility(View.GONE);
                    thirdStatusText.setVisibility(View.VISIBLE);
                    thirdStatusText.setText("已完成");
                    thirdStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font25));
                } else {
                    if (thirdRecord.getAssess_date() != null) {
                        Date startTime = thirdRecord.getAssess_date();
                        if (currentTime.before(startTime)) {
                            thirdStartIcon.setVisibility(View.GONE);
                            thirdDownIcon.setVisibility(View.VISIBLE);
                            thirdStatusText.setVisibility(View.VISIBLE);
                            thirdStatusText.setText(formatElapsed(startTime, currentTime));
                            if (stateCode >= 5) {
                                thirdStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font24));
                            } else {
                                thirdStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font26));
                            }
                        } else {
                            long diff = currentTime.getTime() - startTime.getTime();
                            long days = diff / (1000 * 60 * 60 * 24);
                            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                            long allMinutes = days * 24 * 60 + hours * 60 + minutes;
                            LogUtils.e("allMin  " + allMinutes);
                            if (allMinutes > thirdRecord.getAssess_duration()) {
                                if(stateCode>=5){
                                    stateCode=7;
                                }
                                thirdStartIcon.setVisibility(View.GONE);
                                thirdDownIcon.setVisibility(View.GONE);
                                thirdStatusText.setVisibility(View.VISIBLE);
                                thirdStatusText.setText("未参加");
                                thirdStatusText.setTextColor(ContextCompat.getColor(context, R.color.Font24));
                            } else {
                                if(stateCode>=5){
                                    stateCode=6;
                                }
                                thirdStartIcon.setVisibility(View.VISIBLE);
                                thirdDownIcon.setVisibility(View.GONE);
                                thirdStatusText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        // The marker container gets weight stateCode and the text gets the remainder; for example
        // three records with the second open give 4 and 4, placing the marker halfway.
        if (slotCount > 1 && stateCode > 0) {
            LinearLayout.LayoutParams kakaParams = (LinearLayout.LayoutParams) kakaContainer.getLayoutParams();
            kakaParams.weight = stateCode;
            kakaContainer.setLayoutParams(kakaParams);
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) kakaText.getLayoutParams();
            textParams.weight = slotCount - stateCode;
            kakaText.setLayoutParams(textParams);
            // The prompt replays only when stateCode changes between odd and even, so a move from
            // 1 to 3 keeps the earlier audio and hint text.
            if ((stateCode & 0x01) == 1) {
                if (!prefersPrompt) {
                    prefersPrompt = true;
                    playPrompt();
                }
            } else {
                if (prefersPrompt) {
                    prefersPrompt = false;
                    playPrompt();
                }
            }
        }
    }

    /**
     * Dialog clock, written by the timer thread on each tick and read by refreshView on the
     * handler's thread.
     */
    Date currentTime;
    /**
     * One timer per dialog, cancelled in onDismiss; once cancelled it cannot schedule again.
     */
    Timer timer = new Timer();
    // Advances the dialog's clock by one second and triggers a refresh on the main thread
    TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            // The clock advances by one second per executed tick instead of being read again from
            // the device.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentTime);
            calendar.add(Calendar.SECOND, 1);
            currentTime = calendar.getTime();
            // The message code is not inspected by the handler; any message triggers a refresh.
            handler.sendEmptyMessage(1000);
        }
    };
    /**
     * True when the last prompt played was for an odd state, or none has played yet; refreshView
     * compares it with the current parity to detect changes.
     */
    private boolean prefersPrompt = true;

    /**
     * Built without a Looper argument, so messages are handled on the thread that constructed the
     * dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshView();
        }
    };

    /**
     * Seeds the clock from the stored key time when one is present and parses as yyyy-MM-dd
     * HH:mm:ss, falling back to the device time when it is empty or malformed.
     */
    private void startTimer() {
        if (!commonUtils.isEmpty(UserPrefs.getInstance().getKeyTime())) {
            try {
                currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(UserPrefs.getInstance().getKeyTime());
            } catch (ParseException e) {
                e.printStackTrace();
                currentTime = new Date();
            }
        } else {
            currentTime = new Date();
        }
        // The first tick comes one second after construction and then one every second, each run
        // on the Timer's own background thread.
        timer.schedule(tickTask, 1000, 1000);
    }

    /**
     * Chooses an audio asset and hint text from stateCode's parity, then plays the asset; it does
     * nothing without records or a state, and it is the only place stateText changes.
     */
    private void playPrompt() {
        if (slotCount > 1 && stateCode > 0) {
            String assetName;
            // stateCode 1 picks AST1.mp3 with the waiting hint, other odd values pick AST3.mp3
            // with the results hint, and even values pick AST2.mp3 with the start hint.
            if ((stateCode & 0x01) == 1) {
                if (stateCode == 1) {
                    assetName = "AST1.mp3";
                    stateText.setText("小朋友，请耐心等待吧！");
                } else {
                    assetName = "AST3.mp3";
                    stateText.setText("小朋友，今天测试结束后可查看结果哦！");
                }
            } else {
                assetName = "AST2.mp3";
                stateText.setText("小朋友，请点击按钮开始答题吧，加油！");
            }
            try {
                // Releases any earlier player so that at most one prompt plays at a time.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                assetManager = context.getAssets();
                mediaPlayer.reset();
                // openFd throws IOException when the asset is missing; the catch below then leaves
                // stateText updated but plays nothing.
                AssetFileDescriptor fileDescriptor = assetManager.openFd(assetName);
                mediaPlayer.setDataSource(
                        fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength()
                );
                // If the dialog is not showing when preparation finishes, the player is released
                // instead of started.
                mediaPlayer
                        .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (isShowing()) {
                                    mp.start();
                                } else {
                                    mp.release();
                                }

                            }
                        });
                // Preparation is asynchronous, so playback begins in the listener above, not here.
                mediaPlayer.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Formats firstDate minus secondDate as HH:mm:ss; callers pass the start time first and the
     * clock second, so the result is the time remaining, for example 3,723,000 ms gives 01:02:03.
     */
    private String formatElapsed(Date firstDate, Date secondDate) {
        long diff = firstDate.getTime() - secondDate.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        // Each unit is what remains after removing the larger units, so hours here are the hours
        // within the current day.
        long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        StringBuffer str = new StringBuffer();
        // Values below 10 get a leading zero so every field has two digits.
        if (hours < 10) {
            str.append("0" + hours);
        } else {
            str.append(hours);
        }
        str.append(":");
        if (minutes < 10) {
            str.append("0" + minutes);
        } else {
            str.append(minutes);
        }
        str.append(":");
        if (seconds < 10) {
            str.append("0" + seconds);
        } else {
            str.append(seconds);
        }
        return str.toString();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops audio and the clock so no further ticks post refreshes for a closed dialog.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        timer.cancel();
    }

    /**
     * Views are matched by identity; each start icon opens the record at its own index.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            this.dismiss();
        } else if (v == firstStartIcon) {
            // The size checks match each icon's index, so a tap never reads past the end of the
            // list.
            if (assessRecords != null && assessRecords.size() > 0) {
                Intent i = new Intent(context, AssessPageActivity.class);
                // The record id is passed as a string under ass_id, together with assessType 2.
                i.putExtra("ass_id", String.valueOf(assessRecords.get(0).getAssess_id()));
                i.putExtra("assessType", 2);
                context.startActivity(i);
                // Dismissing after the launch runs onDismiss, which releases the media player and
                // cancels the timer.
                dismiss();
            }
        } else if (v == secondStartIcon) {
            if (assessRecords != null && assessRecords.size() > 1) {
                Intent i = new Intent(context, AssessPageActivity.class);
                i.putExtra("ass_id", String.valueOf(assessRecords.get(1).getAssess_id()));
                i.putExtra("assessType", 2);
                context.startActivity(i);
                dismiss();
            }
        } else if (v == thirdStartIcon) {
            if (assessRecords != null && assessRecords.size() > 2) {
                Intent i = new Intent(context, AssessPageActivity.class);
                i.putExtra("ass_id", String.valueOf(assessRecords.get(2).getAssess_id()));
                i.putExtra("assessType", 2);
                context.startActivity(i);
                dismiss();
            }
        }
    }
}
