/*
 * A form for entering a bank card (holder, bank name, card number) and submitting it through
 * LoaderApiSignBank.bindBank. When onCreateViewContent calls ButterKnife.bind, the generated
 * binding fills the three EditText fields and routes the confirm button to onViewClick. setBank
 * fills the form from an existing account and keeps it, so the submit includes its id; it writes
 * to the EditTexts, so it must run after binding. After the server replies, a dialog shows the
 * result, and closing it tells the host to go back and reload, or finishes the activity.
 */
package com.ixtefen.lr.etc.home.mine;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.widget.SweetAlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.account.BankAccount;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;

public class FragmnetBankBind extends DyBasePager {

    /**
     * These are package-private because the generated binding class assigns them directly.
     */
    EditText cName;
    EditText cAccount;
    EditText cBankName;

    private BankAccount mBankAccount;

    @Override
    protected View titleBarSet() {
        DyTitleWhite dyTitleWhite = new DyTitleWhite(mContext);
        dyTitleWhite.showStatusBarHeight(true);
        dyTitleWhite.setTxtTitleName("银行账号绑定");
        dyTitleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.title_bar_back){
                    if(pageClickListener != null){
                        pageClickListener.operate(0,"back");
                    }else{
                        if(getActivity() != null){
                            getActivity().finish();
                        }
                    }
                }
            }
        });

        return dyTitleWhite;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_setting_bank_bind;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        // Must run before onViewClick or setBank, since both read the bound fields.
        ButterKnife.bind(this,rootView);
    }

    /**
     * There is nothing to fetch: the form starts empty or is filled by setBank.
     */
    @Override
    protected void fromNetGetData() {

    }

    public void onViewClick(View v) {
        if(v.getId() == R.id.btn_ok){
            LogUtil.d("rendl","bank bind:" + cName.getText() +" "+cAccount.getText());
            String uName = cName.getText().toString();
            String uAccount = cAccount.getText().toString();
            String uBankName = cBankName.getText().toString();
            // All three inputs are required, but only emptiness is checked here.
            if(TextUtils.isEmpty(uName) || TextUtils.isEmpty(uAccount) || TextUtils.isEmpty(uBankName)){
                showToast("持卡人、银行名称、卡号不能为空");
            }else{
                showViewLoading(true);

                HashMap<String,Object> netMap = new HashMap<>();
                netMap.put("cardHolder",uName);
                // With a kept account its id is sent as bindBankId; without one that key is left
                // out of the request.
                if(mBankAccount != null){
                    netMap.put("bindBankId",mBankAccount.id);
                }
                netMap.put("bankName",uBankName);
                netMap.put("bankCardNumber",uAccount);

                LoaderApiSignBank.getInstance().bindBank(netMap).subscribe(resultObject -> {
                    showViewLoading(false);

                        try {
                            ResultSussDataAry resultObject1 = (ResultSussDataAry) resultObject;
                            // The success code gives a fixed success text (bound, top up by
                            // corporate bank transfer); any other code shows the server's message
                            // instead, and the dialog and the navigation after it are the same
                            // either way.
                            String message = TextUtils.equals("1000000", resultObject1.getSuccess()) ? "绑定成功"+"，银行对公转账即可充值"  : resultObject1.getMsg();
                            showToastSweetDialog("操作结果", message, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // The host is told "back" and then "reload", in that order.
                                    if(pageClickListener != null){
                                        pageClickListener.operate(0,"back");
                                        pageClickListener.operate(0,"reload");
                                    }else if(getActivity() != null){
                                        getActivity().finish();
                                    }
                                }
                            });
                        }catch (Exception e){
                            // A reply that is not a ResultSussDataAry, or any exception while
                            // building the dialog, shows the generic failure dialog; the network
                            // error path below shows the same one.
                            showToastSweetFail("绑定失败",  true);
                        }
                }, throwable -> {
                    showViewLoading(false);
                    showToastSweetFail("绑定失败", true);
                });

            }
        }
    }

    /**
     * Passing null clears the kept account but leaves the text already in the fields.
     */
    public void setBank(BankAccount bankAccount) {
        mBankAccount = bankAccount;
        if(bankAccount != null){
            cAccount.setText(bankAccount.bankAccountNumber);
            cName.setText(bankAccount.cardHolder);
            cBankName.setText(bankAccount.bankName);
        }
    }
}
