/*
 * Defines the fixed set of bottom-bar tabs as a sealed class with one singleton object per tab.
 * Each tab pairs a navigation route string with a display title, a filled icon for the selected
 * state and an outlined icon otherwise. The bar composable lists these objects, filters and gates
 * them, and compares the current back-stack route with each route to pick the icon and tint.
 */
package com.zenravia.app.presentation.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material.icons.outlined.*
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Because every subclass is an object, each tab exists as a single instance, so the bar can match
 * tabs with plain equality in when branches or with is-checks.
 */
sealed class BottomNavItem {
    abstract val route: String
    abstract val title: String
    abstract val selectedIcon: ImageVector
    abstract val unselectedIcon: ImageVector

    object HomeItem : BottomNavItem() {
        override val route = "home"
        override val title = "Home"
        override val selectedIcon = Icons.Filled.Home
        override val unselectedIcon = Icons.Outlined.Home
    }

    object LiveTvItem : BottomNavItem() {
        override val route = "live_tv"
        override val title = "Live TV"
        override val selectedIcon = Icons.Filled.LiveTv
        override val unselectedIcon = Icons.Outlined.LiveTv
    }

    object MoviesItem : BottomNavItem() {
        override val route = "movies"
        override val title = "Movies"
        override val selectedIcon = Icons.Filled.Movie
        override val unselectedIcon = Icons.Outlined.Movie
    }

    object SeriesItem : BottomNavItem() {
        /**
         * The route is tv_shows while the title reads Series; the bar's set of visible-bar routes
         * uses this same tv_shows string.
         */
        override val route = "tv_shows"
        override val title = "Series"
        override val selectedIcon = Icons.Filled.Tv
        override val unselectedIcon = Icons.Outlined.Tv
    }

    object CatchUpItem : BottomNavItem() {
        override val route = "catch_up"
        override val title = "Catch-Up"
        override val selectedIcon = Icons.Filled.History
        override val unselectedIcon = Icons.Outlined.History
    }

    object SettingsItem : BottomNavItem() {
        override val route = "settings"
        override val title = "Settings"
        override val selectedIcon = Icons.Filled.Settings
        override val unselectedIcon = Icons.Outlined.Settings
    }
}
