/*
 * Links one student-list row holder to its layout. The constructor looks up the name text view and
 * the row container by id and stores them in the holder's fields. unbind clears both fields again,
 * and throws if called a second time because the target was nulled on the first call.
 */
package com.obdetia.americanread.android.architecture.newrazapp.assessment.TchAssPublish.TchAssStus;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TchAssStusAdapter$ViewHolder_ViewBinding implements Unbinder {

    private TchAssStusAdapter.ViewHolder target;

    public TchAssStusAdapter$ViewHolder_ViewBinding(TchAssStusAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is not found under source or the view is not
        // of the given class; the quoted field name only feeds that error message.
        target.tvStu = Utils.findRequiredViewAsType(source, R.id.tv_stu, "field 'tvStu'", TextView.class);
        target.relayItemMain = Utils.findRequiredViewAsType(source, R.id.relay_itemMain, "field 'relayItemMain'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TchAssStusAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStu = null;
        target.relayItemMain = null;
    }
}
