/*
 * Holds one sensor anchor as an immutable value that Android can pass between components as a
 * Parcelable. It combines identity, port, name, configured flag, last temperature and force
 * readings, units, properties, tare time, plan location and alert flag. The companion object
 * supplies a fixed sample instance built partly from the defaults of CmUnits and
 * CmSensorAnchorProperties.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.Configured
import de.daldarel.profiberaterapp.fischer_connect.data.TaredAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Alert
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Port
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TelemetryId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates writeToParcel and CREATOR from the constructor properties, so each property
 * type must be one that Parcelize can write.
 */
@Parcelize
data class CmSensorAnchor(
    val anchorId: AnchorId,
    val telemetryId: TelemetryId,
    val port: Port,
    val name: Name,
    val configured: Configured,
    val lastTemperature: UnitValue.Temperature?,
    val lastForce: UnitValue.Force?,
    val units: CmUnits,
    val properties: CmSensorAnchorProperties,
    val taredAt: TaredAt?,
    val planLocation: CmcdPlanLocation?,
    val alert: Alert
) : Parcelable {
    companion object {
        /**
         * Uses literal identifiers, port 0 and 22.5 for both readings, marks the anchor as
         * unconfigured without an alert, and leaves tare time and plan location null.
         */
        val Default = CmSensorAnchor(
            anchorId = AnchorId("AnchorId"),
            telemetryId = TelemetryId("telemetryId"),
            port = Port(0),
            name = Name("Anchor"),
            configured = Configured(false),
            lastTemperature = UnitValue.Temperature(22.5),
            lastForce = UnitValue.Force(22.5),
            units = CmUnits.Default,
            properties = CmSensorAnchorProperties.Default,
            taredAt = null,
            planLocation = null,
            alert = Alert(false)
        )
    }
}
