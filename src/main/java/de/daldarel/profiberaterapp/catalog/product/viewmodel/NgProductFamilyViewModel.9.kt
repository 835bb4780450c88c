package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

internal class NgProductFamilyViewModel {

    internal sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        @Parcelize
        data class OpenDocuments(
            override val data: Data,
            val title: Title,
            val additionalDocuments: List<Document>,
            val permissions: List<Document.Permission>
        ) : State

        sealed interface OpenFilter : State {
            @Parcelize
            data class Landscape(override val data: Data) : OpenFilter

            @Parcelize
            data class Portrait(override val data: Data) : OpenFilter

            companion object {
                // Picks the filter state variant that matches the current screen orientation.
                fun factory(data: Data): OpenFilter {
                    // No else branch: the when returns a value, so it must cover every
                    // ScreenOrientation subtype, and adding a new one stops compilation here until
                    // it is mapped.
                    return when (data.screenOrientation) {
                        is ViewModelFragment.ScreenOrientation.Portrait -> Portrait(data)
                        is ViewModelFragment.ScreenOrientation.Landscape -> Landscape(data)
                    }
                }
            }
        }
    }
}
