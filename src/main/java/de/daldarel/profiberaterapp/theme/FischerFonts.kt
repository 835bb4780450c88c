/*
 * Maps each weight name to a font resource id.
 */
package de.daldarel.profiberaterapp.theme

import androidx.annotation.FontRes
import de.daldarel.profiberaterapp.R

sealed class FischerFonts(@FontRes val font: Int) {
    object Light : FischerFonts(R.font.fischer_strong_cond_office)
    object Regular : FischerFonts(R.font.fischer_strong_office)
    /**
     * Bold and StrongBold use the same font resource.
     */
    object Bold : FischerFonts(R.font.fischer_strong_office_smbd)
    object StrongBold : FischerFonts(R.font.fischer_strong_office_smbd)
}
