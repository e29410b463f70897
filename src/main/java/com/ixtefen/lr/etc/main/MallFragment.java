/*
 * Supplies a mall page that has a layout and a white title bar but builds no content and fetches
 * no data. The title's back button either hands a "finish" request to the page click listener or,
 * if none is set, closes the hosting activity directly.
 */
package com.ixtefen.lr.etc.main;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.view.View;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class MallFragment extends DyBasePager {

    @Override
    protected void onCreateViewContent(View root) {
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected View titleBarSet() {
        final DyTitleWhite mtitle = new DyTitleWhite(mContext);
        mtitle.showStatusBarHeight(true);
        mtitle.setTxtTitleName("商城");
        mtitle.setShowIcon(false, false);
        mtitle.setSetIconLeftTxtRight(0, "个人信息");
        mtitle.setClickTitleListener(new DyTitleClick() {//点击事件监听
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    // The listener takes precedence; getActivity can be null while detached, so
                    // the fallback checks it.
                    if (pageClickListener != null)
                        pageClickListener.operate(0, "finish");
                    else if (getActivity() != null)
                        getActivity().finish();
                }
            }
        });
        return mtitle;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.main_page_mall;
    }

}
