/*
 * Logs in to Xtream-style servers or loads M3U playlists from a URL or a file, then caches
 * channels, categories and EPG programmes in the Room database and exposes them as Flows. Each
 * Xtream login validates its input, points the shared dynamic API service at the server,
 * authenticates, saves the credentials, optionally clears old rows, and then fetches categories
 * before streams for each selected media type. Every fetch reads whichever base URL was set last
 * on dynamicApiService, so setBaseUrl must come before any fetch. Xtream ids are namespaced as
 * type_namespace_rawId. forceFullReload rebuilds the cache from the saved slots and then announces
 * the result on reloadEvents.
 */
package com.zenravia.app.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.zenravia.app.data.local.AppDatabase
import com.zenravia.app.data.local.M3UDataManager
import com.zenravia.app.data.local.PreferencesManager
import com.zenravia.app.data.local.entity.CategoryEntity
import com.zenravia.app.data.local.entity.ChannelEntity
import com.zenravia.app.data.local.entity.EpgEntity
import com.zenravia.app.data.remote.api.DynamicXtreamApiService
import com.zenravia.app.data.remote.api.XtreamApiService
import com.zenravia.app.data.remote.dto.XtreamSeriesInfoResponse
import com.zenravia.app.util.EPGParser
import com.zenravia.app.util.M3UParser
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient

/**
 * The Hilt singleton scope gives the app one instance, so the dynamic base URL and the reload flow
 * are shared by every caller.
 */
@Singleton
class IPTVRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiService: XtreamApiService,
    private val dynamicApiService: DynamicXtreamApiService,
    private val database: AppDatabase,
    private val preferencesManager: PreferencesManager,
    private val m3uParser: M3UParser,
    private val epgParser: EPGParser,
    private val okHttpClient: OkHttpClient
) {

    // Shared event bus for content reload triggers
    private val _reloadEvents = MutableSharedFlow<ContentReloadEvent>(
        replay = 0,
        extraBufferCapacity = 1
    )
    /**
     * Read-only view of the reload events. With replay 0, a collector that subscribes after an
     * emit never sees it. One slot of extra buffer lets emit return without suspending while a
     * single event waits for slow collectors.
     */
    val reloadEvents: SharedFlow<ContentReloadEvent> = _reloadEvents.asSharedFlow()

    /**
     * timestamp is taken when the event is created. source labels the trigger: forceFullReload
     * passes its own source, or source plus "_partial" when the reload threw.
     */
    data class ContentReloadEvent(
        val timestamp: Long = System.currentTimeMillis(),
        val source: String = "unknown"
    )

    // Login with Xtream API and cache the selected content types.
    suspend fun loginXtream(serverUrl: String, username: String, password: String, clearExisting: Boolean = true, loadLive: Boolean = true, loadVod: Boolean = true, loadSeries: Boolean = true, idNamespace: String? = null): Boolean {
        // Returns false only when the server answers without userInfo or serverInfo. Validation
        // errors and any network or database failure are logged and rethrown, so callers must
        // handle exceptions as well as the Boolean.
        try {
            val cleanServerUrl = serverUrl.trimEnd('/')
            Log.d("IPTVRepository", "═══ loginXtream: server=$cleanServerUrl user=$username")

            if (cleanServerUrl.isBlank()) throw IllegalArgumentException("Server URL cannot be empty")
            if (!cleanServerUrl.startsWith("http://") && !cleanServerUrl.startsWith("https://"))
                throw IllegalArgumentException("Server URL must start with http:// or https://")
            if (username.isBlank()) throw IllegalArgumentException("Username cannot be empty")
            if (password.isBlank()) throw IllegalArgumentException("Password cannot be empty")

            // Authentication and all later fetches use this shared base URL, so it has to be set
            // first.
            dynamicApiService.setBaseUrl(cleanServerUrl)
            Log.d("IPTVRepository", "Base URL set to: ${dynamicApiService.getBaseUrl()}")

            val authResponse = dynamicApiService.authenticate(username, password)

            // Success requires only that both response blocks are present. The account status is
            // logged but not checked.
            if (authResponse.userInfo != null && authResponse.serverInfo != null) {
                Log.d("IPTVRepository", "Authentication successful for user=$username status=${authResponse.userInfo?.status}")

                // Credentials are saved before any content is fetched, because buildStreamUrl
                // reads them from preferences to build live and series URLs. If a later fetch
                // throws, the saved credentials stay in place.
                preferencesManager.saveServerUrl(cleanServerUrl)
                preferencesManager.saveUsername(username)
                preferencesManager.savePassword(password)

                // When clearExisting is false, new rows are added next to existing ones. Passing a
                // distinct idNamespace keeps ids from different accounts apart.
                if (clearExisting) {
                    database.channelDao().deleteAllChannels()
                    database.categoryDao().deleteAllCategories()
                }

                // Load only the selected media types for this account
                Log.d("IPTVRepository", "Fetching and caching selected Xtream content: loadLive=$loadLive$loadVod, loadSeries=$loadSeries")
                // Fetch and cache live content
                if (loadLive) {
                // Categories come before channels. A category failure is only logged, but a
                // channel failure is rethrown, so login can succeed without categories but not
                // without channels.
                fetchAndCacheLiveCategories(username, password, idNamespace)
                fetchAndCacheLiveChannels(username, password, idNamespace)
                }

                // Fetch VOD content
                if (loadVod) {
                // VOD stream URLs are built from the current base URL and these credentials
                // through movieUrl, not from the saved preferences.
                fetchAndCacheVODCategories(username, password, idNamespace)
                fetchAndCacheVODStreams(username, password, idNamespace)
                }

                // Fetch series content
                if (loadSeries) {
                // Series rows record the current base URL and these credentials so episodes can be
                // fetched later through getSeriesInfo.
                fetchAndCacheSeriesCategories(username, password, idNamespace)
                fetchAndCacheSeriesStreams(username, password, idNamespace)
                }

                return true
            } else {
                Log.e("IPTVRepository", "Authentication failed: userInfo=${authResponse.userInfo != null}, serverInfo=${authResponse.serverInfo != null}")
                return false
            }
        } catch (e: Exception) {
            Log.e("IPTVRepository", "loginXtream FAILED: ${e.javaClass.simpleName}${e.message}", e)
            throw e
        }
    }

    // Login with M3U URL
    suspend fun loginM3UUrl(url: String): Boolean {
        // Replaces all cached channels and categories with the channels parsed from the playlist
        // at the URL. It returns false when nothing parses, and logs and rethrows any exception
        // from the fetch, parse or database steps.
        try {
            Log.d("IPTVRepository", "$url")
            
            // Fetch M3U content from URL
            val m3uContent = fetchM3UContent(url)
            Log.d("IPTVRepository", "Fetched M3U content: ${m3uContent.length} characters")
            
            // Parse M3U
            val channels = m3uParser.parseM3U(m3uContent)
            Log.d("IPTVRepository", "Parsed ${channels.size} channels from M3U")
            
            // The empty check comes before any deletion, so a playlist with no entries leaves the
            // previous cache untouched.
            if (channels.isEmpty()) {
                return false
            }
            
            // Clear existing data
            database.channelDao().deleteAllChannels()
            // Categories are cleared, but this path writes no CategoryEntity rows. Each channel's
            // categoryId holds the raw group name instead.
            database.categoryDao().deleteAllCategories()
            
            // Store channels in database, keeping the content type
            val channelEntities = channels.map { channel ->
                // Use parsed type or detect from category/URL
                val contentType = channel.type ?: m3uParser.detectContentType(channel.category, channel.streamUrl)
                
                // Ensure category is not null (use "Uncategorized" as fallback)
                val category = channel.category ?: "Uncategorized"
                
                // M3U ids are stored exactly as the parser produced them, without namespacing. A
                // null group becomes "Uncategorized", and a missing type falls back to detection
                // from the group and stream URL.
                ChannelEntity(
                    id = channel.id,
                    name = channel.name,
                    streamUrl = channel.streamUrl,
                    logo = channel.logo,
                    categoryId = category,
                    epgId = channel.epgId,
                    type = contentType
                )
            }
            
            // Log channel type distribution before insertion
            val typeDistribution = channelEntities.groupingBy { it.type }.eachCount()
            // The type and category counts are computed only for logging. For example, it could
            // print {live=120, vod=40}.
            Log.d("IPTVRepository", "Channel type distribution: $typeDistribution")
            val categoryDistribution = channelEntities.groupingBy { it.categoryId }.eachCount()
            Log.d("IPTVRepository", "Category distribution: $categoryDistribution")
            
            Log.d("IPTVRepository", "Inserting ${channelEntities.size} channels into database...")
            database.channelDao().insertChannels(channelEntities)
            
            // Also store in M3UDataManager
            M3UDataManager.setData(channelEntities)
            Log.d("IPTVRepository", "Stored ${channelEntities.size} channels in M3UDataManager")
            
            // Verify insertion
            val insertedChannels = database.channelDao().getAllChannels().first()
            // first() takes the Flow's current emission once, only to log how many rows were
            // stored.
            Log.d("IPTVRepository", "Verified ${insertedChannels.size} channels in database after insertion")
            
            Log.d("IPTVRepository", "${channelEntities.size}")
            return true
        } catch (e: Exception) {
            Log.e("IPTVRepository", "" + e.message, e)
            throw e
        }
    }

    // Login with M3U File
    suspend fun loginM3UFile(uri: Uri): Boolean {
        // Follows the same steps as loginM3UUrl, but reads the playlist through the content
        // resolver. If the stream cannot be opened, the content is an empty string, and if that
        // parses to no channels the method returns false without touching the cache.
        try {
            Log.d("IPTVRepository", "$uri")
            
            // Read M3U file content
            val m3uContent = readM3UFile(uri)
            Log.d("IPTVRepository", "Read M3U file content: ${m3uContent.length} characters")
            
            // Parse M3U
            val channels = m3uParser.parseM3U(m3uContent)
            Log.d("IPTVRepository", "Parsed ${channels.size} channels from M3U file")
            
            // As in the URL path, this check runs before deletion so an empty file keeps the old
            // data.
            if (channels.isEmpty()) {
                return false
            }
            
            // Clear existing data
            database.channelDao().deleteAllChannels()
            // No category rows are written for M3U, so clearing leaves the category table empty.
            database.categoryDao().deleteAllCategories()
            
            // Store channels in database, keeping the content type
            val channelEntities = channels.map { channel ->
                // Use parsed type or detect from category/URL
                val contentType = channel.type ?: m3uParser.detectContentType(channel.category, channel.streamUrl)
                
                // Ensure category is not null (use "Uncategorized" as fallback)
                val category = channel.category ?: "Uncategorized"
                
                // Built the same way as in loginM3UUrl: the raw parser id, the group name as
                // categoryId, and the parsed or detected type.
                ChannelEntity(
                    id = channel.id,
                    name = channel.name,
                    streamUrl = channel.streamUrl,
                    logo = channel.logo,
                    categoryId = category,
                    epgId = channel.epgId,
                    type = contentType
                )
            }
            
            // Log channel type distribution before insertion
            val typeDistribution = channelEntities.groupingBy { it.type }.eachCount()
            Log.d("IPTVRepository", "Channel type distribution: $typeDistribution")
            val categoryDistribution = channelEntities.groupingBy { it.categoryId }.eachCount()
            Log.d("IPTVRepository", "Category distribution: $categoryDistribution")
            
            Log.d("IPTVRepository", "Inserting ${channelEntities.size} channels into database...")
            database.channelDao().insertChannels(channelEntities)
            
            // Also store in M3UDataManager
            M3UDataManager.setData(channelEntities)
            Log.d("IPTVRepository", "Stored ${channelEntities.size} channels in M3UDataManager")
            
            // Verify insertion
            val insertedChannels = database.channelDao().getAllChannels().first()
            Log.d("IPTVRepository", "Verified ${insertedChannels.size} channels in database after insertion")
            
            // Completion log. The list was also given to M3UDataManager after the database insert.
            Log.d("IPTVRepository", "━━━ loginM3UFile: COMPLETE (${channelEntities.size}")
            return true
        } catch (e: Exception) {
            Log.e("IPTVRepository", "" + e.message, e)
            throw e
        }
    }

    // Removes all cached channels and categories.
    suspend fun clearAssignedPlaylistContent() {
        // Only channels and categories are removed. EPG programmes and saved credentials are left
        // as they are.
        database.channelDao().deleteAllChannels()
        database.categoryDao().deleteAllCategories()
    }

    // Login with VOD API: authenticates, saves the VOD slot and fetches the selected VOD/Series content.
    suspend fun loginVodApi(vodApiUrl: String, username: String, password: String, loadVod: Boolean = true, loadSeries: Boolean = true, clearExisting: Boolean = true, idNamespace: String? = null): Boolean {
        // Logs in to a dedicated VOD/Series server. Validation matches loginXtream, and all
        // exceptions are logged and rethrown. The shared base URL stays at the VOD address after
        // this returns.
        try {
            // Trailing slashes are trimmed before validation, as in loginXtream.
            val cleanUrl = vodApiUrl.trimEnd('/')
            Log.d("IPTVRepository", "═══ loginVodApi: server=$cleanUrl user=$username")

            if (cleanUrl.isBlank()) throw IllegalArgumentException("VOD API URL cannot be empty")
            if (!cleanUrl.startsWith("http://") && !cleanUrl.startsWith("https://"))
                throw IllegalArgumentException("VOD API URL must start with http:// or https://")
            if (username.isBlank()) throw IllegalArgumentException("Username cannot be empty")
            if (password.isBlank()) throw IllegalArgumentException("Password cannot be empty")

            // Set the VOD API URL as the dynamic service base URL
            dynamicApiService.setBaseUrl(cleanUrl)
            Log.d("IPTVRepository", "Base URL set to: ${dynamicApiService.getBaseUrl()}")

            // Success again means both userInfo and serverInfo are present.
            val authResponse = dynamicApiService.authenticate(username, password)

            if (authResponse.userInfo != null && authResponse.serverInfo != null) {
                Log.d("IPTVRepository", "VOD API Authentication successful for user=$username status=${authResponse.userInfo?.status}")

                // This check is made before any preference is written. It only looks at whether a
                // main server URL is already saved.
                val hasLiveService =
                    !preferencesManager.getServerUrl().isNullOrBlank()

                preferencesManager.saveVodApiUrl(cleanUrl)
                preferencesManager.saveVodApiUsername(username)
                preferencesManager.saveVodApiPassword(password)

                // Without a main account, the VOD credentials are also copied into the main slot
                // and the login type is set to "xtream". After that, buildStreamUrl and
                // forceFullReload use them.
                if (!hasLiveService) {
                    // Without a live account, the VOD source also becomes the main account.
                    preferencesManager.saveServerUrl(cleanUrl)
                    preferencesManager.saveUsername(username)
                    preferencesManager.savePassword(password)
                    preferencesManager.setLoginType("xtream")
                }

                // Clear only the selected media categories when assigning a playlist.
                if (clearExisting) {
                    // With a live account present, only the selected types are deleted. For
                    // example, loadVod=true and loadSeries=false removes vod rows and keeps live
                    // and series rows.
                    if (hasLiveService) {
                        Log.d("IPTVRepository", "Clearing selected VOD/Series data while preserving Live TV: loadVod=$loadVod, loadSeries=$loadSeries")
                        if (loadVod) {
                            database.channelDao().deleteChannelsByType("vod")
                            database.categoryDao().deleteCategoriesByType("vod")
                        }
                        if (loadSeries) {
                            database.channelDao().deleteChannelsByType("series")
                            database.categoryDao().deleteCategoriesByType("series")
                        }
                    } else {
                        // Without a live account, everything is wiped, because the VOD source
                        // becomes the whole library.
                        database.channelDao().deleteAllChannels()
                        database.categoryDao().deleteAllCategories()
                    }
                }

                Log.d("IPTVRepository", "Fetching and caching selected VOD/Series content: loadVod=$loadVod, loadSeries=$loadSeries")
                // Fetch and cache VOD content
                if (loadVod) {
                // Each fetch below reads the VOD base URL set above.
                fetchAndCacheVODCategories(username, password, idNamespace)
                fetchAndCacheVODStreams(username, password, idNamespace)
                }

                // Fetch and cache series content
                if (loadSeries) {
                fetchAndCacheSeriesCategories(username, password, idNamespace)
                fetchAndCacheSeriesStreams(username, password, idNamespace)
                }

                // Returns true even if the category fetches failed. Only stream failures reach the
                // catch and are rethrown.
                return true
            } else {
                Log.e("IPTVRepository", "VOD API Authentication failed: userInfo=${authResponse.userInfo != null}, serverInfo=${authResponse.serverInfo != null}")
                return false
            }
        } catch (e: Exception) {
            Log.e("IPTVRepository", "loginVodApi FAILED: ${e.javaClass.simpleName}${e.message}", e)
            throw e
        }
    }

    /**
     * Fetches seasons and episodes for one series. It returns null when credentials cannot be
     * resolved or the request fails; exceptions are caught here, not rethrown.
     */
    suspend fun getSeriesInfo(seriesId: String, serverUrl: String?, username: String?, password: String?): XtreamSeriesInfoResponse? {
        // Use provided credentials (series-specific) or fall back to any active source
        val user = username
            ?: preferencesManager.getVodApiUsername() ?: preferencesManager.getUsername()
        // Username, password and URL are each resolved on their own: the argument first, then the
        // VOD slot, then the main slot. Passing only a username can therefore pair it with a
        // VOD-slot password.
        if (user == null) { Log.e("IPTVRepository", "getSeriesInfo: No username found"); return null }

        val pass = password
            ?: preferencesManager.getVodApiPassword() ?: preferencesManager.getPassword()
        if (pass == null) { Log.e("IPTVRepository", "getSeriesInfo: No password found"); return null }

        val url = serverUrl
            ?: preferencesManager.getVodApiUrl() ?: preferencesManager.getServerUrl()
        if (url == null) { Log.e("IPTVRepository", "getSeriesInfo: No server URL found"); return null }

        // This changes the shared base URL, and the change remains after the call returns.
        dynamicApiService.setBaseUrl(url)
        return try {
            Log.d("IPTVRepository", "getSeriesInfo: fetching series=$seriesId from $url")
            val resp = dynamicApiService.getSeriesInfo(user, pass, "get_series_info", seriesId)
            Log.d("IPTVRepository", "getSeriesInfo: OK seasons=${resp.seasons?.size} episodes=${resp.episodes?.size}")
            resp
        } catch (e: Exception) {
            Log.e("IPTVRepository", "getSeriesInfo FAILED for series=$seriesId: ${e.message}", e)
            null
        }
    }

    /**
     * Builds the episode stream URL from the episode ID returned by get_series_info.
     * URL format: {baseUrl}/series/{username}/{password}/{episodeId}.{extension}
     */
    fun buildSeriesEpisodeUrl(episodeId: String, containerExtension: String?): String {
        val user = preferencesManager.getVodApiUsername() ?: preferencesManager.getUsername() ?: return ""
        val pass = preferencesManager.getVodApiPassword() ?: preferencesManager.getPassword() ?: return ""
        val base = preferencesManager.getVodApiUrl() ?: preferencesManager.getServerUrl() ?: return ""
        val ext = containerExtension ?: ""
        return "${base.trimEnd('/')}/series/${user}/${pass}/${episodeId}.${ext}"
    }

    /**
     * Caches live categories from the current base URL. Any failure is logged and swallowed, so
     * callers carry on to the channel fetch.
     */
    private suspend fun fetchAndCacheLiveCategories(username: String, password: String, idNamespace: String? = null) {
        try {
            val categories = dynamicApiService.getLiveCategories(username, password, "get_live_categories")
            val normalized = categories.mapNotNull { dto ->
                val id = dto.categoryId
                val name = dto.categoryName
                // Entries with a null or blank id or name are dropped, not stored with
                // placeholders.
                if (id.isNullOrBlank() || name.isNullOrBlank()) {
                    Log.w("IPTVRepository", "Skipping live category with null id/name: id=$id name=$name")
                    return@mapNotNull null
                }
                // For example, id "5" with namespace "acc 1" becomes "live_acc_1_5"; with no
                // namespace it becomes "live_5". Channel categoryIds are built the same way so
                // they match these rows.
                CategoryEntity(id = buildNamespacedId("live", id, idNamespace), name = name, type = "live")
            }
            database.categoryDao().insertCategories(normalized)
            Log.d("IPTVRepository", "Cached ${normalized.size} live categories")
        } catch (e: Exception) {
            Log.e("IPTVRepository", "fetchAndCacheLiveCategories FAILED: ${e.message}", e)
        }
    }

    /**
     * Same as the live version, but for series categories with the "series" prefix. Failures are
     * swallowed here too.
     */
    private suspend fun fetchAndCacheSeriesCategories(username: String, password: String, idNamespace: String? = null) {
        try {
            val categories = dynamicApiService.getSeriesCategories(username, password, "get_series_categories")
            val normalized = categories.mapNotNull { dto ->
                val id = dto.categoryId
                val name = dto.categoryName
                if (id.isNullOrBlank() || name.isNullOrBlank()) {
                    Log.w("IPTVRepository", "Skipping series category with null id/name: id=$id name=$name")
                    return@mapNotNull null
                }
                CategoryEntity(id = buildNamespacedId("series", id, idNamespace), name = name, type = "series")
            }
            database.categoryDao().insertCategories(normalized)
            Log.d("IPTVRepository", "Cached ${normalized.size} series categories")
        } catch (e: Exception) {
            Log.e("IPTVRepository", "fetchAndCacheSeriesCategories FAILED: ${e.message}", e)
        }
    }

    // Stores series-level items. Episodes are fetched on demand via get_series_info.
    private suspend fun fetchAndCacheSeriesStreams(username: String, password: String, idNamespace: String? = null) {
        // Unlike the category fetches, failures here are rethrown after logging.
        try {
            val streams = dynamicApiService.getSeriesStreams(username, password, "get_series")
            // The base URL is read once, before the mapping, so every row records the server these
            // series were listed from.
            val baseUrl = dynamicApiService.getBaseUrl()

            // Store series-level entries with the raw series id and the credentials
            // needed for a later get_series_info call
            val channels = streams.mapNotNull { series ->
                val rawId = series.seriesId?.toString()
                // seriesId is converted to text first. A null or blank value skips the entry,
                // because the row could not be looked up later.
                if (rawId.isNullOrBlank()) {
                    Log.w("IPTVRepository", "Skipping series with null seriesId: name=${series.name}")
                    return@mapNotNull null
                }
                ChannelEntity(
                    id          = buildNamespacedId("series", rawId, idNamespace),
                    name        = series.name ?: "",
                    streamUrl   = buildStreamUrl(rawId, "series"),
                    logo        = series.cover,
                    categoryId  = series.categoryId?.let { buildNamespacedId("series", it, idNamespace) },
                    type        = "series",
                    // Raw series_id for episode lookup
                    rawSeriesId = rawId,
                    // Base URL and credentials for the get_series_info call
                    assignmentServerUrl = baseUrl,
                    assignmentUsername  = username,
                    assignmentPassword  = password,
                    // Series metadata
                    backdropUrl = series.backdropPath?.firstOrNull(),
                    plot     = series.plot,
                    cast     = series.cast,
                    director = series.director,
                    genre    = series.genre,
                    releaseDate = series.releaseDate,
                    rating      = series.rating
                )
            }
            database.channelDao().insertChannels(channels)
            Log.d("IPTVRepository", "Cached ${channels.size} series (with rawSeriesId and assignment credentials)")
        } catch (e: Exception) {
            Log.e("IPTVRepository", "fetchAndCacheSeriesStreams FAILED: ${e.message}", e)
            // A library without its channels is no success: the login or reload fails.
            throw e
        }
    }

    // Clears all cached content, re-fetches everything for the saved account and then emits a reload event.
    suspend fun forceFullReload(source: String) {
        // Returns early without emitting an event when any main-slot value is missing. Otherwise
        // it always emits: source on success, or source plus "_partial" when something threw.
        Log.d("IPTVRepository", "═══ forceFullReload: source=$source")

        val user   = preferencesManager.getUsername()
        val pass   = preferencesManager.getPassword()
        val server = preferencesManager.getServerUrl()

        if (user.isNullOrBlank() || pass.isNullOrBlank() || server.isNullOrBlank()) {
            Log.e("IPTVRepository", "Cannot force reload: missing credentials (user=$user, server=$server)")
            return
        }

        try {
            // All three tables are cleared before any fetch. A failure part-way leaves only what
            // was fetched before it.
            dynamicApiService.setBaseUrl(server)

            // Clear all channels, categories and EPG data
            database.channelDao().deleteAllChannels()
            database.categoryDao().deleteAllCategories()
            database.epgDao().deleteAllPrograms()

            Log.d("IPTVRepository", "Re-fetching all live/main content from $server...")

            // No idNamespace is passed in this method, so rebuilt ids take the plain type_rawId
            // form, such as "live_123".
            fetchAndCacheLiveCategories(user, pass)
            fetchAndCacheLiveChannels(user, pass)
            // Prefer the dedicated VOD API slot credentials when they are set
            val vodUrl  = preferencesManager.getVodApiUrl()
            val vodUser = preferencesManager.getVodApiUsername()
            val vodPass = preferencesManager.getVodApiPassword()
            // The dedicated VOD slot is used only when all three of its values are non-blank.
            // Otherwise VOD and series come from the main account.
            if (!vodUrl.isNullOrBlank() && !vodUser.isNullOrBlank() && !vodPass.isNullOrBlank()) {
                Log.d("IPTVRepository", "Re-fetching VOD/Series content from dedicated VOD slot: $vodUrl")
                dynamicApiService.setBaseUrl(vodUrl)
                fetchAndCacheVODCategories(vodUser, vodPass)
                fetchAndCacheVODStreams(vodUser, vodPass)
                fetchAndCacheSeriesCategories(vodUser, vodPass)
                fetchAndCacheSeriesStreams(vodUser, vodPass)
                // Restore base URL to main account
                dynamicApiService.setBaseUrl(server)
            } else {
                fetchAndCacheVODCategories(user, pass)
                fetchAndCacheVODStreams(user, pass)
                fetchAndCacheSeriesCategories(user, pass)
                fetchAndCacheSeriesStreams(user, pass)
            }

            // Emitted only after every fetch has returned.
            emitReloadEvent(source)
        } catch (e: Exception) {
            Log.e("IPTVRepository", "forceFullReload FAILED: ${e.message}", e)
            emitReloadEvent("${source}_partial")
        }
    }

    /**
     * Caches live channels from the current base URL. Failures are logged and rethrown.
     */
    private suspend fun fetchAndCacheLiveChannels(username: String, password: String, idNamespace: String? = null) {
        try {
            val channels = dynamicApiService.getLiveChannels(username, password, "get_live_streams")

            val channelEntities = channels.mapNotNull { channel ->
                val rawStreamId = channel.streamId?.toString()
                // A null or blank streamId skips the channel, since no id or URL could be built
                // for it.
                if (rawStreamId.isNullOrBlank()) {
                    Log.w("IPTVRepository", "Skipping live channel with null streamId: name=${channel.name}")
                    return@mapNotNull null
                }
                ChannelEntity(
                    id          = buildNamespacedId("live", rawStreamId, idNamespace),
                    name        = channel.name ?: "",
                    streamUrl   = buildStreamUrl(rawStreamId, "live"),
                    logo        = channel.streamIcon,
                    categoryId  = channel.categoryId?.let { buildNamespacedId("live", it, idNamespace) },
                    epgId       = channel.epgChannelId,
                    type        = "live"
                )
            }

            database.channelDao().insertChannels(channelEntities)

            Log.d("IPTVRepository", "Cached ${channelEntities.size} live channels")
        } catch (e: Exception) {
            Log.e("IPTVRepository", "fetchAndCacheLiveChannels FAILED: ${e.message}", e)
            // A library without its channels is no success: the login or reload fails.
            throw e
        }
    }

    // Fetch and cache VOD categories
    private suspend fun fetchAndCacheVODCategories(username: String, password: String, idNamespace: String? = null) {
        // Caches VOD categories with the "vod" prefix. Failures are logged and swallowed.
        try {
            val categories = dynamicApiService.getVODCategories(username, password, "get_vod_categories")
            Log.d("IPTVRepository", "Fetched ${categories.size} VOD categories from API")
            
            // Only the first five raw and namespaced entries are logged, to keep the log short.
            categories.take(5).forEach { dto ->
                Log.d("IPTVRepository", "Raw VOD category: id=${dto.categoryId}, name=${dto.categoryName}")
            }
            
            val normalizedCategories = categories.mapNotNull { dto ->
                val id = dto.categoryId
                val name = dto.categoryName
                if (id.isNullOrBlank() || name.isNullOrBlank()) {
                    Log.w("IPTVRepository", "Skipping VOD category with null id/name: id=$id name=$name")
                    return@mapNotNull null
                }
                CategoryEntity(
                        id = buildNamespacedId("vod", id, idNamespace),
                        name = name,
                        type = "vod"
                    )
                }
            
            normalizedCategories.take(5).forEach { entity ->
                Log.d("IPTVRepository", "Namespaced VOD category: id=${entity.id}, name=${entity.name}")
            }
            
            database.categoryDao().insertCategories(normalizedCategories)
            Log.d("IPTVRepository", "Cached ${normalizedCategories.size} VOD categories")
        } catch (e: Exception) {
            Log.e("IPTVRepository", "fetchAndCacheVODCategories FAILED: ${e.message}", e)
        }
    }

    // Fetch and cache VOD streams
    private suspend fun fetchAndCacheVODStreams(username: String, password: String, idNamespace: String? = null) {
        // Caches movies from the current base URL. Failures are logged and rethrown.
        try {
            val streams = dynamicApiService.getVODStreams(username, password, "get_vod_streams")
            Log.d("IPTVRepository", "Fetched ${streams.size} VOD streams from API")
            
            streams.take(3).forEach { dto ->
                Log.d("IPTVRepository", "Raw VOD stream: streamId=${dto.streamId}, name=${dto.name}, categoryId=${dto.categoryId}")
            }
            
            // Movies play from the server and account they were listed by, not from another slot.
            val serverUrl = dynamicApiService.getBaseUrl().orEmpty()
            val channels = streams.mapNotNull { stream ->
                val rawStreamId = stream.streamId?.toString()
                if (rawStreamId.isNullOrBlank()) {
                    Log.w("IPTVRepository", "Skipping VOD stream with null streamId: name=${stream.name}")
                    return@mapNotNull null
                }
                val containerExtension = stream.containerExtension
                ChannelEntity(
                    id = buildNamespacedId("vod", rawStreamId, idNamespace),
                    name = stream.name ?: "",
                    streamUrl = movieUrl(serverUrl, username, password, rawStreamId, containerExtension),
                    logo = stream.streamIcon,
                    // Namespaced category ID to match the category table
                    categoryId = stream.categoryId?.let { buildNamespacedId("vod", it, idNamespace) },
                    type = "vod",
                    containerExtension = containerExtension
                )
            }
            
            // Logged before the insert, with keys being the namespaced category ids.
            Log.d("IPTVRepository", "VOD streams category distribution: ${channels.groupingBy { it.categoryId }.eachCount()}")
            database.channelDao().insertChannels(channels)
            Log.d("IPTVRepository", "Cached ${channels.size} VOD streams")
        } catch (e: Exception) {
            Log.e("IPTVRepository", "fetchAndCacheVODStreams FAILED: ${e.message}", e)
            // A library without its channels is no success: the login or reload fails.
            throw e
        }
    }

    // Get channels by content type as Flow
    fun getLiveChannels(): Flow<List<ChannelEntity>> {
        // Each query filters by the literal type strings "live", "vod" and "series" written by the
        // fetches above.
        return database.channelDao().getChannelsByType("live")
    }

    fun getVodChannels(): Flow<List<ChannelEntity>> {
        return database.channelDao().getChannelsByType("vod")
    }

    fun getSeriesChannels(): Flow<List<ChannelEntity>> {
        return database.channelDao().getChannelsByType("series")
    }

    /**
     * For Xtream rows, categoryId must be the namespaced form such as "vod_5"; for M3U rows it is
     * the group name.
     */
    fun getChannelsByCategory(categoryId: String): Flow<List<ChannelEntity>> {
        return database.channelDao().getChannelsByCategory(categoryId)
    }

    suspend fun getChannelById(channelId: String): ChannelEntity? {
        return database.channelDao().getChannelById(channelId)
    }

    /**
     * Builds the stream URL for a channel of the given type.
     */
    fun buildStreamUrl(channelId: String, type: String = "live", season: Int? = null, episode: Int? = null): String {
        val username = preferencesManager.getUsername() ?: return ""
        val password = preferencesManager.getPassword() ?: return ""
        val serverUrl = preferencesManager.getServerUrl() ?: return ""
        val baseUrl = serverUrl.trimEnd('/')

        return when (type) {
            "series", "vod" -> {
                val typePath = if (type == "series") "/series/" else "/movie/"
                "$baseUrl$typePath$username/$password/$channelId"
            }
            else -> {
                "$baseUrl/live/$username/$password/$channelId"
            }
        }
    }

    /**
     * Build movie URL for direct playback, preferring the VOD API credentials.
     */
    fun buildMovieUrl(channelId: String, containerExtension: String?): String {
        // Each value is resolved separately, VOD slot first, then main slot. An empty string is
        // returned as soon as one is missing.
        val username = preferencesManager.getVodApiUsername() 
            ?: preferencesManager.getUsername() 
            ?: return ""
        
        val password = preferencesManager.getVodApiPassword() 
            ?: preferencesManager.getPassword() 
            ?: return ""
        
        val serverUrl = preferencesManager.getVodApiUrl() 
            ?: preferencesManager.getServerUrl() 
            ?: return ""

        return movieUrl(serverUrl, username, password, channelId, containerExtension)
    }

    // The movie address form, for the saved account and for the account that listed the movies.
    private fun movieUrl(serverUrl: String, username: String, password: String, streamId: String, containerExtension: String?): String {
        val ext = containerExtension ?: ""

        return "${serverUrl.trimEnd('/')}/movie/$username/$password/$streamId.$ext"
    }

    // Fetch M3U content from URL
    private suspend fun fetchM3UContent(url: String): String {
        Log.d("IPTVRepository", "URL: $url")
        // The network read runs on the IO dispatcher with the injected OkHttpClient.
        // fetchAndParseEPG uses the same path for XMLTV content.
        return withContext(Dispatchers.IO) { fetchM3UContent(url, okHttpClient) }
    }
    
    // Read M3U file from URI
    private suspend fun readM3UFile(uri: Uri): String {
        // Returns an empty string only when the resolver gives no stream. Read errors are rethrown
        // after logging.
        try {
            Log.d("IPTVRepository", "Reading M3U file from URI: $uri")
            
            val inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                Log.e("IPTVRepository", "Failed to open input stream for URI: $uri")
                return ""
            }
            
            // use closes the reader, and with it the stream, even if readText throws.
            val content = inputStream.bufferedReader().use { it.readText() }
            inputStream.close()
            
            Log.d("IPTVRepository", "M3U file read successfully: ${content.length} characters")
            return content
        } catch (e: Exception) {
            Log.e("IPTVRepository", "Error reading M3U file: ${e.message}", e)
            // The caller reports the real failure, not an empty playlist.
            throw e
        }
    }
    
    // Fetch and parse EPG
    suspend fun fetchAndParseEPG(epgUrl: String): Boolean {
        // Replaces all EPG programmes with those from the XMLTV source. Fetching and parsing
        // happen before the delete, so a failure there keeps the old guide. Every exception is
        // caught and the method returns false.
        try {
            Log.d("IPTVRepository", "Fetching EPG from: $epgUrl")
            
            val epgXml = fetchM3UContent(epgUrl) // Reuse function for XML content
            val epgPrograms = epgParser.parseEPG(epgXml)
            
            // Clear existing EPG data
            database.epgDao().deleteAllPrograms()
            
            // Store programs in database, under the stored channels whose EPG id is the XMLTV
            // channel id; programmes of channels that are not stored are skipped.
            val channelIdsByEpgId = database.channelDao().getAllChannels().first()
                .filter { !it.epgId.isNullOrEmpty() }
                .groupBy({ it.epgId!! }, { it.id })
            // Each programme is copied to every stored channel whose epgId equals its XMLTV
            // channel id. For example, channels live_1 and live_a_1 both with epgId "bbc1" produce
            // two rows, "live_1_<start>" and "live_a_1_<start>".
            val programEntities = epgPrograms.flatMap { program ->
                channelIdsByEpgId[program.channelId].orEmpty().map { channelId -> program to channelId }
            }.map { (program, channelId) ->
                EpgEntity(
                    id = "${channelId}_${program.startTime}",
                    channelId = channelId,
                    title = program.title,
                    startTime = program.startTime,
                    endTime = program.endTime,
                    description = program.description
                )
            }
            // The row id joins the channel id and start time, so two programmes on one channel
            // with the same start time get the same id.
            database.epgDao().insertPrograms(programEntities)
            
            Log.d("IPTVRepository", "EPG cached: ${programEntities.size} programs")
            // Returns true whenever the source parsed to at least one programme, even if none
            // matched a stored channel.
            return epgPrograms.isNotEmpty()
        } catch (e: Exception) {
            Log.e("IPTVRepository", "fetchAndParseEPG FAILED: ${e.message}", e)
            return false
        }
    }

    // Get EPG for channel
    suspend fun getCurrentProgram(channelId: String, currentTime: Long): EpgEntity? {
        // The choice of which programme counts as current for this time is made by the DAO query.
        return database.epgDao().getCurrentProgram(channelId, currentTime)
    }
    
    fun getProgramsAfterTime(startTime: Long): Flow<List<EpgEntity>> {
        return database.epgDao().getProgramsAfterTime(startTime)
    }

    // Live channels offered for catch-up
    fun observeCatchUpChannels(): Flow<List<ChannelEntity>> {
        // Runs the same query as getLiveChannels. This code applies no separate catch-up filter.
        return database.channelDao().getChannelsByType("live")
    }

    // Get all categories
    fun getCategoriesByType(type: String): Flow<List<CategoryEntity>> {
        // type must be one of the strings written by the fetches: "live", "vod" or "series".
        return database.categoryDao().getCategoriesByType(type)
    }

    // Logout
    suspend fun logout() {
        // Credentials are cleared first, then channels, categories and EPG. No reload event is
        // emitted.
        preferencesManager.clearCredentials()
        database.channelDao().deleteAllChannels()
        database.categoryDao().deleteAllCategories()
        database.epgDao().deleteAllPrograms()
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // NAMESPACING HELPERS for IDs
    private fun sanitizeNamespace(idNamespace: String?): String? {
        // Trims the namespace, turns a blank one into null, and replaces each character outside
        // letters, digits, "_" and "-" with "_". For example, " My Acc! " becomes "My_Acc_".
        return idNamespace
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.replace(Regex("[^A-Za-z0-9_-]"), "_")
    }

    private fun buildNamespacedId(type: String, rawId: String, idNamespace: String?): String {
        val safeNamespace = sanitizeNamespace(idNamespace)
        // A null or blank namespace gives "vod_42". The namespace "acc.2" gives "vod_acc_2_42".
        return if (safeNamespace.isNullOrBlank()) {
            "${type}_$rawId"
        } else {
            "${type}_${safeNamespace}_$rawId"
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    /**
     * Emits a content reload event.
     */
    suspend fun emitReloadEvent(source: String) {
        // Public, so other components can trigger a reload. With replay 0, if no collector is
        // subscribed, emit returns and the event is not kept.
        Log.d("IPTVRepository", "═══ Emitting content reload event (source=$source")
        _reloadEvents.emit(ContentReloadEvent(source = source))
    }
}
