/*
 * Builds two OkHttp clients and one Gson, then layers the Retrofit services and repositories on
 * them. Every binding is a singleton except the TMDB key string. Base URLs come from
 * SecureConfig.getUrl, one per service type. The Xtream interface is bound to the same
 * DynamicXtreamApiService instance that is also provided on its own, so both injections share it.
 */
package com.zenravia.app.di

import android.content.Context
import com.google.gson.Gson
import com.zenravia.app.BuildConfig
import com.zenravia.app.data.manager.PlayrAiManager
import com.zenravia.app.data.remote.api.DynamicXtreamApiService
import com.zenravia.app.data.remote.api.PlayrAiApiService
import com.zenravia.app.data.remote.api.TmdbApiService
import com.zenravia.app.data.remote.api.TvmazeApiService
import com.zenravia.app.data.remote.api.XtreamApiService
import com.zenravia.app.data.remote.interceptor.HmacSignatureInterceptor
import com.zenravia.app.data.repository.TmdbRepository
import com.zenravia.app.data.repository.TvmazeRepository
import com.zenravia.app.license.StreamXLicenseManager
import com.zenravia.app.security.SecureConfig
import com.zenravia.app.security.SecurityManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * HTTP clients and the Retrofit services. The general client serves the IPTV panels, playlists,
 * EPG, TMDB and TVmaze (it is also the @Named("default") client); the backend gets its own client
 * that signs every request.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Reads may take up to 60 seconds, twice the signed client's read limit.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(@ApplicationContext context: Context): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * A separate client, so that only backend calls pass through HmacSignatureInterceptor.
     */
    @Provides
    @Singleton
    @Named("playrai")
    fun providePlayrAiOkHttpClient(@ApplicationContext context: Context): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(HmacSignatureInterceptor(PlayrAiManager.HMAC_SECRET) {
            // Passed as a lambda, so the device id is not read while the client is being built.
            StreamXLicenseManager.getInstance(context).getDeviceId()
        })
        .build()

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun provideDynamicXtreamApiService(okHttpClient: OkHttpClient, gson: Gson): DynamicXtreamApiService =
        DynamicXtreamApiService(okHttpClient, gson)

    /**
     * The cast-free return works because the dynamic service implements this interface; injecting
     * either type yields one object.
     */
    @Provides
    @Singleton
    fun provideXtreamApiService(dynamicApiService: DynamicXtreamApiService): XtreamApiService = dynamicApiService

    /**
     * The base URL is SecureConfig's PLUGIN entry, and requests go through the signing client.
     */
    @Provides
    @Singleton
    fun providePlayrAiApiService(@Named("playrai") playrAiOkHttpClient: OkHttpClient, gson: Gson): PlayrAiApiService =
        retrofit(SecureConfig.getUrl(SecurityManager.UrlType.PLUGIN), playrAiOkHttpClient, gson).create(PlayrAiApiService::class.java)

    @Provides
    @Singleton
    fun provideTmdbApiService(okHttpClient: OkHttpClient, gson: Gson): TmdbApiService =
        retrofit(SecureConfig.getUrl(SecurityManager.UrlType.TMDB), okHttpClient, gson).create(TmdbApiService::class.java)

    /**
     * An unqualified String binding: every unqualified String injection receives the TMDB key, and
     * a second such binding would be a duplicate-binding error.
     */
    @Provides
    fun provideTmdbApiKey(): String = BuildConfig.TMDB_API_KEY

    /**
     * apiKey comes from the String binding above.
     */
    @Provides
    @Singleton
    fun provideTmdbRepository(service: TmdbApiService, apiKey: String): TmdbRepository = TmdbRepository(service, apiKey)

    @Provides
    @Singleton
    fun provideTvmazeApiService(okHttpClient: OkHttpClient, gson: Gson): TvmazeApiService =
        retrofit(SecureConfig.getUrl(SecurityManager.UrlType.TVMAZE), okHttpClient, gson).create(TvmazeApiService::class.java)

    @Provides
    @Singleton
    fun provideTvmazeRepository(service: TvmazeApiService): TvmazeRepository = TvmazeRepository(service)

    /**
     * Retrofit.Builder throws if a base URL that has a path lacks a trailing slash; the
     * interfaces' relative paths resolve against it.
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}
