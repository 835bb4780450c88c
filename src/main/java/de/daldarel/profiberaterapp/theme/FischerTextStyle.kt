/*
 * Defines the app's typography as a closed set of named text styles. Each style is a data class
 * whose constructor defaults hold a font resource, a numeric weight, a size, a line height and a
 * color resource. Callers pick a subtype and can override single values by named argument. They
 * then call toTextStyle from composable code to get a Compose TextStyle for the light or dark
 * theme. Because the parent is sealed, a when over FischerTextStyle can cover every style without
 * an else branch.
 */
package de.daldarel.profiberaterapp.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import de.daldarel.profiberaterapp.R

/**
 * Instances carry only their five values, so two instances of the same subtype with equal values
 * compare equal and can be copied with copy().
 */
sealed class FischerTextStyle {

    /**
     * Note that the size and lineHeight params MUST be in units of sp
     */
    abstract val font: Int
    /**
     * Numeric weight passed to Compose FontWeight, which accepts only 1 to 1000 and throws for
     * values outside that range.
     */
    abstract val fontWeight: Int
    /**
     * A plain integer that toTextStyle turns into sp, so 28 becomes 28.sp.
     */
    abstract val size: Int
    abstract val lineHeight: TextUnit
    /**
     * An Android color resource id, not an ARGB value; it is resolved only when toTextStyle runs.
     */
    abstract val color: Int

    /**
     * Overriding one argument keeps the other defaults, so H1(size = 32) still gets 36.sp line
     * height and the normal text color.
     */
    data class H1(
        override val font: Int = FischerFonts.Bold.font,
        override val fontWeight: Int = FischerFontWeight.Bold().fontWeight.weight,
        override val size: Int = 28,
        override val lineHeight: TextUnit = 36.sp,
        override val color: Int = R.color.colorTextNormal,
    ) : FischerTextStyle()

    data class H2(
        override val font: Int = FischerFonts.Bold.font,
        override val fontWeight: Int = FischerFontWeight.Bold().fontWeight.weight,
        override val size: Int = 24,
        override val lineHeight: TextUnit = 32.sp,
        override val color: Int = R.color.colorTextNormal,
    ) : FischerTextStyle()

    data class H3(
        override val font: Int = FischerFonts.Bold.font,
        override val fontWeight: Int = FischerFontWeight.Bold().fontWeight.weight,
        override val size: Int = 21,
        override val lineHeight: TextUnit = 30.sp,
        override val color: Int = R.color.colorTextNormal,
    ) : FischerTextStyle()

    data class H4(
        override val font: Int = FischerFonts.Bold.font,
        override val fontWeight: Int = FischerFontWeight.Bold().fontWeight.weight,
        override val size: Int = 18,
        override val lineHeight: TextUnit = 24.sp,
        override val color: Int = R.color.colorTextNormal,
    ) : FischerTextStyle()

    /**
     * H5 and H6 take their gray from an R class referenced by full package name instead of the
     * app's imported R.
     */
    data class H5(
        override val font: Int = FischerFonts.Bold.font,
        override val fontWeight: Int = FischerFontWeight.Bold().fontWeight.weight,
        override val size: Int = 16,
        override val lineHeight: TextUnit = 22.sp,
        override val color: Int = de.pelnora.common.R.color.colorMediumGray,
    ) : FischerTextStyle()

    data class H6(
        override val font: Int = FischerFonts.Bold.font,
        override val fontWeight: Int = FischerFontWeight.Bold().fontWeight.weight,
        override val size: Int = 14,
        override val lineHeight: TextUnit = 20.sp,
        override val color: Int = de.pelnora.common.R.color.colorMediumGray,
    ) : FischerTextStyle()

    data class SubTitle1(
        override val font: Int = FischerFonts.Regular.font,
        override val fontWeight: Int = FischerFontWeight.Regular().fontWeight.weight,
        override val size: Int = 16,
        override val lineHeight: TextUnit = 22.sp,
        override val color: Int = R.color.greyDarkness,
    ) : FischerTextStyle()

    data class SubTitle2(
        override val font: Int = FischerFonts.Regular.font,
        override val fontWeight: Int = FischerFontWeight.Regular().fontWeight.weight,
        override val size: Int = 14,
        override val lineHeight: TextUnit = 20.sp,
        override val color: Int = R.color.colorLighterGray,
    ) : FischerTextStyle()

    data class BodyText1(
        override val font: Int = FischerFonts.Regular.font,
        override val fontWeight: Int = FischerFontWeight.Regular().fontWeight.weight,
        override val size: Int = 12,
        override val lineHeight: TextUnit = 16.sp,
        override val color: Int = R.color.greyDarkness,
    ) : FischerTextStyle()

    data class BodyText2(
        override val font: Int = FischerFonts.Light.font,
        override val fontWeight: Int = FischerFontWeight.Light().fontWeight.weight,
        override val size: Int = 12,
        override val lineHeight: TextUnit = 16.sp,
        override val color: Int = R.color.greyDarkness,
    ) : FischerTextStyle()

    /**
     * An unspecified line height leaves it unset in the resulting TextStyle, so Compose uses the
     * line height of the style it is merged into, or the font's default.
     */
    data class Caption(
        override val font: Int = FischerFonts.Regular.font,
        override val fontWeight: Int = FischerFontWeight.Regular().fontWeight.weight,
        override val size: Int = 12,
        override val lineHeight: TextUnit = TextUnit.Unspecified,
        override val color: Int = R.color.colorTextNormal,
    ) : FischerTextStyle()

    data class Button(
        override val font: Int = FischerFonts.Bold.font,
        override val fontWeight: Int = FischerFontWeight.Regular().fontWeight.weight,
        override val size: Int = 16,
        override val lineHeight: TextUnit = 25.sp,
        override val color: Int = R.color.colorTextWhite,
    ) : FischerTextStyle()

    /**
     * Builds a new TextStyle on every call. For example, H3 with isDarkTheme true yields fontSize
     * 21.sp, lineHeight 30.sp and the bold weight, with the color resource resolved by themeColor
     * for the dark theme.
     */
    @Composable
    fun toTextStyle(isDarkTheme: Boolean): TextStyle {
        // Hyphens.Auto lets long words break across lines with a hyphen where the platform
        // supports it.
        return TextStyle(
            color = themeColor(isDarkTheme, colorRes = color),
            fontSize = size.sp,
            fontWeight = FontWeight(fontWeight),
            lineHeight = lineHeight,
            hyphens = Hyphens.Auto,
        )
    }
}
