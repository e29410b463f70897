/*
 * Runs a three-page ETC application flow in a ViewPager: identity confirmation, basic user
 * information, then vehicle information. Each page reports user actions through operate() with a
 * numeric code. operate() passes that page's parameters to ThroughInfoModel, and the model's
 * ControllerView callbacks then switch pages, show toasts, or offer to open the agent-entry
 * screen. groupAgentWhole is the shared state that decides whether a vehicle submission goes out
 * directly or first runs an agent-information check. Activity and permission results are forwarded
 * to whichever page mPageIndex names.
 */
package com.ixtefen.lr.etc.module.run_through.info;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.module.authenticate.ActivityAgentGroupInfo;
import com.ixtefen.lr.etc.module.authenticate.CertificationViewCheckFragment;
import com.ixtefen.lr.etc.module.authenticate.CertificationViewUserFragment;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息填写上传类
 */

public class ActivityThroughInfo extends DyBaseActivityBle implements DyPagerClickListener {

    @BindView(R.id.mTitleBar)
    DyTitleText titleBar;
    @BindView(R.id.node_progress)
    protected NodeProgressBar nodeProgressBar;
    @BindView(R.id.viewPagerLock)
    protected ViewPageLock mViewPage;
    //车辆信息补全Fragment
    private BasicThroughCarFinishFragment mFragment2OK;
    //身份信息确认Fragment
    private CertificationViewCheckFragment mPageCheck;
    //上传用户基本信息
    private CertificationViewUserFragment mPageSubmitUserInfo;
    /**
     * Created before the pages exist. Released in onDestroy.
     */
    private ThroughInfoModel mPresenter;
    /**
     * Indexed by pager position in getPageTitle, so it needs at least as many entries as
     * listPages.
     */
    private String[] mTabTitle = {"信息确认", "基本信息", "车辆信息",};
    protected FragmentPagerAdapter adapterPage;
    /**
     * The order pages are added here defines indices 0, 1 and 2, which setSelectViewPage,
     * mPageIndex and responseUserCheck all rely on.
     */
    protected List<Fragment> listPages = new ArrayList<>();
    //mPageIndex 当前页码
    private int mPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        setSystemStateBar(0);
        setContentView(R.layout.through_user_activity);
        ButterKnife.bind(this);

        //初始化设置
        groupAgentWhole = true;
        // The presenter is built before the pages so it exists when a page calls operate(). The
        // adapter must be attached before setSelectViewPage(0) selects the confirmation page.
        initConfigPresenter();
        initConfigViewFragment();
        setSelectViewPage(0);
    }

    @Override
    protected int channelType() {
        // Also handed to the presenter through getChannelType().
        return 1;
    }

    @Override
    protected void deviceStatus(String action) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back, including the title-bar back button, only asks for confirmation. The activity
        // finishes only when the confirm button is pressed.
        showToastDialog("完善信息", "完善信息未完善,确定要退出?", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog mSweetAlertDialog) {
                mSweetAlertDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void operate(int type, String param) {
        // 1001 comes from the confirmation page, 2001 from the user page and 3001 from the vehicle
        // page. 2134 forces the agent check.
        if (type == 1001) {
            mPresenter.initNetDataCheckInfo(mPageCheck.getNetDataParams());
        } else if (type == 2001) { //用户信息
            mPresenter.initNetData(param, mPageSubmitUserInfo.mapParams);
        } else if (type == 2134) { //基本信息
            // Clearing the flag sends the next 3001 submission down the agent-check branch instead
            // of submitting directly.
            groupAgentWhole = false;
            goGroupAgentCheck();
        } else if (type == 3001) { //车辆信息完善
            // With the flag set, the vehicle params are submitted. Otherwise, ID types 5, 6 and 7
            // re-run the agent check. Any other type restores the flag and asks the user to submit
            // again, so the second attempt goes through.
            if (groupAgentWhole)
                mPresenter.initNetData(param, mFragment2OK.params);
            else {
                // Requires the confirmation page's params to contain an idType entry.
                String idType = mPageCheck.getNetDataParams().get("idType").toString();
                if (TextUtils.equals("5", idType) || TextUtils.equals("6", idType) || TextUtils.equals("7", idType)) {
                    goGroupAgentCheck();
                } else {
                    groupAgentWhole = true;
                    showToastSweet("请重试提交车辆信息");
                }
            }
        }
    }

    /**
     * 设置当前页
     *
     * @param index 0 信息确认;1 基本信息; 2 车辆信息
     */
    protected void setSelectViewPage(int index) {
        mPageIndex = index;
        mViewPage.setCurrentItem(index, false);
        // Progress nodes are 1-based, so page index 2 shows node 3.
        nodeProgressBar.setProgress(index + 1);
    }

    //是否校验经办人信息
    private boolean groupAgentWhole;

    //检测经办人信息
    private void goGroupAgentCheck() {
        // Both the presenter and the confirmation page must exist, because the check sends that
        // page's params.
        if (mPresenter != null && mPageCheck != null) {
            mPresenter.initNetDataAgentInfoCheck(mPageCheck.getNetDataParams());
        } else {
            showToastSweet("经办人信息检测失败", true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //经办人填写
        if (requestCode == 2031) {
            if (resultCode == 1) {
                groupAgentWhole = true;
            } else {
                goGroupAgentCheck();
            }
        } else if (mPageIndex == 1 && mPageSubmitUserInfo != null) {  //上传用户信息
            mPageSubmitUserInfo.onActivityResult(requestCode, resultCode, data);
        } else if (mPageIndex == 2 && mFragment2OK != null) {   //车辆信息完善
            mFragment2OK.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 将权限结果转交给当前页面
     *
     * @param requestCode  请求码
     * @param permissions  权限组
     * @param grantResults 结果组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same routing as onActivityResult: page 1 or 2 only, by the current index.
        if (mPageIndex == 1 && mPageSubmitUserInfo != null) {  //上传用户信息
            mPageSubmitUserInfo.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (mPageIndex == 2 && mFragment2OK != null) {   //车辆信息完善
            mFragment2OK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /***********************************************************************************************
     * 初始化
     ***********************************************************************************************/
    private void initConfigPresenter() {
        mPresenter = new ThroughInfoModel(new ThroughInfoPresenter.ControllerView() {
            @Override
            public void requestError(String code, String s) {
                if (TextUtils.equals("finish", code)) {
                    showToastSweet(s, true);
                } else {
                    showToastSweet(s);
                }
            }

            @Override
            public void requestSuccess(String code, String s) {
                if (TextUtils.equals("confirm", code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    showToastSweet(s, false);
                }
            }

            @Override
            public void responseUserCheck(int index, String s) {
                //通行信息已完善
                if (index == 3) {
                    setResult(1);
                    showToastSuccess("车辆信息已提交", etcInfoSubmitSuccess());
                } else if (index == 0 && TextUtils.equals(s, "basicInfoFinish")) {
                    setResult(1);
                    showToastSuccess("信息已提交", etcInfoSubmitSuccess());
                } else {
                    // Any other index is the page to show. Pages 1 and 2 are first filled from the
                    // confirmation params. Index 0 only switches the page.
                    if (index == 2) {  //车辆基本信息认证
                        mFragment2OK.setUiUserCarIDCardInfo(mPageCheck.getNetDataParams());
                    } else if (index == 1) { //用户基本信息认证
                        mPageSubmitUserInfo.setUiUserCarIDCardInfo(mPageCheck.getNetDataParams());
                    }
                    setSelectViewPage(index);
                }
            }

            @Override
            public void resultAgentGroupState(boolean isWhole) {
                // The presenter decides whether agent information is complete. This value then
                // governs the next 3001 in operate().
                groupAgentWhole = isWhole;
            }

            @Override
            public void resultAgentGroupOpen(String orderId, String activeOrderId) {
                // The bundle's department, idType and idNum are read from the confirmation page.
                // They must be present, or toString() fails.
                final Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("activeOrderId", activeOrderId);
                bundle.putString("department", mPageCheck.getNetDataParams().get("department").toString());
                bundle.putString("idType", mPageCheck.getNetDataParams().get("idType").toString());
                bundle.putString("idNum", mPageCheck.getNetDataParams().get("idNum").toString());
                showSweetDialogOne("温馨提示", "您申请的单位部门/机构暂无经办人信息,是否前往添加经办人信息", "添加", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog mSweetAlertDialog) {
                        mSweetAlertDialog.dismiss();
                        // 2031 must match the request code handled in onActivityResult.
                        OpenStartUtil.forResult(mContext, ActivityAgentGroupInfo.class, bundle, 2031);
                    }
                });
            }

            @Override
            public void responseSubmitUserInfo(int userType, String phone) {
                // Only user type 2 is acted on. It caches the member type, fills the vehicle page
                // and jumps to page index 2, the vehicle page.
                if (userType == 2) {
                    showToastSweet("用户信息上传功能，请完善车辆信息");
                    //把用户类型放入缓存中
                    SharePreferenceUtil.setPersonal("userInfoType", mPageSubmitUserInfo.mMemberType);
                    mFragment2OK.setUiUserCarIDCardInfo(mPageCheck.getNetDataParams());
                    setSelectViewPage(userType);
                }
            }

            public FastBleService getService() {
                return getBindService();
            }

            @Override
            public int getChannelType() {
                return channelType();
            }

            @Override
            public void loadingDialog(boolean isShow) {
                showViewLoading(isShow);
            }
        });
    }

    private void initConfigViewFragment() {
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("ETC申办");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    onBackPressed();
                }
            }
        });
        mViewPage.setLocked(true);
        // A limit of 4 is more than the three pages, so every page stays attached and keeps its
        // entered data and fields while others are shown.
        mViewPage.setOffscreenPageLimit(4);
        // Cleared so the list holds exactly the three pages added below.
        listPages.clear();

        //确认页面
        mPageCheck = new CertificationViewCheckFragment();
        mPageCheck.setPageClickListener(this);
        // The confirmation page receives the extras of the intent that launched this activity.
        mPageCheck.setArguments(getIntent().getExtras());
        listPages.add(mPageCheck);
        //基本信息录入
        mPageSubmitUserInfo = new CertificationViewUserFragment();
        mPageSubmitUserInfo.setPageClickListener(this);
        listPages.add(mPageSubmitUserInfo);
        //车辆信息完善
        mFragment2OK = new BasicThroughCarFinishFragment();
        mFragment2OK.setPageClickListener(this);
        listPages.add(mFragment2OK);

        // Returns the pre-built page instances. Position maps straight to listPages and mTabTitle.
        adapterPage = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return listPages.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitle[position];
            }
        };
        mViewPage.setAdapter(adapterPage);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPageIndex correct if the pager changes page by any route other than
                // setSelectViewPage.
                mPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Its value is passed to showToastSuccess after a successful submission. Being protected, a
     * subclass can return something else.
     */
    protected boolean etcInfoSubmitSuccess() {
        return true;
    }


}
