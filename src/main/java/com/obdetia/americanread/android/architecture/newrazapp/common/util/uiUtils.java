/*
 * Static helpers that measure the display, turn its size into scale factors against a 1920×1080
 * reference, and persist those values through UserPrefs for later calls. They also resize and
 * re-margin views, load images into SimpleDraweeView (from a local cache when present), show and
 * close progress dialogs, blur a screenshot of an activity, classify content-type strings, and
 * query status and navigation bar settings. State is shared in static fields: the full-screen flag
 * is computed once, real display sizes are cached per orientation, and the scale getters read
 * stored prefs first, computing and storing only when the stored value is zero or below.
 * getScreenWidth picks between display metrics and getFullScreenRealWidth based on
 * isAllScreenDevice, and getRenderBitMap feeds activityShot into rsBlur.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;

import app.config.UserPrefs;

import java.io.File;
import java.lang.reflect.Method;

import pub.devrel.easypermissions.EasyPermissions;

public class uiUtils {
    /**
     * Cached result of isAllScreenDevice; it is only meaningful once mHasCheckAllScreen is true.
     */
    private static volatile boolean mIsAllScreenDevice;
    private static volatile boolean mHasCheckAllScreen;
    /**
     * Indexed by Configuration.orientation (0 to 3), so each orientation keeps the real display
     * size captured the first time it was asked for; later display changes are not picked up.
     */
    private static volatile Point[] mRealSizes = new Point[5];

    /**
     * 用于判断一次点击事件是否是快速点击
     */
    private static long lastClickTime = System.currentTimeMillis();

    /**
     * 判断是否是全面屏设备 宽高比大于 1.97 即为全面屏
     *
     * @Param [context]
     * @Return boolean
     */
    public static boolean isAllScreenDevice(Context context) {
        // Once checked, the cached answer is returned forever, even if the display changes.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // The flag is set before measuring, so a missing WindowManager also caches a false result.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            // 宽高比 大于等于 1.97即为全面屏
            float H, W;
            // Puts the long side over the short side so the ratio does not depend on orientation:
            // 1080×2340 gives 2340/1080 ≈ 2.17, which is full screen; 1080×1920 gives about 1.78,
            // which is not.
            if (point.x < point.y) {
                H = point.y;
                W = point.x;
            } else {
                H = point.x;
                W = point.y;
            }
            float rate = H / W;
            if (rate >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    /**
     * 获取屏幕的真实宽度
     *
     * @Param [context]
     * @Return int
     */
    public static int getFullScreenRealWidth(Context context) {
        int screenWidth;
        // The orientation value doubles as the index into mRealSizes.
        int orientation = context.getResources().getConfiguration().orientation;
        if (mRealSizes[orientation] == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                // This 1920 fallback is returned without caching anything, so the next call tries
                // the WindowManager again.
                return 1920;
            }else {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                mRealSizes[orientation] = point;
            }
        }
        // Takes the cached real x size and subtracts the status bar height from
        // getNativeBarHeight; for example, a real width of 1080 with a 63 px bar gives 1017.
        screenWidth = mRealSizes[orientation].x -getNativeBarHeight();
        if(deviceHasNavigationBar()){
            vivoNavigationGestureEnabled(context);
        }
        return screenWidth;
    }

    /**
     * 获取当前屏幕可用宽度
     *
     * @Param [context]
     * @Return int
     */
    public static int getScreenWidth(Context context) {
        int screenWidth;
        // On ordinary devices the usable width comes from display metrics, with 1920 when metrics
        // report zero; full-screen devices go through the real-size path instead.
        if (!isAllScreenDevice(context)) { // 非全面屏设备
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            if (screenWidth == 0)
                screenWidth = 1920;
        } else { // 全面屏设备
            screenWidth = getFullScreenRealWidth(context);
        }
        return screenWidth;
    }

    /**
     * Reads the metrics height only, with 1080 when it is zero; unlike getScreenWidth, it has no
     * full-screen branch.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        if (screenHeight == 0)
            screenHeight = 1080;
        return screenHeight;
    }

    /**
     * Swaps the sides into landscape order and scales by the short side against 1080, then stores
     * width, height and scale; 2340×1080 gives 1.0 and 1280×720 gives about 0.667. Non-positive
     * sizes return 1.0 and store nothing.
     */
    public static float setNewScreenScal(int screenWidth, int screenHeight) {
        if (screenWidth <= 0 || screenHeight <= 0) {
            return 1.0f;
        }
        float scal = 1.0f;
        if (screenHeight > screenWidth) {
            int width = screenWidth;
            screenWidth = screenHeight;
            screenHeight = width;
        }
        scal = (float) screenHeight / 1080;

        //保存设置
        UserPrefs.getInstance().setWidth(screenWidth);
        UserPrefs.getInstance().setHeight(screenHeight);
        UserPrefs.getInstance().setScale(scal);

        LogUtils.e("setNewScreenScal  screenWidth:" + screenWidth);
        LogUtils.e("setNewScreenScal  screenHeight:" + screenHeight);
        LogUtils.e("setNewScreenScal  scal:" + scal);
        return scal;
    }

    /**
     * 获取最小的宽高比率
     *
     * @Param []
     * @Return float
     */
    public static float getPrefMinScal(Context context) {
        // The stored minimum scale wins when positive. Otherwise the smaller of short/1080 and
        // long/1920 is used: 2340×1080 gives min(1.0, 1.219) = 1.0, and 1280×800 gives min(0.741,
        // 0.667) = 0.667. Unlike getPrefScal, the result is stored with no permission check.
        float minScal = UserPrefs.getInstance().getMinScale();//保存的最小缩放尺寸
        if (minScal <= 0) {//第一次，或用户没有存贮权限
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (screenWidth < screenHeight) {
                int width = screenWidth;
                screenWidth = screenHeight;
                screenHeight = width;
            }
            LogUtils.e("getPrefMinScal  screenWidth:" + screenWidth);
            LogUtils.e("getPrefMinScal  screenHeight:" + screenHeight);
            if (screenHeight == 0)
                minScal = 1.0f;
            else {
                float scalX = (float) screenHeight / 1080;
                float scalY = (float) screenWidth / 1920;
                if (scalX <= scalY)
                    minScal = scalX;
                else
                    minScal = scalY;
            }
            //保存设置
            UserPrefs.getInstance().setWidth(screenWidth);
            UserPrefs.getInstance().setHeight(screenHeight);
            UserPrefs.getInstance().setMinScale(minScal);
        }
        LogUtils.e("getPrefMinScal  minScal:" + minScal);
        return minScal;
    }


    /**
     * Same formula and same MinScale slot as getPrefMinScal, but prefs are read and written only
     * with write-storage permission. Without it the value is recomputed on every call, and a null
     * context yields 0.
     */
    public static float getPrefScal(Context context) {
        if (context == null) {
            return 0.0f;
        }
        float scal = 0.0f;
        if (EasyPermissions.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            scal = UserPrefs.getInstance().getMinScale();//保存的缩放尺寸
        }
        if (scal <= 0) {//第一次，或用户没有存贮权限
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (screenWidth < screenHeight) {
                int width = screenWidth;
                screenWidth = screenHeight;
                screenHeight = width;
            }
            LogUtils.e("getPrefScal  screenWidth:" + screenWidth);
            LogUtils.e("getPrefScal  screenHeight:" + screenHeight);
            if (screenHeight == 0)
                scal = 1.0f;
            else {
                float a = (float) screenHeight / 1080;//高/1080
                float b = (float) screenWidth / 1920;//宽/1920
                if (a <= b) {
                    scal = a;
                }else {
                    scal = b;
                }
            }
            if (EasyPermissions.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                //保存设置
                UserPrefs.getInstance().setWidth(screenWidth);
                UserPrefs.getInstance().setHeight(screenHeight);
                UserPrefs.getInstance().setMinScale(scal);
            }
        }
        LogUtils.e("getPrefScal  scal:" + scal);
        return scal;
    }

    /**
     * Orders the sides portrait-first (short as width, long as height) yet computes the same
     * min(short/1080, long/1920) as getPrefScal. It stores them swapped back, so the saved width
     * is still the long side.
     */
    public static float getScaling(Context context) {
        if (context == null) {
            return 0.0f;
        }
        float scal = 0.0f;
        if (EasyPermissions.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            scal = UserPrefs.getInstance().getMinScale();//保存的缩放尺寸
        }
        if (scal <= 0) {//第一次，或用户没有存贮权限
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            if (screenWidth >= screenHeight) {
                int width = screenWidth;
                screenWidth = screenHeight;
                screenHeight = width;
            }

            if (screenWidth == 0)
                scal = 1.0f;
            else {
                float a = (float) screenWidth / 1080;//宽/1080
                float b = (float) screenHeight / 1920;//高/1920
                if (a <= b) {
                    scal = a;
                }else {
                    scal = b;
                }
            }
            if (EasyPermissions.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                //保存设置
                UserPrefs.getInstance().setWidth(screenHeight);
                UserPrefs.getInstance().setHeight(screenWidth);
                UserPrefs.getInstance().setMinScale(scal);
            }
        }
        LogUtils.e("getPrefScal  scal:" + scal);
        return scal;
    }

    /**
     * 获取X方向的屏幕缩放比例
     *
     * @Param []
     * @Return float
     */
    public static float getPrefScalX(Context context) {
        // The X scale is the long side over 1920, so a 2340 px long side gives 1.219. It is stored
        // along with the landscape-ordered size, and a zero long side gives 1.0.
        float scalX = UserPrefs.getInstance().getScaleX();
        if (scalX <= 0) {//第一次，或用户没有存贮权限
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (screenWidth < screenHeight) {
                int width = screenWidth;
                screenWidth = screenHeight;
                screenHeight = width;
            }
            LogUtils.e("getPrefScal  screenWidth:" + screenWidth);
            LogUtils.e("getPrefScal  screenHeight:" + screenHeight);
            if (screenWidth == 0)
                scalX = 1.0f;
            else
                scalX = (float) screenWidth / 1920;
            //保存设置
            UserPrefs.getInstance().setWidth(screenWidth);
            UserPrefs.getInstance().setHeight(screenHeight);
            UserPrefs.getInstance().setScaleX(scalX);
        }
        LogUtils.e("getPrefScalX  scalX:" + scalX);
        return scalX;
    }

    /**
     * 获取Y方向的屏幕缩放比例
     *
     * @Return float
     */
    public static float getPrefScalY(Context context) {
        // The Y scale is the short side over 1080, so 720 gives about 0.667. The stored width and
        // height are swapped back so width is the long side, matching getPrefScalX.
        float scalY = UserPrefs.getInstance().getScaleY();
        if (scalY <= 0) {//第一次，或用户没有存贮权限
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (screenWidth >= screenHeight) {
                int width = screenWidth;
                screenWidth = screenHeight;
                screenHeight = width;
            }
            if (screenWidth == 0)
                scalY = 1.0f;
            else
                scalY = (float) screenWidth / 1080;
            //保存设置
            UserPrefs.getInstance().setWidth(screenHeight);
            UserPrefs.getInstance().setHeight(screenWidth);
            UserPrefs.getInstance().setScaleY(scalY);
        }
        LogUtils.e("getPrefScalY  scalY:" + scalY);
        return scalY;
    }


    /**
     * Falls back to live metrics when nothing positive is stored, but does not save that fallback.
     */
    public static int getPrefWidth(Context context) {
        int width = UserPrefs.getInstance().getWidth();
        if (width <= 0) {//第一次，或用户没有存贮权限
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }
        LogUtils.e("getPrefWidth:" + width);
        return width;
    }

    /**
     * Same as getPrefWidth, but for height; the fallback is not saved either.
     */
    public static int getPrefHeight(Context context) {
        int height = UserPrefs.getInstance().getHeight();
        if (height <= 0) {//第一次，或用户没有存贮权限
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            height = dm.heightPixels;
        }
        LogUtils.e("getPrefHeight:" + height);
        return height;
    }

    /**
     * @Param [activity]
     * @Return float w/h
     * @Description: 获取屏幕宽高的比值
     */
    public static float getWHRate(Activity activity) {
        // Width divided by height in the current orientation: portrait 1080×1920 gives 0.5625. A
        // zero height yields 1.7.
        float rate;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenHeight = display.getHeight();
        int screenWidth = display.getWidth();
        if (screenHeight == 0) {
            rate = 1.7f;
        } else {
            rate = (float) screenWidth / screenHeight;
        }
        LogUtils.e("WHRate: " + rate);
        return rate;
    }

    /**
     * 距上次调用不超过300毫秒即视为快速点击
     */
    public static boolean isFastDoubleClick() {
        // lastClickTime is updated on every call, fast or not, and it is shared by all callers.
        // Any call within 300 ms of the previous call from anywhere returns true.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 300;
    }

    /**
     * When the view has no params yet, new MATCH_PARENT params are created, and only the height is
     * overridden. Passing them back through setLayoutParams is what makes the view re-layout.
     */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = null;
        try {
            layoutParams = view.getLayoutParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = null;
        try {
            layoutParams = view.getLayoutParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * The cast is unguarded, so params of another class throw ClassCastException to the caller.
     * setAbsListViewHeight instead replaces such params.
     */
    public static void setAbsListViewWidth(View view, int width) {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * A failed cast is caught, leaving null, so fresh MATCH_PARENT params replace the existing
     * ones and their other values are lost.
     */
    public static void setAbsListViewHeight(View view, int height) {
        AbsListView.LayoutParams layoutParams = null;
        try {
            layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Works like setAbsListViewWidth: the cast is unguarded, and missing params become
     * MATCH_PARENT before the four margins are set.
     */
    public static void setViewLayoutMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * @param url
     * @param cacheDir
     * @Description: 加载网络资源优先：会判断本地下载缓存路径有无封面图片，有加载本地封面图片，否则加载从网络加载
     */
    public static void loadNetPage(SimpleDraweeView draweeView, String url, String cacheDir, Context context) {
        // Goes straight to the network, while asking FrescoUtil to save a copy under cacheDir,
        // when the URL yields no file name or the cache directory is absent. mkdirs prepares the
        // directory for that save.
        File filePath = new File(cacheDir);
        String imgName = commonUtils.getFileName(url);
        if (commonUtils.isEmpty(imgName) || !filePath.isDirectory() || !filePath.exists()) {
            filePath.mkdirs();
            draweeView.setImageURI(Uri.parse(url), context);
            FrescoUtil.savePicture(cacheDir, imgName, url,context);
            LogUtils.e("loadNetPage   " + url + "    加载网络图片:");
            return;
        }
        // Plain concatenation, so cacheDir must end with a separator; for example, "/cache/" +
        // "a.jpg" gives "/cache/a.jpg".
        String localName = cacheDir + imgName;
        File file = new File(localName);
        if (file.exists() && file.isFile()) {
            draweeView.setImageURI(Uri.parse("file://" + localName), context);
            LogUtils.e("loadNetPage   " + url + "    加载本地封面图片:" + localName);
        }else {
            draweeView.setImageURI(Uri.parse(url), context);
            FrescoUtil.savePicture(cacheDir, imgName, url,context);
            LogUtils.e("loadNetPage   " + url + "    加载网络图片:");
        }
    }

    /**
     * @Description: 加载本地图片
     */
    public static void loadLocalPicture(SimpleDraweeView draweeView, String localName, Context context) {
        // When the file is missing, the view keeps whatever it showed before, and the failure is
        // only logged.
        File localFile = new File(localName);
        if (localFile.exists() && localFile.isFile()) {
            draweeView.setImageURI(Uri.parse("file://" + localName), context);
        } else {
            LogUtils.e("loadLocalPicture  加载本地图片失败 " + localName);
        }
    }

    /**
     * @Description: 加载网络图片，并通过 savePictureEncode 保存到本地
     */
    public static void loadDecodePic(SimpleDraweeView draweeView, String url, String filePath,Context context) {
        // Always loads from the network, with no local check, then hands the same URL and file
        // name to FrescoUtil.savePictureEncode for saving under filePath.
        File dirs = new File(filePath);
        String fileName = commonUtils.getFileName(url);
        String localName = FileUtils.getFileNameNoEx(fileName);
        LogUtils.e(fileName + "     " + localName);
        draweeView.setImageURI(Uri.parse(url), context);
        FrescoUtil.savePictureEncode(filePath,fileName,url, context);
    }

    /**
     * 显示进度条对话框
     * @param mProgressDialog
     */
    public static ProgressDialog showProgressDialog(String msg, final Activity activity, ProgressDialog mProgressDialog) {
        // Dismisses the previous dialog if it is showing, swallowing any exception, and always
        // builds a new dialog that is indeterminate and cannot be cancelled by back or an outside
        // touch. Callers must keep the returned instance, because reassigning the parameter does
        // not change their variable.
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }catch (Exception e){}
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        return mProgressDialog;
    }
    /**
     * 显示进度条对话框
     * @param mProgressDialog
     */
    public static ProgressDialog showProgressDialog(String msg, final Context context, ProgressDialog mProgressDialog) {
        // Same flow as the Activity overload, but the dialog is built on a plain Context.
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }catch (Exception e){}
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * 关闭进度条对话框
     * @param mProgressDialog
     */
    public static void closeProgressDialog(ProgressDialog mProgressDialog) {
        // Safe to call with null or an already-dismissed dialog; exceptions from dismiss are
        // swallowed.
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }catch (Exception e){}
    }

    /**
     * @Param [activity]
     * @Return android.graphics.Bitmap
     * @Description: 对当前activity进行截屏，并进行高斯模糊
     */
    public static Bitmap getRenderBitMap(Activity activity) {
        // The blur writes back into the screenshot bitmap, so the returned bitmap is that blurred
        // screenshot. The radius of 20 is within the intrinsic's accepted range of up to 25.
        return rsBlur(activity, activityShot(activity), 20);
    }

    /**
     * @Return Bitmap
     * @Description: 实现activity截屏的方法类
     */
    private static Bitmap activityShot(Activity activity) {
        // Renders the decor view through its drawing cache, copies it cropped one pixel short on
        // the right and bottom, and then disables the cache again. The copy is made before
        // destroyDrawingCache so it is read while the cache still exists.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);

        WindowManager windowManager = activity.getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        LogUtils.e("activityShot   " + width + "    " + height);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getDrawingCache().getWidth() - 1, view.getDrawingCache().getHeight() - 1);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * @param destBitmap 要模糊的图片，结果写回此图片
     * @Description: 实现activity高斯模糊的方法类
     */
    private static Bitmap rsBlur(Context context, Bitmap destBitmap, int radius) {
        // Input and output allocations share one type, and the U8_4 element expects a
        // 4-byte-per-pixel bitmap. The result is copied into destBitmap before the RenderScript
        // context is destroyed, so the caller's bitmap is changed in place.
        RenderScript rs = RenderScript.create(context);
        LogUtils.e("scale size:" + destBitmap.getWidth() + "*" + destBitmap.getHeight());
        Allocation input = Allocation.createFromBitmap(rs, destBitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        scriptIntrinsicBlur.setInput(input);
        // Set the blur radius
        scriptIntrinsicBlur.setRadius(radius);
        // Start the ScriptIntrinisicBlur
        scriptIntrinsicBlur.forEach(output);
        // Copy the output to the blurred destBitmap
        output.copyTo(destBitmap);
        rs.destroy();
        return destBitmap;
    }

    /**
     * Returns true only for these ten exact, case-sensitive type strings. Null returns false,
     * because each constant's equals rejects null.
     */
    public static boolean h5JudgeReread(String dismiss){
            if("EBOOK".equals(dismiss)
                    || "PHONIC".equals(dismiss)
                    || "PHONIC_PHONIC".equals(dismiss)
                    || "PHONIC_ROLL".equals(dismiss)
                    || "PHONIC_GROUP".equals(dismiss)
                    || "VOCABULARY".equals(dismiss)
                    || "VOCABULARYCARD".equals(dismiss)
                    || "MUSIC".equals(dismiss)
                    || "ABOOK".equals(dismiss)
                    || "CONVERSITION".equals(dismiss)){
                return true;
            }else {
                return false;
            }
    }

    /**
     * Only these two strings disable sharing; every other value, null included, returns true.
     */
    public static boolean h5JudgeShare(String dismiss){
        if ("LESITEM".equals(dismiss)||"USER_UPLOAD".equals(dismiss)){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Uses reflection to reach the hidden WindowManagerGlobal service; invoke(null) works because
     * getWindowManagerService is static. Any reflection or invocation failure is logged and yields
     * false.
     */
    public static boolean deviceHasNavigationBar() {
        boolean result = false;
        try {
            //判断有没有导航栏
            Class windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object windowManagerService = getWindowManagerService.invoke(null);
            Method hasNavigationBar = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar");
            hasNavigationBar.setAccessible(true);
            result = (Boolean) hasNavigationBar.invoke(windowManagerService);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "deviceHasNavigationBar: " + false);
        }
        return result;
    }

    /**
     * The resource id is not checked, so if the platform dimension is missing,
     * getDimensionPixelSize throws instead of returning 0.
     */
    public static int getNavigationBarHeight() {
        Resources resources = RazApplication.getInstance().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Reads from the application's resources, so it needs RazApplication's instance to be set. It
     * returns 0 when the status_bar_height dimension does not exist.
     */
    public static int getNativeBarHeight() {
        Resources resources = RazApplication.getInstance().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    //判断导航手势是否开启了
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    /**
     * Used both as the value meaning off and as the default when the setting is absent.
     */
    private static final int NAVIGATION_GESTURE_OFF = 0;
    /**
     * An absent key reads as 0 and so returns false; any non-zero value counts as enabled.
     */
    public static boolean vivoNavigationGestureEnabled(Context context) {
        int val = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
        return val != NAVIGATION_GESTURE_OFF;
    }
}
