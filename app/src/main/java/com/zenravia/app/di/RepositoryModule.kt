package com.zenravia.app.di

import android.content.Context
import com.zenravia.app.data.local.AppDatabase
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.data.remote.api.DynamicXtreamApiService
import com.zenravia.app.data.remote.api.XtreamApiService
import com.zenravia.app.data.repository.IPTVRepository
import com.zenravia.app.recording.RecordingManager
import com.zenravia.app.util.EPGParser
import com.zenravia.app.util.M3UParser
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    @Singleton
    fun provideIPTVRepository(
        @ApplicationContext context: Context,
        apiService: XtreamApiService,
        dynamicApiService: DynamicXtreamApiService,
        database: AppDatabase,
        preferencesManager: PreferencesManager,
        m3uParser: M3UParser,
        epgParser: EPGParser,
        okHttpClient: OkHttpClient
    ): IPTVRepository = IPTVRepository(
        context, apiService, dynamicApiService, database, preferencesManager, m3uParser, epgParser, okHttpClient
    )

    @Provides
    @Singleton
    fun provideM3UParser(): M3UParser = M3UParser()

    @Provides
    @Singleton
    fun provideEPGParser(): EPGParser = EPGParser()

    @Provides
    @Singleton
    fun provideRecordingManager(@ApplicationContext context: Context): RecordingManager = RecordingManager(context)
}
