/*
 * Debounced listener for the play button. owner.super() binds the inner NoDoubleClickListener to
 * the activity whose shared lastClickTime gates clicks, and accepted clicks go to owner.onClick.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.view.View;

class PlayClickListener extends H5RecordActivityBack.NoDoubleClickListener {
    final H5RecordActivityBack owner;

    PlayClickListener(H5RecordActivityBack owner){
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View view) {
        owner.onClick(view);
    }
}
