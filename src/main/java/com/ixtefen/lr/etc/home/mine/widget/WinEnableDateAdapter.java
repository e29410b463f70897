/*
 * Feeds a wheel from a list of strings, showing the entry at each index in the text view set in
 * the constructor; a null list gives zero items.
 */
package com.ixtefen.lr.etc.home.mine.widget;

import android.content.Context;
import android.dy.widget.wheel.AbstractWheelTextAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.R;

import java.util.ArrayList;

public class WinEnableDateAdapter  extends AbstractWheelTextAdapter {

    ArrayList<String> list;

    public WinEnableDateAdapter(Context ctx, ArrayList<String> area) {
        super(ctx, R.layout.z_time_dialog_calendar_item, 0, 0,16,13);
        this.list = area;
        super.setItemTextResource(R.id.calendar_it);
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
       // Reads the list directly, so callers must stay within getItemsCount.
       return list.get(index);
    }

}
