/*
 * Exercises the deposit screen, where a logged-in user connects a simulated card by box or NFC,
 * reads it and loads an amount from the card's account onto it. Store and card amounts are in
 * cents (1000 is shown as 10.00), and the account tree is a sum account of 50000 with one card
 * account of 3000. The first test also walks the account pages and back, then traces a load of
 * 12.50, and the second checks that bad amounts stop before any server check or card command.
 * Setup builds the screen with no extras, as the 充值圈存 tile does.
 */
package com.ixtefen.lr.etc.module.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.FastBleActivityScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.devices.SimNfc;
import standin.server.EtcServer;
import standin.server.Store;

/** 充值圈存: read the card, see its account, load an amount from the card account onto the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CardLoadTest {
    private EtcServer server;
    private DepositMvpActivity screen;
    private Store.User user;
    private Store.CardAccount account;
    /**
     * A balance of 1000 cents is shown as 卡片余额:10.00 after a read.
     */
    private final SimCard card = new SimCard("52010123456789012345", "贵A12345", 0, "张三", 1000);

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        user = server.store.addUser("13822220002", "张三", "pass01", "-1", "5");
        UserActions.logIn(server, user);
        // The sum account of 50000 cents appears on the account page as 总账余额:500.00.
        Store.SumAccount sum = server.store.addSumAccount("张三", "0", "520102199001011234", user.phone, 50000);
        // The card account is linked to the sum account by accountNo, and its 3000 cents are shown
        // as 卡账余额:30.00.
        account = server.store.addCardAccount(sum.accountNo, "0123456789012345", "贵A12345", 3000);
        // the 充值圈存 tile starts the screen with no extras
        screen = Robolectric.buildActivity(DepositMvpActivity.class,
                new Intent(Host.app(), DepositMvpActivity.class)).setup().get();
        // Idling lets the fragments attach, because page() throws if none of the requested type is
        // present yet.
        Host.idle(200);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The root view of the screen's page shown by this fragment class. */
    private View page(Class<? extends Fragment> type) {
        // The first attached fragment of the requested class wins, and when there is none an
        // AssertionError names the missing page.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private String text(int id) {
        return ((TextView) page(DepositMvpViewCardFragment.class).findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheCardInTheBoxFromItsAccount() {
        SimBox box = SimBox.offer(card);
        View first = page(DepositMvpViewCardFragment.class);
        Host.click(first, "扫描设备");
        // Host.next gives the activity that the screen started, which here is the BLE scan list.
        FastBleActivityScan scan = Host.next(screen);
        Host.idle(200);
        Host.click(scan.getWindow().getDecorView(), box.name());
        // The scan's result is handed back to the deposit screen, and the connection status text
        // depends on it.
        Host.result(scan, screen);
        Host.await(() -> text(R.id.tvDeviceStatus).equals(box.name() + "连接成功"));
        Host.click(first, "读卡");
        // The card-account balance arrives after the read, so the test waits on it before checking
        // the card's own balance.
        Host.await(() -> text(R.id.tvCardBalance).equals("卡账余额:30.00"));
        assertTrue(text(R.id.tvInfoCard), text(R.id.tvInfoCard).contains("卡片余额:10.00"));

        // the account of the card, its cards; back to the card with the card's 去圈存
        Host.click(first, "账户信息");
        View accountPage = page(CircleAccountByNoFragment.class);
        Host.await(() -> Host.withText(accountPage, "总账余额:500.00") != null
                && Host.withText(accountPage, "卡片编号:0123456789012345") != null);
        Host.click(accountPage, "去圈存");
        View cardPage = page(CircleAccountByNoCardFragment.class);
        Host.await(() -> Host.withText(cardPage, "卡账余额:30.00") != null);
        Host.click(cardPage, "去圈存");
        // lastIndexOf greater than 0 requires an occurrence past the first entry of the call log,
        // so this waits for a query made after the page navigation.
        Host.await(() -> server.calls.lastIndexOf("phone/account/queryCardAccountInfo") > 0);

        Host.click(first, "储值卡充值");
        ((EditText) first.findViewById(R.id.edtDepositSize)).setText("12.50");
        Host.click(first, "确认圈存");
        // The card goes from 1000 + 1250 = 2250 cents (22.50), and the account from 3000 − 1250 =
        // 1750 cents (17.50).
        Host.await(() -> text(R.id.tvInfoCard).contains("卡片余额:22.50"));
        assertEquals("卡账余额:17.50", text(R.id.tvCardBalance));
        assertEquals(2250, card.balance);
        assertEquals(1750, account.balance);
        Store.CardLoad load = server.store.cardLoads.get(user.phone).get(0);
        assertEquals(1250, load.amount);
        assertEquals("52010123456789012345", load.etcCardNum);
    }

    @Test
    public void anEmptyAmountOrOneAboveTheAccountIsRefused() {
        View first = page(DepositMvpViewCardFragment.class);
        Host.click(first, "NFC");
        SimNfc.tap(screen, card);
        Host.await(() -> text(R.id.tvDeviceStatus).equals("NFC,连接成功"));
        Host.click(first, "读卡");
        Host.await(() -> text(R.id.tvCardBalance).equals("卡账余额:30.00"));
        Host.click(first, "储值卡充值");
        EditText amount = first.findViewById(R.id.edtDepositSize);

        // With the amount field empty, the error is set on the field itself.
        Host.click(first, "确认圈存");
        assertEquals("请输入圈存额度", String.valueOf(amount.getError()));
        // 30.01 is one cent more than the 30.00 card-account balance, the smallest amount that
        // must be refused.
        amount.setText("30.01");
        Host.click(first, "确认圈存");
        assertEquals("卡片额度不足", String.valueOf(amount.getError()));
        // The long idle gives any stray asynchronous work time to run before the balances are
        // checked as unchanged.
        Host.idle(1000);
        assertEquals(1000, card.balance);
        assertEquals(3000, account.balance);
        // The call log is included in the failure message, so an unexpected server check shows
        // what was sent.
        assertFalse(server.calls.toString(), server.calls.contains("phone/card/load/cardCheck"));
        assertFalse(card.received.toString().contains("8052"));
    }
}
