/*
 * Connects each annotated view field of TecHwkPublishCustomActivity to its view by resource id and
 * later releases them. The constructor looks up all 15 views in the given source view, checks each
 * one's type, and assigns it to the target. unbind clears the target reference and then sets every
 * one of those fields back to null.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

public class TecHwkPublishCustomActivity_ViewBinding implements Unbinder {
	private TecHwkPublishCustomActivity target;

	/**
	 * Each lookup names its field in the message used when the view is missing or has the wrong
	 * type, so a layout that lacks any of the 15 ids fails here rather than later.
	 */
	public TecHwkPublishCustomActivity_ViewBinding(TecHwkPublishCustomActivity target, View source) {
		this.target = target;

		target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
		target.fvHwkIcon = Utils.findRequiredViewAsType(source, R.id.fvHwkIcon, "field 'fvHwkIcon'", SimpleDraweeView.class);
		target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
		target.rlyTecTitle = Utils.findRequiredViewAsType(source, R.id.rlyTecTitle, "field 'rlyTecTitle'", RelativeLayout.class);
		target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", TextView.class);
		target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tvRecord, "field 'tvRecord'", TextView.class);
		target.tvWrite = Utils.findRequiredViewAsType(source, R.id.tvWrite, "field 'tvWrite'", TextView.class);
		target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
		target.llyChoose = Utils.findRequiredViewAsType(source, R.id.llyChoose, "field 'llyChoose'", LinearLayout.class);
		target.fvSure = Utils.findRequiredViewAsType(source, R.id.fvSure, "field 'fvSure'", SimpleDraweeView.class);
		target.tvTv1 = Utils.findRequiredViewAsType(source, R.id.tv_tv1, "field 'tvTv1'", TextView.class);
		target.llText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'llText'", LinearLayout.class);
		target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", SimpleDraweeView.class);
		target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
		target.rlAddimg = Utils.findRequiredViewAsType(source, R.id.rl_addimg, "field 'rlAddimg'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		TecHwkPublishCustomActivity target = this.target;
		// A second unbind throws, because the first one already cleared target. The local copy
		// lets the fields be nulled after the reference is dropped.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.fvBack = null;
		target.fvHwkIcon = null;
		target.tvTitleName = null;
		target.rlyTecTitle = null;
		target.tvTitle1 = null;
		target.tvRecord = null;
		target.tvWrite = null;
		target.etContent = null;
		target.llyChoose = null;
		target.fvSure = null;
		target.tvTv1 = null;
		target.llText = null;
		target.ivAdd = null;
		target.ivDelete = null;
		target.rlAddimg = null;
	}
}
