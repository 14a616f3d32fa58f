package com.lornebex.ixdalio.teacher.presenter.web.method;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.ixdalio.teacher.presenter.activity.base.BaseAgentWebActivity;
import com.lornebex.ixdalio.teacher.presenter.fragment.BaseAgentWebFragment;

/**
 * The page host of a bridge: a web activity, or a web fragment (a tab of the home screen). Only
 * one of the two is set.
 */
public class WebBaseContext {

    private BaseAgentWebActivity mWebActivity;
    private BaseAgentWebFragment mWebFragment;

    /**
     * Only the activity is set, so getActivity and notifyTitle use it and never touch the
     * fragment.
     */
    public WebBaseContext(BaseAgentWebActivity activity) {
        mWebActivity = activity;
    }

    /**
     * Only the fragment is set, so getActivity follows the fragment and returns null while it is
     * detached.
     */
    public WebBaseContext(BaseAgentWebFragment fragment) {
        mWebFragment = fragment;
    }

    /**
     * Null when the fragment is detached.
     */
    public FragmentActivity getActivity() {
        // The activity host is checked first; one of the two fields is always set by the
        // constructors.
        return mWebActivity != null ? mWebActivity : mWebFragment.getActivity();
    }

    /**
     * Hands the page's title JSON to the host, which draws its title bar (or none).
     */
    public void notifyTitle(String title) {
        FragmentActivity activity = getActivity();
        // A detached fragment gets no title update.
        if (activity == null) return;
        if (mWebActivity != null) {
            mWebActivity.notifyTitle(title, activity);
        } else {
            mWebFragment.notifyTitle(title, activity);
        }
    }
}
