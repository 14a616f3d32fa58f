/*
 * Drives the Mine tab's order screens under Robolectric against the StubClient backend: the
 * paid-order list and its detail page, the paper-book purchase form, and the e-book payment result
 * page. Tests log in through the shared support helpers, reach screens by tapping or through an
 * activity's newInstance starter, and follow the started intent to the next activity. Purchase
 * forms built here are kept in forms so reset can run them down after each test. Payment outcomes
 * are checked on screen and again by asking the stub for the teacher's paid orders.
 */
package com.lornebex.ixdalio.teacher.jobs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.request.RequestLogin;
import com.lornebex.ixdalio.teacher.data.bean.OrderListBean;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.OrderInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.OrderListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.PaperBookBuyActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.PayStateActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.PayStateEBookActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.StubClient;

import static com.lornebex.ixdalio.teacher.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paid book orders from the Mine tab, buying a paper book (the pay SDKs can't pay here, so the
 * failure page shows unless the test makes the Alipay stand-in pay) and the e-book pay result.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** The order screens opened, closed after each test (they listen for pay events while shown). */
    private final List<ActivityController<PaperBookBuyActivity>> forms = new ArrayList<>();

    @After
    public void reset() {
        // Both are static, so they are set back to null here; otherwise a paid answer or login
        // token from one test would still be set in the next.
        PayTask.setAnswer(null);
        StubClient.token = null;
        // Runs each form down in lifecycle order from resumed; the form destroyed inside
        // buyPaperBook was removed from the list first, so no controller is destroyed twice.
        forms.forEach(form -> form.pause().stop().destroy());
    }

    /** The stub as the seed teacher sees it. */
    private static CommonService stub() {
        CommonService service = StubClient.service(CommonService.class);
        // Logs in as the seed teacher and stores the returned token in the static StubClient.token
        // before handing out the service, so later calls on it are made as that teacher; reset
        // clears the token again.
        StubClient.token = service.login(new RequestLogin("", "", PASSWORD, TEACHER)).toBlocking().single().data.event.token;
        return service;
    }

    /** The books of the teacher's paid orders on the stub. */
    private static List<String> paidBooks() {
        List<String> names = new ArrayList<>();
        // Blocks on the single emission of the order list queried for u1 with the arguments 1 and
        // 100, keeping one book name per order, so a book bought twice appears twice.
        for (OrderListBean o : stub().getOrderList("u1", 1, 100).toBlocking().single().data.list) {
            names.add(o.bookName);
        }
        return names;
    }

    @Test
    public void paidOrdersAndTheirDetail() {
        HomeActivity home = logIn();
        tap(home, R.id.rb_bottom_mine);
        tap(home, R.id.ll_mine_bought);
        OrderListActivity list = follow(home, OrderListActivity.class);
        waitUntil("the orders", () -> texts(list).contains("稻草人"));
        itemWith(list.findViewById(R.id.page_turn_recycle_view), "稻草人").performClick();
        OrderInfoActivity info = follow(list, OrderInfoActivity.class);
        waitUntil("the detail", () -> texts(info).contains("物流单号：SF1000000001"));
        assertTrue(texts(info).contains("物流公司：顺丰速运"));
    }

    private PaperBookBuyActivity buyForm(HomeActivity home) {
        BookStoreBookInfo book = new BookStoreBookInfo();
        book.id = "b1";
        book.bookName = "小蝌蚪找妈妈";
        book.author = "鲁兵";
        book.price = 18.0;
        PaperBookBuyActivity.newInstance(home, book);
        // newInstance only starts the activity from home, so the intent is taken from home's
        // shadow and built with setup, which creates, starts and resumes it; adding the controller
        // to forms hands its teardown to reset.
        forms.add(Robolectric.buildActivity(PaperBookBuyActivity.class, shadowOf(home).getNextStartedActivity()).setup());
        return forms.get(forms.size() - 1).get();
    }

    @Test
    public void buyPaperBook() {
        HomeActivity home = logIn();
        PaperBookBuyActivity form = buyForm(home);
        // Each row is a field to type into (empty for none), its text, and the toast expected
        // after tapping pay. The rows build on each other, so validation is walked in order: empty
        // form, buyer only, a 7-digit phone, then a full 11-digit phone, which leaves the region
        // as the next missing field.
        String[][] steps = {{"", "", "收货人不可为空！"}, {"et_buyer", "王老师", "手机号码不可为空！"},
                {"et_phone", "1380000", "手机号码格式不正确！"}, {"et_phone", "13800000001", "所在地区不可为空！"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                type(form, step[0].equals("et_buyer") ? R.id.et_buyer : R.id.et_phone, step[1]);
            }
            tap(form, R.id.btn_pay);
            assertEquals(step[2], lastToast());
        }
        tap(form, R.id.tv_place);
        for (String place : new String[]{"浙江省", "杭州市", "西湖区"}) {
            // The latest dialog is looked up again on every round and each level's list is awaited
            // before its item is clicked, so province, city and district are chosen in that order.
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView places = dialog.findViewById(R.id.recycler_view);
            waitUntil(place, () -> itemWith(places, place) != null);
            itemWith(places, place).performClick();
            waitUntil("the tap", () -> true);
        }
        tap(form, R.id.btn_pay);
        assertEquals("详细地址不可为空！", lastToast());
        type(form, R.id.et_detailed_address, "文三路100号");

        // the form is kept: a new order screen for the book shows it again
        forms.remove(0).pause().stop().destroy();
        PaperBookBuyActivity again = buyForm(home);
        assertTrue(texts(again).containsAll(List.of("王老师", "13800000001", "浙江省杭州市西湖区", "文三路100号")));

        // Alipay (the stand-in answers "cancelled"): the failure page, no paid order
        tap(again, R.id.btn_pay);
        // The pay result arrives after the tap returns, so the test waits until some activity has
        // been started before following it.
        waitUntil("the result", () -> shadowOf(again).peekNextStartedActivity() != null);
        PayStateActivity failed = follow(again, PayStateActivity.class);
        assertTrue(failed.findViewById(R.id.ll_pay_fail).isShown());
        assertFalse(paidBooks().contains("小蝌蚪找妈妈"));

        // WeChat: the order is made, then the WeChat app (absent here) would pay; no result comes
        tap(again, R.id.rl_wechat_pay);
        tap(again, R.id.btn_pay);
        waitUntil("the order", () -> true);
        assertNull(shadowOf(again).peekNextStartedActivity());

        // paid (the test makes the stand-in pay): the success page with the order, and the form is dropped
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("memo", "");
        // With this answer set, the next Alipay payment on this form succeeds; reset sets it back
        // to null.
        PayTask.setAnswer(paid);
        tap(again, R.id.rl_alipay);
        tap(again, R.id.btn_pay);
        waitUntil("the result", () -> shadowOf(again).peekNextStartedActivity() != null);
        PayStateActivity done = follow(again, PayStateActivity.class);
        waitUntil("the order", () -> texts(done).contains("支付金额:￥18.00"));
        assertTrue(texts(done).contains("支付方式:支付宝支付"));
        assertTrue(paidBooks().contains("小蝌蚪找妈妈"));
        // A new form no longer shows the address, so the kept entries were dropped on success;
        // this third form is in forms and reset destroys it.
        assertFalse(texts(buyForm(home)).contains("文三路100号"));
    }

    @Test
    public void eBookPayResultPutsTheBookOnTheShelf() {
        HomeActivity home = logIn();
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        PayStateEBookActivity.newInstance(home, "6.00", 2, "稻草人", "b2");
        PayStateEBookActivity result = follow(home, PayStateEBookActivity.class);
        assertTrue(texts(result).contains("支付方式:支付宝支付"));
        tap(result, R.id.pay_success_back);
        // Offline, the back button's attempt to add the book to the shelf fails with a toast and
        // the page stays open.
        assertEquals("加入书架失败", lastToast());
        assertFalse(result.isFinishing());

        shadowOf(net).setActiveNetworkInfo(online);
        tap(result, R.id.pay_success_goto_read);
        // Back online, the read button starts the next activity with to_bookshelf set and finishes
        // this page; the stub's shelf must then hold b2, the id passed to newInstance.
        waitUntil("the shelf", () -> shadowOf(result).peekNextStartedActivity() != null);
        Intent shelf = shadowOf(result).getNextStartedActivity();
        assertTrue(shelf.getBooleanExtra("to_bookshelf", false));
        assertTrue(result.isFinishing());
        assertTrue(stub().getBookShelf(0, 1).toBlocking().single().data.event.bookShelfAppEventList.stream()
                .anyMatch(b -> "b2".equals(b.getBasicBookId())));
    }
}
