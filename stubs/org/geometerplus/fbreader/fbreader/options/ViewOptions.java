/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ViewOptions,
 * reduced to the text style collection the reader code reads.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public final class ViewOptions {
    private final ZLTextStyleCollection myTextStyleCollection = new ZLTextStyleCollection("Base");

    public ZLTextStyleCollection getTextStyleCollection() {
        return myTextStyleCollection;
    }
}
