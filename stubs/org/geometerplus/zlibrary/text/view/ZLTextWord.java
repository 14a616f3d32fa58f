/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLTextWord.
 */
package org.geometerplus.zlibrary.text.view;

public final class ZLTextWord extends ZLTextElement {
    public final String Data;
    public final int Length;

    public ZLTextWord(String data) {
        Data = data;
        Length = data.length();
    }

    @Override
    public String toString() {
        return Data;
    }
}
