/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLTree,
 * written from the calls the reader code makes.
 */
package org.geometerplus.zlibrary.core.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of an ordered tree; nodes are numbered in pre-order, the root being 0.
 */
public abstract class ZLTree<T extends ZLTree<T>> {
    public final T Parent;
    public final int Level;
    private final List<T> mySubtrees = new ArrayList<T>();
    private int mySize = 1;

    protected ZLTree() {
        this(null);
    }

    @SuppressWarnings("unchecked")
    protected ZLTree(T parent) {
        Parent = parent;
        Level = parent == null ? 0 : parent.Level + 1;
        if (parent != null) {
            ((ZLTree<T>) parent).mySubtrees.add((T) this);
            for (ZLTree<?> p = parent; p != null; p = p.Parent) {
                ++p.mySize;
            }
        }
    }

    /**
     * Number of nodes in this subtree, this node included.
     */
    public final int getSize() {
        return mySize;
    }

    public final List<T> subtrees() {
        return Collections.unmodifiableList(mySubtrees);
    }

    /**
     * The node with the given pre-order number inside this subtree (0 is this node), or null.
     */
    @SuppressWarnings("unchecked")
    public final T getTreeByParagraphNumber(int index) {
        if (index < 0 || index >= mySize) {
            return null;
        }
        if (index == 0) {
            return (T) this;
        }
        --index;
        for (T subtree : mySubtrees) {
            if (index < subtree.getSize()) {
                return subtree.getTreeByParagraphNumber(index);
            }
            index -= subtree.getSize();
        }
        return null;
    }
}
