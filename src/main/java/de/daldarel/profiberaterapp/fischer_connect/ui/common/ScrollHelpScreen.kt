/*
 * Builds a two-part scrolling layout: a fixed-height panel holding the caller's content with a
 * tappable scroll-down hint, and below it a help section at least one screen tall that ends in a
 * button. The caller owns the ScrollState and must attach it to a vertically scrolling parent,
 * because this code only animates it. Tapping the hint scrolls to one screen height in pixels, and
 * the button scrolls back to 0. Both animations use the same spring spec and run in a coroutine
 * scope tied to this composition.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.util.compose.toPxInt

import kotlinx.coroutines.launch

@Composable
fun ScrollHelpScreen(
    scrollState: ScrollState,
    contentBackground: Color = MaterialTheme.colors.fischerGrey2(),
    buttonTitle: String = stringResource(R.string.ok),
    height: Dp,
    stiffness: SpringSpec<Float> = SpringSpec(
        stiffness = 200f,
    ),
    help: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val screenHeightDp = configuration.screenHeightDp.dp
    // animateScrollTo takes a pixel offset, so the screen height in dp is converted with the
    // current density.
    val screenHeightPx = screenHeightDp.toPxInt(density)

    // Height left for the content above the scroll-down hint
    val visibleHeight by remember(height) {
        // 56.dp plus Spacing.L is reserved for the hint at the bottom of the panel. For example, a
        // height of 600.dp leaves 544.dp minus Spacing.L. The value is recomputed only when height
        // changes.
        derivedStateOf { height - (56.dp + Spacing.L) }
    }

    val coroutineScope = rememberCoroutineScope()

    Column {
        // requiredHeight forces the panel to exactly height, even if the parent offers other
        // constraints.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(height)
                .background(contentBackground)
        ) {
            // Equal min and max pin the content column to exactly visibleHeight, so it cannot grow
            // down into the hint's area.
            Column(
                modifier = Modifier.heightIn(visibleHeight, visibleHeight)
            ) {
                content()
            }

            ScrollDownLayout(Modifier.align(Alignment.BottomCenter)) {
                coroutineScope.launch {
                    // The target is the full screen height, whatever height was passed in, so it
                    // lines up with the help section only when the panel is about one screen tall.
                    scrollState.animateScrollTo(screenHeightPx, stiffness)
                }
            }
        }
        // The minimum height lets the help section fill a whole screen after scrolling.
        // SpaceBetween pushes the button to the bottom when the help content is shorter.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.defaultBackground())
                .heightIn(min = screenHeightDp)
                .padding(top = 72.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            help()
            DefaultButton(
                modifier = Modifier
                    .defaultMinSize(minWidth = 108.dp)
                    .padding(vertical = Spacing.XL)
                    .align(Alignment.CenterHorizontally),
                title = buttonTitle,
                onClick = {
                    coroutineScope.launch {
                        // Scrolling back to offset 0 shows the content panel again.
                        scrollState.animateScrollTo(0, stiffness)
                    }
                },
            )
        }
    }
}

@Composable
fun ScrollDownLayout(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier is chained after clip, padding and clickable, so any size or padding
    // it adds falls inside the clickable circle.
    Column(
        modifier = Modifier
            .clip(CircleShape)
            .padding(bottom = Spacing.S)
            .clickable {
                onClick.invoke()
            }
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription leaves both icons unlabelled for accessibility services.
        Image(
            painter = painterResource(
                id = R.drawable.ic_info
            ),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        Image(
            painter = painterResource(
                id = de.pelnora.common.R.drawable.ic_arrow_down
            ),
            contentDescription = null,
            modifier = Modifier.padding(top = Spacing.S),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.colorTextNormal())
        )
    }
}
