package com.lornebex.ixdalio.teacher.presenter.web.method;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.just.agentweb.AgentWeb;
import com.lornebex.ixdalio.teacher.presenter.activity.login.LoginActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;

/**
 * Carries out the bridge calls that change what is shown: the host's title bar, a refresh of a
 * home tab or of this page, and leaving to the login screen.
 */
public class JsMethodByView implements IJsMethodByView {

    private WebBaseContext mWebBaseContext;
    private AgentWeb mAgentWeb;

    public JsMethodByView(WebBaseContext webBaseContext, AgentWeb agentWeb) {
        this.mWebBaseContext = webBaseContext;
        this.mAgentWeb = agentWeb;
    }

    @Override
    public void updateTitle(String title) {
        mWebBaseContext.notifyTitle(title);
    }

    /**
     * The login screen itself ends the session (login flag, audio, other screens, push account);
     * the stored user is kept so its account is filled in.
     */
    @Override
    public void exitLogin() {
        FragmentActivity activity = mWebBaseContext.getActivity();
        if (activity == null) return;
        // The login screen is started before this one finishes, so back from login does not return
        // to the page.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @Override
    public void reLogin() {
        // Takes the same path as exitLogin.
        exitLogin();
    }

    @Override
    public void refreshTaskIndex() {
        // The bridge thread cannot post directly, so the event is sent from the UI thread.
        onUiThread(EventBusManger::reloadTask);
    }

    @Override
    public void refreshMineIndex() {
        onUiThread(EventBusManger::refreshMineIndex);
    }

    @Override
    public void refreshBookShelfIndex() {
        onUiThread(EventBusManger::refreshBookShelf);
    }

    @Override
    public void refreshWebLayout() {
        // Reloads the current URL in place, without adding to the history.
        onUiThread(() -> mAgentWeb.getUrlLoader().reload());
    }

    /**
     * Subscribers of these events touch views, so they are posted from the UI thread.
     */
    private void onUiThread(Runnable runnable) {
        FragmentActivity activity = mWebBaseContext.getActivity();
        // When the fragment is detached there is no activity, and the runnable is dropped without
        // running.
        if (activity != null) activity.runOnUiThread(runnable);
    }
}
