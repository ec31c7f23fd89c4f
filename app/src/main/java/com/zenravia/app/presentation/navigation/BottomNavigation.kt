/*
 * Draws the app's bottom tab bar for the top-level sections and sends tab taps through navigation.
 * The current back-stack entry drives the bar: its route decides whether the bar appears at all
 * and which tab is highlighted. The tab list starts from all six items and drops those that
 * NavRestrictions flags. On a tap, license checks for the gated sections run before navigating. A
 * blocked tap stores a feature name and raises a flag that shows the upgrade dialog, and
 * dismissing the dialog clears that flag.
 */
package com.zenravia.app.presentation.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.zenravia.app.data.remote.api.NavRestrictions
import com.zenravia.app.license.StreamXLicenseManager
import com.zenravia.app.license.UpgradePromptDialog

/**
 * navRestrictions defaults to a fresh NavRestrictions(), so when no argument is passed, which tabs
 * are hidden depends on that class's default values.
 */
@Composable
fun BottomNavigationBar(
    navController: NavController,
    modifier: Modifier = Modifier,
    navRestrictions: NavRestrictions = NavRestrictions()
) {
    // Observed as state so the bar recomposes after each navigation; before any destination exists
    // the entry is null, currentRoute is null, and the bar stays hidden because null is not in the
    // route set.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    
    // License management
    val context = LocalContext.current
    // Wrapped in remember so the singleton lookup runs once per composition instance rather than
    // on every recomposition.
    val licenseManager = remember { StreamXLicenseManager.getInstance(context) }
    // Both dialog values are remembered state: the click handler writes the feature name and then
    // the flag, and the dialog block at the end reads them.
    var showUpgradeDialog by remember { mutableStateOf(false) }
    var upgradeFeatureName by remember { mutableStateOf("") }
    
    // Example: if the restrictions have movies and catchup set to true, filterNot removes those
    // two items and four tabs remain.
    val items = listOf(
        BottomNavItem.HomeItem,
        BottomNavItem.LiveTvItem,
        BottomNavItem.MoviesItem,
        BottomNavItem.SeriesItem,
        BottomNavItem.CatchUpItem,
        BottomNavItem.SettingsItem
    ).filterNot { item ->
        // Sections the server's nav restrictions hide lose their tab; Home always stays.
        when (item) {
            // A true value removes the tab, since the filter drops any item whose branch yields
            // true.
            BottomNavItem.LiveTvItem -> navRestrictions.live
            BottomNavItem.MoviesItem -> navRestrictions.movies
            BottomNavItem.SeriesItem -> navRestrictions.series
            BottomNavItem.CatchUpItem -> navRestrictions.catchup
            BottomNavItem.SettingsItem -> navRestrictions.settings
            else -> false
        }
    }

    // Only show bottom navigation on main screens
    val showBottomNav = currentRoute in setOf(
        "home",
        "live_tv",
        "movies",
        "tv_shows",
        "catch_up",
        "settings"
    )

    // The route set matches exact strings, so any other route, including one that carries
    // arguments, fails the check and the bar is not drawn; a section hidden by restrictions still
    // shows the bar while its route is current.
    if (showBottomNav) {
        // The gradient box is declared first and pinned to the bottom, so the Row declared after
        // it paints on top; the gradient stays 80dp high whatever height the Row takes.
        Box(
            modifier = modifier
                .fillMaxWidth()
        ) {
            // Background gradient
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFF0A0A0A), // Almost black
                                Color.Black        // Black
                            )
                        )
                    )
            )
            
            // Navigation content
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isSelected is an exact string comparison with the current route, so at most one tab
            // is highlighted.
            items.forEach { item ->
                val isSelected = currentRoute == item.route
                
                // weight(1f) splits the row width evenly among the tabs that remain, so four tabs
                // left after two are hidden each get a quarter of the width.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(2.dp)
                        .clickable {
                            // Check premium features
                            when (item) {
                                is BottomNavItem.MoviesItem -> {
                                    // When a license check fails, return@clickable skips the
                                    // navigate call below and the tap only sets the dialog state.
                                    // Home and Live TV fall to the else branch and are never
                                    // checked.
                                    if (!licenseManager.isVodMoviesEnabled()) {
                                        upgradeFeatureName = "VOD Movies"
                                        showUpgradeDialog = true
                                        return@clickable
                                    }
                                }
                                is BottomNavItem.SeriesItem -> {
                                    if (!licenseManager.isVodTvShowsEnabled()) {
                                        upgradeFeatureName = "VOD TV Shows"
                                        showUpgradeDialog = true
                                        return@clickable
                                    }
                                }
                                is BottomNavItem.CatchUpItem -> {
                                    if (!licenseManager.isCatchUpEnabled()) {
                                        upgradeFeatureName = "Catch-Up TV"
                                        showUpgradeDialog = true
                                        return@clickable
                                    }
                                }
                                is BottomNavItem.SettingsItem -> {
                                    if (!licenseManager.isFullSettingsEnabled()) {
                                        upgradeFeatureName = "Full Settings"
                                        showUpgradeDialog = true
                                        return@clickable
                                    }
                                }
                                else -> {}
                            }
                            
                            // popUpTo without inclusive keeps Home itself, so Back from any tab
                            // returns there.
                            navController.navigate(item.route) {
                                // Pop up to Home (the splash is gone) to avoid building up a large stack
                                popUpTo(NavRoute.HomeRoute.route)
                                // Avoid multiple copies of the same destination
                                launchSingleTop = true
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Icon above label; the selected Series tab replaces the plain tinted icon
                    // with a 44dp purple gradient circle holding a white filled icon.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Special design for the selected Series tab
                        if (isSelected && item is BottomNavItem.SeriesItem) {
                            Box(
                                modifier = Modifier
                                    .size(44.dp)
                                    .background(
                                        Brush.horizontalGradient(
                                            colors = listOf(
                                                Color(0xFF6200EE),
                                                Color(0xFF9C27B0)
                                            )
                                        ),
                                        shape = CircleShape
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = item.selectedIcon,
                                    contentDescription = item.title,
                                    tint = Color.White,
                                    modifier = Modifier.size(24.dp)
                                )
                            }
                        } else {
                            // Regular icon design for other tabs
                            Icon(
                                imageVector = if (isSelected) item.selectedIcon else item.unselectedIcon,
                                contentDescription = item.title,
                                tint = if (isSelected) Color(0xFF00E5FF) else Color.Gray,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                        
                        Spacer(modifier = Modifier.height(2.dp))
                        
                        // The label turns cyan whenever its tab is selected, including the Series
                        // tab, whose icon uses the circle instead of the cyan tint.
                        Text(
                            text = item.title,
                            color = if (isSelected) Color(0xFF00E5FF) else Color.Gray,
                            fontSize = 10.sp
                        )
                    }
                }
            }
        }
    }
    }
    
    // Show upgrade prompt dialog
    if (showUpgradeDialog) {
        // Composed outside the showBottomNav check, so once raised the dialog stays up even if the
        // route changes, until onDismiss resets the flag.
        UpgradePromptDialog(
            featureName = upgradeFeatureName,
            onDismiss = { showUpgradeDialog = false }
        )
    }
}
