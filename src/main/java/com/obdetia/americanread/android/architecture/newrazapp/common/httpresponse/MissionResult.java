/*
 * Adds one int, gold, to the fields of BaseResponse; gold reads 0 until set or filled.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

/**
 * Reply of saveUserMission: the gold the finished mission item earned.
 */
public class MissionResult extends BaseResponse {
    private int gold;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
