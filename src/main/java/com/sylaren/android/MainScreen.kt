package com.sylaren.android

import androidx.compose.runtime.Composable
import app.main.MainScreenContent

/** The activity's content: the main screen in the app theme. */
@Composable
fun MainScreen(activity: MainActivity) = MainScreenContent(activity, 1)()
