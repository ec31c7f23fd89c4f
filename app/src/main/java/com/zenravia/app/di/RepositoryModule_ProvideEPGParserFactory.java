/*
 * Supplies EPGParser with no inputs. create() returns one shared factory. Each get() delegates to
 * RepositoryModule.INSTANCE.provideEPGParser and rejects null.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenravia.app.util.EPGParser;

public final class RepositoryModule_ProvideEPGParserFactory implements Factory<EPGParser> {
  @Override
  public EPGParser get() {
    return provideEPGParser();
  }

  public static RepositoryModule_ProvideEPGParserFactory create() {
    return InstanceHolder.instance();
  }

  public static EPGParser provideEPGParser() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideEPGParser());
  }

  /**
   * The holder class delays building INSTANCE until instance() is first called, and the JVM runs
   * that initialization exactly once.
   */
  public static final class InstanceHolder {
    private static final RepositoryModule_ProvideEPGParserFactory INSTANCE = new RepositoryModule_ProvideEPGParserFactory();

    public static RepositoryModule_ProvideEPGParserFactory instance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
