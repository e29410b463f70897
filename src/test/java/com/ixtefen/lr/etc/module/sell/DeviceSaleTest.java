/*
 * Tests selling goods by a logged-in staff member through SaleDeviceActivity against a per-test
 * EtcServer. The helpers chain together. goods logs in and opens the sales tile from MainActivity.
 * buy taps the buy button of one listed item, picks a pay way and returns the next activity with
 * the pay code. shownCode reads the width-to-height ratio of the image that page loaded. One test
 * checks that each pay way shows its own receiving code; the other goes from the pay code through
 * the required payment photo to the recorded sale.
 */
package com.ixtefen.lr.etc.module.sell;

import static com.ixtefen.lr.etc.UserActions.clickTile;
import static com.ixtefen.lr.etc.UserActions.dialog;
import static com.ixtefen.lr.etc.UserActions.forResult;
import static com.ixtefen.lr.etc.UserActions.logIn;
import static com.ixtefen.lr.etc.UserActions.press;
import static com.ixtefen.lr.etc.UserActions.tap;
import static com.ixtefen.lr.etc.UserActions.text;
import static com.ixtefen.lr.etc.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.server.EtcServer;
import standin.server.Store;

/** 推销办卡: pick the goods, show the pay code, photograph the payment and record the sale. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSaleTest {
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

    /** The staff member's list of goods to sell (推销办卡). */
    private SaleDeviceActivity goods(Store.User staff) {
        logIn(server, staff);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTile(main, "推销办卡");
        // Host.next returns the activity started from main by the tile.
        return Host.next(main);
    }

    /** Buys the two-piece OBU with the card and pays the given way: the page with the pay code. */
    private static SaleDeviceActivity buy(SaleDeviceActivity goods, String payWay) {
        View list = goods.getWindow().getDecorView();
        Host.await(() -> Host.withText(list, "ETC双片式OBU+龙通卡") != null);
        ((View) Host.withText(list, "ETC双片式OBU+龙通卡").getParent().getParent()).findViewById(R.id.goods_item_buy).performClick();
        press(dialog(), payWay);
        return Host.next(goods);
    }

    /** A picture of this size (a receiving code, the camera's shot of the paid screen). */
    private static byte[] picture(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The width to height of the pay code the page shows (fitted to the view), once it has come. */
    private static float shownCode(SaleDeviceActivity pay) {
        ImageView code = pay.findViewById(R.id.ivPayCode);
        // Layer 1 of the TransitionDrawable is the newly loaded image, so its bitmap is the code
        // actually fetched; for a 90 by 60 code the ratio is 1.5.
        Host.await(() -> code.getDrawable() instanceof TransitionDrawable);
        Bitmap b = ((GlideBitmapDrawable) ((TransitionDrawable) code.getDrawable()).getDrawable(1)).getBitmap();
        return (float) b.getWidth() / b.getHeight();
    }

    @Test
    public void thePayCodeIsTheReceivingCodeOfTheChosenPayType() {
        // Codes of different shapes, 90 by 60 and 60 by 90, are uploaded for pay code types 1 and
        // 2, so the shown ratio of 1.5 or about 0.67, within 0.01, tells which code the page
        // loaded for each pay way.
        server.store.addUpload(null, picture(90, 60), server.store.payCodes.get("1"));
        server.store.addUpload(null, picture(60, 90), server.store.payCodes.get("2"));
        SaleDeviceActivity goods = goods(server.store.addUser("13900000002", "营业员", "pass123", "3", "2"));
        assertEquals(90f / 60, shownCode(buy(goods, "支付宝支付")), 0.01f);
        assertEquals(60f / 90, shownCode(buy(goods, "微信支付")), 0.01f);
    }

    @Test
    public void sellsTheGoodsWithAPhotoOfThePayment() throws Exception {
        Store.User staff = server.store.addUser("13900000001", "营业员", "pass123", "3", "2");
        SaleDeviceActivity pay = buy(goods(staff), "微信支付");

        // the WeChat receiving code for the goods' price
        View root = pay.getWindow().getDecorView();
        assertNotNull(Host.withText(root, "微信支付"));
        assertEquals("¥268", text(root, R.id.tvPayMoney));
        // the page has the pay code once the server's answer is handled (nothing on screen tells)
        SaleDevicePayImgFragment payPage = null;
        for (android.support.v4.app.Fragment f : pay.getSupportFragmentManager().getFragments()) {
            if (f instanceof SaleDevicePayImgFragment) {
                payPage = (SaleDevicePayImgFragment) f;
            }
        }
        java.lang.reflect.Field codePath = SaleDevicePayImgFragment.class.getDeclaredField("mImageCodePath");
        codePath.setAccessible(true);
        final SaleDevicePayImgFragment page = payPage;
        Host.await(() -> {
            try {
                return codePath.get(page) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Host.click(root, "完成支付");

        // the photo of the payment, then who bought
        Host.await(() -> Host.withText(root, "客户姓名") != null);
        type(root, R.id.edtRealName, "王五");
        type(root, R.id.edtMobile, "13700001111");
        type(root, R.id.edtAddress, "哈尔滨市香坊区");
        Host.click(root, "提交");
        // Submitting before any photo is taken shows the upload prompt, which is dismissed before
        // taking one.
        assertNotNull(Host.withText(dialog(), "请上传支付图片"));
        Host.click(dialog(), "知道了");
        tap(root, R.id.ivPayPic);
        // The camera is asked for via ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT Uri; the test
        // registers picture bytes under that Uri and returns RESULT_OK with no data, as a camera
        // that wrote to the given output does.
        ShadowActivity.IntentForResult camera = forResult(pay);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] jpeg = picture(80, 120);
        shadowOf(Host.app().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg));
        shadowOf(pay).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Host.click(root, "提交");
        Host.await(() -> Host.dialog() != null && Host.withText(dialog(), "提交成功") != null);
        // The first recorded promotion carries the staff phone and the form fields, and
        // paymentPicPath must name an upload present in the store.
        Store.Promotion sale = server.store.promotions.get(0);
        assertEquals(staff.phone, sale.userPhone);
        assertEquals("ETC双片式OBU+龙通卡", sale.fields.get("combinationName"));
        assertEquals("268", sale.fields.get("money"));
        assertEquals("2", sale.fields.get("payState"));
        assertEquals("王五", sale.fields.get("customerName"));
        assertNotNull(server.store.uploads.get(sale.fields.get("paymentPicPath")));
    }
}
