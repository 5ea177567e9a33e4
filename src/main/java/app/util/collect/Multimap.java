/*
 * Contract for a map holding many values under each key.
 */
package app.util.collect;

import java.util.Collection;

public interface Multimap<K, V> {
    void put(K key, V value);

    boolean containsKey(K key);

    Collection<V> get(K key);
}
