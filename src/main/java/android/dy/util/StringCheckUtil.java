/*
 * Checks mobile numbers against a pattern, and checks 18-character ID numbers by pattern, birth
 * date and check character.
 */
package android.dy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 字符串格式校验
 */
public class StringCheckUtil {
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 手机号:1开头,第二位3-9,共11位
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 18位身份证号:出生日期有效且末位校验码正确(末位X不区分大小写)
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects a month 13, or day 31 in a 30-day month, instead of rolling
        // it into the next month.
        format.setLenient(false);
        try {
            format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight. The sum mod 11 indexes
            // ID_CHECK, so a remainder of 2 requires a final X.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
    }
}
