/*
 * A search bar popup for the reader: runSearchDisplay records the search key and either shows the
 * popup or hides the active one. Showing it goes through the show_ hook, which builds or reuses
 * the panel view for the current activity, wires the close button and, for a non-empty key, runs
 * the text search and reports an empty result. hide_ clears the find highlights and hides the
 * panel, and removeWindow detaches it from an activity's layout. setPanelInfo must supply the
 * activity and root first, or show_ has no panel to create.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;

public final class SearchPopup extends ZLApplication.PopupPanel {
    static final String ID = "SearchPopup";
    /**
     * Set by setPanelInfo; while null, show_ creates no panel and can only show an existing one.
     */
    private volatile FBReader myActivity;
    private volatile RelativeLayout myRoot;
    private volatile MenuWindow myWindow;
    /**
     * Captured on the first display only; this class never resets it.
     */
    private ZLTextWordCursor myStartPosition;
    private String mySearchKey = "";
    private final FBReaderApp myFBReader;

    SearchPopup(FBReaderApp fbreader) {
        super(fbreader);
        myFBReader = fbreader;
    }
    private static final String TAG = "SearchPopup";

    public void setPanelInfo(FBReader activity, RelativeLayout root) {
        myActivity = activity;
        myRoot = root;
    }

    public void runSearchDisplay(String searchKey) {
        FBLog.d(TAG, "[runSearchDisplay] myWindow: "+ myWindow + ", search key: "+ searchKey);
        mySearchKey = searchKey;
        // Acts as a toggle: a missing or GONE window is shown, a visible one is hidden.
        if (myWindow == null || myWindow.getVisibility() == View.GONE) {
            if (myStartPosition == null) {
                // A copy, so later page moves do not shift the recorded start position.
                myStartPosition = new ZLTextWordCursor(myFBReader.getTextView().getStartCursor());
            }

            FBLog.d(TAG, "[runSearchDisplay] search popup show" );
            Application.showPopup(SearchPopup.ID);
        } else {
            FBLog.d(TAG, "[runSearchDisplay] search popup hide" );
            Application.hideActivePopup();
        }
    }


    @Override
    public boolean isVisible() {
        return myWindow != null && myWindow.isVisible();
    }

    @Override
    protected void show_() {
        FBLog.d(TAG, "[show_]" );
        if (myActivity != null) {
            FBLog.d(TAG, "[show_] createPanel" );
            createPanel(myActivity, myRoot);
        }
        if (myWindow != null) {
            FBLog.d(TAG, "[show_] show" );
            myWindow.show();
        }
    }

    @Override
    protected void hide_() {
        // Find highlights are cleared on every hide, whichever path triggered it.
        myFBReader.getTextView().clearFindResults();
        if (myWindow != null) {
            myWindow.hide();
        }
    }

    @Override
    protected void update() {
    }

    private void createPanel(FBReader activity, RelativeLayout root) {
        // The window is reused only if it belongs to this activity; otherwise a new panel is
        // inflated and attached to root.
        if (myWindow != null && activity == myWindow.getContext()) {
            FBLog.d(TAG, "[createPanel] myWindow already");
        }else {
            activity.getLayoutInflater().inflate(R.layout.search_panel, root);
            myWindow = (MenuWindow)root.findViewById(R.id.search_panel);
        }
        final TextView search_key = (TextView) myWindow.findViewById(R.id.search_key);
        final ImageView search_close = (ImageView) myWindow.findViewById(R.id.search_close);

        // The listener is set again on each createPanel, replacing the previous one.
        search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == search_close) {
                    Application.hideActivePopup();
                    Application.runAction("selectionClear");
                    Application.runAction("clearFindResults");
                }
            }
        });

        // An empty key skips the search and leaves the field's current text.
        if (!"".equals(mySearchKey)) {
            search_key.setText(mySearchKey);

            Application.runAction("selectionClear");

            // The pattern is stored in the options before searching.
            myFBReader.MiscOptions.TextSearchPattern.setValue(mySearchKey);
            int bfound = myFBReader.getTextView().search(mySearchKey, true, false, false, false);
            FBLog.d(TAG, "[createPanel] search count: "+ bfound);

            // With no matches, findResultsIsNull is run with "findCurrent" as its parameter.
            if (bfound == 0) {
                Application.runAction("findResultsIsNull", "findCurrent");
            }
        }

    }

    /**
     * Only a window belonging to the given activity is removed; nulling it makes the next
     * createPanel inflate a fresh one.
     */
    final void removeWindow(Activity activity) {
        if (myWindow != null && activity == myWindow.getContext()) {
            final ViewGroup root = (ViewGroup)myWindow.getParent();
            myWindow.hide();
            root.removeView(myWindow);
            myWindow = null;
        }
    }

    @Override
    public String getId() {
        return ID;
    }
}
