/*
 * Shows a bottom dialog with one wheel that steps through province, city and district choices,
 * then reports the three ids and names to an AreaListener. show clears the chosen ids and loads
 * the province level into listData, which CityAdapter reads directly. Each press of the right
 * button records the centred item, sets dataPid to its id and calls initDataNet for the next
 * level. On the third level it dismisses the dialog and calls operate with type 1. A wheel-change
 * listener restyles the rows so the centred item stands out.
 */
package com.ixtefen.lr.etc.home.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.widget.wheel.AbstractWheelTextAdapter;
import android.dy.widget.wheel.OnWheelChangedListener;
import android.dy.widget.wheel.OnWheelScrollListener;
import android.dy.widget.wheel.WheelView;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择
 */
public class AddressCityDialog {
    private Dialog dialog;
    private TextView txtTitle;
    private Button btnRight;
    private WheelView wheelView;
    private List<AreaAddressBean> listData = new ArrayList<AreaAddressBean>();
    private CityAdapter cityAdapter;
    private Context mCtx;
    private Drawable drawClose;
    /**
     * setTextSize reads these as scaled pixels; the centred row gets sizeMax + 2, so 18, and every
     * other row gets 13.
     */
    private int sizeMax = 16;
    private int sizeMin = 13;
    /**
     * dataPid is the parent id whose children the wheel shows, with "0" meaning the province
     * level; the id fields tell the right button which level is active.
     */
    private String dataPid, provinceId, provinceName, cityId, cityName, countyId, countyName, nulEmp;
    /**
     * Cached provinces; when the list is non-empty, show copies it into listData instead of
     * calling initDataNet.
     */
    private List<AreaAddressBean> listProvince = new ArrayList<>();

    public AddressCityDialog(Context ctx) {
        mCtx = ctx;
        initDialog();
    }

    private AreaListener listener;

    public void setOnListener(AreaListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null)
            initDialog();
        // Clearing the ids sends the next right-button press back to the province branch.
        provinceId = null;
        cityId = null;
        countyId = null;
        if (listProvince.size() < 1) {
            dataPid = "0";
            initDataNet();
            setAreaTitle("选择省份");
        } else {
            dataPid = "0";
            setAreaTitle("选择省份");
            listData.clear();
            listData.addAll(listProvince);
            // A fresh adapter and a non-cyclic wheel make it redraw from the copied provinces,
            // starting at the first one.
            cityAdapter = new CityAdapter(mCtx, listData);
            wheelView.setViewAdapter(cityAdapter);
            wheelView.setCyclic(false);
            wheelView.setCurrentItem(0);
        }

        // Acts as a toggle: calling show while the dialog is visible closes it, after the
        // selection state above has already been reset.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Sets the right button's label from the title: "选择省份" gives "城市", "选择城市" gives "地区", and
     * "选择地区" gives "确定". Any other title leaves the label unchanged.
     */
    private void setAreaTitle(String title) {
        if (txtTitle != null)
            txtTitle.setText(title);
        if (TextUtils.equals(title, "选择地区")) {
            btnRight.setText("确定");
        } else if (TextUtils.equals(title, "选择省份")) {
            btnRight.setText("城市");
        } else if (TextUtils.equals(title, "选择城市")) {
            btnRight.setText("地区");
        }
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_city_area_wheel, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        txtTitle = view.findViewById(R.id.in_win_title);
        cityAdapter = new CityAdapter(mCtx, listData);
        wheelView = view.findViewById(R.id.in_win_wheel);
        // Seven rows are visible; the wheel starts cyclic here, but show switches it to non-cyclic
        // when it fills from the cache.
        wheelView.setVisibleItems(7);
        wheelView.setViewAdapter(cityAdapter);
        wheelView.setCyclic(true);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rows are restyled after each change by matching the centred item's text, because
                // the adapter's views are reused as the wheel scrolls.
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, cityAdapter, "年");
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
        ImageView ivClose = view.findViewById(R.id.dialog_iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        btnRight = view.findViewById(R.id.in_win_ok);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level comes from the state. If dataPid is "0", a province is being picked.
                // If a province is set but no city, a city is being picked. If both are set, the
                // district is picked and the result is reported.
                if (TextUtils.equals("0", dataPid)) {
                    int curIndex = wheelView.getCurrentItem();
                    // The wheel index is used directly on listData, so listData must hold exactly
                    // the items the wheel shows.
                    provinceId = listData.get(curIndex).getId();
                    provinceName = listData.get(curIndex).getName();
                    dataPid = provinceId;
                    initDataNet();
                } else if (!TextUtils.isEmpty(provinceId) && TextUtils.isEmpty(cityId)) {
                    int curIndex = wheelView.getCurrentItem();
                    cityId = listData.get(curIndex).getId();
                    cityName = listData.get(curIndex).getName();
                    dataPid = cityId;
                    initDataNet();
                } else if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId)) {
                    // Dismisses first, then reads the still-attached wheel and reports type 1 with
                    // all six values.
                    if (dialog != null)
                        dialog.dismiss();
                    int curIndex = wheelView.getCurrentItem();
                    countyId = listData.get(curIndex).getId();
                    countyName = listData.get(curIndex).getName();
                    if (listener != null) {
                        listener.operate(1, provinceId, cityId, countyId, provinceName, cityName, countyName);
                    }
                }
            }
        });
        // An empty handler makes in_win_lay2 take its taps without any action, unlike in_win_lay1
        // below, whose taps close the dialog.
        view.findViewById(R.id.in_win_lay2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.in_win_lay1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Walks the text views the adapter currently holds and compares each one's text with the
     * centred item's. A match is set to sizeMax + 2 (18) in black; every other row drops to
     * sizeMin (13). Two rows with the same name as the centred item would both be enlarged.
     */
    private void setTextViewSize(String currentItemText, CityAdapter adapter, String text) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString();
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

    private void initDataNet() {

    }

    /**
     * 地区选择adapter
     */
    class CityAdapter extends AbstractWheelTextAdapter {
        /**
         * This is the dialog's listData object itself, not a copy, so refilling listData changes
         * what the wheel shows once it redraws.
         */
        List<AreaAddressBean> list;

        private CityAdapter(Context context, List<AreaAddressBean> list) {
            // Passes sizeMax and sizeMin to the base wheel adapter; the row layout's calendar_it
            // view carries each item's text.
            super(context, R.layout.z_time_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            this.list = list;
            super.setItemTextResource(R.id.calendar_it);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero rows.
            return list != null ? list.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index).getName();
        }
    }

    /**
     * The shown code only ever calls this with type 1.
     */
    public interface AreaListener {
        void operate(int type, String provinceId, String cityId, String countyId, String provinceName, String cityName, String countyName);
    }
}
