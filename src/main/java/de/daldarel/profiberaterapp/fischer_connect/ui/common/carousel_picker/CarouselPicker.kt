/*
 * Shows a swipeable text carousel for picking one of a sensor property's enum values, with a title
 * above it and a description bubble that appears for a while after each change.
 * HeartbeatCarouselPicker turns the property's enums into intervals and finds the selected index.
 * BubbleCarouselPicker adds the title and the bubble. DefaultCarouselPicker draws a fixed frame
 * and keeps the view's adapter and current item matched to the inputs. The innermost
 * CarouselPicker wraps the ViewPager-based view in an AndroidView. Swipes flow back up as page
 * indexes, and onUpdate gets them as a copied property, while the caller owns the selected
 * position and every recomposition pushes it back into the view.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.viewpager.widget.ViewPager

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorProperty
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.isSelected
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextBubble
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SliderInterval
import de.daldarel.profiberaterapp.fischer_connect.ui.common.interval_slider.thumbRadius
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import `in`.goodiebag.carouselpicker.CarouselPicker

import kotlinx.coroutines.delay

/**
 * Builds one interval per enum from its unit, label and hint, with a missing unit or hint becoming
 * an empty string. A swipe to page n is reported as a copy of the property whose value is enum n's
 * value, or null when n is out of range.
 */
@Composable
fun HeartbeatCarouselPicker(
    modifier: Modifier = Modifier,
    title: String,
    sensorProperty: CmSensorProperty,
    externalBubble: ((ExternalBubbleSettings?) -> Unit)? = null,
    onUpdate: (CmSensorProperty) -> Unit
) {
    // Stays 0 when no enum is selected; if several are, the last matching index wins because the
    // mapping overwrites it in order.
    var selectedPosition = 0
    val intervals = sensorProperty.enums.mapIndexed { index, it ->
        if (it.isSelected(sensorProperty)) {
            selectedPosition = index
        }
        return@mapIndexed HearbeatSliderInterval(it.unit?.value ?: "", it.label.value, it.hint?.value ?: "")
    }

    BubbleCarouselPicker(
        modifier = modifier,
        title = title,
        values = intervals,
        selectedPos = selectedPosition,
        externalBubble = externalBubble,
        onPageChanged = { page ->
            onUpdate(sensorProperty.copy(value = sensorProperty.enums.getOrNull(page)?.value))
        }
    )
}

/**
 * With externalBubble set, the caller draws the bubble and gets settings carrying the description
 * while it is shown and null otherwise; without it a DefaultTextBubble is drawn at the bottom of
 * the title box.
 */
@Composable
fun BubbleCarouselPicker(
    modifier: Modifier = Modifier,
    title: String,
    values: List<SliderInterval>,
    selectedPos: Int,
    externalBubble: ((ExternalBubbleSettings?) -> Unit)? = null,
    onPageChanged: (index: Int) -> Unit = {}
) {
    val localDensity = LocalDensity.current
    // Starts equal to the initial selection, so the first composition shows no bubble; only later
    // changes of selectedPos do.
    var prevSelectedValue = remember { mutableStateOf(selectedPos) }
    var showDescription = remember { mutableStateOf(false) }
    var bubbleSettings = remember { mutableStateOf(ExternalBubbleSettings()) }
    // Show the description bubble for three seconds after the selection changes
    LaunchedEffect(selectedPos) {
        // A further change within the three seconds cancels and restarts this effect, so the
        // bubble stays up until three seconds after the last change.
        if (prevSelectedValue.value != selectedPos) {
            prevSelectedValue.value = selectedPos
            showDescription.value = true
            delay(3000)
            showDescription.value = false
        }
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = Spacing.S),
                    text = title,
                    style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
                )

                if (showDescription.value) {
                    // An index outside values gives an empty description rather than failing.
                    val description = values.getOrNull(selectedPos)?.description ?: ""
                    if (externalBubble != null) {
                        externalBubble(bubbleSettings.value.copy(message = description))
                    } else {
                        DefaultTextBubble(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = Spacing.XS),
                            text = values.getOrNull(selectedPos)?.description ?: ""
                        )
                    }
                } else {
                    // Runs on every recomposition while hidden, so the external host keeps getting
                    // null and can remove its bubble.
                    externalBubble?.invoke(null)
                }
            }

            DefaultCarouselPicker(
                modifier = Modifier
                    .padding(top = Spacing.XS)
                    .fillMaxWidth()
                    .onSizeChanged {
                        // The external bubble's bottom padding is the carousel height plus
                        // Spacing.M, e.g. 120 px at density 2 gives 60 dp plus Spacing.M; the
                        // message is added later by the copy above.
                        val heightDp = with(localDensity) {
                            it.height.toDp() + Spacing.M
                        }

                        bubbleSettings.value = ExternalBubbleSettings(
                            bottomPadding = heightDp
                        )
                    },
                values = values,
                selectedPosition = selectedPos,
                onPageChanged = { pagePos ->
                    onPageChanged(pagePos)
                })
        }
    }
}

/**
 * With the default thumbSize of 32 dp the frame is 64 by 32 dp.
 */
@Composable
fun DefaultCarouselPicker(modifier: Modifier = Modifier, thumbSize: Dp = 32.dp, values: List<SliderInterval>, selectedPosition: Int, onPageChanged: (index: Int) -> Unit = {}) {

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier,
    ) {
        // Drawn first, so it lies under the carousel in the centered Box as an outline around the
        // middle item; its corner radius comes from thumbRadius, not thumbSize.
        Spacer(
            modifier = Modifier.padding(top = 12.dp)
                .size(thumbSize * 2, thumbSize)
                .background(Color.Transparent)
                .border(
                    BorderStroke(1.dp, MaterialTheme.colors.colorTextNormal()),
                    RoundedCornerShape((thumbRadius * 2).dp)
                )

        )
        // The update lambda runs on each recomposition and builds a fresh adapter from each
        // interval's title and value. It installs that adapter only when none is set or isEqual
        // reports a difference, so unchanged items don't reset the pager, and it then sets
        // currentItem to the caller's selection every time.
        CarouselPicker(
            modifier = Modifier.fillMaxWidth(),
            update = { carouselPicker ->
                val items = values.map { CarouselPicker.TextItem(it.title, it.value) }
                val adapter = CarouselPicker.CarouselViewAdapter(carouselPicker.context, items)

                val currentAdapter = carouselPicker.adapter as? CarouselPicker.CarouselViewAdapter

                if (currentAdapter == null || !currentAdapter.isEqual(adapter)) {
                    carouselPicker.adapter = adapter
                }

                carouselPicker.currentItem = selectedPosition
            },
            selectedPosition = selectedPosition,
            onPageChanged = onPageChanged

        )
    }

}

@Composable
fun CarouselPicker(modifier: Modifier = Modifier, update: (CarouselPicker) -> Unit, selectedPosition: Int, onPageChanged: (index: Int) -> Unit = {}) {
    // The listener is made once in the factory; reading the callback through this state makes it
    // call the latest composition's onPageChanged.
    val currentOnPageChanged = rememberUpdatedState(onPageChanged)
    AndroidView(
        factory = { context ->
            val carouselPicker = CarouselPicker(context)

            carouselPicker.clearOnPageChangeListeners()
            carouselPicker.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                // Taken from the selection at creation only and then tracked from page events, so
                // only moves to a different page are reported, including those caused by setting
                // currentItem in update.
                var currentPosition = selectedPosition

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    if (position != currentPosition) {
                        currentOnPageChanged.value(position)
                        currentPosition = position
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            carouselPicker.post(Runnable {
                // Posted so the layout request runs later from the view's message queue rather
                // than inside the factory.
                carouselPicker.requestLayout()
            })
            carouselPicker
        },
        update = {
            update(it)
        },
        modifier = modifier
    )
}

/**
 * Renders only an empty AppTheme, so the preview shows no picker.
 */
@Preview
@Composable
fun PreviewDefaultCarouselPicker() {
    AppTheme {
    }
}
