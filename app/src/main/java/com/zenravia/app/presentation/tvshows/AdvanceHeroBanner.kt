/*
 * Animates a pager one page forward, wrapping from the last page back to the first.
 */
package com.zenravia.app.presentation.tvshows

import androidx.compose.foundation.pager.PagerState

internal suspend fun advanceHeroBanner(pagerState: PagerState, heroBannerPageCount: Int) {
  // For 5 pages, page 4 gives (4 + 1) % 5 = 0; a count of 0 throws ArithmeticException.
  val nextPage = (pagerState.currentPage + 1) % heroBannerPageCount
  pagerState.animateScrollToPage(nextPage)
}
