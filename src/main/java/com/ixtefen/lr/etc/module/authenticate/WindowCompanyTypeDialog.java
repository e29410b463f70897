/*
 * A bottom-sheet dialog with a non-cyclic wheel offering six organisation categories, with codes
 * "1" to "6" in list order. IdTypeAdapter draws each label straight from listData. On every wheel
 * change, setTextViewSize enlarges the text equal to the current entry and shrinks the others. The
 * confirm button reads the wheel's current index, dismisses, and gives (1, name, code) to the
 * OnOperateListener. The close icon and in_win_lay1 only dismiss.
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

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.common.IdTypeBean;

import java.util.ArrayList;
import java.util.List;

public class WindowCompanyTypeDialog extends Dialog {
    private Context mCtx;
    private TextView txtTitle;
    private WheelView wheelView;
    private Button btnRight;
    private IdTypeAdapter mAdapter;
    private OnOperateListener listener;
    private List<IdTypeBean> listData = new ArrayList<>();
    /**
     * Shared by the adapter and the restyling step: the centred entry is drawn at sizeMax + 2 = 18
     * and the others at 13.
     */
    private int sizeMax = 16;
    private int sizeMin = 13;

    public WindowCompanyTypeDialog(Context ctx, OnOperateListener operateListener) {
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
        // The position in this list is the wheel index. Each code is that index plus one, e.g.
        // index 0 holds code "1" and index 5 holds code "6".
        listData.add(new IdTypeBean("政府机关", "1"));
        listData.add(new IdTypeBean("事业单位", "2"));
        listData.add(new IdTypeBean("国有企业", "3"));
        listData.add(new IdTypeBean("外资企业", "4"));
        listData.add(new IdTypeBean("民营企业", "5"));
        listData.add(new IdTypeBean("其他", "6"));

        mAdapter = new IdTypeAdapter(mCtx);
        wheelView = view.findViewById(R.id.in_win_wheel);
        // The wheel has seven visible slots for six entries.
        wheelView.setVisibleItems(7);
        wheelView.setViewAdapter(mAdapter);
        wheelView.setCyclic(false);
        // Starts on index 0, so confirming without scrolling reports code "1".
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Gets the label at the new current index, and setTextViewSize finds the view to
                // enlarge by matching that label.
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
                // The index is valid for listData because the adapter reads the same list in the
                // same order.
                int index = wheelView.getCurrentItem();
                String name = listData.get(index).getName();
                String code = listData.get(index).getCode();
                dismiss();
                if (listener != null) {
                    // The first argument is fixed at 1 here.
                    listener.operate(1, name, code);
                }
            }
        });
        // An empty listener still makes in_win_lay2 clickable, so a tap on it is consumed and the
        // dialog stays open.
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
     * Reads listData on every call rather than copying it, so the count and labels reflect the
     * list at the time the wheel asks.
     */
    class IdTypeAdapter extends AbstractWheelTextAdapter {

        private IdTypeAdapter(Context context) {
            // Hands the item layout and the two text sizes to the base adapter.
            // setItemTextResource tells it which TextView in that layout shows getItemText.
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
     * Compares each view's shown text with currentItemText instead of using positions. The match
     * is set to size 18 and opaque black, and every other view is set to size 13. Duplicate labels
     * would all be enlarged together.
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
