/*
 * Each page supplies a string-resource label, a drawable-resource icon and a composable Layout
 * that draws its content.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

internal sealed interface Page {
    @get:StringRes
    val label: Int

    @get:DrawableRes
    val icon: Int

    @Composable
    fun Layout()
}
