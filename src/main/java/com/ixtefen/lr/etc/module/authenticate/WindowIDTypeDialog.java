/*
 * Shows a bottom-styled dialog with a non-cyclic wheel of identity document types and reports the
 * one the user confirms. initDialog builds listData once: six types coded "0" to "5", plus "6" and
 * "7" only when the dialog is not personal. The inner adapter reads names from the same listData,
 * so a wheel position is also a list index. Each wheel change enlarges the label at the current
 * position. Confirming passes the name and code to the listener; the close icon, the outer area
 * and outside touches just dismiss.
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

public class WindowIDTypeDialog extends Dialog {

    private Context mCtx;

    /**
     * Receives operate(1, name, code) on confirm; if null, confirming only dismisses the dialog.
     */
    private OnOperateListener listener;


    /**
     * Shared by the confirm handler and the adapter; wheel position i is entry i here.
     */
    private List<IdTypeBean> listData = new ArrayList<IdTypeBean>();

    /**
     * Also passed to the adapter; the selected label is drawn at sizeMax + 2 = 18 and the others
     * at sizeMin = 13.
     */
    private int sizeMax = 16;
    private int sizeMin = 13;

    private TextView txtTitle;
    private Button btnRight;
    private WheelView wheelView;
    private IdTypeAdapter adapter;
    /**
     * Left false by the two-argument constructor, so that dialog lists all eight types.
     */
    private boolean IS_PERSONAL;

    public WindowIDTypeDialog(Context context, OnOperateListener listener) {
        super(context, R.style.Dialog_Dy_bottom);
        this.mCtx = context;
        this.listener = listener;
        initDialog();
    }

    public WindowIDTypeDialog(Context context, boolean isPersonal, OnOperateListener listener) {
        super(context, R.style.Dialog_Dy_bottom);
        this.mCtx = context;
        // Must be assigned before initDialog, which reads it once to decide on codes "6" and "7";
        // changing it later does not rebuild the list.
        this.IS_PERSONAL = isPersonal;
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
        listData.add(new IdTypeBean("身份证", "0"));
        listData.add(new IdTypeBean("军官证", "1"));
        listData.add(new IdTypeBean("护照", "2"));
        listData.add(new IdTypeBean("港澳居民来往内地通行证", "3"));
        listData.add(new IdTypeBean("台湾居民来往大陆通行证", "4"));
        listData.add(new IdTypeBean("营业执照(信用代码)", "5"));
        // Non-personal gives eight entries with codes "0" to "7"; personal gives six, "0" to "5".
        if (!IS_PERSONAL) {
            listData.add(new IdTypeBean("组织机构代码证", "6"));
            listData.add(new IdTypeBean("社会团体法人", "7"));
        }
        adapter = new IdTypeAdapter(mCtx);

        wheelView = (WheelView) _view.findViewById(R.id.in_win_wheel);

        wheelView.setVisibleItems(7);
        wheelView.setViewAdapter(adapter);
        wheelView.setCyclic(false);
        // Starts on index 0, the first type.
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // getItemText returns the entry's name, which is a String, so the cast holds; that
                // name is then matched against the text views.
                String _currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(_currentText, adapter, "年");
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
                // The wheel index is used directly as a list index; for example, index 2 yields
                // the third entry and code "2".
                int _index = wheelView.getCurrentItem();
                String _name = listData.get(_index).getName();
                String _code = listData.get(_index).getCode();
                // The dialog is dismissed before the listener is called, so the listener runs with
                // the dialog already closing.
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
     * Walks the views from getTestViews and compares each view's text with the selected name. A
     * matching view is set to size 18 and black, and every other view to size 13 with its text
     * unchanged. Rows with equal text would all be enlarged.
     */
    private void setTextViewSize(String _text, IdTypeAdapter adapter, String _time) {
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
     * Inner class so it can read listData and the size fields; the item count follows listData.
     */
    class IdTypeAdapter extends AbstractWheelTextAdapter {
        private IdTypeAdapter(Context context) {
            super(context, R.layout.z_time_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            // Labels are written into the calendar_it view of each inflated item.
            super.setItemTextResource(R.id.calendar_it);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return listData != null ? listData.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Only the name is displayed; the code is read from listData on confirm.
            return listData.get(index).getName();
        }
    }
}
