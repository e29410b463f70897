package com.ixtefen.lr.etc.module.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.ActivityScanDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.devices.SimNfc;
import standin.server.EtcServer;
import standin.server.Store;

/** 通行流水: read the card over a card box or NFC, list its journeys from the server, open one. */
@RunWith(RobolectricTestRunner.class)
public class JourneyJobsTest {
    private EtcServer server;
    private JourneyActivity screen;
    /**
     * Colour 0 is what the page must show as 蓝.
     */
    private final SimCard card = new SimCard("52010123456789012345", "贵A12345", 0, "张三", 12345);

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        pass("贵阳东", "2024-03-01 08:00:00", "遵义南", "2024-03-01 09:30:00", 4550, card.cardNo());
        pass("龙洞堡", "2024-03-05 18:00:00", "贵阳东", "2024-03-05 18:20:00", 500, card.cardNo());
        // This record is on another card number, so it must never appear in this card's list.
        pass("都匀", "2024-03-06 10:00:00", "凯里", "2024-03-06 11:00:00", 3000, "52010000000000099999");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void pass(String in, String inTime, String out, String outTime, long fee, String cardId) {
        Store.PassRecord p = new Store.PassRecord();
        // newId gives each record its own list number.
        p.listNo = server.store.newId("L");
        p.vehPlate = "贵A12345";
        p.cardId = cardId;
        p.enstationName = in;
        p.enTime = inTime;
        p.exstationName = out;
        p.exTime = outTime;
        p.fee = fee;
        server.store.passRecords.add(p);
    }

    private View root() {
        return screen.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) root().findViewById(id)).getText().toString();
    }

    /** Reads the card, checks what the page shows, lists the journeys and opens the latest one. */
    private void readListAndOpen() {
        Host.click(root(), "读卡");
        // The info layout only becomes visible once a read has succeeded, and the text checks
        // below depend on it.
        Host.await(() -> root().findViewById(R.id.journey_read_card_info_layout).isShown());
        assertEquals("张三", text(R.id.journey_read_card_username));
        // The page shows the last 16 of the card's 20 digits: 52010123456789012345 becomes
        // 0123456789012345.
        assertEquals("0123456789012345", text(R.id.journey_read_card_num));
        assertEquals("储值卡", text(R.id.journey_read_card_type));
        assertEquals("贵A12345", text(R.id.journey_read_card_licence_plate));
        assertEquals("蓝", text(R.id.journey_read_card_licence_plate_color));

        Host.click(root(), "查询流水");
        Host.await(() -> Host.withText(root(), "龙洞堡-贵阳东") != null);
        assertTrue(Host.withText(root(), "贵阳东-遵义南") != null);
        assertTrue(Host.withText(root(), "45.50元") != null);
        // The other card's record is absent, which shows that the server query is restricted to
        // this card.
        assertEquals(null, Host.withText(root(), "都匀-凯里"));
        assertTrue(server.calls.contains("selRecordByPayCard"));

        // The title's grandparent is taken as the row, so the click on 详情 reaches that row's own
        // button and not another's.
        View latest = (View) Host.withText(root(), "龙洞堡-贵阳东").getParent().getParent();
        Host.click(latest, "详情");
        JourneyDetailActivity detail = Host.next(screen);
        View d = detail.getWindow().getDecorView();
        assertEquals("龙洞堡-贵阳东", ((TextView) d.findViewById(R.id.journey_detail_header)).getText().toString());
        assertEquals("2024-03-05 18:00:00", ((TextView) d.findViewById(R.id.journey_detail_in_time)).getText().toString());
        assertEquals("2024-03-05 18:20:00", ((TextView) d.findViewById(R.id.journey_detail_out_time)).getText().toString());
        // The 500 cents of this journey are shown as 5.00元.
        assertEquals("5.00元", ((TextView) d.findViewById(R.id.journey_detail_money)).getText().toString());
    }

    @Test
    public void readsTheCardInABoxAndOpensAJourney() {
        SimBox box = SimBox.offer(card);
        screen = Robolectric.buildActivity(JourneyActivity.class, new Intent(Host.app(), JourneyActivity.class)).setup().get();
        Host.idle(200);
        Host.click(root(), "扫描设备");
        ActivityScanDevice scan = Host.next(screen);
        Host.idle(200);
        Host.click(scan.getWindow().getDecorView(), box.name());
        Host.result(scan, screen);
        Host.await(() -> text(R.id.journey_read_card_bluetooth_state).equals(box.name() + " 连接成功"));
        readListAndOpen();
        // The box test also checks that the card's received log contains this exact sequence.
        assertTrue(card.received.contains("805C000204"));
    }

    @Test
    public void readsTheCardOverNfcAndOpensAJourney() {
        screen = Robolectric.buildActivity(JourneyActivity.class,
                new Intent(Host.app(), JourneyActivity.class).putExtra("transmissionType", 2)).setup().get();
        assertEquals("请打开手机NFC功能，然后将卡片靠近手机", text(R.id.journey_read_card_bluetooth_state));
        SimNfc.tap(screen, card);
        readListAndOpen();
    }
}
