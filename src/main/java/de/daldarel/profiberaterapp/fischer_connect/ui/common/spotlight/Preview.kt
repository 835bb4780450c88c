/*
 * Compose previews that draw the Spotlights overlay over a scrolling list of numbers, plus
 * builders that return lists of SpotlightDescription for those previews. Each preview wraps
 * Spotlights in AppTheme and passes a spotlight list, a description string and Background as the
 * content underneath. The short and large variants of a layout swap the two string resources, so
 * each text slot is shown with both strings. The builders read LocalDensity and turn dp positions
 * into pixel Offsets, which is why they are composable and can only be called during composition.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Spotlights
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.util.compose.toPx

/**
 * The spotlight bubbles get ab_no_value and the overall description gets title_home; the
 * large-text variant below reverses this.
 */
@Preview
@Composable
private fun Spotlights_TopLeftRight_LeftRightCenter_Short_Text() {
    AppTheme {
        // The trailing lambda is the content drawn beneath the spotlights, so the overlay is
        // previewed over real list rows.
        Spotlights(
            spotlights = spotlights_topLeftRight_leftRightCenter(stringResource(id = R.string.ab_no_value)),
            description = stringResource(id = R.string.title_home),
        ) {
            Background()
        }
    }
}

/**
 * Same four circular spotlights as the short variant, with the two strings exchanged.
 */
@Preview
@Composable
private fun Spotlights_TopLeftRight_LeftRightCenter_Large_Text() {
    AppTheme {
        Spotlights(
            spotlights = spotlights_topLeftRight_leftRightCenter(stringResource(id = R.string.title_home)),
            description = stringResource(id = R.string.ab_no_value),
        ) {
            Background()
        }
    }
}

/**
 * Previews two circles placed low on the screen, with the bubbles carrying ab_no_value.
 */
@Preview
@Composable
private fun Spotlights_BottomLeftRight_Short_Text() {
    AppTheme {
        Spotlights(
            spotlights = spotlight_bottomLeftRight(stringResource(id = R.string.ab_no_value)),
            description = stringResource(id = R.string.title_home),
        ) {
            Background()
        }
    }
}

/**
 * Same bottom pair as the previous preview, with title_home in the bubbles and ab_no_value as the
 * description.
 */
@Preview
@Composable
private fun Spotlights_BottomLeftRight_Large_Text() {
    AppTheme {
        Spotlights(
            spotlights = spotlight_bottomLeftRight(stringResource(id = R.string.title_home)),
            description = stringResource(id = R.string.ab_no_value),
        ) {
            Background()
        }
    }
}

/**
 * The backgroundColor is an ARGB value whose alpha byte is zero, so the requested colour is fully
 * transparent.
 */
@Preview(backgroundColor = 0x00FFFFFF)
@Composable
private fun Spotlights_Rectangle() {
    AppTheme {
        Spotlights(
            spotlights = spotlight_rectangle(stringResource(id = R.string.ab_no_value)),
            description = stringResource(id = R.string.title_home),
        ) {
            Background()
        }
    }
}

// Scrollable filler content shown behind the spotlights in the previews.
@Composable
internal fun Background() {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Builds one text row for each index from 0 to 99.
        items(List(100) { it }) { index ->
            BasicText(text = index.toString())
        }
    }
}

@Composable
internal fun spotlights_topLeftRight_leftRightCenter(description: String): List<SpotlightDescription> {
    // The density comes from the composition, so every rootOffset is a pixel position that scales
    // with the preview device rather than a raw dp value.
    val density = LocalDensity.current
    // The first two circles sit at x 50dp and the last two at x 330dp, with y growing from 50dp to
    // 580dp. Vertical and Horizontal arrangements alternate, so both bubble placements are
    // previewed on each side of the screen.
    return listOf(
        SpotlightDescription(
            identifier = "TopLeftSpotlight_VerticalBubble",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Vertical,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = Offset(x = 50.dp.toPx(density), y = 50.dp.toPx(density)),
        ),
        SpotlightDescription(
            identifier = "LeftCenterSpotlight_Horizontal",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Horizontal,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = Offset(x = 50.dp.toPx(density), y = 260.dp.toPx(density)),
        ),
        SpotlightDescription(
            identifier = "TopRightSpotlight_Vertical",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Vertical,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = Offset(x = 330.dp.toPx(density), y = 370.dp.toPx(density)),
        ),
        SpotlightDescription(
            identifier = "RightCenterSpotlight_Horizontal",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Horizontal,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = Offset(x = 330.dp.toPx(density), y = 580.dp.toPx(density)),
        ),
    )
}

@Composable
internal fun spotlight_bottomLeftRight(description: String): List<SpotlightDescription> {
    // Density is read here for the same dp-to-pixel conversion of rootOffset.
    val density = LocalDensity.current
    // Both circles use the Vertical arrangement, at y 580dp on the left and y 680dp on the right.
    return listOf(
        SpotlightDescription(
            identifier = "BottomLeftSpotlight_Vertical",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Vertical,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = Offset(x = 50.dp.toPx(density), y = 580.dp.toPx(density)),
        ),
        SpotlightDescription(
            identifier = "BottomRightSpotlight_Vertical",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Vertical,
            shape = SpotlightDescription.Shape.Circle(),
            rootOffset = Offset(x = 330.dp.toPx(density), y = 680.dp.toPx(density)),
        ),
    )
}

@Composable
internal fun spotlight_rectangle(description: String): List<SpotlightDescription> {
    // Rectangle shapes take their size and corner radius in dp, while rootOffset still needs the
    // density conversion.
    val density = LocalDensity.current
    // Wide 300dp by 70dp rectangles at the top and bottom use the Vertical arrangement. Narrow
    // 100dp rectangles near the left and right edges use Horizontal. Only the first entry sets
    // padding, a 70dp horizontal offset; the other three leave it at its default.
    return listOf(
        SpotlightDescription(
            identifier = "Rectangle",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Vertical,
            shape = SpotlightDescription.Shape.Rectangle(
                size = DpSize(300.dp, 70.dp),
                cornerRadius = 50.dp,
            ),
            rootOffset = Offset(x = 50.dp.toPx(density), y = 50.dp.toPx(density)),
            padding = DpOffset(70.dp, 0.dp),
        ),
        SpotlightDescription(
            identifier = "Rectangle",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Horizontal,
            shape = SpotlightDescription.Shape.Rectangle(
                size = DpSize(100.dp, 70.dp),
                cornerRadius = 50.dp,
            ),
            rootOffset = Offset(x = 16.dp.toPx(density), y = 250.dp.toPx(density)),
        ),
        SpotlightDescription(
            identifier = "Rectangle",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Horizontal,
            shape = SpotlightDescription.Shape.Rectangle(
                size = DpSize(100.dp, 70.dp),
                cornerRadius = 50.dp,
            ),
            rootOffset = Offset(x = 260.dp.toPx(density), y = 350.dp.toPx(density)),
        ),
        SpotlightDescription(
            identifier = "Rectangle",
            description = description,
            arrangement = SpotlightDescription.Arrangement.Vertical,
            shape = SpotlightDescription.Shape.Rectangle(
                size = DpSize(300.dp, 70.dp),
                cornerRadius = 50.dp,
            ),
            rootOffset = Offset(x = 50.dp.toPx(density), y = 600.dp.toPx(density)),
        ),
    )
}
