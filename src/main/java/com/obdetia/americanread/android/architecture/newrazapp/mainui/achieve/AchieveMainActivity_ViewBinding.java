/*
 * Binds the achievement screen's views to the fields of AchieveMainActivity using Butter Knife's
 * Unbinder contract. The constructor looks up each view in the given source by resource id, checks
 * it against the expected widget class, and assigns it straight into the activity's fields. unbind
 * later sets those same fields back to null and drops the activity reference. The constructor must
 * run before the activity touches any of these fields, and unbind may run only once per binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.achieve;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;

/**
 * Holds the activity between binding and unbinding; the null state of target is the only record of
 * whether unbind has already run.
 */
public class AchieveMainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind call, then null for good.
     */
    private AchieveMainActivity target;

    /**
     * Every id used below must exist in source's view tree with a compatible type, or construction
     * stops with an exception part way through, leaving earlier fields set and later ones
     * untouched.
     */
    public AchieveMainActivity_ViewBinding(AchieveMainActivity target, View source) {
        this.target = target;

        // The quoted "field '...'" text only labels the error message when the lookup fails; the
        // returned view is cast to the class given as the last argument.
        target.fvMainBg = Utils.findRequiredViewAsType(source, R.id.fvMainBg, "field 'fvMainBg'", SimpleDraweeView.class);
        target.llyCover = Utils.findRequiredViewAsType(source, R.id.llyCover, "field 'llyCover'", LinearLayout.class);
        target.tvHotLeftDis = Utils.findRequiredViewAsType(source, R.id.tvHotLeftDis, "field 'tvHotLeftDis'", TextView.class);
        target.tvHotPgNum = Utils.findRequiredViewAsType(source, R.id.tvHotPgNum, "field 'tvHotPgNum'", TextView.class);
        target.tvHotTitle = Utils.findRequiredViewAsType(source, R.id.tvHotTitle, "field 'tvHotTitle'", TextView.class);
        target.fvHotStarBg = Utils.findRequiredViewAsType(source, R.id.fvHotStarBg, "field 'fvHotStarBg'", SimpleDraweeView.class);
        // The six star slots each bind three views: an image, a matching "Pia" image and a
        // RelativeLayout container. Slot 6 is bound first, then 1 to 5; the lookups are
        // independent, so their order has no effect.
        target.fvStar6 = Utils.findRequiredViewAsType(source, R.id.fvStar6, "field 'fvStar6'", SimpleDraweeView.class);
        target.fvStar6Pia = Utils.findRequiredViewAsType(source, R.id.fvStar6Pia, "field 'fvStar6Pia'", SimpleDraweeView.class);
        target.rlyStar6 = Utils.findRequiredViewAsType(source, R.id.rlyStar6, "field 'rlyStar6'", RelativeLayout.class);
        target.fvStar1 = Utils.findRequiredViewAsType(source, R.id.fvStar1, "field 'fvStar1'", SimpleDraweeView.class);
        target.fvStar1Pia = Utils.findRequiredViewAsType(source, R.id.fvStar1Pia, "field 'fvStar1Pia'", SimpleDraweeView.class);
        target.rlyStar1 = Utils.findRequiredViewAsType(source, R.id.rlyStar1, "field 'rlyStar1'", RelativeLayout.class);
        target.fvStar2 = Utils.findRequiredViewAsType(source, R.id.fvStar2, "field 'fvStar2'", SimpleDraweeView.class);
        target.fvStar2Pia = Utils.findRequiredViewAsType(source, R.id.fvStar2Pia, "field 'fvStar2Pia'", SimpleDraweeView.class);
        target.rlyStar2 = Utils.findRequiredViewAsType(source, R.id.rlyStar2, "field 'rlyStar2'", RelativeLayout.class);
        target.fvStar3 = Utils.findRequiredViewAsType(source, R.id.fvStar3, "field 'fvStar3'", SimpleDraweeView.class);
        target.fvStar3Pia = Utils.findRequiredViewAsType(source, R.id.fvStar3Pia, "field 'fvStar3Pia'", SimpleDraweeView.class);
        target.rlyStar3 = Utils.findRequiredViewAsType(source, R.id.rlyStar3, "field 'rlyStar3'", RelativeLayout.class);
        target.fvStar4 = Utils.findRequiredViewAsType(source, R.id.fvStar4, "field 'fvStar4'", SimpleDraweeView.class);
        target.fvStar4Pia = Utils.findRequiredViewAsType(source, R.id.fvStar4Pia, "field 'fvStar4Pia'", SimpleDraweeView.class);
        target.rlyStar4 = Utils.findRequiredViewAsType(source, R.id.rlyStar4, "field 'rlyStar4'", RelativeLayout.class);
        target.fvStar5 = Utils.findRequiredViewAsType(source, R.id.fvStar5, "field 'fvStar5'", SimpleDraweeView.class);
        target.fvStar5Pia = Utils.findRequiredViewAsType(source, R.id.fvStar5Pia, "field 'fvStar5Pia'", SimpleDraweeView.class);
        target.rlyStar5 = Utils.findRequiredViewAsType(source, R.id.rlyStar5, "field 'rlyStar5'", RelativeLayout.class);
        target.rlyHotStarMain = Utils.findRequiredViewAsType(source, R.id.rlyHotStarMain, "field 'rlyHotStarMain'", RelativeLayout.class);
        target.rlyHotBackPage = Utils.findRequiredViewAsType(source, R.id.rlyHotBackPage, "field 'rlyHotBackPage'", RelativeLayout.class);
        // The class requested here is RelativeLayout, so the view with this id in the layout must
        // be a RelativeLayout or a subclass, whatever the field's prefix suggests.
        target.flyHotPage = Utils.findRequiredViewAsType(source, R.id.flyHotPage, "field 'flyHotPage'", RelativeLayout.class);
        target.rlyHotCardMain = Utils.findRequiredViewAsType(source, R.id.rlyHotCardMain, "field 'rlyHotCardMain'", RelativeLayout.class);
        target.rlyCardMain = Utils.findRequiredViewAsType(source, R.id.rlyCardMain, "field 'rlyCardMain'", RelativeLayout.class);
        target.fvBack = Utils.findRequiredViewAsType(source, R.id.fvBack, "field 'fvBack'", SimpleDraweeView.class);
        target.fvHotCircleF = Utils.findRequiredViewAsType(source, R.id.fvHotCircleF, "field 'fvHotCircleF'", SimpleDraweeView.class);
        target.fvHotCircleS = Utils.findRequiredViewAsType(source, R.id.fvHotCircleS, "field 'fvHotCircleS'", SimpleDraweeView.class);
        target.fvHotCircleT = Utils.findRequiredViewAsType(source, R.id.fvHotCircleT, "field 'fvHotCircleT'", SimpleDraweeView.class);
        target.fvHotWord = Utils.findRequiredViewAsType(source, R.id.fvHotWord, "field 'fvHotWord'", SimpleDraweeView.class);
        target.rlyHotFrontPage = Utils.findRequiredViewAsType(source, R.id.rlyHotFrontPage, "field 'rlyHotFrontPage'", RelativeLayout.class);
        target.fvAchieveFigure = Utils.findRequiredViewAsType(source, R.id.fvAchieveFigure, "field 'fvAchieveFigure'", SimpleDraweeView.class);
        target.fvAchieveFigureGuide = Utils.findRequiredViewAsType(source, R.id.fvAchieveFigureGuide, "field 'fvAchieveFigureGuide'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        // A local copy is taken so the fields can still be cleared after this.target is nulled
        // below.
        AchieveMainActivity target = this.target;
        // A second unbind call lands here and throws, because the first call already set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the field resets means a call made after this point sees
        // null and throws instead of clearing twice.
        this.target = null;

        // Nulling each field drops the activity's references to these views; any later access
        // through the activity fields gets null.
        target.fvMainBg = null;
        target.llyCover = null;
        target.tvHotLeftDis = null;
        target.tvHotPgNum = null;
        target.tvHotTitle = null;
        target.fvHotStarBg = null;
        target.fvStar6 = null;
        target.fvStar6Pia = null;
        target.rlyStar6 = null;
        target.fvStar1 = null;
        target.fvStar1Pia = null;
        target.rlyStar1 = null;
        target.fvStar2 = null;
        target.fvStar2Pia = null;
        target.rlyStar2 = null;
        target.fvStar3 = null;
        target.fvStar3Pia = null;
        target.rlyStar3 = null;
        target.fvStar4 = null;
        target.fvStar4Pia = null;
        target.rlyStar4 = null;
        target.fvStar5 = null;
        target.fvStar5Pia = null;
        target.rlyStar5 = null;
        target.rlyHotStarMain = null;
        target.rlyHotBackPage = null;
        target.flyHotPage = null;
        target.rlyHotCardMain = null;
        target.rlyCardMain = null;
        target.fvBack = null;
        target.fvHotCircleF = null;
        target.fvHotCircleS = null;
        target.fvHotCircleT = null;
        target.fvHotWord = null;
        target.rlyHotFrontPage = null;
        target.fvAchieveFigure = null;
        // This list must stay in step with the constructor: a field bound above but not cleared
        // here keeps its view referenced after unbind.
        target.fvAchieveFigureGuide = null;
    }
}
