/*
 * Formats epoch milliseconds into fixed date patterns and turns timestamps into relative-time
 * labels. init() returns one shared instance; each of its formatters is created on the first call
 * to its method and reused after that. The static getTimeStateNew and the instance method dateLong
 * build their own formatter on every call.
 */
package android.dy.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static DateUtil simpleDateFormat;
    private SimpleDateFormat format12;
    private SimpleDateFormat format24;
    private SimpleDateFormat format24m;
    private SimpleDateFormat format24m2;
    private SimpleDateFormat format24md;
    private SimpleDateFormat format24d;
    private SimpleDateFormat formatYm;

    public static DateUtil init() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new DateUtil();
        }
        return simpleDateFormat;
    }

    private DateUtil() {
    }

    public String format24d(long p1) {
        if (format24d == null) {
            format24d = new SimpleDateFormat("yyyy-MM-dd");
        }
        return format24d.format(new Date(p1));
    }
    public String format24Ms(long p1) {
        if (format24md == null) {
            format24md = new SimpleDateFormat("MM-dd HH:mm:ss");
        }
        return format24md.format(new Date(p1));
    }

    public String format24m(long p1) {
        if (format24m == null) {
            format24m = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return format24m.format(new Date(p1));
    }

    public String format24m2(long p1) {
        if (format24m2 == null) {
            format24m2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        }
        return format24m2.format(new Date(p1));
    }

    public String format24(long p1) {
        if (format24 == null) {
            format24 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return format24.format(new Date(p1));
    }

    public String format12(long p1) {
        if (format12 == null) {
            // hh gives 12-hour values 01 to 12, and the pattern has no AM/PM marker.
            format12 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        }
        return format12.format(new Date(p1));
    }

    public String formatYYMM(long p1) {
        if (formatYm == null) {
            formatYm = new SimpleDateFormat("yyyy-MM");
        }
        return formatYm.format(new Date(p1));
    }


    /**
     * The input must parse as a long, or Long.valueOf throws NumberFormatException.
     */
    public static String getTimeStateNew(String timeLine) {
        //时间戳
        String timline = timeLine;
        Long around = Long.valueOf("1000000000000");
        Long tempStamp = Long.valueOf("1000000000");
        // Values in [10^9, 10^12) are taken as seconds and padded to milliseconds, e.g. 1234567890
        // becomes 1234567890000; larger values are taken as milliseconds.
        if (Long.valueOf(timline) / around < 1 && Long.valueOf(timline) / tempStamp >= 1) {
            timline += "000";
        }
        Timestamp createTime = new Timestamp(Long.valueOf(timline));
        Timestamp now = new Timestamp(System.currentTimeMillis());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        long diff = now.getTime() - createTime.getTime();

        long days = diff / (1000 * 60 * 60 * 24);
        long hours = diff / (1000 * 60 * 60);
        long minutes = diff / (1000 * 60);
        if (days >= 3L) {
            return sdf.format(createTime);
        } else {
            // Since days is below 3 here, this holds only for days below 1. Under a minute gives
            // 刚刚, under an hour N分钟前, otherwise N小时前, while 1 or 2 days gives N天前. Example: 90
            // minutes back gives 1小时前, and any future time gives 刚刚.
            if (days > 2 || days < 1) {
                if (hours < 1) {
                    if (minutes < 1) {
                        return "刚刚";
                    } else {
                        return minutes + "分钟前";
                    }
                } else {
                    return hours + "小时前";
                }
            } else {
                return days + "天前";
            }
        }
    }

    /**
     * Keeps the first 10 digits of the parsed millisecond value, which for a 13-digit value is
     * whole seconds; any exception leaves null.
     */
    public String dateLong(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        String time2 = null;
        try {
            time2 = String.valueOf(format.parse(time).getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time2;
    }
}
