/*
 * Covers the company fee-record screen, where records are listed by vehicle and month, a record's
 * detail is opened and an invoice is requested across three pager pages (list, detail, request).
 * Setup logs in a company user and seeds that company with two vehicles, one invoice title and
 * three pass records. Two of the records exit now and one exits a month earlier. The test narrows
 * the list by plate and then by month, opens the older record and requests an invoice for it. Once
 * the store marks the invoice issued, pausing and resuming the screen reloads the list. Fees are
 * in cents, so 2000 is shown as 20.00元.
 */
package com.ixtefen.lr.etc.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.dy.widget.wheel.WheelView;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.EtcServer;
import standin.server.Store;

/** 通行流水: the company's pass records by vehicle and month, one record, its invoice. */
@RunWith(RobolectricTestRunner.class)
public class FeeRecordJobsTest {
    /**
     * This pattern gives the enTime and exTime strings their form, and the list rows show those
     * strings.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private EtcServer server;
    private ActivityController<FeeRecordActivity> controller;
    private FeeRecordActivity records;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        Store.User u = server.store.addUser("13900002222", "李四", "pass123", "4", "2");
        UserActions.logIn(server, u);
        Store.Company fleet = new Store.Company();
        // Using the logged-in user's companyId makes these cars, records and the title the user's
        // own.
        fleet.companyId = u.companyId;
        fleet.companyName = "大庆物流公司";
        fleet.companyType = 4;
        server.store.companies.put(fleet.companyId, fleet);
        for (String plate : new String[]{"黑E11111", "黑E22222"}) {
            server.store.addCompanyCar(fleet.companyId, plate, "0");
        }
        Store.InvoiceTitle title = new Store.InvoiceTitle();
        title.id = "T1";
        title.companyId = fleet.companyId;
        title.invoiceTitle = "大庆物流有限公司";
        server.store.invoiceTitles.add(title);

        Calendar now = Calendar.getInstance();
        pass("P1", "黑E11111", now.getTime(), "哈尔滨收费站", "大庆收费站", 3550);
        pass("P2", "黑E22222", now.getTime(), "哈尔滨收费站", "绥化收费站", 2000);
        // Moving the calendar back one month puts P3 (41.00元) outside the default month, so it is
        // hidden until the month picker changes.
        now.add(Calendar.MONTH, -1);
        pass("P3", "黑E11111", now.getTime(), "大庆收费站", "齐齐哈尔收费站", 4100);

        Bundle extras = new Bundle();
        extras.putInt("transmissionType", 0);
        controller = Robolectric.buildActivity(FeeRecordActivity.class,
                new Intent(Host.app(), FeeRecordActivity.class).putExtras(extras)).setup();
        records = controller.get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void pass(String no, String plate, Date exit, String in, String out, long fee) {
        Store.PassRecord p = new Store.PassRecord();
        p.listNo = no;
        p.vehPlate = plate;
        // The card id ends with the second character of the record number, so P1 ends in 1 and P3
        // in 3.
        p.cardId = "2301190123000012345" + no.charAt(1);
        // Entry is set 60000 ms (one minute) before exit.
        p.enTime = TIME.format(new Date(exit.getTime() - 60000));
        p.exTime = TIME.format(exit);
        p.enstationName = in;
        p.exstationName = out;
        p.batchNo = "B2024" + no;
        p.fee = fee;
        server.store.passRecords.add(p);
    }

    private View page(int index) {
        // Pages are indexed 0 for the list, 1 for the detail and 2 for the invoice request,
        // matching current().
        return records.getListPages().get(index).getView();
    }

    /** The company's vehicles, asked for beside the first records, have come. */
    private boolean hasVehicles() {
        try {
            // The private flag is read by reflection, and a renamed field turns into an
            // AssertionError instead of a silent false.
            java.lang.reflect.Field f = FeeListFragment.class.getDeclaredField("hasQueryVehicleList");
            f.setAccessible(true);
            return f.getBoolean(records.getListPages().get(0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int current() {
        return ((ViewPager) records.findViewById(R.id.dy_base_vp)).getCurrentItem();
    }

    /** Turns the open dialog's wheel to the entry and confirms. */
    private static void pick(int wheelId, int index, int okId) {
        View d = Host.dialog().getWindow().getDecorView();
        ((WheelView) d.findViewById(wheelId)).setCurrentItem(index);
        d.findViewById(okId).performClick();
        // The pause lets the dialog close and the reload start before the list is checked.
        Host.idle(300);
    }

    @Test
    public void recordsByVehicleAndMonthThenTheInvoiceOfOne() {
        View list = page(0);
        // A row reads the exit station, two spaces and then the exit time.
        UserActions.awaitText(list, "大庆收费站  " + server.store.passRecords.get(0).exTime);
        assertNotNull(Host.withText(list, "20.00元"));
        assertNull(Host.withText(list, "41.00元"));

        // only 黑E22222 (the plate picker lists the vehicles the screen had when first opened)
        Host.await(this::hasVehicles);
        list.findViewById(R.id.list_header_palte).performClick();
        Host.idle(300);
        // Index 2 picks 黑E22222, as the rows that follow show, and index 0 is all vehicles.
        pick(R.id.common_wheel_view, 2, R.id.common_wheel_ok);
        UserActions.awaitText(list, "黑E22222");
        // 35.50元 belongs only to 黑E11111, so its disappearance proves the filter.
        Host.await(() -> Host.withText(list, "35.50元") == null);
        // back to all vehicles, the month before
        list.findViewById(R.id.list_header_palte).performClick();
        Host.idle(300);
        pick(R.id.common_wheel_view, 0, R.id.common_wheel_ok);
        UserActions.awaitText(list, "35.50元");
        list.findViewById(R.id.list_header_time).performClick();
        Host.idle(300);
        // Index 1 of the month wheel is the month before: 41.00元 appears and the current 20.00元
        // goes.
        pick(R.id.in_win_wheel, 1, R.id.in_win_ok);
        UserActions.awaitText(list, "41.00元");
        assertNull(Host.withText(list, "20.00元"));

        // the month's record, its detail, an invoice with the company's title
        UserActions.press(list, "41.00元");
        // Pressing a row moves the pager to the detail page.
        assertEquals(1, current());
        View detail = page(1);
        assertNotNull(Host.withText(detail, "齐齐哈尔收费站"));
        assertNotNull(Host.withText(detail, "41.00（元）"));
        UserActions.press(detail, "申请发票");
        View titles = Host.awaitDialog("大庆物流有限公司");
        UserActions.press(titles, "大庆物流有限公司");
        UserActions.press(titles, "确定");
        View request = page(2);
        assertEquals(2, current());
        assertNotNull(Host.withText(request, "大庆物流有限公司"));
        assertNotNull(Host.withText(request, "黑E11111"));
        UserActions.press(request, "确认申请");
        // The request is stored under the record's list number, P3.
        Host.await(() -> server.store.invoiceRequests.containsKey("P3"));
        assertEquals("T1", server.store.invoiceRequests.get("P3").invoiceTitleId);
        assertEquals(2, server.store.invoiceRequests.get("P3").requestInvoiceType);
        // After the request is submitted, the pager returns to the detail page.
        Host.await(() -> current() == 1);
        TextView invoice = detail.findViewById(R.id.feeDetailRequestInvoice);
        assertEquals("已申请发票", invoice.getText().toString());

        // once issued, the record shows it when the list is loaded again
        server.store.invoiceRequests.get("P3").state = 3;
        records.onBackPressed();
        // The call count is taken before resuming, so only calls made after it are searched.
        int loads = server.calls.size();
        controller.pause().resume();
        Host.await(() -> server.calls.subList(loads, server.calls.size()).contains("phone/user/mQueryCompanyCarPassRecord"));
        // the answer comes after the call: the row, tapped once the new list is in, shows the invoice
        Host.await(() -> {
            // The press is repeated inside the wait because the reloaded list may not be in place
            // yet, and a press on the old row still shows the old label.
            UserActions.press(list, "41.00元");
            return "查看发票".equals(invoice.getText().toString());
        });
    }
}
