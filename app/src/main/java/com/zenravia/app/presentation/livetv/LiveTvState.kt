/*
 * Models the live TV screen as one of three states: loading, loaded categories with channels and
 * guide programmes, or an error message.
 */
package com.zenravia.app.presentation.livetv

import com.zenravia.app.data.local.entity.CategoryEntity
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.domain.model.EPGProgram

sealed class LiveTvState {
    object Loading : LiveTvState()
    data class Success(
        val categories: List<CategoryEntity>,
        val channels: List<ChannelEntity>,
        val epgPrograms: List<EPGProgram>
    ) : LiveTvState()
    data class Error(val message: String) : LiveTvState()
}
