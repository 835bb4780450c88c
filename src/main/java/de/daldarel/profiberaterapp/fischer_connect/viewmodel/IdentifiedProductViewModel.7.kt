package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProductDocument
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.HasData
import de.pelnora.common.util.SingletonEquality
import kotlinx.parcelize.Parcelize

object IdentifiedProductViewModel {

    // The variants below take their reduce behaviour from the defaults declared on State.
    sealed interface State : FeedbackReducer<State, Action, Effect>, HasData, Parcelable {

        @Parcelize
        data class Load(override val data: Data) : State

        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State
        ) : State {
            /**
             * Exposes the wrapped state's data, so the screen content survives while the token is
             * invalid.
             */
            override val data: Data get() = previousState.data
        }

        @Parcelize
        object GoBack : State, HasData by SingletonEquality(GoBack::class) {
            /**
             * This navigation state carries Data.MOCK, not the screen's data.
             */
            override val data: Data get() = Data.MOCK
        }

        @Parcelize
        object GoToRoot : State, HasData by SingletonEquality(GoToRoot::class) {
            override val data: Data get() = Data.MOCK
        }

        @Parcelize
        data class EditDocument(
            override val data: Data,
            val title: Title,
            val notes: Notes,
        ) : State, Parcelable {

            /**
             * Returns true if the title or notes differ from the document being edited
             */
            val isModified: Boolean
                get() {
                    val document = findDocument()
                    // Only title and notes count as changes; added pictures do not make isModified
                    // true.
                    return title != document.title || notes != document.notes
                }

            fun addPicture(pictureNumber: PictureNumber): EditDocument {
                return copy(
                    data = data.copy(
                        identifiedProduct = data.identifiedProduct.copy(
                            documents = data.identifiedProduct.documents
                                .toMutableList()
                                .apply {
                                    for (index in indices) {
                                        val document = this[index]
                                        // Matches by whole-document equality against the edit-mode
                                        // document, looked up again on each pass; every equal
                                        // document receives the picture and the others are kept
                                        // unchanged.
                                        this[index] = when (document == findDocument()) {
                                            // The picture number is appended at the end, and a
                                            // number already in the list is added again.
                                            true -> document.copy(
                                                pictureNumbers = document.pictureNumbers.toList().plus(pictureNumber)
                                            )
                                            false -> document
                                        }
                                    }
                                }
                        )
                    )
                )
            }

            /**
             * Throws NoSuchElementException when no document has the number in
             * documentNumberInEditMode; isModified and addPicture both depend on this lookup
             * succeeding.
             */
            fun findDocument(): IdentifiedProductDocument = data.identifiedProduct
                .documents
                .first { it.number == data.documentNumberInEditMode }
        }

        @Parcelize
        data class LoadProductVariant(
            override val data: Data,
            val articleNumber: ArticleNumber,
        ) : State, Parcelable

        @Parcelize
        data class PictureAdded(
            override val data: Data
        ) : State, Parcelable
    }
}
