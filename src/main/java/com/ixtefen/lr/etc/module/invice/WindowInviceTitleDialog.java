/*
 * Bottom dialog that lists invoice titles and allows one of them to be selected. Each title is
 * wrapped with a select flag. Tapping a row selects it and clears the rest, and the OK button
 * dismisses the dialog and reports the selected index to the listener. resetData replaces the
 * contents and clears any selection. The dialog and its adapter share the mData list, so
 * getSelectPosition and the rows always read the same flags.
 */
package com.ixtefen.lr.etc.module.invice;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnAdapterClickListener;
import android.dy.util.OnOperateListener;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.invice.InviceTitleListBean;

import java.util.ArrayList;
import java.util.List;

public class WindowInviceTitleDialog extends Dialog {

    private Context mCtx;
    private OnOperateListener mListener;
    private InviceTitleAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so both see the same flags.
     */
    private List<InviceTitleWarper> mData;

    public WindowInviceTitleDialog(Context context, OnOperateListener pointClick, List<InviceTitleListBean.InviceTitleBean> data) {
        // data must not be null, since it is iterated. Every wrapper starts unselected.
        super(context, R.style.Dialog_Dy_bottom);
        this.mCtx = context;
        this.mListener = pointClick;
        mData = new ArrayList<>();
        for (InviceTitleListBean.InviceTitleBean da : data) {
            mData.add(new InviceTitleWarper(da));
        }
        initDialog();
    }

    public void resetData(List<InviceTitleListBean.InviceTitleBean> data) {
        // The shared list is emptied and refilled in place, so any earlier selection is lost.
        mData.clear();
        for (InviceTitleListBean.InviceTitleBean da : data) {
            mData.add(new InviceTitleWarper(da));
        }
        mAdapter.setmDataList(mData);
        mAdapter.notifyDataSetChanged();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_invice_title, null);
        setCancelable(true);
        setContentView(view);
        // Cancelling with back or an outside tap dismisses the dialog without calling the
        // listener.
        setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.d_invice_recycler);
        Button okButton = (Button) view.findViewById(R.id.d_invice_ok);
        ImageView okClose = (ImageView) view.findViewById(R.id.d_invice_cancle);

        mAdapter = new InviceTitleAdapter(mData);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mCtx, 1));

        okClose.setOnClickListener(new OnAdapterClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new OnAdapterClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener gets the selected index, or -1
                // if nothing is selected, with empty tag and data.
                dismiss();
                mListener.operate(getSelectPosition(),"","");
            }
        });
    }

    private class InviceTitleAdapter extends RecyclerView.Adapter<InviceTitleHolder> {

        private List<InviceTitleWarper> mDataList;

        public void setmDataList(List<InviceTitleWarper> mDataList) {
            this.mDataList = mDataList;
        }

        public InviceTitleAdapter(List<InviceTitleWarper> mDataList) {
            this.mDataList = mDataList;
        }

        @Override
        public InviceTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            return new InviceTitleHolder(inflater.inflate(R.layout.dialog_invice_title_item, parent, false));
        }

        private class OnTitleClick implements View.OnClickListener {

            /**
             * Captured at bind time. Each bind installs a fresh listener with the current
             * position.
             */
            private int mPosition;

            public OnTitleClick(int mPosition) {
                this.mPosition = mPosition;
            }

            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing. For example, with row 1
                // selected, tapping row 2 sets row 2 to true and rows 0 and 1 to false.
                if (getSelectPosition() == mPosition)
                    return;
                mDataList.get(mPosition).setSelect(true);
                for (int i = 0; i < mDataList.size(); i++) {
                    if (i != mPosition) {
                        mDataList.get(i).setSelect(false);
                    }
                }

                // The whole list is redrawn so that both the old and the new selected row are
                // restyled.
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(InviceTitleHolder holder, int position) {
            InviceTitleWarper da = mDataList.get(position);
            holder.itemView.setOnClickListener(new OnTitleClick(position));
            holder.vContent.setText(da.getMetaData().getInvoiceTitle());

            // A selected row shows system-colour text, a green card background and a visible check
            // mark. Any other row shows grey text, a white background and no check mark.
            if (da.isSelect()) {
                holder.vContent.setTextColor(ContextCompat.getColor(mCtx, R.color.system_color));
                holder.vFrame.setBackgroundResource(R.drawable.card_select_sale_green);
                holder.vCheck.setVisibility(View.VISIBLE);
            } else {
                holder.vContent.setTextColor(ContextCompat.getColor(mCtx, R.color.text_gray));
                holder.vFrame.setBackgroundResource(R.drawable.bg_select_white_c0);
                holder.vCheck.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    private class InviceTitleHolder extends RecyclerView.ViewHolder {
        public TextView vContent;
        public ImageView vCheck;
        public LinearLayout vFrame;

        public InviceTitleHolder(View view) {
            super(view);
            vContent = (TextView) view.findViewById(R.id.d_i_content);
            vCheck = (ImageView) view.findViewById(R.id.d_i_check);
            vFrame = (LinearLayout) view.findViewById(R.id.d_i_frame);
        }
    }

    /**
     * Returns the first selected index, or -1 if none is selected. The click handler keeps at most
     * one flag set.
     */
    public int getSelectPosition() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelect()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pairs a title bean with its selection state.
     */
    private class InviceTitleWarper {
        private InviceTitleListBean.InviceTitleBean metaData;
        private boolean select;

        public InviceTitleWarper(InviceTitleListBean.InviceTitleBean metaData) {
            this.metaData = metaData;
            this.select = false;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public InviceTitleListBean.InviceTitleBean getMetaData() {
            return metaData;
        }

        public void setMetaData(InviceTitleListBean.InviceTitleBean metaData) {
            this.metaData = metaData;
        }
    }
}
