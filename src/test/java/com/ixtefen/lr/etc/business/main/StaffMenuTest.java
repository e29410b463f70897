package com.ixtefen.lr.etc.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.business.card1qt.VehicleDetectionActivity;
import com.ixtefen.lr.etc.business.login.LoginActivity;
import com.ixtefen.lr.etc.business.recharge.ReadCardActivity;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;

/** The old staff login and menu: log in, the menu by granted resources, remembered names, the weekly log upload. */
@RunWith(RobolectricTestRunner.class)
public class StaffMenuTest {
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

    /** The staff login as the staff app starts it (splash: go on to the menu). */
    private static LoginActivity loginScreen() {
        Intent intent = new Intent(Host.app(), LoginActivity.class).putExtra("splash", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static MainActivity logIn(String name, String password, String type) {
        LoginActivity login = loginScreen();
        typeLogin(login, name, password, type);
        // Waits for the login to start its next screen, then requires the login itself to be
        // finishing, so it does not stay under the menu.
        Host.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing());
        return Host.next(login);
    }

    /** Types the name and password, picks the staff type (操作员, 代理商) and taps 登录. */
    public static void typeLogin(LoginActivity login, String name, String password, String type) {
        View root = login.getWindow().getDecorView();
        ((TextView) login.findViewById(R.id.login_username_edit)).setText(name);
        ((TextView) login.findViewById(R.id.login_password_edit)).setText(password);
        // The staff type is chosen by clicking the view showing its label, before 登录 is tapped.
        Host.click(root, type);
        Host.click(root, "登录");
    }

    /** Clicks the menu item with this name. */
    private static void menu(MainActivity main, String name) {
        GridView grid = main.findViewById(R.id.main_menu);
        // Walks the adapter's items and matches each MenuEntity's name; the click passes i as both
        // position and id.
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((MenuEntity) grid.getItemAtPosition(i)).getName())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                Host.idle(300);
                return;
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    @Test
    public void grantedOperatorOpensTheMenuItemsAndItsNameIsRememberedOnTheNextStart() {
        // op01 is staff type 0 (操作员) and is granted openCard and rechargeRead.
        server.store.addStaff("op01", "pass01", 0, "openCard", "rechargeRead");
        MainActivity main = logIn("op01", "pass01", "操作员");
        assertEquals("op01", ((TextView) main.findViewById(R.id.main_username)).getText().toString());
        assertEquals("操作员", ((TextView) main.findViewById(R.id.main_user_type)).getText().toString());
        assertEquals(9, ((GridView) main.findViewById(R.id.main_menu)).getCount());
        assertNotNull(Host.withText(main.getWindow().getDecorView(), "开卡操作"));
        // The token the login stored in preferences must resolve on the server to op01, which ties
        // the app's session to the server's.
        String token = (String) SharedPreferencesUtil.getParam(main, "token", "");
        assertEquals("op01", server.store.staffByToken(token).username);
        assertNull("logged in: no second login on top", shadowOf(main).peekNextStartedActivity());

        // getNextStartedActivity takes each started intent off the list, so the second check sees
        // only the screen the second menu item started.
        menu(main, "开卡操作");
        assertEquals(VehicleDetectionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, "卡片圈存");
        assertEquals(ReadCardActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the next start of the login shows the remembered name and offers it in the list
        Host.freshProcess();
        // After a fresh process, the login screen fills in the last name used and shows the button
        // that opens the list of remembered names.
        LoginActivity login = loginScreen();
        assertEquals("op01", ((TextView) login.findViewById(R.id.login_username_edit)).getText().toString());
        View more = login.findViewById(R.id.login_username_button);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Host.idle(300);
        // The list of names is the latest popup's content; after one login it holds exactly one
        // name.
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        ListView names = (ListView) popup.getContentView();
        assertEquals(1, names.getCount());
        assertNotNull(Host.withText(names, "op01"));
    }

    @Test
    public void agentWithoutTheResourceIsRefusedAndAWeekOldLogIsUploaded() throws Exception {
        server.store.addStaff("ag01", "pass02", 1, "rechargeRead");
        // No staff type is clicked here, so the login is tried as an operator; ag01 is only an
        // agent, so the error toast shows and the screen stays open.
        LoginActivity wrong = loginScreen();
        ((TextView) wrong.findViewById(R.id.login_username_edit)).setText("ag01");
        ((TextView) wrong.findViewById(R.id.login_password_edit)).setText("pass02");
        Host.click(wrong.getWindow().getDecorView(), "登录"); // as operator: no such operator
        Host.await(() -> "用户名或密码错误".equals(Host.toast()));
        assertFalse(wrong.isFinishing());

        // Logged in as an agent, ag01 lacks openCard, so the menu item starts nothing and shows
        // the 没有操作权限 dialog.
        MainActivity main = logIn("ag01", "pass02", "代理商");
        assertEquals("代理商", ((TextView) main.findViewById(R.id.main_user_type)).getText().toString());
        menu(main, "开卡操作");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(Host.withText(Host.dialog().getWindow().getDecorView(), "没有操作权限"));

        // a week later the menu is started again with the week's log: it is uploaded once
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 8 * 86400000L));
        // The stored log date is 8 × 86,400,000 ms, eight days, before now, written as yyyy-MM-dd.
        SharedPreferencesUtil.setParam(main, "logDate", weekAgo);
        // The log file sits in the app's files dir as action.log, with one line of content.
        File log = new File(main.getFilesDir(), "action.log");
        try (FileWriter w = new FileWriter(log)) {
            w.write("open card 1\n");
        }
        // A new MainActivity is set up; the test waits until the file is gone, then checks that
        // the server got its name and content and that logDate now holds today's date.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.await(() -> !log.exists());
        assertEquals("action.log", server.store.staffLogs.get(0)[0]);
        assertEquals("open card 1\n", server.store.staffLogs.get(0)[1]);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                SharedPreferencesUtil.getParam(main, "logDate", ""));
    }
}
