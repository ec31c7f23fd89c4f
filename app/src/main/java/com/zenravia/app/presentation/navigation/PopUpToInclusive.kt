/*
 * Makes a popUpTo target inclusive, so that destination is popped as well.
 */
package com.zenravia.app.presentation.navigation

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
