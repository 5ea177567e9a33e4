/*
 * ButterKnife binding for WordCardPlayerFragment: the constructor looks up eleven views by id in
 * source and stores each in the fragment's field of the same name. They are icon views and
 * containers named listen, read, exercise and family, plus a result layout, a FrameLayout and a
 * TextView. unbind undoes this by nulling each field and its own target reference.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class WordCardPlayerFragment_ViewBinding implements Unbinder {
    private WordCardPlayerFragment target;

    public WordCardPlayerFragment_ViewBinding(WordCardPlayerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view has another type, so the
        // fragment's layout must hold all eleven; the string argument names the field in that
        // error.
        target.fvListenIcon = Utils.findRequiredViewAsType(source, R.id.fvListenIcon, "field 'fvListenIcon'", SimpleDraweeView.class);
        target.rlyListenIcon = Utils.findRequiredViewAsType(source, R.id.rlyListenIcon, "field 'rlyListenIcon'", RelativeLayout.class);
        target.fvReadIcon = Utils.findRequiredViewAsType(source, R.id.fvReadIcon, "field 'fvReadIcon'", SimpleDraweeView.class);
        target.rlyReadIcon = Utils.findRequiredViewAsType(source, R.id.rlyReadIcon, "field 'rlyReadIcon'", RelativeLayout.class);
        target.fvExerciseIcon = Utils.findRequiredViewAsType(source, R.id.fvExerciseIcon, "field 'fvExerciseIcon'", SimpleDraweeView.class);
        target.rlyExerciseIcon = Utils.findRequiredViewAsType(source, R.id.rlyExerciseIcon, "field 'rlyExerciseIcon'", RelativeLayout.class);
        target.fvFamilyIcon = Utils.findRequiredViewAsType(source, R.id.fvFamilyIcon, "field 'fvFamilyIcon'", SimpleDraweeView.class);
        target.rlyFamilyIcon = Utils.findRequiredViewAsType(source, R.id.rlyFamilyIcon, "field 'rlyFamilyIcon'", RelativeLayout.class);
        target.rlyResult = Utils.findRequiredViewAsType(source, R.id.rlyResult, "field 'rlyResult'", RelativeLayout.class);
        // playerFragment is bound as a FrameLayout view, not a Fragment.
        target.playerFragment = Utils.findRequiredViewAsType(source, R.id.playerFragment, "field 'playerFragment'", FrameLayout.class);
        target.tvPlayerTint = Utils.findRequiredViewAsType(source, R.id.tvPlayerTint, "field 'tvPlayerTint'", TextView.class);
    }

    @Override
    public void unbind() {
        WordCardPlayerFragment target = this.target;
        // target is nulled first, so a repeated unbind throws IllegalStateException instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fvListenIcon = null;
        target.rlyListenIcon = null;
        target.fvReadIcon = null;
        target.rlyReadIcon = null;
        target.fvExerciseIcon = null;
        target.rlyExerciseIcon = null;
        target.fvFamilyIcon = null;
        target.rlyFamilyIcon = null;
        target.rlyResult = null;
        target.playerFragment = null;
        target.tvPlayerTint = null;
    }
}
