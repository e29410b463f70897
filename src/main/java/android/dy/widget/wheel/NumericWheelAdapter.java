/*
 * Wheel adapter for the inclusive integer range minValue..maxValue, with an optional String.format
 * pattern and an optional suffix label.
 */
package android.dy.widget.wheel;

import android.content.Context;

/**
 * 数字滚轮适配器：minValue 到 maxValue，按 format 格式化并加上标签（如"年"）。
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        // Passes no item layout, a TextView as the root, current index 0 and equal max and min
        // sizes, so every number shows at 16sp.
        super(context, 0, 0, 0, 16, 16);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive; for example, 1990 to 2020 gives 31 items.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        // Index 0 maps to minValue. For example, the format "%02d" turns 5 into "05", and any
        // label is then appended unchanged.
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }
}
