/*
 * Describes the input sets for several material calculations as one sealed hierarchy, one subclass
 * per calculation, each passing its own label up as `type`. Each subclass reports through
 * `parametersSet` whether its required inputs are filled in, treating 0.0 or 0 as unset. It also
 * writes itself to an Android `Parcel` in a fixed field order that its `CREATOR` reads back in the
 * same order. The Parcel layout carries no type tag, so a reader must already know which
 * subclass's `CREATOR` to use. For JSON, the companion `ADAPTER` maps each label string to its
 * subclass so Moshi can rebuild the right concrete class.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

sealed class CalculationParameters(val type: String) : Parcelable {
    /**
     * Implementations compare fields against exact zero only, so negative values and NaN (NaN !=
     * 0.0 is true) count as set.
     */
    abstract fun parametersSet(): Boolean

    class StonewoolCompressionRatio(
        val jointGap: Double,
        val compressionRatio: Double
    ) : CalculationParameters(label), Parcelable {
        /**
         * Both inputs must be nonzero; for example jointGap = 0.0 with compressionRatio = 1.5
         * gives false.
         */
        override fun parametersSet(): Boolean = jointGap != 0.0 && compressionRatio != 0.0

        override fun describeContents(): Int = 0

        /**
         * The write order here must match the read order in `createFromParcel`. Kotlin evaluates
         * constructor arguments left to right, so the first `readDouble` fills jointGap and the
         * second fills compressionRatio.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(jointGap)
            out.writeDouble(compressionRatio)
        }

        companion object {
            /**
             * Serves both as the `type` passed to the superclass and as the subtype key registered
             * in `ADAPTER`, so changing it changes which JSON label maps to this class.
             */
            const val label = "StonewoolCompressionRatio"

            @JvmField
            val CREATOR = object : Parcelable.Creator<StonewoolCompressionRatio> {
                override fun createFromParcel(parcel: Parcel) =
                    StonewoolCompressionRatio(parcel.readDouble(), parcel.readDouble())

                override fun newArray(size: Int): Array<StonewoolCompressionRatio?> =
                    arrayOfNulls(size)
            }
        }
    }

    class MortarQuantity(
        val gapWidth: Double,
        val gapHeight: Double,
        val gapDepth: Double,
        val percentageOfArea: Double
    ) : CalculationParameters(label), Parcelable {
        /**
         * All four dimensions must be nonzero for the set to count as complete.
         */
        override fun parametersSet(): Boolean = gapWidth != 0.0 && gapHeight != 0.0 && gapDepth != 0.0 && percentageOfArea != 0.0

        override fun describeContents(): Int = 0

        /**
         * Four doubles in declaration order, which the four `readDouble` calls in
         * `createFromParcel` consume in the same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(gapWidth)
            out.writeDouble(gapHeight)
            out.writeDouble(gapDepth)
            out.writeDouble(percentageOfArea)
        }

        companion object {
            val label = "MortarQuantity"

            @JvmField
            val CREATOR = object : Parcelable.Creator<MortarQuantity> {
                override fun createFromParcel(parcel: Parcel) =
                    MortarQuantity(parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

                override fun newArray(size: Int): Array<MortarQuantity?> =
                    arrayOfNulls(size)
            }
        }
    }

    class SprayConsumptionJoints(
        val jointWidth: Double,
        val linearMeters: Double,
        val sealantThickness: Double
    ) : CalculationParameters(label), Parcelable {
        /**
         * Width, length and thickness are all required; any one at 0.0 makes the result false.
         */
        override fun parametersSet(): Boolean = jointWidth != 0.0 && linearMeters != 0.0 && sealantThickness != 0.0

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(jointWidth)
            out.writeDouble(linearMeters)
            out.writeDouble(sealantThickness)
        }

        companion object {
            val label = "SprayConsumptionJoints"

            @JvmField
            val CREATOR = object : Parcelable.Creator<SprayConsumptionJoints> {
                override fun createFromParcel(parcel: Parcel) =
                    SprayConsumptionJoints(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

                override fun newArray(size: Int): Array<SprayConsumptionJoints?> =
                    arrayOfNulls(size)
            }
        }
    }

    class SealantInSquareOpenings(
        val openingWidth: Double,
        val sealantDepth: Double,
        val openingHeight: Double,
        val applicationNumber: Int,
        val doubleSided: Double,
        val packaging: Packaging
    ) : CalculationParameters(label), Parcelable {
        /**
         * `doubleSided` is a Double in this class and must be nonzero like the dimensions.
         * `packaging` is not checked.
         */
        override fun parametersSet(): Boolean =
            openingWidth != 0.0 && sealantDepth != 0.0 && openingHeight != 0.0 && applicationNumber != 0 && doubleSided != 0.0

        override fun describeContents(): Int = 0

        /**
         * Layout is three doubles, an int, a double, then the enum name as a string; the reader
         * mirrors exactly this sequence.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(openingWidth)
            out.writeDouble(sealantDepth)
            out.writeDouble(openingHeight)
            out.writeInt(applicationNumber)
            out.writeDouble(doubleSided)
            // Storing the enum by `name` means reading back depends on the same constant name
            // still existing in `Packaging`.
            out.writeString(packaging.name)
        }

        companion object {
            val label = "SealantInSquareOpenings"

            @JvmField
            val CREATOR = object : Parcelable.Creator<SealantInSquareOpenings> {
                // `valueOf` throws IllegalArgumentException for a name with no matching constant,
                // and `!!` throws if the string read is null.
                override fun createFromParcel(parcel: Parcel) =
                    SealantInSquareOpenings(
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readInt(),
                        parcel.readDouble(),
                        Packaging.valueOf(parcel.readString()!!)
                    )

                override fun newArray(size: Int): Array<SealantInSquareOpenings?> =
                    arrayOfNulls(size)
            }
        }
    }

    class VolumeInRoundHoles(
        val holeDiameter: Double,
        val approxPipeDiameter: Double,
        val sealantDepth: Double,
        val applicationNumber: Int,
        val doubleSided: Boolean,
        val packaging: Packaging
    ) : CalculationParameters(label), Parcelable {
        /**
         * Only holeDiameter is checked, so a set with zero sealantDepth or applicationNumber still
         * reports as complete.
         */
        override fun parametersSet(): Boolean = holeDiameter != 0.0

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(holeDiameter)
            out.writeDouble(approxPipeDiameter)
            out.writeDouble(sealantDepth)
            out.writeInt(applicationNumber)
            // The Boolean is written as 1 or 0, and the reader turns it back with `!= 0`, so any
            // nonzero int reads as true.
            out.writeInt(if (doubleSided) 1 else 0)
            out.writeString(packaging.name)
        }

        companion object {
            val label = "VolumeInRoundHoles"

            @JvmField
            val CREATOR = object : Parcelable.Creator<VolumeInRoundHoles> {
                override fun createFromParcel(parcel: Parcel) =
                    VolumeInRoundHoles(
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        Packaging.valueOf(parcel.readString()!!)
                    )

                override fun newArray(size: Int): Array<VolumeInRoundHoles?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * As a data class, equality, hashCode, copy and toString are generated from linearVoidMeters,
     * gapWidth and version.
     */
    data class FCFclCutting(
        val linearVoidMeters: Double,
        val gapWidth: Double,
        val version: String
    ) : CalculationParameters(label), Parcelable {
        override fun parametersSet(): Boolean = linearVoidMeters != 0.0 && gapWidth != 0.0

        override fun describeContents(): Int = 0

        /**
         * `version` is written as a string after the two doubles. The creator applies `!!` to it,
         * so a null read here throws.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(linearVoidMeters)
            out.writeDouble(gapWidth)
            out.writeString(version)
        }

        companion object {
            val label = "FCFclCutting"

            @JvmField
            val CREATOR = object : Parcelable.Creator<FCFclCutting> {
                override fun createFromParcel(parcel: Parcel) =
                    FCFclCutting(parcel.readDouble(), parcel.readDouble(), parcel.readString()!!)

                override fun newArray(size: Int): Array<FCFclCutting?> =
                    arrayOfNulls(size)
            }
        }
    }

    class VolumeInLinearGaps(
        val gapWidth: Double,
        val gapDepth: Double,
        val linearMeters: Double,
        val doubleSided: Boolean,
        val packaging: Packaging
    ) : CalculationParameters(label), Parcelable {
        /**
         * Only gapWidth decides completeness; gapDepth and linearMeters may still be 0.0.
         */
        override fun parametersSet(): Boolean = gapWidth != 0.0

        override fun describeContents(): Int = 0

        /**
         * The layout is three doubles, the Boolean as an int, then the packaging name, and
         * `createFromParcel` below reads it back in that order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(gapWidth)
            out.writeDouble(gapDepth)
            out.writeDouble(linearMeters)
            out.writeInt(if (doubleSided) 1 else 0)
            out.writeString(packaging.name)
        }

        companion object {
            val label = "VolumeInLinearGaps"

            @JvmField
            val CREATOR = object : Parcelable.Creator<VolumeInLinearGaps> {
                override fun createFromParcel(parcel: Parcel) =
                    VolumeInLinearGaps(
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readInt() != 0,
                        Packaging.valueOf(parcel.readString()!!)
                    )

                override fun newArray(size: Int): Array<VolumeInLinearGaps?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * `ADAPTER` is a `JsonAdapter.Factory`, so it takes effect only once added to a Moshi builder.
     * Each label must be unique, because the factory maps one label to one class. No fallback is
     * registered, so JSON whose `type` matches none of the seven labels fails to parse rather than
     * yielding a default.
     */
    companion object {
        // Moshi adapter that picks the subclass from the "type" field
        val ADAPTER = PolymorphicJsonAdapterFactory.of(CalculationParameters::class.java, "type")
            .withSubtype(StonewoolCompressionRatio::class.java, StonewoolCompressionRatio.label)
            .withSubtype(MortarQuantity::class.java, MortarQuantity.label)
            .withSubtype(SprayConsumptionJoints::class.java, SprayConsumptionJoints.label)
            .withSubtype(SealantInSquareOpenings::class.java, SealantInSquareOpenings.label)
            .withSubtype(VolumeInRoundHoles::class.java, VolumeInRoundHoles.label)
            .withSubtype(FCFclCutting::class.java, FCFclCutting.label)
            .withSubtype(VolumeInLinearGaps::class.java, VolumeInLinearGaps.label)
    }
}
