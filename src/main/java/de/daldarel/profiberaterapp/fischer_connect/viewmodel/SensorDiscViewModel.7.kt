package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementListItem
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.Equatable

object SensorDiscViewModel {

    /**
     * Every state must be parcelable and equatable. Each subtype therefore writes its own fields
     * and supplies a matching CREATOR.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * The when is exhaustive over the sealed State, so every new subtype must be placed here.
         * Null means the state is handled on the current screen rather than by navigation.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is OpenPositionMarker -> NavigationAction.Push(
                    FcScreen.SensorDiscPositionMapMarker(
                        SensorDiscPositionMapMarkerViewModel.State.Show(
                            SensorDiscPositionMapMarkerViewModel.State.Data(
                                data.siteId.siteId(),
                                data.areaId.areaId(),
                                data.sensorDiscId,
                                data.changedPoi,
                                data.changedName,
                                data.areaMapState
                            )
                        )
                    )
                )

                is OpenMeasurementItem -> NavigationAction.Push(
                    FcScreen.SensorDiscMeasurementItem(
                        SensorDiscMeasurementItemViewModel.State.Load(
                            SensorDiscMeasurementItemViewModel.State.Data(
                                data.siteId,
                                data.areaId,
                                data.sensorDiscId,
                                measurement.id,
                                data.changedName
                            )
                        )
                    )
                )

                is OpenWasherCreationProcess -> NavigationAction.Push(
                    FcScreen.SensorDiscCreationProcess(
                        SensorDiscCreationProcessViewModel.State.Load(
                            SensorDiscCreationProcessViewModel.State.Data(
                                data.siteId,
                                data.areaId,
                                data.planId,
                                SensorDiscCreationProcessViewModel.State.Data.Mode.Calibration
                            )
                        )
                    )
                )

                is OpenDetailedChart -> NavigationAction.Push(
                    FcScreen.Chart(
                        ChartViewModel.State.LoadMetricValues(
                            ChartViewModel.State.Data(
                                ChartViewModel.State.Mode.Washer(
                                    data.sensorDiscId,
                                    data.sensorDisc?.name,
                                    null
                                ),
                                Period.Defined.Days3
                            )
                        )
                    )
                )

                is Close, is Dismiss -> NavigationAction.GoBack
                is GoToRoot -> NavigationAction.GoToRoot
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()

                // These states stay on the current screen.
                is OpenMediaGallery,
                is Load,
                is Show,
                is ShowSpotlights,
                is SetTareValue,
                is SaveChanges,
                is SaveTareValue,
                is SaveCurrentScannedValue,
                is InvalidReferenceValue,
                is ScanCurrentValue,
                is DeleteMeasurement,
                is ShowRequestError,
                is AcceptDataProcessingAgreement,
                is ProcessingAgreementDenied,
                is UploadPicture,
                is DeletePictureConfirmed,
                is ConfirmDeletePicture -> null
            }

        data class DeleteMeasurement(
            override val data: Data,
            val item: CmSensorDiscMeasurementListItem
        ) : State {

            // Equals /////////////////////////////////////////////////

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Comparing javaClass requires the exact same class, and a null other yields false
                // here.
                if (javaClass != other?.javaClass) return false

                // This cast cannot fail because the class check above has already passed.
                other as DeleteMeasurement

                if (data != other.data) return false
                return item == other.item
            }

            // Hashcode ///////////////////////////////////////////////

            override fun hashCode(): Int {
                // Standard 31-multiplier combination. For example, a data hash of 1 and an item
                // hash of 2 give 31 * 1 + 2 = 33. It uses the same fields as equals, so equal
                // states hash alike.
                var result = data.hashCode()
                result = 31 * result + item.hashCode()
                return result
            }

            // Parcelable /////////////////////////////////////////////

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Write order must match the read order in createFromParcel: data first, then
                // item. Swapping either side makes item read from bytes that belong to data.
                data.writeToParcel(parcel, flags)
                item.writeToParcel(parcel, flags)
            }

            /**
             * Zero means the parcel carries no special objects such as file descriptors.
             */
            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<DeleteMeasurement> {
                override fun createFromParcel(parcel: Parcel): DeleteMeasurement {
                    // Named arguments do not change the read order. Data is read before item,
                    // mirroring writeToParcel.
                    return DeleteMeasurement(
                        data = Data.CREATOR.createFromParcel(parcel),
                        item = CmSensorDiscMeasurementListItem.CREATOR.createFromParcel(parcel)
                    )
                }

                /**
                 * The array comes back filled with nulls, which the Parcelable contract allows.
                 */
                override fun newArray(size: Int): Array<DeleteMeasurement?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DeleteMeasurement> = Creator()
            }
        }

        /**
         * Holds only data, so two instances are equal exactly when their data is equal.
         */
        data class DeletePictureConfirmed(override val data: Data) : State {

            // Equals /////////////////////////////////////////////////

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as DeletePictureConfirmed

                return data == other.data
            }

            // Hashcode ///////////////////////////////////////////////

            override fun hashCode(): Int = data.hashCode()

            // Parcelable /////////////////////////////////////////////

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<DeletePictureConfirmed> {
                override fun createFromParcel(parcel: Parcel): DeletePictureConfirmed {
                    // The read mirrors writeToParcel, which writes data alone.
                    return DeletePictureConfirmed(Data.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<DeletePictureConfirmed?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DeletePictureConfirmed> = Creator()
            }
        }

        /**
         * Maps to NavigationAction.GoBack, the same as Close. Its equality and parcelling depend
         * on data alone.
         */
        data class Dismiss(override val data: Data) : State {

            // Equals /////////////////////////////////////////////////

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Dismiss

                return data == other.data
            }

            // Hashcode ///////////////////////////////////////////////

            override fun hashCode(): Int = data.hashCode()

            // Parcelable /////////////////////////////////////////////

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<Dismiss> {
                override fun createFromParcel(parcel: Parcel): Dismiss {
                    return Dismiss(Data.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<Dismiss?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Dismiss> = Creator()
            }
        }

        /**
         * Maps to NavigationAction.GoToRoot. It carries only data, which is written and read back
         * as a single value.
         */
        data class GoToRoot(override val data: Data) : State {

            // Equals /////////////////////////////////////////////////

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as GoToRoot

                return data == other.data
            }

            // Hashcode ///////////////////////////////////////////////

            override fun hashCode(): Int = data.hashCode()

            // Parcelable /////////////////////////////////////////////

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<GoToRoot> {
                override fun createFromParcel(parcel: Parcel): GoToRoot {
                    return GoToRoot(Data.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<GoToRoot?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<GoToRoot> = Creator()
            }
        }
    }
}
