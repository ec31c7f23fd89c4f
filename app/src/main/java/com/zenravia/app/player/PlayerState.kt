/*
 * Holds an immutable snapshot of playback status, and each change is published as a new copy.
 */
package com.zenravia.app.player

data class PlayerState(
    val streamUrl: String = "",
    val isBuffering: Boolean = false,
    val isPlaying: Boolean = false,
    val isActive: Boolean = false,
    val isMuted: Boolean = false,
    val securityBlockMessage: String? = null,
)
