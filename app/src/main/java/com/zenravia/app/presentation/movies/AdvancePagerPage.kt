package com.zenravia.app.presentation.movies

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

// Scrolls to the next page, wrapping around after the last one.
@OptIn(ExperimentalFoundationApi::class)
internal suspend fun advancePagerPage(pagerState: PagerState, pageCount: Int) {
    // With a pageCount of 5, page 4 wraps to page 0. A pageCount of 0 throws ArithmeticException.
    pagerState.animateScrollToPage((pagerState.currentPage + 1) % pageCount)
}
