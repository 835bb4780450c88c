package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.Composable

/**
 * Empty content
 */
internal val ComposableSingletonsDefaultLoadingScreen3: @Composable () -> Unit = { }
