/*
 * Turns numbers and numeric strings into display text: two- and three-decimal strings, signed
 * changes, values scaled into 万/亿 units, Chinese numerals and clock-style durations. The
 * String-taking variants parse first and then delegate to the numeric formatter. On empty or
 * unparsable input they fall back, usually to zero after printing the stack trace. Two
 * DecimalFormat instances are created lazily in static fields and shared by the double and float
 * variants, while formatDecimal builds a new pattern on each call.
 */
package app.util2;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 数字格式化
 *
 */

public class NumberFormatter {

    public static DecimalFormat twoDecimalFormat;
    public static DecimalFormat threeDecimalFormat;

    /**
     * Divides by 10000 until the magnitude drops below 10000 or the last suffix is reached, then
     * appends the suffix for the number of divisions. Example: 123456789 becomes 12345.6789, then
     * 1.23456789 at index 2, giving "1.23亿". 50000 becomes 5, and "5.00" is trimmed to "5万". Past
     * 万亿 the value is not divided further, so the leading number grows instead.
     */
    public static String formatLargeNumber(double num) {
        if (num == 0) return "0";

        int index = 0;
        while (Math.abs(num) >= 10000 && index < unitSuffixes.length - 1) {
            num /= 10000;
            index++;
        }

        String formatted = formatTwoDecimals(num);

        // 去掉尾部的 .00
        if (formatted.endsWith(".00")) {
            formatted = formatted.substring(0, formatted.indexOf("."));
        }

        return formatted + unitSuffixes[index];
    }


    /**
     * Same scaling as formatLargeNumber, but the division happens in float, so large inputs carry
     * float rounding before formatting.
     */
    public static String formatLargeFloat(float num) {
        if (num == 0) return "0";

        int index = 0;
        while (Math.abs(num) >= 10000 && index < unitSuffixes.length - 1) {
            num /= 10000;
            index++;
        }

        String formatted = formatTwoDecimalsFloat(num);

        // 去掉尾部的 .00
        if (formatted.endsWith(".00")) {
            formatted = formatted.substring(0, formatted.indexOf("."));
        }

        return formatted + unitSuffixes[index];
    }

    /**
     * Empty input gives "". Unparsable input leaves num at 0, which formatLargeNumber returns as
     * "0".
     */
    public static String formatLargeText(String input) {

        if (TextUtils.isEmpty(input)) return "";
        double num = 0;
        try {
            num = Double.parseDouble(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatLargeNumber(num);
    }

    /**
     * Integer division truncates toward zero: "199" gives 1 and "-150" gives -1. Empty or
     * non-integer text, including "1.5", gives 0.
     */
    public static long parseCentsToYuan(String cents) {
        if (TextUtils.isEmpty(cents)) {
            return 0;
        }

        try {
            long num = Long.parseLong(cents);
            return num / 100;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Indexed by how many times the value was divided by 10000; its length caps that count at
     * three.
     */
    public static String[] unitSuffixes = new String[]{"", "万", "亿", "万亿"};

    /**
     * Scales only once, and only when the magnitude is strictly above 10000. So 10000 prints
     * "10000", while 15000 becomes 1.5 and prints "1.50w".
     */
    public static String formatTenThousand(double num) {
        String unit = "";

        // 超过万就显示“w”
        if (Math.abs(num) > 10000) {
            num = num / 10000;
            unit = "w";
        }

        String formatted = NumberFormatter.formatTwoDecimals(num);

        // 去掉尾部的 .00
        if (formatted.endsWith(".00")) {
            formatted = formatted.substring(0, formatted.indexOf("."));
        }

        return formatted + unit;
    }

    /**
     * Empty input gives "". Unparsable input returns the fixed label 点赞 instead of a number.
     */
    public static String formatLikeCount(String countStr) {
        if (TextUtils.isEmpty(countStr)) return "";

        try {
            double count = Double.parseDouble(countStr);
            return NumberFormatter.formatTenThousand(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "点赞";
        }
    }

    public static float parseFloatOrZero(String input) {
        if (TextUtils.isEmpty(input)) return 0;
        try {
            return Float.parseFloat(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int parseIntOrZero(String input) {
        if (TextUtils.isEmpty(input)) return 0;
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long parseLongOrZero(String input) {
        if (TextUtils.isEmpty(input)) return 0;
        try {
            return Long.parseLong(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Builds "#0" plus a point and scale zeros, so scale 3 gives "#0.000". A scale of zero or
     * below gives "#0", which rounds to a whole number.
     */
    public static String formatDecimal(double d, int scale) {
        StringBuffer sb = new StringBuffer("#0");
        if (scale > 0) {
            sb.append(".");
            int i = 0;
            while (i < scale) {
                sb.append("0");
                i++;
            }
        }
        return new DecimalFormat(sb.toString()).format(d);
    }

    /**
     * Parses through float, so the value is rounded to float precision before formatting. Empty or
     * bad input formats as 0.
     */
    public static String formatDecimalText(String input, int scale) {
        float floatValue = parseFloatOrZero(input);
        return formatDecimal(floatValue, scale);
    }


    public static String[] chineseDigits = {
            "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
    };

    /**
     * Indexed by a digit's distance from the right end, so positions 4 and 8 carry 万 and 亿. Ten
     * entries cover every digit count an int can have.
     */
    public static String[] chineseUnits = {
            "", "十", "百", "千", "万", "十", "百", "千", "亿", "十"
    };

    /**
     * Writes each digit with its positional unit, skipping the unit for a zero except at 万-level
     * positions, then cleans up the zeros. Example: 100000 first gives "一十零万零零零零". Collapsing zero
     * runs gives "一十零万零", and dropping 零 before 万 gives "一十万零". The trailing zero is then removed,
     * and the leading 一十 becomes "十万". For 10010 the result is "一万零一十", keeping one zero for the
     * gap.
     */
    public static String formatChineseNumber(int num) {
        if (num == 0) {
            return chineseDigits[0];
        }

        boolean isNegative = false;
        if (num < 0) {
            isNegative = true;
            num = Math.abs(num);
        }

        StringBuilder chineseNumber = new StringBuilder();
        char[] numCharArray = String.valueOf(num).toCharArray();
        for (int i = 0; i < numCharArray.length; i++) {
            int digitNum = Integer.valueOf("" + numCharArray[i]);
            chineseNumber.append(chineseDigits[digitNum]);
            if (digitNum != 0 || (numCharArray.length - 1 - i) % 4 == 0) {
                chineseNumber.append(chineseUnits[numCharArray.length - 1 - i]);
            }
        }

        String result = chineseNumber.toString()
                .replaceAll(chineseDigits[0] + "++", chineseDigits[0])
                .replace(chineseDigits[0] + "万", "万")
                .replace(chineseDigits[0] + "亿", "亿")
                .replace("亿万", "亿");

        if (result.endsWith(chineseDigits[0])) {
            result = result.substring(0, result.length() - 1);
        }

        if (result.startsWith("一十")) {
            result = result.substring(1, result.length());
        }

        if (isNegative) {
            result = "负" + result;
        }

        return result;
    }


    /**
     * threeDecimalFormat is created on first use and is then reused by the float variant as well.
     */
    public static String formatThreeDecimals(double value) {
        if (threeDecimalFormat == null) {
            threeDecimalFormat = new DecimalFormat("#0.000");
        }

        return threeDecimalFormat.format(value);// 保留3位小数
    }

    public static String formatThreeDecimalsFloat(float value) {
        if (threeDecimalFormat == null) {
            threeDecimalFormat = new DecimalFormat("#0.000");
        }

        return threeDecimalFormat.format(value);// 保留3位小数
    }

    /**
     * Empty input gives "0" with no decimals, while unparsable input formats 0 as "0.000".
     */
    public static String formatThreeDecimalsText(String input) {
        if (TextUtils.isEmpty(input)) return "0";

        double num = 0;
        try {
            num = Double.parseDouble(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatThreeDecimals(num);
    }

    public static String formatTwoDecimals(double value) {

        if (Double.isNaN(value)) return "0.00";
        if (twoDecimalFormat == null) {
            twoDecimalFormat = new DecimalFormat("#0.00");
        }
        return twoDecimalFormat.format(value);// 保留2位小数
    }


    public static String formatTwoDecimalsFloat(float value) {
        if (Float.isNaN(value)) return "0.00";
        if (twoDecimalFormat == null) {
            twoDecimalFormat = new DecimalFormat("#0.00");
        }

        return twoDecimalFormat.format(value);// 保留2位小数
    }

    /**
     * Empty input gives "0", but unparsable input gives "0.00".
     */
    public static String formatTwoDecimalsText(String input) {
        if (TextUtils.isEmpty(input)) return "0";

        double num = 0;
        try {
            num = Double.parseDouble(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatTwoDecimals(num);
    }

    /**
     * Only positive values get a "+". Negatives already carry "-" from the formatter, and zero
     * gets no sign: 1.5 gives "+1.50" and 0 gives "0.00".
     */
    public static String formatWithSign(double value) {
        if (value > 0) {
            return "+" + formatTwoDecimals(value);
        }
        return formatTwoDecimals(value);
    }

    public static String formatWithSignFloat(float value) {
        if (value > 0) {
            return "+" + formatTwoDecimalsFloat(value);
        }
        return formatTwoDecimalsFloat(value);
    }

    /**
     * Empty input gives "", but unparsable input formats 0 as "0.00".
     */
    public static String formatWithSignText(String input) {
        if (TextUtils.isEmpty(input)) return "";

        double num = 0;
        try {
            num = Double.parseDouble(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatWithSign(num);
    }

    // 毫秒转 时分秒
    public static String formatDuration(int durationMillSeconds) {
        // Example: 3725000 ms is 3725 s, which is 1 h, 2 min, 5 s, giving "01:02:05". 65000 ms
        // gives "00:01:05", trimmed to "01:05". Leftover milliseconds are truncated.
        int durationSeconds = durationMillSeconds / 1000;
        int hour = durationSeconds / (60 * 60);
        int minute = (durationSeconds % (60 * 60)) / 60;
        int second = (durationSeconds % 60);
        /**时 分 秒**/
        String displayTime = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
        if (displayTime.startsWith("00:")) {
            /**去除00：时**/
            displayTime = displayTime.substring(3);
        }

        return displayTime;
    }

}
