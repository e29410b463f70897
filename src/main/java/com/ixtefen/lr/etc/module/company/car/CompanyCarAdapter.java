/*
 * Binds a list of company cars to a RecyclerView, one row per car showing plate, plate colour text
 * and car type. When the list is null or empty it shows a single placeholder row with an
 * empty-state message instead. A click on a car row reports its position, the tab "companyCar" and
 * the plate to the listener set through setmListener.
 */
package com.ixtefen.lr.etc.module.company.car;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.company.CompanyCar;

import java.util.List;

public class CompanyCarAdapter extends RecyclerView.Adapter<CompanyCarAdapter.ViewHolder> {
    private List<CompanyCar> mList;
    private Context mCtx;
    private OnOperateListener mListener;

    /**
     * Keeps the caller's list reference as given, so the caller's later changes to that list are
     * what get bound.
     */
    public CompanyCarAdapter(List<CompanyCar> list, Context context) {
        mList = list;
        mCtx = context;
    }

    public void setmListener(OnOperateListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public CompanyCarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
        // View type 2 gets the empty-state layout and all others get the car row layout; both are
        // inflated without a parent.
        if(viewType == 2) {
            return new CompanyCarAdapter.ViewHolder(layoutInflater.inflate(R.layout.z_common_empty_view, null), viewType);
        }
        return new CompanyCarAdapter.ViewHolder(layoutInflater.inflate(R.layout.company_car_item, null), viewType);
    }

    @Override
    public void onBindViewHolder(CompanyCarAdapter.ViewHolder holder, int position) {
        // A position inside the list binds a car; any other position is the placeholder row and
        // only gets its message text.
        if(mList != null && mList.size() > position) {
            CompanyCar carInfo = mList.get(position);
            holder.itemView.setOnClickListener(new ClickItem(position, "companyCar", carInfo.getPlate()));
            holder.tvPlate.setText(carInfo.getPlate());
            holder.tvPlateColor.setText(Constant.GetPlateColorByType(carInfo.getPlateColor()));
            holder.tvCarType.setText(carInfo.getCarTypeDesc());
        } else if(mList != null && mList.size() > 0) {
            holder.tvNull.setText("暂无车辆信息");
        } else {
            holder.tvNull.setText("暂无车辆信息");
        }
    }

    @Override
    public int getItemCount() {
        // Never returns 0, so the placeholder row always exists: a null or empty list gives 1, and
        // 3 cars give 3.
        int len = 1;
        if(mList != null) {
            len = mList.size();
        }
        if(len == 0) {
            len = 1;
        }
        return len;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same rule as onBindViewHolder: 2 for the placeholder row, 1 for a car row.
        if(mList == null || mList.size() == 0 || position >= mList.size()) {
            return 2;
        }
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlate;
        TextView tvPlateColor;
        TextView tvCarType;
        private TextView tvNull;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only the views present in the chosen layout are looked up; the others stay null, so
            // each type must be bound only to its own fields.
            if(viewType == 2) {
                this.tvNull = itemView.findViewById(R.id.text_info);
            } else {
                tvPlate = itemView.findViewById(R.id.company_car_plate);
                tvPlateColor = itemView.findViewById(R.id.company_car_plate_color);
                tvCarType = itemView.findViewById(R.id.company_car_type);
            }
        }
    }

    class ClickItem implements View.OnClickListener {
        int index;
        String tab;
        String code;

        ClickItem(int index, String tab, String code) {
            this.index = index;
            this.tab = tab;
            this.code = code;
        }

        @Override
        public void onClick(View v) {
            // Clicks made before a listener is set are silently dropped.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
