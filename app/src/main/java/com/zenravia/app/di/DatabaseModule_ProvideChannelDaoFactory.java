/*
 * Supplies ChannelDao the same way as the other DAO bindings. get() reads an AppDatabase from the
 * stored provider on every call and passes it to DatabaseModule.INSTANCE.provideChannelDao.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenravia.app.data.local.AppDatabase;
import com.zenravia.app.data.local.dao.ChannelDao;

import javax.inject.Provider;

public final class DatabaseModule_ProvideChannelDaoFactory implements Factory<ChannelDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideChannelDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChannelDao get() {
    return provideChannelDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideChannelDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideChannelDaoFactory(databaseProvider);
  }

  /**
   * A null DAO from the module is rejected here with a NullPointerException, so consumers can
   * assume a non-null ChannelDao.
   */
  public static ChannelDao provideChannelDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideChannelDao(database));
  }
}
