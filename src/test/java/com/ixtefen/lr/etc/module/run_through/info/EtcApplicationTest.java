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
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.FastBleService;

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
}
