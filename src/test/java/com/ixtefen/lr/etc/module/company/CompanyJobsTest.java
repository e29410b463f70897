/*
 * Covers the company and car management screens, both DyBaseActivityVp subclasses whose pages sit
 * in a ViewPager. logIn adds a user of the given company type and builds a tree in the store. The
 * user's own company is at the top, with an agent and its outlet under it and a fleet company with
 * contact details beside the agent. Tests start each activity with an empty extras bundle, tap
 * rows, and check current() and the text each page shows. The last test checks where a car leads
 * for each market-order progress.
 */
package com.ixtefen.lr.etc.module.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.module.company.car.CarManageActivity;
import com.ixtefen.lr.etc.module.company.manager.CompanyManageActivity;
import com.ixtefen.lr.etc.module.run_through.apply.ActivityThroghInfoWithDeposit;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivityDepositStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;
import standin.server.Store;

/** 公司管理 and 车辆管理: the company tree, a company's detail, its cars, adding one, a car's next step. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {
    private EtcServer server;
    private Store.Company top;
    private Store.Company agent;
    private Store.Company fleet;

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

    /** A user of the given company type logged in, heading a small company tree. */
    private void logIn(String companyType) {
        // The company type is passed straight to addUser; the tests use 2 for browsing and 6 for
        // the car next-step test.
        Store.User u = server.store.addUser("13900002222", "李四", "pass123", companyType, "2");
        UserActions.logIn(server, u);
        // The top company takes the user's own companyId, so it is the company the screens open
        // with.
        top = company(u.companyId, "", "龙江合作商", 2);
        agent = company("C-agent", top.companyId, "哈尔滨代理点", 3);
        company("C-outlet", agent.companyId, "道里网点", 3);
        fleet = company("C-fleet", top.companyId, "大庆物流公司", 4);
        fleet.contactsPerson = "王经理";
        fleet.contactsPhone = "13500005555";
        fleet.companyAddress = "大庆市让胡路区";
        fleet.depositAmount = "200";
    }

    /**
     * Registers a company under its id with productType fixed at 2; the top company is the only
     * one with an empty parent.
     */
    private Store.Company company(String id, String parent, String name, int type) {
        Store.Company c = new Store.Company();
        c.companyId = id;
        c.parentId = parent;
        c.companyName = name;
        c.companyType = type;
        c.productType = 2;
        server.store.companies.put(id, c);
        return c;
    }

    /** A car of the company with its market order at this progress. */
    private Store.MarketOrder order(Store.Company owner, String plate, long progress) {
        // Each order gets its own new car, so carId and marketOrderId differ per plate.
        Store.Car c = server.store.addCompanyCar(owner.companyId, plate, "0");
        // Every order has the same empty second argument and the current time; only the progress
        // differs.
        return server.store.addMarketOrder(c, "", progress, Store.now());
    }

    private static <T extends DyBaseActivityVp> T start(Class<T> type) {
        // Attaching an empty Bundle means getExtras() returns a Bundle rather than null.
        Intent intent = new Intent(Host.app(), type).putExtras(new Bundle());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View page(DyBaseActivityVp a, int index) {
        // Reads a page by its index in getListPages(), whatever page the pager currently shows.
        return a.getListPages().get(index).getView();
    }

    private static int current(DyBaseActivityVp a) {
        // dy_base_vp is the pager the base activity switches pages in.
        return ((ViewPager) a.findViewById(R.id.dy_base_vp)).getCurrentItem();
    }

    private static void typePlate(String plate) {
        View keys = Host.dialog().getWindow().getDecorView();
        for (int i = 0; i < plate.length(); i++) {
            Host.click(keys, plate.substring(i, i + 1));
        }
        Host.click(keys, "完成");
    }

    @Test
    public void browsesTheCompanyTreeAndOpensACompanysDetail() {
        logIn("2");
        CompanyManageActivity manage = start(CompanyManageActivity.class);
        View list = page(manage, 0);
        UserActions.awaitText(list, "大庆物流公司");
        // Only the top level is listed at first: the agent appears, and its outlet does not.
        assertNotNull(Host.withText(list, "代理点"));
        assertNull(Host.withText(list, "道里网点"));

        // a company opens its own companies
        UserActions.press(list, "哈尔滨代理点");
        // Opening a company moves the pager to page 1, and back returns to page 0 instead of
        // closing the screen.
        assertEquals(1, current(manage));
        UserActions.awaitText(page(manage, 1), "道里网点");
        manage.onBackPressed();
        assertEquals(0, current(manage));

        // its 详情 button opens the detail
        View row = (View) Host.withText(list, "大庆物流公司").getParent().getParent();
        row.findViewById(R.id.org_detail).performClick();
        Host.idle(300);
        assertEquals(2, current(manage));
        View detail = page(manage, 2);
        UserActions.awaitText(detail, "王经理");
        // depositAmount 200 must show as 200元 next to the contact details.
        for (String shown : new String[]{"公司", "13500005555", "大庆市让胡路区", "200元"}) {
            assertNotNull(shown, Host.withText(detail, shown));
        }
    }

    @Test
    public void listsCarsByCompanyAndAddsOneToThePickedCompany() {
        logIn("2");
        server.store.addCompanyCar(top.companyId, "黑A10001", "0");
        server.store.addCompanyCar(fleet.companyId, "黑E11111", "0");
        CarManageActivity cars = start(CarManageActivity.class);
        View list = page(cars, 0);
        UserActions.awaitText(list, "黑A10001");
        // The list starts with the top company's cars only, so the fleet's car is absent.
        assertNull(Host.withText(list, "黑E11111"));

        // pick 大庆物流公司 in the company tree
        UserActions.press(list, "选择公司 ›");
        // A fixed 1.1 s idle gives the company tree dialog time to open before it is searched.
        Host.idle(1100);
        View tree = Host.dialog().getWindow().getDecorView();
        UserActions.awaitText(tree, "大庆物流公司");
        UserActions.press(tree, "大庆物流公司");
        UserActions.press(tree, "确定");
        UserActions.awaitText(list, "黑E11111");
        // After the pick, the list shows only the fleet's cars.
        assertNull(Host.withText(list, "黑A10001"));

        // add a car: it goes to the picked company
        UserActions.press(list, "添加车辆");
        View add = page(cars, 1);
        add.findViewById(R.id.tvCarPlate).performClick();
        Host.idle(300);
        typePlate("黑E22222");
        add.findViewById(R.id.plateColorLinear).performClick();
        Host.idle(300);
        View colors = Host.dialog().getWindow().getDecorView();
        UserActions.press(colors, "黄");
        UserActions.press(colors, "确定");
        UserActions.press(add, "保存");
        // Saving asks for confirmation in a new dialog before the car is added.
        UserActions.press(Host.dialog().getWindow().getDecorView(), "确认提交");
        UserActions.awaitText(list, "黑E22222");
        // After the save the pager is back on the list.
        assertEquals(0, current(cars));
        Store.Car added = server.store.cars.values().stream()
                .filter(c -> c.vehiclePlate.equals("黑E22222")).findFirst().get();
        assertEquals(fleet.companyId, added.companyId);
        // Choosing 黄 stores colour 1, while 0 is the colour shown as 蓝色 in the next test.
        assertEquals("1", added.vehiclePlateColor);
    }

    @Test
    public void aCarGoesOnToItsDepositOrItsEtcInfoOrShowsItsDetail() {
        // Company type 6 is used for the next-step test.
        logIn("6");
        // Progress 1 leads to the deposit status screen, 0 to the ETC info form, and 3 to the
        // car's own detail page with its delivery.
        Store.MarketOrder paying = order(top, "黑B00001", 1);
        Store.MarketOrder applying = order(top, "黑B00003", 0);
        Store.MarketOrder sent = order(top, "黑B00002", 3);
        Store.Delivery d = new Store.Delivery();
        d.marketOrderId = sent.marketOrderId;
        d.deliveryName = "顺丰速运";
        d.deliverySerial = "SF1234567890";
        // deliveryInfo is a JSON string, and the detail page must show its addr, name and tel
        // values.
        d.deliveryInfo = "{\"addr\":\"哈尔滨市南岗区\",\"name\":\"赵六\",\"tel\":\"13700007777\"}";
        server.store.deliveries.put(d.marketOrderId, d);
        CarManageActivity cars = start(CarManageActivity.class);
        View list = page(cars, 0);
        UserActions.awaitText(list, "黑B00001");

        UserActions.press(list, "黑B00001");
        // peek waits without taking the record, so getNextStartedActivity below returns the same
        // intent.
        Host.await(() -> shadowOf(cars).peekNextStartedActivity() != null);
        Intent deposit = shadowOf(cars).getNextStartedActivity();
        assertEquals(ActivityDepositStatus.class.getName(), deposit.getComponent().getClassName());
        assertEquals(paying.marketOrderId, deposit.getStringExtra("marketID"));
        assertEquals(paying.carId, deposit.getStringExtra("carID"));
        assertEquals("黑B00001", deposit.getStringExtra("vehiclePlate"));
        // The stored colour 0 reaches the deposit screen as 蓝色.
        assertEquals("蓝色", deposit.getStringExtra("vehiclePlateColor"));

        // The personal customerIDType is set before the tap on the progress-0 car, whose intent
        // must carry marketOrderUserStatus 0.
        SharePreferenceUtil.setPersonal("customerIDType", "0");
        UserActions.press(list, "黑B00003");
        Host.await(() -> shadowOf(cars).peekNextStartedActivity() != null);
        Intent info = shadowOf(cars).getNextStartedActivity();
        assertEquals(ActivityThroghInfoWithDeposit.class.getName(), info.getComponent().getClassName());
        assertEquals("黑B00003", info.getStringExtra("vehiclePlate"));
        assertEquals(applying.marketOrderId, info.getStringExtra("marketID"));
        assertEquals(applying.carId, info.getStringExtra("carID"));
        assertEquals("0", info.getStringExtra("marketOrderUserStatus"));

        UserActions.press(list, "黑B00002");
        // The shipped car starts no activity; this screen switches to page 1 instead.
        Host.await(() -> current(cars) == 1);
        View detail = page(cars, 1);
        UserActions.awaitText(detail, "SF1234567890");
        for (String shown : new String[]{"黑B00002", "蓝色", "顺丰速运", "赵六", "13700007777", "哈尔滨市南岗区"}) {
            assertNotNull(shown, Host.withText(detail, shown));
        }
    }
}
