/*
 * Wraps an Android AsyncTask around a CancellableTaskDefinition so the definition's work runs in
 * the background while subclasses can hook the UI-thread start and finish. The definition's
 * doCleanup runs once the task ends, whether it finished normally or was cancelled.
 */
package com.artifex.mupdf.viewer.core;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * CancellableAsyncTask - class implementation with task canceling
 */
public class CancellableAsyncTask<Params, Result> {
    private final AsyncTask<Params, Void, Result> asyncTask;
    private final CancellableTaskDefinition<Params, Result> ourTask;


    public CancellableAsyncTask(CancellableTaskDefinition<Params, Result> task) {
        if (task == null) {
            throw new IllegalArgumentException();
        }

        ourTask = task;

        // Background work goes straight to the definition; AsyncTask runs either onPostExecute or
        // onCancelled, so cleanup happens on exactly one of the two paths.
        asyncTask = new AsyncTask<Params, Void, Result>() {
            @Override
            protected Result doInBackground(Params... params) {
                return task.doInBackground(params);
            }

            @Override
            protected void onPreExecute() {
                CancellableAsyncTask.this.onPreExecute();
            }

            @Override
            protected void onPostExecute(Result result) {
                CancellableAsyncTask.this.onPostExecute(result);
                task.doCleanup();
            }

            @Override
            protected void onCancelled(Result result) {
                task.doCleanup();
            }
        };
    }

    public void onPreExecute() {}

    public void onPostExecute(Result result) {}

    public void execute(Params... params) {
        asyncTask.execute(params);
    }

    /**
     * Interrupts the worker thread, tells the definition to abort, then blocks on get until the
     * background call returns; get on a cancelled task throws, and that exception is ignored.
     */
    public void cancel() {
        asyncTask.cancel(true);
        ourTask.doCancel();

        try {
            asyncTask.get();
        } catch (InterruptedException | ExecutionException | CancellationException exception) {
            // Nothing more we can do
        }
    }
}
