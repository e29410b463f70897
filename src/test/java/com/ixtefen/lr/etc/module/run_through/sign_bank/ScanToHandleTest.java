package com.ixtefen.lr.etc.module.run_through.sign_bank;

import static com.ixtefen.lr.etc.UserActions.clickTile;
import static com.ixtefen.lr.etc.UserActions.dialog;
import static com.ixtefen.lr.etc.UserActions.forResult;
import static com.ixtefen.lr.etc.UserActions.logIn;
import static com.ixtefen.lr.etc.UserActions.press;
import static com.ixtefen.lr.etc.UserActions.runForResult;
import static com.ixtefen.lr.etc.UserActions.sign;
import static com.ixtefen.lr.etc.UserActions.tap;
import static com.ixtefen.lr.etc.UserActions.text;
import static com.ixtefen.lr.etc.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.view.View;
import android.widget.ImageView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.run_through.apply.ActivityThroghInfoWithDeposit;
import com.ixtefen.lr.etc.module.run_through.card.ActivityStepSecondCard;
import com.ixtefen.lr.etc.module.run_through.info.EtcApplicationTest;
import com.ixtefen.lr.etc.module.run_through.market.BusinessSellTest;
import com.ixtefen.lr.etc.widgets.CustomScanerActivity;
import com.out.UPAuthStart;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.server.EtcServer;
import standin.server.Store;

/** 扫一扫: a new customer scans a salesman's code, opens an account, signs, adds a car and gets a market order. */
@RunWith(RobolectricTestRunner.class)
public class ScanToHandleTest {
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

    /** The camera screen reads the code with this text. */
    private static void scanned(Activity main, String text) {
        // peek leaves the recorded request in place; the class and request code 18 are checked
        // before the text is delivered, so the scan must have been started for a result.
        ShadowActivity.IntentForResult scan = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(CustomScanerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(18, scan.requestCode);
        UserActions.scan(main, text);
    }

    /** Types 黑A12345 on the plate keyboard of the field and picks 蓝 from the colour list. */
    private static void blueA12345(View form, int plateField) {
        tap(form, plateField);
        // Each key is pressed on the plate keyboard dialog in turn; 完成 ends the plate, giving
        // 黑A12345 in the field.
        for (String key : new String[]{"黑", "A", "1", "2", "3", "4", "5", "完成"}) {
            press(dialog(), key);
        }
        tap(form, R.id.plateColorLinear);
        press(dialog(), "蓝");
        press(dialog(), "确定");
    }

    @Test
    public void newCustomerScansSignsAddsACarAndGetsAMarketOrder() throws Exception {
        scanSignAndAddACar();
    }

    private void scanSignAndAddACar() throws Exception {
        // Two users: only the customer logs in here, and the salesman's userId is what the valid
        // scanned code carries.
        Store.User salesman = server.store.addUser("13900000001", "业务员", "pass123", "3", "2");
        logIn(server, server.store.addUser("13800001234", "张三", "pass123", "-1", "5"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTile(main, "扫一扫");
        // A code without the o parameter gives only the parse error toast, and nothing else is
        // opened.
        scanned(main, "https://promo.example/weixin/applite?x=1");
        assertEquals("二维码解析错误", Host.toast());

        clickTile(main, "扫一扫");
        // With o set to the salesman's userId, the scan opens the product choice, and E户通 there
        // leads to the bank account page.
        scanned(main, "https://promo.example/weixin/applite?o=" + salesman.userId);
        Activity select = Host.next(main);
        Host.click(select.getWindow().getDecorView(), "E户通");

        // no customer yet: id, then name, phone and address open the account
        ActivitySignBankAccount account = Host.next(select);
        View page = account.getWindow().getDecorView();
        // The card type picker is confirmed with its preselected choice before the id number is
        // typed.
        tap(page, R.id.tv_card_type);
        tap(dialog(), R.id.in_win_ok);
        type(page, R.id.edt_id_card, "11010519491231002X");
        Host.click(page, "保存");
        // Saving with only the id looks the person up. Since no customer exists yet, the page asks
        // for an address and fills the name and phone from the logged-in user.
        Host.await(() -> Host.withText(page, "收货地址") != null);
        assertEquals("张三", text(page, R.id.edt_user_name));
        assertEquals("13800001234", text(page, R.id.edt_user_phone));
        type(page, R.id.edt_address, "哈尔滨市南岗区学府路1号");
        // A save without an SMS code is refused and creates no customer.
        Host.click(page, "保存");
        assertEquals("验证码错误", Host.toast());
        assertNull(server.store.customers.get("13800001234"));
        smsCode(page, "13800001234");
        Host.click(page, "保存");
        Host.await(() -> Host.withText(page, "电子协议") != null);
        Store.Customer customer = server.store.customers.get("13800001234");
        assertEquals("11010519491231002X", customer.idNum);
        // The new customer's id is kept in shared preferences under customerID, where later
        // screens read it.
        assertEquals(customer.customerId, SharePreferenceUtil.getPersonal("customerID"));
        Store.Signing signing = server.store.signings.get(customer.customerId);
        // The signing ties the customer to the salesman from the scanned code, with product 1.
        assertEquals(salesman.userId, signing.salesManId);
        assertEquals("1", signing.productId);

        // the contract, then the handwritten signature
        tap(page, R.id.tv_go_contract);
        Activity contract = Host.next(account);
        assertNotNull(Host.withText(contract.getWindow().getDecorView(), "已加载 PDF：signBankContract.pdf"));
        // The contract screen is left by its back button, and the signing page stays current.
        contract.findViewById(R.id.title_bar_back).performClick();
        Host.click(page, "签名完成");
        Host.click(dialog(), "确认提交");
        assertEquals("您没有签名~", Host.toast());
        // nothing is saved or sent, so no loading shows
        assertFalse(Host.dialog().isShowing());
        // sign() draws on the pad, so this submit has a signature to upload.
        sign(page.findViewById(R.id.signature_pad));
        Host.click(page, "签名完成");
        Host.click(dialog(), "确认提交");
        Host.await(() -> Host.withText(page, "支付签约") != null);
        // A successful submit stores the contract upload and sets the signing's orderStatus to 1;
        // the binding label then reads 未签约 until UnionPay signs.
        assertEquals("1", signing.orderStatus);
        assertNotNull(server.store.uploads.get(signing.contractPath));
        Host.await(() -> "未签约".equals(text(page, R.id.tv_bind)));

        // UnionPay signs the no-password contract
        Map<String, String> signed = new HashMap<>();
        signed.put("status_code", "00");
        signed.put("authcode", "UPAUTH-0001");
        UPAuthStart.setStandInResult(signed);
        Host.click(page, "签约绑定");
        runForResult(account);
        Host.await(() -> Host.dialog() != null && Host.withText(dialog(), "签约成功") != null);
        assertEquals("UPAUTH-0001", server.store.contracts.get(customer.tel));
        assertEquals("2", signing.orderStatus);
        Host.click(dialog(), "确定");
        // 确定 on the success dialog finishes the account page; the car list is built from the
        // intent that page started for a result.
        assertTrue(account.isFinishing());
        ActivityController<ActivitySignBankCar> carsController =
                Robolectric.buildActivity(ActivitySignBankCar.class, forResult(account).intent).setup();
        ActivitySignBankCar cars = carsController.get();
        View list = cars.getWindow().getDecorView();
        Host.await(() -> Host.withText(list, "暂无车辆信息") != null);

        // add a car: plate on the plate keyboard, colour from the list
        Host.click(list, "添加车辆");
        ShadowActivity.IntentForResult add = forResult(cars);
        ActivityAddCarPlate addCar = Robolectric.buildActivity(ActivityAddCarPlate.class, add.intent).setup().get();
        View form = addCar.getWindow().getDecorView();
        blueA12345(form, R.id.tvVehiclePlateChoose);
        assertEquals("黑A12345", text(form, R.id.tvVehiclePlateChoose));
        assertEquals("蓝", text(form, R.id.tvCarColor));
        Host.click(form, "确定");
        Host.click(dialog(), "确认提交");
        Host.await(addCar::isFinishing);
        Store.Car car = server.store.cars.values().iterator().next();
        assertEquals("黑A12345", car.vehiclePlate);
        assertEquals(customer.customerId, car.customerId);
        // The add screen's result code is handed back with no data, and after a pause and resume
        // the list shows the new plate.
        shadowOf(cars).receiveResult(add.intent, shadowOf(addCar).getResultCode(), null);
        carsController.pause().resume();
        Host.await(() -> Host.withText(list, "黑A12345") != null);

        // the car gets a market order and its ETC information is asked for next
        press(list, "黑A12345");
        Host.await(() -> shadowOf(cars).peekNextStartedActivity() != null);
        Intent info = shadowOf(cars).getNextStartedActivity();
        assertEquals(ActivityThroghInfoWithDeposit.class.getName(), info.getComponent().getClassName());
        Store.MarketOrder order = server.store.marketOrders.values().iterator().next();
        assertEquals(car.carId, order.carId);
        assertEquals(salesman.userId, order.salesmanId);
        assertEquals(order.marketOrderId, info.getStringExtra("marketID"));
        assertEquals(car.carId, info.getStringExtra("carID"));
        assertEquals("黑A12345", info.getStringExtra("vehiclePlate"));
        // The colour 蓝 picked in the form arrives as "0".
        assertEquals("0", info.getStringExtra("vehiclePlateColor"));
        assertEquals("11010519491231002X", info.getStringExtra("idCardNumber"));
        assertEquals("readOnly", info.getStringExtra("readOnly"));
    }

    /** 获取验证码 for the phone, and the code the server sent typed in. */
    private void smsCode(View page, String phone) {
        // Waits for the sent toast so the code exists, then types the code straight from the
        // server's smsCodes for that phone, with no real SMS.
        tap(page, R.id.tv_get_verify);
        Host.await(() -> "短信验证码已发送，请注意查收".equals(Host.toast()));
        type(page, R.id.edt_verify, server.store.smsCodes.get(phone));
    }

    /**
     * The car signed through 扫一扫 has an order without a toll package: the staff's 卡片激活 sends
     * it to the sign-up choice, whose business sale gives the order its package and QR code.
     */
    @Test
    public void aBankSignedCarIsCompletedByTheSalesmansBusinessSale() throws Exception {
        // Replays the first test whole, so the salesman, customer, car and market order it made
        // are in the store.
        scanSignAndAddACar();
        Store.User salesman = server.store.users.get("13900000001");
        Store.MarketOrder order = server.store.marketOrders.values().iterator().next();
        logIn(server, salesman);
        ActivityStepSecondCard card = Robolectric.buildActivity(ActivityStepSecondCard.class).setup().get();
        View check = card.getWindow().getDecorView();
        // The staff's card activation looks the car up by its plate; the id number filling in
        // shows that the server found the customer.
        blueA12345(check, R.id.tvCarPlate);
        Host.await(() -> "11010519491231002X".equals(text(check, R.id.edtCardNo)));
        Host.click(check, "下一步");
        Host.click(dialog(), "确认提交");
        // The order has no toll package, so the information counts as incomplete; confirming goes
        // to ActivitySignEnter.
        Host.click(Host.awaitDialog("信息不完整,是否确定前往信息录入?"), "确定");
        ActivitySignEnter enter = Host.next(card);

        // 个人: the business sale finds the customer and the car, and the order gets its package
        View root = BusinessSellTest.sale(enter, "11010519491231002X");
        Host.await(() -> Host.withText(root, "添加车辆") != null);
        blueA12345(root, R.id.tvCarPlate);
        tap(root, R.id.btn_vehicle_save);
        Host.click(dialog(), "确认提交");
        Host.await(() -> Host.withText(root, "预收通行套餐：1000") != null);
        press(root, "预收通行套餐：1000");
        Host.click(root, "创建订单");
        ImageView qr = root.findViewById(R.id.qr_share_view);
        // The QR must carry the existing order's id. Together with the size check of 1, this shows
        // the sale completed that order rather than making a second one.
        Host.await(() -> qr.getDrawable() != null && BusinessSellTest.decode(qr).endsWith("?o=" + order.marketOrderId));
        assertEquals(1, server.store.marketOrders.size());
        assertEquals("1000", server.store.depositPackages.get(order.depositId).amount);

        // the customer scans it: the car goes on with that order, whose deposit page shows the package
        logIn(server, server.store.users.get("13800001234"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTile(main, "扫一扫");
        // The customer scans the decoded QR; this time the scan goes straight to the car list,
        // started for a result from main.
        scanned(main, BusinessSellTest.decode(qr));
        Host.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ActivitySignBankCar cars = Robolectric.buildActivity(ActivitySignBankCar.class, forResult(main).intent).setup().get();
        View list = cars.getWindow().getDecorView();
        Host.await(() -> Host.withText(list, "黑A12345") != null);
        // Clears the starts recorded while the list loaded, so the peek after the press sees only
        // the one the press made.
        shadowOf(cars).clearNextStartedActivities();
        press(list, "黑A12345");
        Host.await(() -> shadowOf(cars).peekNextStartedActivity() != null);
        ActivityThroghInfoWithDeposit info = Host.next(cars);
        assertEquals(order.marketOrderId, info.getIntent().getStringExtra("marketID"));
        // knownOwnersCar fills the information screen for a car whose owner the server knows. The
        // screen it opens next shows the order's 1000 package.
        EtcApplicationTest.knownOwnersCar(info);
        View pay = Host.next(info).getWindow().getDecorView();
        Host.await(() -> "通行套餐：1000元".equals(text(pay, R.id.itemTvName)));

        // a customer the server does not know yet: the sale opens the account under its salesman
        logIn(server, salesman);
        // The same ActivitySignEnter is reused, now for an id number that has no customer in the
        // store.
        View other = BusinessSellTest.sale(enter, "230102199001011230");
        Host.await(() -> Host.withText(other, "收货地址") != null);
        type(other, R.id.edt_user_name, "李四");
        type(other, R.id.edt_user_phone, "13700001111");
        Host.click(other, "保存");
        // A save without an address is refused with a toast before any SMS code is asked for.
        assertEquals("请输入收获地址", UserActions.toast());
        type(other, R.id.edt_address, "哈尔滨市道里区2号");
        smsCode(other, "13700001111");
        Host.click(other, "保存");
        Host.await(() -> Host.withText(other, "添加车辆") != null);
        Store.Customer added = server.store.customers.get("13700001111");
        // The customer added by the sale has a signing naming the salesman who made the sale.
        assertEquals(salesman.userId, server.store.signings.get(added.customerId).salesManId);
    }
}
