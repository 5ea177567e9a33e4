/*
 * Connects MusicActivity's annotated view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each id in the source view and casts it to the
 * field's type, passing the field name as a description for error messages. unbind clears the
 * stored target first and then nulls every field, so a second call finds no target and throws
 * IllegalStateException. The field list matches the @BindView declarations in MusicActivity, so
 * adding, removing or renaming a bound view there needs the same change in both places.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.music;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.CustomDrawerLayout;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.swipemenulistview.SwipeMenuListView;
import com.obdetia.americanread.android.architecture.newrazapp.library.common.LrcView;

public class MusicActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private MusicActivity target;

  /**
   * Every lookup is required: Utils.findRequiredViewAsType fails when the id is missing from
   * source or the view has a different type, so a layout change can break construction.
   */
  public MusicActivity_ViewBinding(MusicActivity target, View source) {
    this.target = target;

    // The quoted string names the field in any failure message from the lookup.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.fvSearchIcon = Utils.findRequiredViewAsType(source, R.id.fvSearchIcon, "field 'fvSearchIcon'", SimpleDraweeView.class);
    target.rlyInit = Utils.findRequiredViewAsType(source, R.id.rlyInit, "field 'rlyInit'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.fvSearch = Utils.findRequiredViewAsType(source, R.id.fvSearch, "field 'fvSearch'", SimpleDraweeView.class);
    target.rlySearch = Utils.findRequiredViewAsType(source, R.id.rlySearch, "field 'rlySearch'", RelativeLayout.class);
    target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
    target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
    target.fvBg = Utils.findRequiredViewAsType(source, R.id.fvBg, "field 'fvBg'", SimpleDraweeView.class);
    target.lrc = Utils.findRequiredViewAsType(source, R.id.lrc, "field 'lrc'", LrcView.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tvMusicName, "field 'tvMusicName'", TextView.class);
    target.lrcTimeS = Utils.findRequiredViewAsType(source, R.id.lrcTimeS, "field 'lrcTimeS'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.lrcTimeE = Utils.findRequiredViewAsType(source, R.id.lrcTimeE, "field 'lrcTimeE'", TextView.class);
    target.bottomLin = Utils.findRequiredViewAsType(source, R.id.bottomLin, "field 'bottomLin'", LinearLayout.class);
    target.doPlay = Utils.findRequiredViewAsType(source, R.id.doPlay, "field 'doPlay'", SimpleDraweeView.class);
    target.rlyMain = Utils.findRequiredViewAsType(source, R.id.rlyMain, "field 'rlyMain'", RelativeLayout.class);
    target.fvQuKu = Utils.findRequiredViewAsType(source, R.id.fvQuKu, "field 'fvQuKu'", SimpleDraweeView.class);
    target.fvLine = Utils.findRequiredViewAsType(source, R.id.fvLine, "field 'fvLine'", SimpleDraweeView.class);
    target.rlyList = Utils.findRequiredViewAsType(source, R.id.rlyList, "field 'rlyList'", RelativeLayout.class);
    target.drawerMain = Utils.findRequiredViewAsType(source, R.id.drawerMain, "field 'drawerMain'", CustomDrawerLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.ivGuide, "field 'ivGuide'", ImageView.class);
  }

  /**
   * Drops every view reference the binding set, so the activity no longer holds them.
   */
  @Override
  public void unbind() {
    MusicActivity target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself no longer points at the activity.
    this.target = null;

    target.tvTitle = null;
    target.fvSearchIcon = null;
    target.rlyInit = null;
    target.etSearch = null;
    target.fvSearch = null;
    target.rlySearch = null;
    target.fvBack = null;
    target.rlyTitle = null;
    target.fvBg = null;
    target.lrc = null;
    target.tvMusicName = null;
    target.lrcTimeS = null;
    target.seekbar = null;
    target.lrcTimeE = null;
    target.bottomLin = null;
    target.doPlay = null;
    target.rlyMain = null;
    target.fvQuKu = null;
    target.fvLine = null;
    target.rlyList = null;
    target.drawerMain = null;
    target.listView = null;
    target.ivGuide = null;
  }
}
