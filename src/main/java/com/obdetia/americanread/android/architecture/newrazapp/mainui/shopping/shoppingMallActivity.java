/*
 * Shows a shop screen that fetches a product list, splits it into pages of three and lets the user
 * page through it and place an order for one product. onCreate reads productState and needGold
 * from the intent, sizes the views, then calls one of two list requests chosen by productState. A
 * successful response goes to handleProductResponse, which sets the shared paging fields
 * (totalPages, nowPage, nowPageNum, lastPageNum) and the indicator dots, then shows page one.
 * nextPage and previousPage, reached from the arrows or a horizontal swipe, change those fields
 * and swap in a new list fragment. A product click opens a confirm dialog whose handler calls
 * loadProducts, and a successful order opens orderActivity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LoginResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseFragmentActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.classgroups.GroupProductFragment;
import app.config.UserPrefs;
import shop.ui.ProductClickListener;
import shop.ui.ProductListFragment;
import org.greenrobot.eventbus.EventBus;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class shoppingMallActivity extends BaseFragmentActivity implements ProductClickListener, View.OnClickListener {
    private RelativeLayout titleLayout;
    private SimpleDraweeView closeShopView,closeLeftView,iconShopView;
    private RelativeLayout listLayout;
    private SimpleDraweeView leftView,rightView;
    private LinearLayout productListLayout,shopBottomLayout,orderLayout;
    private SimpleDraweeView  shopIcon1,shopIcon2,orderIcon;
    /**
     * Multiplier from uiUtils.getScaling. Every size and margin below is a design unit count times
     * this value, cast to int.
     */
    private float scaling;
    /**
     * Pixel width handed to each list fragment as "screenWidth"; bindViews computes it once.
     */
    private int productListWidth;
    /**
     * Created anew on each product click; confirmHandler is its handler.
     */
    NetWarnDialog confirmDialog;
    /**
     * touchStartX is set on ACTION_DOWN and reset to 0 after ACTION_UP, so a value of 0 means no
     * start point has been recorded.
     */
    float touchStartX,touchEndX;
    /**
     * productId is the id the order is placed for. When productState is 1, onProductClick moves
     * the clicked id into orderProductId and puts a fixed value in productId.
     */
    private String userId,productId,orderProductId,productDesc,clsId;
    private RequestHandle productRequest,orderRequest;
    private ProgressDialog progressDialog;
    /**
     * productArray is the whole list from the last successful response; pageProducts is the slice
     * of up to three items built for the current page.
     */
    private JSONArray productArray,pageProducts;
    /**
     * Both come from the starting intent. productState picks the list request, the response key,
     * the fragment class and the order call.
     */
    private int needGold,productState;

    //总页数
    private int totalPages = 0;
    //当前页码
    private int nowPage = 0;
    //当前页列表项数
    private int nowPageNum = 0;
    //最后一页项数
    private int lastPageNum = 0;
    /**
     * Picks the slide animation in showProductPage: true after nextPage, false after previousPage.
     */
    private boolean isForward = true;
    /**
     * Page indicator dots in page order, so the dot at index i stands for page i + 1.
     */
    private List<SimpleDraweeView> pageIcons = new ArrayList<SimpleDraweeView>();

    /**
     * Runs on the messages handled for confirmDialog. 2001 only closes the dialog. 2002 shows a
     * progress dialog and starts the order through loadProducts, using the productId saved by
     * onProductClick.
     */
    Handler confirmHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2001:
                    confirmDialog.dismiss();
                    break;
                case 2002:
                    progressDialog = uiUtils.showProgressDialog("跳转中，请稍候...", shoppingMallActivity.this, progressDialog);
                    loadProducts(productId);
                    break;
            }

        }
    };

    /**
     * Does nothing when nowPage is 0. On page 1 it shows a toast and nowPage stays as it is.
     */
    private void previousPage() {
        if (nowPage == 1) {
            Toast.makeText(shoppingMallActivity.this, "已经是第一页", Toast.LENGTH_SHORT).show();
        } else if (nowPage > 1) {
            isForward = false;
            //总页数不变 当前页-1
            nowPage = nowPage - 1;
            // Every page before the last holds three items, so stepping back always lands on a
            // full page.
            nowPageNum = 3;
            showProductPage();
            updateButtonIcons();
            updateArrowVisibility();
        }
    }

    /**
     * Builds an extra dot with the same 27-unit size and 47-unit left margin that bindViews gives
     * shopIcon2. It registers the dot in pageIcons so updateButtonIcons covers it; the caller adds
     * it to the layout.
     */
    private View createPageIcon() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (27 * scaling), (int) (27 * scaling));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins((int) (47 * scaling), 0, 0, 0);
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(shoppingMallActivity.this);
        simpleDraweeView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231832"));
        simpleDraweeView.setLayoutParams(params);
        pageIcons.add(simpleDraweeView);
        return simpleDraweeView;
    }

    /**
     * Copies the current page's items starting at index (nowPage - 1) * 3. Example: 8 items give
     * totalPages 3 and lastPageNum 2, so page 3 copies indices 6 and 7.
     */
    private void showProductPage() {
        pageProducts = new JSONArray();
        try {
            // Pages before the last are full; the last page copies only lastPageNum items. With an
            // empty list nowPage is 1 and totalPages 0, so the else loop runs zero times.
            if (nowPage < totalPages) {
                for (int i = 0; i < 3; i++) {
                    int id = (nowPage - 1) * 3 + i;
                    pageProducts.put(productArray.get(id));
                }
            } else {
                for (int i = 0; i < lastPageNum; i++) {
                    int id = (nowPage - 1) * 3 + i;
                    pageProducts.put(productArray.get(id));
                }
            }
        } catch (JSONException e) {
        }
        // scaling, NowPageNum and screenWidth are always passed. The item list, productState and
        // needGold are added only when the page has items.
        Bundle args = new Bundle();
        args.putFloat("scaling", scaling);
        args.putInt("NowPageNum", nowPageNum);
        args.putInt("screenWidth", productListWidth);
        if (pageProducts != null && pageProducts.length() > 0) {
            String productsJson = pageProducts.toString();
            args.putString("productList", productsJson);
            args.putInt("productState",productState);
            args.putInt("needGold",needGold);
            LogUtils.e("nowPrdList " + productsJson);
        }
        Fragment productListFragment = null;
        // productState 1 gets GroupProductFragment; any other value gets ProductListFragment.
        if(productState==1){
            productListFragment = new GroupProductFragment();
        }else{
            productListFragment = new ProductListFragment();
        }

        productListFragment.setArguments(args);
        // Forward moves use the push_left animations and backward moves use push_right. replace
        // swaps out the fragment of the previous page.
        if (isForward) {
            LogUtils.e("左滑动");
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out).replace(R.id.lilay_productList, productListFragment).commit();
        } else {
            LogUtils.e("右滑动");
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_right_in, R.anim.push_right_out).replace(R.id.lilay_productList, productListFragment).commit();
        }
    }

    /**
     * When the list is empty nowPage is 1 and totalPages is 0, so neither branch runs and nothing
     * changes.
     */
    private void nextPage() {
        if (nowPage == totalPages) {
            Toast.makeText(shoppingMallActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
        } else if (totalPages > nowPage) {
            isForward = true;
            nowPage = nowPage + 1;
            // Only the last page can be short. Example: with 7 items, page 3 gets nowPageNum 1.
            if (nowPage == totalPages) {
                nowPageNum = lastPageNum;
            } else {
                nowPageNum = 3;
            }

            showProductPage();
            updateButtonIcons();
            updateArrowVisibility();
        }
    }

    /**
     * Gives the dot for nowPage one image and every other dot the other image.
     */
    private void updateButtonIcons() {
        LogUtils.e("changeButtonIcon");
        LogUtils.e("buttonIconList  " + pageIcons.size());
        LogUtils.e("NowPage  " + nowPage);
        if (pageIcons != null && pageIcons.size() > 0) {
            for (int i = 0; i < pageIcons.size(); i++) {
                if ((i + 1) == nowPage) {
                    pageIcons.get(i).setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231833"));
                } else {
                    pageIcons.get(i).setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231832"));
                }
            }
        }
    }

    /**
     * With zero or one page both arrows are hidden. Otherwise the left arrow is hidden on the
     * first page and the right arrow on the last page.
     */
    private void updateArrowVisibility() {
        if (totalPages == 0 || totalPages == 1) {
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else {
            if (nowPage == 1) {
                leftView.setVisibility(View.INVISIBLE);
                rightView.setVisibility(View.VISIBLE);
            } else if (nowPage == totalPages) {
                leftView.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.INVISIBLE);
            } else {
                leftView.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * productState 2 reads the list from "goldList"; every other value reads "productList". A
     * missing key yields null, which is counted as zero items.
     */
    private void handleProductResponse(JSONObject response) {
        if(productState == 2){
            productArray = response.optJSONArray("goldList");
        }else{
            productArray = response.optJSONArray("productList");
        }

        // Starts a new dot list; shopIcon1 and shopIcon2 are added back below, depending on the
        // page count.
        pageIcons = new ArrayList<SimpleDraweeView>();
        if (productArray != null) {
            totalNums = productArray.length();
        } else {
            totalNums = 0;
        }
        //总页数
        totalPages = totalNums / 3;
        //最后一页项数
        int lastPage = totalNums % 3;
        if (lastPage > 0) {
            totalPages = totalPages + 1;
        }
        //当前页码
        nowPage = 1;
        //当前页项数
        if (totalPages == 1) {
            // A single page shows every item. Example: 2 items give nowPageNum 2.
            nowPageNum = totalNums;
        } else {
            nowPageNum = 3;
        }
        //最后一页项数
        lastPageNum = totalNums % 3;
        // A remainder of 0 means the last page is full. Example: 6 items give lastPageNum 3, while
        // 0 items keep lastPageNum at 0.
        if (totalNums > 0 && lastPageNum == 0) {
            lastPageNum = 3;
        }
        LogUtils.e("TotalNums  " + totalNums);
        LogUtils.e("TotalPages  " + totalPages);
        LogUtils.e("NowPage  " + nowPage);
        LogUtils.e("NowPageNum  " + nowPageNum);
        LogUtils.e("lastPageNum  " + lastPageNum);
        // Zero pages hides the bottom bar. One page hides the second layout dot. Three or more
        // pages add totalPages - 2 generated dots after the two layout dots. Example: 5 pages add
        // 3 dots.
        if (totalPages == 0) {
            shopBottomLayout.setVisibility(View.GONE);
        } else if (totalPages == 1) {
            shopIcon2.setVisibility(View.GONE);
            pageIcons.add(shopIcon1);
        } else if (totalPages == 2) {
            pageIcons.add(shopIcon1);
            pageIcons.add(shopIcon2);
        } else if (totalPages > 2) {
            pageIcons.add(shopIcon1);
            pageIcons.add(shopIcon2);
            //插入小方块
            for (int i = 1; i <= totalPages - 2; i++) {
                shopBottomLayout.addView(createPageIcon());
            }
        }
        // Arrows are set from the new totalPages before the first page is shown.
        updateArrowVisibility();
        showProductPage();
    }


    /**
     * An empty id stops here, closing the progress dialog that confirmHandler opened and showing a
     * toast. Otherwise productState decides whether the order is posted as a parameter map or
     * through RazApi.createUsrOrder.
     */
    private void loadProducts(String prductId) {
        if(commonUtils.isEmpty(prductId)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(shoppingMallActivity.this,"网络连接错误",Toast.LENGTH_SHORT).show();
            return;
        }

        if(productState==1){//是团体课
            createOrderWithMap();
        }else{
            createOrder(userId,prductId);
        }
    }

    /**
     * Looks up the views and sizes them by scaling. It must run after setContentView and before
     * any request, because the callbacks use these fields.
     */
    private void bindViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.relay_titleShop);
        closeShopView = (SimpleDraweeView) findViewById(R.id.faceView_closeShop);
        closeLeftView = (SimpleDraweeView) findViewById(R.id.faceView_closeLeft);
        iconShopView = (SimpleDraweeView) findViewById(R.id.faceView_iconShop);
        listLayout = (RelativeLayout) findViewById(R.id.relay_listShop);
        leftView = (SimpleDraweeView) findViewById(R.id.faceView_leftShop);
        productListLayout = (LinearLayout) findViewById(R.id.lilay_productList);
        rightView = (SimpleDraweeView) findViewById(R.id.faceView_rightShop);
        shopBottomLayout = (LinearLayout) findViewById(R.id.lilay_shopBottom);
        shopIcon1 = (SimpleDraweeView) findViewById(R.id.faceView_shopicon1);
        shopIcon2 = (SimpleDraweeView) findViewById(R.id.faceView_shopicon2);
        orderLayout = (LinearLayout)findViewById(R.id.lilay_orderShop);
        orderIcon = (SimpleDraweeView)findViewById(R.id.faceView_orderShop);
        scaling = uiUtils.getScaling(shoppingMallActivity.this);
        //计算productList的宽度
        float width = uiUtils.getScreenWidth(shoppingMallActivity.this) - (256 * scaling);
        productListWidth = (int) (width);
        uiUtils.setViewHeight(titleLayout, (int) (118 * scaling));
        uiUtils.setViewHeight(closeShopView, (int) (112 * scaling));
        uiUtils.setViewWidth(closeShopView, (int) (112 * scaling));

        uiUtils.setViewWidth(closeLeftView, (int) (43 * scaling));
        uiUtils.setViewHeight(closeLeftView, (int) (71 * scaling));
        uiUtils.setViewLayoutMargin(closeLeftView, (int) (20 * scaling), 0, 0, 0);

        uiUtils.setViewHeight(iconShopView, (int) (98 * scaling));
        uiUtils.setViewWidth(iconShopView, (int) (384 * scaling));

        uiUtils.setViewHeight(leftView, (int) (168 * scaling));
        uiUtils.setViewWidth(leftView, (int) (48 * scaling));
        uiUtils.setViewLayoutMargin(leftView, (int) (80 * scaling), 0, 0, 0);

        uiUtils.setViewHeight(rightView, (int) (168 * scaling));
        uiUtils.setViewWidth(rightView, (int) (48 * scaling));
        uiUtils.setViewLayoutMargin(rightView, 0, 0, (int) (80 * scaling), 0);

        uiUtils.setViewHeight(shopBottomLayout, (int) (97 * scaling));
        uiUtils.setViewHeight(shopIcon1, (int) (27 * scaling));
        uiUtils.setViewWidth(shopIcon1, (int) (27 * scaling));
        uiUtils.setViewHeight(shopIcon2, (int) (27 * scaling));
        uiUtils.setViewWidth(shopIcon2, (int) (27 * scaling));
        uiUtils.setViewLayoutMargin(shopIcon2, (int) (47 * scaling), 0, 0, 0);

        uiUtils.setViewLayoutMargin(orderLayout,0,0,(int)(26*scaling),(int)(12*scaling));
        uiUtils.setViewHeight(orderIcon,(int)(146*scaling));
        uiUtils.setViewWidth(orderIcon,(int)(146*scaling));

        // All of these clicks are handled in onClick by comparing the view.
        orderLayout.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        closeShopView.setOnClickListener(this);
        closeLeftView.setOnClickListener(this);
    }

    /**
     * Posts usr_id, prd_id, oprd_id and cls_id to mob/createUsrOrder.ctl. The progress dialog is
     * opened before the network check and closed on every outcome: failure, success or no network.
     */
    private void createOrderWithMap(){
        HashMap<String,String> params = new HashMap<>();
        params.put("usr_id",userId);
        params.put("prd_id",productId);
        params.put("oprd_id",orderProductId);
        params.put("cls_id",clsId);
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", shoppingMallActivity.this, progressDialog);
        if (RazApi.hasNetwork(shoppingMallActivity.this)) {
            orderRequest = RazApi.postMap(shoppingMallActivity.this, params, "mob/createUsrOrder.ctl", new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String responseString, Throwable e) {
                    super.sendFailure(statusCode, headers, errorResponse, response, responseString, e);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(shoppingMallActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    try {
                        // A response without resultCode throws; the catch only prints the stack
                        // trace, and the progress dialog is already closed by then.
                        int resultCode = response.getInt("resultCode");
                        if (resultCode == 0) {
                            // Before opening the order screen, an event with state 18 is posted on
                            // the default EventBus. The screen finishes after starting
                            // orderActivity.
                            LoginResult result = new LoginResult();
                            result.state = 18;
                            EventBus.getDefault().post(result);
                            Intent intent = new Intent(shoppingMallActivity.this, orderActivity.class);
                            intent.putExtra("response", response.toString());
                            intent.putExtra("prd_desc",productDesc);
                            intent.putExtra("productState",productState);
                            startActivity(intent);
                            finish();
                        } else if (resultCode == 3) {
                            Toast.makeText(shoppingMallActivity.this, "此产品已被限制购买。", Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 2) {
                            // resultCode 2 opens a warning dialog driven by warnHandler. With
                            // productState 1, that handler's 2002 message only dismisses the
                            // dialog.
                            warnDialog = new NetWarnDialog(shoppingMallActivity.this, warnHandler, null);
                            if (warnDialog.isShowing()) {
                                warnDialog.dismiss();
                            }
                            warnDialog.show();
                            warnDialog.setContentText("该产品已被限制购买。");
                        } else {
                            Toast.makeText(shoppingMallActivity.this, "订单创建失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        uiUtils.closeProgressDialog(progressDialog);
        Toast.makeText(shoppingMallActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Orders a single product through RazApi.createUsrOrder. resultCode 0 opens orderActivity with
     * the raw response, the description and productState. resultCode 1 shows a toast, and any
     * other code opens a warning dialog.
     */
    private void createOrder(String userId, String productId) {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", shoppingMallActivity.this, progressDialog);
        if (RazApi.hasNetwork(shoppingMallActivity.this)) {
            orderRequest = RazApi.createUsrOrder(shoppingMallActivity.this, userId, productId, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String responseString, Throwable e) {
                    super.sendFailure(statusCode, headers, errorResponse, response, responseString, e);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(shoppingMallActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    try {
                        int resultCode = response.getInt("resultCode");
                        if (resultCode == 0) {
                            Intent intent = new Intent(shoppingMallActivity.this, orderActivity.class);
                            intent.putExtra("response", response.toString());
                            intent.putExtra("prd_desc",productDesc);
                            intent.putExtra("productState",productState);
                            startActivity(intent);
                            if(productState == 1){

                                finish();
                            }
                        } else if (resultCode == 1) {
                            Toast.makeText(shoppingMallActivity.this, "订单创建失败", Toast.LENGTH_SHORT).show();
                        }else {
                            // With productState other than 1, warnHandler's 2002 message opens
                            // orderListActivity.
                            warnDialog = new NetWarnDialog(shoppingMallActivity.this,warnHandler,null);
                            if(warnDialog.isShowing()){
                                warnDialog.dismiss();
                            }
                            warnDialog.show();
                            warnDialog.setContentText("您还有未处理的订单，请前往订单列表确认。");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        uiUtils.closeProgressDialog(progressDialog);
        Toast.makeText(shoppingMallActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
    }


    /**
     * Posts usr_id and cls_id to mob/getGroupProductList.ctl. On failure the arrows and dots are
     * refreshed from the current fields, so before any list has loaded totalPages is 0 and both
     * arrows are hidden.
     */
    private void requestGroupProductList(String usrid, String clsId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("usr_id",usrid);
        params.put("cls_id",clsId);
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", shoppingMallActivity.this, progressDialog);
        if (RazApi.hasNetwork(shoppingMallActivity.this)) {
            productRequest = RazApi.postMap(shoppingMallActivity.this, params, "mob/getGroupProductList.ctl",new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String responseString, Throwable e) {
                    super.sendFailure(statusCode, headers, errorResponse, response, responseString, e);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(shoppingMallActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    updateArrowVisibility();
                    updateButtonIcons();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("repuestGetGroupProductList   " + response.toString());
                    try {
                        int resultCode = response.getInt("resultCode");
                        // Only resultCode 0 fills the list. Codes 1 and 2 show the same toast, and
                        // any other code shows a different one.
                        if (resultCode == 0) {
                            handleProductResponse(response);
                        } else if (resultCode == 1) {
                            Toast.makeText(shoppingMallActivity.this, "产品列表为空", Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 2) {
                            Toast.makeText(shoppingMallActivity.this, "产品列表为空", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(shoppingMallActivity.this, "产品数据获取失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        uiUtils.closeProgressDialog(progressDialog);
        Toast.makeText(shoppingMallActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same progress, failure and result-code handling as requestGroupProductList, but it asks
     * RazApi.getProductList with only the user id.
     */
    private void requestProductList(String usrid) {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", shoppingMallActivity.this, progressDialog);
        if (RazApi.hasNetwork(shoppingMallActivity.this)) {
            productRequest = RazApi.getProductList(shoppingMallActivity.this,usrid, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray response, String responseString, Throwable e) {
                    super.sendFailure(statusCode, headers, errorResponse, response, responseString, e);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(shoppingMallActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                    updateArrowVisibility();
                    updateButtonIcons();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("repuestGetProductList   " + response.toString());
                    try {
                        int resultCode = response.getInt("resultCode");
                        if (resultCode == 0) {
                           handleProductResponse(response);
                        } else if (resultCode == 1) {
                            Toast.makeText(shoppingMallActivity.this, "产品列表为空", Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 2) {
                            Toast.makeText(shoppingMallActivity.this, "产品列表为空", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(shoppingMallActivity.this, "产品数据获取失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        uiUtils.closeProgressDialog(progressDialog);
        Toast.makeText(shoppingMallActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProductClick(Bundle args) {
        productId = args.getString("prd_id");
        productDesc = args.getString("prd_desc");
        if(productState ==1){//团体课
            orderProductId = productId;
            // The clicked id is kept in orderProductId and sent as oprd_id, while prd_id is sent
            // with this fixed value.
            productId = "PRD2101";
        }
        // A new dialog is built on each click, so the isShowing check applies to that new
        // instance.
        confirmDialog = new NetWarnDialog(shoppingMallActivity.this, confirmHandler, null);
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.show();
        confirmDialog.setContentText("您确定要购买此产品么？");
    }
    @Override
    public void onClick(View v) {
        // The order area opens orderListActivity, the arrows page through the list, and both close
        // views finish the screen.
        if (v == orderLayout) {
            Intent intent = new Intent(shoppingMallActivity.this, orderListActivity.class);
            startActivity(intent);
        } else if (v == leftView) {
            previousPage();
        } else if (v == rightView) {
            nextPage();
        } else if(v==closeShopView){
            finish();
        }else if(v==closeLeftView){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_shop);
        // The extras are read before any request, because productState picks which list request is
        // made.
        userId = UserPrefs.getInstance().getUsrId();
        productState = getIntent().getIntExtra("productState",0);
        needGold = getIntent().getIntExtra("needGold",0);
        bindViews();
        // Only the left close button is shown; the other stays gone.
        closeLeftView.setVisibility(View.VISIBLE);
        closeShopView.setVisibility(View.GONE);
        if(productState==1){
            // When productState is 1, the order list entry is hidden and cls_id from the intent is
            // sent with the list request.
            orderLayout.setVisibility(View.GONE);
            clsId = getIntent().getStringExtra("cls_id");
            requestGroupProductList(userId,clsId);
        }else{
            requestProductList(userId);
        }
    }

    // 定义自己的手势
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 继承了Activity的onTouchEvent方法，直接监听点击事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 当手指按下的时候
            touchStartX = event.getX();
            LogUtils.e("ACTION_DOWN x1:" + touchStartX);
        }
        // If no start point was recorded (touchStartX is 0), the first move event supplies one.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtils.e("ACTION_MOVE");
            if (touchStartX == 0) {
                LogUtils.e("ACTION_MOVE x1:" + touchStartX);
                touchStartX = event.getX();
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 当手指离开的时候
            touchEndX = event.getX();
            LogUtils.e("ACTION_UP x1:" + touchStartX);
            LogUtils.e("ACTION_UP x2:" + touchEndX);
            // The threshold is 40 raw pixels and is not multiplied by scaling. Example: down at
            // 300 and up at 200 gives 100 > 40, so a left swipe calls nextPage.
            if (touchStartX - touchEndX > 40) {

                // 向左滑
                nextPage();
            } else if (touchEndX - touchStartX > 40) {
                // 向右滑
                previousPage();
            }
            // Clearing both points makes the next gesture record a new start.
            touchStartX = 0;
            touchEndX = 0;
        }

        // The event is always passed on to the superclass, whose return value is used.
        return super.onTouchEvent(event);
    }

    //---------------------------------警示框------------------------------------
    private int totalNums = 0;

    /**
     * Shared by both order calls; each non-success result that warns builds a new instance.
     */
    NetWarnDialog warnDialog;
    /**
     * 2001 dismisses the warning. 2002 only dismisses it when productState is 1; otherwise it
     * opens orderListActivity and leaves the dialog as it is.
     */
    android.os.Handler warnHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    warnDialog.dismiss();
                    break;
                case 2002:
                    if (1 == productState) {
                        warnDialog.dismiss();
                    } else {
                        Intent intent = new Intent(shoppingMallActivity.this, orderListActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending list and order requests are cancelled when the screen is destroyed, so their
        // callbacks do not reach a screen that no longer exists.
        if (productRequest != null) {
            productRequest.cancel(true);
        }
        if (orderRequest != null) {
            orderRequest.cancel(true);
        }
        super.onDestroy();
    }
}
