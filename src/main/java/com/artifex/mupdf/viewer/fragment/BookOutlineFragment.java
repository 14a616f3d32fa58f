/*
 * Shows the document outline as a paged list, where OutlineAdapter holds the current page index
 * and size. Tapping an entry moves the shared ReaderView to that entry's page and closes the
 * hosting activity. The prev/next buttons and the left/right D-pad keys both go through
 * onTurnPage, which changes the adapter's page and then calls checkTurnPage. checkTurnPage
 * refreshes the empty view, the button states and the "n/total" counter.
 */
package com.artifex.mupdf.viewer.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.viewer.PDFReaderApp;
import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.ReaderView;
import com.artifex.mupdf.viewer.adapter.OutlineAdapter;
import com.artifex.mupdf.viewer.utils.OutlineItem;
import com.artifex.mupdf.viewer.utils.PDFLog;

/**
 * BookOutlineFragment
 */
public class BookOutlineFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "BookOutlineFragment";


    private Context mContext;

    private PDFReaderApp mPDFReaderApp;
    private ReaderView mReaderView;
    private OutlineAdapter mOutlineAdapter;

    private TextView content_empty;
    private ListView list_control;

    private TextView turnpage_prev;
    private TextView turnpage_next;
    private TextView turnpage_count;


    /**
     * Dispatches by view id, so one listener serves both buttons: prev turns back one page and
     * next turns forward one.
     */
    private View.OnClickListener onTurnPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.turnpage_prev) {
                onTurnPage(false);
            } else if (id == R.id.turnpage_next) {
                onTurnPage(true);
            }
        }
    };


    public BookOutlineFragment() {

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

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * The reader view and adapter are created here, before onCreateView, which binds the list to
     * mOutlineAdapter and reads its counts.
     */
    protected void onAttachToContext(Context context) {
        PDFLog.d(TAG, "onAttachToContext");
        mContext = context;

        mPDFReaderApp = PDFReaderApp.getInstance(mContext);
        mReaderView = mPDFReaderApp.getReaderView();
        mOutlineAdapter = new OutlineAdapter(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PDFLog.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PDFLog.d(TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.book_outline_fragment, container, false);

        content_empty = (TextView) rootView.findViewById(R.id.content_empty);
        list_control = (ListView) rootView.findViewById(R.id.list_control);

        turnpage_prev = (TextView) rootView.findViewById(R.id.turnpage_prev);
        turnpage_next = (TextView) rootView.findViewById(R.id.turnpage_next);
        turnpage_count = (TextView) rootView.findViewById(R.id.turnpage_count);

        turnpage_prev.setOnClickListener(onTurnPageClickListener);
        turnpage_next.setOnClickListener(onTurnPageClickListener);

        list_control.setOnItemClickListener(this);
        // The footer is added before setAdapter, which older ListView versions require. Its row
        // reports id -1, which onItemClick skips.
        list_control.addFooterView(new ViewStub(mContext));
        list_control.setAdapter(mOutlineAdapter);

        checkTurnPage();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer rows report id -1
        if (id == -1L) return;

        // The click position is relative to the current page, so it is turned into an absolute
        // index; for example, with pageSize 20 and pageIndex 2, row 3 becomes 43.
        position += (mOutlineAdapter.getPageIndex() * mOutlineAdapter.getPageSize());

        PDFLog.d(TAG, "onItemClick position: " + position);

        OutlineItem item = mOutlineAdapter.getItem(position);
        // History is recorded before the jump to item.index.
        mReaderView.pushHistory();
        mReaderView.setDisplayedViewIndex(item.index);

        // Closes the hosting activity once the reader has been moved.
        getActivity().finish();
    }

    /**
     * Derives all paging UI from the adapter. For example, with 45 items and pageSize 20 there are
     * 3 pages: on page 0 only next is enabled, and on page 1 both buttons are enabled because 45 -
     * 20 = 25 is more than 20.
     */
    private void checkTurnPage() {
        int count = mOutlineAdapter.getTotalItemCount();
        int pageCount = mOutlineAdapter.getTotalPageCount();
        int pageIndex = mOutlineAdapter.getPageIndex();
        int pageSize = mOutlineAdapter.getPageSize();

        PDFLog.d(TAG, "totalItemCount: " + count + ", totalPageCount: " + pageCount + ", pageIndex: " + pageIndex);

        if (count == 0) {
            content_empty.setVisibility(View.VISIBLE);
            list_control.setVisibility(View.GONE);
        } else {
            content_empty.setVisibility(View.GONE);
            list_control.setVisibility(View.VISIBLE);
        }

        if (pageCount <= 1) {
            turnpage_prev.setEnabled(false);
            turnpage_next.setEnabled(false);

            turnpage_prev.setTextColor(Color.GRAY);
            turnpage_next.setTextColor(Color.GRAY);
        } else if (pageIndex <= 0) {
            turnpage_prev.setEnabled(false);
            turnpage_next.setEnabled(true);

            turnpage_prev.setTextColor(Color.GRAY);
            turnpage_next.setTextColor(Color.BLACK);
        } else if ((count - (pageIndex * pageSize)) <= pageSize) {
            turnpage_prev.setEnabled(true);
            turnpage_next.setEnabled(false);

            turnpage_prev.setTextColor(Color.BLACK);
            turnpage_next.setTextColor(Color.GRAY);
        } else {
            turnpage_prev.setEnabled(true);
            turnpage_next.setEnabled(true);

            turnpage_prev.setTextColor(Color.BLACK);
            turnpage_next.setTextColor(Color.BLACK);
        }

        // Shows a 1-based page number, so page index 1 of 3 reads "2/3". With no pages it reads
        // "0/0" instead of "1/0".
        turnpage_count.setText((pageIndex + (pageCount != 0 ? 1 : 0)) + "/" + pageCount);

        // Tells the list to redraw with the rows of the page index now set in the adapter.
        mOutlineAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the adapter's page index by one in the given direction and then refreshes the paging
     * UI; no bounds are checked here.
     */
    private void onTurnPage(boolean inc) {
        int pageIndex = mOutlineAdapter.getPageIndex();
        if (!inc) {
            pageIndex--;
        } else {
            pageIndex++;
        }

        mOutlineAdapter.setPageIndex(pageIndex);
        checkTurnPage();
    }

    /**
     * The left and right D-pad keys turn pages, and every key, including those, is reported as
     * handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            onTurnPage(false);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            onTurnPage(true);
        }

        return true;
    }
}
