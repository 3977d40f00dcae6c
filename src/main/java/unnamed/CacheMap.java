/*
 * Keeps a HashMap from key to linked entry next to the base linked map, so lookups by key go
 * through the hash table instead of the base class's own search.
 */
package unnamed;

import java.util.HashMap;

public class CacheMap<K, V> extends LinkedIterableMap<K, V> {

    /**
     * Must hold the same keys as the base map, so putIfAbsent and remove update both.
     */
    public HashMap<K, Entry<K, V>> cache = new HashMap<K, Entry<K, V>>();

    @Override
    public Entry<K, V> find(K k) {
        return cache.get(k);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        Entry<K, V> entry = cache.get(key);
        // An existing key returns its stored value and leaves the map unchanged; a new key is
        // added to both structures and returns null.
        if (entry != null) return entry.value;

        cache.put(key, put(key, value));
        return null;
    }

    public boolean contains(K key) {
        return cache.containsKey(key);
    }

    @Override
    public V remove(K key) {
        V result = super.remove(key);
        cache.remove(key);
        return result;
    }
}
