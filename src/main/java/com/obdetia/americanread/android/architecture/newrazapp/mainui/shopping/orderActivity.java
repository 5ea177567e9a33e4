/*
 * Shows a server-created order, passed in as JSON through the launching Intent, and lets the user
 * pay for it through Alipay or WeChat Pay, or leave the screen. onCreate parses the order,
 * registers the WeChat API, finds and scales the views, then fills them in. Clicks lead to
 * payWithAlipay or payWithWxPay, and each shows a progress dialog, checks the network and asks the
 * server for signed payment parameters. The Alipay path runs the SDK off the UI thread and returns
 * its result through payResultHandler to alipayResultHandler, which opens the success screen. The
 * WeChat path hands a PayReq to WeChat and gets the answer back through onNewIntent and onResp;
 * cancelOrder deletes the order on the server, and all these calls share userId, orderId and
 * progressDialog.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alipay.AlipayResult;
import alipay.AuthResult;
import alipay.PayResult;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import app.config.UserPrefs;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.LoginResult;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SignedRequest;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.OrderInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.ConfirmDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the pay, return and shop buttons, and its own WeChat
 * event handler, so onClick, onReq and onResp must stay on this class.
 */
public class orderActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    //背景图
    private SimpleDraweeView backButton;
    //标题栏
    private RelativeLayout titleLayout;
    //标题背景
    private SimpleDraweeView titleBgView;
    //返回按钮
    private SimpleDraweeView returnButton;

    //左侧布局
    private RelativeLayout leftLayout;
    //订单价格
    private TextView priceText;
    //继续购物
    private SimpleDraweeView shopButton;
    //订单标签布局
    private LinearLayout orderLayout;
    //订单标签
    private TextView orderLabel;
    //订单编号布局
    private LinearLayout orderIdLayout;
    //订单编号标签
    private TextView orderIdLabel;
    //订单编号值
    private TextView orderIdValue;
    //产品编号布局
    private LinearLayout prdIdLayout;
    //产品编号标签
    private TextView prdIdLabel;
    //产品编号值
    private TextView prdIdValue;
    //产品名称布局
    private LinearLayout prdNameLayout;
    //产品名称标签
    private TextView prdNameLabel;
    //产品名称值
    private TextView prdNameValue;
    //产品描述布局
    private LinearLayout prdDescLayout;
    //产品描述标签
    private TextView prdDescLabel;
    //产品描述值
    private TextView prdDescValue;
    //产品价格布局
    private LinearLayout prdPriceLayout;
    //产品价格标签
    private TextView prdPriceLabel;
    //产品价格值
    private TextView prdPriceValue;
    //支付方式布局
    private LinearLayout payTypeLayout;
    //支付方式标签
    private TextView payTypeLabel;
    //支付方式图标
    private SimpleDraweeView payTypeIcon;
    //支付方式值
    private TextView payTypeValue;
    //微信支付按钮
    private SimpleDraweeView wxPayButton;

        //支付宝支付按钮
        private SimpleDraweeView alipayButton;
        //对话框
        private ConfirmDialog loadingDialog;
        //进度条对话框
        private ProgressDialog progressDialog;
        //从 Intent 传入的产品状态
        private int productState;
        // 微信支付接口
        private IWXAPI wxApi;
        //网络请求句柄
        private RequestHandle alipayRequest, wxPayRequest, cancelRequest;
        //和服务器交互返回的订单信息
        private OrderInfo orderInfo;
        //用户ID
        private String userId;
        //订单号
        private String orderId;
        //从 Intent 传入的产品描述
        private String prdDesc;
        //屏幕缩放值
        private float scale;
        /**
         * The no-argument Handler binds to the looper of the thread that builds it, which is the
         * main thread for an activity, so this code may touch dialogs. Code 2001 only dismisses
         * loadingDialog. Code 2002 dismisses it and then cancels the current order with the shared
         * userId and orderId. Any other code is ignored.
         */
        Handler dialogHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    //关闭对话框
                    case 2001:
                        loadingDialog.dismiss();
                        break;
                    //对话框取消订单
                    case 2002:
                        loadingDialog.dismiss();
                        cancelOrder(userId, orderId);
                        break;
                    default: {
                    }
                    break;
                }
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.setting_shop_order);
            //注册触发微信支付
            wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
            // The launching intent is passed to the WeChat API here, so a WeChat callback that
            // starts this activity is still routed to onReq or onResp.
            wxApi.handleIntent(getIntent(), this);
            wxApi.registerApp(getString(R.string.wx_app_id));
            // orderInfo is dereferenced on the next lines, so the launching Intent must carry
            // "response" as order JSON that parses into OrderInfo.
            orderInfo = JsonUtils.objectFromJson(getIntent().getStringExtra("response"), OrderInfo.class);
            userId = UserPrefs.getInstance().getUsrId();
            orderId = orderInfo.getOrd_id();
            prdDesc = getIntent().getStringExtra("prd_desc");
            scale = uiUtils.getScaling(this);
            // productState defaults to 0 when the extra is absent. Only the value 1 changes
            // anything: it gives the left image a different drawable and leaves the shop button
            // without a click listener.
            productState = getIntent().getIntExtra("productState", 0);
            // bindViews must run before bindOrderInfo, because the latter writes into the views
            // the former looks up. bindViews also ends in applyScaledLayout, which reads scale and
            // productState, so both must already be set above.
            bindViews();
            bindOrderInfo();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // setIntent makes later getIntent calls return this newer intent rather than the one
            // that first created the activity.
            setIntent(intent);
            // A callback intent that reaches an already running instance is handed to the WeChat
            // API, which dispatches it to onReq or onResp.
            this.wxApi.handleIntent(intent, this);
        }

        /**
         * Requests coming from WeChat are accepted and ignored.
         */
        @Override
        public void onReq(BaseReq req) {

        }

        @Override
        public void onResp(BaseResp baseResp) {
            // The errCode of every WeChat response is logged before its type is checked.
            LogUtils.e("orderActivity onPayFinish, errCode = " + baseResp.errCode);
            // Only responses of type 5 produce a dialog, and it just shows errCode in
            // pay_result_callback_msg. Unlike the Alipay path, nothing here opens the success
            // screen or closes the activity.
            if (baseResp.getType() == 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_tip);
                builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(baseResp.errCode)));
                builder.show();
            }
        }
        ///把服务返回的参数显示到布局上。
        private void bindOrderInfo() {
            // The same price is written twice, here and in prdPriceValue, both with a "¥ " prefix;
            // a price of 30 shows as "¥ 30".
            priceText.setText("¥ " + orderInfo.getPrd_price());
            orderIdValue.setText(orderInfo.getOrd_id());
            prdIdValue.setText(orderInfo.getPrd_id());
            prdNameValue.setText(orderInfo.getPrd_name());
            //如果服务器没有返回产品描述，用 Intent 传入的。
            if (commonUtils.isEmpty(orderInfo.getPrd_desc())) {
                prdDescValue.setText(prdDesc);
            } else {
                prdDescValue.setText(orderInfo.getPrd_desc());
            }
            prdPriceValue.setText("¥ " + orderInfo.getPrd_price());
        }
        //查找控件。
        private void bindViews() {
            backButton = (SimpleDraweeView) findViewById(R.id.sdv_bac);
            titleLayout = (RelativeLayout) findViewById(R.id.relay_titlePay);
            titleBgView = (SimpleDraweeView) findViewById(R.id.faceView_titlebgPay);
            returnButton = (SimpleDraweeView) findViewById(R.id.faceView_returnPay);
            leftLayout = (RelativeLayout) findViewById(R.id.relay_leftPay);
            priceText = (TextView) findViewById(R.id.tv_pricePay);
            shopButton = (SimpleDraweeView) findViewById(R.id.faceView_shopPay);
            orderLayout = (LinearLayout) findViewById(R.id.lilay_orderPay);
            orderLabel = (TextView) findViewById(R.id.tv_orderPay);
            orderIdLayout = (LinearLayout) findViewById(R.id.lilay_orderidPay);
            orderIdLabel = (TextView) findViewById(R.id.tv_orderidPay);
            orderIdValue = (TextView) findViewById(R.id.tv_orderid2Pay);
            prdIdLayout = (LinearLayout) findViewById(R.id.lilay_prdidPay);
            prdIdLabel = (TextView) findViewById(R.id.tv_prdidPay);
            prdIdValue = (TextView) findViewById(R.id.tv_prdid2Pay);
            prdNameLayout = (LinearLayout) findViewById(R.id.lilay_prdnamePay);
            prdNameLabel = (TextView) findViewById(R.id.tv_prdnamePay);
            prdNameValue = (TextView) findViewById(R.id.tv_prdname2Pay);
            prdDescLayout = (LinearLayout) findViewById(R.id.lilay_prddescPay);
            prdDescLabel = (TextView) findViewById(R.id.tv_prddescPay);
            prdDescValue = (TextView) findViewById(R.id.tv_prddesc2Pay);
            prdPriceLayout = (LinearLayout) findViewById(R.id.lilay_prdpricePay);
            prdPriceLabel = (TextView) findViewById(R.id.tv_prdpricePay);
            prdPriceValue = (TextView) findViewById(R.id.tv_prdprice2Pay);
            payTypeLayout = (LinearLayout) findViewById(R.id.lilay_paytypePay);
            payTypeLabel = (TextView) findViewById(R.id.tv_paytypePay);
            payTypeIcon = (SimpleDraweeView) findViewById(R.id.faceView_paytypePay);
            payTypeValue = (TextView) findViewById(R.id.tv_paytype2Pay);
            wxPayButton = (SimpleDraweeView) findViewById(R.id.fvPayWX);
            alipayButton = (SimpleDraweeView) findViewById(R.id.fvPayZFB);
            // The scaling needs every view found above to be non-null, so it runs last.
            applyScaledLayout();
        }
        //统一适配手机。
        private void applyScaledLayout() {
            //标题栏
            uiUtils.setViewHeight(titleLayout, (int) (scale * 120));
            // Every size is a design-pixel value times scale from uiUtils.getScaling, truncated by
            // the int cast. At scale 0.75 the title background is 288 wide and 73 high (98 × 0.75
            // = 73.5), and the return button is 32 wide (43 × 0.75 = 32.25).
            uiUtils.setViewWidth(titleBgView, (int) (scale * 384));
            uiUtils.setViewHeight(titleBgView, (int) (scale * 98));
            uiUtils.setViewWidth(returnButton, (int) (scale * 43));
            uiUtils.setViewHeight(returnButton, (int) (scale * 71));
            uiUtils.setViewLayoutMargin(returnButton, (int) (scale * 20), (int) (0 * scale), 0, 0);
            //左侧布局
            uiUtils.setViewWidth(leftLayout, (int) (scale * 465));
            uiUtils.setViewHeight(leftLayout, (int) (scale * 595));
            // The 230 top margin pushes the price text down inside the 465 × 595 left block.
            uiUtils.setViewLayoutMargin(priceText, 0, (int) (230 * scale), 0, 0);
            //shopButton
            uiUtils.setViewHeight(shopButton, (int) (scale * 100));
            //订单布局
            uiUtils.setViewLayoutMargin(orderLayout, (int) (48 * scale), 0, 0, 0);
            //订单标签
            uiUtils.setViewLayoutMargin(orderLabel, 0, (int) (160 * scale), 0, 0);
            uiUtils.setViewLayoutMargin(orderIdLayout, 0, (int) (38 * scale), 0, 0);
            // Each label gets the same 221 minimum width, so the value columns of all six rows
            // start at the same x position.
            orderIdLabel.setMinWidth((int) (221 * scale));
            uiUtils.setViewWidth(orderIdValue, (int) (850 * scale));
            uiUtils.setViewLayoutMargin(prdIdLayout, 0, (int) (38 * scale), 0, 0);
            prdIdLabel.setMinWidth((int) (221 * scale));
            uiUtils.setViewWidth(prdIdValue, (int) (850 * scale));
            uiUtils.setViewLayoutMargin(prdNameLayout, 0, (int) (38 * scale), 0, 0);
            prdNameLabel.setMinWidth((int) (221 * scale));
            uiUtils.setViewWidth(prdNameValue, (int) (850 * scale));
            uiUtils.setViewLayoutMargin(prdDescLayout, 0, (int) (38 * scale), 0, 0);
            prdDescLabel.setMinWidth((int) (221 * scale));
            uiUtils.setViewWidth(prdDescValue, (int) (850 * scale));
            uiUtils.setViewLayoutMargin(prdPriceLayout, 0, (int) (38 * scale), 0, 0);
            prdPriceLabel.setMinWidth((int) (221 * scale));
            uiUtils.setViewWidth(prdPriceValue, (int) (850 * scale));
            uiUtils.setViewLayoutMargin(payTypeLayout, 0, (int) (38 * scale), 0, 0);
            payTypeLabel.setMinWidth((int) (221 * scale));
            uiUtils.setViewWidth(payTypeIcon, (int) (44 * scale));
            uiUtils.setViewHeight(payTypeIcon, (int) (44 * scale));
            //支付方式
            //微信
            uiUtils.setViewWidth(wxPayButton, (int) (scale * 328));
            uiUtils.setViewHeight(wxPayButton, (int) (100 * scale));
            // Both pay buttons share the 328 × 100 size and the 38 top margin. The Alipay button
            // also gets 65 left and 100 right margins, which keep it apart from the WeChat button.
            uiUtils.setViewLayoutMargin(wxPayButton, 0, (int) (38 * scale), 0, 0);
            //支付宝支付
            uiUtils.setViewWidth(alipayButton, (int) (scale * 328));
            uiUtils.setViewHeight(alipayButton, (int) (100 * scale));
            uiUtils.setViewLayoutMargin(alipayButton, (int) (65 * scale), (int) (38 * scale), (int) (100 * scale), 0);
            // COMPLEX_UNIT_PX takes raw pixels, so the scaled value is used without any sp
            // conversion. At scale 0.5 the order title is 27 px (55 × 0.5 = 27.5) and every other
            // label and value is 20 px.
            orderLabel.setTextSize(COMPLEX_UNIT_PX, (int) (55 * scale));
            orderIdLabel.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            orderIdValue.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            prdIdLabel.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            prdIdValue.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            prdNameLabel.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            prdNameValue.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            prdDescLabel.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            prdDescValue.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            prdPriceLabel.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            prdPriceValue.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            payTypeLabel.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            payTypeValue.setTextSize(COMPLEX_UNIT_PX, (int) (40 * scale));
            // Listeners are set only after sizing. All of them go to onClick, which tells the
            // buttons apart by reference.
            alipayButton.setOnClickListener(this);
            wxPayButton.setOnClickListener(this);

            returnButton.setOnClickListener(this);
            // When productState is 1 the shop button never gets a listener, so tapping it does
            // nothing. In every other state it closes the activity, just like the return button.
            if (productState == 1) {
                backButton.setBackgroundResource(R.drawable.new_order_lefticon);
            } else {
                shopButton.setOnClickListener(this);
                backButton.setBackgroundResource(R.drawable.setting_order_lefticon);
            }
        }
        //取消订单
        private void cancelOrder(String usrId, String ordId) {
            // The dialog is shown before the network check, so the no-network branch has to close
            // it again before returning.
            progressDialog = uiUtils.showProgressDialog("正在取消，请稍候...", this, progressDialog);
            if (!RazApi.hasNetwork(this)) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The handle is kept in cancelRequest, but onStop cancels only alipayRequest, so this
            // request keeps running after the activity stops.
            cancelRequest = RazApi.deleteUsrOrder(this, usrId, ordId, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorObject, JSONArray errorArray, String errorString, Throwable throwable) {
                    super.sendFailure(statusCode, headers, errorObject, errorArray, errorString, throwable);
                    // Any HTTP or parse failure closes the dialog and shows only the generic
                    // service error; the order stays on screen.
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(orderActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject rawResponse, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("repuestDeleteUsrOrder  " + response.toString());
                    try {
                        // getInt throws if "resultCode" is missing. The catch below then only
                        // prints the trace, and the user sees nothing more, since the dialog was
                        // already closed.
                        int i = response.getInt("resultCode");
                        // On resultCode 0 a LoginResult with state 17 is posted on the default
                        // EventBus so subscribers elsewhere can react, and then this screen
                        // finishes. Any other code shows the failure toast and keeps the screen
                        // open.
                        if (i == 0) {
                            Toast.makeText(orderActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                            LoginResult event = new LoginResult();
                            event.state = 17;
                            EventBus.getDefault().post(event);
                            finish();
                        } else {
                            Toast.makeText(orderActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        //支付宝支付
        private void payWithAlipay(String usrId, String ordId) {
            // This uses the same show, check and close pattern as cancelOrder, sharing the single
            // progressDialog field.
            progressDialog = uiUtils.showProgressDialog("正在进入支付页面，请稍候...", this, progressDialog);
            if (!RazApi.hasNetwork(this)) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
                return;
            }
            alipayRequest = RazApi.aliPayRazOrder(this, usrId, ordId, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorObject, JSONArray errorArray, String errorString, Throwable throwable) {
                    super.sendFailure(statusCode, headers, errorObject, errorArray, errorString, throwable);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(orderActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject rawResponse, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("repuestPayRazOrder  " + response.toString());
                    try {
                        int i = response.getInt("resultCode");
                        if (i == 0) {
                            SignedRequest signedRequest = JsonUtils.objectFromJson(response.toString(), SignedRequest.class);
                            String info = signedRequest.getPrestr();
                            // An empty prestr stops here. The return leaves only sendSuccess, so
                            // the user can tap pay again.
                            if (commonUtils.isEmpty(info)) {
                                Toast.makeText(orderActivity.this, "服务器数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                signedRequest.getSPara().getSign_type();
                                // The sign goes through the one-argument URLEncoder.encode, so
                                // "ab+c/=" becomes "ab%2Bc%2F%3D".
                                String sign = signedRequest.getSPara().getSign();
                                LogUtils.e("sign: " + sign);
                                // The local orderInfo shadows the field of the same name, and the
                                // field is left unchanged. With prestr "a=1", that sign and
                                // sign_type "RSA", the result is
                                // a=1&sign="ab%2Bc%2F%3D"&sign_type="RSA".
                                String orderInfo = info + "&sign=\"" + URLEncoder.encode(sign) + "\"" + "&sign_type=\"" + signedRequest.getSPara().getSign_type() + "\"";
                                LogUtils.e("info: " + orderInfo);
                                final Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        startAlipaySdk(orderInfo);
                                    }
                                };
                                // This thread only calls startAlipaySdk, which starts a second
                                // thread for the blocking payV2 call. Neither thread touches
                                // views; results come back only through payResultHandler.
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        } else if (i == 3) {
                            Toast.makeText(orderActivity.this, "此产品已被限制购买。", Toast.LENGTH_SHORT).show();
                            cancelOrder(usrId, ordId);
                        } else {
                            Toast.makeText(orderActivity.this, "订单支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
        }
        //微信支付
        private void payWithWxPay(String usrId, String ordId) {
            // This uses the same show, check and close pattern as the other two requests.
            progressDialog = uiUtils.showProgressDialog("正在进入支付页面，请稍候...", this, progressDialog);
            if (!RazApi.hasNetwork(this)) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
                return;
            }
            wxPayRequest = RazApi.createWxPayOrder(this, usrId, ordId, new JsonResponseHandler() {
                @Override
                public void sendFailure(int statusCode, Header[] headers, JSONObject errorObject, JSONArray errorArray, String errorString, Throwable throwable) {
                    super.sendFailure(statusCode, headers, errorObject, errorArray, errorString, throwable);
                    uiUtils.closeProgressDialog(progressDialog);
                    Toast.makeText(orderActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendSuccess(int statusCode, Header[] headers, JSONObject rawResponse, JSONObject response) {
                    uiUtils.closeProgressDialog(progressDialog);
                    LogUtils.e("repuestWxpay  " + response.toString());
                    try {
                        int i = response.getInt("resultCode");
                        // A non-zero resultCode shows nothing at all, and only the dialog is
                        // closed.
                        if (i == 0) {
                            //没有 retcode 字段时调起支付，否则 retmsg 为错误信息
                            if (!response.has("retcode")) {
                                PayReq request = new PayReq();

                                request.appId = response.getString("appId");
                                request.partnerId = response.getString("partnerID");
                                request.prepayId = response.getString("prepayId");
                                request.nonceStr = response.getString("nonceStr");
                                request.timeStamp = response.getString("timeStamp");
                                request.packageValue = response.getString("packageValue");
                                request.sign = response.getString("sign");
                                // extData is a fixed string and carries no order data.
                                request.extData = "app data";
                                // sendReq only hands the request to WeChat. The payment result
                                // arrives later, asynchronously, through onNewIntent and onResp.
                                wxApi.sendReq(request);
                                LogUtils.e("正常调起支付");
                            } else {
                                // When "retcode" is present, the "retmsg" text is only logged and
                                // the user sees no message.
                                LogUtils.e("PAY_GET", "返回错误" + response.getString("retmsg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * This handler receives, from payResultHandler, only a Message with what 1 and the status
         * string as obj. It wraps that string in AlipayResult and reads it back through
         * getResultStatus.
         */
        private Handler alipayResultHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                AlipayResult result = new AlipayResult((String) message.obj);
                LogUtils.e("result  " + (String) message.obj);
                // resultStatus 为“9000”表示支付成功
                if (message.what == 1) {
                    String resultStatus = result.getResultStatus();
                    // On "9000" the success screen is started before finish, so the user lands
                    // there instead of on the previous screen. On "6001" a cancelled toast is
                    // shown and the order screen stays open.
                    if (resultStatus.equals("9000")) {
                        LogUtils.e("支付成功");
                        Intent intent = new Intent(orderActivity.this, orderPaySuccessActivity.class);
                        startActivity(intent);
                        LogUtils.e("支付成功After");
                        finish();
                    } else if (resultStatus.equals("6001")) {
                        Toast.makeText(orderActivity.this, "已取消操作", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        /**
         * Case 1 carries the Map returned by payV2 in startAlipaySdk. Cases 2 and 3 expect a
         * displayable object and an auth result map, and the code shown posts neither.
         */
        private Handler payResultHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) message.obj);
                        payResult.getResult();

                        String resultStatus = payResult.getResultStatus();

                        // resultStatus 为“9000”表示支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(orderActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = resultStatus;
                            alipayResultHandler.sendMessage(msg);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                        } else {
                            if (TextUtils.equals(resultStatus, "4000")) {
                                Toast.makeText(orderActivity.this, "请安装支付宝!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(orderActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                    case 2: {
                        // message.obj is concatenated straight into the toast text, so a null obj
                        // shows as "null".
                        Toast.makeText(orderActivity.this, "检查结果为：" + message.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case 3: {
                        @SuppressWarnings("unchecked")
                        AuthResult authResult = new AuthResult((Map<String, String>) message.obj, true);
                        String resultStatus = authResult.getResultStatus();
                        // resultStatus 为“9000”且 result_code 为“200”表示授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                            Toast.makeText(orderActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他状态值则为授权失败
                            Toast.makeText(orderActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void onClick(View v) {
            // Buttons are matched by reference. The shop button only reaches this method when
            // productState is not 1, and it closes the activity the same way as the return button.
            if (v == alipayButton) {
                payWithAlipay(userId, orderId);
            } else if (v == shopButton || v == returnButton) {
                finish();
            } else if (wxPayButton == v) {
                payWithWxPay(userId, orderId);
            }
        }

        /**
         * payV2 blocks until the user finishes in the Alipay SDK, so it runs on its own thread,
         * and true asks the SDK to show its loading UI. The result map is posted with what 1, and
         * since payResultHandler is bound to the main looper, its handling runs on the UI thread.
         */
        private void startAlipaySdk(final String mAlipaySign) {
            Runnable alipayRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(orderActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(mAlipaySign, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payResultHandler.sendMessage(msg);
                }
            };
            new Thread(alipayRunnable).start();
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Only the pending Alipay server request is cancelled, with interruption allowed.
            // wxPayRequest, cancelRequest and any running payV2 thread are left alone, and their
            // callbacks may still arrive.
            if (alipayRequest != null) {
                alipayRequest.cancel(true);
            }
        }

        @Override
        protected void onDestroy() {
            // Nothing is released here beyond what the superclass does.
            super.onDestroy();
        }
    }
