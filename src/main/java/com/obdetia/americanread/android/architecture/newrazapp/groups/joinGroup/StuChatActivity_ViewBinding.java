/*
 * Finds each view of the chat screen layout by resource id, assigns it to the matching field of a
 * StuChatActivity, and clears those fields on unbind. The constructor does every lookup at once,
 * and a missing id or wrong view class fails immediately with a message naming the field. The
 * instance holds the activity until unbind, which may be called only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.joinGroup;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.EaseConversationList;
import com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.EaseTitleBar;

public class StuChatActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what lets a repeated unbind throw.
   */
  private StuChatActivity target;

  /**
   * source must be a view that contains the whole chat layout, since each id is searched beneath
   * it. The quoted field names only serve the failure message.
   */
  public StuChatActivity_ViewBinding(StuChatActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
    target.conversationListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'conversationListView'", EaseConversationList.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tv_applicant = Utils.findRequiredViewAsType(source, R.id.tv_Applicant, "field 'tv_applicant'", TextView.class);
    target.bt_adopt = Utils.findRequiredViewAsType(source, R.id.bt_adopt, "field 'bt_adopt'", Button.class);
    target.bt_refuse = Utils.findRequiredViewAsType(source, R.id.bt_refuse, "field 'bt_refuse'", Button.class);
    target.rl_apply = Utils.findRequiredViewAsType(source, R.id.rl_apply, "field 'rl_apply'", RelativeLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.rlNothing = Utils.findRequiredViewAsType(source, R.id.rl_nothing, "field 'rlNothing'", RelativeLayout.class);
    target.iv_content = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'iv_content'", ImageView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.lvCountlist = Utils.findRequiredViewAsType(source, R.id.lv_countlist, "field 'lvCountlist'", ExpandableListView.class);
    target.rl_chat = Utils.findRequiredViewAsType(source, R.id.rl_chat, "field 'rl_chat'", RelativeLayout.class);
  }
    @Override
  public void unbind() {
    // this.target is cleared before the fields, so a second call throws IllegalStateException
    // instead of repeating the work.
    StuChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the constructor set; the activity must not use these fields after
    // this point.
    target.titleBar = null;
    target.conversationListView = null;
    target.container = null;
    target.tv_applicant = null;
    target.bt_adopt = null;
    target.bt_refuse = null;
    target.rl_apply = null;
    target.rlContainer = null;
    target.rlNothing = null;
    target.iv_content = null;
    target.tvLine = null;
    target.lvCountlist = null;
    target.rl_chat = null;
  }
}
