/*
 * Pairs a result string with a volume percentage, both in public mutable fields. The one-argument
 * constructor leaves volumePercent at 0, and neither constructor range-checks the percentage.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class SpeechResult implements Serializable {
    public String result;
    public int volumePercent;

    public SpeechResult(String result){
        this.result = result;
    }

    public SpeechResult(int volumePercent, String result) {
        this.result = result;
        this.volumePercent = volumePercent;
    }
}
