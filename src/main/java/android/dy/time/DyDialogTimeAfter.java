/*
 * Builds a centred date-picker dialog with year, month and day wheels preset to today, and reports
 * the chosen date through a DyTimeListener. The constructor does all setup: it reads the current
 * date, inflates the layout, configures the wheels in getDataPick and wires the OK and cancel
 * buttons. One shared scroll listener rebuilds the day range and the year, month and day strings
 * whenever a wheel stops. The OK button hands those strings to the listener. Callers set the
 * listener, then call show().
 */
package android.dy.time;

import android.app.Dialog;
import android.content.Context;
import android.dy.widget.wheel.NumericWheelAdapter;
import android.dy.widget.wheel.OnWheelScrollListener;
import android.dy.widget.wheel.WheelView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.Calendar;

public class DyDialogTimeAfter {
    private Context mCtx;
    private Dialog mDialog;
    private WheelView year;
    private WheelView month;
    private WheelView day;

    /**
     * Year shown at wheel index 0; a year-wheel index maps to the year yearMin + index.
     */
    private int yearMin;
    private int currentY;
    private int currentM;
    private int currentD;

    /**
     * Selected date as sent on OK; after getDataPick runs, month and day are zero-padded to two
     * digits.
     */
    private String strYear = "", strMonth = "", strDay = "";

    // --------------------- 回调函数 ----------------------------
    private DyTimeListener mSelectListener;

    public void setSelectListener(DyTimeListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }

    public DyDialogTimeAfter(Context ctx) {
        mCtx = ctx;
        dialogInit();
    }

    private void dialogInit() {
        Calendar cal = Calendar.getInstance();
        currentY = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added to get the range 1 to 12.
        currentM = cal.get(Calendar.MONTH) + 1;
        currentD = cal.get(Calendar.DATE);

        // These unpadded values are overwritten by getDataPick before the dialog can be shown.
        strYear = "" + currentY;
        strMonth = "" + currentM;
        strDay = "" + currentD;

        final View layout = LayoutInflater.from(mCtx).inflate(R.layout.z_time_dialog_after, null);

        ((TextView) layout.findViewById(R.id.win_date_title)).setText("选择日期");
        getDataPick(layout);
        layout.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is notified.
                show(false);
                if (mSelectListener != null) {
                    // Hour, minute and second are always "00" because the visible wheels pick only
                    // a date.
                    mSelectListener.onSelect(strYear, strMonth, strDay, "00", "00", "00");
                }
            }
        });
        layout.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(false);
            }
        });
        mDialog = new Dialog(mCtx, R.style.dialog_dy_center);
        mDialog.setCancelable(true);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 显示或关闭选择时间
     */
    public void show(boolean show) {
        if (mDialog != null) {
            if (show) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 显示选择时间
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    // 初始化年、月、日滚轮（时滚轮隐藏）及默认选中值
    private View getDataPick(View layout) {
        year = (WheelView) layout.findViewById(R.id.year);
        // The year wheel runs from ten years before to thirteen years after the current year.
        yearMin = currentY - 10;
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(mCtx, yearMin, currentY + 13);
        numericWheelAdapter.setLabel("年");
        year.setViewAdapter(numericWheelAdapter);
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);

        month = (WheelView) layout.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(mCtx, 1, 12, "%02d");
        numericWheelAdapter1.setLabel("月");
        month.setViewAdapter(numericWheelAdapter1);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = (WheelView) layout.findViewById(R.id.day);
        // The day wheel must be assigned before initDay, which sets its adapter for the current
        // month.
        initDay(currentY, currentM);
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);

        // An hour wheel for 9 to 16 is configured but hidden, and its value is never read.
        time = (WheelView) layout.findViewById(R.id.time);
        time.setVisibility(View.GONE);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
                mCtx, 9, 16, "%02d");
        numericWheelAdapter2.setLabel("时");
        time.setViewAdapter(numericWheelAdapter2);
        time.setCyclic(false);
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        time.setVisibleItems(7);
        // Index 10 maps to yearMin + 10, the current year.
        year.setCurrentItem(10);
        // Wheel indices are zero-based, so month m sits at index m - 1, and day d at index d - 1.
        month.setCurrentItem(currentM - 1);
        day.setCurrentItem(currentD - 1);
        // Strings are rebuilt with padding, so month 3 becomes "03" and day 7 becomes "07".
        strYear = String.valueOf(yearMin + 10);
        strMonth = (currentM < 10 ? "0" + currentM : "" + currentM);
        int temp = day.getCurrentItem() + 1;
        strDay = (temp < 10 ? "0" + temp : "" + temp);
        return layout;
    }

    /**
     * 根据年 , 月 获得当月的天数
     */
    private int getDay(int year, int month) {
        // Returns the month's length; a year counts as leap whenever it is divisible by 4, which
        // gives February 29 days.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        // Months 1, 3, 5, 7, 8, 10 and 12 get 31 days, month 2 gets 28 or 29, and every other
        // value gets 30.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 10:
            case 12:
            case 7:
            case 8:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * Replaces the day wheel's adapter with one running from 1 to the month's day count,
     * zero-padded and labelled "日".
     */
    private void initDay(int arg1, int arg2) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
                mCtx, 1, getDay(arg1, arg2), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    private WheelView time;
    /**
     * Shared by all three wheels. When any wheel stops, it rebuilds the day range for the chosen
     * year and month and then rereads all three values. For example, year index 12 with month
     * index 1 gives yearMin + 12 and February.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = yearMin + year.getCurrentItem();//年
            int n_month = month.getCurrentItem() + 1;//月
            initDay(n_year, n_month);
            strYear = n_year + "";
            strMonth = (n_month < 10 ? "0" + n_month : n_month + "");
            // The day index is read after the day adapter has been replaced for the new month.
            int temp = day.getCurrentItem() + 1;
            strDay = (temp < 10 ? "0" + temp : temp + "");
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
    };
}
