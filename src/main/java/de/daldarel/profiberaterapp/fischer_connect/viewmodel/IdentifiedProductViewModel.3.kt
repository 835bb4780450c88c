package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProductDocument
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SerialNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.StateMachineElement
import kotlinx.parcelize.Parcelize

/**
 * Actions, effects and states of the screen displaying an identified product with its notes and documents.
 */
class IdentifiedProductViewModel {

    /**
     * Represents the user interacting with the screen.
     */
    interface Action : StateMachineElement {

        /**
         * Triggered when the user changes the notes for the product.
         */
        data class OnNotesChanged(val value: String) : Action

        /**
         * Triggered when the user changes the Poi association for the product.
         */
        data class OnPoiChanged(val value: String?) : Action

        /**
         * Triggered when the user confirms the data processing agreement for the product.
         */
        object AcceptDataProcessing : Action

        /**
         * Triggered when the user chooses to capture an image of the product.
         */
        object AddPicture : Action

        /**
         * Triggered when the user chooses to add a new product document.
         */
        object AddDocument : Action

        /**
         * Internal events of the screen.
         */
        sealed interface InternalAction : Action {

            /**
             * Carries a complete State to put in place of the current one.
             */
            data class InjectData(val identifiedProductState: State) : InternalAction

            /**
             * Carries the documents as received for the remote layer.
             */
            data class UpdateDocuments(val remoteLayer: List<IdentifiedProductDocument>) : InternalAction
        }

        /**
         * Carries no payload.
         */
        object Inject : Action
    }

    /**
     * Represents the visual state of the screen.
     */
    sealed interface State : FeedbackReducer<State, Action, Effect>, StateMachineElement, Parcelable {

        val data: Data

        /**
         * Returns false for every variant that doesn't override it.
         */
        fun isBusy(): Boolean = false

        /**
         * Reusable data stored within the [State] variants.
         */
        @Parcelize
        data class Data(
            val notes: Notes,
            val poiId: PoiId?,
            val imageRemoteLayer: IdentifiedProductImage?,
            val imageLocalLayer: DraftImage?,
            val documentsRemoteLayer: List<IdentifiedProductDocument>?,
        ) : Parcelable {

            companion object {

                /**
                 * Shared placeholder used as the data of variants that hold no loaded data: no
                 * Poi, no images and null rather than an empty document list.
                 */
                val MOCK = Data(
                    notes = Notes.MOCK,
                    poiId = null,
                    imageRemoteLayer = null,
                    imageLocalLayer = null,
                    documentsRemoteLayer = null,
                )
            }
        }

        @Parcelize
        data class CurrentData(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val dataProcessingAgreementLabel: Label?,
            val dataProcessingAgreementLabelActionable: Boolean,
            val hasDataProcessingAgreement: Boolean,
            override val data: Data,
        ) : State {

            /**
             * Builds the state without loaded data by filling data with Data.MOCK; the primary
             * constructor takes real Data.
             */
            constructor(
                siteId: SiteId,
                areaId: AreaId,
                serialNumber: SerialNumber,
                dataProcessingAgreementLabel: Label?,
                dataProcessingAgreementLabelActionable: Boolean,
                hasDataProcessingAgreement: Boolean,
            ) : this(
                siteId = siteId,
                areaId = areaId,
                serialNumber = serialNumber,
                dataProcessingAgreementLabel = dataProcessingAgreementLabel,
                dataProcessingAgreementLabelActionable = dataProcessingAgreementLabelActionable,
                hasDataProcessingAgreement = hasDataProcessingAgreement,
                data = Data.MOCK,
            )
        }

        @Parcelize
        data class ConfigureWithDataProcessingAgreement(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val poiId: PoiId?,
            val acceptDataProcessingAgreementLabel: Label,
        ) : State {

            /**
             * Declared in the body, so it stays out of the parcel, equals, hashCode and copy; a
             * restored instance gets Data.MOCK again.
             */
            override val data = Data.MOCK
        }

        /**
         * Represents the user confirming data processing for the product.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {

            override val data: Data
                get() = Data.MOCK
        }

        /**
         * Represents the user adding a picture of the product.
         */
        @Parcelize
        data class AddPicture(
            override val data: Data,
            val identifiedProductDocument: IdentifiedProductDocument,
            val title: Title,
            val notes: Notes,
            val byteArray: ByteArray,
            val mimeType: String,
        ) : State

        /**
         * Represents the user adding a product document.
         */
        @Parcelize
        data class AddDocument(
            override val data: Data,
        ) : State
    }

    interface Effect : StateMachineElement {

        data class PopulateDataCommand(
            val site: Site,
            val area: Area,
            val identifiedProduct: IdentifiedProduct,
            val poi: Poi?,
        ) : Effect

        /**
         * Queries the [IdentifiedProductDocument]s of an identified product.
         */
        data class FetchDocumentsQuery(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
        ) : Effect

        /**
         * Carries a complete State, mirroring InjectData.
         */
        data class UpdateStateCommand(
            val identifiedProductState: State,
        ) : Effect

        /**
         * Identified by the same site, area and serial number triple as FetchDocumentsQuery; a
         * null poi is passed on unchanged.
         */
        data class UpdatePoi(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val poi: Poi?,
        ) : Effect

        /**
         * A data object, so all references are equal and toString prints the plain name.
         */
        data object NotifyOnErrorEffect : Effect

        /**
         * With the default argument every instance holds null, so all such instances compare
         * equal.
         */
        data class RemoveStoreCommand(
            private val undefined: Any? = null,
        ) : Effect
    }
}
