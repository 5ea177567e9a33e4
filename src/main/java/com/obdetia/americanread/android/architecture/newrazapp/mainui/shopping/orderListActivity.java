/*
 * Lists the signed-in user's orders in a table built row by row in code, and lets the user pay for
 * or cancel unpaid orders. onCreate reads the user id and sizes the header views, then
 * loadOrderList fetches the orders through RazApi; a reply with resultCode 0 is parsed into
 * OrderListResponse, and showOrders rebuilds the table through addOrderRow. Each row's buttons
 * carry their order as the view tag; cancelling goes through a NetWarnDialog whose answer arrives
 * in the handler, which calls cancelOrder, and a successful cancel reloads the list. Every request
 * shares the single progressDialog field, and both request handles are cancelled in onStop.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.OrderListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.OrderInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import androidx.core.content.ContextCompat;
import app.config.UserPrefs;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class orderListActivity extends BaseActivity implements View.OnClickListener
{
    //region 控件变量
    private RelativeLayout titleLayout;
    private SimpleDraweeView backButton;
    private SimpleDraweeView iconView;
    private TextView headerText1;
    private TextView headerText2;
    private TextView headerText3;
    private TextView headerText4;
    private TextView headerText5;
    private TableLayout orderTable;
    /**
     * Shared by cancelOrder and loadOrderList; each reassigns it through
     * uiUtils.showProgressDialog and closes it in its own callbacks.
     */
    private ProgressDialog progressDialog;
    //endregion
    //region 网络变量
    private String userId;
    /**
     * Kept so onStop can cancel the request if the screen stops before the reply arrives.
     */
    private RequestHandle orderListRequest;
    private RequestHandle cancelRequest;
    //endregion
    private float scaling;
    //region 提示框
    NetWarnDialog cancelDialog;
    /**
     * Holds a placeholder order until showCancelConfirm replaces it with the order from the tapped
     * row; the confirm branch of the handler reads it.
     */
    OrderInfo selectedOrder=new OrderInfo();
    /**
     * Receives the button result posted by NetWarnDialog: code 2001 means the dialog was dismissed
     * without confirming, and 2002 means the user confirmed the cancel.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                // dialog cancelled
                case 2001:
                    cancelDialog.dismiss();
                    break;
                // dialog confirmed
                case 2002:
                {
                    // Uses the order that showCancelConfirm stored just before the dialog opened,
                    // so the confirm always applies to the last row whose cancel button was
                    // tapped.
                    cancelOrder(userId,selectedOrder.getOrd_id());
                    break;
                }
            }
        }
    };
    //endregion
    private void addOrderRow(OrderInfo order,boolean isEven)
    {
        // Builds one table row with five cells: name and id, date and time, price, status, and
        // buttons. Widths are 0 plus a weight, so each cell gets its weight's share of the row.
        // The weights add up to 124, so the first cell gets 25/124, about 20 percent.
        LogUtils.e("order"+order.getOrd_id());
        TableRow orderRow = new TableRow(this);
        // Rows alternate grey and white, driven by the flag that showOrders flips for each order.
        if(isEven)
            orderRow.setBackgroundColor(ContextCompat.getColor(this, R.color.BgGry));
        else
            orderRow.setBackgroundColor(ContextCompat.getColor(this, R.color.BgWhite));
        LinearLayout tableLayout4Cell2=new LinearLayout(this);
        // Every cell is scaling*182 pixels tall, so all rows have the same height whatever their
        // text.
        TableRow.LayoutParams tableLayout4Cell2Params = new TableRow.LayoutParams(0, (int)(scaling * 182), 25);
        tableLayout4Cell2.setLayoutParams(tableLayout4Cell2Params);
        tableLayout4Cell2.setOrientation(LinearLayout.VERTICAL);
        // Each line is half the cell height (91 of 182), so the two stacked lines exactly fill the
        // cell.
        LinearLayout.LayoutParams cellTxtParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(scaling * 91));
        TextView ordTitle1=new TextView(this);
        ordTitle1.setLayoutParams(cellTxtParams2);
        ordTitle1.setTextColor(Color.BLACK);
        // The upper line hugs the bottom of its half and the lower line (set further down) hugs
        // the top, so both lines sit together in the middle of the cell.
        ordTitle1.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        ordTitle1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // When a field is null the TextView stays empty, but it still takes up its space.
        if(order.getPrd_name()!=null)
            ordTitle1.setText(order.getPrd_name());
        ordTitle1.setSingleLine(true);
        ordTitle1.setEllipsize(TextUtils.TruncateAt.END);
        TextView ordTitle1_2=new TextView(this);
        ordTitle1_2.setLayoutParams(cellTxtParams2);
        ordTitle1_2.setTextColor(Color.BLACK);
        ordTitle1_2.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        ordTitle1_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if(order.getOrd_id()!=null)
            ordTitle1_2.setText(order.getOrd_id());
        ordTitle1_2.setSingleLine(true);
        ordTitle1_2.setEllipsize(TextUtils.TruncateAt.END);
        tableLayout4Cell2.addView(ordTitle1);
        tableLayout4Cell2.addView(ordTitle1_2);

        LinearLayout tableLayout4Cell3=new LinearLayout(this);
        TableRow.LayoutParams tableLayout4Cell3Params = new TableRow.LayoutParams(0, (int)(scaling * 182), 25);
        tableLayout4Cell3.setLayoutParams(tableLayout4Cell3Params);
        tableLayout4Cell3.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams cellTxtParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(scaling * 91));

        TextView ordTitle2=new TextView(this);
        ordTitle2.setLayoutParams(cellTxtParams3);
        ordTitle2.setTextColor(Color.BLACK);
        ordTitle2.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
        ordTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if(order.getOrd_date()!=null)
        {
            // The server date is expected as "yyyy-MM-dd HH:mm"; this line shows only the date
            // part, and the next cell shows only the time. DateFormat.parse(String) ignores
            // trailing text, so a value that also has seconds still parses.
            SimpleDateFormat sdf_old=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf_new=new SimpleDateFormat("yyyy-MM-dd");
            try
            {
                // If parsing fails the stack trace is printed and the cell stays blank, so the row
                // is still added.
                ordTitle2.setText(sdf_new.format(sdf_old.parse(order.getOrd_date())));
            }catch (ParseException e){e.printStackTrace();}
        }
        ordTitle2.setSingleLine(true);
        ordTitle2.setEllipsize(TextUtils.TruncateAt.END);
        TextView ordTitle2_2=new TextView(this);
        ordTitle2_2.setLayoutParams(cellTxtParams3);
        ordTitle2_2.setTextColor(Color.BLACK);
        ordTitle2_2.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        ordTitle2_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if(order.getOrd_date()!=null)
        {
            SimpleDateFormat sdf_old=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf_new=new SimpleDateFormat("HH:mm");
            try
            {
                ordTitle2_2.setText(sdf_new.format(sdf_old.parse(order.getOrd_date())));
            }catch (ParseException e){e.printStackTrace();}
        }
        ordTitle2_2.setSingleLine(true);
        ordTitle2_2.setEllipsize(TextUtils.TruncateAt.END);
        tableLayout4Cell3.addView(ordTitle2);
        tableLayout4Cell3.addView(ordTitle2_2);

        TableRow.LayoutParams tableLayout4Cell4Params = new TableRow.LayoutParams(0, (int) (scaling * 182), 17);
        TextView ordTitle4 = new TextView(this);
        ordTitle4.setLayoutParams(tableLayout4Cell4Params);
        ordTitle4.setTextColor(Color.BLACK);
        ordTitle4.setGravity(Gravity.CENTER);
        ordTitle4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The price goes through toString as it is, with no currency or decimal formatting.
        if(order.getPrd_price()!=null)
            ordTitle4.setText(order.getPrd_price().toString());
        ordTitle4.setSingleLine(true);
        ordTitle4.setEllipsize(TextUtils.TruncateAt.END);

        TableRow.LayoutParams tableLayout4Cell5Params = new TableRow.LayoutParams(0, (int) (scaling * 182), 17);
        RelativeLayout tableLayout4Cell5=new RelativeLayout(this);
        tableLayout4Cell5.setLayoutParams(tableLayout4Cell5Params);
        RelativeLayout.LayoutParams cellTxtParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(scaling * 82));
        cellTxtParams5.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        TextView ordTitle5 = new TextView(this);
        ordTitle5.setLayoutParams(tableLayout4Cell5Params);
        ordTitle5.setTextColor(Color.BLACK);
        ordTitle5.setGravity(Gravity.CENTER);
        ordTitle5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Status codes are 1 unpaid (red), 2 expired (grey), 3 paid (green) and 4 deleted (grey).
        // Any other value leaves the cell empty in black.
        if(1==order.getOrd_stat())
        {ordTitle5.setText("未支付");ordTitle5.setTextColor(Color.RED);}
        else if(3==order.getOrd_stat())
        {ordTitle5.setText("已支付");ordTitle5.setTextColor(Color.GREEN);}
        else if(4==order.getOrd_stat())
        {ordTitle5.setText("已删除");ordTitle5.setTextColor(Color.GRAY);}
        else if(2==order.getOrd_stat())
        {ordTitle5.setText("已过期");ordTitle5.setTextColor(Color.GRAY);}
        ordTitle5.setSingleLine(true);
        ordTitle5.setEllipsize(TextUtils.TruncateAt.END);

        //region 按钮
        TableRow.LayoutParams tableLayout4Cell6Params = new TableRow.LayoutParams(0, (int) (scaling * 182), 40);
        RelativeLayout tableLayout4Cell6 = new RelativeLayout(this);
        tableLayout4Cell6.setLayoutParams(tableLayout4Cell6Params);
        // The button box is 440 scaled pixels wide: two 196-pixel buttons plus the 48-pixel left
        // margin on the second button (196 + 48 + 196 = 440).
        RelativeLayout.LayoutParams relayout = new RelativeLayout.LayoutParams((int) (scaling * 440), (int) (scaling * 82));
        relayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        LinearLayout ordbtnlayout = new LinearLayout(this);
        ordbtnlayout.setLayoutParams(relayout);
        ordbtnlayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams ordLayout = new LinearLayout.LayoutParams( (int) (scaling * 196), (int) (scaling * 82));
        TextView goToPay = new TextView(this);
        goToPay.setLayoutParams(ordLayout);
        goToPay.setTextColor(Color.BLACK);
        goToPay.setGravity(Gravity.CENTER);
        goToPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The tag carries the row's order, so the shared click methods can find out which order
        // was tapped without knowing about the row.
        goToPay.setTag(order);
        // Only unpaid orders (status 1) get a background, a label and a click listener. For any
        // other status this view stays a blank, unclickable spacer, so the cancel button keeps its
        // place.
        if(1 == order.getOrd_stat()) {goToPay.setBackgroundResource(R.drawable.xml_hwk_circle8);goToPay.setText("去支付");goToPay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {goToPay(v);}
        });}
        LinearLayout.LayoutParams cancelOrd = new LinearLayout.LayoutParams( (int) (scaling * 196), (int) (scaling * 82));
        cancelOrd.setMargins((int) (scaling * 48),0,0,0);
        TextView cancel = new TextView(this);
        cancel.setLayoutParams(cancelOrd);
        cancel.setTextColor(Color.BLACK);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cancel.setTag(order);
        // Like the pay button, cancel is active only for status 1 and otherwise stays a blank
        // spacer.
        if(1 == order.getOrd_stat()) {cancel.setBackgroundResource(R.drawable.xml_hwk_circle7);cancel.setText("取消");cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {showCancelConfirm(v);}
        });}
        ordbtnlayout.addView(goToPay);
        ordbtnlayout.addView(cancel);
        tableLayout4Cell6.addView(ordbtnlayout);
        //endregion

        orderRow.addView(tableLayout4Cell2);
        orderRow.addView(tableLayout4Cell3);
        orderRow.addView(ordTitle4);
        orderRow.addView(ordTitle5);
        orderRow.addView(tableLayout4Cell6);
        // Rows go straight into the table, so showOrders must clear the table first or a reload
        // would add to the old rows.
        orderTable.addView(orderRow);
    }

    /**
     * Rebuilds the whole table from a parsed response. isEven starts true, so the first row is
     * grey and the next is white.
     */
    private void showOrders(OrderListResponse data)
    {
        List<OrderInfo> orderList= data.getOrderList();
        // The table is cleared before the null check, so an empty or missing list also removes any
        // rows shown earlier.
        orderTable.removeAllViews();
        if (orderList!=null&&orderList.size()>0)
        {
            boolean isEven = true;
            for(OrderInfo order:orderList)
            {
                addOrderRow(order,isEven);
                isEven = !isEven;
            }
        }else {Toast.makeText(this, "订单列表为空", Toast.LENGTH_SHORT).show();}
    }



    /**
     * Must run before any row is built, because addOrderRow reads scaling and orderTable; onCreate
     * calls it before loadOrderList.
     */
    private void initViews()
    {
        scaling = uiUtils.getScaling(this);
        titleLayout = (RelativeLayout)findViewById(R.id.relay_titleOrd);
        backButton = (SimpleDraweeView)findViewById(R.id.faceView_backOrd);
        iconView = (SimpleDraweeView)findViewById(R.id.faceView_iconOrd);
        orderTable=(TableLayout)findViewById(R.id.tblay_listOrd);
        headerText1 = (TextView)findViewById(R.id.tv_01);
        headerText2 = (TextView)findViewById(R.id.tv_02);
        headerText3 = (TextView)findViewById(R.id.tv_03);
        headerText4 = (TextView)findViewById(R.id.tv_04);
        headerText5 = (TextView)findViewById(R.id.tv_05);

        // Sizes are design pixels times scaling; for example the title bar is 102 design pixels
        // tall.
        uiUtils.setViewHeight(titleLayout, (int)(scaling * 102));
        uiUtils.setViewHeight(backButton, (int)(scaling * 95));
        uiUtils.setViewWidth(backButton, (int)(scaling * 150));
        uiUtils.setViewHeight(iconView, (int)(scaling *64));
        uiUtils.setViewWidth(iconView, (int)(scaling * 48));
        uiUtils.setViewHeight(headerText1, (int)(scaling * 86));

        // The activity itself is the listener; onClick tells the back button apart by comparing
        // references.
        backButton.setOnClickListener(this);
    }

    private void cancelOrder(String userId, String ord_id)
    {
        // The progress dialog opens before the network check, so the no-network branch must close
        // it again.
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...",this,progressDialog);
        if (!RazApi.hasNetwork(this))
        {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this,R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The order is cancelled through RazApi.deleteUsrOrder; the handle is kept so onStop can
        // cancel the call.
        cancelRequest=RazApi.deleteUsrOrder(this, userId,ord_id, new JsonResponseHandler()
        {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable)
            {
                // The base handling runs first, then this screen closes the dialog and shows a
                // generic service error.
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(orderListActivity.this,R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject rawResponse, JSONObject response)
            {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestDeleteUsrOrder  "+response.toString());
                try
                {
                    // A reply without resultCode throws JSONException, which is only printed; the
                    // dialog is already closed by then, so the screen stays usable.
                    int resultCode = response.getInt("resultCode");
                    if (0 == resultCode)
                    {
                        Toast.makeText(orderListActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                        // After a successful cancel the list is fetched again so the row shows its
                        // new status. The field userId is used here, not the parameter, but both
                        // hold the same id.
                        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...",orderListActivity.this,progressDialog);
                        loadOrderList(orderListActivity.this.userId);
                    }
                    else
                    {
                        Toast.makeText(orderListActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){e.printStackTrace();}
            }
        });
    }

    private void loadOrderList(String userId)
    {
        progressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...",this,progressDialog);
        if (!RazApi.hasNetwork(this))
        {
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(this,R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Same pattern as cancelOrder: show the progress dialog, check the network, then send the
        // request and keep its handle for onStop.
        orderListRequest=RazApi.getUsrOrderList(this, userId, new JsonResponseHandler()
        {
            @Override
            public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorArray, String responseString, Throwable throwable)
            {
                super.sendFailure(statusCode, headers, errorResponse, errorArray, responseString, throwable);
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(orderListActivity.this,R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int statusCode, Header[] headers, JSONObject rawResponse, JSONObject response)
            {
                uiUtils.closeProgressDialog(progressDialog);
                LogUtils.e("repuestGetUsrOrderList  "+response.toString());
                try
                {
                    int resultCode = response.getInt("resultCode");
                    if (0 == resultCode)
                    {
                        // The reply is parsed again from its JSON text into OrderListResponse. If
                        // the parse gives null, showOrders would fail when it reads the list.
                        OrderListResponse data = JsonUtils.objectFromJson(response.toString(), OrderListResponse.class);
                        showOrders(data);
                    }
                    else
                    {
                        Toast.makeText(orderListActivity.this, "订单列表数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){e.printStackTrace();}
            }
        });
    }

    private void showCancelConfirm(View view)
    {
        OrderInfo order=(OrderInfo)view.getTag();
        selectedOrder=order;
        // A new dialog is created for each tap, and the handler is passed in so the user's answer
        // comes back as message 2001 or 2002.
        cancelDialog=new NetWarnDialog(orderListActivity.this,handler,null);
        if(cancelDialog.isShowing())cancelDialog.dismiss();
        cancelDialog.show();
        // The text is set after show().
        cancelDialog.setContentText("您确定取消此订单么？");
    }
    private void goToPay(View view)
    {
        OrderInfo order=(OrderInfo)view.getTag();
        LogUtils.e("GotoPay order"+order.getOrd_id());
        Intent intent=new Intent(this,orderActivity.class);
        // The order is passed to orderActivity as a JSON string under the extra key "response".
        intent.putExtra("response", JsonUtils.jsonFromObject(order));
        startActivity(intent);
    }
    //region  接口方法实现
    @Override
    public void onClick(View v)
    {
        if(v==backButton)
        {
            // Any other view routed here is ignored; the row buttons have their own listeners.
            finish();
        }
    }
    //endregion
    //region  生命周期方法
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_shop_orderlist);
        // The user id is read once at creation and then reused for every load and cancel on this
        // screen.
        userId = UserPrefs.getInstance().getUsrId();
        initViews();
        // initViews must come first so that scaling and orderTable exist before any reply can
        // build rows.
        loadOrderList(userId);
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        // Requests still running when the screen stops are cancelled, so their callbacks do not
        // update this screen after it has left the foreground.
        if (null != orderListRequest)
            orderListRequest.cancel(true);
        if (null != cancelRequest)
            cancelRequest.cancel(true);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    //endregion
}
