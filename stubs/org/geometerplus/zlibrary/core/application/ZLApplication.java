/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLApplication,
 * the action registry, popup panels and view widget of the reader, written from the calls the
 * reader code makes.
 */
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

/**
 * The one running reader: actions are run by id, and at most one popup panel is shown at a time.
 */
public abstract class ZLApplication {
    private static volatile ZLApplication ourInstance;

    public static ZLApplication Instance() {
        return ourInstance;
    }

    private final Map<String, ZLAction> myIdToActionMap = new HashMap<String, ZLAction>();
    private final Map<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
    private volatile PopupPanel myActivePopup;
    private volatile ZLViewWidget myViewWidget;

    /**
     * The newest application becomes the instance, so a recreated reader activity takes over.
     */
    protected ZLApplication() {
        ourInstance = this;
    }

    public final void setViewWidget(ZLViewWidget widget) {
        myViewWidget = widget;
    }

    public final ZLViewWidget getViewWidget() {
        return myViewWidget;
    }

    /**
     * An action registered under an id already used replaces the earlier one.
     */
    public final void addAction(String actionId, ZLAction action) {
        myIdToActionMap.put(actionId, action);
    }

    /**
     * Runs the action only when it is registered and enabled.
     */
    public final void runAction(String actionId, Object... params) {
        final ZLAction action = myIdToActionMap.get(actionId);
        if (action != null) {
            action.checkAndRun(params);
        }
    }

    public final PopupPanel getPopupById(String id) {
        return myPopups.get(id);
    }

    /**
     * Hides the popup shown before, if it is another one, then shows this one.
     */
    public final void showPopup(String id) {
        final PopupPanel popup = myPopups.get(id);
        if (myActivePopup != null && myActivePopup != popup) {
            myActivePopup.hide_();
        }
        myActivePopup = popup;
        if (popup != null) {
            popup.show_();
        }
    }

    public final void hideActivePopup() {
        final PopupPanel popup = myActivePopup;
        myActivePopup = null;
        if (popup != null) {
            popup.hide_();
        }
    }

    public abstract static class ZLAction {
        public boolean isVisible() {
            return true;
        }

        public boolean isEnabled() {
            return isVisible();
        }

        public final boolean checkAndRun(Object... params) {
            if (isEnabled()) {
                run(params);
                return true;
            }
            return false;
        }

        protected abstract void run(Object... params);
    }

    /**
     * A panel over the page; it registers itself with the application under getId().
     */
    public abstract static class PopupPanel {
        protected final ZLApplication Application;

        protected PopupPanel(ZLApplication application) {
            Application = application;
            application.myPopups.put(getId(), this);
        }

        public abstract String getId();

        protected abstract void update();

        protected abstract void show_();

        protected abstract void hide_();

        public boolean isVisible() {
            return Application.myActivePopup == this;
        }
    }
}
