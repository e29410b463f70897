package com.ixtefen.lr.etc.module.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.EtcServer;
import standin.server.Store;

/** The user's accounts and their cards, binding another account, splitting an account onto a card. */
@RunWith(RobolectricTestRunner.class)
public class CircleAccountTest {
    /**
     * Made anew in phone and stopped in stop. Tests seed and inspect its store directly, so the
     * asserts see the server's own state rather than the screen's copy.
     */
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

    /** The text shown in any window of the activity, or null. */
    static View shown(android.app.Activity activity, String text) {
        // Goes through each window Host.windows lists, so text inside a dialog is found as well as
        // text in the activity's own layout. The first match wins.
        for (View root : Host.windows(activity)) {
            View v = Host.withText(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void listsAccountsAndCardsBindsAnotherAndSplitsOntoACard() {
        Store.User u = server.store.addUser("13822220001", "张三", "pass01", "-1", "5");
        UserActions.logIn(server, u);
        // The balance is kept in cents: 50000 is shown as 500.00, which the assert below checks.
        Store.SumAccount own = server.store.addSumAccount("张三", "0", "230102199001011234", u.phone, 50000);
        // A mutable list, because a successful bind appends to it (the assert further down expects
        // two entries).
        server.store.boundAccounts.put(u.phone, new ArrayList<>(Arrays.asList(own.accountNo)));
        Store.CardAccount card = server.store.addCardAccount(own.accountNo, "23011901230000000001", "黑A12345", 0);
        Store.SumAccount other = server.store.addSumAccount("张三", "0", "230102199202022345", u.phone, 1000);

        ActivityController<CircleAccountActivity> controller = Robolectric.buildActivity(CircleAccountActivity.class,
                new Intent(Host.app(), CircleAccountActivity.class)).setup();
        CircleAccountActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        Host.await(() -> Host.withText(root, "总账户号:" + own.accountNo + "(个人)") != null);
        assertNotNull(Host.withText(root, "总账余额:500.00"));

        // bind the other account by its holder's ID
        Host.click(root, "绑定账号");
        // Pausing and stopping the list activity puts it behind the bind page as a real launch
        // would. The restart().resume() after binding brings it back, and the newly bound account
        // appearing shows it fetched the list again.
        controller.pause().stop();
        DepositBindAccountActivity bind = Host.next(activity);
        bind.findViewById(R.id.tvCardType).performClick();
        Host.click(Host.dialog().getWindow().getDecorView(), "确定");
        assertEquals("身份证", ((TextView) bind.findViewById(R.id.tvCardType)).getText().toString());
        ((TextView) bind.findViewById(R.id.edtCardNo)).setText("230102199909099999");
        Host.click(bind.getWindow().getDecorView(), "绑定");
        // An ID number the store has no account for must bring up the not-found dialog. The size
        // check after it confirms that nothing was bound.
        Host.await(() -> shown(bind, "未查询到该证件的账户") != null);
        Host.click(shown(bind, "未查询到该证件的账户").getRootView(), "知道了");
        assertEquals(1, server.store.boundAccounts.get(u.phone).size());
        ((TextView) bind.findViewById(R.id.edtCardNo)).setText(other.idNum);
        Host.click(bind.getWindow().getDecorView(), "绑定");
        Host.await(() -> shown(bind, "绑定成功") != null);
        Host.click(shown(bind, "绑定成功").getRootView(), "知道了");
        assertTrue(bind.isFinishing());
        assertEquals(Arrays.asList(own.accountNo, other.accountNo), server.store.boundAccounts.get(u.phone));
        controller.restart().resume();
        Host.await(() -> Host.withText(root, "总账户号:" + other.accountNo + "(个人)") != null);

        // the first account's card: split 1.50 from the account onto it
        Host.click(root, "卡账信息");
        Host.await(() -> Host.withText(root, "卡片编号:" + card.cardNo) != null);
        assertNotNull(Host.withText(root, "卡账余额:0.00"));
        Host.click(root, "去圈存");
        // the card's page asks for its account's total (the list page behind it shows one as well)
        TextView total = activity.findViewById(R.id.tvAccountBalance);
        // The total is read from the card page's own field id, since the text alone could also
        // match the list page behind it.
        Host.await(() -> "总账余额:500.00".contentEquals(total.getText()) && Host.withText(root, "卡片编号:" + card.cardNo) != null);
        ((TextView) activity.findViewById(R.id.edtSubAccount)).setText("1.50");
        Host.click(root, "分账");
        Host.click(shown(activity, "确认").getRootView(), "确认");
        Host.await(() -> Host.withText(root, "卡账余额:1.50") != null);
        assertNotNull(Host.withText(root, "总账余额:498.50"));
        // 50000 − 150 = 49850 cents (498.50) on the account, and 0 + 150 = 150 cents (1.50) on the
        // card. These agree with the texts checked on screen.
        assertEquals(49850, own.balance);
        assertEquals(150, card.balance);
    }

    @Test
    public void anAnswerThatArrivesAfterTheCardPageIsLeftTouchesNothing() throws Exception {
        Store.User u = server.store.addUser("13822220002", "李四", "pass02", "-1", "5");
        UserActions.logIn(server, u);
        Store.SumAccount own = server.store.addSumAccount("李四", "0", "230102199001015678", u.phone, 50000);
        server.store.boundAccounts.put(u.phone, new ArrayList<>(Arrays.asList(own.accountNo)));
        Store.CardAccount card = server.store.addCardAccount(own.accountNo, "23011901230000000002", "黑A54321", 0);
        ActivityController<CircleAccountActivity> controller = Robolectric.buildActivity(CircleAccountActivity.class,
                new Intent(Host.app(), CircleAccountActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        Host.await(() -> Host.withText(root, "总账户号:" + own.accountNo + "(个人)") != null);
        Host.click(root, "卡账信息");
        Host.await(() -> Host.withText(root, "卡片编号:" + card.cardNo) != null);

        // the card page's account query is answered only once the user has left
        CountDownLatch left = new CountDownLatch(1);
        CountDownLatch asked = new CountDownLatch(1);
        // The handler blocks the server's request thread until the test releases it. Counting down
        // asked first tells the test the request has arrived and is in flight.
        server.route("phone/account/querySumInfoByAccountNo", r -> {
            asked.countDown();
            try {
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // An empty success body is enough, because the test only checks what happens after the
            // page is gone.
            return EtcServer.sussOk(new JSONObject());
        });
        Host.click(root, "去圈存");
        // Waits until the query has really reached the server, so the destroy below happens while
        // the request is still pending.
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        controller.pause().stop().destroy();
        left.countDown();
        // The awaited condition is only the clock, giving the released answer about 2 seconds to
        // come back and be handled.
        long answered = System.currentTimeMillis() + 2000;
        Host.await(() -> System.currentTimeMillis() > answered);
        // Passes as long as the latest toast is not the network-failure text.
        assertNotEquals("网络异常,获取失败", Host.toast());
    }
}
