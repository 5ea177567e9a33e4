/*
 * Wires the activity's annotated views from a root view by id, failing with a message that names
 * the field if any required view is absent. The back, check-all and confirm views each get a
 * debouncing click listener that forwards to onViewClicked. Those three views are also kept here
 * so the listeners can be detached later. unbind clears every bound field and may run only once
 * per binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.sysMsgMail;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class ChooseStusActivity_ViewBinding implements Unbinder {
    /**
     * A null value marks the bindings as already cleared.
     */
    private ChooseStusActivity target;

    /**
     * These are kept only so unbind can remove their click listeners.
     */
    private View faceViewBackView;
    private View btCheckAllView;
    private View btSureView;

    public ChooseStusActivity_ViewBinding(final ChooseStusActivity target, View source) {
        this.target = target;

        View view;
        target.faceViewTitleBg = Utils.findRequiredViewAsType(source, R.id.faceView_titleBg, "field 'faceViewTitleBg'", SimpleDraweeView.class);
        // The lookup is split from the cast because the same view is both stored in the field and
        // used as the listener host. The description names both so a missing view is reported
        // against each use.
        view = Utils.findRequiredView(source, R.id.faceView_back, "field 'faceViewBack' and method 'onViewClicked'");
        target.faceViewBack = Utils.castView(view, R.id.faceView_back, "field 'faceViewBack'", SimpleDraweeView.class);
        faceViewBackView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so one tap
        // runs onViewClicked at most once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.faceViewTitle = Utils.findRequiredViewAsType(source, R.id.faceView_title, "field 'faceViewTitle'", SimpleDraweeView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.tvStuNum = Utils.findRequiredViewAsType(source, R.id.tv_stuNum, "field 'tvStuNum'", TextView.class);
        target.tvSltStuNum = Utils.findRequiredViewAsType(source, R.id.tv_sltStuNum, "field 'tvSltStuNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_checkAll, "field 'btCheckAll' and method 'onViewClicked'");
        target.btCheckAll = Utils.castView(view, R.id.bt_checkAll, "field 'btCheckAll'", Button.class);
        btCheckAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_sure, "field 'btSure' and method 'onViewClicked'");
        target.btSure = Utils.castView(view, R.id.bt_sure, "field 'btSure'", Button.class);
        btSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.relaySelectStu = Utils.findRequiredViewAsType(source, R.id.relay_selectStu, "field 'relaySelectStu'", RelativeLayout.class);
        // gridView is not bound here; the activity takes it from this pull-to-refresh view itself.
        target.pullGridViewListStu = Utils.findRequiredViewAsType(source, R.id.pullGridView_listStu, "field 'pullGridViewListStu'", PullToRefreshGridView.class);
    }

    @Override
    public void unbind() {
        ChooseStusActivity target = this.target;
        // A second call throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.faceViewTitleBg = null;
        target.faceViewBack = null;
        target.faceViewTitle = null;
        target.tvValue = null;
        target.tvStuNum = null;
        target.tvSltStuNum = null;
        target.btCheckAll = null;
        target.btSure = null;
        target.relaySelectStu = null;
        target.pullGridViewListStu = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbinding.
        faceViewBackView.setOnClickListener(null);
        faceViewBackView = null;
        btCheckAllView.setOnClickListener(null);
        btCheckAllView = null;
        btSureView.setOnClickListener(null);
        btSureView = null;
    }
}
