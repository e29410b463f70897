package com.ixtefen.lr.etc.module.run_through.market;

import static com.ixtefen.lr.etc.UserActions.dialog;
import static com.ixtefen.lr.etc.UserActions.forResult;
import static com.ixtefen.lr.etc.UserActions.logIn;
import static com.ixtefen.lr.etc.UserActions.press;
import static com.ixtefen.lr.etc.UserActions.tap;
import static com.ixtefen.lr.etc.UserActions.toast;
import static com.ixtefen.lr.etc.UserActions.type;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivitySignEnter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;
import standin.server.Store;

/** Business sale: a salesman picks the customer, adds the car, chooses a toll package and shows the order's QR. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSellTest {
    /**
     * Fetched fresh in phone before every test and stopped in stop after it.
     */
    private EtcServer server;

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

    /** The text of the QR code the view shows. */
    public static String decode(ImageView view) {
        // The cast needs a BitmapDrawable, and a view with no drawable fails on getBitmap, so
        // callers wait for a drawable before decoding.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One int per pixel, copied row by row with the bitmap's width as the stride; a 500 by 500
        // image gives 250000 entries.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            // The ARGB pixels become luminance, the hybrid binarizer turns that into black and
            // white, and MultiFormatReader tries each barcode format it supports.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        } catch (com.google.zxing.NotFoundException e) {
            // An image with no readable code gives the empty string instead of an exception, so a
            // polling caller's endsWith check stays false and it keeps waiting.
            return "";
        }
    }

    /** 个人用户 on the sign-up choice opens the business sale, whose first page takes the customer's id. */
    public static View sale(ActivitySignEnter enter, String idNum) {
        // Both clicks go to the sign-up screen; the intent it started is taken with forResult, and
        // the sale screen is built from it as the system would.
        Host.click(enter.getWindow().getDecorView(), "个人用户");
        Host.click(enter.getWindow().getDecorView(), "下一步");
        ActivityBusinessSell sell = Robolectric.buildActivity(ActivityBusinessSell.class, forResult(enter).intent).setup().get();
        View root = sell.getWindow().getDecorView();
        // Opens the id-type picker and confirms the entry it starts on, without scrolling.
        tap(root, R.id.tv_card_type);
        tap(dialog(), R.id.in_win_ok);
        type(root, R.id.edt_id_card, idNum);
        Host.click(root, "保存");
        return root;
    }

    @Test
    public void customerCarPackageMakeAnOrderWithItsQr() throws Exception {
        logIn(server, server.store.addUser("13900000001", "业务员", "pass123", "3", "2"));
        Store.Customer c = server.store.addCustomer("13800001234", "张三", "0", "11010519491231002X", "哈尔滨市南岗区学府路1号", "0");
        ActivitySignEnter enter = Robolectric.buildActivity(ActivitySignEnter.class).setup().get();
        // the customer, known by the id
        View root = sale(enter, "11010519491231002X");
        // Waiting for 添加车辆 lets the answer to the id lookup arrive before the plate is entered.
        Host.await(() -> Host.withText(root, "添加车辆") != null);

        // the car
        tap(root, R.id.tvCarPlate);
        // Each key is pressed on the plate keyboard in turn, giving 黑B66888, and 完成 closes the
        // keyboard.
        for (String key : new String[]{"黑", "B", "6", "6", "8", "8", "8", "完成"}) {
            press(dialog(), key);
        }
        tap(root, R.id.plateColorLinear);
        press(dialog(), "黄");
        press(dialog(), "确定");
        tap(root, R.id.btn_vehicle_save);
        Host.click(dialog(), "确认提交");
        Host.await(() -> Host.withText(root, "套餐选择") != null);
        // The store held no car before this save, so the first car in it is the one just saved.
        Store.Car car = server.store.cars.values().iterator().next();
        assertEquals("黑B66888", car.vehiclePlate);
        // The colour picked as 黄 is stored as the code "1".
        assertEquals("1", car.vehiclePlateColor);
        assertEquals(c.customerId, car.customerId);

        // the toll package, then the order and its QR code
        Host.await(() -> Host.withText(root, "预收通行套餐：1000") != null);
        Host.click(root, "创建订单");
        // Creating the order before a package is chosen is refused with a toast asking for one.
        assertEquals("请选择通行套餐", toast());
        press(root, "预收通行套餐：1000");
        Host.click(root, "创建订单");
        Host.await(() -> Host.withText(root, "二维码") != null);
        // As with the car, the store's only market order is the one just created.
        Store.MarketOrder order = server.store.marketOrders.values().iterator().next();
        assertEquals(car.carId, order.carId);
        // The order's deposit package must carry the 1000 shown on the chosen entry.
        assertEquals("1000", server.store.depositPackages.get(order.depositId).amount);
        ImageView qr = root.findViewById(R.id.qr_share_view);
        // The QR may be drawn after the page appears, so the wait covers both the drawable showing
        // up and its text ending in ?o= followed by the order id.
        Host.await(() -> qr.getDrawable() != null && decode(qr).endsWith("?o=" + order.marketOrderId));
    }
}
