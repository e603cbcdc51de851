package cn.veltelio;

import cn.veltelio.advertisement.feed.FeedAdState;

import java.util.HashMap;

/**
 * The feed ads' state per key. get never returns null: a key asked for the first time gets a new
 * FeedAdState, which is stored.
 */
class FeedAdMap<K, V extends FeedAdState> extends HashMap<K, V> {

    @Override
    @SuppressWarnings("unchecked")
    public V get(Object key) {
        V state = super.get(key);
        if (state == null) {
            state = (V) new FeedAdState();
            // The new state is stored so that later calls for the same key, including a null key,
            // return this same state.
            put((K) key, state);
        }
        return state;
    }
}
