/*
 * Holds what one overlay step needs: a View reference, a tap flag, two texts, a resource id and
 * four bound coordinates, all stored and returned unchanged. Nothing here computes the bounds from
 * the view, so they read 0 until a caller sets them, and no method checks that a start lies before
 * its end.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import android.view.View;

/**
 * One step of a guided tour: the view left uncovered by the overlay, whether tapping it goes on,
 * the texts shown beside it (tap hint, explanation) and an optional picture resource.
 */
public class GuideStep {
    /**
     * A direct reference to the View, which stays reachable for as long as this step is.
     */
    private View transView;
    private boolean transIfClick;
    private String transClckText;
    private String transExplainText;
    /**
     * Reads 0 when unset; Android never assigns 0 to a resource, so 0 can be tested for as no
     * picture.
     */
    private int transRscId;
    // screen bounds of a tappable view, stored when the overlay draws
    private int startX;
    private int startY;
    private int endX;
    private int endY;

    public View getTransView() {
        return transView;
    }

    public void setTransView(View transView) {
        this.transView = transView;
    }

    public boolean isTransIfClick() {
        return transIfClick;
    }

    public void setTransIfClick(boolean transIfClick) {
        this.transIfClick = transIfClick;
    }

    public String getTransClckText() {
        return transClckText;
    }

    public void setTransClckText(String transClckText) {
        this.transClckText = transClckText;
    }

    public String getTransExplainText() {
        return transExplainText;
    }

    public void setTransExplainText(String transExplainText) {
        this.transExplainText = transExplainText;
    }

    public int getTransRscId() {
        return transRscId;
    }

    public void setTransRscId(int transRscId) {
        this.transRscId = transRscId;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getEndX() {
        return endX;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public int getEndY() {
        return endY;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }
}
