/*
 * Tests the launch path under Robolectric, each test on a fresh simulated process with the phone's
 * permissions granted, driving screens by tapping shown texts through Host. Consent given in
 * StartActivity's privacy dialog is kept by DyApplication and lets a later start skip the dialog.
 * Refusal finishes the start screen and opens nothing. The policy link opens the web page, and the
 * login screen's links swap its pages inside the same activity.
 */
package com.ixtefen.lr.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtefen.lr.etc.main.WebAgentActivity;
import com.ixtefen.lr.etc.start.ActivityEnter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** start → splash → privacy consent → login screen */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
    }

    @Test
    public void consentGivenLeadsToTheLoginScreenAndIsRemembered() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View policy = Host.dialog().getWindow().getDecorView();
        Host.click(policy, "同意");
        assertFalse(Host.dialog().isShowing());
        assertTrue(DyApplication.getInstance().getAppPrivacyPolicy());
        // Lets the main looper run so the start screen's follow-on launch is queued before
        // Host.next reads it.
        Host.idle(500);

        Activity enter = Host.next(start);
        assertTrue(start.isFinishing());
        assertEquals(ActivityEnter.class, enter.getClass());
        View login = enter.getWindow().getDecorView();
        assertNotNull(login.findViewById(R.id.edtPhone));
        assertNotNull(login.findViewById(R.id.edtPw));
        assertNotNull(Host.withText(login, "忘记密码"));

        // the next start goes straight on, with no dialog
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Host.dialog gives the latest dialog of the run, which may still be the first start's.
        // The check holds when none shows, or when the one shown belongs to another activity.
        assertTrue(Host.dialog() == null || !Host.dialog().isShowing() || Host.dialog().getOwnerActivity() != again);
        // 1500 ms of looper time covers the wait before this second start moves on to the login
        // screen.
        Host.idle(1500);
        assertEquals(ActivityEnter.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentRefusedClosesTheAppAndAsksAgainNextTime() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.click(Host.dialog().getWindow().getDecorView(), "不同意");
        assertTrue(start.isFinishing());
        assertFalse(DyApplication.getInstance().getAppPrivacyPolicy());
        // The looper runs as long as in the consent case, so a launch still pending after refusal
        // would show up here.
        Host.idle(1500);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void policyLinkOpensTheWebPage() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.click(Host.dialog().getWindow().getDecorView(), "《隐私政策》");
        Intent web = shadowOf(start).getNextStartedActivity();
        assertEquals(WebAgentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私协议", web.getStringExtra("title"));
    }

    @Test
    public void loginScreenSwitchesToRegisterAndForgotPages() {
        ActivityEnter enter = Robolectric.buildActivity(ActivityEnter.class).setup().get();
        View root = enter.getWindow().getDecorView();
        // Each switch happens inside ActivityEnter, so the same decor view is searched after every
        // tap.
        Host.click(root, "没有账号？立即注册");
        assertNotNull(Host.withText(root, "用户注册"));
        Host.click(root, "已有账号，去登录");
        assertNotNull(Host.withText(root, "用户登录"));
        Host.click(root, "忘记密码");
        assertNotNull(Host.withText(root, "确认修改"));
    }
}
