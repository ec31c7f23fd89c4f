/*
 * Supplies an M3UParser from RepositoryModule's INSTANCE. It has no dependencies, so one shared
 * factory object serves every create() call.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenravia.app.util.M3UParser;

public final class RepositoryModule_ProvideM3UParserFactory implements Factory<M3UParser> {
  @Override
  public M3UParser get() {
    return provideM3UParser();
  }

  public static RepositoryModule_ProvideM3UParserFactory create() {
    return InstanceHolder.getInstance();
  }

  public static M3UParser provideM3UParser() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideM3UParser());
  }

  /**
   * The holder defers building the single factory until getInstance() is first called, and the JVM
   * initializes it only once even under concurrent calls.
   */
  public static final class InstanceHolder {
    private static final RepositoryModule_ProvideM3UParserFactory INSTANCE = new RepositoryModule_ProvideM3UParserFactory();

    public static RepositoryModule_ProvideM3UParserFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
