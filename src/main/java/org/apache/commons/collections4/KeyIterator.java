package org.apache.commons.collections4;

/**
 * Walks the keys of a map; next returns the next key and remove drops the entry of the last one.
 */
public interface KeyIterator<K> {
    boolean hasNext();
    K next();
    /**
     * This acts on the key last returned by next, so next must come first.
     */
    void remove();
}
