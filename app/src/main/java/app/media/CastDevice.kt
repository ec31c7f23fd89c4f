package app.media

/**
 * A cast target found by MediaRouter: its route id, name and description.
 */
data class CastDevice(
    val id: String,
    val name: String,
    val description: String?,
    val isSelected: Boolean = false
)
