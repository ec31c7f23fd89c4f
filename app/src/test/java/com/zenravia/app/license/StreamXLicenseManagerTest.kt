/*
 * Checks the features a StreamXLicenseManager allows when built on a fresh Robolectric application
 * context, with no licence stored. The seven listed features must be enabled. VOD movies, VOD TV
 * shows, catch-up, full settings and YouTube trailers must stay off, and the licence is not
 * lifetime.
 */
package com.zenravia.app.license

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamXLicenseManagerTest {
    @Test
    fun freshInstallHasTheFreeFeaturesOnlyAndNoLifetime() {
        val license = StreamXLicenseManager(ApplicationProvider.getApplicationContext())

        listOf(
            StreamXLicenseManager.FEATURE_LIVE_TV, StreamXLicenseManager.FEATURE_EPG,
            StreamXLicenseManager.FEATURE_SEARCH, StreamXLicenseManager.FEATURE_FAVORITES,
            StreamXLicenseManager.FEATURE_TMDB_ARTWORK, StreamXLicenseManager.FEATURE_TMDB_BACKDROPS,
            StreamXLicenseManager.FEATURE_THREE_LOGIN
        ).forEach { assertTrue(it, license.isFeatureEnabled(it)) }
        assertFalse(license.isVodMoviesEnabled())
        assertFalse(license.isVodTvShowsEnabled())
        assertFalse(license.isCatchUpEnabled())
        assertFalse(license.isFullSettingsEnabled())
        assertFalse(license.isYouTubeTrailersEnabled())
        assertFalse(license.isLifetime())
    }
}
