/*
 * Drives ActivityHome through Robolectric, one test per page that the "tab" extra selects, against
 * the EtcServer from Host.server(). Each test fills the server's store with posts before it starts
 * the activity. @Before calls Host.freshProcess and Host.grantPhone and takes a server, and @After
 * stops it, so no test sees another test's store. PlaceGeocoder replaces Geocoder for the whole
 * class, so any location the app resolves comes back as one address in 贵阳市. Rows are tapped by
 * climbing from a matching view up to the RecyclerView's direct child, which is the view that
 * carries the row's click.
 */
package com.ixtefen.lr.etc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.message.ActivityMessage;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.server.EtcServer;
import standin.server.Store.Post;

/** ActivityHome's pages: information near the user, activities, news, service centre, online help, upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeJobsTest.PlaceGeocoder.class)
public class HomeJobsTest {
    private EtcServer server;

    /** The phone's geocoder: every fix is in 贵阳市. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("贵州省");
            a.setLocality("贵阳市");
            a.setSubLocality("云岩区");
            a.setAddressLine(0, "贵州省贵阳市云岩区中华北路");
            return Collections.singletonList(a);
        }
    }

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
     * Puts the page title in the "tab" extra and runs setup(), which creates, starts and resumes
     * the activity. The information test passes null and expects the information list.
     */
    static ActivityHome start(String tab) {
        Intent intent = new Intent(Host.app(), ActivityHome.class).putExtra("tab", tab);
        return Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
    }

    /** Taps the list row that holds this view. */
    static void tapRow(View v) {
        // v must sit inside a RecyclerView. The loop stops at the adapter's row view, which is
        // what performClick needs.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.idle(500);
    }

    /**
     * On a miss, the error carries Host.tree(root), so the failure shows what was on screen.
     */
    static void tapRow(View root, String text) {
        View v = Host.withText(root, text);
        if (v == null) {
            throw new AssertionError("no row shows \"" + text + "\"\n" + Host.tree(root));
        }
        tapRow(v);
    }

    @Test
    public void informationOfTheUsersCityIsListedAndOpens() {
        // Two posts in different provinces and cities. Only the one whose city matches the
        // geocoded 贵阳市 may appear in the list.
        Post here = server.store.addPost("information", "贵阳ETC服务网点开通", "<p>云岩区网点周一至周日营业</p>");
        here.province = "贵州省";
        here.city = "贵阳市";
        Post there = server.store.addPost("information", "成都ETC服务网点开通", "<p>武侯区网点</p>");
        there.province = "四川省";
        there.city = "成都市";
        // PlaceGeocoder ignores the coordinates, so any fix resolves to 贵阳市. The time is set to
        // now so the fix has a current timestamp.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.58);
        fix.setLongitude(106.71);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ActivityHome home = start(null);
        View root = home.getWindow().getDecorView();
        // Rows are counted only after both the city label and at least one row are present.
        // Counting earlier could see zero rows.
        Host.await(() -> Host.withText(root, "贵阳市") != null && root.findViewById(R.id.itemInPicture) != null);
        // only the information of the user's city is listed
        RecyclerView list = root.findViewById(R.id.base_recycler);
        // Only children holding itemInPicture count, so other list children are left out.
        // getChildCount covers attached children, which is enough for the two posts here.
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildAt(i).findViewById(R.id.itemInPicture) != null ? 1 : 0;
        }
        assertEquals(1, rows);
        assertNotNull(Host.withText(list, here.title));
        assertNotNull(Host.withText(list, here.addTime));
        // The detail opens in the same window: the title, date and WebView are all looked up under
        // the same root.
        tapRow(root.findViewById(R.id.itemInPicture));
        WebView web = Host.find(root.findViewById(R.id.mWebView), WebView.class);
        // The body goes in through loadDataWithBaseURL. The shadow keeps the last data passed,
        // which is what the final assertion searches.
        Host.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(here.title, ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(here.addTime, ((TextView) root.findViewById(R.id.tvDate)).getText().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("云岩区网点周一至周日营业"));
    }

    @Test
    public void activitiesAreListed() {
        server.store.addPost("activity", "暑期办ETC送100元通行费", "活动期间办理即送");
        ActivityHome home = start("活动列表");
        View root = home.getWindow().getDecorView();
        Host.await(() -> Host.withText(root, "暑期办ETC送100元通行费") != null);
        assertNotNull(Host.withText(root, "活动中心"));
    }

    @Test
    public void newsAreListedAndOpen() {
        Post news = server.store.addPost("news", "春运期间小型客车免费通行", "免费时段为除夕至正月初七");
        ActivityHome home = start("新闻资讯");
        View root = home.getWindow().getDecorView();
        Host.await(() -> Host.withText(root, "春运期间小型客车免费通行") != null);
        tapRow(root, "春运期间小型客车免费通行");
        // The row starts ActivityMessage with tab 新闻详情. Robolectric does not launch started
        // activities, so the test builds the detail itself from that intent.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("新闻详情", detail.getStringExtra("tab"));
        ActivityMessage page = Robolectric.buildActivity(ActivityMessage.class, detail).setup().get();
        View d = page.getWindow().getDecorView();
        Host.await(() -> Host.withText(d, "免费时段为除夕至正月初七") != null);
        assertNotNull(Host.withText(d, news.title));
    }

    @Test
    public void serviceCentreCallsAndOpensOnlineHelp() {
        ActivityHome home = start("客服中心");
        View root = home.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.base_recycler);
        // The service rows sit at the end of the list. Scrolling there first lets Host.withText
        // find the views of those rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idle(100);
        // The phone row opens a dialog showing the number. Only its 拨打 button starts the dial
        // intent, which is checked as ACTION_DIAL with a tel: URI.
        tapRow(root, "客服电话\n13000000000");
        View dialog = Host.dialog().getWindow().getDecorView();
        assertNotNull(Host.withText(dialog, "13000000000"));
        Host.click(dialog, "拨打");
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());

        tapRow(root, "在线客服\n输入问题编号，在线解答");
        // Online help is another ActivityHome, taken with Host.next from the one already open.
        ActivityHome help = Host.next(home);
        View chat = help.getWindow().getDecorView();
        // With the field empty, 发送 only shows the 请输入资讯编号 toast. After 3 is sent, it appears in
        // tvContent and the field is expected empty.
        Host.click(chat, "发送");
        assertEquals("请输入资讯编号", Host.toast());
        ((TextView) chat.findViewById(R.id.etMessage)).setText("3");
        Host.click(chat, "发送");
        assertEquals("3", ((TextView) chat.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("", ((TextView) chat.findViewById(R.id.etMessage)).getText().toString());
    }

    @Test
    public void upgradeLeadsToThePayment() {
        ActivityHome home = start("我要升级");
        View root = home.getWindow().getDecorView();
        // The price on the upgrade page must match the one on the payment page that 立即升级 opens.
        assertNotNull(Host.withText(root, "¥198"));
        assertNotNull(Host.withText(root, "55%"));
        Host.click(root, "立即升级");
        ActivityHome pay = Host.next(home);
        View p = pay.getWindow().getDecorView();
        assertNotNull(Host.withText(p, "支付方式"));
        assertNotNull(Host.withText(p, "¥198"));
    }
}
