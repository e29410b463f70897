/*
 * Drives the settings, trade record, team and invitation screens of a logged-in user through
 * Robolectric, checking the texts, toasts and started activities that each action produces. Before
 * every test, setup starts a fresh host, grants the phone permission, adds one user to the test
 * server's store and logs that user in. Teardown stops the server. Screens are opened by start,
 * which names the page in the intent's "tab" extra. Later screens are taken with Host.next from
 * the activity that launched them, so a test follows the same chain of screens a user would.
 */
package com.ixtefen.lr.etc.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.mine.team.ActivityTeam;
import com.ixtefen.lr.etc.home.share.ActivityShare;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;
import standin.server.Store.User;

/** Settings, the settings pages, trade records, the team pages and the invitation log. */
@RunWith(RobolectricTestRunner.class)
public class ShareTeamSettingsTest {
    private EtcServer server;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        User u = server.store.addUser("13800001234", "赵六", "pass123", "3", "2");
        UserActions.logIn(server, u);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds, creates, starts and resumes the activity with the page name under "tab". A null tab,
     * as the about check passes, still opens a page, the one titled 关于我们.
     */
    static <T extends Activity> T start(Class<T> cls, String tab) {
        return Robolectric.buildActivity(cls, new Intent(Host.app(), cls).putExtra("tab", tab)).setup().get();
    }

    @Test
    public void settingsChangeTheAvatarFromTheAlbumAndOpenThePhoneAndPasswordPages() throws Exception {
        ActivityMine mine = start(ActivityMine.class, "设置");
        View root = mine.getWindow().getDecorView();
        Host.click(root, "修改头像");
        Host.click(Host.dialog().getWindow().getDecorView(), "从相册选择");
        // The album choice starts an ACTION_PICK intent. That same intent is later handed back
        // with the result, so the activity receives the answer to its own request.
        Intent pick = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64 by 64 PNG is registered as the content behind the photo URI before the result
        // arrives, so the activity can open and read it when it handles the pick.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(Host.app().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        ImageView avatar = root.findViewById(R.id.iv_icon);
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // the picture, saved to the cache, is shown as the avatar (crossfading from the placeholder)
        Host.await(() -> avatar.getDrawable() instanceof TransitionDrawable);
        TransitionDrawable shown = (TransitionDrawable) avatar.getDrawable();
        // The second layer of the crossfade is a Glide drawable. Exactly one .jpg sits in the
        // cache directory, so the picked picture was written there once.
        assertTrue(shown.getDrawable(1).getClass().getName().startsWith("com.bumptech.glide."));
        assertEquals(1, Host.app().getCacheDir().list((d, n) -> n.endsWith(".jpg")).length);

        Host.click(root, "手机号");
        ActivitySetting phone = Host.next(mine);
        View p = phone.getWindow().getDecorView();
        assertNotNull(Host.withText(p, "138****1234"));
        Host.click(p, "下一步");
        // Pressing next before any code has been requested is refused with this toast.
        assertEquals("请获取验证码", Host.toast());
        // the code sent to the bound phone: a wrong one is refused, the sent one opens the new phone's step
        Host.click(p, "获取验证码");
        Host.await(() -> "短信验证码已发送，请注意查收".equals(Host.toast()));
        // The code is read from the store's smsCodes under the bound number. The wrong entry typed
        // next is chosen so it always differs from it: if the sent code is 000000 the test types
        // 111111, otherwise 000000.
        String sent = server.store.smsCodes.get("13800001234");
        ((TextView) p.findViewById(R.id.edt_sms)).setText(sent.equals("000000") ? "111111" : "000000");
        Host.click(p, "下一步");
        assertEquals("验证码错误，请匹配手机号验证码", Host.toast());
        ((TextView) p.findViewById(R.id.edt_sms)).setText(sent);
        Host.click(p, "下一步");
        assertTrue(p.findViewById(R.id.edt_phone).isShown());
        assertNotNull(Host.withText(p, "确定"));

        // The password page is opened from the same settings root that opened the phone page.
        Host.click(root, "登录密码");
        ActivitySetting pw = Host.next(mine);
        View w = pw.getWindow().getDecorView();
        assertNotNull(Host.withText(w, "登录密码修改"));
        // Pressing 修改 with nothing typed gives the first check's toast.
        Host.click(w, "修改");
        assertEquals("请输入旧密码", Host.toast());
    }

    @Test
    public void paymentPasswordAndAboutPagesCheckWhatIsTyped() {
        ActivitySetting set = start(ActivitySetting.class, "支付密码设置");
        View root = set.getWindow().getDecorView();
        assertNotNull(Host.withText(root, "设置支付密码"));
        ((TextView) root.findViewById(R.id.edtPw1)).setText("123456");
        ((TextView) root.findViewById(R.id.edtPw2)).setText("654321");
        // The two entries are six digits each but differ, so the mismatch check fires on 确定.
        Host.click(root, "确定");
        assertEquals("两次密码不一致", Host.toast());

        ActivitySetting fix = start(ActivitySetting.class, "支付密码修改");
        View f = fix.getWindow().getDecorView();
        Host.click(f, "忘记支付密码？");
        ActivitySetting reset = Host.next(fix);
        View r = reset.getWindow().getDecorView();
        assertNotNull(Host.withText(r, "忘记支付密码"));
        ((TextView) r.findViewById(R.id.edtPhone)).setText("12345");
        // A five-digit number fails the phone check, so asking for a code ends in the wrong-number
        // toast.
        Host.click(r, "获取验证码");
        assertEquals("手机号码错误", Host.toast());

        ActivitySetting about = start(ActivitySetting.class, null);
        assertNotNull(Host.withText(about.getWindow().getDecorView(), "关于我们"));
    }

    @Test
    public void tradeRecordsShowTheirTwoChannels() {
        ActivityMine mine = start(ActivityMine.class, "交易记录页面");
        View root = mine.getWindow().getDecorView();
        assertNotNull(Host.withText(root, "交易记录"));
        // Only the page labels are checked; no trade records are put in the store.
        assertNotNull(Host.withText(root, "极速还款"));
        assertNotNull(Host.withText(root, "完美还款"));
    }

    @Test
    public void teamPagesLeadToUsersAndEarnings() {
        ActivityTeam vip = start(ActivityTeam.class, "Vip白金团队");
        // The VIP team page leads to the ordinary team page, and that page opens both the user
        // management page and the earnings page.
        Host.click(vip.getWindow().getDecorView(), "普通团队");
        ActivityTeam team = Host.next(vip);
        View root = team.getWindow().getDecorView();
        assertNotNull(Host.withText(root, "我的团队"));

        Host.click(root, "用户管理");
        ActivityTeam users = Host.next(team);
        View u = users.getWindow().getDecorView();
        // The store holds no team members for this user, so the list shows its empty text.
        assertNotNull(Host.withText(u, "暂无信息"));
        // Searching with the phone field empty raises a toast. The short idle lets the click's
        // work run before the toast is read.
        u.findViewById(R.id.ivSearch).performClick();
        Host.idle(100);
        assertEquals("请输入手机号", Host.toast());

        // root is still the team page's view, so the earnings page is opened from the team page
        // after the user management page.
        Host.click(root, "收益详情");
        ActivityTeam earn = Host.next(team);
        View e = earn.getWindow().getDecorView();
        assertNotNull(Host.withText(e, "收益详情"));
        assertNotNull(Host.withText(e, "全部"));
    }

    @Test
    public void invitationLogShowsItsEmptyList() {
        ActivityShare share = start(ActivityShare.class, "邀请记录");
        View root = share.getWindow().getDecorView();
        assertNotNull(Host.withText(root, "邀请记录"));
        // No invitations are stored for the user, so only the empty text shows.
        assertNotNull(Host.withText(root, "暂无信息"));
    }
}
