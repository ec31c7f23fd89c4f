package com.zenravia.app.presentation.catchup

import com.zenravia.app.data.local.entity.ChannelEntity

/**
 * UI state for the Catch-Up TV screen.
 *
 * [Success.selectedCategory] is the currently-selected category tab.
 * "All" means every eligible channel (unfiltered).
 */
sealed class CatchUpUiState {
    object Loading : CatchUpUiState()

    /**
     * selectedCategory may be "All", which is never a key of channelsByCategory and stands for the
     * whole catchUpChannels list.
     */
    data class Success(
        val catchUpChannels: List<ChannelEntity>,
        val channelsByCategory: Map<String, List<ChannelEntity>>,
        val selectedCategory: String,
    ) : CatchUpUiState()

    /**
     * Carries the exception message, or a fixed fallback when it has none.
     */
    data class Error(val message: String) : CatchUpUiState()
}
