package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.mapper

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.fischer_connect.data.BatteryLevel
import de.daldarel.profiberaterapp.fischer_connect.data.Configured
import de.daldarel.profiberaterapp.fischer_connect.data.DesiredAt
import de.daldarel.profiberaterapp.fischer_connect.data.ErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGateway.HeartbeatAt
import de.daldarel.profiberaterapp.fischer_connect.data.Latitude
import de.daldarel.profiberaterapp.fischer_connect.data.Longitude
import de.daldarel.profiberaterapp.fischer_connect.data.ReportedAt
import de.daldarel.profiberaterapp.fischer_connect.data.SignalStrength
import de.daldarel.profiberaterapp.fischer_connect.data.TaredAt
import de.daldarel.profiberaterapp.fischer_connect.data.TelemetryInterval
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Alert
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Default
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Environment
import de.daldarel.profiberaterapp.fischer_connect.data.domain.EnvironmentSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ForceThresholdsSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Hint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Interval
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Load
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LoadThreshold
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LoadThresholdViolated
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBattery
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBatterySwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MaxForce
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MaxTemperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Message
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MinForce
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MinTemperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.NumberPorts
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Optional
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Port
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Provisioned
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProvisionedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Reported
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Success
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Surface
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SurfaceSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TelemetryId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureThreshold
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureThresholdSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureThresholdViolated
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Timestamp
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TorqueSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Unit
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.mapper.toDomain as toCmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdGeoCoordinate
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdParameterType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Etag
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel as toCmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdGeoCoordinateModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorConfigurationPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorTelemetry
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayConfigurationPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayHeartbeatInterval
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayIdentifyResponse
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProvisionPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayWithParents
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorProperty
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorPropertyEnum
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmUnits
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.HeartbeatInterval
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.IdentifySensorGatewayResponse
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.PropertyEnum
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProvisionSensorGatewayRequest
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.SensorAnchorBimFailure
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.SensorAnchorBimMeasurementWithAlerts
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.SensorAnchorMeasurement
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.SensorList
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.SensorListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorConfigurationPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorPropertiesModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorSummaryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorTelemetryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayConfigurationPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayHeartbeatIntervalModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayIdentifyResponseModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayPropertiesModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayProvisionPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewaySummaryItemModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewaySummaryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayWithParentsModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorPropertyEnumModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorPropertyModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmUnitsModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.HeartbeatIntervalModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.IdentifySensorGatewayResponseModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.PropertyEnumModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.ProvisionSensorGatewayRequestModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.SensorAnchorBimFailureModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.SensorAnchorBimMeasurementWithAlertsModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.SensorAnchorMeasurementModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.SensorListItemModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.SensorListModel

/**
 * Each raw unit value is wrapped in its Units.Unit subtype. The resulting CmUnits is what the
 * anchor and measurement mappers below take as a parameter to tag their force and temperature
 * numbers.
 */
internal fun CmUnitsModel.toDomain() = CmUnits(
    temperature = Units.Unit.Temperature(temperature),
    force = Units.Unit.Force(force),
    length = Units.Unit.Length(length),
    torque = Units.Unit.Torque(torque),
    percent = Units.Unit.Percent(percent),
)

/**
 * Only label is required. Value, unit and hint are wrapped only when present and otherwise stay
 * null.
 */
internal fun CmSensorPropertyEnumModel.toDomain() = CmSensorPropertyEnum(
    label = Label(label),

    // Optional:
    value = value?.let(::Value),
    unit = unit?.let(::Unit),
    hint = hint?.let(::Hint),
)

internal fun CmSensorGatewaySummaryModel.toDomain() = CmSensorGatewaySummary(
    siteRole = HasAsEnumValue.find(siteRole, CmcdSiteRole.FALLBACK),
    items = items.map { it.toDomain(units = units.toDomain()) },
    units = units.toDomain(),
)

/**
 * Units come from the caller because this item is mapped inside the summary response, which holds
 * them. The same CmUnits instance is forwarded unchanged to every anchor summary of the item.
 * lowBattery is wrapped unconditionally while batteryLevel is nullable, so an item can have the
 * low-battery flag without a level. location goes through the mapper imported as
 * toCmcdPlanLocation.
 */
internal fun CmSensorGatewaySummaryItemModel.toDomain(
    units: CmUnits,
) = CmSensorGatewaySummaryItem(
    gatewayId = GatewayId(gatewayId),
    name = Name(name),
    status = HasAsEnumValue.find(status, CmSensorGatewayStatus.Fallback),
    statusLabel = StatusLabel(statusLabel),
    numPorts = NumberPorts(numPorts),

    // Optional:
    batteryLevel = batteryLevel?.let(::BatteryLevel),
    lowBattery = LowBattery(lowBattery),
    location = location?.toCmcdPlanLocation(),

    provisionedAt = ProvisionedAt(provisionedAt),
    anchors = anchors.map { it.toDomain(units = units) },
)

/**
 * A present force is converted to Double and paired with units.force, e.g. a raw force of 12
 * becomes UnitValue.Force(12.0, units.force). A null force creates no UnitValue, so an anchor
 * without a reading keeps force null. configured and alert are always wrapped.
 */
internal fun CmSensorAnchorSummaryModel.toDomain(
    units: CmUnits,
) = CmSensorAnchorSummary(
    anchorId = AnchorId(anchorId),
    name = Name(name),
    port = Port(port),

    configured = Configured(configured),

    // Optional:
    force = force?.let { UnitValue.Force(it.toDouble(), units.force) },
    location = location?.toCmcdPlanLocation(),

    alert = Alert(alert),
)

/**
 * The interval arrives as text and is parsed with toIntOrNull; anything that is not a plain
 * integer becomes 0. For example, "60" gives Interval(60), while "60s" or "abc" gives Interval(0).
 * Unlike the enum-option mapper above, label, unit, hint and default are all wrapped without null
 * checks.
 */
internal fun CmSensorGatewayHeartbeatIntervalModel.toDomain() = CmSensorGatewayHeartbeatInterval(
    interval = Interval(interval.toIntOrNull() ?: 0),
    label = Label(label),
    unit = Unit(unit),
    hint = Hint(hint),
    default = Default(default),
)

/**
 * type is looked up with CmcdParameterType.Fallback as the fallback. A missing enums list becomes
 * an empty list, so callers can iterate without a null check. value and reported stay nullable,
 * while optional is always wrapped.
 */
internal fun CmSensorPropertyModel.toDomain() = CmSensorProperty(
    type = HasAsEnumValue.find(
        type,
        CmcdParameterType.Fallback,
    ),
    label = Label(label),

    // Optional:
    value = value?.let(::Value),
    reported = reported?.let(::Reported),
    optional = Optional(optional),
    enums = enums?.map { it.toDomain() } ?: listOf(),
)

internal fun CmSensorGatewayPropertiesModel.toDomain() = CmSensorGatewayProperties(
    name = name.toDomain(),
    heartbeatInterval = heartbeatInterval.toDomain(),
    lowBatterySwitch = LowBatterySwitch(lowBatterySwitch),
    lowBatteryAlertAt = lowBatteryAlertAt.toDomain(),
)

internal fun CmSensorGatewayModel.toDomain() = CmSensorGateway(
    gatewayId = GatewayId(gatewayId),
    name = Name(name),

    status = HasAsEnumValue.find(status, CmSensorGatewayStatus.Fallback),
    statusLabel = StatusLabel(statusLabel),

    // Optional:
    errorMessage = errorMessage?.let(::ErrorMessage),
    signalStrength = signalStrength?.let(::SignalStrength),

    batteryLevel = batteryLevel?.let(::BatteryLevel),
    lowBattery = LowBattery(lowBattery),

    temperature = temperature?.let { Temperature(it.toDouble()) },
    provisionedAt = ProvisionedAt(provisionedAt),
    heartbeatAt = heartbeatAt?.let(::HeartbeatAt),

    desiredAt = DesiredAt(desiredAt),
    reportedAt = reportedAt?.let(::ReportedAt),

    location = location?.toCmcdPlanLocation(),

    numPorts = NumberPorts(numPorts),

    properties = properties.toDomain(),

    anchors = anchors.map { it.toDomain(units = units.toDomain()) },

    units = units.toDomain(),

    siteRole = HasAsEnumValue.find(siteRole, CmcdSiteRole.FALLBACK),

    lastModifiedBy = LastModifiedBy(lastModifiedBy),
    lastModifiedAt = LastModifiedAt(lastModifiedAt),
)

/**
 * Room is the only optional level of the hierarchy: roomId and roomName stay null when absent,
 * while site and area fields are always wrapped. The nested gateway goes through the full gateway
 * mapper above.
 */
internal fun CmSensorGatewayWithParentsModel.toDomain() = CmSensorGatewayWithParents(
    siteId = SiteId(siteId),
    siteName = Name(siteName),
    areaId = AreaId(areaId),
    areaName = Name(areaName),
    roomId = roomId?.let(::RoomId),
    roomName = roomName?.let(::Name),
    sensorGateway = sensorGateway.toDomain(),
)

/**
 * Only the provisioned flag selects which variant of the sealed response is built.
 */
internal fun CmSensorGatewayIdentifyResponseModel.toDomain(): CmSensorGatewayIdentifyResponse {
    return if (provisioned) {
        // Precondition: when provisioned is true, sensorGateway must be present, otherwise the !!
        // throws a NullPointerException. Heartbeat intervals in the model are not read on this
        // path.
        CmSensorGatewayIdentifyResponse.ProvisionedCmSensorGateway(
            sensorGatewayWithParents = sensorGateway!!.toDomain(),
        )
    } else {
        // An unprovisioned gateway carries only its selectable heartbeat intervals, and a missing
        // list becomes empty. sensorGateway is not read on this path even if it is present.
        CmSensorGatewayIdentifyResponse.UnprovisionedCmSensorGateway(
            heartbeatIntervals = heartbeatIntervals?.map { it.toDomain() } ?: listOf(),
        )
    }
}

/**
 * Wraps both raw coordinates; CmcdGeoCoordinate.toModel below unwraps the same two fields in the
 * other direction.
 */
internal fun CmcdGeoCoordinateModel.toDomain() =
    CmcdGeoCoordinate(
        latitude = Latitude(latitude),
        longitude = Longitude(longitude)
    )

/**
 * Builds the provisioning request body. gatewayId and heartbeatInterval are unwrapped directly,
 * while name, plan location and geo coordinate become null when the payload leaves them out. The
 * plan location uses the mapper imported as toCmcdPlanLocationModel, and the coordinate uses the
 * toModel just below.
 */
internal fun CmSensorGatewayProvisionPayload.toModel() =
    CmSensorGatewayProvisionPayloadModel(
        gatewayId = gatewayId.value,
        heartbeatInterval =heartbeatInterval.value,
        name = name?.value,
        planLocation = planLocation?.toCmcdPlanLocationModel(),
        geoCoordinate = geoCoordinate?.toModel()
    )

/**
 * Unwraps latitude and longitude into their raw values for the request model.
 */
internal fun CmcdGeoCoordinate.toModel() =
    CmcdGeoCoordinateModel(
        latitude = latitude.value,
        longitude = longitude.value
    )

/**
 * Only name may be absent and then is sent as null; heartbeatInterval is unwrapped without a null
 * check.
 */
internal fun CmSensorGatewayConfigurationPayload.toModel() =
    CmSensorGatewayConfigurationPayloadModel(
        name = name?.value,
        heartbeatInterval = heartbeatInterval.value
    )

internal fun CmSensorAnchorPropertiesModel.toDomain() = CmSensorAnchorProperties(
    name = name.toDomain(),
    environmentSwitch = EnvironmentSwitch(environmentSwitch),
    environment = environment.toDomain(),

    surfaceSwitch = SurfaceSwitch(surfaceSwitch),
    surface = surface.toDomain(),

    torqueSwitch = TorqueSwitch(torqueSwitch),
    torque = torque.toDomain(),

    telemetryInterval = telemetryInterval.toDomain(),
    temperatureThresholdsSwitch = TemperatureThresholdSwitch(temperatureThresholdsSwitch),
    minTemperature = minTemperature.toDomain(),
    maxTemperature = maxTemperature.toDomain(),

    forceThresholdsSwitch = ForceThresholdsSwitch(forceThresholdsSwitch),
    minForce = minForce.toDomain(),
    maxForce = maxForce.toDomain(),
)

internal fun CmSensorAnchorModel.toDomain() = CmSensorAnchor(
    anchorId = AnchorId(anchorId),
    telemetryId = TelemetryId(telemetryId),
    port = Port(port),
    name = Name(name),

    configured = Configured(configured),

    lastTemperature = lastTemperature?.let { UnitValue.Temperature(it.toDouble(), units.toDomain().temperature) },
    lastForce = lastForce?.let { UnitValue.Force(it.toDouble(), units.toDomain().force) },
    units = units.toDomain(),

    properties = properties.toDomain(),

    taredAt = taredAt?.let(::TaredAt),
    planLocation = planLocation?.toCmcdPlanLocation(),
    alert = Alert(alert),
)

/**
 * Unwraps the anchor configuration for sending. Every field except telemetryInterval is read with
 * a safe call, so unset settings reach the model as null. telemetryInterval is the only field
 * unwrapped without a null check.
 */
internal fun CmSensorAnchorConfigurationPayload.toModel() =
    CmSensorAnchorConfigurationPayloadModel(
        name = name?.value,
        environmentSwitch = environmentSwitch?.value,
        environment = environment?.value,
        surfaceSwitch = surfaceSwitch?.value,
        surface = surface?.value,
        torqueSwitch = torqueSwitch?.value,
        torque = torque?.value,
        telemetryInterval = telemetryInterval.value,
        temperatureThresholdsSwitch = temperatureThresholdsSwitch?.value,
        minTemperature = minTemperature?.value,
        maxTemperature = maxTemperature?.value,
        forceThresholdsSwitch = forceThresholdsSwitch?.value,
        minForce = minForce?.value,
        maxForce = maxForce?.value
    )

/**
 * Every measurement is tagged with the units of this telemetry response. The units are rebuilt per
 * measurement inside the lambda and once more for the units field. An empty values list maps to an
 * empty list.
 */
internal fun CmSensorAnchorTelemetryModel.toDomain() = CmSensorAnchorTelemetry(
    values = values.map { it.toDomain(units = units.toDomain()) },
    units = units.toDomain(),
)

/**
 * Same shape as the CmSensorPropertyEnumModel mapper above, but it produces PropertyEnum. Only
 * label is required.
 */
internal fun PropertyEnumModel.toDomain() = PropertyEnum(
    label = Label(label),

    // Optional:
    value = value?.let(::Value),
    unit = unit?.let(::Unit),
    hint = hint?.let(::Hint),
)

/**
 * Uses the same parsing as the gateway heartbeat interval mapper, so a non-integer interval string
 * such as "5m" becomes Interval(0).
 */
internal fun HeartbeatIntervalModel.toDomain() = HeartbeatInterval(
    interval = Interval(interval.toIntOrNull() ?: 0),
    label = Label(label),
    unit = Unit(unit),
    hint = Hint(hint),
    default = Default(default),
)

/**
 * Unlike the CmSensorGatewayIdentifyResponseModel mapper, this does not branch on provisioned. It
 * wraps the flag and maps the heartbeat intervals in either case, and a missing list becomes
 * empty.
 */
internal fun IdentifySensorGatewayResponseModel.toDomain() = IdentifySensorGatewayResponse(
    Provisioned(provisioned),
    heartbeatIntervals?.map { it.toDomain() } ?: listOf(),
    null,
)

/**
 * heartbeatInterval is already an integer here and is wrapped directly, unlike the interval
 * strings parsed above. name, poi and geoCoordinate stay null when absent; poi uses the
 * plan-location mapper and geoCoordinate uses the coordinate mapper above.
 */
internal fun ProvisionSensorGatewayRequestModel.toDomain() = ProvisionSensorGatewayRequest(
    gatewayId = GatewayId(gatewayId),
    heartbeatInterval = Interval(heartbeatInterval),

    // Optional:
    name = name?.let(::Name),
    poi = poi?.toCmcdPlanLocation(),
    geoCoordinate = geoCoordinate?.toDomain(),
)

/**
 * numConnectors is stored as NumberPorts, and the status lookup uses SensorGatewayStatus.Fallback
 * as its fallback. anchors is set to an empty list here, so list items built by this mapper carry
 * no anchors.
 */
internal fun SensorListItemModel.toDomain() = SensorListItem(
    gatewayId = GatewayId(gatewayId),
    name = Name(name),
    status = HasAsEnumValue.find(status, SensorGatewayStatus.Fallback),
    statusLabel = StatusLabel(statusLabel),
    numConnectors = NumberPorts(numConnectors),

    // Optional:
    batteryLevel = batteryLevel?.let(::BatteryLevel),
    lowBattery = LowBattery(lowBattery),
    poi = poi?.toCmcdPlanLocation(),

    provisionedAt = ProvisionedAt(provisionedAt),
    anchors = listOf(),
)

/**
 * Items are mapped without units; units and the etag are kept only at list level.
 */
internal fun SensorListModel.toDomain() = SensorList(
    items = items.map { it.toDomain() },
    units = units.toDomain(),
    etag = Etag(etag),
)

internal fun UnitsModel.toDomain(): Units = TODO()

/**
 * Both readings are required, converted to Double and tagged with the caller's units. For example,
 * temperature 21 and force 5 become UnitValue.Temperature(21.0, units.temperature) and
 * UnitValue.Force(5.0, units.force).
 */
internal fun SensorAnchorMeasurementModel.toDomain(
    units: CmUnits,
) = SensorAnchorMeasurement(
    timestamp = Timestamp(timestamp),
    temperature = UnitValue.Temperature(temperature.toDouble(), units.temperature),
    force = UnitValue.Force(force.toDouble(), units.force),
)

/**
 * temperature is converted to Double while load is wrapped as it is. Either threshold may be
 * absent and then stays null, but both violation flags are always wrapped.
 */
internal fun SensorAnchorBimMeasurementWithAlertsModel.toDomain() = SensorAnchorBimMeasurementWithAlerts(
    success = Success(success),
    temperature = Temperature(temperature.toDouble()),
    load = Load(load),

    // Optional:
    temperatureThreshold = temperatureThreshold?.let(::TemperatureThreshold),
    loadThreshold = loadThreshold?.let(::LoadThreshold),

    temperatureThresholdViolated = TemperatureThresholdViolated(temperatureThresholdViolated),
    loadThresholdViolated = LoadThresholdViolated(loadThresholdViolated),
)

/**
 * Keeps only the success flag and the message of a failed reading.
 */
internal fun SensorAnchorBimFailureModel.toDomain() = SensorAnchorBimFailure(
    success = Success(success),
    message = Message(message),
)

// Numeric property values that cannot be parsed are left out of the payload.
internal fun CmSensorAnchorProperties.toPayload() = CmSensorAnchorConfigurationPayload(
    name = name.value?.value?.let(::Name),
    environmentSwitch = environmentSwitch,
    environment = environment.value?.value?.let(::Environment),

    surfaceSwitch = surfaceSwitch,
    surface = surface.value?.value?.let(::Surface),

    torqueSwitch = torqueSwitch,
    torque = torque.value?.value?.toIntOrNull()?.let(::Torque),

    telemetryInterval = TelemetryInterval(telemetryInterval.value!!.value),
    temperatureThresholdsSwitch = temperatureThresholdsSwitch,
    minTemperature = minTemperature.value?.value?.toFloatOrNull()?.let(::MinTemperature),
    maxTemperature = maxTemperature.value?.value?.toFloatOrNull()?.let(::MaxTemperature),

    forceThresholdsSwitch = forceThresholdsSwitch,
    minForce = minForce.value?.value?.toFloatOrNull()?.let(::MinForce),
    maxForce = maxForce.value?.value?.toFloatOrNull()?.let(::MaxForce),
)
