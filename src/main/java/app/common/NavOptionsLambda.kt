package app.common

import androidx.navigation.NavOptionsBuilder

/** Options of a navigation that must not stack a second copy of its destination. */
class NavOptionsLambda(private val kind: Int) : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
    }
}
