/*
 * Drives the OBU issue-and-activate screen under Robolectric against an EtcServer and a SimObu
 * that holds the vehicle's SimCard. Setup logs a staff user in, registers the car on the server
 * with ObuPages.registeredCar, and makes the OBU look unissued. It then builds the activity. Each
 * test walks the locked pager through ObuPages helpers and checks the screen text, the OBU's files
 * and the server's store together.
 */
package com.ixtefen.lr.etc.module.activate;

import static com.ixtefen.lr.etc.module.activate.ObuPages.awaitPage;
import static com.ixtefen.lr.etc.module.activate.ObuPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;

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

/** OBU发行激活: a new OBU (with the vehicle's card in it) gets the vehicle, then is activated. */
@RunWith(RobolectricTestRunner.class)
public class ObuActivateTest {
    private EtcServer server;
    private ObuActivateActivity screen;
    private SimObu obu;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        Store.User staff = server.store.addUser("13900002222", "李四", "pass123", "3", "2");
        UserActions.logIn(server, staff);
        // The plate registered here is the one typed on page 0; the second test types a different
        // plate that has no such application.
        ObuPages.registeredCar(server.store, "贵A12345", "0", "张三");
        SimCard card = new SimCard("52011901220100012345", "贵A12345", 0, "张三", 0);
        // a new OBU: no vehicle, not activated
        obu = new SimObu("5201231809000001", "", 0, 0).insert(card).offer();
        // Zeroing the whole vehicle file means the plate assertion after 确认发行 can pass only if the
        // app wrote the vehicle itself.
        Arrays.fill(obu.vehicleFile, (byte) 0);
        // The test reads systemFile[26] as the activation byte: it is cleared here, must still be
        // 0 after issuing, and must be 1 after OBU激活.
        obu.systemFile[26] = 0;
        screen = Robolectric.buildActivity(ObuActivateActivity.class,
                new Intent(Host.app(), ObuActivateActivity.class)).setup().get();
    }

    @After
    public void stop() {
        // The server is created anew in each @Before, so it is stopped after every test whether it
        // passed or failed.
        server.stop();
    }

    @Test
    public void issuesTheVehicleToANewObuAndActivatesIt() throws Exception {
        ObuPages.vehicle(screen, "贵A12345", "蓝");

        View issue = awaitPage(screen, 1);
        assertEquals("车辆信息:贵A12345(蓝)", text(issue, R.id.tvCardNo));
        ObuPages.connect(screen, issue, obu.name());
        Host.click(issue, "读取信息");
        // The test polls on the contract number instead of waiting a fixed time, because the read
        // only shows once the OBU has answered.
        Host.await(() -> text(issue, R.id.tvInfoObu).contains("合同序列号:5201231809000001"));
        assertTrue(text(issue, R.id.tvInfoObu), text(issue, R.id.tvInfoObu).contains("物理号:" + obu.obuId));
        Host.click(issue, "确认发行");

        View live = awaitPage(screen, 2);
        // the OBU holds the vehicle now, not yet activated
        assertEquals("贵A12345", obu.plate());
        assertEquals(1, obu.vehicleFile[14]);
        assertEquals(0, obu.systemFile[26]);
        Host.click(live, "读取车辆");
        Host.await(() -> text(live, R.id.tvCarInfo).equals("贵A12345"));
        ObuPages.vehiclePhoto(screen, live);
        Host.click(live, "OBU激活");

        View done = awaitPage(screen, 3);
        assertEquals("恭喜您，激活成功！", text(done, R.id.tvSuccessDesc));
        assertEquals(1, obu.systemFile[26]);
        // Orders are listed under the logged-in staff phone, and this single issue should have
        // made the first entry.
        Store.ObuOrder order = server.store.obuOrders.get("13900002222").get(0);
        assertEquals("贵A12345", order.vehiclePlate);
        assertEquals("5201231809000001", order.obuNo);
    }

    @Test
    public void aVehicleWithoutItsEtcApplicationIsSentToCardActivation() {
        ObuPages.vehicle(screen, "贵B54321", "蓝");
        ObuPages.awaitDialog(screen, "请前往“卡片激活”注册车辆信息");
        // Index 0 means the pager never left the plate page after the dialog.
        assertEquals(0, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPagerLock)).getCurrentItem());
    }
}
