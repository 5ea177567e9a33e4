/*
 * Debounced listener for the save button. owner.super() binds the inner NoDoubleClickListener to
 * the activity whose shared lastClickTime gates clicks, and accepted clicks go to owner.onClick.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.view.View;

class SaveClickListener extends H5RecordActivityBack.NoDoubleClickListener {
    final H5RecordActivityBack owner;

    SaveClickListener(H5RecordActivityBack owner){
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View view) {
        owner.onClick(view);
    }
}
