/*
 * Shows one fee record and a chosen invoice title as a request form. On confirm, it checks whether
 * the record's entry time is within Constant.INVICE_REQUEST_TIME_INTERVAL of now. It then sends a
 * flag (1 or 2), the tag "query_invice" and a map holding the title id and the record's list
 * number to pageClickObjectListener. setInitData must run after the views are bound and before
 * confirm is clicked, because onViewClick reads mRecord and mInviceTitle.
 */
package com.ixtefen.lr.etc.module.invice;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.bean.invice.InviceTitleListBean;
import com.ixtefen.lr.etc.bean.record.FeeRecordBean;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class RequestNewInviceFragment extends DyBasePager {

    /**
     * These package-visible fields are assigned by the generated ButterKnife binder.
     */
    TextView cTitle;
    TextView cLicense;
    TextView cCoast;
    TextView cInTime;
    Button cConfirm;

    private FeeRecordBean mRecord;
    private InviceTitleListBean.InviceTitleBean mInviceTitle;

    @Override
    protected void onCreateViewContent(View view) {
        // Binds the four text views and the confirm button, and routes confirm clicks to
        // onViewClick.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite title = new DyTitleWhite(mContext);
        title.showStatusBarHeight(true);
        title.setTxtTitleName("发票申请");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "back");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_request_invice;
    }

    public void onViewClick(View view) {
        if (view.getId() == R.id.f_r_i_confirm) {
            // Only records whose waybill status is 0 go further. For any other status the click
            // does nothing.
            if (mRecord.getWaybillStatus() == 0) {
                String enTime = mRecord.getEnTime();
                // enTime must match this pattern. If it does not parse, the ParseException branch
                // shows a toast and nothing is sent.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = null;
                try {
                    startDate = sdf.parse(enTime);
                    int enterIntervalTime = 1; //入口时间距今未超过限定间隔为 1，超过为 2
                    Date nowDate = new Date(System.currentTimeMillis());
                    // Both values are in milliseconds. An entry time older than the interval gives
                    // flag 2, and one exactly equal to the interval keeps flag 1.
                    if (nowDate.getTime() - startDate.getTime() > Constant.INVICE_REQUEST_TIME_INTERVAL) {
                        enterIntervalTime = 2;
                    }
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("inviceTitleId", mInviceTitle.getId());
                    // The receiver gets the record's list number under the key "recordId".
                    data.put("recordId", mRecord.getListNo());
                    // The interval flag travels in the position argument of the listener.
                    pageClickObjectListener.operate(enterIntervalTime, "query_invice", data);

                } catch (ParseException e) {
                    showToast("入口时间有误，无法申请发票");
                }
            }
        }
    }

    /**
     * The views must already be bound here, because all four are written directly. The fee is
     * formatted through ConvertUtil.F2Y.
     */
    public void setInitData(FeeRecordBean record, InviceTitleListBean.InviceTitleBean titleBean) {
        this.mInviceTitle = titleBean;
        this.mRecord = record;
        cTitle.setText(titleBean.getInvoiceTitle());
        cLicense.setText(mRecord.getVehPlate());
        cCoast.setText(ConvertUtil.F2Y(mRecord.getFee()));
        cInTime.setText(mRecord.getEnTime());
    }
}
