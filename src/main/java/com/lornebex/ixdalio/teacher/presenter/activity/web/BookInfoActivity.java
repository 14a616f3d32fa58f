/*
 * Hosts a web book-detail page in AgentWeb and backs it with native parts. A StateView covers
 * loading and network errors, and a JavaScript bridge handles adding to the shelf and opening the
 * paper-book purchase screen. The back key walks web history first. The launchers pass bookId, an
 * entry type and optionally a result code through the intent, and getUrl builds the page URL from
 * them. Adding to the shelf goes to the server through the injected DataManager; on success it
 * refreshes the shelf and tells the page to reload its data.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import com.app.base.manager.ActManager;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.just.agentweb.AgentWeb;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestAddBook;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;
import com.lornebex.ixdalio.teacher.presenter.activity.base.BaseAgentWebActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.PaperBookBuyActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.presenter.web.method.IJsMethod;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;

import java.net.SocketTimeoutException;

import javax.inject.Inject;

import org.geometerplus.StatusBarTool;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Book detail page (web page sxAppBookDetail/bookDetail.html). The page reads the book (openBook),
 * puts it on the shelf and buys the paper book through the JS bridge; it loads the book itself.
 */
public class BookInfoActivity extends BaseAgentWebActivity {

    /**
     * Filled by BookInfoActivity_MembersInjector in onCreate.
     */
    @Inject
    protected DataManager manager;

    private StateView stateView;

    public static void goBookInfo(Context context, String bookId) {
        // The two-argument form always opens with entry type "1".
        goBookInfo(context, "1", bookId);
    }

    /**
     * @param type 打开详情的入口，成为页面的 fromPage：1 首页与书城，2 书架
     */
    public static void goBookInfo(Context context, String type, String bookId) {
        Intent intent = new Intent(context, BookInfoActivity.class);
        // A context that is not an activity, such as the application, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Started for a result: leaving the page hands resultCode back to the opener (EasyWebActivity
     * refreshes its page on 104).
     */
    public static void goBookInfo(Activity activity, String bookId, int requestCode, int resultCode) {
        Intent intent = new Intent(activity, BookInfoActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", "1");
        intent.putExtra("resultCode", resultCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
        // Injection must happen before the bridge reaches addToShelf, since manager stays null
        // until then.
        DaggerModelComponent.create().inject(this);
        // A non-zero resultCode is set at creation, so the opener receives it however the page is
        // left. 0 means no result is set.
        int resultCode = getIntent().getIntExtra("resultCode", 0);
        if (resultCode != 0) {
            setResult(resultCode);
        }
        setContentView(R.layout.activity_single_web);
        StatusBarTool.instance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(this, false);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        stateView = findViewById(R.id.state_view);
        // Retry reloads the current web page in place instead of recreating the activity.
        stateView.setRetryListener(() -> getAgentWeb().getWebCreator().getWebView().reload());
    }

    /**
     * Called from setContentView, before the fields of onCreate below it are set, so it reads the
     * intent itself.
     */
    @Override
    protected String getUrl() {
        String type = getIntent().getStringExtra("type");
        String url = WebUrlManager.getBookDetailUrl(getIntent().getStringExtra("bookId"));
        // Null and "1" leave the URL as built. For example, type "2" turns "&fromPage=1" into
        // "&fromPage=2". Only that exact fragment is replaced, so the built URL must contain it
        // for the type to take effect.
        if (type != null && !"1".equals(type)) {
            url = url.replace("&fromPage=1", "&fromPage=" + type);
        }
        return url;
    }

    /**
     * 与js交互接口申明
     */
    @Override
    protected IJsMethod getAndroidInterface() {

        class AndroidInterface extends JsMethod {

            AndroidInterface(BaseAgentWebActivity at, AgentWeb agentWeb) {
                super(at, agentWeb);
            }

            /**
             * 加入书架
             *
             * @param bookId 图书Id
             */
            @JavascriptInterface
            public void addBookShelf(String bookId) {
                // JavaScript bridge methods run off the UI thread, so the request moves to the UI
                // thread, where getAgentWeb and the toasts are used.
                runOnUiThread(() -> addToShelf(bookId));
            }

            /**
             * 购买纸质书
             *
             * @param bookInfo 图书信息（BookStoreBookInfo 的 JSON）
             */
            @JavascriptInterface
            public void buyPaperBook(String bookInfo) {
                // The JSON string from the page is parsed with Gson into a BookStoreBookInfo and
                // passed to the purchase screen.
                PaperBookBuyActivity.newInstance(BookInfoActivity.this, GsonUtils.toObject(bookInfo, BookStoreBookInfo.class));
            }
        }

        return new AndroidInterface(this, getAgentWeb());
    }

    /**
     * The shelf tab refreshes and the page reloads its shelf state through initData.
     */
    private void addToShelf(String bookId) {
        // The request runs on an io thread and its result is handled on the main thread, where the
        // toast and the JS call happen.
        manager.addBookToShelf(new RequestAddBook(bookId, 1, ""))//1单本 2听力
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Any code other than 200 shows the server's message and skips the shelf
                        // refresh and the page reload.
                        if (response.code != 200) {
                            UICToast.instance().showNormalToast(response.message);
                            return;
                        }
                        UICToast.instance().showNormalToast("成功加入书架~");
                        EventBusManger.refreshBookShelf();
                        getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
                    }
                });
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history and closes the activity only when none is left. The
        // key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
        //-8 超时  -6 无法连接到服务器  -2 网络问题
        if (errorCode == -8 || errorCode == -6 || errorCode == -2) {
            stateView.showLayoutByException(new SocketTimeoutException());
        } else {
            stateView.showDataLayout();
        }
    }
}
