package app.country

/** A country picker row's tap (kind 0) or its radio button's (kind 1): both choose [code]. */
class CountrySelectLambda(private val kind: Int, private val code: String, private val onSelect: (String) -> Unit) : () -> Unit {
    override fun invoke() = onSelect(code)
}
