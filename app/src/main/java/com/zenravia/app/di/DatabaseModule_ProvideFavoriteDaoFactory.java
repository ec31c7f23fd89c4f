/*
 * Supplies FavoriteDao. Each get() obtains an AppDatabase from the stored provider and delegates
 * to DatabaseModule.INSTANCE.provideFavoriteDao. The result is null-checked before it is returned.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenravia.app.data.local.AppDatabase;
import com.zenravia.app.data.local.dao.FavoriteDao;

import javax.inject.Provider;

public final class DatabaseModule_ProvideFavoriteDaoFactory implements Factory<FavoriteDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideFavoriteDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FavoriteDao get() {
    return provideFavoriteDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideFavoriteDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideFavoriteDaoFactory(databaseProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module yields null, so a missing
   * DAO fails at injection time rather than at first use.
   */
  public static FavoriteDao provideFavoriteDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFavoriteDao(database));
  }
}
