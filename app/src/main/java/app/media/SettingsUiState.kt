package app.media

/**
 * UI State for Settings Screen
 * Immutable data class for UDF (Unidirectional Data Flow)
 */
data class SettingsUiState(
    // Account Settings
    val username: String = "",
    val password: String = "",
    val m3uUrl: String = "",
    val xtreamServerUrl: String = "",
    val xtreamUsername: String = "",
    val xtreamPassword: String = "",
    val portalUrl: String = "",
    val playlistName: String = "",
    val autoLogin: Boolean = true,
    
    // Player Settings
    val selectedPlayer: String = "Built-in",
    val hardwareDecoding: Boolean = true,
    val bufferSize: String = "Medium",
    val autoFrameRate: Boolean = true,
    val aspectRatio: String = "16:9",
    val audioTrack: String = "Default",
    val subtitlesEnabled: Boolean = false,
    val subtitleSize: Float = 0.5f,
    val subtitleColor: String = "White",
    val resumePlayback: Boolean = true,
    
    // Network Settings
    val connectionTimeout: Int = 30,
    val bufferSizeNetwork: Int = 1024,
    val retryAttempts: Int = 3,
    val useHttpProxy: Boolean = false,
    val proxyHost: String = "",
    val proxyPort: String = "",
    val proxyUsername: String = "",
    val proxyPassword: String = "",
    
    // EPG Settings
    val epgEnabled: Boolean = true,
    val epgUrl: String = "",
    val epgRefreshInterval: Int = 24,
    val epgTimezone: String = "UTC",
    
    // Appearance Settings
    val themeMode: String = "Dark",
    val accentColor: String = "Cyan",
    val fontSize: String = "Medium",
    val showChannelNumbers: Boolean = true,
    val showChannelLogos: Boolean = true,
    val gridColumns: Int = 4,
    
    // Privacy & Parental Settings
    val parentalEnabled: Boolean = false,
    val parentalPin: String = "",
    val blockAdultContent: Boolean = true,
    val maxRating: String = "TV-MA",
    
    // Recording Settings
    val recordingEnabled: Boolean = false,
    val recordingPath: String = "/storage/emulated/0/StreamX/Recordings",
    val recordingFormat: String = "TS",
    val maxRecordingSize: Int = 4096,
    
    // Advanced Settings
    val debugMode: Boolean = false,
    val logLevel: String = "Error",
    val clearCacheOnExit: Boolean = false,
    val customUserAgent: String = "",
    val maxConcurrentStreams: Int = 2,
    val preloadChannels: Boolean = true,
    val hardwareAcceleration: Boolean = true,
    val lowLatencyMode: Boolean = false,

    // UI State
    val isLoading: Boolean = false,
    val error: String? = null,
    val saveSuccess: Boolean = false,
    val logoutSuccess: Boolean = false,
    val hideFromUser: Boolean = false
)
