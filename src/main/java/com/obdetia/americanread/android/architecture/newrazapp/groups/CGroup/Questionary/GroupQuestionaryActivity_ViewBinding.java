/*
 * Connects each annotated field of GroupQuestionaryActivity to its view in the inflated layout,
 * and later releases those references. The constructor looks up every id in source and assigns the
 * view to the target field. unbind nulls the same fields so the activity no longer holds its
 * views. The two methods must list the same fields, and a binding can be released only once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.Questionary;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class GroupQuestionaryActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks this binding as already released.
     */
    private GroupQuestionaryActivity target;

    /**
     * Each lookup requires a view with that id of the named class. If one is missing or of another
     * type, construction fails with a message naming the field, so layout ids and field types must
     * match the activity's annotations.
     */
    public GroupQuestionaryActivity_ViewBinding(GroupQuestionaryActivity target, View source) {
        this.target = target;

        target.fvQuTop = Utils.findRequiredViewAsType(source, R.id.fvQuTop, "field 'fvQuTop'", TextView.class);
        target.fvQuBack = Utils.findRequiredViewAsType(source, R.id.fvQuBack, "field 'fvQuBack'", SimpleDraweeView.class);
        target.rlyQuTop = Utils.findRequiredViewAsType(source, R.id.rlyQuTop, "field 'rlyQuTop'", RelativeLayout.class);
        target.fvRemind = Utils.findRequiredViewAsType(source, R.id.fvRemind, "field 'fvRemind'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
        target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
        target.llyHob = Utils.findRequiredViewAsType(source, R.id.llyHob, "field 'llyHob'", LinearLayout.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
        target.tvLearnTime = Utils.findRequiredViewAsType(source, R.id.tvLearnTime, "field 'tvLearnTime'", TextView.class);
        target.llyAge = Utils.findRequiredViewAsType(source, R.id.llyAge, "field 'llyAge'", LinearLayout.class);
        target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tvConnect, "field 'tvConnect'", TextView.class);
        target.etConnect = Utils.findRequiredViewAsType(source, R.id.etConnect, "field 'etConnect'", EditText.class);
        target.llyConnect = Utils.findRequiredViewAsType(source, R.id.llyConnect, "field 'llyConnect'", LinearLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.llyContent = Utils.findRequiredViewAsType(source, R.id.llyContent, "field 'llyContent'", LinearLayout.class);
        target.btSubmit = Utils.findRequiredViewAsType(source, R.id.btSubmit, "field 'btSubmit'", Button.class);
        target.llyQuMain = Utils.findRequiredViewAsType(source, R.id.llyQuMain, "field 'llyQuMain'", LinearLayout.class);
        target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tvRemind, "field 'tvRemind'", TextView.class);
        target.llyRemind = Utils.findRequiredViewAsType(source, R.id.llyRemind, "field 'llyRemind'", LinearLayout.class);
        target.tvAgeSelect = Utils.findRequiredViewAsType(source, R.id.tvAgeSelect, "field 'tvAgeSelect'", TextView.class);
        target.tvLearnTimeSelect = Utils.findRequiredViewAsType(source, R.id.tvLearnTimeSelect, "field 'tvLearnTimeSelect'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read and then cleared before the fields are nulled, so a second unbind
        // finds null and throws instead of running again.
        GroupQuestionaryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, in the same order; a field added to the
        // constructor must also be cleared here.
        target.fvQuTop = null;
        target.fvQuBack = null;
        target.rlyQuTop = null;
        target.fvRemind = null;
        target.tvName = null;
        target.etName = null;
        target.tvNickName = null;
        target.etNickName = null;
        target.llyHob = null;
        target.tvAge = null;
        target.tvLearnTime = null;
        target.llyAge = null;
        target.tvConnect = null;
        target.etConnect = null;
        target.llyConnect = null;
        target.tvContent = null;
        target.etContent = null;
        target.llyContent = null;
        target.btSubmit = null;
        target.llyQuMain = null;
        target.tvRemind = null;
        target.llyRemind = null;
        target.tvAgeSelect = null;
        target.tvLearnTimeSelect = null;
    }
}
