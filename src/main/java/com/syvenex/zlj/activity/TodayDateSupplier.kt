/*
 * Returns today's date as yyyy-MM-dd text, computed in GMT+8 regardless of the device time zone.
 */
package com.syvenex.zlj.activity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class TodayDateSupplier : () -> String  {
    public override fun invoke(): String {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        val sf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        // With the zone fixed, 23:30 UTC formats as the next day's date, because it is 07:30 in
        // GMT+8.
        sf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"))
        val date: Date = Date(System.currentTimeMillis())
        val result: String = sf.format(date)
        return result
    }
}
