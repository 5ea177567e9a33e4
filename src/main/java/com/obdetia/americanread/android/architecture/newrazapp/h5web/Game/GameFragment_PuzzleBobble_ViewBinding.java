/*
 * Binds the views of a GameFragment_PuzzleBobble layout into the fragment's fields and later
 * clears them. The constructor looks up each id in the root view passed in and assigns the result
 * directly to the fragment. unbind() nulls the same fields once, and the target reference is the
 * only state the two methods share. The bound views are a page counter, three Buttons, several
 * ImageViews, four numbered bubble slots, a mask view and a success image.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class GameFragment_PuzzleBobble_ViewBinding implements Unbinder {
  private GameFragment_PuzzleBobble target;

  /**
   * Uses ButterKnife's lookup helpers, which throw IllegalStateException when an id is absent from
   * source or a view has the wrong class, so the layout must contain all 25 ids below.
   */
  public GameFragment_PuzzleBobble_ViewBinding(GameFragment_PuzzleBobble target, View source) {
    this.target = target;

    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.tvNowPage = Utils.findRequiredViewAsType(source, R.id.tvNowPage, "field 'tvNowPage'", TextView.class);
    target.tvAllPage = Utils.findRequiredViewAsType(source, R.id.tvAllPage, "field 'tvAllPage'", TextView.class);
    target.rlyPageNum = Utils.findRequiredViewAsType(source, R.id.rlyPageNum, "field 'rlyPageNum'", LinearLayout.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.ivCrossBow = Utils.findRequiredViewAsType(source, R.id.ivCrossBow, "field 'ivCrossBow'", ImageView.class);
    target.ivBow = Utils.findRequiredViewAsType(source, R.id.ivBow, "field 'ivBow'", ImageView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.ivLine, "field 'ivLine'", ImageView.class);
    target.btKaKa = Utils.findRequiredViewAsType(source, R.id.btKaKa, "field 'btKaKa'", Button.class);
    target.btAudio = Utils.findRequiredViewAsType(source, R.id.btAudio, "field 'btAudio'", Button.class);
    target.btAlt = Utils.findRequiredViewAsType(source, R.id.btAlt, "field 'btAlt'", Button.class);
    // Bubble slot n has an ll_tvBubble container, a btBubble image and a rlyBubble wrapper.
    // ll_tvBubble2 and ll_tvBubble4 are looked up last, which only changes which missing id is
    // reported first.
    target.ll_tvBubble1 = Utils.findRequiredViewAsType(source, R.id.ll_tvBubble1, "field 'll_tvBubble1'", LinearLayout.class);
    // The btBubble fields are ImageView, unlike the Button fields above that share the bt prefix.
    target.btBubble1 = Utils.findRequiredViewAsType(source, R.id.btBubble1, "field 'btBubble1'", ImageView.class);
    target.rlyBubble1 = Utils.findRequiredViewAsType(source, R.id.rlyBubble1, "field 'rlyBubble1'", RelativeLayout.class);
    target.btBubble2 = Utils.findRequiredViewAsType(source, R.id.btBubble2, "field 'btBubble2'", ImageView.class);
    target.rlyBubble2 = Utils.findRequiredViewAsType(source, R.id.rlyBubble2, "field 'rlyBubble2'", RelativeLayout.class);
    target.ll_tvBubble3 = Utils.findRequiredViewAsType(source, R.id.ll_tvBubble3, "field 'll_tvBubble3'", LinearLayout.class);
    target.btBubble3 = Utils.findRequiredViewAsType(source, R.id.btBubble3, "field 'btBubble3'", ImageView.class);
    target.rlyBubble3 = Utils.findRequiredViewAsType(source, R.id.rlyBubble3, "field 'rlyBubble3'", RelativeLayout.class);
    target.btBubble4 = Utils.findRequiredViewAsType(source, R.id.btBubble4, "field 'btBubble4'", ImageView.class);
    target.rlyBubble4 = Utils.findRequiredViewAsType(source, R.id.rlyBubble4, "field 'rlyBubble4'", RelativeLayout.class);
    // findRequiredView returns a plain View with no cast, so any view class is accepted for
    // viewMask.
    target.viewMask = Utils.findRequiredView(source, R.id.viewMask, "field 'viewMask'");
    target.fvSuccess = Utils.findRequiredViewAsType(source, R.id.fvSuccess, "field 'fvSuccess'", SimpleDraweeView.class);
    target.ll_tvBubble2 = Utils.findRequiredViewAsType(source, R.id.ll_tvBubble2, "field 'll_tvBubble2'", LinearLayout.class);
    target.ll_tvBubble4 = Utils.findRequiredViewAsType(source, R.id.ll_tvBubble4, "field 'll_tvBubble4'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GameFragment_PuzzleBobble target = this.target;
    // Throws on a repeated call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set in the constructor, releasing references to the old layout. Fragment
    // code that runs later must handle these fields being null.
    target.fvBack = null;
    target.tvNowPage = null;
    target.tvAllPage = null;
    target.rlyPageNum = null;
    target.rlyTitle = null;
    target.ivCrossBow = null;
    target.ivBow = null;
    target.ivLine = null;
    target.btKaKa = null;
    target.btAudio = null;
    target.btAlt = null;
    target.ll_tvBubble1 = null;
    target.btBubble1 = null;
    target.rlyBubble1 = null;
    target.btBubble2 = null;
    target.rlyBubble2 = null;
    target.ll_tvBubble3 = null;
    target.btBubble3 = null;
    target.rlyBubble3 = null;
    target.btBubble4 = null;
    target.rlyBubble4 = null;
    target.viewMask = null;
    target.fvSuccess = null;
    target.ll_tvBubble2 = null;
    target.ll_tvBubble4 = null;
  }
}
