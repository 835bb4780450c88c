/*
 * Holds a gateway provisioning setup and moves it across Android Parcels by hand. writeToParcel
 * and the companion CREATOR must handle the fields in the same order: heartbeatInterval, name,
 * poi, gatewayId, geoCoordinates. Each nullable field is preceded by an int flag. UNDEFINED is the
 * baseline that hasChanged compares against.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayHeartbeatInterval
import kotlinx.parcelize.parcelableCreator

@Deprecated("", ReplaceWith("CmSensorGatewayProvisionPayload", "de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProvisionPayload"))
data class ProvisioningConfiguration(
    val heartbeatInterval: CmSensorGatewayHeartbeatInterval,
    val name: Name?,
    val poi: CmcdPlanLocation?,
    val gatewayId: GatewayId,
    val geoCoordinates: LatLng,
) : Parcelable {

    /**
     * Only name, poi and gatewayId are compared with equals against UNDEFINED. Since UNDEFINED's
     * name and poi are null, any non-null name or poi gives true, while a config that differs only
     * in heartbeatInterval or geoCoordinates gives false.
     */
    fun hasChanged(): Boolean = name != UNDEFINED.name || poi != UNDEFINED.poi || gatewayId != UNDEFINED.gatewayId

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        heartbeatInterval.writeToParcel(out, flags)

        // Writes 0 for null, or 1 followed by the object's data. createFromParcel reads this int
        // first, so a null name with a set poi writes 0, then 1, then poi's data.
        if (name == null) out.writeInt(0) else {
            out.writeInt(1)
            name.writeToParcel(out, flags)
        }
        if (poi == null) out.writeInt(0) else {
            out.writeInt(1)
            poi.writeToParcel(out, flags)
        }
        gatewayId.writeToParcel(out, flags)
        out.writeParcelable(geoCoordinates, flags)
    }

    companion object {
        val UNDEFINED = ProvisioningConfiguration(
            heartbeatInterval = CmSensorGatewayHeartbeatInterval(
                interval = Interval(-1),
                label = Label("Label"),
                unit = Unit(""),
                hint = Hint("Hint"),
                default = Default(false),
            ),
            name = null,
            poi = null,
            gatewayId = GatewayId("serialNumber"),
            geoCoordinates = LatLng(Double.NaN, Double.NaN),
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProvisioningConfiguration> {
            override fun createFromParcel(source: Parcel): ProvisioningConfiguration {
                return ProvisioningConfiguration(
                    heartbeatInterval = CmSensorGatewayHeartbeatInterval.CREATOR.createFromParcel(source),
                    name = if (source.readInt() == 0) null else Name.CREATOR.createFromParcel(source),
                    poi = if (source.readInt() == 0) null else CmcdPlanLocation.CREATOR.createFromParcel(source),
                    gatewayId = parcelableCreator<GatewayId>().createFromParcel(source),
                    geoCoordinates = source.readParcelable(ProvisioningConfiguration::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<ProvisioningConfiguration?> = arrayOfNulls(size)
        }
    }
}
