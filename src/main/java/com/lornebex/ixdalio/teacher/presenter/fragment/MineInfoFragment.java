/*
 * Shows the "mine" profile screen. The model loads the user's profile, star coin award and unread
 * message count, and each result comes back through onSuccess typed by its class. Profile and
 * award are fetched together by getData at view creation, on retry and whenever the fragment is
 * shown again. The message count is fetched at creation and on retry. The coin balance and bound
 * phone number from those responses are cached for the store screen. Clicks on the menu rows
 * record analytics events and open the matching activity or web page.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.base.widget.stateview.listener.OnRetryListener;
import com.umeng.analytics.MobclickAgent;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.model.fragment.MineModel;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserAward;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserProfile;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.EvaluateReportListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.OrderListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.ProfileActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.StarCoinInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.StarCoinOrderListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.StarCoinStoreActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.fragment.MineInfoView;

import java.net.SocketTimeoutException;

public class MineInfoFragment extends FragmentPresenter<MineModel, MineInfoView> {

    /**
     * Star coin balance from the last award response; it is 0 until that response arrives.
     */
    private int sCoinNumber;

    /**
     * Phone number from the last profile response; it is null until that response arrives.
     */
    private String bindPhone;

    @Override
    public Class<MineInfoView> getRootViewClass() {
        return MineInfoView.class;
    }

    @Override
    public Class<MineModel> getRootModelClass() {
        return MineModel.class;
    }


    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        MobclickAgent.onPageStart("我的");
        MobclickAgent.onPageEnd("我的");
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                // Retry requests the profile and award data again, together with the message
                // count.
                getData();
                getModelRef().getMessageNum();
            }
        });
        // These ids are the ones the switch in onClick handles.
        bindSingleTimeClickListener(R.id.fl_homepage_message_mine, R.id.ll_mine_info,
                R.id.ll_mine_bought, R.id.ll_mine_collection, R.id.ll_mine_read_analysis,
                R.id.ll_mine_evaluate_report, R.id.ll_mine_set, R.id.ll_mine_star_info,
                R.id.ll_mine_shopping_mall, R.id.ll_mine_order);

        getModelRef().getMessageNum();

        // The loading layout is cleared when the profile response arrives and onSuccess shows the
        // data layout.
        getViewRef().getStateView().showLoadingLayout();
        getData();
    }

    public void getData() {
        // Starts both requests without waiting; their results can arrive in either order.
        getModelRef().getUserAward();
        getModelRef().getUserProfile();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads profile and award each time the fragment is shown again, but not the message
        // count.
        if (!hidden) {
            MobclickAgent.onPageStart("我的");
            MobclickAgent.onPageEnd("我的");
            getData();
        }
    }

    public void updateMessageNumber(int messageNumber) {
        getViewRef().setMessageNumber(messageNumber);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        // Three cases. An empty or null message passes the throwable itself to the state view. A
        // message equal to "net_error" shows the timeout layout. Any other message changes nothing
        // here beyond the base handler.
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            if ("net_error".equals(throwable.getMessage())) {
                getViewRef().getStateView().showLayoutByException(new SocketTimeoutException());
            }
        } else {
            getViewRef().getStateView().showLayoutByException(throwable);
        }
    }

    @Override
    public <T> void onSuccess(T result) {
        if (result instanceof ResponseUserProfile.Data) {
            // Only the profile result switches to the data layout; it also caches the phone number
            // used by the store screen.
            ResponseUserProfile.Data data
                    = (ResponseUserProfile.Data) result;
            bindPhone = data.phone;
            getViewRef().loadProfile(data);
            getViewRef().getStateView().showDataLayout();
        } else if (result instanceof MessageCountResponse) {
            MessageCountResponse messageCountResponse = (MessageCountResponse) result;
            updateMessageNumber(messageCountResponse.data.totalMsgNum);
        } else if (result instanceof ResponseUserAward) {
            ResponseUserAward responseUserAward = (ResponseUserAward) result;
            // Caches the award's scion value as the coin balance and shows it.
            sCoinNumber = responseUserAward.data.scion;
            getViewRef().setStarNumber(sCoinNumber);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.fl_homepage_message_mine:
                transToMessageCenterActivity();
                break;
            case R.id.ll_mine_bought:
                MobRecord.getInstance().onEvent("1052");
                OrderListActivity.newInstance(getActivity());
                break;
            case R.id.ll_mine_collection:
                MobRecord.getInstance().onEvent("1053");
                EasyWebActivity.newInstance(getActivity(), WebUrlManager.getPersonalCollect());
                break;
            case R.id.ll_mine_evaluate_report:
                EvaluateReportListActivity.newInstance(getContext());
                break;
            case R.id.ll_mine_info:
                transToProfileActivity();
                break;
            case R.id.ll_mine_order:
                StarCoinOrderListActivity.newInstance(getActivity());
                break;
            case R.id.ll_mine_read_analysis:
                MobRecord.getInstance().onEvent("1054");
                EasyWebActivity.newInstance(getActivity(), WebUrlManager.getReadAnalysis());
                break;
            case R.id.ll_mine_set:
                MobRecord.getInstance().onEvent("1060");
                EasyWebActivity.newInstance(getActivity(), WebUrlManager.getPersonalSetting());
                break;
            case R.id.ll_mine_shopping_mall:
                // Opens the store with the cached balance and phone number, which are 0 and null
                // if those responses have not arrived yet.
                StarCoinStoreActivity.newInstance(getActivity(), sCoinNumber, bindPhone);
                break;
            case R.id.ll_mine_star_info:
                StarCoinInfoActivity.newInstance(getActivity());
                break;
            default:
                break;
        }
    }

    public void transToMessageCenterActivity() {
        MobRecord.getInstance().onEvent("1044");
        startActivity(new Intent(getActivity(), MessageCenterActivity.class));
    }

    public void transToProfileActivity() {
        MobRecord.getInstance().onEvent("1049");
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        startActivity(intent);
    }
}
