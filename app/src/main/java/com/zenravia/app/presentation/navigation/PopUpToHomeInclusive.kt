/*
 * Sets navigation options that pop the back stack up to and including the home route.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.NavOptionsBuilder

internal object PopUpToHomeInclusive : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(NavRoute.HomeRoute.route, PopUpToInclusive)
    }
}
