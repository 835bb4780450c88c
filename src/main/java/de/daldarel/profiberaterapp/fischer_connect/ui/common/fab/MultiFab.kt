/*
 * Draws a column of small round action items above a main floating action button that switches
 * between expanded and collapsed. The caller owns the state: the main button only reports the
 * opposite state through stateChanged, and the toState passed back in drives one transition that
 * animates item scale and alpha and the main icon's rotation. Taps on an item go straight to
 * onFabItemClicked with that item.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.fab

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun MultiFloatingActionButton(
    modifier: Modifier,
    fabIcon: Int,
    backgroundColor: Color = MaterialTheme.colors.primary,
    tintColor: Color = MaterialTheme.colors.onPrimary,
    items: List<MultiFabItem>,
    toState: MultiFabState,
    stateChanged: (MultiFabState) -> Unit,
    onFabItemClicked: (MultiFabItem) -> Unit
) {

    // All three animations below read from this one transition, so they start together and reverse
    // together whenever the caller passes a new toState.
    val transition = updateTransition(toState)

    // Items spring from scale 0 when collapsed to 1 when expanded; graphicsLayer scaling leaves
    // measured size alone, so collapsed items still take their space in the Column.
    val fabScale by transition.animateFloat(
        transitionSpec = { spring() },
        label = "FloatAnimation"
    ) { state ->
        if (state == MultiFabState.EXPANDED) {
            1f
        } else {
            0f
        }
    }

    // Alpha uses a tween rather than a spring, so fading runs on a fixed duration while scaling
    // settles on its own.
    val fabAlpha by transition.animateFloat(
        transitionSpec = { tween() },
        label = "FloatAnimation"
    ) { state ->
        if (state == MultiFabState.EXPANDED) {
            1f
        } else {
            0f
        }
    }

    // Rotates the main icon 45 degrees when expanded and back to 0 when collapsed.
    val fabRotation by transition.animateFloat(
        transitionSpec = { spring() },
        label = "FloatAnimation"
    ) { state ->
        if (state == MultiFabState.EXPANDED) {
            45f
        } else {
            0f
        }
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 20.dp spacer follows every item, the last one included, which keeps a gap above the
        // main button.
        items.forEach {
            MiniFabItem(
                item = it,
                alpha = fabAlpha,
                scale = fabScale,
                onFabItemClicked = onFabItemClicked
            )
            Spacer(Modifier.height(20.dp))

        }

        // The toggle reads transition.targetState, which changes as soon as a new state is passed in,
        // so a tap mid-animation flips relative to the state being animated towards.
        FloatingActionButton(
            onClick = {
                stateChanged(if (transition.targetState == MultiFabState.EXPANDED) MultiFabState.COLLAPSED else MultiFabState.EXPANDED)
            },
            backgroundColor = backgroundColor,
            contentColor = backgroundColor
        ) {
            // The icon is tinted with tintColor and turned by fabRotation.
            Image(
                painter = painterResource(id = fabIcon),
                contentDescription = null,
                modifier = Modifier.rotate(degrees = fabRotation),
                colorFilter = ColorFilter.tint(tintColor)
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun MiniFabItem(
    item: MultiFabItem,
    alpha: Float,
    scale: Float,
    onFabItemClicked: (MultiFabItem) -> Unit
) {
    val elevation = FloatingActionButtonDefaults.elevation()

    // Remembered so the same source survives recomposition and is shared by the Surface and the
    // elevation lookup, letting pressed state change the shadow.
    val interactionSource = remember { MutableInteractionSource() }
    // Smooths the alpha from the transition once more before it is applied.
    val animatedAlpha = animateFloatAsState(targetValue = alpha)

    // Surface's own onClick does nothing; taps are handled by the inner Box. Elevation is given
    // only when scale is exactly 1f, so items stay flat while scaling and when collapsed.
    Surface(
        onClick = {},
        modifier = Modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .alpha(animatedAlpha.value),
        shape = CircleShape,
        elevation = if (scale == 1.0f) elevation.elevation(interactionSource = interactionSource).value else 0.dp,
        interactionSource = interactionSource
    ) {
        // A 32.dp square filled with the secondary color, shown inside the circular Surface, and
        // clickable across its whole area.
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(MaterialTheme.colors.secondary)
                .clickable { onFabItemClicked(item) },
            contentAlignment = Alignment.Center
        ) {
            // The item's icon at 20.dp, tinted with the item's own tintColor.
            Image(

                painter = painterResource(id = item.icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(item.tintColor)
            )
        }

    }

}
