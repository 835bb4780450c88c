package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.nfc.MeasurementId
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.HasNotes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.LastMeasurementAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.LastMeasurementPercent
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.LastTemperature
import de.daldarel.profiberaterapp.fischer_connect.data.MeasurementPictureId
import de.daldarel.profiberaterapp.fischer_connect.data.Percent
import de.daldarel.profiberaterapp.fischer_connect.data.PercentUnit
import de.daldarel.profiberaterapp.fischer_connect.data.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.data.Threshold
import de.daldarel.profiberaterapp.fischer_connect.data.TorqueUnit
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toDate
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastMeasuredAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastMeasuredBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Timestamp
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscCalibratePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscCreatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurement
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscStatus
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscStatusThresholds
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscTarePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscTelemetry
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscTelemetryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscThreshold
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscUnits
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscUpdateMeasurementPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscUpdatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscWithParents
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscCalibratePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscCreatePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscMeasurementListItemModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscMeasurementModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscMeasurementPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscStatusThresholdsModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscSummaryItemModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscSummaryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscTarePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscTelemetryItemModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscTelemetryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscThresholdModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscUnitsModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscUpdateMeasurementPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscUpdatePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscWithParentsModel
import de.pelnora.common.util.DebugLog

/**
 * The site role arrives as a string, and an unrecognised value becomes CmcdSiteRole.FALLBACK
 * instead of throwing. The same fallback applies to every item in the list, and an empty items
 * list yields an empty summary list.
 */
fun CmSensorDiscSummaryModel.toDomain() =
    CmSensorDiscSummary(
        siteRole = siteRole.toEnumValueOrFallback(CmcdSiteRole.FALLBACK),
        items = items.map { it.toDomain() }
    )

/**
 * The percent here is built with a no-argument Units.Unit.Percent(), because this item model
 * carries no units block. The full disc mapping below passes units.percent instead. Optional
 * fields stay null rather than being wrapped, so a disc that was never measured has null label,
 * hint, percent and measured-by/at values.
 */
fun CmSensorDiscSummaryItemModel.toDomain() =
    CmSensorDiscSummaryItem(
        sensorDiscId = SensorDiscId(discId),
        name = Name(name),
        status = status.toEnumValueOrFallback(CmSensorDiscStatus.Fallback),
        statusLabel = statusLabel?.let { StatusLabel(it) },
        statusHint = statusHint?.let { StatusHint(it) },
        lastMeasurementPercent = lastMeasurementPercent?.let { LastMeasurementPercent(UnitValue.Percent(it.toDouble(), Units.Unit.Percent())) },
        hasPicture = HasPicture(hasPicture),
        planLocation = planLocation?.toDomain(),
        lastModifiedBy = LastModifiedBy(lastModifiedBy),
        lastModifiedAt = LastModifiedAt(lastModifiedAt),
        lastMeasuredBy = lastMeasuredBy?.let { LastMeasuredBy(it) },
        lastMeasuredAt = lastMeasuredAt?.let { LastMeasuredAt(it) }
    )

/**
 * Zero signal, load signal and temperature are always unwrapped and sent. Plan location, name,
 * torque and notes are optional and pass through as null when absent.
 */
fun CmSensorDiscCreatePayload.toModel() =
    CmSensorDiscCreatePayloadModel(
        discId = sensorDiscId.value,
        planLocation = planLocation?.toModel(),
        name = name?.value,
        zeroSignal = zeroSignal.value,
        loadSignal = loadSignal.value,
        temperature = temperature.value,
        torque = torque?.value,
        notes = notes?.value
    )

/**
 * Every field is optional, so a payload that sets only the name sends null for plan location and
 * torque.
 */
fun CmSensorDiscUpdatePayload.toModel() =
    CmSensorDiscUpdatePayloadModel(
        planLocation = planLocation?.toModel(),
        name = name?.value,
        torque = torque?.value
    )

/**
 * Unlike tare, calibration sends a zero signal as well as the load signal. Torque stays optional
 * in both.
 */
fun CmSensorDiscCalibratePayload.toModel() =
    CmSensorDiscCalibratePayloadModel(
        zeroSignal = zeroSignal.value,
        loadSignal = loadSignal.value,
        temperature = temperature.value,
        torque = torque?.value
    )

/**
 * Carries only the load signal and temperature readings plus optional torque, with no zero signal.
 */
fun CmSensorDiscTarePayload.toModel() =
    CmSensorDiscTarePayloadModel(
        loadSignal = loadSignal.value,
        temperature = temperature.value,
        torque = torque?.value
    )

fun CmSensorDiscModel.toDomain() =
    CmSensorDisc(
        sensorDiscId = SensorDiscId(discId),
        name = Name(name),
        status = status.toEnumValueOrFallback(CmSensorDiscStatus.Fallback),
        statusLabel = statusLabel?.let { StatusLabel(it) },
        statusHint = statusHint?.let { StatusHint(it) },
        torque = torque?.let { Torque(it) },
        lastMeasurementPercent = lastMeasurementPercent?.let { LastMeasurementPercent(UnitValue.Percent(it.toDouble(), Units.Unit.Percent(units.percent))) },
        lastTemperature = lastTemperature?.let { LastTemperature(UnitValue.Temperature(it.toDouble(), Units.Unit.Temperature(units.temperature))) },
        lastMeasurementAt = lastMeasurementAt
            ?.toDate()
            ?.let { LastMeasurementAt(it) },
        hasPicture = HasPicture(hasPicture),
        planLocation = planLocation?.toDomain(),
        measurements = measurements.map { it.toDomain() },
        units = units.toDomain(),
        siteRole = siteRole.toEnumValueOrFallback(CmcdSiteRole.FALLBACK),
        lastModifiedBy = LastModifiedBy(lastModifiedBy),
        lastModifiedAt = LastModifiedAt(lastModifiedAt)
    )

fun CmSensorDiscWithParentsModel.toDomain() =
    CmSensorDiscWithParents(
        siteId = SiteId(siteId),
        siteName = Name(siteName),
        areaId = AreaId(areaId),
        areaName = Name(areaName),
        roomId = roomId?.let { RoomId(it) },
        roomName = roomName?.let { Name(it) },
        disc = disc.toDomain(),
    )

/**
 * The raw percent is narrowed with toFloat before wrapping. The plural hasPictures flag is stored
 * in the same HasPicture wrapper that discs use.
 */
fun CmSensorDiscMeasurementListItemModel.toDomain() =
    CmSensorDiscMeasurementListItem(
        id = MeasurementId(id),
        percent = Percent(percent.toFloat()),
        hasNotes = HasNotes(hasNotes),
        hasPictures = HasPicture(hasPictures),
        createdBy = CreatedBy(createdBy),
        createdAt = CreatedAt(createdAt)
    )

/**
 * Maps a new measurement request: signal and temperature are always sent, and notes are sent as
 * null when absent.
 */
fun CmSensorDiscMeasurementPayload.toModel() =
    CmSensorDiscMeasurementPayloadModel(
        signal = signal.value,
        temperature = temperature.value,
        notes = notes?.value
    )

/**
 * Each telemetry point is wrapped field by field with no conversion. Units are not attached per
 * point but come from the enclosing telemetry model.
 */
fun CmSensorDiscTelemetryItemModel.toDomain() =
    CmSensorDiscTelemetryItem(
        timestamp = Timestamp(timestamp),
        percent = Percent(percent),
        temperature = Temperature(temperature)
    )

/**
 * Maps every telemetry point in order, then maps the shared units once for the whole series. An
 * empty values list yields an empty series.
 */
fun CmSensorDiscTelemetryModel.toDomain() =
    CmSensorDiscTelemetry(
        values = values.map { it.toDomain() },
        units = units.toDomain()
    )

/**
 * Notes are the only editable field, and a null notes value is sent as null.
 */
fun CmSensorDiscUpdateMeasurementPayload.toModel() =
    CmSensorDiscUpdateMeasurementPayloadModel(
        notes = notes?.value
    )

/**
 * The id is wrapped as SensorDiscId, while the list-item mapper above wraps its id as
 * MeasurementId. Picture ids keep their order, and an empty list stays empty.
 */
fun CmSensorDiscMeasurementModel.toDomain() =
    CmSensorDiscMeasurement(
        id = SensorDiscId(id),
        percent = Percent(percent),
        temperature = Temperature(temperature),
        notes = notes?.let { Notes(it) },
        pictureIds = pictureIds.map { MeasurementPictureId(it) },
        units = units.toDomain(),
        createdBy = CreatedBy(createdBy),
        createdAt = CreatedAt(createdAt),
        lastModifiedBy = LastModifiedBy(lastModifiedBy),
        lastModifiedAt = LastModifiedAt(lastModifiedAt)
    )

/**
 * Each unit string is wrapped as is, and all three are required.
 */
fun CmSensorDiscUnitsModel.toDomain() =
    CmSensorDiscUnits(
        percent = PercentUnit(percent),
        temperature = TemperatureUnit(temperature),
        torque = TorqueUnit(torque)
    )

fun CmSensorDiscStatusThresholdsModel.toDomain() =
    CmSensorDiscStatusThresholds(
        thresholds = thresholds.map { it.toDomain() }
    )

/**
 * The status string falls back to CmSensorDiscStatus.Fallback, while label and hint are required
 * here, unlike the nullable label and hint on discs.
 */
fun CmSensorDiscThresholdModel.toDomain() =
    CmSensorDiscThreshold(
        status = status.toEnumValueOrFallback(CmSensorDiscStatus.Fallback),
        threshold = Threshold(threshold),
        label = StatusLabel(label),
        hint = StatusHint(hint)
    )

// Looks up the enum constant by name; missing or unknown values are logged and mapped to the fallback.
private inline fun <reified T : Enum<T>> String?.toEnumValueOrFallback(fallback: T): T {
    // The receiver is kept in a local so the log line can print the original input; a null input
    // is logged as "null not found.".
    val value = this
    // Matching compares the exact, case-sensitive constant name across all values of T, so a
    // lowercase variant of a constant's name finds nothing. Both a null receiver and a failed
    // search (firstOrNull returning null) reach the elvis branch. There the fallback is returned
    // and an error is logged under T's simple class name.
    return value?.let { name -> enumValues<T>().firstOrNull { it.name == name } }
        ?: fallback.also { DebugLog.e(T::class.simpleName, "$value not found.") }
}
