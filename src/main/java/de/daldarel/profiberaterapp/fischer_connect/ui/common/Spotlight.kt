/*
 * Draws an overlay that dims the screen except for cut-out shapes and places a text bubble with a
 * pointing triangle beside each highlighted shape. SpotlightScreen hosts a full-screen popup.
 * Spotlights paints the dim layer with holes built by Path.Shape, and Bubbles places one bubble
 * per SpotlightDescription. Each bubble is first measured through MeasureComposable, then put on
 * the side where it fits within the screen's pixel size. Offsets are root pixel coordinates, while
 * shape and bubble sizes stay in Dp and are converted with the current density. rememberSpotlights
 * holds the list, and addOrUpdate and remove return new lists matched by identifier.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGreen
import de.daldarel.profiberaterapp.util.compose.MeasureComposable
import de.daldarel.profiberaterapp.util.compose.toIntSize
import de.daldarel.profiberaterapp.util.compose.toPx
import de.daldarel.profiberaterapp.util.compose.toSize
import kotlin.math.roundToInt

/**
 * Both a dismiss request and a tap anywhere on the overlay call onClicked, so the caller decides
 * when the overlay goes away.
 */
@Composable
fun SpotlightScreen(
    spotlights: List<SpotlightDescription>,
    onClicked: () -> Unit
) {
    val density = LocalDensity.current
    // Popup is moved up by the menu height, shifted back down by 0.5.dp
    val menuOffset = MENU_HEIGHT.toPx(density).roundToInt() - 0.5.dp.toPx(density).roundToInt()

    // The popup is raised by menuOffset and has clipping disabled so it can extend past its
    // anchor. For example, at density 2 the 56dp menu is 112px and 0.5dp is 1px, so the popup
    // moves up 111px.
    Popup(
        offset = IntOffset(1, -menuOffset),
        onDismissRequest = { onClicked() },
        properties = PopupProperties(
            clippingEnabled = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Clickable().fillMaxSize() needed to catch the click on the actual screen
        Column(Modifier.fillMaxSize().clickable(onClick = { onClicked() })) {}
        // Later children draw over earlier ones, so the dim layer covers the tap-catching column
        // and the bubbles stay above the dim layer.
        Spotlights(spotlights)
        Bubbles(spotlights)
    }
}


/**
 * Starts empty, and an empty list dims the whole screen with no holes and no bubbles.
 */
@Composable
fun rememberSpotlights() = remember { mutableStateOf<List<SpotlightDescription>>(emptyList()) }

/**
 * Collects every shape into one Path and fills 60% black only outside it through
 * ClipOp.Difference, so each shape shows the content underneath undimmed.
 */
@Composable
fun Spotlights(spotlights: List<SpotlightDescription>) {
    val density = LocalDensity.current
    androidx.compose.foundation.Canvas(modifier = Modifier.fillMaxSize()) {
        val shapes = Path().apply {
            spotlights.forEach {
                // Inside Path.apply the receiver is the Path, and with three arguments this
                // resolves to the Path.Shape extension, not to the parameterless composable Shape.
                Shape(it.rootOffset, it.shape, density)
            }
        }
        clipPath(shapes, ClipOp.Difference) {
            drawRect(
                brush = SolidColor(Color.Black.copy(alpha = 0.6f)),
            )
        }
    }
}

/**
 * Screen width and height come from LocalConfiguration in dp and are rounded to whole pixels to
 * match the Int fit checks in the bubble functions. Any arrangement other than Vertical or
 * Horizontal falls back to the vertical layout.
 */
@Composable
fun Bubbles(spotlights: List<SpotlightDescription>) {

    val density = LocalDensity.current

    val screenWidth = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx().roundToInt() }
    val screenHeight = with(density) { LocalConfiguration.current.screenHeightDp.dp.toPx().roundToInt() }

    spotlights.forEach { spotlight ->
        when (spotlight.arrangement) {
            SpotlightDescription.Arrangement.Vertical -> BubbleVertical(spotlight, screenHeight, screenWidth, density)
            SpotlightDescription.Arrangement.Horizontal -> BubbleHorizontal(spotlight, screenHeight, screenWidth, density)
            else -> BubbleVertical(spotlight, screenHeight, screenWidth, density)
        }
    }

}

/**
 * Places the bubble below the shape when there is room and above it otherwise. A first pass draws
 * the bubble at a dummy offset only to learn its size, and the second pass positions it using that
 * size.
 */
@Composable
fun BubbleVertical(
    desc: SpotlightDescription,
    screenHeightPx: Int,
    screenWidthPx: Int,
    density: Density
) {
    val shapeHeightDp = desc.shape.height()
    val shapeHeight = with(density) { shapeHeightDp.toPx().roundToInt() }
    val rootOffset = desc.rootOffset
    val spaceBetween = with(density) { Spacing.XXS.toPx().roundToInt() }

    MeasureComposable(
        contentBuffer = { Bubble(Offset(0f, 0f), trianglePosition = TrianglePosition.TopLeft, text = desc.title) },
        measuredContentDraw = { bubbleSize ->
            val bubbleHeightPx = with(density) { ((if (desc.shape is SpotlightDescription.Shape.Circle) shapeHeightDp / 2 else shapeHeightDp) + bubbleSize.height + BUBBLE_PADDING).toPx().roundToInt() }

            val (offset, position) =
                if (rootOffset.y + bubbleHeightPx + spaceBetween < screenHeightPx) {
                    desc.shape.topTriangleOffset(rootOffset, shapeHeight, spaceBetween)
                        .let { offset -> offset to offset.topTrianglePosition(screenWidthPx, density) }
                } else {
                    desc.shape.bottomTriangleOffset(rootOffset, shapeHeight, spaceBetween)
                        .let { offset -> offset to offset.bottomTrianglePosition(screenWidthPx, density) }
                }

            Bubble(
                triangleOffset = offset,
                measuredBubbleSize = bubbleSize.toIntSize(density),
                trianglePosition = position,
                text = desc.title,
                shift = desc.bubbleShift
            )
        }
    )
}

/**
 * Returns the triangle tip just under the shape. For circles this is center y plus radius plus the
 * gap. For rectangles it is top plus height plus the gap. x is kept, which is the center for
 * circles and the left edge for rectangles.
 */
fun SpotlightDescription.Shape.topTriangleOffset(
    shapeOffsetPx: Offset,
    shapeHeightPx: Int,
    spaceBetweenPx: Int
): Offset =
    when (this) {
        is SpotlightDescription.Shape.Circle -> shapeOffsetPx.copy(
            y = shapeOffsetPx.y + shapeHeightPx / 2 + spaceBetweenPx
        )
        is SpotlightDescription.Shape.Rectangle -> shapeOffsetPx.copy(
            y = shapeOffsetPx.y + shapeHeightPx + spaceBetweenPx
        )
        else -> shapeOffsetPx.copy(y = shapeOffsetPx.y + shapeHeightPx + spaceBetweenPx)
    }

/**
 * Mirror of topTriangleOffset for a bubble above the shape. For circles the tip is the center
 * minus radius minus the gap. For rectangles it is the top edge minus the gap.
 */
fun SpotlightDescription.Shape.bottomTriangleOffset(
    shapeOffsetPx: Offset,
    shapeHeightPx: Int,
    spaceBetweenPx: Int
): Offset =
    when (this) {
        is SpotlightDescription.Shape.Circle -> shapeOffsetPx.copy(
                y = shapeOffsetPx.y - shapeHeightPx / 2 - spaceBetweenPx
            )
        is SpotlightDescription.Shape.Rectangle -> shapeOffsetPx.copy(
            y = shapeOffsetPx.y - spaceBetweenPx
        )
        else -> shapeOffsetPx.copy(y = shapeOffsetPx.y - spaceBetweenPx)
    }

/**
 * Tip for a bubble to the right of the shape. For circles it is the center x plus radius plus the
 * gap at center height. For rectangles it is the right edge plus the gap at half height.
 */
fun SpotlightDescription.Shape.leftCenterTriangleOffset(
    shapeOffsetPx: Offset,
    shapeWidthPx: Int,
    shapeHeightPx: Int,
    spaceBetweenPx: Int
): Offset =
    when (this) {
        is SpotlightDescription.Shape.Circle ->
            shapeOffsetPx.copy(x = shapeOffsetPx.x + shapeWidthPx / 2 + spaceBetweenPx)
        is SpotlightDescription.Shape.Rectangle ->
            shapeOffsetPx.copy(x = shapeOffsetPx.x + shapeWidthPx + spaceBetweenPx, y = shapeOffsetPx.y + shapeHeightPx / 2)
        else ->
            shapeOffsetPx.copy(x = shapeOffsetPx.x + shapeWidthPx + spaceBetweenPx, y = shapeOffsetPx.y + shapeHeightPx / 2)
    }

/**
 * Tip for a bubble to the left of the shape. For circles it is the center x minus radius minus the
 * gap. For rectangles it is the left edge minus the gap at half height.
 */
fun SpotlightDescription.Shape.rightCenterTriangleOffset(
    shapeOffsetPx: Offset,
    shapeWidthPx: Int,
    shapeHeightPx: Int,
    spaceBetweenPx: Int
): Offset =
    when (this) {
        is SpotlightDescription.Shape.Circle ->
            shapeOffsetPx.copy(x = shapeOffsetPx.x - shapeWidthPx / 2 - spaceBetweenPx)
        is SpotlightDescription.Shape.Rectangle ->
            shapeOffsetPx.copy(x = shapeOffsetPx.x - spaceBetweenPx, y = shapeOffsetPx.y + shapeHeightPx / 2)
        else ->
            shapeOffsetPx.copy(x = shapeOffsetPx.x - spaceBetweenPx, y = shapeOffsetPx.y + shapeHeightPx / 2)
    }

/**
 * Unlike the vertical case, the side is chosen before measuring, because the measuring pass
 * already draws the bubble with that triangle position.
 */
@Composable
fun BubbleHorizontal(
    desc: SpotlightDescription,
    screenHeightPx: Int,
    screenWidthPx: Int,
    density: Density
) {
    val shapeWidth = desc.shape.width()
    val shapeWidthPx = shapeWidth.toPx(density).roundToInt()
    val shapeHeightPx = desc.shape.height().toPx(density).roundToInt()
    val rootOffset = desc.rootOffset
    val spaceBetween = with(density) { Spacing.XXS.toPx().roundToInt() }

    val bubbleWidthPx = with(density) { (shapeWidth + BUBBLE_WIDTH + BUBBLE_PADDING).toPx().roundToInt() }

    val position = when {
        // Example: x = 100, bubbleWidthPx = 600 and a gap of 8 give 708. That is below a 1080px
        // screen, so the bubble sits to the right with its triangle on the left.
        rootOffset.x + bubbleWidthPx + spaceBetween < screenWidthPx -> TrianglePosition.LeftCenter
        else -> TrianglePosition.RightCenter
    }
    MeasureComposable(
        contentBuffer = { Bubble(Offset(0f, 0f), trianglePosition = position, text = desc.title) },
        measuredContentDraw = {
            val bubbleSize = it.toIntSize(density)
            when (position) {
                TrianglePosition.LeftCenter -> desc.shape.leftCenterTriangleOffset(rootOffset, shapeWidthPx, shapeHeightPx, spaceBetween)
                TrianglePosition.RightCenter -> desc.shape.rightCenterTriangleOffset(rootOffset, shapeWidthPx, shapeHeightPx, spaceBetween)
                else -> null
            }?.let { offset ->
                Bubble(
                    triangleOffset = offset,
                    measuredBubbleSize = bubbleSize,
                    trianglePosition = position,
                    text = desc.title,
                    shift = desc.bubbleShift
                )
            }
        }
    )
}

/**
 * Order:
 * 1. triangleOffset
 * 2. measuredBubbleSize
 * 3. trianglePosition
 * 4. text
 * 5. shift
 */
@Composable
private fun Bubble(
    triangleOffset: Offset,
    measuredBubbleSize: IntSize? = null,
    trianglePosition: TrianglePosition,
    text: String,
    shift: DpOffset = DpOffset.Zero
) {
    val density = LocalDensity.current
    // Seeded once from measuredBubbleSize. In the measuring pass no size is given, so it starts at
    // IntSize.Zero.
    var bubbleSize by remember { mutableStateOf(measuredBubbleSize ?: IntSize.Zero) }

    // Recomputed whenever the size, triangle offset, triangle position, shift or density changes.
    val offset = remember(bubbleSize, triangleOffset, trianglePosition, shift, density) {
        // rectOffset turns the triangle tip and bubble size into a Dp placement, and the
        // spotlight's bubbleShift is then added to it.
        trianglePosition.rectOffset(triangleOffset, bubbleSize, density).let { baseOffset ->
            DpOffset((baseOffset.x + shift.x), (baseOffset.y + shift.y))
        }
    }
    DefaultTextBubble(
        modifier = Modifier
            .offset(offset.x, offset.y)
            .width(BUBBLE_WIDTH)
            .onSizeChanged {
                // Only a size passed in from the measuring pass is copied into state. The size
                // reported by onSizeChanged itself is ignored.
                measuredBubbleSize?.let { measuredBubbleSize -> bubbleSize = measuredBubbleSize }
            },
        text = text,
        0.dp,
        trianglePosition = trianglePosition
    )
}

/**
 * A circle's height is its diameter, and shape types other than Circle and Rectangle count as 0dp.
 */
fun SpotlightDescription.Shape.height(): Dp =
    when (this) {
        is SpotlightDescription.Shape.Circle -> radius * 2
        is SpotlightDescription.Shape.Rectangle -> size.height
        else -> 0.dp
    }

fun SpotlightDescription.Shape.width(): Dp =
    when (this) {
        is SpotlightDescription.Shape.Circle -> radius * 2
        is SpotlightDescription.Shape.Rectangle -> size.width
        else -> 0.dp
    }

/**
 * Only Circle and Rectangle add geometry. Any other shape adds nothing and leaves no hole in the
 * dim layer.
 */
fun Path.Shape(offset: Offset, shape: SpotlightDescription.Shape, density: Density) {
    if (shape is SpotlightDescription.Shape.Circle) {
        Circle(offset, shape.radius.toPx(density))
    } else if (shape is SpotlightDescription.Shape.Rectangle) {
        RoundRectangle(offset, shape.size.toSize(density), shape.cornerRadius.toPx(density))
    }
}

fun Path.Circle(offset: Offset, radius: Float) {
    // Rect(offset, radius) uses offset as the center, so the oval spans offset ± radius on both
    // axes.
    addOval(Rect(offset, radius))
}

fun Path.RoundRectangle(topLeft: Offset, size: Size, cornerRadius: Float) {
    // topLeft is the rectangle's corner, and the same corner radius is applied to all four
    // corners.
    addRoundRect(RoundRect(Rect(topLeft, size), CornerRadius(cornerRadius)))
}

/**
 * Default pixel values come from the Dp constants at the given density. The result chooses between
 * TopLeft and TopRight.
 */
fun Offset.topTrianglePosition(
    screenWidth: Int,
    density: Density,
    bubblePaddingPx: Float = with(density) { BUBBLE_PADDING.toPx() },
    bubbleWidthPx: Float = with(density) { BUBBLE_WIDTH.toPx() },
    defaultTriangleWidthPx: Float = with(density) { DEFAULT_TRIANGLE_WIDTH.toPx() },
    defaultTrianglePaddingFromBorderPx: Float = with(density) { DEFAULT_TRIANGLE_PADDING_FROM_BORDER.toPx() }
): TrianglePosition =
    horizontalTrianglePosition(
        screenWidth,
        bubblePaddingPx,
        bubbleWidthPx,
        defaultTriangleWidthPx,
        defaultTrianglePaddingFromBorderPx,
        TrianglePosition.TopLeft,
        TrianglePosition.TopRight
    )

fun Offset.bottomTrianglePosition(
    screenWidth: Int,
    density: Density,
    bubblePaddingPx: Float = with(density) { BUBBLE_PADDING.toPx() },
    bubbleWidthPx: Float = with(density) { BUBBLE_WIDTH.toPx() },
    defaultTriangleWidthPx: Float = with(density) { DEFAULT_TRIANGLE_WIDTH.toPx() },
    defaultTrianglePaddingFromBorderPx: Float = with(density) { DEFAULT_TRIANGLE_PADDING_FROM_BORDER.toPx() }
): TrianglePosition =
    horizontalTrianglePosition(
        screenWidth,
        bubblePaddingPx,
        bubbleWidthPx,
        defaultTriangleWidthPx,
        defaultTrianglePaddingFromBorderPx,
        TrianglePosition.BottomLeft,
        TrianglePosition.BottomRight
    )

/**
 * The triangle sits half its width plus the border padding in from the bubble's left edge.
 * Example: x = 700, width 400, triangle 24, border 16 and padding 32 give 700 + 372 + 32 = 1104,
 * which is not below 1080, so the right variant is chosen.
 */
fun Offset.horizontalTrianglePosition(
    screenWidth: Int,
    bubblePaddingPx: Float,
    bubbleWidthPx: Float,
    defaultTriangleWidthPx: Float,
    defaultTrianglePaddingFromBorderPx: Float,
    left: TrianglePosition,
    right: TrianglePosition
): TrianglePosition =
    // triangle on the left if the bubble still fits on the screen to the right of it
    if (x + (bubbleWidthPx - defaultTriangleWidthPx / 2 - defaultTrianglePaddingFromBorderPx) + bubblePaddingPx < screenWidth) {
        left
    } else {
        right
    }

/**
 * Packs the position in the root and the measured size into a Position, in the same root
 * coordinates that the spotlight shapes are drawn in.
 */
fun Modifier.onGloballyInRootPositioned(onPositionInRoot: (Position) -> Unit): Modifier =
    composed {
        // called again whenever the layout position changes
        onGloballyPositioned { onPositionInRoot(Position(it.positionInRoot(), it.size)) }
    }

@Composable
fun rememberRootPosition() = remember { mutableStateOf(Position()) }


@Composable
private fun Shape() =
    Text("Hallo", style = MaterialTheme.typography.h2)

/**
 * Leaves the receiver unchanged and returns a copy. let returns Unit after a replacement, so the
 * elvis only appends when no item has the identifier, and a replaced item keeps its index.
 */
fun List<SpotlightDescription>.addOrUpdate(item: SpotlightDescription): List<SpotlightDescription> {
    val new = toMutableList()
    new.firstOrNull { it.identifier == item.identifier }?.let {
        new[new.indexOf(it)] = item
    } ?: new.add(item)

    return new
}

/**
 * Applies the items in order, so a later item with the same identifier overwrites an earlier one.
 */
fun List<SpotlightDescription>.addOrUpdate(items: List<SpotlightDescription>): List<SpotlightDescription> {
    var current = this
    items.forEach { item -> current = current.addOrUpdate(item) }
    return current
}

/**
 * Drops every entry sharing the identifier, not just the first, and returns a new list.
 */
fun List<SpotlightDescription>.remove(item: SpotlightDescription): List<SpotlightDescription> {
    val new = toMutableList()
    new.removeAll { it.identifier ==item.identifier }
    return new
}

@Preview
@Composable
fun Overlay() {
    AppTheme {}
}

@Preview
@Composable
fun BackgroundItems() {
    Column(modifier = Modifier.fillMaxSize()) {
        Text("Ist es zu sehen?", modifier = Modifier.padding(top = Spacing.XXXL))
        Column(
            Modifier
                .padding(Spacing.L)
                .background(MaterialTheme.colors.fischerGreen())
                .height(100.dp)
                .fillMaxWidth()
        ) {

        }
    }
}

/**
 * Moves a point down by MENU_HEIGHT in pixels, the same height SpotlightScreen uses to raise its
 * popup. For example, at density 2 it adds 112px.
 */
fun Offset.plusMenuHeight(density: Density): Offset = copy(y = y + MENU_HEIGHT.toPx(density))

private val MENU_HEIGHT = 56.dp
/**
 * Every bubble is laid out at this fixed width, and the horizontal fit checks use the same value.
 */
private val BUBBLE_WIDTH = 200.dp
/**
 * Extra space added in each fit check so that a bubble is not placed flush against the screen
 * edge.
 */
private val BUBBLE_PADDING = Spacing.L
