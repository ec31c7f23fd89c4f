package com.zenravia.app.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

/**
 * The worker's factory behind HeartbeatWorker_AssistedFactory_Impl. The worker takes no injected
 * dependencies, so each call only passes both arguments to its constructor.
 */
public final class HeartbeatWorker_Factory {
  public HeartbeatWorker get(Context context, WorkerParameters workerParams) {
    return new HeartbeatWorker(context, workerParams);
  }
}
