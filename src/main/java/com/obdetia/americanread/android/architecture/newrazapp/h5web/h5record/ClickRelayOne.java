/*
 * Forwards the activity's NoDoubleClickListener onSafeClick callback to H5RecordActivity.onClick
 * with the same view.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.view.View;

class ClickRelayOne extends H5RecordActivity.NoDoubleClickListener {
    final H5RecordActivity outer;

    ClickRelayOne(H5RecordActivity h5RecordActivity) {
        // The inner-class base needs this enclosing instance for its constructor.
        h5RecordActivity.super();
        this.outer = h5RecordActivity;
    }

    @Override
    public void onSafeClick(View v) {
        this.outer.onClick(v);
    }
}
