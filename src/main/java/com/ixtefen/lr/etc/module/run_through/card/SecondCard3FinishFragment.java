/*
 * Shows the success page at the end of the card flow. It sets a fixed success text on creation and
 * finishes the host activity when the return button is pressed.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import android.dy.util.SharePreferenceUtil;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class SecondCard3FinishFragment extends DyBasePager {
    private String dataUid;

    TextView tvSuccessDesc;
    Button btnReturn;

    Unbinder unbinder;

    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_success;
    }

    @Override
    protected void onCreateViewContent(View viewFromXml) {
        unbinder = ButterKnife.bind(this, viewFromXml);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        tvSuccessDesc.setText("恭喜您，操作成功！");
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clicks on the success text are bound but have no effect.
            case R.id.tvSuccessDesc:
                break;
            case R.id.btnActivateReturn: // 返回
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing instead of throwing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }
}
