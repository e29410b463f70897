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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.view.View;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.run_through.apply.ActivityThroghInfoWithDeposit;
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
        ShadowActivity.IntentForResult scan = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(CustomScanerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(18, scan.requestCode);
        UserActions.scan(main, text);
    }

    @Test
    public void newCustomerScansSignsAddsACarAndGetsAMarketOrder() throws Exception {
        Store.User salesman = server.store.addUser("13900000001", "业务员", "pass123", "3", "2");
        logIn(server, server.store.addUser("13800001234", "张三", "pass123", "-1", "5"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTile(main, "扫一扫");
        scanned(main, "https://promo.example/weixin/applite?x=1");
        assertEquals("二维码解析错误", Host.toast());

        clickTile(main, "扫一扫");
        scanned(main, "https://promo.example/weixin/applite?o=" + salesman.userId);
        Activity select = Host.next(main);
        Host.click(select.getWindow().getDecorView(), "E户通");

        // no customer yet: id, then name, phone and address open the account
        ActivitySignBankAccount account = Host.next(select);
        View page = account.getWindow().getDecorView();
        tap(page, R.id.tv_card_type);
        tap(dialog(), R.id.in_win_ok);
        type(page, R.id.edt_id_card, "11010519491231002X");
        Host.click(page, "保存");
        Host.await(() -> Host.withText(page, "收货地址") != null);
        assertEquals("张三", text(page, R.id.edt_user_name));
        assertEquals("13800001234", text(page, R.id.edt_user_phone));
        type(page, R.id.edt_address, "哈尔滨市南岗区学府路1号");
        Host.click(page, "保存");
        Host.await(() -> Host.withText(page, "电子协议") != null);
        Store.Customer customer = server.store.customers.get("13800001234");
        assertEquals("11010519491231002X", customer.idNum);
        assertEquals(customer.customerId, SharePreferenceUtil.getPersonal("customerID"));
        Store.Signing signing = server.store.signings.get(customer.customerId);
        assertEquals(salesman.userId, signing.salesManId);
        assertEquals("1", signing.productId);

        // the contract, then the handwritten signature
        tap(page, R.id.tv_go_contract);
        Activity contract = Host.next(account);
        assertNotNull(Host.withText(contract.getWindow().getDecorView(), "已加载 PDF：signBankContract.pdf"));
        contract.findViewById(R.id.title_bar_back).performClick();
        sign(page.findViewById(R.id.signature_pad));
        Host.click(page, "签名完成");
        Host.click(dialog(), "确认提交");
        Host.await(() -> Host.withText(page, "支付签约") != null);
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
        tap(form, R.id.tvVehiclePlateChoose);
        for (String key : new String[]{"黑", "A", "1", "2", "3", "4", "5", "完成"}) {
            press(dialog(), key);
        }
        tap(form, R.id.plateColorLinear);
        press(dialog(), "蓝");
        press(dialog(), "确定");
        assertEquals("黑A12345", text(form, R.id.tvVehiclePlateChoose));
        assertEquals("蓝", text(form, R.id.tvCarColor));
        Host.click(form, "确定");
        Host.click(dialog(), "确认提交");
        Host.await(addCar::isFinishing);
        Store.Car car = server.store.cars.values().iterator().next();
        assertEquals("黑A12345", car.vehiclePlate);
        assertEquals(customer.customerId, car.customerId);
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
        assertEquals("0", info.getStringExtra("vehiclePlateColor"));
        assertEquals("11010519491231002X", info.getStringExtra("idCardNumber"));
        assertEquals("readOnly", info.getStringExtra("readOnly"));
    }
}
