/*
 * Renders the settings screen and the per-section forms it can show, all driven by one
 * SettingsViewModel. SettingsScreen collects the view model's uiState and turns its saveSuccess,
 * error and logoutSuccess flags into toasts, banners and the onLogout callback. It then hands the
 * state holder and the remembered selected section to settingsSections, which fills the list. Each
 * Content composable lays out one section's controls in a padded Column, reading every displayed
 * value from the SettingsUiState it is given and sending each edit to the matching view model
 * setter. None of them keeps its own copy of a setting. The banners call the view model's delayed
 * clear functions from effects that last only as long as the banner is composed.
 */
package com.zenravia.app.presentation.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.media.SettingsUiState

/**
 * Entry composable for the settings screen. onBack and onLogout default to NoOpAction. The view
 * model comes from hiltViewModel(), so recompositions reuse the same instance instead of building
 * a new one on each call.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = NoOpAction,
    onLogout: () -> Unit = NoOpAction,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // Read here, in composable scope, because Toast needs a Context and LocalContext.current
    // cannot be read from inside the LaunchedEffect coroutines below.
    val context = LocalContext.current
    // The State object itself is kept, not only its value, because settingsSections receives it
    // and can read the current value at the point where it uses it.
    val settingsState = viewModel.uiState.collectAsState()
    // Delegated read for this function's own checks; each access subscribes SettingsScreen to
    // recompose when the flow emits a new state.
    val uiState by settingsState
    // Plain remember keeps the choice across recompositions but not across activity recreation, so
    // it starts again at ACCOUNT then. settingsSections is given the MutableState itself, not its
    // value.
    val selectedSection = remember { mutableStateOf(SettingsSection.ACCOUNT) }

    // The toast fires each time saveSuccess changes to true. It appears alongside the green banner
    // below.
    LaunchedEffect(uiState.saveSuccess) {
        // The effect also runs on first composition and whenever the flag drops back to false, so
        // this check limits the toast to runs where the flag is true.
        if (uiState.saveSuccess) {
            Toast.makeText(context, "Settings saved successfully!", Toast.LENGTH_SHORT).show()
        }
    }

    // Keyed on the message text. A new, different message shows a long toast, and a null error
    // restarts the effect but shows nothing. The same message arriving twice in a row shows only
    // once unless error is null in between, because the key does not change.
    LaunchedEffect(uiState.error) {
        uiState.error?.let { error ->
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        }
    }

    // Logout has cleared the credentials by the time logoutSuccess is set; the caller then leaves
    // for Login.
    LaunchedEffect(uiState.logoutSuccess) {
        // Runs once per change of logoutSuccess rather than on every recomposition, and only the
        // true case calls onLogout.
        if (uiState.logoutSuccess) onLogout()
    }

    // The Scaffold body holds several children laid over each other: the list fills the padded
    // area, and the banners composed after it are drawn on top of it.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(text = "Settings", color = Color.White) },
                navigationIcon = { BackIconButton(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF1A1A1A),
                    navigationIconContentColor = Color.White
                )
            )
        },
        containerColor = Color.Black
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            // Every section row comes from settingsSections, which is given the selection state,
            // the view model and the collected state. This screen itself adds only the top bar and
            // the overlays.
            settingsSections(selectedSection, viewModel, settingsState)
        }

        // Banner shown after a successful save
        if (uiState.saveSuccess) {
            // This effect sits inside the if block, so it leaves composition, and is cancelled, as
            // soon as saveSuccess turns false. The 2-second wait only completes while the banner is
            // still showing.
            LaunchedEffect(uiState.saveSuccess) {
                clearSaveSuccessAfterDelay(viewModel)
            }

            // The Box ignores paddingValues and fills the whole body, so the 100 dp bottom padding
            // is measured from the bottom of the Scaffold body, not from the end of the list.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 100.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Surface(
                    modifier = Modifier.padding(16.dp),
                    shape = MaterialTheme.shapes.medium,
                    color = Color(0xFF4CAF50),
                    shadowElevation = 8.dp
                ) {
                    Text(
                        text = "Settings saved",
                        modifier = Modifier.padding(16.dp),
                        color = Color.White
                    )
                }
            }
        }

        // Banner shown while an error message is present
        uiState.error?.let { error ->
            LaunchedEffect(error) {
                // The effect is keyed on the message text, so a different error arriving restarts
                // the 3-second countdown before the error is cleared.
                clearErrorAfterDelay(viewModel)
            }

            // Placed exactly like the save banner. If saveSuccess and error are both set, the two
            // banners sit in the same spot, and this one, composed later, is drawn over the green
            // one.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 100.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Surface(
                    modifier = Modifier.padding(16.dp),
                    shape = MaterialTheme.shapes.medium,
                    color = Color(0xFFF44336),
                    shadowElevation = 8.dp
                ) {
                    SettingsErrorText(error)
                }
            }
        }
    }
}

/**
 * Only delegates to BuySupportSection; it takes no state or view model, so this section reads
 * nothing from SettingsUiState.
 */
@Composable
fun BuySupportContent() {
    BuySupportSection()
}

/**
 * Login and source fields for the account section. Each field gets its value from uiState and
 * sends changes to its own setter, so this composable holds no local text and shows an edit only
 * once uiState carries it.
 */
@Composable
fun AccountSettingsContent(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // hideFromUser switches the whole section. When it is true, none of the credential,
        // playlist, Xtream or auto-login controls are composed, so none of their setters can be
        // reached from here, and only a notice row is shown.
        if (!uiState.hideFromUser) {
            // Login credentials section
            SettingsSectionHeader(title = "Login Credentials")
            
            // This Username and the Xtream Username below share a label and are told apart only by
            // their section headers. They write through different setters, setUsername and
            // setXUsername.
            SettingsTextInputItem(
                label = "Username",
                value = uiState.username,
                onValueChange = { viewModel.setUsername(it) },
                hint = "Enter username"
            )
            
            SettingsTextInputItem(
                label = "Password",
                value = uiState.password,
                onValueChange = { viewModel.setPassword(it) },
                hint = "Enter password",
                isPassword = true
            )
            
            SettingsDivider()
            
            // M3U Playlist section
            SettingsSectionHeader(title = "M3U Playlist")
            
            SettingsTextInputItem(
                label = "M3U URL",
                value = uiState.m3uUrl,
                onValueChange = { viewModel.setM3UUrl(it) },
                hint = "https://example.com/playlist.m3u"
            )
            
            SettingsDivider()
            
            // Xtream Codes section
            SettingsSectionHeader(title = "Xtream Codes Login")
            
            SettingsTextInputItem(
                label = "Server URL",
                value = uiState.xtreamServerUrl,
                onValueChange = { viewModel.setXServerUrl(it) },
                hint = "http://example.com:8080"
            )
            
            SettingsTextInputItem(
                label = "Username",
                value = uiState.xtreamUsername,
                onValueChange = { viewModel.setXUsername(it) },
                hint = "Enter username"
            )
            
            SettingsTextInputItem(
                label = "Password",
                value = uiState.xtreamPassword,
                onValueChange = { viewModel.setXPassword(it) },
                hint = "Enter password",
                isPassword = true
            )
            
            // Portal URL sits under the Xtream Codes header but has its own field and setter,
            // setPortalUrl, apart from the server URL above.
            SettingsTextInputItem(
                label = "Portal URL",
                value = uiState.portalUrl,
                onValueChange = { viewModel.setPortalUrl(it) },
                hint = "http://example.com:8080/c/"
            )
            
            SettingsDivider()
            
            // Auto-login toggle
            SettingsToggleItem(
                title = "Auto-login",
                description = "Automatically login on app start",
                checked = uiState.autoLogin,
                onCheckedChange = { viewModel.setAutoLogin(it) }
            )
        } else {
            // Hide from user mode - only show playlist info
            SettingsSectionHeader(title = "Playlist Active")
            
            // The row is given NoOpAction for onClick instead of any navigation or view model
            // call, so it serves only to show its text.
            SettingsNavigationItem(
                title = "Playlist Managed by Provider",
                description = "Your playlist has been configured by your service provider. Contact your provider for any changes.",
                onClick = NoOpAction
            )
        }
    }
}

/**
 * All four controls are always composed here; none of them is shown or hidden by another setting.
 */
@Composable
fun AdvancedSettingsContent(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsToggleItem(
            title = "Debug Mode",
            description = "Enable debug logging",
            checked = uiState.debugMode,
            onCheckedChange = { viewModel.setDebugMode(it) }
        )
        
        // The options are fixed display strings and selectedOption is uiState.logLevel as stored.
        // It therefore matches an option only if the stored level uses one of these exact
        // spellings, and a pick is passed to setLogLevel as that same string.
        SettingsDropdownItem(
            title = "Log Level",
            options = listOf("Error", "Warning", "Info", "Debug"),
            selectedOption = uiState.logLevel,
            onOptionSelected = { viewModel.setLogLevel(it) }
        )
        
        SettingsToggleItem(
            title = "Clear Cache on Exit",
            description = "Automatically clear cache when closing the app",
            checked = uiState.clearCacheOnExit,
            onCheckedChange = { viewModel.setClearCacheOnExit(it) }
        )
        
        SettingsTextInputItem(
            label = "Custom User Agent",
            value = uiState.customUserAgent,
            onValueChange = { viewModel.setCustomUserAgent(it) },
            hint = "Enter custom user agent string"
        )
    }
}

/**
 * The URL, refresh interval and timezone controls are composed only while epgEnabled is true.
 * Turning EPG off hides them, but this code leaves their values in uiState unchanged.
 */
@Composable
fun EpgSettingsContent(uiState: SettingsUiState, viewModel: SettingsViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsToggleItem(
            title = "Enable EPG",
            description = "Show electronic program guide",
            checked = uiState.epgEnabled,
            onCheckedChange = { viewModel.setEpgEnabled(it) }
        )
        
        if (uiState.epgEnabled) {
            SettingsTextInputItem(
                label = "EPG URL",
                value = uiState.epgUrl,
                onValueChange = { viewModel.setEpgUrl(it) },
                hint = "https://example.com/epg.xml"
            )
            
            // The interval is held as whole hours but shown as text: 1 maps to "1 hour" and any
            // other n to "n hours", so 6 gives "6 hours". On selection the suffix is stripped off
            // again. " hours" must be removed before " hour", because the reverse order would turn
            // "6 hours" into "6s" and toInt would throw. "1 hour" passes the first replace
            // unchanged and then becomes "1".
            SettingsDropdownItem(
                title = "Refresh Interval",
                options = listOf("1 hour", "6 hours", "12 hours", "24 hours"),
                selectedOption = if (uiState.epgRefreshInterval == 1) "1 hour" else "${uiState.epgRefreshInterval} hours",
                onOptionSelected = { 
                    val hours = it.replace(" hours", "").replace(" hour", "").toInt()
                    viewModel.setEpgRefreshInterval(hours)
                }
            )
            
            // The chosen option string, such as "Asia/Tokyo", goes to setEpgTimezone as it is; the
            // list offers only these four values.
            SettingsDropdownItem(
                title = "Timezone",
                options = listOf("UTC", "America/New_York", "Europe/London", "Asia/Tokyo"),
                selectedOption = uiState.epgTimezone,
                onOptionSelected = { viewModel.setEpgTimezone(it) }
            )
        }
    }
}

@Composable
fun InterfaceSettingsContent(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsSectionHeader(title = "Appearance")
        
        SettingsDropdownItem(
            title = "Theme Mode",
            options = listOf("Dark", "Light", "System"),
            selectedOption = uiState.themeMode,
            onOptionSelected = { viewModel.setThemeMode(it) }
        )
        
        SettingsDropdownItem(
            title = "Accent Color",
            options = listOf("Cyan", "Purple", "Orange", "Green"),
            selectedOption = uiState.accentColor,
            onOptionSelected = { viewModel.setAccentColor(it) }
        )

        SettingsDropdownItem(
            title = "Font Size",
            options = listOf("Small", "Medium", "Large"),
            selectedOption = uiState.fontSize,
            onOptionSelected = { viewModel.setFontSize(it) }
        )

        SettingsDivider()

        SettingsSectionHeader(title = "Channel Display")

        SettingsToggleItem(
            title = "Show Channel Numbers",
            checked = uiState.showChannelNumbers,
            onCheckedChange = { viewModel.setShowChannelNumbers(it) }
        )

        SettingsToggleItem(
            title = "Show Channel Logos",
            checked = uiState.showChannelLogos,
            onCheckedChange = { viewModel.setShowChannelLogos(it) }
        )

        // gridColumns is an Int shown as its string. Every option is a plain digit, so it.toInt()
        // on a chosen option always succeeds; for example, "5" gives 5.
        SettingsDropdownItem(
            title = "Grid Columns",
            options = listOf("3", "4", "5", "6"),
            selectedOption = uiState.gridColumns.toString(),
            onOptionSelected = { viewModel.setGridColumns(it.toInt()) }
        )
    }
}

@Composable
fun NetworkSettingsContent(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsSectionHeader(title = "Connection Settings")
        
        // No steps are given, so the slider can yield a fractional value. it.toInt() truncates
        // toward zero, so 23.8 becomes 23 seconds. The label reads uiState.connectionTimeout, so
        // it changes only once the new value is in the state.
        SettingsSliderItem(
            title = "Connection Timeout",
            value = uiState.connectionTimeout.toFloat(),
            onValueChange = { viewModel.setConnectionTimeout(it.toInt()) },
            valueRange = 10f..60f,
            displayValue = "${uiState.connectionTimeout}s"
        )
        
        // Taking steps in the Material Slider sense (stops between the two ends), 15 steps give 17
        // stops across 512 to 8192, spaced (8192 − 512) / 16 = 480 KB apart: 512, 992, 1472 and so
        // on up to 8192.
        SettingsSliderItem(
            title = "Buffer Size",
            value = uiState.bufferSizeNetwork.toFloat(),
            onValueChange = { viewModel.setBufferSizeNetwork(it.toInt()) },
            valueRange = 512f..8192f,
            steps = 15,
            displayValue = "${uiState.bufferSizeNetwork} KB"
        )
        
        // Read the same way, 1 to 10 with 8 steps gives 10 stops one apart, so each position is
        // already a whole number of retries before toInt.
        SettingsSliderItem(
            title = "Retry Attempts",
            value = uiState.retryAttempts.toFloat(),
            onValueChange = { viewModel.setRetryAttempts(it.toInt()) },
            valueRange = 1f..10f,
            steps = 8,
            displayValue = "${uiState.retryAttempts}"
        )
        
        SettingsDivider()
        SettingsSectionHeader(title = "Proxy Settings")
        
        SettingsToggleItem(
            title = "Use HTTP Proxy",
            checked = uiState.useHttpProxy,
            onCheckedChange = { viewModel.setUseHttpProxy(it) }
        )
        
        // The four proxy fields are composed only while the toggle is on. Switching it off hides
        // them, but their values stay in uiState as far as this code goes.
        if (uiState.useHttpProxy) {
            SettingsTextInputItem(
                label = "Proxy Host",
                value = uiState.proxyHost,
                onValueChange = { viewModel.setProxyHost(it) },
                hint = "proxy.example.com"
            )
            
            // The port is held and passed as a String. KeyboardType.Number only asks for a numeric
            // keyboard, so the text reaches setProxyPort unconverted.
            SettingsTextInputItem(
                label = "Proxy Port",
                value = uiState.proxyPort,
                onValueChange = { viewModel.setProxyPort(it) },
                hint = "8080",
                keyboardType = KeyboardType.Number
            )
            
            SettingsTextInputItem(
                label = "Proxy Username",
                value = uiState.proxyUsername,
                onValueChange = { viewModel.setProxyUsername(it) },
                hint = "Enter username"
            )
            
            SettingsTextInputItem(
                label = "Proxy Password",
                value = uiState.proxyPassword,
                onValueChange = { viewModel.setProxyPassword(it) },
                hint = "Enter password",
                isPassword = true
            )
        }
    }
}

@Composable
fun ParentalControlsContent(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsToggleItem(
            title = "Enable Parental Controls",
            description = "Restrict access to certain content",
            checked = uiState.parentalEnabled,
            onCheckedChange = { viewModel.setParentalEnabled(it) }
        )
        
        if (uiState.parentalEnabled) {
            // The PIN is masked and uses a numeric keyboard. Every change, of any length, goes
            // straight to setParentalPin, since this composable applies no length rule of its own.
            SettingsTextInputItem(
                label = "PIN Code",
                value = uiState.parentalPin,
                onValueChange = { viewModel.setParentalPin(it) },
                hint = "Enter 4-digit PIN",
                keyboardType = KeyboardType.Number,
                isPassword = true
            )
            
            SettingsToggleItem(
                title = "Block Adult Content",
                checked = uiState.blockAdultContent,
                onCheckedChange = { viewModel.setBlockAdultContent(it) }
            )
            
            // The rating goes to setMaxRating as the chosen label string. Like the PIN and
            // adult-content toggle, this control is hidden, not cleared, when parental controls
            // are off.
            SettingsDropdownItem(
                title = "Maximum Rating",
                options = listOf("TV-G", "TV-PG", "TV-14", "TV-MA"),
                selectedOption = uiState.maxRating,
                onOptionSelected = { viewModel.setMaxRating(it) }
            )
        }
    }
}

@Composable
fun PerformanceSettingsContent(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 1 to 5 with 3 steps, read in the Material Slider sense, gives stops at 1, 2, 3, 4 and 5,
        // so toInt maps each stop to that exact number of streams.
        SettingsSliderItem(
            title = "Max Concurrent Streams",
            value = uiState.maxConcurrentStreams.toFloat(),
            onValueChange = { viewModel.setMaxConcurrentStreams(it.toInt()) },
            valueRange = 1f..5f,
            steps = 3,
            displayValue = "${uiState.maxConcurrentStreams}"
        )
        
        SettingsToggleItem(
            title = "Preload Channels",
            description = "Preload channel data for faster navigation",
            checked = uiState.preloadChannels,
            onCheckedChange = { viewModel.setPreloadChannels(it) }
        )
        
        SettingsToggleItem(
            title = "Hardware Acceleration",
            description = "Use GPU for video decoding",
            checked = uiState.hardwareAcceleration,
            onCheckedChange = { viewModel.setHardwareAcceleration(it) }
        )
        
        SettingsToggleItem(
            title = "Low Latency Mode",
            description = "Reduce latency at the cost of quality",
            checked = uiState.lowLatencyMode,
            onCheckedChange = { viewModel.setLowLatencyMode(it) }
        )
    }
}

@Composable
fun PlayerSettingsContent(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsSectionHeader(title = "Video Player")
        
        // The pick reaches setSelectedPlayer as its display string, such as "VLC", and the
        // dropdown shows a selection only when uiState.selectedPlayer equals one of these labels.
        SettingsDropdownItem(
            title = "Default Video Player",
            options = listOf("Built-in", "MX Player", "VLC", "ExoPlayer"),
            selectedOption = uiState.selectedPlayer,
            onOptionSelected = { viewModel.setSelectedPlayer(it) }
        )
        
        SettingsToggleItem(
            title = "Hardware Decoding",
            description = "Use hardware acceleration for better performance",
            checked = uiState.hardwareDecoding,
            onCheckedChange = { viewModel.setHardwareDecoding(it) }
        )
        
        // This Buffer Size is the Small, Medium or Large string in uiState.bufferSize. It is
        // separate from the numeric bufferSizeNetwork slider in the network section.
        SettingsDropdownItem(
            title = "Buffer Size",
            options = listOf("Small", "Medium", "Large"),
            selectedOption = uiState.bufferSize,
            onOptionSelected = { viewModel.setBufferSize(it) }
        )

        SettingsToggleItem(
            title = "Auto Frame Rate",
            description = "Automatically adjust frame rate to match content",
            checked = uiState.autoFrameRate,
            onCheckedChange = { viewModel.setAutoFrameRate(it) }
        )

        SettingsDropdownItem(
            title = "Aspect Ratio",
            options = listOf("16:9", "4:3", "Fit to Screen"),
            selectedOption = uiState.aspectRatio,
            onOptionSelected = { viewModel.setAspectRatio(it) }
        )

        SettingsDropdownItem(
            title = "Audio Track",
            options = listOf("Default", "English", "Spanish", "French"),
            selectedOption = uiState.audioTrack,
            onOptionSelected = { viewModel.setAudioTrack(it) }
        )

        SettingsDivider()

        SettingsSectionHeader(title = "Subtitles")

        SettingsToggleItem(
            title = "Enable Subtitles",
            checked = uiState.subtitlesEnabled,
            onCheckedChange = { viewModel.setSubtitlesEnabled(it) }
        )

        // Size and colour are composed only while subtitles are enabled; turning subtitles off
        // leaves their stored values untouched here.
        if (uiState.subtitlesEnabled) {
            // Unlike the other sliders, the Float goes to setSubtitleSize without conversion and
            // no displayValue is passed. The slider's range keeps the value between 0.2 and 1.0.
            SettingsSliderItem(
                title = "Subtitle Size",
                value = uiState.subtitleSize,
                onValueChange = { viewModel.setSubtitleSize(it) },
                valueRange = 0.2f..1f
            )

            SettingsDropdownItem(
                title = "Subtitle Color",
                options = listOf("White", "Yellow", "Cyan", "Green"),
                selectedOption = uiState.subtitleColor,
                onOptionSelected = { viewModel.setSubtitleColor(it) }
            )
        }

        SettingsDivider()

        SettingsToggleItem(
            title = "Resume Playback",
            description = "Continue from where you left off",
            checked = uiState.resumePlayback,
            onCheckedChange = { viewModel.setResumePlayback(it) }
        )
    }
}

@Composable
fun RecordingSettingsContent(
    uiState: SettingsUiState,
    viewModel: SettingsViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsToggleItem(
            title = "Enable Recording",
            description = "Allow recording of live streams",
            checked = uiState.recordingEnabled,
            onCheckedChange = { viewModel.setRecordingEnabled(it) }
        )
        
        // Path, format and size are composed only while recording is enabled. The path is free
        // text passed to setRecordingPath as typed, with the hint serving only as an example.
        if (uiState.recordingEnabled) {
            SettingsTextInputItem(
                label = "Recording Path",
                value = uiState.recordingPath,
                onValueChange = { viewModel.setRecordingPath(it) },
                hint = "/storage/emulated/0/StreamX/Recordings"
            )
            
            SettingsDropdownItem(
                title = "Recording Format",
                options = listOf("TS", "MP4", "MKV"),
                selectedOption = uiState.recordingFormat,
                onOptionSelected = { viewModel.setRecordingFormat(it) }
            )
            
            // Uses the same 512 to 8192 range and 15 steps as the network buffer slider, so under
            // the same reading it moves in 480 MB stops. The MB label is read back from uiState,
            // not from the slider position.
            SettingsSliderItem(
                title = "Max Recording Size",
                value = uiState.maxRecordingSize.toFloat(),
                onValueChange = { viewModel.setMaxRecordingSize(it.toInt()) },
                valueRange = 512f..8192f,
                steps = 15,
                displayValue = "${uiState.maxRecordingSize} MB"
            )
        }
    }
}
