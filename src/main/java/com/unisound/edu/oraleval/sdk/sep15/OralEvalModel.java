/*
 * Value object for a display text and a language, two strings behind plain getters and setters
 * with no checks, so either may be null.
 */
package com.unisound.edu.oraleval.sdk.sep15;

/**
 * Plain data holder with capitalised field names, which a JSON mapper would match by field name.
 */
public class OralEvalModel {

    private String DisplayText;
    private String Language;

    public String getDisplayText() {
        return DisplayText;
    }

    public void setDisplayText(String displayText) {
        DisplayText = displayText;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }
}
