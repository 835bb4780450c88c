package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.WasherRefValue
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class SensorDiscViewModel {

    interface Request : Equatable {

        data class UploadPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val picture: Picture,
        ) : Request

        /**
         * Name, plan location and torque may each be null.
         */
        data class UpdateValues(
            val sensorDiscId: SensorDiscId,
            val name: Name?,
            val planLocation: CmcdPlanLocation?,
            val torque: Torque?,
        ) : Request

        data class SaveTareValue(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val washerRefValue: WasherRefValue,
            val torque: Torque?,
        ) : Request
    }

    interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        @Parcelize
        data class ConfirmDeletePicture(
            override val data: Data
        ) : State, Parcelable

        /**
         * Holds the previous state and parcelizes it along with this one, which works because
         * every State is Parcelable.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State
        ) : State, Parcelable {
            /**
             * Delegates to the wrapped state, so the data here always matches the state that was
             * active before.
             */
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        data class Close(
            override val data: Data
        ) : State, Parcelable
    }
}
