/*
 * Does decimal arithmetic on doubles through BigDecimal and converts money amounts to and from
 * values 100 times larger. add, sub, mul and div build each BigDecimal from Double.toString, so
 * add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004. Null arguments throw. The
 * convertMoney methods build on div, mul and format.
 */
package android.dy.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathDoubleUtil {
    private static final int DEF_DIV_SCALE = 10;

    /**
     * Rounds to two decimals with DecimalFormat's default half-even mode; on any exception it
     * falls back to the value's plain string form.
     */
    public static String format(Double number) {
        String formatInfo = "";
        try {
            formatInfo = new DecimalFormat("0.00").format(number);
        } catch (Exception ignored) {
            formatInfo = "" + number;
        }
        return formatInfo;
    }

    public static String formatDouble(double number) {
        // Unlike the helpers below, this uses the exact binary value: 2.675 is stored just below
        // itself, so it rounds to 2.67.
        BigDecimal bg = new BigDecimal(number);
        return "" + bg.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 提供（相对）精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static Double add(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        double v = b1.add(b2).doubleValue();
        return new Double(v);
    }

    /**
     * 提供（相对）精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static Double sub(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        double v = b1.subtract(b2).doubleValue();
        return new Double(v);
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static Double mul(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        double v = b1.multiply(b2).doubleValue();
        return new Double(v);
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后10位，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */

    public static Double div(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        // Keeps 10 decimals rounded half up, e.g. div(1.0, 3.0) gives 0.3333333333; a zero divisor
        // throws ArithmeticException.
        return new Double(b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时,由scale参数指 定精度,以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    public static Double div(Double v1, Double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or kf_zero");
        }
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    public static String convertMoneyF2y(String money) {
        double result = 0;
        try {
            result = Double.parseDouble(money);
        } catch (Exception e) {
        }
        // Unparseable input becomes 0, so the result is 0.00.
        return convertMoneyF2y(result);
    }

    public static String convertMoneyF2y(double money) {
        try {
            // Example: 1234 gives 12.34, then "12.34"; NaN or infinite input makes the BigDecimal
            // construction throw, which yields an empty string.
            Double mon = MathDoubleUtil.div(money, 100.0d);
            return MathDoubleUtil.format(mon);
        } catch (Exception e) {
        }
        return "";
    }

    public static int convertMoneyY2f(String money) {
        double calculateResult = 0;
        try {
            double doubleMoney = Double.parseDouble(money);
            calculateResult = MathDoubleUtil.mul(doubleMoney, 100d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast truncates, so "12.345" gives 1234.5 and then 1234; unparseable input gives 0.
        return (int) calculateResult;
    }
}
