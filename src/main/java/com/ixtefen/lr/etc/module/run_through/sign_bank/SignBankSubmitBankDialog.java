/*
 * Dialog that lets the user pick one bank from a wheel and reports the choice. The constructor
 * builds the view and wires its buttons; setData then copies the banks into mListData and attaches
 * an adapter that reads names from that list, starting at the first item. Confirming reads the
 * wheel's current index, looks up that bank's name and ID, dismisses, and calls the listener with
 * code 1, the name and the ID. The close icon and the in_win_lay1 area dismiss without reporting.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.widget.wheel.AbstractWheelTextAdapter;
import android.dy.widget.wheel.WheelView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerBankBean;

import java.util.ArrayList;
import java.util.List;

public class SignBankSubmitBankDialog extends Dialog {

    private Context mCtx;
    private WheelView wheelView;
    private TextView txtTitle;
    private Button btnRight;
    private CustomerBankAdapter mAdapter0;
    /**
     * Shared by the confirm handler and the adapter; the wheel index is used directly as an index
     * into this list.
     */
    private List<CustomerBankBean> mListData = new ArrayList<>();
    private OnOperateListener listener;

    /**
     * Passed to the adapter's base constructor along with the item layout.
     */
    private int sizeMax = 16;
    private int sizeMin = 13;


    public SignBankSubmitBankDialog(Context context, OnOperateListener listener) {
        super(context, R.style.Dialog_Dy_bottom);
        mCtx = context;
        this.listener = listener;
        initDialog();
    }

    private void initDialog() {
        // The layout is inflated with no parent and set as the whole dialog content; cancelling by
        // the back key and by touching outside are both allowed.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_city_area_wheel, null);
        setCancelable(true);
        setContentView(view);
        setCanceledOnTouchOutside(true);


        txtTitle = (TextView) view.findViewById(R.id.in_win_title);
        wheelView = (WheelView) view.findViewById(R.id.in_win_wheel);
        ImageView iv_close = view.findViewById(R.id.dialog_iv_close);
        iv_close.setVisibility(View.VISIBLE);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //点击保存
        btnRight = (Button) view.findViewById(R.id.in_win_ok);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setData must have supplied at least one bank first, since the current wheel
                // position is used directly as an index into mListData.
                int bankPosition = wheelView.getCurrentItem();
                String bankName = mListData.get(bankPosition).getBankName();
                String bankId=mListData.get(bankPosition).getId();
                dismiss();
                //点击确定,回复请求方
                if (listener != null) {
                    // Code 1 carries the bank name and then its ID; with no listener the dialog
                    // just closes.
                    listener.operate(1, bankName,bankId);
                }
            }
        });

        // An empty handler consumes taps on in_win_lay2 so they do nothing, while taps on
        // in_win_lay1 close the dialog.
        view.findViewById(R.id.in_win_lay2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //什么都不做
            }
        });

        view.findViewById(R.id.in_win_lay1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * list must be non-null because addAll reads it. Each call replaces the old contents, builds a
     * fresh adapter, shows 7 rows without wrapping and resets the selection to the first bank; for
     * example, three banks give wheel positions 0 to 2.
     */
    public void setData(List<CustomerBankBean> list ) {
        if (mListData != null && wheelView != null) {
            mListData.clear();
            mListData.addAll(list);

            mAdapter0 = new CustomerBankAdapter(mCtx);
            wheelView.setVisibleItems(7);
            wheelView.setViewAdapter(mAdapter0);
            wheelView.setCyclic(false);
            wheelView.setCurrentItem(0);
        }
    }

    /**
     * 添加适配器
     */
    class CustomerBankAdapter extends AbstractWheelTextAdapter {

        /**
         * Rows use the calendar item layout, with each bank name placed in its calendar_it text
         * view.
         */
        private CustomerBankAdapter(Context context) {
            super(context, R.layout.z_time_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            super.setItemTextResource(R.id.calendar_it);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            // The wheel asks for this count; an empty list gives zero rows.
            return mListData != null ? mListData.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mListData.get(index).getBankName();
        }
    }

}
