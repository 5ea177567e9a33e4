/*
 * Keeps one process-wide count of onResume calls and logs the running total on each call.
 */
package analytics;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

/**
 * Counts screen resumes for the usage log.
 */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();
    private int resumeCount;

    public static AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that resumes reported from several threads each add exactly one to the
     * count.
     */
    public synchronized void onResume() {
        resumeCount++;
        LogUtils.d("AnalyticsManager onResume " + resumeCount);
    }
}
