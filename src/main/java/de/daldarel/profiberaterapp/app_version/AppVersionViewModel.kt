/*
 * Holds the app version screen's state machine for the feedback system: a single Show state
 * carrying the title resource and the version, which never navigates and never issues requests.
 * Reducing CopyVersion, the only event, rebuilds Show from the same data. The state is parcelable
 * together with its data.
 */
package de.daldarel.profiberaterapp.app_version

import android.os.Parcelable
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object AppVersionViewModel {
    sealed interface Event {

        sealed interface Ui : Event {
            object CopyVersion : Ui
        }
    }

    sealed interface Request: Equatable

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Show -> null
            }

        override fun reduce(event: Event): State {
            val data = this.data
            return when (event) {
                // Builds a Show with the same data, which equals the current state because Show is
                // a data class.
                Event.Ui.CopyVersion -> Show(data)
            }
        }

        override fun requests(): Set<Request> = when (this) {
            is Show -> emptySet()
        }

        @Parcelize
        data class Show(override val data: Data = Data()) : State

        @Parcelize
        data class Data(
            val title: ResourceTitle = ResourceTitle(R.string.app_version_title),
            val appVersion: AppVersion = AppVersion(),
        ) : Parcelable
    }
}
