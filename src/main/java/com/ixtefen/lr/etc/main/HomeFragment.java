/*
 * Builds the app's home page. It has a pull-to-refresh container, a banner carousel, a vertical
 * marquee, a four-column grid of function tiles and a three-column grid of news items. The tiles
 * come from a string-array resource picked by the login company type saved in preferences. One
 * click listener matches each tile's tag text to the screen it opens, and some screens are blocked
 * while the stored uId is empty. fromNetGetData reads that uId and builds the banner.
 * setNeedReloadFunction followed by reloadFunctionList rebuilds the tiles. QR scan results come
 * back through onActivityResult and choose the next sign-up screen from the customer's order
 * status.
 */
package com.ixtefen.lr.etc.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.dy.swipe.OnLoadMoreListener;
import android.dy.swipe.OnRefreshListener;
import android.dy.swipe.widget.SwipeLayout;
import android.dy.util.OnOperateListener;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.dy.view.TextMarqueeListener;
import android.dy.view.TextMarqueeVertical;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.bussiness.NewsData;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerIdStateBean;
import com.ixtefen.lr.etc.business.card1qt.VehicleDetectionActivity;
import com.ixtefen.lr.etc.business.login.LoginActivity;
import com.ixtefen.lr.etc.business.recharge.ReadCardActivity;
import com.ixtefen.lr.etc.business.recharge2.RechargeActivity;
import com.ixtefen.lr.etc.main.control.HomeNewsAdapter;
import com.ixtefen.lr.etc.main.control.HomeTabAdapter;
import com.ixtefen.lr.etc.main.entity.MineBean;
import com.ixtefen.lr.etc.module.ActivityFastBle;
import com.ixtefen.lr.etc.module.annul.AnnulActivity;
import com.ixtefen.lr.etc.module.bond.SecurityDepositActivity;
import com.ixtefen.lr.etc.module.card.ActivityReadCard;
import com.ixtefen.lr.etc.module.change.MainChangeActivity;
import com.ixtefen.lr.etc.module.company.car.CarManageActivity;
import com.ixtefen.lr.etc.module.company.manager.CompanyManageActivity;
import com.ixtefen.lr.etc.module.delivery.ActivityMarketOrderList;
import com.ixtefen.lr.etc.module.delivery.ActivityPublishCardAndObu;
import com.ixtefen.lr.etc.module.deposit.DepositMvpActivity;
import com.ixtefen.lr.etc.module.invice.WindowInviceTitleDialog;
import com.ixtefen.lr.etc.module.record.FeeRecordActivity;
import com.ixtefen.lr.etc.module.run_through.apply.ActivityProductSelect;
import com.ixtefen.lr.etc.module.run_through.card.ActivityStepSecondCard;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;
import com.ixtefen.lr.etc.module.run_through.obu.ActivityStepFirstOBU;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivitySignBankAccount;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivitySignBankCar;
import com.ixtefen.lr.etc.module.sell.SaleDeviceActivity;
import com.ixtefen.lr.etc.module_obu.ActivityResetVehiclePlate;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class HomeFragment extends DyBasePager {
    @BindView(R.id.public_layout_swipe)
    SwipeLayout swipeLayout;
    NestedScrollView swipeTarget;
    @BindView(R.id.radio_transmission)
    RadioGroup transmissionRadioGroup;
    @BindView(R.id.home_banner)
    Banner mBanner;
    @BindView(R.id.home_marquee_tv)
    TextMarqueeVertical marqueeTv;
    @BindView(R.id.home_news_recycler)
    RecyclerView mRecyclerNews;
    @BindView(R.id.home_tab_recycler)
    RecyclerView mRecyclerTab;
    @BindView(R.id.home_news_more)
    ImageView ivGoMoreNews;
    /**
     * Held from ButterKnife.bind so that onDestroyView can release the view bindings.
     */
    Unbinder unbinder;
    /**
     * Filled from preferences in fromNetGetData. While it is empty, the card activation, OBU
     * activation and recharge tiles show a no-permission dialog instead of opening their screens.
     */
    private String dataUid;
    /**
     * Drawable resource ids for the carousel. After the first initNetDataBanner the list is
     * non-empty, so later fromNetGetData calls do not rebuild the banner.
     */
    private List<Integer> listBanner = new ArrayList<>();
    private WindowInviceTitleDialog mInviceTitleDialog;
    /**
     * Set by setNeedReloadFunction and cleared by reloadFunctionList, so one request causes at
     * most one rebuild.
     */
    private boolean needReloadFunction = false;

    /**
     * Shared by reference with mAdapter. It is always cleared and refilled in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<MineBean> listData = new ArrayList<>();
    /**
     * Adapter positions index straight into this list in the news click handler, so its order must
     * match what the adapter shows.
     */
    private List<NewsData> listNews = new ArrayList<>();
    private HomeTabAdapter mAdapter;
    private HomeNewsAdapter mAdapterNews;

    /**
     * Reset to 1 in fromNetGetData just before the news request, and only when listNews is empty.
     */
    private int mPageNo;
    private int mPageAll;

    @Override
    protected int onCreateViewId() {
        return R.layout.main_home_page;
    }

    @Override
    protected void onCreateViewContent(View pageView) {
        // Must run first: until binding, every @BindView field is null and the listener and
        // adapter setup below would fail.
        unbinder = ButterKnife.bind(this, pageView);
        // A refresh does not reload anything here. It shows the loading view, then after 1500 ms
        // stops the refresh animation and hides the loading view again.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                showViewLoading(true);
                // The Handler is tied to the calling thread's Looper, so the delayed runnable runs
                // back on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endLoadEverything();
                        showViewLoading(false);
                    }
                }, 1500);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endLoadEverything();
                    }
                }, 1000);
            }
        });

        // Only pull-down refresh stays active; pulling up past the end starts nothing.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(true);

        String[] marqueeText = {"【系统通知】欢迎使用黑龙江！",
                "黑龙江ETC正式上线啦！"};
        // The marquee view can be missing from the layout, so it is only set up when the binding
        // found it.
        if (marqueeTv != null) {
            marqueeTv.setTextArrays(marqueeText, true, new TextMarqueeListener() {
                @Override
                public void onClick(View view) {
                    if (view != null) {
                        view.getTag();
                    }
                }
            });
        }

        //功能视图
        listData.clear();
        // Fills listData before the adapter is built so the grid has its tiles on first layout. If
        // the fragment is not yet added, the list stays empty.
        initFunctionList();
        mAdapter = new HomeTabAdapter(getActivity(), listData);
        // The tile's tag text picks the screen. A null tag shows a toast, and text matching no
        // branch shows a coming-soon dialog. For example, tag "卡片圈存2" with a uId set and the
        // bluetooth radio checked opens RechargeActivity with transmissionType 1.
        mAdapter.setAdapterListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == null) {
                    showToast("尚未开放！");
                    return;
                }

                if (TextUtils.equals("推销办卡", view.getTag().toString())) {
                    OpenStartUtil.start(HomeFragment.this.getActivity(), SaleDeviceActivity.class);
                } else if (TextUtils.equals("重写车辆", view.getTag().toString())) {
                    OpenStartUtil.start(HomeFragment.this.getActivity(), ActivityResetVehiclePlate.class);
                } else if (TextUtils.equals("扫一扫", view.getTag().toString())) {
                    // The click listener is taken lazily from the host activity. The cast throws
                    // ClassCastException if that activity does not implement DyPagerClickListener.
                    if (pageClickListener == null) {
                        pageClickListener = (DyPagerClickListener) HomeFragment.this.getActivity();
                    }
                    pageClickListener.operate(10, "qr_scan");
                } else if (TextUtils.equals("办理ETC", view.getTag().toString())) {
                    OpenStartUtil.start(HomeFragment.this.getActivity(), ActivityThroughInfo.class);
                } else if (TextUtils.equals("卡片激活", view.getTag().toString())) {
                    // Same uId gate as the OBU, recharge and both card-loading tiles: with no uId
                    // stored, the dialog is shown and no screen opens.
                    if (TextUtils.isEmpty(dataUid)) {
                        showToastSweetDialog("提示", "没有操作权限");
                    } else {
                        OpenStartUtil.start(HomeFragment.this.getActivity(), ActivityStepSecondCard.class);
                    }
                } else if (TextUtils.equals("OBU激活", view.getTag().toString())) {
                    if (TextUtils.isEmpty(dataUid)) {
                        showToastSweetDialog("提示", "没有操作权限");
                    } else {
                        OpenStartUtil.start(HomeFragment.this.getActivity(), ActivityStepFirstOBU.class);
                    }
                } else if (TextUtils.equals("充值圈存", view.getTag().toString())) {
                     if (TextUtils.isEmpty(dataUid)) {
                        showToastSweetDialog("温馨提示", "没有操作权限");
                    } else {
                        OpenStartUtil.start(HomeFragment.this.getActivity(), DepositMvpActivity.class);
                    }
                } else if (TextUtils.equals("读卡查询", view.getTag().toString())) {
                    OpenStartUtil.start(HomeFragment.this.getActivity(), ActivityReadCard.class);
                } else if (TextUtils.equals("黔通ETC卡", view.getTag().toString())) {
                    // Goes through startWithStaffLogin, so with no stored staff token the login
                    // screen opens instead.
                    startWithStaffLogin(VehicleDetectionActivity.class);
                } else if (TextUtils.equals("卡片圈存", view.getTag().toString())) {
                    if (TextUtils.isEmpty(dataUid)) {
                        showToastSweetDialog("温馨提示", "没有操作权限");
                    } else {
                        startWithStaffLogin(ReadCardActivity.class);
                    }
                } else if (TextUtils.equals("卡片圈存2", view.getTag().toString())) {
                    if (TextUtils.isEmpty(dataUid)) {
                        showToastSweetDialog("温馨提示", "没有操作权限");
                    } else {
                        Bundle bundle = new Bundle();
                        // The transmission type is read from the radio group when the tile is
                        // clicked, not when the page is built.
                        bundle.putInt("transmissionType", getTransmissionType());
                        OpenStartUtil.start(HomeFragment.this.getActivity(), RechargeActivity.class, bundle);
                    }
                } else if (TextUtils.equals("OBU设备", view.getTag().toString())) {
                    OpenStartUtil.start(HomeFragment.this.getActivity(), ActivityFastBle.class);
                } else if (TextUtils.equals("通行流水", view.getTag().toString())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("transmissionType", getTransmissionType());
                    OpenStartUtil.start(HomeFragment.this.getActivity(), FeeRecordActivity.class, bundle);
                } else if (TextUtils.equals("车队管理", view.getTag().toString())) {
                    showToastSweetDialog("温馨提示", "开发中，敬请期待...");
                } else if (TextUtils.equals("注销ETC", view.getTag().toString())) {
                    OpenStartUtil.start(HomeFragment.this.getActivity(), AnnulActivity.class);
                } else if (TextUtils.equals("通行费缴纳", view.getTag().toString())) {
                    OpenStartUtil.start(HomeFragment.this.getActivity(), SecurityDepositActivity.class);
                } else if (TextUtils.equals("卡签更换", view.getTag().toString())) {
                    // Opens with an empty bundle; no extras are passed.
                    Bundle bundle = new Bundle();
                    OpenStartUtil.start(HomeFragment.this.getActivity(), MainChangeActivity.class, bundle);
                } else if (TextUtils.equals("车辆管理", view.getTag().toString())) {
                    Bundle bundle = new Bundle();
                    OpenStartUtil.start(HomeFragment.this.getActivity(), CarManageActivity.class, bundle);
                } else if (TextUtils.equals("公司管理", view.getTag().toString())) {
                    Bundle bundle = new Bundle();
                    OpenStartUtil.start(HomeFragment.this.getActivity(), CompanyManageActivity.class, bundle);
                } else if (TextUtils.equals("发行设备", view.getTag().toString())) {
                    Bundle bundle = new Bundle();
                    OpenStartUtil.start(HomeFragment.this.getActivity(), ActivityPublishCardAndObu.class, bundle);
                } else if (TextUtils.equals("订单管理", view.getTag().toString())) {
                    Bundle bundle = new Bundle();
                    OpenStartUtil.start(HomeFragment.this.getActivity(), ActivityMarketOrderList.class, bundle);
                } else {
                    showToastSweetDialog("温馨提示", "即将开放，敬请期待！");
                }
            }
        });
        mRecyclerTab.setAdapter(mAdapter);
        // Four tiles per row. The tile order comes from listData.
        mRecyclerTab.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        //便民知识
        listNews.clear();
        // Fixed entries with a title, link, image and date. Because they are added here, listNews
        // is non-empty whenever fromNetGetData runs after this method, so its news branch is
        // skipped.
        listNews.add(new NewsData("龙通卡办理须知", "http://www.news-portal.example/service_intro.do?id=128", R.drawable.home_news_card, "2016-06-22"));
        listNews.add(new NewsData("OBU办理须知", "http://www.news-portal.example/service_intro.do?id=130", R.drawable.home_news_obu, "2016-06-22"));
        listNews.add(new NewsData("优惠政策一览表", "http://www.news-portal.example/zhengwu_detailed.do?id=147", R.drawable.home_news, "2018-09-23"));
        mAdapterNews = new HomeNewsAdapter(getActivity(), listNews);
        // Only the "detail" action is handled. It passes the item's title and link to
        // WebAgentActivity as "title" and "loadUrl".
        mAdapterNews.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String extra) {
                if (TextUtils.equals(action, "detail")) {
                    NewsData data = listNews.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", data.getTitle());
                    bundle.putString("loadUrl", data.getLink());
                    OpenStartUtil.start(HomeFragment.this.getActivity(), WebAgentActivity.class, bundle);
                }
            }
        });
        mRecyclerNews.setAdapter(mAdapterNews);
        // Three news items per row.
        mRecyclerNews.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }


    /**
     * 标记下次需要重新加载功能列表
     */
    public void setNeedReloadFunction() {
        needReloadFunction = true;
    }

    /**
     * 需要时重新加载功能列表
     */
    public void reloadFunctionList() {
        // Nothing happens unless setNeedReloadFunction was called since the last rebuild.
        if (!needReloadFunction) {
            return;
        }
        needReloadFunction = false;
        // Clearing first stops initFunctionList from appending a second copy of every tile.
        listData.clear();
        initFunctionList();
        // Needed because listData was changed in place and the adapter is not told otherwise.
        mAdapter.notifyDataSetChanged();
    }

    private void initFunctionList() {
        // Fragment.getResources throws IllegalStateException when the fragment is not attached, so
        // this guard returns with no tiles added.
        if (!isAdded()) {
            return;
        }
        TypedArray array = null;
        // Codes "1" to "7" and "-1" each pick one array resource. A missing or other value leaves
        // array null, and the loop below then adds nothing.
        String userType = SharePreferenceUtil.getPersonal("loginCompanyType");
        if (TextUtils.equals(userType, "1")) {//超级管理员
            array = getResources().obtainTypedArray(R.array.超级管理员);
        } else if (TextUtils.equals(userType, "2")) {//合作机构
            array = getResources().obtainTypedArray(R.array.合作机构);
        } else if (TextUtils.equals(userType, "3")) { //代理网点
            array = getResources().obtainTypedArray(R.array.代理网点);
        } else if (TextUtils.equals(userType, "4")) { //合作集团客户
            array = getResources().obtainTypedArray(R.array.合作集团客户);
        } else if (TextUtils.equals(userType, "5")) { //银行
            array = getResources().obtainTypedArray(R.array.银行);
        } else if (TextUtils.equals(userType, "6")) { //E路通
            array = getResources().obtainTypedArray(R.array.E路通);
        } else if (TextUtils.equals(userType, "7")) { //微信用户
            array = getResources().obtainTypedArray(R.array.微信用户);
        } else if (TextUtils.equals(userType, "-1")) { //自注册用户
            array = getResources().obtainTypedArray(R.array.自注册用户);
        }

        //获取listData数据
        for (int i = 0; array != null && i < array.length(); i++) {
            listData.add(new MineBean(array.getString(i)));
        }

        //订单管理显示
        if (Integer.parseInt(SharePreferenceUtil.getPersonal("uRole")) <= 3) {
            boolean finded = false;
            for (MineBean data : listData) {
                if (TextUtils.equals("订单管理", data.getName())) {
                    finded = true;
                    break;
                }
            }

            if (!finded) {
                listData.add(2, new MineBean("订单管理"));
            }
        }
    }

    /**
     * Opens a business/ screen, or, while the staff token those screens read is empty, the staff
     * login on top of this page (as business.main.MainActivity does); it closes back to here.
     */
    private void startWithStaffLogin(Class<?> cls) {
        // The token is read with an empty-string default, so a missing key counts as not logged
        // in.
        if (TextUtils.isEmpty((String) SharedPreferencesUtil.getParam(getActivity(), "token", ""))) {
            cls = LoginActivity.class;
        }
        OpenStartUtil.start(HomeFragment.this.getActivity(), cls);
    }

    /**
     * desc:获取通行方式
     *
     * @return 获取通行方式
     */
    public int getTransmissionType() {
        // Bluetooth maps to 1, NFC to 2, and no selection or any other button to 0. Both the
        // recharge and fee-record tiles pass this value on.
        int checkedRadioButtonId = transmissionRadioGroup.getCheckedRadioButtonId();
        switch (checkedRadioButtonId) {
            case R.id.radio_bluetooth:
                return 1;
            case R.id.radio_nfc:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * desc:选择通行方式
     *
     * @param clazz class
     */
    public void chooseTransmissionType(final Class clazz) {
        // If the device reports NFC, a dialog lets the user choose bluetooth (1) or NFC (2).
        // Otherwise the screen starts at once with 1. Each dialog choice dismisses the dialog
        // before starting the activity.
        if (mContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_NFC)) {
            final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_transmission_type, null);
            TextView blueView = (TextView) contentView.findViewById(R.id.dialog_transmission_blue);
            TextView nfcView = (TextView) contentView.findViewById(R.id.dialog_transmission_nfc);
            blueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, clazz);
                    intent.putExtra("transmissionType", 1);
                    startActivity(intent);
                }
            });
            nfcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, clazz);
                    intent.putExtra("transmissionType", 2);
                    startActivity(intent);
                }
            });
            dialog.setView(contentView);
            dialog.show();
        } else {
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra("transmissionType", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay starts here and stops in onPause. Both are skipped if the banner view was not
        // bound.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    protected void fromNetGetData() {
        // Read again on every call, so the tile gate in onCreateViewContent follows the latest
        // stored uId.
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        // The banner is built only while listBanner is empty, which is just the first time.
        if (listBanner.isEmpty()) {
            initNetDataBanner();
        }
        if (listNews.isEmpty()) {
            mPageNo = 1;
            initNetDataListAds();
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Runs before unbind because ButterKnife's unbind sets the bound fields to null, which
        // would skip this release.
        if (marqueeTv != null) {
            marqueeTv.releaseResources();
        }
        unbinder.unbind();
    }

    /**
     * desc:请求Banner轮播
     */
    private void initNetDataBanner() {
        // Two local mipmap ids make up the banner. The image loader hands each one to Glide,
        // showing a placeholder while loading and a default image on error. Each slide stays 4500
        // ms, and autoplay starts at once.
        listBanner.clear();
        listBanner.add(R.mipmap.index_banner);
        listBanner.add(R.mipmap.index_banner1);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path)
                        .placeholder(R.mipmap.index_banner1)
                        .error(R.mipmap.z_img_def_rect).into(imageView);
            }
        }).setBannerAnimation(DefaultTransformer.class).setIndicatorGravity(6).setDelayTime(4500).
                setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                })
                .setImages(listBanner)
                .isAutoPlay(true).start();
    }

    /**
     * desc:结束刷新和加载
     */
    private void endLoadEverything() {
        // Each end call is made only when that state is active, so calling this while idle changes
        // nothing.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.endRefresh();
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.endLoadMore();
        }
    }

    /**
     * 获取首页消息
     */
    private void initNetDataListAds() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("scan", "request code:" + requestCode + " result code:" + resultCode);
        // Only request code 18 with a non-null result intent is handled. The decoded text is read
        // from the "SCAN_RESULT" extra.
        if (requestCode == 18 && data != null) {
            String result = data.getStringExtra("SCAN_RESULT");
            LogUtil.d("scan", "decode QR result:" + result);
            processQRScanResult(result);
        }
    }

    /**
     *  扫描完成后处理扫码的结果
     * @param decodeResult
     */
    private void processQRScanResult(String decodeResult) {
        // The scanned text is parsed into URL parameters. A parse exception, or a result with no
        // "o" parameter, shows the same error toast and returns. The missing-parameter case also
        // logs the parsed map.
        Map params;
        try {
            params = Constant.getUrlPramNameAndValue(decodeResult);
        } catch (Exception e) {
            ToastUtils.getInstance().toast("二维码解析错误");
            return;
        }

        if (!params.containsKey("o")) {
            ToastUtils.getInstance().toast("二维码解析错误");
            LogUtil.d("scan", "decode result:" + JSON.toJSONString(params));
            return;
        }

        // The "o" value is stored in the shared static Constant.MarketUID before any screen is
        // opened.
        Constant.MarketUID = (String) params.get("o");
        String customerID = SharePreferenceUtil.getPersonal("customerID");
        Bundle bundle = new Bundle();
        // With no stored customerID, product selection opens. Otherwise the customer's progress is
        // checked, and the screen is chosen from it. Every path starts its activity with request
        // code 1.
        if (TextUtils.isEmpty(customerID)) {
            OpenStartUtil.forResult(getActivity(), ActivityProductSelect.class, bundle, 1);
        } else {
            LoaderApiSignBank.getInstance().checkProgress(customerID).
                    subscribe(new Action1<ResultSussDataObj<CustomerIdStateBean>>() {
                        @Override
                        public void call(ResultSussDataObj<CustomerIdStateBean> obj) {
                            showViewLoading(false);
                            // Only success code "1000000" goes on. Order status "2" opens
                            // ActivitySignBankCar. Any other status opens ActivitySignBankAccount
                            // with that status in "orderStatus". Any other code, or a thrown
                            // error, shows the same dialog.
                            if (TextUtils.equals("1000000", obj.getSuccess())) {
                                String orderStatus = obj.getData().getOrderStatus();
                                if (TextUtils.equals(orderStatus, "2")) {
                                    OpenStartUtil.forResult(getContext(), ActivitySignBankCar.class, bundle, 1);
                                } else {
                                    bundle.putString("orderStatus", orderStatus);
                                    OpenStartUtil.forResult(getContext(), ActivitySignBankAccount.class, bundle, 1);
                                }
                            } else {
                                showToastSweetDialog("提示", "检测账户签约状态异常");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showViewLoading(false);
                            showToastSweetDialog("提示", "检测账户签约状态异常");
                        }
                    });
        }
    }

    /**
     * Sets text1 in the black 14 style and text2 in the gray 11 style inside one string. For
     * example, "12" + "元" gets spans over 0–2 and 2–3. The second span is EXCLUSIVE_INCLUSIVE, so
     * text added at the end also turns gray.
     */
    private void setTextStyleBlackGray(TextView tvContent, String text1, String text2) {
        SpannableString builder = new SpannableString(text1 + text2);
        TextAppearanceSpan span = new TextAppearanceSpan(getActivity(),
                R.style.style_text_black14);
        builder.setSpan(span, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span2 = new TextAppearanceSpan(getActivity(),
                R.style.style_text_gray11);
        builder.setSpan(span2, text1.length(), (text1 + text2).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContent.setText(builder);
    }

}
