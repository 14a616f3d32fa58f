/*
 * Plain stand-in for MuPDF's viewer layer over its core (native renderer, not served):
 * com.artifex.mupdf.viewer.SearchTask, written from the viewer's calls. It searches the text the
 * stand-in core can read (MuPDFCore.searchPage) and shows the viewer's SearchDialog meanwhile.
 */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.View;

import com.artifex.mupdf.viewer.core.MuPDFCore;
import com.artifex.mupdf.viewer.view.SearchDialog;

public abstract class SearchTask {
    private final Context mContext;
    private final MuPDFCore mCore;
    private AsyncTask<Void, Integer, SearchTaskResult> mTask;

    public SearchTask(Context context, MuPDFCore core) {
        mContext = context;
        mCore = core;
    }

    /**
     * Called on the main thread with the first page in the search direction that holds the text.
     */
    protected abstract void onTextFound(SearchTaskResult result);

    /**
     * Searches page by page in the direction (1 forwards, -1 backwards), from the displayed page
     * when searchPage is -1 (a new search), else from the page beyond the last hit. A search that
     * reaches the end of the book without a hit just closes its dialog.
     */
    public void start(final String text, final int direction, int displayPage, int searchPage) {
        stop();
        final int startPage = searchPage == -1 ? displayPage : searchPage + direction;
        final SearchDialog dialog = new SearchDialog(mContext, mCore.countPages(), direction);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        mTask = new AsyncTask<Void, Integer, SearchTaskResult>() {
            @Override
            protected SearchTaskResult doInBackground(Void... params) {
                for (int page = startPage; page >= 0 && page < mCore.countPages() && !isCancelled(); page += direction) {
                    publishProgress(page);
                    RectF[] boxes = mCore.searchPage(page, text);
                    if (boxes.length > 0) {
                        return new SearchTaskResult(page, boxes);
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... page) {
                dialog.setProgressText(page[0]);
            }

            @Override
            protected void onPostExecute(SearchTaskResult result) {
                dialog.dismiss();
                // When nothing more is found, MuPDF's SearchTask tells the user so. Here a miss
                // only closes the dialog.
                if (result != null) {
                    onTextFound(result);
                }
            }

            @Override
            protected void onCancelled() {
                dialog.dismiss();
            }
        };
        dialog.show();
        mTask.execute();
    }

    public void stop() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }
}
