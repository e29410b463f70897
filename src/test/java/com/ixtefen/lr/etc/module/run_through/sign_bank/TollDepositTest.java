/*
 * Checks ActivityDepositStatus for one market order: it shows the order's deposit package, plate
 * and pay state, refuses payment until the customer has a contract in the store, then pays and
 * shows paid on a later visit. The order is built in the store on an added customer and car and
 * given the store's first deposit package. One intent, carrying order id, car id, plate and plate
 * colour, opens the screen both times.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import static com.ixtefen.lr.etc.UserActions.dialog;
import static com.ixtefen.lr.etc.UserActions.logIn;
import static com.ixtefen.lr.etc.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;
import standin.server.Store;

/** Toll deposit: the order's package and pay state; paid through the customer's UnionPay contract. */
@RunWith(RobolectricTestRunner.class)
public class TollDepositTest {
    private EtcServer server;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheDepositAndPaysOnlyWithTheUnionPayContract() {
        logIn(server, server.store.addUser("13800001234", "张三", "pass123", "6", "5"));
        Store.Customer c = server.store.addCustomer("13800001234", "张三", "0", "11010519491231002X", "哈尔滨市南岗区学府路1号", "2");
        Store.Car car = server.store.addCar(c, "黑A12345", "0");
        // The order's deposit is the first key of the store's deposit packages, whose name and
        // price the screen is then expected to show.
        Store.MarketOrder order = server.store.addMarketOrder(car, "U1", 0x03, "2026-12-01 10:00:00");
        order.depositId = server.store.depositPackages.keySet().iterator().next();
        Intent intent = new Intent(Host.app(), ActivityDepositStatus.class).putExtra("marketID", order.marketOrderId)
                .putExtra("carID", car.carId).putExtra("vehiclePlate", "黑A12345").putExtra("vehiclePlateColor", "蓝色");
        ActivityDepositStatus status = Robolectric.buildActivity(ActivityDepositStatus.class, intent).setup().get();
        View root = status.getWindow().getDecorView();
        Host.await(() -> "通行套餐：500元".equals(text(root, R.id.itemTvName)));
        assertEquals("黑A12345", text(root, R.id.bind_plate));
        assertEquals("未支付", text(root, R.id.pay_status));

        // without the no-password contract the server takes nothing
        Host.click(root, "确认支付");
        Host.await(() -> Host.withText(dialog(), "客户未签约银联免密支付") != null);
        // The refused payment leaves the order's deposit status at 0.
        assertEquals(0, order.depositStatus);
        Host.click(dialog(), "知道了");

        // Putting a contract under the customer's phone number is the only change between the
        // refused payment and the accepted one.
        server.store.contracts.put(c.tel, "UPAUTH-0001");
        Host.click(root, "确认支付");
        Host.await(() -> Host.withText(dialog(), "支付成功") != null);
        // After payment both the deposit status and the app progress of the order change to the
        // asserted values, and the screen's pay state switches to paid.
        assertEquals(3, order.depositStatus);
        assertEquals(0x07, order.appProgress);
        Host.click(dialog(), "确定");
        assertEquals("已支付", text(root, R.id.pay_status));
        Host.click(root, "完成");
        assertTrue(status.isFinishing());

        // shown again later: paid
        status = Robolectric.buildActivity(ActivityDepositStatus.class, intent).setup().get();
        View again = status.getWindow().getDecorView();
        Host.await(() -> "已支付".equals(text(again, R.id.pay_status)));
        assertNotNull(Host.withText(again, "完成"));
    }
}
