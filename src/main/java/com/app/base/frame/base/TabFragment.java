/*
 * Logs every fragment lifecycle callback under one tag and tracks whether the fragment is still in
 * its first showing. onViewCreated sets the flag through onFirstVisible, and a later unhide
 * through onHiddenChanged(false) clears it through onVisibleChangedShow. As a result,
 * isFirstVisible reads true only until the fragment is shown again after being hidden.
 */
package com.app.base.frame.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.util.UICLog;

public class TabFragment extends BaseFragment implements ICustomFragmentLifeCycle {
	private final static String TAG = "TabFragment";
    /**
     * True from view creation until the first unhide. It starts false, so it reads false before
     * onViewCreated runs.
     */
    private boolean isFirstVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UICLog.e(TAG, "onAttach");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UICLog.e(TAG, "onCreate");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UICLog.e(TAG, "onHiddenChanged");
        // Only a change to shown counts and hiding leaves the flag as it is, so a hide followed by
        // a show clears it.
        if (!hidden) {
            onVisibleChangedShow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        UICLog.e(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UICLog.e(TAG, "onViewCreated");
        // Runs after super.onViewCreated, so a view that is recreated after onDestroyView sets the
        // flag true again.
        onFirstVisible();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UICLog.e(TAG, "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        UICLog.e(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        UICLog.e(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        UICLog.e(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        UICLog.e(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UICLog.e(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UICLog.e(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UICLog.e(TAG, "onDetach");
    }


    @Override
    public void onFirstVisible() {
        this.isFirstVisible = true;
    }

    /**
     * A subclass that overrides these without calling super stops the flag from changing.
     */
    @Override
    public void onVisibleChangedShow() {
        this.isFirstVisible = false;
    }

    @Override
    public boolean isFirstVisible() {
        return this.isFirstVisible;
    }
}
