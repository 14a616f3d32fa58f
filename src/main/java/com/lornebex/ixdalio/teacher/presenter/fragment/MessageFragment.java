/*
 * Shows one type of message list with paging, pull-to-refresh and load-more. The type comes from
 * the fragment arguments set by instance. A DataManager is injected in onCreateView, and loadData
 * requests one page at a time, either the first page or the page after the last one the server
 * reported. Responses update the adapter, the refresh indicators and the state view on the main
 * thread. MessageRouter is used in two places: it opens the target screen of a tapped item, and it
 * receives the system account items found in each loaded page.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.MessageRouter;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.MessageListResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.presenter.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageFragment extends Fragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MessageAdapter messageAdapter;
    private StateView stateView;
    /**
     * Page size sent with every request.
     */
    private final int LIMIT = 20;
    /**
     * Last page index the server reported; a load-more asks for this value plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Message type sent to the server; it stays 0 when the fragment has no arguments.
     */
    private int messageType;
    private MessageRouter messageRouter;

    @Inject
    protected DataManager dataManager;

    /**
     * Stores the type under "index", the key onCreateView reads back.
     */
    public static MessageFragment instance(int type) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, null);
        // Injection must happen before loadData runs at the end of this method, because loadData
        // uses dataManager.
        DaggerModelComponent.create().inject(this);

        messageRouter = new MessageRouter();
        stateView = rootView.findViewById(R.id.state_view);
        // The loading layout stays until onNext or onError replaces it.
        stateView.showLoadingLayout();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        messageAdapter = new MessageAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int point) {
                super.onClick(holder, point);
                MessageListResponse.DataBean.MessageItemBean messageItemBean = messageAdapter.getItem(point);
                // System account items are not routed anywhere when tapped.
                if("System_Account".equals(messageItemBean.targetAction))
                    return ;
                // The row is marked as read only when the router opened a screen and the item's
                // messageStatus is 0.
                boolean isSuccess = messageRouter.goActivity(getActivity(),messageItemBean);
                if(isSuccess){
                    if(messageItemBean.messageStatus == 0){
                        ((MessageAdapter.MessageViewHolder)holder).updateMessageStatus();
                    }
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The type is read before the first loadData call, so the initial request already uses
            // it.
            messageType = bundle.getInt("index");
        }
        loadData(false);
        return rootView;
    }

    /**
     * Refresh always asks for page 1, and load-more asks for mCurrentPage + 1. For example, after
     * the server reports indexPage 2, load-more requests page 3 with a limit of 20.
     */
    public void loadData(boolean isLoadMore) {
        int pageIndex = 1;
        if (isLoadMore) {
            pageIndex = mCurrentPage + 1;
        }
        // Requests the current user's messages on the io scheduler and delivers the result on the
        // Android main thread.
        dataManager.getMsgList(UserConfig.getCurrentUser().userId, messageType, pageIndex, LIMIT).observeOn(
                AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<MessageListResponse>() {

            @Override
            public void onError(Throwable e) {
                // Stops both indicators. The network error layout appears only when the adapter is
                // empty, so rows already shown stay visible after a failed load-more.
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (messageAdapter.getItemCount() == 0) {
                    stateView.showNetErrorLayout();
                }
            }

            @Override
            public void onNext(MessageListResponse messageListResponse) {
                // On an empty list with non-null paging, the loading and refresh indicators are
                // finished in the last branch.
                if (messageListResponse.data.list != null && messageListResponse.data.list.size() > 0) {
                    stateView.showDataLayout();
                    // The page index is taken from the server's paging data rather than counted
                    // locally.
                    mCurrentPage = messageListResponse.data.paging.indexPage;
                    if (messageListResponse.data.paging.isLastPage) {
                        // On the last page, load-more is finished with no more data.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    refreshLayout.finishRefresh();
                    // The flag passed to the adapter is true for any page after the first.
                    messageAdapter.setData(messageListResponse.data.list, mCurrentPage > 1);
                    // Gathers this page's system account items; the router receives the list even
                    // when it is empty.
                    List<MessageListResponse.DataBean.MessageItemBean> updateList = new ArrayList<>();
                    for(MessageListResponse.DataBean.MessageItemBean item : messageListResponse.data.list){
                        if("System_Account".equals(item.targetAction)){
                            updateList.add(item);
                        }
                    }
                    messageRouter.updateMessageStatus(updateList);
                } else if (messageListResponse.data.paging == null) {
                    stateView.setTips("暂无消息！");
                    // With an empty list and no paging data, the state view shows the empty layout
                    // with a no-messages tip.
                    stateView.showEmptyLayout();
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

}
