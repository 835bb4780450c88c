/*
 * Holds one calculator entry, made of a type string and a GroupOrStep, that Moshi builds from JSON
 * and Android passes between components as a Parcelable. calculatorType turns the string into a
 * CalculatorType value. writeToParcel and Creator must use the same field order: type first, then
 * step.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

@JsonClass(generateAdapter = true)
class Calculator(
        val type: String,
        val step: GroupOrStep
) : Parcelable {

    fun calculatorType(): CalculatorType {
        // Only these seven labels are accepted, and any other string throws
        // UnsupportedOperationException. The labels repeat those in CalculatorType, so a new enum
        // value also needs a branch here.
        return when (type) {
            "SealantInSquareOpenings" -> CalculatorType.SEALANT_IN_SQUARE_OPENINGS
            "SprayConsumptionJoints" -> CalculatorType.SPRAY_CONSUMPTION_JOINTS
            "StonewoolCompressionRatio" -> CalculatorType.STONEWOOL_COMPRESSION_RATIO
            "VolumeInLinearGaps" -> CalculatorType.VOLUME_IN_LINEAR_GAPS
            "VolumeInRoundHoles" -> CalculatorType.VOLUME_IN_ROUND_HOLES
            "FCFclCutting" -> CalculatorType.FCF_CL_CUTTING
            "MortarQuantity" -> CalculatorType.MORTAR_QUANTITY
            else -> throw UnsupportedOperationException()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(step, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Calculator> {
        override fun createFromParcel(parcel: Parcel): Calculator {
            // Reads in write order. The !! calls throw if either value comes back null, and step
            // is loaded with Calculator's class loader.
            return Calculator(
                    parcel.readString()!!,
                    parcel.readParcelable(Calculator::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Calculator?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Calculator> = Creator()
    }
}
