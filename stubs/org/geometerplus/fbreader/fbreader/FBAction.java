/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): FBAction, an
 * action of the reader that runs on the reader application.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class FBAction extends ZLApplication.ZLAction {
    protected final FBReaderApp Reader;

    public FBAction(FBReaderApp fbreader) {
        Reader = fbreader;
    }
}
