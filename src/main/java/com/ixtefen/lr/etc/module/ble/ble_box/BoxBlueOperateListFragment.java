/*
 * Shows a two-column grid of OBU box operation labels above a text area that collects device
 * replies. The title-bar back button sends code 0 with "finish" to the page listener, or finishes
 * the activity when no listener is set. Tapping a grid item forwards the adapter's tempUrl to the
 * same listener with code 101. The host pushes each reply into setObuBluetoothDeviceData, which
 * appends it and scrolls so the newest line stays visible. The views are bound by ButterKnife in
 * onCreateViewContent and released in onDestroyView.
 */
package com.ixtefen.lr.etc.module.ble.ble_box;

import android.dy.util.OnOperateListener;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.module.obu1hands.FirstHandshakeAdapter;
import com.ixtefen.lr.etc.module.obu1hands.FirstHandshakeBean;

import java.util.ArrayList;
import java.util.List;

public class BoxBlueOperateListFragment extends DyBasePager {
    Unbinder unbinder;
    TextView tvInfo;
    RecyclerView mRecycler;

    private FirstHandshakeAdapter mAdapter;

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected int onCreateViewId() {
        // This layout must contain views with the ids tvInfo and mRecycler, because the view
        // binding looks them up by those ids.
        return R.layout.ble1_first_handshake;
    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleWhite = new DyTitleWhite(mContext);
        titleWhite.showStatusBarHeight(true);
        titleWhite.setTxtTitleName("设备握手");
        titleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button reacts; any other title-bar click is ignored.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        return titleWhite;
    }

    @Override
    protected void onCreateViewContent(View fragmentRootView) {
        // Binding has to run first, since it is what assigns tvInfo and mRecycler; until then both
        // are null and the setAdapter call below would fail.
        unbinder = ButterKnife.bind(this, fragmentRootView);
        List<FirstHandshakeBean> mDatas = new ArrayList<>();

        // List order is the on-screen order, filled row by row in the two-column grid; the labels
        // are passed to FirstHandshakeBean unchanged.
        mDatas.add(new FirstHandshakeBean("打开s2Indicate"));
        mDatas.add(new FirstHandshakeBean("握手"));
        mDatas.add(new FirstHandshakeBean("00FF系统秘钥文件"));
        mDatas.add(new FirstHandshakeBean("读取EF01"));
        mDatas.add(new FirstHandshakeBean("物理号SN"));
        mDatas.add(new FirstHandshakeBean("随机数"));
        mDatas.add(new FirstHandshakeBean("A6通道认证"));
        mDatas.add(new FirstHandshakeBean("车辆信息"));
        mDatas.add(new FirstHandshakeBean("卡物理编号"));
        mDatas.add(new FirstHandshakeBean("ETC卡号"));
        mDatas.add(new FirstHandshakeBean("芯片序列号"));
        mDatas.add(new FirstHandshakeBean("A5设备编号"));
        mDatas.add(new FirstHandshakeBean("A5版本号"));
        mDatas.add(new FirstHandshakeBean("A5电池电量"));
        mDatas.add(new FirstHandshakeBean("A5计数器清零"));
        mDatas.add(new FirstHandshakeBean("ESAM复位"));
        mDatas.add(new FirstHandshakeBean("关闭indicate"));
        mDatas.add(new FirstHandshakeBean("读取信息"));
        mDatas.add(new FirstHandshakeBean("上电"));
        mDatas.add(new FirstHandshakeBean("下电"));
        mDatas.add(new FirstHandshakeBean("MF"));
        mDatas.add(new FirstHandshakeBean("DF"));
        mDatas.add(new FirstHandshakeBean("15"));
        mDatas.add(new FirstHandshakeBean("16"));
        mAdapter = new FirstHandshakeAdapter(getActivity(), mDatas);
        // The operate and title arguments are dropped; only tempUrl is forwarded, and taps do
        // nothing when no page listener is set.
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int operate, String title, String tempUrl) {
                if (pageClickListener != null) {
                    pageClickListener.operate(101, tempUrl);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
        //设置layoutManger
        //默认纵向，
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, tvInfo is null, so a later setObuBluetoothDeviceData call throws inside its
        // try block and the error is only logged.
        unbinder.unbind();
    }

    /**
     * The title argument is not used; only result is shown, one reply per line.
     */
    public void setObuBluetoothDeviceData(String title, String result) {
        try {
            tvInfo.append(result);
            tvInfo.append("\n");
            // The text height is estimated as line count times line height. For example, 10 lines
            // of 40 px give 400; in a 300 px view it scrolls to 100 so the last line sits at the
            // bottom. Text that still fits is not scrolled.
            int offset = tvInfo.getLineCount() * tvInfo.getLineHeight();
            if (offset > tvInfo.getHeight()) {
                tvInfo.scrollTo(0, offset - tvInfo.getHeight());
            }
        } catch (Exception e) {
            printLog(e.getMessage());
        }
    }

}
