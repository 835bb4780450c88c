package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomList
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object CdAreaViewModel {

    interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        class Data : Parcelable {

            /**
             * Data fields default to null rather than empty, so a new child state holds no data
             * and no loading indicator until set.
             */
            sealed class ChildState : Parcelable {

                /**
                 * Subclasses override this with a constructor parameter so copy() can change it.
                 * The Hidden default applies only to a subclass that does not override it.
                 */
                open val confirmationAlertDialogState: ConfirmationAlertDialogState =
                    ConfirmationAlertDialogState.Hidden

                @Parcelize
                data class SensorGatewayState(
                    val sensorGatewaySummaries: List<CmSensorGatewaySummaryItem>? = null,
                    val showLoadingIndicator: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState =
                        ConfirmationAlertDialogState.Hidden,
                ) : ChildState()

                @Parcelize
                data class WasherState(
                    val washers: CmSensorDiscSummary? = null,
                    val showLoadingIndicator: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState =
                        ConfirmationAlertDialogState.Hidden,
                ) : ChildState()
            }

            /**
             * The two dialog states are separate fields, so each dialog can be shown or hidden on
             * its own. filterRoom leaves this state unchanged and returns a new list. It drops
             * every room with a matching id, or none.
             */
            @Parcelize
            data class RoomsState(
                val roomList: CdRoomList = CdRoomList(CmcdSiteRole.FALLBACK, emptyList()),
                val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
                val markFloorCheckedAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
            ) : Parcelable {

                // Returns the room list without the room with the given id.
                fun filterRoom(roomId: RoomId) = roomList.copy(rooms = roomList.rooms.filterNot { it.id == roomId })
            }
        }
    }
}
