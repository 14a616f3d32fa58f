/*
 * Displays one URL in an AgentWeb view with a themed status bar and a back icon, and has no title
 * handling or JavaScript methods of its own. getUrl takes the URL from the intent the first time
 * it is needed. The load callbacks move the state view between its loading, data and network-error
 * layouts. The hardware back key steps web history before closing, while the back icon closes the
 * page at once.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.app.base.manager.ActManager;
import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.presenter.activity.base.BaseAgentWebActivity;

import java.net.SocketTimeoutException;

import org.geometerplus.StatusBarTool;

public class SingleWebActivity extends BaseAgentWebActivity implements View.OnClickListener {

    private String originalUrl;
    private StateView stateView;


    public static void newInstance(Context context, String url) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        // A non-Activity context needs NEW_TASK to start an activity; CLEAR_TOP removes activities
        // above an existing instance.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_single_web);
        initView();
    }

    private void initView() {
        // Fixed theme colour, then the status bar mode is set to false.
        StatusBarTool.instance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(this, false);
        ImageView imgBack = findViewById(R.id.iv_title_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(this);
        stateView = findViewById(R.id.state_view);
        // Retry reloads whatever page the WebView currently holds.
        stateView.setRetryListener(() -> {
            getAgentWeb().getWebCreator().getWebView().reload();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here, and back() decides between web history and closing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getUrl() {
        DLog.e("[getUrl] " + originalUrl);
        // The first call finds originalUrl empty and copies the "url" extra into it; later calls
        // return that cached value.
        if (TextUtils.isEmpty(originalUrl)) {
            originalUrl = getIntent().getStringExtra("url");
        }
        DLog.e("[getUrl] [originalUrl]" + originalUrl);
        return originalUrl;
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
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

        //-8	超时
        //-6	无法连接到服务器
        // -2    网络问题
        if (errorCode == -8 || errorCode == -6 || errorCode == -2) {
            stateView.showLayoutByException(new SocketTimeoutException());
        } else {
            stateView.showDataLayout();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon closes the page without stepping through web history.
            case R.id.iv_title_back:
                finish();
                break;
        }
    }


    private void back() {
        // Closes the page only when there is no web history left to go back to.
        if (!mAgentWeb.back()) {
            finish();
        }
    }
}
