/*
 * Pairs a display title with a Compose color for each kind of label. The class is sealed, so a
 * when over its four subclasses can cover every case without an else branch.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import androidx.compose.ui.graphics.Color

sealed class LabelDescription(
    open val title: String,
    open val color: Color
) {

    /**
     * Each subclass passes its own title and color to the base class, so reading through the base
     * type gives the same values.
     */
    data class Firestop(
        override val title: String,
        override val color: Color
    ): LabelDescription(title, color)

    data class Assembly(
        override val title: String,
        override val color: Color
    ): LabelDescription(title, color)

    data class DigitalWasher(
        override val title: String,
        override val color: Color
    ): LabelDescription(title, color)

    data class IoTBox(
        override val title: String,
        override val color: Color
    ): LabelDescription(title, color)
}
