/*
 * A Lottie view that follows the finger and reports each gesture to a DragListener, giving
 * rectangles as "left_top_right_bottom". Touch-down reports a start with the view's drag mode and
 * index. Moves shift the view by the finger's delta and are reported once the finger is more than
 * 5 pixels from the down point. Lift-up either reports a tap, or clamps the rectangle inside the
 * screen and above a floor line and reports a release. The view's own size is captured once, one
 * second after construction.
 */
package com.obdetia.americanread.android.architecture.newrazapp.artificialpet_game;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class LottieAnimationDragView extends LottieAnimationView {

	/**
	 * 拖动监听事件
	 *
	 */
	public interface DragListener {
		public void onDragRelease(String drs);
		public void onDragMove(String drs);
		public void onTap();
		public void onDragStart(int dragType,int index);
	}

	private int lastTouchX;
	private int lastTouchY;
	private int width, height;// 控件的宽度

	private Context context;

	/**
	 * Fraction of the scaled screen height used as the floor line maxBottom.
	 */
	private float sizeRatio=0.45f;
	private int dragLeft, dragTop, dragRight, dragBottom;// 拖动时坐标
	private int viewLeft, viewTop, viewRight, viewBottom;// 控件初始位置
	private int maxBottom;

	private int screenWidth;

	/**
	 * Passed to onDragStart; mode 2 always drops onto the floor line.
	 */
	private int dragMode=1;
	private boolean draggable = true;
    private String animationFile;
	private int index;
    DragListener dragListener;
	public LottieAnimationDragView(Context context) {
		super(context);
		this.context = context;
    getFirst();
	}

	public LottieAnimationDragView(Context context, float sizeRatio, int dragMode) {
		super(context);
		this.sizeRatio = sizeRatio;
		this.dragMode = dragMode;
		this.context = context;
    getFirst();
	}

	public LottieAnimationDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute index 1 gives the floor ratio and index 0 the mode; the three-argument
		// constructor below reads only the ratio, so it keeps mode 1.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragView);
		sizeRatio =a.getFloat(1, 0.45f);
		dragMode=a.getInteger(0, 1);
		a.recycle();
		this.context = context;
    getFirst();
	}


	public LottieAnimationDragView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DragView,
				defStyleAttr, 0);
		sizeRatio = a.getFloat(1, 0.45f);
		a.recycle();
    this.context = context;
    getFirst();

	}

	private  void getFirst(){
    setScaleX(0.37f); setScaleY(0.37f); // lottie 6 has no setScale(float): scale the view
    setImageAssetsFolder("images");
		// Floor line for drops, e.g. a 1080-pixel screen at scaling 1 with ratio 0.45 gives 486.
		maxBottom = (int) (uiUtils.getScreenHeight(context)*uiUtils.getScaling(context)*sizeRatio);
		screenWidth=uiUtils.getScreenWidth(context);
    // The size is read on the UI thread after one second, assuming layout is finished by
    // then. Until that happens, width and height stay 0.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
          viewLeft = getLeft();
          viewRight = getRight();
          viewTop = getTop();
          viewBottom = getBottom();
          width = viewRight - viewLeft;
          height = viewBottom - viewTop;
      }
    }, 1000);
  }




	private int downX;
	private int downY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 获取手指按下时的坐标
				lastTouchX = (int) event.getRawX();
				lastTouchY = (int) event.getRawY();
			 	downX=lastTouchX;
				downY=lastTouchY;
				if(dragListener!=null)dragListener.onDragStart(dragMode,index);
				break;

			case MotionEvent.ACTION_MOVE:
				// 获取手指移动的距离
				int dx = (int) event.getRawX() - lastTouchX;
				int dy = (int) event.getRawY() - lastTouchY;

				int left = getLeft();
				int right = getRight();
				int top = getTop();
				int bottom = getBottom();

				dragLeft = left + dx;
				dragTop = top + dy;
				dragRight = right + dx;
				dragBottom = bottom + dy;
				if(draggable){
				layout(dragLeft, dragTop, dragRight, dragBottom);// 设置控件的位置大小
				}
				// 重新获取手指的位置
				lastTouchX = (int) event.getRawX();
				lastTouchY = (int) event.getRawY();

          int moveX=(int)event.getRawX()-downX;
          int moveY=(int)event.getRawY()-downY;

          // Total movement of more than 5 pixels in either axis counts as a drag; smaller jitter
          // is not reported.
          if(Math.abs(moveX)>5||Math.abs(moveY)>5){
            if(dragListener!=null) dragListener.onDragMove(dragLeft+"_"+dragTop+"_"+dragRight+"_"+dragBottom);
          }
				break;
			case MotionEvent.ACTION_UP:
				// Clamps apply in order and later ones win, each keeping a 10-pixel gap, e.g.
				// width 100 on a 1920-pixel screen with dragRight 1950 gives right 1910 and left
				// 1810.
				if (dragTop <= 0) {
					dragTop = 10;
					dragBottom = height + 10;
				}
				if (dragLeft <= 0) {
					dragLeft = 10;
					dragRight = width + 10;
				}
				if (dragRight >= screenWidth) {
					dragRight = screenWidth - 10;
					dragLeft = screenWidth-width - 10;
				}

				if(dragBottom>=maxBottom){
					dragBottom=maxBottom-10;
					dragTop=maxBottom-10-height;
				}
				// Mode 2 ignores the vertical drop and always sits 10 pixels above the floor line.
				if (dragMode==2){
					dragBottom=maxBottom-10;
					dragTop=maxBottom-10-height;
				}
				int moveUpX=(int)event.getRawX()-downX;
				int moveUpY=(int)event.getRawY()-downY;

				// Under 5 pixels in both axes counts as a tap; a movement of exactly 5 falls
				// through to a release.
				if(Math.abs(moveUpX)<5&&Math.abs(moveUpY)<5){
          if(dragListener!=null) dragListener.onTap();
				}else{
					if(dragListener!=null) dragListener.onDragRelease(dragLeft+"_"+dragTop+"_"+dragRight+"_"+dragBottom);
					layout(dragLeft, dragTop, dragRight, dragBottom);// 设置控件的位置大小
				}
				break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

  /**
   * Records the file name so onDragStart can copy it into a proxy.
   */
  public void setAnimation0(String animationFile) {
    this.animationFile = animationFile;
    setAnimation(animationFile);
  }

  /**
   * Returns a new array; both values are 0 until the one-second capture has run.
   */
  public int[] getWidthHeiht() {
    return new int[]{width,height};
  }

  public String getAnimation0() {
    return animationFile;
  }

  /**
   * Used by proxies to clamp with the original's size; a capture still pending from construction
   * overwrites these values when it runs.
   */
  public void setWidthHeiht(int[] widthHeiht) {
    this.width = widthHeiht[0];
    this.height = widthHeiht[1];
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setOnUserTouchListrt(DragListener dragListener) {
		this.dragListener=dragListener;
	}

}
