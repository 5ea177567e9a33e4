/*
 * Shows one page of products, read as a JSON array from the fragment arguments, with each product
 * as an inflated card whose sizes are design units multiplied by a scale factor. onCreateView
 * reads the arguments, parses the JSON and calls addProductViews. addProductViews derives the card
 * margins from the screen width and adds one card per array element. A card's buy image gets a
 * click handler only when its purchase condition holds. A click copies the product id and
 * description, stored as view tags, into a Bundle for the host activity that onAttach stores as
 * the listener.
 */
package shop.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import app.config.ApiConfig;
import app.config.UserPrefs;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends Fragment implements View.OnClickListener {
    private String productListJson = "";
    private JSONArray products;
    /**
     * Value 2 selects the gold comparison for the buy image and shows no validity period; any
     * other value uses the stored purchase count.
     */
    private int productState;
    /**
     * Zero means the page adds no cards.
     */
    private int pageNum;
    private float scale;
    private int screenWidth;
    /**
     * Both margins are set in addProductViews before any card is created.
     */
    private int firstItemMargin;
    private int otherItemMargin;
    private int requiredGold;
    private View rootView;
    private LinearLayout productContainer;
    /**
     * Assigned in onAttach from the host activity.
     */
    ProductClickListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_shop_fragment,container , false);
        // The creator must supply these argument keys; a missing int or float key reads as 0.
        Bundle bundle = getArguments();
        scale = bundle.getFloat("scaling");
        pageNum = bundle.getInt("NowPageNum");
        screenWidth = bundle.getInt("screenWidth");
        productListJson = bundle.getString("productList");
        productState = bundle.getInt("productState");
        requiredGold = bundle.getInt("needGold");
        LogUtils.e("productListFragment productList"+productListJson);

        try {
            products = new JSONArray(productListJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        addProductViews();

        return rootView;
    }

    /**
     * Builds one card; i is the card's position in the page and chooses its left margin.
     */
    private View createProductView(JSONObject product, int i){
        View shopItemAllProductLLay = LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_groupproduct, null);

        // For example, scale 0.5 gives a width of 211 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(422 * scale), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (i==0){
            layoutParams.setMargins(firstItemMargin,0,0,0);
        }else {
            layoutParams.setMargins(otherItemMargin,0,0,0);
        }
        shopItemAllProductLLay.setLayoutParams(layoutParams);

        SimpleDraweeView itemProductImage = (SimpleDraweeView) shopItemAllProductLLay.
                findViewById(R.id.faceView_common);
        LinearLayout itemMiddle = (LinearLayout) shopItemAllProductLLay.
                findViewById(R.id.ll_middle);
        ScrollView itemScrollView = (ScrollView) shopItemAllProductLLay.
                findViewById(R.id.sv_miaoshu);
        TextView itemProductName = (TextView) shopItemAllProductLLay.
                findViewById(R.id.tv_yxq);
        TextView itemProductIntro = (TextView) shopItemAllProductLLay.
                findViewById(R.id.tv_yxq_day);
        RelativeLayout itemBottom = (RelativeLayout) shopItemAllProductLLay.
                findViewById(R.id.rl_bottom);
        SimpleDraweeView itemBuyImage = (SimpleDraweeView)shopItemAllProductLLay.
                findViewById(R.id.faceView_bay);
        TextView itemProductValid = (TextView) shopItemAllProductLLay.
                findViewById(R.id.tv_day);
        TextView itemProductPrice = (TextView) shopItemAllProductLLay.
                findViewById(R.id.tv_pricePay);

        // With state 2, the buy image becomes clickable when requiredGold is no greater than the
        // product's prd_exp_plusday value. If that key cannot be read as an int, the image gets
        // neither a picture nor a handler.
        if(productState == 2){
            try {
                if(requiredGold > product.getInt("prd_exp_plusday") ){
                    itemBuyImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232413"));
                }else{
                    itemBuyImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232409"));
                    itemBuyImage.setOnClickListener(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Enabled only while the purchase count is 7 or less. A count of 8 gives 1 > 0, which
            // selects the image without a handler.
            if((UserPrefs.getInstance().getPurchaseCount()-7)>0) {
                itemBuyImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232413"));
            }else {
                itemBuyImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232409"));
                itemBuyImage.setOnClickListener(this);
            }
        }

        uiUtils.setViewLayoutMargin(itemScrollView,0,(int)(15*scale),0,(int)(15*scale) );
        uiUtils.setViewHeight(itemScrollView,(int)(150*scale) );
        uiUtils.setViewHeight(itemProductImage,(int)(234*scale) );
        uiUtils.setViewWidth(itemProductImage,(int)(422*scale) );
        uiUtils.setViewHeight(itemBuyImage,(int)(74*scale) );
        uiUtils.setViewWidth(itemBuyImage,(int)(170*scale) );
        uiUtils.setViewLayoutMargin(itemMiddle, 0, (int)(25*scale), 0,0);
        uiUtils.setViewLayoutMargin(itemBottom, 0, (int)(20*scale), 0,0);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so 40 * scale is a raw pixel size.
        itemProductName.setTextSize(0,(int)(40*scale));
        itemProductIntro.setTextSize(0,(int)(40*scale));
        itemProductValid.setTextSize(0,(int)(40*scale));
        itemProductPrice.setTextSize(0,(int)(40*scale));

        try {
            if (productState == 2){
                itemProductValid.setText("有效期: "+ "无");
            }else {
                itemProductValid.setText("有效期: "+ product.getString("prd_exp_plusday") + "天");
            }

            if (product.isNull("prd_price")) {
                itemProductPrice.setText("价格未设置");
            } else {
                // The price is parsed as a float, rounded half-up to two places and turned back
                // into a float, so trailing zeros are lost. For example, "9.999" shows as 10.0 and
                // "5" as 5.0.
                Float prdPrice = Float.valueOf(product.getString("prd_price"));
                itemProductPrice.setText("价格:¥" + String.valueOf(new BigDecimal(prdPrice).
                        setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()));
            }

            if (product.isNull("prd_name")) {
                itemProductName.setText("产品未命名");
            } else {
                itemProductName.setText(product.getString("prd_name"));
            }
            if (product.isNull("prd_desc")) {
                itemProductIntro.setText("产品暂未描述");
            } else {
                itemProductIntro.setText(product.getString("prd_desc"));
            }

            // onClick reads these tags. An empty string stands in for a missing value so that
            // toString has an object to call.
            if (product.isNull("prd_id")) {
                itemBuyImage.setTag("");
            } else {
                itemBuyImage.setTag(product.getString("prd_id"));
            }
            if (product.isNull("prd_desc")) {
                itemBuyImage.setTag(R.id.tag_first,"");
            } else {
                itemBuyImage.setTag(R.id.tag_first,product.getString("prd_desc"));
            }

            // The remote picture URL is ApiConfig.imageBaseUrl with the product's relative path
            // appended. A null path uses a bundled resource.
            if (product.isNull("prd_pic")) {
                itemProductImage.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            } else {
                itemProductImage.setImageURI(Uri.parse(ApiConfig.imageBaseUrl+product.getString("prd_pic")));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shopItemAllProductLLay;
    }

    /**
     * Margins are computed before the pageNum check, so they are set even for an empty page. For
     * example, screenWidth 1920 and scale 1 give (1920 - 1266) / 4 = 163, so the first margin is
     * 81 and the others are 244 after int truncation.
     */
    public void addProductViews() {
        productContainer = (LinearLayout) rootView.findViewById(R.id.lilay_itemAllPrd);

        final int productWidth = (int)(422 * scale);
        //剩余宽度四等分，第一个产品左边距取0.5份，其余产品取1.5份
        int gap = (screenWidth - productWidth * 3)/4;
        firstItemMargin = (int)(gap * 0.5);
        otherItemMargin = (int)(gap * 1.5);
        if(pageNum ==0){
            return;
        }
        LogUtils.e("productListFragment NowPageNum  "+pageNum);
        // An element that is not a JSON object throws, is logged and is skipped, and the next
        // index is still laid out.
        for (int i=0; i<products.length(); i++) {
            try {
                JSONObject product = products.getJSONObject(i);
                if (productState == 1){
                    productContainer.addView(createProductView(product,i));
                }else {
                    productContainer.addView(createProductView(product,i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        String prdId = v.getTag().toString();
        String prdDesc = v.getTag(R.id.tag_first).toString();
        bundle.putString("prd_id",prdId);
        bundle.putString("prd_desc",prdDesc);
        listener.onProductClick(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (shoppingMallActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
