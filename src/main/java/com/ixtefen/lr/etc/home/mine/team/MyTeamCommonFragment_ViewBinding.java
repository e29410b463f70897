/*
 * Connects MyTeamCommonFragment's view fields to views in its inflated layout by resource id, and
 * routes clicks on the two detail links to its onViewClicked. The constructor looks up each
 * required view and throws if an id is missing or has the wrong type, naming the quoted field in
 * the message. unbind undoes this once: it nulls every field, detaches both click listeners and
 * drops its target, so a second call throws.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.dy.view.DyTitleText;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class MyTeamCommonFragment_ViewBinding implements Unbinder {
	/**
	 * Bound fragment; null after unbind, which is how a repeated unbind is detected.
	 */
	private MyTeamCommonFragment target;

	/**
	 * Kept so unbind can take off the click listeners after the fragment fields are gone.
	 */
	private View tvGoInfoPeopleView;
	private View tvGoInfoEarnView;

	public MyTeamCommonFragment_ViewBinding(final MyTeamCommonFragment target, View source) {
		this.target = target;

		// Reused for each view that must be both cast into a field and given a listener.
		View view;
		target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", ImageView.class);
		target.tvLevelName = Utils.findRequiredViewAsType(source, R.id.tvLevelName, "field 'tvLevelName'", TextView.class);
		target.tvLevelDesc = Utils.findRequiredViewAsType(source, R.id.tvLevelDesc, "field 'tvLevelDesc'", TextView.class);
		target.ivUserBalance = Utils.findRequiredViewAsType(source, R.id.ivUserBalance, "field 'ivUserBalance'", TextView.class);
		// Looked up as a plain View first so the same instance can be cast, saved and given a
		// listener.
		view = Utils.findRequiredView(source, R.id.tvGoInfoPeople, "field 'tvGoInfoPeople' and method 'onViewClicked'");
		target.tvGoInfoPeople = Utils.castView(view, R.id.tvGoInfoPeople, "field 'tvGoInfoPeople'", TextView.class);
		tvGoInfoPeopleView = view;
		// The debouncing listener ignores clicks arriving in quick succession, so one tap does not
		// open the detail screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The remaining promotion and earnings views have no click handling and are only assigned.
		target.tvPromoteAll = Utils.findRequiredViewAsType(source, R.id.tvPromoteAll, "field 'tvPromoteAll'", TextView.class);
		target.tvPromoteYes = Utils.findRequiredViewAsType(source, R.id.tvPromoteYes, "field 'tvPromoteYes'", TextView.class);
		target.tvPromote1 = Utils.findRequiredViewAsType(source, R.id.tvPromote1, "field 'tvPromote1'", TextView.class);
		target.tvPromote2 = Utils.findRequiredViewAsType(source, R.id.tvPromote2, "field 'tvPromote2'", TextView.class);
		target.tvPromote3 = Utils.findRequiredViewAsType(source, R.id.tvPromote3, "field 'tvPromote3'", TextView.class);
		target.tvPromote4 = Utils.findRequiredViewAsType(source, R.id.tvPromote4, "field 'tvPromote4'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tvGoInfoEarn, "field 'tvGoInfoEarn' and method 'onViewClicked'");
		target.tvGoInfoEarn = Utils.castView(view, R.id.tvGoInfoEarn, "field 'tvGoInfoEarn'", TextView.class);
		tvGoInfoEarnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tvEarnAll = Utils.findRequiredViewAsType(source, R.id.tvEarnAll, "field 'tvEarnAll'", TextView.class);
		target.tvEarnYes = Utils.findRequiredViewAsType(source, R.id.tvEarnYes, "field 'tvEarnYes'", TextView.class);
		target.tvEarnWm = Utils.findRequiredViewAsType(source, R.id.tvEarnWm, "field 'tvEarnWm'", TextView.class);
		target.tvEarnJs = Utils.findRequiredViewAsType(source, R.id.tvEarnJs, "field 'tvEarnJs'", TextView.class);
		// The field name differs from the layout id nestedScrollView; messages quote the field
		// name.
		target.mNestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScroll'", NestedScrollView.class);
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
	}

	@Override
	public void unbind() {
		MyTeamCommonFragment target = this.target;
		// Fails fast on a second unbind instead of touching fields that were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so any later call stops at the check above.
		this.target = null;

		target.ivUserAvatar = null;
		target.tvLevelName = null;
		target.tvLevelDesc = null;
		target.ivUserBalance = null;
		target.tvGoInfoPeople = null;
		target.tvPromoteAll = null;
		target.tvPromoteYes = null;
		target.tvPromote1 = null;
		target.tvPromote2 = null;
		target.tvPromote3 = null;
		target.tvPromote4 = null;
		target.tvGoInfoEarn = null;
		target.tvEarnAll = null;
		target.tvEarnYes = null;
		target.tvEarnWm = null;
		target.tvEarnJs = null;
		target.mNestedScroll = null;
		target.titleBar = null;

		// Uses the saved views because the fragment's fields were nulled just above.
		tvGoInfoPeopleView.setOnClickListener(null);
		tvGoInfoPeopleView = null;
		tvGoInfoEarnView.setOnClickListener(null);
		tvGoInfoEarnView = null;
	}
}
