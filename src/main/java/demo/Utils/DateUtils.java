package demo.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    //时间戳(毫秒) 转 日期文字
    public static String timeStampDate(long millis) {
        // Uses the device's default time zone, so 0 gives "1970-01-01 08:00:00" at UTC+8.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Whole calendar days from the first date text to the second, e.g. "2024-01-31 23:59:59" to
     * "2024-02-01 00:00:00" is 1. Throws ParseException for text that is not a date.
     */
    public static int differentDays(String from, String to) throws ParseException {
        // Only the date part is read, in UTC, so both values are exact multiples of a day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Both dates are UTC midnights, so the division is exact. A "to" earlier than "from" gives
        // a negative count.
        long days = (format.parse(to).getTime() - format.parse(from).getTime()) / (24L * 60 * 60 * 1000);
        return (int) days;
    }
}
