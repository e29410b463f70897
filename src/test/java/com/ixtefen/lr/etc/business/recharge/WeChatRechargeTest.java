package com.ixtefen.lr.etc.business.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.base.transmission.ActivityScanDevice;
import com.ixtefen.lr.etc.business.login.LoginActivity;
import com.ixtefen.lr.etc.business.main.StaffMenuTest;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;
import com.ixtefen.lr.etc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.server.EtcServer;
import standin.server.RechargeRoutes;
import standin.server.Store;

/**
 * 卡片圈存 (scheme 1): an agent reads the card, orders a load and pays by WeChat; once WeChat's
 * notice has paid the order, the card is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatRechargeTest {
    private EtcServer server;
    /** While set, the card refuses the load's credit command (80 52), counting each in refused. */
    private volatile boolean refuseCredit;
    private final AtomicInteger refused = new AtomicInteger();
    /**
     * The card subclass sees every command the box sends; refuseCredit is volatile so that a
     * change made on the test thread is seen by the thread that sends commands.
     */
    private final SimCard card = new SimCard("52010123456789012345", "贵A12345", 0, "张三", 1000) {
        @Override
        public synchronized byte[] transceive(byte[] command) {
            // When refusal is on, a command whose second byte is 0x52 is answered with a fixed
            // two-byte reply and never reaches the card, so the balance stays as it was; every
            // other command goes to the card.
            if (refuseCredit && command[1] == 0x52) {
                refused.incrementAndGet();
                return new byte[] {0x65, (byte) 0x81};
            }
            return super.transceive(command);
        }
    };

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        // ag01 is an agent (type 1) with only the rechargeRead resource.
        server.store.addStaff("ag01", "pass02", 1, "rechargeRead");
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
    public void withoutWeChatNothingIsPaidUntilWeChatsNoticeThenTheCardIsLoaded() {
        // The app user is logged in first; with no staff session the tile opens the staff login,
        // and once that login finishes the same tile opens the read screen.
        server.store.addUser("13811110021", "代理员", "pass21", "3", "2");
        MainActivity main = Host.login(server, "13811110021", "pass21");
        UserActions.clickTile(main, "卡片圈存");
        LoginActivity login = Host.next(main);
        StaffMenuTest.typeLogin(login, "ag01", "pass02", "代理商");
        Host.await(login::isFinishing);
        UserActions.clickTile(main, "卡片圈存");
        RechargePayActivity pay = readsAndOrders(server, connected(Host.next(main)));

        // paying needs the WeChat app
        Host.click(root(pay), "确认支付");
        // Without the WeChat app installed, paying only shows a toast: the screen stays, the order
        // is unpaid, the server's WeChat pay route is never called and the balance is still 1000.
        assertEquals("微信未安装", Host.toast());
        assertFalse(pay.isFinishing());
        Store.RechargeOrder ordered = server.store.rechargeOrders.values().iterator().next();
        // The amount of 10000 is the ordered 100.00元 held in hundredths.
        assertEquals(10000, ordered.amount);
        assertFalse(ordered.paid);
        assertFalse(server.calls.contains("phone/recharge/wxpay"));
        assertEquals(1000, card.balance);

        // WeChat's notice of the payment; reading the card again finds the paid order
        RechargeRoutes.wxPaid(server, ordered.localOrderId);
        // After wxPaid marks the order paid on the server, a new read screen finds that paid order
        // and leads straight to the load screen.
        UserActions.clickTile(main, "卡片圈存");
        loads(paidOrderRead(Host.next(main)), ordered);
    }

    @Test
    public void withWeChatItsPayAnswerLeadsToVerificationAndTheLoad() throws Exception {
        // The staff session is written directly and WeChat is installed before the read, so paying
        // hands off to WeChat instead of showing a toast.
        staffLoggedIn();
        installWeChat();
        RechargePayActivity pay = readsAndOrders(server, connected(Robolectric.buildActivity(ReadCardActivity.class).setup().get()));
        Store.RechargeOrder ordered = server.store.rechargeOrders.values().iterator().next();

        // the app hands WeChat the order's pay parameters
        Host.click(root(pay), "确认支付");
        // The hand-off is started from the application context, so it is taken from the app's
        // started list; its prepay id is "wx" followed by the order's orderId.
        Host.await(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("wx" + ordered.orderId, toWeChat.getStringExtra("_wxapi_payreq_prepayid"));

        // WeChat paid: its notice reaches the server, its answer the app's pay entry
        RechargeRoutes.wxPaid(server, ordered.localOrderId);
        // WeChat's answer is an ERR_OK PayResp in a bundle, together with the token key the SDK
        // message carries.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle answer = new Bundle();
        paid.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Host.app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = answer;
        // The wrapped context reports WeChat's package name, so the message arrives as one sent by
        // WeChat; the intent it starts is the one used to build the pay entry.
        MMessageActV2.send(new ContextWrapper(Host.app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(Host.app()).getNextStartedActivity()).setup().get();
        // The pay entry finishes at once; Host.idle(0) runs the work it posted, after which the
        // pay button reads 验证支付结果 and the verification goes on to the load screen.
        assertTrue(entry.isFinishing());
        Host.idle(0);
        assertEquals("验证支付结果", text(pay, R.id.recharge_pay_button));
        Host.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        loads(Host.next(pay), ordered);
    }

    @Test
    public void aLoadTheCardRefusesIsRepairedOnceATapThenLoadedWhenTheCardAccepts() {
        staffLoggedIn();
        readsAndOrders(server, connected(Robolectric.buildActivity(ReadCardActivity.class).setup().get()));
        Store.RechargeOrder ordered = server.store.rechargeOrders.values().iterator().next();
        RechargeRoutes.wxPaid(server, ordered.localOrderId);
        RechargeActivity load = paidOrderRead(Robolectric.buildActivity(ReadCardActivity.class).setup().get());

        // the load's write fails; the next tap repairs it, and the repair's write is tried twice
        refuseCredit = true;
        // Trace: on tap 1, credits is 1, the load's own write; on tap 2, credits is 3, since the
        // repair's write is tried twice (1 + 2). Each round also waits for the button to be
        // enabled again and for the 读写卡失败 toast.
        for (int tap = 1, credits = 1; tap <= 2; tap++, credits += 2) {
            Host.click(root(load), "圈存");
            int sent = credits;
            Host.await(() -> load.findViewById(R.id.recharge_button).isEnabled() && refused.get() == sent);
            assertEquals("读写卡失败", Host.toast());
        }
        // While the card refuses, the order stays in "applied"; once refusal is turned off, loads
        // completes it.
        assertEquals("applied", ordered.state);
        refuseCredit = false;
        loads(load, ordered);
    }

    /** The agent ag01 logged in, as its login stores it. */
    private void staffLoggedIn() {
        // The token is mapped to ag01 on the server and stored in preferences with loginType 1, as
        // the staff login stores it.
        String token = UUID.randomUUID().toString();
        server.store.staffTokens.put(token, "ag01");
        SharedPreferencesUtil.setParam(Host.app(), "token", token);
        SharedPreferencesUtil.setParam(Host.app(), "loginType", 1);
    }

    /** 读卡 on the read screen finds the paid order, and 下一步 opens 圈存写卡. */
    private static RechargeActivity paidOrderRead(ReadCardActivity read) {
        // The read button is enabled only once the box is connected, and 下一步 only after a read has
        // finished.
        Host.await(() -> read.findViewById(R.id.read_button).isEnabled());
        Host.click(root(read), "读卡");
        Host.await(() -> read.findViewById(R.id.read_card_next_button).isEnabled());
        Host.click(root(read), "下一步");
        Host.await(() -> shadowOf(read).peekNextStartedActivity() != null);
        return Host.next(read);
    }

    /** The read screen with the box that holds the card connected through 扫描设备. */
    private ReadCardActivity connected(ReadCardActivity read) {
        // The box offers this test's card subclass, so the refusal switch applies to whatever the
        // screens send to it.
        SimBox box = SimBox.offer(card);
        Host.click(root(read), "扫描设备");
        ActivityScanDevice scan = Host.next(read);
        Host.idle(200);
        Host.click(root(scan), box.name());
        Host.result(scan, read);
        return read;
    }

    /** 圈存写卡 loads the paid 100.00元 onto the card, and the success screen reads it back. */
    private void loads(RechargeActivity load, Store.RechargeOrder ordered) {
        // The load takes the balance from 1000 to 1000 + 10000 = 11000, which the success screen
        // shows as 110.00元, and leaves the order in state "loaded".
        assertEquals("100.00元", text(load, R.id.recharge_amount));
        Host.click(root(load), "圈存");
        Host.await(() -> shadowOf(load).peekNextStartedActivity() != null);
        RechargeSuccessActivity success = Host.next(load);
        assertEquals(11000, card.balance);
        assertEquals("loaded", ordered.state);
        Host.await(() -> "110.00元".equals(text(success, R.id.recharge_success_balance)));
    }

    /**
     * WeChat's app as a phone holds it: its package, signed with the certificate that the SDK
     * checks (read from the SDK's own class), naming its pay entry.
     */
    private static void installWeChat() throws Exception {
        // The SDK's class file is read as ISO-8859-1, so each byte maps to one char and the regex
        // can find the hex text the Signature is built from.
        InputStream sdk = IWXAPI.class.getResourceAsStream("WXApiImplComm.class");
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdk.readAllBytes(), StandardCharsets.ISO_8859_1));
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(cert.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // The meta-data names a pay entry class, and the shadow package manager installs the
        // package so the app finds WeChat installed.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(Host.app().getPackageManager()).installPackage(weChat);
    }

    /**
     * 卡片圈存 (agent ag01), with the box connected: 张三's card 52010123456789012345 (10.00元) is
     * read with its account, and a load of 100.00元 ordered.
     */
    public static RechargePayActivity readsAndOrders(EtcServer server, ReadCardActivity read) {
        // The sum account's 80000 shows as 800.00元 for the channel, and the card account ties the
        // card number and plate to that account, which is where the channel name shown on the read
        // screen comes from.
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
        // The amount is chosen by clicking its text; the confirm dialog must show the card's
        // balance before the order is confirmed and the pay screen opens.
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
