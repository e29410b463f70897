/*
 * Drives ActivitySignBankGroup through its whole signing flow under Robolectric, against an
 * EtcServer taken fresh for each test. The test taps views and dialogs as a user would, then
 * checks both the screen and the server's store. Setup starts a fresh process and grants the phone
 * permission before getting the server, and teardown stops it. The single test logs a staff user
 * in and adds a customer whose signing record it keeps. It then moves through customer, car,
 * contract signature, payment and bank card in that order, going on to each step only once that
 * step's page title appears, and ends by checking the started info activity and the group's
 * result.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import static com.ixtefen.lr.etc.UserActions.dialog;
import static com.ixtefen.lr.etc.UserActions.forResult;
import static com.ixtefen.lr.etc.UserActions.logIn;
import static com.ixtefen.lr.etc.UserActions.press;
import static com.ixtefen.lr.etc.UserActions.sign;
import static com.ixtefen.lr.etc.UserActions.tap;
import static com.ixtefen.lr.etc.UserActions.text;
import static com.ixtefen.lr.etc.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.ixtefen.lr.etc.DyApplication;
import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;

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

/** The old five-step bank signing: customer, car, contract, payment, bank card. */
@RunWith(RobolectricTestRunner.class)
public class BankSignGroupTest {
    /**
     * Set in phone and stopped in stop, so each test has its own server; the test reads
     * server.store directly both to seed data and to check what the app sent.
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

    /**
     * Returns the view of the first fragment in the group's fragment manager that is an instance
     * of type; when none matches it fails the test with the type's simple name instead of handing
     * back a null view.
     */
    private static View page(ActivitySignBankGroup group, Class<?> type) {
        for (android.support.v4.app.Fragment f : group.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** A photo as the gallery hands it over. */
    private static byte[] png() {
        // A 64 by 40 bitmap filled blue and encoded as PNG at quality 100, giving real image bytes
        // for the content resolver to return for the picked photo.
        Bitmap b = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void signsTheCustomerStepByStep() throws Exception {
        logIn(server, server.store.addUser("13900000001", "营业员", "pass123", "3", "2"));
        Store.Customer c = server.store.addCustomer("13800001234", "张三", "0", "11010519491231002X", "哈尔滨市南岗区学府路1号", "0");
        // The signing record keyed by the new customer's id; the later asserts read this same
        // object after each step, so they see what the server stored from the app's calls.
        Store.Signing signing = server.store.signings.get(c.customerId);
        ActivitySignBankGroup group = Robolectric.buildActivity(ActivitySignBankGroup.class).setup().get();
        View root = group.getWindow().getDecorView();

        // OK on the card type dialog keeps its preselected entry; the ID number is then typed and
        // saved, and the car page's title appearing is the sign that the save went through.
        tap(root, R.id.tv_card_type);
        tap(dialog(), R.id.in_win_ok);
        type(root, R.id.edt_id_card, "11010519491231002X");
        tap(root, R.id.btn_user_save);
        Host.await(() -> Host.withText(root, "添加车辆") != null);

        // the car, after which the server's progress (contract to sign) picks the next step
        tap(root, R.id.tvCarPlate);
        // Keys pressed one by one on the plate keyboard dialog, ending with the finish key; the
        // plate asserted below is these keys joined, 黑C55667.
        for (String key : new String[]{"黑", "C", "5", "5", "6", "6", "7", "完成"}) {
            press(dialog(), key);
        }
        tap(root, R.id.plateColorLinear);
        press(dialog(), "蓝");
        press(dialog(), "确定");
        tap(root, R.id.btn_vehicle_save);
        Host.click(dialog(), "确认提交");
        Host.await(() -> Host.withText(root, "电子合同") != null);
        assertEquals("黑C55667", server.store.cars.values().iterator().next().vehiclePlate);

        // the contract's signature
        sign(root.findViewById(R.id.signature_pad));
        tap(root, R.id.btn_go_pay);
        Host.click(dialog(), "确认提交");
        Host.await(() -> Host.withText(root, "付款页") != null);
        // The order status goes from 1 to 2 to 3 across the contract, payment and bank card steps,
        // all read from the same signing object.
        assertEquals("1", signing.orderStatus);

        // the payment to the payee's account
        assertEquals(android.dy.Config.PayBank.getBankId(), text(root, R.id.tv_bank_id));
        type(root, R.id.edt_money, "500");
        Host.click(root, "确认已支付");
        Host.click(dialog(), "确认");
        Host.await(() -> Host.withText(root, "银行卡签约") != null);
        assertEquals("2", signing.orderStatus);
        assertEquals("500", signing.paidAmount);
        assertEquals("4", signing.paymentMethod);

        // the bank card: bank, number and a photo from the gallery
        View card = page(group, SignBankSubmitFragment.class);
        tap(card, R.id.tv_bank_name);
        // The bank list is loaded before the dialog shows its entries, so OK is pressed only once
        // the listed bank appears.
        Host.await(() -> Host.dialog() != null && Host.withText(dialog(), "中国工商银行") != null);
        tap(dialog(), R.id.in_win_ok);
        type(card, R.id.edt_card_num, "6222020200112233445");
        tap(card, R.id.iv_bank_camera);
        Host.click(dialog(), "从相册选择");
        // Choosing from the gallery must start an ACTION_PICK for result; the test registers the
        // PNG bytes under a content Uri and returns that Uri as the result, so the app reads the
        // image through the content resolver.
        ShadowActivity.IntentForResult pick = forResult(group);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/42");
        byte[] png = png();
        shadowOf(Host.app().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        shadowOf(group).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Save is pressed only after the store holds two uploads and the app's loading-dialog flag
        // is cleared.
        Host.await(() -> server.store.uploads.size() == 2 && !DyApplication.loadingDialogIsShow);
        Host.click(card, "保存");
        Host.await(() -> Host.dialog() != null && Host.withText(dialog(), "信息录入成功") != null);
        assertEquals("3", signing.orderStatus);
        assertEquals("B01", signing.bankId);
        assertEquals("6222020200112233445", signing.bankCardNum);
        Host.click(dialog(), "知道了");

        // on to the customer's ETC information
        Intent info = shadowOf(group).getNextStartedActivity();
        assertEquals(ActivityThroughInfo.class.getName(), info.getComponent().getClassName());
        assertEquals("黑C55667", info.getStringExtra("vehiclePlate"));
        assertEquals("11010519491231002X", info.getStringExtra("idCardNumber"));
        assertEquals(1, shadowOf(group).getResultCode());
        assertTrue(group.isFinishing());
    }
}
