/*
 * Returns today's date as yyyy-MM-dd in the GMT+8 zone, whatever the device's own time zone.
 */
package com.syvenex.zlj.activity.live

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TodayDateProvider : Function0<String> {
    override fun invoke(): String =  SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).apply {
        timeZone = TimeZone.getTimeZone("GMT+8:00")
    }.format(Date(System.currentTimeMillis()))
}
