/*
 * Shows a payment-method page for the upgrade: a styled ¥198 amount, two method options and a pay
 * button, bound by ButterKnife from home_upgrade_buy. The title bar is built in code by
 * titleBarSet and handles back the same way as the other pages. initNetData requests an item by id
 * through LoaderApiMessage and turns the loading view on and off around the result. fromNetGetData
 * is empty, so that request runs only when something calls initNetData directly.
 */
package com.ixtefen.lr.etc.home;

import android.annotation.SuppressLint;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiMessage;
import com.ixtefen.lr.etc.home.bean.InformationInfoBean;

import java.util.HashMap;

import rx.functions.Action1;

public class UpgradePayFragment extends DyBasePager {

    @BindView(R.id.tvPaySize)
    TextView tvPaySize;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvPayAli)
    TextView tvPayAli;
    @BindView(R.id.tvPayWx)
    TextView tvPayWx;
    @BindView(R.id.btnGoPay)
    Button btnGoPay;
    Unbinder unbinder;

    @Override
    protected View titleBarSet() {
        DyTitleWhite mTitleBar = new DyTitleWhite(mContext);
        mTitleBar.showStatusBarHeight(true);
        mTitleBar.setTxtTitleName("支付方式");
        mTitleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                }
            }
        });
        return mTitleBar;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Fills the @BindView fields; unbind in onDestroyView releases them.
        unbinder = ButterKnife.bind(this, view);
        // Uses the black18 and black36 styles, larger than the upgrade screen's black15 and
        // black28.
        setTextStyleBlackGray(tvPaySize, "¥", "198");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.home_upgrade_buy;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPayAli:
                break;
            case R.id.tvPayWx:
                break;
            case R.id.btnGoPay:
                break;
        }
    }

    /**
     * CheckResult is suppressed because the Subscription returned by subscribe is not stored, so
     * the request cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public void initNetData(String infoId) {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent under the key informationId.
        params.put("informationId", infoId);
        showViewLoading(true);
        LoaderApiMessage.getInstance().informationInfo(params).subscribe(new Action1<InformationInfoBean>() {
            @Override
            public void call(InformationInfoBean informationInfoBean) {
                // The loading view is turned off in both the success and the error callbacks, so
                // it clears whatever the outcome.
                showViewLoading(false);
                // The status is compared as text with TextUtils.equals, so a null status simply
                // fails the test instead of throwing.
                if (TextUtils.equals("9999", informationInfoBean.getStatus())) {
                    informationInfoBean.getInfo();
                }
            }
        }, new Action1<Throwable>() {
            // Providing an error action also stops RxJava from raising
            // OnErrorNotImplementedException when the request fails.
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
            }
        });
    }

    /**
     * 设置价格文字样式
     */
    private void setTextStyleBlackGray(TextView view, String strOne, String strTwo) {
        SpannableString str = new SpannableString(strOne + strTwo);
        // Built the same way as on the upgrade screen: with "¥" and "198" the spans cover 0–1 and
        // 1–4, and the second span is inclusive at its end.
        str.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black18), 0, strOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black36), strOne.length(), (strOne + strTwo).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(str);
    }
}
