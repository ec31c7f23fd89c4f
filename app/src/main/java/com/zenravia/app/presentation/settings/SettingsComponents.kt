/*
 * Supplies the composable rows of the settings screen. Values come in as parameters and changes
 * leave through callbacks, so the caller owns every setting. The only state kept here is a
 * password field's visibility and a dropdown's open flag, each held with remember. Rows put their
 * title and second line through the private SettingsLabel, so they share one style, and the
 * dropdown reuses the tappable row to show its current choice. The footer reads the app version
 * from the package manager and logs out through SettingsViewModel.
 */
package com.zenravia.app.presentation.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared by section titles, slider value text and non-destructive buttons, so changing it
 * recolours all three.
 */
private val Accent = Color(0xFF00E5FF)

/** Title line above a group of settings, in the accent colour. */
@Composable
fun SettingsSectionHeader(title: String) {
    Text(
        text = title,
        color = Accent,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(vertical = 12.dp)
    )
}

/** The heading above the list of section rows. */
@Composable
fun SectionHeader() {
    // SettingsSectionHeader pads only vertically; the Box adds the 16 dp side inset that the rows
    // use.
    Box(modifier = Modifier.padding(horizontal = 16.dp)) {
        SettingsSectionHeader(title = "Sections")
    }
}

/**
 * A one-line text field; a password field is masked until its Show/Hide button is tapped.
 */
@Composable
fun SettingsTextInputItem(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // Starts false, so a password field opens masked; each field instance keeps its own flag
    // across recompositions.
    val passwordVisible = remember { mutableStateOf(false) }
    // Masking needs both isPassword and a false flag, and a non-password field gets a null
    // trailingIcon, so it has no button. PasswordVisibilityToggle flips the same state the
    // transformation reads, so each tap recomposes the field in the other mode.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        placeholder = { Text(hint) },
        singleLine = true,
        visualTransformation = if (isPassword && !passwordVisible.value) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        trailingIcon = if (isPassword) {
            { TextButton(onClick = PasswordVisibilityToggle(passwordVisible), content = { PasswordVisibilityLabel(passwordVisible)() }) }
        } else null,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
    )
}

/** A titled switch; the whole row toggles it. */
@Composable
fun SettingsToggleItem(
    title: String,
    description: String? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // toggleable makes the whole row one tap target with the Switch role and reports !checked to
    // onCheckedChange. The Switch gets a null callback, so it only draws the value and moves once
    // the caller passes the new checked back in.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label the leftover width, which pushes the switch to the end.
        SettingsLabel(title, description, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}

/** A row showing the chosen option; tapping it opens the list of options. */
@Composable
fun SettingsDropdownItem(
    title: String,
    options: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit
) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        // The second line shows selectedOption even when it is not among options; a tap only opens
        // the menu.
        SettingsNavigationItem(title = title, description = selectedOption, onClick = { expanded.value = true })
        // Dismissing closes the menu without calling onOptionSelected.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = SettingsDropdownOptionText(option, selectedOption),
                    onClick = SettingsDropdownOptionClick(onOptionSelected, option, expanded)
                )
            }
        }
    }
}

/** A titled slider with its current value, as displayValue gives it, at the end of the title. */
@Composable
fun SettingsSliderItem(
    title: String,
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int = 0,
    displayValue: String? = null
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SettingsLabel(title, null, Modifier.weight(1f))
            // displayValue is shown as given, because value is not formatted here; null leaves
            // only the title.
            displayValue?.let { Text(text = it, color = Accent, fontSize = 14.sp) }
        }
        // steps counts the stops between the ends: 0f..10f with steps = 9 snaps to 0, 1, …, 10,
        // and the default 0 is continuous.
        Slider(value = value, onValueChange = onValueChange, valueRange = valueRange, steps = steps)
    }
}

/** A tappable row with a title and an optional second line. */
@Composable
fun SettingsNavigationItem(
    title: String,
    description: String? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, and padding after clickable puts the inset inside the tap
    // area.
    SettingsLabel(
        title,
        description,
        modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

@Composable
fun SettingsDivider() {
    HorizontalDivider(color = Color(0xFF2A3A6A), modifier = Modifier.padding(vertical = 8.dp))
}

/** A full-width button; a destructive one is red. */
@Composable
fun SettingsButtonItem(text: String, onClick: () -> Unit, isDestructive: Boolean = false) {
    // isDestructive picks fill and text together: white text on the destructive fill, black text
    // on Accent.
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isDestructive) Color(0xFFF44336) else Accent,
            contentColor = if (isDestructive) Color.White else Color.Black
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
    ) {
        Text(text = text, fontWeight = FontWeight.Bold)
    }
}

/**
 * The Int parameter, despite its name, is converted with .dp, so SettingsSpacer(12) gives a 12 dp
 * gap.
 */
@Composable
fun SettingsSpacer(dp: Int) {
    Spacer(modifier = Modifier.height(dp.dp))
}

/** Logout, then the app's version. */
@Composable
fun SettingsFooter(viewModel: SettingsViewModel) {
    val context = LocalContext.current
    // Read once per footer in composition; a null versionName becomes "", so the text reads
    // "Version ".
    val version = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty() }
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Calls viewModel.logout straight away; no confirmation is asked here.
        SettingsButtonItem("Logout", { viewModel.logout() }, isDestructive = true)
        Text(text = "Version $version", color = Color.Gray, fontSize = 12.sp, modifier = Modifier.padding(16.dp))
    }
}

/**
 * A null description draws the title alone. The caller's modifier sets width, weight and click
 * handling, so one helper serves toggle, slider and tappable rows.
 */
@Composable
private fun SettingsLabel(title: String, description: String?, modifier: Modifier) {
    Column(modifier = modifier) {
        Text(text = title, color = Color.White, fontSize = 16.sp)
        description?.let { Text(text = it, color = Color.Gray, fontSize = 13.sp) }
    }
}
