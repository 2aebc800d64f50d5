/*
 * Formats a millisecond duration as minutes-and-seconds text.
 */
package com.welravia.galleryvault.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {

    fun formatDuration(duration: Long): String {
        val date = Date(duration)
        val format = SimpleDateFormat("mm:ss", Locale.US)
        // GMT keeps local offsets out, and hours are dropped, so 3,725,000 ms gives "02:05".
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(date)
    }



}
