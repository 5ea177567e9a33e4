/*
 * Shows a screen-sized popup for buying a card product with gold. The constructor sizes the
 * window, binds the views, scales margins and text in updateViews, then fillItemInfo fills in the
 * name, description and user gold and adds one radio button per price item. Checking a button runs
 * onCheckedChanged, which compares the user's gold with that item's price and switches the gold
 * colour, explanation text and action background between a buy look and a recharge look. Tapping
 * the action view runs onClick, which finds the checked item again and either opens DialogWordPay
 * or starts shoppingMallActivity with the missing gold amount.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductDetail;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

/**
 * The class listens to two things: check changes on every radio button added in fillItemInfo, and
 * clicks on fvItemAction, which updateViews registers.
 */
public class PopWindow_Card_PiceMsg extends PopupWindow implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
    private Context context;
    private ProductDetail productInfo;
    private Handler handler;
    /**
     * Every pixel size in this class is a design value multiplied by this factor and truncated by
     * the int cast. For example, with a scale of 0.7, a 45-unit margin becomes 31.5, which
     * truncates to 31 px.
     */
    private float scale;
    /**
     * Not read here, only passed on unchanged to DialogWordPay when the user has enough gold.
     */
    private String payKey;
    /**
     * The popup window's own size; prefHeight is only used for that.
     */
    private int prefWidth,prefHeight;

    @BindView(R.id.tvItemNamePre)
    TextView tvItemNamePre;
    @BindView(R.id.tvItemName)
    TextView tvItemName;
    @BindView(R.id.llyItemName)
    LinearLayout llyItemName;
    @BindView(R.id.tvItemMsg)
    TextView tvItemMsg;
    @BindView(R.id.tvItemPricePre)
    TextView tvItemPricePre;
    @BindView(R.id.rdButtonItemPrice)
    RadioButton rdButtonItemPrice;
    @BindView(R.id.rdGroupItemPrice)
    RadioGroup rdGroupItemPrice;
    @BindView(R.id.llyItemPrice)
    LinearLayout llyItemPrice;
    @BindView(R.id.tvItemGoldPre)
    TextView tvItemGoldPre;
    @BindView(R.id.fvItemGold)
    SimpleDraweeView fvItemGold;
    @BindView(R.id.tvItemGold)
    TextView tvItemGold;
    @BindView(R.id.tvItemExplain)
    TextView tvItemExplain;
    @BindView(R.id.fvItemAction)
    SimpleDraweeView fvItemAction;
    @BindView(R.id.llyItemBottom)
    LinearLayout llyItemBottom;
    @BindView(R.id.llyItemMain)
    LinearLayout llyItemMain;

    /**
     * ButterKnife.bind must run before updateViews and fillItemInfo, because both use the bound
     * view fields. productInfo is used without a null check here and in both listeners.
     */
    public PopWindow_Card_PiceMsg(Context ctx,ProductDetail productInfo,String payKey,Handler handler){
        super(ctx);
        this.context=ctx;
        this.productInfo=productInfo;
        this.handler=handler;
        this.payKey=payKey;
        this.scale=uiUtils.getPrefScal(ctx);
        prefWidth=uiUtils.getPrefWidth(ctx);
        prefHeight=uiUtils.getPrefHeight(ctx);
        //设置动画
        setAnimationStyle(R.style.ActionSheetDialogStyle);
        View rootView=LayoutInflater.from(ctx).inflate(R.layout.popwindow_card_picemsg,null);
        this.setContentView(rootView);
        this.setWidth(prefWidth);
        this.setHeight(prefHeight);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // ButterKnife.bind locates PopWindow_Card_PiceMsg_ViewBinding and fills the annotated
        // fields from rootView.
        ButterKnife.bind(this,rootView);
        updateViews();
        fillItemInfo();
    }

    /**
     * Fills the text views from productInfo, then builds the price choices. The name and
     * description are shown as blank text whenever commonUtils.isEmpty reports them empty. The
     * gold figure is shown as a plain number.
     */
    private void fillItemInfo(){
        if(!commonUtils.isEmpty(productInfo.getPrd_name())){
            tvItemName.setText(productInfo.getPrd_name());
        }else{
            tvItemName.setText("");
        }

        if(!commonUtils.isEmpty(productInfo.getPrd_desc())) {
            tvItemMsg.setText(productInfo.getPrd_desc());
        }else{
            tvItemMsg.setText("");
        }
        tvItemGold.setText(String.valueOf(productInfo.getUsr_gold()));
    // With a null or empty item list, no button is added or checked. onCheckedChanged then never
    // runs, so the explanation and action background keep their layout defaults, and onClick finds
    // nothing to act on.
    if(productInfo.getItmList()!=null&&productInfo.getItmList().size()>0){
        for(int n=0;n<productInfo.getItmList().size();n++){
            ProductItem item=productInfo.getItmList().get(n);
            // Each choice is 300 by 90 design units, the same size updateViews gives fvItemAction,
            // with a 45-unit left gap between choices.
            RadioGroup.LayoutParams rdParams=new RadioGroup.LayoutParams((int)(300*scale),(int)(90*scale));
            rdParams.setMargins((int)(45 *scale), 0, 0, 0);     //设置RadioButton外边距

            RadioButton radioButton=new RadioButton(context);
            radioButton.setLayoutParams(rdParams);
            radioButton.setBackgroundResource(R.drawable.xml_select_card_gold);
            Drawable ic_gold= context.getResources().getDrawable(R.drawable.card_price_gold);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(ic_gold, null, null, null);
            radioButton.setCompoundDrawablePadding((int) (10 * scale));
            radioButton.setPadding((int) (30 * scale), 0, 0, 0);
            radioButton.setText(item.getName());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*scale);
            radioButton.setTextColor(Color.BLACK);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setMaxLines(1);
            // An empty BitmapDrawable replaces the radio circle, so only the xml_select_card_gold
            // background shows which choice is selected.
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            // The tag carries the ProductItem, so both listeners can get the price and id back
            // from the button alone.
            radioButton.setTag(item);
            rdGroupItemPrice.addView(radioButton);
            // The listener is attached before the first button is checked, so that initial check
            // already runs onCheckedChanged and sets the buy or recharge state. If the order were
            // swapped, the popup would open without that state.
            radioButton.setOnCheckedChangeListener(this);
            if(n==0){
                radioButton.setChecked(true);
            }
        }
    }
    }
    /**
     * Text sizes use COMPLEX_UNIT_PX, so scale is the only scaling applied and the system's sp
     * conversion is skipped.
     */
    private void updateViews(){
        uiUtils.setViewLayoutMargin(llyItemName, 0, (int) (40 * scale ), 0, 0);       //设置层次间的间距
        uiUtils.setViewLayoutMargin(tvItemName, (int) (45 * scale ), 0, 0, 0);       //设置层次间的间距
        uiUtils.setViewLayoutMargin(tvItemMsg, 0, (int) (25 * scale ), 0, 0);       //设置层次间的间距
        uiUtils.setViewLayoutMargin(llyItemPrice, 0, (int) (30 * scale), 0, 0);       //设置层次间的间距
        uiUtils.setViewLayoutMargin(fvItemGold,(int) (45 * scale ),0,0,0);
        uiUtils.setViewWidth(fvItemAction, (int) (300 * scale));
        uiUtils.setViewHeight(fvItemAction, (int) (90 * scale));
        uiUtils.setViewHeight(rdGroupItemPrice, (int) (90 * scale));
        tvItemNamePre.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        tvItemMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);
        tvItemPricePre.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        tvItemGoldPre.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        tvItemGold.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        tvItemExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);
        llyItemName.setPadding((int) (45 * scale), 0, (int) (45 * scale), 0);
        tvItemMsg.setPadding((int)(45*scale),0,(int)(45*scale),0);
        llyItemPrice.setPadding((int)(45*scale),0,(int)(45*scale),0);
        llyItemBottom.setPadding((int) (45 * scale), (int) (30 * scale), (int) (45 * scale), (int) ( 30* scale));
        fvItemAction.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton rbNow, boolean isChecked) {
        if(isChecked){
            ProductItem item=(ProductItem) rbNow.getTag();
            LogUtils.e("onCheckedChanged   "+ JsonUtils.jsonFromObject(item));
            // Equal amounts count as enough. For example, with 100 gold, an item costing 100 gets
            // the black buy state, while one costing 101 gets the red recharge state.
            if(productInfo.getUsr_gold()>=item.getGold()){
                LogUtils.e("onCheckedChanged   金币足够");
                tvItemGold.setTextColor(Color.BLACK);
                tvItemExplain.setText("卡片商品购买后不可退换");
                tvItemExplain.setTextColor(0xff656464);
                fvItemAction.setBackgroundResource(R.drawable.card_price_buy);
            }else{
                LogUtils.e("onCheckedChanged   金币不足");
                tvItemGold.setTextColor(Color.RED);
                tvItemExplain.setText("您的金币不足，请充值");
                tvItemExplain.setTextColor(Color.RED);
                fvItemAction.setBackgroundResource(R.drawable.card_price_recharge);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only fvItemAction has this listener, but the identity check keeps other views from
        // triggering a purchase.
        if(view==fvItemAction){
            if(rdGroupItemPrice.getChildCount()>0){
                for(int n=0;n<rdGroupItemPrice.getChildCount();n++){
                    RadioButton rbNow=(RadioButton) rdGroupItemPrice.getChildAt(n);
                    if(rbNow.isChecked()){
                        ProductItem item=(ProductItem) rbNow.getTag();
                        // The gold rule is checked again at tap time with the same >= comparison
                        // onCheckedChanged uses, and the loop stops at the first checked button.
                        if(productInfo.getUsr_gold()>=item.getGold()){
                            DialogWordPay wordPay=new DialogWordPay(context,payKey,item.getPrd_itm_id(),item.getGold(),handler);
                            wordPay.show();
                        }else{
                            Intent intent = new Intent(context, shoppingMallActivity.class);
                            intent.putExtra("productState", 2);
                            // Sends the shortfall. For example, a 150-gold item with 100 user gold
                            // passes 50; in this branch the value is always at least 1.
                            intent.putExtra("needGold",item.getGold()-productInfo.getUsr_gold());
                            context.startActivity(intent);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Adds nothing to PopupWindow's own dismiss.
        super.dismiss();
    }
}
