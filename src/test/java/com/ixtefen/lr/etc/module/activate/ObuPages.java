package com.ixtefen.lr.etc.module.activate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.FastBleActivityScan;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.Store;

/**
 * What a user does on the OBU pages (ObuActivateActivity's, also used by the OBU replacement):
 * type the plate, connect the OBU, take the vehicle photo; and the vehicle the server knows.
 */
public final class ObuPages {
    private ObuPages() {
    }

    /** The page of the locked pager at this index. */
    public static View page(FragmentActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewPagerLock);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Waits until the pager shows the page at this index, and returns it. */
    public static View awaitPage(FragmentActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewPagerLock);
        // The pager moves after a server answer, so the index is awaited, not read once.
        Host.await(() -> pager.getCurrentItem() == index);
        return page(screen, index);
    }

    public static View dialog() {
        return Host.dialog().getWindow().getDecorView();
    }

    public static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The window of the shown dialog that says this. */
    public static View awaitDialog(Activity screen, String text) {
        // The array carries the match out of the lambda, which cannot assign a local.
        View[] found = new View[1];
        Host.await(() -> {
            for (View window : Host.windows(screen)) {
                // The screen's own window is skipped, so text on the page behind cannot count as
                // the dialog.
                if (window != screen.getWindow().getDecorView() && Host.withText(window, text) != null) {
                    found[0] = window;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first page: the plate on the plate keyboard, the colour, 下一步 and 确认提交. */
    public static void vehicle(Activity screen, String plate, String colour) {
        View check = page((FragmentActivity) screen, 0);
        check.findViewById(R.id.tvVehiclePlateChoose).performClick();
        Host.idle(300);
        // One key per character, the province character included. The keyboard must have a key
        // labelled with each character.
        for (char key : plate.toCharArray()) {
            Host.click(dialog(), String.valueOf(key));
        }
        Host.click(dialog(), "完成");
        check.findViewById(R.id.plateColorLinear).performClick();
        Host.idle(300);
        Host.click(dialog(), colour);
        Host.click(dialog(), "确定");
        Host.click(check, "下一步");
        // The confirm dialog comes up after 下一步, so it is awaited before the click.
        Host.click(awaitDialog(screen, "确认提交"), "确认提交");
    }

    /** 扫描设备 on the page, picks the device and waits until the page shows it connected. */
    public static void connect(Activity screen, View page, String device) {
        Host.click(page, "扫描设备");
        FastBleActivityScan scan = Host.next(screen);
        Host.idle(200);
        Host.click(scan.getWindow().getDecorView(), device);
        Host.result(scan, screen);
        // Unlike the console log, this status has no space before 连接成功.
        Host.await(() -> text(page, R.id.tvDeviceStatus).equals(device + "连接成功"));
    }

    /** Taps the vehicle photo, chooses 从相册选择, answers the album with a photo and waits for its upload. */
    public static void vehiclePhoto(Activity screen, View live) throws Exception {
        live.findViewById(R.id.ivPicData).performClick();
        Host.idle(300);
        Host.click(dialog(), "从相册选择");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 64x48 JPEG, so the page has a decodable picture to upload.
        File photo = File.createTempFile("album", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick result goes to the screen, which routes it to the live page at index 2.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ObuActivateLiveFragment page = (ObuActivateLiveFragment) ((FragmentPagerAdapter) ((ViewPager) screen
                .findViewById(R.id.viewPagerLock)).getAdapter()).getItem(2);
        // dataFileId is set only when the upload has answered, so a null means it is not done.
        Host.await(() -> page.dataFileId != null);
    }

    /** A car registered for ETC (its application with owner and vehicle), as the application form leaves it. */
    public static Store.Application registeredCar(Store store, String plate, String colour, String owner) {
        Store.Customer c = new Store.Customer();
        c.customerId = store.newId("CU");
        c.name = owner;
        // Every car shares this phone, which is the customers key, so a second call replaces the
        // owner entry.
        c.tel = "13600001111";
        c.idType = "0";
        c.idNum = "52010219900101123X";
        store.customers.put(c.tel, c);
        Store.Application a = new Store.Application();
        a.activeOrderId = store.newId("AO");
        a.orderId = store.newId("EO");
        a.plate = plate;
        a.plateColor = colour;
        a.idType = c.idType;
        a.idNum = c.idNum;
        a.owner = c;
        a.state = "card";
        // Key and value pairs. An odd length would make the loop below read past the end.
        String[] vehicle = {"vehicleType", "1", "cardUserType", "0", "vehicleLong", "4500", "vehicleWidth", "1800",
            "vehicleHeight", "1450", "vehicleWheels", "4", "vehicleAxles", "2", "vehicleWheelBases", "2700",
            "vehicleWeightLimits", "5", "cardBusiness", "1", "vehicleSpecificInformation", "大众牌FV7152", "vehicleEngineNumber", "CSS123456"};
        for (int i = 0; i < vehicle.length; i += 2) {
            a.vehicle.put(vehicle[i], vehicle[i + 1]);
        }
        store.applications.put(a.activeOrderId, a);
        return a;
    }
}
