/*
 * Composables for capturing a handwritten signature as a bitmap. The outer Signature holds the
 * stroke paths, the capture bounds and a capture-request flag, and puts save and reset controls
 * above the drawing area. The inner Signature records its column's root bounds on each layout.
 * When the flag is set, it draws the hosting view into a bitmap cropped to those bounds and passes
 * it on. DrawingCanvas turns touch events into line segments on the last path, and each new move
 * point triggers a redraw.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.Bitmap
import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import kotlin.math.roundToInt

@Composable
fun Signature(
    drawBrush: Float = 12F,
    onConfirmed: (bitmap: Bitmap) -> Unit
) {
    // The list must never be empty, because DrawingCanvas calls paths.last(); both initial state
    // and reset supply one empty Path.
    val paths = remember { mutableStateOf<List<Path>>(mutableListOf(Path())) }
    val capturingViewBound = remember { mutableStateOf<Rect?>(null) }
    // Cleared inside the bitmap callback before onConfirmed runs, so later recompositions do not
    // capture again.
    val bitmapRequested = remember { mutableStateOf(false) }
    val controlStyle = MaterialTheme.typography.h5.color(MaterialTheme.colors.primary).excactVerticalCentered()

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = Spacing.L, top = Spacing.XL, end = Spacing.L),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.ab_save),
                modifier = Modifier.clickable { bitmapRequested.value = true },
                style = controlStyle
            )
            Text(
                text = stringResource(R.string.ab_revoke),
                modifier = Modifier.clickable { paths.value = mutableListOf(Path()) },
                style = controlStyle
            )
        }

        Signature(
            modifier = Modifier
                .padding(top = Spacing.L)
                .fillMaxSize(),
            capturingViewBound = capturingViewBound,
            drawColor = MaterialTheme.colors.colorTextNormal(),
            drawBrush = drawBrush,
            paths = paths,
            bitmapRequested = bitmapRequested,
            bitmap = { bitmap ->
                bitmapRequested.value = false
                onConfirmed(bitmap)
            }
        )
    }
}

@Composable
fun Signature(
    modifier: Modifier = Modifier,
    capturingViewBound: MutableState<Rect?>,

    drawColor: Color,
    drawBrush: Float,
    paths: MutableState<List<Path>>,

    bitmapRequested: MutableState<Boolean>,
    bitmap: (bitmap: Bitmap) -> Unit
) {
    Box(modifier = modifier) {
        val view = LocalView.current

        Column(
            modifier = Modifier.onGloballyPositioned {
                // Null until the first layout; kept in root coordinates so the translate at
                // capture time can map the view's drawing onto this area.
                capturingViewBound.value = it.boundsInRoot()
            }
        ) {
            DrawingCanvas(
                drawColor,
                drawBrush,
                paths.value
            )

            if (bitmapRequested.value) {
                // Before the first layout this leaves the composable without capturing and the
                // flag stays set, so the capture waits for a later recomposition.
                val bounds = capturingViewBound.value ?: return
                val capturedBitmap = Bitmap.createBitmap(
                    bounds.width.roundToInt(),
                    bounds.height.roundToInt(),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = android.graphics.Canvas(capturedBitmap)
                // Shifting by the bounds' origin puts that point at bitmap (0,0), e.g. left 16,
                // top 120 draws view point (16,120) at the corner, and content outside falls off
                // the bitmap.
                canvas.translate(-bounds.left, -bounds.top)
                view.draw(canvas)
                bitmap(capturedBitmap)
            }
        }
    }
}


@Composable
fun DrawingCanvas(drawColor: Color, drawBrush: Float, paths: List<Path>) {
    // All strokes until a reset go into this one Path, each starting with its own moveTo.
    val currentPath = paths.last()
    val movePath = remember { mutableStateOf<Offset?>(null) }
    // A plain local, not remembered, so it is reset to (0,0) whenever DrawingCanvas recomposes.
    var lastDownOffset = Offset(0F, 0F)

    // Without this, the stale point from the previous stroke would be joined to the fresh path on
    // the next draw.
    if (currentPath.isEmpty) {
        // on a fresh path we need to clean out the last move path
        movePath.value = null
    }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
            .pointerInteropFilter { event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastDownOffset = Offset(event.x, event.y)
                        // Starts a new subpath, so a new stroke is not connected to the previous
                        // one.
                        currentPath.moveTo(event.x, event.y)
                    }

                    MotionEvent.ACTION_UP -> {
                        // An up at exactly the down coordinates counts as a tap; with down at
                        // (50,80) and brush 12 the point becomes (62,80), drawing a short dash.
                        if (lastDownOffset == Offset(event.x, event.y)) {
                            // handle single click
                            movePath.value =
                                Offset(
                                    lastDownOffset.x + drawBrush,
                                    lastDownOffset.y
                                )
                            lastDownOffset = Offset(0F, 0F)
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // The Path mutation is not observed; changing this state is what makes the
                        // draw block run and call lineTo.
                        movePath.value = Offset(event.x, event.y)
                    }

                    else -> movePath.value = null
                }
                // Consuming every event, including the down, keeps the following move and up
                // events coming to this canvas.
                return@pointerInteropFilter true
            }
    ) {
        // Draw the current path(s) that is currently being drawn
        movePath.value?.let { offset ->
            currentPath.lineTo(offset.x, offset.y)
            drawPath(
                currentPath,
                color = drawColor,
                style = Stroke(drawBrush)
            )
        }

        // Draw previous paths
        paths.forEach { path ->
            drawPath(
                path,
                color = drawColor,
                style = Stroke(drawBrush)
            )
        }
    }
}
