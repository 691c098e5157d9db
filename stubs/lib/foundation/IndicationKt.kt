// Stand-in for androidx.compose.foundation.IndicationKt (the file facade of LocalIndication).
package foundation

object IndicationKt {
    @JvmField
    val LocalIndication = androidx.compose.foundation.LocalIndication
}
