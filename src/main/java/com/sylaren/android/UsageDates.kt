package com.sylaren.android

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The day and month ids the usage counters roll over on, in the device's time zone. */
object UsageDates {
    @JvmStatic fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    @JvmStatic fun thisMonth(): String = SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
}
