/*
 * Adapts a list of Username entries for an Android list view. The count and items come straight
 * from the given list, each row id is simply its position, and each row shows the entry's user
 * name in the platform's one-line text layout.
 */
package com.ixtefen.lr.etc.business.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtefen.lr.etc.business.bean2.entity.Username;

import java.util.List;

/**
 * Rows of the saved user names in the login popup, one name per row.
 */
public class UsernameAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This holds a reference to the caller's list, not a copy. Changes to that list appear once
     * the adapter is told to refresh.
     */
    private List<Username> mList;

    public UsernameAdapter(Context context, List<Username> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Username getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered. The text is rewritten on
        // every call, so reused rows never show an old name.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getUsername());
        return convertView;
    }
}
