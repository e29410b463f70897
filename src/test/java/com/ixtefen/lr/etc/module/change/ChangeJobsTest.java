/*
 * Replaces a registered vehicle's ETC card or OBU through the 卡签更换 menu, then checks both the
 * device objects' contents and the store's records. Setup logs a staff user in and registers the
 * vehicle 贵A12345. It also adds one EtcCard for that vehicle, whose serial and face numbers the
 * tests expect to change, and builds MainChangeActivity as the menu every test starts from.
 * openCardReplacement and readAndReplace hold the steps both card tests share: choose the vehicle,
 * accept the insert-card dialog, connect the named device, read its card and confirm.
 */
package com.ixtefen.lr.etc.module.change;

import static com.ixtefen.lr.etc.module.activate.ObuPages.awaitDialog;
import static com.ixtefen.lr.etc.module.activate.ObuPages.awaitPage;
import static com.ixtefen.lr.etc.module.activate.ObuPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.activate.ObuPages;
import com.ixtefen.lr.etc.module.change.card.ChangeCardActivity;
import com.ixtefen.lr.etc.module.change.obu.ChangeObuActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.devices.SimObu;
import standin.server.EtcServer;
import standin.server.Store;

/** 卡签更换: a vehicle's ETC card or OBU is replaced by a new one that gets the vehicle's data. */
@RunWith(RobolectricTestRunner.class)
public class ChangeJobsTest {
    private EtcServer server;
    /**
     * The vehicle's card record. Tests read its fields back to see what a replacement wrote to the
     * store.
     */
    private Store.EtcCard etc;
    private MainChangeActivity menu;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        Store.User staff = server.store.addUser("13900002222", "李四", "pass123", "3", "2");
        UserActions.logIn(server, staff);
        ObuPages.registeredCar(server.store, "贵A12345", "0", "张三");
        etc = new Store.EtcCard();
        etc.faceCardNum = "1901220100012345";
        etc.serialNumber = "5201231809000001";
        etc.name = "张三";
        etc.tel = "13600001111";
        etc.vehiclePlate = "贵A12345";
        etc.vehiclePlateColor = "0";
        server.store.etcCards.add(etc);
        menu = Robolectric.buildActivity(MainChangeActivity.class, new Intent(Host.app(), MainChangeActivity.class))
                .setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** 更换卡片 for the vehicle, up to the dialog that asks for the new card. */
    private ChangeCardActivity openCardReplacement() {
        Host.click(menu.getWindow().getDecorView(), "更换卡片");
        ChangeCardActivity screen = Host.next(menu);
        ObuPages.vehicle(screen, "贵A12345", "蓝");
        Host.click(awaitDialog(screen, "请在OBU中插入新卡，并激活OBU蓝牙"), "继续");
        return screen;
    }

    /** Connects the device, reads the new card in it and asks for the replacement. */
    private static void readAndReplace(ChangeCardActivity screen, View card, String device) {
        ObuPages.connect(screen, card, device);
        Host.click(card, "读卡");
        // The replace button is pressed only once the read card's full number is on screen.
        Host.await(() -> text(card, R.id.tvInfoCard).contains("卡面编号:52011901220100054321"));
        Host.click(card, "更换卡片");
    }

    @Test
    public void replacesTheCardWithANewOneWrittenWithTheOldCardsData() {
        ChangeCardActivity screen = openCardReplacement();
        View card = awaitPage(screen, 1);
        assertTrue(text(card, R.id.tvUserInfo), text(card, R.id.tvUserInfo).contains("持卡人姓名:张三"));
        // a blank new card in an OBU
        SimCard blank = new SimCard("52011901220100054321", "", 0, "", 0);
        // The OBU carries the serial already on the vehicle's card record and holds the blank
        // card.
        SimObu obu = new SimObu("5201231809000001", "贵A12345", 0, 1).insert(blank).offer();
        readAndReplace(screen, card, obu.name());

        View done = awaitPage(screen, 2);
        assertEquals("恭喜您，操作成功！", text(done, R.id.tvSuccessDesc));
        // The blank card now holds the old card's plate, colour and holder under its own number.
        assertEquals("52011901220100054321", blank.cardNo());
        assertEquals("贵A12345", blank.plate());
        assertEquals(0, blank.colour());
        assertEquals("张三", blank.owner());
        // the identity and employee tags read from the new card are written back
        assertEquals(0, blank.file0016[0]);
        // The record's face number becomes the new card number without its first four digits, so
        // 52011901220100054321 gives 1901220100054321. The card-open entry under the staff phone
        // keeps the full number.
        assertEquals("1901220100054321", etc.faceCardNum);
        assertEquals("52011901220100054321", server.store.cardOpens.get("13900002222").get(0).etcCardNum);
    }

    @Test
    public void aNewCardReadInABoxIsReplacedUnderThePhysicalNumberTheBoxRead() {
        ChangeCardActivity screen = openCardReplacement();
        View card = awaitPage(screen, 1);
        SimCard blank = new SimCard("52011901220100054321", "", 0, "", 0);
        SimBox box = SimBox.offer(blank);
        // Switches the read to the Bluetooth box before connecting, so the box reads the card
        // rather than an OBU.
        Host.click(card, "蓝牙盒子");
        readAndReplace(screen, card, box.name());

        assertEquals("恭喜您，操作成功！", text(awaitPage(screen, 2), R.id.tvSuccessDesc));
        assertEquals("贵A12345", blank.plate());
        // The stored physical number is the uid the box read from the card.
        assertEquals(blank.uid, etc.phyCardNum);
    }

    @Test
    public void replacesTheObuWithANewOneThatGetsTheVehicleAndIsActivated() throws Exception {
        Host.click(menu.getWindow().getDecorView(), "更换OBU");
        ChangeObuActivity screen = Host.next(menu);
        ObuPages.vehicle(screen, "贵A12345", "蓝");

        View issue = awaitPage(screen, 1);
        SimObu obu = new SimObu("5201231809000777", "", 0, 0).offer();
        // Zeroes the vehicle file and byte 26 of the system file so the new OBU starts empty.
        // After activation that byte is expected to be 1.
        Arrays.fill(obu.vehicleFile, (byte) 0);
        obu.systemFile[26] = 0;
        ObuPages.connect(screen, issue, obu.name());
        Host.click(issue, "读取信息");
        Host.await(() -> text(issue, R.id.tvInfoObu).contains("合同序列号:5201231809000777"));
        Host.click(issue, "确认更换");

        View live = awaitPage(screen, 2);
        // Confirming the replacement moves the new serial onto the vehicle's card record and
        // writes the plate into the OBU before activation.
        assertEquals("5201231809000777", etc.serialNumber);
        assertEquals("贵A12345", obu.plate());
        Host.click(live, "读取车辆");
        Host.await(() -> text(live, R.id.tvCarInfo).equals("贵A12345"));
        ObuPages.vehiclePhoto(screen, live);
        Host.click(live, "OBU激活");

        View done = awaitPage(screen, 3);
        assertEquals("恭喜您，激活成功！", text(done, R.id.tvSuccessDesc));
        assertEquals(1, obu.systemFile[26]);
        // The server's call log must include the OBU replace request.
        assertTrue(server.calls.contains("phone/obu/replaceObuInfo"));
    }

    @Test
    public void aVehicleWithoutEtcHasNoObuToReplace() {
        Host.click(menu.getWindow().getDecorView(), "更换OBU");
        ChangeObuActivity screen = Host.next(menu);
        ObuPages.vehicle(screen, "贵B54321", "蓝");
        // An unregistered plate ends in the no-ETC dialog, and the existing record keeps its
        // serial.
        awaitDialog(screen, "该车牌未发行ETC");
        assertEquals("5201231809000001", etc.serialNumber);
    }
}
