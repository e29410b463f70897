/*
 * Binds a list of MenuEntity items to a grid. Each cell is inflated from menu_adapter_item once,
 * reused after that, and filled with the entry's icon resource and name. Row ids are positions,
 * and count and items read the given list directly, so the list must not be null.
 */
package com.ixtefen.lr.etc.business.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.List;

/**
 * Main menu grid: an icon above the name of each menu entry, in list order.
 */
public class MenuAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list held by reference. Its order is the order of the cells.
     */
    private List<MenuEntity> mList;

    public MenuAdapter(Context context, List<MenuEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MenuEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with attach set to false lets the layout's params apply without adding
        // the cell to the parent twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_adapter_item, parent, false);
        }
        // Both icon and name are set on every call so that a recycled cell never keeps the
        // previous entry's values.
        MenuEntity entity = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.menu_item_icon)).setImageResource(entity.getIcon());
        ((TextView) convertView.findViewById(R.id.menu_item_name)).setText(entity.getName());
        return convertView;
    }
}
