package cache;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Offline copy of the song list: page is the key, json is the server reply.
 */
@Table(name = "OfflineMusicCache")
public class OfflineMusicCache {
    @Id
    @NoAutoIncrement
    private int page;
    private String json;

    public OfflineMusicCache() {
    }

    public OfflineMusicCache(int page, String json) {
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
