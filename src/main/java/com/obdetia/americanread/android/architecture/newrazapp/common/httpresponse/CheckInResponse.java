/*
 * Carries a day count, a result code and a list of PrizeRecord entries, each stored and returned
 * unchanged by its accessors.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class CheckInResponse implements Serializable {

    private int day;
    private List<PrizeRecord> prizeList;
    private int resultCode;

    /**
     * PrizeRecord is a non-static inner class, so each instance holds a reference to an enclosing
     * CheckInResponse and must be created through one; its fields are public and have no
     * accessors.
     */
    public class PrizeRecord implements Serializable {

        public String create_date;
        public int rcd_day;
        public long rcd_id;
        public int rcd_stat;
        public long rcd_usr_gold;
    }

    public int getDay() {
        return this.day;
    }

    public List<PrizeRecord> getPrizeList() {
        return this.prizeList;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setPrizeList(List<PrizeRecord> prizeList) {
        this.prizeList = prizeList;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
