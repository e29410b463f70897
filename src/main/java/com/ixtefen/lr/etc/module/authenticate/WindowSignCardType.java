/*
 * Shows a bottom-styled dialog with a non-cyclic wheel of nine banks and reports the one the user
 * confirms. initDialog fills listData with fixed name and code pairs. The inner adapter displays
 * names from that same list, so the wheel index picks the entry. Wheel changes enlarge the current
 * label. Confirming calls the listener with the name and code, while the close icon, the outer
 * area and outside touches only dismiss.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.widget.wheel.AbstractWheelTextAdapter;
import android.dy.widget.wheel.OnWheelChangedListener;
import android.dy.widget.wheel.OnWheelScrollListener;
import android.dy.widget.wheel.WheelView;
import android.graphics.Color;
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

public class WindowSignCardType extends Dialog {

    private Context mCtx;

    /**
     * Gets operate(1, name, code) when OK is pressed; a null listener makes OK only dismiss.
     */
    private OnOperateListener listener;


    /**
     * Read both by the adapter for labels and by the OK handler for name and code, so their
     * indexes line up.
     */
    private List<IdTypeBean> listData = new ArrayList<IdTypeBean>();

    /**
     * The selected row uses sizeMax + 2, which is 18; the other rows use sizeMin, 13.
     */
    private int sizeMax = 16;
    private int sizeMin = 13;

    private TextView txtTitle;
    private Button btnRight;
    private WheelView wheelView;
    private IdTypeAdapter adapter;

    public WindowSignCardType(Context context, OnOperateListener listener) {
        super(context, R.style.Dialog_Dy_bottom);
        this.mCtx = context;
        this.listener = listener;
        initDialog();
    }

    private void initDialog() {
        View _view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_city_area_wheel, null);
        setCancelable(true);
        setContentView(_view);
        setCanceledOnTouchOutside(true);

        txtTitle = (TextView) _view.findViewById(R.id.in_win_title);
        listData.clear();
        // Codes are three-digit strings as written here and are passed to the listener as-is;
        // "008" is not among them.
        listData.add(new IdTypeBean("中国工商银行", "001"));
        listData.add(new IdTypeBean("中国建设银行", "002"));
        listData.add(new IdTypeBean("中国银行", "003"));
        listData.add(new IdTypeBean("中国农业银行", "004"));
        listData.add(new IdTypeBean("中国交通银行", "005"));
        listData.add(new IdTypeBean("中国邮政储蓄银行", "006"));
        listData.add(new IdTypeBean("招商银行", "007"));
        listData.add(new IdTypeBean("中信银行", "009"));
        listData.add(new IdTypeBean("中国光大银行", "010"));
        adapter = new IdTypeAdapter(mCtx);

        wheelView = (WheelView) _view.findViewById(R.id.in_win_wheel);

        wheelView.setVisibleItems(7);
        wheelView.setViewAdapter(adapter);
        wheelView.setCyclic(false);
        // The wheel opens on the first entry, code "001".
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The cast holds because getItemText returns the String name from listData.
                String _currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(_currentText, adapter);
            }
        });

        wheelView.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
            }
        });

        ImageView imgTance = (ImageView) _view.findViewById(R.id.dialog_iv_close);
        imgTance.setVisibility(View.VISIBLE);
        imgTance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnRight = (Button) _view.findViewById(R.id.in_win_ok);
        btnRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The current item indexes listData; for example, index 7 gives the entry with
                // code "009".
                int _index = wheelView.getCurrentItem();
                String _name = listData.get(_index).getName();
                String _code = listData.get(_index).getCode();
                // Dismissal happens before the callback, so the listener runs after the dialog is
                // told to close.
                dismiss();
                if (null != listener) {
                    listener.operate(1, _name, _code);
                }
            }
        });
        // 阻断虚浮层点击
        _view.findViewById(R.id.in_win_lay2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // 空白处点击直接关闭
        _view.findViewById(R.id.in_win_lay1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each view returned by getTestViews is compared by text with the selected name. A match is
     * set to 18 and black, and the others to 13 with their text re-set unchanged.
     */
    private void setTextViewSize(String _text, IdTypeAdapter adapter) {
        ArrayList<View> _arr = adapter.getTestViews();
        int size = _arr.size();
        for (int i = 0; i < size; i++) {
            TextView _text1 = (TextView) _arr.get(i);
            String _currentText = _text1.getText().toString();
            if (TextUtils.equals(_currentText, _text)) {
                _text1.setTextSize(sizeMax + 2);
                _text1.setText(_text);
                _text1.setTextColor(Color.BLACK);
            } else {
                _text1.setTextSize(sizeMin);
                _text1.setText(_currentText);
            }
        }
    }

    /**
     * Reads listData and the size fields of the enclosing dialog, so it must be created after the
     * list is filled.
     */
    class IdTypeAdapter extends AbstractWheelTextAdapter {
        private IdTypeAdapter(Context context) {
            super(context, R.layout.z_time_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            super.setItemTextResource(R.id.calendar_it);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // Returns 0 when listData is null, though the field is initialised at declaration.
            return listData != null ? listData.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Shows only the bank name; the code is used only by the OK handler.
            return listData.get(index).getName();
        }
    }
}
