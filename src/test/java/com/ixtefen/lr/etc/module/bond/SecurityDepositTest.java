/*
 * Tests recharging the toll account screen, reached from the Mine tab, against an EtcServer, with
 * UPPayAssistEx fixing UnionPay's answer. The recharge helper types an amount and taps 充值, then
 * takes the UnionPay intent the screen starts and optionally marks its tn paid on the server. It
 * runs UPPayStandInActivity on that intent, hands its result back, and returns the store's
 * PayOrder with that tn. The test pays once cancelled and once paid, checking the order's status
 * and amount and the customer's balance.
 */
package com.ixtefen.lr.etc.module.bond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;
import standin.server.Store;
import standin.server.UnionPayRoutes;

/** The toll account (Mine 去充值): balance, customer and cars, recharge by UnionPay. */
@RunWith(RobolectricTestRunner.class)
public class SecurityDepositTest {
    private EtcServer server;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
    }

    @After
    public void stop() {
        // Puts UnionPay's answer back to cancel so a test that switched it to success leaves no
        // trace for the next one.
        UPPayAssistEx.setStandInResult("cancel");
        server.stop();
    }

    /**
     * Looks through every window Host.windows returns for the activity, so text in a dialog counts
     * as shown.
     */
    private static boolean shows(Activity activity, String text) {
        for (View root : Host.windows(activity)) {
            if (Host.withText(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Types the amount, taps 充值 and hands UnionPay's answer back; returns the order made. */
    private Store.PayOrder recharge(SecurityDepositActivity toll, String amount, boolean paidAtUnionPay) {
        ((TextView) toll.findViewById(R.id.edt_bond_count)).setText(amount);
        while (shadowOf(toll).getNextStartedActivityForResult() != null) {
            // records of earlier starts; the next one is UnionPay's
        }
        Host.click(toll.getWindow().getDecorView(), "充值");
        // peek leaves the record in place, so the get on the next line still returns this start.
        Host.await(() -> shadowOf(toll).peekNextStartedActivityForResult() != null);
        Intent toUnionPay = shadowOf(toll).getNextStartedActivityForResult().intent;
        // The tn extra is the key that UnionPayRoutes.paid marks on the server and that the
        // matching PayOrder is found by below.
        String tn = toUnionPay.getStringExtra("tn");
        if (paidAtUnionPay) {
            UnionPayRoutes.paid(server, tn);
        }
        // The UnionPay activity is only created; its result code and intent are read right away
        // and delivered to the toll screen as its activity result.
        Activity unionPay = Robolectric.buildActivity(com.unionpay.UPPayStandInActivity.class, toUnionPay).create().get();
        shadowOf(toll).receiveResult(toUnionPay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        for (Store.PayOrder o : server.store.payOrders.values()) {
            if (o.tn.equals(tn)) {
                return o;
            }
        }
        // Fails instead of returning null when the server made no order with this tn.
        throw new AssertionError("no order for " + tn);
    }

    @Test
    public void paidRechargeGrowsTheChannelBalance() {
        server.store.addUser("13822220003", "集团客户", "pass03", "4", "5");
        Store.Customer c = new Store.Customer();
        c.customerId = server.store.newId("CU");
        c.name = "龙运物流";
        c.tel = "13822220003";
        c.channelId = "CH7";
        c.idType = "5";
        c.idNum = "91230100MA1B2C3D4E";
        c.addr = "哈尔滨";
        c.channelType = "1";
        // The balance starts at 12.5, so the page must show ￥12.50, and a paid 20 must bring it to
        // 32.5.
        c.balance = 12.5;
        server.store.customers.put(c.tel, c);
        // The sum account and its card account give the page a car to list; the plate must appear
        // together with the balance.
        Store.SumAccount account = server.store.addSumAccount(c.name, c.idType, c.idNum, c.tel, 0);
        server.store.addCardAccount(account.accountNo, "23011901230000000007", "黑A7777", 0);

        MainActivity main = Host.login(server, "13822220003", "pass03");
        main.findViewById(R.id.main_tab3).performClick();
        Host.idle(500);
        View mine = main.getSupportFragmentManager().getFragments().get(2).getView();
        // The third tab leaves the main pager at index 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        // The recharge entry is tapped only once it is enabled.
        Host.await(() -> mine.findViewById(R.id.go_recharge).isEnabled());
        Host.click(mine, "去充值");
        SecurityDepositActivity toll = Host.next(main);
        View root = toll.getWindow().getDecorView();
        Host.await(() -> Host.withText(root, "￥12.50") != null && Host.withText(root, "黑A7777") != null);
        assertNotNull(Host.withText(root, "龙运物流"));
        assertNotNull(Host.withText(root, "企业E户通"));

        // cancelled at UnionPay: nothing paid, nothing credited
        Store.PayOrder cancelled = recharge(toll, "5", false);
        Host.await(() -> shows(toll, "支付取消"));
        // A cancelled payment leaves the order at NEW_ORDER and the balance unchanged at 12.5,
        // with the button usable again.
        assertEquals("NEW_ORDER", cancelled.status);
        assertEquals(12.5, c.balance, 0.001);
        assertTrue(toll.findViewById(R.id.security_summary_recharge).isEnabled());

        // From here on UnionPay answers success, and the order's tn is also marked paid on the
        // server.
        UPPayAssistEx.setStandInResult("success");
        Store.PayOrder order = recharge(toll, "20", true);
        Host.await(() -> shows(toll, "支付成功！") && Host.withText(root, "￥32.50") != null);
        // The amount is stored in hundredths: 20 typed becomes 2000.
        assertEquals(2000, order.amount);
        // The order is booked to the customer's channelId, CH7, not to the sum account's number.
        assertEquals("CH7", order.accountNo);
        // 12.5 plus the paid 20 gives 32.5, the same figure the page must show as ￥32.50.
        assertEquals(32.5, c.balance, 0.001);
        assertTrue(toll.findViewById(R.id.security_summary_recharge).isEnabled());
    }
}
