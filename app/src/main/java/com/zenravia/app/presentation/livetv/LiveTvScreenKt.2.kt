package com.zenravia.app.presentation.livetv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravia.app.cast.CastManager
import com.zenravia.app.cast.CastStateType

// Dialog that starts cast discovery and shows the current cast connection status.
@Composable
fun CastDeviceDialog(
    castManager: CastManager,
    onDismiss: () -> Unit,
    onDeviceSelected: () -> Unit
) {
    val context = LocalContext.current
    // The body follows castState, while the onDeviceSelected callback follows the separate
    // connected flow. The two can briefly disagree, for example showing "Connected!" before the
    // callback fires.
    val castState by castManager.castState.collectAsState()
    val isCastConnected by castManager.connected.collectAsState()
    var isConnecting by remember { mutableStateOf(false) }

    // Runs once each time the dialog enters composition, so discovery restarts on every opening.
    // Nothing here stops it when the dialog leaves.
    LaunchedEffect(Unit) {
        castManager.startDiscovery()
    }

    // Keyed on the connected flag, so this re-runs whenever it changes. It fires at once if a
    // session is already up when the dialog opens, and fires again after any drop-and-reconnect
    // while the dialog is shown.
    LaunchedEffect(isCastConnected) {
        if (isCastConnected) {
            onDeviceSelected()
        }
    }

    // Dismissing and the Close button only call onDismiss. The dialog stays visible until the
    // caller removes it from composition.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text("Connect to Chromecast", fontWeight = FontWeight.Bold)
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                when (castState) {
                    is CastStateType.NoDevicesAvailable -> {
                        Icon(
                            Icons.Default.Cast,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp),
                            tint = Color.Gray
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text("Scanning for devices...", color = Color.White)
                        Spacer(modifier = Modifier.height(8.dp))
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Color(0xFF4FC3F7),
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            "Make sure your Cast device is on the same WiFi network",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                    }
                    is CastStateType.NotConnected -> {
                        // While isConnecting is set, NotConnected shows the same spinner as the
                        // Connecting state.
                        if (isConnecting) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(48.dp),
                                color = Color(0xFF4FC3F7)
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            Text("Connecting to device...")
                        } else {
                            Icon(
                                Icons.Default.Cast,
                                contentDescription = null,
                                modifier = Modifier.size(64.dp),
                                tint = Color(0xFF4FC3F7)
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            // This dialog lists no devices and cannot pick one. Selection happens
                            // in the system Cast menu, and this screen only reflects the resulting
                            // state.
                            Text("Tap the Cast button in your device's quick settings to connect")
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                "Available devices will appear in your system's Cast menu",
                                color = Color.Gray,
                                fontSize = 12.sp
                            )
                        }
                    }
                    is CastStateType.Connecting -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = Color(0xFF4FC3F7)
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text("Connecting to device...")
                    }
                    is CastStateType.Connected -> {
                        Icon(
                            Icons.Default.CastConnected,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp),
                            tint = Color(0xFF4FC3F7)
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text("Connected!", fontWeight = FontWeight.Bold, color = Color(0xFF4FC3F7))
                    }
                    is CastStateType.Error -> {
                        Icon(
                            Icons.Default.Cast,
                            contentDescription = null,
                            modifier = Modifier.size(64.dp),
                            tint = Color.Red
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // castState is a delegated property, so Kotlin cannot smart-cast it after
                        // the `is` check and an explicit cast is needed.
                        Text((castState as CastStateType.Error).message, color = Color.Red)
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = onDismiss) {
                Text("Close")
            }
        }
    )
}
