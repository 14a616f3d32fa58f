/*
 * Contract for background work that can be told to stop and then release its resources.
 */
package com.artifex.mupdf.viewer.core;

/**
 * CancellableTaskDefinition - interface with task canceling
 */
public interface CancellableTaskDefinition<Params, Result> {

    public Result doInBackground(Params... params);

    public void doCancel();

    public void doCleanup();
}
