/*
 * Shows a confirmation dialog that the user cannot cancel, with a content line, three text labels,
 * and cancel and confirm image buttons. It reports the choice to the caller's Handler as a message
 * code. The constructor binds the views, then sizes them by the scaling factor. Callers can then
 * change labels, hide the cancel button, move the middle row, or switch to a success message. The
 * buttons only send messages and never close the dialog themselves.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class WarningDialog extends Dialog implements View.OnClickListener{

    private TextView tvContent;
    private ImageButton btnCancel;
    private ImageButton btnSure;
    private Handler mHandler;
    private Context context;
    private String tag;
    private float scaling;
    private LinearLayout llMiddle;
    private TextView tvLeft;
    private TextView tvMid;
    private TextView tvRight;
    private RelativeLayout dialogWarring;
    private LinearLayout llBottom;
    private TextView tvTitle;

    public WarningDialog(Context context, Handler handler) {
        super(context, R.style.customDialog);
        this.context=context;

        mHandler=handler;
        scaling = uiUtils.getScaling(context);
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_warring,null);
        // bindViews must run before layoutViews, because layoutViews sizes the views that
        // bindViews finds.
        bindViews(view);
        layoutViews();
        setCancelable(false);
        setContentView(view);
    }

    /**
     * 控件布局
     */
    private void layoutViews() {
        uiUtils.setViewWidth(btnCancel, (int) (297*scaling));
        uiUtils.setViewHeight(btnCancel, (int) (75*scaling));
        uiUtils.setViewLayoutMargin(btnCancel, (int) (0*scaling), (int) (0*scaling), (int) (100*scaling), (int) (0*scaling));
        uiUtils.setViewWidth(btnSure, (int) (297*scaling));
        uiUtils.setViewHeight(btnSure, (int) (75*scaling));
        uiUtils.setViewLayoutMargin(llBottom, (int) (70*scaling), 0, (int) (70*scaling), (int) (45*scaling));
        uiUtils.setViewLayoutMargin(tvTitle, 0, (int) (10*scaling), 0, 0);
        uiUtils.setViewWidth(dialogWarring, (int) (1000*scaling));
        uiUtils.setViewHeight(dialogWarring, (int) (500*scaling));

        // The middle row starts 218 design px from the top; layoutMiddleButtons moves it to 195
        // and showSuccess to 250.
        uiUtils.setViewLayoutMargin(llMiddle, (int) (0*scaling), (int) (218*scaling), (int) (0*scaling), (int) (0*scaling));
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42*scaling));
        tvMid.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42*scaling));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42*scaling));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(42*scaling));
    }

    private void bindViews(View view) {
        dialogWarring=view.findViewById(R.id.dialog_warring);
        tvTitle=view.findViewById(R.id.tv_title);
        llBottom=view.findViewById(R.id.ll_bottom);

        btnCancel = (ImageButton) view.findViewById(R.id.btn_cancel);
        btnSure = (ImageButton) view.findViewById(R.id.btn_sure);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        llMiddle =view.findViewById(R.id.ll_middle);
        tvLeft=view.findViewById(R.id.tv_left);
        tvMid=view.findViewById(R.id.tv_mid);
        tvRight=view.findViewById(R.id.tv_right);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * true removes the cancel button with GONE, so it takes no space, and false shows it again.
     * This also changes which code the confirm button sends.
     */
    public void setCancelButtonVisible(boolean ifInvisible){
        if(ifInvisible){
            btnCancel.setVisibility(View.GONE);
        }else{
            btnCancel.setVisibility(View.VISIBLE);
        }
    }
    /**
     *
     * @param btnLift 左侧按钮文字
     * @param btnMid 中间按钮文字
     * @param btnRight 右侧按钮文字
     */
    public void setLabels(String btnLift,String btnMid,String btnRight){
        // A null argument leaves that label's current text in place, so callers can change just
        // one label.
        if(btnLift!=null){
            tvLeft.setText(btnLift);
        }
        if(btnMid!=null){
            tvMid.setText(btnMid);
        }
        if(btnRight!=null){
            tvRight.setText(btnRight);
        }
    }


    public void layoutMiddleButtons(){
        // The middle label widens to 618 design px and the row moves up from 218 to 195.
        uiUtils.setViewWidth(tvMid, (int) (618*scaling));
        uiUtils.setViewLayoutMargin(llMiddle,(int) (0*scaling), (int) (195*scaling), (int) (0*scaling), (int) (0*scaling));
    }

    /**
     * 直接显示提交成功
     */
    public void showSuccess(){
        // Hiding cancel here also makes confirm send 2003 from then on. The content moves to a 150
        // px top margin, and the middle row drops to 250 with a centred notice.
        btnCancel.setVisibility(View.GONE);
        tvContent.setText("提 交 成 功");
        uiUtils.setViewLayoutMargin(tvContent,(int) (0*scaling), (int) (150*scaling), (int) (0*scaling), (int) (0*scaling));
        tvMid.setText("核实后会赠送您相应积分哦！");
        tvMid.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.Font28));
        tvMid.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        uiUtils.setViewLayoutMargin(llMiddle,(int) (0*scaling), (int) (250*scaling), (int) (0*scaling), (int) (0*scaling));
    }

    public void showSuccessShort(){
        // Only hides cancel and sets the content text, with a 200 px top margin instead of 150.
        // The middle labels are left unchanged.
        btnCancel.setVisibility(View.GONE);
        tvContent.setText("提 交 成 功");
        uiUtils.setViewLayoutMargin(tvContent,(int) (0*scaling), (int) (200*scaling), (int) (0*scaling), (int) (0*scaling));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                mHandler.sendEmptyMessage(2001);
                break;
            case R.id.btn_sure:
                // The cancel button's visibility decides the code. With cancel shown, confirm
                // sends 2002; with it hidden by setCancelButtonVisible(true) or a success variant,
                // it sends 2003.
                if(btnCancel.getVisibility()==View.VISIBLE){
                    mHandler.sendEmptyMessage(2002);
                }else{
                    mHandler.sendEmptyMessage(2003);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds a caller-set label that is returned unchanged; it is null until setTag is called.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
