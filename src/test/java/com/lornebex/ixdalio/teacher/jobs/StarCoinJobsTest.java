/*
 * Drives the teacher app's star-coin screens under Robolectric against the stub backend, checking
 * both what each screen shows and what the backend records. The helpers as and coins call
 * CommonService directly to log in and read balances or orders, while mine and store walk the UI
 * from the home screen's Mine tab into the store, and buy taps one goods item's buy button.
 * StubClient.token is shared static state: as overwrites it with the given account's token, and
 * logOut clears it after each test. Two purchase tests read the balance through the stub before
 * and after buying and compare the difference with the item's price.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyVirtualGoods;
import com.lornebex.ixdalio.teacher.net.request.RequestLogin;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.StarCoinInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.StarCoinOrderListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.StarCoinStoreActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.StarCoinStoreTypeListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.StarCoinWriteOrderActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.StarCoinWriteOrderGoodsActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubClient;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;

/**
 * Star coins from the Mine tab: the details, the store (its checks, a virtual and a physical
 * purchase, a direct one), the star-coin orders. The store teacher (seed "teachersc") has coins
 * of its own, so other tests' purchases don't matter.
 */
@RunWith(RobolectricTestRunner.class)
public class StarCoinJobsTest {

    private static final String STORE = "teachersc";

    @After
    public void logOut() {
        // Clears the token left by as, so a later test's stub calls don't run as this test's
        // teacher.
        StubClient.token = null;
    }

    /** The stub as the given teacher sees it. */
    private static CommonService as(String account) {
        CommonService service = StubClient.service(CommonService.class);
        // Logs in with the shared PASSWORD and the given account, blocking on the Rx result, then
        // puts the token on StubClient; because the token is global, every later stub call runs as
        // this account until it is replaced.
        StubClient.token = service.login(new RequestLogin("", "", PASSWORD, account)).toBlocking().single().data.event.token;
        return service;
    }

    private static int coins(String account) {
        // Reads the balance straight from the stub, which also leaves StubClient.token set to this
        // account.
        return as(account).getUserAward().toBlocking().single().data.scion;
    }

    /** Mine tab, once its star coins and its profile (the phone that the store is handed) have come. */
    private static HomeActivity mine(String account) {
        // A null account means the default teacher through logIn, otherwise logInAs.
        HomeActivity home = account == null ? logIn() : logInAs(account);
        tap(home, R.id.rb_bottom_mine);
        // The star-coin entry only gains this label, with its two spaces, once the count has
        // arrived, so this wait means the balance request has been answered.
        waitUntil("the star coins", () -> texts(home).stream().anyMatch(t -> t.startsWith("我的星币  ")));
        // A filled name field is taken as the sign that the profile request has been answered.
        waitUntil("the profile", () -> !text(home, R.id.tv_user_full_name).isEmpty());
        return home;
    }

    private static StarCoinStoreActivity store(String account) {
        HomeActivity home = mine(account);
        tap(home, R.id.ll_mine_shopping_mall);
        StarCoinStoreActivity store = follow(home, StarCoinStoreActivity.class);
        // This item's name only appears once the store's goods lists have been bound.
        waitUntil("the goods", () -> texts(store).contains("话费10元"));
        return store;
    }

    private static void buy(RecyclerView list, String goods) {
        // The list binds its rows later, so the item is waited for and then looked up again,
        // because the lambda's result is not kept.
        waitUntil(goods, () -> itemWith(list, goods) != null);
        View item = itemWith(list, goods);
        item.findViewById(R.id.btn_buy).performClick();
        // The condition is already true, so this call is used only for what waitUntil does around
        // its check, letting the tap's effects run.
        waitUntil("the tap", () -> true);
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an earlier one that has already closed, so it must both be
        // showing and contain the text.
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test at once if the most recent dialog has already closed.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void starCoinDetails() {
        // Read before the UI opens, so the balance page can be compared with the stub's own
        // figure.
        int coins = coins(TEACHER);
        HomeActivity home = mine(null);
        tap(home, R.id.ll_mine_star_info);
        StarCoinInfoActivity info = follow(home, StarCoinInfoActivity.class);
        waitUntil("the records", () -> texts(info).contains("每日登录"));
        waitUntil("the balance", () -> texts(info).contains(String.valueOf(coins)));
        assertTrue(texts(info).contains("5星币"));

        tap(info, R.id.iv_star_coin_description);
        // Only checks that the description dialog holds more than one text, not what they say.
        assertTrue(texts(dialog().getWindow().getDecorView()).size() > 1);
        dialog().findViewById(R.id.btn_ok).performClick();
        // The closed dialog is still the latest one, so isShowing turns false instead of the
        // lookup returning null.
        waitUntil("closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyPhoneCreditWithAPhoneNumber() {
        int coins = coins(STORE);
        StarCoinStoreActivity store = store(STORE);
        buy(store.findViewById(R.id.recycler_view_virtual), "话费10元");
        StarCoinWriteOrderActivity order = follow(store, StarCoinWriteOrderActivity.class);

        // The checks fire in order: empty number first, then a short number, then a valid 11-digit
        // number that buys.
        tap(order, R.id.tv_pay);
        assertEquals("手机号码不可为空！", lastToast());
        type(order, R.id.et_phone_number, "1380000");
        tap(order, R.id.tv_pay);
        assertEquals("手机号码格式不正确！", lastToast());
        type(order, R.id.et_phone_number, "13900000021");
        tap(order, R.id.tv_pay);
        waitUntil("bought", () -> dialogShows("恭喜你！商品购买成功！"));
        // The stub charges 100 coins for this item: for example, a balance of 500 before leaves
        // 400 after.
        assertEquals(coins - 100, coins(STORE));

        // Confirming the success dialog moves from the order form to the star-coin order list.
        dialog().findViewById(R.id.tv_sure).performClick();
        StarCoinOrderListActivity orders = follow(order, StarCoinOrderListActivity.class);
        waitUntil("the order", () -> texts(orders).contains("充值号码：13900000021"));
    }

    @Test
    public void buyParcelWithAnAddress() {
        StarCoinStoreActivity store = store(STORE);
        buy(store.findViewById(R.id.recycler_view), "读书笔记本");
        StarCoinWriteOrderGoodsActivity order = follow(store, StarCoinWriteOrderGoodsActivity.class);
        waitUntil("the form", () -> texts(order).contains("确认订单"));

        tap(order, R.id.tv_pay);
        assertEquals("收货人不可为空！", lastToast());
        type(order, R.id.et_consignee, "赵老师");
        // The phone field is emptied in case it arrives filled, so the empty-phone check can be
        // reached.
        type(order, R.id.et_phone_number, "");
        tap(order, R.id.tv_pay);
        assertEquals("手机号码不可为空！", lastToast());
        // Eleven digits are still refused here, so the format check looks at more than the length.
        type(order, R.id.et_phone_number, "12345678901");
        tap(order, R.id.tv_pay);
        assertEquals("手机号码格式不正确！", lastToast());
        type(order, R.id.et_phone_number, "13800000011");
        tap(order, R.id.tv_pay);
        assertEquals("所在地区不可为空！", lastToast());

        tap(order, R.id.tv_area);
        // Each pick opens the next level in the same dialog, so the list is looked up again on
        // every round.
        for (String place : new String[]{"浙江省", "杭州市", "滨江区"}) {
            RecyclerView places = dialog().findViewById(R.id.recycler_view);
            waitUntil(place, () -> itemWith(places, place) != null);
            itemWith(places, place).performClick();
            waitUntil("the tap", () -> true);
        }
        // The three picked levels are shown joined together, with no separator.
        assertTrue(texts(order).contains("浙江省杭州市滨江区"));
        type(order, R.id.et_address, "");
        tap(order, R.id.tv_pay);
        assertEquals("详细地址不可为空！", lastToast());
        type(order, R.id.et_address, "江南大道1号");
        tap(order, R.id.tv_pay);
        waitUntil("bought", () -> dialogShows("恭喜你！商品购买成功！"));

        // The stub kept the county of the address just used, and lists the newest order first at
        // index 0.
        assertEquals("滨江区", as(STORE).getStarCoinGoodsAddress().toBlocking().single().data.countyName);
        assertEquals("读书笔记本", as(STORE).getStarCoinOrderList(1, 10).toBlocking().single().data.list.get(0).giftName);
    }

    @Test
    public void buyMembershipDirectlyAndTheChecks() {
        int coins = coins(STORE);
        StarCoinStoreActivity store = store(STORE);
        buy(store.findViewById(R.id.recycler_view), "护眼阅读灯");
        // The lamp costs more than the store teacher has, and the monthly card has no stock, so
        // both are refused with a toast before any order form opens.
        assertEquals("很遗憾，星币不足！", lastToast());
        buy(store.findViewById(R.id.recycler_view_virtual), "精准VIP月卡");
        assertEquals("该商品已售空！", lastToast());

        buy(store.findViewById(R.id.recycler_view_virtual), "精准VIP季卡");
        // The direct-purchase dialog shows the teacher's bound phone number.
        assertTrue(String.join("", texts(dialog().getWindow().getDecorView())).contains("13800000011"));
        // Tapping tv_cancel here still goes on to the purchase; the next wait depends on that.
        dialog().findViewById(R.id.tv_cancel).performClick();
        waitUntil("bought", () -> dialogShows("恭喜你！商品购买成功！"));
        // This card costs 200 coins in the stub.
        assertEquals(coins - 200, coins(STORE));

        dialog().findViewById(R.id.tv_sure).performClick();
        StarCoinOrderListActivity orders = follow(store, StarCoinOrderListActivity.class);
        waitUntil("the order", () -> texts(orders).contains("精准VIP季卡"));
        // The copy icon on the order row answers with the copied toast.
        itemWith(orders.findViewById(R.id.recycler_view), "精准VIP季卡").findViewById(R.id.iv_copy).performClick();
        assertEquals("复制成功", lastToast());

        // The full list of one goods type applies the same sold-out check as the store page.
        tap(store, R.id.tv_virtual_goods_all);
        StarCoinStoreTypeListActivity all = follow(store, StarCoinStoreTypeListActivity.class);
        waitUntil("the goods", () -> texts(all).contains("精准VIP月卡"));
        buy(all.findViewById(R.id.recycler_view), "精准VIP月卡");
        assertEquals("该商品已售空！", lastToast());
    }

    @Test
    public void typeListRefusesAMissingCategory() {
        logIn();
        // The activity is started without a category extra, so it refuses with a toast and
        // finishes.
        StarCoinStoreTypeListActivity list = start(StarCoinStoreTypeListActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), StarCoinStoreTypeListActivity.class));
        assertEquals("无效的商品类型", lastToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void noBoundPhoneOpensTheBindPage() {
        // This seed teacher has no bound phone, so buying a physical item offers the bind page
        // instead of an order form.
        StarCoinStoreActivity store = store("teachernp");
        buy(store.findViewById(R.id.recycler_view), "读书笔记本");
        assertTrue(dialogShows("绑定手机"));
        dialog().findViewById(R.id.tv_sure).performClick();
        EasyWebActivity web = follow(store, EasyWebActivity.class);
        // The web page receives the bind page's address through the "url" extra.
        assertTrue(web.getIntent().getStringExtra("url").contains("personal/bindTel.html"));
    }

    @Test
    public void starCoinOrdersCopyTheCode() {
        RequestBuyVirtualGoods request = new RequestBuyVirtualGoods();
        request.giftId = "gd5";
        request.phoneNo = "";
        // The purchase is made through the stub, bypassing the UI, so only the order list screen
        // is exercised; a code of 200 means the stub accepted it.
        assertEquals(200, as(STORE).buyVirtualGoods(request).toBlocking().single().code);
        HomeActivity home = mine(STORE);
        tap(home, R.id.ll_mine_order);
        StarCoinOrderListActivity orders = follow(home, StarCoinOrderListActivity.class);
        waitUntil("the orders", () -> texts(orders).contains("精准VIP季卡"));
        itemWith(orders.findViewById(R.id.recycler_view), "精准VIP季卡").findViewById(R.id.iv_copy).performClick();
        assertEquals("复制成功", lastToast());
    }
}
