package app.core

/** CrashReporter's name for [DeliveryStatus]. */
typealias UploadResult = DeliveryStatus
