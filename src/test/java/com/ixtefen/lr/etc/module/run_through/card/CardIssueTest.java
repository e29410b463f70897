/*
 * Covers card activation for a finished ETC application, issued over a Bluetooth box or NFC. Each
 * test seeds an application, opens the screen and enters the plate and colour, then connects a
 * card and reads it before issuing, because each step waits on what the previous one left on the
 * page. The checks cover the simulated card's files after issuing, the application moving from
 * "vehicle" to "issued", the card-open record, a later rewrite through the OBU reset flow, and a
 * card swapped after reading that is neither written nor requested from the server.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.FastBleActivityScan;
import com.ixtefen.lr.etc.module_obu.ResetVehicleTest;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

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

/** 卡片激活: the card of a finished ETC application is issued over the box or NFC. */
@RunWith(RobolectricTestRunner.class)
public class CardIssueTest {
    private EtcServer server;
    private Store.User staff;
    private ActivityStepSecondCard screen;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        staff = server.store.addUser("13811112222", "网点员工", "pass01", "3", "2");
        UserActions.logIn(server, staff);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A finished application (owner and vehicle in) as 办理ETC leaves it. */
    private Store.Application application(String plate, String colour, String name, String idNum, String business) {
        Store db = server.store;
        Store.Customer c = new Store.Customer();
        c.customerId = db.newId("CU");
        c.name = name;
        c.tel = "13900001111";
        c.idType = "0";
        c.idNum = idNum;
        // Customers are keyed by phone, so the owner can be found from the application's tel.
        db.customers.put(c.tel, c);
        Store.Application a = new Store.Application();
        a.activeOrderId = db.newId("AO");
        a.orderId = db.newId("EO");
        a.plate = plate;
        a.plateColor = colour;
        a.idType = "0";
        a.idNum = idNum;
        a.userId = staff.userId;
        a.owner = c;
        // "vehicle" is the state before issuing, and a successful issue changes it to "issued"
        // while a refused one leaves it.
        a.state = "vehicle";
        a.vehicle.put("vehicleType", "1");
        a.vehicle.put("cardUserType", "0");
        a.vehicle.put("cardBusiness", business);
        // Applications are keyed by activeOrderId.
        db.applications.put(a.activeOrderId, a);
        return a;
    }

    private View root() {
        return screen.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) root().findViewById(id)).getText().toString();
    }

    private View dialog() {
        return Host.dialog().getWindow().getDecorView();
    }

    private void awaitDialog(String text) {
        // Both conditions are required, so a closed dialog or one showing other text does not end
        // the wait.
        Host.await(() -> Host.dialog().isShowing() && Host.withText(dialog(), text) != null);
    }

    /** Opens the screen as the tile does, types the plate, picks the colour (the owner's id follows), confirms. */
    private void vehicle(String plate, String colour) {
        screen = Robolectric.buildActivity(ActivityStepSecondCard.class).setup().get();
        Host.idle(200);
        root().findViewById(R.id.tvCarPlate).performClick();
        Host.idle(300);
        for (char key : plate.toCharArray()) {
            // Each character of the plate is typed by pressing the plate keyboard's key with that
            // text.
            Host.click(dialog(), String.valueOf(key));
        }
        Host.click(dialog(), "完成");
        root().findViewById(R.id.plateColorLinear).performClick();
        Host.idle(300);
        Host.click(dialog(), colour);
        Host.click(dialog(), "确定");
        // The owner's id number is filled in from the application once the plate and colour are
        // set, so the test waits for it before going on.
        Host.await(() -> text(R.id.edtCardNo).length() > 0);
        Host.click(root(), "下一步");
        Host.click(dialog(), "确认提交");
        // The user info line only starts with the plate after the submit has been accepted.
        Host.await(() -> text(R.id.tvUserInfo).startsWith("车辆信息:" + plate));
    }

    /** Picks 蓝牙盒子, scans and connects the box. */
    private void connect(SimBox box) {
        Host.click(root(), "蓝牙盒子");
        Host.click(root(), "扫描设备");
        FastBleActivityScan scan = Host.next(screen);
        Host.idle(200);
        Host.click(scan.getWindow().getDecorView(), box.name());
        Host.result(scan, screen);
        Host.await(() -> text(R.id.tvDeviceStatus).equals(box.name() + "连接成功"));
    }

    private void readAndIssue(String cardNo) {
        Host.click(root(), "读卡");
        Host.await(() -> text(R.id.tvInfoCard).contains("卡面编号:" + cardNo));
        Host.click(root(), "发行");
        awaitDialog("开卡成功！");
    }

    private static String idNumOn(SimCard card) {
        // The id number is read as 18 GBK bytes from offset 22, one byte per digit, matching the
        // 18 characters of the seeded id.
        return new String(card.file0016, 22, 18, Charset.forName("GBK"));
    }

    @Test
    public void issuesTheCardInTheBox() {
        Store.Application a = application("黑A12345", "0", "张三", "230102199001011230", "1");
        SimCard card = new SimCard("23010123456789012345", "", 0, "", 0);
        SimBox box = SimBox.offer(card);
        vehicle("黑A12345", "蓝");
        assertTrue(text(R.id.tvUserInfo), text(R.id.tvUserInfo).contains("证件号码:230102199001011230"));
        connect(box);
        readAndIssue("23010123456789012345");
        assertTrue(Host.withText(root(), "恭喜您，操作成功！").isShown());

        // the card holds the vehicle and the owner the server was given
        assertEquals("黑A12345", card.plate());
        assertEquals(0, card.colour());
        assertEquals("张三", card.owner());
        assertEquals("230102199001011230", idNumOn(card));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                String.format("%02X%02X%02X%02X", card.file0015[20], card.file0015[21], card.file0015[22], card.file0015[23]));
        assertEquals("issued", a.state);
        // Card opens are filed under the logged-in staff user's phone.
        Store.CardOpen opened = server.store.cardOpens.get(staff.phone).get(0);
        assertEquals("23010123456789012345", opened.etcCardNum);
        assertEquals("黑A12345", opened.vehiclePlate);
        Host.click(dialog(), "知道了");
        // Pressing 知道了 on the success dialog finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void issuesTheCardHeldToThePhone() {
        Store.Application a = application("黑B54321", "1", "李四", "230102198506120040", "2");
        SimCard card = new SimCard("23010123456789099999", "", 0, "", 0).type(0x17);
        // The colour 黄 matches the application's colour "1", and card.colour() must then be 1.
        vehicle("黑B54321", "黄");
        Host.click(root(), "NFC");
        SimNfc.tap(screen, card);
        Host.await(() -> text(R.id.tvDeviceStatus).equals("NFC,连接成功"));
        readAndIssue("23010123456789099999");

        assertEquals("黑B54321", card.plate());
        assertEquals(1, card.colour());
        assertEquals("李四", card.owner());
        assertEquals("230102198506120040", idNumOn(card));
        assertEquals("issued", a.state);
        assertTrue(server.calls.contains("phone/card/open/cardConfirm"));
    }

    @Test
    public void theIssuedCardIsTheVehiclesEtcCardAndCanBeRewritten() {
        application("黑A12345", "0", "张三", "230102199001011230", "1");
        SimCard card = new SimCard("23010123456789012345", "", 0, "", 0);
        SimBox box = SimBox.offer(card);
        vehicle("黑A12345", "蓝");
        connect(box);
        readAndIssue("23010123456789012345");
        Host.click(dialog(), "知道了");
        // the card loses its plate; 重写车辆 finds the card the server issued and writes it again
        Arrays.fill(card.file0015, 28, 40, (byte) 0);
        // The OBU holds the issued card, and the rewrite flow is reached through this offered OBU.
        ResetVehicleTest.rewriteCard(new SimObu("5201231809000001", "黑A12345", 0, 1).insert(card).offer());
        assertEquals("黑A12345", card.plate());
        assertEquals("张三", card.owner());
    }

    @Test
    public void aCardSwappedAfterReadingIsNotWritten() {
        Store.Application a = application("黑A12345", "0", "张三", "230102199001011230", "1");
        SimCard read = new SimCard("23010123456789012345", "", 0, "", 0);
        SimCard other = new SimCard("23010123456789054321", "", 0, "", 0);
        SimBox box = SimBox.offer(read);
        vehicle("黑A12345", "蓝");
        connect(box);
        Host.click(root(), "读卡");
        Host.await(() -> text(R.id.tvInfoCard).contains("卡面编号:23010123456789012345"));
        // The inserted card changes after the read but before 发行, so the number read no longer
        // matches the card in the box.
        box.insert(other);
        Host.click(root(), "发行");
        awaitDialog("读卡失败,卡片号码错误");
        // The swapped card keeps its empty plate, which shows that nothing was written to it.
        assertEquals("", other.plate());
        assertEquals("vehicle", a.state);
        assertTrue(!server.calls.contains("phone/card/open/cardRequest"));
    }
}
