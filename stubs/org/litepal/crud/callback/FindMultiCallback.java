/*
 * Stand-in for LitePal's org.litepal.crud.callback.FindMultiCallback (LitePal ORM); no package
 * registry serves LitePal, so this replacement is written from the app's use of it.
 */
package org.litepal.crud.callback;

import java.util.List;

/**
 * Receives the rows of an asynchronous find, on the main thread.
 */
public interface FindMultiCallback<T> {

    void onFinish(List<T> t);
}
