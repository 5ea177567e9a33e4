/*
 * Maps each key to a set of values, created on first put for that key; duplicate values under one
 * key are stored once.
 */
package app.util.collect;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class MultiValueMap<K, V> implements Multimap<K, V> {
    HashMap<K, Collection<V>> map = new HashMap<K, Collection<V>>();

    @Override
    public void put(K key, V value) {
        // get returns null for an unseen key, so the set is created and stored before adding.
        Collection<V> set = get(key);
        if (set == null) {
            set = new HashSet<V>();
            map.put(key, set);
        }
        set.add(value);
    }

    public static <K, V> MultiValueMap<K, V> create() {
        return new MultiValueMap<K, V>();
    }

    @Override
    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    @Override
    public Collection<V> get(K key) {
        return map.get(key);
    }
}
