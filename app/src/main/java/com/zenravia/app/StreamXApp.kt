/*
 * Runs application startup work. Security checks and heartbeat setup run in two coroutines on one
 * IO scope, concurrently with the rest of onCreate, which does not wait for them. A periodic
 * network-bound heartbeat job is also scheduled. The SupervisorJob keeps a failure in one launch
 * from cancelling the other.
 */
package com.zenravia.app

import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import media.MediaGuard
import com.zenravia.app.data.manager.PlayrAiManager
import com.zenravia.app.data.worker.HeartbeatWorker
import com.zenravia.app.security.EnterpriseSecurityManager
import com.zenravia.app.security.SecurityManager
import com.zenravia.app.security.SignatureVerifier
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@HiltAndroidApp
class StreamXApp : BaseHiltApplication() {

    // Application-scoped coroutine scope
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Read by the second coroutine; if still unset, the access throws an exception there, which
     * that coroutine's catch logs.
     */
    @Inject
    lateinit var playrAiManager: PlayrAiManager

    override fun onCreate() {
        super.onCreate()

        // Security initialization
        appScope.launch {
            try {
                // Run quick security check with the default protection setting
                val status = SecurityManager.initialize(this@StreamXApp)
                // Only WARNING and CRITICAL_FAILURE are acted on; any other status falls through
                // with no action.
                when (status.status) {
                    SecurityManager.SecurityStatus.Status.WARNING -> {
                        Log.w(TAG, "Security warnings detected: $status")
                    }
                    SecurityManager.SecurityStatus.Status.CRITICAL_FAILURE -> {
                        Log.e(TAG, "CRITICAL SECURITY FAILURE - App may be tampered")
                        SecurityManager.handleThreat(this@StreamXApp, "disable")
                    }
                    else -> {}
                }
                // Additional runtime protections
                try {
                    // Only IllegalStateException is caught here; any other exception goes to the
                    // outer catch, which logs it as a general initialization failure.
                    val dbg = SignatureVerifier.isDebuggable(this@StreamXApp)
                    MediaGuard.reportDebuggable(dbg)
                } catch (ise: IllegalStateException) {
                    Log.e(TAG, ("Certificate pin validation failed: ") + ise.message)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Security initialization failed", e)
            }

            // Also initialize enterprise-level security manager
            try {
                // Kept in its own try so it still runs when the earlier checks threw.
                EnterpriseSecurityManager.initialize(this@StreamXApp)
            } catch (e: Exception) {
                Log.e(TAG, "Enterprise Security initialization failed", e)
            }
        }

        // Global uncaught exception handler for better crash logging
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is captured first so that, after logging, the crash still reaches
        // it; when there was none, the exception is only logged.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e(TAG, ("Uncaught exception on thread ") + thread.name, throwable)
            // Delegate to the previous default handler
            defaultHandler?.uncaughtException(thread, throwable)
        }

        // Initialize heartbeat system when app starts (Application-scoped)
        appScope.launch {
            try {
                val result = playrAiManager.initialize()
                // A failed Result is logged as a warning rather than thrown, and its message may
                // be null.
                if (!result.isSuccess) {
                    val msg = result.exceptionOrNull()?.message
                    Log.w(TAG, "Heartbeat initialization had issues: $msg")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize heartbeat system", e)
            }
        }

        // Schedule a periodic WorkManager job that sends the heartbeat
        // Uses PeriodicWorkRequest with 15-minute interval (minimum is 15 minutes)
        try {
            // Runs of the job wait until a network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // WorkManager enforces a minimum periodic interval of 15 minutes
            val heartbeatWork = PeriodicWorkRequestBuilder<HeartbeatWorker>(
                15,
                TimeUnit.MINUTES
            )
                .setConstraints(constraints)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build()

            // With KEEP, an already enqueued job under this name is left as is, so each app start
            // does not restart the schedule or its initial delay.
            WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                "streamx_heartbeat_periodic",
                ExistingPeriodicWorkPolicy.KEEP,
                heartbeatWork
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to schedule WorkManager heartbeat", e)
        }
    }

    companion object {
        private const val TAG = "StreamXApp"
    }
}
