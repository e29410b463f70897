/*
 * Binds ActivitySignEnter's title bar and its three clickable views, person, team and Next. All
 * three clicks go to the one onViewClicked method, which tells them apart by view id. The
 * clickable views are kept in fields, so unbind can remove their listeners as well as clear the
 * activity's fields.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.view.DyTitleWhite;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ActivitySignEnter_ViewBinding implements Unbinder {
    private ActivitySignEnter target;

    /**
     * Kept only so unbind can detach the click listeners set below.
     */
    private View viewUserPerson;
    private View viewUserGroup;
    private View viewNextInfo;

    @UiThread
    public ActivitySignEnter_ViewBinding(ActivitySignEnter target) {
        // The decor view is the search root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivitySignEnter_ViewBinding(final ActivitySignEnter target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", DyTitleWhite.class);

        View view;
        // findRequiredView throws when the id is missing, and castView throws when the view is not
        // a TextView; the message names both the field and the click method.
        view = Utils.findRequiredView(source, R.id.tv_user_person, "field 'mTvUserPerson' and method 'onViewClicked'");
        target.mTvUserPerson = Utils.castView(view, R.id.tv_user_person, "field 'mTvUserPerson'", TextView.class);
        viewUserPerson = view;
        // ButterKnife's debouncing listener drops a further click on any bound view until the main
        // thread has posted past the current one, so a double tap on Next does not open two
        // screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_group, "field 'mTvUserGroup' and method 'onViewClicked'");
        target.mTvUserGroup = Utils.castView(view, R.id.tv_user_group, "field 'mTvUserGroup'", TextView.class);
        viewUserGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next_info, "field 'mBtnNextInfo' and method 'onViewClicked'");
        target.mBtnNextInfo = Utils.castView(view, R.id.btn_next_info, "field 'mBtnNextInfo'", Button.class);
        viewNextInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySignEnter target = this.target;
        // Calling unbind twice throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mTvUserPerson = null;
        target.mTvUserGroup = null;
        target.mBtnNextInfo = null;

        // Listeners are removed, not only dropped, so the views can no longer call back into an
        // activity whose fields are now null.
        viewUserPerson.setOnClickListener(null);
        viewUserPerson = null;
        viewUserGroup.setOnClickListener(null);
        viewUserGroup = null;
        viewNextInfo.setOnClickListener(null);
        viewNextInfo = null;
    }
}
