/*
 * Top-level helpers for sensor gateways. They map a gateway's status and anchors to a
 * configuration step, sort battery percentages into states and drawable icons, and pick enum
 * options by value. They also turn timed samples into chart entries. The chart path runs from
 * asValuesOfMetric, which builds a Metric with y bounds plus its entries, to the list form of
 * asNormalized, which rescales each series into 0..1 with those bounds, and on to asMetricValues.
 * asDeNormalized maps a scaled value back.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.github.mikephil.charting.data.Entry
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.BatteryLevel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.GatewayConfigStatus
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CsvExport
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import java.util.Locale

/**
 * Only values strictly below this count as critical, so 14 is critical and 15 is not.
 */
const val criticalBatteryLevel = 15

const val HEART_BEAT_INTERVAL = "heartbeatInterval"

const val TELEMETRY_INTERVAL = "telemetryInterval"

const val NAME = "name"

const val ENVIRONMENT = "environment"

const val ENVIRONMENT_SWITCH = "environmentSwitch"

const val TORQUE = "torque"

const val TORQUE_SWITCH = "torqueSwitch"

const val SURFACE = "surface"

const val SURFACE_SWITCH = "surfaceSwitch"

const val TEMPERATURE_THRESHOLDS_SWITCH = "temperatureThresholdsSwitch"

const val MAX_TEMPERATURE = "maxTemperature"

const val MIN_TEMPERATURE = "minTemperature"

const val FORCE_THRESHOLDS_SWITCH = "forceThresholdsSwitch"

const val MAX_FORCE = "maxForce"

const val MIN_FORCE = "minForce"

const val LOW_BATTERY_SWITCH = "lowBatterySwitch"

const val LOW_BATTERY_ALERT_AT = "lowBatteryAlertAt"

/**
 * Setup and Unknown both check whether any anchor is still unconfigured. They differ only when
 * every anchor is configured: Setup gives SetupAndUpdate while Unknown gives null.
 */
fun HasGatewayStatus.toGatewayConfigStatus(): GatewayConfigStatus? =
    when (status) {
        // An anchor that is not configured yet needs to be configured first
        CmSensorGatewayStatus.Setup ->
            if (anchors.any { anchor -> !anchor.configured.value }) {
                GatewayConfigStatus.ConfigureAnchor
            } else {
                GatewayConfigStatus.SetupAndUpdate
            }

        CmSensorGatewayStatus.FirmwareUpgrade -> GatewayConfigStatus.SetupAndUpdate
        CmSensorGatewayStatus.IncompleteAnchorSettings -> GatewayConfigStatus.ConfigureAnchor
        // These statuses need no configuration step.
        CmSensorGatewayStatus.Operational,
        CmSensorGatewayStatus.RebootDesired,
        CmSensorGatewayStatus.Sleep,
        CmSensorGatewayStatus.SleepDesired,
        CmSensorGatewayStatus.Error,
        CmSensorGatewayStatus.Offline,
        CmSensorGatewayStatus.Fallback -> null

        CmSensorGatewayStatus.Unknown ->
            if (anchors.any { anchor -> !anchor.configured.value }) {
                GatewayConfigStatus.ConfigureAnchor
            } else {
                null
            }
    }

/**
 * The map is passed in unchanged and poi is given positionally as the second constructor argument.
 */
fun Map<String, SensorProperty>.asSensorGatewayConfigurationMap(poi: CmcdPlanLocation?): SensorGatewayConfiguration =
    SensorGatewayConfiguration(
        properties = this,
        poi
    )

/**
 * Anchors with a null connector never match. If several anchors share the port, the first one in
 * list order wins.
 */
fun List<SensorAnchorSummary>.anchorAtConnector(port: Int): SensorAnchorSummary? =
    firstOrNull { anchor -> anchor.connector?.value == port }

val CmSensorGatewaySummaryItem.isBatteryLevelCritical: Boolean
    get() = lowBattery.value

val CmSensorGateway.isBatteryLevelCritical: Boolean
    get() = lowBattery.value

fun UnitValue.Percent?.batteryState(): SensorGatewaySummary.BatteryLevel.BatteryState =
    this?.value.let { level ->
        when {
            // Each band runs up to the lower bound of the next one, and everything outside 0 to 95,
            // including values above 95, is Full.
            level == null -> SensorGatewaySummary.BatteryLevel.BatteryState.Unknown
            level !in 0.0..95.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Full
            // The checks run in order, so 25.0 fails both the < 10 and < 20 tests and becomes
            // Twenty, while 94.0 reaches the else branch as Ninety.
            level < 10.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Empty
            level < 20.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Ten
            level < 30.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Twenty
            level < 40.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Thirty
            level < 50.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Forty
            level < 60.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Fifty
            level < 70.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Sixty
            level < 80.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Seventy
            level < 90.0 -> SensorGatewaySummary.BatteryLevel.BatteryState.Eighty
            else -> SensorGatewaySummary.BatteryLevel.BatteryState.Ninety
        }
    }

/**
 * A null level or a null value yields a null icon.
 */
fun BatteryLevel?.batteryIcon(): Int? =
    this?.value?.toDouble().batteryIcon()

fun Double?.batteryIcon(): Int? =
    when (this) {
        null -> null
        in 0.0..9.0 -> R.drawable.ic_battery_empty
        in 10.0..19.0 -> R.drawable.ic_battery_10
        in 20.0..29.0 -> R.drawable.ic_battery_20
        in 30.0..39.0 -> R.drawable.ic_battery_30
        in 40.0..49.0 -> R.drawable.ic_battery_40
        in 50.0..59.0 -> R.drawable.ic_battery_50
        in 60.0..69.0 -> R.drawable.ic_battery_60
        in 70.0..79.0 -> R.drawable.ic_battery_70
        in 80.0..89.0 -> R.drawable.ic_battery_80
        in 90.0..95.0 -> R.drawable.ic_battery_90
        else -> R.drawable.ic_battery_full
    }

/**
 * A missing level or missing value counts as 100, so an unknown battery is never critical.
 */
val BatteryLevel?.isBatteryLevelCritical: Boolean
    get() = (this?.value ?: 100) < criticalBatteryLevel

fun List<SensorProperty.EnumProperty>.selected(value: Value?): SensorProperty.EnumProperty? =
    find { option -> option.isSelected(value) }

/**
 * A null option value matches only a null argument. Otherwise both values must be non-null and
 * equal.
 */
fun SensorProperty.EnumProperty.isSelected(value: Value?): Boolean =
    (this.value == null && value == null) || (this.value != null && value != null && this.value == value)

/**
 * Compares the option's inner string. An option whose value or inner value is null matches a null
 * argument.
 */
fun List<SensorProperty.EnumProperty>.find(value: String?): SensorProperty.EnumProperty? =
    find { option -> option.value?.value == value }

fun <T : TimeValue> List<T>.asValuesOfMetric(
    from: Date,
    name: String,
    unit: String,
    metric: (T) -> Double
): Pair<Metric, List<Entry>> {
    // Each entry's x is the sample timestamp minus from.time, so a sample taken exactly at from
    // sits at x = 0.
    val time: Long = from.time
    // Samples whose metric formats to NaN or infinity are dropped by toFloatShorten, and the rest
    // are rounded to one decimal. An empty result becomes null, which selects the zero-bounds
    // branch below.
    val entries =
        mapNotNull { sample ->
            metric.invoke(sample)
                .toFloatShorten(2)
                ?.let { y ->
                    Entry(
                        sample.timestamp.value
                            .minus(time)
                            .toFloat(),
                        y
                    )
                }
        }
            .asRounded()
            .takeIf { it.isNotEmpty() }
    return if (entries != null) {
        val min = entries.minOf { it.y }
        val max = entries.maxOf { it.y }
        val span = max - min
        // A flat series gets some room above and below
        val border =
            if (span == 0f) {
                // For example, a series that is constantly 5 gets minY 2 and maxY 8. This also
                // keeps the later normalization from dividing by zero.
                min.minus(3) to max.plus(3)
            } else {
                min to max
            }
        Metric(
            id = name,
            name = name,
            minY = border.first,
            maxY = border.second,
            unit = unit,
            isVisible = true
        ) to entries
    } else {
        // With no usable samples, the metric has bounds 0..0 and no entries.
        Metric(
            id = name,
            name = name,
            minY = 0f,
            maxY = 0f,
            unit = unit,
            isVisible = true
        ) to emptyList()
    }
}

/**
 * The English locale makes the decimal separator a point, which toFloat can parse. For example,
 * 3.14159 becomes "3.14" and then 3.14f. NaN and infinity return null.
 */
fun Double.toFloatShorten(decimals: Int): Float? =
    "%.${decimals}f".format(Locale.ENGLISH, this).toFloat().takeIf { it.isFinite() }

internal fun List<SensorTelemetry.MetricValue>.toCsvExport(): CsvExport {
    // The header is followed by one semicolon-separated row per value, with no trailing newline.
    val csv = "Timestamp;Force;Temperature\n" + joinToString(separator = "\n") { value ->
        "${value.timestamp};${value.force};${value.temperature}"
    }
    return CsvExport(csv)
}

/**
 * Each series is scaled by its own metric's minY and maxY rather than by its own data range.
 */
fun List<Pair<Metric, List<Entry>>>.asNormalized(): List<Pair<Metric, List<Entry>>> =
    map { (metric: Metric, entries: List<Entry>) ->
        metric to entries.asNormalized(min = metric.minY, max = metric.maxY)
    }

/**
 * If two pairs have equal Metric keys, toMap keeps the later one.
 */
fun List<Pair<Metric, List<Entry>>>.asMetricValues(period: MetricValues.Period) =
    MetricValues(values = toMap(), period = period)

/**
 * Reverses asNormalized: 0.5 with min 2 and max 8 gives 0.5 × 6 + 2 = 5.0, which is then rounded
 * to the given scale.
 */
fun Float.asDeNormalized(min: Float, max: Float, scale: Int = 1): Float =
    (this * (max - min) + min).round(scale)

fun List<Entry>.asNormalized(
    value: Entry.() -> Float = { y },
    updateEntry: Entry.(Float) -> Entry = { Entry(x, it) },
    min: Float = minOf(value),
    max: Float = maxOf(value)
): List<Entry> =
    map { entry ->
        val denominator = max - min
        // Each value becomes (value − min) / (max − min). For example, 5 with min 2 and max 8
        // gives 0.5. When min equals max the float division has a zero denominator, giving NaN or
        // infinity.
        val numerator = value.invoke(entry) - min
        val divided = numerator / denominator
        updateEntry.invoke(entry, divided)
    }

fun List<Entry>.asRounded(scale: Int = 1): List<Entry> =
    map { entry ->
        Entry(entry.x, entry.y.round(scale = scale))
    }

/**
 * The BigDecimal is built from the float's decimal string with HALF_DOWN rounding, so 2.25 becomes
 * 2.2 and 2.26 becomes 2.3. A NaN float produces the string "NaN", which BigDecimal rejects with
 * NumberFormatException.
 */
fun Float.round(scale: Int = 1): Float =
    BigDecimal(toString())
        .setScale(scale, RoundingMode.HALF_DOWN)
        .toFloat()
