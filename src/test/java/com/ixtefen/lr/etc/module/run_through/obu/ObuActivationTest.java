package com.ixtefen.lr.etc.module.run_through.obu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.FastBleActivityScan;
import com.ixtefen.lr.etc.module.delivery.ActivityMarketOrderList;
import com.ixtefen.lr.etc.module.delivery.PublishCardAndObuTest;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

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

/** OBU激活: the vehicle, then issuing the OBU, reading it back, the photo and the activation. */
@RunWith(RobolectricTestRunner.class)
public class ObuActivationTest {
    private EtcServer server;
    private Store.User staff;
    /**
     * Built by check or directly in a test; page, photo and step all read from it, so one of those
     * must run first.
     */
    private ActivityStepFirstOBU screen;
    private SimObu obu;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        staff = server.store.addUser("13811112222", "网点员工", "pass01", "3", "2");
        UserActions.logIn(server, staff);
        // a new OBU from its maker: system file without the activation flag, no vehicle
        obu = new SimObu("5201231809000001", "", 0, 0).offer();
        // Clearing index 26 lets the test see activation set it to 1 at the end.
        obu.systemFile[26] = 0;
        // With the vehicle file zeroed, the plate and vehicle bytes read later can only have been
        // written during the test.
        Arrays.fill(obu.vehicleFile, (byte) 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A completed ETC application (办理ETC) for a five-seat car. */
    public static Store.Application application(Store store, String plate) {
        // Put straight into the store without going through the form, with state vehicle, which is
        // the state a submitted form leaves.
        Store.Application a = new Store.Application();
        // The store keys applications by activeOrderId; orderId is a second id, and each comes
        // from store.newId with its own prefix.
        a.activeOrderId = store.newId("AO");
        a.orderId = store.newId("EO");
        a.plate = plate;
        a.plateColor = "0";
        a.idType = "0";
        a.idNum = "230102199001011230";
        a.state = "vehicle";
        a.owner = new Store.Customer();
        a.owner.name = "张三";
        a.owner.tel = "13900001111";
        a.owner.idType = "0";
        a.owner.idNum = a.idNum;
        // Key and value pairs read two at a time below, so an odd length would throw at car[i +
        // 1]; the values describe the same five-seat car the form test submits.
        String[] car = {"vehicleType", "1", "vehicleWeightLimits", "5", "vehicleLong", "4500", "vehicleWidth", "1800",
                "vehicleHeight", "1450", "vehicleWheels", "4", "vehicleAxles", "2", "vehicleWheelBases", "2700",
                "vin", "FV2A21K8A3012345", "vehicleEngineNumber", "CSS123456", "licenseVehicleType", "小型轿车",
                "cardUserType", "0", "totalMass", "1500", "cardBusiness", "1"};
        for (int i = 0; i < car.length; i += 2) {
            a.vehicle.put(car[i], car[i + 1]);
        }
        store.applications.put(a.activeOrderId, a);
        return a;
    }

    private View page(int index) {
        // The array's order matches the pager's steps: 0 check, 1 issue, 2 activate, 3 finish.
        Class<?>[] pages = {FirstObu1CheckFragment.class, FirstObu2IssueFragment.class, FirstObu3ActivateFragment.class,
                FirstObu4FinishFragment.class};
        return page(screen, pages[index]);
    }

    /** The screen's page of this type. */
    static <T> T fragment(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        // Returns the first attached fragment of the type; if none is attached it throws an
        // AssertionError naming the type instead of returning null.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The view of the screen's page of this type. */
    public static View page(android.support.v4.app.FragmentActivity screen, Class<?> type) {
        // The view is null while the fragment has none created.
        return ((android.support.v4.app.Fragment) fragment(screen, type)).getView();
    }

    /** The step the screen shows. */
    public static int step(Activity screen) {
        // Reads the pager by id, so it works for any screen whose layout holds viewPagerLock.
        return ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPagerLock)).getCurrentItem();
    }

    /**
     * The root of the dialog Host.dialog returns, where buttons are found by their text.
     */
    private View dialog() {
        return Host.dialog().getWindow().getDecorView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The plate typed on the plate keyboard and the colour picked. */
    public static void vehicle(View page, int plateField, String plate, String colour) {
        // Each idle gives the dialog time to show before its keys or entries are clicked.
        page.findViewById(plateField).performClick();
        Host.idle(300);
        // One click per character, so 黑A12345 takes seven key clicks before 完成.
        for (char key : plate.toCharArray()) {
            Host.click(Host.dialog().getWindow().getDecorView(), String.valueOf(key));
        }
        Host.click(Host.dialog().getWindow().getDecorView(), "完成");
        page.findViewById(R.id.plateColorLinear).performClick();
        Host.idle(300);
        Host.click(Host.dialog().getWindow().getDecorView(), colour);
        Host.click(Host.dialog().getWindow().getDecorView(), "确定");
    }

    /** Scans from the page and picks the OBU, as the user does. */
    public static void connect(Activity screen, View page, SimObu obu) {
        // The scan screen is taken as it starts, the OBU is picked by its name, and its result is
        // handed back to the page's screen.
        Host.click(page, "扫描设备");
        FastBleActivityScan scan = Host.next(screen);
        Host.idle(200);
        Host.click(scan.getWindow().getDecorView(), obu.name());
        Host.result(scan, screen);
        // Connecting takes time, so the wait ends on the status text ending in 连接成功.
        Host.await(() -> text(page, R.id.tvDeviceStatus).endsWith("连接成功"));
    }

    /** The photo, picked from the album. */
    private void photo(View page) throws Exception {
        page.findViewById(R.id.ivPicData).performClick();
        Host.idle(300);
        Host.click(dialog(), "从相册选择");
        // The album intent is answered with a file Uri to a freshly written JPEG, as an album app
        // would.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File file = File.createTempFile("obu", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The wait ends once the activation page holds a file id for the photo.
        FirstObu3ActivateFragment live = fragment(screen, FirstObu3ActivateFragment.class);
        Host.await(() -> live.dataFileId != null);
    }

    /** The OBU激活 tile: the plate checked, then the mounting guide. */
    private void check(String plate) {
        screen = Robolectric.buildActivity(ActivityStepFirstOBU.class).setup().get();
        vehicle(page(0), R.id.tvVehiclePlateChoose, plate, "蓝");
        Host.click(page(0), "下一步");
        Host.click(dialog(), "确认提交");
        // The guide follows the server's answer to the plate; 知道了 is clicked twice to dismiss it.
        Host.await(() -> Host.withText(dialog(), "请把OBU粘贴到车窗右上角") != null);
        Host.click(dialog(), "知道了");
        Host.click(dialog(), "知道了");
    }

    /** The activation page: the vehicle read back, the photo, the activation. */
    private void activate(String plate) throws Exception {
        View live = page(2);
        Host.click(live, "读取车辆");
        // The text must equal the plate exactly, which checks the vehicle data read back from the
        // OBU.
        Host.await(() -> text(live, R.id.tvCarInfo).equals(plate));
        photo(live);
        Host.click(live, "OBU激活");
        // Step 3 is the finish page, whose text confirms success.
        Host.await(() -> step(screen) == 3);
        assertEquals("恭喜您，激活成功！", text(page(3), R.id.tvSuccessDesc));
    }

    @Test
    public void issuesAndActivatesTheObuForTheApplication() throws Exception {
        Store.Application a = application(server.store, "黑A12345");
        // the car's market order, its devices issued and handed over (现场办理) to be activated
        Store.Customer owner = server.store.addCustomer(a.owner.tel, a.owner.name, a.idType, a.idNum, "哈尔滨市南岗区学府路1号", "0");
        // The market order ties a car of a customer matching the application's owner to the staff
        // user.
        server.store.addMarketOrder(server.store.addCar(owner, "黑A12345", "0"), staff.userId, 0x3F, Store.now());
        check("黑A12345");

        // the OBU is read and issued: the server writes the application's vehicle to it
        View issue = page(1);
        // With the application and order in place and the OBU not yet issued, the screen stops at
        // step 1, issuing.
        assertEquals(1, step(screen));
        assertEquals("车辆信息:黑A12345(蓝)", text(issue, R.id.tvCardNo));
        connect(screen, issue, obu);
        Host.click(issue, "读取信息");
        Host.await(() -> text(issue, R.id.tvInfoObu).contains("合同序列号:5201231809000001"));
        Host.click(issue, "确认发行");
        Host.await(() -> step(screen) == 2);
        // The simulated OBU now holds the plate, written while issuing.
        assertEquals("黑A12345", obu.plate());

        activate("黑A12345");

        // the OBU holds the vehicle of the application and is activated
        assertEquals(1, obu.systemFile[26]);
        assertEquals(0, obu.vehicleFile[13]);
        assertEquals(1, obu.vehicleFile[14]);
        assertEquals(45, obu.vehicleFile[17]);
        // Eight bytes from offset 27, read as GBK, give 小型轿车: four characters at two bytes each.
        assertEquals("小型轿车", new String(obu.vehicleFile, 27, 8, Charset.forName("GBK")));
        assertEquals("5201231809000001", obu.serialNumber());
        // the server holds the activated OBU, for the staff's records
        Store.ObuOrder order = server.store.obuOrders.get(staff.phone).get(0);
        assertEquals("黑A12345", order.vehiclePlate);
        assertEquals("5201231809000001", order.obuNo);
        Store.ObuIssue issued = server.store.obuIssues.values().iterator().next();
        assertEquals("activated", issued.state);
        // The issue record points back to the seeded application, and its picture id must be a key
        // of the uploads.
        assertEquals(a, issued.application);
        assertTrue(server.store.uploads.containsKey(issued.picture));
        // 订单管理 shows the order's devices active
        View orders = Robolectric.buildActivity(ActivityMarketOrderList.class).setup().get().getWindow().getDecorView();
        // The order list joins the order's statuses with |, and the whole chain up to 设备已激活 must
        // appear.
        Host.await(() -> Host.withText(orders, "新创建订单|用户已支付|已提交用户信息|已提交车辆信息|已发行OBU|已发行卡片|已生成快递单|设备已激活") != null);
    }

    @Test
    public void anObuIssuedWithTheCardGoesStraightToActivation() throws Exception {
        application(server.store, "黑A12345");
        // The card goes into the OBU before publish issues both together, and the publishing
        // screen is closed afterwards.
        obu.insert(new SimCard("23010123456789012345", "", 0, "", 0));
        PublishCardAndObuTest.publish("黑A12345", obu).finish();
        check("黑A12345");
        // Because the OBU was already issued, the screen skips issuing and opens at step 2.
        assertEquals(2, step(screen));
        activate("黑A12345");
        assertEquals(1, obu.systemFile[26]);
        // Activation reuses the issue record from publishing: the store still holds one, now
        // activated.
        assertEquals(1, server.store.obuIssues.size());
        assertEquals("activated", server.store.obuIssues.values().iterator().next().state);
    }

    @Test
    public void aVehicleWithoutAnApplicationIsSentToTheApplicationForm() {
        // No application is seeded for 黑A54321, so the plate check finds none.
        screen = Robolectric.buildActivity(ActivityStepFirstOBU.class).setup().get();
        vehicle(page(0), R.id.tvVehiclePlateChoose, "黑A54321", "蓝");
        Host.click(page(0), "下一步");
        Host.click(dialog(), "确认提交");
        Host.await(() -> Host.withText(dialog(), "信息不足无法进行激活流程,是否确定前往完善信息?") != null);
        Host.click(dialog(), "确定");
        // Confirming starts the application form, while this screen stays on step 0 and no issue
        // record is made.
        assertEquals(ActivityThroughInfo.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, step(screen));
        assertTrue(server.store.obuIssues.isEmpty());
    }
}
