/*
 * Shows a centered dialog with three cyclic wheels for picking a year, month and day within a
 * window around today, and reports the choice through a DyTimeListener. The constructor reads
 * today's date and builds the year list, then inflates the layout and wires the wheels, so the
 * year list exists before initWheel indexes it. The adapters wrap the shared dataYear, dataMonth
 * and dataDay lists, which createMonthList and createDayList clear and refill in place whenever
 * the year or month wheel stops scrolling. dataType picks the window: "0" ends at today, "1"
 * starts at today, and any other value spans ten years each way.
 */
package android.dy.time;

import android.app.Dialog;
import android.content.Context;
import android.dy.widget.wheel.AbstractWheelTextAdapter;
import android.dy.widget.wheel.OnWheelChangedListener;
import android.dy.widget.wheel.OnWheelScrollListener;
import android.dy.widget.wheel.WheelView;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WinDialogCalendar {
    private Context mContext;
    private Dialog mDialog;
    private WheelView mWheel0, mWheel1, mWheel2;
    private WidgetWlAdapter mAdapter0, mAdapter1, mAdapter2;
    /**
     * sizeMax is handed to every adapter and, plus two, is the size of the highlighted entry;
     * sizeMin is the size of every other visible entry.
     */
    private int sizeMax = 16, sizeMin = 13;
    /**
     * Filled once by createYear and never cleared, so today's year sits at index 0 for "1" and at
     * index 10 otherwise.
     */
    private ArrayList<String> dataYear = new ArrayList<>();
    /**
     * Shared with the month adapter; a leap-year February is stored as "02\r" so createDayList can
     * give it 29 days.
     */
    private ArrayList<String> dataMonth = new ArrayList<>();
    private ArrayList<String> dataDay = new ArrayList<>();
    private int mCurY, mCurM, mCurD;//当前 年月日
    private String dataType;// 0.10年前（包括当天），1.10年后（包括当天），其他.10年前后（包括当天）
    /**
     * May stay null, in which case OK only closes the dialog.
     */
    private DyTimeListener mSelectListener;

    public void setSelectListener(DyTimeListener selectListener) {
        mSelectListener = selectListener;
    }

    public WinDialogCalendar(Context ctx, String dataType) {
        mContext = ctx;
        this.dataType = dataType;
        // Must run before WinDialogInit, since it sets today's fields and fills dataYear, both of
        // which initWheel reads when it positions the wheels.
        getCurrentDay();
        WinDialogInit();
    }

    private void WinDialogInit() {
        // Inflated with a null parent because the view becomes the dialog's whole content below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.z_time_dialog_calendar, null);
        ((TextView) view.findViewById(R.id.win_date_title)).setText("选择日期\n " + "当前日期:" + mCurY + "-" + mCurM + "-" + mCurD);
        initWheel(view);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wheel positions index straight into the shared lists, which always hold what the
                // matching adapter shows.
                int selected0 = mWheel0.getCurrentItem();
                int selected1 = mWheel1.getCurrentItem();
                int selected2 = mWheel2.getCurrentItem();
                String year = dataYear.get(selected0);
                String month = dataMonth.get(selected1);
                String day = dataDay.get(selected2);
                if (mSelectListener != null) {
                    // The month string is "02\r" when a leap-year February is picked.
                    mSelectListener.onSelect(year, month, day, "", "", "");
                }
                show(false);
            }
        });
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(false);
            }
        });
        // Back presses and taps outside close the dialog without calling the listener.
        mDialog = new Dialog(mContext, R.style.dialog_dy_center);
        mDialog.setCancelable(true);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
    }


    private void getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        mCurY = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12; month lists are then
        // indexed with mCurM - 1.
        mCurM = calendar.get(Calendar.MONTH) + 1;
        mCurD = calendar.get(Calendar.DAY_OF_MONTH);
        // Filling years here, before the view exists, gives initWheel a ready list to index.
        createYear();
    }

    /**
     * Works only after the constructor has built mDialog; both the OK and cancel buttons call
     * show(false).
     */
    public void show(boolean isShow) {
        if (isShow) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }


    //滚轮的数据初始化
    private void initWheel(View view) {
        mWheel0 = view.findViewById(R.id.wheel_view1);
        mWheel1 = view.findViewById(R.id.wheel_view2);
        mWheel2 = view.findViewById(R.id.wheel_view3);

        // While the year wheel moves only the highlight is refreshed; the month and day lists are
        // rebuilt once scrolling stops.
        mWheel0.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter0, "年");
            }
        });

        mWheel0.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                // Changing the year rebuilds the month list, because the leap-year marker and, for
                // dataType "0"/"1", the month count depend on the year. The month resets to index
                // 0, and the day wheel is rebuilt for that month.
                mAdapter1 = new WidgetWlAdapter(mContext, createMonthList(currentText));
                // Seven visible rows with cyclic scrolling, the same settings used for all three
                // wheels.
                mWheel1.setVisibleItems(7);
                mWheel1.setViewAdapter(mAdapter1);
                mWheel1.setCyclic(true);
                mWheel1.setCurrentItem(0);
                // createMonthList returns dataMonth itself, so dataMonth.get(0) is the first month
                // just built, e.g. the current month when dataType is "1" and the current year is
                // chosen.
                mAdapter2 = new WidgetWlAdapter(mContext, createDayList(currentText, dataMonth.get(0)));
                mWheel2.setVisibleItems(7);
                mWheel2.setViewAdapter(mAdapter2);
                mWheel2.setCyclic(true);
                mWheel2.setCurrentItem(0);
                setTextViewSize(currentText, mAdapter0, "年");
            }
        });
        mWheel1.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter1.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter1, "月");

                // Both positions are read because trimming the day list depends on the year and
                // month together being today's.
                int selected0 = mWheel0.getCurrentItem();
                int selected1 = wheel.getCurrentItem();
                String year = dataYear.get(selected0);
                String month = dataMonth.get(selected1);
                mAdapter2 = new WidgetWlAdapter(mContext, createDayList(year, month));
                mWheel2.setVisibleItems(7);
                mWheel2.setViewAdapter(mAdapter2);
                mWheel2.setCyclic(true);
                // The day resets to the first entry, which for dataType "1" in the current month
                // is today rather than the 1st.
                mWheel2.setCurrentItem(0);
            }
        });
        // Only the highlight is refreshed; the selected day is first read when OK is pressed.
        mWheel2.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter2.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter2, "日");
            }
        });

        // 年对应的数据添加
        List<String> yearList = createYear();
        // createYear fills only while empty, so this is the same list built during construction.
        mAdapter0 = new WidgetWlAdapter(mContext, yearList);
        mWheel0.setVisibleItems(7);
        mWheel0.setViewAdapter(mAdapter0);
        mWheel0.setCyclic(true);
        mWheel0.setCurrentItem(0);

        // Initial month and day lists are built for the preselected year and month. The
        // current-date positions set below index into these lists.
        int initYear = TextUtils.equals("1", dataType) ? 0 : 10;
        int initMonth = TextUtils.equals("1", dataType) ? 0 : mCurM - 1;
        // Example with dataType "0" and mCurM = 5: the current-year month list is 01 to 05, so
        // initMonth 4 picks "05". With "1", index 0 is the current year and its first month is
        // mCurM.
        List<String> monthList = createMonthList(yearList.get(initYear));
        mAdapter1 = new WidgetWlAdapter(mContext, monthList);
        mWheel1.setVisibleItems(7);
        mWheel1.setViewAdapter(mAdapter1);
        mWheel1.setCyclic(true);
        mWheel1.setCurrentItem(0);

        // For the current year and month this yields days ending at today for "0" and starting at
        // today for "1", matching the positions set below.
        List<String> dayList1 = createDayList(yearList.get(initYear), monthList.get(initMonth));
        mAdapter2 = new WidgetWlAdapter(mContext, dayList1);
        mWheel2.setVisibleItems(7);
        mWheel2.setViewAdapter(mAdapter2);
        mWheel2.setCyclic(true);
        mWheel2.setCurrentItem(0);
        // Every dataType preselects today: index 0 of each list for "1", and year index 10, month
        // mCurM - 1, day mCurD - 1 otherwise.
        if (TextUtils.equals("1", dataType)) {
            mWheel0.setCurrentItem(0);
            mWheel1.setCurrentItem(0);
            mWheel2.setCurrentItem(0);
        } else if (TextUtils.equals("0", dataType)) {
            mWheel0.setCurrentItem(10);
            mWheel1.setCurrentItem(mCurM - 1);
            mWheel2.setCurrentItem(mCurD - 1);
        } else {// 范围可选择
            mWheel0.setCurrentItem(10);
            mWheel1.setCurrentItem(mCurM - 1);
            mWheel2.setCurrentItem(mCurD - 1);
        }

    }

    private List<String> createYear() {
        // The loop runs only while the list is empty, so the second call from initWheel returns
        // the same entries instead of appending again.
        if (dataYear != null && dataYear.isEmpty()) {
            if (TextUtils.equals("1", dataType)) {// 后边
                // Exclusive bound: eleven years from the current one onward.
                for (int year = mCurY; year < mCurY + 11; year++) {
                    dataYear.add(year + "");
                }
            } else if (TextUtils.equals("0", dataType)) {//前边
                // Inclusive bound: eleven years ending at the current one, which lands at index
                // 10.
                for (int year = mCurY - 10; year <= mCurY; year++) {
                    dataYear.add(year + "");
                }
            } else {// 范围可选择
                // Twenty-one years with the current one at index 10.
                for (int year = mCurY - 10; year < mCurY + 11; year++) {
                    dataYear.add(year + "");
                }
            }

        }
        return dataYear;
    }

    //根据所选年份返回月份数据，闰年的二月记为"02\r"
    private List<String> createMonthList(String year) {
        // Cleared in place, so an adapter still holding dataMonth sees the new contents.
        dataMonth.clear();
        int yearNum = Integer.parseInt(year);
        // Gregorian rule: divisible by 4 unless divisible by 100, with multiples of 400 leap
        // again.
        if ((yearNum % 4 == 0 && yearNum % 100 != 0) || (yearNum % 400 == 0)) {
            // Full twelve months for other years or when dataType is neither "0" nor "1".
            if ((!TextUtils.equals("1", dataType) && !TextUtils.equals("0", dataType)) || yearNum != mCurY) {
                String[] strArray1 = {"01", "02\r", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                dataMonth.addAll(Arrays.asList(strArray1));
            } else {
                if (TextUtils.equals("1", dataType)) {
                    // Months from the current one to December, 13 - mCurM entries; e.g. mCurM = 10
                    // gives 10, 11, 12.
                    String month[] = new String[13 - mCurM];
                    for (int i = 0; i < 13 - mCurM; i++) {
                        int cM = mCurM + i;
                        if (cM < 10) {
                            if (cM == 2) {
                                month[i] = "02\r";
                            } else {
                                month[i] = "0" + cM;
                            }
                        } else {
                            month[i] = cM + "";
                        }
                    }
                    dataMonth.addAll(Arrays.asList(month));
                } else if (TextUtils.equals("0", dataType)) {
                    // January through the current month, mCurM entries, so the current month sits
                    // at index mCurM - 1.
                    String month[] = new String[mCurM];
                    for (int i = 0; i < mCurM; i++) {
                        int cM = i + 1;
                        if (cM < 10) {
                            if (cM == 2) {
                                month[i] = "02\r";
                            } else {
                                month[i] = "0" + cM;
                            }
                        } else {
                            month[i] = cM + "";
                        }
                    }
                    dataMonth.addAll(Arrays.asList(month));
                }

            }

        } else {
            // Same structure as the leap branch, but February is plain "02", which createDayList
            // maps to 28 days.
            if ((!TextUtils.equals("1", dataType) && !TextUtils.equals("0", dataType)) || yearNum != mCurY) {
                String[] strArray2 = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                dataMonth.addAll(Arrays.asList(strArray2));
            } else {
                if (TextUtils.equals("1", dataType)) {
                    String month[] = new String[13 - mCurM];
                    for (int i = 0; i < 13 - mCurM; i++) {
                        int cM = mCurM + i;
                        if (cM < 10) {
                            if (cM == 2) {
                                month[i] = "02";
                            } else {
                                month[i] = "0" + cM;
                            }
                        } else {
                            month[i] = cM + "";
                        }
                    }
                    dataMonth.addAll(Arrays.asList(month));
                } else if (TextUtils.equals("0", dataType)) {
                    String month[] = new String[mCurM];
                    for (int i = 0; i < mCurM; i++) {
                        int cM = i + 1;
                        if (cM < 10) {
                            if (cM == 2) {
                                month[i] = "02";
                            } else {
                                month[i] = "0" + cM;
                            }
                        } else {
                            month[i] = cM + "";
                        }
                    }
                    dataMonth.addAll(Arrays.asList(month));
                }
            }
        }
        return dataMonth;
    }


    //根据选择的年月返回天数数据
    private List<String> createDayList(String year, String month) {
        dataDay.clear();
        // 无法识别的月份按 2 天处理
        int max = 2;
        String tempMonth = month;
        if (tempMonth != null) {
            // Day counts come from the month code alone; the carriage-return suffix is the only
            // leap-year signal.
            if (TextUtils.equals(tempMonth, "02\r")) {
                max = 29;
            } else {
                if (TextUtils.equals(tempMonth, "02")) {
                    max = 28;
                } else if (TextUtils.equals(tempMonth, "01") || TextUtils.equals(tempMonth, "03") || TextUtils.equals(tempMonth, "05")
                        || TextUtils.equals(tempMonth, "07") || TextUtils.equals(tempMonth, "08")
                        || TextUtils.equals(tempMonth, "10") || TextUtils.equals(tempMonth, "12")) {
                    max = 31;
                } else if (TextUtils.equals(tempMonth, "04") || TextUtils.equals(tempMonth, "06")
                        || TextUtils.equals(tempMonth, "09") || TextUtils.equals(tempMonth, "11")) {
                    max = 30;
                }
            }
        }
        String monthKey;
        // Padded to match the month strings, e.g. mCurM = 3 gives "03".
        if (mCurM < 10) {
            monthKey = "0" + mCurM;
        } else {
            monthKey = mCurM + "";
        }
        // Only today's year and month are trimmed; every other pair gets days 01 to max.
        if (TextUtils.equals(year, mCurY + "") && TextUtils.equals(month, monthKey)) {
            if (TextUtils.equals("0", dataType)) {
                // day is incremented before use, so the list runs 01 to mCurD and today is last,
                // at index mCurD - 1.
                for (int day = 0; day < mCurD; ) {
                    day = day + 1;
                    if (day < 10)
                        dataDay.add("0" + day);
                    else
                        dataDay.add(day + "");
                }
            } else if (TextUtils.equals("1", dataType)) {
                // Counts from today to month end inclusive: with mCurD = 28 and max = 31, day runs
                // 0 to 3, giving 28, 29, 30, 31.
                for (int day = 0; day <= max - mCurD; ) {
                    int cd = mCurD + day;
                    if (cd < 10)
                        dataDay.add("0" + (cd));
                    else
                        dataDay.add("" + (cd));
                    day = day + 1;
                }
            } else {// 范围可选择
                for (int day = 0; day < max; ) {
                    day = day + 1;
                    if (day < 10)
                        dataDay.add("0" + day);
                    else
                        dataDay.add(day + "");
                }
            }

        } else {
            for (int day = 0; day < max; ) {
                day = day + 1;
                if (day < 10)
                    dataDay.add("0" + day);
                else
                    dataDay.add(day + "");
            }
        }

        return dataDay;
    }


    //字体大小
    private void setTextViewSize(String currentItemText, WidgetWlAdapter wheelAdapter, String add) {
        ArrayList<View> testViews = wheelAdapter.getTestViews();
        //获取的view的长度
        int testSize = testViews.size();
        String currentText;
        // Views are matched by their displayed text: the one equal to currentItemText is enlarged
        // and turned black, all others shrink to sizeMin.
        for (int i = 0; i < testSize; i++) {
            //转为textview用于动态设置字体大小
            TextView testView = (TextView) testViews.get(i);
            currentText = testView.getText().toString();
            if (TextUtils.equals(currentText, currentItemText)) {
                // Only the matching view gets a color; other views keep the color they already
                // had.
                testView.setTextSize(sizeMax + 2);
                testView.setText(currentItemText);
                testView.setTextColor(Color.BLACK);
            } else {
                testView.setTextSize(sizeMin);
                testView.setText(currentText);
            }
        }


    }

    /**
     * Holds the given list by reference, so clearing and refilling a shared list changes what the
     * wheel shows.
     */
    private class WidgetWlAdapter extends AbstractWheelTextAdapter {
        private WidgetWlAdapter(Context context, List<String> list) {
            // Uses the item layout with text view calendar_it and passes sizeMax and sizeMin to
            // the base adapter.
            super(context, R.layout.z_time_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            this.list = list;
            super.setItemTextResource(R.id.calendar_it);
        }

        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        List<String> list;

        public int getItemsCount() {
            // A null list reports zero items.
            return list != null ? list.size() : 0;
        }

        protected CharSequence getItemText(int index) {
            // Callers pass wheel positions taken from this same list.
            return list.get(index);
        }
    }

}
