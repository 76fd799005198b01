/*
 * Checks DateUtils' relative-time wording across its second to year steps, plus its today check,
 * weekday names and smart date on valid, invalid and null input.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import org.junit.Test;

public class DateUtilsTest {

    /**
     * Subtracts millis from the current time, so a negative argument gives a date in the future.
     */
    private static String ago(long millis) {
        return DateUtils.formatTimeAgo(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void timeAgoStepsFromSecondsToYears() {
        assertEquals("30秒前", ago(30_000));
        // A date 5 s in the future still reads "1秒前" rather than a zero or negative count.
        assertEquals("1秒前", ago(-5_000));
        // 10 minutes plus 500 ms stays "10分钟前", so the extra part of a minute is dropped.
        assertEquals("10分钟前", ago(10 * DateUtils.MILLIS_PER_MINUTE + 500));
        // 50 minutes already shows as one hour, so the minute step ends before 50 minutes.
        assertEquals("1小时前", ago(50 * DateUtils.MILLIS_PER_MINUTE));
        assertEquals("昨天", ago(30 * DateUtils.MILLIS_PER_HOUR));
        assertEquals("5天前", ago(5 * DateUtils.MILLIS_PER_DAY + 1000));
        assertEquals("6月前", ago(200 * DateUtils.MILLIS_PER_DAY));
        // 340 days is already "1年前", short of twelve 30-day months.
        assertEquals("1年前", ago(340 * DateUtils.MILLIS_PER_DAY));
    }

    @Test
    public void todayChecksAndWeekdays() {
        assertTrue(DateUtils.isTodayDateTime(DateUtils.DATE_TIME_FORMAT_LOCAL.get().format(new Date())));
        assertFalse(DateUtils.isTodayDateTime("2001-01-01 09:30:00"));
        // Unparseable text gives false instead of throwing.
        assertFalse(DateUtils.isTodayDateTime("not a date"));
        assertEquals("周三", DateUtils.getWeekdayName("26/12/16"));
        assertTrue(DateUtils.formatSmartDate(new Date()).startsWith("今天 "));
        // A null date yields an empty string.
        assertEquals("", DateUtils.formatSmartDate(null));
    }
}
