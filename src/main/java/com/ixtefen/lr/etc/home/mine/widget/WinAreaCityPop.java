/*
 * Shows area entries as a single-column list in a centered dialog. setData replaces the shared
 * list in place and refreshes the adapter. Tapping a row dismisses the dialog and reports the
 * row's position, name and id to the listener given to setOnSelectListener. Tapping the outer
 * layout only dismisses.
 */
package com.ixtefen.lr.etc.home.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.ArrayList;
import java.util.List;

public class WinAreaCityPop extends Dialog {

    private Context mCtx;
    private OnOperateListener onSelectListener;
    private RecyclerView recyclerView;
    WinAreaAdapter mAdapter;     // 通用的item列表适配器
    /**
     * This same list object is handed to the adapter, so setData edits it in place rather than
     * replacing it.
     */
    private List<WinAreaBean> mData = new ArrayList<>();

    public WinAreaCityPop(Context ctx) {
        super(ctx, R.style.dialog_dy_center);
        this.mCtx = ctx;
        initDialog();
    }

    private void initDialog() {
        View mRootView = LayoutInflater.from(mCtx).inflate(R.layout.home_win_area_city, null);

        setCancelable(true);
        setContentView(mRootView);
        setCanceledOnTouchOutside(true);


        recyclerView = mRootView.findViewById(R.id.recycler_view);
        // A span count of 1 puts one entry per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mCtx, 1));

        mRootView.findViewById(R.id.lay_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mAdapter = new WinAreaAdapter(mData);
        recyclerView.setAdapter(mAdapter);

    }


    public void setOnSelectListener(OnOperateListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * Swaps in the new entries; notifyDataSetChanged then rebinds every row.
     */
    public void setData(List<WinAreaBean> listAll, int lastSize) {
        mData.clear();
        mData.addAll(listAll);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 定义Holder
     */
    class NameViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        NameViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.item_txt);
        }
    }

    /**
     * 适配器
     */
    class WinAreaAdapter extends RecyclerView.Adapter<NameViewHolder> {
        List<WinAreaBean> list;

        public WinAreaAdapter(List<WinAreaBean> list) {
            this.list = list;
        }

        @Override
        public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mRootView = LayoutInflater.from(mCtx).inflate(R.layout.item_text_view, null);
            return new NameViewHolder(mRootView);
        }

        @Override
        public void onBindViewHolder(NameViewHolder holder, final int position) {
            final WinAreaBean iBean = list.get(position);
            String area = iBean.getName();
            holder.txtName.setText(area);
            holder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before notifying; with no listener set, a tap just closes the
                    // dialog.
                    dismiss();
                    if (onSelectListener != null) {
                        onSelectListener.operate(position, iBean.getName(), iBean.getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows.
            return list != null ? list.size() : 0;
        }
    }
}
