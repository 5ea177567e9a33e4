/*
 * Shows a cancellable full-screen dialog with the dialog_showpic layout. It sizes the inner
 * background panel by a scale factor and closes when the outer container is tapped.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

public class Dialog_ShowPic extends Dialog {
    private Context context;
    private float scale;
    @BindView(R.id.rlyMain)
    RelativeLayout rlyMain;

    @BindView(R.id.rlyMainBg)
    RelativeLayout rlyMainBg;

    public Dialog_ShowPic(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        // The scale comes from getPrefScal, not from the getScaling used by the result dialog.
        // With 0.5, the panel becomes 728 by 328 px.
        scale = uiUtils.getPrefScal(context);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_showpic, null);
        // Cancelable, so the back key also closes the dialog, as well as the tap handler below.
        this.setCancelable(true);
        this.setContentView(rootView);

        // Binding must follow setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind(this);

        uiUtils.setViewWidth(rlyMainBg, (int) (scale * 1456));
        uiUtils.setViewHeight(rlyMainBg, (int) (scale * 656));

        rlyMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Stretches the window to fill the screen with no padding, in the same way as the result
        // dialog.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }
}
