/*
 * Checks the card query screen over its three links: a SimBox holding a card, a SimObu with a card
 * inserted, and NFC through SimNfc. The connect helper builds ActivityReadCard, picks the link,
 * opens the scan screen with 扫描设备, taps the device and returns the scan result. Each test then
 * waits for the status text, taps 读卡 and checks the card, OBU and vehicle panels. Two more tests
 * cover a box with no card and a box that never answers the handshake.
 */
package com.ixtefen.lr.etc.module.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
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

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.devices.SimNfc;
import standin.devices.SimObu;
import standin.server.EtcServer;
import standin.server.Store;

/** 读卡查询: scan and connect, then read the card and the OBU over the box, the OBU and NFC. */
@RunWith(RobolectricTestRunner.class)
public class ReadCardQueryTest {
    private EtcServer server;
    private ActivityReadCard screen;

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

    private View root() {
        return screen.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) root().findViewById(id)).getText().toString();
    }

    /** Opens the screen as the 读卡查询 tile does, picks the link and connects the named device. */
    private void connect(String link, String device) {
        // A new activity is built on every call, so screen always refers to the one being
        // connected.
        screen = Robolectric.buildActivity(ActivityReadCard.class).setup().get();
        Host.idle(200);
        Host.click(root(), link);
        Host.click(root(), "扫描设备");
        FastBleActivityScan scan = Host.next(screen);
        Host.idle(200);
        Host.click(scan.getWindow().getDecorView(), device);
        // The scan screen's result is handed back to ActivityReadCard; the tests then wait for the
        // status text that follows from it.
        Host.result(scan, screen);
    }

    @Test
    public void readsTheCardInTheBox() {
        // The last argument is the balance in hundredths: 12345 shows as 卡片余额:123.45, and 880 in
        // the OBU test shows as 8.80.
        SimCard card = new SimCard("52010123456789012345", "贵A12345", 0, "张三", 12345);
        SimBox box = SimBox.offer(card);
        connect("蓝牙盒子", box.name());
        Host.await(() -> text(R.id.tvDeviceStatus).equals(box.name() + "连接成功"));
        assertTrue(root().findViewById(R.id.btnCardRead).isEnabled());

        Host.click(root(), "读卡");
        // The read is treated as finished once the vehicle panel shows its failure text, and only
        // then is the card panel read.
        Host.await(() -> text(R.id.tvInfoCar).contains("获取文件失败"));
        String info = text(R.id.tvInfoCard);
        assertTrue(info, info.contains("储值卡\n卡片余额:123.45"));
        // The shown card number drops the first four digits of the face number:
        // 52010123456789012345 gives 0123456789012345.
        assertTrue(info, info.contains("卡号:0123456789012345"));
        assertTrue(info, info.contains("启用时间:20230101\n到期时间:20330101"));
        assertTrue(info, info.contains("姓名:张三"));
        // Colour argument 0 shows as 蓝色 here, and 1 shows as 黄色 in the OBU test.
        assertTrue(info, info.contains("车牌号:贵A12345\t\t车牌颜色:(蓝色)"));
        // a box has no OBU: the OBU panels show why
        assertTrue(text(R.id.tvInfoObu), text(R.id.tvInfoObu).startsWith("读取信息错误:物理号获取失败"));
        // received holds the commands the card got; the test checks that this one was sent.
        assertTrue(card.received.contains("805C000204"));
    }

    @Test
    public void readsTheCardAndTheObuOverTheObu() {
        // Only this test logs in, and it is also the only one that checks for the
        // phone/obu/carJustDecrypt call.
        logIn();
        SimCard card = new SimCard("52010123456789012345", "黔B54321", 1, "王五", 880);
        SimObu obu = new SimObu("5201231809000001", "黔B54321", 1, 1).insert(card).offer();
        connect("蓝牙OBU", obu.name());
        Host.await(() -> text(R.id.tvDeviceStatus).equals(obu.name() + "连接成功"));
        assertTrue(root().findViewById(R.id.btnCardRead).isEnabled());

        Host.click(root(), "读卡");
        Host.await(() -> text(R.id.tvInfoCar).contains("车牌号"));
        String info = text(R.id.tvInfoCard);
        assertTrue(info, info.contains("储值卡\n卡片余额:8.80"));
        assertTrue(info, info.contains("卡号:0123456789012345"));
        assertTrue(info, info.contains("启用时间:20230101\n到期时间:20330101"));
        assertTrue(info, info.contains("车牌号:黔B54321\t\t车牌颜色:(黄色)"));
        String obuInfo = text(R.id.tvInfoObu);
        assertTrue(obuInfo, obuInfo.contains("OBU编号:5201231809000001"));
        assertTrue(obuInfo, obuInfo.contains("OBU ID：" + obu.obuId));
        assertTrue(obuInfo, obuInfo.contains("拆卸状态：01"));
        String car = text(R.id.tvInfoCar);
        // The vehicle size is shown in decimetres, as its label says.
        assertTrue(car, car.contains("车牌号:黔B54321\n车牌颜色：黄色\n车型：1类客车(1)"));
        assertTrue(car, car.contains("车辆尺寸(分米)：48x18x15"));
        assertTrue(server.calls.contains("phone/obu/carJustDecrypt"));
    }

    @Test
    public void readsTheCardOverNfc() {
        // With type(0x17) the panel must read 记账卡, while the cards in the other tests show 储值卡.
        SimCard card = new SimCard("52010123456789099999", "贵C00001", 0, "赵六", 0).type(0x17);
        screen = Robolectric.buildActivity(ActivityReadCard.class).setup().get();
        Host.idle(200);
        Host.click(root(), "NFC");
        SimNfc.tap(screen, card);
        Host.await(() -> text(R.id.tvDeviceStatus).equals("NFC,连接成功"));

        Host.click(root(), "读卡");
        Host.await(() -> text(R.id.tvInfoCar).contains("获取文件失败"));
        String info = text(R.id.tvInfoCard);
        assertTrue(info, info.contains("记账卡"));
        assertTrue(info, info.contains("卡号:0123456789099999"));
        assertTrue(info, info.contains("姓名:赵六"));
        assertTrue(info, info.contains("车牌号:贵C00001"));
    }

    @Test
    public void anEmptyBoxSaysSo() {
        // With no card in the box, the read must raise the not-found dialog and leave the card
        // panel empty.
        SimBox box = SimBox.offer(null);
        connect("蓝牙盒子", box.name());
        Host.await(() -> text(R.id.tvDeviceStatus).equals(box.name() + "连接成功"));
        Host.click(root(), "读卡");
        Host.await(() -> shown("读卡失败未找到卡片"));
        assertEquals("", text(R.id.tvInfoCard));
    }

    @Test
    public void aBoxThatDoesNotAnswerTheHandshakeIsDropped() {
        SimBox box = SimBox.silent(new SimCard("52010123456789012345", "贵A12345", 0, "张三", 0));
        connect("蓝牙盒子", box.name());
        // Host.await is not used here: the loop both idles the looper and sleeps in real time, up
        // to 15 seconds, and the assertion below then reports the last status.
        long end = System.currentTimeMillis() + 15000;
        while (!text(R.id.tvDeviceStatus).equals(box.name() + "断开连接") && System.currentTimeMillis() < end) {
            Host.idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertEquals(box.name() + "断开连接", text(R.id.tvDeviceStatus));
        // Once the box is dropped, the read button must be disabled again.
        assertFalse(root().findViewById(R.id.btnCardRead).isEnabled());
    }

    private static boolean shown(String text) {
        // Only dialogs still showing count, because the shown-dialog list also keeps ones that
        // were closed.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Host.withText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    private void logIn() {
        // The user is created with company type -1 and logged in before the OBU is connected.
        Store.User u = server.store.addUser("13800001111", "李四", "123456", "-1", "5");
        UserActions.logIn(server, u);
    }
}
