/*
 * Adapts HeartbeatWorker_Factory, whose workers need a Context and WorkerParameters supplied at
 * call time, into a worker factory. create and createWorker both forward those two arguments
 * unchanged to the delegate's get. The static create wraps one new instance in a Provider<Object>
 * that returns that same instance on every get.
 */
package com.zenravia.app.data.worker;

import dagger.internal.InstanceFactory;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

public final class HeartbeatWorker_AssistedFactory_Impl {
  private final HeartbeatWorker_Factory delegateFactory;

  public HeartbeatWorker_AssistedFactory_Impl(HeartbeatWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    return createWorker(context, workerParams);
  }

  public HeartbeatWorker createWorker(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<Object> create(HeartbeatWorker_Factory delegateFactory) {
    return InstanceFactory.create(new HeartbeatWorker_AssistedFactory_Impl(delegateFactory));
  }
}
