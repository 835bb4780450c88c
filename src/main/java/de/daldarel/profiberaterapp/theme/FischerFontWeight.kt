/*
 * Names four weights for the Fischer fonts, each carrying a Compose FontWeight.
 */
package de.daldarel.profiberaterapp.theme

import androidx.compose.ui.text.font.FontWeight

sealed class FischerFontWeight {
    abstract val fontWeight: FontWeight

    /**
     * These are data classes, so a caller can pass a different FontWeight.
     */
    data class Light(override val fontWeight: FontWeight = FontWeight.W300) : FischerFontWeight()
    data class Regular(override val fontWeight: FontWeight = FontWeight.W400) : FischerFontWeight()
    /**
     * Bold defaults to W600, and only StrongBold reaches W700.
     */
    data class Bold(override val fontWeight: FontWeight = FontWeight.W600) : FischerFontWeight()
    data class StrongBold(override val fontWeight: FontWeight = FontWeight.W700) : FischerFontWeight()
}
