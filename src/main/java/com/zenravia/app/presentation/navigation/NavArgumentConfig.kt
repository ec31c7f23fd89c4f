package com.zenravia.app.presentation.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.h

/**
 * Builder callback for route arguments that applies h.m through c on each builder it receives.
 */
class NavArgumentConfig : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.c(h.m)
    }
}
