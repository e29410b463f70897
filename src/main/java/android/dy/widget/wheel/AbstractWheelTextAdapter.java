/*
 * Base adapter for WheelView rows. Subclasses supply the item count and the text for each index.
 * getItem builds or reuses a row view, finds its TextView, fills it and sets its font size. Every
 * distinct TextView it touches is kept in testViews for the caller.
 */
package android.dy.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮文字适配器：每项是布局 itemResource 中 id 为 itemTextResource 的文本控件（itemResource 为0时
 * 直接创建 TextView），currentItem 项用 maxsize 字号，其余用 minsize。
 */
public abstract class AbstractWheelTextAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final int itemResource;
    private int itemTextResource;
    /**
     * Fixed at construction, so the larger font marks this index rather than whatever the wheel
     * selects later.
     */
    private final int currentItem;
    private final int maxsize;
    private final int minsize;
    /** 已生成的各项文本控件，供调用方按选中项调整字号 */
    private final ArrayList<View> testViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** 设置项布局中文本控件的id */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public ArrayList<View> getTestViews() {
        return testViews;
    }

    /** 取得第 index 项的视图，convertView 不为空时复用 */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (itemResource == 0) {
                TextView view = new TextView(context);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.GRAY);
                // This padding is in raw pixels, not dp.
                view.setPadding(0, 12, 0, 12);
                convertView = view;
            } else {
                convertView = inflater.inflate(itemResource, parent, false);
            }
        }
        // With itemTextResource 0, the row view itself must be the TextView; otherwise the id must
        // name a TextView inside it, or the cast fails.
        TextView textView = (TextView) (itemTextResource == 0 ? convertView : convertView.findViewById(itemTextResource));
        // Reused views are already listed, so the check keeps each TextView once while the list
        // grows with each new view.
        if (!testViews.contains(textView)) {
            testViews.add(textView);
        }
        textView.setText(getItemText(index));
        // Single-argument setTextSize uses sp. For example, currentItem 0, maxsize 20 and minsize
        // 14 give item 0 at 20sp and every other item at 14sp.
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        return convertView;
    }
}
