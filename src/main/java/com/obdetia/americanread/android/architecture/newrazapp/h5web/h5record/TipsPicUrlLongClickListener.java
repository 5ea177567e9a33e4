/*
 * On long press, shows the activity's coverUrl passed through breakUrl in tvTipsPicUrl, or a fixed
 * placeholder when there is no URL.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.text.TextUtils;
import android.view.View;

class TipsPicUrlLongClickListener implements View.OnLongClickListener {
    final H5RecordActivity this$0;

    TipsPicUrlLongClickListener(H5RecordActivity h5RecordActivity) {
        this.this$0 = h5RecordActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        // isEmpty is true for both null and empty. Returning true consumes the press, so no click
        // follows it.
        if (TextUtils.isEmpty(this.this$0.coverUrl)) {
            this.this$0.tvTipsPicUrl.setText("无图片地址");
            return true;
        }
        this.this$0.tvTipsPicUrl.setText(this.this$0.breakUrl(this.this$0.coverUrl));
        return true;
    }
}
