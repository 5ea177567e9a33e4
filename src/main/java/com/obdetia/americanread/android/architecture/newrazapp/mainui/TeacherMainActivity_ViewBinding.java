/*
 * Looks up the views of a teacher main screen inside a given root view, stores them into the
 * fields of a TeacherMainActivity, and sends clicks on seventeen of those views to the activity's
 * single onViewClicked method. The constructor does all lookups and listener wiring in one pass,
 * so every listed id must exist in the inflated layout before it runs. The class also keeps its
 * own reference to each view that got a listener, so that unbind can later clear the activity's
 * fields and remove those listeners.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Holds the wiring between one activity instance and its views from construction until unbind is
 * called once.
 */
public class TeacherMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind sets it to null and treats a null value as proof that
   * the bindings were already cleared.
   */
  private TeacherMainActivity target;

  /**
   * Kept only for views that received a click listener, so unbind can detach the listener even
   * after the matching activity field has been cleared. Views that are only looked up have no
   * field here.
   */
  private View viewFaceViewTecchat;

  private View viewFaceViewTecmail;

  private View viewFaceViewMageStu;

  private View viewFaceViewMaghwk;

  private View viewFaceViewSetting;

  private View viewFvPerson;

  private View viewFvCloseSet;

  private View viewFvState;

  private View viewRlySetting;

  private View viewFaceViewClose;

  private View viewFvLogout;

  private View viewFvTecService;

  private View viewFvTchAssessment;

  private View viewFvTchGroupRoster;

  private View viewRlyBlackBoard;

  private View viewRlySenior;

  private View viewRlyUnregister;

  /**
   * The source view is the root that is searched for every id. If any id is missing,
   * Utils.findRequiredView throws and names the field in the given description. If a found view is
   * not of the requested class, castView throws. In either case the constructor stops partway, and
   * the activity fields assigned before the failing id stay set.
   */
  public TeacherMainActivity_ViewBinding(TeacherMainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw found view, which is then cast into the
    // activity field and also stored in the matching listener-owning field.
    View view;
    view = Utils.findRequiredView(source, R.id.faceView_tecchat, "field 'faceViewTecchat' and method 'onViewClicked'");
    target.faceViewTecchat = Utils.castView(view, R.id.faceView_tecchat, "field 'faceViewTecchat'", SimpleDraweeView.class);
    viewFaceViewTecchat = view;
    // Every listener forwards to the same target.onViewClicked(v), so that method must tell the
    // sources apart by the clicked view. The debouncing base class drops a repeat click that
    // arrives before its pending re-enable has run. The anonymous class captures the constructor's
    // target parameter, not the field, so clearing the field alone would not release the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.faceView_tecmail, "field 'faceViewTecmail' and method 'onViewClicked'");
    target.faceViewTecmail = Utils.castView(view, R.id.faceView_tecmail, "field 'faceViewTecmail'", SimpleDraweeView.class);
    viewFaceViewTecmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain lookups such as this one get no listener. The layout is only stored in the activity
    // field and never appears in the listener-owning fields.
    target.lilayTectitle = Utils.findRequiredViewAsType(source, R.id.lilay_tectitle, "field 'lilayTectitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.faceView_mageStu, "field 'faceViewMageStu' and method 'onViewClicked'");
    target.faceViewMageStu = Utils.castView(view, R.id.faceView_mageStu, "field 'faceViewMageStu'", SimpleDraweeView.class);
    viewFaceViewMageStu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.faceView_maghwk, "field 'faceViewMaghwk' and method 'onViewClicked'");
    target.faceViewMaghwk = Utils.castView(view, R.id.faceView_maghwk, "field 'faceViewMaghwk'", SimpleDraweeView.class);
    viewFaceViewMaghwk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The type argument must match the real view class. A LinearLayout id bound here as
    // RelativeLayout would make the lookup throw at construction.
    target.relayTecmain = Utils.findRequiredViewAsType(source, R.id.relay_tecmain, "field 'relayTecmain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.faceView_setting, "field 'faceViewSetting' and method 'onViewClicked'");
    target.faceViewSetting = Utils.castView(view, R.id.faceView_setting, "field 'faceViewSetting'", SimpleDraweeView.class);
    viewFaceViewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The plain-typed lookups from here to rlyWow do lookup and cast in one call because no
    // listener is needed, so no local reference is kept.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", SimpleDraweeView.class);
    target.tvMainChat = Utils.findRequiredViewAsType(source, R.id.tv_mainChat, "field 'tvMainChat'", TextView.class);
    target.relayTecchat = Utils.findRequiredViewAsType(source, R.id.relay_tecchat, "field 'relayTecchat'", RelativeLayout.class);
    target.tvMainMail = Utils.findRequiredViewAsType(source, R.id.tv_mainMail, "field 'tvMainMail'", TextView.class);
    target.relayTecmail = Utils.findRequiredViewAsType(source, R.id.relay_tecmail, "field 'relayTecmail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fvPerson, "field 'fvPerson' and method 'onViewClicked'");
    target.fvPerson = Utils.castView(view, R.id.fvPerson, "field 'fvPerson'", SimpleDraweeView.class);
    viewFvPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fvCloseSet, "field 'fvCloseSet' and method 'onViewClicked'");
    target.fvCloseSet = Utils.castView(view, R.id.fvCloseSet, "field 'fvCloseSet'", SimpleDraweeView.class);
    viewFvCloseSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlyPerson = Utils.findRequiredViewAsType(source, R.id.rlyPerson, "field 'rlyPerson'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fvState, "field 'fvState' and method 'onViewClicked'");
    target.fvState = Utils.castView(view, R.id.fvState, "field 'fvState'", SimpleDraweeView.class);
    viewFvState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlyState = Utils.findRequiredViewAsType(source, R.id.rlyState, "field 'rlyState'", RelativeLayout.class);
    target.rlyWow = Utils.findRequiredViewAsType(source, R.id.rlyWow, "field 'rlyWow'", RelativeLayout.class);
    // A RelativeLayout container, not an image, is the click target here. Taps anywhere inside it
    // reach onViewClicked with the container as v.
    view = Utils.findRequiredView(source, R.id.rlySetting, "field 'rlySetting' and method 'onViewClicked'");
    target.rlySetting = Utils.castView(view, R.id.rlySetting, "field 'rlySetting'", RelativeLayout.class);
    viewRlySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The WebView and the text view below are only looked up. Loading pages or setting text is
    // left to the activity.
    target.wbGuangao = Utils.findRequiredViewAsType(source, R.id.wb_guangao, "field 'wbGuangao'", WebView.class);
    target.tvDjs = Utils.findRequiredViewAsType(source, R.id.tv_djs, "field 'tvDjs'", TextView.class);
    // This is the third image that forwards its clicks. Like the others, its click source is the
    // image view itself, so onViewClicked sees the id faceView_close.
    view = Utils.findRequiredView(source, R.id.faceView_close, "field 'faceViewClose' and method 'onViewClicked'");
    target.faceViewClose = Utils.castView(view, R.id.faceView_close, "field 'faceViewClose'", SimpleDraweeView.class);
    viewFaceViewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlGuangao = Utils.findRequiredViewAsType(source, R.id.rl_guangao, "field 'rlGuangao'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fvLogout, "field 'fvLogout' and method 'onViewClicked'");
    target.fvLogout = Utils.castView(view, R.id.fvLogout, "field 'fvLogout'", SimpleDraweeView.class);
    viewFvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rlyLogout container is looked up without a listener. Only its fvLogout image, bound just
    // above, forwards clicks.
    target.rlyLogout = Utils.findRequiredViewAsType(source, R.id.rlyLogout, "field 'rlyLogout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fvTecService, "field 'fvTecService' and method 'onViewClicked'");
    target.fvTecService = Utils.castView(view, R.id.fvTecService, "field 'fvTecService'", SimpleDraweeView.class);
    viewFvTecService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Here the text and its container rlyService are plain lookups. For this group only the
    // fvTecService image above is clickable.
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tvService, "field 'tvService'", TextView.class);
    target.rlyService = Utils.findRequiredViewAsType(source, R.id.rlyService, "field 'rlyService'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fvTchAssessment, "field 'fvTchAssessment' and method 'onViewClicked'");
    target.fvTchAssessment = Utils.castView(view, R.id.fvTchAssessment, "field 'fvTchAssessment'", SimpleDraweeView.class);
    viewFvTchAssessment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fvTchGroupRoster, "field 'fvTchGroupRoster' and method 'onViewClicked'");
    target.fvTchGroupRoster = Utils.castView(view, R.id.fvTchGroupRoster, "field 'fvTchGroupRoster'", SimpleDraweeView.class);
    viewFvTchGroupRoster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // For the black-board, senior and unregister groups the pattern is reversed: the image is a
    // plain lookup and its enclosing RelativeLayout gets the listener. onViewClicked therefore
    // receives the container id for taps in these rows, not the image id.
    target.fvBlackBorad = Utils.findRequiredViewAsType(source, R.id.fvBlackBorad, "field 'fvBlackBorad'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.rlyBlackBoard, "field 'rlyBlackBoard' and method 'onViewClicked'");
    target.rlyBlackBoard = Utils.castView(view, R.id.rlyBlackBoard, "field 'rlyBlackBoard'", RelativeLayout.class);
    viewRlyBlackBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fvSenior = Utils.findRequiredViewAsType(source, R.id.fvSenior, "field 'fvSenior'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.rlySenior, "field 'rlySenior' and method 'onViewClicked'");
    target.rlySenior = Utils.castView(view, R.id.rlySenior, "field 'rlySenior'", RelativeLayout.class);
    viewRlySenior = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last lookup. Once it succeeds, all thirty-six activity fields are set and all
    // seventeen listeners are attached.
    target.fvUnregister = Utils.findRequiredViewAsType(source, R.id.fvUnregister, "field 'fvUnregister'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.rlyUnregister, "field 'rlyUnregister' and method 'onViewClicked'");
    target.rlyUnregister = Utils.castView(view, R.id.rlyUnregister, "field 'rlyUnregister'", RelativeLayout.class);
    viewRlyUnregister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor in three steps: it marks the binding cleared, then nulls the thirty-six
   * activity fields, then detaches and drops the seventeen listener-owning views. It may run only
   * once per binding.
   */
  @Override
  public void unbind() {
    // Copied into a local first, so the field can be cleared before the rest of the work while the
    // activity can still be reached for nulling its fields.
    TeacherMainActivity target = this.target;
    // Example: a first unbind call finds target non-null and clears everything. A second call
    // finds null here and throws IllegalStateException before touching any field or view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so that if a later step throws, the binding still
    // counts as cleared and a retry fails fast instead of redoing a partial unbind.
    this.target = null;

    // After this block, activity code that reads any bound field, for example in a delayed
    // callback, gets null. Such code must check for null once unbind has run.
    target.faceViewTecchat = null;
    target.faceViewTecmail = null;
    target.lilayTectitle = null;
    target.faceViewMageStu = null;
    target.faceViewMaghwk = null;
    target.relayTecmain = null;
    target.faceViewSetting = null;
    target.logo = null;
    target.tvMainChat = null;
    target.relayTecchat = null;
    target.tvMainMail = null;
    target.relayTecmail = null;
    target.fvPerson = null;
    target.fvCloseSet = null;
    target.rlyPerson = null;
    target.fvState = null;
    target.rlyState = null;
    target.rlyWow = null;
    target.rlySetting = null;
    target.wbGuangao = null;
    target.tvDjs = null;
    target.faceViewClose = null;
    target.rlGuangao = null;
    target.fvLogout = null;
    target.rlyLogout = null;
    target.fvTecService = null;
    target.tvService = null;
    target.rlyService = null;
    target.fvTchAssessment = null;
    target.fvTchGroupRoster = null;
    target.fvBlackBorad = null;
    target.rlyBlackBoard = null;
    target.fvSenior = null;
    target.rlySenior = null;
    target.fvUnregister = null;
    target.rlyUnregister = null;

    // Removing each listener is what actually releases the activity from the views, because every
    // listener holds the captured target. The local view reference is then dropped too, so this
    // binding object no longer keeps the view tree alive.
    viewFaceViewTecchat.setOnClickListener(null);
    viewFaceViewTecchat = null;
    viewFaceViewTecmail.setOnClickListener(null);
    viewFaceViewTecmail = null;
    viewFaceViewMageStu.setOnClickListener(null);
    viewFaceViewMageStu = null;
    viewFaceViewMaghwk.setOnClickListener(null);
    viewFaceViewMaghwk = null;
    viewFaceViewSetting.setOnClickListener(null);
    viewFaceViewSetting = null;
    viewFvPerson.setOnClickListener(null);
    viewFvPerson = null;
    viewFvCloseSet.setOnClickListener(null);
    viewFvCloseSet = null;
    viewFvState.setOnClickListener(null);
    viewFvState = null;
    viewRlySetting.setOnClickListener(null);
    viewRlySetting = null;
    viewFaceViewClose.setOnClickListener(null);
    viewFaceViewClose = null;
    viewFvLogout.setOnClickListener(null);
    viewFvLogout = null;
    viewFvTecService.setOnClickListener(null);
    viewFvTecService = null;
    viewFvTchAssessment.setOnClickListener(null);
    viewFvTchAssessment = null;
    viewFvTchGroupRoster.setOnClickListener(null);
    viewFvTchGroupRoster = null;
    viewRlyBlackBoard.setOnClickListener(null);
    viewRlyBlackBoard = null;
    viewRlySenior.setOnClickListener(null);
    viewRlySenior = null;
    // This is the last detach. After it, no view that the constructor wired still forwards clicks
    // to the activity.
    viewRlyUnregister.setOnClickListener(null);
    viewRlyUnregister = null;
  }
}
