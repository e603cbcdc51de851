package cn.veltelio.common.util;

import java.util.HashMap;

/**
 * A HashMap that ignores puts whose key or value is empty in the sense of EmptyUtils, so a lookup
 * never yields an empty value.
 */
public class NoEmptyHashMap<K, V> extends HashMap<K, V> {

    @Override
    public V put(K key, V value) {
        if (EmptyUtils.isEmpty(key) || EmptyUtils.isEmpty(value)) {
            // A rejected put leaves the map unchanged and returns the value already held for the
            // key.
            return get(key);
        }
        return super.put(key, value);
    }
}
