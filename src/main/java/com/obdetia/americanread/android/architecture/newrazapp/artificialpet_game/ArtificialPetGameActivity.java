/*
 * Runs a full-screen pet scene: onCreate sizes and places views using a screen scaling factor,
 * starts an endless walk of the pet group across the screen with swinging limbs, and wires up a
 * pause control and two slide-in menus. Dragging works through proxies. Each child of the drag
 * container reports its touches to this activity, which copies the touched child into a hidden
 * proxy of the same drag type and moves the proxy with the finger. On release the proxy stays in
 * place of the removed original, and a fresh hidden proxy is created. Child indexes must be
 * renumbered after every add or remove, because onDragStart looks children up by index.
 */
package com.obdetia.americanread.android.architecture.newrazapp.artificialpet_game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.AnimationUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import ui.clothes.ClothesAdapter;

public class ArtificialPetGameActivity extends AppCompatActivity implements View.OnClickListener, LottieAnimationDragView.DragListener {

	LinearLayout menuLayout2;
	private RelativeLayout menuLayout;
	Button actionButton;
	private RelativeLayout dragContainer;
	private ImageView changeClothesView;
	private ImageView closeView;
	RecyclerView productList;
	private RelativeLayout kaka01Layout;
	private ImageView kaka1View;
	private ImageView kaka3View;
	private ImageView kaka5View;
	private ImageView kaka7View;
	private ImageView kaka9View;
	private LottieAnimationDragView dragViewOne;
	LottieAnimationDragView dragViewTwo;
	LottieAnimationDragView pauseToggleView;
	private ObjectAnimator translateAnimator;
	private AnimatorSet swingAnimatorSet;
	/**
	 * Shared by the translation animator of every walk leg, so one pause flag carries across legs.
	 */
	AnimationPauseListener pauseController = new AnimationPauseListener();

	/**
	 * Edges of the last rectangle parsed from a drag callback, in the container's coordinates.
	 */
	private int left, top, right, bottom;
	/**
	 * Drag type of the touch in progress, set in onDragStart and read on release to choose which
	 * proxy to recreate.
	 */
	private int dragType;
	/**
	 * Child position where a new type-1 proxy is inserted; the container must already hold at
	 * least this many children, or addView throws.
	 */
	private int insertIndex = 4;

	/**
	 * The container child under the finger; it is hidden during the drag and removed on release.
	 */
	private LottieAnimationDragView draggedView;
	/**
	 * The proxy, dragViewOne or dragViewTwo, that mirrors draggedView and is what actually moves
	 * on screen.
	 */
	LottieAnimationDragView selectedDragView;
	/**
	 * Factor applied to every design-size number below before it becomes a pixel size, margin or
	 * pivot.
	 */
	private float scaling;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_artificial_pet_game);

		pauseToggleView = (LottieAnimationDragView) this.findViewById(R.id.image2);
		pauseToggleView.setAnimation0("2101clock_grain.json");
		// Plays its clock animation once per tap instead of looping.
		pauseToggleView.loop(false);
		productList = (RecyclerView) this.findViewById(R.id.hs_productlist);
		closeView = (ImageView) this.findViewById(R.id.iv_close);

		menuLayout2 = (LinearLayout) this.findViewById(R.id.ll_menu2);
		menuLayout = (RelativeLayout) this.findViewById(R.id.ll_menu);
		actionButton = (Button) this.findViewById(R.id.bt_zt);
		dragContainer = (RelativeLayout) this.findViewById(R.id.tv_qt);
		changeClothesView = (ImageView) this.findViewById(R.id.iv_change_clothes);

		final LottieAnimationDragView dragImage1 = (LottieAnimationDragView) this.findViewById(R.id.image1);
		final LottieAnimationDragView dragImage3 = (LottieAnimationDragView) this.findViewById(R.id.image3);
		final LottieAnimationDragView dragImage4 = (LottieAnimationDragView) this.findViewById(R.id.image4);
		final LottieAnimationDragView dragImage6 = (LottieAnimationDragView) this.findViewById(R.id.image6);

		RelativeLayout kakaLayout = (RelativeLayout) this.findViewById(R.id.rl_kaka);
		RelativeLayout kaka0Layout = (RelativeLayout) this.findViewById(R.id.rl_kaka0);
		kaka01Layout = (RelativeLayout) this.findViewById(R.id.rl_kaka01);

		kaka1View = (ImageView) this.findViewById(R.id.iv_kaka1);
		kaka3View = (ImageView) this.findViewById(R.id.iv_kaka3);
		kaka5View = (ImageView) this.findViewById(R.id.iv_kaka5);
		ImageView kaka6View = (ImageView) this.findViewById(R.id.iv_kaka6);
		ImageView kaka11View = (ImageView) this.findViewById(R.id.iv_kaka11);
		ImageView kaka10View = (ImageView) this.findViewById(R.id.iv_kaka10);
		kaka7View = (ImageView) this.findViewById(R.id.iv_kaka7);
		ImageView kaka8View = (ImageView) this.findViewById(R.id.iv_kaka8);
		kaka9View = (ImageView) this.findViewById(R.id.iv_kaka9);

		scaling = uiUtils.getScaling(this); // 缩放比例
		uiUtils.setViewLayoutMargin(dragImage1, (int) (150 * scaling), (int) (15 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(pauseToggleView, (int) (900 * scaling), (int) (50 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(dragImage3, (int) (550 * scaling), (int) (70 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(dragImage4, (int) (1400 * scaling), (int) (80 * scaling), 0, 0);
		// Runs after layout so getHeight() returns a real value; the height line uses 0.65, the
		// same ratio given to the type-2 proxy below.
		dragImage6.post(new Runnable() {
			@Override
			public void run() {
				int viewHeight = dragImage6.getHeight();
				int screenHeight = (int) (uiUtils.getScreenHeight(ArtificialPetGameActivity.this) * uiUtils.getScaling(ArtificialPetGameActivity.this) * 0.65f);
				uiUtils.setViewLayoutMargin(dragImage6, (int) (400 * scaling), (int) ((screenHeight - viewHeight) * scaling), 0, 0);
			}
		});

		// Two hidden proxies: type 1 (ratio 0.45) goes at insertIndex, and type 2 (ratio 0.65,
		// always dropped onto its floor line) goes at the end.
		dragViewOne = new LottieAnimationDragView(this, 0.45f, 1);
		dragViewOne.setVisibility(View.INVISIBLE);
		dragViewOne.setOnUserTouchListrt(this);
		dragContainer.addView(dragViewOne, insertIndex);
		dragViewTwo = new LottieAnimationDragView(this, 0.65f, 2);
		dragViewTwo.setVisibility(View.INVISIBLE);
		dragViewTwo.setOnUserTouchListrt(this);
		dragContainer.addView(dragViewTwo, dragContainer.getChildCount());
		// Every child must be a LottieAnimationDragView or the cast throws; the index set here is
		// what the child passes back in onDragStart.
		for (int i = 0; i < dragContainer.getChildCount(); i++) {
			LottieAnimationDragView kaWaChiDrViewd = (LottieAnimationDragView) dragContainer.getChildAt(i);
			kaWaChiDrViewd.setIndex(i);
			kaWaChiDrViewd.setOnUserTouchListrt(this);
		}

		uiUtils.setViewHeight(kaka1View, (int) (135 * scaling));
		uiUtils.setViewWidth(kaka1View, (int) (73 * scaling));
		uiUtils.setViewHeight(kaka6View, (int) (180 * scaling));
		uiUtils.setViewWidth(kaka6View, (int) (188 * scaling));
		uiUtils.setViewHeight(kaka7View, (int) (135 * scaling));
		uiUtils.setViewWidth(kaka7View, (int) (74 * scaling));
		uiUtils.setViewHeight(kaka8View, (int) (78 * scaling));
		uiUtils.setViewWidth(kaka8View, (int) (205 * scaling));

		uiUtils.setViewHeight(kaka9View, (int) (275 * scaling));
		uiUtils.setViewWidth(kaka9View, (int) (303 * scaling));

		uiUtils.setViewWidth(kaka0Layout, (int) (400 * scaling));
		uiUtils.setViewWidth(kaka01Layout, (int) (400 * scaling));
		uiUtils.setViewWidth(kaka01Layout, (int) (400 * scaling));

		uiUtils.setViewWidth(kaka5View, (int) (60 * scaling));
		uiUtils.setViewHeight(kaka5View, (int) (84 * scaling));
		uiUtils.setViewWidth(kaka3View, (int) (60 * scaling));
		uiUtils.setViewHeight(kaka3View, (int) (84 * scaling));

		uiUtils.setViewWidth(kaka11View, (int) (191 * scaling));
		uiUtils.setViewHeight(kaka11View, (int) (133 * scaling));
		uiUtils.setViewWidth(kaka10View, (int) (240 * scaling));
		uiUtils.setViewHeight(kaka10View, (int) (220 * scaling));
		uiUtils.setViewLayoutMargin(kaka11View, (int) (120 * scaling), 0, 0, 0);

		uiUtils.setViewLayoutMargin(kaka0Layout, (int) (0 * scaling), (int) (297 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(kaka1View, (int) (250 * scaling), (int) (40 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(kaka7View, (int) (90 * scaling), (int) (40 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(kaka3View, (int) (220 * scaling), (int) (150 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(kaka5View, (int) (135 * scaling), (int) (150 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(kaka8View, (int) (12 * scaling), (int) (20 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(kakaLayout, (int) (303 * scaling), 0, 0, 0);
		uiUtils.setViewLayoutMargin(kaka9View, 0, (int) (67 * scaling), 0, 0);
		uiUtils.setViewLayoutMargin(kaka10View, 0, 0, (int) (53 * scaling), (int) (65 * scaling));

		// Starts the first walk leg, left to right; each finished leg starts the next one.
		startSwing(kakaLayout, 0);

		actionButton.setOnClickListener(this);
		pauseToggleView.setOnClickListener(this);
		changeClothesView.setOnClickListener(this);
		closeView.setOnClickListener(this);

		LinearLayoutManager productsLayoutMana = new LinearLayoutManager(this);
		productsLayoutMana.setOrientation(LinearLayout.HORIZONTAL);
		productList.setLayoutManager(productsLayoutMana);
		ClothesAdapter adapter = new ClothesAdapter(this, scaling);
		productList.setAdapter(adapter);

	}

	/**
	 * Builds five rotation animators that sway around fixed pivots, repeat forever and run
	 * together, then swaps them in as the only active swing set. Pivots come from the same scaled
	 * design sizes as the views, e.g. kaka1View is 73 wide, so at scaling 1 its pivot sits at 73 /
	 * 2 = 36 across and 10 down.
	 */
	private void startSwingAnimations() {
		ObjectAnimator kaka01AnimatorX = ObjectAnimator.ofFloat(kaka01Layout, "rotation", 0.0f, 10, 0.0f, -10, 0.0f);
		kaka01Layout.setPivotX((int) (400 * scaling) / 2);
		kaka01Layout.setPivotY((int) (275 * scaling));
		kaka01AnimatorX.setRepeatCount(ValueAnimator.INFINITE);
		kaka01AnimatorX.setDuration(2500);

		ObjectAnimator kaka1AnimatorX = ObjectAnimator.ofFloat(kaka1View, "rotation", 0.0f, 5, 0.0f, -5, 0.0f);
		kaka1View.setPivotX((int) (73 * scaling) / 2);
		kaka1View.setPivotY((int) (10 * scaling));
		kaka1AnimatorX.setRepeatCount(ValueAnimator.INFINITE);
		kaka1AnimatorX.setDuration(1500);

		ObjectAnimator kaka7AnimatorX = ObjectAnimator.ofFloat(kaka7View, "rotation", 0.0f, -5, 0.0f, 5, 0.0f);
		kaka7View.setPivotX((int) (73 * scaling) / 2);
		kaka7View.setPivotY((int) (10 * scaling));
		kaka7AnimatorX.setRepeatCount(ValueAnimator.INFINITE);
		kaka7AnimatorX.setDuration(1500);

		ObjectAnimator kaka3AnimatorX = ObjectAnimator.ofFloat(kaka3View, "rotation", 0.0f, -9, -14, -9, 0, 9, 0);
		kaka3View.setPivotX((int) (55 * scaling) / 2);
		kaka3View.setPivotY((int) (2 * scaling));
		kaka3AnimatorX.setRepeatCount(ValueAnimator.INFINITE);
		kaka3AnimatorX.setDuration(1000);

		ObjectAnimator kaka5AnimatorX = ObjectAnimator.ofFloat(kaka5View, "rotation", 0.0f, 9, 14, 9, 0, -9, 0.0f);
		kaka5View.setPivotX((int) (55 * scaling) / 2);
		kaka5View.setPivotY((int) (2 * scaling));
		kaka5AnimatorX.setRepeatCount(ValueAnimator.INFINITE);
		kaka5AnimatorX.setDuration(1000);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(kaka3AnimatorX).with(kaka5AnimatorX).with(kaka01AnimatorX).with(kaka1AnimatorX).with(kaka7AnimatorX);
		// Cancelling the old set first keeps its endless rotations from competing with the new
		// ones on the same views.
		if (swingAnimatorSet != null) {
			swingAnimatorSet.cancel();
		}
		swingAnimatorSet = animatorSet;
		animatorSet.start();
	}

	/**
	 * Runs one 5-second leg of the walk: translationX goes from 0 to the screen width minus three
	 * 303-wide design units (or back), then the end listener mirrors the view and starts the
	 * opposite leg. For a 1920-pixel screen at scaling 1, the far point is 1920 - 909 = 1011.
	 */
	public void startSwing(final View view, final int direction) {

		// A new infinite AnimatorSet is started on every leg, replacing the one from the previous
		// leg.
		startSwingAnimations();

		float fromX, toX;
		if (direction == 0) {
			fromX = 0f;
			toX = uiUtils.getScreenWidth(this) - (int) (scaling * 303 * 3);
		} else {
			fromX = uiUtils.getScreenWidth(this) - (int) (scaling * 303 * 3);
			toX = 0f;

		}
		translateAnimator = ObjectAnimator.ofFloat(view,
				"translationX", fromX, toX);
		// Setting scaleX to -1 mirrors the group for the return leg; cancel() also ends the
		// animator, which is why onDestroy removes this listener first.
		translateAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator, boolean reversed) {
				if (direction == 0) {
					view.setScaleX(-1);
					startSwing(view, 1);
				} else {
					view.setScaleX(1);
					startSwing(view, 0);
				}
			}

			@Override
			public void onAnimationStart(Animator animator, boolean reversed) {
			}
		});
		translateAnimator.setDuration(5000);
		translateAnimator.start();
		translateAnimator.addUpdateListener(pauseController);

	}

	/**
	 * Freezes the walk without ending it: on each paused frame it pins the interpolated fraction
	 * and winds the animator's play time back to where the pause began, so the leg neither moves
	 * nor completes. Only the translation is held; the swing rotations keep running.
	 */
	class AnimationPauseListener implements ValueAnimator.AnimatorUpdateListener {
		/**
		 * Set by pause() and read by onClick to decide between pause and resume.
		 */
		private boolean paused = false;
		/**
		 * True once the frozen interpolator is in place for the current pause, so the capture
		 * happens only once per pause.
		 */
		private boolean interpolatorFrozen = false;
		private float frozenFraction = 0;
		private long pausedPlayTime = 0;

		public void pause() {
			paused = true;
		}

		public void resume() {
			paused = false;
			interpolatorFrozen = false;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (paused) {
				// If being paused, set the interpolator to return the
				// effectively stopped
				// animation state.
				if (!interpolatorFrozen) {
					pausedPlayTime = animation.getCurrentPlayTime();
					frozenFraction = animation.getAnimatedFraction();
					animation.setInterpolator(new TimeInterpolator() {
						@Override
						public float getInterpolation(float input) {
							return frozenFraction;
						}
					});
					interpolatorFrozen = true;
				}
				// Each paused frame schedules a one-frame timer that rewinds translateAnimator to
				// the captured time; without it, play time keeps growing and the leg would end and
				// start the next leg while paused.
				new CountDownTimer(ValueAnimator.getFrameDelay(),
						ValueAnimator.getFrameDelay()) {
					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						translateAnimator.setCurrentPlayTime(pausedPlayTime);
					}
				}.start();
			} else {
				// A null interpolator makes ValueAnimator use linear timing; this runs on every
				// unpaused frame, so each leg moves at constant speed rather than with the default
				// easing.
				animation.setInterpolator(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Listeners are removed before cancel(), because cancel() fires onAnimationEnd and the
		// walk listener would otherwise start a new leg after the activity is destroyed.
		if (translateAnimator != null) {
			translateAnimator.removeAllListeners();
			translateAnimator.cancel();
		}
		if (swingAnimatorSet != null) {
			swingAnimatorSet.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Ends a drag. drs is "left_top_right_bottom", already clamped by the view, and needs four
	 * integer parts or parsing throws. The proxy stays as the placed item, the original is
	 * removed, and a new hidden proxy of the same type replaces the used one.
	 */
	@Override
	public void onDragRelease(final String drs) {
		String[] strSplit = drs.split("_");
		this.left = Integer.parseInt(strSplit[0]);
		this.top = Integer.parseInt(strSplit[1]);
		this.right = Integer.parseInt(strSplit[2]);
		this.bottom = Integer.parseInt(strSplit[3]);
		selectedDragView.layout(left, top, right, bottom);// 设置控件的位置大小
		// layout() holds only until the parent lays out again, so the same edges are also written
		// as margins to keep the position.
		uiUtils.setViewLayoutMargin((ImageView) selectedDragView, selectedDragView.getLeft(),
				selectedDragView.getTop(), 0, 0);
		// Removing a child shifts the indexes of later children, which is why all children are
		// renumbered below.
		dragContainer.removeView(draggedView);

		// A fresh proxy of the same type is needed because the old one now stands in the scene as
		// the dropped item.
		if (dragType == 1) {
			dragViewOne = new LottieAnimationDragView(this, 0.45f, 1);
			dragViewOne.setVisibility(View.INVISIBLE);
			dragViewOne.setOnUserTouchListrt(this);
			dragContainer.addView(dragViewOne, insertIndex);
		} else if (dragType == 2) {
			dragViewTwo = new LottieAnimationDragView(this, 0.65f, 2);
			dragViewTwo.setVisibility(View.INVISIBLE);
			dragViewTwo.setOnUserTouchListrt(this);
			dragContainer.addView(dragViewTwo, dragContainer.getChildCount());
		}

		// The new proxy already has its listener, so only indexes need refreshing here.
		for (int i = 0; i < dragContainer.getChildCount(); i++) {
			LottieAnimationDragView kaWaChiDrViewd = (LottieAnimationDragView) dragContainer.getChildAt(i);
			kaWaChiDrViewd.setIndex(i);
		}
	}

	/**
	 * Called only once the finger is more than 5 pixels from the down point: shows the proxy,
	 * hides the original, and moves the proxy to the reported rectangle.
	 */
	@Override
	public void onDragMove(final String drs) {
		selectedDragView.setVisibility(View.VISIBLE);
		draggedView.setVisibility(View.INVISIBLE);
		String[] strSplit = drs.split("_");
		this.left = Integer.parseInt(strSplit[0]);
		this.top = Integer.parseInt(strSplit[1]);
		this.right = Integer.parseInt(strSplit[2]);
		this.bottom = Integer.parseInt(strSplit[3]);
		selectedDragView.layout(left, top, right, bottom);// 设置控件的位置大小
	}

	/**
	 * Called on every touch-down, including taps. Type 1 picks proxy one and any other type picks
	 * proxy two. The touched child's Lottie file (or, if it has none, its drawable), position and
	 * recorded size are then copied in so the proxy looks identical when shown.
	 */
	@Override
	public void onDragStart(int dragType, int index) {
		this.dragType = dragType;
		if (dragType == 1) {
			selectedDragView = dragViewOne;
		} else {
			selectedDragView = dragViewTwo;
		}

		draggedView = (LottieAnimationDragView) dragContainer.getChildAt(index);
		String animationFile = draggedView.getAnimation0();
		if (animationFile != null)
			selectedDragView.setAnimation0(animationFile);
		else selectedDragView.setImageDrawable(draggedView.getDrawable());
		uiUtils.setViewLayoutMargin((ImageView) selectedDragView, draggedView.getLeft(),
				draggedView.getTop(), 0, 0);
		// The view clamps drops using its width and height, so the proxy takes the original's
		// values instead of its own.
		selectedDragView.setWidthHeiht(draggedView.getWidthHeiht());
	}

	@Override
	public void onTap() {
		// draggedView was set by onDragStart for this same touch.
		draggedView.playAnimation();
		// The drag views consume their touches, so a tap reaches the tapped view's click listener
		// (the pause control's) only from here.
		draggedView.performClick();
	}

	@Override
	public void onClick(View v) {
		// Toggling only flips the flag; the actual freeze or release happens on the walk's next
		// frame.
		if (v == pauseToggleView) {
			if (translateAnimator != null) {
				if (pauseController.paused) {
					pauseController.resume();
				} else {
					pauseController.pause();
				}
			}
		} else if (v == actionButton) {

		} else if (v == changeClothesView) {
			// Slides the main menu out, then slides the clothes menu in 500 ms later, so the
			// second animation starts after the first has had that time.
			menuLayout.setAnimation(AnimationUtil.moveToViewBottom());
			menuLayout.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					menuLayout2.setAnimation(AnimationUtil.moveBottomToView());
					menuLayout2.setVisibility(View.VISIBLE);
				}
			}, 500);

		} else if (v == closeView) {
			// Reverse of the clothes-menu path: hide the clothes menu, then show the main menu 500
			// ms later.
			menuLayout2.setAnimation(AnimationUtil.moveToViewBottom());
			menuLayout2.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					menuLayout.setAnimation(AnimationUtil.moveBottomToView());
					menuLayout.setVisibility(View.VISIBLE);
				}
			}, 500);
		}
	}

}
