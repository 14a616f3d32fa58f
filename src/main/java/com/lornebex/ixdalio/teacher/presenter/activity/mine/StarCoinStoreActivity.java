/*
 * Runs the star-coin store screen, which lists two goods categories and handles buying from them.
 * Both lists are requested on create and on retry. Each list is refilled when the model answers
 * through onSuccess, keyed by the response type (2 fills the virtual adapter, 1 the material one).
 * A buy tap runs through buyGoods, which checks the bound phone, the coin balance and the stock.
 * It then opens an order screen for types 1 and 2, or a confirm dialog that buys type 3 directly.
 * The coin balance and phone are cached in fields and refreshed from profile, award and bus
 * events. currentClickView holds the tapped button disabled until a result or dialog choice
 * releases it.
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
import com.lornebex.ixdalio.teacher.view.activity.StarCoinStoreView;

import java.util.Locale;

/**
 * @note 星币商城
 */
public class StarCoinStoreActivity extends ActivityPresenter<StarCoinModel, StarCoinStoreView> {

    /**
     * Cached coin balance used for the affordability check; starts from the intent extra (0 if
     * absent) and is replaced only when a ResponseUserAward arrives.
     */
    private int               sCoinNumber;
    /**
     * Bound phone number; empty or null means no phone is bound, which blocks buying and makes
     * onResume re-fetch the profile.
     */
    private String            bindPhone;
    private CommonDialog      bindPhoneDialog;
    private CommonDialog      buySuccessDialog;
    private CommonDialog      buyNoticeDialog;
    /**
     * The buy button currently disabled for an in-flight purchase; non-null acts as a lock that
     * makes buyGoods ignore further taps until resetCurrentClickViews runs.
     */
    private View currentClickView;

    /**
     * Both extras are read back in inCreate under the same keys, so the keys must stay in sync.
     */
    public static void newInstance(Context context, int sCoinNumber, String bindPhone) {
        Intent intent = new Intent(context, StarCoinStoreActivity.class);
        intent.putExtra("star_coin_number", sCoinNumber);
        intent.putExtra("bind_phone", bindPhone);
        context.startActivity(intent);
    }

    @Override
    public Class<StarCoinStoreView> getRootViewClass() {
        return StarCoinStoreView.class;
    }

    @Override
    public Class<StarCoinModel> getRootModelClass() {
        return StarCoinModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Registration is paired with unRegister in onDestroy; without it onMessageEvent would
        // never receive the post-purchase refresh event.
        EventBus.getDefault().register(this);
        sCoinNumber = getIntent().getIntExtra("star_coin_number", 0);
        bindPhone = getIntent().getStringExtra("bind_phone");
        // Retry re-requests both categories, the same two calls made at the end of inCreate.
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getModelRef().getStarStoreGoods(1, 4, 2);
                getModelRef().getStarStoreGoods(1, 4, 1);
            }
        });
        getViewRef().getGoodsAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder baseViewHolder, int position, View childView) {
                // The adapter position maps straight to the bean, so the clicked child view and
                // the goods it belongs to travel together into buyGoods.
                buyGoods(childView, getViewRef().getGoodsAdapter().getItem(position));
            }
        });

        getViewRef().getVirtualGoodsAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder baseViewHolder, int position, View childView) {
                buyGoods(childView, getViewRef().getVirtualGoodsAdapter().getItem(position));
            }
        });
        // The third argument is the goods type echoed back as response.type in onSuccess: 2
        // refreshes the virtual list and 1 the material list.
        getModelRef().getStarStoreGoods(1, 4, 2);
        getModelRef().getStarStoreGoods(1, 4, 1);
        bindClickListener(R.id.iv_title_back, R.id.tv_virtual_goods_all, R.id.tv_material_goods_all);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching only when no phone is cached lets a phone bound in the web page opened from
        // showBindPhoneDialog be picked up on return, through the ResponseUserProfile.Data branch.
        if (TextUtils.isEmpty(bindPhone)) {
            getModelRef().getUserProfile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unRegister(this);
    }

    @Subscribe
    public void onMessageEvent(EventMessage eventMessage) {
        // Event 117 carries the bought goods type as an Integer in obj; the cast throws if another
        // type is posted under that code.
        if (eventMessage.code == 117) {
            int goodsType = (Integer) eventMessage.obj;
            refreshAfterBought(goodsType);
        }
    }

    /**
     * Refreshes the balance first and then only the list of the given type, so the other category
     * keeps its current items.
     */
    private void refreshAfterBought(int goodsType) {
        getModelRef().getUserAward();
        getModelRef().getStarStoreGoods(1, 4, goodsType);
    }

    private void buyGoods(View childView, StarCoinGoodsBean bean) {
        // a purchase is already in progress
        if (this.currentClickView != null) {
            return;
        }
        // Only the btn_buy child starts a purchase; other child clicks fall through with no
        // effect.
        if (childView.getId() == R.id.btn_buy) {
            // The checks run in a fixed order: phone, balance, stock. For example, price 300 with
            // a balance of 200 shows the not-enough-coins toast even when the item is sold out.
            if (TextUtils.isEmpty(bindPhone)) {
                showBindPhoneDialog();
            } else if (sCoinNumber < bean.price) {
                UICToast.instance().showNormalToast("很遗憾，星币不足！");
            } else if (bean.count <= 0) {
                UICToast.instance().showNormalToast("该商品已售空！");
            } else {
                // The button is disabled and locked before branching; types 1 and 2 release it
                // immediately after starting the order screen, while type 3 keeps it locked until
                // the confirm dialog resolves.
                childView.setEnabled(false);
                currentClickView = childView;
                if (bean.type == 1) {
                    StarCoinWriteOrderGoodsActivity.newInstance(this, bean, bindPhone);
                    resetCurrentClickViews();
                } else if (bean.type == 2) {
                    StarCoinWriteOrderActivity.newInstance(this, bean, bindPhone);
                    resetCurrentClickViews();
                } else if (bean.type == 3) {
                    showBuyNoticeDialog(bean);
                }
            }
        }
    }

    /**
     * Built once and reused; the callback ignores which button was pressed and always opens the
     * phone-binding page.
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
            bindPhoneDialog.setTouchOutSideDismiss(true);
            bindPhoneDialog.setChangeStyleCallback(new ChangeStyleCallback() {
                @Override
                public void setStyle(TextView tvTitle, TextView tvMessage, TextView tvLeft, TextView tvRight) {
                    tvLeft.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    tvLeft.setTextColor(Color.WHITE);
                }
            });
            bindPhoneDialog.setCallback(new DialogCallback() {
                @Override
                public void callback(int result) {
                    EasyWebActivity.newInstance(StarCoinStoreActivity.this, WebUrlManager.getPersonalPhoneBind(), 1);
                    bindPhoneDialog.dismiss();
                    // The no-phone path never sets currentClickView, so this reset finds nothing
                    // to re-enable unless a lock was already held.
                    resetCurrentClickViews();
                }
            });
        }
        bindPhoneDialog.show(getSupportFragmentManager());
    }

    /**
     * Built once since its content never depends on the goods; result 0 opens the order list, and
     * any result releases the button lock.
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
                public void setStyle(TextView tvTitle, TextView tvMessage, TextView tvLeft, TextView tvRight) {
                    tvLeft.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                    tvLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    tvRight.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    tvRight.setTextColor(Color.WHITE);
                }
            });
            buySuccessDialog.setCallback(new DialogCallback() {
                @Override
                public void callback(int result) {
                    buySuccessDialog.dismiss();
                    resetCurrentClickViews();
                    if (result == 0) {
                        StarCoinOrderListActivity.newInstance(getContext());
                    }
                }
            });
        }
        buySuccessDialog.show(getSupportFragmentManager());
    }

    private void showBuyNoticeDialog(StarCoinGoodsBean beans) {
        // built for each goods so the dialog never shows or buys a previously chosen one
        buyNoticeDialog = new CommonDialog();
        CommonDialogBean bean = new CommonDialogBean();
        bean.title = getBuyNoticeTitle(beans.price);
        bean.message = getBuyNoticeMessage(bindPhone);
        bean.type = 200;
        bean.yesButton = "放弃购买";
        bean.noButton = "立即购买 ";
        buyNoticeDialog.setBean(bean);
        buyNoticeDialog.setChangeStyleCallback(new ChangeStyleCallback() {
            @Override
            public void setStyle(TextView tvTitle, TextView tvMessage, TextView tvLeft, TextView tvRight) {
                // The title view's typeface is reset to normal and the spanned title is set
                // directly, so only the bold span over the price bolds text.
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTitle.setText(bean.title);
                tvLeft.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                tvLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                tvRight.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                tvRight.setTextColor(Color.WHITE);
            }
        });
        buyNoticeDialog.setCallback(new DialogCallback() {
            @Override
            public void callback(int result) {
                // Result 1 sends the purchase and leaves the dialog open; the dialog is dismissed
                // and the lock released later, on the buySuccess string in onSuccess. Any other
                // result cancels here.
                if (result == 1) {
                    RequestBuyVirtualGoods request = new RequestBuyVirtualGoods();
                    // UserConfig.getCurrentUser() must return a user here, or reading userId
                    // throws.
                    request.userId = UserConfig.getCurrentUser().userId;
                    request.giftId = beans.giftId;
                    request.rewardCode = beans.rewardCode;
                    request.phoneNo = bindPhone;
                    getModelRef().buyVirtualGoods(request);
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
     * Span offsets are fixed to the text layout: the prefix is 6 chars (four characters plus two
     * spaces) and the suffix is 9. With price 120, priceString is "120星币" (5 chars), so the red
     * bold span covers 6 to 11 and the suffix covers 11 to 20.
     */
    private SpannableStringBuilder getBuyNoticeTitle(int price) {
        String priceString = String.format(Locale.getDefault(), "%d星币", price);
        SpannableStringBuilder builder = new SpannableStringBuilder("确定消耗  " + priceString + "  购买此商品吗？");
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(UICDisplayTool.sp2Px(14)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int start = 6;
        int end = start + priceString.length();
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRed)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        start = start + priceString.length();
        end = start + 9;
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(UICDisplayTool.sp2Px(14)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private SpannableStringBuilder getBuyNoticeMessage(String phone) {
        int size = UICDisplayTool.sp2Px(12);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("温馨提示\n");
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("1.此商品购买成功后，工作人员将会在10个工作日内联系您并为您安排发货，请耐心等待。\n");
        builder.setSpan(new AbsoluteSizeSpan(size), 5, 48, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("2.您所绑定的手机号为：");
        builder.setSpan(new AbsoluteSizeSpan(size), 48, 60, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(phone);
        // The phone span length follows the actual phone string, so the closing "，请核对。" span
        // starts after it and covers its 5 chars.
        builder.setSpan(new AbsoluteSizeSpan(size), 60, 60 + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 60, 60 + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("，请核对。");
        builder.setSpan(new AbsoluteSizeSpan(size), 60 + phone.length(), 60 + phone.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onError(Throwable e) {
        // Any failed request, including a purchase, switches the state view by exception type and
        // releases the buy button lock.
        getViewRef().getStateView().showLayoutByException(e);
        resetCurrentClickViews();
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseStarStoreGoods) {
            ResponseStarStoreGoods response = (ResponseStarStoreGoods) t;
            // An empty or missing list hides that category's section instead of showing an empty
            // one; a non-empty list clears the adapter before setting new data and re-shows the
            // section.
            if (response.data == null || ListUtil.isEmpty(response.data.list)) {
                if (response.type == 2) {
                    getViewRef().setVirtualGoodsLayoutVisible(false);
                } else if (response.type == 1) {
                    getViewRef().setGoodsLayoutVisible(false);
                }
            } else {
                if (response.type == 2) {
                    getViewRef().getVirtualGoodsAdapter().refreshData();
                    getViewRef().getVirtualGoodsAdapter().setData(response.data.list);
                    getViewRef().setVirtualGoodsLayoutVisible(true);
                } else if (response.type == 1) {
                    getViewRef().getGoodsAdapter().refreshData();
                    getViewRef().getGoodsAdapter().setData(response.data.list);
                    getViewRef().setGoodsLayoutVisible(true);
                }
            }
        } else if (t instanceof ResponseStarCoinBuy) {
            resetCurrentClickViews();
        } else if (t instanceof ResponseUserProfile.Data) {
            bindPhone = ((ResponseUserProfile.Data) t).phone;
        } else if (t instanceof ResponseUserAward) {
            // Assumes data is present on the award response; this value feeds the next
            // affordability check in buyGoods.
            sCoinNumber = ((ResponseUserAward) t).data.scion;
        } else if (t instanceof String && "buySuccess".equals((String) t)) {
            refreshAfterBought(2);
            dismissBuyNoticeDialog();
            showBuySuccessDialog();
            resetCurrentClickViews();
        }
    }

    /**
     * Re-enables the locked button and clears the lock; safe to call repeatedly because a null
     * field makes it a no-op.
     */
    private void resetCurrentClickViews() {
        if (currentClickView != null) {
            currentClickView.setEnabled(true);
            currentClickView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_virtual_goods_all:
                // The type list screen receives the cached phone and balance, which may be stale
                // if no award or profile refresh has arrived yet.
                StarCoinStoreTypeListActivity.newInstance(getContext(), 2, bindPhone, sCoinNumber);
                break;
            case R.id.tv_material_goods_all:
                StarCoinStoreTypeListActivity.newInstance(getContext(), 1, bindPhone, sCoinNumber);
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return StarCoinStoreActivity.this;
    }
}
