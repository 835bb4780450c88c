/*
 * Describes a card action by its label, an optional description, a click handler and a custom
 * layout; dismissLayout has no initial value and must be assigned before anything reads it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.Composable

class CardAction(
    val label: String,
    val description: String? = null,
    val onClick: (() -> Unit)? = null,
    val layout: (@Composable (CardAction) -> Unit)? = null
) {
    lateinit var dismissLayout: () -> Unit
}
