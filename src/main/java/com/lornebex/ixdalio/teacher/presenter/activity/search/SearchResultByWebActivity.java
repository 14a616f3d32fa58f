/*
 * Shows search results as a web page in an embedded web view, built from a base URL passed in the
 * intent with the query appended as a condition parameter. The first load takes the intent's query
 * through getUrl; later searches from the title button or the keyboard reload the web view with a
 * new URL. Every search, including the first one, is written to the local search history table for
 * the current user and search type. Web load callbacks switch the state view between the loading,
 * data and network-error layouts.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.manager.ActManager;
import com.app.base.tool.StatusBarTool;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.db.DBSearchHistory;
import com.lornebex.ixdalio.teacher.presenter.activity.base.BaseAgentWebActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.widget.DeleteEditText;

import java.net.SocketTimeoutException;

import org.geometerplus.android.fbreader.util.ChineseFilter;
import org.litepal.LitePal;

public class SearchResultByWebActivity extends BaseAgentWebActivity {

    private ImageView ivBack;
    private TextView tvSearch;
    private DeleteEditText mDeleteEditText;
    private StateView stateView;
    private String path;// webView控件所需要的路径url
    private int type;// 搜索类型
    /**
     * Query received from the caller; used for the first URL and the first history entry.
     */
    private String condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActManager.getInstance().addActivity(this);
        StatusBarTool.getInstance().setStatusBarMode(this, false);

        type = getIntent().getIntExtra("type", 0);
        path = getIntent().getStringExtra("path");
        condition = getIntent().getStringExtra("search");
        // Without a base URL there is nothing to load, so the screen closes before any layout is
        // set or view is looked up.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_search_result_by_web);
        initView();
        mDeleteEditText.setText(condition);
        saveHistory(condition);
    }

    private void initView() {
        StatusBarTool.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorThemeTxt));
        StatusBarTool.getInstance().setStatusBarMode(this, false);
        ivBack = (ImageView) findViewById(R.id.iv_title_back);
        mDeleteEditText = (DeleteEditText) findViewById(R.id.et_search);
        mDeleteEditText.setFilters(new InputFilter[]{new EmojiFilter()});
        mDeleteEditText.setSingleLine(true);
        mDeleteEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tvSearch = (TextView) findViewById(R.id.tv_title_search);

        ivBack.setOnClickListener(view -> {
            // Back posts a refresh event for the community search screen before closing.
            EventBusManger.refreshCommunityIndexSearch();
            finish();
        });

        tvSearch.setOnClickListener(view -> {
            String searchContent = searchContentFilter();
            if ("".equals(searchContent)) {
                return;
            }
            search(searchContent);
        });

        // setFilters replaces the whole filter array set earlier, so from here on only this filter
        // applies to the box.
        mDeleteEditText.setFilters(new InputFilter[]{new ChineseFilter()});

        mDeleteEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchContent = searchContentFilter();
                if ("".equals(searchContent)) {
                    // Returning true for blank input consumes the search action; after a search
                    // starts, false leaves the action to default handling.
                    return true;
                }
                search(searchContent);
            }
            return false;
        });
        initSearchEtHint();
        stateView = (StateView) findViewById(R.id.state_view);
    }

    /**
     * Picks the hint from the search type; any type not listed keeps the generic prompt.
     */
    private void initSearchEtHint() {
        String hint = "请输入搜索内容";
        if (type == 3) {
            hint = "请输入圈子名称";
        } else if (type == 4) {
            hint = "请输入话题名称";
        } else if (type == 2) {
            hint = "请输入圈子名称或话题名称";
        } else if (type == 0) {
            hint = "请输入书名或作者名";
        }
        mDeleteEditText.setHint(hint);
    }

    /**
     * Returns the untrimmed text, or an empty string after showing a toast when the box is empty;
     * both callers stop on the empty string.
     */
    private String searchContentFilter() {
        String search = "";
        String searchContent = mDeleteEditText.getText().toString();
        if (TextUtils.isEmpty(searchContent)) {
            UICToast.instance().showNormalToast("请输入要搜索的内容");
            return search;
        } else {
            search = searchContent;
        }
        return search;
    }

    private void search(String search) {
        saveHistory(search);
        getAgentWeb().getUrlLoader().loadUrl(getSearchUrl(search));
    }

    /**
     * Example: a path ending in ?a=1 and the query word give ?a=1&condition=word.
     */
    private String getSearchUrl(String search) {
        return path + "&condition=" + search;
    }

    /**
     * The new entry gets one more than the highest orderNo stored for this user and type, e.g. 5
     * when the highest is 4. saveOrUpdate matches on user, content and type, so repeating a query
     * gives the existing row the new number instead of adding a second row.
     */
    private void saveHistory(String searchStr) {
        String userId = UserConfig.getCurrentUser().getUserId();
        int max = LitePal.where("userid=? and type=?", userId, Integer.toString(type)).max(DBSearchHistory.class, "orderNo", int.class);
        DBSearchHistory history = new DBSearchHistory(searchStr, ++max, userId, type);
        history.saveOrUpdate("userid=? and content=? and type=?", userId, searchStr, Integer.toString(type));
    }

    /**
     * Called by the base web activity for the first load, built from the intent's query.
     */
    @Override
    protected String getUrl() {
        return getSearchUrl(condition);
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return (ViewGroup) findViewById(R.id.container);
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
        // These three codes are treated as no network and shown through the exception layout for a
        // socket timeout; any other error just reveals the web content.
        if (errorCode == -8 || errorCode == -6 || errorCode == -2) {
            // 无网络
            stateView.showLayoutByException(new SocketTimeoutException());
        } else {
            // 错误网页
            stateView.showDataLayout();
        }
    }

    @Override
    public void notifyTitle(String title, Activity activity) {

    }

}
