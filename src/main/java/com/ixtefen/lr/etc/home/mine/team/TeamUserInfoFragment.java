/*
 * Shows the details of one team member under a title bar. The back button goes through
 * pageClickListener when one is present and finishes the activity otherwise. Request parameters
 * can only be prepared once both the token and the child id are known. fromNetGetData loads the
 * token, setDataChildId sets the id, and each calls initNetData, which returns early while either
 * value is empty. The two calls may therefore come in either order, and the later one gets past
 * the checks.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

import java.util.HashMap;

/**
 * 团队用户详情
 */
public class TeamUserInfoFragment extends DyBasePager {
    ImageView ivHeadAvatar;
    TextView tvUserName;
    TextView tvUserPhone;
    TextView tvUserLevel;
    TextView tvRegisterTime;
    TextView tvRealTime;
    TextView tvKsPay;
    TextView tvKsRepay;
    TextView tvKsFee;
    TextView tvLdPay;
    TextView tvLdRepay;
    TextView tvLdFee;
    TextView tvJsFee;
    TextView tvWmFee;
    TextView tvGoUser;
    Unbinder unbinder;
    private String dataUid;
    private String dataChildId;

    @Override
    protected View titleBarSet() {
        DyTitleWhite white = new DyTitleWhite(mContext);
        white.showStatusBarHeight(true);
        white.setTxtTitleName("用户详情");
        white.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) getActivity().finish();
                    }
                }
            }
        });
        return white;
    }

    /**
     * Stores the member id and immediately tries initNetData, which does nothing until the token
     * has been loaded.
     */
    public void setDataChildId(String dataChildId) {
        this.dataChildId = dataChildId;
        initNetData();
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_team_user_info;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Binding also attaches the click handlers that call onViewClicked.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Only tvGoUser is handled: it forwards code 1211 with the member id. Other ids, including
     * tvWmFee, fall through with no action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGoUser:
                if (pageClickListener != null) {
                    pageClickListener.operate(1211, dataChildId);
                }
        }
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        // tvUserName's tag acts as a loaded marker: while it is null, initNetData runs, and a
        // non-null tag skips it.
        if (tvUserName.getTag() == null) initNetData();
    }

    private void initNetData() {
        // Both checks are needed because either value may still be missing, depending on which
        // call came first.
        if (TextUtils.isEmpty(dataUid)) return;
        if (TextUtils.isEmpty(dataChildId)) return;
        HashMap<String, Object> temp = new HashMap<>();
        temp.put("token", dataUid);
    }
}
