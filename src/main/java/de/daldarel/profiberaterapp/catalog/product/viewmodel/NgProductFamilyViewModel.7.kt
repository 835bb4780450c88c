package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class NgProductFamilyViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data
        @Parcelize
        data class LoadFirstVariantPage(override val data: Data) : State {
        }

        @Parcelize
        data class LoadNextVariantPage(override val data: Data) : State {
        }

        @Parcelize
        data class LoadNextDetailedVariantPage(override val data: Data) : State {
        }

        /**
         * Portrait and Landscape hold the same fields; only the concrete type records the
         * orientation. Build them through factory so the type always matches
         * data.screenOrientation.
         */
        sealed interface LoadVariant : State {
            val articleNumber: ArticleNumber

            @Parcelize
            data class Portrait(
                override val data: Data,
                override val articleNumber: ArticleNumber
            ) : LoadVariant

            @Parcelize
            data class Landscape(
                override val data: Data,
                override val articleNumber: ArticleNumber
            ) : LoadVariant

            companion object {

                // Picks the variant state matching the current screen orientation
                fun factory(
                    data: Data,
                    articleNumber: ArticleNumber
                ): LoadVariant {
                    // The when has no else branch, so adding a ScreenOrientation subtype breaks
                    // compilation here until it gets its own LoadVariant state.
                    return when (data.screenOrientation) {
                        is ViewModelFragment.ScreenOrientation.Portrait -> Portrait(data, articleNumber)
                        is ViewModelFragment.ScreenOrientation.Landscape -> Landscape(data, articleNumber)
                    }
                }
            }
        }

    }

}
