/*
 * Hosts a bank-account list page and a bank-binding form in a paged activity, and routes both
 * fragments' callbacks by tag. dyPagesAddIndex builds both fragments once and wires this activity
 * in as their click listener, and as the data provider for the form, but shows only the list. A
 * "new" or "select_bank" object click pushes the form as child "bind", either prefilled with the
 * chosen account or cleared. Plain tags finish the activity, go back, or reload the list.
 */
package com.ixtefen.lr.etc.home.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.bean.account.BankAccount;

/**
 * 银行账户绑定
 */
public class ActivityBankAccountBind extends DyBaseActivityVp implements DyPagerDataProvider, DyPagerClickObjectListener {
    FragmentBankAccountList fragmentBankAccountList;
    FragmnetBankBind fragmnetBankBind;


    @Override
    protected void getExtras() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setSystemStateBar(1);
    }

    /**
     * Each fragment is built only while its field is null, so repeated calls reuse the same
     * instances; the form is pushed later by operate.
     */
    @Override
    protected Fragment dyPagesAddIndex() {
        if (fragmentBankAccountList == null) {
            fragmentBankAccountList = new FragmentBankAccountList();
            fragmentBankAccountList.setPageClickListener(this);
            fragmentBankAccountList.setPageClickObjectListener(this);
        }

        if (fragmnetBankBind == null) {
            fragmnetBankBind = new FragmnetBankBind();
            fragmnetBankBind.setPageClickListener(this);
            fragmnetBankBind.setPagerDataProvider(this);
            fragmnetBankBind.setPangeClickObjectListener(this);
        }

        return fragmentBankAccountList;

    }


    @Override
    public void operate(int viewType, String tag) {

        // "reload" depends on dyPagesAddIndex having already created the list fragment. Any tag
        // other than these three is ignored.
        if (TextUtils.equals(tag, "finish")) {
            finish();
            onBackPressed();
        } else if (TextUtils.equals(tag, "back")) {
            super.onBackPressed();
        } else if (TextUtils.equals(tag, "reload")) {
            /*刷新*/
            fragmentBankAccountList.fromNetGetData();

        }
    }


    @Override
    public void operate(int viewType, String tag, Object obj) {
        if (TextUtils.equals(tag, "new") || TextUtils.equals(tag, "select_bank")) {
            // The same form instance is pushed every time. For "select_bank", obj is cast to
            // BankAccount and fills the form; for "new", setBank(null) clears what an earlier
            // selection left there.
            dyPagesAddChild(fragmnetBankBind, "bind");
            //点击快速设置数据
            if (TextUtils.equals(tag, "select_bank")){
                BankAccount account = (BankAccount) obj;
                fragmnetBankBind.setBank(account);
            }else {
                fragmnetBankBind.setBank(null);
            }


        }

    }

    /**
     * Every request gets null, so the form receives no data through this provider.
     */
    @Override
    public Object getDataFromActivity(int viewType, String tag, Object obj) {
        return null;
    }
}
