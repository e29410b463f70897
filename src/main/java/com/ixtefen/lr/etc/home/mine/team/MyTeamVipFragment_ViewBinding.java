/*
 * Links MyTeamVipFragment's view fields to views in its inflated layout by resource id and sends
 * clicks on tvMyTeam, tvTeamAll and tvTeamReward to its onViewClicked. Each lookup is required: a
 * missing id or wrong view type throws, and the message names the quoted field. The three
 * clickable views are also kept here so unbind can detach their listeners after the fragment's
 * fields are nulled. unbind works once, then drops the target so a repeated call throws.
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

public class MyTeamVipFragment_ViewBinding implements Unbinder {
	/**
	 * Target fragment; set to null by unbind to mark bindings as cleared.
	 */
	private MyTeamVipFragment target;

	/**
	 * Each saved view pairs with one click listener that unbind removes.
	 */
	private View tvMyTeamView;
	private View tvTeamAllView;
	private View tvTeamRewardView;

	public MyTeamVipFragment_ViewBinding(final MyTeamVipFragment target, View source) {
		this.target = target;

		// Temporary holder for views that get both a field and a listener.
		View view;
		target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", ImageView.class);
		target.tvLevelName = Utils.findRequiredViewAsType(source, R.id.tvLevelName, "field 'tvLevelName'", TextView.class);
		target.tvLevelDesc = Utils.findRequiredViewAsType(source, R.id.tvLevelDesc, "field 'tvLevelDesc'", TextView.class);
		// Found as a plain View first so the same instance can be cast, saved and wired.
		view = Utils.findRequiredView(source, R.id.tvMyTeam, "field 'tvMyTeam' and method 'onViewClicked'");
		target.tvMyTeam = Utils.castView(view, R.id.tvMyTeam, "field 'tvMyTeam'", TextView.class);
		tvMyTeamView = view;
		// Debouncing drops clicks arriving in quick succession, so a fast double tap starts at
		// most one ActivityTeam.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tvNumFree1 = Utils.findRequiredViewAsType(source, R.id.tvNumFree1, "field 'tvNumFree1'", TextView.class);
		target.tvNumFree2 = Utils.findRequiredViewAsType(source, R.id.tvNumFree2, "field 'tvNumFree2'", TextView.class);
		target.tvNumFree3 = Utils.findRequiredViewAsType(source, R.id.tvNumFree3, "field 'tvNumFree3'", TextView.class);
		target.tvNumVip1 = Utils.findRequiredViewAsType(source, R.id.tvNumVip1, "field 'tvNumVip1'", TextView.class);
		target.tvNumVip2 = Utils.findRequiredViewAsType(source, R.id.tvNumVip2, "field 'tvNumVip2'", TextView.class);
		target.tvNumVip3 = Utils.findRequiredViewAsType(source, R.id.tvNumVip3, "field 'tvNumVip3'", TextView.class);
		target.tvNumBj1 = Utils.findRequiredViewAsType(source, R.id.tvNumBj1, "field 'tvNumBj1'", TextView.class);
		target.tvNumBj2 = Utils.findRequiredViewAsType(source, R.id.tvNumBj2, "field 'tvNumBj2'", TextView.class);
		target.tvNumBj3 = Utils.findRequiredViewAsType(source, R.id.tvNumBj3, "field 'tvNumBj3'", TextView.class);
		// Wired to onViewClicked just like tvMyTeam, though onViewClicked matches only tvMyTeam's
		// id.
		view = Utils.findRequiredView(source, R.id.tvTeamAll, "field 'tvTeamAll' and method 'onViewClicked'");
		target.tvTeamAll = Utils.castView(view, R.id.tvTeamAll, "field 'tvTeamAll'", TextView.class);
		tvTeamAllView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvTeamReward, "field 'tvTeamReward' and method 'onViewClicked'");
		target.tvTeamReward = Utils.castView(view, R.id.tvTeamReward, "field 'tvTeamReward'", TextView.class);
		tvTeamRewardView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Field and id names differ here: nestedScrollView feeds mNestedScroll and mTitleBar feeds
		// titleBar.
		target.mNestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScroll'", NestedScrollView.class);
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'titleBar'", DyTitleText.class);
		// The fourth-column views are looked up last but are just as required; a layout without
		// them throws.
		target.tvNumFree4 = Utils.findRequiredViewAsType(source, R.id.tvNumFree4, "field 'tvNumFree4'", TextView.class);
		target.tvNumVip4 = Utils.findRequiredViewAsType(source, R.id.tvNumVip4, "field 'tvNumVip4'", TextView.class);
		target.tvNumBj4 = Utils.findRequiredViewAsType(source, R.id.tvNumBj4, "field 'tvNumBj4'", TextView.class);
	}

	@Override
	public void unbind() {
		MyTeamVipFragment target = this.target;
		// Second unbind calls stop here with an IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so the check above holds even if nulling fails partway.
		this.target = null;

		target.ivUserAvatar = null;
		target.tvLevelName = null;
		target.tvLevelDesc = null;
		target.tvMyTeam = null;
		target.tvNumFree1 = null;
		target.tvNumFree2 = null;
		target.tvNumFree3 = null;
		target.tvNumVip1 = null;
		target.tvNumVip2 = null;
		target.tvNumVip3 = null;
		target.tvNumBj1 = null;
		target.tvNumBj2 = null;
		target.tvNumBj3 = null;
		target.tvTeamAll = null;
		target.tvTeamReward = null;
		target.mNestedScroll = null;
		target.titleBar = null;
		target.tvNumFree4 = null;
		target.tvNumVip4 = null;
		target.tvNumBj4 = null;

		// Listeners come off through the saved views because the fragment's fields are already
		// null.
		tvMyTeamView.setOnClickListener(null);
		tvMyTeamView = null;
		tvTeamAllView.setOnClickListener(null);
		tvTeamAllView = null;
		tvTeamRewardView.setOnClickListener(null);
		tvTeamRewardView = null;
	}
}
