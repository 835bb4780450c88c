package de.daldarel.nfc

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import de.pelnora.common.util.DebugLog

@Composable
fun ContentLayout(onCollapseToFinishActivity: () -> Unit = {}) {
    val scope = rememberCoroutineScope()
    val offsetY = remember { Animatable(0f) }
    // Pixel height of the sheet; 250 is used only until the sheet reports its measured height.
    var nfcOverlayHeight by remember { mutableStateOf(250) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset { IntOffset(0, offsetY.value.roundToInt()) }
            .draggable(
                state = rememberDraggableState { delta ->
                    scope.launch {
                        val newOffset = offsetY.value + delta
                        // snapTo moves the sheet with the finger without animating, so the
                        // threshold check below sees the updated offset.
                        offsetY.snapTo(newOffset) // Snap to new position

                        val absOffsetY = abs(offsetY.value)
                        DebugLog.d("NfcActivity", "nfcOverlayHeight: $nfcOverlayHeight / offset: $absOffsetY")
                        // Both upward and downward drags count, and the threshold is in pixels:
                        // with a measured height of 600 the screen closes once the sheet is
                        // dragged more than 300 px.
                        if (absOffsetY > nfcOverlayHeight / 2) onCollapseToFinishActivity()
                    }
                },
                orientation = Orientation.Vertical,
                onDragStopped = {
                    launch {
                        // Snap back to original position with animation
                        offsetY.animateTo(targetValue = 0f, animationSpec = tween(durationMillis = 300))
                    }
                }
            )
            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {
                // A tap anywhere inside the full-size box also closes, without a ripple.
                onCollapseToFinishActivity()
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
            // Reports the sheet's measured height, which sets the drag threshold.
            ScanNfcModalSheet(null, null, true) { nfcOverlayHeight = it }
        }
    }
}

@Composable
fun ScanNfcModalSheet(currentNfcStatus: String? = null, currentNfcPayload: NfcPayload? = null, isVisible: Boolean = false, onGloballyPositioned: (Int) -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialTheme.colors.onPrimary)
            .padding(horizontal = 8.dp, vertical = 32.dp)
            .onGloballyPositioned { onGloballyPositioned(it.size.height) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Koin throws if no String is registered under this qualifier.
        Text(text = KoinJavaComponent.get(String::class.java, named("external_scanner_scan_title")), textAlign = TextAlign.Center, style = MaterialTheme.typography.h4)
        Image(
            painter = painterResource(R.drawable.ic_nfc),
            contentDescription = null,
            modifier = Modifier
                .size(160.dp)
        )
        var progress by remember { mutableStateOf("...")}
        // Zero alpha hides the status while keeping its line height in the layout.
        Text(modifier = Modifier.alpha(0f), text = currentNfcStatus ?: "-")
        // Shows "-" when there is no payload or its value is null.
        Text(text = currentNfcPayload?.value ?: "-")
        if (isVisible) {
            // Keyed on progress, so each change restarts the effect, which waits 333 ms and
            // advances again, cycling ".", "..", "..." until isVisible turns false and the effect
            // leaves composition.
            LaunchedEffect(progress) {
                delay(333.milliseconds)
                progress = when (progress) {
                    "." -> ".."
                    ".." -> "..."
                    "..." -> "."
                    else -> "..."
                }
            }
        }
    }
}
