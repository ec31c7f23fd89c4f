package app.media

import com.zenravia.app.security.AppVerdict
import com.zenravia.app.security.DeviceVerdict
import com.zenravia.app.security.LicenseVerdict

/**
 * Final result returned to the application.
 */
data class IntegrityResult(
    val appVerdict: AppVerdict,
    val deviceVerdict: DeviceVerdict,
    val licenseVerdict: LicenseVerdict,
    val isGenuine: Boolean,
    val token: String? = null
)
