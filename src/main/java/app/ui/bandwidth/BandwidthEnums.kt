package app.ui.bandwidth

/** Which half of the usage card: download or upload. */
enum class BandwidthDirection { Download, Upload }

/** The usage counters of one direction: today, this month, all time. */
enum class UsagePeriod { Today, Month, Total }

/** The same directions under the name UsageCardContent uses. */
typealias Direction = BandwidthDirection
