package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.LastMeasurementAt
import de.daldarel.profiberaterapp.fischer_connect.data.LastMeasurementPercent
import de.daldarel.profiberaterapp.fischer_connect.data.LastTemperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

import kotlinx.parcelize.Parcelize

/**
 * Parcelize requires every property type, including nested lists, to be parcelable.
 */
@Parcelize
data class CmSensorDisc (
    val sensorDiscId: SensorDiscId,

    val name: Name,

    val status: CmSensorDiscStatus?,

    val statusLabel: StatusLabel?,

    val statusHint: StatusHint?,

    val torque: Torque?,

    val lastMeasurementPercent: LastMeasurementPercent?,

    val lastTemperature: LastTemperature?,

    val lastMeasurementAt: LastMeasurementAt?,


    val hasPicture: HasPicture,

    /**
     * Location on the plan
     */

    val planLocation: CmcdPlanLocation?,

    val measurements: List<CmSensorDiscMeasurementListItem>,

    val units: CmSensorDiscUnits,

    val siteRole: CmcdSiteRole,

    /**
     * Last modified by
     */
    val lastModifiedBy: LastModifiedBy,

    /**
     * Last modified at
     */
    val lastModifiedAt: LastModifiedAt,
) : Parcelable {

    fun pictureUrl(): String? {
        // Returns null whenever hasPicture is false, so callers must handle null instead of
        // requesting a picture that does not exist.
        if(hasPicture.value.not()) {
            return null
        }


        // The address is built from the disc id alone, so it stays the same for a given disc. No
        // picture data is held in this object; callers fetch it from this address.
        return "https://api.vendor.example/profiapp/v1/cm/discs/" + sensorDiscId.value + "/picture"
    }
}
