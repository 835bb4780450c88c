/*
 * Drives a screen with two states: Show, and Close, whose navigation action is GoBack. A back
 * press or a dismissal reduces any state to Close, no requests are ever emitted, and both states
 * carry a gateway config status as part of the gateway creation process.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.GatewayConfigStatus
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object RemainingProvisioningTimeViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Show returns null, which keeps the screen open.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Show -> null
                is Close -> NavigationAction.GoBack
            }

        /**
         * Every event yields a Close with the default ConfigureAnchor status, not the current one.
         */
        override fun reduce(event: Event): State =
            when (event) {
                is Event.OnBackPressed,
                is Event.OnDismissed -> Close()
            }

        /**
         * Empty, so no event ever triggers a request.
         */
        override fun requests(): Set<Request> = setOf()

        @Parcelize
        data class Show(
            override val status: GatewayConfigStatus = GatewayConfigStatus.ConfigureAnchor,
        ) : State, GatewayCreationProcessViewModel.State.IsInCreationProcess

        @Parcelize
        data class Close(
            override val status: GatewayConfigStatus = GatewayConfigStatus.ConfigureAnchor,
        ) : State, GatewayCreationProcessViewModel.State.IsInCreationProcess
    }

    sealed interface Event {
        object OnDismissed : Event
        object OnBackPressed : Event
    }

    interface Request : Equatable
}
