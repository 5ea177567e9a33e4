/*
 * Keeps one lazily created x7.a_2 loader that holds the d8.b_2 built from the last stream passed
 * to a.
 */
package source.loader;

import java.io.InputStream;

public class SingletonStreamLoader implements x7.a_2 {

    private d8.b_2 dataSource;

    private static volatile SingletonStreamLoader instance = null;

    // 获取实例
    public static x7.a_2 getInstance() {
        // Double-checked locking on a volatile field: the lock is taken only while no instance
        // exists, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (SingletonStreamLoader.class) {
                if (instance == null) {
                    instance = new SingletonStreamLoader();
                }
            }
        }
        return instance;
    }
    @Override
    public void a(InputStream input) throws x7.b_2 {
        try {
            this.dataSource = new d8.b_2(input);
        } catch(Exception e) {
            // A failure is rethrown as x7.b_2, and the earlier data source is kept.
            throw new x7.b_2(e);
        }
    }

    @Override
    public d8.b_2 getDataSource() {
        return dataSource;
    }


    private SingletonStreamLoader() {
    }
}
