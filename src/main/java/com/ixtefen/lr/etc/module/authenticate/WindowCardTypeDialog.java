/*
 * A bottom-sheet dialog with a non-cyclic wheel listing three user types, whose labels come from
 * Constant.getETCUserTypeDescByType for codes 24, 28 and 27. IdTypeAdapter reads the labels
 * straight from listData. Each wheel change calls setTextViewSize, which enlarges the text
 * matching the current entry and shrinks the rest. The confirm button reads the wheel's current
 * index, dismisses, and passes (1, name, code) to the OnOperateListener. The close icon and
 * in_win_lay1 only dismiss.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.widget.wheel.AbstractWheelTextAdapter;
import android.dy.widget.wheel.OnWheelChangedListener;
import android.dy.widget.wheel.OnWheelScrollListener;
import android.dy.widget.wheel.WheelView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.common.IdTypeBean;

import java.util.ArrayList;
import java.util.List;

public class WindowCardTypeDialog extends Dialog {
    private Context mCtx;
    private TextView txtTitle;
    private WheelView wheelView;
    private Button btnRight;
    private IdTypeAdapter mAdapter;
    private OnOperateListener listener;
    private List<IdTypeBean> listData = new ArrayList<>();
    /**
     * These sizes are passed to the adapter and reused when restyling: the current entry is shown
     * at sizeMax + 2 = 18 and the others at 13.
     */
    private int sizeMax = 16;
    private int sizeMin = 13;

    public WindowCardTypeDialog(Context ctx, OnOperateListener operateListener) {
        super(ctx, R.style.Dialog_Dy_bottom);
        this.mCtx = ctx;
        listener = operateListener;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_city_area_wheel, null);
        this.setCancelable(true);
        this.setContentView(view);
        this.setCanceledOnTouchOutside(true);
        txtTitle = view.findViewById(R.id.in_win_title);
        listData.clear();
        // The list order sets both the wheel order and the index that confirm reads. Each code is
        // the same number that produced the label, kept as a string.
        listData.add(new IdTypeBean(Constant.getETCUserTypeDescByType(24), "24"));
        listData.add(new IdTypeBean(Constant.getETCUserTypeDescByType(28), "28"));
        listData.add(new IdTypeBean(Constant.getETCUserTypeDescByType(27), "27"));

        mAdapter = new IdTypeAdapter(mCtx);
        wheelView = view.findViewById(R.id.in_win_wheel);
        // The wheel has seven visible slots even though only three entries exist.
        wheelView.setVisibleItems(7);
        wheelView.setViewAdapter(mAdapter);
        wheelView.setCyclic(false);
        // Starts on index 0, so confirming without scrolling reports the entry with code "24".
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Takes the text at the now-current index, and setTextViewSize finds the matching
                // view by that text.
                String currentText = (String) mAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter, "年");
            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {

            }
        });
        ImageView iv = view.findViewById(R.id.dialog_iv_close);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnRight = view.findViewById(R.id.in_win_ok);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel index can be used directly on listData because the adapter draws from
                // the same list in the same order.
                int index = wheelView.getCurrentItem();
                String name = listData.get(index).getName();
                String code = listData.get(index).getCode();
                dismiss();
                if (listener != null) {
                    // The first argument is always 1 in this dialog.
                    listener.operate(1, name, code);
                }
            }
        });
        // The empty listener makes in_win_lay2 clickable, so a tap there is consumed without
        // dismissing.
        view.findViewById(R.id.in_win_lay2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Reads listData on each call, so the item count and labels follow whatever the list holds
     * when the wheel asks.
     */
    class IdTypeAdapter extends AbstractWheelTextAdapter {

        private IdTypeAdapter(Context context) {
            // Passes the item layout and the two text sizes to the base adapter.
            // setItemTextResource names the TextView in that layout that receives getItemText.
            super(context, R.layout.z_time_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            super.setItemTextResource(R.id.calendar_it);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return listData != null ? listData.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return listData.get(index).getName();
        }
    }

    /**
     * Matches views by their shown text, not by index. The view equal to currentItemText gets size
     * 18 and opaque black, and every other view gets size 13. Two entries with identical labels
     * would therefore both be enlarged.
     */
    private void setTextViewSize(String currentItemText, IdTypeAdapter mAdapter, String ss) {
        ArrayList<View> arrayList = mAdapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentText = textView.getText().toString();
            if (TextUtils.equals(currentText, currentItemText)) {
                textView.setTextSize(sizeMax + 2);
                textView.setText(currentItemText);
                textView.setTextColor(0xff000000);
            } else {
                textView.setTextSize(sizeMin);
                textView.setText(currentText);
            }
        }
    }
}
