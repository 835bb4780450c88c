package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.WasherRefValue
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * Holds only the nested State types and has no members of its own.
 */
class SensorDiscViewModel {
    // -- State --------------------------------------------------------------------------------------------------------

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        // Wraps the state the agreement was denied in and exposes that state's data
        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            /**
             * Delegating instead of copying means a denial that wraps another denial still
             * resolves to the innermost wrapped state's data.
             */
            override val data: Data get() = previousState.data
        }
        /**
         * Unlike the other states, the two save-value states carry a WasherRefValue alongside the
         * shared data.
         */
        @Parcelize
        data class SaveTareValue(override val data: Data, val washerRefValue: WasherRefValue) : State
        @Parcelize
        data class SaveCurrentScannedValue(
            override val data: Data,
            val washerRefValue: WasherRefValue
        ) : State
        @Parcelize
        data class ScanCurrentValue(override val data: Data) : State
        @Parcelize
        data class SaveChanges(override val data: Data) : State
        @Parcelize
        data class OpenPositionMarker(override val data: Data) : State
        @Parcelize
        data class OpenWasherCreationProcess(override val data: Data) : State
    }
}
