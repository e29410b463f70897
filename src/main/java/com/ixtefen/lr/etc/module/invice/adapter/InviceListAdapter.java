/*
 * Adapts a list of invoice entries for a RecyclerView and always shows at least one row. When the
 * list is null or empty, getItemCount reports one row, getItemViewType marks it as type 2,
 * onCreateViewHolder inflates the shared empty layout for it, and onBindViewHolder writes a
 * placeholder message into it. Normal rows use type 1 with the invoice item layout, and binding
 * attaches only a click listener to their check button. The ViewHolder looks up different child
 * views by the type it was built for, so that type decides which of its fields are set.
 */
package com.ixtefen.lr.etc.module.invice.adapter;

import android.content.Context;
import android.dy.util.OnAdapterClickListener;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.bussiness.InviceListBean;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.List;

public class InviceListAdapter extends RecyclerView.Adapter<InviceListAdapter.ViewHolder> {
    private OnOperateListener mListener;
    private Context mCtx;
    private List<InviceListBean.InviceDataBean> mList;

    public void setmListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    /**
     * The list is stored by reference, so later changes by the caller appear after a notify call.
     */
    public InviceListAdapter(Context context, List<InviceListBean.InviceDataBean> list) {
        this.mCtx = context;
        this.mList = list;
    }

    @Override
    public InviceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mCtx);
        View mView;
        // Type 2 selects the empty layout and any other type gets the item layout, matching the
        // fields the ViewHolder looks up for each type.
        if (viewType == 2) {
            mView = mInflater.inflate(R.layout.z_common_empty_view, null);
        } else {
            mView = mInflater.inflate(R.layout.invice_item, null);
        }
        return new InviceListAdapter.ViewHolder(mView, viewType);
    }

    @Override
    public void onBindViewHolder(final InviceListAdapter.ViewHolder holder, int position) {
        // A position at or past the list size occurs only for the single placeholder row, whose
        // holder has tvNull set and cCheck null.
        if (null!=mList&&mList.size()>position){
            holder.cCheck.setOnClickListener(new OnAdapterClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.d("rendl","check vice click");
                }
            });
        }else {
            holder.tvNull.setText("暂无发票信息");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (null == mList || mList.size() == 0) {
            return 2;// 没有记录
        } else if (position < mList.size()) {
            return 1;// 正常记录
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 1, so the placeholder row appears; a list of 3
        // gives 3.
        int size = null != mList ? mList.size() : 1;
        size = size != 0 ? size : 1;
        return size;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView cCompany, cTitle, cAmount, cTime;
        private TextView tvNull;
        Button cCheck;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 2) {
                tvNull = (TextView) itemView.findViewById(R.id.text_info);
            } else {
                cCompany = (TextView) itemView.findViewById(R.id.vice_from);
                cTitle = (TextView) itemView.findViewById(R.id.vice_title);
                cAmount = (TextView) itemView.findViewById(R.id.vice_amount);
                cTime = (TextView) itemView.findViewById(R.id.vice_time);
                cCheck = (Button) itemView.findViewById(R.id.vice_check);
            }
        }
    }
}
