/*
 * Moves the pager to the next page and wraps back to the first after the last; for example, page 4
 * of 5 goes to (4+1)%5 = 0, and pageCount must be above zero.
 */
package com.zenravia.app.presentation.home

import androidx.compose.foundation.pager.PagerState

internal suspend fun advanceHeroPage(
    pagerState: PagerState,
    pageCount: Int
) {
    pagerState.animateScrollToPage((pagerState.currentPage + 1) % pageCount)
}
