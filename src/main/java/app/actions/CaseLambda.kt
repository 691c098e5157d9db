package app.actions

import androidx.navigation.NavOptionsBuilder
import com.sylaren.android.data.model.Country

/** Kind 2 keys a country row by its code; any other kind is the options of the way back home after a choice. */
class CaseLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        2 -> (value as Country).country
        else -> {
            val options = value as NavOptionsBuilder
            options.popUpTo("home") { inclusive = false }
            options.launchSingleTop = true
        }
    }
}
