package com.ixtefen.lr.etc.module.deposit.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.deposit.CircleAccountActivity;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;
import standin.server.Store;
import standin.server.UnionPayRoutes;

/** Recharging an account by UnionPay from the account page: order, pay, check, credit. */
@RunWith(RobolectricTestRunner.class)
public class DepositUnionPayTest {
    private EtcServer server;
    private Store.SumAccount account;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        Store.User u = server.store.addUser("13822220002", "李四", "pass02", "-1", "5");
        UserActions.logIn(server, u);
        // The balance is in cents: 50000 shows as 总账余额:500.00, and paying 12.50 adds 1250 to make
        // 51250.
        account = server.store.addSumAccount("李四", "0", "230102199101011111", u.phone, 50000);
        // Binding the account number to the user's phone is what makes it appear on the account
        // list with its 充值 button.
        server.store.boundAccounts.put(u.phone, new ArrayList<>(Arrays.asList(account.accountNo)));
    }

    @After
    public void stop() {
        UPPayAssistEx.setStandInResult("cancel");
        server.stop();
    }

    /** From the account list, 充值 on the account; pays amount and hands UnionPay's answer back. */
    private DepositUnionPayActivity pay(String amount, boolean paidAtUnionPay) {
        CircleAccountActivity accounts = Robolectric.buildActivity(CircleAccountActivity.class,
                new Intent(Host.app(), CircleAccountActivity.class)).setup().get();
        Host.await(() -> Host.withText(accounts.getWindow().getDecorView(), "充值") != null);
        Host.click(accounts.getWindow().getDecorView(), "充值");
        DepositUnionPayActivity pay = Host.next(accounts);
        View root = pay.getWindow().getDecorView();
        Host.await(() -> Host.withText(root, "总账余额:500.00") != null);
        assertNotNull(Host.withText(root, "账户号:" + account.accountNo + "(个人)"));
        // a first amount typed, then selected and typed over with the one paid
        EditText money = pay.findViewById(R.id.edt_save_recharge);
        money.setText("10");
        money.getText().replace(0, money.length(), amount);
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
            // the record of opening this screen; the next one is UnionPay's
        }
        Host.click(root, "确认支付");
        // The request to UnionPay is awaited rather than read at once, because it is made only
        // after the server answers the order.
        Host.await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent toUnionPay = shadowOf(pay).getNextStartedActivityForResult().intent;
        if (paidAtUnionPay) {
            // Only when paidAtUnionPay is set does the server hear that this tn was paid;
            // otherwise its PayOrder stays NEW_ORDER, as cancelledPaymentCreditsNothing checks.
            UnionPayRoutes.paid(server, toUnionPay.getStringExtra("tn"));
        }
        Activity unionPay = Robolectric.buildActivity(com.unionpay.UPPayStandInActivity.class, toUnionPay).create().get();
        shadowOf(pay).receiveResult(toUnionPay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        return pay;
    }

    /**
     * Searches every window Host.windows gives for the activity, not just its content view, since
     * a message may be shown outside it.
     */
    private static boolean shows(Activity activity, String text) {
        for (View root : Host.windows(activity)) {
            if (Host.withText(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cancelledPaymentCreditsNothing() {
        DepositUnionPayActivity pay = pay("12.50", false);
        Host.await(() -> shows(pay, "支付订单状态异常:新订单未支付"));
        Store.PayOrder order = server.store.payOrders.values().iterator().next();
        // The 12.50 typed is stored as 1250, since the order amount is in cents.
        assertEquals(1250, order.amount);
        assertEquals("NEW_ORDER", order.status);
        assertFalse(order.credited);
        assertEquals(50000, account.balance);
        // The page still shows the unchanged 500.00 after the failed check.
        assertTrue(shows(pay, "总账余额:500.00"));
    }

    @Test
    public void paidOrderIsCreditedToTheAccount() {
        UPPayAssistEx.setStandInResult("success");
        DepositUnionPayActivity pay = pay("12.50", true);
        Host.await(() -> shows(pay, "总账余额:512.50"));
        assertEquals(51250, account.balance);
        Store.PayOrder order = server.store.payOrders.values().iterator().next();
        assertEquals(account.accountNo, order.accountNo);
        assertTrue(order.credited);
        // After the credit, the pay button is back to its 确认支付 text, ready for another payment.
        assertEquals("确认支付", ((TextView) pay.findViewById(R.id.btnRechargePay)).getText().toString());
    }
}
