/*
 * Keeps period totals in memory, loads them from shared preferences and writes them back. It adds
 * only the growth of the counters passed to accumulate since the previous call. The stored session
 * values keep that growth correct when the caller's counters drop. accumulate is synchronized on
 * the instance, the same monitor the traffic monitor holds while copying the totals.
 */
package app.vpn.control

import android.content.Context
import com.google.android.gms.internal.play_billing.k_2
import com.sylaren.android.service.SylaRenService

/**
 * Turns the engine's cumulative session counters into today, month and
 * all-time totals, persisted in the "usage_stats" preferences.
 */
internal class UsageAccumulator(service: SylaRenService) {
    private val prefs = service.getSharedPreferences("usage_stats", Context.MODE_PRIVATE)
    var sessionDown: Long = prefs.getLong("sess_down", 0)
    var sessionUp: Long = prefs.getLong("sess_up", 0)
    var todayDown: Long = prefs.getLong("today_down", 0)
    var todayUp: Long = prefs.getLong("today_up", 0)
    var monthDown: Long = prefs.getLong("month_down", 0)
    var monthUp: Long = prefs.getLong("month_up", 0)
    var allTimeDown: Long = prefs.getLong("alltime_down", 0)
    var allTimeUp: Long = prefs.getLong("alltime_up", 0)
    var todayDate: String = prefs.getString("today_date", "") ?: ""
    var monthId: String = prefs.getString("month_id", "") ?: ""

    init { rollOverPeriods() }

    @Synchronized
    fun accumulate(totalDown: Long, totalUp: Long) {
        // A total below the stored one restarts the baseline at zero: with sessionDown 5000 and
        // totalDown 1200, deltaDown becomes 1200, not -3800.
        if (totalDown < sessionDown) sessionDown = 0L
        if (totalUp < sessionUp) sessionUp = 0L
        val deltaDown = totalDown - sessionDown
        val deltaUp = totalUp - sessionUp
        // After those resets both deltas are non-negative, so an unchanged sample returns without
        // touching the totals or preferences.
        if (deltaDown <= 0L && deltaUp <= 0L) return
        sessionDown = totalDown
        sessionUp = totalUp
        // Rolling over before adding puts the new bytes into the fresh day or month rather than
        // the old one.
        rollOverPeriods()
        todayDown += deltaDown
        todayUp += deltaUp
        monthDown += deltaDown
        monthUp += deltaUp
        allTimeDown += deltaDown
        allTimeUp += deltaUp
        save()
    }

    // Resets the day or month totals when the current day or month id changed.
    fun rollOverPeriods() {
        // Both results are compared as strings with the stored ids, and a mismatch zeroes that
        // period and stores the new id.
        val todayId = k_2.w()
        val monthIdNew = k_2.L()
        if (todayDate != todayId) { todayDown = 0L; todayUp = 0L; todayDate = todayId }
        if (monthId != monthIdNew) { monthDown = 0L; monthUp = 0L; monthId = monthIdNew }
    }

    fun save() {
        // apply() commits the in-memory edit at once and writes to disk in the background, so the
        // once-a-second monitor loop is not blocked.
        prefs.edit()
            .putLong("sess_down", sessionDown).putLong("sess_up", sessionUp)
            .putLong("today_down", todayDown).putLong("today_up", todayUp).putString("today_date", todayDate)
            .putLong("month_down", monthDown).putLong("month_up", monthUp).putString("month_id", monthId)
            .putLong("alltime_down", allTimeDown).putLong("alltime_up", allTimeUp)
            .apply()
    }
}
