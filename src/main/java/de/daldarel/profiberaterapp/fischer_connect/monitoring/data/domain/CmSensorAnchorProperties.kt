/*
 * Holds the fourteen configurable settings of one sensor anchor, with switch values placed between
 * CmSensorProperty values, and implements its Parcelable form by hand. writeToParcel passes every
 * field to that field's own writeToParcel in constructor order. CREATOR reads the values back in
 * that same order. The parcel holds no field names or markers, so the write order and the read
 * order must always change together. Default supplies a ready-made starting instance.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.EnvironmentSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ForceThresholdsSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SurfaceSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureThresholdSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TorqueSwitch

/**
 * As a data class, equals, hashCode and copy cover all fourteen fields, and the constructor order
 * here is also the order of the fields in the parcel.
 */
data class CmSensorAnchorProperties(
    val name: CmSensorProperty,
    val environmentSwitch: EnvironmentSwitch,
    val environment: CmSensorProperty,
    val surfaceSwitch: SurfaceSwitch,
    val surface: CmSensorProperty,
    val torqueSwitch: TorqueSwitch,
    val torque: CmSensorProperty,
    val telemetryInterval: CmSensorProperty,
    val temperatureThresholdsSwitch: TemperatureThresholdSwitch,
    val minTemperature: CmSensorProperty,
    val maxTemperature: CmSensorProperty,
    val forceThresholdsSwitch: ForceThresholdsSwitch,
    val minForce: CmSensorProperty,
    val maxForce: CmSensorProperty
):Parcelable{
    /**
     * Returns 0, meaning the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nothing separates one field from the next. If a field is added, removed or reordered here
     * but not at the same position in createFromParcel, every later read uses the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        this.name.writeToParcel(out, flags)
        this.environmentSwitch.writeToParcel(out, flags)
        this.environment.writeToParcel(out, flags)
        this.surfaceSwitch.writeToParcel(out, flags)
        this.surface.writeToParcel(out, flags)
        this.torqueSwitch.writeToParcel(out, flags)
        this.torque.writeToParcel(out, flags)
        this.telemetryInterval.writeToParcel(out, flags)
        this.temperatureThresholdsSwitch.writeToParcel(out, flags)
        this.minTemperature.writeToParcel(out, flags)
        this.maxTemperature.writeToParcel(out, flags)
        this.forceThresholdsSwitch.writeToParcel(out, flags)
        this.minForce.writeToParcel(out, flags)
        this.maxForce.writeToParcel(out, flags)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CmSensorAnchorProperties> = object : Parcelable.Creator<CmSensorAnchorProperties> {
            override fun createFromParcel(parcel: Parcel): CmSensorAnchorProperties {
                // Each argument is read by position, in exactly the order writeToParcel wrote it.
                // CREATOR and parcelableCreator both resolve the Parcelable.Creator of a type, so
                // using both here does not change what is read.
                return CmSensorAnchorProperties(
                    CmSensorProperty.CREATOR.createFromParcel(parcel),
                    parcelableCreator<EnvironmentSwitch>().createFromParcel(parcel),
                    CmSensorProperty.CREATOR.createFromParcel(parcel),
                    SurfaceSwitch.CREATOR.createFromParcel(parcel),
                    CmSensorProperty.CREATOR.createFromParcel(parcel),
                    parcelableCreator<TorqueSwitch>().createFromParcel(parcel),
                    CmSensorProperty.CREATOR.createFromParcel(parcel),
                    CmSensorProperty.CREATOR.createFromParcel(parcel),
                    parcelableCreator<TemperatureThresholdSwitch>().createFromParcel(parcel),
                    CmSensorProperty.CREATOR.createFromParcel(parcel),
                    CmSensorProperty.CREATOR.createFromParcel(parcel),
                    parcelableCreator<ForceThresholdsSwitch>().createFromParcel(parcel),
                    CmSensorProperty.CREATOR.createFromParcel(parcel),
                    CmSensorProperty.CREATOR.createFromParcel(parcel)
                )
            }

            // Returns an array of the requested size filled with nulls, as the Creator contract
            // expects.
            override fun newArray(size: Int): Array<CmSensorAnchorProperties?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Every switch starts false except TorqueSwitch, which starts true. Environment, surface
         * and torque start from defaultBoolean, while name, telemetryInterval and the four
         * threshold bounds start from defaultString.
         */
        val Default = CmSensorAnchorProperties(
            CmSensorProperty.defaultString,
            EnvironmentSwitch(false),
            CmSensorProperty.defaultBoolean,
            SurfaceSwitch(false),
            CmSensorProperty.defaultBoolean,
            TorqueSwitch(true),
            CmSensorProperty.defaultBoolean,
            CmSensorProperty.defaultString,
            TemperatureThresholdSwitch(false),
            CmSensorProperty.defaultString,
            CmSensorProperty.defaultString,
            ForceThresholdsSwitch(false),
            CmSensorProperty.defaultString,
            CmSensorProperty.defaultString
        )
    }
}
