/*
 * Breaks a count of seconds into days, hours, minutes and seconds with Chinese unit labels, and
 * measures the distance between a "yyyy-MM-dd HH:mm:ss" string and now. The underscore-and-dash
 * stamp has one-second resolution and is what VoiceManager uses for file names.
 */
package app.voice;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ElapsedTime {
    public long parsedMillis = 0L;
    public long nowMillis = 0L;
    public long totalSeconds = 0L;
    public long days = 0L;
    public long hours = 0L;
    public long minutes = 0L;
    public long seconds = 0L;

    public String dayText = "";
    public String hourText = "";
    public String minuteText = "";

    @SuppressLint("SimpleDateFormat")
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * 将秒数转换为时分秒等可读信息，中文单位。
     */
    public static ElapsedTime fromSeconds(long totalSeconds) {
        // Example: 90061 gives days 1, then 3661 left gives hours 1, then 61 gives minutes 1 and
        // seconds 1, with texts 1天, 1小时 and 1分钟. A unit that is 0 keeps an empty text, and seconds
        // never get a text.
        ElapsedTime et = new ElapsedTime();
        try {
            et.totalSeconds = totalSeconds;
            long remaining = totalSeconds;
            et.days = remaining / (24 * 3600);
            remaining = remaining % (24 * 3600);
            if (remaining > 0) {
                et.hours = remaining / 3600;
                remaining = remaining % 3600;
            }
            if (remaining > 0) {
                et.minutes = remaining / 60;
                remaining = remaining % 60;
            }
            et.seconds = remaining % 60;

            if (et.days > 0) {
                et.dayText = et.days + "天";
            }
            if (et.hours > 0) {
                et.hourText = et.hours + "小时";
            }
            if (et.minutes > 0) {
                et.minuteText = et.minutes + "分钟";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return et;
    }

    /**
     * 将日期字符串 "yyyy-MM-dd HH:mm:ss" 解析为与当前时间的间隔信息。
     */
    public static ElapsedTime fromDateString(String dateString) {
        ElapsedTime et = new ElapsedTime();
        if (TextUtils.isEmpty(dateString)) {
            return et;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            et.parsedMillis = sdf.parse(dateString).getTime();
            et.nowMillis = System.currentTimeMillis();
            // Division truncates to whole seconds before the absolute value is taken, so a time in
            // the future counts the same as one in the past. A parse failure returns the object
            // with every field still 0.
            long diffSeconds = Math.abs((et.nowMillis - et.parsedMillis) / 1000);
            ElapsedTime result = fromSeconds(diffSeconds);
            result.parsedMillis = et.parsedMillis;
            result.nowMillis = et.nowMillis;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return et;
    }

    /**
     * 将毫秒时间格式化为 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String formatTimestamp(long millis) {
        // Uses the same pattern that fromDateString parses and drops the milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
