package org.apache.commons.collections4;

import java.util.Map;

/**
 * A Map that can be walked key by key.
 */
public interface KeyValueMap<K, V> extends Map<K, V> {
    /**
     * Removing through the returned iterator changes this map.
     */
    KeyIterator<K> mapIterator();
}
