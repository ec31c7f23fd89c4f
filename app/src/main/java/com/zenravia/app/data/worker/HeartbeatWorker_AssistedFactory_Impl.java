package com.zenravia.app.data.worker;

import common.HeartbeatWorkerFactory;
import dagger.internal.InstanceFactory;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

public final class HeartbeatWorker_AssistedFactory_Impl {
  private HeartbeatWorkerFactory delegateFactory;

  public HeartbeatWorker_AssistedFactory_Impl(HeartbeatWorkerFactory delegateFactory) {
  }

  /**
   * Hands back the worker as the base ListenableWorker type and passes both arguments through
   * unchanged.
   */
  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    return createWorker(context, workerParams);
  }

  public HeartbeatWorker createWorker(Context context, WorkerParameters workerParams) {
    // Always fails with a NullPointerException.
    throw null;
  }

  /**
   * Each call builds one adapter here, and the returned provider is built around that single
   * object.
   */
  public static Provider<Object> create(HeartbeatWorkerFactory delegateFactory) {
    return InstanceFactory.create(new HeartbeatWorker_AssistedFactory_Impl(delegateFactory));
  }
}
