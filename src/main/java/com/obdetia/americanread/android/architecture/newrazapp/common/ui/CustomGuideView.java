/*
 * Draws a full-screen dim mask with rectangular holes over the views named in its GuideStep
 * entries, and forwards taps inside clickable holes to a Handler. onDraw paints each target view's
 * bounds, stores those bounds back into clickable steps, then paints the mask with SRC_OUT so it
 * stays only outside the painted rectangles. onTouchEvent compares raw touch points with the
 * stored bounds. Only the four-argument constructor sets the steps and the handler, so the other
 * constructors draw a mask with no holes and send nothing.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.List;

/**
 * description 蒙板
 */
public class CustomGuideView extends View {
    private Context context;
    private float scale;//全局比率,获得文字大小
    private int screenWidth, screenHeight;
    private Handler handler;
    /**
     * Read on every draw and every touch; a step with no view is skipped.
     */
    private List<GuideStep> transViews;//需要进行透明效果镂空的View集合

    public CustomGuideView(Context context) {
        super(context);
        this.context = context;
        initScreen();
    }

    public CustomGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initScreen();
    }

    public CustomGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initScreen();
    }
    public CustomGuideView(Context context, List<GuideStep> views, Handler h) {
        super(context);
        transViews=views;
        this.context = context;
        this.handler=h;
        initScreen();
    }

    private void initScreen(){
        screenWidth = uiUtils.getPrefWidth(context);
        screenHeight = uiUtils.getPrefHeight(context);
        scale = uiUtils.getPrefScal(context);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.toumindu1));//画个形状
        if(transViews!=null&&transViews.size()>0){
            for(GuideStep ss:transViews){
                LogUtils.e("onDraw");
                if(ss.getTransView()!=null){
                    int width=ss.getTransView().getWidth();
                    int height=ss.getTransView().getHeight();
                    int[] locations=new int[2];//控件的x，y坐标
                    // Screen coordinates are used directly as canvas coordinates, so holes line up
                    // with their targets only when this view starts at the screen's top-left
                    // corner.
                    ss.getTransView().getLocationOnScreen(locations);//获取控件在屏幕中的x，y坐标
                    canvas.drawRect(locations[0],locations[1],locations[0]+width,locations[1]+height,paint);
                    LogUtils.e("onDraw   "+locations[0]+"    "+locations[1]+"    "+(locations[0]+width)+"   "+(locations[1]+height));
                    // Bounds are refreshed on every draw, so a tap before the first draw tests
                    // whatever bounds the step already held.
                    if(ss.isTransIfClick()){//如果这个可透明的View是有点击效果的（本对象中handler）
                        ss.setStartX(locations[0]);
                        ss.setEndX(locations[0]+width);
                        ss.setStartY(locations[1]);
                        ss.setEndY(locations[1]+height);
                    }
                }
            }
        }
        //绘制半透明遮罩
        paint.setColor(getResources().getColor(R.color.toumindu4));//画个形状
        // SRC_OUT keeps the mask colour only in proportion to how transparent the canvas still is,
        // so the rectangles drawn above become holes.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // 画布大小
        canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
    }


    /**
     * 点击事件，当镂空控件有点击事件功能的时候可以传递点击事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is checked. Each clickable step whose bounds contain the point,
        // edges included, sends message 666, so overlapping steps send it more than once.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            LogUtils.e( "CustomGuideView  onTouchEvent"+ event.getRawX());
            if(transViews!=null&&transViews.size()>0&&handler!=null) {
                for (GuideStep ss : transViews) {
                    if(ss.isTransIfClick()){
                        if(ss.getStartX()<=event.getRawX()&&ss.getEndX()>=event.getRawX()
                                &&ss.getStartY()<=event.getRawY()&&ss.getEndY()>=event.getRawY()){//点击到可点击的区域
                            handler.sendEmptyMessage(666);//向等待者发送消息
                        }
                    }
                }
            }
        }
        // Every event is consumed, so views under the mask receive no touches, including taps
        // outside the holes.
        return true;
    }
}
