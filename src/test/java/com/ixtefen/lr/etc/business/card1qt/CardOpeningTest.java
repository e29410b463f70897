package com.ixtefen.lr.etc.business.card1qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.ActivityScanDevice;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.server.EtcServer;
import standin.server.Store;

/** 黔通ETC卡: an agent opens a debit card for a new holder: plate check, holder, vehicle, channel, card box. */
@RunWith(RobolectricTestRunner.class)
public class CardOpeningTest {
    private EtcServer server;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        // the phone's storage, where the camera puts its photos
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = Host.server();
        // what the staff login stores for an agent
        server.store.addStaff("ag01", "pass02", 1, "openCard");
        // The same random token goes into the server's token map and into preferences, so requests
        // the app makes with it resolve to ag01 without going through a login screen.
        String token = UUID.randomUUID().toString();
        server.store.staffTokens.put(token, "ag01");
        SharedPreferencesUtil.setParam(Host.app(), "token", token);
        SharedPreferencesUtil.setParam(Host.app(), "username", "ag01");
        SharedPreferencesUtil.setParam(Host.app(), "loginType", 1);
    }

    /**
     * Each test gets its own server from setup, so each one is stopped here.
     */
    @After
    public void stop() {
        server.stop();
    }

    /**
     * The decor view is used as the search root so that Host.click and Host.withText see every
     * view in the window.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the picture, chooses 拍照 and lets the camera write its photo where it was asked to. */
    private static void takePhoto(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Host.idle(300);
        Host.click(Host.dialog().getWindow().getDecorView(), "拍照");
        // getNextStartedActivity takes the camera intent off the started list, so later peeks on
        // this activity see the next screen and not a camera intent.
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's file provider shares the external storage as "external"
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
        // A small 32×24 bitmap is written as a JPEG at quality 90, so a real image file exists at
        // the asked place before the result arrives.
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // As with a camera given EXTRA_OUTPUT, the result carries no data intent; the photo exists
        // only in the file.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        Host.idle(300);
    }

    /**
     * Polls through Host.await until the latest toast's text equals the given text.
     */
    private static void awaitToast(String text) {
        Host.await(() -> text.equals(Host.toast()));
    }

    @Test
    public void agentOpensADebitCardAndTheCardHoldsTheOwnerAndVehicle() throws Exception {
        // the plate check, as the tile starts it
        opensADebitCard(server, Robolectric.buildActivity(VehicleDetectionActivity.class).setup().get());
    }

    /** From the plate check on (agent ag01), a debit card is opened for a new holder: the box it is in. */
    public static SimBox opensADebitCard(EtcServer server, VehicleDetectionActivity check) throws Exception {
        // The company is registered for ag01 before the flow starts, so the vehicle form's company
        // picker can list it.
        Store.OpenGroup company = server.store.addOpenGroup("ag01", "贵阳物流有限公司");
        // The card starts with empty strings in the fields the flow writes; its owner is later
        // asserted empty just before writing, which shows the written values come from this flow.
        SimCard card = new SimCard("52010123456789012345", "", 0, "", 0).type(0x17).id("", 0);
        // The box offers the card; its name is what the device scan lists and what is clicked on
        // the scan screen.
        SimBox box = SimBox.offer(card);

        // The plate is typed with a lower-case letter, and the order is asserted to hold
        // "贵A12345", so the check stores it upper-cased.
        type(check, R.id.vehicle_detection_number, "贵a12345");
        Host.click(root(check), "开卡检测");
        // Waits until the check has started its next screen; Host.next then takes that screen.
        Host.await(() -> shadowOf(check).peekNextStartedActivity() != null);
        UserInformationActivity user = Host.next(check);
        // Exactly one order is expected after the check, so the first value of the store's map is
        // the one this flow made.
        Store.OpenOrder order = server.store.openOrders.values().iterator().next();
        assertEquals("贵A12345", order.plate);

        // no such holder yet: the form is filled in, with the photos an agent sends
        type(user, R.id.activate_user_check_num, "520102199001011234");
        Host.click(root(user), "检测");
        awaitToast("请完善个人信息");
        type(user, R.id.activate_user_document_num, "520102199001011234");
        type(user, R.id.activate_user_name, "张三");
        type(user, R.id.activate_user_tel, "13800001111");
        type(user, R.id.activate_user_address, "贵阳市观山湖区1号");
        // Each of the five holder picture fields goes through takePhoto in turn before the form is
        // submitted.
        for (int photo : new int[]{R.id.activate_user_sign, R.id.activate_user_id_front, R.id.activate_user_id_back,
                R.id.activate_user_credit, R.id.activate_user_trade_flow}) {
            takePhoto(user, photo);
        }
        Host.click(root(user), "提交");
        Host.await(() -> shadowOf(user).peekNextStartedActivity() != null);
        VehicleInformationActivity vehicle = Host.next(user);

        // the vehicle, a debit card, the company and a new channel
        type(vehicle, R.id.activate_vehicle_info_plate, "贵A12345");
        type(vehicle, R.id.activate_vehicle_info_model, "丰田卡罗拉");
        ((Spinner) vehicle.findViewById(R.id.activate_vehicle_card_type_spinner)).setSelection(1);
        // After the card-type spinner is set to position 1, the three vehicle pictures are taken
        // the same way as the holder's.
        for (int photo : new int[]{R.id.activate_vehicle_info_lic_front, R.id.activate_vehicle_info_lic_back,
                R.id.activate_vehicle_info_head_pic}) {
            takePhoto(vehicle, photo);
        }
        // The company picker is a dialog filled with data from the server, so the wait lasts until
        // it shows and lists the registered company.
        vehicle.findViewById(R.id.activate_vehicle_info_company_text).performClick();
        Host.await(() -> Host.dialog() != null && Host.dialog().isShowing()
                && Host.withText(Host.dialog().getWindow().getDecorView(), "贵阳物流有限公司") != null);
        Host.click(Host.dialog().getWindow().getDecorView(), "贵阳物流有限公司");
        Host.click(root(vehicle), "添加渠道");
        AddChannelActivity add = Host.next(vehicle);
        type(add, R.id.add_channel_name, "李四");
        type(add, R.id.add_channel_document_num, "520102198001011111");
        // A successful add shows a dialog naming the account holder's channel; confirming it must
        // finish the add-channel screen.
        Host.click(root(add), "添加");
        Host.await(() -> Host.withText(Host.dialog().getWindow().getDecorView(), "开户人：李四的渠道添加成功！") != null);
        Host.click(Host.dialog().getWindow().getDecorView(), "确定");
        assertTrue(add.isFinishing());
        // The channel picker now lists the channel just added, and choosing it is what links the
        // new channel to the order.
        vehicle.findViewById(R.id.activate_vehicle_info_channel_text).performClick();
        Host.await(() -> Host.withText(Host.dialog().getWindow().getDecorView(), "李四") != null);
        Host.click(Host.dialog().getWindow().getDecorView(), "李四");
        Host.click(root(vehicle), "提交");
        Host.await(() -> shadowOf(vehicle).peekNextStartedActivity() != null);
        ActivateCardActivity activate = Host.next(vehicle);
        assertEquals("", card.owner());

        // the card box: connect, read the card, type the debit limit and write
        Host.click(root(activate), "扫描设备");
        // On the scan screen the box's name is clicked after a short idle, and Host.result hands
        // the scan result back to the card screen.
        ActivityScanDevice scan = Host.next(activate);
        Host.idle(200);
        Host.click(root(scan), box.name());
        Host.result(scan, activate);
        // The read button is awaited as enabled, which only happens once the box is connected.
        Host.await(() -> activate.findViewById(R.id.activate_card_read_button).isEnabled());
        Host.click(root(activate), "读卡");
        Host.await(() -> "记账卡".equals(((TextView) activate.findViewById(R.id.activate_card_info_type)).getText().toString()));
        assertEquals("52010123456789012345", ((TextView) activate.findViewById(R.id.activate_card_info_num)).getText().toString());
        // The limit typed as 5000 is later asserted as order.chargeLimit 500000, so the order
        // holds 100 times the typed value.
        type(activate, R.id.activate_card_debit_limit_edit, "5000");
        Host.click(root(activate), "开始写卡");
        Host.await(() -> shadowOf(activate).peekNextStartedActivity() != null);
        ActivateSuccessActivity done = Host.next(activate);
        assertNotNull(Host.withText(root(done), "开卡成功"));

        // the card holds the owner and the vehicle; the debit card's purse is loaded
        assertEquals("贵A12345", card.plate());
        assertEquals(0, card.colour());
        assertEquals("张三", card.owner());
        assertEquals("520102199001011234", card.idNum());
        assertEquals("贵阳物流有限公司", card.affiliate());
        assertEquals(2100000000L, card.balance);
        // The finished order ends in state "done" and links to the company's group and to the
        // first channel of that company.
        assertEquals("done", order.state);
        assertEquals(500000, order.chargeLimit);
        assertEquals(company.groupId, order.groupId);
        assertEquals("李四", company.channels.get(0).channelName);
        assertEquals(company.channels.get(0).channelId, order.channelId);
        assertEquals("张三", server.store.openUsers.get(order.userId).name);
        // The box is returned so a caller can go on using the card that was just opened.
        return box;
    }

    @Test
    public void aPlateWithAnOpenedCardIsRefused() {
        // A finished order for this plate with colour 1 is put straight into the store, keyed by
        // its activeOrderId.
        Store.OpenOrder opened = new Store.OpenOrder();
        opened.activeOrderId = "A1";
        opened.staff = "ag01";
        opened.plate = "贵B54321";
        opened.plateColor = 1;
        opened.state = "done";
        server.store.openOrders.put(opened.activeOrderId, opened);

        VehicleDetectionActivity check = Robolectric.buildActivity(VehicleDetectionActivity.class).setup().get();
        type(check, R.id.vehicle_detection_number, "贵B54321");
        ((Spinner) check.findViewById(R.id.vehicle_detection_color)).setSelection(1);
        // The idle lets the colour spinner's selection of position 1 be handled before the check
        // is tapped.
        Host.idle(100);
        Host.click(root(check), "开卡检测");
        // The refusal is shown as a dialog; no screen is started and the store still holds only
        // the one order it was given.
        Host.await(() -> Host.dialog() != null && Host.withText(Host.dialog().getWindow().getDecorView(), "该车牌已开户") != null);
        assertEquals(null, shadowOf(check).peekNextStartedActivity());
        assertEquals(1, server.store.openOrders.size());
    }
}
