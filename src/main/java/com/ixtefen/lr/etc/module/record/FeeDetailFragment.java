/*
 * Shows the details of one fee record handed in by the host, with an invoice button whose label
 * and click action depend on the record's waybill status. The host must call intPageWithDataBean
 * after the views are bound. That call stores the bean, fills the text views and sets the button
 * label through setBillStatus, and later status changes go through setBillStatus alone. Back-arrow
 * and invoice-button clicks are reported to the host's listeners as string tags.
 */
package com.ixtefen.lr.etc.module.record;

import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.bean.record.FeeRecordBean;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.Locale;

public class FeeDetailFragment extends DyBasePager{

    @BindView(R.id.feeDetailCar)
    TextView cCarPlate;
    @BindView(R.id.feeDetailCard)
    TextView cEtcCard;
    @BindView(R.id.feeDetailEnterTime)
    TextView cEneterTime;
    @BindView(R.id.feeDetailEnterName)
    TextView cEnterName;
    @BindView(R.id.feeDetailExitTime)
    TextView cExitTime;
    @BindView(R.id.feeDetailExitName)
    TextView cExitName;
    @BindView(R.id.feeDetailFee)
    TextView cTotalFee;
    @BindView(R.id.feeDetailRequestInvoice)
    Button cInvoiceButton;

    private Unbinder unbinder;
    private String dataUid;

    /**
     * Record on display; null until intPageWithDataBean runs, and both the click handler and
     * setBillStatus read it.
     */
    private FeeRecordBean mData;

    public FeeRecordBean getmData() {
        return mData;
    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite mTitle = new DyTitleWhite(mContext);
        mTitle.showStatusBarHeight(true);
        mTitle.setTxtTitleName("流水详情");
        mTitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Back goes to the host listener when one is set; only without one does the
                // fragment close its activity itself.
                if(id == R.id.title_bar_back){
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "back");
                    }else{
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        return mTitle;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fee_detail;
    }

    @Override
    protected void onCreateViewContent(View v) {
        unbinder = ButterKnife.bind(this, v);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    @OnClick({R.id.feeDetailRequestInvoice})
    protected void onViewClick(View v) {
        if (v.getId() == R.id.feeDetailRequestInvoice) {
            // A record whose batch number has fewer than five characters is refused with a toast
            // before any host call.
            if(mData.getBatchNo().length() < 5){
                showToast("数据有误，请重试");
                return;
            }
            // Status 0 asks the host to start an invoice request and status 3 asks it to show the
            // issued invoice; any other status does nothing on click.
            if(mData.getWaybillStatus() == 0){
                pageClickObjectListener.operate(0, "request_invice", mData);
            } else if(mData.getWaybillStatus() == 3){
                pageClickObjectListener.operate(0, "show_invice_detail", mData);
            }
        }
    }


    /**
     * Writes the status into the bean first, so the next click routes on it, then relabels the
     * button: 0 gives the apply label, 3 the view label, anything else the already-applied label.
     */
    public void setBillStatus(int billSts) {
        mData.setWaybillStatus(billSts);
        String investStr = "申请发票";
        if (mData.getWaybillStatus() == 0) {
            investStr = "申请发票";
        } else if (mData.getWaybillStatus() == 3) {
            investStr = "查看发票";
        } else {
            investStr = "已申请发票";
        }
        cInvoiceButton.setText(investStr);
    }

    public void intPageWithDataBean(FeeRecordBean mData) {
        LogUtil.d("rendl", "get data id:" + mData.getListNo());
        this.mData = mData;
        cCarPlate.setText(mData.getVehPlate());
        cEtcCard.setText(mData.getCardId());
        cEneterTime.setText(mData.getEnTime());
        cEnterName.setText(mData.getEnstationName());
        cExitTime.setText(mData.getExTime());
        cExitName.setText(mData.getExstationName());
        // The fee is held in hundredths of the currency unit: 1250 becomes 12.50 before the unit
        // suffix, with the decimal mark of the default locale.
        cTotalFee.setText(String.format(Locale.getDefault(), "%.2f（元）", ((double)mData.getFee()) /100.0));
        setBillStatus(mData.getWaybillStatus());
    }
}
