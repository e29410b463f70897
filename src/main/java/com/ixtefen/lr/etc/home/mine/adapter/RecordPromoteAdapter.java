/*
 * Lists promotion records in a RecyclerView, writing each record as one multi-line text block with
 * the package name, quantity and amount, promotion time, customer name, phone and address, and
 * promoter. When there are no records, the count, the view type and the inflated layout all switch
 * together to one placeholder row that shows a no-data message. Every field is blanked through
 * txtNull before the block is built. A listener can be registered, and ClickItem passes a
 * position, tab and code to it.
 */
package com.ixtefen.lr.etc.home.mine.adapter;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.mine.bean.RecordPromoteBean;

import java.util.List;

public class RecordPromoteAdapter extends RecyclerView.Adapter<RecordPromoteAdapter.ViewHolder> {
    private Context mCtx;
    private List<RecordPromoteBean.PurchaseRecordListBean> mList;
    private OnOperateListener mListener;

    /**
     * Keeps the list reference as passed, not a copy, so edits the caller makes to that list are
     * what the adapter shows once it is notified.
     */
    public RecordPromoteAdapter(Context ctx, List<RecordPromoteBean.PurchaseRecordListBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Never returns 0: null or empty gives one placeholder row; five records give 5.
        int count = mList != null ? mList.size() : 1;
        return count != 0 ? count : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null && mList.size() != 0)
            return 1;
        else
            return 2;
    }

    @Override
    public RecordPromoteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Type 2 comes from getItemViewType only when there are no records, so this branch builds
        // the single placeholder row.
        if (viewType == 2) {
            return new RecordPromoteAdapter.ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        } else {
            // Uses the same record layout as RecordLiveObuAdapter; both write one combined string
            // into itemTvData.
            return new RecordPromoteAdapter.ViewHolder(inflater.inflate(R.layout.mine_record_promoto_item, null), viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecordPromoteAdapter.ViewHolder holder, int position) {
        if (mList != null && mList.size() > position) {
            RecordPromoteBean.PurchaseRecordListBean item = mList.get(position);
            String combinationName=txtNull(item.getCombinationName());
            // Quantity and money are handled as strings through txtNull, so a missing amount
            // prints as an empty value after the label instead of as zero.
            String quantity=txtNull(item.getQuantity());
            String money=txtNull(item.getMoney());
            String createTime=txtNull(item.getCreateTime());
            String customerName=txtNull(item.getCustomerName());
            String customerTel=txtNull(item.getCustomerTel());
            String customerAddress=txtNull(item.getCustomerAddress());
            String userName=txtNull(item.getUserName());

            // Fields are joined with newlines and tabs into a single TextView, and the trailing
            // newline leaves a blank line under each record.
            holder.tvTitle.setText(
                    "名称:"+combinationName
                    +"\n数量"+quantity+"\t\t金额"+money
                    +"\n推广时间:"+createTime
                    +"\n客户姓名:"+customerName
                    +"\n客户电话:"+customerTel
                    +"\n客户地址:"+customerAddress
                    +"\n推广员:"+userName
                    +"\n"
            );
        } else {
            // Reached only for the placeholder holder, the one type whose tvNull is set.
            holder.tvNull.setText("暂无信息");
        }
    }

    /**
     * 检查空值
     */
    private String txtNull(String str) {
        // Null, "" and the text "null" all become "", so missing server values never show as the
        // word null.
        if (TextUtils.isEmpty(str) || TextUtils.equals("null", str)) {
            return "";
        } else {
            return str;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        private TextView tvNull;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Looks up just the views of the inflated layout; a record holder has no tvNull, and a
            // placeholder holder has no tvTitle.
            if (viewType == 2) {
                tvNull = itemView.findViewById(R.id.text_info);
            } else {
                tvTitle = itemView.findViewById(R.id.itemTvData);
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
            // Ignores taps until a listener is set; otherwise hands it the index, tab and code
            // fixed when this ClickItem was created.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
