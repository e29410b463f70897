/*
 * Shows a bottom-styled dialog whose wheel lists "yyyy-MM" month strings from the current month
 * back through the ten most recent calendar years, newest first. On confirm it dismisses itself
 * and hands the selected string to the OnOperateListener with code 1. initDialog runs once from
 * the constructor and fills listData. Both the inner adapter and the confirm handler read
 * listData, so a wheel index maps straight to a listData index. While the wheel moves,
 * setTextViewSize restyles the adapter's item views so the one whose text equals the current item
 * is larger and black.
 */
package com.ixtefen.lr.etc.home.mine;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 底部弹出的查询月份选择对话框
 */
public class RecordQueryMonthDialog extends Dialog {
    private Context mCtx;
    private List<String> listData = new ArrayList<>();
    private Button btnRight;
    private TextView txtTitle;
    private WheelView wheelView;
    /**
     * Text sizes shared by the adapter's size styling and by setTextViewSize, which uses sizeMax +
     * 2 (18) for the current item and sizeMin (13) for the others.
     */
    private int sizeMax = 16;
    private int sizeMin = 13;
    private QueryMonthAdapter mAdapter0;
    private OnOperateListener listener;

    public RecordQueryMonthDialog(Context cxt, OnOperateListener listener) {
        super(cxt, R.style.Dialog_Dy_bottom);
        this.mCtx = cxt;
        this.listener = listener;
        initDialog();
    }

    private void initDialog() {
        //窗口填充
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.dialog_city_area_wheel, null);
        //对话框设置
        setCancelable(true);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        //标题
        txtTitle = view.findViewById(R.id.in_win_title);
        txtTitle.setText("选择查询月份");
        //数据填写
        listData.clear();
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 month shown in the list.
            int monthOfYear = calendar.get(Calendar.MONTH) + 1;
            // Covers ten years in total: the current year contributes only the months up to now,
            // and each earlier year contributes all twelve. With a current month of 3, the list
            // starts 03, 02, 01 for this year, then 12 down to 01 for each of the nine earlier
            // years, giving 3 + 108 = 111 entries.
            for (int i = 0; i < 10; i++) {
                int yearDate = year - i;
                if (yearDate == year) {//今年
                    for (int j = 0; j < monthOfYear; j++) {
                        int monthDate = monthOfYear - j;
                        String date;
                        // Months below 10 get a leading zero so every entry has a two-digit month;
                        // for example, 3 becomes "03".
                        if (monthDate < 10) {
                            date = "0" + monthDate;
                        } else {
                            date = monthDate + "";
                        }
                        listData.add(yearDate + "-" + date);
                    }
                } else {
                    for (int j = 0; j < 12; j++) {
                        int monthDate = 12 - j;
                        String date;
                        if (monthDate < 10) {
                            date = "0" + monthDate;
                        } else {
                            date = monthDate + "";
                        }
                        listData.add(yearDate + "-" + date);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //选择器
        mAdapter0 = new QueryMonthAdapter(mCtx);
        wheelView = view.findViewById(R.id.in_win_wheel);
        wheelView.setVisibleItems(7);//设置可见的项目数
        wheelView.setViewAdapter(mAdapter0);
        wheelView.setCyclic(false);
        // Index 0 is the current month because the list is built newest first.
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the text at the wheel's current item rather than newValue, then restyles
                // the visible item views to highlight it.
                String lang = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                setTextViewSize(lang, mAdapter0, "年");
            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });
        //  监听 关闭...
        ImageView mCloseDialog = view.findViewById(R.id.dialog_iv_close);
        mCloseDialog.setVisibility(View.VISIBLE);
        mCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //确定
        btnRight = view.findViewById(R.id.in_win_ok);
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index is used directly on listData because the adapter serves listData
                // entries in the same order. The dialog is dismissed first, then the same string
                // is passed as both values.
                int mm = wheelView.getCurrentItem();
                String cityName = listData.get(mm);
                dismiss();
                if (listener != null) {
                    listener.operate(1, cityName, cityName);
                }
            }
        };
        btnRight.setOnClickListener(mOnClickListener);
        //空白处关闭
        View.OnClickListener mOnLayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        //弹出窗口控件属性设置
        view.findViewById(R.id.in_win_lay2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Clicks on in_win_lay1 close the dialog, while the do-nothing listener set just above on
        // in_win_lay2 consumes clicks there so they do not close it.
        view.findViewById(R.id.in_win_lay1).setOnClickListener(mOnLayClickListener);
    }

    /**
     * 翻滚时 拿到当前数据改变选中数据的大小及颜色
     */
    private void setTextViewSize(String curriteItemText, QueryMonthAdapter adapter, String str) {
        // Walks every view returned by the adapter's getTestViews and compares each view's text
        // with the current item's text. A match gets size 18 and black text; every other view gets
        // size 13. Each view's text is set again unchanged.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (TextUtils.equals(currentText, curriteItemText)) {
                textvew.setTextSize(sizeMax + 2);
                textvew.setText(curriteItemText);
                textvew.setTextColor(Color.BLACK);
            } else {
                textvew.setTextSize(sizeMin);
                textvew.setText(currentText);
            }
        }
    }

    /**
     * 月份适配器
     */
    class QueryMonthAdapter extends AbstractWheelTextAdapter {
        // Constructors
        private QueryMonthAdapter(Context context) {
            //设置布局文件,字体大小变化的表现样式
            super(context, R.layout.z_time_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            // 设置文本控件id
            super.setItemTextResource(R.id.calendar_it);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // The item count follows listData and is 0 when it is null, so the wheel shows exactly
            // the months built in initDialog.
            return listData != null ? listData.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Item text is the raw listData string, which is also what setTextViewSize compares
            // against.
            return listData.get(index);
        }
    }
}
