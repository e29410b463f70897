/*
 * Checks that ActivityMessage, started with tab 消息列表, lists the server's "article" posts and
 * switches to "message" posts on 平台消息. It also checks that each row starts a detail
 * ActivityMessage whose intent carries the post's store id. Every test gets a fresh process and
 * its own server, which @After stops. Started detail intents are read from the list's shadow and
 * built by hand, and each detail must show its post's body.
 */
package com.ixtefen.lr.etc.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtefen.lr.etc.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.EtcServer;
import standin.server.Store.Post;

/** 公告: the notice and message tabs list what the server published; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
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

    /** Taps the list row that shows this text. */
    static void tapRow(View root, String text) {
        // On a miss, the error includes the view tree. On a hit, the click goes to the
        // RecyclerView's direct child, the row the adapter bound.
        View v = Host.withText(root, text);
        if (v == null) {
            throw new AssertionError("no row shows \"" + text + "\"\n" + Host.tree(root));
        }
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.idle(500);
    }

    /**
     * List pages pass a null id. Detail pages get their id from the row's intent instead.
     */
    static ActivityMessage start(String tab, String id) {
        Intent intent = new Intent(Host.app(), ActivityMessage.class).putExtra("tab", tab).putExtra("id", id);
        return Robolectric.buildActivity(ActivityMessage.class, intent).setup().get();
    }

    @Test
    public void noticesAndMessagesAreListedAndOpen() {
        Post notice = server.store.addPost("article", "春节期间服务安排", "春节期间营业厅9:00-17:00营业");
        Post message = server.store.addPost("message", "您的ETC卡已激活", "卡号 5201 0000 0000 0001 已激活");
        ActivityMessage list = start("消息列表", null);
        View root = list.getWindow().getDecorView();
        Host.await(() -> Host.withText(root, "春节期间服务安排") != null);
        tapRow(root, "春节期间服务安排");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("公告详情", detail.getStringExtra("tab"));
        // The detail intent carries the store's id for the post. The page built from it must show
        // that post's body and addTime.
        assertEquals(notice.id, detail.getStringExtra("id"));
        View d = Robolectric.buildActivity(ActivityMessage.class, detail).setup().get().getWindow().getDecorView();
        Host.await(() -> Host.withText(d, "春节期间营业厅9:00-17:00营业") != null);
        assertNotNull(Host.withText(d, notice.addTime));

        // The list activity stays alive while each detail is built separately. The tab switch
        // therefore acts on the same root, and the second detail intent comes from the same
        // shadow.
        Host.click(root, "平台消息");
        Host.await(() -> Host.withText(root, "您的ETC卡已激活") != null);
        tapRow(root, "您的ETC卡已激活");
        detail = shadowOf(list).getNextStartedActivity();
        assertEquals("消息详情", detail.getStringExtra("tab"));
        assertEquals(message.id, detail.getStringExtra("id"));
        View m = Robolectric.buildActivity(ActivityMessage.class, detail).setup().get().getWindow().getDecorView();
        Host.await(() -> Host.withText(m, "卡号 5201 0000 0000 0001 已激活") != null);
    }
}
