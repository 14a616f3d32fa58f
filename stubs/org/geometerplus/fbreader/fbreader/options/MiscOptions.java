/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): MiscOptions,
 * reduced to the option the reader code reads.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public final class MiscOptions {
    /**
     * The last text searched for.
     */
    public final ZLStringOption TextSearchPattern = new ZLStringOption("TextSearch", "Pattern", "");
}
