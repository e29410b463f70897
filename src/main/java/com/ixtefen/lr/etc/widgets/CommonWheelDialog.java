package com.ixtefen.lr.etc.widgets;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.widget.wheel.AbstractWheelTextAdapter;
import android.dy.widget.wheel.WheelView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixtefen.lr.etc.R;

import java.util.List;

/**
 * Bottom dialog with one wheel listing the show names of the given entries. On confirm it closes
 * and reports (position, id, show name) of the entry under the wheel.
 */
public class CommonWheelDialog extends Dialog {
    private OnOperateListener listener;
    private List<CommonWheelShowData> listData;
    private WheelView wheelView;

    public CommonWheelDialog(Context context, OnOperateListener listener, List<CommonWheelShowData> list) {
        super(context, R.style.Dialog_Dy_bottom);
        this.listener = listener;
        // The list is kept by reference, and the wheel adapter reads it directly.
        this.listData = list;
        initDialog(context);
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_wheel_dialog, null);
        setCancelable(true);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        wheelView = (WheelView) view.findViewById(R.id.common_wheel_view);
        // Seven rows are visible at once.
        wheelView.setVisibleItems(7);
        wheelView.setViewAdapter(new ShowDataAdapter(context));
        // A non-cyclic wheel keeps the current item within the list's bounds.
        wheelView.setCyclic(false);
        // Every new dialog starts on the first entry.
        wheelView.setCurrentItem(0);

        view.findViewById(R.id.common_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without reporting.
                dismiss();
            }
        });
        view.findViewById(R.id.common_wheel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // An empty list has nothing to pick.
                int index = wheelView.getCurrentItem();
                if (listener != null && index >= 0 && index < listData.size()) {
                    CommonWheelShowData data = listData.get(index);
                    // Reports the position as operate, then the entry's id and show name.
                    listener.operate(index, data.id, data.showName);
                }
            }
        });
    }

    /**
     * One wheel entry: the text shown and the id reported for it.
     */
    public static class CommonWheelShowData {
        public String showName;
        public String id;

        public CommonWheelShowData(String showName, String id) {
            this.showName = showName;
            this.id = id;
        }
    }

    /**
     * Reads the dialog's list, so entries added to it before show() appear on the wheel.
     */
    private class ShowDataAdapter extends AbstractWheelTextAdapter {
        private ShowDataAdapter(Context context) {
            super(context, R.layout.common_wheel_dialog_item, 0, 0, 16, 13);
            setItemTextResource(R.id.common_wheel_item_text);
        }

        @Override
        public int getItemsCount() {
            return listData.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The wheel only asks for indices below getItemsCount.
            return listData.get(index).showName;
        }
    }
}
