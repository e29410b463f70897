/*
 * Shows a fixed success message once activation is done, and finishes the host activity when the
 * return button is tapped. Binding fills the view fields, and both bound views send their clicks
 * to onViewClicked. Only the return button has a case there.
 */
package com.ixtefen.lr.etc.module.activate;

import android.dy.util.SharePreferenceUtil;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class ObuActivateSuccessFragment extends DyBasePager {
    TextView tvSuccessDesc;
    Button btnReturn;
    private String dataUid;
    Unbinder unbinder;


    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_success;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        tvSuccessDesc.setText("恭喜您，激活成功！");
    }

    @Override
    protected void fromNetGetData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateViewContent. A second unbind throws, so each bind is
        // released exactly once.
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnActivateReturn:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }
}
