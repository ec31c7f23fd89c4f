package com.zenravia.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zenravia.app.StreamXApp

/**
 * The periodic heartbeat StreamXApp schedules, beside PlayrAiManager's in-process loop: it sends
 * one heartbeat and asks WorkManager to retry when it fails.
 */
class HeartbeatWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val playrAiManager = (applicationContext as StreamXApp).playrAiManager
        return if (playrAiManager.sendHeartbeat().isSuccess) Result.success() else Result.retry()
    }
}
