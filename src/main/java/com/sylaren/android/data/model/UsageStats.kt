/*
 * Six Long counters holding download and upload totals for today, the month and all time.
 */
package com.sylaren.android.data.model

data class UsageStats(
    val todayDownload: Long,
    val todayUpload: Long,
    val monthDownload: Long,
    val monthUpload: Long,
    val alltimeDownload: Long,
    val alltimeUpload: Long
)
