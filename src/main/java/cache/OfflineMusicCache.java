/*
 * Has the same page-keyed shape as OfflineCache, but the Table annotation stores these rows in
 * OfflineMusicCache, apart from the other list.
 */
package cache;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Offline copy of the song list: page is the key, json is the server reply (its own table).
 */
@Table(name = "OfflineMusicCache")
public class OfflineMusicCache extends OfflineCache {
    public OfflineMusicCache() {
    }

    public OfflineMusicCache(int page, String json) {
        super(page, json);
    }
}
