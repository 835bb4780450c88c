package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscThreshold

/**
 * Data class for error descriptions for the user interface.
 *
 * The errors that result from scanning the washer's RFID data during the provisioning process are
 * described here.
 *
 * [titleId] and [descriptionId] refer to the resource ids in Strings.xml where title and
 * description are explained and can be read by the user in the UI.
 *
 * [detailedDescriptionId] is an optional id which refers to the detailed description of this error.
 */
sealed class WasherRefValueError : Parcelable {
    /**
     * Resource ids are parcelled as raw ints. A restored description therefore keeps the ids it
     * was written with, not the subclass defaults.
     */
    data class ErrorDescription internal constructor(
        val titleId: Int,
        val descriptionId: Int,
        val detailedDescriptionId: Int? = null
    ) : Parcelable {
        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int = 0

        /**
         * The nullable detail id is written as a presence flag followed by the value only when
         * present. A null gives three ints (title, description, 0). A present id 7 gives four ints
         * (title, description, 1, 7). createFromParcel must read the flag before deciding whether
         * a fourth int follows.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeInt(titleId)
                writeInt(descriptionId)
                if (detailedDescriptionId == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(detailedDescriptionId)
                }
            }
        }

        /**
         * Companion class as a static implementation of the Parcelable interface that provides a method [createFromParcel]
         * that can compose an object of type [ErrorDescription] from a passed Parcel.
         */
        companion object CREATOR : Parcelable.Creator<ErrorDescription> {
            override fun createFromParcel(parcel: Parcel): ErrorDescription {
                // The arguments are read in the order they were written: title, description, then
                // flag and optional detail id. Kotlin evaluates constructor arguments left to
                // right, so swapping two of them here would silently swap the ids.
                return ErrorDescription(
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    }
                )
            }

            /**
             * Required by Parcelable.Creator for typed arrays. The slots start as null until
             * filled by the framework.
             */
            override fun newArray(size: Int): Array<ErrorDescription?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Error class for a washer whose UID has already been detected.
     *
     * [errorDescription]: Describes the error to the user via the UI
     *
     * [name]: Contains the [Name] that has already been assigned to the washer.
     *
     * [identifiedWasher]: Contains the complete [CmSensorDisc] already known to the application
     * with which the washer can be clearly identified.
     */
    data class UidAlreadyExists(
        val name: Name,
        val identifiedWasher: CmSensorDisc,
        override val errorDescription: ErrorDescription = ErrorDescription(
            R.string.fc_dw_provisioned_error,
            R.string.fc_dw_provision_error_text_site
        )
    ) : WasherRefValueError() {
        /**
         * Returns 0 because no file descriptors are written, including those of the nested Name
         * and CmSensorDisc.
         */
        override fun describeContents(): Int = 0

        /**
         * The fields are written without a type tag or null marker, as name, washer, then
         * description. createFromParcel reads them back through each CREATOR in exactly this
         * order, so both order and non-null values must be kept.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                name.writeToParcel(out, flags)
                identifiedWasher.writeToParcel(out, flags)
                errorDescription.writeToParcel(out, flags)
            }
        }

        /**
         * Companion class as a static implementation of the Parcelable interface that provides a method [createFromParcel]
         * that can compose an object of type [UidAlreadyExists] from a passed Parcel.
         */
        companion object CREATOR : Parcelable.Creator<UidAlreadyExists> {
            override fun createFromParcel(parcel: Parcel): UidAlreadyExists {
                // The named arguments are evaluated in the order they appear here, which matches
                // the write order in writeToParcel, not the order of the constructor parameters.
                return UidAlreadyExists(
                    name = Name.CREATOR.createFromParcel(parcel),
                    identifiedWasher = parcelableCreator<CmSensorDisc>().createFromParcel(parcel),
                    errorDescription = ErrorDescription.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<UidAlreadyExists?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Error class for the case that the two UIDs of the washer were different during two consecutive scans.
     *
     * [errorDescription]: Describes the error to the user via the UI
     *
     * [sensorDiscId1]: Contains the [SensorDiscId] that was obtained in the first scan.
     *
     * [sensorDiscId2]: Contains the [SensorDiscId] that was obtained in the second scan.
     */
    data class DifferentUids internal constructor(
        val sensorDiscId1: SensorDiscId,
        val sensorDiscId2: SensorDiscId,
        override val errorDescription: ErrorDescription = ErrorDescription(
            R.string.fc_dw_nfc_different_Uids_title,
            R.string.fc_dw_nfc_different_Uids_description,
            R.string.fc_dw_nfc_different_Uids_detail_description
        )
    ) : WasherRefValueError() {
        override fun describeContents(): Int = 0

        /**
         * writeParcelable stores the class name before each id. That is why the reading side needs
         * a class loader to resolve SensorDiscId.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeParcelable(sensorDiscId1, flags)
                writeParcelable(sensorDiscId2, flags)
                errorDescription.writeToParcel(out, flags)
            }
        }

        /**
         * Companion class as a static implementation of the Parcelable interface that provides a method [createFromParcel]
         * that can compose an object of type [DifferentUids] from a passed Parcel.
         */
        companion object CREATOR : Parcelable.Creator<DifferentUids> {
            /**
             * Each id is read with the class loader of DifferentUids. The ids were written from
             * non-null fields, so the non-null assertions hold for parcels written by
             * writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): DifferentUids {
                return DifferentUids(
                    sensorDiscId1 = parcel.readParcelable<SensorDiscId>(DifferentUids::class.java.classLoader)!!,
                    sensorDiscId2 = parcel.readParcelable<SensorDiscId>(DifferentUids::class.java.classLoader)!!,
                    errorDescription = ErrorDescription.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<DifferentUids?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Error class if values required for provisioning (e.g., UID, TARA, etc.) are not present in the
     * scanned [WasherRefValueList].
     *
     * [errorDescription]: Describes the error to the user via the UI
     */
    data class MissingValues(
        override val errorDescription: ErrorDescription = ErrorDescription(
            R.string.unknown_error,
            R.string.fc_dw_nfc_bad_format_description,
        )
    ) : WasherRefValueError() {
        override fun describeContents(): Int = 0

        /**
         * Only the description is stored. When it is read back, it replaces the constructor
         * default, so a custom description survives a round trip.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                errorDescription.writeToParcel(out, flags)
            }
        }

        /**
         * Companion class as a static implementation of the Parcelable interface that provides a method [createFromParcel]
         * that can compose an object of type [MissingValues] from a passed Parcel.
         */
        companion object CREATOR : Parcelable.Creator<MissingValues> {
            /**
             * The parcel holds nothing but the description written by writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): MissingValues {
                return MissingValues(errorDescription = ErrorDescription.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<MissingValues?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Error class when the scanned TARA is zero (or empty).
     *
     * [errorDescription]: Describes the error to the user via the UI
     */
    data class InvalidTara internal constructor(
        override val errorDescription: ErrorDescription = ErrorDescription(
            R.string.fc_dw_nfc_equal_zero_load_signal_title,
            R.string.fc_dw_nfc_equal_zero_load_signal_description
        )
    ) : WasherRefValueError() {
        override fun describeContents(): Int = 0

        /**
         * As in the other single-field errors, the description is the only parcelled state.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                errorDescription.writeToParcel(out, flags)
            }
        }

        /**
         * Companion class as a static implementation of the Parcelable interface that provides a method [createFromParcel]
         * that can compose an object of type [InvalidTara] from a passed Parcel.
         */
        companion object CREATOR : Parcelable.Creator<InvalidTara> {
            override fun createFromParcel(parcel: Parcel): InvalidTara {
                return InvalidTara(errorDescription = ErrorDescription.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<InvalidTara?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Error class when one of the values used as thresholds is not valid.
     *
     * [errorDescription]: Describes the error to the user via the UI
     */
    data class InvalidThresholds internal constructor(
        override val errorDescription: ErrorDescription = ErrorDescription(
            R.string.fc_dw_nfc_equal_zero_load_signal_title,
            R.string.fc_dw_nfc_equal_zero_load_signal_description
        )
    ) : WasherRefValueError() {
        override fun describeContents(): Int = 0

        /**
         * The parcel holds only the description. Its layout is identical to InvalidTara's, so the
         * concrete type must come from the class name written by the caller's writeParcelable.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                errorDescription.writeToParcel(out, flags)
            }
        }

        /**
         * Companion class as a static implementation of the Parcelable interface that provides a method [createFromParcel]
         * that can compose an object of type [InvalidThresholds] from a passed Parcel.
         */
        companion object CREATOR : Parcelable.Creator<InvalidThresholds> {
            override fun createFromParcel(parcel: Parcel): InvalidThresholds {
                return InvalidThresholds(errorDescription = ErrorDescription.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<InvalidThresholds?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Error class when none of the other errors apply.
     *
     * [errorDescription]: Describes the error to the user via the UI
     */
    data class GeneralError(
        override val errorDescription: ErrorDescription = ErrorDescription(
            R.string.fc_dw_nfc_general_error_title,
            R.string.fc_dw_nfc_general_error_description
        )
    ) : WasherRefValueError() {
        override fun describeContents(): Int = 0

        /**
         * GeneralError writes no subtype marker of its own. An outer writeParcelable records the
         * class so the matching CREATOR is chosen on read.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                errorDescription.writeToParcel(out, flags)
            }
        }

        /**
         * Companion class as a static implementation of the Parcelable interface that provides a method [createFromParcel]
         * that can compose an object of type [GeneralError] from a passed Parcel.
         */
        companion object CREATOR : Parcelable.Creator<GeneralError> {
            override fun createFromParcel(parcel: Parcel): GeneralError {
                return GeneralError(errorDescription = ErrorDescription.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<GeneralError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Error class for the case that one of the scanned [CmSensorDiscThreshold]s is not valid.
     *
     * [errorDescription]: Describes the error to the user via the UI
     *
     * [sensorDiscThreshold]: Contains the [CmSensorDiscThreshold] that is not valid.
     */
    data class WasherStatusThreshold(
        override val errorDescription: ErrorDescription = ErrorDescription(
            R.string.fc_dw_nfc_equal_zero_load_signal_title,
            R.string.fc_dw_nfc_equal_zero_load_signal_description
        ),
        val sensorDiscThreshold: CmSensorDiscThreshold
    ) : WasherRefValueError() {
        override fun describeContents(): Int = 0

        /**
         * The description comes first here, reversing the constructor parameter order.
         * createFromParcel follows this write order rather than the declaration order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                errorDescription.writeToParcel(out, flags)
                sensorDiscThreshold.writeToParcel(out, flags)
            }
        }

        /**
         * Companion class as a static implementation of the Parcelable interface that provides a method [createFromParcel]
         * that can compose an object of type [WasherStatusThreshold] from a passed Parcel.
         */
        companion object CREATOR : Parcelable.Creator<WasherStatusThreshold> {
            /**
             * The named arguments run in write order, description then threshold. Reordering them
             * would misread the parcel.
             */
            override fun createFromParcel(parcel: Parcel): WasherStatusThreshold {
                return WasherStatusThreshold(
                    errorDescription = ErrorDescription.CREATOR.createFromParcel(parcel),
                    sensorDiscThreshold = parcelableCreator<CmSensorDiscThreshold>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<WasherStatusThreshold?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Every error class must provide a [ErrorDescription] object.
     */
    abstract val errorDescription: ErrorDescription
}
