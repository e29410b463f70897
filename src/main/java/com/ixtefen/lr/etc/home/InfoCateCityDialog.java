/*
 * Shows a bottom dialog with two wheels for choosing a province and a city, and reports the choice
 * through CityCodeName when the confirm view is tapped. The dialog first calls initDataNet with an
 * empty parent. Whenever the province wheel stops scrolling, the entry of listProvince at its
 * position is stored as provinceCode and passed to initDataNet. Confirm hands over the four name
 * and code fields exactly as they stand, so any of them may be null or empty. Close and
 * in_win_lay1 dismiss without a callback.
 */
package com.ixtefen.lr.etc.home;

import android.app.Dialog;
import android.content.Context;
import android.dy.widget.wheel.AbstractWheelTextAdapter;
import android.dy.widget.wheel.OnWheelChangedListener;
import android.dy.widget.wheel.OnWheelScrollListener;
import android.dy.widget.wheel.WheelView;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择器
 */
public class InfoCateCityDialog extends Dialog {

    private WheelView mWheel1;
    private WheelView mWheel2;

    private CityAdapter mAdapter1;
    private CityAdapter mAdapter2;

    private TextView tvClose;
    private TextView tvConfirm;//确认

    private Context mCtx;
    private CityCodeName mListener;

    private int sizeMax = 16;//选中时字体大小
    private int sizeMin = 13;//未选中时字体大小

    private String provinceCode, cityCode;//选中省份编号，城市编号
    private String provinceName, cityName;//选中省份名称，城市名称

    /**
     * Strings for the wheels; the province code is read straight from listProvince by wheel
     * position.
     */
    private List<String> listProvince = new ArrayList<>();
    private List<String> listCity = new ArrayList<>();


    public InfoCateCityDialog(Context context, CityCodeName listener) {
        super(context, R.style.Dialog_Dy_bottom);
        this.mCtx = context;
        this.mListener = listener;
        initViewCreate();
    }


    private void initViewCreate() {
        View DialogView = LayoutInflater.from(mCtx).inflate(R.layout.home_city_dialog, null);
        // Back and outside touches are both disabled, so only the close, confirm and in_win_lay1
        // views dismiss the dialog.
        setCancelable(false);
        setContentView(DialogView);
        setCanceledOnTouchOutside(false);//外部是否可以点击

        mWheel1 = (WheelView) DialogView.findViewById(R.id.mWheelView1);//省
        // Seven rows are visible, and since the wheel is not cyclic it stops at both ends.
        mWheel1.setVisibleItems(7);
        mWheel1.setCyclic(false);
        mWheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // On each change, the centered item's text is passed to setTextViewSize to restyle
                // the visible rows.
                String guessDate = (String) mAdapter1.getItemText(wheel.getCurrentItem());
                setTextViewSize(guessDate, mAdapter1, "年");
            }
        });
        mWheel1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                if (wheel != null && wheel.getId() == R.id.mWheelView1) {
                    Log.e("ggggg", "GGGg=" + wheel.getCurrentItem());
                }
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                try {
                    if (wheel.getId() == R.id.mWheelView1) {
                        // Read only when scrolling finishes, so initDataNet runs once per scroll.
                        // An empty code returns before it, and any exception is printed.
                        provinceCode = listProvince.get(wheel.getCurrentItem());
                        Log.e("ggggg", "GGGg222=" + wheel.getCurrentItem() + provinceCode);
                        if (TextUtils.isEmpty(provinceCode)) {
                            return;
                        }

                        initDataNet(provinceCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts with an empty code and requests the top-level list with an empty parent.
        provinceCode = "";
        initDataNet("");

        mWheel2 = (WheelView) DialogView.findViewById(R.id.mWheelView2);//市
        mWheel2.setVisibleItems(7);

        tvClose = (TextView) DialogView.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfirm = (TextView) DialogView.findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dismisses first, then passes the current field values to the listener;
                    // exceptions are printed, not thrown.
                    dismiss();

                    int citem1 = mWheel1.getCurrentItem();
                    int citem2 = mWheel2.getCurrentItem();
                    if (mListener != null) {
                        mListener.onResult(provinceName, provinceCode, cityName, cityCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Taps on this view are consumed and do nothing, unlike in_win_lay1 below, which
        // dismisses.
        DialogView.findViewById(R.id.in_win_lay2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        DialogView.findViewById(R.id.in_win_lay1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initDataNet(String parent) {
    }


    /**
     * Wheel adapter over a string list using the calendar item layout, with sizeMax and sizeMin
     * passed to the base adapter. A null list reports zero items.
     */
    class CityAdapter extends AbstractWheelTextAdapter {
        List<String> list;

        private CityAdapter(Context context, List<String> list) {
            super(context, R.layout.z_time_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            this.list = list;
            setItemTextResource(R.id.calendar_it);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index);
        }

    }

    /**
     * Walks the adapter's created item views. Each view whose text equals the selected text gets
     * sizeMax + 2 (18 with the defaults) and black text; every other view gets sizeMin (13) and
     * keeps its color.
     */
    private void setTextViewSize(String currentItemText, CityAdapter adapter, String text) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (TextUtils.equals(currentText, currentItemText)) {
                textvew.setTextSize(sizeMax + 2);
                textvew.setText(currentItemText);
                textvew.setTextColor(Color.BLACK);
            } else {
                textvew.setTextSize(sizeMin);
                textvew.setText(currentText);
            }
        }
    }

    /**
     * Called from confirm with the selected province and city names and codes.
     */
    public interface CityCodeName {
        public void onResult(String provinceName, String provinceCode, String cityName, String cityCode);
    }

}
