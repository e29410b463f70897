/*
 * Lists pass records for one month, page by page, under a fixed header whose month and plate
 * labels open pickers that narrow the query. First load, pull-to-refresh and a new month or plate
 * each set mPageNo to 1 and call initNetData. initNetData sends token, page, month, company and an
 * optional plate, then clears and refills mList or appends to it. Load-more advances the page only
 * while it is below mPageAll from the last answer. Results are grouped with a header bean before
 * each new month, and mList is the list the adapter draws. The plate picker's vehicle list is
 * fetched alongside the first record query and kept in mVehicleList.
 */
package com.ixtefen.lr.etc.module.record;

import android.dy.util.DateUtil;
import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.bean.company.CompanyCar;
import com.ixtefen.lr.etc.bean.record.CarPassRecordBean;
import com.ixtefen.lr.etc.bean.record.FeeRecordBean;
import com.ixtefen.lr.etc.home.mine.RecordQueryMonthDialog;
import com.ixtefen.lr.etc.module.record.adapter.FeeRecordAdapter;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;
import com.ixtefen.lr.etc.widgets.CommonWheelDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 流水 - 列表
 */

public class FeeListFragment extends DyBasePagerRecycler {

    /**
     * A 1-based page sent as currPage; the success handler clears mList only while this is 1.
     */
    private int mPageNo = 1;
    /**
     * Page count from the last successful answer; starting at 1 makes load-more report the end
     * until an answer says otherwise.
     */
    private int mPageAll = 1;
    private FeeRecordAdapter mAdapter;
    /**
     * Shared with the adapter and holds records and inserted month header rows in display order,
     * so adapter positions index straight into it.
     */
    private List<FeeRecordBean> mList = new ArrayList<>();
    /**
     * Plate picker source; its first entry is the all-vehicles placeholder that queryVehicleList
     * adds.
     */
    private List<CompanyCar> mVehicleList = new ArrayList<>();
    private LoadMoreFooterView loadMoreFooterView;
    private String dataUid;
    private String companyId;
    private RecordQueryMonthDialog mDialogMonth;
    private TextView headerTime;
    private String mQueryMonth;
    /**
     * Plate filter; the placeholder 全部车辆 means no plate filter and is never sent.
     */
    private String mQueryPlate;
    private TextView headerPlate;
    /**
     * Set true only after the vehicle request succeeds, so while it is pending or after it fails,
     * initNetData starts another.
     */
    private boolean hasQueryVehicleList;
    private CommonWheelDialog mDialogVehicle;
    private List<CommonWheelDialog.CommonWheelShowData> mVheicleWheelList = new ArrayList();

    @Override
    protected View titleBarSet() {
        // Filters are reset here, before getFixHeader runs below, because the header reads
        // mQueryMonth when it is built.
        hasQueryVehicleList = false;
        mQueryMonth = DateUtil.init().formatYYMM(System.currentTimeMillis());
        mQueryPlate = "全部车辆";
        DyTitleWhite mTitle = new DyTitleWhite(mContext);
        mTitle.showStatusBarHeight(true);
        mTitle.setTxtTitleName("通行流水");
        mTitle.setShowIcon(true, false);
        mTitle.setFixHeader(getFixHeader());
        mTitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if(id == R.id.title_bar_back){
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "back");
                    }else{
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });

        return mTitle;
    }

    @Override
    protected View headView(final ViewGroup rv) {
        return null;
    }

    private View getFixHeader(){
        View header = LayoutInflater.from(mContext).inflate(R.layout.list_header_time_plate, null);
        headerTime = header.findViewById(R.id.list_header_time);
        headerPlate = header.findViewById(R.id.list_header_palte);
        headerTime.setText(mQueryMonth);
        headerTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialogMonth == null){
                    mDialogMonth = new RecordQueryMonthDialog(getActivity(), new OnOperateListener() {
                        @Override
                        public void operate(int from, String data0, String data1) {
                            // Picking the month already shown does nothing; a new month restarts
                            // at page 1, so the success handler replaces the list.
                            if(!TextUtils.equals(data0, mQueryMonth)){
                                mQueryMonth = data0;
                                mPageNo = 1;
                                initNetData();
                                headerTime.setText(mQueryMonth);
                            }
                        }
                    });
                }
                mDialogMonth.show();
            }
        });
        headerPlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVehicleSelectDialog();
            }
        });
        return header;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner stops after one second whether or not the request has
                // answered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Page 1 makes the success handler clear mList, so a refresh replaces the list
                // rather than appending to it.
                mPageNo = 1;
                initNetData();
            }
        });

        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Pages are advanced before the request; a failed load steps mPageNo back.
                if(mPageNo<mPageAll) {
                    mPageNo++;
                    initNetData();
                    // The loading footer is hidden after one second regardless of when the page
                    // arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                }else{
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        mAdapter = new FeeRecordAdapter(mList, mContext);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(final int position, String data0, String data1) {
                LogUtil.d("rendl", "fee item click:" + position + " str0:" + data0 + " str1:" + data1);
                // The adapter position indexes mList directly, header rows included, and the tag
                // and the item go to the host listener.
                pageClickObjectListener.operate(position, data0, mList.get(position));
            }
        });
        bRecycler.setIAdapter(mAdapter);

        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);

    }

    private void showVehicleSelectDialog(){
        // The dialog and its wheel entries are built only on the first open, from whatever
        // mVehicleList holds at that moment; later opens reuse them.
        if(mDialogVehicle == null){
            for (CompanyCar bean :
                    mVehicleList) {
                // The plate serves both as the shown text and as the value handed back on
                // selection, so picking the placeholder sets mQueryPlate to 全部车辆.
                CommonWheelDialog.CommonWheelShowData bu = new CommonWheelDialog.CommonWheelShowData(bean.getPlate(), bean.getPlate());
                mVheicleWheelList.add(bu);
            }
            mDialogVehicle = new CommonWheelDialog(getActivity(), new OnOperateListener() {
                @Override
                public void operate(int i, String data0, String data1) {
                    LogUtil.d("rendl", "select car id:"+data0);
                    if(!TextUtils.equals(data0, mQueryPlate)){
                        mQueryPlate = data0;
                        headerPlate.setText(mQueryPlate);
                        mPageNo = 1;
                        initNetData();
                    }
                }
            }, mVheicleWheelList);
        }
        mDialogVehicle.show();
    }

    private void queryVehicleList(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", dataUid);
        map.put("companyId", SharePreferenceUtil.getPersonal("loginUserCpyId"));
        // The placeholder is added before the request, so it stays the first picker entry and is
        // present even when the request fails.
        CompanyCar bean = new CompanyCar();
        bean.setPlate("全部车辆");
        mVehicleList.add(bean);
        LoaderApi1Enter.getInstance().mQueryVehicleList(map)
                .subscribe(new Action1<ResultSussDataAry<CompanyCar>>() {
                    @Override
                    public void call(ResultSussDataAry<CompanyCar> companyCarResultSussDataAry) {
                        for (CompanyCar ca: companyCarResultSussDataAry.getData()){
                            mVehicleList.add(ca);
                        }
                        // Only success marks the list as fetched, so after a failure the next
                        // initNetData asks again.
                        hasQueryVehicleList = true;
                        LogUtil.d("rendl", "query vehicle list result:" + JSON.toJSONString(companyCarResultSussDataAry));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d("rendl", throwable.getMessage());
                        showToastFail();
                    }
                });
    }

    @Override
    protected void fromNetGetData() {
        // Token and company id are re-read on every first load, then the query restarts at page 1.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        companyId = SharePreferenceUtil.getPersonal("loginUserCpyId");
        mPageNo = 1;

        initNetData();
    }

    private void initNetData(){
        // Without a token nothing is requested and no loading indicator appears.
        if(TextUtils.isEmpty(dataUid)){
            return;
        }
        showViewLoading(true);
        // The vehicle list is requested together with the first record query, not when the plate
        // picker opens.
        if(!hasQueryVehicleList){
            queryVehicleList();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", dataUid);
        map.put("currPage", mPageNo);
        map.put("queryMonth", mQueryMonth);
        map.put("companyId", companyId);
        // vehiclePlate is left out for an empty filter or the placeholder, so the query covers all
        // vehicles.
        if(!TextUtils.isEmpty(mQueryPlate) && !TextUtils.equals(mQueryPlate, "全部车辆")) {
            map.put("vehiclePlate", mQueryPlate);
        }
        LoaderApi1Enter.getInstance().mQueryCarPassRecord(map)
                .subscribe(new Action1<ResultCodeDataObj<CarPassRecordBean>>() {
                    @Override
                    public void call(ResultCodeDataObj<CarPassRecordBean> sussData) {
                        showViewLoading(false);

                        // Clearing happens before the code check, so a first-page answer that is
                        // not 200 or has no data still leaves an empty list once the adapter is
                        // notified.
                        if(mPageNo == 1){
                            mList.clear();
                        }
                        if (sussData.getCode() == 200 && sussData.getData() != null) {
                            if(sussData.getData().getPassRecordList() != null){
                                List<FeeRecordBean> list = sussData.getData().getPassRecordList();
                                //处理月份数据，插入标题
                                String lastMonth = "";
                                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM");
                                String thisMonth = "";
                                for (int i = 0; i < list.size(); i++) {
                                    try {
                                        // The yyyy-MM pattern parses only the leading year and
                                        // month of exTime, and formatting returns them in that
                                        // form. If the first record fails to parse, thisMonth
                                        // stays empty and matches lastMonth, so no header is added
                                        // for it.
                                        thisMonth = mSimpleDateFormat.format(mSimpleDateFormat.parse(list.get(i).getExTime()));
                                    } catch (ParseException e) {
                                        // an unparsable time keeps the previous month
                                    }
                                    // Example: records in months A, A, B give header A, record,
                                    // record, header B, record.
                                    if(!TextUtils.equals(thisMonth, lastMonth)){
                                        //需要插入列表标题
                                        lastMonth = thisMonth;
                                        FeeRecordBean bean = new FeeRecordBean();
                                        // A header row is a bare bean marked with id time that
                                        // carries the month in exTime.
                                        bean.setId("time");
                                        bean.setExTime(thisMonth);
                                        mList.add(bean);
                                    }
                                    //insert data
                                    mList.add(list.get(i));
                                }

                            }
                            // mPageAll changes only on a successful answer; otherwise load-more
                            // keeps using the previous count.
                            mPageAll = sussData.getData().getPages();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //请求失败
                        if(mPageNo > 1){
                            mPageNo--;
                        }
                        showViewLoading(false);
                        showToastFail();
                    }
                });
    }

    /**
     * Shows text0 in the large white style and text1 directly after it in the small white style,
     * within one TextView.
     */
    private void setTextStyleWhite30(final TextView textView, String text0, String text1) {
        SpannableString spannableString2 = new SpannableString(text0 + text1);
        spannableString2.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white30), 0, text0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white12), text0.length(), (text0 + text1).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString2);
    }

    // test data
    private void testLoadData(){
        FeeRecordBean mFeeRecordBean;
        // Fills mList with ten blank beans whose list numbers run from 0 to 9, without a request
        // or an adapter refresh.
        for (int i = 0; i < 10; i++) {
            mFeeRecordBean = new FeeRecordBean();
            mFeeRecordBean.setListNo("" + i);
            mList.add(mFeeRecordBean);
        }
    }

}
