/*
 * Navigation argument setup that makes an argument a string which falls back to an empty string
 * when absent.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object EmptyStringArg : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
        navArgument.defaultValue = ""
    }
}
