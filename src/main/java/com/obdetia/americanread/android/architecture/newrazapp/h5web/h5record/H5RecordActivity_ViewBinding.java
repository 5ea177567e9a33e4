/*
 * Uses ButterKnife to bind H5RecordActivity's view fields to views under a root view, then clears
 * them on unbind. The constructor resolves each resource id under source, checks the view against
 * the field's type and writes it into the activity's non-private field. unbind nulls the same set
 * in the same order. It covers every field of the H5RecordActivityBack binding plus 22 more. The
 * sequence is to construct once, then call unbind at most once. TipsPicUrlLongClickListener reads
 * tvTipsPicUrl from the activity, so it depends on this binding having run.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.h5record;

import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Holds the activity between construction and unbind; that reference is the only state this
 * binding keeps.
 */
public class H5RecordActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private H5RecordActivity target;

    /**
     * All 59 lookups run here in declaration order. The layout behind source must contain every id
     * before the activity uses any of these fields.
     */
    public H5RecordActivity_ViewBinding(H5RecordActivity target, View source) {
        this.target = target;
        // Each call throws IllegalStateException naming the quoted field if the id is missing or
        // the view cannot be cast to the requested class.
        target.fvClose = Utils.findRequiredViewAsType(source, R.id.fvClose, "field 'fvClose'", SimpleDraweeView.class);
        target.attvPages = Utils.findRequiredViewAsType(source, R.id.attvPages, "field 'attvPages'", AutoCompleteTextView.class);
        target.tvRdViewTime = Utils.findRequiredViewAsType(source, R.id.tvRdViewTime, "field 'tvRdViewTime'", TextView.class);
        target.fvRdViewIcon = Utils.findRequiredViewAsType(source, R.id.fvRdViewIcon, "field 'fvRdViewIcon'", SimpleDraweeView.class);
        target.fvRdViewVolume = Utils.findRequiredViewAsType(source, R.id.fvRdViewVolume, "field 'fvRdViewVolume'", SimpleDraweeView.class);
        target.rlyRdView = Utils.findRequiredViewAsType(source, R.id.rlyRdView, "field 'rlyRdView'", RelativeLayout.class);
        // This group, and the block from btnTextPlus onward, has no counterpart in the
        // H5RecordActivityBack binding. That binding does not require these ids.
        target.rlTranslate = Utils.findRequiredViewAsType(source, R.id.rlTranslate, "field 'rlTranslate'", RelativeLayout.class);
        target.tvTranslate = Utils.findRequiredViewAsType(source, R.id.tvTranslate, "field 'tvTranslate'", TextView.class);
        target.btnCloseTranslate = Utils.findRequiredViewAsType(source, R.id.btnCloseTranslate, "field 'btnCloseTranslate'", ImageView.class);
        target.llTextContentGuide = Utils.findRequiredViewAsType(source, R.id.llTextContentGuide, "field 'llTextContentGuide'", LinearLayout.class);
        target.rlyTitle = Utils.findRequiredViewAsType(source, R.id.rlyTitle, "field 'rlyTitle'", RelativeLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.rlyWebTrans = Utils.findRequiredViewAsType(source, R.id.rlyWebTrans, "field 'rlyWebTrans'", RelativeLayout.class);
        target.btRdPlay = Utils.findRequiredViewAsType(source, R.id.btRdPlay, "field 'btRdPlay'", Button.class);
        target.btRdAction = Utils.findRequiredViewAsType(source, R.id.btRdAction, "field 'btRdAction'", Button.class);
        target.btRdSave = Utils.findRequiredViewAsType(source, R.id.btRdSave, "field 'btRdSave'", Button.class);
        target.llyRdMain = Utils.findRequiredViewAsType(source, R.id.llyRdMain, "field 'llyRdMain'", LinearLayout.class);
        target.fvRgnRst1 = Utils.findRequiredViewAsType(source, R.id.fvRgnRst1, "field 'fvRgnRst1'", SimpleDraweeView.class);
        target.fvRgnRst2 = Utils.findRequiredViewAsType(source, R.id.fvRgnRst2, "field 'fvRgnRst2'", SimpleDraweeView.class);
        target.btPlayOrg = Utils.findRequiredViewAsType(source, R.id.btPlayOrg, "field 'btPlayOrg'", Button.class);
        target.rlyRdMain = Utils.findRequiredViewAsType(source, R.id.rlyRdMain, "field 'rlyRdMain'", RelativeLayout.class);
        target.fvGuide = Utils.findRequiredViewAsType(source, R.id.fvGuide, "field 'fvGuide'", SimpleDraweeView.class);
        target.fvPopClose = Utils.findRequiredViewAsType(source, R.id.fvPopClose, "field 'fvPopClose'", SimpleDraweeView.class);
        target.actvPopPageNum = Utils.findRequiredViewAsType(source, R.id.actvPopPageNum, "field 'actvPopPageNum'", AutoCompleteTextView.class);
        target.rlyPopTtile = Utils.findRequiredViewAsType(source, R.id.rlyPopTtile, "field 'rlyPopTtile'", RelativeLayout.class);
        target.llyPopPage = Utils.findRequiredViewAsType(source, R.id.llyPopPage, "field 'llyPopPage'", LinearLayout.class);
        target.llyPopMain = Utils.findRequiredViewAsType(source, R.id.llyPopMain, "field 'llyPopMain'", LinearLayout.class);
        target.rlyPopPage = Utils.findRequiredViewAsType(source, R.id.rlyPopPage, "field 'rlyPopPage'", RelativeLayout.class);
        target.tvPopWarn = Utils.findRequiredViewAsType(source, R.id.tvPopWarn, "field 'tvPopWarn'", TextView.class);
        target.tvTestRst = Utils.findRequiredViewAsType(source, R.id.tvTestRst, "field 'tvTestRst'", TextView.class);
        target.ivRegDiaTitle = Utils.findRequiredViewAsType(source, R.id.ivRegDiaTitle, "field 'ivRegDiaTitle'", ImageView.class);
        target.fvRegDiaRecord = Utils.findRequiredViewAsType(source, R.id.fvRegDiaRecord, "field 'fvRegDiaRecord'", SimpleDraweeView.class);
        target.fvRegDiaNextPage = Utils.findRequiredViewAsType(source, R.id.fvRegDiaNextPage, "field 'fvRegDiaNextPage'", SimpleDraweeView.class);
        target.llyRegDiaAction = Utils.findRequiredViewAsType(source, R.id.llyRegDiaAction, "field 'llyRegDiaAction'", LinearLayout.class);
        target.tvRegDiaContent = Utils.findRequiredViewAsType(source, R.id.tvRegDiaContent, "field 'tvRegDiaContent'", TextView.class);
        target.fvRegDiaDown = Utils.findRequiredViewAsType(source, R.id.fvRegDiaDown, "field 'fvRegDiaDown'", SimpleDraweeView.class);
        target.rlyRegDia = Utils.findRequiredViewAsType(source, R.id.rlyRegDia, "field 'rlyRegDia'", RelativeLayout.class);
        target.rlyRegDiaMain = Utils.findRequiredViewAsType(source, R.id.rlyRegDiaMain, "field 'rlyRegDiaMain'", RelativeLayout.class);
        target.fvRgnRst3 = Utils.findRequiredViewAsType(source, R.id.fvRgnRst3, "field 'fvRgnRst3'", SimpleDraweeView.class);
        target.btSetFlipOver = Utils.findRequiredViewAsType(source, R.id.btSetFlipOver, "field 'btSetFlipOver'", Button.class);
        target.btShowTip = Utils.findRequiredViewAsType(source, R.id.btShowTip, "field 'btShowTip'", Button.class);
        target.btnTextPlus = Utils.findRequiredViewAsType(source, R.id.btnTextPlus, "field 'btnTextPlus'", Button.class);
        target.btnTextMinus = Utils.findRequiredViewAsType(source, R.id.btnTextMinus, "field 'btnTextMinus'", Button.class);
        // CardView comes from androidx, so the view with this id must be an androidx CardView or a
        // subclass.
        target.cvTipsPic = Utils.findRequiredViewAsType(source, R.id.cvTipsPic, "field 'cvTipsPic'", CardView.class);
        target.rlTextContent = Utils.findRequiredViewAsType(source, R.id.rlTextContent, "field 'rlTextContent'", RelativeLayout.class);
        target.ivTipsPic = Utils.findRequiredViewAsType(source, R.id.ivTipsPic, "field 'ivTipsPic'", SimpleDraweeView.class);
        // TipsPicUrlLongClickListener writes into this TextView. That listener relies on this
        // field being bound before it fires and not yet cleared.
        target.tvTipsPicUrl = Utils.findRequiredViewAsType(source, R.id.tvTipsPicUrl, "field 'tvTipsPicUrl'", TextView.class);
        target.faceView_Translate = Utils.findRequiredViewAsType(source, R.id.faceView_Translate, "field 'faceView_Translate'", SimpleDraweeView.class);
        target.btStartFlow = Utils.findRequiredViewAsType(source, R.id.btStartFlow, "field 'btStartFlow'", Button.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvContentTips = Utils.findRequiredViewAsType(source, R.id.tvContentTips, "field 'tvContentTips'", TextView.class);
        target.rlPopScoreShell = Utils.findRequiredViewAsType(source, R.id.rlPopScoreShell, "field 'rlPopScoreShell'", RelativeLayout.class);
        target.tvPopScoreShell = Utils.findRequiredViewAsType(source, R.id.tvPopScoreShell, "field 'tvPopScoreShell'", TextView.class);
        // fvRgnRst1 to fvRgnRst3 are SimpleDraweeViews, but this id is cast to RelativeLayout.
        // Both the field's type and the layout element must be a RelativeLayout or a subclass.
        target.fvRgnRst4 = Utils.findRequiredViewAsType(source, R.id.fvRgnRst4, "field 'fvRgnRst4'", RelativeLayout.class);
        target.tvRgnRst4Iv = Utils.findRequiredViewAsType(source, R.id.tvRgnRst4Iv, "field 'tvRgnRst4Iv'", TextView.class);
        target.btPageLast = Utils.findRequiredViewAsType(source, R.id.btPageLast, "field 'btPageLast'", Button.class);
        target.btPageNext = Utils.findRequiredViewAsType(source, R.id.btPageNext, "field 'btPageNext'", Button.class);
        // These two resource ids use underscores (tv_scaleText, tv_display_text), while the fields
        // and error labels do not. Renaming either side means editing the matching argument here.
        target.tvScaleText = Utils.findRequiredViewAsType(source, R.id.tv_scaleText, "field 'tvScaleText'", TextView.class);
        target.tvDisplayText = Utils.findRequiredViewAsType(source, R.id.tv_display_text, "field 'tvDisplayText'", TextView.class);
    }

    /**
     * Drops every view reference the constructor stored and leaves the activity's fields null. Any
     * code that touches them afterwards, including listeners still attached, gets null.
     */
    @Override
    public void unbind() {
        H5RecordActivity target = this.target;
        // Throws on a second call, so lifecycle code must invoke unbind at most once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first through the local copy, so the null check above fails on any later call
        // even while field clearing continues below.
        this.target = null;
        target.fvClose = null;
        target.attvPages = null;
        target.tvRdViewTime = null;
        target.fvRdViewIcon = null;
        target.fvRdViewVolume = null;
        target.rlyRdView = null;
        target.rlTranslate = null;
        target.tvTranslate = null;
        target.btnCloseTranslate = null;
        target.llTextContentGuide = null;
        target.rlyTitle = null;
        target.webView = null;
        target.rlyWebTrans = null;
        target.btRdPlay = null;
        target.btRdAction = null;
        target.btRdSave = null;
        target.llyRdMain = null;
        target.fvRgnRst1 = null;
        target.fvRgnRst2 = null;
        target.btPlayOrg = null;
        target.rlyRdMain = null;
        target.fvGuide = null;
        target.fvPopClose = null;
        target.actvPopPageNum = null;
        target.rlyPopTtile = null;
        target.llyPopPage = null;
        target.llyPopMain = null;
        target.rlyPopPage = null;
        target.tvPopWarn = null;
        target.tvTestRst = null;
        target.ivRegDiaTitle = null;
        target.fvRegDiaRecord = null;
        target.fvRegDiaNextPage = null;
        target.llyRegDiaAction = null;
        target.tvRegDiaContent = null;
        target.fvRegDiaDown = null;
        target.rlyRegDia = null;
        target.rlyRegDiaMain = null;
        target.fvRgnRst3 = null;
        target.btSetFlipOver = null;
        target.btShowTip = null;
        target.btnTextPlus = null;
        target.btnTextMinus = null;
        target.cvTipsPic = null;
        target.rlTextContent = null;
        target.ivTipsPic = null;
        target.tvTipsPicUrl = null;
        target.faceView_Translate = null;
        target.btStartFlow = null;
        target.tvContent = null;
        target.tvContentTips = null;
        target.rlPopScoreShell = null;
        target.tvPopScoreShell = null;
        target.fvRgnRst4 = null;
        target.tvRgnRst4Iv = null;
        target.btPageLast = null;
        target.btPageNext = null;
        target.tvScaleText = null;
        // This list mirrors the constructor's one for one. A field added there without a null here
        // would stay referenced after unbind.
        target.tvDisplayText = null;
    }
}
