/*
 * An action that is always enabled. When it runs with a search text as its first parameter, it
 * asks Reader to show the dialog for a search with no results, and any further parameters are
 * ignored.
 */
package org.geometerplus.fbreader.fbreader;

import org.zenvovel.util.FBLog;

class FindResultsIsNullAction extends FBAction {
    private static final String TAG = FindResultsIsNullAction.class.getSimpleName();

    FindResultsIsNullAction(FBReaderApp application) {
        super(application);
    }

    @Override
    protected void run(Object ... params) {
        FBLog.d(TAG, "[run] params.length: " + params.length);
        // With no parameters only the log line is written. A first parameter that is not a String
        // throws ClassCastException.
        if (params.length > 0) {
            Reader.showSearchIsNullDialog((String)params[0]);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
