/*
 * Extends KeyValueMap with a KeyValueIterator and first, last, next and previous key lookups.
 */
package org.apache.commons.collections4;

public interface KeyOrderedMap<K, V> extends KeyValueMap<K, V> {
    KeyValueIterator<K,V> mapIterator();
    K firstKey();
    K lastKey();
    K nextKey(K key);
    K previousKey(K key);
}
