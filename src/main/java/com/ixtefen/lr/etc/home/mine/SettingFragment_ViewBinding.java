/*
 * Binds SettingFragment's views for ButterKnife. The constructor looks up each view by id in the
 * inflated layout and writes it into the fragment's package-private fields. Four of those views
 * (avatar row, mobile, login password, pay password) also get a debouncing click listener that
 * forwards to onViewClicked. Those four are kept here so unbind can detach their listeners. unbind
 * clears every field it set and may run only once.
 */
package com.ixtefen.lr.etc.home.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View mineIconView;
    private View mobileView;
    private View pwLoginView;
    private View pwPayView;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing from the layout, with this description
        // in its message; the found view is then cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_mine_icon, "field 'tvMineIcon' and method 'onViewClicked'");
        target.tvMineIcon = Utils.castView(view, R.id.tv_mine_icon, "field 'tvMineIcon'", TextView.class);
        mineIconView = view;
        // DebouncingOnClickListener ignores repeat clicks until it re-enables itself, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and cast in a single call.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvBusinessNum = Utils.findRequiredViewAsType(source, R.id.tvBusinessNum, "field 'tvBusinessNum'", TextView.class);
        target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", TextView.class);
        target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tvRealName, "field 'tvRealName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile' and method 'onViewClicked'");
        target.tvMobile = Utils.castView(view, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        mobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvIDCard = Utils.findRequiredViewAsType(source, R.id.tvIDCard, "field 'tvIDCard'", TextView.class);
        target.tvCardBank = Utils.findRequiredViewAsType(source, R.id.tvCardBank, "field 'tvCardBank'", TextView.class);
        target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tvInvite, "field 'tvInvite'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvPwLogin, "field 'tvPwLogin' and method 'onViewClicked'");
        target.tvPwLogin = Utils.castView(view, R.id.tvPwLogin, "field 'tvPwLogin'", TextView.class);
        pwLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPwPay, "field 'tvPwPay' and method 'onViewClicked'");
        target.tvPwPay = Utils.castView(view, R.id.tvPwPay, "field 'tvPwPay'", TextView.class);
        pwPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPipeJs = Utils.findRequiredViewAsType(source, R.id.tvPipeJs, "field 'tvPipeJs'", TextView.class);
        target.tvPipeWm = Utils.findRequiredViewAsType(source, R.id.tvPipeWm, "field 'tvPipeWm'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // Clearing target before anything else makes a second unbind throw instead of touching
        // already-nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMineIcon = null;
        target.ivIcon = null;
        target.tvBusinessNum = null;
        target.tvRegister = null;
        target.tvRealName = null;
        target.tvMobile = null;
        target.tvIDCard = null;
        target.tvCardBank = null;
        target.tvInvite = null;
        target.tvPwLogin = null;
        target.tvPwPay = null;
        target.tvPipeJs = null;
        target.tvPipeWm = null;

        // Removing the listeners drops their hold on the fragment, since each anonymous listener
        // keeps a reference to target.
        mineIconView.setOnClickListener(null);
        mineIconView = null;
        mobileView.setOnClickListener(null);
        mobileView = null;
        pwLoginView.setOnClickListener(null);
        pwLoginView = null;
        pwPayView.setOnClickListener(null);
        pwPayView = null;
    }
}
