/*
 * Provides Modifier extensions for reporting height, scroll-linked parallax shifts, clearing focus
 * once the soft keyboard is dismissed, and clicks with a delay or custom ripple. parallaxHeader
 * and parallaxBody both take their shift from calcVisibleOffset, so a header and body given the
 * same LazyListState and maxOffset move by the same amount. clearFocusOnKeyboardDismiss shares two
 * remembered flags with KeyboardFocusChangeListener and clearFocusEffect: focus events set
 * isFocused and reset the keyboard flag, and an effect keyed on keyboard visibility marks the
 * keyboard as seen, then clears focus when it hides.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.onHeightChanged(measuredHeight: MutableState<Dp>) = composed {
    val density = LocalDensity.current
    // Keyed on density and measuredHeight, so the callback is rebuilt only when one of them
    // changes.
    val onSize = remember(density, measuredHeight) {
        { size: IntSize ->
            measuredHeight.value = with(density) { size.height.toDp() }
        }
    }
    onSizeChanged(onSize)
}

// moves the content up by the visible scroll offset
fun Modifier.parallaxHeader(
    lazyListState: LazyListState,
    snap: Boolean = false,
    maxOffset: Dp
) = graphicsLayer {
    // Negative translation moves the header up, e.g. a 40dp offset with maxOffset 100dp gives
    // -40dp in pixels.
    translationY = -lazyListState.calcVisibleOffset(maxOffset, snap, this).toPx()
}

// grows the content by the visible scroll offset
fun Modifier.parallaxBody(
    lazyListState: LazyListState,
    snap: Boolean = false,
    maxOffset: Dp
) = layout { measurable, constraints ->
    val offset = lazyListState.calcVisibleOffset(maxOffset, snap, this).roundToPx()
    // The body is measured taller by the offset, e.g. a 800px maxHeight with a 60px offset gives
    // 860px, which fills the gap left after shifting up.
    val placeable = measurable.measure(constraints.copy(
        maxHeight = constraints.maxHeight + offset
    ))

    // Reporting the original size keeps the footprint unchanged for the parent.
    layout(constraints.maxWidth, constraints.maxHeight) {
        placeable.placeRelative(0, -offset)
    }
}

// scroll offset of the first item while it is visible and below maxOffset, otherwise maxOffset
fun LazyListState.calcVisibleOffset(maxOffset: Dp, snap: Boolean = false, density: Density): Dp {
    // The scroll offset is in pixels.
    val offset = with(density) { firstVisibleItemScrollOffset.toDp() }
    // With first index 0, offset 30dp and maxOffset 50dp this gives 30dp; with snap, any later
    // first index or offset above 50dp it gives 50dp.
    return if (!snap && firstVisibleItemIndex == 0 && offset <= maxOffset) offset else maxOffset
}

@OptIn(ExperimentalLayoutApi::class)
fun Modifier.clearFocusOnKeyboardDismiss(): Modifier = composed {
    val isFocused = remember { mutableStateOf(false) }
    val keyboardAppearedSinceLastFocused = remember { mutableStateOf(false) }
    // The keyboard is watched only while focused, and leaving this branch cancels the effect.
    if (isFocused.value) {
        val imeIsVisible = WindowInsets.isImeVisible
        val focusManager = LocalFocusManager.current
        // Keyed on visibility, the effect reruns on each keyboard show and hide.
        LaunchedEffect(imeIsVisible) {
            clearFocusEffect(imeIsVisible, focusManager, keyboardAppearedSinceLastFocused)
        }
    }
    onFocusEvent(KeyboardFocusChangeListener(isFocused, keyboardAppearedSinceLastFocused))
}

fun Modifier.delayedClickable(
    coroutineScope: CoroutineScope,
    delayedTimeInMillis: Long = 300L,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = clickable(
    interactionSource = interactionSource,
    indication = indication,
    enabled = enabled,
    onClickLabel = onClickLabel,
    role = role,
    onClick = {
        coroutineScope.launch {
            // The click indication shows at once but onClick waits; if the scope is cancelled
            // during the delay, onClick never runs, and each tap launches its own call.
            delay(delayedTimeInMillis)
            onClick()
        }
    }
)

/**
 * This overload leaves interaction source and indication to clickable's defaults.
 */
fun Modifier.delayedClickable(
    coroutineScope: CoroutineScope,
    delayedTimeInMillis: Long = 300L,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = clickable(
    enabled = enabled,
    onClickLabel = onClickLabel,
    role = role,
    onClick = {
        coroutineScope.launch {
            delay(delayedTimeInMillis)
            onClick()
        }
    }
)

@Composable
fun Modifier.clickableUnboundedRipple(onClick: () -> Unit): Modifier {
    // Remembered, so the same source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    return this.clickable(
        interactionSource = interactionSource,
        indication = ripple(bounded = false),
        onClick = onClick
    )
}

@Composable
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier {
    val interactionSource = remember { MutableInteractionSource() }

    // A null indication gives no visual press feedback.
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}
