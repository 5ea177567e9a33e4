/*
 * A one-method hook through which a list fragment hands a Bundle up to its activity.
 */
package stulist;

import android.os.Bundle;

/**
 * Implemented by the activity hosting a StuListFragment: receives the tapped student ("stu_id").
 */
public interface BundleListener {
    void onBundleReceived(Bundle data);
}
