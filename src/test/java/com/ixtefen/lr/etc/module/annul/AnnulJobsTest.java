/*
 * Exercises ETC cancellation in AnnulActivity against an EtcServer whose store holds one EtcCard
 * for a known plate. checkVehicle types a plate and colour on the check page and confirms it. If
 * the plate matches, the verify page fills from the card, and the SMS code read back from the
 * server's store completes the cancellation. If no card matches, the server's message is shown and
 * the cancel endpoint is never called.
 */
package com.ixtefen.lr.etc.module.annul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;
import standin.server.Store;

/** 注销ETC: find the vehicle's card, verify the holder's phone, cancel. */
@RunWith(RobolectricTestRunner.class)
public class AnnulJobsTest {
    private EtcServer server;
    private Store.EtcCard card;
    private AnnulActivity annul;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        Store.User staff = server.store.addUser("13900002222", "李四", "pass123", "3", "2");
        UserActions.logIn(server, staff);
        card = new Store.EtcCard();
        card.faceCardNum = "23011901230000123456";
        card.serialNumber = "2301190100012345";
        card.name = "张三";
        card.tel = "13600001111";
        card.vehiclePlate = "黑A12345";
        card.vehiclePlateColor = "0";
        server.store.etcCards.add(card);
        annul = Robolectric.buildActivity(AnnulActivity.class, new Intent(Host.app(), AnnulActivity.class)).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Finds a page by fragment class among those the fragment manager holds, and fails the test
     * instead of returning null when none matches.
     */
    private View page(Class<?> type) {
        for (android.support.v4.app.Fragment f : annul.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Types the plate on the plate keyboard, as the user does. */
    private void typePlate(String plate) {
        // The plate keyboard is whatever dialog is showing, so this must run after the tap that
        // opens it and the short idle.
        View keys = Host.dialog().getWindow().getDecorView();
        for (int i = 0; i < plate.length(); i++) {
            // Each character of the plate is a separate key whose label is that character.
            Host.click(keys, plate.substring(i, i + 1));
        }
        Host.click(keys, "完成");
    }

    private void checkVehicle(String plate) {
        View check = page(AnnulActivityCheckFragment.class);
        check.findViewById(R.id.tvVehiclePlateChoose).performClick();
        Host.idle(100);
        typePlate(plate);
        check.findViewById(R.id.plateColorLinear).performClick();
        Host.idle(100);
        // The colour picker is a new dialog, so the shown dialog is looked up again after the tap
        // and the idle.
        View colors = Host.dialog().getWindow().getDecorView();
        UserActions.press(colors, "蓝");
        Host.click(colors, "确定");
        Host.click(check, "下一步");
        // The confirmation dialog follows the colour dialog, so the current dialog is fetched once
        // more instead of reusing colors.
        Host.click(Host.dialog().getWindow().getDecorView(), "确认提交");
    }

    @Test
    public void cancelsTheCardOfTheVehicleAfterTheSmsCode() {
        checkVehicle("黑A12345");
        View verify = page(AnnulActivityAnnulFregment.class);
        // etEtc stays empty until the server's lookup answers, so the fields are only compared
        // once it has content.
        Host.await(() -> ((TextView) verify.findViewById(R.id.etEtc)).length() > 0);
        assertEquals("23011901230000123456", ((TextView) verify.findViewById(R.id.etEtc)).getText().toString());
        assertEquals("张三", ((TextView) verify.findViewById(R.id.etName)).getText().toString());
        assertEquals("2301190100012345", ((TextView) verify.findViewById(R.id.etObu)).getText().toString());

        Host.click(verify, "获取验证码");
        Host.await(() -> "短信验证码已发送，请注意查收".equals(Host.toast()));
        ((TextView) verify.findViewById(R.id.etVerify)).setText(server.store.smsCodes.get("13600001111"));
        Host.click(verify, "确认注销");
        // cancelled is read on the same EtcCard object added in setup, so the server's change is
        // visible here.
        Host.await(() -> card.cancelled);
        Host.await(() -> Host.withText(Host.dialog().getWindow().getDecorView(), "注销成功") != null);
        Host.click(Host.dialog().getWindow().getDecorView(), "知道了");
        // Dismissing the success dialog must also close the activity.
        assertTrue(annul.isFinishing());
    }

    @Test
    public void aPlateWithoutEtcShowsTheServersMessage() {
        checkVehicle("黑A99999");
        Host.await(() -> Host.withText(Host.dialog().getWindow().getDecorView(), "该车牌未发行ETC") != null);
        assertFalse(card.cancelled);
        // server.calls records the paths the app requested; the cancel path must be absent when
        // the lookup found no card.
        assertFalse(server.calls.contains("phone/infoChange/canceledInfo"));
    }
}
