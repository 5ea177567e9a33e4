/*
 * Used through Unbinder: the constructor looks up every view in source and assigns it straight
 * into the activity's fields, and unbind later clears those same fields so the activity no longer
 * holds its views.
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

/**
 * Binds the six view fields of an EbookExerciseBaseActivity from its layout and clears them again;
 * each field must exist in the activity with a type compatible with the one requested here.
 */
public class EbookExerciseBaseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private EbookExerciseBaseActivity target;

  /**
   * source must already contain the activity's layout, since each field is looked up in it by id.
   */
  public EbookExerciseBaseActivity_ViewBinding(EbookExerciseBaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view is not
    // of the requested type, so the activity fails at bind time.
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.rcyViewHeader = Utils.findRequiredViewAsType(source, R.id.rcyViewHeader, "field 'rcyViewHeader'", RecyclerView.class);
    target.btDone = Utils.findRequiredViewAsType(source, R.id.btDone, "field 'btDone'", Button.class);
    target.llyTitle = Utils.findRequiredViewAsType(source, R.id.llyTitle, "field 'llyTitle'", LinearLayout.class);
    target.rcyViewPager = Utils.findRequiredViewAsType(source, R.id.rcyViewPager, "field 'rcyViewPager'", RecyclerView.class);
    target.llyMain = Utils.findRequiredViewAsType(source, R.id.llyMain, "field 'llyMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local and nulled before the fields are cleared, so the binding keeps no
    // reference to the activity afterwards.
    EbookExerciseBaseActivity target = this.target;
    // A second unbind call throws, so unbind must run exactly once per binding.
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
