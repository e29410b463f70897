package com.ixtefen.lr.etc.module.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.run_through.card.SecondCard1CheckFragment;
import com.ixtefen.lr.etc.module.run_through.card.SecondCard2Fragment;
import com.ixtefen.lr.etc.module.run_through.obu.FirstObu2IssueFragment;
import com.ixtefen.lr.etc.module.run_through.obu.ObuActivationTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.devices.SimCard;
import standin.devices.SimObu;
import standin.server.EtcServer;
import standin.server.Store;

/** 发行设备: the vehicle and its owner, then the OBU and the card in it issued over the OBU. */
@RunWith(RobolectricTestRunner.class)
public class PublishCardAndObuTest {
    private EtcServer server;
    private ActivityPublishCardAndObu screen;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        // This staff user stays logged in through every step, and its phone number is the key
        // under which the store later files the card open.
        Store.User staff = server.store.addUser("13811112222", "网点员工", "pass01", "3", "2");
        UserActions.logIn(server, staff);
    }

    @After
    public void stop() {
        // Each test gets its own server from Host.server() in setup, so stopping it here keeps one
        // test's store out of the next.
        server.stop();
    }

    private static View dialog() {
        // Buttons in a dialog are found by text inside its decor view, so every dialog click goes
        // through this root.
        return Host.dialog().getWindow().getDecorView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** 发行设备 as the salesman does it for the plate's application: the OBU, then the card in it. */
    public static ActivityPublishCardAndObu publish(String plate, SimObu obu) {
        ActivityPublishCardAndObu screen = Robolectric.buildActivity(ActivityPublishCardAndObu.class).setup().get();
        // the vehicle: its owner's id document comes from the application
        View check = ObuActivationTest.page(screen, SecondCard1CheckFragment.class);
        ObuActivationTest.vehicle(check, R.id.tvCarPlate, plate, "蓝");
        // The id number is filled in from the seeded application after the plate and colour are
        // set, so pressing 下一步 before it appears would submit an empty owner.
        Host.await(() -> text(check, R.id.edtCardNo).length() > 0);
        Host.click(check, "下一步");
        Host.click(dialog(), "确认提交");
        // Step index 1 is the OBU page, and it must be current before that fragment's view is
        // searched.
        Host.await(() -> ObuActivationTest.step(screen) == 1);

        View obuPage = ObuActivationTest.page(screen, FirstObu2IssueFragment.class);
        ObuActivationTest.connect(screen, obuPage, obu);
        Host.click(obuPage, "读取信息");
        // 确认发行 is only usable after the OBU has been read, so the test waits for it to become
        // enabled instead of clicking at once.
        Host.await(() -> Host.withText(obuPage, "确认发行").isEnabled());
        Host.click(obuPage, "确认发行");
        Host.await(() -> ObuActivationTest.step(screen) == 2);

        // the card in the OBU, over the OBU's card channel
        View cardPage = ObuActivationTest.page(screen, SecondCard2Fragment.class);
        // The card page reuses the connection made for the OBU on the previous page, so no new
        // connect is done here.
        assertTrue(text(cardPage, R.id.tvDeviceStatus).endsWith("连接成功"));
        cardPage.findViewById(R.id.btnCardRead).performClick();
        // The read counts as done only when the info text carries the number of the card that was
        // inserted into the OBU.
        Host.await(() -> text(cardPage, R.id.tvInfoCard).contains("卡面编号:" + obu.card.cardNo()));
        cardPage.findViewById(R.id.btnCardActivate).performClick();
        // The success dialog is the only sign that the card open finished, and publish returns
        // only after it appears.
        Host.await(() -> Host.withText(dialog(), "开卡成功！") != null);
        return screen;
    }

    @Test
    public void issuesTheObuAndTheCardInItForTheApplication() {
        ObuActivationTest.application(server.store, "黑A12345");
        SimCard card = new SimCard("23010123456789012345", "", 0, "", 0);
        SimObu obu = new SimObu("5201231809000001", "", 0, 0).insert(card).offer();
        screen = publish("黑A12345", obu);
        // The page shows an id number the test never typed, which proves it came from the seeded
        // application.
        assertEquals("230102199001011230", text(ObuActivationTest.page(screen, SecondCard1CheckFragment.class), R.id.edtCardNo));
        assertEquals("黑A12345", obu.plate());
        assertEquals(1, obu.vehicleFile[14]);
        assertEquals("黑A12345", card.plate());
        assertEquals(0, card.colour());
        assertEquals("张三", card.owner());
        // the server holds the issued OBU and the opened card
        assertEquals("system", server.store.obuIssues.values().iterator().next().state);
        assertEquals("issued", server.store.applicationByPlate("黑A12345", "0").state);
        // Card opens are grouped by the staff user's phone, and this is the first one under it.
        assertEquals("23010123456789012345", server.store.cardOpens.get("13811112222").get(0).etcCardNum);
    }
}
