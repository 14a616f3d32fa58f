/*
 * Iterator over keys of type K that also offers getValue, returning a V.
 */
package org.apache.commons.collections4;

import java.util.Iterator;

public interface KeyValueIterator<K, V> extends Iterator, KeyIterator<K> {
    @Override
    K next();
    V getValue();
    @Override
    boolean hasNext();
    @Override
    void remove();
}
