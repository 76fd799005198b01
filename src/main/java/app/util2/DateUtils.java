/*
 * Formats and parses dates for display. It picks "today", "yesterday" or full-date labels from
 * calendar fields, and buckets elapsed time into "... ago" strings. The public static formatters
 * are single shared instances, while the ThreadLocal formats give each thread its own
 * SimpleDateFormat. The parse helpers return null on failure, and the isToday checks depend on
 * that null to return false.
 */
package app.util2;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import androidx.annotation.Nullable;

import app.util.DebugLog;

public class DateUtils {
    public static final long MILLIS_PER_MINUTE = 60 * 1000;
    public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    /**
     * 86,400,000 ms; the week constant is seven of these.
     */
    public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
    public static final long MILLIS_PER_WEEK = MILLIS_PER_DAY * 7;
    public static final String SUFFIX_SECONDS_AGO = "秒前";
    public static final String SUFFIX_MINUTES_AGO = "分钟前";
    public static final String SUFFIX_HOURS_AGO = "小时前";
    public static final String SUFFIX_DAYS_AGO = "天前";
    public static final String SUFFIX_MONTHS_AGO = "月前";
    public static final String SUFFIX_YEARS_AGO = "年前";

    /**
     * SimpleDateFormat holds mutable state, and these instances are shared by every caller on
     * every thread, unlike the ThreadLocal formats below. They use Locale.CHINA and the default
     * time zone.
     */
    public static SimpleDateFormat FORMAT_DATE_MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static SimpleDateFormat FORMAT_MONTH_DAY_MINUTE = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    public static SimpleDateFormat FORMAT_TIME_MINUTE = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static SimpleDateFormat FORMAT_DATE_TIME_SECOND = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat FORMAT_COMPACT_DATE_TIME = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public static SimpleDateFormat FORMAT_TIME_SECOND = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    public static SimpleDateFormat FORMAT_DOTTED_DATE_TIME = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss", Locale.CHINA);
    /**
     * initialValue runs lazily on each thread's first get(), using the default locale.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT_LOCAL = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_LOCAL = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 返回 yy/MM/dd 格式日期对应的星期几
     */
    public static String getWeekdayName(String dateTime) {
        // Two-digit year pattern, so the input must look like yy/MM/dd.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd");
        String[] str = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar tempCalendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so the weekday of today is
            // returned.
            tempCalendar.setTime(simpleDateFormat.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting one indexes str. For
        // example, Monday is 2, giving index 1 and 周一.
        int w = tempCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        w = w < 0 ? 0 : w;
        return str[w];
    }

    /**
     * 返回友好时间 某月/某天 时:分
     */
    public static String formatRelativeTime(long time) {
        return formatSmartDate(new Date(time));
    }

    /**
     * 返回友好时间 某月/某天 时:分
     */
    public static String formatSmartDate(Date date) {
        if (date == null) {
            return "";
        }
        String timeFormat;
        Calendar now = Calendar.getInstance();
        int yearNow = now.get(Calendar.YEAR);
        int MonthNow = now.get(Calendar.MONTH);
        int dayNow = now.get(Calendar.DAY_OF_MONTH);
        Calendar sendDate = Calendar.getInstance();
        sendDate.setTime(date);
        int yearSend = sendDate.get(Calendar.YEAR);
        int monthSend = sendDate.get(Calendar.MONTH);
        int daySend = sendDate.get(Calendar.DAY_OF_MONTH);
        // Within the same year the default is MM-dd HH:mm, which is replaced by a today or
        // yesterday label when one applies.
        if (yearSend == yearNow) {
            timeFormat = FORMAT_MONTH_DAY_MINUTE.format(date);
            if (monthSend == MonthNow && daySend == dayNow) {
                timeFormat = "今天 " + FORMAT_TIME_MINUTE.format(date);
            } else if (sendDate.get(Calendar.DAY_OF_YEAR) + 1 == now.get(Calendar.DAY_OF_YEAR)) {
                // Compares day-of-year only inside the same year. A day 45 date seen on day 46
                // shows 昨天, but Dec 31 seen on Jan 1 falls to the full-date branch.
                timeFormat = "昨天 " + FORMAT_TIME_MINUTE.format(date);
            }
            return timeFormat;
        }
        // Any other year, past or future, gets the full date with the year.
        timeFormat = FORMAT_DATE_MINUTE.format(date);
        return timeFormat;
    }

    /**
     * 返回友好时间 某月/某天 时:分:秒
     */
    public static String formatSmartDateTime(Date date) {
        if (date == null) {
            return "";
        }
        String timeFormat;
        Calendar now = Calendar.getInstance();
        int yearNow = now.get(Calendar.YEAR);
        int MonthNow = now.get(Calendar.MONTH);
        int dayNow = now.get(Calendar.DAY_OF_MONTH);
        Calendar sendDate = Calendar.getInstance();
        sendDate.setTime(date);
        int yearSend = sendDate.get(Calendar.YEAR);
        int monthSend = sendDate.get(Calendar.MONTH);
        int daySend = sendDate.get(Calendar.DAY_OF_MONTH);
        if (yearSend == yearNow) {
            // Same branching as formatSmartDate, but with seconds. Same-year dates that are not
            // today or yesterday use the dotted pattern, just like other years.
            timeFormat = FORMAT_DOTTED_DATE_TIME.format(date);
            if (monthSend == MonthNow && daySend == dayNow) {
                timeFormat = "今天 " + FORMAT_TIME_SECOND.format(date);
            } else if (sendDate.get(Calendar.DAY_OF_YEAR) + 1 == now.get(Calendar.DAY_OF_YEAR)) {
                timeFormat = "昨天 " + FORMAT_TIME_SECOND.format(date);
            }
            return timeFormat;
        }
        timeFormat = FORMAT_DOTTED_DATE_TIME.format(date);
        return timeFormat;
    }

    /**
     * 返回友好时间
     */
    public static String formatTimeAgo(Date date) {
        Date now = new Date();

        // date must be non-null. A future date gives a negative duration, which lands in the
        // seconds bucket and is clamped to 1秒前.
        long duration = now.getTime() - date.getTime();
        long milliseconds;
        if (duration < MILLIS_PER_MINUTE) {
            milliseconds = toSeconds(duration);
            return (milliseconds > 0 ? milliseconds : 1) + SUFFIX_SECONDS_AGO;
        } else if (duration < (3 * MILLIS_PER_HOUR) / 4) {
            // This bucket ends at 45 minutes (3 × 3,600,000 / 4 = 2,700,000 ms).
            milliseconds = toMinutes(duration);
            return (milliseconds > 0 ? milliseconds : 1) + SUFFIX_MINUTES_AGO;

        } else if (duration < MILLIS_PER_DAY) {
            // Runs from 45 minutes up to 24 hours. Fifty minutes truncates to 0 hours and is
            // clamped to 1小时前.
            milliseconds = toHours(duration);
            return (milliseconds > 0 ? milliseconds : 1) + SUFFIX_HOURS_AGO;
        } else if (duration < 2 * MILLIS_PER_DAY) {
            // Any age from 24 up to 48 hours shows 昨天 without a number.
            return "昨天";
        } else if (duration < 30 * MILLIS_PER_DAY) {
            // Covers 2 to 29 whole days.
            milliseconds = toDays(duration);
            return (milliseconds > 0 ? milliseconds : 1) + SUFFIX_DAYS_AGO;
        } else if (duration < 48 * MILLIS_PER_WEEK) {
            // Runs up to 48 weeks (336 days) in 30-day months. For example, 40 days gives 1月前 and
            // 335 days gives 11月前.
            milliseconds = toMonths(duration);
            return (milliseconds > 0 ? milliseconds : 1) + SUFFIX_MONTHS_AGO;
        } else {
            // From 336 days on; 336 / 365 truncates to 0, which is clamped to 1年前.
            milliseconds = toYears(duration);
            return (milliseconds > 0 ? milliseconds : 1) + SUFFIX_YEARS_AGO;
        }
    }

    /**
     * Each converter builds on the previous one with truncating division, so rounding is always
     * down. For example, 59,999 ms gives 59 seconds and then 0 minutes.
     */
    public static long toSeconds(long date) {
        return date / 1000L;
    }

    public static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    public static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    public static long toDays(long date) {
        return toHours(date) / 24L;
    }

    public static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    public static long toYears(long date) {
        return toDays(date) / 365L;
    }

    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    public static int getCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    public static long getNineFifteenMillis() {
        // Keeps today's date in GMT+8 and overwrites only hour and minute. The current seconds and
        // milliseconds stay, so the result is not on an exact minute.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 15);
        long millis = cal.getTimeInMillis();
        DebugLog.error("9点16====" + millis);
        return millis;
    }

    /**
     * 返回当前时间的字符串 yyyy-MM-dd
     */
    public static String getCurrentDateString() {
        Date date = new Date();
        return DATE_FORMAT_LOCAL.get().format(date);
    }

    /**
     * 是否是今天的时间
     */
    public static boolean isTodayDateTime(final String dateTimeStr) {
        // Compares only the yyyy-MM-dd renderings in the default zone, so the time part is
        // ignored. An unparsable string gives false.
        Date dateTime = parseDateTime(dateTimeStr);
        Date today = new Date();
        if (dateTime != null) {
            SimpleDateFormat format = DATE_FORMAT_LOCAL.get();
            return format.format(today)
                    .equals(format.format(dateTime));
        }
        return false;
    }

    /**
     * 是否是今天的日期
     */
    public static boolean isTodayDate(String dateStr) {
        Date date = parseDate(dateStr);
        Date today = new Date();
        if (date != null) {
            SimpleDateFormat format = DATE_FORMAT_LOCAL.get();
            return format.format(today)
                    .equals(format.format(date));
        }
        return false;
    }

    public static String formatDateMinute(Date date) {
        if (date == null) {
            return "";
        }
        return FORMAT_DATE_MINUTE.format(date);
    }

    @Nullable
    public static Date parseWithFormat(String dateStr, SimpleDateFormat format) {
        // The ParsePosition form returns null on failure instead of throwing. The caller's format
        // instance is used directly.
        return format.parse(dateStr, new ParsePosition(0));
    }

    /**
     * 字符串转日期, 格式yyyy-MM-dd HH:mm:ss
     */
    public static Date parseDateTime(String dateTimeStr) {
        try {
            // DateFormat.parse(String) reads only a leading match and is lenient by default, so
            // trailing text is accepted and out-of-range fields roll over. A ParseException is
            // swallowed and yields null.
            return DATE_TIME_FORMAT_LOCAL.get().parse(dateTimeStr);
        } catch (ParseException e) {
        }
        return null;
    }

    /**
     * 字符串转日期, 格式yyyy-MM-dd
     */
    public static Date parseDate(String dateStr) {
        try {
            return DATE_FORMAT_LOCAL.get().parse(dateStr);
        } catch (ParseException e) {
        }
        return null;
    }
}
