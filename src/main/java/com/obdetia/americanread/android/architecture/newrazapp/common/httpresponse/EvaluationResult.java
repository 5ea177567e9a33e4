/*
 * Holds a scoring result: a key time string, a list of ScorePoint bands, an int result code and an
 * int count field. Each ScorePoint keeps max, min and point as strings, so a caller matching a
 * score to a band must parse them first. The nested class is also Serializable, so a whole result
 * with its list can be serialized together.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class EvaluationResult implements Serializable {
    private String keyTime;
    private List<ScorePoint> pointList;
    /**
     * Primitive int: an unset code reads 0, which cannot be told apart from a real code of 0.
     */
    private int resultCode;
    private int soundmodelcot;

    /**
     * All three values are Strings, so comparing them as text misorders numbers: "100" sorts
     * before "20". Parse them before any range check.
     */
    public static class ScorePoint implements Serializable {
        private String max;
        private String min;
        private String point;

        public String getMax() {
            return this.max;
        }

        public String getMin() {
            return this.min;
        }

        public String getPoint() {
            return this.point;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setPoint(String point) {
            this.point = point;
        }
    }

    public String getKeyTime() {
        return this.keyTime;
    }

    public List<ScorePoint> getPointList() {
        return this.pointList;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public int getSoundmodelcot() {
        return this.soundmodelcot;
    }

    public void setKeyTime(String keyTime) {
        this.keyTime = keyTime;
    }

    public void setPointList(List<ScorePoint> pointList) {
        this.pointList = pointList;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSoundmodelcot(int soundmodelcot) {
        this.soundmodelcot = soundmodelcot;
    }
}
