/*
 * Shows a full-screen dialog that the user cannot cancel and that overlays guide hints on views of
 * the screen beneath it. setGuideSteps stores two lists of GuideStep and a Handler, clears rlyMain
 * and rebuilds it. The rebuild adds a CustomGuideView over the whole layout, then a coloured
 * TextView label beside each text step's target. For each image step it adds a clickable image
 * placed exactly over the target, with an optional label. Positions come from each target's
 * getLocationOnScreen, so targets must already be laid out, and the scale and screen size are read
 * once from uiUtils preferences in the constructor.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

public class Dialog_Introduction extends Dialog {

    private Context context;
    private Handler handler;

    /**
     * Steps whose target only gets a text label; a step is used only if it has a target view and
     * at least one of click text or explain text.
     */
    private List<GuideStep> transViews;
    /**
     * Steps whose target gets a same-sized image laid over it; the image forwards clicks to
     * handler.
     */
    private List<GuideStep> transImgViews;

    /**
     * Pixel sizes from uiUtils preferences; screenHeight sets the top-sixth threshold and
     * screenWidth decides whether a label fits to the right of its target.
     */
    private int screenWidth, screenHeight;
    /**
     * Multiplies the base 45 px text size and the 60 px upward offset used for labels placed above
     * a target.
     */
    private float scale;

    @BindView(R.id.rlyMain)
    RelativeLayout rlyMain;





    public Dialog_Introduction(Context context) {
        super(context, R.style.customSSDialog);
        this.context = context;
        scale = uiUtils.getPrefScal(context);
        screenWidth = uiUtils.getPrefWidth(context);
        screenHeight = uiUtils.getPrefHeight(context);
        View view_pop = LayoutInflater.from(getContext()).inflate(R.layout.dialog_introduction, null);
        // Back press and outside touch do not dismiss the dialog, so it stays until it is
        // dismissed from code.
        setCancelable(false);
        setContentView(view_pop);
        // Binding must follow setContentView so that rlyMain is found in the inflated layout.
        ButterKnife.bind(this);
    }

    private void initGuideViews() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added first so that every label and image added afterwards draws on top of it; it
        // receives the same text steps and handler.
        View customGuideView = new CustomGuideView(context, transViews, handler);
        customGuideView.setLayoutParams(params);
        rlyMain.addView(customGuideView);

        if (transViews != null && transViews.size() > 0) {
            for (GuideStep transList : transViews) {
                if (transList.getTransView() != null && (transList.getTransClckText() != null || transList.getTransExplainText() != null)) {
                    int introWidth = transList.getTransView().getWidth();
                    int introHeight = transList.getTransView().getHeight();
                    int location[] = new int[2];
                    // getWidth and getHeight return zero until the target has been laid out, so
                    // the placement below depends on the target views already being measured.
                    transList.getTransView().getLocationOnScreen(location);
                    LogUtils.e("transList   introWidth: " + introWidth + "   introHeight:" + introHeight + "   location[0]:" + location[0] + "    location[1]" + location[1]);

                    if (transList.getTransClckText() != null) {
                        LogUtils.e("transList    " + transList.getTransClckText());
                        // Rough label width in pixels: with the text "Tap here" (length 8) and
                        // scale 1.0 it is (8 + 3) * 45 = 495.
                        int width = (transList.getTransClckText().length() + 3) * (int) (45 * scale);

                        TextView clcktview = new TextView(context);
                        clcktview.setTextColor(-2560);
                        clcktview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
                        // Added before getLayoutParams is read below, because only after addView
                        // does the label carry RelativeLayout.LayoutParams for the cast and
                        // addRule.
                        rlyMain.addView(clcktview);

                        // Targets in the top sixth of the screen (y under 320 on a 1920-high
                        // screen) get the label below them with an up arrow; others get it
                        // 60*scale px above them with a down arrow.
                        if (location[1] < (screenHeight / 6)) {
                            // The label starts at the target's horizontal centre if the space
                            // right of that centre exceeds the estimated width. Otherwise it is
                            // right-aligned to the parent with a right margin that puts its right
                            // edge at the centre, and the arrow moves to the end. Example: screen
                            // 1080, target x 800 and width 200 give centre 900, and 180 < 495, so
                            // the right margin is 180.
                            if (screenWidth - (location[0] + (introWidth / 2)) > width) {
                                uiUtils.setViewLayoutMargin(clcktview, location[0] + (introWidth / 2), location[1] + introHeight, 0, 0);
                                clcktview.setText("↑ " + transList.getTransClckText());
                            } else {
                                clcktview.setText(transList.getTransClckText() + "↑ ");
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clcktview.getLayoutParams();
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                uiUtils.setViewLayoutMargin(clcktview, 0, location[1] + introHeight, screenWidth - location[0] - (introWidth / 2), 0);
                            }
                        } else {
                            clcktview.setText(transList.getTransClckText());
                            if (screenWidth - (location[0] + (introWidth / 2)) > width) {
                                clcktview.setText("↓ " + transList.getTransClckText());
                                uiUtils.setViewLayoutMargin(clcktview, location[0] + (introWidth / 2), (int) (location[1] - 60 * scale), 0, 0);
                            } else {
                                clcktview.setText(transList.getTransClckText() + "↓ ");

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clcktview.getLayoutParams();
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                uiUtils.setViewLayoutMargin(clcktview, 0, (int) (location[1] - 60 * scale), screenWidth - location[0] - (introWidth / 2), 0);
                            }
                        }
                    } else {
                        // This branch runs only when click text is null, so the outer check makes
                        // explain text non-null here. It has no arrow and is anchored at the
                        // target's left edge rather than its centre.
                        int width = (transList.getTransExplainText().length() + 3) * (int) (45 * scale);
                        TextView clcktview = new TextView(context);
                        clcktview.setTextColor(-2560);
                        clcktview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
                        rlyMain.addView(clcktview);
                        if (location[1] < (screenHeight / 6)) {
                            // Space is measured from the target's left edge; when the label does
                            // not fit, the right margin places the label's right edge at that left
                            // edge.
                            if (screenWidth - location[0] > width) {
                                LogUtils.e("TransExplainText  位于smpView下方右侧：    " + transList.getTransExplainText() + "    " + location[0] + "    " + location[1] + introHeight);
                                uiUtils.setViewLayoutMargin(clcktview, location[0], location[1] + introHeight, 0, 0);
                                clcktview.setText(transList.getTransExplainText());
                            } else {
                                LogUtils.e("TransExplainText  位于smpView下方左侧 " + transList.getTransExplainText());
                                clcktview.setText(transList.getTransExplainText());
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clcktview.getLayoutParams();
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                uiUtils.setViewLayoutMargin(clcktview, 0, location[1] + introHeight, screenWidth - location[0], 0);
                            }
                        } else {
                            if (screenWidth - location[0] > width) {
                                LogUtils.e("TransExplainText  位于smpView上方右侧 " + transList.getTransExplainText());
                                clcktview.setText(transList.getTransExplainText());
                                uiUtils.setViewLayoutMargin(clcktview, location[0], (int) (location[1] - 60 * scale), 0, 0);
                            } else {
                                LogUtils.e("TransExplainText  位于smpView上方左侧 " + transList.getTransExplainText());
                                clcktview.setText(transList.getTransExplainText());
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clcktview.getLayoutParams();
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                uiUtils.setViewLayoutMargin(clcktview, 0, (int) (location[1] - 60 * scale), screenWidth - location[0], 0);
                            }
                        }
                    }
                }
            }
        }

        if (transImgViews != null && transImgViews.size() > 0) {
            for (GuideStep viewsRsc : transImgViews) {
                // A SimpleDraweeView used as a plain ImageView; its background is set only when
                // the step's resource id is positive.
                ImageView image = new SimpleDraweeView(context);
                if (viewsRsc.getTransRscId() > 0) {
                    image.setBackgroundResource(viewsRsc.getTransRscId());
                }

                int introWidth = viewsRsc.getTransView().getWidth();
                int introHeight = viewsRsc.getTransView().getHeight();
                int location[] = new int[2];
                viewsRsc.getTransView().getLocationOnScreen(location);

                LogUtils.e(" introWidth:" + introWidth + "  introHeight:" + introHeight);
                LogUtils.e(" introX:" + location[0] + "  introY:" + location[1]);
                rlyMain.addView(image);
                // Sized and placed to cover the target exactly, so a tap on the target's spot
                // lands on this image.
                uiUtils.setViewWidth(image, introWidth);
                uiUtils.setViewHeight(image, introHeight);
                uiUtils.setViewLayoutMargin(image, location[0], location[1], 0, 0);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the empty message 6666 to the handler given to setGuideSteps; the
                        // handler decides what happens next.
                        handler.sendEmptyMessage(6666);
                    }
                });
                // The label is optional here and follows the same above/below and left/right
                // placement as the click labels of text steps.
                if (!commonUtils.isEmpty(viewsRsc.getTransClckText())) {
                    int width = (viewsRsc.getTransClckText().length() + 3) * (int) (45 * scale);

                    TextView clcktview = new TextView(context);
                    clcktview.setTextColor(-2560);
                    clcktview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45 * scale));
                    rlyMain.addView(clcktview);
                    if (location[1] < (screenHeight / 6)) {
                        if (screenWidth - (location[0] + (introWidth / 2)) > width) {
                            uiUtils.setViewLayoutMargin(clcktview, location[0] + (introWidth / 2), location[1] + introHeight, 0, 0);
                            clcktview.setText("↑ " + viewsRsc.getTransClckText());

                        } else {
                            clcktview.setText(viewsRsc.getTransClckText() + "↑ ");
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clcktview.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            uiUtils.setViewLayoutMargin(clcktview, 0, location[1] + introHeight, screenWidth - location[0] - (introWidth / 2), 0);
                        }
                    } else {
                        clcktview.setText(viewsRsc.getTransClckText());
                        if (screenWidth - (location[0] + (introWidth / 2)) > width) {
                            clcktview.setText("↓ " + viewsRsc.getTransClckText());
                            uiUtils.setViewLayoutMargin(clcktview, location[0] + (introWidth / 2), (int) (location[1] - 60 * scale), 0, 0);

                        } else {
                            clcktview.setText(viewsRsc.getTransClckText() + "↓ ");

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clcktview.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            uiUtils.setViewLayoutMargin(clcktview, 0, (int) (location[1] - 60 * scale), screenWidth - location[0] - (introWidth / 2), 0);
                        }
                    }

                }
            }
        }
    }

    /**
     * Replaces the steps and handler, then clears and rebuilds rlyMain, so repeated calls do not
     * stack overlays. It relies on the constructor having bound rlyMain and on the targets having
     * been laid out.
     */
    public void setGuideSteps(List<GuideStep> transViews, List<GuideStep> transImgViews, Handler handler) {
        this.transViews = transViews;
        this.transImgViews = transImgViews;
        this.handler = handler;
        rlyMain.removeAllViews();
        initGuideViews();
    }

    @Override
    public void show() {
        // Attributes are applied after super.show(). Full width and height with zero decor padding
        // let rlyMain span the screen, which the screen-coordinate margins rely on.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
