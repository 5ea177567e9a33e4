/*
 * Attaches the class-overview activity's thirty-two view fields to an inflated layout and detaches
 * them again. The constructor writes every field from source in one pass, and unbind, allowed
 * once, nulls the same fields in the same order. The target reference is the only state, and it
 * separates the bound period from the cleared one.
 */
package com.obdetia.americanread.android.architecture.newrazapp.zenvotia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Binds all view fields of ZenvoTiaMainActivity from its layout. Every lookup is required, so any
 * missing id or wrong view type throws here, before the activity uses the field.
 */
public class ZenvoTiaMainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared at the start of unbind; null means the bindings have
     * already been released.
     */
    private ZenvoTiaMainActivity target;

    /**
     * source must be the root that holds every id below; a single missing view or type mismatch
     * throws and aborts the whole binding.
     */
    public ZenvoTiaMainActivity_ViewBinding(ZenvoTiaMainActivity target, View source) {
        this.target = target;

        // Lookups run top to bottom; when one fails, the fields before it are already set on the
        // target and the ones after it stay untouched.
        target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
        target.fvClassPic = Utils.findRequiredViewAsType(source, R.id.fvClassPic, "field 'fvClassPic'", SimpleDraweeView.class);
        target.tvClassId = Utils.findRequiredViewAsType(source, R.id.tvClassId, "field 'tvClassId'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
        target.tvClassLimit = Utils.findRequiredViewAsType(source, R.id.tvClassLimit, "field 'tvClassLimit'", TextView.class);
        target.fvClassMsg = Utils.findRequiredViewAsType(source, R.id.fvClassMsg, "field 'fvClassMsg'", SimpleDraweeView.class);
        target.fvAddStu = Utils.findRequiredViewAsType(source, R.id.fvAddStu, "field 'fvAddStu'", SimpleDraweeView.class);
        target.llyClassMsg = Utils.findRequiredViewAsType(source, R.id.llyClassMsg, "field 'llyClassMsg'", LinearLayout.class);
        target.tvQun = Utils.findRequiredViewAsType(source, R.id.tvQun, "field 'tvQun'", TextView.class);
        target.llyQunSet = Utils.findRequiredViewAsType(source, R.id.llyQunSet, "field 'llyQunSet'", LinearLayout.class);
        target.llyQunMsg = Utils.findRequiredViewAsType(source, R.id.llyQunMsg, "field 'llyQunMsg'", LinearLayout.class);
        target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tvCourseNum, "field 'tvCourseNum'", TextView.class);
        target.rlyCourseSet = Utils.findRequiredViewAsType(source, R.id.rlyCourseSet, "field 'rlyCourseSet'", RelativeLayout.class);
        target.fvRank = Utils.findRequiredViewAsType(source, R.id.fvRank, "field 'fvRank'", SimpleDraweeView.class);
        // The expected type comes from the class argument, not the name prefix: rlyLeft is looked
        // up as a LinearLayout here and llyGrade below as a RelativeLayout, so the layout must use
        // those widgets.
        target.rlyLeft = Utils.findRequiredViewAsType(source, R.id.rlyLeft, "field 'rlyLeft'", LinearLayout.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
        target.tvQunDate = Utils.findRequiredViewAsType(source, R.id.tvQunDate, "field 'tvQunDate'", TextView.class);
        target.llyGrade = Utils.findRequiredViewAsType(source, R.id.llyGrade, "field 'llyGrade'", RelativeLayout.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
        target.tvQunStatus = Utils.findRequiredViewAsType(source, R.id.tvQunStatus, "field 'tvQunStatus'", TextView.class);
        target.rlyPoint = Utils.findRequiredViewAsType(source, R.id.rlyPoint, "field 'rlyPoint'", RelativeLayout.class);
        target.tvDeal = Utils.findRequiredViewAsType(source, R.id.tvDeal, "field 'tvDeal'", TextView.class);
        // tlyStuList is fetched as a TableLayout and switchQun as a Switch; the activity's fields
        // must be declared as these types or their supertypes for the assignment to compile.
        target.tlyStuList = Utils.findRequiredViewAsType(source, R.id.tlyStuList, "field 'tlyStuList'", TableLayout.class);
        target.switchQun = Utils.findRequiredViewAsType(source, R.id.switchQun, "field 'switchQun'", Switch.class);
        target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'tvWarn'", TextView.class);
        // stuWindowAdd and stuWindowMsg are used without an import, so they are view classes of
        // this same package; the layout must place those custom views under these ids.
        target.rlyAddStuMsg = Utils.findRequiredViewAsType(source, R.id.rlyAddStuMsg, "field 'rlyAddStuMsg'", stuWindowAdd.class);
        target.rlyStuMsg = Utils.findRequiredViewAsType(source, R.id.rlyStuMsg, "field 'rlyStuMsg'", stuWindowMsg.class);
    }

    @Override
    public void unbind() {
        ZenvoTiaMainActivity target = this.target;
        // A repeated unbind throws, so each binding must be released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes the guard above catch any later call.
        this.target = null;

        // Every field set in the constructor is nulled, so the activity no longer keeps the
        // layout's views alive after unbind.
        target.fvBack = null;
        target.tvTitleName = null;
        target.rlyTitle = null;
        target.fvClassPic = null;
        target.tvClassId = null;
        target.tvClass = null;
        target.tvClassLimit = null;
        target.fvClassMsg = null;
        target.fvAddStu = null;
        target.llyClassMsg = null;
        target.tvQun = null;
        target.llyQunSet = null;
        target.llyQunMsg = null;
        target.tvCourseNum = null;
        target.rlyCourseSet = null;
        target.fvRank = null;
        target.rlyLeft = null;
        target.tvNum = null;
        target.tvName = null;
        target.tvLevel = null;
        target.tvGrade = null;
        target.tvQunDate = null;
        target.llyGrade = null;
        target.tvPoint = null;
        target.tvQunStatus = null;
        target.rlyPoint = null;
        target.tvDeal = null;
        target.tlyStuList = null;
        target.switchQun = null;
        target.tvWarn = null;
        target.rlyAddStuMsg = null;
        target.rlyStuMsg = null;
    }
}
