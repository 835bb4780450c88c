/*
 * Holds one sensor anchor's identifiers, connector, configuration, optional force reading,
 * optional plan location and alert as one immutable Parcelable value. It can be passed between
 * Android components. Configured is the type nested in the same-named SensorAnchorSummary class of
 * the data.domain package, not a type in this file.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Alert
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Connector
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Force
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorAnchorSummary.Configured
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

import kotlinx.parcelize.Parcelize

/**
 * Marked deprecated, so references are flagged. Parcelize builds the parcel code from the
 * constructor properties, so each property type must be parcelable and any added parameter changes
 * what is written.
 */
@Deprecated(message = "")
@Parcelize
class SensorAnchorSummary(
    val anchorId: AnchorId,
    val name: Name,
    val connector: Connector,
    val configured: Configured,
    val force: Force?,
    val poi: CmcdPlanLocation?,
    val alert: Alert
) : Parcelable
