/*
 * Robolectric tests of book search as a logged-in user, driven through AppTestSupport helpers.
 * They check the search screen's fragments, results paging, the search history stored with
 * LitePal, and the intents started when an item is tapped. The helpers shown, list and opened find
 * the visible fragment's lists and turn a tapped item into a short string naming the started
 * activity and its extras. Hot books are fetched again through StubClient with the user's token,
 * so the test knows which book should come first. The community page's search is reached by
 * calling its JavaScript bridge directly, and its results are checked through the loaded URL and
 * the saved history.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.db.DBSearchHistory;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchResultByWebActivity;
import com.lornebex.ixdalio.teacher.presenter.fragment.search.SearchHomeFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.search.SearchResultFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.StubClient;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Book search: history per type with clear, hot books, results as typed, paging, the empty
 * query's check, results and hot books opening the book detail; the web results screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** The view of the shown fragment of the given type. */
    private static View shown(SearchActivity search, Class<? extends Fragment> type) {
        // Idles the main looper first so that pending fragment transactions finish before the
        // fragments are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment that is of the given type and not hidden. A
            // hidden instance of the same type is skipped.
            if (type.isInstance(f) && !f.isHidden()) {
                return f.getView();
            }
        }
        // Fails the test when no fragment of this type is showing, instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(SearchActivity search, Class<? extends Fragment> type, int id) {
        return shown(search, type).findViewById(id);
    }

    private static String opened(SearchActivity search, View item) {
        tapView(item);
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call sees
        // only the start caused by this tap. If nothing was started, it returns null and the next
        // line throws.
        Intent next = shadowOf(search).getNextStartedActivity();
        // The regex strips everything up to the last dot. The result reads like "BookInfoActivity
        // 2 ad1": the class name, then the "type" extra, then the "bookId" extra.
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("type") + " " + next.getStringExtra("bookId");
    }

    @Test
    public void searchFromTheShelfWithHistoryHotBooksResultsAndPaging() {
        HomeActivity home = logIn();
        tap(home, R.id.rb_bottom_bookshelf);
        tap(home, R.id.iv_main_title_search);
        SearchActivity search = follow(home, SearchActivity.class);
        RecyclerView hot = list(search, SearchHomeFragment.class, R.id.rlv_hot_search);
        waitUntil("the hot books", () -> hot.getAdapter().getItemCount() > 0);
        // Gives StubClient the same user's token so that the hot books fetched here match the ones
        // the screen shows.
        StubClient.token = UserConfig.getCurrentUser().token;
        // The same query as the screen, with arguments 1 and 9. Its first book is compared against
        // the list below.
        com.lornebex.ixdalio.teacher.net.response.HotBooksResponse.DataBean.HotBookBean first =
                StubClient.service(CommonService.class).getHotBooks(1, 9).toBlocking().first().data.list.get(0);
        assertEquals(9, hot.getAdapter().getItemCount());
        // With no stored history, the history section is not shown.
        assertFalse(search.findViewById(R.id.rl_history_search).isShown());

        tap(search, R.id.tv_title_search);
        assertEquals("请输入书名或作者进行搜索", lastToast());

        // results come as the text is typed, 20 a page
        type(search, R.id.et_search, "安徒生");
        RecyclerView results = list(search, SearchResultFragment.class, R.id.rlv_search_result);
        // Results arrive while typing, 20 to a page. Loading more brings one more result, for 21
        // in all.
        waitUntil("the first page", () -> results.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) shown(search, SearchResultFragment.class).findViewById(R.id.refresh_layout)).autoLoadMore();
        waitUntil("the second page", () -> results.getAdapter().getItemCount() == 21);
        // A result opened from the bookshelf search starts the book detail with type "2".
        assertEquals("BookInfoActivity 2 ad1", opened(search, itemWith(results, "海的女儿")));

        // Submitting the typed text stores it as history, which shows once the field is cleared.
        tap(search, R.id.tv_title_search);
        type(search, R.id.et_search, "");
        RecyclerView history = list(search, SearchHomeFragment.class, R.id.rlv_history_search);
        waitUntil("the history", () -> texts(search).contains("安徒生"));
        assertEquals("BookInfoActivity 2 " + first.id, opened(search, itemWith(hot, first.bookName)));

        // Tapping a history entry puts its text back in the field and runs the search again.
        tapView(itemWith(history, "安徒生"));
        assertEquals("安徒生", ((android.widget.EditText) search.findViewById(R.id.et_search)).getText().toString());
        waitUntil("the results again", () -> list(search, SearchResultFragment.class, R.id.rlv_search_result).getAdapter().getItemCount() == 20);

        type(search, R.id.et_search, "");
        waitUntil("the history", () -> texts(search).contains("清空"));
        tap(search, R.id.tv_clear_history);
        assertFalse(texts(search).contains("安徒生"));
        // Clearing deletes the stored rows of type "0", the type used by this search.
        assertTrue(LitePal.where("type = ?", "0").find(DBSearchHistory.class).isEmpty());
    }

    @Test
    public void historyKeepsFiveNewestOfItsTypeAndAnUnknownBookFindsNothing() {
        HomeActivity home = logIn();
        String user = UserConfig.getCurrentUser().userId;
        // A row saved beforehand with other values. It is the one row left after the clear below,
        // because the clear keeps it.
        new DBSearchHistory("任务书", 1, user, 1).save();
        waitUntil("the home tab", () -> texts(home).contains("热门图书"));
        tap(home, R.id.tv_search_layout);
        SearchActivity search = follow(home, SearchActivity.class);
        // Seven queries, with "冰心" twice. The history keeps the five newest, newest first; the
        // repeat moves to second place and the oldest entries drop out, which gives the order
        // asserted below.
        for (String query : new String[]{"冰心", "鲁兵", "叶圣陶", "安徒生", "丑小鸭", "冰心", "稻草人"}) {
            type(search, R.id.et_search, query);
            tap(search, R.id.tv_title_search);
        }
        type(search, R.id.et_search, "");
        RecyclerView history = list(search, SearchHomeFragment.class, R.id.rlv_history_search);
        waitUntil("the history", () -> history.getAdapter().getItemCount() == 5);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Reads each entry's content through the adapter, in display order.
            shown.add(((com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter<DBSearchHistory>) history.getAdapter()).getItem(i).getContent());
        }
        assertEquals("[稻草人, 冰心, 丑小鸭, 安徒生, 叶圣陶]", shown.toString());
        tap(search, R.id.tv_clear_history);
        // The clear removes the five history entries shown here but keeps the row saved at the
        // start.
        assertEquals(1, LitePal.findAll(DBSearchHistory.class).size());

        type(search, R.id.et_search, "没有这本书");
        waitUntil("the answer", () -> texts(search).contains("未搜到与“没有这本书”相关的书籍！"));
        // opened from the home page, a hot book's detail is entered as from the store ("1")
        type(search, R.id.et_search, "");
        RecyclerView hot = list(search, SearchHomeFragment.class, R.id.rlv_hot_search);
        waitUntil("the hot books", () -> hot.getAdapter().getItemCount() > 0);
        // Opened from the home page, a hot book starts the detail with type "1", unlike the "2"
        // used from the shelf.
        assertTrue(opened(search, hot.findViewHolderForAdapterPosition(0).itemView).startsWith("BookInfoActivity 1 "));
    }

    @Test
    public void communityPageSearchesTopicsOnTheWebResultsScreen() {
        HomeActivity home = logIn();
        tap(home, R.id.rb_bottom_community);
        android.webkit.WebView page = (android.webkit.WebView) find(home.findViewById(R.id.fl_content), android.webkit.WebView.class);
        // the community page's search calls the bridge with type 2 (topics)
        ((com.lornebex.ixdalio.teacher.presenter.web.method.IJsMethod) shadowOf(page).getJavascriptInterface("android")).search(2, "读书会");
        SearchResultByWebActivity web = follow(home, SearchResultByWebActivity.class);
        android.webkit.WebView results = (android.webkit.WebView) find(web.findViewById(R.id.container), android.webkit.WebView.class);
        // The keyword goes to the local community page as the last query parameter, "condition".
        assertTrue(shadowOf(results).getLastLoadedUrl().matches("file:android_asset/.*/community/index.html\\?.*&condition=读书会"));
        assertEquals("请输入话题名称", ((android.widget.EditText) web.findViewById(R.id.et_search)).getHint().toString());

        type(web, R.id.et_search, "");
        tap(web, R.id.tv_title_search);
        // An empty query only shows a toast and does not reload the page.
        assertEquals("请输入要搜索的内容", lastToast());
        type(web, R.id.et_search, "童话");
        tap(web, R.id.tv_title_search);
        assertTrue(shadowOf(results).getLastLoadedUrl().endsWith("&condition=童话"));
        List<String> saved = new ArrayList<>();
        // History of type "4", sorted by orderNo, holds both keywords in the order they were
        // searched.
        for (DBSearchHistory h : LitePal.where("type = ?", "4").order("orderNo").find(DBSearchHistory.class)) {
            saved.add(h.getContent());
        }
        assertEquals("[读书会, 童话]", saved.toString());
    }

    /**
     * Depth-first search that returns the root itself when it matches, otherwise the first match
     * among its children in order, or null when none match.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
