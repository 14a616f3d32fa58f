/*
 * Shows one category of star-coin store goods as a paged, pull-to-refresh list and runs the
 * purchase flow started from each item's buy button. Model requests report back through onSuccess
 * and onError, which branch on the response type to update the list, the bound phone, the coin
 * balance or the purchase state. The shared field currentClickView blocks a second purchase until
 * resetCurrentClickViews clears it. Type 1 and 2 goods hand off to order-entry screens, and type 3
 * goods are bought here after a confirmation dialog. An event bus message with code 117 triggers
 * the same coin-and-list reload that follows a purchase made here.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.UICDisplayTool;
import com.app.base.util.ListUtil;
import com.app.base.widget.UICToast;
import com.app.base.widget.dialog.ChangeStyleCallback;
import com.app.base.widget.dialog.CommonDialog;
import com.app.base.widget.dialog.CommonDialogBean;
import com.app.base.widget.dialog.DialogCallback;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.StarCoinGoodsBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.StarCoinModel;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyVirtualGoods;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinBuy;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarStoreGoods;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserAward;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserProfile;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.view.activity.StarCoinStoreTypeListView;

import java.util.Locale;

/**
 * Desc:   奖品类型分类列表
 */
public class StarCoinStoreTypeListActivity extends ActivityPresenter<StarCoinModel, StarCoinStoreTypeListView> {
    /**
     * 页码
     */
    private int indexPage = 1;
    /**
     * 每页数量
     */
    private final int pageCount = 10;
    /**
     * 是否可以加载更多
     */
    private boolean canLoadMore;
    /**
     * 奖品所属类型
     */
    private int category;

    /**
     * Bound phone number from the launching intent. While it is empty, buying shows the bind-phone
     * dialog and onResume keeps requesting the profile, whose phone replaces this value in
     * onSuccess.
     */
    private String bindPhone;

    /**
     * Star-coin balance used for the price check in buyGoods. It starts from the intent and is
     * overwritten from ResponseUserAward after each refreshAfterBought.
     */
    private int sCoinNumber;

    /**
     * Built on first use and reused for later prompts.
     */
    private CommonDialog bindPhoneDialog;

    /**
     * Built on the first successful purchase and reused afterwards.
     */
    private CommonDialog buySuccessDialog;

    /**
     * Rebuilt for every type 3 purchase because its title and message carry that item's price and
     * the phone. It is kept in a field so a "buySuccess" result can dismiss it.
     */
    private CommonDialog buyNoticeDialog;

    /**
     * Buy button of the purchase in progress, which stays disabled while it is set. A non-null
     * value makes buyGoods ignore further clicks, and resetCurrentClickViews re-enables the button
     * and clears the field.
     */
    private View currentClickView;

    /**
     * The extra keys must match the ones inCreate reads. inCreate treats a category of -1 as
     * missing.
     */
    public static void newInstance(Context context, int category, String bindPhone, int sCoinNumber) {
        Intent intent = new Intent(context, StarCoinStoreTypeListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("bind_phone", bindPhone);
        intent.putExtra("star_coin_number", sCoinNumber);
        context.startActivity(intent);
    }

    @Override
    public Class<StarCoinStoreTypeListView> getRootViewClass() {
        return StarCoinStoreTypeListView.class;
    }

    @Override
    public Class<StarCoinModel> getRootModelClass() {
        return StarCoinModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // -1 is the default for an absent extra, so a missing category closes the screen before
        // any listener, event subscription or request is set up.
        category = getIntent().getIntExtra("category", -1);
        if (category == -1) {
            UICToast.instance().showNormalToast("无效的商品类型");
            finish();
            return;
        }
        this.bindPhone = getIntent().getStringExtra("bind_phone");
        // A missing coin extra defaults to 0. Every item priced above 0 then fails the balance
        // check until ResponseUserAward supplies a balance.
        this.sCoinNumber = getIntent().getIntExtra("star_coin_number", 0);
        getViewRef().setSubTitle(category);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives messages only
        // while the screen exists.
        EventBus.getDefault().register(this);
        // The state view's retry and pull-to-refresh both restart loading from page 1.
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Child clicks pass the clicked view and the item at that position. buyGoods acts only on
        // the btn_buy view.
        getViewRef().getAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder viewHolder, int position, View childView) {
                buyGoods(childView, getViewRef().getAdapter().getItem(position));
            }
        });
        bindClickListener(R.id.iv_title_back);
        refresh();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //当绑定手机号为空的时候在调用接口
        if (TextUtils.isEmpty(bindPhone)){
            // The profile result arrives in onSuccess as ResponseUserProfile.Data and sets
            // bindPhone. Returning from the bind-phone web page therefore picks up a newly bound
            // number, and the request stops once the phone is set.
            getModelRef().getUserProfile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unRegister(this);
    }

    /**
     * 刷新商品状态
     */
    @Subscribe
    public void onMessageEvent(EventMessage msg) {
        // Only code 117 is handled; other messages are ignored.
        if (msg.code == 117) {
            refreshAfterBought();
        }
    }

    private void buyGoods(View clickView, StarCoinGoodsBean item) {
        // While a purchase is pending, clicks are dropped until resetCurrentClickViews clears the
        // field.
        if (currentClickView != null) {
            return;
        }
        // Only the btn_buy child starts a purchase, and its checks run in order: phone, then
        // balance, then stock. With 50 coins and a price of 80, the insufficient-coins toast shows
        // even for a sold-out item.
        if (clickView.getId() == R.id.btn_buy) {
            //购买操作
            if (TextUtils.isEmpty(bindPhone)) {
                showBindPhoneDialog();
            } else if (sCoinNumber < item.price) {
                UICToast.instance().showNormalToast("很遗憾，星币不足！");
            } else if (item.count <= 0) {
                UICToast.instance().showNormalToast("该商品已售空！");
            } else {
                // The button is disabled and recorded before branching so repeated taps are
                // blocked. Type 3 stays blocked until the confirmation dialog or the purchase
                // result releases it.
                clickView.setEnabled(false);
                currentClickView = clickView;
                if (item.type == 1) {
                    //实物奖品,填写订单
                    StarCoinWriteOrderGoodsActivity.newInstance(this, item, bindPhone);
                    // Released straight after launching, because the purchase is completed on the
                    // order screen rather than here.
                    resetCurrentClickViews();
                } else if (item.type == 2) {
                    //虚拟奖品，填写订单
                    StarCoinWriteOrderActivity.newInstance(this, item, bindPhone);
                    resetCurrentClickViews();
                } else if (item.type == 3) {
                    //虚拟商品
                    showBuyNoticeDialog(item);
                }
            }
        }
    }

    private void refresh() {
        // Each refresh restarts at page 1, and the response's isFirstPage flag then resets the
        // adapter.
        indexPage = 1;
        getModelRef().getStarStoreGoods(indexPage, pageCount, category);
    }

    private void loadMore() {
        // canLoadMore comes from the last page response. When it is false, the page index stays
        // unchanged and no request is made.
        if (canLoadMore) {
            indexPage += 1;
            getModelRef().getStarStoreGoods(indexPage, pageCount, category);
        }
    }

    /**
     * 购买成功后，刷新列表
     */
    private void refreshAfterBought() {
        //刷新星币
        getModelRef().getUserAward();
        // The list is fetched again from page 1, next to the balance request above.
        refresh();
    }

    @Override
    public void onError(Throwable e) {
        // Any failed request shows the state view's error layout and re-enables a pending buy
        // button so the user can try again.
        getViewRef().getStateView().showLayoutByException(e);
        resetCurrentClickViews();
    }

    @Override
    public <T> void onSuccess(T response) {
        if (response instanceof ResponseStarStoreGoods) {
            ResponseStarStoreGoods data = (ResponseStarStoreGoods) response;
            // A missing or empty list, on any page, shows the empty layout and ends both refresh
            // and load-more with no more data.
            if (data.data == null || ListUtil.isEmpty(data.data.list)) {
                getViewRef().getStateView().showEmptyLayout("无数据");
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                return;
            }
            // Only the first page resets the adapter with refreshData and closes the
            // pull-to-refresh indicator.
            if (data.data.paging.isFirstPage) {
                getViewRef().getAdapter().refreshData();
                getViewRef().getRefreshLayout().finishRefresh();
            }
            // isLastPage decides whether loadMore will request the next page. On page 3 of 3,
            // load-more ends with no more data.
            canLoadMore = !data.data.paging.isLastPage;
            if (canLoadMore) {
                getViewRef().getRefreshLayout().finishLoadMore();
            } else {
                getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
            }
            getViewRef().getAdapter().setData(data.data.list);
            getViewRef().getStateView().showDataLayout();
        } else if (response instanceof ResponseStarCoinBuy) {
            resetCurrentClickViews();
        } else if (response instanceof ResponseUserProfile.Data) {
            bindPhone = ((ResponseUserProfile.Data) response).phone;
        } else if (response instanceof ResponseUserAward) {
            // scion becomes the balance checked by the next buyGoods call.
            sCoinNumber = ((ResponseUserAward) response).data.scion;
        } else if (response instanceof String) {
            // The confirmation dialog stays open while the request runs and is closed only here,
            // once the purchase succeeds.
            if ("buySuccess".equals(response)) {
                refreshAfterBought();
                dismissBuyNoticeDialog();
                showBuySuccessDialog();
                resetCurrentClickViews();
            }
        }
    }

    /**
     * Does nothing when no purchase is pending, so every callback can call it without checking
     * first.
     */
    private void resetCurrentClickViews() {
        if (currentClickView != null) {
            currentClickView.setEnabled(true);
            currentClickView = null;
        }
    }

    /**
     * Any callback position opens the phone-binding web page. Back on this screen, onResume
     * requests the profile again because bindPhone is still empty.
     */
    private void showBindPhoneDialog() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new CommonDialog();
            CommonDialogBean bean = new CommonDialogBean();
            bean.title = "温馨提示";
            bean.message = "购买书香好礼前，请务必绑定手机，否则将会影响您收取礼品！";
            bean.type = 0;
            bean.yesButton = "绑定手机";
            bindPhoneDialog.setBean(bean);
            bindPhoneDialog.setChangeStyleCallback(new ChangeStyleCallback() {
                @Override
                public void setStyle(TextView tvTitle, TextView tvMessage, TextView tvOne, TextView tvTwo) {
                    tvOne.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    tvOne.setTextColor(Color.WHITE);
                }
            });
            bindPhoneDialog.setCallback(new DialogCallback() {
                @Override
                public void callback(int pos) {
                    EasyWebActivity.newInstance(StarCoinStoreTypeListActivity.this, WebUrlManager.getPersonalPhoneBind(), 1);
                    bindPhoneDialog.dismiss();
                    resetCurrentClickViews();
                }
            });
        }
        bindPhoneDialog.show(getSupportFragmentManager());
    }

    /**
     * Position 0, marked 查看商品, opens the order list. Any other position only closes the dialog.
     */
    private void showBuySuccessDialog() {
        if (buySuccessDialog == null) {
            buySuccessDialog = new CommonDialog();
            CommonDialogBean bean = new CommonDialogBean();
            bean.title = "恭喜你！商品购买成功！";
            bean.type = 200;
            bean.yesButton = "查看商品";
            bean.noButton = "继续购物";
            buySuccessDialog.setBean(bean);
            buySuccessDialog.setChangeStyleCallback(new ChangeStyleCallback() {
                @Override
                public void setStyle(TextView tvTitle, TextView tvMessage, TextView tvOne, TextView tvTwo) {
                    tvOne.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                    tvOne.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    tvTwo.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    tvTwo.setTextColor(Color.WHITE);
                }
            });
            buySuccessDialog.setCallback(new DialogCallback() {
                @Override
                public void callback(int pos) {
                    buySuccessDialog.dismiss();
                    resetCurrentClickViews();
                    if (pos == 0) {
                        //查看商品
                        StarCoinOrderListActivity.newInstance(getContext());
                    }
                }
            });
        }
        buySuccessDialog.show(getSupportFragmentManager());
    }

    /**
     * Position 1, marked 立即购买, sends the purchase with the item's gift id, reward code, the
     * current user's id and the bound phone. The dialog and disabled button stay in place until
     * onSuccess or onError, and any other position cancels and releases the button.
     */
    private void showBuyNoticeDialog(StarCoinGoodsBean item) {
        //按当前商品创建对话框
        buyNoticeDialog = new CommonDialog();
        CommonDialogBean bean = new CommonDialogBean();
        bean.title = getBuyNoticeTitle(item.price);
        bean.message = getBuyNoticeMessage(bindPhone);
        bean.type = 200;
        bean.yesButton = "放弃购买";
        bean.noButton = "立即购买 ";
        buyNoticeDialog.setBean(bean);
        buyNoticeDialog.setChangeStyleCallback(new ChangeStyleCallback() {
            @Override
            public void setStyle(TextView tvTitle, TextView tvMessage, TextView tvOne, TextView tvTwo) {
                // The title is set again as the spanned text with a normal typeface, so the bold
                // price comes only from the spans built in getBuyNoticeTitle.
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTitle.setText(bean.title);
                tvOne.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                tvOne.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                tvTwo.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                tvTwo.setTextColor(Color.WHITE);
            }
        });
        buyNoticeDialog.setCallback(new DialogCallback() {
            @Override
            public void callback(int pos) {
                if (pos == 1) {
                    //付款操作
                    RequestBuyVirtualGoods requestBuyGoods = new RequestBuyVirtualGoods();
                    requestBuyGoods.userId = UserConfig.getCurrentUser().userId;
                    requestBuyGoods.giftId = item.giftId;
                    requestBuyGoods.rewardCode = item.rewardCode;
                    requestBuyGoods.phoneNo = bindPhone;
                    getModelRef().buyVirtualGoods(requestBuyGoods);
                } else {
                    resetCurrentClickViews();
                    dismissBuyNoticeDialog();
                }
            }
        });
        buyNoticeDialog.show(getSupportFragmentManager());
    }

    private void dismissBuyNoticeDialog() {
        if (buyNoticeDialog != null) {
            buyNoticeDialog.dismiss();
        }
    }

    /**
     * Span offsets are fixed character counts. "确定消耗" plus two spaces is 6 characters, and the
     * tail of two spaces plus "购买此商品吗？" is 9. For a price of 100, "100星币" covers 6 to 11 in red
     * bold and the tail covers 11 to 20, so changing any fixed text means changing these numbers.
     */
    private SpannableStringBuilder getBuyNoticeTitle(int price) {
        String formatTitle = String.format(Locale.getDefault(), "%d星币", price);
        StringBuilder startSb = new StringBuilder();
        startSb.append("确定消耗");
        startSb.append("  ");
        startSb.append(formatTitle);
        startSb.append("  ");
        String endString = "购买此商品吗？";
        startSb.append(endString);
        String startTitle = startSb.toString();
        SpannableStringBuilder title = new SpannableStringBuilder(startTitle);
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setSpan(new AbsoluteSizeSpan(UICDisplayTool.sp2Px(14f)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setSpan(new StyleSpan(Typeface.NORMAL), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int startTitleLength = 6 + formatTitle.length();
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRed)), 6, startTitleLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setSpan(new StyleSpan(Typeface.BOLD), 6, startTitleLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), 6 + formatTitle.length(), 15 + formatTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setSpan(new AbsoluteSizeSpan(UICDisplayTool.sp2Px(14f)), 6 + formatTitle.length(), 15 + formatTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setSpan(new StyleSpan(Typeface.NORMAL), 6 + formatTitle.length(), 15 + formatTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return title;
    }

    /**
     * Offsets build on the 5-character heading "温馨提示\n". Each appended piece gets a 12sp size span
     * over its own range, and the phone number is also bold. phone must be non-null because its
     * length is read; buyGoods reaches this only with a non-empty bindPhone.
     */
    private SpannableStringBuilder getBuyNoticeMessage(String phone) {
        int size = UICDisplayTool.sp2Px(12f);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("温馨提示\n");
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String tips1 = "1.此商品每月限购一次，若购买成功后不可重复购买；\n";
        builder.append(tips1);
        builder.setSpan(new AbsoluteSizeSpan(size), 5, tips1.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String tips2 = "2.商品购买成功后，工作人员将会在10个工作日内联系您并为您安排发货，请耐心等待。\n";
        builder.append(tips2);
        builder.setSpan(new AbsoluteSizeSpan(size), 5 + tips1.length(), tips2.length() + tips1.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String tips3Start = "3.您所绑定的手机号为：";
        builder.append(tips3Start);
        builder.setSpan(new AbsoluteSizeSpan(size), tips1.length() + tips2.length() + 5, tips1.length() + tips2.length() + tips3Start.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(phone);
        // For an 11-digit phone, the bold span covers the 11 characters right after
        // "3.您所绑定的手机号为：", and "，请核对。" follows with size only.
        builder.setSpan(new AbsoluteSizeSpan(size), tips1.length() + tips2.length() + tips3Start.length() + 5, tips1.length() + tips2.length() + tips3Start.length() + phone.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), tips1.length() + tips2.length() + tips3Start.length() + 5, tips1.length() + tips2.length() + tips3Start.length() + phone.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String tips3End = "，请核对。";
        builder.append(tips3End);
        builder.setSpan(new AbsoluteSizeSpan(size), tips1.length() + tips2.length() + tips3Start.length() + phone.length() + 5, tips1.length() + tips2.length() + tips3Start.length() + phone.length() + tips3End.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
