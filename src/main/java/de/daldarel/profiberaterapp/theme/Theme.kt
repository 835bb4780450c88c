/*
 * Builds the app's Compose Material theme: AppTheme and TextFieldTheme wrap content in a
 * MaterialTheme made from resource colours, the four-weight font family and the shared shapes, and
 * then in ProvideWindowInsets. Each named colour is an extension on Colors that goes through
 * themeColor, which resolves the light colour resource and throws NotImplementedError for dark,
 * because no caller passes a dark resource. Typography slots are filled from FischerTextStyle
 * entries, and small TextStyle helpers return copies with a changed weight, colour, font padding
 * or baseline. The Texts preview draws every slot through p, whose default text is the shared
 * placeholder cut to 40 characters by String.trimTo.
 */
package de.daldarel.profiberaterapp.theme

import android.annotation.SuppressLint
import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.material.Text
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.ProvideWindowInsets
import de.daldarel.profiberaterapp.R
import okhttp3.internal.trimSubstring

/**
 * Width divided by height. The 16f makes this a Float division, so the value is about 1.778
 * instead of the integer result 1.
 */
const val defaultAspectRatio = 16f / 9

/**
 * Registers one font resource per weight, Light through StrongBold. When a style asks for one of
 * these weights, Compose picks the matching file; other weights fall back to Compose's
 * nearest-weight matching among these four.
 */
public val fischerFontsFamily = FontFamily(
    Font(FischerFonts.Light.font, FischerFontWeight.Light().fontWeight),
    Font(FischerFonts.Regular.font, FischerFontWeight.Regular().fontWeight),
    Font(FischerFonts.Bold.font, FischerFontWeight.Bold().fontWeight),
    Font(FischerFonts.StrongBold.font, FischerFontWeight.StrongBold().fontWeight)
)

/**
 * Small and medium components get Spacing.XXS rounded corners, while large components such as
 * sheets and dialogs keep square corners.
 */
val shapes = Shapes(
    small = RoundedCornerShape(Spacing.XXS),
    medium = RoundedCornerShape(Spacing.XXS),
    large = RoundedCornerShape(0.dp)
)

/**
 * Read once when this file's top-level values are first initialised, and used as p's default
 * preview text.
 */
val loremIpsum = LoremIpsum().value

/**
 * Any call with isDark = true throws through fischerColors before MaterialTheme is built, so only
 * the light theme can be shown.
 */
@Composable
fun AppTheme(isDark: Boolean = false, content: @Composable () -> Unit) {
    MaterialTheme(
        colors = fischerColors(isDark),
        typography = fischerTypographies(isDark),
        shapes = shapes
    ) {
        // Lets content inside the theme read window insets from the accompanist insets provider;
        // content placed outside this wrapper gets no provided insets.
        ProvideWindowInsets {
            content()
        }
    }
}

/**
 * Same theme as AppTheme except for two changes: primary is set to the normal text colour, and
 * typography comes from fischerTextfieldTypographies. Material text fields take their cursor,
 * focused indicator and focused label from primary, so these draw in text colour and not in brand
 * colour.
 */
@Composable
fun TextFieldTheme(isDark: Boolean = false, content: @Composable () -> Unit) {
    val colors = fischerColors(isDark)
    // MaterialTheme.colors here is read from the enclosing theme before this one applies.
    // colorTextNormal ignores its receiver anyway and resolves R.color.colorTextNormal directly.
    MaterialTheme(
        colors = if (isDark) throw NotImplementedError("Dark theme not yet implemented") else colors.copy(
            primary = MaterialTheme.colors.colorTextNormal()
        ),
        typography = fischerTextfieldTypographies(isDark),
        shapes = shapes
    ) {
        ProvideWindowInsets {
            content()
        }
    }
}

/**
 * Only primary, onPrimary, secondary, onSecondary, error and onSurface are overridden; every other
 * slot, such as background and surface, keeps the lightColors default. error uses the same
 * resource as fischerRed().
 */
@Composable
fun fischerColors(isDark: Boolean) = if (isDark) throw NotImplementedError("Dark theme not yet implemented") else lightColors(
    primary = colorResource(R.color.colorPrimary),
    onPrimary = colorResource(R.color.colorTextWhite),
    secondary = colorResource(R.color.colorSecondary),
    onSecondary = colorResource(R.color.colorTextWhite),
    error = colorResource(R.color.colorFischerRed),
    onSurface = colorResource(R.color.colorTextNormal),
)

/**
 * Like every Colors extension below, this ignores the Colors receiver and only fixes a resource id
 * for themeColor. A call with isDark = true throws, because no darkColorRes is given.
 */
@Composable
fun Colors.defaultBackground(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorDefaultBackground
)

@Composable
fun Colors.onTiledBackground(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorOnTiledBackground
)

@Composable
fun Colors.colorTextNormal(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorTextNormal
)

@Composable
fun Colors.textWhite(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorTextWhite
)

@Composable
fun Colors.lighterGray(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorLighterGray
)

/**
 * Resolved from the de.pelnora.common module's resources, not this app's R.
 */
@Composable
fun Colors.mediumGray(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = de.pelnora.common.R.color.colorMediumGray
)

@Composable
fun Colors.lighterGray02(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorLighterGray02
)

@Composable
fun Colors.lightGray(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorLightGray
)

@Composable
fun Colors.lightGrayTransparent(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorLightGrayTransparent
)

@Composable
fun Colors.softGray(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorSoftGray
)

@Composable
fun Colors.beige(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorBeige
)

@Composable
fun Colors.menuItem(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorMenuItem
)

@Composable
fun Colors.fischerGreen(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorFischerGreen
)

@Composable
fun Colors.adviserGridBackgroundSelected(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorAdviserGridBackgroundSelected
)

@Composable
fun Colors.whiteTransparent(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorWhiteTransparent
)

@Composable
fun Colors.transparentWhite(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorTransparentWhite
)

/**
 * Resolves the common module's colorTextLighter, not this app's colorTransparentBlack; that
 * resource is the one transparentDark returns.
 */
@Composable
fun Colors.transparentBlack(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = de.pelnora.common.R.color.colorTextLighter
)

@Composable
fun Colors.transparentDark(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorTransparentBlack
)

@Composable
fun Colors.transparentSoft(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorTransparentSoft
)

/**
 * Uses the Android platform's transparent colour resource, so the result is fully transparent
 * regardless of app resources.
 */
@Composable
fun Colors.transparent(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = android.R.color.transparent
)

@Composable
fun Colors.scoreDark(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorScoreDark
)

@Composable
fun Colors.scoreRed(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorScoreRed
)

@Composable
fun Colors.assemblyEditTextBackground(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorAssemblyEditTextBackground
)

/**
 * Resolves the same greyDarkness resource as greyDarkness().
 */
@Composable
fun Colors.assemblyEditText(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.greyDarkness
)

@Composable
fun Colors.assemblyProtocolListItemBackground(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorAssemblyProtocolListItemBackground
)

@Composable
fun Colors.assemblyProtocolTopGradient(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorAssemblyProtocolTopGradient
)

@Composable
fun Colors.assemblyProtocolHintMessage(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorAssemblyProtocolHintMessage
)

@Composable
fun Colors.assemblyProtocolCount(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorAssemblyProtocolCount
)

/** brighter text background */
@Composable
fun Colors.textScrim(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorTextScrim
)

/** darker text background */
@Composable
fun Colors.darkTextScrim(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorDarkTextScrim
)

@Composable
fun Colors.textModalTitle(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorTextModalTitle
)

@Composable
fun Colors.dimmedBackground(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorDimmedBackground
)

@Composable
fun Colors.grafanaGreen(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorGrafanaGreen
)

@Composable
fun Colors.grafanaRed(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorGrafanaRed
)

@Composable
fun Colors.iotBoxLabel(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorIoTBoxLabel
)

@Composable
fun Colors.digitalWasherLabel(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorDigitalWasherLabel
)

@Composable
fun Colors.firestopLabel(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorFirestopLabel
)

@Composable
fun Colors.assemblyLabel(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorAssemblyLabel
)

@Composable
fun Colors.fischerRed(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorFischerRed
)

@Composable
fun Colors.colorSecondGraphColor(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.colorSecondGraphColor
)

@Composable
fun Colors.black(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.black
)

@Composable
fun Colors.greyDarkness(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.greyDarkness
)

@Composable
fun Colors.fischerGrey(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.fischer_grey
)

@Composable
fun Colors.fischerGrey7(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.fischer_grey_7
)

@Composable
fun Colors.fischerGrey4(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.fischer_grey_4
)

@Composable
fun Colors.fischerGrey2(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.fischer_grey_2
)

@Composable
fun Colors.white(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.white
)

@Composable
fun Colors.alertRed(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.alertred
)

@Composable
fun Colors.happyGreen(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.happyGreen
)

@Composable
fun Colors.honeyOrange(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.honeyOrange
)

@Composable
fun Colors.statusRed(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.status_red
)

@Composable
fun Colors.statusYellow(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.status_yellow
)

@Composable
fun Colors.statusGreen(isDark: Boolean = false) = themeColor(
    isDark = isDark,
    colorRes = R.color.status_green
)

/**
 * Unlike the Colors extensions, this does not throw for dark: it returns the current theme's
 * primary when isDark is true, and otherwise fischerGrey, which resolves the fischer_grey
 * resource.
 */
@Composable
fun stateColor(isDark: Boolean) =
    if (isDark) {
        MaterialTheme.colors.primary
    } else {
        MaterialTheme.colors.fischerGrey()
    }

/**
 * Maps each Material typography slot to the FischerTextStyle entry of the same name.
 * defaultFontFamily applies fischerFontsFamily to slots whose style sets no family of its own.
 */
@Composable
fun fischerTypographies(isDark: Boolean = false) =
    Typography(
        defaultFontFamily = fischerFontsFamily,
        h1 = FischerTextStyle.H1().toTextStyle(isDark),
        h2 = FischerTextStyle.H2().toTextStyle(isDark),
        h3 = FischerTextStyle.H3().toTextStyle(isDark),
        h4 = FischerTextStyle.H4().toTextStyle(isDark),
        h5 = FischerTextStyle.H5().toTextStyle(isDark),
        h6 = FischerTextStyle.H6().toTextStyle(isDark),
        subtitle1 = FischerTextStyle.SubTitle1().toTextStyle(isDark),
        subtitle2 = FischerTextStyle.SubTitle2().toTextStyle(isDark),
        body1 = FischerTextStyle.BodyText1().toTextStyle(isDark),
        body2 = FischerTextStyle.BodyText2().toTextStyle(isDark),
        button = FischerTextStyle.Button().toTextStyle(isDark),
        caption = FischerTextStyle.Caption().toTextStyle(isDark)
    )

/**
 * Matches fischerTypographies except in two slots. subtitle1 swaps its colour resource for
 * greyDarkness, and caption takes greyDarkness with size 10. Both are changed through copy before
 * conversion, so all other style fields are kept.
 */
@Composable
fun fischerTextfieldTypographies(isDark: Boolean = false) =
    Typography(
        defaultFontFamily = fischerFontsFamily,
        h1 = FischerTextStyle.H1().toTextStyle(isDark),
        h2 = FischerTextStyle.H2().toTextStyle(isDark),
        h3 = FischerTextStyle.H3().toTextStyle(isDark),
        h4 = FischerTextStyle.H4().toTextStyle(isDark),
        h5 = FischerTextStyle.H5().toTextStyle(isDark),
        h6 = FischerTextStyle.H6().toTextStyle(isDark),
        subtitle1 = FischerTextStyle.SubTitle1().copy(color = R.color.greyDarkness).toTextStyle(isDark),
        subtitle2 = FischerTextStyle.SubTitle2().toTextStyle(isDark),
        body1 = FischerTextStyle.BodyText1().toTextStyle(isDark),
        body2 = FischerTextStyle.BodyText2().toTextStyle(isDark),
        button = FischerTextStyle.Button().toTextStyle(isDark),
        caption = FischerTextStyle.Caption().copy(color = R.color.greyDarkness,size = 10).toTextStyle(isDark),
    )

/**
 * With isDark false, colorRes is always used. With isDark true, darkColorRes must be non-null or
 * NotImplementedError is thrown. Example: themeColor(false, colorRes = R.color.white) resolves
 * white, while themeColor(true, colorRes = R.color.white) throws. The resource is resolved against
 * the current Compose configuration.
 */
@Composable
fun themeColor(isDark:Boolean,@ColorRes darkColorRes: Int? = null, @ColorRes  colorRes : Int) : Color {
    val res = if(isDark) darkColorRes ?: throw NotImplementedError("Dark theme not yet implemented")
    else colorRes
    return colorResource(id = res)
}

/**
 * bold and regular return copies in which only fontWeight changes. Because the weights come from
 * FischerFontWeight, they match the weights registered in fischerFontsFamily.
 */
fun TextStyle.bold(): TextStyle = copy(
    fontWeight = FischerFontWeight.Bold().fontWeight
)

fun TextStyle.regular(): TextStyle = copy(
    fontWeight = FischerFontWeight.Regular().fontWeight
)

@Composable
fun TextStyle.color(color: Color): TextStyle = copy(
    color = color
)

/**
 * Returns the receiver itself when the condition is false, so the colour the style already has is
 * kept.
 */
@Composable
fun TextStyle.colorIf(condition: Boolean, color: Color): TextStyle = if (condition) {
    copy(
        color = color
    )
} else {
    this
}

/**
 * Same result as the Boolean overload. Here the condition is computed by calling the lambda once,
 * when this function runs.
 */
@Composable
fun TextStyle.colorIf(condition: () -> Boolean, color: Color): TextStyle = if (condition()) {
    copy(
        color = color
    )
} else {
    this
}

/**
 * A preview paragraph: the text in a typography slot of the theme, optionally in a theme colour.
 */
@Composable
fun p(
    style: @Composable Typography.() -> TextStyle,
    color: (@Composable Colors.() -> Color)? = null,
    text: String = loremIpsum.trimTo(40),
) = Text(
    text = text,
    style = MaterialTheme.typography.style(),
    color = color?.invoke(MaterialTheme.colors) ?: Color.Unspecified
)

/**
 * These functions expose each typography slot as a receiver call, so p's style lambda can be
 * written as { h1() } and chained, for example { subtitle1().bold() }.
 */
fun Typography.h1() = h1
fun Typography.h2() = h2
fun Typography.h3() = h3
fun Typography.h4() = h4
fun Typography.h5() = h5
fun Typography.h6() = h6
fun Typography.subtitle1() = subtitle1
fun Typography.subtitle2() = subtitle2
fun Typography.bodyText1() = body1
fun Typography.bodyText2() = body2
fun Typography.button() = button
fun Typography.caption() = caption

@Preview
@Composable
fun Texts() {
    // Draws each typography slot once under AppTheme. The subtitle, body text 1 and body text 2
    // slots sit in rows that show a regular and a bold version side by side, and the subtitle2 and
    // body text 2 rows are tinted lightGray through p's colour lambda.
    AppTheme { Column {
        p(style = { h1() })
        p(style = { h2() })
        p(style = { h3() })
        p(style = { h4() })
        p(style = { h5() })
        p(style = { h6() })
        Row {
            p(style = { subtitle1() }, text = "SubTitle1 ")
            p(style = { subtitle1().bold() }, text = "SubTitle1 bold")
        }
        Row {
            p(
                style = { subtitle2() },
                color = { lightGray() },
                text = "SubTitle2 "
            )
            p(
                style = { subtitle2().bold() },
                color = { lightGray() },
                text = "SubTitle2 bold"
            )
        }
        Row {
            p(
                style = { bodyText1() },
                text = "BodyText1 "
            )
            p(
                style = { bodyText1().bold() },
                text = "BodyText1 bold"
            )
        }
        Row {
            p(
                style = { bodyText2() },
                color = { lightGray() },
                text = "BodyText2 "
            )
            p(
                style = { bodyText2().bold() },
                color = { lightGray() },
                text = "BodyText2 bold"
            )
        }
        p(
            style = { button() }, text = "Button"
        )
        p(
            style = { caption() },
            text = "Caption"
        )
    } }
}

/**
 * Cuts the string to at most length characters and then trims whitespace at both ends with
 * okhttp's trimSubstring. Example: "Lorem ipsum".trimTo(6) takes "Lorem " and returns "Lorem". A
 * string shorter than or equal to the limit is only trimmed.
 */
fun String.trimTo(length: Int) = if (this.length <= length) {
    this.trimSubstring(0, this.length)
} else {
    this.trimSubstring(0, length)
}

/**
 * Returns a new LoremIpsum that wraps the cut text; the receiver is left unchanged.
 */
fun LoremIpsum.trimTo(length: Int) = LoremIpsum(this.value.trimTo(length))

/**
 * Removes the font padding and shifts the baseline down slightly
 * */
fun TextStyle.excactVerticalCentered() = withoutFontPadding().copy(
    baselineShift = BaselineShift(-0.2f)
)

/**
 * Replaces the whole platformStyle with one that turns off Android's extra font padding. The text
 * box is then sized from the line metrics alone, without the padding added above and below. Any
 * other platform settings on the receiver are dropped.
 */
fun TextStyle.withoutFontPadding() = copy(
    platformStyle = PlatformTextStyle(
        includeFontPadding = false
    ),
)

@SuppressLint("RestrictedApi")
@OptIn(ExperimentalTextApi::class)
fun t() {
    LineHeightStyle.Trim.Both
}
