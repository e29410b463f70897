/*
 * Exercises the main screen reached after login. It checks the tile grid and Mine page, which
 * change with the user's stored values, and the staff login that staff tiles open first. It also
 * covers balance and arrears handling, the storage permission request, About and logout, back
 * presses, and the version check with its download and install. Setup starts a fresh host, grants
 * the phone permission and takes the test server, and each test adds its own users and logs in
 * through Host.login. customer puts a customer with a balance into the store, tiles reads the
 * grid's labels, and minePage switches to the Mine tab and returns its fragment's view.
 */
package com.ixtefen.lr.etc.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.business.about.AboutActivity;
import com.ixtefen.lr.etc.business.card1qt.CardOpeningTest;
import com.ixtefen.lr.etc.business.login.LoginActivity;
import com.ixtefen.lr.etc.business.main.StaffMenuTest;
import com.ixtefen.lr.etc.business.recharge.WeChatRechargeTest;
import com.ixtefen.lr.etc.start.ActivityEnter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.server.EtcServer;
import standin.server.Store;

/** The main screen after login: tabs, tiles by role, the staff tiles' login, balance and arrears, Mine list, About, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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
     * Adds a customer keyed by phone with fixed ID and address data, storing productType in
     * channelType. The name is 客户 plus the digits after the seventh, so 13811110003 gives 客户0003.
     */
    private Store.Customer customer(String phone, double balance, String productType) {
        Store.Customer c = new Store.Customer();
        c.customerId = server.store.newId("CU");
        c.name = "客户" + phone.substring(7);
        c.tel = phone;
        c.channelId = "CH1";
        c.idType = "1";
        c.idNum = "230102199001011234";
        c.addr = "哈尔滨";
        c.channelType = productType;
        c.balance = balance;
        server.store.customers.put(phone, c);
        return c;
    }

    /**
     * Reads the label of each child the grid currently holds, in order. RecyclerView children are
     * only the laid-out items, so the sizes asserted below count what the grid shows.
     */
    private static List<String> tiles(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.mRecyclerTab);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.itemTvName)).getText().toString());
        }
        return names;
    }

    private static View minePage(MainActivity main) {
        ((TextView) main.findViewById(R.id.main_tab3)).performClick();
        Host.idle(500);
        // The third tab must select pager page 2. The third fragment in the manager's list is then
        // taken as that page, which relies on fragments being added in page order.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        return main.getSupportFragmentManager().getFragments().get(2).getView();
    }

    @Test
    public void tilesAndMineListFollowTheUsersCompanyTypeAndRole() {
        // A user created with 3 and 2 as the last two values gets 21 tiles with 订单管理 third, and a
        // Mine page with the QR code and card-opening record but no payment settings.
        server.store.addUser("13811110001", "代理员", "pass01", "3", "2");
        MainActivity main = Host.login(server, "13811110001", "pass01");
        List<String> agent = tiles(main);
        assertEquals(21, agent.size());
        assertEquals("订单管理", agent.get(2));
        View mine = minePage(main);
        assertNotNull(Host.withText(mine, "我的推广二维码"));
        assertNotNull(Host.withText(mine, "开卡记录"));
        assertNull(Host.withText(mine, "支付设置"));

        // The second user, created with -1 and 5, logs in after another fresh process. That user
        // gets one tile fewer, no order management, and the opposite Mine entries.
        Host.freshProcess();
        server.store.addUser("13811110002", "自注册", "pass02", "-1", "5");
        main = Host.login(server, "13811110002", "pass02");
        List<String> self = tiles(main);
        assertEquals(20, self.size());
        assertFalse(self.contains("订单管理"));
        mine = minePage(main);
        assertNotNull(Host.withText(mine, "支付设置"));
        assertNull(Host.withText(mine, "开卡记录"));

        // a tile whose work is still in development says so
        ((TextView) main.findViewById(R.id.main_tab1)).performClick();
        // The first tab is selected again because minePage left the Mine tab showing.
        Host.idle(300);
        Host.click(main.getWindow().getDecorView(), "车队管理");
        assertNotNull(Host.withText(Host.dialog().getWindow().getDecorView(), "开发中，敬请期待..."));
    }

    @Test
    public void staffTilesOpenTheStaffLoginFirstThenCardOpeningAndCardLoad() throws Exception {
        // the phone's storage, where the camera puts its photos
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.store.addUser("13811110007", "代理员", "pass07", "3", "2");
        // The staff account the tile's login checks. A wrong password keeps the login screen open
        // with an error toast, and the right one finishes it.
        server.store.addStaff("ag01", "pass02", 1, "openCard", "rechargeRead");
        MainActivity main = Host.login(server, "13811110007", "pass07");
        UserActions.clickTile(main, "黔通ETC卡");
        LoginActivity login = Host.next(main);
        StaffMenuTest.typeLogin(login, "ag01", "pass99", "代理商");
        Host.await(() -> "用户名或密码错误".equals(Host.toast()));
        assertFalse(login.isFinishing());
        StaffMenuTest.typeLogin(login, "ag01", "pass02", "代理商");
        Host.await(login::isFinishing);
        // The successful staff login starts nothing further, so finishing it returns to the main
        // screen, where the same tile is tapped again.
        assertNull("back to the home page", shadowOf(login).peekNextStartedActivity());

        UserActions.clickTile(main, "黔通ETC卡");
        // opensADebitCard comes from the card-opening tests and hands back the box it used. The
        // card-load tile then reads the next card put into that box.
        SimBox box = CardOpeningTest.opensADebitCard(server, Host.next(main));
        // the next card in the box, still connected, to be loaded
        box.insert(new SimCard("52010123456789012345", "贵A12345", 0, "张三", 1000));
        UserActions.clickTile(main, "卡片圈存");
        WeChatRechargeTest.readsAndOrders(server, Host.next(main));
    }

    @Test
    public void mineShowsTheBalanceAndANegativeBalanceRaisesTheArrearsAlert() {
        server.store.addUser("13811110003", "集团客户", "pass03", "4", "5");
        // A balance of -5.5 for the logged-in phone raises the arrears dialog at login. Mine then
        // shows ￥-5.50 with the recharge button enabled.
        customer("13811110003", -5.5, "1");
        MainActivity main = Host.login(server, "13811110003", "pass03");
        View alert = Host.awaitDialog("欠费提醒");
        assertNotNull(Host.withText(alert, "您已欠费,车辆可能会被拉黑请及时充值"));
        Host.click(alert, "我知道了");
        View mine = minePage(main);
        assertEquals("￥-5.50", ((TextView) mine.findViewById(R.id.balance)).getText().toString());
        assertTrue(mine.findViewById(R.id.go_recharge).isEnabled());
    }

    @Test
    public void positiveBalanceShowsWithoutAnAlert() {
        server.store.addUser("13811110004", "集团客户", "pass04", "4", "5");
        customer("13811110004", 12.5, "1");
        MainActivity main = Host.login(server, "13811110004", "pass04");
        View mine = minePage(main);
        // The balance is awaited because it can arrive after the page opens. Having no dialog, or
        // one not showing, means 12.5 raised no arrears alert.
        Host.await(() -> "￥12.50".equals(((TextView) mine.findViewById(R.id.balance)).getText().toString()));
        assertTrue(Host.dialog() == null || !Host.dialog().isShowing());
    }

    @Test
    public void aStorageRequestThatIsCancelledCountsAsRefused() {
        // Storage is denied, so login asks for it. The request is then answered with empty
        // permission and result arrays, as a cancelled system dialog gives, and that must count as
        // refused.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.store.addUser("13811110008", "用户八", "pass08", "-1", "5");
        MainActivity main = Host.login(server, "13811110008", "pass08");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertNotNull(Host.awaitDialog("您禁止了存储器访问权限，请到手机权限设置处进行修改！"));
    }

    @Test
    public void aboutOpensThePolicyPagesAndLogoutReturnsToLogin() {
        server.store.addUser("13811110005", "用户五", "pass05", "-1", "5");
        MainActivity main = Host.login(server, "13811110005", "pass05");
        View mine = minePage(main);
        Host.click(mine, "使用说明");
        AboutActivity about = Host.next(main);
        Host.click(about.getWindow().getDecorView(), "服务协议");
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebAgentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("服务协议", web.getStringExtra("title"));

        Host.click(mine, "退出登录");
        // Logout empties the token and login code, starts the entry screen and finishes the main
        // screen.
        assertEquals("", SharePreferenceUtil.getPersonal("U_TOKEN"));
        assertEquals("", SharePreferenceUtil.getPersonal("loginCode"));
        assertEquals(ActivityEnter.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void newsOpensItsPageAndBackTwiceLeaves() {
        server.store.addUser("13811110006", "用户六", "pass06", "-1", "5");
        MainActivity main = Host.login(server, "13811110006", "pass06");
        // A news item opens the web page and passes its title in the title extra.
        Host.click(main.getWindow().getDecorView(), "OBU办理须知");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebAgentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("OBU办理须知", web.getStringExtra("title"));

        // The first back only warns with a toast. A second back right after finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出系统！", Host.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionInfoOffersANewerVersionThenDownloadsAndInstallsIt() throws Exception {
        server.store.addUser("13811110007", "用户七", "pass07", "-1", "5");
        MainActivity main = Host.login(server, "13811110007", "pass07");
        View mine = minePage(main);
        Host.click(mine, "版本信息");
        // With no newer version in the store, the check ends in the up-to-date toast.
        Host.await(() -> "当前已是最新版本".equals(Host.toast()));

        // Version 91 carries 20000 bytes from a Random seeded with 7, so the APK content is fixed
        // and can be compared byte for byte after download.
        Store.AppVersion v = new Store.AppVersion();
        v.code = 91;
        v.name = "7.1";
        v.description = "修复圈存问题";
        v.apkPath = "apk/etc-91.apk";
        v.apk = new byte[20000];
        new java.util.Random(7).nextBytes(v.apk);
        server.store.latestVersion = v;
        Host.click(mine, "版本信息");
        // This first attempt comes before installs are allowed, so it starts the unknown-sources
        // setting for a result instead of downloading.
        Host.click(Host.awaitDialog("修复圈存问题"), "更新");
        // the phone does not yet allow installs from this app: its setting opens first
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                com.ixtefen.lr.etc.UserActions.forResult(main).intent.getAction());
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        Host.click(mine, "版本信息");
        Host.click(Host.awaitDialog("修复圈存问题"), "更新");
        // Once installs are allowed the update runs to an install intent, which is awaited.
        Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the install URI back through the content resolver must yield exactly the stored
        // APK bytes.
        try (java.io.InputStream in = main.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(v.apk, in.readAllBytes());
        }

        // a forced version: back leaves its dialog showing
        v.forced = true;
        Host.click(mine, "版本信息");
        Host.awaitDialog("立即更新");
        Host.dialog().onBackPressed();
        assertTrue(Host.dialog().isShowing());
    }
}
