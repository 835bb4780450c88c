package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable

class AreaViewModel {

    /**
     * Every state carries a Data value; each subtype writes it first, so all parcels of these
     * states begin with the same Data block.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        data class OpenSensorAnchor(
            override val data: Data,
            val sensorGatewaySummary: CmSensorGatewaySummaryItem,
            val sensorAnchorSummary: CmSensorAnchorSummary,
        ) : State {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * The fields are written without type tags, so createFromParcel must read them in
             * exactly this order (data, gateway, anchor). Reordering either side corrupts every
             * field read after the change.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                sensorGatewaySummary.writeToParcel(dest, flags)
                sensorAnchorSummary.writeToParcel(dest, flags)
            }

            /**
             * The companion is named CREATOR so that it becomes the static CREATOR field that
             * Android's Parcelable lookup needs for this class.
             */
            companion object CREATOR : Parcelable.Creator<OpenSensorAnchor> {
                override fun createFromParcel(parcel: Parcel) = OpenSensorAnchor(
                    data = State.Data.CREATOR.createFromParcel(parcel),
                    sensorGatewaySummary = CmSensorGatewaySummaryItem.CREATOR.createFromParcel(parcel),
                    sensorAnchorSummary = CmSensorAnchorSummary.CREATOR.createFromParcel(parcel),
                )

                override fun newArray(size: Int) = arrayOfNulls<OpenSensorAnchor>(size)
            }
        }

        data class OpenSensorGatewaySummaryItem(
            override val data: Data,
            val sensorGatewaySummary: CmSensorGatewaySummaryItem,
        ) : State {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                sensorGatewaySummary.writeToParcel(dest, flags)
            }

            companion object CREATOR : Parcelable.Creator<OpenSensorGatewaySummaryItem> {
                override fun createFromParcel(parcel: Parcel) = OpenSensorGatewaySummaryItem(
                    data = State.Data.CREATOR.createFromParcel(parcel),
                    sensorGatewaySummary = CmSensorGatewaySummaryItem.CREATOR.createFromParcel(parcel),
                )

                override fun newArray(size: Int) = arrayOfNulls<OpenSensorGatewaySummaryItem>(size)
            }
        }

        data class OpenWasherCreationProcess(
            override val data: Data,
        ) : State {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
            }

            companion object CREATOR : Parcelable.Creator<OpenWasherCreationProcess> {
                override fun createFromParcel(parcel: Parcel) = OpenWasherCreationProcess(
                    data = State.Data.CREATOR.createFromParcel(parcel),
                )

                override fun newArray(size: Int) = arrayOfNulls<OpenWasherCreationProcess>(size)
            }
        }

        data class OpenWasherSummaryItem(
            override val data: Data,
            val washerSummaryItem: CmSensorDiscSummaryItem,
        ) : State {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                washerSummaryItem.writeToParcel(dest, flags)
            }

            companion object CREATOR : Parcelable.Creator<OpenWasherSummaryItem> {
                override fun createFromParcel(parcel: Parcel) = OpenWasherSummaryItem(
                    data = State.Data.CREATOR.createFromParcel(parcel),
                    washerSummaryItem = CmSensorDiscSummaryItem.CREATOR.createFromParcel(parcel),
                )

                override fun newArray(size: Int) = arrayOfNulls<OpenWasherSummaryItem>(size)
            }
        }

        /**
         * Wraps any other State, including another denial. Data is never stored here, so nested
         * denials resolve data through the whole chain.
         */
        data class ProcessingAgreementDenied(
            val previousState: State,
        ) : State {
            // Data is taken from the state that was active before the denial
            override val data: Data get() = previousState.data

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Unlike the other states, this writes the class name along with the value. The
                // concrete subtype of previousState is only known at runtime, so the reader needs
                // the name to choose the right CREATOR.
                dest.writeParcelable(previousState, flags)
            }

            companion object CREATOR : Parcelable.Creator<ProcessingAgreementDenied> {
                /**
                 * The class loader resolves the written class name. The !! throws if the parcel
                 * holds null, which writeToParcel never writes, since previousState is non-null.
                 */
                override fun createFromParcel(parcel: Parcel) = ProcessingAgreementDenied(
                    previousState = parcel.readParcelable(ProcessingAgreementDenied::class.java.classLoader)!!,
                )

                override fun newArray(size: Int) = arrayOfNulls<ProcessingAgreementDenied>(size)
            }
        }
    }
}
