package com.ixtefen.lr.etc.module.run_through.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixtefen.lr.etc.UserActions.dialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.dy.widget.wheel.WheelView;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.module.authenticate.ActivityAgentGroupInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.server.EtcServer;
import standin.server.Store;

/** The ETC application (办理ETC): vehicle check, owner, vehicle and photos, through its three pages. */
@RunWith(RobolectricTestRunner.class)
public class EtcApplicationTest {
    private EtcServer server;
    private ActivityThroughInfo screen;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        // the screen binds the app's BLE service, as every device screen does
        FastBleService ble = Robolectric.buildService(FastBleService.class).create().get();
        shadowOf(Host.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Host.app(), FastBleService.class), ble.onBind(null));
        Store.User staff = server.store.addUser("13811112222", "网点员工", "pass01", "3", "2");
        UserActions.logIn(server, staff);
    }

    @After
    public void stop() {
        server.stop();
    }

    private View page(int index) {
        return screen.listPages.get(index).getView();
    }

    /**
     * Waits until the form turns to the page on the server's answer (the pages beside it are laid
     * out and shown all along; results of the camera and album reach only the current one).
     */
    private void awaitPage(int index) {
        Host.await(() -> screen.mViewPage.getCurrentItem() == index);
    }

    /** Types the texts into the fields: id, text, id, text ... */
    private static void fill(View page, Object... idAndText) {
        for (int i = 0; i < idAndText.length; i += 2) {
            ((TextView) page.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        }
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        Host.idle(500);
    }

    /** Picks the entry of a wheel picker (as the user scrolls to it) and confirms it. */
    private void wheel(int index) {
        ((WheelView) dialog().findViewById(R.id.in_win_wheel)).setCurrentItem(index);
        Host.click(dialog(), "确定");
    }

    /** A photo as the phone's camera or album app hands it over. */
    private static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps the picture, chooses 从相册选择 and answers the album with a photo file. */
    private static void pickFromAlbum(Activity screen, View page, int id, int color) throws Exception {
        tap(page, id);
        Host.click(dialog(), "从相册选择");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(color));
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.idle(500);
    }

    /** Taps the picture, chooses 拍照 and lets the camera write its photo to the Uri it was given. */
    private void takePhoto(View page, int id, int color) {
        tap(page, id);
        Host.click(dialog(), "拍照");
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = jpeg(color);
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(photo));
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Host.idle(500);
    }

    private void awaitToast(String text) {
        Host.await(() -> text.equals(Host.toast()));
    }

    /** Opens the form as the 办理ETC tile does and fills its first page: plate, colour, id document. */
    private View vehicleAndId(String plate, String colour, int idType, String idNum) {
        screen = Robolectric.buildActivity(ActivityThroughInfo.class,
                new Intent(Host.app(), ActivityThroughInfo.class)).setup().get();
        View check = page(0);
        tap(check, R.id.tvCarPlate);
        for (char key : plate.toCharArray()) {
            Host.click(dialog(), String.valueOf(key));
        }
        Host.click(dialog(), "完成");
        tap(check, R.id.plateColorLinear);
        Host.click(dialog(), colour);
        Host.click(dialog(), "确定");
        tap(check, R.id.tvCardType);
        wheel(idType);
        fill(check, R.id.edtCardNo, idNum);
        Host.click(check, "我已阅读并同意");
        return check;
    }

    /** The licence dates (the picker's date), then submit and confirm the vehicle. */
    private static void datesAndSubmit(Activity screen, View car) {
        for (int id : new int[]{R.id.tvLicenseRegisterDate, R.id.tvLicenseIssueDate}) {
            tap(car, id);
            DatePickerDialog date = (DatePickerDialog) Host.dialog();
            date.updateDate(2020, 4, 6);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle(300);
        }
        Host.click(car, "提交车辆信息");
        Host.click(dialog(), "确认提交");
        Host.click(Host.awaitDialog("车辆信息已提交"), "知道了");
        assertTrue(screen.isFinishing());
    }

    /**
     * The form opened read-only for a car whose owner the server knows: the user agrees and
     * confirms, then fills the car page (a five-seat car, its licence from the album) and submits it.
     */
    public static void knownOwnersCar(ActivityThroughInfo screen) throws Exception {
        View check = screen.getWindow().getDecorView();
        Host.click(check, "我已阅读并同意");
        Host.click(check, "下一步");
        Host.click(dialog(), "确认提交");
        Host.await(() -> screen.mViewPage.getCurrentItem() == 2);
        View car = screen.listPages.get(2).getView();
        pickFromAlbum(screen, car, R.id.ivPicData, 0xFFCC3333);
        fiveSeatCar(screen, car);
    }

    /** The rest of a five-seat car's page: the licence's back page from the album, the fields, submit. */
    private static void fiveSeatCar(Activity screen, View car) throws Exception {
        pickFromAlbum(screen, car, R.id.ivPicBackData, 0xFFCCCC33);
        fill(car, R.id.edtVehicleSpecificInformation, "大众牌FV7152", R.id.edtLicenseVehicle, "小型轿车",
                R.id.edtVehicleWeightLimits, "5", R.id.edtVehicleLong, "4500", R.id.edtVehicleWidth, "1800",
                R.id.edtVehicleHeight, "1450", R.id.edtVehicleEngineNumber, "CSS123456", R.id.edtVin, "FV2A21K8A3012345");
        datesAndSubmit(screen, car);
    }

    /** The server keeps each photo of the application as the JPEG the phone sent. */
    private void assertPhotos(Store.Application a, String... roles) {
        for (String role : roles) {
            byte[] bytes = server.store.uploads.get(a.pictures.get(role)).data;
            assertTrue(role, bytes.length > 100 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        }
    }

    @Test
    public void personalOwnerAndCarReachTheServerWithTheirPhotos() throws Exception {
        View check = vehicleAndId("黑A12345", "蓝", 0, "230102199001011234");
        assertEquals("黑A12345", ((TextView) check.findViewById(R.id.tvCarPlate)).getText().toString());
        assertEquals("身份证", ((TextView) check.findViewById(R.id.tvCardType)).getText().toString());
        // a mistyped id card number is caught on the phone
        Host.click(check, "下一步");
        Host.click(Host.awaitDialog("身份证验证错误，请核对"), "知道了");
        assertFalse(server.calls.contains("phone/card/open/cardCheck"));
        fill(check, R.id.edtCardNo, "230102199001011230");
        Host.click(check, "下一步");
        Host.click(dialog(), "确认提交");
        awaitPage(1);

        // the owner and the id card photos (camera, album); OCR recognises nothing, so the user types
        View owner = page(1);
        fill(owner, R.id.edtRealName, "张三", R.id.edtMobile, "13900001111", R.id.edtAddress, "哈尔滨市南岗区1号");
        takePhoto(owner, R.id.ivIdFront, 0xFF3366CC);
        awaitToast("识别错误：上传的图片中不包含身份证");
        pickFromAlbum(screen, owner, R.id.ivIdBack, 0xFF33CC66);
        Host.click(owner, "下一步");
        Host.click(dialog(), "确认提交");
        awaitPage(2);
        Host.click(Host.awaitDialog("用户信息上传功能，请完善车辆信息"), "知道了");

        // the car, with both pages of its licence
        View car = page(2);
        assertTrue(((TextView) car.findViewById(R.id.tvCarLicensePlate)).getText().toString().startsWith("车牌号:黑A12345(蓝色)"));
        pickFromAlbum(screen, car, R.id.ivPicData, 0xFFCC3333);
        awaitToast("行驶证识别错误");
        fiveSeatCar(screen, car);

        // the server holds the application: the owner, the vehicle and the photos as sent
        assertEquals(1, server.store.applications.size());
        Store.Application a = server.store.applicationByPlate("黑A12345", "0");
        assertEquals("vehicle", a.state);
        assertEquals(a, server.store.applicationByOrder(a.orderId));
        assertEquals("张三", a.owner.name);
        assertEquals("230102199001011230", a.owner.idNum);
        assertEquals(a.owner, server.store.customers.get("13900001111"));
        assertEquals("FV2A21K8A3012345", a.vehicle.get("vin"));
        assertEquals("2020-05-06", a.vehicle.get("registerDate"));
        assertEquals("1", a.vehicle.get("vehicleType"));
        assertEquals("5", a.vehicle.get("vehicleWeightLimits"));
        assertPhotos(a, "idFront", "idBack", "license");
    }

    @Test
    public void organisationOwnerGetsItsAgentAndATruckWithItsTransportPermit() throws Exception {
        View check = vehicleAndId("黑B54321", "黄", 5, "91230100MA1B2C3D4E");
        fill(check, R.id.edtDepartment, "运输部");
        Host.click(check, "下一步");
        Host.click(dialog(), "确认提交");
        awaitPage(1);

        // the organisation: its details and its business licence
        View owner = page(1);
        fill(owner, R.id.edtRealName, "哈尔滨快运有限公司", R.id.edtMobile, "13900002222", R.id.edtAddress, "哈尔滨市道里区2号",
                R.id.edtInvoiceUnit, "哈尔滨快运有限公司", R.id.edtFixTel, "045188886666", R.id.edtCompanyTax, "91230100MA1B2C3D4E");
        tap(owner, R.id.tvCompanyType);
        wheel(4);
        pickFromAlbum(screen, owner, R.id.ivIdFront, 0xFF6633CC);
        // bank details typed, then taken back after 检查一下: none of them is sent
        fill(owner, R.id.edtCompanyBank, "中国银行", R.id.edtCompanyBankAdr, "哈尔滨分行", R.id.edtCompanyBankNum, "6217000000000001");
        Host.click(owner, "下一步");
        Host.click(dialog(), "检查一下");
        fill(owner, R.id.edtCompanyBank, "", R.id.edtCompanyBankAdr, "", R.id.edtCompanyBankNum, "");
        Host.click(owner, "下一步");
        Host.click(dialog(), "确认提交");

        // the department has no agent yet: the agent page opens; a wrong mobile number is caught on the phone
        Host.click(Host.awaitDialog("您申请的单位部门/机构暂无经办人信息,是否前往添加经办人信息"), "添加");
        ShadowActivity.IntentForResult forAgent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2031, forAgent.requestCode);
        ActivityAgentGroupInfo agent = Robolectric.buildActivity(ActivityAgentGroupInfo.class, forAgent.intent).setup().get();
        View agentPage = agent.getWindow().getDecorView();
        tap(agentPage, R.id.tvAgentIdType);
        Host.click(dialog(), "确定");
        fill(agentPage, R.id.edtAgentIdNum, "230102198506120040", R.id.edtAgentName, "李四", R.id.edtAgentTel, "1390000333");
        Host.click(agentPage, "保存经办人信息");
        assertNotNull(Host.withText(dialog(), "手机号码信息有误,请核对"));
        Host.click(dialog(), "知道了");
        assertFalse(server.calls.contains("phone/card/open/agentInfoPost"));
        fill(agentPage, R.id.edtAgentTel, "13900003333");
        Host.click(agentPage, "保存经办人信息");
        Host.await(() -> Host.withText(dialog(), "经办人信息保存成功") != null);
        Host.click(dialog(), "知道了");
        assertTrue(agent.isFinishing());
        shadowOf(screen).receiveResult(forAgent.intent, shadowOf(agent).getResultCode(), null);

        // the truck, with its road transport permit (uploaded at once) and both licence pages
        awaitPage(2);
        View car = page(2);
        Host.click(car, "货车(有道路运输证)");
        tap(car, R.id.scope_bussiness);
        Host.click(dialog(), "专用集装箱运输");
        Host.click(dialog(), "确定");
        ImageView permit = car.findViewById(R.id.ivTransportPicData);
        Drawable empty = permit.getDrawable();
        pickFromAlbum(screen, car, R.id.ivTransportPicData, 0xFF999999);
        // the permit shows once the server has taken it
        Host.await(() -> permit.getDrawable() != empty);
        pickFromAlbum(screen, car, R.id.ivPicData, 0xFFCC3333);
        pickFromAlbum(screen, car, R.id.ivPicBackData, 0xFFCCCC33);
        fill(car, R.id.edtVehicleSpecificInformation, "解放牌CA1160", R.id.edtLicenseVehicle, "重型厢式货车",
                R.id.edtVehicleWeightLimits, "8000", R.id.edtMaintenanceMass, "5000", R.id.edtTotalMass, "13000",
                R.id.edtVehicleAxles, "2", R.id.edtVehicleLong, "8500", R.id.edtVehicleWidth, "2500",
                R.id.edtVehicleHeight, "3600", R.id.edtVehicleEngineNumber, "CA6DF3200", R.id.edtVin, "LFWAD1R3XA100123");
        datesAndSubmit(screen, car);

        Store.Application a = server.store.applicationByPlate("黑B54321", "1");
        assertEquals("vehicle", a.state);
        assertEquals("哈尔滨快运有限公司", a.owner.name);
        assertEquals("91230100MA1B2C3D4E", a.ownerInfo.get("taxpayerCode"));
        assertEquals("5", a.ownerInfo.get("companyType"));
        assertFalse(a.ownerInfo.containsKey("bankAccount"));
        assertEquals("13900003333", server.store.agents.get("5/91230100MA1B2C3D4E/运输部").get("agentTel"));
        assertEquals("2", a.vehicle.get("vehicleType"));
        assertEquals("24", a.vehicle.get("cardUserType"));
        assertPhotos(a, "proxy", "transport", "license");
    }
}
