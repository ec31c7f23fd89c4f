/*
 * Click handler that fires an ACTION_VIEW intent for a chat link carrying a prefilled upgrade
 * request with the device ID.
 */
package com.zenravia.app.license

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class OpenWhatsAppAction(
    private val deviceId: String,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The message is kept percent-encoded so it can sit directly in the link's query.
        val message = "Hi%2C%20I%20want%20to%20upgrade%20to%20the%20Lifetime%20plan.%20My%20Device%20ID%3A%20$deviceId"
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://wa.me/15550100000?text=$message"),
        )
        context.startActivity(intent)
    }
}
