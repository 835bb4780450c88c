/*
 * Models the outcome of an NFC tag interaction as a parcelable sealed hierarchy: a Failure
 * carrying an error and an optional last payload, or a Success carrying a command-specific result.
 * Each class writes its fields in writeToParcel and its CREATOR reads them back in the same order,
 * so the two must always change together. Errors and results are nested via writeParcelable, which
 * records their class name so that readParcelable can pick the matching CREATOR through the given
 * class loader. Singleton errors write a placeholder int that their creators consume and discard.
 */
package de.daldarel.profiberaterapp.scanner

import android.nfc.Tag
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcPayload
import kotlinx.parcelize.parcelableCreator

/**
 * Both subclasses override tag and pass the same value up, so callers can read the tag without
 * first checking success or failure.
 */
sealed class NfcResultWrapper(open val tag: Tag) : Parcelable {

    /**
     * Communication with the NFC device failed. Includes the tag, the error and, if present,
     * the last response read from the tag.
     */
    data class Failure(
            override val tag: Tag,
            val error: Error,
            val lastReadResponse: NfcPayload? = null
    ) : NfcResultWrapper(tag) {

        /**
         * Must be Parcelable because Failure writes the error with writeParcelable, which then
         * dispatches to the concrete subclass's CREATOR.
         */
        sealed class Error(open val message: String) : Parcelable {

            object Timeout : Error("Timeout") {
                override fun describeContents() = 0

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // The placeholder carries no data but must stay paired with the readInt in
                    // createFromParcel, or the following fields would be read at the wrong
                    // position.
                    parcel.writeInt(1)
                }

                @JvmField
                val CREATOR = object : Parcelable.Creator<Timeout> {
                    override fun createFromParcel(parcel: Parcel): Timeout {
                        // Discards the placeholder, then returns the singleton, so identity checks
                        // and when branches still match after unparceling.
                        parcel.readInt()
                        return Timeout
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Timeout>(size)
                }
            }

            object SecurityException : Error("SecurityException") {
                override fun describeContents() = 0

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Same placeholder pairing as Timeout.
                    parcel.writeInt(1)
                }

                @JvmField
                val CREATOR = object : Parcelable.Creator<SecurityException> {

                    override fun createFromParcel(parcel: Parcel): SecurityException {
                        parcel.readInt()
                        return SecurityException
                    }

                    override fun newArray(size: Int) = arrayOfNulls<SecurityException>(size)
                }
            }

            object TagLost : Error("Tag was lost") {
                override fun describeContents() = 0

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Same placeholder pairing as Timeout.
                    parcel.writeInt(1)
                }

                @JvmField
                val CREATOR = object : Parcelable.Creator<TagLost> {

                    override fun createFromParcel(parcel: Parcel): TagLost {
                        parcel.readInt()
                        return TagLost
                    }

                    override fun newArray(size: Int) = arrayOfNulls<TagLost>(size)
                }
            }

            data class Unknown(override val message: String) : Error(message) {
                override fun describeContents() = 0

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Unlike the singletons, only the message distinguishes instances, so it is
                    // the whole payload.
                    parcel.writeString(message)
                }

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<Unknown> {

                        override fun createFromParcel(parcel: Parcel): Unknown {
                            return Unknown(parcel.readString())
                        }

                        override fun newArray(size: Int) = arrayOfNulls<Unknown>(size)
                    }
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Layout is tag, error, a presence flag, and then the payload fields only when the
            // flag is 1.
            parcel.writeParcelable(tag, flags)
            parcel.writeParcelable(error, flags)
            if (lastReadResponse == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Written directly rather than via writeParcelable, so no class name precedes it;
                // the reader must know the type is NfcPayload.
                lastReadResponse.writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Failure> {

                override fun createFromParcel(parcel: Parcel): Failure {
                    // The Failure class loader resolves the class names recorded for the Tag and
                    // Error subclass.
                    val tag = parcel.readParcelable<Tag>(Failure::class.java.classLoader)
                    val error = parcel.readParcelable<Error>(Failure::class.java.classLoader)

                    return parcel.let {
                        // For example, a Failure with a null lastReadResponse is written as tag,
                        // error, 0; reading 0 here yields Failure(tag, error, null) and consumes
                        // nothing further.
                        val res = if (it.readInt() == 0)
                            null
                        else
                            parcelableCreator<NfcPayload>().createFromParcel(it)
                        Failure(tag, error, res)
                    }
                }

                override fun newArray(size: Int) = arrayOfNulls<Failure>(size)
            }
        }
    }

    /**
     * A successful response from the NFC device, including tag info and a result.
     * The result [R] varies depending on the command that was requested to the tag.
     *
     * @param tag The tag that the device interacted with
     * @param result A command specific result type, contains more specific information
     */
    data class Success<R : Success.SuccessResult>(
            override val tag: Tag,
            val result: R
    ) : NfcResultWrapper(tag) {

        /**
         * Results must be Parcelable because Success writes them with writeParcelable; each new
         * result type needs its own CREATOR.
         */
        interface SuccessResult : Parcelable {

            data class UidResult(val sensorDiscId: SensorDiscId) : SuccessResult {

                override fun describeContents() = 0

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // The sensor disc id is nested with writeParcelable, so its concrete class is
                    // recorded and restored on read.
                    parcel.writeParcelable(sensorDiscId, flags)
                }

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<UidResult> {

                        override fun createFromParcel(parcel: Parcel): UidResult {
                            return UidResult(
                                    parcel.readParcelable<SensorDiscId>(
                                            UidResult::class.java.classLoader))
                        }

                        override fun newArray(size: Int) = arrayOfNulls<UidResult>(size)
                    }
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Tag first, then result; the CREATOR below reads them in the same order.
            parcel.writeParcelable(tag, flags)
            parcel.writeParcelable(result, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Success<*>> {

                // The type argument R is not stored, so the rebuilt value is Success<*> and
                // callers must check the result's concrete type themselves.
                override fun createFromParcel(parcel: Parcel): Success<*> {
                    return Success(
                            parcel.readParcelable<Tag>(Success::class.java.classLoader),
                            parcel.readParcelable<SuccessResult>(Success::class.java.classLoader)
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Success<*>>(size)
            }
        }
    }
}
