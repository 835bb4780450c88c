/*
 * Draws a swipe-to-reveal row in Compose: the caller's content sits over a background card that
 * holds one row of action buttons per direction. A single SwipeableState<RevealValue> holds the
 * horizontal drag offset. That offset moves the content, fades in the button rows and flattens the
 * content's corners on the side being revealed. Anchors exist only for directions whose button
 * list is non-empty. Content and button clicks can first animate the state back to Default and
 * then invoke the callback. The content size is measured after layout and written into state, so
 * the corner radii in px are recomputed on the next recomposition.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.SnapSpec
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ResistanceConfig
import androidx.compose.material.SwipeableState
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.textWhite
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A SwipeMenu Composable Function. To build the content you will receive a [Shape]
 * which is used as the overall shape of the menu (including background decoration)
 *
 * @param modifier the SwipeMenu [Modifier]
 * @param enableSwipe enable swipe gestures
 * @param onContentClick listener that will be called on a click
 * @param onItemActionClick listener that will be called on a item action click
 * @param closeOnContentClick close the SwipeMenu on a content click
 * @param closeOnBackgroundClick close the SwipeMenu on a background click
 * @param animateBackgroundCardColor not evaluated
 * @param contentClickHandledExtern click is handled extern by a click listener modifier
 * @param shape shape for the background card
 * @param alphaEasing alpha animation easing function
 * @param swipeMenuActionSpace size of one action button
 * @param maxAmountOfOverflow max overflow width at the card edges
 * @param contentColor the overall content color
 * @param backgroundCardModifier background card modifier
 * @param backgroundCardElevation background card elevation
 * @param backgroundCardContentColor background card content color
 * @param coroutineScope coroutineScope
 * @param state the [RevealState] swipe menu state
 * @param endToStartActionButtons the end button list to display
 * @param startToEndActionButtons the start button list to display
 * @param content the [Shape] and the overall Content surrounded by a [Box] layout
 *
 * What it looks like:
 *
 *      Box {
 *          Card(Shape) {
 *              [Back Element]
 *          }
 *          Box(Modifier) {
 *              [Front Element]
 *          }
 *      }
 *
 *  (RTL Support activated)
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun <E> SwipeMenu(
    modifier: Modifier = Modifier,
    enableSwipe: Boolean = true,
    onContentClick: () -> Unit = {},
    onItemActionClick: (E) -> Unit = {},
    closeOnContentClick: Boolean = true,
    closeOnBackgroundClick: Boolean = true,
    animateBackgroundCardColor: Boolean = true,
    contentClickHandledExtern: Boolean = false,
    shape: CornerBasedShape = MaterialTheme.shapes.medium,
    alphaEasing: Easing = CubicBezierEasing(0.4f, 0.40f, 0.170f, 0.90f),
    swipeMenuActionSpace: Dp = 75.dp,
    maxAmountOfOverflow: Dp = 250.dp,
    contentColor: Color = MaterialTheme.colors.onPrimary,
    backgroundCardModifier: Modifier = modifier,
    backgroundCardElevation: Dp = 0.dp,
    backgroundCardContentColor: Color = MaterialTheme.colors.onSecondary,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    state: SwipeableState<RevealValue> = rememberRevealState(),
    endToStartActionButtons: List<SwipeMenuActionButton<E>> = listOf(),
    startToEndActionButtons: List<SwipeMenuActionButton<E>> = listOf(),
    content: @Composable (Shape) -> Unit
) {

    // A direction is only enabled when its button list is non-empty; with both lists empty this is
    // empty and no swipe anchor other than 0 exists.
    val directions = listOfNotNull(
        RevealDirection.StartToEnd.takeIf { startToEndActionButtons.isNotEmpty() },
        RevealDirection.EndToStart.takeIf { endToStartActionButtons.isNotEmpty() },
    )

    // handle click on content
    val contentClick = {
        if (state.targetValue != RevealValue.Default && closeOnContentClick) {
            // reset() suspends until the close animation ends, so onContentClick runs only after
            // that; if the animation is cancelled, the coroutine ends before the callback.
            coroutineScope.launch {
                state.reset()
                onContentClick()
            }
        } else {
            // Already at Default or closing disabled: the callback runs at once with no state
            // change.
            onContentClick()
        }
    }

    // handle click on button (start to end)
    val actionButtonStartClick: (E) -> Unit = { item ->
        if (state.targetValue == RevealValue.FullyRevealedEnd && closeOnBackgroundClick) {
            coroutineScope.launch {
                state.reset()
                onItemActionClick(item)
            }
        } else {
            onItemActionClick(item)
        }
    }

    // handle click on button (end to start)
    val actionButtonEndClick: (E) -> Unit = { item ->
        if (state.targetValue == RevealValue.FullyRevealedStart && closeOnBackgroundClick) {
            coroutineScope.launch {
                state.reset()
                onItemActionClick(item)
            }
        } else {
            onItemActionClick(item)
        }
    }

    // The outer box gets a bare Modifier; the caller's modifier is applied to the content box
    // below and, by default, to the background card.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // modify the shape by the swipe direction to hide action buttons behind the background beginning at the correct start and end point
        var size by remember { mutableStateOf(Size.Zero) }
        // size starts as Size.Zero, so percentage-based corners resolve to 0 px until the
        // BoxWithConstraints below has reported the real size.
        val density = LocalDensity.current
        // Corner radii in px are remembered per size and density, so they are only recomputed when
        // the measured size or density changes.
        val bottomEnd = remember(size, density) { shape.bottomEnd.toPx(size, density) }
        val topEnd = remember(size, density) { shape.topEnd.toPx(size, density) }
        val bottomStart = remember(size, density) { shape.bottomStart.toPx(size, density) }
        val topStart = remember(size, density) { shape.topStart.toPx(size, density) }
        // This is the divisor for the end flattening fraction: the larger end corner in px.
        val maxVal = maxOf(topEnd, bottomEnd)
        // Example: larger end corner 8 px, offset -4 gives 0.5; offset -8 or further gives 1; any
        // positive offset goes negative and clamps to 0. A 0/0 NaN becomes 0. A non-zero offset
        // over a zero corner gives an infinity that the clamp turns into 0 or 1. The or() lambda
        // ignores its argument and zeroes the fraction when no end-to-start buttons exist.
        val factRevealEnd = (-state.offset.value / maxVal).nonNaNorZero().coerceIn(0f, 1f).or(0f) { directions.contains(RevealDirection.EndToStart).not() }
        // Same idea for the start corners, driven by a positive offset. It divides by the larger
        // start corner in px.
        val factRevealStart = (state.offset.value / maxOf(topStart, bottomStart)).nonNaNorZero().coerceIn(0f, 1f).or(0f) { directions.contains(RevealDirection.StartToEnd).not() }
        // lerp shrinks each radius toward 0 by the fraction; an 8 px corner at fraction 0.5
        // becomes 4 px, and at 1 it is square.
        val expandedTopEnd = lerp(topEnd, 0f, factRevealEnd)
        val expandedBottomEnd = lerp(bottomEnd, 0f, factRevealEnd)
        val expandedTopStart = lerp(topStart, 0f, factRevealStart)
        val expandedBottomStart = lerp(bottomStart, 0f, factRevealStart)
        // CornerBasedShape.copy takes topStart, topEnd, bottomEnd, bottomStart in that order. Only
        // the content gets this shape, while the card keeps the original one.
        val contentShape = shape.copy(CornerSize(expandedTopStart), CornerSize(expandedTopEnd), CornerSize(expandedBottomEnd), CornerSize(expandedBottomStart))

        // The reveal width is the button count times the per-button width; for example, 2 buttons
        // at 75 dp give 150 dp.
        val revealStartSize = (startToEndActionButtons.size * swipeMenuActionSpace.value).dp
        val revealStartSizePx = with(density) { revealStartSize.toPx() }

        // Ratio of the absolute offset to the start reveal width, clamped to 0..1, so it rises for
        // a drag in either direction. Example: 150 px width and offset 75 give 0.5. With no start
        // buttons it is fixed at 1.
        val revealStartState = if (revealStartSizePx > 0f) (abs(state.offset.value) / abs(revealStartSizePx)).coerceIn(0f, 1f) else 1f
        val revealEndSize = (endToStartActionButtons.size * swipeMenuActionSpace.value).dp
        val revealEndSizePx = with(density) { revealEndSize.toPx() }
        // Same ratio for the end side, with the clamp applied after the zero-width fallback.
        val revealEndState = (if (revealEndSizePx > 0f) abs(state.offset.value) / abs(revealEndSizePx) else 1f).coerceIn(0f, 1f)

        // each row contains the action buttons of one direction
        Card(
            backgroundCardModifier.matchParentSize(),
            shape = shape,
            backgroundColor = Color.Transparent,
            contentColor = backgroundCardContentColor,
            border = null,
            elevation = backgroundCardElevation
        ) {
            // Holds both button rows side by side across the whole card.
            Row(
                Modifier.fillMaxSize(),
                Arrangement.End,
                Alignment.CenterVertically
            ) {
                // The easing maps a reveal fraction of 0 to fully transparent and 1 to fully
                // opaque, with the curve shaping the fade between.
                val alphaRevealStart = alphaEasing.transform(revealStartState)
                val alphaRevealEnd = alphaEasing.transform(revealEndState)
                // Takes half the card width. The next row's fillMaxWidth(1f) then fills what the
                // Row leaves over after measuring this one.
                Row(
                    Modifier
                        .fillMaxWidth(0.5f)
                        .fillMaxHeight()
                        .alpha(alphaRevealStart),
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    // Start buttons report through actionButtonStartClick and end buttons through
                    // actionButtonEndClick, each with its own close condition.
                    CreateActionButtons(startToEndActionButtons, swipeMenuActionSpace, actionButtonStartClick)
                }
                Row(
                    Modifier
                        .fillMaxWidth(1f)
                        .fillMaxHeight()
                        .alpha(alphaRevealEnd),
                    Arrangement.End,
                    Alignment.CenterVertically
                ) {
                    CreateActionButtons(endToStartActionButtons, swipeMenuActionSpace, actionButtonEndClick)
                }
            }
        }

        // shift content on swipe event to foreground
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            // With swipe disabled, neither the offset nor the gesture is attached, so the content
            // stays in place whatever the state's offset is.
            val swipeableMod = if (enableSwipe) {
                Modifier
                    .offset { IntOffset(state.offset.value.roundToInt(), 0) }
                    .revealSwipable(revealStartSizePx, revealEndSizePx, maxAmountOfOverflow, directions, state)
            } else Modifier
            // The caller's modifier comes first and the clickable last. When
            // contentClickHandledExtern is true the clickable is disabled, and contentClick with
            // its close logic never runs.
            val actualMod = modifier
                .then(swipeableMod)
                .clickable(
                    enabled = contentClickHandledExtern.not(),
                    onClick = { contentClick() }
                )
            // The content receives the corner-flattened shape, so it can clip or draw its
            // background to match the revealed edge.
            Box(actualMod) { content(contentShape) }
            // measure the content size for the corner calculation
            BoxWithConstraints(Modifier.matchParentSize()) {
                // matchParentSize makes the constraints equal the outer box, which the content
                // alone sizes. Writing the size state here recomposes the parent, which recomputes
                // the corner px values.
                size = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
            }
        }
    }
}

/**
 * Returns orValue when the predicate holds for the receiver, otherwise the receiver itself.
 */
private fun <T> T.or(orValue: T, whenClosure: (T) -> Boolean): T {
    return if (whenClosure(this)) orValue else this
}

@Composable
private fun <E> CreateActionButtons(
    list: List<SwipeMenuActionButton<E>>,
    swipeMenuActionSpace: Dp,
    onButtonClicked: (E) -> Unit = {}
) {
    // Buttons are laid out in list order, each at the fixed action width and full height. A click
    // passes the button's onClickEvent, not the button, to the callback.
    list.forEach { item ->
        Column(
            Modifier
                .fillMaxHeight()
                .width(swipeMenuActionSpace)
                .background(item.backgroundColor)
                .clickable {
                    onButtonClicked(item.onClickEvent)
                },
            Arrangement.Center,
            Alignment.CenterHorizontally
        ) {
            // The same color tints the icon and the title text.
            val textColor = MaterialTheme.colors.textWhite()
            Image(painter = painterResource(id = item.icon), contentDescription = null, modifier = Modifier.size(30.dp), colorFilter = ColorFilter.tint(textColor))
            Text(text = stringResource(id = item.title), modifier = Modifier.padding(top = 4.dp), color = textColor, style = MaterialTheme.typography.body1)
        }
    }
}

/**
 * Only end buttons are given, so only the end-to-start swipe has an anchor in this preview.
 */
@Preview
@Composable
private fun CreateActionButtonsPreview() {
    AppTheme {
        SwipeMenu(
            endToStartActionButtons = endToStartActionButtons()
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(stringResource(R.string.app_name))

                Spacer(modifier = Modifier.width(12.dp))

                Text(stringResource(R.string.title_home))
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
private fun Modifier.revealSwipable(
    maxRevealStartPx: Float,
    maxRevealEndPx: Float,
    maxAmountOfOverflow: Dp,
    directions: List<RevealDirection>,
    state: SwipeableState<RevealValue>
): Modifier = composed {
    val maxAmountOfOverflowPx = with(LocalDensity.current) { maxAmountOfOverflow.toPx() }
    // In RTL the drag delta is negated, so a drag toward the end side produces a positive offset
    // in both layout directions.
    val reverseDirection = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Maps px offsets to states, and 0 is always Default. Example: 2 start buttons at 75 dp and
    // density 2 add the anchor 300 px, and 2 end buttons add -300 px.
    val anchors = mutableMapOf(0f to RevealValue.Default)
    if (RevealDirection.StartToEnd in directions) {
        anchors += maxRevealStartPx to RevealValue.FullyRevealedEnd
    }
    if (RevealDirection.EndToStart in directions) {
        anchors += -maxRevealEndPx to RevealValue.FullyRevealedStart
    }
    // Every pair of anchors uses a halfway threshold: releasing past half the distance settles on
    // the farther anchor, unless fling velocity decides.
    val thresholds = { _: RevealValue, _: RevealValue -> FractionalThreshold(0.5f) }
    // The negative side is the minimum. In ResistanceConfig a larger factor allows less
    // overscroll: with a 250 dp basis, factor 10 allows about 25 dp and factor 20 about 12.5 dp. A
    // side without buttons therefore resists more.
    val resistanceFactorAtMin = if (RevealDirection.EndToStart in directions) 10f else 20f
    val resistanceFactorAtMax = if (RevealDirection.StartToEnd in directions) {
        10f
    } else {
        20f
    }
    Modifier.swipeable(
        state = state,
        anchors = anchors,
        orientation = Orientation.Horizontal,
        enabled = true,
        reverseDirection = reverseDirection,
        thresholds = thresholds,
        resistance = ResistanceConfig(maxAmountOfOverflowPx, resistanceFactorAtMin, resistanceFactorAtMax)
    )
}

/**
 * Only NaN is replaced; infinities pass through to the caller's coerceIn.
 */
private fun Float.nonNaNorZero() = if (isNaN()) 0f else this

/**
 * Alias for the state type that SwipeMenu and the helpers below take.
 */
@OptIn(ExperimentalMaterialApi::class)
typealias RevealState = SwipeableState<RevealValue>

/**
 * confirmStateChange may return false to veto a transition to a given RevealValue; the default
 * accepts every value.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberRevealState(
    value: RevealValue = RevealValue.Default,
    confirmStateChange: (RevealValue) -> Boolean = { true }
): SwipeableState<RevealValue> = rememberSwipeableState(
    initialValue = value,
    confirmStateChange = confirmStateChange
)

/**
 * Animates back to the 0 anchor with the default spec and suspends until the animation finishes.
 */
@OptIn(ExperimentalMaterialApi::class)
suspend fun SwipeableState<RevealValue>.reset() {
    animateTo(RevealValue.Default)
}

@OptIn(ExperimentalMaterialApi::class)
suspend fun SwipeableState<RevealValue>.resetFast() {
    animateTo(RevealValue.Default, SnapSpec(1))
}

/**
 * Both lists are set here, so both directions have anchors and both sides' corners can flatten.
 */
@Preview
@Composable
private fun RevealSwipePreview() {
    AppTheme {
        SwipeMenu(
            endToStartActionButtons = endToStartActionButtons(),
            startToEndActionButtons = actionButtonsStart()
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp, 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(stringResource(R.string.app_name))
                Spacer(modifier = Modifier.width(12.dp))
                Text(stringResource(R.string.title_home))
            }
        }
    }
}

/**
 * Composable only because the button color is read from MaterialTheme.
 */
@Composable
private fun actionButtonsStart(): List<SwipeMenuActionButton<CmSitesViewModel.Event.Ui>> {
    return buildList {
        add(
            SwipeMenuActionButton(
                onClickEvent = CmSitesViewModel.Event.Ui.SortClicked,
                title = R.string.ab_delete,
                icon = R.drawable.ic_fabric,
                backgroundColor = MaterialTheme.colors.primary
            )
        )
    }
}

/**
 * Two buttons here give an end reveal width of twice swipeMenuActionSpace, 150 dp at the default.
 */
@Composable
private fun endToStartActionButtons(): List<SwipeMenuActionButton<CmSitesViewModel.Event.Ui>> {
    return buildList {
        add(
            SwipeMenuActionButton(
                onClickEvent = CmSitesViewModel.Event.Ui.SortClicked,
                title = R.string.ab_delete,
                icon = R.drawable.ic_trash,
                backgroundColor = MaterialTheme.colors.primary
            )
        )

        add(
            SwipeMenuActionButton(
                onClickEvent = CmSitesViewModel.Event.Ui.AddConstructionClicked,
                title = R.string.fc_add_image,
                icon = de.pelnora.common.R.drawable.ic_filter,
                backgroundColor = MaterialTheme.colors.secondary
            )
        )
    }
}
