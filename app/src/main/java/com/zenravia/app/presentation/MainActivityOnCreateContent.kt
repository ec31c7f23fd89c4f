/*
 * Builds the main activity's Compose content as an extension on MainActivity, so it reads and
 * writes the activity's fields directly. Player state from exoPlayerManager and the mini player's
 * UI state are collected as Compose state, so every new emission recomposes this function. The
 * navigation graph is always drawn. A push notification dialog is added only while showPushDialog
 * is true and currentPush is non-null, and a device-removed dialog only while showDisconnectDialog
 * is true. Clicks go to action objects built from the activity or the view model, and the update
 * buttons re-check isDownloading and isDownloadComplete on each recomposition.
 */
package com.zenravia.app.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.zenravia.app.presentation.navigation.PlayrNavigation
import com.zenravia.app.presentation.player.MiniPlayerViewModel

/**
 * The mini player view model is handed on to PlayrNavigation and to two action objects, which is
 * the forwarding this lint check reports.
 */
@Suppress("ViewModelForwarding")
@Composable
internal fun MainActivity.MainActivityOnCreateContent() {
    // Resolved from the current ViewModelStoreOwner, so recomposition returns the same instance
    // rather than creating a new one.
    val miniPlayerViewModel: MiniPlayerViewModel = viewModel()
    // Both flows are read as state, so a change in either one re-evaluates shouldShowMiniPlayer
    // below.
    val playerState by exoPlayerManager.playerState.collectAsState()
    val miniPlayerState by miniPlayerViewModel.uiState.collectAsState()
    // Created here so the activity can also navigate, e.g. to Login after a disconnect.
    val navController = rememberNavController().also { this.navController = it }

    // The mini player needs both flags. For example, if miniPlayerState.isVisible is true but
    // playerState.isActive is false, the result is false and the mini player is hidden.
    PlayrNavigation(
        navController = navController,
        isPipMode = isPipMode,
        onPipEnterRequest = EnterPipAction(this),
        onPipExitRequest = NoOpAction,
        exoPlayerManager = exoPlayerManager,
        miniPlayerViewModel = miniPlayerViewModel,
        shouldShowMiniPlayer = miniPlayerState.isVisible && playerState.isActive,
        onMiniPlayerExpand = HideMiniPlayerAction(miniPlayerViewModel),
        onMiniPlayerClose = CloseMiniPlayerAction(miniPlayerViewModel),
        iptvRepository = iptvRepository,
        castManager = castManager,
        pushNotificationManager = pushNotificationManager,
        onPushBadgeClick = ShowPushNotificationAction(this),
        navRestrictions = navRestrictions,
    )

    // Push notification dialog
    if (showPushDialog && currentPush != null) {
        // The null check above guarantees the assertion holds at this read. Later steps use this
        // local instead of reading the property again.
        val notification = currentPush!!
        // An "update" with a null or empty download_url counts as a plain notification, so it
        // shows its message and an OK button instead of the download controls.
        val isUpdateAction = notification.action == "update" && !notification.download_url.isNullOrEmpty()

        // A null or unrecognised action falls through to the generic title.
        val dialogTitle = when (notification.action) {
            "update" -> "🔄 Update Available"
            "activation" -> "✅ Activated!"
            "deactivation" -> "❌ Deactivated"
            "promo" -> "🎉 Special Offer"
            "warning" -> "⚠️ Warning"
            else -> "🔔 Notification"
        }

        AlertDialog(
            onDismissRequest = { showPushDialog = false },
            title = {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        text = dialogTitle,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                    // The version line appears only when push_version is non-null and non-empty.
                    if (!notification.push_version.isNullOrEmpty()) {
                        Text(
                            text = "Version ${notification.push_version}",
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            },
            text = {
                Column {
                    // An update shows its changelog here and its message in UpdateNotificationContent below.
                    val displayMessage = if (isUpdateAction) {
                        notification.changelog
                    } else {
                        notification.message
                    }

                    // Scrollable content with max height if too long
                    val scrollState = rememberScrollState()
                    // Only an update that has a changelog is capped at 300dp. Other messages get
                    // Dp.Infinity, so the text column grows with its content and verticalScroll
                    // scrolls only when the dialog limits it.
                    val maxHeight = if (isUpdateAction && !notification.changelog.isNullOrEmpty()) {
                        300.dp  // Limit height for changelog
                    } else {
                        Dp.Infinity
                    }

                    Column(
                        modifier = Modifier
                            .heightIn(max = maxHeight)
                            .verticalScroll(scrollState)
                    ) {
                        // A null changelog or message shows as empty text instead of failing.
                        Text(
                            text = displayMessage.orEmpty(),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    // This passes the notification, the literal true and the activity.
                    // UpdateNotificationContent is what shows the update's message below the
                    // changelog.
                    if (isUpdateAction) UpdateNotificationContent(notification, true, this@MainActivityOnCreateContent)
                }
            },
            confirmButton = {
                if (isUpdateAction) {
                    when {
                        // A finished download is checked first, so once isDownloadComplete() is
                        // true the install button replaces the download button even if
                        // isDownloading() is also true.
                        isDownloadComplete() -> {
                            // Show "Installing..." button
                            Button(
                                onClick = InstallUpdateAction(this),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFF4CAF50)  // Green
                                )
                            ) {
                                Icon(
                                    Icons.Default.CheckCircle,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text("Installing...")
                            }
                        }
                        else -> {
                            // Download button; the dismiss button cancels a running download
                            Button(
                                onClick = StartUpdateAction(this, notification),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFF00E5FF),
                                    disabledContainerColor = Color.Gray
                                )
                            ) {
                                // The spinner and its spacer are added only while a download runs.
                                // The label text comes from DownloadButtonLabel in both cases.
                                if (isDownloading()) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(16.dp),
                                        strokeWidth = 2.dp,
                                        color = Color.White
                                    )
                                    Spacer(modifier = Modifier.width(8.dp))
                                }
                                DownloadButtonLabel(this@MainActivityOnCreateContent)
                            }
                        }
                    }
                } else {
                    // This only hides the dialog and does not change currentPush.
                    TextButton(onClick = { showPushDialog = false }) {
                        Text("OK")
                    }
                }
            },
            dismissButton = {
                TextButton(
                    onClick = if (isDownloading()) this::cancelApkDownload else DismissPushBadgeAction(this)
                ) {
                    // The onClick above and this label both test isDownloading() on each
                    // recomposition. During a download the button calls cancelApkDownload and
                    // reads "Cancel". Otherwise it uses DismissPushBadgeAction and reads "Later"
                    // for an update or "Dismiss" for any other notification.
                    Text(if (isDownloading()) "Cancel" else if (isUpdateAction) "Later" else "Dismiss")
                }
            },
            shape = RoundedCornerShape(16.dp)
        )
    }

    // Because onDismissRequest does nothing, back presses and outside taps leave the dialog open.
    // Hiding it depends on whatever DisconnectButtonContent does with the activity.
    if (showDisconnectDialog) {
        AlertDialog(
            onDismissRequest = { /* Mandatory - non-dismissible */ },
            title = {
                Text("🚫 Device Removed")
            },
            text = { DisconnectMessageContent(this) },
            confirmButton = { DisconnectButtonContent(this) }
        )
    }
}
