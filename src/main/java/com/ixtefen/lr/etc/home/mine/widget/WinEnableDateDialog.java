/*
 * Wraps a bottom Dialog with two cyclic wheels, months 01–12 and twenty years starting at the
 * current year, for picking an expiry date. When a wheel stops scrolling, the pick is stored in
 * strMm or strYy (year cut to its last two digits) and the title updates. The visible item views
 * are also restyled so the chosen one stands out. Confirm passes code 1 with month and year to the
 * listener and dismisses; an empty pick passes code 0 with a prompt and keeps the dialog open.
 * show toggles visibility.
 */
package com.ixtefen.lr.etc.home.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.widget.wheel.OnWheelChangedListener;
import android.dy.widget.wheel.OnWheelScrollListener;
import android.dy.widget.wheel.WheelView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 有效期
 */
public class WinEnableDateDialog implements View.OnClickListener {

    private Context mCtx;
    private Dialog dialog;
    private OnOperateListener listener;
    private ArrayList<String> dataYear = new ArrayList<String>();
    private ArrayList<String> dataMonth = new ArrayList<String>();
    private WinEnableDateAdapter mAdapter0, mAdapter1;

    private WheelView mWheel0;//月份
    private WheelView mWheel1;//年份
    private TextView txtTitle;
    /**
     * Selected text is drawn at sizeMax + 2 = 18, all others at sizeMin = 13.
     */
    private int sizeMax = 16;
    private int sizeMin = 13;
    /**
     * Current picks: a two-digit month such as "07", and the year text from index 2 onward, i.e.
     * its last two digits.
     */
    private String strMm = "";
    private String strYy = "";

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }


    public WinEnableDateDialog(Context context) {
        this.mCtx = context;
        initDialog();
    }

    /**
     * A showing dialog is dismissed, otherwise it is shown. The constructor builds the dialog, so
     * the null branch normally isn't taken.
     */
    public void show() {
        if (null == dialog) {
            initDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }


    /**
     * dataMonth and dataYear are appended to without being cleared, so this runs once per
     * instance, from the constructor.
     */
    private void initDialog() {
        View mRootView = LayoutInflater.from(mCtx).inflate(R.layout.mine_card_dialog_end, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(true);


        View layOut = mRootView.findViewById(R.id.w_date_lay);
        layOut.setOnClickListener(this);
        View txtView1 = mRootView.findViewById(R.id.w_date_t1);
        txtView1.setOnClickListener(this);
        View txtView2 = mRootView.findViewById(R.id.w_date_t2);
        txtView2.setOnClickListener(this);
        txtTitle = (TextView) mRootView.findViewById(R.id.w_date_tit);

        //填充数据
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                dataMonth.add("0" + i);
            } else {
                dataMonth.add("" + i);
            }
        }
        try {
            // Twenty consecutive years, so the first item is the year at construction time.
            int sYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = sYear; i < sYear + 20; i++) {
                dataYear.add("" + i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mWheel0 = (WheelView) mRootView.findViewById(R.id.wheel_view_m);
        mWheel1 = (WheelView) mRootView.findViewById(R.id.wheel_view_y);

        mWheel0.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        mWheel0.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // strMm is updated when a scroll ends; both wheels start on item 0, and strMm and
            // strYy start with the first month and year, so confirming without scrolling works.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                strMm = currentText;
                txtTitle.setText("有效期:" + strYy + "/" + strMm);
                setTextViewSize(currentText, mAdapter0, "");
            }
        });
        mWheel1.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // Drops the first two characters of the four-digit year, and the title reads
            // year/month, e.g. a year ending in 31 with month 07 shows 有效期:31/07. setTextViewSize
            // still gets the full four-digit text, since that is what the item views hold.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter1.getItemText(wheel.getCurrentItem());
                strYy = currentText.substring(2, currentText.length());
                txtTitle.setText("有效期:" + strYy + "/" + strMm);
                setTextViewSize(currentText, mAdapter1, "");
            }
        });
        // The scroll listeners above read mAdapter0 and mAdapter1 only when a scroll finishes,
        // which is after these assignments.
        mAdapter0 = new WinEnableDateAdapter(mCtx, dataMonth);
        mWheel0.setVisibleItems(9);
        mWheel0.setViewAdapter(mAdapter0);
        // Cyclic wheels wrap, so scrolling past 12 returns to 01 and past the last year back to
        // the first.
        mWheel0.setCyclic(true);
        mWheel0.setCurrentItem(0);

        mAdapter1 = new WinEnableDateAdapter(mCtx, dataYear);
        mWheel1.setVisibleItems(9);
        mWheel1.setViewAdapter(mAdapter1);
        mWheel1.setCyclic(true);
        mWheel1.setCurrentItem(0);
        strMm = dataMonth.get(0);
        strYy = dataYear.get(0).substring(2);
    }


    /**
     * Restyles the adapter's current item views: any whose text equals currentItem is enlarged and
     * set to opaque black, every other one gets sizeMin. Each view is cast to TextView, and on a
     * cyclic wheel every copy of the matching text is highlighted.
     */
    private void setTextViewSize(String currentItem, WinEnableDateAdapter adpter, String tag) {
        ArrayList<View> arrayList = adpter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentText = textView.getText().toString();

            if (TextUtils.equals(currentText, currentItem)) {
                textView.setTextSize(sizeMax + 2);
                textView.setText(currentItem);
                textView.setTextColor(0xff000000);
            } else {
                textView.setTextSize(sizeMin);
                textView.setText(currentText);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // w_date_t1 dismisses, w_date_t2 checks and confirms, and w_date_lay has no case, so it
        // reaches the dismiss at the end.
        switch (v.getId()) {
            case R.id.w_date_t1:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.w_date_t2:
                if (null != listener) {
                    // An empty pick passes code 0 with a prompt as the second argument and leaves
                    // the dialog open; success dismisses first, then passes code 1 with month and
                    // year.
                    if (TextUtils.isEmpty(strMm)) {
                        listener.operate(0, "请选择月份", strYy);
                    } else if (TextUtils.isEmpty(strYy)) {
                        listener.operate(0, "请选择年份", strYy);
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        listener.operate(1, strMm, strYy);
                    }
                }
                // Returning here skips the trailing dismiss, which keeps the dialog up after a
                // failed check.
                return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
