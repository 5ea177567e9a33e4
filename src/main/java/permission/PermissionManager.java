/*
 * A lazily created process-wide singleton that records the grant or denial of each permission by
 * name. Every call overwrites any earlier answer for the same permission.
 */
package permission;

import android.content.pm.PackageManager;

import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the answers the user gave to the permission requests of the chat screens.
 */
public class PermissionManager {
    private static PermissionManager instance;
    private final Map<String, Boolean> granted = new HashMap<String, Boolean>();

    /**
     * The method is synchronized so two threads that arrive at the same time can't create two
     * instances.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public synchronized void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // The loop stops at the shorter of the two arrays; for example, 3 names with 2 results
        // records only the first 2, and empty arrays record nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean ok = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            granted.put(permissions[i], ok);
            LogUtils.e("permission " + permissions[i] + (ok ? " granted" : " denied"));
        }
    }
}
