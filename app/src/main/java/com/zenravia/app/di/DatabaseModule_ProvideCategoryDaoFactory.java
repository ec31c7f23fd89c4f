/*
 * Supplies CategoryDao. Each get() draws an AppDatabase from the stored provider and asks
 * DatabaseModule.INSTANCE for the DAO. The static provideCategoryDao skips the provider when a
 * database is already available.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenravia.app.data.local.AppDatabase;
import com.zenravia.app.data.local.dao.CategoryDao;

import javax.inject.Provider;

public final class DatabaseModule_ProvideCategoryDaoFactory implements Factory<CategoryDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideCategoryDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CategoryDao get() {
    return provideCategoryDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideCategoryDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideCategoryDaoFactory(databaseProvider);
  }

  /**
   * A null DAO from the module throws NullPointerException at this point instead of being handed
   * to whatever requested it.
   */
  public static CategoryDao provideCategoryDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCategoryDao(database));
  }
}
