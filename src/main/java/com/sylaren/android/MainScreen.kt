package com.sylaren.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.billing.ui.RedeemDialog
import app.main.MainActionRunnable
import app.main.MainScreenContent
import app.theme.LambdaHelper
import app.ui.support.ViewUtils

/** The activity's content: the main screen in the app theme, and the promo-code dialog while it is open. */
@Composable
fun MainScreen(activity: MainActivity) {
    MainScreenContent(activity, 1)()
    // Closing the dialog goes back to the plans (MainActionRunnable 6).
    if (activity.showRedeem.value) {
        LambdaHelper.Theme(activity.isTablet || ViewUtils.isDarkTheme()) {
            RedeemDialog(remember(activity) { activity::redeemCode }, remember(activity) { MainActionRunnable(activity, 6) })
        }
    }
}
