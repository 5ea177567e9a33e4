/*
 * Shows a small popup of 1122 by 428 design units over a transparent background. It holds either a
 * single note whose text comes from the layout (one-argument constructor) or two caller-supplied
 * lines. Both constructors size the window, bind the views, choose which note views are visible,
 * then call updateNotes, which scales the text and makes a tap on rlyPopMain close the popup.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class PopWindow_WrodCard_Note extends PopupWindow{

    /**
     * Null under the one-argument constructor. updateNotes still passes them to the two hidden
     * views, where TextView shows null as empty text.
     */
    private String firstNote,secondNote;
    private Context context;
    private float scale;

    public PopWindow_WrodCard_Note(Context ctx){
        super(ctx);
        this.context=ctx;
        this.scale=uiUtils.getPrefScal(ctx);
        setAnimationStyle(R.style.style_bottomTtop_leftTright);
        View rootView= LayoutInflater.from(ctx).inflate(R.layout.popwindow_wordcard_note,null);
        this.setContentView(rootView);
        this.setWidth((int)(1122*scale));
        this.setHeight((int)(428*scale));
        // ColorDrawable(0) is fully transparent, so only the layout's own views are drawn.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ButterKnife.bind(this,rootView);
        // Only tvPopNote3 stays visible, so this form shows whatever text the layout gives that
        // view.
        tvPopNote1.setVisibility(View.GONE);
        tvPopNote2.setVisibility(View.GONE);
        tvPopNote3.setVisibility(View.VISIBLE);
        updateNotes();
    }


    /**
     * Reads the bound views and the note fields, so it must run after ButterKnife.bind and after
     * the notes are stored.
     */
    private void updateNotes(){

        tvPopNote1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44 * scale);
        tvPopNote2.setTextSize(TypedValue.COMPLEX_UNIT_PX,44*scale);
        tvPopNote3.setTextSize(TypedValue.COMPLEX_UNIT_PX,44*scale);
        tvPopNote1.setText(firstNote);
        tvPopNote2.setText(secondNote);
        // The whole content area acts as a close button, in addition to the outside touch that
        // setOutsideTouchable enables.
        rlyPopMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    //两行提示信息
    public PopWindow_WrodCard_Note(Context ctx,String firstNote,String secondNote){
        super(ctx);
        this.context=ctx;
        // Stored before updateNotes, which is what copies them into tvPopNote1 and tvPopNote2.
        this.firstNote=firstNote;
        this.secondNote=secondNote;
        this.scale=uiUtils.getPrefScal(ctx);
        setAnimationStyle(R.style.style_bottomTtop_leftTright);
        View rootView= LayoutInflater.from(ctx).inflate(R.layout.popwindow_wordcard_note,null);
        this.setContentView(rootView);
        this.setWidth((int)(1122*scale));
        this.setHeight((int)(428*scale));
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ButterKnife.bind(this,rootView);
        tvPopNote1.setVisibility(View.VISIBLE);
        tvPopNote2.setVisibility(View.VISIBLE);
        tvPopNote3.setVisibility(View.GONE);
        updateNotes();
    }
    @BindView(R.id.fvPopBg)
    SimpleDraweeView fvPopBg;
    @BindView(R.id.tvPopNote1)
    TextView tvPopNote1;
    @BindView(R.id.tvPopNote2)
    TextView tvPopNote2;
    @BindView(R.id.rlyPopMain)
    RelativeLayout rlyPopMain;
    @BindView(R.id.tvPopNote3)
    TextView tvPopNote3;
}
