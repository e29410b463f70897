/*
 * Shows the account holder's name, a masked phone number and the contract status for binding a
 * bank card. The status is kept in the button's tag, and a click reports operate(1, label) to the
 * page listener based on that tag.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

import java.util.Map;

/**
 * 绑定银行卡
 */
public class BindBankFragment extends DyBasePager {

    Button mNextButton;
    TextView mTvName;
    TextView mTvTel;
    TextView mTvBind;

    @Override
    protected View titleBarSet() {
        // The title bar comes from the host activity under the tag "titleBar".
        return (View) pagerDataProvider.getDataFromActivity(0, "titleBar", null);
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_bind_bank;
    }

    @Override
    protected void onCreateViewContent(View root) {
        ButterKnife.bind(this, root);
    }

    public void onViewClick(View view) {
        if (view.getId() == R.id.bt_sign_bank) {
            // Reads the tag that setSingContractStatus stores, so that method must run with a
            // non-null status before any click, or this throws NullPointerException.
            if (TextUtils.equals(mNextButton.getTag().toString(), "2")) {//已签约
                pageClickListener.operate(1, "发行车辆");
            } else {
                pageClickListener.operate(1, "云闪付签约");
            }
        }
    }

    /**
     * @param status 2 已签约, 其他 未签约
     */
    public void setSingContractStatus(String status) {
        if (TextUtils.equals(status, "2")) {
            mTvBind.setText("已签约");
            mNextButton.setText("确定");
        } else {
            mTvBind.setText("未签约");
            mNextButton.setText("签约绑定");
        }
        // Stored so the click handler can pick its label without asking the host again.
        mNextButton.setTag(status);
    }

    public void showSingContractStatus(String status) {
        setSingContractStatus(status);
        // Same as setSingContractStatus, except a signed status shows the terminate-contract text
        // on the button. The tag stays "2", so a click still sends the vehicle issuing label.
        if (TextUtils.equals(status, "2")) {
            mNextButton.setText("解约");
        }
    }

    @Override
    protected void fromNetGetData() {
        Map map = (Map) pagerDataProvider.getDataFromActivity(0, "getBindInfo", null);
        if (map != null) {
            mTvName.setText(map.get("name").toString());
            String s = map.get("tel").toString();
            // Keeps the first three and last four digits. Example: "12345678901" becomes
            // "123****8901". The map needs non-null "name" and "tel" values, and the number needs
            // at least four characters, or this throws.
            mTvTel.setText(s.substring(0, 3) + "****" + s.substring(s.length() - 4, s.length()));
        }
    }

}
