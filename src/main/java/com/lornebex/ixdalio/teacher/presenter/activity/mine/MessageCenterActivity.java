/*
 * Message center screen that shows the unread message count and can clear every message for the
 * current user. The count is fetched each time the screen resumes and again after any other
 * successful model call, such as clearing, which also reloads the list. Back closes the screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.model.fragment.MineModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.ClearMessageRequest;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.MessageCenterView;

import javax.inject.Inject;

/**
 * 消息中心
 */

public class MessageCenterActivity extends PermissionActivity<MineModel,MessageCenterView> {
    @Inject
    protected DataManager manager;

    @Override
    public Class<MessageCenterView> getRootViewClass() {
        return MessageCenterView.class;
    }

    @Override
    public Class<MineModel> getRootModelClass() {
        return MineModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Injection must run before anything reads manager, so it comes first in inCreate.
        DaggerModelComponent.create().inject(this);

        getViewRef().getTvClearAllMessage().setOnClickListener(v->{
            MobRecord.getInstance().onEvent("1048");
            // The request is made for the current user's id; its result reaches onSuccess as a
            // non-count response.
            getModelRef().clearAllMessage(new ClearMessageRequest(UserConfig.getCurrentUser().userId));
        });

    }

    @Override
    public void inDestroy() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the badge is refreshed after returning from other screens as
        // well as on first display.
        getModelRef().getMessageNum();//获取消息标记值
    }

    @Override
    public void onError(Throwable ex) {
        super.onError(ex);
    }

    @Override
    public <T> void onSuccess(T result) {
        // A count response only updates the view; any other success refetches the count and
        // reloads the list, and this split prevents a refetch loop.
        if(result instanceof  MessageCountResponse){
            MessageCountResponse response = (MessageCountResponse)result;
            getViewRef().updateMessageNum(response);
        }else {
            getModelRef().getMessageNum();//获取消息标记值
            getViewRef().reloadData();
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
