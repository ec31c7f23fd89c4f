/*
 * Keeps every form field as local Compose state, seeded once from
 * `viewModel.getSavedCredentials()`, and hands the values to one of four LoginViewModel methods
 * when Login is pressed. Results come back through `viewModel.uiState`: `isLoading` disables the
 * button, `errorMessage` shows above it, `selectedUri` names the picked file, and `isSuccess`
 * triggers `onLoginSuccess`. The chosen login type only decides which fields are shown and which
 * method is called. Values typed for other types stay in state while the user switches chips. For
 * the file type, the picked URI is stored in the view model, and the screen passes only the save
 * flag.
 */
package com.zenravia.app.presentation.login

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The accent colour is shared by the title text and the Login button.
 */
private val Accent = Color(0xFF00E5FF)

/**
 * Login by Xtream account, VOD API account, M3U URL or M3U file, pre-filled with the saved values.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    viewModel: LoginViewModel
) {
    val uiState by viewModel.uiState.collectAsState()
    // `remember` has no key, so `getSavedCredentials()` runs only when the screen first composes.
    // Saved data that changes later does not refresh the fields.
    val saved = remember { viewModel.getSavedCredentials() }
    // Maps the saved type string to the enum. For example, "m3u_url" gives M3U_URL, while no saved
    // credentials or any unrecognised string gives XTREAM.
    var loginType by remember {
        mutableStateOf(
            when (saved?.loginType) {
                "vod_api" -> LoginType.VOD_API
                "m3u_url" -> LoginType.M3U_URL
                "m3u_file" -> LoginType.M3U_FILE
                else -> LoginType.XTREAM
            }
        )
    }
    // `orEmpty` turns a missing saved value, or no saved credentials at all, into "", so that
    // field starts blank.
    var serverUrl by remember { mutableStateOf(saved?.serverUrl.orEmpty()) }
    var username by remember { mutableStateOf(saved?.username.orEmpty()) }
    var password by remember { mutableStateOf(saved?.password.orEmpty()) }
    var vodApiUrl by remember { mutableStateOf(saved?.vodApiUrl.orEmpty()) }
    var vodApiUsername by remember { mutableStateOf(saved?.vodApiUsername.orEmpty()) }
    var vodApiPassword by remember { mutableStateOf(saved?.vodApiPassword.orEmpty()) }
    var m3uUrl by remember { mutableStateOf(saved?.m3uUrl.orEmpty()) }
    // The box starts checked on every visit, whatever was saved before.
    var saveCredentials by remember { mutableStateOf(true) }
    // There are two separate states, so revealing one password does not reveal the other. They are
    // kept as MutableState objects rather than delegated, so the field and its toggle can share
    // the same object.
    val passwordVisible = remember { mutableStateOf(false) }
    val vodPasswordVisible = remember { mutableStateOf(false) }
    // OpenDocument delivers null when the user cancels. That case is ignored, so any earlier
    // selection stays.
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { viewModel.setSelectedUri(it) }
    }

    // Keyed on `isSuccess`, the effect runs again whenever the flag changes, but navigates only
    // when it is true. If the state is already successful when the screen composes, it fires at
    // once.
    LaunchedEffect(uiState.isSuccess) {
        if (uiState.isSuccess) onLoginSuccess()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("StreamX", color = Accent, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        Text("Sign in to your playlist", color = Color.White)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Chips appear in the declaration order of LoginType.
            LoginType.values().forEach { type ->
                FilterChip(
                    selected = loginType == type,
                    onClick = { loginType = type },
                    label = { Text(type.label) }
                )
            }
        }
        when (loginType) {
            LoginType.XTREAM -> {
                LoginField(serverUrl, { serverUrl = it }, "Server URL")
                LoginField(username, { username = it }, "Username")
                // The trailing button flips `passwordVisible`. PasswordField reads the same state
                // to choose its masking, so one tap updates both the icon and the text.
                PasswordField(password, { password = it }, "Password", passwordVisible) {
                    IconButton(onClick = PasswordVisibilityToggle(passwordVisible)) {
                        PasswordVisibilityIcon(
                            if (passwordVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                            if (passwordVisible.value) "Hide password" else "Show password"
                        )
                    }
                }
            }
            LoginType.VOD_API -> {
                LoginField(vodApiUrl, { vodApiUrl = it }, "VOD API URL")
                LoginField(vodApiUsername, { vodApiUsername = it }, "Username")
                PasswordField(vodApiPassword, { vodApiPassword = it }, "Password", vodPasswordVisible) {
                    IconButton(onClick = PasswordVisibilityToggle(vodPasswordVisible)) {
                        PasswordVisibilityIcon(
                            if (vodPasswordVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                            if (vodPasswordVisible.value) "Hide password" else "Show password"
                        )
                    }
                }
            }
            LoginType.M3U_URL -> LoginField(m3uUrl, { m3uUrl = it }, "M3U URL")
            LoginType.M3U_FILE -> {
                Button(onClick = { filePicker.launch(arrayOf("*/*")) }) { Text("Choose M3U file") }
                // Shows the URI's last path segment, or a placeholder until a file is picked.
                Text(uiState.selectedUri?.lastPathSegment ?: "No file selected", color = Color.LightGray)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = saveCredentials, onCheckedChange = { saveCredentials = it })
            Text("Save credentials", color = Color.White)
        }
        uiState.errorMessage?.let { Text(it, color = Color(0xFFFF5252)) }
        // Each branch sends only the fields that belong to the chosen login type.
        Button(
            onClick = {
                when (loginType) {
                    LoginType.XTREAM -> viewModel.loginWithXtream(serverUrl, username, password, saveCredentials)
                    LoginType.VOD_API -> viewModel.loginWithVodApi(vodApiUrl, vodApiUsername, vodApiPassword, saveCredentials)
                    LoginType.M3U_URL -> viewModel.loginWithM3UUrl(m3uUrl, saveCredentials)
                    // No URI is passed here; the view model uses the one it received through
                    // `setSelectedUri`.
                    LoginType.M3U_FILE -> viewModel.loginWithM3UFile(saveCredentials)
                }
            },
            enabled = !uiState.isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = Accent, contentColor = Color.Black),
            modifier = Modifier.fillMaxWidth()
        ) {
            // While loading, the button is disabled and shows a small black spinner instead of the
            // label, so it cannot start a second login.
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = Color.Black)
            } else {
                Text("Login", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * The `when` is an exhaustive expression over the enum, so adding a LoginType without a label
 * fails to compile.
 */
private val LoginType.label: String
    get() = when (this) {
        LoginType.XTREAM -> "Xtream"
        LoginType.VOD_API -> "VOD API"
        LoginType.M3U_URL -> "M3U URL"
        LoginType.M3U_FILE -> "M3U File"
    }

@Composable
private fun LoginField(value: String, onValueChange: (String) -> Unit, label: String) {
    // This is the single-line, full-width field used for every plain text input on the screen.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Masks the text with PasswordVisualTransformation unless `visible` is true, and places `toggle`
 * as the trailing icon. Because the state is read here, flipping it recomposes the field.
 */
@Composable
private fun PasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    visible: MutableState<Boolean>,
    toggle: @Composable () -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (visible.value) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = toggle,
        modifier = Modifier.fillMaxWidth()
    )
}
