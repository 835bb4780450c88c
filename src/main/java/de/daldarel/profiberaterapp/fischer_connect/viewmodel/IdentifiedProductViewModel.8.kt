package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.data.domain.DocumentNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateIdentifiedProductDocumentPayload
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.ClassEquality
import de.pelnora.common.util.StructuralEquality

object IdentifiedProductViewModel {

    /**
     * Every state exposes Data and must survive parcelling, so each subtype supplies its own
     * CREATOR and writes its fields in the order that CREATOR reads them back.
     */
    sealed interface State : FeedbackReducer<State, Action, Effect>, StructuralEquality, Parcelable {
        /**
         * Equality is by class only: all UpdateRequired values compare equal.
         */
        object UpdateRequired : State, StructuralEquality by ClassEquality(UpdateRequired::class) {
            /**
             * Nothing is stored here, so nothing of Data is parcelled and a restored instance
             * reports Data.MOCK again.
             */
            override val data: Data
                get() = Data.MOCK

            @JvmField
            val CREATOR: Parcelable.Creator<UpdateRequired> = UpdateRequiredCreator()

            override fun describeContents() = 0

            // Only a marker is written; reading always yields the singleton.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            class UpdateRequiredCreator : Parcelable.Creator<UpdateRequired> {
                override fun createFromParcel(parcel: Parcel): UpdateRequired {
                    // The marker must be consumed so that any values written after this state, as
                    // when it is nested in ProcessingAgreementDenied, are read from the right
                    // position.
                    parcel.readInt()
                    return UpdateRequired
                }

                override fun newArray(size: Int) = arrayOfNulls<UpdateRequired>(size)
            }
        }

        data class Show(
            override val data: Data
        ) : State {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Show> = ShowCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Data is written without a class name, so reading relies on Data.CREATOR at
                // exactly this position.
                data.writeToParcel(parcel, flags)
            }

            class ShowCreator : Parcelable.Creator<Show> {
                override fun createFromParcel(parcel: Parcel) = Show(Data.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<Show>(size)
            }
        }

        data class UpdatePoi(
            override val data: Data
        ) : State {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<UpdatePoi> = UpdatePoiCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            class UpdatePoiCreator : Parcelable.Creator<UpdatePoi> {
                override fun createFromParcel(parcel: Parcel) = UpdatePoi(Data.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<UpdatePoi>(size)
            }
        }
        data class UpdateIdentifiedProductDocument(
            override val data: Data,
            val documentNumber: DocumentNumber,
            val updateIdentifiedProductDocumentPayload: UpdateIdentifiedProductDocumentPayload
        ) : State {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<UpdateIdentifiedProductDocument> = UpdateIdentifiedProductDocumentCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The read order in UpdateIdentifiedProductDocumentCreator must match these three
                // writes; swapping any of them corrupts every later field.
                data.writeToParcel(parcel, flags)
                documentNumber.writeToParcel(parcel, flags)
                updateIdentifiedProductDocumentPayload.writeToParcel(parcel, flags)
            }

            class UpdateIdentifiedProductDocumentCreator : Parcelable.Creator<UpdateIdentifiedProductDocument> {
                override fun createFromParcel(parcel: Parcel) = UpdateIdentifiedProductDocument(
                    Data.CREATOR.createFromParcel(parcel),
                    DocumentNumber.CREATOR.createFromParcel(parcel),
                    UpdateIdentifiedProductDocumentPayload.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<UpdateIdentifiedProductDocument>(size)
            }
        }

        data class ProductVariantLoaded(
            override val data: Data,
            val productVariant: ProductVariant
        ) : State {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ProductVariantLoaded> = ProductVariantLoadedCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                productVariant.writeToParcel(parcel, flags)
            }

            class ProductVariantLoadedCreator : Parcelable.Creator<ProductVariantLoaded> {
                override fun createFromParcel(parcel: Parcel) = ProductVariantLoaded(
                    Data.CREATOR.createFromParcel(parcel),
                    ProductVariant.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<ProductVariantLoaded>(size)
            }
        }

        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ShowRequestError> = ShowRequestErrorCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                // writeParcelable records the class name, so the concrete RequestErrorContent type
                // is restored on read.
                parcel.writeParcelable(requestError, flags)
            }

            class ShowRequestErrorCreator : Parcelable.Creator<ShowRequestError> {
                override fun createFromParcel(parcel: Parcel) = ShowRequestError(
                    Data.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(ShowRequestError::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<ShowRequestError>(size)
            }
        }

        data class ProcessingAgreementDenied constructor(
            val previousState: State
        ) : State {
            /**
             * A denied agreement keeps showing whatever data the wrapped state held.
             */
            override val data: Data
                get() = previousState.data

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ProcessingAgreementDenied> = ProcessingAgreementDeniedCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The wrapped state is written with its class name so any State subtype, including
                // another ProcessingAgreementDenied, can be restored; nesting recurses once per
                // level.
                parcel.writeParcelable(previousState, flags)
            }

            class ProcessingAgreementDeniedCreator : Parcelable.Creator<ProcessingAgreementDenied> {
                override fun createFromParcel(parcel: Parcel) = ProcessingAgreementDenied(
                    parcel.readParcelable(ProcessingAgreementDenied::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<ProcessingAgreementDenied>(size)
            }
        }
    }

}
