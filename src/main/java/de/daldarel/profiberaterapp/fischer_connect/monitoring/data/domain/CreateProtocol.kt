/*
 * Bundles everything needed to create a protocol into one Parcelable value: its kind, unit system,
 * temperature unit, an optional plan location, document properties and optional table rows.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import kotlinx.parcelize.Parcelize

/**
 * A null poi or dataTableRows means that none was given, so callers must check for it.
 */
@Parcelize
class CreateProtocol(
    val kind: ProtocolKind,
    val unitSystem: UnitSystem,
    val temperatureUnit: TemperatureUnit,
    val poi: CmcdPlanLocation?,
    val properties: List<DocumentProperty>,
    val dataTableRows: List<Map<String, String>>?,
) : Parcelable
