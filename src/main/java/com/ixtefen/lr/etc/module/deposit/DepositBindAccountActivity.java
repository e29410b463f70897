/*
 * Lets the user bind an account by ID type, ID number and, for some types, a department. The token
 * is reread on every onResume. Tapping the type field opens a picker that is created on first use;
 * its callback stores the type code and shows or hides the department row. Submit checks token,
 * type and number in that order, then fills in or requires the department. It then posts all four
 * fields through bandUserAccount and reports the server result.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleText;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivity;
import com.ixtefen.lr.etc.base.api.LoaderApi3Card;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.recharge.BindUserAccountBean;
import com.ixtefen.lr.etc.bean.recharge.DepositAccountByIdBean;
import com.ixtefen.lr.etc.module.authenticate.WindowIDTypeDialog;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * 绑定账号
 */
public class DepositBindAccountActivity extends DyBaseActivity {
    @BindView(R.id.mTitleBar)
    DyTitleText mTitleBar;
    @BindView(R.id.tvCardType)
    TextView tvCardType;
    @BindView(R.id.edtCardNo)
    EditText edtCardNo;
    @BindView(R.id.linearDepartment)
    LinearLayout linearDepartment;
    @BindView(R.id.edtDepartment)
    EditText edtDepartment;
    @BindView(R.id.btnBindSubmit)
    Button btnBindSubmit;

    private String dataUid;//用户token
    /**
     * The code passed back by the picker as jsonInfo. The text shown to the user goes to
     * tvCardType instead.
     */
    private String dataIdType;//证件类型
    /**
     * Created on the first tap and reused, so later taps show the same dialog with its listener.
     */
    private WindowIDTypeDialog dialogIdType;//证件类型选择框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.whereId = 3;
        super.setSystemStateBar(1);
        setContentView(R.layout.card_deposit_account_add);
        ButterKnife.bind(this);

        mTitleBar.showStatusBarHeight(true);
        mTitleBar.setTxtTitleName("账号绑定");
        mTitleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    finish();
                }
            }
        });

        // The department row starts hidden and is shown only for types that need a department.
        linearDepartment.setVisibility(View.GONE);
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each resume, so a token stored while another screen was in front is seen on
        // return.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.tvCardType, R.id.btnBindSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCardType:
                // The listener is attached once, when the dialog is created.
                if (dialogIdType == null) {
                    dialogIdType = new WindowIDTypeDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int position, String operateType, String jsonInfo) {
                            tvCardType.setText(operateType);
                            dataIdType = jsonInfo;
                            // For types "5", "6" and "7" the department row is shown empty so the
                            // user can enter it.
                            if (TextUtils.equals("5", dataIdType)
                                    || TextUtils.equals("6", dataIdType)
                                    || TextUtils.equals("7", dataIdType)) {
                                linearDepartment.setVisibility(View.VISIBLE);
                                edtDepartment.setText("");
                            } else {
                                linearDepartment.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                dialogIdType.show();
                break;
            case R.id.btnBindSubmit:
                // Checks run in order and stop at the first failure, so one tap shows at most one
                // message.
                if (TextUtils.isEmpty(dataUid)) {
                    showToastSweet("用户信息缺失");
                    return;
                }
                if (TextUtils.isEmpty(dataIdType)) {
                    showToastSweet("请选择卡片类型");
                    return;
                }
                if (TextUtils.isEmpty(edtCardNo.getText())) {
                    showToastSweet("请输入证件号码");
                    return;
                }
                // Types "5", "6" and "7" must have a department typed in. Any other type has the
                // field overwritten with a fixed default, so the request always carries a
                // non-empty department.
                if (TextUtils.equals("5", dataIdType)
                        || TextUtils.equals("6", dataIdType)
                        || TextUtils.equals("7", dataIdType)) {
                    if (TextUtils.isEmpty(edtDepartment.getText())) {
                        showToastSweet("请输入单位部门");
                        return;
                    }
                } else {
                    edtDepartment.setText("本部");
                }
                // All values are read at submit time, and the ID number is sent exactly as typed.
                HashMap<String, Object> mBodyMap = new HashMap<>();
                mBodyMap.put("token", dataUid);
                mBodyMap.put("idType", dataIdType);//证件类型
                mBodyMap.put("idNum", edtCardNo.getText().toString());//证件号码
                mBodyMap.put("department", edtDepartment.getText().toString());//单位部门
                initNetDataBind(mBodyMap);
                break;
            default:
                break;
        }
    }

    private void initNetDataBind(HashMap<String, Object> mBodyMap) {//绑定账号
        showViewLoading(true);
        LoaderApi3Card.getInstance().bandUserAccount(mBodyMap)
                .subscribe(new Action1<ResultSussDataObj<BindUserAccountBean>>() {
                    @Override
                    public void call(final ResultSussDataObj<BindUserAccountBean> stringResultSussDataObj) {
                        showViewLoading(false);
                        // Binding reports success with "1000000"; any other code shows the
                        // server's message.
                        if (TextUtils.equals("1000000", stringResultSussDataObj.getSuccess())) {
                            showToastSuccess("绑定成功", true);
                        } else {
                            showToastSweet(stringResultSussDataObj.getMsg(), false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // A network error hides the loader and shows a fixed failure message.
                        showViewLoading(false);
                        showToastSweet("网络加载失败");
                    }
                });
    }

    private void initNetDataQuerySumInfoByID() {//账户信息查询
        HashMap<String, Object> mBodyMap = new HashMap<>();
        showViewLoading(true);
        LoaderApi3Card.getInstance().querySumInfoByID(mBodyMap)
                .subscribe(new Action1<ResultSussDataObj<DepositAccountByIdBean>>() {
                    @Override
                    public void call(final ResultSussDataObj<DepositAccountByIdBean> stringResultSussDataObj) {
                        showViewLoading(false);
                        if (TextUtils.equals("200", stringResultSussDataObj.getSuccess())) {
                            showToastSweet(stringResultSussDataObj.getMsg());
                        } else {
                            showToastSweet(stringResultSussDataObj.getMsg(), false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        showViewLoading(false);
                        showToastSweet("网络加载失败");
                    }
                });
    }

}
