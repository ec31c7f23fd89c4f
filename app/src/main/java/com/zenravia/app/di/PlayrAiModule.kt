package com.zenravia.app.di

import android.content.Context
import androidx.work.WorkManager
import app.media.PushNotificationStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PlayrAiModule {

    @Provides
    @Singleton
    fun providePushNotificationManager(@ApplicationContext context: Context): PushNotificationStore =
        PushNotificationStore(context)

    @Provides
    @Singleton
    fun provideWorkManager(@ApplicationContext context: Context): WorkManager = WorkManager.getInstance(context)
}
