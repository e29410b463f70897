package com.ixtefen.lr.etc.module.run_through.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.dy.widget.wheel.WheelView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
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
        SharePreferenceUtil.setPersonal("U_TOKEN", server.store.login(staff));
        SharePreferenceUtil.setPersonal("uId", staff.userId);
        SharePreferenceUtil.setPersonal("loginCompanyType", staff.companyType);
        SharePreferenceUtil.setPersonal("loginUserCpyId", staff.companyId);
        SharePreferenceUtil.setPersonal("uRole", staff.role);
        SharePreferenceUtil.setPersonal("USER_NAME", staff.name);
        SharePreferenceUtil.setPersonal("uPhone", staff.phone);
    }

    @After
    public void stop() {
        server.stop();
    }

    private View page(int index) {
        return screen.listPages.get(index).getView();
    }

    private View dialog() {
        return Host.dialog().getWindow().getDecorView();
    }

    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        Host.idle(500);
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
    private void pickFromAlbum(View page, int id, int color) throws Exception {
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

    /** The window of the shown dialog that says this. */
    private View awaitDialog(String text) {
        View[] found = new View[1];
        Host.await(() -> {
            for (View window : Host.windows(screen)) {
                if (window != screen.getWindow().getDecorView() && Host.withText(window, text) != null) {
                    found[0] = window;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void personalOwnerAndCarReachTheServerWithTheirPhotos() throws Exception {
        screen = Robolectric.buildActivity(ActivityThroughInfo.class,
                new Intent(Host.app(), ActivityThroughInfo.class)).setup().get();

        // page 1: the vehicle (plate keyboard, colour) and the owner's id card
        View check = page(0);
        tap(check, R.id.tvCarPlate);
        for (String key : new String[]{"黑", "A", "1", "2", "3", "4", "5", "完成"}) {
            Host.click(dialog(), key);
        }
        assertEquals("黑A12345", ((TextView) check.findViewById(R.id.tvCarPlate)).getText().toString());
        tap(check, R.id.plateColorLinear);
        Host.click(dialog(), "蓝");
        Host.click(dialog(), "确定");
        awaitToast("无此车辆信息：暂无车辆信息");
        tap(check, R.id.tvCardType);
        Host.click(dialog(), "确定");
        assertEquals("身份证", ((TextView) check.findViewById(R.id.tvCardType)).getText().toString());
        Host.click(check, "我已阅读并同意");
        // a mistyped id card number is caught on the phone
        type(check, R.id.edtCardNo, "230102199001011234");
        Host.click(check, "下一步");
        Host.click(awaitDialog("身份证验证错误，请核对"), "知道了");
        assertFalse(server.calls.contains("phone/card/open/cardCheck"));

        type(check, R.id.edtCardNo, "230102199001011230");
        Host.click(check, "下一步");
        Host.click(dialog(), "确认提交");
        Host.await(() -> page(1).isShown());

        // page 2: the owner, the id card photos (camera, album); OCR recognises nothing, so the user types
        View owner = page(1);
        type(owner, R.id.edtRealName, "张三");
        type(owner, R.id.edtMobile, "13900001111");
        type(owner, R.id.edtAddress, "黑龙江省哈尔滨市南岗区1号");
        takePhoto(owner, R.id.ivIdFront, 0xFF3366CC);
        awaitToast("识别错误：上传的图片中不包含身份证");
        pickFromAlbum(owner, R.id.ivIdBack, 0xFF33CC66);
        Host.click(owner, "下一步");
        Host.click(dialog(), "确认提交");
        Host.await(() -> page(2).isShown());
        Host.click(awaitDialog("用户信息上传功能，请完善车辆信息"), "知道了");

        // page 3: the vehicle, with both pages of the licence
        View car = page(2);
        assertTrue(((TextView) car.findViewById(R.id.tvCarLicensePlate)).getText().toString().startsWith("车牌号:黑A12345(蓝色)"));
        pickFromAlbum(car, R.id.ivPicData, 0xFFCC3333);
        awaitToast("行驶证识别错误");
        pickFromAlbum(car, R.id.ivPicBackData, 0xFFCCCC33);
        type(car, R.id.edtVehicleSpecificInformation, "大众牌FV7152");
        type(car, R.id.edtLicenseVehicle, "小型轿车");
        type(car, R.id.edtVehicleWeightLimits, "5");
        type(car, R.id.edtVehicleLong, "4500");
        type(car, R.id.edtVehicleWidth, "1800");
        type(car, R.id.edtVehicleHeight, "1450");
        type(car, R.id.edtVehicleEngineNumber, "CSS123456");
        type(car, R.id.edtVin, "FV2A21K8A3012345");
        for (int id : new int[]{R.id.tvLicenseRegisterDate, R.id.tvLicenseIssueDate}) {
            tap(car, id);
            DatePickerDialog date = (DatePickerDialog) Host.dialog();
            date.updateDate(2020, 4, 6);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle(300);
        }
        Host.click(car, "提交车辆信息");
        Host.click(dialog(), "确认提交");
        Host.click(awaitDialog("车辆信息已提交"), "知道了");
        assertTrue(screen.isFinishing());

        // the server holds the application: the owner, the vehicle and the photos as sent
        assertEquals(1, server.store.applications.size());
        Store.Application a = server.store.applications.values().iterator().next();
        assertEquals("vehicle", a.state);
        assertEquals("黑A12345", a.plate);
        assertEquals("0", a.plateColor);
        assertNotNull(server.store.applicationByOrder(a.orderId));
        assertEquals("张三", a.owner.name);
        assertEquals("230102199001011230", a.owner.idNum);
        assertEquals(a.owner, server.store.customers.get("13900001111"));
        assertEquals("FV2A21K8A3012345", a.vehicle.get("vin"));
        assertEquals("2020-05-06", a.vehicle.get("registerDate"));
        assertEquals("1", a.vehicle.get("vehicleType"));
        assertEquals("5", a.vehicle.get("vehicleWeightLimits"));
        for (String photo : new String[]{"idFront", "idBack", "license"}) {
            byte[] bytes = server.store.pictures.get(a.pictures.get(photo));
            assertTrue(photo, bytes.length > 100 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        }
    }

    @Test
    public void organisationOwnerGetsItsAgentAndATruckWithItsTransportPermit() throws Exception {
        screen = Robolectric.buildActivity(ActivityThroughInfo.class,
                new Intent(Host.app(), ActivityThroughInfo.class)).setup().get();
        View check = page(0);
        tap(check, R.id.tvCarPlate);
        for (String key : new String[]{"黑", "B", "5", "4", "3", "2", "1", "完成"}) {
            Host.click(dialog(), key);
        }
        tap(check, R.id.plateColorLinear);
        Host.click(dialog(), "黄");
        Host.click(dialog(), "确定");
        tap(check, R.id.tvCardType);
        ((WheelView) dialog().findViewById(R.id.in_win_wheel)).setCurrentItem(5);
        Host.click(dialog(), "确定");
        type(check, R.id.edtCardNo, "91230100MA1B2C3D4E");
        type(check, R.id.edtDepartment, "运输部");
        Host.click(check, "我已阅读并同意");
        Host.click(check, "下一步");
        Host.click(dialog(), "确认提交");
        Host.await(() -> page(1).isShown());

        // the organisation: its details and its business licence
        View owner = page(1);
        type(owner, R.id.edtRealName, "哈尔滨快运有限公司");
        type(owner, R.id.edtMobile, "13900002222");
        type(owner, R.id.edtAddress, "哈尔滨市道里区2号");
        type(owner, R.id.edtInvoiceUnit, "哈尔滨快运有限公司");
        type(owner, R.id.edtFixTel, "045188886666");
        tap(owner, R.id.tvCompanyType);
        ((WheelView) dialog().findViewById(R.id.in_win_wheel)).setCurrentItem(4);
        Host.click(dialog(), "确定");
        type(owner, R.id.edtCompanyTax, "91230100MA1B2C3D4E");
        pickFromAlbum(owner, R.id.ivIdFront, 0xFF6633CC);
        Host.click(owner, "下一步");
        Host.click(dialog(), "确认提交");

        // the department has no agent yet: the agent page opens; a wrong mobile number is caught on the phone
        Host.click(awaitDialog("您申请的单位部门/机构暂无经办人信息,是否前往添加经办人信息"), "添加");
        ShadowActivity.IntentForResult forAgent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2031, forAgent.requestCode);
        ActivityAgentGroupInfo agent = Robolectric.buildActivity(ActivityAgentGroupInfo.class, forAgent.intent).setup().get();
        View agentPage = agent.getWindow().getDecorView();
        tap(agentPage, R.id.tvAgentIdType);
        Host.click(Host.dialog().getWindow().getDecorView(), "确定");
        type(agentPage, R.id.edtAgentIdNum, "230102198506120040");
        type(agentPage, R.id.edtAgentName, "李四");
        type(agentPage, R.id.edtAgentTel, "1390000333");
        Host.click(agentPage, "保存经办人信息");
        assertNotNull(Host.withText(Host.dialog().getWindow().getDecorView(), "手机号码信息有误,请核对"));
        assertFalse(server.calls.contains("phone/card/open/agentInfoPost"));
        Host.click(Host.dialog().getWindow().getDecorView(), "知道了");
        type(agentPage, R.id.edtAgentTel, "13900003333");
        Host.click(agentPage, "保存经办人信息");
        Host.await(() -> Host.dialog() != null && Host.withText(Host.dialog().getWindow().getDecorView(), "经办人信息保存成功") != null);
        Host.click(Host.dialog().getWindow().getDecorView(), "知道了");
        assertTrue(agent.isFinishing());
        shadowOf(screen).receiveResult(forAgent.intent, shadowOf(agent).getResultCode(), null);

        // the truck, with its road transport permit (uploaded at once) and both licence pages
        View car = page(2);
        Host.click(car, "货车(有道路运输证)");
        tap(car, R.id.scope_bussiness);
        Host.click(dialog(), "专用集装箱运输");
        Host.click(dialog(), "确定");
        pickFromAlbum(car, R.id.ivTransportPicData, 0xFF999999);
        Host.await(() -> server.calls.contains("upload"));
        pickFromAlbum(car, R.id.ivPicData, 0xFFCC3333);
        pickFromAlbum(car, R.id.ivPicBackData, 0xFFCCCC33);
        type(car, R.id.edtVehicleSpecificInformation, "解放牌CA1160");
        type(car, R.id.edtLicenseVehicle, "重型厢式货车");
        type(car, R.id.edtVehicleWeightLimits, "8000");
        type(car, R.id.edtMaintenanceMass, "5000");
        type(car, R.id.edtTotalMass, "13000");
        type(car, R.id.edtVehicleAxles, "2");
        type(car, R.id.edtVehicleLong, "8500");
        type(car, R.id.edtVehicleWidth, "2500");
        type(car, R.id.edtVehicleHeight, "3600");
        type(car, R.id.edtVehicleEngineNumber, "CA6DF3200");
        type(car, R.id.edtVin, "LFWAD1R3XA100123");
        for (int id : new int[]{R.id.tvLicenseRegisterDate, R.id.tvLicenseIssueDate}) {
            tap(car, id);
            ((DatePickerDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle(300);
        }
        Host.click(car, "提交车辆信息");
        Host.click(dialog(), "确认提交");
        Host.click(awaitDialog("车辆信息已提交"), "知道了");
        assertTrue(screen.isFinishing());

        Store.Application a = server.store.applicationByPlate("黑B54321", "1");
        assertEquals("vehicle", a.state);
        assertEquals("哈尔滨快运有限公司", a.owner.name);
        assertEquals("91230100MA1B2C3D4E", a.ownerInfo.get("taxpayerCode"));
        assertEquals("5", a.ownerInfo.get("companyType"));
        assertEquals("13900003333", server.store.agents.get("5/91230100MA1B2C3D4E/运输部").get("agentTel"));
        assertEquals("2", a.vehicle.get("vehicleType"));
        assertEquals("24", a.vehicle.get("cardUserType"));
        for (String photo : new String[]{"proxy", "transport", "license"}) {
            byte[] bytes = server.store.pictures.get(a.pictures.get(photo));
            assertTrue(photo, bytes.length > 100 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        }
    }
}
