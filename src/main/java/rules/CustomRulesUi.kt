package rules

/** The custom rules screen's shared pieces: the CIDR rows' tag icon, built on first use. */
object CustomRulesUi {
    @JvmField
    var tagIcon: vector.VectorIcon? = null
}
