/*
 * Drives ActivityEnter's pager pages and WebAgentActivity against a per-test EtcServer, checking
 * toasts, the store's users and the saved personal preferences. page indexes the activity's list
 * of page fragments. type sets text directly on a TextView, with no key events. Register, log in
 * with automatic re-login, and password reset each start from a fresh process. The web test opens
 * WebAgentActivity by intent, once without the sysWeb extra and once with it.
 */
package com.ixtefen.lr.etc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.main.WebAgentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;

/** Register, log in, forgot password, and the web pages, through ActivityEnter's pages. */
@RunWith(RobolectricTestRunner.class)
public class EnterJobsTest {
    private EtcServer server;
    /**
     * Built inside each test, and page reads from it, so it must be set before page is called.
     */
    private ActivityEnter enter;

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
     * Index 0 is the login page; in these tests index 1 holds whichever page the link pressed on
     * the login page opened, registration or forgotten password.
     */
    private View page(int index) {
        return enter.getListPages().get(index).getView();
    }

    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * Passes once the latest toast equals this exact text.
     */
    private void awaitToast(String text) {
        Host.await(() -> text.equals(Host.toast()));
    }

    @Test
    public void registerWithTheSmsCodeThenBackToLogin() {
        enter = Robolectric.buildActivity(ActivityEnter.class).setup().get();
        Host.click(page(0), "没有账号？立即注册");
        View reg = page(1);
        type(reg, R.id.edtPhone, "13800001111");
        Host.click(reg, "获取验证码");
        awaitToast("短信验证码已发送，请注意查收");
        // The SMS code is read from the store under the phone number, so the test enters the code
        // the server issued.
        String code = server.store.smsCodes.get("13800001111");
        type(reg, R.id.edtSmsCode, code);
        type(reg, R.id.edtPw, "secret1");
        type(reg, R.id.edtPw2, "secret2");
        type(reg, R.id.edtUserName, "张三");
        // the passwords differ: the page says so and registers nothing
        Host.click(reg, "注册");
        assertEquals("请牢记密码,输入正确确认密码", Host.toast());
        // The server's call log must lack the register endpoint, showing the mismatch was caught
        // before any request was sent.
        assertFalse(server.calls.contains("phone/mRegister"));

        type(reg, R.id.edtPw2, "secret1");
        Host.click(reg, "注册");
        awaitToast("注册成功");
        assertEquals("张三", server.store.users.get("13800001111").name);
        // After registering, the pager is back on index 0, the login page.
        assertEquals(0, ((android.support.v4.view.ViewPager) enter.findViewById(R.id.dy_base_vp)).getCurrentItem());

        // the agreement link opens the web page
        Host.click(reg, "《注册协议》");
        Intent web = shadowOf(enter).getNextStartedActivity();
        assertEquals(WebAgentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("注册协议", web.getStringExtra("title"));
    }

    @Test
    public void logInStoresTheUserAndOpensTheMainScreenThenLogsInByItself() {
        server.store.addUser("13900002222", "李四", "pass123", "3", "2");
        enter = Robolectric.buildActivity(ActivityEnter.class).setup().get();
        View login = page(0);
        type(login, R.id.edtPhone, "13900002222");
        type(login, R.id.edtPw, "wrong99");
        Host.click(login, "登录");
        awaitToast("用户名或密码错误");
        // A failed login leaves the saved token empty and starts no activity.
        assertEquals("", SharePreferenceUtil.getPersonal("U_TOKEN"));
        assertNull(shadowOf(enter).getNextStartedActivity());

        type(login, R.id.edtPw, "pass123");
        Host.click(login, "登录");
        awaitToast("登录成功！");
        Intent main = shadowOf(enter).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(enter.isFinishing());
        // The saved token must resolve to this user in the store; userId is awaited rather than
        // read at once like the other values.
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        assertEquals("13900002222", server.store.byToken(token).phone);
        assertEquals("李四", SharePreferenceUtil.getPersonal("USER_NAME"));
        assertEquals("3", SharePreferenceUtil.getPersonal("loginCompanyType"));
        assertEquals("2", SharePreferenceUtil.getPersonal("uRole"));
        String userId = server.store.users.get("13900002222").userId;
        Host.await(() -> userId.equals(SharePreferenceUtil.getPersonal("userId")));

        // the next start finds the saved name and password and logs in by itself
        enter = Robolectric.buildActivity(ActivityEnter.class).setup().get();
        Host.await(() -> shadowOf(enter).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() {
        // The store holds the old password, which the reset must replace with the typed one; page
        // 1 is now the forgotten-password page.
        server.store.addUser("13700003333", "王五", "oldpass", "-1", "5");
        enter = Robolectric.buildActivity(ActivityEnter.class).setup().get();
        Host.click(page(0), "忘记密码");
        View forget = page(1);
        type(forget, R.id.edt_tell, "13700003333");
        Host.click(forget, "获取验证码");
        awaitToast("短信验证码已发送，请注意查收");
        type(forget, R.id.edt_pw_sms, server.store.smsCodes.get("13700003333"));
        type(forget, R.id.edtPw1, "newpass");
        type(forget, R.id.edtPw2, "newpass");
        Host.click(forget, "确认修改");
        awaitToast("密码修改成功");
        assertEquals("newpass", server.store.users.get("13700003333").password);

        // Back on page 0, the new password must log in.
        View login = page(0);
        type(login, R.id.edtPhone, "13700003333");
        type(login, R.id.edtPw, "newpass");
        Host.click(login, "登录");
        awaitToast("登录成功！");
    }

    @Test
    public void webPagesShowTheTitleAndUrlAndGoBack() {
        Intent intent = new Intent(Host.app(), WebAgentActivity.class)
                .putExtra("title", "服务协议").putExtra("loadUrl", "https://portal.example/docs/toServiceAgreement.html");
        WebAgentActivity web = Robolectric.buildActivity(WebAgentActivity.class, intent).setup().get();
        View root = web.getWindow().getDecorView();
        assertNotNull(Host.withText(root, "服务协议"));
        WebView view = Host.find(root, WebView.class);
        assertEquals("https://portal.example/docs/toServiceAgreement.html", shadowOf(view).getLastLoadedUrl());
        // Without sysWeb the back button pressed is iv_back, and with sysWeb it is title_bar_back;
        // both must finish the activity.
        root.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());

        intent = new Intent(Host.app(), WebAgentActivity.class).putExtra("title", "注册协议")
                .putExtra("loadUrl", "https://portal.example/app/question/register").putExtra("sysWeb", "sysWeb");
        web = Robolectric.buildActivity(WebAgentActivity.class, intent).setup().get();
        root = web.getWindow().getDecorView();
        assertNotNull(Host.withText(root, "注册协议"));
        view = Host.find(root, WebView.class);
        assertEquals("https://portal.example/app/question/register", shadowOf(view).getLastLoadedUrl());
        root.findViewById(R.id.title_bar_back).performClick();
        assertTrue(web.isFinishing());
    }
}
