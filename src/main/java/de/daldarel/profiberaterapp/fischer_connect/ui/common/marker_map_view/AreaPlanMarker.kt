/*
 * Models the markers placed on an area plan as a closed set of five parcelable kinds. Each kind
 * carries its own identifier and a matching PoiNumber subtype that defaults to UNDEFINED. Each
 * also has a plan location that defaults to zero on both axes, an empty title and snippet, and two
 * drawable resource ids. Because every kind is a @Parcelize data class, markers compare and copy
 * by value and can be written to a Parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.X
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Y
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a `when` over a marker can be exhaustive across the five nested subclasses without an
 * else branch.
 */
sealed class AreaPlanMarker : Parcelable {
    /**
     * Each subclass narrows this to its own PoiNumber subtype, so for example an Assembly marker
     * can only hold a PoiNumber.Assembly.
     */
    abstract val number: PoiNumber
    /**
     * Subclasses default this to CmcdPlanLocation(X(0.0), Y(0.0), null), so a marker built without
     * a location sits at the plan's zero point.
     */
    abstract val planLocation: CmcdPlanLocation
    abstract val _snippet: String
    abstract val _title: String
    /**
     * In every subclass, showIcon and iconAdd default to the same drawable, so they differ only
     * when a caller passes distinct values.
     */
    abstract val showIcon: Int
    abstract val iconAdd: Int

    /**
     * Keyed by protocolId, which has no default and must always be supplied.
     */
    @Parcelize
    data class Assembly(
        val protocolId: ProtocolId,
        override val number: PoiNumber.Assembly = PoiNumber.Assembly.UNDEFINED,
        override val planLocation: CmcdPlanLocation = CmcdPlanLocation(X(0.0), Y(0.0), null),
        override val _snippet: String = "",
        override val _title: String = "",
        override val showIcon: Int = R.drawable.ic_assembly_marker,
        override val iconAdd: Int = R.drawable.ic_assembly_marker,
    ) : AreaPlanMarker()

    @Parcelize
    data class Sensor(
        val gatewayId: GatewayId,
        override val number: PoiNumber.Sensor = PoiNumber.Sensor.UNDEFINED,
        override val planLocation: CmcdPlanLocation = CmcdPlanLocation(X(0.0), Y(0.0), null),
        override val _snippet: String = "",
        override val _title: String = "",
        override val showIcon: Int = R.drawable.ic_sensor_marker,
        override val iconAdd: Int = R.drawable.ic_sensor_marker,
    ) : AreaPlanMarker()

    @Parcelize
    data class Washer(
        val sensorDiscId: SensorDiscId,
        override val number: PoiNumber.Washer = PoiNumber.Washer.UNDEFINED,
        override val planLocation: CmcdPlanLocation = CmcdPlanLocation(X(0.0), Y(0.0), null),
        override val _snippet: String = "",
        override val _title: String = "",
        override val showIcon: Int = R.drawable.ic_washer_marker,
        override val iconAdd: Int = R.drawable.ic_washer_marker,
    ) : AreaPlanMarker()

    /**
     * documentId may be null, and status starts at INITIAL; status is the only state here that the
     * other kinds lack.
     */
    @Parcelize
    data class Firestop(
        val documentId: DocumentId?,
        override val number: PoiNumber.FireStop = PoiNumber.FireStop.UNDEFINED,
        override val planLocation: CmcdPlanLocation = CmcdPlanLocation(X(0.0), Y(0.0), null),
        override val _snippet: String = "",
        override val _title: String = "",
        override val showIcon: Int = R.drawable.ic_firestop_marker,
        override val iconAdd: Int = R.drawable.ic_firestop_marker,
        val status: CdFirestopDocumentStatus = CdFirestopDocumentStatus.INITIAL,
    ) : AreaPlanMarker()

    /**
     * Has no identifier of its own and defaults to the assembly drawable, so it looks like an
     * Assembly marker unless other icons are passed.
     */
    @Parcelize
    data class IdentifiedProduct(
        override val number: PoiNumber.IdentifiedProduct = PoiNumber.IdentifiedProduct.UNDEFINED,
        override val planLocation: CmcdPlanLocation = CmcdPlanLocation(X(0.0), Y(0.0), null),
        override val _snippet: String = "",
        override val _title: String = "",
        override val showIcon: Int = R.drawable.ic_assembly_marker,
        override val iconAdd: Int = R.drawable.ic_assembly_marker,
    ) : AreaPlanMarker()
}
