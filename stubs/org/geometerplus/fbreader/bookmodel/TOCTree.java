/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): TOCTree, the
 * book's table of contents.
 */
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;

/**
 * The root has no text; each entry below it may point at the paragraph where it begins.
 */
public class TOCTree extends ZLTree<TOCTree> {
    public static final class Reference {
        public final int ParagraphIndex;

        Reference(int paragraphIndex) {
            ParagraphIndex = paragraphIndex;
        }
    }

    private String myText;
    private Reference myReference;

    TOCTree() {
        super();
    }

    TOCTree(TOCTree parent) {
        super(parent);
    }

    public String getText() {
        return myText;
    }

    void setText(String text) {
        myText = text;
    }

    /**
     * Null when the entry points nowhere in the text.
     */
    public Reference getReference() {
        return myReference;
    }

    void setReference(int paragraphIndex) {
        myReference = new Reference(paragraphIndex);
    }
}
