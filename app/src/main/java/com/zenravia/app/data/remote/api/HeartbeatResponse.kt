package com.zenravia.app.data.remote.api

/**
 * Only success is required; status and license_type fall back to "free" when not passed.
 * Assignments can come as a list or a single object, so callers should check both.
 */
data class HeartbeatResponse(
    val success: Boolean,
    val message: String? = null,
    val status: String? = "free",
    val license_type: String? = "free",
    val features: FeatureFlags? = null,
    val server_time: String? = null,
    val push_notification: PushNotification? = null,
    val playlist_assignments: List<PlaylistAssignment>? = null,
    val playlist_assignment: PlaylistAssignment? = null,
    val disconnect: DisconnectRequest? = null,

    // Navigation restrictions; each flag is true when this device must
    // hide/block the corresponding feature. Null when the field is omitted.
    val nav_restrictions: NavRestrictions? = null,

    // Device-level playlist settings. Null when the key is omitted.
    val playlist_settings: PlaylistSettings? = null
)
