/*
 * Draws a single hint text about creating third-party products using the current Material theme.
 * It reads the string and derives a normal text color from the theme colors. It then puts that
 * color into a copy of the subtitle1 style, so the Text call itself passes an Unspecified color.
 * Recomposition is skipped when the flags allow it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.colorTextNormal

@Suppress("ktlint")
internal object ComposableSingletonsThirdPartyProductsFragmentKtLambda1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(2107565449, changed, -1, "de.daldarel.profiberaterapp.fischer_connect.documentation.ui.ComposableSingletons\$ThirdPartyProductsFragmentKt.lambda-1.<anonymous> (ThirdPartyProductsFragment.kt:168)")
            // The string is resolved through the composer, so it follows the current
            // configuration.
            val text = stringResource(R.string.cd_poi_hint_create_third_party_products, composer, 0)
            // The theme colors are read from the composer, so the color follows the active theme.
            val color = colorTextNormal(MaterialTheme.getColors(composer, MaterialTheme.`$stable`), false, composer, 0, 1)
            // copy keeps the subtitle1 font settings and replaces only the color; the shared
            // typography is left unchanged.
            val style: TextStyle = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).subtitle1.copy(color = color)
            // Only text and style are given; the default mask makes Text use its defaults for the rest
            Text(text, null, Color.Unspecified, TextUnit.Unspecified, null, null, null, TextUnit.Unspecified, null, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, style, composer, 0, 0, 65534)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
