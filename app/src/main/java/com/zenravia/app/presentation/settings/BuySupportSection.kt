/*
 * Shows the licence details from StreamXLicenseManager in settings. It lists the status and type,
 * the short device id with a copy action, each payment entry, and a WhatsApp contact button that
 * carries the same short id.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zenravia.app.license.CopyDeviceIdAction
import com.zenravia.app.license.OpenWhatsAppAction
import com.zenravia.app.license.StreamXLicenseManager

/**
 * The licence as stored, the device id to quote when buying (tap to copy), how to pay and the
 * WhatsApp contact.
 */
@Composable
fun BuySupportSection() {
    val context = LocalContext.current
    val license = remember { StreamXLicenseManager.getInstance(context) }
    // Both values are remembered, so the manager and the short id are fetched on first composition
    // only. The same id is shown, copied and sent to WhatsApp.
    val shortId = remember { license.getShortDeviceId() }
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        SettingsSectionHeader(title = "License")
        Text(text = "Status: ${license.getStatus()} (${license.getLicenseType()})", color = Color.White)
        SettingsNavigationItem(
            title = "Device ID: $shortId",
            description = "Tap to copy",
            onClick = CopyDeviceIdAction(context, shortId)
        )
        SettingsDivider()
        SettingsSectionHeader(title = "Buy / Support")
        // Each payment entry prints as its name with the first character upper-cased, then its
        // value: "bank" becomes "Bank: value". No entries means no lines.
        license.getPaymentInfo().forEach { (name, value) ->
            Text(text = "${name.replaceFirstChar { it.uppercase() }}: $value", color = Color.White)
        }
        SettingsButtonItem("Contact on WhatsApp", OpenWhatsAppAction(shortId, context))
    }
}
