/*
 * Draws a discrete slider whose stops are the items of a list of SliderInterval, with each item's
 * title and value drawn over its stop, plus a wrapper that adds a heading and a short-lived
 * description card. IntervalSlider keeps a float thumb position in index units. SliderModified
 * reports the pixel offsets of its stops, and the labels are placed over those offsets. The chosen
 * item is passed on only from onValueChangeFinished. BubbleIntervalSlider records that item, shows
 * its description, and schedules a task on the file's single daemon Timer to clear it after three
 * seconds.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.ui.common.interval_slider.SliderModified
import de.daldarel.profiberaterapp.fischer_connect.ui.common.interval_slider.sliderThumbRadius
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.mediumGray

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.roundToInt

/**
 * Draws nothing for an empty list. While dragging, the thumb moves continuously between 0 and
 * size-1, and onValueChanged gets the item at the rounded index once the gesture ends.
 * currentValue is read only on first composition, so passing a different item later does not move
 * the thumb.
 */
@Composable
fun <T : SliderInterval> IntervalSlider(
    modifier: Modifier = Modifier,
    intervals: List<T>,
    currentValue: T,
    onValueChanged: (T) -> Unit) {
    if (intervals.isEmpty())
        return

    // Starts at currentValue's index, or at 0 when currentValue is not in the list, because
    // indexOf returns -1. The remember call has no key, so this runs once.
    val sliderPosition: MutableState<Float> = remember {
        val index = intervals.indexOf(currentValue)
        mutableStateOf(if (index != -1) index.toFloat() else 0f)
    }
    // Filled through SliderModified's thumbPositions callback. It stays empty until that callback
    // runs, and until then the label loop below draws nothing.
    val intervalPositions: MutableState<List<Offset>> = remember { mutableStateOf(emptyList()) }
    val itemHeight = 25.dp
    // Rounds the float position to the nearest index, so 1.4 picks item 1 and 1.6 picks item 2.
    // getOrNull yields null instead of throwing if the position lies outside the list.
    val getInterval: () -> T? = { intervals.getOrNull(index = sliderPosition.value.roundToInt()) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An offset does not add to measured size, so this space above the slider is what the
        // titles, lifted by descriptionMargin, are drawn into.
        Spacer(modifier = Modifier.height(23.dp))
        BoxWithConstraints {
            // Each stop gets an equal share of the width. For example, 300 dp across 3 intervals
            // gives itemWidth 100 dp and halfItemWidth 50 dp, which centres each label box
            // horizontally on its stop.
            val itemWidth = with(LocalDensity.current) { constraints.maxWidth.toDp() } / intervals.size
            val halfItemWidth = itemWidth / 2
            val halfItemHeight = itemHeight / 2
            // This is how far each title box is lifted above its stop. Because the value box is
            // lifted only halfItemHeight, the title's centre sits sliderThumbRadius() +
            // TITLE_BOTTOM_PADDING above the value's centre.
            val descriptionMargin = halfItemHeight + sliderThumbRadius() + TITLE_BOTTOM_PADDING
            // valueRange and steps give one stop per interval. Three intervals give range 0f..2f
            // with steps 1, the single inner stop. One interval gives 0f..0f, and its steps of -1
            // are clamped to 0.
            SliderModified(
                value = sliderPosition.value,
                onValueChange = remember(sliderPosition) { { newValue: Float -> sliderPosition.value = newValue } },
                valueRange = 0f..(intervals.size - 1).toFloat(),
                steps = (intervals.size - 2).takeIf { it >= 0 } ?: 0,
                onValueChangeFinished = remember(getInterval, onValueChanged) {
                    {
                        // The rounded position is read when the gesture ends, so intermediate drag
                        // values never reach onValueChanged.
                        val interval = getInterval()
                        if (interval != null)
                            onValueChanged(interval)
                    }
                },
                thumbPositions = remember(intervalPositions) {
                    { positions -> intervalPositions.value = positions }
                }
            )
            // The i-th reported offset is paired with the i-th interval, and offsets beyond the
            // list are skipped by getOrNull. Pixel offsets are converted to dp so they can be
            // combined with the dp label sizes.
            for ((index, offset) in intervalPositions.value.withIndex()) {
                val position: Pair<Dp, Dp> = with(LocalDensity.current) { offset.x.toDp() to offset.y.toDp() }
                val interval = intervals.getOrNull(index)
                if (interval != null) {

                    // Title
                    Column(
                        modifier = Modifier
                            .width(itemWidth)
                            .height(itemHeight)
                            .offset(
                                x = position.first - halfItemWidth,
                                y = position.second - descriptionMargin
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = interval.title,
                            color = MaterialTheme.colors.mediumGray(),
                            style = MaterialTheme.typography.h5,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // Value
                    Column(
                        modifier = Modifier
                            .width(itemWidth)
                            .height(itemHeight)
                            .offset(
                                x = position.first - halfItemWidth,
                                y = position.second - halfItemHeight
                            ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally

                    ) {
                        // The value box is centred vertically on the stop itself, reaching
                        // halfItemHeight above and below it.
                        Text(
                            text = interval.value,
                            style = MaterialTheme.typography.h3,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/**
 * Wraps IntervalSlider with a fixed German heading. After each finished selection it shows a
 * description card for the chosen interval, and the card hides itself after three seconds.
 */
@Composable
fun <T : SliderInterval> BubbleIntervalSlider(
    modifier: Modifier = Modifier,
    intervals: List<T>,
    currentValue: T,
    onValueChanged: (T) -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Holds the last item chosen on this slider, or null while no card should show. It starts
        // null, so nothing appears before the first selection.
        val selectedValue: MutableState<T?> = remember { mutableStateOf(null) }
        // Pending hide task of this slider only.
        val timerTask = remember { AtomicReference<TimerTask?>(null) }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Title(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Spacing.L),
                text = "Aktualisierungs-Intervall"
            )
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                IntervalSlider(
                    modifier = Modifier.padding(horizontal = Spacing.XL),
                    intervals = intervals,
                    currentValue = currentValue,
                    onValueChanged = remember(selectedValue, onValueChanged) {
                        { newInterval: T ->
                            selectedValue.value = newInterval
                            // The item is recorded before it is passed on, so the card appears for
                            // the same change the caller receives.
                            onValueChanged(newInterval)
                        }
                    }
                )
            }
        }
        // The card is drawn after the Column inside a TopStart Box, so it overlays the heading and
        // slider rather than pushing them down.
        selectedValue.value?.let { interval ->
            Description(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 34.dp, top = Spacing.XXL, end = 34.dp),
                text = interval.description,
                textAlign = TextAlign.Left,
            )
            // Hide the description again after three seconds
            timerTask.get()?.cancel()
            // This block runs on every composition while a card is shown. Any pending task is
            // cancelled first, so the three-second countdown restarts and only the newest task can
            // clear the card.
            val task = object : TimerTask() {
                override fun run() {
                    // This runs on the timer thread. Clearing the state removes the card on the
                    // next recomposition.
                    selectedValue.value = null
                }
            }
            // The delay is in milliseconds.
            hideTimer.schedule(task, 3_000)
            // The task is kept so the next composition of this block can cancel it.
            timerTask.set(task)
        }
    }
}

/**
 * Shows text with 8 dp padding on an elevated Surface over the theme's default background.
 */
@Composable
private fun Description(modifier: Modifier = Modifier, text: String, textAlign: TextAlign? = null){
    Surface(modifier = modifier
        .background(color = MaterialTheme.colors.defaultBackground()), elevation = 5.dp, ) {
        Text(
            text = text,
            modifier = Modifier.padding(8.dp),
            textAlign = textAlign
        )
    }
}
/**
 * Added into descriptionMargin, so raising it lifts every title by that amount.
 */
val TITLE_BOTTOM_PADDING = 0.dp

/**
 * A centred h4 heading. BubbleIntervalSlider replaces the default text with its own.
 */
@Composable
fun Title(modifier: Modifier = Modifier, text: String = "Daten"){
    Text(
        text = text,
        modifier = modifier,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h4
    )
}

/**
 * A single file-level timer thread, shared by every BubbleIntervalSlider, that runs the hide tasks.
 */
private val hideTimer = Timer(true)


/**
 * Starts on the last of three intervals. The callback writes back into selectedInterval, as a
 * caller storing the choice would.
 */
@Preview
@Composable
fun PreviewIntervalSlider(){
    AppTheme {
        // A local type that overrides value, title and description, the members the sliders read.
        data class PreviewScreenInterval(
            override val value: String,
            override val title: String,
            override val description: String
        ) : SliderInterval

        val intervals: List<SliderInterval> = listOf(
            PreviewScreenInterval("10 s", "Häufig", "Die Messwerte werden sehr oft aktualisiert."),
            PreviewScreenInterval("30 s", "Normal", "Die Messwerte werden normal aktualisiert."),
            PreviewScreenInterval("10 min", "Selten", "Die Messwerte werden selten aktualisiert."),
        )
        var selectedInterval: SliderInterval by remember { mutableStateOf(intervals[2]) }

        Column(Modifier.verticalScroll(rememberScrollState())) {
            Column(Modifier.padding(vertical = 12.dp, horizontal = 40.dp)) {
                BubbleIntervalSlider(
                    intervals = intervals,
                    currentValue = selectedInterval,
                    onValueChanged = { selectedInterval = it }
                )
            }
        }
    }
}
