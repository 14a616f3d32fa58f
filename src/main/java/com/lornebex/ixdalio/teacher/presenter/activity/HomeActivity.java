/*
 * Main screen presenter. It hosts the bottom-tab fragments through HomeActivityView and gets
 * message counts from HomeModel. inCreate registers the event bus, the audio status callback and
 * the announcement listener, and binds push to the current user. It then shows the home page and
 * may route to a page described by the launching intent's "extMap" JSON. Later intents pick the
 * bookshelf or a fragment position. The back key either closes the bookshelf delete bar or needs
 * two presses within 2 seconds to exit.
 */
package com.lornebex.ixdalio.teacher.presenter.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.base.manager.ActManager;
import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.HomeModel;
import com.lornebex.ixdalio.teacher.net.MessageRouter;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.net.response.MessageListResponse;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;
import com.lornebex.ixdalio.teacher.player.audio.AudioPlayStatusCallback;
import com.lornebex.ixdalio.teacher.player.audio.AudioService;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.ixdalio.teacher.presenter.receiver.message.MessageUtils;
import com.lornebex.ixdalio.teacher.util.debug.DebugMode;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.push.AliPushCommonCallback;
import com.lornebex.ixdalio.teacher.util.record.MobRecordManager;
import com.lornebex.ixdalio.teacher.view.activity.HomeActivityView;

import org.geometerplus.android.fbreader.readlog.ReadLogModel;

public class HomeActivity extends ActivityPresenter<HomeModel, HomeActivityView> implements AudioPlayStatusCallback {

    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;

    public HomeActivity() {
    }

    /**
     * Only onNewIntent reads the "to_bookshelf" flag. inCreate ignores it and shows the home page.
     */
    public static void openBookShelf(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("to_bookshelf", true);
        activity.startActivity(intent);
    }

    @Override
    public Class<HomeActivityView> getRootViewClass() {
        return HomeActivityView.class;
    }

    @Override
    public Class<HomeModel> getRootModelClass() {
        return HomeModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        DebugMode.newInstance().debug();    // 测试专用
        EventBus.getDefault().register(this); // 注册消息
        AudioService.registerPlayStatusCallback(this); // 注册播放音频按钮改变
        // Each announcement broadcast asks the model to refresh the unread message count.
        MessageUtils.registerListener(this, () -> getModelRef().updateMessageNum()); // 注册系统公告广播监听
        // The push account is the user id. The tags "TEACHER" and the user's school id let pushes
        // target all teachers or one school. Results go only to AliPushCommonCallback.
        PushServiceFactory.getCloudPushService().bindAccount(UserConfig.getCurrentUser().userId, new AliPushCommonCallback("bindAccount"));// 绑定用户
        PushServiceFactory.getCloudPushService().bindTag(1, new String[]{"TEACHER", UserConfig.getCurrentUser().schoolId}, "", new AliPushCommonCallback("bindTag"));// 绑定标签
        ReadLogModel.initReadLogLimitConfig(UserConfig.getCurrentUser().token, UserConfig.getCurrentUser().userId);
        MobRecordManager.recordByUser(UserConfig.getCurrentUser().userId, "", false);
        // The audio and delete buttons use the single-time binder, while tabs and
        // select-all/complete use the plain one. All of them are handled in onClick.
        bindSingleTimeClickListener(R.id.iv_audio_play, R.id.ll_bookshelf_delete);
        bindClickListener(R.id.rb_bottom_home_page, R.id.rb_bottom_bookshelf, R.id.rb_bottom_task, R.id.rb_bottom_community, R.id.rb_bottom_mine,
                R.id.ll_bookshelf_select_all, R.id.ll_bookshelf_complete);
        // The home tab is shown first. transByMessage may then open another activity on top of it.
        getViewRef().switchHomePage();
        transByMessage();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The message count is refreshed on every resume, so it is current again after returning
        // from another screen.
        getModelRef().updateMessageNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unRegister(this);
        MessageUtils.unRegisterListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the fragment currently shown, so activities a fragment
        // started still reach it. Nothing is forwarded when no fragment is current.
        Fragment fragment = getViewRef().getCurrentFragment();
        if (null != fragment)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T> void onSuccess(T response) {
        // Responses are told apart by type. A MessageCountResponse updates the message info. The
        // string "Error_GetMessageNum" clears it by passing null. Any other string is ignored.
        if (response instanceof MessageCountResponse) {
            MessageCountResponse messageCountResponse = (MessageCountResponse) response;
            getViewRef().setMessageInfo(messageCountResponse);
        } else if (response instanceof String) {
            switch (response.toString()) {
                case "Error_GetMessageNum":
                    getViewRef().setMessageInfo(null);
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 通知书架全选状态
     */
    public void notifyAllSelectStatus(boolean isSelectAll) {
        // Only passes the bookshelf select-all state to the view; the model is not involved.
        getViewRef().notifyAllSelectStatus(isSelectAll);
    }

    /*
     * 设置书架删除状态
     */
    public void setBookShelfDelState(boolean isEditState) {
        getViewRef().setBookShelfDelState(isEditState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // "to_bookshelf" takes precedence. Otherwise the "show" extra picks a fragment
            // position, and 0 is used when it is absent.
            if (intent.getBooleanExtra("to_bookshelf", false)) { // 打开到书架页面
                getViewRef().switchBookShelf();
                EventBusManger.refreshBookShelfListByNet();   // 刷新书架列表
                // Adding this activity and then finishing all others leaves it as the only
                // activity ActManager still tracks.
                ActManager.getInstance().addActivity(this);
                ActManager.getInstance().finishAllOtherActivity();
            } else {
                int page = intent.getIntExtra("show", 0);
                getViewRef().showFragmentByPosition(page);
            }
            // The delete-bar flag is reset in both branches, so the next back press goes to exit()
            // instead of closing the bar.
            getViewRef().setIsShowingBookShelfDelBar(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeated events while the key is held. Returning true
        // consumes the back key, so the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getViewRef().getIsShowingBookShelfDelBar()) {
                getViewRef().resetNormalBookShelfLayout();
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 退出程序
     */
    private void exit() {
        // Example: with exitTime 0, a press at 10000 gives 10000 > 2000, so the toast shows and
        // exitTime becomes 10000. A press at 11500 gives 1500, so the app finishes. A press at
        // 12500 instead gives 2500 and shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            UICToast.instance().showNormalToast("再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and is called
            // only after finish().
            activityManager.killBackgroundProcesses(getPackageName());
        }
    }

    /**
     * 消息通信
     */
    @Subscribe
    public void onMessageEvent(EventMessage eventMessage) {
        // Codes 103 and 107 reload the task fragment, and 104 and 105 reload the community
        // fragment. Every other code is ignored.
        switch (eventMessage.code) {
            case 103:
                getViewRef().reloadTaskFragment();
                break;
            case 104:
            case 105:
                getViewRef().reloadCommunityFragment();
                break;
            case 107:
                getViewRef().reloadTaskFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlay(boolean isPlay) {
        // AudioService reports the play state here, and the view shows or hides the audio icon to
        // match.
        getViewRef().controlAudioPlayIconVisible(isPlay);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_audio_play:
                AudioPlayActivity.newInstance(this);
                break;
            case R.id.rb_bottom_home_page:
                getViewRef().switchHomePage();
                break;
            case R.id.rb_bottom_bookshelf:
                getViewRef().switchBookShelf();
                break;
            case R.id.rb_bottom_task:
                getViewRef().switchTaskIndex();
                break;
            case R.id.rb_bottom_community:
                getViewRef().switchCommunityIndex();
                break;
            case R.id.rb_bottom_mine:
                getViewRef().switchMineIndex();
                break;
            case R.id.ll_bookshelf_delete:
                getViewRef().bottomTabDel();
                break;
            case R.id.ll_bookshelf_select_all:
                getViewRef().notifyAllSelectStatusByBookShelf();
                break;
            case R.id.ll_bookshelf_complete:
                getViewRef().bottomTabComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    private void transByMessage() {
        // The "extMap" string from the launching intent is parsed into a message item. Only a
        // non-null result leads to any navigation.
        MessageListResponse.DataBean.MessageItemBean entity = GsonUtils.toObject(getIntent().getStringExtra("extMap"), MessageListResponse.DataBean.MessageItemBean.class);
        if (entity != null) {
            // "System_Account" messages open the message center. Every other targetAction is
            // handed to MessageRouter.
            if ("System_Account".equals(entity.targetAction)) {
                Intent intent = new Intent(HomeActivity.this, MessageCenterActivity.class);
                startActivity(intent);
            } else {
                new MessageRouter().goActivity(this, entity);
            }
        }
    }
}
