/*
 * A "mine" tab that loads the personal index page in an embedded web view provided by
 * BaseAgentWebFragment and reports page progress through a StateView. This class supplies the URL,
 * the container view and a JavaScript bridge, and the load callbacks switch the state view between
 * loading, data and error layouts. Each time the tab becomes visible, the page's initData
 * JavaScript function is called. The bridge lets page script open ProfileActivity.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.NetworkTool;
import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.ProfileActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.presenter.web.method.IJsMethod;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;

import java.net.SocketTimeoutException;

public class MineFragment extends BaseAgentWebFragment {

    /**
     * Set in onCreateView. getAgentWebParent reads its container, so the layout must be inflated
     * before the web view is attached.
     */
    private View parentView;
    private StateView stateView;

    @Override
    protected String getUrl() {
        return WebUrlManager.getPersonalIndex();
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return parentView.findViewById(R.id.container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the page's data each time the tab becomes visible to the user.
        if (isVisibleToUser) {
            updateWebViewMessage();
        }
    }

    public void updateWebViewMessage() {
        // Calls the page's initData function. Any exception is printed and swallowed, so the
        // visibility change is not interrupted.
        try {
            getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected IJsMethod setAndroidInterface() {
        // JsMethod subclass whose transToProfileActivity is marked @JavascriptInterface, so page
        // script can call it to open the profile screen.
        return new JsMethod(this, getAgentWeb()){
            @JavascriptInterface
            @Override
            public void transToProfileActivity() {
                DLog.e("web_test", "[transToProfileActivity]");
                // Takes the activity from the weak reference held by JsMethod.
                FragmentActivity fragmentActivity = weakReference.get();
                fragmentActivity.startActivity(new Intent(fragmentActivity, ProfileActivity.class));
            }
        };
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_mine, container, false);
        stateView = parentView.findViewById(R.id.state_view);
        // The retry button on the state view reloads the web page.
        stateView.setRetryListener(() -> {
            reload();
        });
        return parentView;
    }


    @Override
    public void showNoNetLayout() {
        super.showNoNetLayout();
        stateView.showNetErrorLayout();
    }


    public void reload() {
        // With no network, it returns without reloading and leaves the state view as it is.
        if (!NetworkTool.isNetworkAvaliable()) {
            return;
        }
        getAgentWeb().getUrlLoader().reload();
    }

    @Override
    public void onWebLoadStart() {
        stateView.showLoadingLayout();
    }

    @Override
    public void onWebLoadEnd() {
        stateView.showDataLayout();
    }

    @Override
    public void onWebLoadError(int errorCode, String description) {
        // Connection, host lookup and timeout errors are shown as a network timeout on the state
        // view; any other error code shows the data layout.
        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_TIMEOUT:
                stateView.showLayoutByException(new SocketTimeoutException());
                break;
            default:
                stateView.showDataLayout();
                break;
        }
    }
}
