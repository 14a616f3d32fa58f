/*
 * Fragment that inflates the book note layout and stores the context it is attached to. onKeyDown
 * is not a Fragment callback, so it runs only when some caller invokes it directly.
 */
package com.artifex.mupdf.viewer.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.utils.PDFLog;

/**
 * BookNoteFragment
 */
public class BookNoteFragment extends Fragment {
    private static final String TAG = "BookNoteFragment";


    private Context mContext;

    public BookNoteFragment() {

    }

    @Override
    public void onAttach(Context context) {
        PDFLog.d(TAG, "onAttach context");
        super.onAttach(context);

        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        PDFLog.d(TAG, "onAttach activity");
        super.onAttach(activity);

        // The version check stops the context from being stored twice on M and later, where
        // onAttach(Context) runs first and its super call reaches this overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context context) {
        PDFLog.d(TAG, "onAttachToContext");
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PDFLog.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PDFLog.d(TAG, "onCreateView");

        return inflater.inflate(R.layout.book_note_fragment, container, false);
    }

    /**
     * Returns true for any key, so no key is treated as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
