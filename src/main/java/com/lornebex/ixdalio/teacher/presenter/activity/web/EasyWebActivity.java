/*
 * Shows a web page in an AgentWeb view under a native title bar that the page controls through a
 * JavaScript bridge. onCreate reads the URL and a type flag from the intent, registers for events
 * and builds a WebModel for topic and task operations, whose outcomes arrive in onSuccess and
 * onError. notifyTitle and setTitleByValue both end in commonTitle, which colours the status bar
 * and routes the title buttons to backLocalTitle, a popup menu or the page's submit function.
 * Flags the page sets decide whether a reload goes through its refreshpage function and whether
 * the previous screen gets result 104 on exit.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.app.base.manager.ActManager;
import com.app.base.tool.StatusBarTool;
import com.app.base.tool.log.DLog;
import com.app.base.view.UICDialog;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.just.agentweb.AgentWeb;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CommunityTopicMenuBean;
import com.lornebex.ixdalio.teacher.data.bean.TitleBean;
import com.lornebex.ixdalio.teacher.model.activity.WebModel;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;
import com.lornebex.ixdalio.teacher.net.util.NetListener;
import com.lornebex.ixdalio.teacher.presenter.activity.base.BaseAgentWebActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.ReleaseChallengeTaskActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.ReleaseReadTaskActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.task.ReleaseReadWriteTaskActivity;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.presenter.web.method.IJsMethod;
import com.lornebex.ixdalio.teacher.presenter.web.method.JsMethod;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class EasyWebActivity extends BaseAgentWebActivity implements NetListener {

    /**
     * Request code for the book info and task editor screens; onActivityResult ignores results
     * that carry any other code.
     */
    public static final int REQUEST_CODE = 0x0c9;
    /**
     * Handed to AgentWeb through getUrl; set from the "url" extra in onCreate and overwritten by
     * onNewIntent.
     */
    private String originalUrl;

    private TitleCommonView titleCommonView;
    private StateView stateView;
    //获取的是activity标题栏目拦截名单
    private final String[] actTitleFilters = {"设置"};

    //type==0 预览
    private int mType;
    private WebModel mWebModel;
    /**
     * Set by the page's enableRefresh; the next reloadUrl then asks the page to refresh itself and
     * clears it. It is reset to false in onCreate and onNewIntent.
     */
    private boolean refreshByWeb;
    /**
     * Set by enableRefreshLastWeb; when back finds no web history, backLocalTitle sends result 104
     * once before finishing and clears it.
     */
    private boolean refreshLastWeb;

    /**
     * Also stores a "navColor" extra. A non-Activity context has no task to join, so NEW_TASK is
     * added there, with CLEAR_TOP removing activities above an existing instance.
     */
    public static void newInstance(Context context, String url, String strColor) {
        Intent intent = new Intent(context, EasyWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("url", url);
        intent.putExtra("navColor", strColor);
        context.startActivity(intent);
    }

    /**
     * No type extra is stored, so onCreate falls back to type 1, where back steps web history.
     */
    public static void newInstance(Context context, String url) {
        Intent intent = new Intent(context, EasyWebActivity.class);
        if (!(context instanceof Activity)) {

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Unlike the other launchers it adds no task flags; a type of 0 makes back call the page's
     * preview function.
     */
    public static void newInstance(Context context, String url, int type) {
        Intent intent = new Intent(context, EasyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
        originalUrl = getIntent().getStringExtra("url");
        // A missing extra gives 1. backLocalTitle only acts on 0 (preview) and 1 (history back).
        mType = getIntent().getIntExtra("type", 1);
        Log.e("test", "url::" + originalUrl);
        setContentView(R.layout.activity_web_test);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // Constructed with this activity, which implements NetListener; the delete and update
        // actions in both popup menus go through this model.
        mWebModel = new WebModel(this);
        refreshByWeb = false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("test", "onNewIntent");
        if (intent != null) {
            originalUrl = intent.getStringExtra("url");
            Log.e("test", "url::" + originalUrl);
        }
        // Drops any refresh request left by the page shown before the new intent.
        refreshByWeb = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the page's initData each time the activity returns to the foreground. Failures are
        // caught and printed so they cannot break resuming.
        try {
            getAgentWeb().getJsAccessEntrace().quickCallJs("initData");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscriptions are released before the reference is dropped; mWebModel is null from here
        // on.
        mWebModel.unSubscribe();
        mWebModel = null;
        EventBus.getDefault().unRegister(this);
    }


    private void initView() {
        titleCommonView = findViewById(R.id.rl_title);
        // Hidden until the page supplies a title through notifyTitle or setTitleByValue.
        titleCommonView.setVisibility(View.GONE);
        stateView = findViewById(R.id.state_view);
        // The loading layout stays until onWebLoadEnd, onWebLoadError or onError replaces it.
        stateView.showLoadingLayout();
        stateView.setRetryListener(() -> {
            getAgentWeb().getWebCreator().getWebView().reload();
        });

    }

    @Override
    protected String getUrl() {
        return originalUrl;
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
    }

    /**
     * 与js交互接口申明
     */
    @Override
    public IJsMethod getAndroidInterface() {

        // Local class, so its bridge methods can set this activity's fields and call its private
        // methods. Methods marked @JavascriptInterface can be called from page script, and those
        // calls do not run on the main thread.
        class AndroidInterface extends JsMethod {

            public AndroidInterface(BaseAgentWebActivity at, AgentWeb webView) {
                super(at, webView);
            }

            /**
             * 通过字符串，设置title和样式
             *
             * @param titleName 标题名字
             * @param leftImg   左图标
             * @param leftTxt   左按钮文字
             * @param rightImg  右图标
             * @param rightTxt  右按钮文字
             */
            @JavascriptInterface
            public void setTitleByValue(String titleName, String leftImg, String leftTxt, String rightImg, String rightTxt) {
                // Title drawing touches views, so it is moved onto the UI thread.
                runOnUiThread(() -> {
                    TitleBean bean = new TitleBean();
                    List<TitleBean.TITLE> title = new ArrayList<>();
                    // The one title name becomes a single-entry tab list, the form commonTitle
                    // passes to setTitleTabs. navBgColor and fullscreen are not set here.
                    TitleBean.TITLE at = new TitleBean.TITLE();
                    at.name = titleName;
                    title.add(at);
                    bean.left_img = leftImg;
                    bean.right_img = rightImg;
                    bean.left_txt = leftTxt;
                    bean.right_txt = rightTxt;
                    bean.title = title;
                    Log.e("test", "[setTitleByValue] " + bean.toString());
                    commonTitle(EasyWebActivity.this, bean);
                });
            }

            /**
             * The page's back request follows the same rules as the hardware key and the title's
             * left button.
             */
            @Override
            @JavascriptInterface
            public void back() {
                Log.e("test", "back");
                backLocalTitle();
            }

            @JavascriptInterface
            public void setTopicDataBeforeTitle(final String stringTopicId, final String stringTitle, final boolean delete, boolean top, boolean good) {
                Log.e("test", "setTopicDataBeforeTitle" + stringTopicId + stringTitle + delete + top + good);
                weakReference.get().runOnUiThread(() -> {
                    showTopicMenuPopup(new CommunityTopicMenuBean(null, stringTopicId, delete, top, good));
                });

            }

            @JavascriptInterface
            public void enableRefresh() {
                refreshByWeb = true;
                Log.e("test", "[enableRefresh]");
            }

            @JavascriptInterface
            public void enableRefreshLastWeb() {
                refreshLastWeb = true;
                Log.e("test", "[enableRefreshLastWeb]");
            }


            @JavascriptInterface
            public void goBookInfo(String bookId) {
                // Started with REQUEST_CODE, so that screen's result comes back to
                // onActivityResult.
                BookInfoActivity.goBookInfo(weakReference.get(), bookId, REQUEST_CODE, 104);
            }

            @JavascriptInterface
            public void goWebActivity(String url, String color) {
                DLog.e("test", color + "[goWebActivity] " + url);
                // Opens another instance of this activity with the given navigation colour extra.
                EasyWebActivity.newInstance(weakReference.get(), url, color);
            }

        }

        // Built with this activity and its AgentWeb instance.
        return new AndroidInterface(this, getAgentWeb());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed, so the system never finishes the activity directly. For a type
        // other than 0 or 1 and a title outside the filter list, back does nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backLocalTitle();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 closes this page, 102 goes through reloadUrl, 103 clears history and reloads
        // the current URL with tab 1, and 104 reruns the page's initData.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 101) {
                finish();
            } else if (resultCode == 102) {
                reloadUrl();
            } else if (resultCode == 103) {
                enableClearHistory();
                reloadUrlByTab(1);
            } else if (resultCode == 104) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("initData");
            }
        }
    }

    /**
     * 使用本地标题上面的back按钮返回
     */
    private void backLocalTitle() {


        DLog.e("test", "mType=" + mType);

        // Checked before the type, so a filtered title closes the activity whatever mType is.
        if (isTitleFilters()) {//如果是指定的界面就直接返回
            finish();
            return;
        }

        // In preview mode back is handed to the page's preview function and the activity stays
        // open.
        if (mType == 0) {//如果跳到预览页面
            mAgentWeb.getJsAccessEntrace().quickCallJs("preview");
        } else if (mType == 1) {

            runOnUiThread(() -> {
                // back() steps the web history and returns false when it could not; only then does
                // the activity close.
                if (!mAgentWeb.back()) {
                    DLog.e("test", "refreshLastWeb=" + refreshLastWeb);
                    if (refreshLastWeb) {
                        // setResult has to come before finish for the caller to receive 104. The
                        // flag is cleared so the result is sent only once.
                        setResult(104);
                        refreshLastWeb = false;
                    }
                    finish();
                }
            });
        }
    }

    /**
     * 是否是指定的页面
     */
    private boolean isTitleFilters() {
        for (String name : actTitleFilters) {
            if (name.equals(titleCommonView.getTitle()))
                return true;
        }
        return false;
    }

    /**
     * 弹出删除、编辑、分享popup menu
     */
    private void showMenuPopup() {
        // Opened by the right title button when the page's right image is NAV_TASK. The ids come
        // from the current page URL through getIdByUrl.
        titleCommonView.showMenuPopup(R.menu.menu_task_description, item -> {
            switch (item.getItemId()) {
                case R.id.task_share:
                    // Share only shows the item's title as a toast.
                    UICToast.instance().showNormalToast(item.getTitle() + "");

                    break;
                case R.id.task_delete:
                    // Delete is offered only when the URL yields a taskId. Button 0 ("删除")
                    // confirms, and onSuccess handles the task-deletion tag by calling deleteTask.
                    if (getIdByUrl("taskId=") != null) {
                        new UICDialog.Builder(EasyWebActivity.this)
                                .setMessage("该任务会彻底删除，学生的作业也会一起删除，是否删除？")
                                .setButtons(new String[]{"删除", "取消"})
                                .setClickListener((dialogInterface, i) -> {
                                    if (i == 0) {
                                        mWebModel.deletePublishTask(getIdByUrl("taskId="));
                                    }
                                })
                                .create();
                    }
                    break;
                case R.id.task_edit:
                    // Needs both ids. An ifReaction of "2" opens ReleaseChallengeTaskActivity, 0
                    // opens the read editor and 1 the read-write editor; other numbers do nothing,
                    // and text that is not a number makes parseInt throw. Editors start with
                    // REQUEST_CODE.
                    if (getIdByUrl("taskId=") != null && getIdByUrl("ifReaction=") != null) {
                        int readingOrChallenge = Integer.parseInt(getIdByUrl("ifReaction="));
                        String taskId = getIdByUrl("taskId=");
                        if (readingOrChallenge == 0) {
                            ReleaseReadTaskActivity.newInstanceEdit(EasyWebActivity.this, taskId, REQUEST_CODE);
                        } else if (readingOrChallenge == 1) {
                            ReleaseReadWriteTaskActivity.newInstanceEdit(EasyWebActivity.this, taskId, REQUEST_CODE);
                        } else if (readingOrChallenge == 2) {
                            ReleaseChallengeTaskActivity.newInstanceEdit(EasyWebActivity.this, taskId, REQUEST_CODE);
                        }
                    }

                    break;
                default:
                    break;
            }
            return true;
        });
    }


    /**
     * 社区话题的删除、加精、置顶popup menu
     */
    private void showTopicMenuPopup(final CommunityTopicMenuBean bean) {
        // A null bean shows nothing.
        if (bean == null)
            return;
        Log.e("test", bean.toString() + "");
        // The bean's topic id and permission flags are captured by the click handler and by the
        // visibility lines below.
        PopupMenu menu = titleCommonView.showMenuPopup(R.menu.menu_topic_description, item -> {
            switch (item.getItemId()) {
                case R.id.topic_delete:
                    mWebModel.delCommunityTopic(bean.getTopicId());
                    break;
                case R.id.topic_good:
                    // For the fine and top tags, onSuccess reloads the page and refreshes the
                    // community index.
                    mWebModel.updateCommunityTopic(bean.getTopicId(), WebModel.STATUS_COMMUNITYTOPIC_FINE);
                    break;
                case R.id.topic_top:
                    mWebModel.updateCommunityTopic(bean.getTopicId(), WebModel.STATUS_COMMUNITYTOPIC_TOP);
                    break;
                default:
                    break;
            }
            return true;
        });

        // Each action is visible only if the page passed true for it.
        menu.getMenu().findItem(R.id.topic_delete).setVisible(bean.getDelete());
        menu.getMenu().findItem(R.id.topic_top).setVisible(bean.getTop());
        menu.getMenu().findItem(R.id.topic_good).setVisible(bean.getGood());
    }


    @Override
    public void notifyTitle(String title, Activity activity) {
        // The title arrives as JSON text. Empty text, or a bean with no title entries, leads to
        // noTitle; anything else goes to commonTitle, on the given activity's UI thread.
        activity.runOnUiThread(() -> {
            if (TextUtils.isEmpty(title)) {
                noTitle(activity);
            } else {
                TitleBean bean = GsonUtils.toObject(title, TitleBean.class);
                if (bean.title == null || bean.title.size() < 1) {
                    noTitle(activity);
                } else {
                    commonTitle(activity, bean);
                }
            }
        });


    }

    /**
     * 没有title,把状态栏空出来
     */
    private void noTitle(Activity activity) {
        // Frees the status bar area for the page and hides the native bar.
        StatusBarTool.getInstance().translucentStatusBar(activity);
        titleCommonView.setVisibility(View.GONE);
    }


    /**
     * 普通的title
     */
    private void commonTitle(Activity activity, TitleBean bean) {

        // Theme colour by default. A non-empty navBgColor such as "#FF8800" replaces it;
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        int color = ContextCompat.getColor(activity, R.color.colorThemeTxt);
        if (!TextUtils.isEmpty(bean.navBgColor)) {
            color = Color.parseColor(bean.navBgColor);
        }
        Log.e("test", "fullscreen=" + bean.fullscreen);
        // Only the string "0" gives a translucent status bar; any other value, null included,
        // colours the status bar and sets its mode to false.
        if ("0".equals(bean.fullscreen)) {
            transparentCommonTitle(activity, bean);
        } else {
            StatusBarTool.getInstance().setStatusBarColor(activity, color);
            StatusBarTool.getInstance().setStatusBarMode(activity, false);
        }

        titleCommonView.setVisibility(View.VISIBLE);
        View.OnClickListener listener = view -> {

            // NAV_TASK opens the task menu. MEMBER records event "1055" and then calls the page's
            // submit, and every other right image calls submit.
            if (TitleImg.NAV_TASK.equals(bean.right_img)) {
                showMenuPopup();
            } else if (TitleImg.MEMBER.equals(bean.right_img)) {
                MobRecord.getInstance().onEvent("1055");
                mAgentWeb.getJsAccessEntrace().quickCallJs("submit");
            } else if (TitleImg.SHARE.equals(bean.right_img)) {//评估报告分享
                mAgentWeb.getJsAccessEntrace().quickCallJs("submit");
            } else {
                mAgentWeb.getJsAccessEntrace().quickCallJs("submit");
            }

        };
        // The left button shares backLocalTitle with the hardware key, and the tab check listener
        // only logs the position.
        new TitleCommonView.Builder(titleCommonView)
                .setRightClickListener(listener)
                .setLeftClickListener(view -> backLocalTitle())
                .setTitleTabs(bean.title)
                .setColorBg(color)
                .setImgLeftResId(TitleImg.getImageResId(bean.left_img))
                .setTextLeft(bean.left_txt)
                .setImgRightResId(TitleImg.getImageResId(bean.right_img))
                .setTextRight(bean.right_txt)
                .addOnItemCheckListener(position -> {
                    Log.e("test", "pos=" + position);
                })
                .draw();
    }

    /**
     * Does not use bean; it changes only the status bar, and the title bar stays visible.
     */
    private void transparentCommonTitle(Activity activity, TitleBean bean) {

        StatusBarTool.getInstance().translucentStatusBar(activity);

    }


    @Subscribe
    public void onMessageEvent(EventMessage event) {
        switch (event.code) {

        }
    }


    public void reloadUrl() {
        // With refreshByWeb set, the page's refreshpage runs once and the flag clears, so the next
        // call does a full WebView reload.
        if (refreshByWeb) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("refreshpage");
            refreshByWeb = false;
        } else
            getAgentWeb().getUrlLoader().reload();
    }

    public void reloadUrlByTab(int tab) {
        // The current WebView URL is used as it stands: with tab 1, "…/page?id=3" loads
        // "…/page?id=3&tab=1".
        String url = getAgentWeb().getWebCreator().getWebView().getUrl();
        DLog.e("[reloadUrlByTab] " + url + "&tab=" + tab);
        getAgentWeb().getUrlLoader().loadUrl(url + "&tab=" + tab);
    }

    private void refreshCommunity() {
        // Asks the community index to refresh through an app-wide event.
        EventBusManger.refreshCommunityIndex();
    }


    /**
     * Shows the deleted toast, posts a task-list reload event, and closes this page.
     */
    private void deleteTask() {
        UICToast.instance().showNormalToast("删除成功");
        EventBusManger.reloadTask();
        finish();
    }


    @Override
    public void onSuccess(Object obj) {
        // Only String tags are handled, and unknown tags or other objects are ignored.
        if (obj instanceof String) {
            String tag = (String) obj;
            if ("community_topic_del_success".equals(tag)) {
                refreshCommunity();
                // Result 102 is set before finish so that it reaches the caller.
                setResult(102);
                finish();
            } else if ("community_topic_update_successtop".equals(tag)) {
                reloadUrl();
                refreshCommunity();
            } else if ("community_topic_update_successfine".equals(tag)) {
                reloadUrl();
                refreshCommunity();
            } else if ("success_delete_publisher_task".equals(tag)) {
                deleteTask();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The state view chooses its error layout from the exception.
        stateView.showLayoutByException(e);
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
}
