/*
 * Selects the evaluation engine: English online, Chinese online, or offline.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

/**
 * Which engine evaluates: the English or Chinese online engine, or the offline one.
 */
public enum OralEvalEnum {
    OnlineUS,
    OnlineCH,
    Offline
}
