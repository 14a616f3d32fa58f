/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves):
 * ZLTextStyleCollection, reduced to the base style the reader code reads.
 */
package org.geometerplus.zlibrary.text.view.style;

public final class ZLTextStyleCollection {
    private final ZLTextBaseStyle myBaseStyle;

    public ZLTextStyleCollection(String screen) {
        myBaseStyle = new ZLTextBaseStyle("Style" + screen);
    }

    public ZLTextBaseStyle getBaseStyle() {
        return myBaseStyle;
    }
}
