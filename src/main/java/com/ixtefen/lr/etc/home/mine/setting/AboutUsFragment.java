/*
 * Shows a static about page. It inflates mine_setting_about, puts a white title bar with a back
 * button on top, and binds a banner image and two name/description text pairs through ButterKnife
 * without filling them in code. The back button asks the host listener to finish, or finishes the
 * activity if no listener is set. fromNetGetData loads nothing.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class AboutUsFragment extends DyBasePager {
    ImageView ivBanner;
    TextView tvName1;
    TextView tvDesc1;
    TextView tvName2;
    TextView tvDesc2;
    Unbinder unbinder;

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_setting_about;
    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("关于我们");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on the bind in onCreateViewContent having run, and the binding throws if unbind
        // is called twice.
        unbinder.unbind();
    }
}
