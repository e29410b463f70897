/*
 * Tests the OBU device screens against a SimObu holding a SimCard, or a SimBox. Each test opens
 * ActivityFastBle, picks the device in the FastBleActivityScan it starts, and passes the scan
 * result back by hand. Commands are tapped in the pages' grids, and their answers are read from
 * the tvInfo log. The devices keep their own records of what they received. ActivityFirstHands
 * pages are opened from buttons on the console, and each is finished before the next one opens.
 * ActivityObuOld logs to main_log instead of tvInfo.
 */
package com.ixtefen.lr.etc.module;

import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.FastBleActivityScan;
import com.ixtefen.lr.etc.module.ble.ble_box.ActivityObuOld;
import com.ixtefen.lr.etc.module.obu1hands.ActivityFirstHands;
import com.ixtefen.lr.etc.module.obu1hands.RsaWithSha1Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.devices.SimObu;
import standin.server.EtcServer;

/** The OBU设备 tile: its command page, the three pages of ActivityFirstHands and ActivityObuOld. */
@RunWith(RobolectricTestRunner.class)
public class ObuConsoleTest {
    private EtcServer server;
    private ActivityFastBle console;
    private final SimCard card = new SimCard("52010123456789012345", "贵A12345", 0, "张三", 12345);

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

    private static String log(android.app.Activity a) {
        return ((TextView) a.getWindow().getDecorView().findViewById(R.id.tvInfo)).getText().toString();
    }

    /** Opens the tile's screen, which asks for a device first, and picks the named one. */
    private void open(String device) {
        console = Robolectric.buildActivity(ActivityFastBle.class).setup().get();
        FastBleActivityScan scan = Host.next(console);
        Host.idle(200);
        Host.click(scan.getWindow().getDecorView(), device);
        Host.result(scan, console);
        Host.await(() -> log(console).contains(device + " 连接成功"));
    }

    /** A tap on a command of the page's grid, scrolled into view as the user would. */
    private static void tap(android.app.Activity a, String label) {
        View root = a.getWindow().getDecorView();
        android.support.v7.widget.RecyclerView grid = root.findViewById(R.id.mRecycler);
        // Scrolls down by 150 for up to 20 steps, then back up by 150 for up to 20 more, and stops
        // as soon as the label is found. After 40 steps, Host.click is tried anyway.
        for (int i = 0; i < 40 && Host.withText(root, label) == null; i++) {
            grid.scrollBy(0, i < 20 ? 150 : -150);
        }
        Host.click(root, label);
    }

    /**
     * b & 0xFF turns each byte into 0 to 255, so each one prints as two lower-case hex digits.
     * 贵A12345 gives 2 GBK bytes for 贵 and 6 for the rest, so 16 digits.
     */
    private static String gbkHex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(Charset.forName("GBK"))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    @Test
    public void commandPageSendsEachCommandAndShowsTheAnswer() {
        SimObu obu = new SimObu("5201231809000001", "贵A12345", 0, 1).insert(card).offer();
        open(obu.name());
        tap(console, "握手");
        Host.await(() -> log(console).contains("握手:33008005b2000101"));
        tap(console, "读取EF01");
        // The log puts each answer after its command's label. replaceAll drops the label, together
        // with any newline before it, so the value can be searched on its own.
        Host.await(() -> log(console).replaceAll("\n?读取EF01:", "").contains(obu.serialNumber()));
        tap(console, "15");
        Host.await(() -> log(console).replaceAll("\n?15:", "").contains("0123456789012345"));
        tap(console, "读取信息");
        Host.await(() -> log(console).contains("obu读取:52 01 23 18 09 00 00 01"));
        // The devices' own records show that the commands reached them, not only that the page
        // logged something.
        assertTrue(obu.frames.size() >= 3);
        assertTrue(card.received.contains("00B0950000"));
    }

    @Test
    public void firstHandsPagesSendTheirCommands() throws Exception {
        SimObu obu = new SimObu("5201231809000001", "贵A12345", 0, 1).insert(card).offer();
        open(obu.name());
        Host.click(console.getWindow().getDecorView(), "握手调试");
        ActivityFirstHands hands = Host.next(console);
        Host.idle(500);
        tap(hands, "握手");
        Host.await(() -> log(hands).contains("握手33008005b2000101"));
        tap(hands, "读取车辆信息");
        Host.await(() -> log(hands).contains("读取车辆信息33"));
        // The vehicle information carries the plate as GBK bytes, matched in hex against the log.
        assertTrue(log(hands), log(hands).contains(gbkHex("贵A12345")));
        // Each page is finished before the next console button, so only one ActivityFirstHands is
        // open at a time.
        hands.finish();

        Host.click(console.getWindow().getDecorView(), "OBU开卡");
        ActivityFirstHands cardPage = Host.next(console);
        Host.idle(500);
        tap(cardPage, "读取0015文件");
        Host.await(() -> log(cardPage).contains("读取0015文件33"));
        assertTrue(log(cardPage), log(cardPage).contains("0123456789012345"));
        cardPage.finish();

        Host.click(console.getWindow().getDecorView(), "加密握手");
        ActivityFirstHands signPage = Host.next(console);
        View root = signPage.getWindow().getDecorView();
        Host.click(root, "签名");
        // The signature is read right after the click, so signing is expected to finish within
        // that click.
        String sign = ((TextView) root.findViewById(R.id.tvSignInfo)).getText().toString();
        // Verifies with RsaWithSha1Util.public_key read as an X.509 key, over the UTF-8 bytes of
        // the two joined strings. A signature made over other data or with another key fails.
        Signature verify = Signature.getInstance("SHA1withRSA");
        verify.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(RsaWithSha1Util.public_key, Base64.DEFAULT))));
        verify.update(("2301180902684177" + "1234").getBytes("UTF-8"));
        assertTrue(verify.verify(Base64.decode(sign, Base64.DEFAULT)));
    }

    @Test
    public void oldObuConsoleTalksToTheBox() {
        SimBox box = SimBox.offer(card);
        open(box.name());
        Host.click(console.getWindow().getDecorView(), "老版OBU");
        ActivityObuOld old = Host.next(console);
        View root = old.getWindow().getDecorView();
        TextView log = root.findViewById(R.id.main_log);
        // 连接 must log 初始化成功 before the other buttons are used. Their answers are in the log as
        // soon as each click returns, each placed after the button's label and a CRLF.
        Host.click(root, "连接");
        Host.await(() -> log.getText().toString().contains("初始化成功"));
        Host.click(root, "上电");
        assertTrue(log.getText().toString(), log.getText().toString().contains("上电\r\n3930"));
        Host.click(root, "物理号");
        // The physical number is expected to be the card's uid in lower case.
        assertTrue(log.getText().toString().contains("物理号\r\n" + card.uid.toLowerCase()));
        Host.click(root, "15文件");
        assertTrue(log.getText().toString(), log.getText().toString().contains("0123456789012345"));
    }
}
