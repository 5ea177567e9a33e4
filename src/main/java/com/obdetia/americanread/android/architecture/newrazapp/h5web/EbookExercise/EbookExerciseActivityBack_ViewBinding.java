/*
 * Links the activity's six annotated view fields to views found by id under the given root view,
 * with an error naming the field if a view is missing or of the wrong type, and sets all six to
 * null again on unbind.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.EbookExercise;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class EbookExerciseActivityBack_ViewBinding implements Unbinder {
  private EbookExerciseActivityBack target;

  public EbookExerciseActivityBack_ViewBinding(EbookExerciseActivityBack target, View source) {
    this.target = target;

    // Each lookup is required, and the quoted field name is used in the error message when the
    // lookup fails.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.rcyViewHeader = Utils.findRequiredViewAsType(source, R.id.rcyViewHeader, "field 'rcyViewHeader'", RecyclerView.class);
    target.btDone = Utils.findRequiredViewAsType(source, R.id.btDone, "field 'btDone'", Button.class);
    target.llyTitle = Utils.findRequiredViewAsType(source, R.id.llyTitle, "field 'llyTitle'", LinearLayout.class);
    target.rcyViewPager = Utils.findRequiredViewAsType(source, R.id.rcyViewPager, "field 'rcyViewPager'", RecyclerView.class);
    target.llyMain = Utils.findRequiredViewAsType(source, R.id.llyMain, "field 'llyMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EbookExerciseActivityBack target = this.target;
    // unbind works once only; a second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fvBack = null;
    target.rcyViewHeader = null;
    target.btDone = null;
    target.llyTitle = null;
    target.rcyViewPager = null;
    target.llyMain = null;
  }
}
