/*
 * Connects a LoginFragment to the views inside a source view. The constructor looks up each
 * required view by id and stores the typed ones in the fragment's fields. It routes clicks on six
 * of those views to the fragment's single onViewClicked handler, which can tell them apart by the
 * view passed in. The binding keeps its own references to the clicked views so that unbind can
 * later detach their listeners. unbind nulls every stored reference, and calling it a second time
 * throws.
 */
package com.ixtefen.lr.etc.start;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class LoginFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, and that null marks the binding as already released.
     */
    private LoginFragment target;

    /**
     * These views received click listeners. They are kept here because the two policy views have
     * no fragment field to read them back from.
     */
    private View ivBackView;
    private View tvGoForgetView;
    private View btnGoLoginView;
    private View tvGoRegisterView;
    private View policyTvUserView;
    private View policyTvPrivacyView;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, and the description string
        // names the field and method in that error. castView then checks that the view is an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // ButterKnife's debouncing listener ignores further clicks on any bound view until the
        // next main-thread message re-enables them, so rapid taps run the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // These views get no click handling, so each one is looked up and cast in a single step.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.loginGroupRadio, "field 'mRadioGroup'", RadioGroup.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
        target.edtPw = Utils.findRequiredViewAsType(source, R.id.edtPw, "field 'edtPw'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvGoForget, "field 'tvGoForget' and method 'onViewClicked'");
        target.tvGoForget = Utils.castView(view, R.id.tvGoForget, "field 'tvGoForget'", TextView.class);
        tvGoForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnGoLogin, "field 'btnGoLogin' and method 'onViewClicked'");
        target.btnGoLogin = Utils.castView(view, R.id.btnGoLogin, "field 'btnGoLogin'", Button.class);
        btnGoLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tvGoRegister, "field 'tvGoRegister' and method 'onViewClicked'");
        target.tvGoRegister = Utils.castView(view, R.id.tvGoRegister, "field 'tvGoRegister'", TextView.class);
        tvGoRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // This view is bound only for its click, so the fragment gets no field and just the
        // listener and the local reference exist.
        view = Utils.findRequiredView(source, R.id.policy_tv_user, "method 'onViewClicked'");
        policyTvUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.policy_tv_privacy, "method 'onViewClicked'");
        policyTvPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // Reading and clearing target before anything else makes a second unbind fail here, before
        // any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.mRadioGroup = null;
        target.edtPhone = null;
        target.edtPw = null;
        target.tvGoForget = null;
        target.btnGoLogin = null;
        target.tvGoRegister = null;

        // The anonymous listeners capture the fragment, so removing them stops these views from
        // calling into it after unbind.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvGoForgetView.setOnClickListener(null);
        tvGoForgetView = null;
        btnGoLoginView.setOnClickListener(null);
        btnGoLoginView = null;
        tvGoRegisterView.setOnClickListener(null);
        tvGoRegisterView = null;
        policyTvUserView.setOnClickListener(null);
        policyTvUserView = null;
        policyTvPrivacyView.setOnClickListener(null);
        policyTvPrivacyView = null;
    }
}
