package com.zenravia.app.license

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shown when a paid feature is tapped with a free licence: what unlocks it, the device id to quote
 * (copyable), how to pay, and a WhatsApp contact.
 */
@Composable
fun UpgradePromptDialog(
    featureName: String,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val licenseManager = remember { StreamXLicenseManager.getInstance(context) }
    val deviceId = remember { licenseManager.getShortDeviceId() }
    val payment = remember { licenseManager.getPaymentInfo() }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Upgrade Required", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("$featureName is part of the ${payment["plan"]} plan (${payment["price"]}).")
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Device ID: $deviceId", fontWeight = FontWeight.SemiBold)
                    IconButton(onClick = CopyDeviceIdAction(context, deviceId)) {
                        Icon(Icons.Default.ContentCopy, contentDescription = "Copy device ID")
                    }
                }
                Text("Cash App: ${payment["cashapp"]}")
                Text("Bitcoin: ${payment["bitcoin"]}")
                Text("WhatsApp: ${payment["whatsapp"]}")
            }
        },
        confirmButton = {
            Button(
                onClick = OpenWhatsAppAction(deviceId, context),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF25D366)),
                content = contactWhatsAppText
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = laterText) }
    )
}
