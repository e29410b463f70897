/*
 * Shows a paged list of market orders for a chosen month, with an optional status filter, and
 * passes a tapped order to the page's object click listener. The title bar's right button opens a
 * month picker, and the fixed header opens a status picker. Either change clears mList, resets
 * paging and calls initNetData. initNetData sends the page number and month, turns each returned
 * record into a MarketOrderStatusBean, keeps only records whose status description contains the
 * selected status, and appends them to mList. The adapter holds the same list object, so each
 * change shows after notifyDataSetChanged, and scrolling to the end asks for the next page while
 * mPageNo is below mPageAll.
 */
package com.ixtefen.lr.etc.module.delivery;

import android.content.Context;
import android.dy.util.DateUtil;
import android.dy.util.OnOperateListener;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.market.MarketOrderStatusBean;
import com.ixtefen.lr.etc.home.mine.RecordQueryMonthDialog;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;
import com.ixtefen.lr.etc.widgets.CommonWheelDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 营业厅订单列表
 */

public class FragmentMarketOrderList extends DyBasePagerRecycler {
    private String companyId,dataUid;

    /**
     * Current page and total page count. A successful reply overwrites both from its pageNum and
     * pages, and load-more fetches only while mPageNo is below mPageAll. Because both start at 1,
     * a load-more before the first reply shows the end footer instead of requesting a page.
     */
    private int mPageNo = 1, mPageAll = 1;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Created in recyclerSet; the filter callbacks and network callbacks all call it, so they rely
     * on recyclerSet having already run.
     */
    private MarketOrderListAdapter mAdapter;
    private RecordQueryMonthDialog mDialogMonth;//按月
    /**
     * Rows the adapter draws. This exact list object is handed to MarketOrderListAdapter, so
     * clearing or appending here changes what it shows once it is notified.
     */
    private List<MarketOrderStatusBean> mList = new ArrayList<>();
    //筛选
    private CommonWheelDialog mDialogVehicle;
    /**
     * Picker entries, filled once when the status dialog is first built, so reopening the dialog
     * does not add duplicates.
     */
    private List<CommonWheelDialog.CommonWheelShowData> mFilterList = new ArrayList<>();
    /**
     * Selected status text. The empty string means no filter; any other value must appear inside a
     * row's status description for that row to be kept.
     */
    private String mQueryStatusID = "";
    /**
     * Header label that shows the current status choice; the picker callback rewrites it.
     */
    private TextView headerStatus;

    /**
     * Builds the white title bar with back and month-filter buttons and attaches the status header
     * beneath it.
     */
    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("订单列表");
        titleBar.setShowIcon(true, true);
        titleBar.setFixHeader(getFixHeader());
        // The month filter starts at the current time's value as a side effect of building the
        // title, and initNetData sends it as queryMonth.
        titleBar.setSetIconRightTxtLeft(R.mipmap.spinner_arrow, mQueryMonth = DateUtil.init().formatYYMM(System.currentTimeMillis()));
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Back goes to the hosting page's listener when there is one; otherwise the
                // fragment closes its activity, guarded because the fragment may no longer be
                // attached.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) pageClickListener.operate(0, "back");
                    else {
                        if (getActivity() != null) getActivity().finish();
                    }
                } else if (v.getId() == R.id.title_bar_set) {//按月过滤
                    // The month dialog is built on the first tap and reused afterwards.
                    if (mDialogMonth == null) {
                        mDialogMonth = new RecordQueryMonthDialog(getActivity(), new OnOperateListener() {
                            @Override
                            public void operate(int position, String time, String txtTime) {
                                // Picking the month already shown does nothing. A new month
                                // restarts from page 1 with an empty list and updates the title
                                // text.
                                if (!TextUtils.equals(time, mQueryMonth)) {
                                    mQueryMonth = time;
                                    mPageNo = 1;
                                    mList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    initNetData();
                                    titleBar.setSetIconRightTxtLeft(R.mipmap.spinner_arrow, mQueryMonth);
                                }
                            }
                        });
                    }
                    mDialogMonth.show();
                }
            }
        });
        return titleBar;
    }

    //******************************************************************************************************

    private String mQueryMonth;

    /**
     * No scrolling header row; the status filter sits in the fixed header passed to the title bar
     * instead.
     */
    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    /**
     * Inflates the header row and shows "全部" as the starting choice, which matches the empty
     * mQueryStatusID. It stores headerStatus for the picker to update, and opens the status picker
     * on tap.
     */
    private View getFixHeader() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_header_one_filter, null);
        headerStatus = view.findViewById(R.id.list_header_flter);
        TextView tv = view.findViewById(R.id.list_header_flter_title);
        tv.setText("订单最新状态");
        headerStatus.setText("全部");
        headerStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusSelectDialog();
            }
        });

        return view;
    }

    /**
     * 选择订单状态进行筛选
     */
    private void showStatusSelectDialog() {
        if (mDialogVehicle == null) {
            // The first entry's empty id clears the filter. For the others the id equals the
            // label, and that text is matched by substring against each row's status description.
            mFilterList.add(new CommonWheelDialog.CommonWheelShowData("全部", ""));
            mFilterList.add(new CommonWheelDialog.CommonWheelShowData("用户已支付", "用户已支付"));
            mFilterList.add(new CommonWheelDialog.CommonWheelShowData("预审核车辆信息", "预审核车辆信息"));
            mFilterList.add(new CommonWheelDialog.CommonWheelShowData("设备已激活", "设备已激活"));
            mFilterList.add(new CommonWheelDialog.CommonWheelShowData("已发行OBU", "已发行OBU"));
            mFilterList.add(new CommonWheelDialog.CommonWheelShowData("已发行卡片", "已发行卡片"));

            mDialogVehicle = new CommonWheelDialog(getActivity(), new OnOperateListener() {
                @Override
                public void operate(int position, String objectID, String objectName) {
                    // Choosing the current status does nothing; otherwise page, page count and
                    // list are reset before the filtered data is fetched again.
                    if (!TextUtils.equals(objectID, mQueryStatusID)) {
                        mQueryStatusID = objectID;
                        headerStatus.setText(objectName);
                        mPageNo = 1;
                        mPageAll = 1;
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        initNetData();
                    }
                }
            }, mFilterList);
        }
        mDialogVehicle.show();
    }
    //******************************************************************************************************

    /**
     * recycler主体内容的设置及适配器的设置
     *
     * @param iRecyclerView
     */
    @Override
    protected void recyclerSet(IRecyclerView iRecyclerView) {
        // A one-column grid, so rows stack as in a plain list.
        iRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();

        //加载更多 设置上拉监听
        iRecyclerView.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // The footer shows loading at once. If pages remain, the next page is requested;
                // otherwise the footer marks the end. Example: after a reply with pageNum 2 and
                // pages 3, one load-more fetches page 3 and the next one shows the end.
                if (mPageNo < mPageAll) { //当前页小于总页数
                    mPageNo += 1;
                    initNetData();
                    // Hiding the footer runs on a fixed one-second timer, not on the reply, so the
                    // footer can disappear before or after the new rows arrive.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });
        // Item taps arrive with the adapter position, which indexes the shared mList; the bean is
        // forwarded under "select_record".
        iRecyclerView.setIAdapter(mAdapter = new MarketOrderListAdapter(mContext, new OnOperateListener() {
                    @Override
                    public void operate(int position, String type, String time) {
                        MarketOrderStatusBean bean = mList.get(position);
                        pageClickObjectListener.operate(0, "select_record", bean);
                    }
                }, mList)
        );

        // Only load-more is on and pull-to-refresh is off, so a full reload comes from
        // fromNetGetData or a filter change.
        iRecyclerView.setLoadMoreEnabled(true);//加载更多 和上拉刷新
        iRecyclerView.setRefreshEnabled(false);
    }


    //*************************************************************************************************

    /**
     * 从网络获取信息，
     */
    @Override
    protected void fromNetGetData() {
        // Full reload from page 1 with the current month and status. The list is cleared and the
        // adapter notified before the request, so old rows are not shown while loading.
        mPageNo = 1;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        initNetData();
    }

    /**
     * 初始化获取最新的数据
     */

    public void initNetData() {
        LogUtil.d("rendl", "load data with page:" + mPageNo + " time:" + mQueryMonth);
        // Both the success callback and the error callback turn the loading indicator off first.
        showViewLoading(true);
        HashMap<String, Object> map = new HashMap<>();
        // Only page and month go into the request; the status filter is applied after the reply
        // arrives.
        map.put("currPage", mPageNo);
        map.put("queryMonth", mQueryMonth);//查询月
        LoaderApiSignBank.getInstance().queryMarketOrderList(map).subscribe(new Action1<Object>() {
                                                                                @Override
                                                                                public void call(Object obj) {
                                                                                    showViewLoading(false);
                                                                                    try {
                                                                                        ResultSussDataObj info = (ResultSussDataObj) obj;
                                                                                        // Only the code "1000000" counts as success. Any
                                                                                        // other code shows the server message and leaves the
                                                                                        // list as it was.
                                                                                        if (TextUtils.equals(info.getSuccess(), "1000000")) {
                                                                                            Map<String, Object> mapData = (Map<String, Object>) info.getData();
                                                                                            // The server's page number and total replace the
                                                                                            // local ones, so paging follows the reply even if it
                                                                                            // differs from the page that was asked for.
                                                                                            mPageNo = Integer.parseInt(mapData.get("pageNum").toString());
                                                                                            mPageAll = Integer.parseInt(mapData.get("pages").toString());

                                                                                            List<Map<String, Object>> dataList = (List<Map<String, Object>>) mapData.get("marketRecordList");
                                                                                            // createTime is parsed with date and time, then
                                                                                            // rewritten as its date part only. A value that
                                                                                            // cannot be parsed throws, and the catch below
                                                                                            // handles it.
                                                                                            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                                                            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                                                                                            for (Map<String, Object> item : dataList) {
                                                                                                //判断当前的状态
                                                                                                String status = Constant.GetMarketOrderStatusDescByStatus(Long.parseLong(item.get("appProgress").toString()));

                                                                                                // Filtering runs on the client one page at a time,
                                                                                                // so a page may add fewer rows than it returned, or
                                                                                                // none, while paging still counts the server's
                                                                                                // pages.
                                                                                                if (TextUtils.isEmpty(mQueryStatusID) || status.contains(mQueryStatusID)) {
                                                                                                    MarketOrderStatusBean bean = new MarketOrderStatusBean();

                                                                                                    // Each key is read with toString, so a missing key
                                                                                                    // throws. The catch then stops the loop, and rows
                                                                                                    // already appended from this page stay in mList.
                                                                                                    bean.setVehiclePlate(item.get("vehiclePlate").toString());
                                                                                                    bean.setVehiclePlateColor(item.get("vehiclePlateColor").toString());
                                                                                                    bean.setCreateTime(fmt.format(myFmt.parse(item.get("createTime").toString())));

                                                                                                    bean.setCarID(item.get("carID").toString());
                                                                                                    bean.setCustomerID(item.get("customerID").toString());
                                                                                                    bean.setMarketOrderID(item.get("marketOrderID").toString());

                                                                                                    // Both the raw progress code and its description are
                                                                                                    // stored on the bean.
                                                                                                    bean.setAppProgress(Long.parseLong(item.get("appProgress").toString()));
                                                                                                    bean.setAppProgressDes(status);

                                                                                                    mList.add(bean);
                                                                                                }

                                                                                            }

                                                                                        } else {
                                                                                            showToast("获取订单列表失败：" + info.getMsg());
                                                                                            mAdapter.notifyDataSetChanged();
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        // Any failure in casting or parsing the reply ends
                                                                                        // up here and is shown as a toast with the exception
                                                                                        // message.
                                                                                        showToast("获取订单列表失败：" + e.getMessage());
                                                                                        mAdapter.notifyDataSetChanged();
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    // Runs after every outcome of this callback, so rows
                                                                                    // appended before an exception are still drawn.
                                                                                    mAdapter.notifyDataSetChanged();
                                                                                }
                                                                            }
                ,
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network or stream error leaves the list unchanged, and a load-more
                        // page is stepped back so the next load-more asks for it again.
                        showViewLoading(false);
                        if (mPageNo > 1) mPageNo--;
                        showToast("获取订单列表失败：" + throwable.getMessage());
                        mAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    /**
     * 订单列表适配器
     */
    private class MarketOrderListAdapter extends RecyclerView.Adapter<MarketOrderListAdapter.ViewHolder> {

        private Context mCtx;
        private OnOperateListener mListener;
        private List<MarketOrderStatusBean> mList;

        /**
         * Keeps the references it is given, including the fragment's list, and reads that list
         * fresh at each bind.
         */
        public MarketOrderListAdapter(Context mContext, OnOperateListener listener, List<MarketOrderStatusBean> orderList) {
            this.mCtx = mContext;
            mListener = listener;
            mList = orderList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(mCtx);
            // View type 2 is the placeholder row used when the list is empty; every other type
            // uses the order row layout.
            if (viewType == 2) {
                View mView = mInflater.inflate(R.layout.z_common_empty_view, null);
                return new ViewHolder(mView, viewType);
            }
            View mView = mInflater.inflate(R.layout.list_market_order_status_item, null);
            return new ViewHolder(mView, viewType);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // Data rows get their text and a tap listener. The placeholder position falls into the
            // else branch and only sets its message; its holder was built with type 2, the only
            // type that looks up tvNull.
            if (mList != null && mList.size() > position) {

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured at bind time; the fragment looks the bean
                        // up in mList again.
                        mListener.operate(position, "", "");
                    }
                });

                viewHolder.tvPlate.setText(mList.get(position).getVehiclePlate());
                // Plate color is stored as text, converted to an int and then to a label through
                // Constant.GetPlateColorByType. Text that is not a number throws
                // NumberFormatException during binding.
                viewHolder.tvPlateColor.setText(Constant.GetPlateColorByType(Integer.parseInt(mList.get(position).getVehiclePlateColor())));
                viewHolder.tvCreateTime.setText(mList.get(position).getCreateTime());
                viewHolder.tvStatus.setText(mList.get(position).getAppProgressDes());
            } else {
                viewHolder.tvNull.setText("暂无订单信息");
            }
        }


        @Override
        public int getItemCount() {
            // An empty or null list still reports one item so the placeholder row appears. For
            // example, 0 rows gives a count of 1, and 3 rows gives 3.
            int count = mList != null ? mList.size() : 1;
            count = count != 0 ? count : 1;
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Matches getItemCount: position 0 of an empty list is type 2, and every row backed by
            // data is type 1.
            if (mList == null || mList.size() == 0 || position >= mList.size()) return 2;
            return 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvPlate, tvPlateColor, tvCreateTime, tvStatus, tvNull;

            public ViewHolder(View itemView, int type) {
                super(itemView);
                // Only the views of the matching layout are looked up and the rest stay null, so
                // binding must use only the fields that fit the holder's type.
                if (type == 2) {
                    tvNull = itemView.findViewById(R.id.text_info);
                } else {
                    tvPlate = itemView.findViewById(R.id.tv_plate);
                    tvPlateColor = itemView.findViewById(R.id.tv_plate_color);
                    tvCreateTime = itemView.findViewById(R.id.tv_create_time);
                    tvStatus = itemView.findViewById(R.id.tv_status);
                }
            }
        }
    }

}
