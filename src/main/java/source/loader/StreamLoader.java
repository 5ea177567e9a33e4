/*
 * Keeps one shared x7.a_2 loader that wraps each stream passed to a in a new d8.a_2 and returns
 * the latest one.
 */
package source.loader;

import java.io.InputStream;

public class StreamLoader implements x7.a_2 {

    private d8.a_2 dataSource;

    private static StreamLoader instance;

    // 获取实例
    public static StreamLoader getInstance() {
        // Created on the first call, without locking.
        if (instance == null) {
            instance = new StreamLoader();
        }
        return instance;
    }

    @Override
    public void a(InputStream input) {
        this.dataSource = new d8.a_2(input);
    }

    @Override
    public d8.a_2 getDataSource() {
        // Null until a has been called.
        return dataSource;
    }

    private StreamLoader() {
    }
}
