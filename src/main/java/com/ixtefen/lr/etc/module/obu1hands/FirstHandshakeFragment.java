/*
 * Shows a two-column grid of fixed command labels above a scrolling log text view, and passes grid
 * taps to whoever holds pageClickListener. onCreateViewContent binds the views, builds the label
 * list and wires the adapter so that each tap forwards the adapter's value with code 101.
 * setObuBluetoothDeviceData is the way text gets into the log: it appends a line and scrolls to
 * it. The Unbinder obtained at bind time must be released in onDestroyView.
 */
package com.ixtefen.lr.etc.module.obu1hands;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

import java.util.ArrayList;
import java.util.List;

public class FirstHandshakeFragment extends DyBasePager {

    /**
     * tvInfo and mRecycler are filled by the binding when onCreateViewContent runs. They are null
     * before that and again after onDestroyView.
     */
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;

    /**
     * Built again on every onCreateViewContent call, so the grid restarts from the fixed labels
     * whenever the view is recreated.
     */
    private FirstHandshakeAdapter mAdapter;

    @Override
    protected View titleBarSet() {
        DyTitleWhite dyTitleWhite = new DyTitleWhite(mContext);
        dyTitleWhite.showStatusBarHeight(true);
        dyTitleWhite.setTxtTitleName("设备握手");
        // Only the back button is handled. A host listener, when set, receives code 0 with
        // "finish". Otherwise the activity is closed directly. Other ids do nothing.
        dyTitleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.title_bar_back) {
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
        return dyTitleWhite;
    }

    /**
     * Set by ButterKnife.bind in onCreateViewContent. onDestroyView expects it to be non-null.
     */
    Unbinder unbinder;

    @Override
    protected int onCreateViewId() {
        return R.layout.ble1_first_handshake;
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected void onCreateViewContent(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // List order is cell order. The default vertical grid fills rows two at a time, so
        // position 0 is top-left and position 1 is top-right.
        List<FirstHandshakeBean> arrayList = new ArrayList<>();
        arrayList.add(new FirstHandshakeBean("打开s2Indicate"));
        arrayList.add(new FirstHandshakeBean("关闭indicate"));
        arrayList.add(new FirstHandshakeBean("握手"));
        arrayList.add(new FirstHandshakeBean("读取EF01"));
        arrayList.add(new FirstHandshakeBean("物理号SN"));
        arrayList.add(new FirstHandshakeBean("芯片序列号"));
        arrayList.add(new FirstHandshakeBean("随机数"));
        arrayList.add(new FirstHandshakeBean("读取车辆信息"));
        arrayList.add(new FirstHandshakeBean("A6通道认证"));
        arrayList.add(new FirstHandshakeBean("00FF系统秘钥文件"));
        arrayList.add(new FirstHandshakeBean("A5设备编号"));
        arrayList.add(new FirstHandshakeBean("A5版本号"));
        arrayList.add(new FirstHandshakeBean("A5电池电量"));
        arrayList.add(new FirstHandshakeBean("A5计数器清零"));
        arrayList.add(new FirstHandshakeBean("ESAM复位"));
        arrayList.add(new FirstHandshakeBean("设备Read特性"));
        mAdapter = new FirstHandshakeAdapter(getActivity(), arrayList);
        // Only the third argument reaches the host; position and action are dropped. Taps are
        // ignored silently when no pageClickListener is set.
        mAdapter.setAdapterListener((position, action, value) -> {
            if (pageClickListener != null) {
                pageClickListener.operate(101, value);
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A second call throws IllegalStateException from the
        // binding's unbind.
        unbinder.unbind();
    }

    /**
     * Appends one line and keeps the newest text in view. Any exception, such as tvInfo being null
     * after the view was destroyed, is caught and only passed to printLog.
     */
    public void setObuBluetoothDeviceData(String logString) {
        try {
            tvInfo.append(logString);
            tvInfo.append("\n");
            //textView 的Height
            int offset = tvInfo.getLineCount() * tvInfo.getLineHeight();
            // Example: 20 lines of 40 px give an offset of 800. In a 600 px tall view it scrolls
            // to y = 200, which puts the last line at the bottom. While the text still fits, no
            // scroll happens.
            if (offset > tvInfo.getHeight()) {//设置滚动的距离
                tvInfo.scrollTo(0, offset - tvInfo.getHeight());
            }
        } catch (Exception e) {
            printLog(e.getMessage());
        }
    }

}
