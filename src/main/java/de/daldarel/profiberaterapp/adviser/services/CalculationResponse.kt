/*
 * Models the result of each adviser calculation as one of seven sealed subtypes, each holding its
 * output values as preformatted strings. Incoming JSON is turned into the right subtype by the
 * shared ADAPTER, which reads the "type" field and matches it against each subtype's label. The
 * same label is passed up as the `type` property. Each subtype can also travel between Android
 * components as a Parcelable, writing and reading its strings in one fixed order, and can flatten
 * itself into a name-to-value map through toMap.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import de.daldarel.profiberaterapp.more.retailersearch.services.Mappable

/**
 * `type` equals the label of the concrete subtype, because every subclass passes its own companion
 * label to this constructor. It is not written to the parcel, since the constructor restores it on
 * read.
 */
sealed class CalculationResponse(val type: String): Parcelable, Mappable{

    /**
     * A subtype missing from the chain below cannot be read from JSON: no fallback is configured,
     * so a "type" value that matches no registered label fails deserialization. A new response
     * class needs both a sealed subclass and a withSubtype line with its label. For example,
     * {"type":"MortarQuantityResponse","totalVolumeCM3":"1200","totalLiters":"1.2","numberOfBags":"1"}
     * resolves to MortarQuantityResponse.
     */
    companion object {
        // Picks the concrete response class from the JSON "type" field
        val ADAPTER : PolymorphicJsonAdapterFactory<CalculationResponse> = PolymorphicJsonAdapterFactory.of(CalculationResponse::class.java, "type")
            .withSubtype(FCFclCuttingResponse::class.java, FCFclCuttingResponse.label)
            .withSubtype(MortarQuantityResponse::class.java, MortarQuantityResponse.label)
            .withSubtype(SealantInSquareOpeningsResponse::class.java, SealantInSquareOpeningsResponse.label)
            .withSubtype(SprayConsumptionJointsResponse::class.java, SprayConsumptionJointsResponse.label)
            .withSubtype(StonewoolCompressionRatioResponse::class.java, StonewoolCompressionRatioResponse.label)
            .withSubtype(VolumeInLinearGapsResponse::class.java, VolumeInLinearGapsResponse.label)
            .withSubtype(VolumeInRoundHolesResponse::class.java, VolumeInRoundHolesResponse.label)
    }

    /**
     * Six cutting figures kept as strings, so no unit conversion or rounding happens here.
     * `generateAdapter = false` means no code-generated Moshi adapter is produced for this class.
     */
    @JsonClass(generateAdapter = false)
    class FCFclCuttingResponse(val cutSize: String, val width: String, val length: String, val linearMetersPerBoard: String, val wastage: String, val boardsRequired: String) : CalculationResponse(label), Parcelable {

        companion object {
            /**
             * This literal is the JSON discriminator value, so changing it breaks matching of
             * incoming "type" fields even if the class name stays the same. It is a plain val
             * rather than const, but the companion is initialised before any constructor call
             * reads it.
             */
            val label = "FCFclCuttingResponse"

            @JvmField
            val CREATOR: Parcelable.Creator<FCFclCuttingResponse> = object : Parcelable.Creator<FCFclCuttingResponse> {
                // Reads the six strings in exactly the order writeToParcel wrote them. Since all
                // fields are Strings, a mismatch in order would silently swap values rather than
                // fail. The `!!` throws on a null read, and writeToParcel only writes non-null
                // properties.
                override fun createFromParcel(parcel: Parcel): FCFclCuttingResponse {
                    return FCFclCuttingResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                // Only allocates a typed array of nulls of the requested size for the framework to
                // fill.
                override fun newArray(size: Int): Array<FCFclCuttingResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Zero because only strings are carried, no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Write order is the contract with createFromParcel above: cutSize first, boardsRequired
         * last.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cutSize)
            parcel.writeString(width)
            parcel.writeString(length)
            parcel.writeString(linearMetersPerBoard)
            parcel.writeString(wastage)
            parcel.writeString(boardsRequired)
        }

        /**
         * Keys are the property names verbatim, and buildMap keeps insertion order, so iteration
         * yields cutSize through boardsRequired in constructor order.
         */
        override fun toMap(): Map<String, String> {
            return buildMap {
                // The qualified `this@FCFclCuttingResponse` names the response object explicitly,
                // because plain `this` inside buildMap is the map being built.
                this["cutSize"] = this@FCFclCuttingResponse.cutSize
                this["width"] = this@FCFclCuttingResponse.width
                this["length"] = this@FCFclCuttingResponse.length
                this["linearMetersPerBoard"] = this@FCFclCuttingResponse.linearMetersPerBoard
                this["wastage"] = this@FCFclCuttingResponse.wastage
                this["boardsRequired"] = this@FCFclCuttingResponse.boardsRequired
            }
        }

    }

    @JsonClass(generateAdapter = false)
    class MortarQuantityResponse(val totalVolumeCM3: String, val totalLiters: String, val numberOfBags: String) : CalculationResponse(label), Parcelable {

        companion object {
            val label = "MortarQuantityResponse"

            @JvmField
            val CREATOR: Parcelable.Creator<MortarQuantityResponse> = object : Parcelable.Creator<MortarQuantityResponse> {
                // Worked order contract: an instance built as ("1200","1.2","1") writes
                // "1200","1.2","1" and reads them back into totalVolumeCM3, totalLiters and
                // numberOfBags. Swapping two writes in writeToParcel would return "1.2" as the
                // volume.
                override fun createFromParcel(parcel: Parcel): MortarQuantityResponse {
                    return MortarQuantityResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<MortarQuantityResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(totalVolumeCM3)
            parcel.writeString(totalLiters)
            parcel.writeString(numberOfBags)
        }

        override fun toMap(): Map<String, String> {
            return buildMap {
                this["totalVolumeCM3"] = this@MortarQuantityResponse.totalVolumeCM3
                this["totalLiters"] = this@MortarQuantityResponse.totalLiters
                this["numberOfBags"] = this@MortarQuantityResponse.numberOfBags
            }
        }

    }

    /**
     * Same three fields and toMap keys as VolumeInRoundHolesResponse, so in JSON the two are told
     * apart only by their "type" label.
     */
    @JsonClass(generateAdapter = false)
    class SealantInSquareOpeningsResponse(val totalVolume: String, val totalLiters: String, val quantity: String) : CalculationResponse(label), Parcelable {

        companion object {
            val label = "SealantInSquareOpeningsResponse"

            @JvmField
            val CREATOR: Parcelable.Creator<SealantInSquareOpeningsResponse> = object : Parcelable.Creator<SealantInSquareOpeningsResponse> {
                override fun createFromParcel(parcel: Parcel): SealantInSquareOpeningsResponse {
                    return SealantInSquareOpeningsResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<SealantInSquareOpeningsResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(totalVolume)
            parcel.writeString(totalLiters)
            parcel.writeString(quantity)
        }

        override fun toMap(): Map<String, String> {
            return buildMap {
                this["totalVolume"] = this@SealantInSquareOpeningsResponse.totalVolume
                this["totalLiters"] = this@SealantInSquareOpeningsResponse.totalLiters
                this["quantity"] = this@SealantInSquareOpeningsResponse.quantity
            }
        }


    }

    /**
     * Volume is given both in millilitres and in litres as separate strings; nothing here checks
     * that they agree.
     */
    @JsonClass(generateAdapter = false)
    class SprayConsumptionJointsResponse(val volumeInML: String, val volumeInLiters: String, val bucketsRequired: String) : CalculationResponse(
        label), Parcelable {

        companion object {
            val label = "SprayConsumptionJointsResponse"

            @JvmField
            val CREATOR: Parcelable.Creator<SprayConsumptionJointsResponse> = object : Parcelable.Creator<SprayConsumptionJointsResponse> {
                override fun createFromParcel(parcel: Parcel): SprayConsumptionJointsResponse {
                    return SprayConsumptionJointsResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<SprayConsumptionJointsResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(volumeInML)
            parcel.writeString(volumeInLiters)
            parcel.writeString(bucketsRequired)
        }

        override fun toMap(): Map<String, String> {
            return buildMap {
                this["volumeInML"] = this@SprayConsumptionJointsResponse.volumeInML
                this["volumeInLiters"] = this@SprayConsumptionJointsResponse.volumeInLiters
                this["bucketsRequired"] = this@SprayConsumptionJointsResponse.bucketsRequired
            }
        }
    }

    /**
     * The only single-field response: its parcel holds one string and its map one entry.
     */
    @JsonClass(generateAdapter = false)
    class StonewoolCompressionRatioResponse(val stoneWoolCutSize: String) : CalculationResponse(label), Parcelable {

        companion object {
            val label = "StonewoolCompressionRatioResponse"

            @JvmField
            val CREATOR: Parcelable.Creator<StonewoolCompressionRatioResponse> = object : Parcelable.Creator<StonewoolCompressionRatioResponse> {
                override fun createFromParcel(parcel: Parcel): StonewoolCompressionRatioResponse {
                    return StonewoolCompressionRatioResponse(
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<StonewoolCompressionRatioResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(stoneWoolCutSize)
        }

        override fun toMap(): Map<String, String> {
            return buildMap {
                this["stoneWoolCutSize"] = this@StonewoolCompressionRatioResponse.stoneWoolCutSize
            }
        }


    }

    /**
     * The extra metersFilledByOneUnit sits third in the constructor, the parcel order and the map
     * order alike.
     */
    @JsonClass(generateAdapter = false)
    class VolumeInLinearGapsResponse(val totalVolume: String, val totalLiters: String, val metersFilledByOneUnit: String, val quantity: String) : CalculationResponse(label), Parcelable {

        companion object {
            val label = "VolumeInLinearGapsResponse"

            @JvmField
            val CREATOR: Parcelable.Creator<VolumeInLinearGapsResponse> = object : Parcelable.Creator<VolumeInLinearGapsResponse> {
                override fun createFromParcel(parcel: Parcel): VolumeInLinearGapsResponse {
                    return VolumeInLinearGapsResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<VolumeInLinearGapsResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(totalVolume)
            parcel.writeString(totalLiters)
            parcel.writeString(metersFilledByOneUnit)
            parcel.writeString(quantity)
        }

        override fun toMap(): Map<String, String> {
            return buildMap {
                this["totalVolume"] = this@VolumeInLinearGapsResponse.totalVolume
                this["totalLiters"] = this@VolumeInLinearGapsResponse.totalLiters
                this["metersFilledByOneUnit"] = this@VolumeInLinearGapsResponse.metersFilledByOneUnit
                this["quantity"] = this@VolumeInLinearGapsResponse.quantity
            }
        }


    }

    @JsonClass(generateAdapter = false)
    class VolumeInRoundHolesResponse(val totalVolume: String, val totalLiters: String, val quantity: String) : CalculationResponse(label), Parcelable {

        companion object {
            /**
             * Declared with an explicit String type where the others infer it; the value still
             * serves as both JSON label and `type`.
             */
            val label: String = "VolumeInRoundHolesResponse"

            @JvmField
            val CREATOR: Parcelable.Creator<VolumeInRoundHolesResponse> = object : Parcelable.Creator<VolumeInRoundHolesResponse> {
                override fun createFromParcel(parcel: Parcel): VolumeInRoundHolesResponse {
                    return VolumeInRoundHolesResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<VolumeInRoundHolesResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order totalVolume, totalLiters, quantity matches the constructor order used in
         * createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(totalVolume)
            parcel.writeString(totalLiters)
            parcel.writeString(quantity)
        }

        /**
         * Yields the same three keys as SealantInSquareOpeningsResponse.toMap, and no toMap
         * includes `type`, so a map alone does not show which of the two it came from.
         */
        override fun toMap(): Map<String, String> {
            return buildMap {
                this["totalVolume"] = this@VolumeInRoundHolesResponse.totalVolume
                this["totalLiters"] = this@VolumeInRoundHolesResponse.totalLiters
                this["quantity"] = this@VolumeInRoundHolesResponse.quantity
            }
        }

    }


}
