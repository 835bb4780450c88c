/*
 * An empty composable lambda for a BoxScope slot that draws nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val cdAreaFragmentBoxEmpty: @Composable BoxScope.() -> Unit = {}
