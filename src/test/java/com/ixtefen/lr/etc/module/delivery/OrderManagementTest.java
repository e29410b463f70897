/*
 * Covers a salesman's order management list: an order's detail, a delivery with a scanned waybill,
 * starting card and OBU publishing, retrying a failed load-more, and an order carried through the
 * customer's own steps before publishing. Each test fills the test server's store with a staff
 * user, a customer, cars and market orders, and each order's appProgress value decides what
 * pressing it does. The test then logs the staff user in and opens the list from the 订单管理 tile.
 * The list activity holds its pages in getListPages, with the detail at index 1 and the delivery
 * form at index 2, and its pager is back on page 0 after a delivery is saved.
 */
package com.ixtefen.lr.etc.module.delivery;

import static com.ixtefen.lr.etc.UserActions.clickTile;
import static com.ixtefen.lr.etc.UserActions.dialog;
import static com.ixtefen.lr.etc.UserActions.forResult;
import static com.ixtefen.lr.etc.UserActions.logIn;
import static com.ixtefen.lr.etc.UserActions.press;
import static com.ixtefen.lr.etc.UserActions.tap;
import static com.ixtefen.lr.etc.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.dy.util.SharePreferenceUtil;
import android.view.View;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.activate.ObuPages;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;
import com.ixtefen.lr.etc.module.run_through.info.EtcApplicationTest;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivitySignBankCar;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widgets.CustomBarScanerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.devices.SimCard;
import standin.devices.SimObu;
import standin.server.EtcServer;
import standin.server.Store;

/** 订单管理: a salesman's market orders, one's detail, a delivery by waybill, publishing devices. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagementTest {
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

    @Test
    public void listsOrdersShowsOneRecordsADeliveryAndOpensPublishing() throws Exception {
        Store.User staff = server.store.addUser("13900000001", "营业员", "pass123", "3", "2");
        Store.Customer c = server.store.addCustomer("13800001234", "张三", "0", "11010519491231002X", "哈尔滨市南岗区学府路1号", "2");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Three orders for three cars carry appProgress 0x27, 0x17 and 0x07. The first also gets a
        // mailed delivery keyed by its order id, and the detail page shows that delivery's serial
        // and recipient.
        Store.MarketOrder mailed = server.store.addMarketOrder(server.store.addCar(c, "黑A11111", "0"), staff.userId, 0x27, now);
        Store.Delivery d = new Store.Delivery();
        d.marketOrderId = mailed.marketOrderId;
        d.deliveryName = "远程邮寄";
        d.deliverySerial = "SF0000000001";
        d.deliveryInfo = "{\"name\":\"李四\",\"tel\":\"13700000000\",\"addr\":\"哈尔滨市道里区\"}";
        server.store.deliveries.put(d.marketOrderId, d);
        Store.MarketOrder published = server.store.addMarketOrder(server.store.addCar(c, "黑A22222", "1"), staff.userId, 0x17, now);
        server.store.addMarketOrder(server.store.addCar(c, "黑A33333", "0"), staff.userId, 0x07, now);
        logIn(server, staff);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTile(main, "订单管理");
        ActivityMarketOrderList orders = Host.next(main);
        View root = orders.getWindow().getDecorView();
        // Waits for the last added plate so the list has loaded before any press.
        Host.await(() -> Host.withText(root, "黑A33333") != null);

        // an order with a waybill: the car's detail
        press(root, "黑A11111");
        // Pressing the order with a waybill opens its detail as list page 1, and back returns to
        // the list.
        View detail = orders.getListPages().get(1).getView();
        Host.await(() -> "SF0000000001".equals(text(detail, R.id.tvDeliverySerial)));
        assertEquals("黑A11111", text(detail, R.id.tvCarPlate));
        assertEquals("李四", text(detail, R.id.tvName));
        assertNotNull(Host.withText(detail, "车辆详情"));
        orders.onBackPressed();

        // an order with its OBU published: mail the devices with a scanned waybill
        press(root, "黑A22222");
        // The 0x17 order offers a choice dialog. 远程邮寄 opens the new waybill form as page 2, filled
        // with the customer's name and address.
        press(dialog(), "远程邮寄");
        Host.await(() -> Host.withText(root, "新建快递单") != null);
        View form = orders.getListPages().get(2).getView();
        assertEquals("张三", text(form, R.id.tvName));
        assertEquals("哈尔滨市南岗区学府路1号", text(form, R.id.tvAddr));
        Host.click(form, "扫描");
        // The scan button starts the barcode scanner for a result. UserActions.scan answers it,
        // and the scanned serial appears in the form.
        Host.await(() -> shadowOf(orders).peekNextStartedActivityForResult() != null);
        assertEquals(CustomBarScanerActivity.class.getName(),
                shadowOf(orders).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        UserActions.scan(orders, "SF1234567890");
        assertEquals("SF1234567890", text(form, R.id.tvDeliverySerial));
        tap(form, R.id.btn_new_delivery);
        Host.click(dialog(), "确认提交");
        Host.await(() -> Host.withText(dialog(), "新建快递单成功") != null);
        // Submitting stores a delivery under the order id with the scanned serial and the chosen
        // name. The order's appProgress goes from 0x17 to 0x37.
        Store.Delivery mail = server.store.deliveries.get(published.marketOrderId);
        assertEquals("SF1234567890", mail.deliverySerial);
        assertEquals("远程邮寄", mail.deliveryName);
        assertEquals(0x37, published.appProgress);
        Host.click(dialog(), "确定");
        assertEquals(0, ((ViewPager) orders.findViewById(R.id.dy_base_vp)).getCurrentItem());

        // a paid order with user and car info: publish the card and OBU
        press(root, "黑A33333");
        // The 0x07 order starts ActivityPublishCardAndObu directly. It passes the customer's ID
        // number, the plate, and the order's appProgress as status.
        Host.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent publish = shadowOf(orders).getNextStartedActivity();
        assertEquals(ActivityPublishCardAndObu.class.getName(), publish.getComponent().getClassName());
        assertEquals("11010519491231002X", publish.getStringExtra("idNum"));
        assertEquals("黑A33333", publish.getStringExtra("vehiclePlate"));
        assertEquals(0x07, publish.getLongExtra("status", 0));
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgain() {
        Store.User staff = server.store.addUser("13900000001", "营业员", "pass123", "3", "2");
        Store.Customer c = server.store.addCustomer("13800001234", "张三", "0", "11010519491231002X", "哈尔滨市南岗区学府路1号", "2");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Twenty-one orders with plates 黑A11010 to 黑A11030, so the list has a second page to load.
        for (int i = 10; i < 31; i++) {
            server.store.addMarketOrder(server.store.addCar(c, "黑A110" + i, "0"), staff.userId, 0x07, now);
        }
        logIn(server, staff);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTile(main, "订单管理");
        ActivityMarketOrderList orders = Host.next(main);
        View root = orders.getWindow().getDecorView();
        Host.await(() -> Host.withText(root, "黑A11030") != null);

        // the network fails on the second page; the next load-more asks for that page again
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // From here every list request records its currPage and throws, so each load-more fails.
        server.route("phone/market/queryMarketOrderList", r -> {
            asked.add(r.get("currPage"));
            throw new IllegalStateException("network down");
        });
        IRecyclerView list = root.findViewById(R.id.base_recycler);
        // A large scroll reaches the end and triggers a load-more, which fails with a toast.
        list.scrollBy(0, 100000);
        Host.await(() -> Host.toast() != null && Host.toast().startsWith("获取订单列表失败"));
        // The idle lets any further requests from the failure finish before they are counted.
        Host.idle(1000);
        int failed = asked.size();
        // Scrolling back a little and down again triggers another load-more. Every page asked,
        // before and after, must be 2, so the failed page was never counted as loaded.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        Host.await(() -> asked.size() > failed);
        assertEquals(Collections.singleton("2"), new HashSet<>(asked));
    }

    /**
     * A signed customer's car with a sold package (as 扫一扫 and the business sale leave it) goes
     * through the app's own steps: ETC information, deposit, card and OBU, 现场办理.
     */
    @Test
    public void anOrderMovesOnWithTheAppsStepsAndIsListedOnce() throws Exception {
        Store.User staff = server.store.addUser("13900000001", "营业员", "pass123", "3", "2");
        Store.User user = server.store.addUser("13800001234", "张三", "pass123", "-1", "5");
        Store.Customer c = server.store.addCustomer("13800001234", "张三", "0", "230102199001011230", "哈尔滨市南岗区学府路1号", "2");
        server.store.contracts.put(c.tel, "UPAUTH-0001");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Store.MarketOrder order = server.store.addMarketOrder(server.store.addCar(c, "黑A12345", "0"), staff.userId, 0, now);
        // The order gets the first deposit package in the store, which the deposit page later
        // shows as 通行套餐：500元.
        order.depositId = server.store.depositPackages.keySet().iterator().next();
        // A second order for another car, already at 0x27. The final count expects each of the two
        // orders to be listed once.
        server.store.addMarketOrder(server.store.addCar(c, "黑A11111", "0"), staff.userId, 0x27, now);

        // the customer: the car's ETC information, then its deposit
        logIn(server, user);
        // The customer's id, id type and number go into personal preferences before the car list
        // is built without an intent.
        SharePreferenceUtil.setPersonal("customerID", c.customerId);
        SharePreferenceUtil.setPersonal("customerIDType", c.idType);
        SharePreferenceUtil.setPersonal("customerIDNum", c.idNum);
        ActivitySignBankCar cars = Robolectric.buildActivity(ActivitySignBankCar.class).setup().get();
        View list = cars.getWindow().getDecorView();
        Host.await(() -> Host.withText(list, "黑A12345") != null);
        press(list, "黑A12345");
        Host.await(() -> shadowOf(cars).peekNextStartedActivity() != null);
        ActivityThroughInfo info = Host.next(cars);
        // knownOwnersCar fills in the ETC information, and the activity it leads to is the deposit
        // page.
        EtcApplicationTest.knownOwnersCar(info);
        View deposit = Host.next(info).getWindow().getDecorView();
        Host.await(() -> "通行套餐：500元".equals(text(deposit, R.id.itemTvName)));
        Host.click(deposit, "确认支付");
        Host.click(Host.awaitDialog("支付成功"), "确定");

        // the salesman's list shows what the steps did; the order goes to card and OBU publishing
        logIn(server, staff);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickTile(main, "订单管理");
        // The list is built from the intent the tile started. The controller is kept so the list
        // can be paused and resumed later.
        ActivityController<ActivityMarketOrderList> listed = Robolectric.buildActivity(ActivityMarketOrderList.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ActivityMarketOrderList orders = listed.get();
        View root = orders.getWindow().getDecorView();
        // The order's labels, joined with |, show what the customer's steps recorded.
        Host.await(() -> Host.withText(root, "新创建订单|用户已支付|已提交用户信息|已提交车辆信息") != null);
        press(root, "黑A12345");
        Host.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        ActivityPublishCardAndObu publish = Host.next(orders);
        // On the publishing screen, page 0 confirms the ID, page 1 issues the OBU and page 2
        // issues the card. The card sits inside the OBU that is offered to the connect step.
        View id = ObuPages.page(publish, 0);
        Host.click(id, "下一步");
        Host.click(dialog(), "确认提交");
        View obuPage = ObuPages.awaitPage(publish, 1);
        SimCard card = new SimCard("23010123456789012345", "", 0, "", 0).type(0x17);
        SimObu obu = new SimObu("5201231809000001", "", 0, 0).insert(card).offer();
        ObuPages.connect(publish, obuPage, obu.name());
        Host.click(obuPage, "读取信息");
        Host.await(() -> ObuPages.text(obuPage, R.id.tvInfoObu).contains("5201231809000001"));
        Host.click(obuPage, "确认发行");
        View cardPage = ObuPages.awaitPage(publish, 2);
        Host.click(cardPage, "读卡");
        Host.await(() -> ObuPages.text(cardPage, R.id.tvInfoCard).contains("23010123456789012345"));
        Host.click(cardPage, "发行");
        ObuPages.awaitDialog(publish, "开卡成功！");
        // Both devices end up holding the order's plate.
        assertEquals("黑A12345", obu.plate());
        assertEquals("黑A12345", card.plate());

        // back in the list: published, so 现场办理; the list is loaded anew, each order once
        listed.pause().resume();
        Host.await(() -> Host.withText(root, "新创建订单|用户已支付|已提交用户信息|已提交车辆信息|已发行OBU|已发行卡片") != null);
        press(root, "黑A12345");
        // 现场办理 records an on-site delivery under the order id and adds the waybill label.
        press(dialog(), "现场办理");
        Host.await(() -> Host.withText(root, "新创建订单|用户已支付|已提交用户信息|已提交车辆信息|已发行OBU|已发行卡片|已生成快递单") != null);
        assertEquals("现场办理", server.store.deliveries.get(order.marketOrderId).deliveryName);
        // Counts plate rows by splitting the tree dump on the tv_plate marker. Two orders give
        // three pieces, and minus one gives 2, so the reload did not list any order twice.
        assertEquals(2, Host.tree(root).split("#tv_plate \"").length - 1);
    }
}

