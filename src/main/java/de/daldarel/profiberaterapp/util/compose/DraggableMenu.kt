/*
 * Swipe-to-reveal list row for Compose: a row of action buttons sits in a Box beneath a full-size
 * Card, and a horizontal drag slides the card aside to expose them. The generic DraggableMenu
 * turns an item into MenuItem actions and hands them to the RowScope overload. That overload
 * measures the action row and owns the isRevealed flag. DraggableCard reads the row width through
 * a lambda and animates its x offset toward it or back to zero. It reports drags through onExpand
 * and onCollapse, which flip the flag and recompose the card.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.greyDarkness
import kotlin.math.roundToInt

/**
 * Side of the square action cell in dp, used by DefaultMenuItemLayout.
 */
const val ACTION_LAYOUT_WIDTH = 80
/**
 * Per-event horizontal delta a drag step must reach to expand or collapse; it is compared with the
 * raw dragAmount, so it counts pixels, not dp.
 */
const val MIN_DRAG_AMOUNT = 10
/**
 * Length in milliseconds of the card's slide tween.
 */
const val ANIMATION_DURATION = 500

@Composable
fun <I> DraggableMenu(
    modifier: Modifier,
    direction: DraggableDirection = DraggableDirection.End,
    item: I,
    actions: @Composable (I) -> List<MenuItem>,
    actionsLayout: @Composable (MenuItem) -> Unit,
    itemLayout: @Composable () -> Unit
) {
    // The actions are computed inside the Row's content, so an empty list leaves a zero-width row
    // and the card then has no distance to slide.
    DraggableMenu(
        modifier = modifier,
        direction = direction,
        actionsRowContainer = {
            actions(item).forEach { actionsLayout(it) }
        },
        itemLayout = itemLayout
    )
}

@Composable
fun DraggableMenu(
    modifier: Modifier,
    direction: DraggableDirection = DraggableDirection.End,
    actionsRowContainer: @Composable RowScope.() -> Unit,
    itemLayout: @Composable () -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Despite its name, this holds the measured pixel width of the actions Row, which
        // DraggableCard uses as its slide distance.
        val cardWidthState = remember { mutableStateOf(0f) }
        // DraggableCard gets this as a plain Boolean and changes it only through onExpand and
        // onCollapse.
        val isRevealed = remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight()
                .align(
                    when (direction) {
                        // The actions are pinned to the side the card moves away from: Start keeps
                        // them at the left while the card shifts right, and End keeps them at the
                        // right while it shifts left.
                        DraggableDirection.Start -> Alignment.CenterStart
                        DraggableDirection.End -> Alignment.CenterEnd
                    }
                )
                .onSizeChanged { cardWidthState.value = it.width.toFloat() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            content = { actionsRowContainer() }
        )
        // Declared after the Row so the Box draws it on top, hiding the actions until it is
        // offset.
        DraggableCard(
            isRevealed = isRevealed.value,
            direction = direction,
            offset = { cardWidthState.value },
            onExpand = { isRevealed.value = true },
            onCollapse = { isRevealed.value = false },
            content = itemLayout
        )
    }
}

@Composable
private fun DraggableCard(
    isRevealed: Boolean,
    direction: DraggableDirection,
    offset: () -> Float,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    content: @Composable () -> Unit
) {
    // Card-local width and base offset both start at 0; the End formulas below subtract one from
    // the other, so equal values cancel out.
    val cardWidthState = remember { mutableStateOf(0f) }
    val offsetXInitial = remember { mutableStateOf(cardWidthState.value) }
    // Remembered once, so its initial and target states are fixed at first composition; later
    // reveal changes reach the animation through the target-value lambda, which reads isRevealed
    // directly.
    val revealOffsetState = remember { MutableTransitionState(isRevealed).apply { targetState = !isRevealed } }
    val revealOffset = updateTransition(revealOffsetState, label = "cardTransition")

    val animateOffset by revealOffset.animateFloat(
        transitionSpec = { tween(durationMillis = ANIMATION_DURATION) },
        label = "cardOffsetTransition"
    ) {
        // Target x shift for the current isRevealed. For Start, revealed gives offset() minus
        // offsetXInitial, so a 160 px action row with offsetXInitial 0 gives 160 and the card
        // moves right; collapsed gives -offsetXInitial, which is 0.
        when (direction) {
            DraggableDirection.Start -> if (isRevealed) offset() - offsetXInitial.value else -offsetXInitial.value
            DraggableDirection.End ->
                when {
                    // With cardWidthState and offsetXInitial equal (both 0, for example), this
                    // reduces to -offset(): a 160 px row gives -160 and the card moves left.
                    isRevealed -> cardWidthState.value - offset() - offsetXInitial.value
                    // When collapsed, this is 0 before any width is known; otherwise it is the gap
                    // between the two card fields, again 0 when they match.
                    cardWidthState.value == 0f -> 0f
                    else -> cardWidthState.value - offsetXInitial.value
                }
        }
    }

    // pointerInput is keyed on Unit, so its gesture loop keeps the direction and callbacks
    // captured at first composition and is not restarted when they change.
    Card(
        modifier = Modifier
            .fillMaxSize()
            .offset {
                // The final x adds the base back. For Start with offsetXInitial 0 it is just the
                // animated value, for example 160; for End the card fields cancel again, leaving
                // for example -160. It is rounded to whole pixels, with no vertical shift.
                IntOffset(
                    when (direction) {
                        DraggableDirection.Start -> offsetXInitial.value + animateOffset
                        DraggableDirection.End -> cardWidthState.value - offsetXInitial.value + animateOffset
                    }.roundToInt(), 0
                )
            }
            .pointerInput(Unit) {
                // A horizontal drag beyond the threshold reveals or hides the actions
                detectHorizontalDragGestures { _, dragAmount ->
                    when (direction) {
                        // Each drag event is judged on its own delta, so a slow drag whose every
                        // step stays under the threshold changes nothing. Repeated steps in one
                        // drag just set the same flag again.
                        DraggableDirection.Start -> when {
                            dragAmount >= MIN_DRAG_AMOUNT -> onExpand()
                            dragAmount <= -MIN_DRAG_AMOUNT -> onCollapse()
                        }
                        DraggableDirection.End -> when {
                            // Mirrors Start: dragging left reveals and dragging right hides.
                            dragAmount <= -MIN_DRAG_AMOUNT -> onExpand()
                            dragAmount >= MIN_DRAG_AMOUNT -> onCollapse()
                        }
                    }
                }
            }.apply {
                if (direction == DraggableDirection.End) {
                    onSizeChanged {
                        cardWidthState.value = it.width.toFloat()
                        offsetXInitial.value = cardWidthState.value
                    }
                }
            },
        shape = RoundedCornerShape(0.dp),
    ) {
        content()
    }
}

/**
 * Draws one action as an 80 dp square with an icon above its title; the default argument takes the
 * first preview action. background comes before clip in the chain, so the fill stays square and
 * the circular clip applies only to the click handling that follows.
 */
@Composable
fun DefaultMenuItemLayout(item: MenuItem = actions.first()) {
    Column(
        modifier = Modifier
            .size(ACTION_LAYOUT_WIDTH.dp)
            .background(item.backgroundColor)
            .clip(CircleShape)
            .clickable { item.onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Icon and title share the theme's greyDarkness tint; the icon has no content description,
        // so accessibility relies on the title text.
        Image(
            modifier = Modifier.size(30.dp),
            painter = painterResource(item.icon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                MaterialTheme.colors.greyDarkness()
            )
        )
        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = stringResource(item.title),
            color = MaterialTheme.colors.greyDarkness(),
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * A hundred preview rows whose keys run from 0 to 99 and are unique, as LazyColumn keys must be.
 */
private val items = (0..99).map { Item("Item $it", it) }

/**
 * Two placeholder actions for the previews, using the edit and delete resources with no-op clicks.
 */
private val actions = listOf(
    MenuItem(
        title = R.string.ab_edit,
        icon = R.drawable.ic_edit,
        backgroundColor = Color.Gray,
        onClick = {}
    ),
    MenuItem(
        title = R.string.ab_delete,
        icon = R.drawable.ic_trash,
        backgroundColor = Color.Gray,
        onClick = {}
    )
)

/**
 * Keys tie each row's remembered reveal state to its item rather than to its position in the list.
 */
@OptIn(ExperimentalMaterialApi::class)
@Preview
@Composable
private fun Preview() {
    LazyColumn {
        items(
            items = items,
            key = { item ->
                item.key
            }
        ) { item ->
            DraggableMenu(
                modifier = Modifier,
                item = item,
                actions = {
                    actions
                },
                actionsLayout = {
                    DefaultMenuItemLayout(it)
                }
            ) {
                // The row content has its own click handler, while the drag detector sits on the
                // Card around it.
                ListItem(
                    modifier = Modifier.clickable {},
                    text = { Text(text = item.title) },
                )
            }
        }
    }
}

/**
 * Same as Preview, but built with itemsIndexed and ignoring the index.
 */
@OptIn(ExperimentalMaterialApi::class)
@Preview
@Composable
private fun Preview1() {
    LazyColumn {
        itemsIndexed(
            items = items,
            key = { _, item ->
                item.key
            }
        ) { _, item ->
            DraggableMenu(
                modifier = Modifier,
                item = item,
                actions = {
                    actions
                },
                actionsLayout = {
                    DefaultMenuItemLayout(it)
                }
            ) {
                ListItem(
                    modifier = Modifier.clickable {},
                    text = { Text(text = item.title) },
                )
            }
        }
    }
}
