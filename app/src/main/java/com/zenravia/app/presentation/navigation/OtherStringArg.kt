/*
 * Navigation argument setup that makes an argument a string which defaults to "other" when the
 * route omits it.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object OtherStringArg : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
        navArgument.defaultValue = "other"
    }
}
