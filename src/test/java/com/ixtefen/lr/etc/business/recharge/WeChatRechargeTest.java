package com.ixtefen.lr.etc.business.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.ActivityScanDevice;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.server.EtcServer;
import standin.server.Store;

/** 卡片圈存 (scheme 1): an agent reads the card, orders a load and pays by WeChat, which this phone does not have. */
@RunWith(RobolectricTestRunner.class)
public class WeChatRechargeTest {
    private EtcServer server;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        server.store.addStaff("ag01", "pass02", 1, "rechargeRead");
        String token = UUID.randomUUID().toString();
        server.store.staffTokens.put(token, "ag01");
        SharedPreferencesUtil.setParam(Host.app(), "token", token);
        SharedPreferencesUtil.setParam(Host.app(), "loginType", 1);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readsOrdersAndWithoutWeChatNothingIsPaidOrLoaded() {
        SimCard card = new SimCard("52010123456789012345", "贵A12345", 0, "张三", 1000);
        SimBox box = SimBox.offer(card);
        ReadCardActivity read = Robolectric.buildActivity(ReadCardActivity.class).setup().get();
        Host.click(root(read), "扫描设备");
        ActivityScanDevice scan = Host.next(read);
        Host.idle(200);
        Host.click(root(scan), box.name());
        Host.result(scan, read);
        RechargePayActivity pay = readsAndOrders(server, read);

        // paying needs the WeChat app
        Host.click(root(pay), "确认支付");
        assertEquals("微信未安装", Host.toast());
        assertFalse(pay.isFinishing());
        Store.RechargeOrder ordered = server.store.rechargeOrders.values().iterator().next();
        assertEquals(10000, ordered.amount);
        assertFalse(ordered.paid);
        assertFalse(server.calls.contains("phone/recharge/wxpay"));
        assertEquals(1000, card.balance);
    }

    /**
     * 卡片圈存 (agent ag01), with the box connected: 张三's card 52010123456789012345 (10.00元) is
     * read with its account, and a load of 100.00元 ordered.
     */
    public static RechargePayActivity readsAndOrders(EtcServer server, ReadCardActivity read) {
        Store.SumAccount account = server.store.addSumAccount("贵阳物流有限公司", "5", "91520100MA6DK1234X", "13800001111", 80000);
        server.store.addCardAccount(account.accountNo, "52010123456789012345", "贵A12345", 0);
        Host.await(() -> read.findViewById(R.id.read_button).isEnabled());
        Host.click(root(read), "读卡");
        Host.await(() -> read.findViewById(R.id.read_card_next_button).isEnabled());
        assertEquals("张三", text(read, R.id.read_card_username));
        assertEquals("10.00元", text(read, R.id.read_card_balance));
        assertEquals("储值卡", text(read, R.id.read_card_type));
        assertEquals("贵阳物流有限公司", text(read, R.id.read_card_channel_name));
        assertEquals("800.00元", text(read, R.id.read_card_channel_balance));

        // no order yet: the amount
        Host.click(root(read), "下一步");
        Host.await(() -> shadowOf(read).peekNextStartedActivity() != null);
        RechargeOrderActivity order = Host.next(read);
        Host.click(root(order), "100.00元");
        Host.await(() -> Host.dialog() != null && Host.dialog().isShowing()
                && Host.withText(Host.dialog().getWindow().getDecorView(), "确认下单") != null);
        assertEquals("10.00元", ((TextView) Host.dialog().findViewById(R.id.dialog_order_card_balance)).getText().toString());
        Host.click(Host.dialog().getWindow().getDecorView(), "确认下单");
        Host.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        RechargePayActivity pay = Host.next(order);
        assertEquals("100.00元", text(pay, R.id.recharge_pay_amount));
        return pay;
    }
}
