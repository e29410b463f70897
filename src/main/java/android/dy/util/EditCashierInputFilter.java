/*
 * Limits EditText input to a money-style number: digits, one point, no leading point, only a point
 * after a lone 0, two decimals, and a value no greater than Integer.MAX_VALUE. Returning an empty
 * string or dest.subSequence(dstart, dend) leaves the field unchanged.
 */
package android.dy.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText输入内容收银器
 */
public class EditCashierInputFilter implements InputFilter {

    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    Pattern mPattern=Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // A deletion has an empty source, so returning an empty string lets it through.
        if (TextUtils.isEmpty(sourceText)){
            return "";
        }
        Matcher matcher=mPattern.matcher(source);

        //已经存在小数点的情况下，小数点后最多两位
        if (destText.contains(POINTER)) {
            if (!matcher.matches()){
                return "";
            }else {
                if (POINTER.equals(source.toString())){ //只能输入一个小数点
                    return "";
                }
            }
            //小数点后超过两位时不再输入
            int index = destText.indexOf(POINTER);
            // With dest 12.34 and the cursor at the end, index 2 and dend 5 give 3, so a third
            // decimal is refused; edits before the point give a negative length and pass.
            int len = dend - index;
            if (len > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()){
                return "";
            }else{
                if (POINTER.equals(source.toString())&& TextUtils.isEmpty(destText)){ //首位不能是小数点
                    return "";
                }
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)){ //0之后只能输入小数点
                    return "";
                }
            }
        }
        double input;
        try {
            // The value is checked as if source were appended to the end of dest.
            input = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return "";
        }
        // 超出最大值
        if (input > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        // The new text is what gets written over dstart..dend.
        return sourceText;
    }
}
