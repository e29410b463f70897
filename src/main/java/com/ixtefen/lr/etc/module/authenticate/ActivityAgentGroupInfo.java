/*
 * Collects an agent's ID type, ID number, name and mobile number for a group order and posts them
 * together with group data passed in the intent. onCreate reads the order ids, department and
 * group ID fields from the extras, shows the group ID and sets up the title bar. ButterKnife fills
 * the view fields and routes clicks to onViewClicked. That method either opens a reusable ID-type
 * dialog or validates the form, stopping at the first failure, before initNetDataAgentInfoPost
 * sends the request. On a success code the activity sets result 1 for its caller.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleText;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivity;
import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.HashMap;

import rx.functions.Action1;

public class ActivityAgentGroupInfo extends DyBaseActivity {

    DyTitleText mTitleBar;
    TextView tvAgentGroup;
    TextView mTvAgentIdType;
    EditText mEdtAgentIdNum;
    EditText mEdtAgentName;
    EditText mEdtAgentTel;
    Button mBtnAgentPost;
    /**
     * Holds the ID-type value picked in the dialog. It starts as "0", which is non-empty, so the
     * type check in onViewClicked rests on the label text being set.
     */
    private String jbrIdType = "0";

    private WindowIDTypeDialog dialogIdType;
    public String orderId;
    public String activeOrderId;
    private String groupIdType, groupIdNum, department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 1;
        super.setSystemStateBar(1);
        setContentView(R.layout.activity_agent_group_info);
        // Binding must follow setContentView so the views exist; it fills the fields and sets the
        // click listeners.
        ButterKnife.bind(this);

        // Without extras, all five values stay null. The header then shows the text "null" for the
        // ID number, and null values are posted.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getString("orderId");
            activeOrderId = getIntent().getExtras().getString("activeOrderId");
            department = getIntent().getExtras().getString("department");
            groupIdType = getIntent().getExtras().getString("idType");
            groupIdNum = getIntent().getExtras().getString("idNum");
        }

        tvAgentGroup.setText("证件号码:" + groupIdNum + ConvertUtil.getDescIdType(groupIdType));

        mTitleBar.showStatusBarHeight(true);
        mTitleBar.setTxtTitleName("经办人信息");
        // Only the back button reacts, and it closes the screen without setting a result.
        mTitleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    finish();
                }
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAgentIdType:
                // The dialog is built once and reused. Its callback writes both the shown label
                // and the stored type value.
                if (dialogIdType == null) {
                    dialogIdType = new WindowIDTypeDialog(mContext, true, new OnOperateListener() {
                        @Override
                        public void operate(int position, String data, String val) {
                            mTvAgentIdType.setText(data);
                            jbrIdType = val;
                        }
                    });
                }
                dialogIdType.show();
                break;
            case R.id.btnAgentPost:
                // The checks run in this order and only the first failing one is shown. The phone
                // must also pass StringCheckUtil.isMobileNO before anything is sent.
                if (TextUtils.isEmpty(mTvAgentIdType.getText()) || TextUtils.isEmpty(jbrIdType)) {
                    showToastSweet("请选择经办人证件类型");
                } else if (TextUtils.isEmpty(mEdtAgentIdNum.getText())) {
                    showToastSweet("请输入经办人证件号码");
                } else if (TextUtils.isEmpty(mEdtAgentName.getText())) {
                    showToastSweet("请输入经办人姓名");
                } else if (TextUtils.isEmpty(mEdtAgentTel.getText())) {
                    showToastSweet("请输入经办人手机号码");
                } else if (!StringCheckUtil.isMobileNO(mEdtAgentTel.getText().toString())) {
                    showToastSweet("手机号码信息有误,请核对");
                } else {
                    initNetDataAgentInfoPost();
                }
                break;
        }
    }

    private void initNetDataAgentInfoPost() {
        // A missing token stops the request before the loading view is shown.
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            showToastSweet("未获取用户登录信息");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("idType", groupIdType);
        map.put("idNum", groupIdNum);
        map.put("department", department);
        map.put("activeOrderId", activeOrderId);
        map.put("orderId", orderId);
        map.put("agentIdType", jbrIdType);
        // The ID number is upper-cased, so a trailing lower-case x is sent as X; the name and
        // phone are sent as typed.
        map.put("agentIdNum", mEdtAgentIdNum.getText().toString().toUpperCase());
        map.put("agentName", mEdtAgentName.getText().toString());
        map.put("agentTel", mEdtAgentTel.getText().toString());

        showViewLoading(true);
        LoaderApi2Card.getInstance()
                .agentInfoPost(map)
                .subscribe(new Action1<ResultSussDataObj<Object>>() {
                    @Override
                    public void call(ResultSussDataObj<Object> object) {
                        showViewLoading(false);
                        // Both "1000000" and "1031034" are treated as success and show the server
                        // message as a success toast. Any other code shows the message as an error
                        // and sets no result.
                        if (TextUtils.equals("1000000", object.getSuccess())
                                || TextUtils.equals("1031034", object.getSuccess())) {
                            // The caller receives result code 1 only on these two codes.
                            setResult(1);
                            showToastSuccess(object.getMsg(), true);

                        } else {
                            showToastSweet(object.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The loading view is hidden on both paths, so the screen is never left
                        // blocked.
                        showViewLoading(false);
                        showToastSweet("网络错误,经办人信息保存失败！");
                    }
                });
    }
}
