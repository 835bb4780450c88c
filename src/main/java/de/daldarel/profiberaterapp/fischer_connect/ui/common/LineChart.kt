/*
 * Draws metric time series as an MPAndroidChart LineChart inside Compose, with helpers for data
 * sets, colors, axis ranges, markers, point circles and date strings. DefaultLineChart works out
 * colors from the current values and passes two lambdas to the LineChart composable: init runs
 * once when the view is created, and update runs on each recomposition. update picks a y-axis
 * layout by metric count. It then either builds the data sets through createDataLines and
 * asLineData, or, once sets exist, only swaps their entries through updateDataSets, which finds
 * each set by its metric.name label. Finally it installs the marker and, if asked, toggles circles
 * by how many points are visible.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Context
import android.graphics.Color
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.common.format
import de.daldarel.profiberaterapp.fischer_connect.data.domain.DateAxisValueFormatter
import de.daldarel.profiberaterapp.fischer_connect.data.domain.From
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Metric
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitAxisValueFormatter
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asDeNormalized
import de.daldarel.profiberaterapp.theme.FischerFonts
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.util.asDp
import de.daldarel.profiberaterapp.util.asPx
import de.daldarel.profiberaterapp.util.dayShortMonthYear
import de.daldarel.profiberaterapp.util.timeHourMinute
import de.pelnora.common.util.DebugLog
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

const val MAX_Y_ACHSES = 2
/**
 * Default fraction of the value range added above and below a single-metric axis in minMaxValue;
 * 0.05 pads a 10..20 range to 9.5..20.5.
 */
private const val LINE_BORDER_PERCENTAGE = 0.05f
/**
 * Point circle radius in dp; calcMaxCircles also assumes each circle takes its diameter (8) of
 * screen width.
 */
const val CIRCLE_RADIUS = 4f

/**
 * Line chart for [metricValues]; with two metrics [dependency] places each one on the left or right axis.
 */
@Composable
fun DefaultLineChart(
    modifier: Modifier = Modifier,
    backgroundColor: Int = Color.TRANSPARENT,
    isDragEnabled: Boolean = true,
    isScaleEnabled: Boolean = true,
    shouldShowAxis: Boolean = true,
    shouldShowLegend: Boolean = true,
    shouldShowFilled: Boolean = false,
    touchEnabled: Boolean = true,
    showCircles: Boolean = false,
    axisLeftDecimalDigits: Int = 1,
    axisRightDecimalDigits: Int = 1,
    lineBorderPercentage: Float = LINE_BORDER_PERCENTAGE,
    metricValues: MetricValues,
    dependency: (Metric) -> YAxis.AxisDependency = { YAxis.AxisDependency.LEFT },
) {
    // Offset of y-axis labels from the plot; the left axis gets it negated and the right axis
    // positive.
    val labelPadding = 4.dp
    // Used as the label count of both y axes and as the threshold in calcScale.
    val countOfLabels = 6

    val values = metricValues.values
    val context = LocalContext.current
    // Recomputed on every recomposition and shared by axis text, line colors and marker colors.
    val metricColors = values.colors(context, startColorRes = R.color.colorFischerRed, endColorRes = R.color.colorSecondGraphColor, dependency = dependency)
    // Theme grey as an ARGB int; only the two-metric layout applies it as grid color.
    val gridCol = MaterialTheme.colors.fischerGrey().toArgb()

    // Reinstalled in update as well as init, so the formatter's lambda captures the current
    // metricValues and its period start rather than the one seen at creation.
    fun LineChart.updateXAxisValueFormatter() {
        xAxis.valueFormatter = DateAxisValueFormatter(this) { metricValues.period.from }
    }

    LineChart(
        modifier = modifier,
        init = { lineChart ->
            // apply init-configuration once
            lineChart.description.isEnabled = false
            lineChart.setBackgroundColor(backgroundColor)
            lineChart.setTouchEnabled(touchEnabled)
            lineChart.setDrawGridBackground(false)
            lineChart.isDragEnabled = isDragEnabled
            lineChart.setScaleEnabled(isScaleEnabled)
            lineChart.setPinchZoom(false)
            lineChart.xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                // Dashes of 20 on and 10 off with phase 10; the y axes use 10/10.
                enableGridDashedLine(20f, 10f, 10f)
                setDrawGridLines(true)
                setDrawLimitLinesBehindData(false)
                // Multi-line labels need vertical room, which the extra bottom offset below
                // provides.
                isMultiLineLabel = true
                textSize = 10f
                textColor = ResourcesCompat.getColor(lineChart.context.resources, R.color.fischer_grey_7, null)
                typeface = ResourcesCompat.getFont(lineChart.context, FischerFonts.Regular.font)
            }
            lineChart.extraBottomOffset = 16f

            lineChart.updateXAxisValueFormatter()

            val yAxisActions = { yAxis: YAxis ->
                yAxis.apply {
                    enableGridDashedLine(10f, 10f, 10f)
                    setDrawGridLines(true)
                    setDrawLimitLinesBehindData(false)
                    labelCount = countOfLabels
                    textSize = 12f
                    // Applied to both axes here; the right axis overrides it with the positive
                    // offset below.
                    setLabelXOffset(-labelPadding.asPx(lineChart.context))
                }
            }

            yAxisActions(lineChart.axisLeft)
            yAxisActions(lineChart.axisRight).apply {
                setDrawGridLines(false)
                setLabelXOffset(labelPadding.asPx(lineChart.context))
            }

            lineChart.legend.let { legend ->
                legend.isEnabled = shouldShowLegend
                // Styling is applied only when the legend is shown.
                if (shouldShowLegend) {
                    legend.apply {
                        verticalAlignment = Legend.LegendVerticalAlignment.TOP
                        setDrawInside(true)
                        textSize = 10f
                        typeface = ResourcesCompat.getFont(lineChart.context, FischerFonts.Regular.font)
                    }
                }
            }
            lineChart.setMaxVisibleValueCount(0)

            lineChart.onChartGestureListener = CircleGestureListener(lineChart)
        },
        update = { lineChart ->
            // configure, after data changed
            val metricValuesMap = metricValues.values
            lineChart.updateXAxisValueFormatter()

            // maps a shown y value back to the metric's real value for the marker
            val deNormalize: (Float, Float, Float) -> Float
            if (shouldShowAxis) {
                // 0 metrics hide both axes. 1 uses raw values on the left axis with a padded
                // range. 2 split across both axes on a normalized -0.05..1.05 range. More share
                // the left axis on a fixed range.
                when (metricValuesMap.size) {
                    0 -> {
                        lineChart.axisLeft.isEnabled = false
                        lineChart.axisRight.isEnabled = false
                        deNormalize = { value, _, _ -> value }
                    }
                    1 -> {
                        lineChart.axisRight.isEnabled = false

                        val currentYAxis = lineChart.axisLeft
                        currentYAxis.isEnabled = true
                        // Index 0 is the first key in map order; if it has no color, the axis
                        // keeps its current text color.
                        currentYAxis.textColor = metricValuesMap.colorOf(0, metricColors, currentYAxis.textColor)
                        currentYAxis.gridColor = currentYAxis.textColor
                        val metricSingle = metricValuesMap.keys.first()
                        // Example: entries with y from 10 to 20 and border 0.05 give an axis range
                        // of 9.5..20.5.
                        currentYAxis.setMinMax(metricValuesMap[metricSingle].minMaxValue(lineBorderPercentage))
                        currentYAxis.valueFormatter = UnitAxisValueFormatter(metricSingle.unit, axisLeftDecimalDigits)
                        deNormalize = { value, _, _ -> value }
                    }
                    2 -> {
                        // If both metrics report the same dependency, the later key wins and the
                        // other axis gets null, so configure enables it without a metric formatter
                        // or color.
                        val metricAxis = metricValuesMap.keys.associateBy { dependency(it) }

                        // layout left axis
                        lineChart.axisLeft.configure(metricAxis[YAxis.AxisDependency.LEFT], metricValues, metricColors, axisLeftDecimalDigits, countOfLabels, gridCol)
                        // layout right axis
                        lineChart.axisRight.configure(metricAxis[YAxis.AxisDependency.RIGHT], metricValues, metricColors, axisRightDecimalDigits, countOfLabels, gridCol)
                        // min and max come from the marker as the metric's minY and maxY, undoing
                        // the 0..1 normalization the axis range expects.
                        deNormalize = { value, min, max -> value.asDeNormalized(min, max) }
                    }
                    else -> {
                        // More than two metrics are drawn on the left axis only.
                        lineChart.axisRight.isEnabled = false

                        val currentYAxis = lineChart.axisLeft
                        lineChart.axisLeft.isEnabled = true
                        // fixed range slightly beyond 0..100
                        currentYAxis.setMinMax(-5.0f to 105.0f)
                        deNormalize = { value, _, _ -> value }
                    }
                }
            } else {
                // With axes hidden, marker values are shown exactly as plotted.
                lineChart.xAxis.isEnabled = false
                lineChart.axisLeft.isEnabled = false
                lineChart.axisRight.isEnabled = false
                deNormalize = { value, _, _ -> value }
            }

            // if no lines available
            if (lineChart.data == null || lineChart.data.dataSetCount <= 0) {
                // create default lines
                lineChart.createDataLines(metricValuesMap, dependency) { metric ->
                    metricColors[metric].let { colorInt ->
                        defaultStyle(colorInt ?: Color.BLUE) {
                            // Fill and its fade drawable are used only for a single metric.
                            if (metricValuesMap.size == 1) {
                                if (shouldShowFilled) {
                                    setDrawFilled(true)
                                    // The fill reaches down to the left axis minimum, read at draw
                                    // time so it follows range changes.
                                    fillFormatter = IFillFormatter { _, _ -> lineChart.axisLeft.axisMinimum }
                                    fillDrawable = ContextCompat.getDrawable(lineChart.context, R.drawable.fade_red)
                                }
                                lineWidth = 1.0F
                            }
                            else {
                                lineWidth = 1.0F
                            }

                            // Overrides the grey from defaultStyle; throws if this metric has no
                            // color entry.
                            color = metricColors[metric] ?: throw IllegalArgumentException()
                            if (showCircles) setCircleColor(color)
                        }
                    }
                }
            }
            else {
                // Matches sets by metric.name, so a metric missing from the first build has no set
                // here and is only logged.
                lineChart.updateDataSets(metricValuesMap)
            }

            lineChart.setMarkerView(metricValuesMap.keys, metricColors, metricValues.period.from, deNormalize) { date, time, value, unit ->
                "$value $unit\n$date\n$time"
            }

            if (showCircles) {
                // Re-evaluated after each update because the data and visible range may have
                // changed.
                lineChart.updateDrawCircles()
            }
        }
    )
}

@Composable
fun LineChart(
    modifier: Modifier = Modifier,
    init: (LineChart) -> Unit,
    update: (LineChart) -> Unit,
) {
    // AndroidView calls the factory once, then calls update after creation and on recompositions;
    // remember keeps the same function instances while the passed lambda is unchanged.
    AndroidView(
        factory = remember(init) {
            { context: Context -> LineChart(context).also(init) }
        },
        modifier = modifier,
        update = remember(update) {
            { lineChart: LineChart -> update(lineChart) }
        },
    )
}

/**
 * Counts, per data set, the entries whose x lies between the lowest and highest visible x, and
 * returns the largest count. It assumes entries sorted by x. Example: x values 0, 10, 20, 30 with
 * view 5..25 give last index 2 and first index 1, so 2. It throws if data is null or not line
 * data.
 */
fun LineChart.visibleEntries(): Int {
    val lowestX = lowestVisibleX
    val highestX = highestVisibleX

    DebugLog.d("###", "lowestX = $lowestX, highestX = $highestX")

    var maxEntriesCount = 0
    (data as LineData).dataSets.forEach { iLineDataSet: ILineDataSet? ->
        (iLineDataSet as LineDataSet).entries?.let { dataSetValues ->
            val entryCountStartIndex = dataSetValues.indexOfLast { entry ->
                entry.x <= highestX
            }

            val entryCountEndIndex = dataSetValues.indexOfFirst { it.x >= lowestX }
            maxEntriesCount = maxOf(maxEntriesCount, entryCountStartIndex - entryCountEndIndex + 1)
        }
    }

    DebugLog.d("###", "visibleEntries = $maxEntriesCount")

    return maxEntriesCount
}

/**
 * Applies the flag to every data set; throws if data is null or a set is not a LineDataSet.
 */
fun LineChart.setDrawCircles(draw: Boolean) {
    val dataSets = (data as LineData).dataSets
    for (iLineDataSet: ILineDataSet? in dataSets) {
        (iLineDataSet as LineDataSet).setDrawCircles(draw)
    }
}

fun LineChart.updateDrawCircles() {
    // Circles are shown only when the visible points fit side by side; invalidate forces a redraw
    // with the new flag.
    setDrawCircles(visibleEntries() <= calcMaxCircles())
    invalidate()
}

fun LineChart.calcMaxCircles(): Int {
    val displayWidth = context.resources.displayMetrics.widthPixels
    // Example: a 392 dp wide screen divided by 8 dp per circle rounds to 49.
    val maxCircles = (displayWidth.asDp(context) / (CIRCLE_RADIUS * 2)).value.roundToInt()
    DebugLog.d("###", "calcMaxCircles = $maxCircles")
    return maxCircles
}

fun List<Entry>?.minMaxValue(lineBorderPercentage: Float): Pair<Float, Float> {
    // Null or empty input gives 0 for both, so the result is (0, 0).
    val minY = this?.minByOrNull { it.y }?.y ?: 0f
    val maxY = this?.maxByOrNull { it.y }?.y ?: 0f
    // border relative to the value range, or to the value itself for a flat line
    val border = (abs(maxY - minY).takeIf { it != 0f } ?: abs(maxY)) * lineBorderPercentage
    return Pair(minY - border, maxY + border)
}

/**
 * Returns the axis for chaining.
 */
private fun YAxis.setMinMax(minMax: Pair<Float, Float>): YAxis {
    axisMinimum = minMax.first
    axisMaximum = minMax.second
    return this
}

/**
 * Uses map iteration order; elementAt throws if keyIndex is beyond the key count.
 */
private fun Map<Metric, List<Entry>>.colorOf(keyIndex: Int, metricColors: Map<Metric, Int>, defaultColor: Int): Int =
    metricColors[keys.elementAt(keyIndex)] ?: defaultColor

/**
 * One element per metric plus a suffix element when there is more than one metric.
 */
fun <LE> List<Metric>?.chartElements(
    listElement: (Int, Metric) -> LE,
    suffixElement: (Int, List<Metric>) -> LE,
): List<LE> =
    this?.mapIndexed { index, metric -> listElement(index, metric) }?.let { list ->
        list.takeIf { size > 1 }?.plus(suffixElement(list.size, this)) ?: list
    } ?: emptyList()

/**
 * Zero-padded year.month.day hour:minute:second:millis in the device time zone, so strings with
 * four-digit years sort in time order.
 */
fun Long.toFormattedDateSortable(): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    val month = (calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0')
    val day = calendar.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
    val hour = calendar.get(Calendar.HOUR_OF_DAY).toString().padStart(2, '0')
    val minute = calendar.get(Calendar.MINUTE).toString().padStart(2, '0')
    val second = calendar.get(Calendar.SECOND).toString().padStart(2, '0')
    val millis = calendar.get(Calendar.MILLISECOND).toString().padStart(3, '0')
    return "${calendar.get(Calendar.YEAR)}.$month.$day $hour:$minute:$second:$millis"
}

/**
 * hour:minute day.month.year, zero-padded, in the device time zone.
 */
fun Long.toFormattedDate(): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    val month = (calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0')
    val day = calendar.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
    return calendar.get(Calendar.HOUR_OF_DAY).toString().padStart(2, '0') + ":" +
        calendar.get(Calendar.MINUTE).toString().padStart(2, '0') + " " + day + "." + month + "." +
        calendar.get(Calendar.YEAR)
}

fun LineChart.createDataLines(
    metricsData: Map<Metric, List<Entry>>,
    dependency: (Metric) -> YAxis.AxisDependency,
    style: LineDataSet.(Metric) -> Unit,
) {
    // Replaces any existing chart data; style runs once per metric on the new set.
    data = metricsData.asLineData(dependency) { metric -> style(metric) }
    // Recalculates the LineData min and max after the sets were styled.
    data.notifyDataChanged()
    legend.form = Legend.LegendForm.LINE
}

/**
 * Data sets of the left axis come before those of the right axis.
 */
fun Map<Metric, List<Entry>>.asLineData(
    dependency: (Metric) -> YAxis.AxisDependency,
    style: LineDataSet.(Metric) -> Unit = {},
): LineData {
    // Each set is labeled with metric.name; updateDataSets relies on this label to find it again.
    val dataSets = map { (metric, entries) ->
        LineDataSet(entries, metric.name).apply {
            axisDependency = dependency(metric)
            style(metric)
        }
    }
    // Sets with other dependencies would be dropped; only LEFT and RIGHT exist in the enum.
    return LineData(
        dataSets.filter { it.axisDependency == YAxis.AxisDependency.LEFT } +
            dataSets.filter { it.axisDependency == YAxis.AxisDependency.RIGHT }
    )
}

/**
 * Two metrics get the start or end color by axis, more metrics get colors blended between both.
 */
fun Map<Metric, List<Entry>>.colors(
    context: Context,
    startColorRes: Int = R.color.colorFischerRed,
    endColorRes: Int = R.color.colorSecondGraphColor,
    dependency: (Metric) -> YAxis.AxisDependency,
): Map<Metric, Int> =
    if (size > 1) {
        val metrics = keys.toList()
        val startColor = ContextCompat.getColor(context, startColorRes)
        val endColor = ContextCompat.getColor(context, endColorRes)
        // Two metrics get a color by axis side. More metrics blend by (index + 1) / size: with
        // three, fractions 1/3, 2/3 and 1, so the last gets the pure end color and none the pure
        // start color.
        metrics.mapIndexed { index, metric ->
            if (size == 2) {
                metric to when (dependency(metric)) {
                    YAxis.AxisDependency.LEFT -> startColor
                    YAxis.AxisDependency.RIGHT -> endColor
                }
            } else {
                metric to ColorUtils.blendARGB(startColor, endColor, (index + 1f) / size)
            }
        }.toMap()
    } else {
        // Zero or one metric: every key gets the start color.
        keys.associateWith { ContextCompat.getColor(context, startColorRes) }
    }

/**
 * 0 for an empty list.
 */
fun List<Entry>.max(): Float = maxByOrNull { it.y }?.y ?: 0f

/**
 * 0 for an empty list.
 */
fun List<Entry>.min(): Float = minByOrNull { it.y }?.y ?: 0f

/**
 * Replaces entries of existing sets by label. Sets for metrics not in the map keep their old
 * entries. Both the data and the chart are then notified, so axis ranges and viewport are
 * recomputed.
 */
fun LineChart.updateDataSets(metricsValues: Map<Metric, List<Entry>>) {
    metricsValues.forEach { (metric, values) ->
        when (val set = (data as LineData).getDataSetByLabel(metric.name, false)) {
            is LineDataSet -> {
                set.entries = values
                set.notifyDataSetChanged()
            }
            null -> DebugLog.d("MPAndroidChart", "dataset not found")
            else -> DebugLog.d("MPAndroidChart", "dataset is not LineDataSet")
        }
    }
    (data as LineData).notifyDataChanged()
    notifyDataSetChanged()
}

/**
 * Applies a base style, then filledLineStyle, which may override any of it; form and formSize come
 * after and cannot be overridden there.
 */
fun LineDataSet.defaultStyle(highLight: Int, filledLineStyle: LineDataSet.() -> Unit) {
    setDrawIcons(false)
    color = Color.GRAY
    setCircleColor(Color.BLACK)
    highLightColor = highLight
    lineWidth = 1f
    circleRadius = CIRCLE_RADIUS
    setDrawCircles(false)
    circleHoleRadius = 2.5f
    setDrawCircleHole(false)
    valueTextSize = 10f
    enableDashedHighlightLine(10f, 5f, 0f)
    filledLineStyle()
    form = Legend.LegendForm.SQUARE
    formSize = 8f
}

/**
 * Period from [hours] relative to this date up to this date.
 */
fun Date.interval(hours: Int = -4): Pair<Date, Date> {
    // Example: the default -4 yields the instant four hours before this date, paired with this
    // date.
    val calendar = Calendar.getInstance()
    calendar.time = this
    val end = calendar.time
    calendar.add(Calendar.HOUR, hours)
    return Pair(calendar.time, end)
}

/**
 * With more than two metrics every metric is scaled so that its maximum is 100.
 */
fun List<Pair<Metric, List<Entry>>>.recalcMetricValuesIfNecessary(): List<Pair<Metric, List<Entry>>> =
    if (size > 2) {
        // Maps each metric's minimum to 0 and maximum to 100; values 20, 30, 40 become 0, 50, 100.
        // A flat line uses range 1 and becomes all 100. Two or fewer metrics are returned
        // unchanged.
        map { (metric, entries) ->
            val max = entries.maxByOrNull { it.y }?.y ?: 0f
            val min = entries.minByOrNull { it.y }?.y ?: 0f
            val range = (max - min).takeIf { it != 0f } ?: 1f
            metric to entries.map { entry -> Entry(entry.x, 100f - (max - entry.y) / range * 100f) }
        }
    } else {
        this
    }

fun LineChart.setMarkerView(
    markerView: Int = R.layout.custom_marker_view,
    content: (Entry) -> Pair<String, Int>,
) {
    // content supplies both the marker text and its color.
    val view = DefaultMarkerView(context, markerView) { e, _ -> content(e) }
    // The marker is tied to this chart before it becomes the chart's marker.
    view.chartView = this
    marker = view
}

fun LineChart.setMarkerView(
    metrics: Set<Metric>,
    metricColors: Map<Metric, Int>,
    from: From,
    deNormalize: (Float, Float, Float) -> Float,
    content: (date: String, time: String, value: String, unit: String) -> String,
) {
    setMarkerView { entry ->
        // entry x values are offsets to the start of the period
        val date = Date(entry.x.toLong() + from.value.time)
        val label = data.getDataSetForEntry(entry).label
        // The set label is compared with the metric id.
        val metric = metrics.find { it.id == label }
        if (metric != null) {
            Pair(
                content(
                    date.dayShortMonthYear() ?: "",
                    date.timeHourMinute(),
                    deNormalize(entry.y, metric.minY, metric.maxY).format(1),
                    metric.unit,
                ),
                metricColors[metric] ?: Color.BLACK
            )
        } else {
            // Used when no metric matches the data set label.
            Pair("N/A", Color.BLACK)
        }
    }
}

/**
 * Increases the scale by one when there are fewer distinct values than labels and the value range is too small
 * for the labels at the current scale.
 */
fun List<Entry>?.calcScale(currentScale: Int, countOfLabels: Int, realMin: Float, realMax: Float): Int {
    // Example: scale 1, 6 labels and real range 0..0.3: the needed span 6 / 10 = 0.6 exceeds 0.3,
    // so with fewer than 6 distinct values the result is 2. It rises at most once, and null
    // entries leave the scale unchanged.
    var scale = currentScale
    this?.let { entries ->
        val unique = HashSet<Float>()
        val filteredElements = ArrayList<Entry>()
        for (e in entries) {
            // add is false for a y already seen, so only the first entry per distinct y is kept.
            if (unique.add(e.y)) {
                filteredElements.add(e)
            }
        }

        if (filteredElements.size < countOfLabels &&
            !(realMax - realMin >= 1 / 10.0.pow(scale) * countOfLabels)
        ) {
            scale++
        }
    }

    return scale
}

private fun YAxis.configure(
    metric: Metric?,
    metricValues: MetricValues,
    metricColors: Map<Metric, Int>,
    digitalDecimals: Int,
    countOfLabels: Int,
    gridCol: Int,
) {
    // Normalized 0..1 range with 5% padding on both ends, used for both axes of the two-metric
    // layout.
    val minMax = -0.05f to 1.05f
    isEnabled = true
    gridColor = gridCol
    setMinMax(minMax)
    metric?.let { safeMetric ->
        val scale = metricValues.values[safeMetric].calcScale(digitalDecimals, countOfLabels, safeMetric.minY, safeMetric.maxY)
        // A hidden metric keeps its axis enabled but with transparent labels; a visible metric
        // without a color throws.
        textColor = if (safeMetric.isVisible) metricColors[safeMetric] ?: throw IllegalArgumentException() else Color.TRANSPARENT
        // Labels show the normalized tick mapped back to the metric's real range, using the
        // derived number of decimals.
        valueFormatter = UnitAxisValueFormatter(
            safeMetric.unit, scale
        ) { value -> value.asDeNormalized(safeMetric.minY, safeMetric.maxY, scale) }
    }
}
