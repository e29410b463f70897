/*
 * Tests the 支付设置 page of ActivityMine and the two screens its rows open: no-password payment
 * signing through UPAuthStart, and bank account binding. Each test logs in a fresh store user. The
 * answer UPAuthStart gives is set before a tap, and signingAnswers hands that answer back to the
 * page with receiveResult, because Robolectric does not deliver activity results by itself. @After
 * restores the status_code 01 answer, so a 00 answer set by one test does not carry into the next.
 */
package com.ixtefen.lr.etc.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.out.UPAuthStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.server.EtcServer;
import standin.server.Store.User;

/** 支付设置 of the Mine tab: no-password payment signing and bank accounts. */
@RunWith(RobolectricTestRunner.class)
public class PaySettingTest {
    private EtcServer server;
    private User user;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        user = server.store.addUser("13900005555", "钱七", "pass123", "-1", "5");
        UserActions.logIn(server, user);
    }

    @After
    public void stop() {
        server.stop();
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("status_code", "01");
        UPAuthStart.setStandInResult(cancelled);
    }

    /** ActivityMine's 支付设置 page, as MineFragment starts it, then the screen its item opens. */
    private Activity openFromPaySetting(String item) {
        Intent intent = new Intent(Host.app(), ActivityMine.class).putExtra("tab", "支付设置");
        ActivityMine mine = Robolectric.buildActivity(ActivityMine.class, intent).setup().get();
        View row = Host.withText(mine.getWindow().getDecorView(), item);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return Host.next(mine);
    }

    private static String dialogText() {
        return Host.tree(Host.dialog().getWindow().getDecorView());
    }

    /** Runs the signing screen the page started and hands its answer back, as the system does. */
    private static void signingAnswers(Activity page) {
        // The request intent is kept before the signing activity is run, because receiveResult
        // needs it to match the request the page made.
        Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
        Activity signing = Host.next(page);
        // The signing activity must have finished right after it started, with its result code and
        // data already set. Those are passed on unchanged.
        assertTrue(signing.isFinishing());
        shadowOf(page).receiveResult(request, shadowOf(signing).getResultCode(), shadowOf(signing).getResultIntent());
        Host.idle(500);
    }

    @Test
    public void signingCancelledSaysSoThenASignedAnswerIsApplied() {
        Activity sign = openFromPaySetting("签约无感支付");
        assertEquals(ActivityPaySign.class, sign.getClass());
        View root = sign.getWindow().getDecorView();
        Host.await(() -> "未签约".equals(((TextView) root.findViewById(R.id.tv_bind)).getText().toString()));
        assertNotNull(Host.withText(root, "钱七"));
        assertNotNull(Host.withText(root, "139****5555"));

        Host.click(root, "签约绑定");
        signingAnswers(sign);
        assertTrue(dialogText(), dialogText().contains("签约失败，用户已取消"));
        // A cancelled answer stores no contract on the server.
        assertTrue(server.store.contracts.isEmpty());

        // status_code 00 with an authcode is the signed answer. The authcode is expected in the
        // store under the user's phone.
        Map<String, String> signed = new HashMap<>();
        signed.put("status_code", "00");
        signed.put("authcode", "UPAUTH-7788");
        UPAuthStart.setStandInResult(signed);
        Host.click(root, "签约绑定");
        signingAnswers(sign);
        Host.await(() -> dialogText().contains("签约成功"));
        assertEquals("UPAUTH-7788", server.store.contracts.get(user.phone));
        assertEquals("已签约", ((TextView) root.findViewById(R.id.tv_bind)).getText().toString());
        assertNotNull(Host.withText(root, "解约"));
    }

    @Test
    public void aBankAccountBoundAppearsInTheList() {
        Activity bind = openFromPaySetting("绑定银行账号");
        assertEquals(ActivityBankAccountBind.class, bind.getClass());
        View root = bind.getWindow().getDecorView();
        Host.await(() -> Host.withText(root, "暂无银行账号信息") != null);

        Host.click(root, "新增");
        // The form lives in its own window, so its fields are looked up from bank_account's root
        // view rather than from the activity's root.
        View form = root.findViewById(R.id.bank_account).getRootView();
        ((TextView) form.findViewById(R.id.bank_user_name)).setText("钱七");
        ((TextView) form.findViewById(R.id.bank_name)).setText("中国银行贵阳分行");
        Host.click(form, "确定");
        assertEquals("持卡人、银行名称、卡号不能为空", Host.toast());
        // With the account number blank, the form only shows a toast, and no bindBank call reaches
        // the server.
        assertFalse(server.calls.contains("phone/customer/bindBank"));

        ((TextView) form.findViewById(R.id.bank_account)).setText("6217001234567890123");
        Host.click(form, "确定");
        Host.await(() -> Host.dialog() != null && dialogText().contains("绑定成功"));
        assertEquals("6217001234567890123", server.store.bankAccounts.get(user.phone).get(0).bankAccountNumber);
        Host.click(Host.dialog().getWindow().getDecorView(), "确定");
        // The list masks the number but keeps its first and last four digits, so
        // 6217001234567890123 shows as 6217****0123.
        Host.await(() -> Host.withText(root, "6217****0123") != null);
        assertNotNull(Host.withText(root, "中国银行贵阳分行"));
    }
}
