/*
 * Pairs a navigation argument name with its NavArgument definition.
 */
package app.media

import androidx.navigation.NavArgument

internal class NamedArgument(val name: String, val argument: NavArgument)
