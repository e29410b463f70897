/*
 * Builds the personal page. It shows the stored user name and phone, fills a one-column list of
 * menu entries chosen by the stored login company type, and routes taps on those entries and on
 * the exit, recharge and policy views. Views are bound in onCreateViewContent through
 * MineFragment_ViewBinding, which also sends their clicks to onViewClicked, and they are released
 * in onDestroyView. setChannelInfo can be called from outside to show the balance, and it does
 * nothing while the views are unbound.
 */
package com.ixtefen.lr.etc.main;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.bean.bussiness.ChannelInfoListBean;
import com.ixtefen.lr.etc.business.about.AboutActivity;
import com.ixtefen.lr.etc.home.mine.ActivityMine;
import com.ixtefen.lr.etc.main.control.MineAdapter;
import com.ixtefen.lr.etc.main.entity.MineBean;
import com.ixtefen.lr.etc.module.bond.SecurityDepositActivity;
import com.ixtefen.lr.etc.module.run_through.card.ActivityStepSecondCard;
import com.ixtefen.lr.etc.module.run_through.market.ActivityMarketQR;
import com.ixtefen.lr.etc.start.ActivityEnter;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends DyBasePager {
    TextView tvUserName;//姓名
    TextView tvUserPhone;//手机号
    RecyclerView mRecycler;
    Button btnExit;
    TextView tvBlance;//余额
    TextView tvGoRecharge;//去充值
    /**
     * Set by the binding in onCreateViewContent and used by onDestroyView to release the views.
     */
    Unbinder unbinder;

    @Override
    protected void onCreateViewContent(View root) {
        // Must run before any field access below, since every view field is filled by this
        // binding.
        unbinder = ButterKnife.bind(this, root);
        tvUserName.setText(SharePreferenceUtil.getPersonal("USER_NAME"));
        tvUserPhone.setText(SharePreferenceUtil.getPersonal("uPhone"));
        List<MineBean> mList = new ArrayList<>();
        String whereTYpe = SharePreferenceUtil.getPersonal("loginCompanyType");
        // parseInt throws NumberFormatException for a null or non-numeric string, so the stored
        // type must be an integer string.
        int indType = Integer.parseInt(whereTYpe);
        // Types 1, 2 and 3 get the promotion QR entry; every other type gets payment settings in
        // its place.
        if (indType == 1 || indType == 2 || indType == 3)
            mList.add(new MineBean("我的推广二维码", R.mipmap.icon_tgewm));
        else {mList.add(new MineBean("支付设置", R.mipmap.icon_zfsz));}
        // Compared as strings, so only "-1" and "6" lose the card issuing and card record entries;
        // for example, type 2 yields QR code, card issuing, card records and then the four fixed
        // entries, seven in all.
        if (!TextUtils.equals("-1", whereTYpe) && !TextUtils.equals("6", whereTYpe)) {
            mList.add(new MineBean("卡片发行", R.mipmap.icon_kkcz));
            mList.add(new MineBean("开卡记录", R.mipmap.icon_kkjl));
        }
        mList.add(new MineBean("OBU激活记录", R.mipmap.icon_obujhjl));
        mList.add(new MineBean("圈存记录", R.mipmap.icon_lsjl));
        mList.add(new MineBean("使用说明", R.mipmap.icon_sysm));
        mList.add(new MineBean("版本信息", R.mipmap.icon_sysm));
        // The branches below compare the tapped view's tag with entry titles, so each item's tag
        // is expected to hold its title.
        MineAdapter mAdapter = new MineAdapter(getActivity(), mList);
        mAdapter.setAdapterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view with no tag shows a "not yet open" toast.
                if (v.getTag() == null)
                    showToast("尚未开放！");
                else if (TextUtils.equals("版本信息", v.getTag().toString())) {
                    // Version info is handed to the page listener as operate(1, ...); nothing
                    // happens when no listener is set.
                    if (pageClickListener != null)
                        pageClickListener.operate(1, "版本检测");
                } else {
                    // Record entries and payment settings all open ActivityMine with the tag
                    // string as the extra, so that activity receives which entry was chosen.
                    if (TextUtils.equals("推广记录", v.getTag().toString())) {
                        OpenStartUtil.start(getActivity(), ActivityMine.class, v.getTag().toString());
                    } else if (TextUtils.equals("开卡记录", v.getTag().toString())) {
                        OpenStartUtil.start(getActivity(), ActivityMine.class, v.getTag().toString());
                    } else if (TextUtils.equals("OBU激活记录", v.getTag().toString())) {
                        OpenStartUtil.start(getActivity(), ActivityMine.class, v.getTag().toString());
                    } else if (TextUtils.equals("圈存记录", v.getTag().toString())) {
                        OpenStartUtil.start(getActivity(), ActivityMine.class, v.getTag().toString());
                    } else if (TextUtils.equals("使用说明", v.getTag().toString())) {
                        // These entries open their own activities and pass no extra.
                        OpenStartUtil.start(getActivity(), AboutActivity.class);
                    } else if (TextUtils.equals("我的推广二维码", v.getTag().toString())) {
                        OpenStartUtil.start(getActivity(), ActivityMarketQR.class);
                    } else if (TextUtils.equals("支付设置", v.getTag().toString())) {
                        OpenStartUtil.start(getActivity(), ActivityMine.class, v.getTag().toString());
                    } else if (TextUtils.equals("卡片发行", v.getTag().toString())) {
                        OpenStartUtil.start(getActivity(), ActivityStepSecondCard.class);
                    } else {
                        // Any other tag gets a "coming soon" dialog instead of a screen.
                        showToastSweetDialog("温馨提示", "即将开放，敬请期待！");
                    }
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
        // A GridLayoutManager with one span lays the entries out as a single column.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    }

    /**
     * The binding routes the exit, recharge, two policy views and the user name view here; the
     * name view has no case, so its taps do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnExit:
                // Logout removes three stored login values, opens the entry screen, broadcasts
                // "exitApp" with goWhere 2 to local receivers, and then tells the page listener.
                SharePreferenceUtil.getInstance().remove("loginCode");
                SharePreferenceUtil.getInstance().remove("uId");
                SharePreferenceUtil.getInstance().remove("U_TOKEN");
                OpenStartUtil.start(getActivity(), ActivityEnter.class);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
                Intent intent = new Intent();
                intent.setAction("exitApp");
                intent.putExtra("goWhere", 2);//退出登录
                localBroadcastManager.sendBroadcast(intent);//退出到登录界面
                if (pageClickListener != null) {
                    pageClickListener.operate(1, "退出登录");
                }
                break;
            case R.id.go_recharge://前往充值
                OpenStartUtil.start(getActivity(), SecurityDepositActivity.class);
                break;
            case R.id.policy_tv_user:
                // Passes a null sysWeb flag, so WebAgentActivity takes its default path and shows
                // a WebAgentFragment with this title and URL.
                appPolicyShow("服务协议", "https://portal.example/docs/toServiceAgreement.html", null);
                break;
            case R.id.policy_tv_privacy:
                appPolicyShow("隐私协议", "https://portal.example/docs/toPrivacyPolicy.html", null);
                break;
        }
    }

    /**
     * The bundle keys title, loadUrl and sysWeb are the ones WebAgentActivity.getExtras reads.
     */
    private void appPolicyShow(String title, String address, String sysWeb) {
        Bundle mBundle = new Bundle();
        mBundle.putString("title", title);
        mBundle.putString("loadUrl", address);
        mBundle.putString("sysWeb", sysWeb);
        OpenStartUtil.start(getActivity(), WebAgentActivity.class, mBundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields and throws if the bindings were already cleared.
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {
        tvUserName.setText(SharePreferenceUtil.getPersonal("USER_NAME"));
        tvUserPhone.setText(SharePreferenceUtil.getPersonal("uPhone"));
    }

    /**
     * 设置余额
     *
     * @param channelData
     */
    public void setChannelInfo(ChannelInfoListBean.ChannelInfo channelData) {
        // Returns early while the views are unbound, for example after onDestroyView, because
        // unbind nulls these fields.
        if (tvBlance == null || tvGoRecharge == null)
            return;
        if (channelData != null) {
            // %.2f rounds to two decimals, so a balance of 12.5 shows as "￥12.50".
            tvBlance.setText(String.format("￥%.2f", channelData.getBalance()));
            tvGoRecharge.setEnabled(true);
        } else {
            // Null data shows a dash and disables the recharge view, so it cannot be tapped
            // without channel info.
            tvBlance.setText("-");
            tvGoRecharge.setEnabled(false);
        }
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.main_mine_page;
    }
}
