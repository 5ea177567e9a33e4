/*
 * xUtils entity for the OfflineCache table. The page number is the primary key and is always
 * supplied by the caller.
 */
package cache;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Offline copy of the moerduo list: one row per page (key), json is the server reply for that page.
 */
@Table(name = "OfflineCache")
public class OfflineCache {
    /**
     * NoAutoIncrement keeps the given page as the key instead of letting the database generate
     * one, so each page number names at most one row.
     */
    @Id
    @NoAutoIncrement
    private int page;
    private String json;

    /**
     * The database layer uses the no-argument constructor to build rows when reading.
     */
    public OfflineCache() {
    }

    public OfflineCache(int page, String json) {
        this.page = page;
        this.json = json;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
