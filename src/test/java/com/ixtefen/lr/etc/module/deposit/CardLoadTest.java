package com.ixtefen.lr.etc.module.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.FastBleActivityScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.server.EtcServer;
import standin.server.Store;

/** 充值圈存: read the card, see its card account, load an amount from the account onto the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CardLoadTest {
    private EtcServer server;
    private DepositMvpActivity screen;
    private Store.User user;
    private Store.CardAccount account;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
        user = server.store.addUser("13822220002", "张三", "pass01", "-1", "5");
        SharePreferenceUtil.setPersonal("U_TOKEN", server.store.login(user));
        SharePreferenceUtil.setPersonal("uId", user.userId);
        Store.SumAccount sum = server.store.addSumAccount("张三", "0", "520102199001011234", user.phone, 50000);
        account = server.store.addCardAccount(sum.accountNo, "0123456789012345", "贵A12345", 3000);
    }

    @After
    public void stop() {
        server.stop();
    }

    private View root() {
        return screen.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheCardFromItsAccount() {
        SimCard card = new SimCard("52010123456789012345", "贵A12345", 0, "张三", 1000);
        SimBox box = SimBox.offer(card);
        screen = Robolectric.buildActivity(DepositMvpActivity.class, new Intent(Host.app(), DepositMvpActivity.class)).setup().get();
        Host.idle(200);
        Host.click(root(), "扫描设备");
        FastBleActivityScan scan = Host.next(screen);
        Host.idle(200);
        Host.click(scan.getWindow().getDecorView(), box.name());
        Host.result(scan, screen);
        Host.await(() -> text(R.id.tvDeviceStatus).equals(box.name() + "连接成功"));

        Host.click(root(), "读卡");
        Host.await(() -> text(R.id.tvCardBalance).equals("卡账余额:30.00"));
        Host.click(root(), "账户信息");
        Host.await(() -> Host.withText(root(), "总账余额:500.00") != null);
        Host.idle(2000);
        System.out.println(server.calls);
        android.support.v7.widget.RecyclerView rv = screen.findViewById(R.id.itemRecycler);
        System.out.println("RV " + rv.getAdapter().getItemCount() + " " + rv.getChildCount() + " " + rv.getWidth() + "x" + rv.getHeight() + " " + rv.getLayoutManager() + " " + rv.isLayoutRequested());
        for (View v = rv; v != null && v.getParent() instanceof View; v = (View) v.getParent()) System.out.println("H " + v + " " + v.getHeight());
        android.view.ViewGroup g = (android.view.ViewGroup) rv.getParent(); for (int i = 0; i < g.getChildCount(); i++) System.out.println("C " + g.getChildAt(i) + " " + g.getChildAt(i).getHeight());
        System.out.println(Host.tree(root()));
        Host.click(root(), "去圈存");
        Host.idle(500);
        System.out.println(Host.tree(root()));
        screen.findViewById(R.id.btnDepositMoney).performClick();
        Host.idle(500);
        System.out.println(Host.tree(root()));
        Host.click(root(), "储值卡充值");
        ((TextView) screen.findViewById(R.id.edtDepositSize)).setText("12.50");
        Host.click(root(), "确认圈存");
        Host.await(() -> card.balance == 2250 && text(R.id.tvInfoCard).contains("卡片余额:22.50"));
        System.out.println(Host.tree(root()));
        System.out.println(server.calls);
        assertEquals(1750, account.balance);
    }
}
