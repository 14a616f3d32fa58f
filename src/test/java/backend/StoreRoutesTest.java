/*
 * Buys phone credit in the stub's star-coin store until the balance falls below the price. After
 * each buy it checks three things: the balance dropped by 100, one order was added at the head of
 * the order list, and the coin log's newest entry is -100. The last attempt must be refused with
 * the not-enough-coins message and must leave the balance unchanged.
 */
package backend;

import com.google.gson.JsonObject;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyVirtualGoods;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinOrderList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Buying in the star-coin store through the app's own CommonService.
 */
public class StoreRoutesTest extends LoggedInRoutes {

    private BaseResponse buyPhoneCredit() {
        RequestBuyVirtualGoods request = new RequestBuyVirtualGoods();
        request.userId = "u1";
        request.giftId = "gd2";
        request.rewardCode = "HF10";
        request.phoneNo = "13800000001";
        return service.buyVirtualGoods(request).toBlocking().single();
    }

    private int balance() {
        return service.getUserAward().toBlocking().single().data.scion;
    }

    @Test
    public void buyingTakesTheCoinsAndAddsAnOrderUntilTheCoinsRunOut() {
        // The loop stops once the balance is under 100, the amount each buy takes off. From a
        // balance of 250 it buys twice, reaching 150 and then 50, and the refusal is checked at
        // 50.
        while (balance() >= 100) {
            int coins = balance();
            int orders = service.getStarCoinOrderList(1, 100).toBlocking().single().data.list.size();

            assertEquals(200, buyPhoneCredit().code);

            assertEquals(coins - 100, balance());
            ResponseStarCoinOrderList list = service.getStarCoinOrderList(1, 100).toBlocking().single();
            assertEquals(orders + 1, list.data.list.size());
            assertEquals("话费10元", list.data.list.get(0).giftName);
            assertEquals(-100, service.getSCoinList(1, 10).toBlocking().single().data.list.get(0).getScion());
        }
        int coins = balance();
        BaseResponse refused = buyPhoneCredit();
        assertEquals("很遗憾，星币不足！", refused.message);
        assertEquals(coins, balance());
    }
}
