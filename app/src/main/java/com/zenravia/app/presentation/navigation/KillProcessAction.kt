/*
 * Ends the app at once by killing its own process.
 */
package com.zenravia.app.presentation.navigation

object KillProcessAction : () -> Unit {
	override fun invoke() {
		android.os.Process.killProcess(android.os.Process.myPid())
	}
}
