/*
 * Runs RechargeActivity end to end under Robolectric against the EtcServer, store and SimCard set
 * up in the @Before method. The helpers follow the user's path: open or the home tile start the
 * screen, readOverTheBox or SimNfc.tap read the card, typeAmount and order enter an amount, and
 * pay answers the UnionPay launch with the result set on UPPayAssistEx beforehand. Each test then
 * checks the screen text and the server and card state. Balances are in fen, so 1000 shows as
 * 10.00元.
 */
package com.ixtefen.lr.etc.business.recharge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.base.transmission.ActivityScanDevice;
import com.unionpay.UPPayAssistEx;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.devices.SimNfc;
import standin.server.EtcServer;
import standin.server.Store;
import standin.server.UnionPayRoutes;

/** 卡片圈存2 (schemes 2 and 3): read the card, the account balance, order, pay by UnionPay, load. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayRechargeTest {
    private EtcServer server;
    private SimCard card;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        // The server's card account holds 5600 fen, which the amount dialog shows as 56.00元.
        Store.SumAccount account = server.store.addSumAccount("张三", "0", "520102199001011234", "13800001111", 0);
        server.store.addCardAccount(account.accountNo, "52010123456789012345", "贵A12345", 5600);
        // The card itself holds 1000 fen, shown as 10.00元 on the read page; the tests compare
        // card.balance after loading.
        card = new SimCard("52010123456789012345", "贵A12345", 0, "张三", 1000);
    }

    @After
    public void stop() {
        // Resets the UnionPay answer so that a test which set success does not carry it into the
        // next test.
        UPPayAssistEx.setStandInResult("cancel");
        server.stop();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** As the 卡片圈存2 tile starts it, with the transmission type picked on the home page. */
    private static RechargeActivity open(int transmissionType) {
        Intent intent = new Intent(Host.app(), RechargeActivity.class).putExtra("transmissionType", transmissionType);
        // setup runs create, start and resume, so the base class has already read transmissionType
        // before the test acts.
        return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
    }

    /** 下一步 on the read card: the account balance, then the amount typed and 下单 pressed. */
    private static void typeAmount(RechargeActivity screen, String amount) {
        Host.click(root(screen), "下一步");
        // Waits for the dialog that shows the server balance before typing into it.
        Host.await(() -> Host.dialog() != null && Host.dialog().isShowing()
                && Host.withText(Host.dialog().getWindow().getDecorView(), "账户余额：56.00元") != null);
        Host.find(Host.dialog().getWindow().getDecorView(), EditText.class).setText(amount);
        Host.click(Host.dialog().getWindow().getDecorView(), "下单");
    }

    /** The amount typed and ordered. */
    private static void order(RechargeActivity screen, String amount) {
        typeAmount(screen, amount);
        // recharge_total_charge exists only on the pay page, so its presence means toPay has run.
        Host.await(() -> screen.findViewById(R.id.recharge_total_charge) != null);
    }

    /** 确认支付: UnionPay opens with the order's tn and answers; paid says whether its notice came. */
    private void pay(RechargeActivity screen, boolean paid) {
        // Takes every launch queued earlier, so the next one taken is the UnionPay launch.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the device scan asked for before
        }
        Host.click(root(screen), "确认支付");
        Host.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent toUnionPay = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (paid) {
            // The server marks the order with this tn as paid before any result returns to the
            // screen.
            UnionPayRoutes.paid(server, toUnionPay.getStringExtra("tn"));
        }
        // The UnionPay activity is only created, not resumed. Its result code and intent are
        // handed back through receiveResult, which reaches RechargeActivity.onActivityResult and
        // from there the pay page.
        Activity unionPay = Robolectric.buildActivity(com.unionpay.UPPayStandInActivity.class, toUnionPay).create().get();
        shadowOf(screen).receiveResult(toUnionPay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        Host.idle(300);
    }

    /** 扫描设备, the box picked in the list and connected, then 读卡. */
    private static void readOverTheBox(RechargeActivity screen, SimBox box) {
        Host.click(root(screen), "扫描设备");
        // Host.next returns the activity the screen started, here the device list.
        ActivityScanDevice scan = Host.next(screen);
        Host.idle(200);
        Host.click(root(scan), box.name());
        Host.result(scan, screen);
        // Waits for the text that onBindService sets, or that stateChanged sets for code 1007.
        Host.await(() -> text(screen, R.id.read_card_bluetooth_state).equals(box.name() + " 连接成功"));
        Host.click(root(screen), "读卡");
        Host.await(() -> screen.findViewById(R.id.read_card_next_button).isEnabled());
        // Matches the 1000 fen set on the card in the @Before method.
        assertEquals("10.00元", text(screen, R.id.read_card_balance));
        assertEquals("贵A12345", text(screen, R.id.read_card_licence_plate));
    }

    @Test
    public void theTileWithTheReadWayAsThePageOpenedReadsTheCardInTheBox() {
        SimBox box = SimBox.offer(card);
        UserActions.logIn(server, server.store.addUser("13800001111", "李四", "123456", "-1", "5"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserActions.clickTile(main, "卡片圈存2");
        RechargeActivity screen = Host.next(main);
        readOverTheBox(screen, box);

        // connected again: the first link's late disconnection leaves the link in use open
        readOverTheBox(screen, box);
        // Each connection adds one GATT to the box's device; only the newest one has to stay open.
        List<BluetoothGatt> links = shadowOf(box.device()).getBluetoothGatts();
        assertFalse(shadowOf(links.get(links.size() - 1)).isClosed());
    }

    @Test
    public void paidOrderIsLoadedOverTheBoxAndTheNewBalanceShown() {
        SimBox box = SimBox.offer(card);
        RechargeActivity screen = open(1);
        readOverTheBox(screen, box);

        // 200 yuan is 20000 fen, inside the allowed range.
        order(screen, "200");
        assertEquals("200.00元", text(screen, R.id.recharge_pay_amount));
        UPPayAssistEx.setStandInResult("success");
        pay(screen, true);

        // 10.00 plus 200.00 gives 210.00元, that is 1000 + 20000 = 21000 fen on the card.
        Host.await(() -> screen.findViewById(R.id.recharge_success_balance) != null
                && text(screen, R.id.recharge_success_balance).equals("210.00元"));
        assertEquals("200.00元", text(screen, R.id.recharge_success_amount));
        assertEquals(21000, card.balance);
        Store.RechargeOrder load = server.store.rechargeOrders.values().iterator().next();
        assertEquals("loaded", load.state);
        assertEquals(20000, load.amount);
    }

    @Test
    public void overNfcACancelledPaymentLoadsNothing() {
        RechargeActivity screen = open(2);
        SimNfc.tap(screen, card);
        Host.click(root(screen), "读卡");
        Host.await(() -> screen.findViewById(R.id.read_card_next_button).isEnabled());
        assertEquals("张三", text(screen, R.id.read_card_username));

        // a lone point is no amount: the range warning, and the amount is asked again
        typeAmount(screen, ".");
        assertEquals("请输入100至10000元的圈存金额", Host.toast());
        // 100 yuan is exactly the lower limit of 10000 fen and is accepted.
        order(screen, "100");
        // No payment notice is recorded, and the screen receives a cancelled result, as the toast
        // below shows.
        pay(screen, false);
        assertEquals("支付取消", Host.toast());
        assertEquals("确认支付", ((TextView) screen.findViewById(R.id.recharge_pay_button)).getText().toString());
        // The order exists but is unpaid, the apply route was never called, and the card keeps its
        // 1000 fen.
        assertFalse(server.store.rechargeOrders.values().iterator().next().paid);
        assertFalse(server.calls.contains("phone/recharge/apply"));
        assertEquals(1000, card.balance);
    }
}
