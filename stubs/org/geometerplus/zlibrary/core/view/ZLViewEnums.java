/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLViewEnums,
 * written from the calls the reader code makes.
 */
package org.geometerplus.zlibrary.core.view;

public interface ZLViewEnums {
    /**
     * The page shown now and its neighbours.
     */
    enum PageIndex {
        previous, current, next
    }
}
