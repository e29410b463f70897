/*
 * Tests ActivityResetVehiclePlate, which writes the application's vehicle onto an OBU and then
 * onto the card inside it, against the per-test EtcServer and SimObu and SimCard objects. Setup
 * logs a staff user in. open enters plate and colour on the plate page and confirms which rewrite
 * to run, and each flow then waits for a step number read through ObuActivationTest. rewriteCard
 * is public static so other tests can run the card rewrite on an OBU of their own.
 */
package com.ixtefen.lr.etc.module_obu;

import static com.ixtefen.lr.etc.UserActions.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.run_through.obu.ObuActivationTest;
import com.ixtefen.lr.etc.module_obu.reset_vehicle.VehiclePlateFragment;
import com.ixtefen.lr.etc.module_obu.reset_vehicle.VehicleResetCardFragment;
import com.ixtefen.lr.etc.module_obu.reset_vehicle.VehicleResetObuFragment;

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

/** 重写车辆: the vehicle of the application written again onto the OBU, then onto the card in it. */
@RunWith(RobolectricTestRunner.class)
public class ResetVehicleTest {
    private EtcServer server;
    /**
     * Set by the test before page is called, because page reads fragments from it.
     */
    private ActivityResetVehiclePlate screen;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        Store.User staff = server.store.addUser("13811112222", "网点员工", "pass01", "3", "2");
        UserActions.logIn(server, staff);
    }

    @After
    public void stop() {
        server.stop();
    }

    private View page(Class<?> type) {
        return ObuActivationTest.page(screen, type);
    }

    /** Opens the screen as the tile does, enters the vehicle (黑A12345, blue) and picks what to rewrite. */
    private static ActivityResetVehiclePlate open(String what) {
        ActivityResetVehiclePlate screen = Robolectric.buildActivity(ActivityResetVehiclePlate.class).setup().get();
        // The plate page is found among the new screen's fragments, and ObuActivationTest.vehicle
        // fills in the plate and colour.
        View plate = ObuActivationTest.page(screen, VehiclePlateFragment.class);
        ObuActivationTest.vehicle(plate, R.id.tvVehiclePlateChoose, "黑A12345", "蓝");
        Host.click(plate, what);
        Host.click(dialog(), "确认提交");
        return screen;
    }

    /** 重写卡片 of 黑A12345 with the card in this OBU, to 卡片重写成功; the card page. */
    public static View rewriteCard(SimObu obu) {
        ActivityResetVehiclePlate screen = open("重写卡片");
        // A card rewrite is expected to reach step 4, while an OBU rewrite reaches step 1.
        Host.await(() -> ObuActivationTest.step(screen) == 4);
        View cardPage = ObuActivationTest.page(screen, VehicleResetCardFragment.class);
        ObuActivationTest.connect(screen, cardPage, obu);
        Host.click(cardPage, "读取信息");
        // The write button is only enabled after the read, so the test waits on its enabled state
        // rather than its presence.
        Host.await(() -> Host.withText(cardPage, "确认写卡").isEnabled());
        Host.click(cardPage, "确认写卡");
        Host.awaitDialog("卡片重写成功");
        return cardPage;
    }

    @Test
    public void rewritesTheVehicleOntoTheObuAndTheCard() {
        ObuActivationTest.application(server.store, "黑A12345");
        Store.EtcCard issued = new Store.EtcCard();
        issued.faceCardNum = "23010123456789012345";
        issued.name = "李四";
        issued.tel = "13900001111";
        issued.vehiclePlate = "黑A12345";
        issued.vehiclePlateColor = "0";
        server.store.etcCards.add(issued);
        // the OBU and the card hold an earlier vehicle and owner: yellow plate, a bigger class
        SimCard card = new SimCard("23010123456789012345", "黑A12345", 1, "李四", 500);
        SimObu obu = new SimObu("5201231809000001", "黑A12345", 1, 2).insert(card).offer();

        screen = open("重写OBU");
        Host.await(() -> ObuActivationTest.step(screen) == 1);
        View obuPage = page(VehicleResetObuFragment.class);
        ObuActivationTest.connect(screen, obuPage, obu);
        Host.click(obuPage, "读取信息");
        Host.await(() -> Host.withText(obuPage, "确认发行").isEnabled());
        Host.click(obuPage, "确认发行");
        Host.await(() -> Host.withText(dialog(), "设备重写成功") != null);
        // Bytes 13 and 14 of the OBU's vehicle file are checked after the rewrite, and the OBU
        // issue record in the store becomes confirmed.
        assertEquals(0, obu.vehicleFile[13]);
        assertEquals(1, obu.vehicleFile[14]);
        assertEquals("黑A12345", obu.plate());
        assertEquals("confirmed", server.store.obuIssues.values().iterator().next().state);
        Host.click(dialog(), "知道了");
        assertTrue(screen.isFinishing());

        View cardPage = rewriteCard(obu);
        // The card number shown is the last 16 digits of the face number: 23010123456789012345
        // gives 0123456789012345.
        assertNotNull(Host.withText(cardPage, "卡号：0123456789012345\n卡片有效期：20230101至20330101\n"));
        assertEquals("黑A12345", card.plate());
        assertEquals(0, card.colour());
        assertEquals(1, card.file0015[42]);
        // The owner written to the card and the issued card record's name both become the
        // application's owner rather than the name the card held.
        assertEquals("张三", card.owner());
        assertEquals("张三", issued.name);
        assertEquals(500, card.balance);
    }
}
