/*
 * Collects a device number and a random number, produces a signature string from them, and hands
 * it to the host listener with more text appended. The sign button must run before the start
 * button: btnSign stores the result in signStr, and btnGoStart shows a toast and returns while
 * signStr is empty. The random button replaces the random field with a new four-digit value. The
 * device type and app type fields are bound but never read here.
 */
package com.ixtefen.lr.etc.module.obu1hands;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class FirstInfoFragment extends DyBasePager {

    @BindView(R.id.edtDeviceNo)
    EditText edtDeviceNo;
    @BindView(R.id.edtRandom)
    EditText edtRandom;
    @BindView(R.id.edtDeviceType)
    EditText edtDeviceType;
    @BindView(R.id.edtAppType)
    EditText edtAppType;
    @BindView(R.id.btnGoStart)
    Button btnGoStart;
    @BindView(R.id.tvSignInfo)
    TextView tvSignInfo;
    @BindView(R.id.btnRandom)
    Button btnRandom;
    @BindView(R.id.btnSign)
    Button btnSign;

    private String charsetName = "UTF-8";
    /**
     * Stays null until the sign button is pressed. It holds the signature of the field values at
     * the moment of signing, even if the fields are edited later.
     */
    private String signStr;

    @Override
    protected View titleBarSet() {
        DyTitleWhite dyTitleWhite = new DyTitleWhite(mContext);
        dyTitleWhite.showStatusBarHeight(true);
        dyTitleWhite.setTxtTitleName("OBU握手信息");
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


    Unbinder unbinder;

    @Override
    protected int onCreateViewId() {
        return R.layout.ble1_handshake_info;
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected void onCreateViewContent(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // Prefills fixed defaults so that signing works without any typing.
        edtDeviceNo.setText("2301180902684177");
        edtRandom.setText("1234");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btnRandom, R.id.btnSign, R.id.btnGoStart})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.btnGoStart) {
            if (TextUtils.isEmpty(signStr)) {
                showToast("请签名");
                return;
            }
            if (pageClickListener != null) {
                // The signature, RsaWithSha1Util.private_key and the algorithm name are joined
                // with no separator. Nothing is sent when no listener is set.
                String data = signStr + RsaWithSha1Util.private_key + "SHA1WithRSA";
                pageClickListener.operate(1001, data);
            }
        } else if (i == R.id.btnRandom) {
            // Math.random() is in [0, 1), so value is in [1000, 9999]. For example, 0.5 gives (4.5
            // + 1) * 1000 = 5500, and inputs just under 1 give 9999.
            int value = (int) ((Math.random() * 9 + 1) * 1000);
            edtRandom.setText(String.valueOf(value));
        } else if (i == R.id.btnSign) {
            // The signed input is the device field followed directly by the random field. For
            // example, "AB" and "1234" give "AB1234".
            String data = edtDeviceNo.getText() + edtRandom.getText().toString();
            signStr = RsaWithSha1Util.getSign(data);
            tvSignInfo.setText(signStr);
        }
    }

}
