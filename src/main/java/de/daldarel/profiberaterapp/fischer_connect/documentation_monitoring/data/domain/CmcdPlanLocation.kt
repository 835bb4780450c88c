/*
 * Represents a point on a plan by x, y and an optional altitude. It can be parceled and can be
 * turned into a firestop marker for the area plan map view.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.X
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Y
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

data class CmcdPlanLocation(
    val x: X,
    val y: Y,
    val altitude: Double? = null
) : Parcelable {

    /**
     * Wraps the raw document id in DocumentId and passes this location unchanged as the marker's
     * plan location.
     */
    fun toFirestopMarker(
        number: PoiNumber.FireStop,
        documentId: String,
        status: CdFirestopDocumentStatus
    ): AreaPlanMarker.Firestop = AreaPlanMarker.Firestop(
        documentId   = DocumentId(documentId),
        number       = number,
        planLocation = this,
        status       = status
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        x.writeToParcel(parcel, flags)
        y.writeToParcel(parcel, flags)
        // writeValue stores a type tag with the value, so a null altitude comes back as null.
        // readValue below yields either null or a Double accordingly.
        parcel.writeValue(altitude)
    }

    companion object {
        /**
         * Fallback location with no altitude, built from fixed x and y values.
         */
        val Default = CmcdPlanLocation(X(50.0), Y(9.0))

        @JvmField
        val CREATOR = object : Parcelable.Creator<CmcdPlanLocation> {

            override fun createFromParcel(parcel: Parcel) = CmcdPlanLocation(
                x = X.CREATOR.createFromParcel(parcel),
                y = Y.CREATOR.createFromParcel(parcel),
                altitude = parcel.readValue(Double::class.java.classLoader) as Double?
            )

            override fun newArray(size: Int) = arrayOfNulls<CmcdPlanLocation>(size)
        }
    }

}
