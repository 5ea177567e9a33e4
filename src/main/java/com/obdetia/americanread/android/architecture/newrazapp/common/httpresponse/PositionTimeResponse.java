/*
 * Holds two lists of ranges: PositionRange entries with integer start and end positions, and
 * TimeRange entries with integer start and end millisecond values. The lists are set independently
 * and nothing ties their sizes or order together, so any index-by-index matching is up to the
 * caller.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class PositionTimeResponse extends BaseResponse {
    /**
     * Non-static inner class, like TimeRange: each instance keeps a reference to an enclosing
     * PositionTimeResponse.
     */
    public class PositionRange extends BaseResponse{
        private int endPosi;

        public int getEndPosi() {
            return endPosi;
        }

        public int getStartPosi() {
            return startPosi;
        }

        public void setEndPosi(int endPosi) {
            this.endPosi = endPosi;
        }

        public void setStartPosi(int startPosi) {
            this.startPosi = startPosi;
        }

        private int startPosi;
    }

    private List<PositionRange> positionList;

    public List<PositionRange> getPositionList() {
        return positionList;
    }

    public List<TimeRange> getTimeList() {
        return timeList;
    }

    public void setPositionList(List<PositionRange> positionList) {
        this.positionList = positionList;
    }

    public void setTimeList(List<TimeRange> timeList) {
        this.timeList = timeList;
    }

    private List<TimeRange> timeList;
    public class TimeRange extends BaseResponse{
        public int getEndMsec() {
            return endMsec;
        }

        public int getStartMsec() {
            return startMsec;
        }

        public void setEndMsec(int endMsec) {
            this.endMsec = endMsec;
        }

        public void setStartMsec(int startMsec) {
            this.startMsec = startMsec;
        }

        /**
         * Neither range type checks that start is at most end; with startMsec 1500 and endMsec
         * 4200 a caller gets a span of 4200 - 1500 = 2700, and a reversed pair would give a
         * negative span.
         */
        private int startMsec;
        private int endMsec;
    }
}
