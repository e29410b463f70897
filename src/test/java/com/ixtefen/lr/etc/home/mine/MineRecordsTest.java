/*
 * Tests the three record lists of ActivityMine. Each test adds a store user, logs in as that user,
 * adds records dated this month or last month, and opens the page by its "tab" title. The title
 * starts on the current month. pickMonth changes the month through the wheel dialog, and the list
 * must then hold only that month's records. Rows are counted from the IRecyclerView adapter.
 * Card-open records show 10 at first and the rest after a scroll, and a month without records
 * shows only the 暂无信息 item.
 */
package com.ixtefen.lr.etc.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.dy.widget.wheel.WheelView;
import android.view.MotionEvent;
import android.view.View;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.server.EtcServer;
import standin.server.Store.User;

/** 开卡记录, OBU激活记录, 圈存记录 of the Mine tab: what the server holds, by month, paged on scroll. */
@RunWith(RobolectricTestRunner.class)
public class MineRecordsTest {
    private EtcServer server;
    private User user;
    /**
     * Months are written as yyyy-MM, the form both the title and the record dates start with.
     * lastMonth is set in phone() from a Calendar one month back, so in January it yields December
     * of the year before.
     */
    private final String thisMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
    private String lastMonth;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        user = server.store.addUser("13900004444", "赵六", "pass123", "3", "2");
        UserActions.logIn(server, user);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        lastMonth = new SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** ActivityMine as MineFragment starts it for the item with this title. */
    private View open(String tab) {
        Intent intent = new Intent(Host.app(), ActivityMine.class).putExtra("tab", tab);
        ActivityMine mine = Robolectric.buildActivity(ActivityMine.class, intent).setup().get();
        return mine.getWindow().getDecorView();
    }

    /** The rows of the list (an empty list has one: its empty state). */
    private static int rows(View root) {
        // IRecyclerView wraps the page's adapter with its refresh header, header and footer
        return Host.find(root, IRecyclerView.class).getAdapter().getItemCount() - 3;
    }

    private static String listed(View root) {
        // Returns the list's text as Host.tree prints it. It serves both as a failure message and
        // for contains checks on the label:value lines.
        return Host.tree(Host.find(root, IRecyclerView.class));
    }

    /** Picks a month in RecordQueryMonthDialog, opened from the month shown in the title: a tap on its row of the wheel. */
    private void pickMonth(View root, String shown, String month) {
        // The dialog opens from a tap on the month text, so callers must pass the month currently
        // shown or the click finds nothing.
        Host.click(root, shown);
        View dialog = Host.dialog().getWindow().getDecorView();
        assertNotNull(Host.withText(dialog, "选择查询月份"));
        WheelView wheel = dialog.findViewById(R.id.in_win_wheel);
        View row = Host.withText(wheel, month);
        // The loop climbs to the wheel's direct child so y can be the vertical middle of that item
        // in wheel coordinates. For example, top 120 and height 40 give y = 140.
        while (row.getParent() != wheel) {
            row = (View) row.getParent();
        }
        float y = row.getTop() + row.getHeight() / 2f;
        // A DOWN and then an UP at the same point, with no move between, makes a tap rather than a
        // drag of the wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        Host.click(dialog, "确定");
    }

    @Test
    public void cardOpenRecordsOfAMonthArePagedOnScrollAndAnEmptyMonthShowsNone() {
        // Twelve records on days 01 to 12 of this month, with plates 贵A00001 to 贵A00012, plus one
        // last month. This lets a first page of 10 be told apart from the 2 that arrive on scroll.
        for (int i = 1; i <= 12; i++) {
            server.store.cardOpened(user, String.format("贵A%05d", i), "5201" + (100000 + i), "1",
                    String.format("%s-%02d 10:00:00", thisMonth, i));
        }
        server.store.cardOpened(user, "贵B00001", "5201999999", "2", lastMonth + "-15 09:30:00");

        View root = open("开卡记录");
        assertNotNull(Host.withText(root, "开卡记录"));
        Host.await(() -> rows(root) == 10);
        // 贵A00012 carries the latest date and must be on the first page of 10, so the list runs
        // newest first.
        assertTrue(listed(root), listed(root).contains("车牌号码:贵A00012"));

        IRecyclerView list = Host.find(root, IRecyclerView.class);
        // Scrolling far past the end should load the next page, taking the count from 10 to 12.
        list.scrollBy(0, 5000);
        Host.await(() -> rows(root) == 12);

        pickMonth(root, thisMonth, lastMonth);
        Host.await(() -> rows(root) == 1);
        // The "2" passed to cardOpened is expected as 卡业务:记账卡. The three fields are joined by
        // newlines in one text.
        assertTrue(listed(root).contains("车牌号码:贵B00001\nETC卡号:5201999999\n卡业务:记账卡"));
        assertNotNull(Host.withText(root, lastMonth));

        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -2);
        // Two months back has no records in the store, so the page must fall to its empty state.
        String empty = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        pickMonth(root, lastMonth, empty);
        Host.await(() -> Host.withText(root, "暂无信息") != null);
        assertEquals(1, rows(root));
    }

    @Test
    public void obuActivationRecordsOfTheMonthAreListed() {
        server.store.obuActivated(user, "贵A12345", "0", "5201000000001234", thisMonth + "-02 11:20:00");
        server.store.obuActivated(user, "贵C54321", "1", "5201000000005678", lastMonth + "-20 08:00:00");
        View root = open("OBU激活记录");
        Host.await(() -> listed(root).contains("OBU序列号:5201000000001234"));
        assertEquals(1, rows(root));
        // The "0" passed to obuActivated is expected as (蓝色), placed after the plate and two tabs.
        assertTrue(listed(root).contains("车牌号码:贵A12345\t\t(蓝色)"));

        pickMonth(root, thisMonth, lastMonth);
        Host.await(() -> listed(root).contains("OBU序列号:5201000000005678"));
        assertEquals(1, rows(root));
    }

    @Test
    public void cardLoadRecordsOfTheMonthAreListedInYuan() {
        // The amount is given in hundredths and shown in yuan: 12550 / 100 = 125.50.
        server.store.cardLoaded(user, "贵A12345", "0", "52010000000000001111", 12550, thisMonth + "-03 12:00:00");
        View root = open("圈存记录");
        Host.await(() -> listed(root).contains("ETC卡号:52010000000000001111"));
        assertEquals(1, rows(root));
        assertTrue(listed(root).contains("充值金额:125.50"));

        pickMonth(root, thisMonth, lastMonth);
        Host.await(() -> Host.withText(root, "暂无信息") != null);
    }
}
