/*
 * Shows a market order's deposit amount, payment state and delivery details, and lets the user pay
 * the deposit. Each time the page becomes visible, refreshData reads the order, car and plate
 * values from the host activity through pagerDataProvider. It then asks the server for the deposit
 * details, until they have loaded once, and for the payment status on every visit.
 * setPayStatusByStatys turns a status code into labels, section visibility and a tag on the
 * button, and onViewClick reads that tag to either send the payment or close the activity. All of
 * this uses the views bound in onCreateViewContent.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.util.SharePreferenceUtil;
import android.dy.widget.SweetAlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class PayFeeDetailFragment  extends DyBasePager {


    @BindView(R.id.itemTvName)
    TextView cAmount;
    @BindView(R.id.itemTvDesc)
    TextView cDesc;
    @BindView(R.id.pay_status)
    TextView cPayStatus;

    @BindView(R.id.btn_ok)
    Button mNextButton;

    @BindView(R.id.bind_plate)
    TextView mTvBindPlate;

    @BindView(R.id.deliver_addr)
    TextView cAddr;
    @BindView(R.id.deliver_phone)
    TextView cPhone;
    @BindView(R.id.deliver_company_name)
    TextView cDeliverName;
    @BindView(R.id.deliver_serial)
    TextView cDeliverSerial;
    @BindView(R.id.deliver_company_info)
    LinearLayout cDeliverCompanyInfo;
    @BindView(R.id.deliver_serial_info)
    LinearLayout cDeliverSerialInfo;

    /**
     * Set only after the deposit details load successfully; from then on refreshData skips that
     * query and sends only the status query.
     */
    private boolean dataReady = false;

    /**
     * Filled from the host activity when the deposit details arrive; only plate is shown.
     */
    private String plateColor;
    private String plate;



    @Override
    protected int onCreateViewId() {
        return R.layout.bank_pay_deposit;
    }


    @Override
    protected void onCreateViewContent(View contentView) {
        // Binding must come first, because the calls below and every later handler use the bound
        // views.
        ButterKnife.bind(this, contentView);
        cDesc.setGravity(Gravity.LEFT);
        // Starts in the unpaid state until the status query answers.
        setPayStatusByStatys(0);
        cAddr.setText(SharePreferenceUtil.getPersonal("customerAddr"));
        cPhone.setText(SharePreferenceUtil.getPersonal("customerTel"));
    }

    /**
     * Status 3 selects the paid state and any other code the unpaid one; for example a server
     * depositStatus of "3" is parsed to 3 and shows the finish label, while "2" keeps the pay
     * button. The button tag set here is what onViewClick branches on.
     */
    private void  setPayStatusByStatys(int status) {

        // Re-enables the button here, because error paths in refreshData disable it.
        mNextButton.setEnabled(true);
        if(status == 3){
            cPayStatus.setText("已支付");
            cPayStatus.setTextAppearance(R.style.style_text_green25);
            // Delivery company and serial rows appear only once the deposit is paid.
            cDeliverCompanyInfo.setVisibility(View.VISIBLE);
            cDeliverSerialInfo.setVisibility(View.VISIBLE);
            mNextButton.setText("完成");
            mNextButton.setTag("0");
        }else{
            cPayStatus.setText("未支付");
            cPayStatus.setTextAppearance(R.style.style_text_red25);
            mNextButton.setText("确认支付");
            mNextButton.setTag("1");
            cDeliverCompanyInfo.setVisibility(View.GONE);
            cDeliverSerialInfo.setVisibility(View.GONE);
        }
    }


    @Override
    protected void fromNetGetData() {

    }

    @OnClick({ R.id.btn_ok})
    public void onViewClick(View v)  {
        // Uses the same "marketID" key as refreshData, with "" as the default when the activity
        // holds no value.
        final String marketOrderId= (String) pagerDataProvider.getDataFromActivity(1, "marketID", "");
        switch (v.getId())
        {
            case R.id.btn_ok:{
                showViewLoading(true);
                // Tag "1" (unpaid) sends the payment request; tag "0" (paid) closes the activity.
                if(mNextButton.getTag().toString().equals("1"))
                {
                    HashMap<String, Object> op = new HashMap<>();
                    op.put("marketOrderId",marketOrderId);
                    LoaderApiSignBank.getInstance().applyCfpTransaction(op).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            showViewLoading(false);
                            Map<String,Object> result =(Map<String,Object>) o;
                            // Only a "resp" value of "00" counts as success; any other reply shows
                            // its "msg" text as the failure reason.
                            if(result.containsKey("resp")&& TextUtils.equals("00",result.get("resp").toString()))
                            {
                                showToastSweetDialog("支付成功", "收到设备后请自行使用APP激活即可,示例科技竭诚为您服务", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Switching to status 3 when the dialog is confirmed turns
                                        // the button into the finish action, so the next click
                                        // closes the activity.
                                        setPayStatusByStatys(3);
                                        sweetAlertDialog.dismiss();
                                    }
                                });

                            }else {
                                showToastSweetDialog("支付失败", result.get("msg").toString());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Network or stream errors also hide the loading indicator, and the
                            // button keeps its tag so the user can try again.
                            showViewLoading(false);
                            showToastSweetDialog("支付失败",throwable.getMessage());
                        }
                    });
                }
                else {
                    // Reached when the tag is "0", meaning the deposit is already paid.
                    getActivity().finish();

                }
                break;
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes on every switch to visible, so returning to this page fetches the payment
        // status again.
        if (isVisibleToUser) {
            refreshData();
        }
    }
    private void refreshData() {
        showViewLoading(true);
        // The same map of marketID and carID is sent to both queries.
        HashMap<String, Object> optional = new HashMap<>();
        String marketId= (String) pagerDataProvider.getDataFromActivity(1, "marketID", "");

        // Without a market id neither query is sent; the loading indicator shown above is hidden again.
        if( marketId!= null  && !TextUtils.isEmpty(marketId)  ){
            String carId = (String) pagerDataProvider.getDataFromActivity(1, "carID", "");
            optional.put("marketID",marketId);
            optional.put("carID",carId);

            // The deposit query is guarded by dataReady, so after one success only the payment
            // status is fetched again.
            if(dataReady==false){
                LogUtil.d("dev","start query depost by marketID:"+marketId);
                LoaderApiSignBank
                        .getInstance()
                        .queryDepositByMarketId(optional)
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // Plate values come from the activity, not from the response, and
                                // are shown even when the query then fails.
                                plate = (String) pagerDataProvider.getDataFromActivity(1, "vehiclePlate", "");
                                plateColor = (String) pagerDataProvider.getDataFromActivity(1, "vehiclePlateColor", "");
                                mTvBindPlate.setText(plate);

                                ResultSussDataObj result = (ResultSussDataObj) o;

                                if(result==null)
                                {
                                    showViewLoading(false);
                                    showToastSweetDialog("错误", "获取通行费详情失败");
                                    cAmount.setText("通行套餐：未知");
                                    cDesc.setText("获取保证金错误，请联系业务人员");
                                    // Disabling the button keeps the user from paying while the
                                    // amount is unknown.
                                    mNextButton.setEnabled(false);
                                    return ;
                                }

                                // The server signals success with the code "1000000"; any other
                                // code is shown together with the server message.
                                if(! result.getSuccess().equals("1000000"))
                                {
                                    showViewLoading(false);
                                    showToastSweetDialog("错误", "获取通行费详情失败:"+result.getMsg());
                                    cAmount.setText("通行套餐：未知");
                                    cDesc.setText("获取保证金错误，请联系业务人员");
                                    mNextButton.setEnabled(false);
                                    return ;
                                }

                                    mNextButton.setEnabled(true);

                                mNextButton.setEnabled(true);
                                // The data map must contain "depositAmount" and "remark"; for a
                                // depositAmount of 500 the label reads the package prefix plus
                                // "500" and the yuan sign.
                                cAmount.setText("通行套餐："+((Map<String ,Object>)(result.getData())).get("depositAmount").toString()+"元");
                                cDesc.setText(((Map<String ,Object>)(result.getData())).get("remark").toString());
                                dataReady=true;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showViewLoading(false);
                                showToastSweetDialog("错误", "获取通行费详情失败:"+throwable.getMessage());
                            }
                        });
            }

            // Sent right after the deposit query without waiting for it; both replies drive the
            // same button and loading indicator.
            LoaderApiSignBank
                    .getInstance()
                    .queryDepositPayStatus(optional)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // The loading indicator is hidden here, whichever way the reply turns
                            // out.
                            showViewLoading(false);
                            ResultSussDataObj result = (ResultSussDataObj) o;

                            if(result==null)
                            {
                                showToastSweetDialog("错误", "获取状态失败");
                                mNextButton.setEnabled(false);
                                return ;
                            }

                            // TextUtils.equals also handles a null success code, treating it as a
                            // failure.
                            if(!TextUtils.equals("1000000" ,result.getSuccess()))
                            {
                                showToastSweetDialog("错误", "获取支付状态失败："+result.getMsg());
                                mNextButton.setEnabled(false);
                                return ;
                            }
                            mNextButton.setEnabled(true);
                            // depositStatus is read as text and parsed to an int, so a value like
                            // "3" becomes 3 and selects the paid state.
                            setPayStatusByStatys(   Integer.parseInt(   ( (Map<String ,Object>)(result.getData())).get("depositStatus").toString()              )  );

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed status query leaves the button disabled until a later
                            // refresh succeeds.
                            mNextButton.setEnabled(false);
                            showViewLoading(false);
                            showToastSweetDialog("错误", "获取支付详情失败:"+throwable.getMessage());
                        }
                    });

        } else {
            // Without a market id no query is sent, so the indicator shown at the start is hidden
            // here.
            showViewLoading(false);
        }
    }


}
