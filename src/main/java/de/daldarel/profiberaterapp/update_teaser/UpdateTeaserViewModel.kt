/*
 * Drives the update teaser screen as a small state machine. Init's request makes effects decide
 * whether teaser texts exist for the version, and the resulting event moves the state to Show or
 * straight to Close. Closing from the UI passes through UpdateVersion, whose request runs the
 * updateVersion callback before VersionUpdated yields Close, which navigates back. Every state
 * carries one Data record forward, and reduce only copies it.
 */
package de.daldarel.profiberaterapp.update_teaser

import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.os.Parcelable
import androidx.annotation.DrawableRes
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Version
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object UpdateTeaserViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Every state shares this record. The version is required, while the text fields keep
         * their empty defaults until TeaserTextDetermined fills them.
         */
        @Parcelize
        data class Data(
            val version: Version,
            val title: Title = Title(""),
            val features: List<Feature> = emptyList(),
            val description: Description? = null,
            val displayDescription: Boolean = false
        ) : Parcelable {
            @Parcelize
            data class Feature(@DrawableRes val icon: Int, val title: ResourceTitle) : Parcelable
        }
        val data: Data

        @Parcelize
        data class Init(override val data: Data) : State
        @Parcelize
        data class UpdateVersion(override val data: Data) : State
        @Parcelize
        data class Show(override val data: Data): State
        @Parcelize
        data class Close(override val data: Data): State
        @Parcelize
        data class Error(
            override val data: Data,
            val exception: Exception
        ): State

        /**
         * The result depends only on the event and the current data, never on which state receives
         * it. For example, ShowHideDescription in any state gives Show with displayDescription
         * flipped, so false becomes true on the first such event.
         */
        override fun reduce(event: Event): State =
            when(event) {
                is Event.Ui.ShowHideDescription ->
                    Show(data.copy(displayDescription = !data.displayDescription))
                // This does not close directly. The version update must be requested and confirmed
                // by VersionUpdated before the Close state is reached.
                Event.Ui.Close -> UpdateVersion(data)
                is Event.Data.TeaserTextDetermined ->
                    Show(
                        data.copy(
                            title = event.title,
                            features = event.features,
                            description = event.description
                        )
                    )
                // Both of these paths end in Close, but only the VersionUpdated path has run the
                // updateVersion callback. With no teaser text, the screen closes without it.
                Event.Data.VersionUpdated -> Close(data)
                is Event.Data.NoTeaserTextAvailable ->  Close(data)
                is Event.Data.Error -> Error(data, event.exception)
            }

        /**
         * Only Init and UpdateVersion produce requests, so effects is asked for work only in those
         * two states.
         */
        override fun requests(): Set<Request> =
            when(this) {
                is Init -> setOf(Request.DetermineTeaserTexts(data.version))
                is UpdateVersion -> setOf(Request.UpdateVersion(data.version))
                is Close, is Show, is Error -> emptySet()
            }

        /**
         * Only Close triggers navigation. An Error state neither requests work nor navigates, so
         * it stays until another event arrives.
         */
        override val navigationAction: NavigationAction? get() =
            when(this) {
                is Init, is UpdateVersion, is Show, is Error -> null
                is Close -> NavigationAction.GoBack
            }
    }

    sealed interface Event {
        sealed interface Ui : Event {
            object ShowHideDescription : Ui
            object Close: Ui
        }

        sealed interface Data : Event {
            data class TeaserTextDetermined(
                val title: Title,
                val features: List<State.Data.Feature>,
                val description: Description?
            ): Data

            data class NoTeaserTextAvailable(
                val version: Version
            ): Data

            object VersionUpdated : Ui

            data class Error(val exception: Exception) : Data
        }
    }

    sealed interface Request : Equatable {
        data class DetermineTeaserTexts(val version: Version): Request

        data class UpdateVersion(val version: Version): Request
    }

    /**
     * Turns one request into one event. stringResource resolves the title text here, while feature
     * titles keep raw resource ids inside ResourceTitle. An exception from the block, including
     * from either callback, is given to recover, which wraps it in Event.Data.Error.
     */
    fun effects(
        request: Request,
        stringResource: (Int) -> String,
        updateVersion: () -> Unit
    ): InfallibleFlow<Event> =
        infallibleFlow(recover = Event.Data::Error) {
            when(request) {
                is Request.DetermineTeaserTexts -> {
                    // The teaser is only shown for versions above 104
                    if (request.version.value > 104) {
                        // Example: version 105 passes the check and yields a fixed title, three
                        // features and no description.
                        Event.Data.TeaserTextDetermined(
                            title = Title(stringResource(R.string.teaser_title)),
                            features = listOf(
                                State.Data.Feature(
                                    R.drawable.tile_barcode,
                                    ResourceTitle(R.string.teaser_entry1)
                                ),
                                State.Data.Feature(
                                    R.drawable.tile_mortar,
                                    ResourceTitle(R.string.teaser_entry2)
                                ),
                                State.Data.Feature(
                                    R.drawable.ic_washer_stroke_2,
                                    ResourceTitle(R.string.teaser_entry3)
                                )
                            ),
                            description = null
                        )
                    } else {
                        // Version 104 or lower ends here, and reduce turns this event into Close.
                        Event.Data.NoTeaserTextAvailable(request.version)
                    }
                }
                is Request.UpdateVersion -> {
                    // The callback runs before the event is built, so VersionUpdated is emitted
                    // only if it returns without throwing.
                    updateVersion()
                    Event.Data.VersionUpdated
                }
            }
        }
}
