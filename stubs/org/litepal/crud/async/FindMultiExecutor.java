/*
 * Stand-in for LitePal's org.litepal.crud.async.FindMultiExecutor (LitePal ORM); no package
 * registry serves LitePal, so this replacement is written from the app's use of it.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * An asynchronous find: listen() runs the query on a worker thread and hands the rows to the
 * callback on the main thread.
 */
public class FindMultiExecutor<T> {

    private final Callable<List<T>> mQuery;

    public FindMultiExecutor(Callable<List<T>> query) {
        mQuery = query;
    }

    public void listen(final FindMultiCallback<T> callback) {
        new Thread(() -> {
            final List<T> rows;
            try {
                rows = mQuery.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(rows));
        }, "LitePal-find").start();
    }
}
