/*
 * Hilt bindings for local storage: one AppDatabase for the application component, built through
 * AppDatabase.getDatabase, with the category, channel and favourite DAOs taken from it.
 */
package com.zenravia.app.di

import android.content.Context
import com.zenravia.app.data.local.AppDatabase
import com.zenravia.app.data.local.dao.CategoryDao
import com.zenravia.app.data.local.dao.ChannelDao
import com.zenravia.app.data.local.dao.FavoriteDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase = AppDatabase.getDatabase(context)

    /**
     * The DAO bindings are unscoped: each injection asks the single database for its DAO again.
     */
    @Provides
    fun provideCategoryDao(database: AppDatabase): CategoryDao = database.categoryDao()

    @Provides
    fun provideChannelDao(database: AppDatabase): ChannelDao = database.channelDao()

    @Provides
    fun provideFavoriteDao(database: AppDatabase): FavoriteDao = database.favoriteDao()
}
