/*
 * Uses the same screen pattern as FirstHandshakeFragment with a different fixed list of nineteen
 * labels. The layout is ble1_first_handshake, with a two-column grid driven by
 * FirstHandshakeAdapter over a scrolling log view. Taps forward the adapter's value to
 * pageClickListener with code 101. setObuBluetoothDeviceData appends a tag-prefixed line and
 * scrolls to it. Views are bound in onCreateViewContent, and the Unbinder must be released in
 * onDestroyView.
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

public class ObuCardFragment extends DyBasePager {

    /**
     * Filled by ObuCardFragment_ViewBinding during onCreateViewContent. These fields are null
     * before binding and after unbinding.
     */
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;

    /**
     * Same adapter class as the handshake screen. It is built again each time the view is created.
     */
    private FirstHandshakeAdapter mAdapter;

    @Override
    protected View titleBarSet() {
        DyTitleWhite dyTitleWhite = new DyTitleWhite(mContext);
        dyTitleWhite.showStatusBarHeight(true);
        dyTitleWhite.setTxtTitleName("OBU卡片");
        // Only the back button is handled. It goes to the host with code 0 and "finish" when a
        // listener exists, and otherwise closes the activity directly.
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
     * Assigned in onCreateViewContent. onDestroyView depends on it being set.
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
        // The first three labels and the last label match the handshake screen. Grid positions
        // follow this list order, two per row.
        List<FirstHandshakeBean> arrayList = new ArrayList<>();
        arrayList.add(new FirstHandshakeBean("打开s2Indicate"));
        arrayList.add(new FirstHandshakeBean("关闭indicate"));
        arrayList.add(new FirstHandshakeBean("握手"));
        arrayList.add(new FirstHandshakeBean("读取0015文件"));
        arrayList.add(new FirstHandshakeBean("读取0016文件"));
        arrayList.add(new FirstHandshakeBean("ETC卡号(20位)"));
        arrayList.add(new FirstHandshakeBean("发卡方标识"));
        arrayList.add(new FirstHandshakeBean("卡类型"));
        arrayList.add(new FirstHandshakeBean("卡版本号"));
        arrayList.add(new FirstHandshakeBean("卡物理编号"));
        arrayList.add(new FirstHandshakeBean("卡网络编号"));
        arrayList.add(new FirstHandshakeBean("持卡人身份标识"));
        arrayList.add(new FirstHandshakeBean("本系统职工标识"));
        arrayList.add(new FirstHandshakeBean("银行卡卡号"));
        arrayList.add(new FirstHandshakeBean("包缴类型"));
        arrayList.add(new FirstHandshakeBean("包缴参数1"));
        arrayList.add(new FirstHandshakeBean("包缴参数2"));
        arrayList.add(new FirstHandshakeBean("维修检查AB卡标记"));
        arrayList.add(new FirstHandshakeBean("设备Read特性"));
        mAdapter = new FirstHandshakeAdapter(getActivity(), arrayList);
        // As in the handshake screen, position and action are ignored and only value is forwarded.
        // Taps do nothing without a listener.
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
        // Clears tvInfo and mRecycler. Calling unbind twice throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * tag is joined directly to logString with no separator, so tag "R:" with "OK" appends "R:OK".
     * A null tag appends the text "null" in front.
     */
    public void setObuBluetoothDeviceData(String tag, String logString) {
        try {
            tvInfo.append(tag + logString);
            tvInfo.append("\n");
            //textView 的Height
            int offset = tvInfo.getLineCount() * tvInfo.getLineHeight();
            // Example: 10 lines of 30 px give 300. In a 240 px view that scrolls to y = 60 so the
            // newest line stays visible.
            if (offset > tvInfo.getHeight()) {//设置滚动的距离
                tvInfo.scrollTo(0, offset - tvInfo.getHeight());
            }
        } catch (Exception e) {
            // Failures, such as a null tvInfo after the view is gone, are swallowed and only
            // logged.
            printLog(e.getMessage());
        }
    }

}
