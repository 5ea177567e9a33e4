/*
 * Extends BaseResponse with one day's mission: day number, gold amount, id, description, a
 * progress string and a list of DownloadItem entries.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class MissionDay extends BaseResponse {

    private int day;
    /**
     * day and gold default to 0 when unset.
     */
    private int gold;
    private List<DownloadItem> missionItmList;
    private String ms_desc;
    private String ms_id;
    /**
     * rcd_msprogress is kept as a String, so any numeric reading of it is left to the caller,
     * which must handle null or non-numeric text.
     */
    private String rcd_msprogress;

    public int getDay() {
        return this.day;
    }

    public int getGold() {
        return this.gold;
    }

    public List<DownloadItem> getMissionItmList() {
        return this.missionItmList;
    }

    public String getMs_desc() {
        return this.ms_desc;
    }

    public String getMs_id() {
        return this.ms_id;
    }

    public String getRcd_msprogress() {
        return this.rcd_msprogress;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setMissionItmList(List<DownloadItem> missionItmList) {
        this.missionItmList = missionItmList;
    }

    public void setMs_desc(String ms_desc) {
        this.ms_desc = ms_desc;
    }

    public void setMs_id(String ms_id) {
        this.ms_id = ms_id;
    }

    public void setRcd_msprogress(String rcd_msprogress) {
        this.rcd_msprogress = rcd_msprogress;
    }
}
