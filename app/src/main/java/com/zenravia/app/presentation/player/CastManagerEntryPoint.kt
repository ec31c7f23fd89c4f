/*
 * Exposes CastManager from Hilt's application-level component to classes that cannot receive
 * constructor injection.
 */
package com.zenravia.app.presentation.player

import com.zenravia.app.cast.CastManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CastManagerEntryPoint {
    fun castManager(): CastManager
}
