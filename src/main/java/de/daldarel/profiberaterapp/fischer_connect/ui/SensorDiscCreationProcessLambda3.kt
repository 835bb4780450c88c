package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Content for the scrollable NFC help screen
internal val SensorDiscCreationProcessLambda3: @Composable ColumnScope.() -> Unit = {
    WasherNfcHelp()
}
