/*
 * Entry page offering the two replacement choices. It builds a white title bar whose back button
 * finishes the host activity, and inflates fragment_change_main. ButterKnife wires its two buttons
 * to onViewClick.
 */
package com.ixtefen.lr.etc.module.change;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class MainChangeFragment extends DyBasePager {

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("卡签更换");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) getActivity().finish();
            }
        });
        return titleBar;
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected void onCreateViewContent(View view) {
        ButterKnife.bind(this, view);
    }
    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_change_main;
    }

    /**
     * Forwards code 1 "obu" or 2 "card" to pageClickListener, which MainChangeActivity sets when
     * it creates this page and which must be set before any click. Other ids are ignored.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.changeObu: {
                pageClickListener.operate(1,"obu");
                break;
            }
            case R.id.changeEtc: {
                pageClickListener.operate(2,"card");
                break;
            }

        }
    }
}
