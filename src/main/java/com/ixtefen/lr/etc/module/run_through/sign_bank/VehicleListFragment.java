/*
 * Shows the customer's vehicles in a one-column list and reports the picked vehicle to the host.
 * recyclerSet must run before fromNetGetData, since it creates mList and the adapter the fetch
 * fills; the fragment and CarAdapter share that one list instance. fromNetGetData clears the list
 * and queries the vehicles for the stored customerID. It then copies any returned cars in and
 * redraws the adapter. A row tap goes through the adapter's listener to pageClickObjectListener
 * with "select_car" and the chosen bean, and an empty list shows one placeholder row instead.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.bean.sign_bank.QueryCustomerCarBean;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 我的车辆列表
 */
public class VehicleListFragment extends DyBasePagerRecycler {
    private CarAdapter mAdapter;
    private List<QueryCustomerCarBean> mList;

    @Override
    protected View headView(ViewGroup parent) {
        // Reuses a generic item layout as the header: the image is INVISIBLE rather than GONE, so
        // it keeps its space, and the text becomes a prompt to pick a vehicle.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_party_item, null);
        ImageView ivP = view.findViewById(R.id.itemIvParty);
        TextView tv = view.findViewById(R.id.itemTvDesc);
        ivP.setVisibility(View.INVISIBLE);
        tv.setText("请选择车辆");
        return view;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        // A grid with one span lays rows out like a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mList = new ArrayList<>();
        // The adapter keeps this same list, so later changes appear after notifyDataSetChanged
        // with no new list passed in.
        mAdapter = new CarAdapter(mList, mContext);
        mAdapter.setmListener(new OnOperateListener() {
            @Override
            public void operate(int position, String simpleText, String remark) {
                // position is the mList index bound in onBindViewHolder; only data rows set this
                // handler, so the placeholder row never reaches it.
                LogUtil.d("rendl", "click car:" + position);
                //选择某个车辆
                pageClickObjectListener.operate(0, "select_car", mList.get(position));
            }
        });
        recyclerView.setIAdapter(mAdapter);
        // The whole list comes from one request, so paging and pull to refresh are off.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
    }

    @Override
    public void fromNetGetData() {
        showViewLoading(true);
        // Cleared before the request, so the list is empty while loading and stays empty on
        // failure; the adapter then shows the placeholder.
        mList.clear();
        LoaderApiSignBank.getInstance().queryCustomerCar(SharePreferenceUtil.getPersonal("customerID"))
                .subscribe(new Action1<ResultSussDataAry<QueryCustomerCarBean>>() {
                    @Override
                    public void call(ResultSussDataAry<QueryCustomerCarBean> result) {
                        showViewLoading(false);
                        // Only the status "1000000" counts as success, and anything else shows the
                        // server message; null or empty data leaves the list empty.
                        if (TextUtils.equals("1000000", result.getSuccess())) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                for (QueryCustomerCarBean car : result.getData()) {
                                    mList.add(car);
                                }
                            }
                        } else {
                            showToast(result.getMsg());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 车辆列表adapter
     */
    private class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> {
        private Context mCtx;
        private List<QueryCustomerCarBean> mList;
        private OnOperateListener mListener;

        public CarAdapter(List<QueryCustomerCarBean> mList, Context ctx) {
            this.mList = mList;
            this.mCtx = ctx;
        }

        public void setmListener(OnOperateListener listener) {
            this.mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            // viewType 2 comes from getItemViewType for the placeholder row and inflates the
            // empty-view layout.
            if (viewType == 2) {
                return new ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
            } else {
                return new ViewHolder(inflater.inflate(R.layout.car_list_item, null), viewType);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Same test as getItemViewType, so a placeholder holder, whose only view is tvNull, is
            // bound only through this branch.
            if (mList == null || mList.size() == 0 || position >= mList.size()) {
                holder.tvNull.setText("暂无车辆信息");
            } else {
                QueryCustomerCarBean catData = mList.get(position);
                LogUtil.d("rendl","car data:"+catData.toString());
                holder.tvPlate.setText(catData.vehiclePlate);
                holder.tvPlateColor.setText(ConvertUtil.getVehiclePlateColor(catData.vehiclePlateColor));

                //点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.operate(position, "", "");
                    }
                });

                // Null or empty etcCardNum shows the no-ETC text.
                String etcStr = "无ETC";
                if (!TextUtils.isEmpty(catData.etcCardNum)) {
                    // Keeps the first and last four characters around a mask, e.g.
                    // 1234567890123456 displays as 1234****3456.
                    etcStr = catData.etcCardNum.substring(0, 4) + "****" + catData.etcCardNum.substring((catData.etcCardNum.length() - 4), catData.etcCardNum.length());
                }
                holder.tvStatus.setText(etcStr);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (mList == null || mList.size() == 0 || position >= mList.size()) {
                return 2;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // Never returns 0: a null or empty list reports one item so the placeholder appears,
            // e.g. 0 cars gives 1 and 3 cars gives 3.
            int itemCount = 1;
            if (mList != null) {
                itemCount = mList.size();
            }
            if (itemCount == 0) {
                itemCount = 1;
            }
            return itemCount;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvPlate;
            public TextView tvPlateColor;
            public TextView tvStatus;
            private TextView tvNull;

            /**
             * type decides which child views are looked up, so only the matching set of fields is
             * non-null.
             */
            public ViewHolder(View itemView, int type) {
                super(itemView);
                if (type == 2) {
                    tvNull = itemView.findViewById(R.id.text_info);
                } else {
                    tvPlate = itemView.findViewById(R.id.tv_plate);
                    tvPlateColor = itemView.findViewById(R.id.tv_plate_color);
                    tvStatus = itemView.findViewById(R.id.tv_etc);
                }
            }
        }

    } //inner class

}
