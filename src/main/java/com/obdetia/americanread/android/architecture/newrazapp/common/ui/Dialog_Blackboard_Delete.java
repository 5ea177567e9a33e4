/*
 * A non-cancelable confirmation dialog that shows a text message and reports the choice by posting
 * an empty message to the Handler given at construction: 2001 for tvSure and 2002 for tvCancle.
 * The constructor inflates the layout, binds views with ButterKnife, then sizes the dialog box,
 * and setContent may be called afterwards to fill in the text. Neither button dismisses the
 * dialog, so the Handler's owner has to close it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class Dialog_Blackboard_Delete extends Dialog implements View.OnClickListener{

    private Context context;
    private Handler handler;
    private float scale;

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.tvCancle)
    TextView tvCancle;
    @BindView(R.id.llyBottom)
    LinearLayout llyBottom;
    @BindView(R.id.llyDialog)
    LinearLayout llyDialog;


    public Dialog_Blackboard_Delete(Context context, Handler handler){
        super(context, R.style.customSSDialog);
        this.context=context;
        this.handler=handler;
        // scale must be read before initViews, which multiplies every design size by it.
        scale=uiUtils.getScaling(context);
        View view= LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_blackboard_delete, null);
        this.setCancelable(false);
        this.setContentView(view);
        // bind must follow setContentView because it searches the dialog's content for the ids,
        // and initViews reads the bound fields right after.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        // The box uses an 800 by 400 design size times scale: for example scale 0.5 gives 400 by
        // 200 pixels, and the int cast drops any fraction, so 0.333 gives 266 wide.
        uiUtils.setViewWidth(llyDialog,(int)(scale*800));
        uiUtils.setViewHeight(llyDialog,(int)(scale*400));
        tvSure.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSure:
                // With a null Handler both buttons do nothing, and the dialog stays open.
                if(handler!=null){
                    handler.sendEmptyMessage(2001);
                }
                break;
            case R.id.tvCancle:
                if(handler!=null){
                    handler.sendEmptyMessage(2002);
                }
                break;
        }
    }

    public void setContent(String s){
        tvContent.setText(s);
    }

}
