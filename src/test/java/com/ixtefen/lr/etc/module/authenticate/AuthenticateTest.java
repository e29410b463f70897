/*
 * Runs real-name authentication from the main screen to a written card. The server holds a
 * registered car whose application is moved to the vehicle state. The user logs in, enters plate
 * and colour, and the app fetches the owner's id document. The pager then reaches the card page,
 * where a blank SimCard in a SimBox is read and issued. Finally the test checks the card's files,
 * the finished activity and the server's card-open record.
 */
package com.ixtefen.lr.etc.module.authenticate;

import static com.ixtefen.lr.etc.module.activate.ObuPages.awaitDialog;
import static com.ixtefen.lr.etc.module.activate.ObuPages.awaitPage;
import static com.ixtefen.lr.etc.module.activate.ObuPages.dialog;
import static com.ixtefen.lr.etc.module.activate.ObuPages.page;
import static com.ixtefen.lr.etc.module.activate.ObuPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.module.activate.ObuPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.server.EtcServer;
import standin.server.Store;

/** 实名认证 (卡片激活): the owner's registered vehicle is checked, then its card is written in a card box. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateTest {
    private EtcServer server;
    private Store.Application car;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        server.store.addUser("13900002222", "李四", "pass123", "3", "2");
        car = ObuPages.registeredCar(server.store, "贵A12345", "0", "张三");
        // Replaces the card state that registeredCar leaves; the flow below expects to land on
        // page 3 once the plate is confirmed.
        car.state = "vehicle";
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void checksTheOwnersVehicleAndWritesItsCard() {
        MainActivity main = Host.login(server, "13900002222", "pass123");
        // Tile 0's action raises a dialog whose button has the same label, hence the second click
        // before the next activity is taken.
        main.operate(0, "去实名认证");
        Host.click(Host.dialog().getWindow().getDecorView(), "去实名认证");
        ActivityAuthenticate screen = Host.next(main);

        // the plate and its colour: the owner's id document comes from the server
        View check = page(screen, 0);
        check.findViewById(R.id.tvCarPlate).performClick();
        Host.idle(300);
        for (char key : "贵A12345".toCharArray()) {
            Host.click(dialog(), String.valueOf(key));
        }
        Host.click(dialog(), "完成");
        check.findViewById(R.id.plateColorLinear).performClick();
        Host.idle(300);
        Host.click(dialog(), "蓝");
        Host.click(dialog(), "确定");
        // The id number appears only after the server returns the owner's document for this plate
        // and colour, so waiting on it also proves the lookup.
        Host.await(() -> text(check, R.id.edtCardNo).equals("52010219900101123X"));
        Host.click(check, "我已阅读并同意");
        Host.click(check, "下一步");
        Host.click(awaitDialog(screen, "确认提交"), "确认提交");

        // the vehicle is complete: straight to the card
        View card = awaitPage(screen, 3);
        assertTrue(text(card, R.id.tvUserInfo), text(card, R.id.tvUserInfo).startsWith("车辆信息:贵A12345"));
        // The empty plate and owner make the card blank, so the plate and owner assertions at the
        // end show what 发行 wrote.
        SimCard blank = new SimCard("52011901220100054321", "", 0, "", 0);
        SimBox box = SimBox.offer(blank);
        ObuPages.connect(screen, card, box.name());
        Host.click(card, "读卡");
        Host.await(() -> text(card, R.id.tvInfoCard).contains("卡面编号:52011901220100054321"));
        Host.click(card, "发行");
        Host.click(awaitDialog(screen, "开卡成功！"), "知道了");

        assertTrue(screen.isFinishing());
        assertEquals("贵A12345", blank.plate());
        assertEquals("张三", blank.owner());
        // Card-open records are listed under the logged-in user's phone; the first one must carry
        // the face number of the blank card.
        assertEquals("52011901220100054321", server.store.cardOpens.get("13900002222").get(0).etcCardNum);
        assertTrue(server.calls.contains("phone/card/open/cardConfirm"));
    }
}
