/*
 * Draws the chart screen from a ChartViewModel data state and reports each user action as a
 * ChartViewModel event through onEvent. The only state kept here is the draft range in the custom
 * period dialog. ShowChart builds the period dropdown, share button, metric checkboxes and line
 * chart. When the state or parameters ask for them, it also shows the custom range dialog and the
 * spotlight overlay. ShowChartAndWait centers a progress spinner over the same chart.
 * DatePickerDialog holds the edited range until confirm sends it, and DateField opens a date
 * picker on the hosting activity.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import com.github.mikephil.charting.components.YAxis
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultCheckBox
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultDropDown
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLineChart
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.findActivity
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CsvExport
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.Period
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.util.DatePickerFragment
import de.daldarel.profiberaterapp.util.dayShortMonthYear
import java.util.Calendar

/**
 * The telemetry chart: period selector, metric toggles, the chart and the CSV share button. A csv
 * other than [CsvExport.NoValues] is handed to the share sheet once.
 */
@Composable
fun ShowChart(
    data: ChartViewModel.State.Data,
    onEvent: (ChartViewModel.Event) -> Unit,
    showSpotlights: Boolean,
    csv: CsvExport?,
    hasData: Boolean,
) {
    // The context is needed both for the period titles and for shareCsvExport.
    val context = LocalContext.current
    val density = LocalDensity.current
    // The same spotlights holder is given to ChartSpotlight on the chart box and, through its
    // value, to SpotlightScreen at the end.
    val spotlights = rememberSpotlights()
    // stringResource works only during composition, so the title is resolved here and handed on as
    // a plain string.
    val chartSpotlightTitle = stringResource(R.string.spotlight_sensoranchor_chart_preview)

    // A null csv never starts a share.
    if (csv != null && csv.value != CsvExport.NoValues) {
        // The effect is keyed on csv, so recomposing with an equal csv does not share again, while
        // a different csv starts a new share. If the condition turns false, the effect leaves
        // composition and is cancelled.
        LaunchedEffect(csv) { shareCsvExport(context, csv.value) }
    }

    // The keys of the values map are the metric objects. Their order here decides which metric
    // index 1 is, and so which one gets the right axis below.
    val metrics = data.visibleMetricValues.values.keys.toList()
    Column(Modifier.fillMaxSize().padding(Spacing.S)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Choosing the current period again hands on its own range, so Custom reopens with it.
            DefaultDropDown(
                modifier = Modifier.weight(1f),
                enabled = true,
                label = stringResource(R.string.fc_time_range),
                currentValue = data.period.title(context),
                values = Period.values().sortedBy { it.order },
                displayText = { title(context) },
                clicked = { onEvent(ChartViewModel.Event.Ui.SelectTimePeriod(if (id == data.period.id) data.period else this)) }
            )
            // The click only sends CsvRequested. Sharing happens in the effect above once a csv
            // arrives through the csv parameter.
            IconButton(
                onClick = { onEvent(ChartViewModel.Event.Ui.CsvRequested) },
                content = ComposableSingletonsChartFragmentKt.shareIcon
            )
        }
        // The toggles carry the shown keys, whose isVisible is the checked state.
        Row {
            // There is one checkbox per metric key. Toggling sends the metric itself, and the view
            // model decides the new visibility.
            metrics.forEach { metric ->
                DefaultCheckBox(
                    title = metric.name,
                    checked = metric.isVisible,
                    onCheckedChange = { onEvent(ChartViewModel.Event.Ui.ToggleMetric(metric)) }
                )
            }
        }
        // weight(1f) gives the chart all the height left after the two rows. The positioning
        // callback records the chart's bounds for the spotlight.
        Box(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .onGloballyInRootPositioned(ChartSpotlight(chartSpotlightTitle, density, spotlights))
        ) {
            // Two metrics get one axis each; otherwise all share the left axis.
            DefaultLineChart(
                modifier = Modifier.fillMaxSize(),
                metricValues = data.visibleMetricValues,
                dependency = { if (metrics.size == 2 && it == metrics[1]) YAxis.AxisDependency.RIGHT else YAxis.AxisDependency.LEFT }
            )
            // The no-data text is drawn centered over the chart rather than replacing it.
            if (!hasData) {
                Text(text = stringResource(R.string.fc_chart_no_data), modifier = Modifier.align(Alignment.Center))
            }
        }
    }

    if (data.showCustomPeriodDialog) {
        // When the current period is not Custom, the dialog starts from a default Period.Custom().
        DatePickerDialog(period = data.period as? Period.Custom ?: Period.Custom(), onEvent = onEvent)
    }
    if (showSpotlights) {
        // Closing the overlay sends CloseSpotLight. The overlay is drawn after the column, so it
        // lies on top of it.
        SpotlightScreen(spotlights.value) { onEvent(ChartViewModel.Event.Ui.CloseSpotLight) }
    }
}

/**
 * The chart keeps showing [selectedCharts] while metric values or the CSV load.
 */
@Composable
fun ShowChartAndWait(
    selectedCharts: ChartViewModel.State.Data,
    fileWriter: CsvExport,
    onEvent: (ChartViewModel.Event) -> Unit,
) {
    // The chart and the spinner share this Box, so the spinner is centered on top of the chart.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Spotlights are off and hasData is forced true, so no overlay or no-data text competes
        // with the spinner. Because fileWriter is passed as csv, an export whose value is not
        // NoValues is also shared from this path.
        ShowChart(data = selectedCharts, onEvent = onEvent, showSpotlights = false, csv = fileWriter, hasData = true)
        CircularProgressIndicator(color = MaterialTheme.colors.fischerRed())
    }
}

/**
 * Custom range: from and to are picked one after another; confirm loads the range.
 */
@Composable
private fun DatePickerDialog(period: Period.Custom, onEvent: (ChartViewModel.Event) -> Unit) {
    // The draft is keyed on period, so a new period from the caller resets it. Picked dates stay
    // in the draft until confirm.
    val updatedPeriodState = remember(period) { mutableStateOf(period) }
    // Confirm sends the draft as TimePeriodSelected, dismiss sends DismissDialog, and cancel sends
    // nothing.
    DefaultAlertDialog(
        title = stringResource(R.string.fc_time_range_popup_title),
        message = {
            Column {
                // Each setter gets both the draft value read at this composition and the state
                // holder itself.
                DateField(
                    label = stringResource(R.string.fc_time_range_from),
                    date = DatePickerDialogFromGetter(updatedPeriodState),
                    onDate = DatePickerDialogSetFrom(updatedPeriodState.value, updatedPeriodState)
                )
                DateField(
                    label = stringResource(R.string.fc_time_range_to),
                    date = DatePickerDialogToGetter(updatedPeriodState),
                    onDate = DatePickerDialogSetTo(updatedPeriodState.value, updatedPeriodState)
                )
            }
        },
        positiveButtonLabel = stringResource(R.string.ok),
        onDismiss = { onEvent(ChartViewModel.Event.Ui.DismissDialog) },
        onCancel = {},
        onConfirm = { onEvent(ChartViewModel.Event.Ui.TimePeriodSelected(updatedPeriodState.value)) }
    )
}

/**
 * Shows the label and the formatted date as a text button. A tap opens a date picker capped by
 * maxDate, which defaults to DatePickerDialogTodayDefault.
 */
@Composable
private fun DateField(
    label: String,
    date: () -> Calendar,
    onDate: (Calendar) -> Unit,
    maxDate: () -> Calendar = DatePickerDialogTodayDefault,
) {
    val context = LocalContext.current
    // If findActivity gives no AppCompatActivity, the tap does nothing, because the picker needs
    // its support fragment manager.
    TextButton(onClick = {
        (context.findActivity() as? AppCompatActivity)?.let {
            // date and maxDate are lambdas called at tap time, so the picker starts from the
            // current draft and the current cap.
            DatePickerFragment(currentDate = date().time, maxAllowedDate = maxDate().time, onDate = onDate)
                .show(it.supportFragmentManager, "datePicker")
        }
    }) {
        // When the formatted date is null, only the label, a colon and a space are shown.
        Text(text = "$label: ${date().time.dayShortMonthYear() ?: ""}")
    }
}
