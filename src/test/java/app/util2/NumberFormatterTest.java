/*
 * Checks NumberFormatter's unit scaling, signs, fixed decimals, Chinese numerals and parse
 * fallbacks. Each assertion pins one exact output string.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatterTest {

    @Test
    public void largeNumbersTakeTheChineseUnitAndDropEmptyDecimals() {
        // 123456789 / 10^8 = 1.2345…, shown with two decimals as 1.23 and the 亿 unit.
        assertEquals("1.23亿", NumberFormatter.formatLargeNumber(123456789));
        // 50000 gives 5.00万 and the all-zero decimals are dropped, while -2.50万 below keeps its
        // ".50".
        assertEquals("5万", NumberFormatter.formatLargeNumber(50000));
        assertEquals("-2.50万", NumberFormatter.formatLargeNumber(-25000));
        // 1.2e16 / 10^12 = 12000, so 万亿 is the largest unit and it is not scaled further.
        assertEquals("12000万亿", NumberFormatter.formatLargeNumber(1.2e16));
        assertEquals("", NumberFormatter.formatLargeText(""));
        // Empty text stays empty, but non-numeric text becomes "0".
        assertEquals("0", NumberFormatter.formatLargeText("abc"));
    }

    @Test
    public void tenThousandStepOnlyAboveTenThousand() {
        // Exactly 10000 stays plain; 15000 / 10000 = 1.50 with the w suffix.
        assertEquals("10000", NumberFormatter.formatTenThousand(10000));
        assertEquals("1.50w", NumberFormatter.formatTenThousand(15000));
        // A non-numeric like count shows the 点赞 label.
        assertEquals("点赞", NumberFormatter.formatLikeCount("many"));
    }

    @Test
    public void signedAndFixedDecimals() {
        assertEquals("+1.20", NumberFormatter.formatWithSign(1.2));
        // Zero gets no plus sign; -3.456 below rounds half up to -3.46.
        assertEquals("0.00", NumberFormatter.formatWithSign(0));
        assertEquals("-3.46", NumberFormatter.formatWithSignText("-3.456"));
        assertEquals("0.500", NumberFormatter.formatThreeDecimals(0.5));
        assertEquals("3.142", NumberFormatter.formatDecimal(3.14159, 3));
        // NaN falls back to 0.00.
        assertEquals("0.00", NumberFormatter.formatTwoDecimals(Double.NaN));
    }

    @Test
    public void chineseNumbers() {
        // 12 reads 十二, not 一十二. 105 needs 零 for the empty tens place.
        assertEquals("十二", NumberFormatter.formatChineseNumber(12));
        assertEquals("一百零五", NumberFormatter.formatChineseNumber(105));
        assertEquals("一亿", NumberFormatter.formatChineseNumber(100000000));
        assertEquals("负三千", NumberFormatter.formatChineseNumber(-3000));
    }

    @Test
    public void parsingFallsBackToZero() {
        // 199 cents is whole yuan truncated: 199 / 100 = 1.
        assertEquals(1, NumberFormatter.parseCentsToYuan("199"));
        assertEquals(0, NumberFormatter.parseIntOrZero("1.5"));
        assertEquals(0, NumberFormatter.parseLongOrZero(null));
        // 3725999 ms = 3725.999 s = 1 h 2 min 5 s; the fraction is dropped. Under an hour the hour
        // field is left out.
        assertEquals("01:02:05", NumberFormatter.formatDuration(3725999));
        assertEquals("01:05", NumberFormatter.formatDuration(65000));
    }
}
