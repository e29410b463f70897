/*
 * Runs the card-issuing step as a locked three-page pager: information check, card activation and
 * success. The three fragments report user actions through operate() as a numeric code plus an
 * action string, and operate() routes each one to the presenter (StepSecondCardModel) or to the
 * base class's BLE and NFC methods. The presenter answers through the ControllerView callbacks,
 * which switch pages and update the activation fragment. mChannelType is shared between operate()
 * and channelType(), and mPageIndex decides whether activity and permission results reach the
 * finish fragment. onCreate must bind views before it builds the presenter and fragments.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.base.transmission.NfcView;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivitySignEnter;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第二步:卡片发行
 */
public class ActivityStepSecondCard extends DyBaseActivityBle implements DyPagerClickListener {

    DyTitleText titleBar;
    NodeProgressBar nodeProgressBar;
    ViewPageLock mViewPage;
    private int mChannelType;
    private int mPageIndex;
    private String mTabTitle[] = {"信息确认", "卡片激活", "激活成功"};
    private List<Fragment> listPages = new ArrayList<>();
    private SecondCard1CheckFragment mFragment1;
    private SecondCard2Fragment mFragment2;
    private SecondCard3FinishFragment mFragment3Ok;
    private StepSecondCardModel mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        super.setSystemStateBar(0);
        setContentView(R.layout.through_card_activity);
        // Binding has to come before initConfigViewFragment(), which dereferences titleBar and
        // mViewPage straight away.
        ButterKnife.bind(this);
        // The presenter's callbacks refer to mFragment1 and mFragment2 only when they run, so it
        // is fine for those fields to be assigned after this call.
        initConfigPresenter();
        initConfigViewFragment();
        // Starts on page 0, which also sets the progress bar to node 1.
        setSelectViewPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the call if mPresenter was never assigned.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit dialog's listener finishes the activity, so back and the title-bar back button
        // both need this confirmation before leaving.
        showToastDialog("退出卡片激活", "确定要退出卡片“卡片激活”,点击确定退出", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void operate(int typeData, String typeAction) {
        if (TextUtils.equals("设备连接方式", typeAction)) {
            // The mode is stored before NFC is toggled, so channelType(), and through it the
            // presenter's getChannelType(), already reports the new mode; typeData 3 enables NFC
            // with mNfcView and any other value closes it.
            mChannelType = typeData;
            if (typeData == 3)//开启使用NFC
                super.cardNFC_ENABLE(this, getIntent(), mNfcView);
            else//关闭使用NFC
                super.cardNFC_CLOSE();
        } else if (typeData == 1001) {
            // getNetDataParams() builds a fresh map from the check page's current views each time
            // it is called.
            mPresenter.initNetDataCheckInfo(mFragment1.getNetDataParams());
        } else if (typeData == 4003) {
            if (TextUtils.equals("扫描设备", typeAction)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取卡信息", typeAction)) {
                mPresenter.deviceReadCardInfo();
            } else if (TextUtils.equals("写卡信息", typeAction)) {//包括写卡 或 写卡确认
                // One action serves both write and confirm: after a failed confirm,
                // responseOpenCardData relabels the button "确认开卡", so the next press retries the
                // confirm instead of writing again.
                if (TextUtils.equals("确认开卡", mFragment2.getWriteButtonText()))
                    mPresenter.deviceWriteCardInfoConfirm();
                else
                    mPresenter.deviceWriteCardInfo();
            }
        }
    }

    private void setSelectViewPage(int typePage) {
        // Values above 3 wrap to 0. For example, setSelectViewPage(2) sets mPageIndex to 2, shows
        // the finish page and puts the progress bar on its one-based node 3.
        if (typePage > 3) typePage = 0;
        mPageIndex = typePage;
        // The false flag jumps to the page without the scroll animation.
        mViewPage.setCurrentItem(typePage, false);
        nodeProgressBar.setProgress(typePage + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3011 is the request code used by responseUserBasicInfoGo, so its result ends at the base
        // class and is never forwarded.
        if (3011 == requestCode)
            return;
        // Results go to the finish page only while page index 2 is current; on other pages they
        // stop at the base class.
        if (mPageIndex == 2) {
            if (mFragment3Ok != null)
                mFragment3Ok.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same rule as onActivityResult: permission results reach the finish fragment
        // only while page 2 is showing.
        if (mPageIndex == 2) {
            if (mFragment3Ok != null)
                mFragment3Ok.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initConfigPresenter() {

        // Bridges the presenter to this activity, and every callback below acts on the activity's
        // dialogs, fragments or pages.
        mPresenter = new StepSecondCardModel(new StepSecondCardPresenter.ControllerView() {
            @Override//获取连接监听
            public int getChannelType() {
                return channelType();
            }

            @Override
            public FastBleService getService() {
                return getBindService();
            }

            @Override
            public void signBankCheckResult(String message) {
                showToastDialog("完善信息", "信息不完整,是否确定前往信息录入?", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // A login company type of "5" opens ActivityThroughInfo for a result with
                        // request code 1; any other type opens ActivitySignEnter without waiting
                        // for a result.
                        if (TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "5"))
                            OpenStartUtil.forResult(mContext, ActivityThroughInfo.class, 1);
                        else
                            OpenStartUtil.start(mContext, ActivitySignEnter.class);
                    }
                });
            }

            @Override
            public void loadingDialog(boolean isShow) {
                showViewLoading(isShow);
            }

            @Override
            public void requestError(String onNextAction, String message) {
                // Only the "finish" action passes true as the second argument; every other action
                // uses the one-argument toast.
                if (TextUtils.equals("finish", onNextAction))//退出
                    showToastSweet(message, true);
                else
                    showToastSweet(message);
            }

            @Override
            public void responseUserCheck(int position, String message) {
                // When the presenter moves to page 1, the activation page first receives the same
                // vehicle and ID fields the check page submitted.
                if (position == 1) {//用户绑定要想显示卡信息,要先用户绑定
                    mFragment2.setUiUserCarIDCardInfo(mFragment1.getNetDataParams());
                }
                // The presenter's position becomes the page, and values above 3 wrap to 0.
                setSelectViewPage(position);
            }

            @Override
            public void responseUserBasicInfoGo(String message) {
                showToastDialog("完善信息", "信息不足无法进行激活流程,是否确定前往完善信息?", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Request code 3011 matches the early return in onActivityResult.
                        OpenStartUtil.forResult(ActivityStepSecondCard.this, ActivityThroughInfo.class, 3011);
                    }
                });
            }

            @Override
            public void responseOpenCardData(String typeAction, HashMap<String, Object> dataSussessCard) {//开卡,读取"卡信息",写卡会出来成功结果
                // Only "卡片信息" maps are shown, and every other action for this overload is ignored.
                if (TextUtils.equals("卡片信息", typeAction)) {
                    mFragment2.setUiCardInfo(dataSussessCard);
                }
            }

            @Override
            public void responseOpenCardData(String typeAction, String message) {
                // The button is re-enabled with the "确认开卡" label, which operate() reads to choose
                // deviceWriteCardInfoConfirm() on the next write press.
                if (TextUtils.equals(typeAction, "确认写卡失败")) {
                    if (mFragment2 != null)
                        mFragment2.setWriteButton(true, "确认开卡");
                } else if (TextUtils.equals("开卡成功", typeAction)) {
                    // On success the button goes back to disabled "发行" and the pager moves to page
                    // 2, after which results are forwarded to mFragment3Ok.
                    showToastSuccess("开卡成功！", true);
                    if (mFragment2 != null)
                        mFragment2.setWriteButton(false, "发行");
                    setSelectViewPage(2);
                }
            }
        });
    }

    private void initConfigViewFragment() {
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("卡片激活");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back)
                    onBackPressed();
            }
        });
        mViewPage.setLocked(true);
        // A limit of 3 with only three pages keeps every fragment's view alive, so
        // getNetDataParams() and the activation-page setters still find their views while another
        // page is showing.
        mViewPage.setOffscreenPageLimit(3);
        // Clearing first keeps the list at exactly these three fragments in pager order: index 0
        // check, 1 activation, 2 finish.
        listPages.clear();
        mFragment1 = new SecondCard1CheckFragment();
        mFragment1.setPageClickListener(this);
        listPages.add(mFragment1);
        mFragment2 = new SecondCard2Fragment();
        mFragment2.setPageClickListener(this);
        listPages.add(mFragment2);
        mFragment3Ok = new SecondCard3FinishFragment();
        mFragment3Ok.setPageClickListener(this);
        listPages.add(mFragment3Ok);
        // Count and titles both come from listPages and mTabTitle, so the two must stay the same
        // length.
        FragmentPagerAdapter viewPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        mViewPage.setAdapter(viewPagerAdapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPageIndex in step with page changes from any source, not only from
                // setSelectViewPage.
                mPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected int channelType() {
        // This is the mode last stored by operate(), and it is 0 until a connection-mode event
        // arrives.
        return mChannelType;
    }

    @Override
    protected void deviceStatus(final String typeStatus) {
        // The update is posted to the UI thread because it touches fragment views; the fragment's
        // null check covers a callback that arrives before the fragments exist.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFragment2 != null)
                    mFragment2.setConnectStatusChange(typeStatus, getBindService().getDeviceName());
            }
        });
    }

    /*********************************************nfc使用回调****************************************/
    private NfcView mNfcView = new NfcView() {
        // mNfcView is an instance field, so it already exists before onCreate runs and operate()
        // can pass it to cardNFC_ENABLE. State changes reuse the activation page's status display,
        // with "NFC," as the device label.
        @Override
        public void nfcState(final String typeState) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFragment2 != null)
                        mFragment2.setConnectStatusChange(typeState, "NFC,");
                }
            });
        }

        @Override
        public void appendResponse(String message) {//NFC通讯监听
            // Each NFC message is shown as a toast with false as the second argument.
            showToastSweet(message, false);
        }
    };
}
