/*
 * Models the steps of registering a scanned product in a site area as an immutable state machine.
 * Each State subtype is one step, reduce turns an Event into the next State, and feedback() and
 * effects() read the current state to produce a one-shot UI signal and a set of Effect requests.
 * Shared context (site, area, area map and permission flags) lives in Data, which each transition
 * passes along. Wrapper states reach that context through the state they wrap. Every state is
 * Parcelable with a hand-written writeToParcel and CREATOR pair, and the read order must mirror
 * the write order so the concrete subtype comes back intact.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.CreateIdentifiedProductPayload
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProduct
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProductWithAreas
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SerialNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.model.NavigationTarget
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.clearMarkers
import de.daldarel.profiberaterapp.fischer_connect.ui.common.setMarkers
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.TypeEquality

object IdentifiedProductCreationProcessViewModel {

    /**
     * Every subtype exposes data and parcels itself, and inherits reduce, withPermissions,
     * feedback and effects, which all forward to the private Reducer. A new subtype must therefore
     * be added to each when in Reducer.
     */
    sealed interface State : FeedbackReducer<State, Event, Effect>, Equatable, Parcelable {
        /**
         * States built with a Data carry it directly. AcceptDataProcessingAgreement,
         * ProcessingAgreementDenied and InvalidatedAccessToken read it from previousState.
         * UpdateRequired, GoToRoot, OpenProductVariant and Close return Data.MOCK.
         */
        val data: Data

        /**
         * siteId and areaId are the destination passed to Effect.SaveIdentifiedProduct, and
         * areaMapState holds the plan and its markers, starting as AreaMapState.NoPlan.
         * permissions maps Android permission names to granted flags, and by default camera and
         * fine location are both false.
         */
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,

            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val permissions: Map<String, Boolean> = mapOf(
                android.Manifest.permission.CAMERA to false,
                android.Manifest.permission.ACCESS_FINE_LOCATION to false
            )
        ) : Parcelable {
            /**
             * Returning 0 means the parcel is not flagged as holding file descriptors. Every state
             * in this file returns the same value.
             */
            override fun describeContents(): Int = 0
            /**
             * The write order is siteId, areaId, areaMapState, the permission count, then key/flag
             * pairs. CREATOR reads in exactly this order, so moving or adding a field on one side
             * shifts every later read unless the other side changes too.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // SiteId and AreaId are written without a type tag, so the reader must call their
                // own creators rather than readParcelable.
                siteId.writeToParcel(dest, flags)
                areaId.writeToParcel(dest, flags)
                // writeParcelable stores the class name before the fields, which lets
                // readParcelable restore whichever AreaMapState subtype was present.
                dest.writeParcelable(areaMapState, flags)
                // Booleans go as ints. Example: {CAMERA=true, ACCESS_FINE_LOCATION=false} is
                // written as 2, the camera permission name, 1, the location permission name, 0. An
                // empty map writes only 0.
                dest.writeInt(permissions.size)
                permissions.forEach { (key, value) -> dest.writeString(key); dest.writeInt(if (value) 1 else 0) }
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                    // Each call consumes exactly what writeToParcel wrote for one Data. This lets
                    // the state creators call it first and then read their own fields from the
                    // position it leaves.
                    override fun createFromParcel(parcel: Parcel) = Data(
                        siteId = SiteId.CREATOR.createFromParcel(parcel),
                        areaId = parcelableCreator<AreaId>().createFromParcel(parcel),
                        areaMapState = parcel.readParcelable(Data::class.java.classLoader)!!,
                        permissions = List(parcel.readInt()) { parcel.readString()!! to (parcel.readInt() != 0) }.associate { it }
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Data>(size)
                }
                /**
                 * Serves as data for the states that keep no context of their own. The ids are
                 * UNDEFINED and permissions is empty rather than the two default entries, so
                 * looking up CAMERA here gives null.
                 */
                val MOCK = Data(
                    siteId = SiteId.UNDEFINED,
                    areaId = AreaId.UNDEFINED,
                    permissions = emptyMap()
                )
            }
        }

        /**
         * The only state in which BarcodeScanned is acted on. ScanRequested reaches it from any
         * state and keeps the current data.
         */
        data class Scanning(
            override val data: Data
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<Scanning> = object : Parcelable.Creator<Scanning> {
                    override fun createFromParcel(parcel: Parcel) = Scanning(
                        data = Data.CREATOR.createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Scanning>(size)
                }
            }
        }

        /**
         * Holds an IdentifiedProduct beside data. feedback() gives null and effects() an empty
         * set, and no branch of Reducer.reduce tests for it, so events here take the
         * state-independent paths.
         */
        data class Show(
            override val data: Data,
            val identifiedProduct: IdentifiedProduct
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                identifiedProduct.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<Show> = object : Parcelable.Creator<Show> {
                    override fun createFromParcel(parcel: Parcel) = Show(
                        data = Data.CREATOR.createFromParcel(parcel),
                        identifiedProduct = IdentifiedProduct.CREATOR.createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Show>(size)
                }
            }
        }

        /**
         * Holds the scanned Barcode. effects() turns it into IdentifyProduct with the barcode
         * value as the serial number, and keeps reporting that request for as long as this state
         * is current.
         */
        data class OnBarcode(
            override val data: Data,
            val barcode: Barcode
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                barcode.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<OnBarcode> = object : Parcelable.Creator<OnBarcode> {
                    override fun createFromParcel(parcel: Parcel) = OnBarcode(
                        data = Data.CREATOR.createFromParcel(parcel),
                        barcode = Barcode.CREATOR.createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<OnBarcode>(size)
                }
            }
        }

        /**
         * Created by ProductVariantRequested from any state. The state field keeps the step it was
         * requested from, and data copies that step's data. effects() emits
         * LoadProductVariantEffect with articleNumber.
         */
        data class LoadProductVariant(
            override val data: Data,
            val state: State,
            val articleNumber: ArticleNumber
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                // The nested state is written with its class name, so it may be any subtype, even
                // another LoadProductVariant, and restoring recurses through that subtype's
                // CREATOR. Its own data is written again inside it, separately from the outer
                // data.
                dest.writeParcelable(state, flags)
                articleNumber.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<LoadProductVariant> = object : Parcelable.Creator<LoadProductVariant> {
                    override fun createFromParcel(parcel: Parcel) = LoadProductVariant(
                        data = Data.CREATOR.createFromParcel(parcel),
                        state = parcel.readParcelable(LoadProductVariant::class.java.classLoader)!!,
                        articleNumber = parcelableCreator<ArticleNumber>().createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<LoadProductVariant>(size)
                }
            }
        }

        /**
         * Edit form for a newly identified product, entered when ProductIdentified reports no
         * areas. It is the only state in which SerialNumberChanged, NotesChanged and PoiChanged
         * change the payload. SaveRequested and PositioningRequested carry all three fields over
         * unchanged.
         */
        data class CreateIdentifiedProduct(
            override val data: Data,
            val identifiedProductWithAreas: IdentifiedProductWithAreas,
            val createIdentifiedProductPayload: CreateIdentifiedProductPayload
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                identifiedProductWithAreas.writeToParcel(dest, flags)
                createIdentifiedProductPayload.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<CreateIdentifiedProduct> = object : Parcelable.Creator<CreateIdentifiedProduct> {
                    override fun createFromParcel(parcel: Parcel) = CreateIdentifiedProduct(
                        data = Data.CREATOR.createFromParcel(parcel),
                        identifiedProductWithAreas = parcelableCreator<IdentifiedProductWithAreas>().createFromParcel(parcel),
                        createIdentifiedProductPayload = parcelableCreator<CreateIdentifiedProductPayload>().createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<CreateIdentifiedProduct>(size)
                }
            }
        }

        /**
         * Reached by SaveRequested from CreateIdentifiedProduct or EditIdentifiedProduct.
         * effects() builds Effect.SaveIdentifiedProduct from data.siteId, data.areaId and the
         * payload, and identifiedProductWithAreas stays in the state without entering the effect.
         */
        data class SaveIdentifiedProduct(
            override val data: Data,
            val identifiedProductWithAreas: IdentifiedProductWithAreas,
            val createIdentifiedProductPayload: CreateIdentifiedProductPayload
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                identifiedProductWithAreas.writeToParcel(dest, flags)
                createIdentifiedProductPayload.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<SaveIdentifiedProduct> = object : Parcelable.Creator<SaveIdentifiedProduct> {
                    override fun createFromParcel(parcel: Parcel) = SaveIdentifiedProduct(
                        data = Data.CREATOR.createFromParcel(parcel),
                        identifiedProductWithAreas = parcelableCreator<IdentifiedProductWithAreas>().createFromParcel(parcel),
                        createIdentifiedProductPayload = parcelableCreator<CreateIdentifiedProductPayload>().createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<SaveIdentifiedProduct>(size)
                }
            }
        }

        /**
         * Entered by PositioningRequested from CreateIdentifiedProduct or EditIdentifiedProduct.
         * The positioning events in Reducer.reduce act only while this state is current, and its
         * parcel layout matches CreateIdentifiedProduct's.
         */
        data class PositioningMarker(
            override val data: Data,
            val identifiedProductWithAreas: IdentifiedProductWithAreas,
            val createIdentifiedProductPayload: CreateIdentifiedProductPayload
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                identifiedProductWithAreas.writeToParcel(dest, flags)
                createIdentifiedProductPayload.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<PositioningMarker> = object : Parcelable.Creator<PositioningMarker> {
                    override fun createFromParcel(parcel: Parcel) = PositioningMarker(
                        data = Data.CREATOR.createFromParcel(parcel),
                        identifiedProductWithAreas = parcelableCreator<IdentifiedProductWithAreas>().createFromParcel(parcel),
                        createIdentifiedProductPayload = parcelableCreator<CreateIdentifiedProductPayload>().createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<PositioningMarker>(size)
                }
            }
        }

        /**
         * Reached when ProductIdentified reports a product with at least one area, and no payload
         * is built. It yields no feedback and no effects, so leaving it takes a state-independent
         * event such as ScanRequested or CloseRequested.
         */
        data class ProductAlreadyIdentifiedError(
            override val data: Data,
            val identifiedProductWithAreas: IdentifiedProductWithAreas
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                identifiedProductWithAreas.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ProductAlreadyIdentifiedError> = object : Parcelable.Creator<ProductAlreadyIdentifiedError> {
                    override fun createFromParcel(parcel: Parcel) = ProductAlreadyIdentifiedError(
                        data = Data.CREATOR.createFromParcel(parcel),
                        identifiedProductWithAreas = parcelableCreator<IdentifiedProductWithAreas>().createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<ProductAlreadyIdentifiedError>(size)
                }
            }
        }

        /**
         * Entered from any state on an ErrorEvent. It keeps data and wraps the event's message in
         * RequestErrorContent.SimpleRequestError.
         */
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                // The error content is written with its class name, so any RequestErrorContent
                // subtype round-trips through readParcelable.
                dest.writeParcelable(requestError, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ShowRequestError> = object : Parcelable.Creator<ShowRequestError> {
                    override fun createFromParcel(parcel: Parcel) = ShowRequestError(
                        data = Data.CREATOR.createFromParcel(parcel),
                        requestError = parcel.readParcelable(ShowRequestError::class.java.classLoader)!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<ShowRequestError>(size)
                }
            }
        }

        /**
         * Wraps the step that was current before and takes data from it. effects() emits
         * AgreementEffect.DenialEffect while this state is current. reduce hands builders that
         * create it to both dispatchDenied and dispatchRootEvent.
         */
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data: Data get() = previousState.data
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Only previousState is written, with its class name. data needs no separate slot
                // because the getter derives it, and nested wrappers restore recursively.
                dest.writeParcelable(previousState, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<AcceptDataProcessingAgreement> = object : Parcelable.Creator<AcceptDataProcessingAgreement> {
                    override fun createFromParcel(parcel: Parcel) = AcceptDataProcessingAgreement(
                        previousState = parcel.readParcelable(AcceptDataProcessingAgreement::class.java.classLoader)!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<AcceptDataProcessingAgreement>(size)
                }
            }
        }

        /**
         * Entered on ProcessingAgreementRejected with the current state inside. While it is
         * current, reduce sends every event to dispatchDenied, so none of the ordinary branches
         * apply.
         */
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data: Data get() = previousState.data
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(previousState, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ProcessingAgreementDenied> = object : Parcelable.Creator<ProcessingAgreementDenied> {
                    override fun createFromParcel(parcel: Parcel) = ProcessingAgreementDenied(
                        previousState = parcel.readParcelable(ProcessingAgreementDenied::class.java.classLoader)!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<ProcessingAgreementDenied>(size)
                }
            }
        }

        /**
         * Entered on AccessTokenInvalidated. reduce keeps an existing InvalidatedAccessToken
         * instead of wrapping it again, so repeated events give one wrapper, not a chain.
         */
        data class InvalidatedAccessToken(val previousState: State) : State {
            override val data: Data get() = previousState.data
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(previousState, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<InvalidatedAccessToken> = object : Parcelable.Creator<InvalidatedAccessToken> {
                    override fun createFromParcel(parcel: Parcel) = InvalidatedAccessToken(
                        previousState = parcel.readParcelable(InvalidatedAccessToken::class.java.classLoader)!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<InvalidatedAccessToken>(size)
                }
            }
        }

        /**
         * Entered from any state on UpdateRequiredReceived. It keeps no previous state, and
         * feedback() returns FeedbackFactory.updateRequired().
         */
        object UpdateRequired : State, Equatable by TypeEquality(UpdateRequired::class) {
            override val data: Data get() = Data.MOCK

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // One int is written, and createFromParcel reads it back and discards it, so both
                // sides move the parcel by the same amount.
                dest.writeInt(1)
            }

            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<UpdateRequired> = object : Parcelable.Creator<UpdateRequired> {
                override fun createFromParcel(parcel: Parcel): UpdateRequired {
                    parcel.readInt()
                    return UpdateRequired
                }

                override fun newArray(size: Int) = arrayOfNulls<UpdateRequired>(size)
            }
        }

        /**
         * reduce passes GoToRoot to both dispatchRootEvent and dispatchDenied. feedback() returns
         * Feedback.GoToRoot, and there are no effects.
         */
        object GoToRoot : State, Equatable by TypeEquality(GoToRoot::class) {
            override val data: Data get() = Data.MOCK

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<GoToRoot> = object : Parcelable.Creator<GoToRoot> {
                override fun createFromParcel(parcel: Parcel): GoToRoot {
                    parcel.readInt()
                    return GoToRoot
                }

                override fun newArray(size: Int) = arrayOfNulls<GoToRoot>(size)
            }
        }

        /**
         * feedback() turns this state into Feedback.Navigate to ProductVariantDetail with the held
         * variant. ProductVariantOpened reaches it from any state.
         */
        data class OpenProductVariant(
            val productVariant: ProductVariant
        ) : State, Equatable by TypeEquality(OpenProductVariant::class) {
            /**
             * Any branch that copies state.data from here, such as ScanRequested building
             * Scanning, gets Data.MOCK with UNDEFINED ids.
             */
            override val data: Data get() = Data.MOCK

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                productVariant.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<OpenProductVariant> = object : Parcelable.Creator<OpenProductVariant> {
                    override fun createFromParcel(parcel: Parcel) = OpenProductVariant(
                        productVariant = parcelableCreator<ProductVariant>().createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<OpenProductVariant>(size)
                }
            }
        }

        /**
         * Has the same fields and parcel layout as CreateIdentifiedProduct and accepts
         * SaveRequested and PositioningRequested. The field-change events are gated on
         * CreateIdentifiedProduct, so here they return the state unchanged.
         */
        data class EditIdentifiedProduct(
            override val data: Data,
            val identifiedProductWithAreas: IdentifiedProductWithAreas,
            val createIdentifiedProductPayload: CreateIdentifiedProductPayload
        ) : State {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                data.writeToParcel(dest, flags)
                identifiedProductWithAreas.writeToParcel(dest, flags)
                createIdentifiedProductPayload.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<EditIdentifiedProduct> = object : Parcelable.Creator<EditIdentifiedProduct> {
                    override fun createFromParcel(parcel: Parcel) = EditIdentifiedProduct(
                        data = Data.CREATOR.createFromParcel(parcel),
                        identifiedProductWithAreas = parcelableCreator<IdentifiedProductWithAreas>().createFromParcel(parcel),
                        createIdentifiedProductPayload = parcelableCreator<CreateIdentifiedProductPayload>().createFromParcel(parcel)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<EditIdentifiedProduct>(size)
                }
            }
        }

        /**
         * Reached from any state on CloseRequested or DismissRequested. feedback() returns
         * Feedback.Close.
         */
        object Close : State, Equatable by TypeEquality(Close::class) {
            override val data: Data get() = Data.MOCK

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<Close> = object : Parcelable.Creator<Close> {
                override fun createFromParcel(parcel: Parcel): Close {
                    parcel.readInt()
                    return Close
                }

                override fun newArray(size: Int) = arrayOfNulls<Close>(size)
            }
        }

        /**
         * Passes this as the current state. Where an event does not apply, the same instance comes
         * back.
         */
        override fun reduce(event: Event): State = Reducer.reduce(this, event)

        /**
         * Public so PermissionsChanged and the wrapper branches of Reducer.withPermissions can
         * apply it to any state, nested ones included.
         */
        fun withPermissions(permissions: Map<String, Boolean>) = Reducer.withPermissions(this, permissions)

        override fun feedback(): Feedback? = Reducer.feedback(this)

        /**
         * Derived from the current state alone, not from the event that produced it.
         */
        override fun effects(): Set<Effect> = Reducer.effects(this)

        /**
         * Private, so only the forwarding methods on State reach this logic.
         */
        private object Reducer {

            // Builds the next state from the current one. Agreement events apply in any state.
            // ProcessingAgreementRejected wraps the state in ProcessingAgreementDenied,
            // AccessTokenInvalidated wraps it in InvalidatedAccessToken unless already wrapped,
            // UpdateRequiredReceived switches to UpdateRequired, and ErrorEvent becomes
            // ShowRequestError.
            fun reduce(state: State, event: Event): State {
                // Checked before the event, so while denied every event goes to dispatchDenied,
                // PermissionsChanged included. It receives three builders: one re-wraps the denied
                // state's previousState in AcceptDataProcessingAgreement, one gives GoToRoot, and
                // one keeps the denied state.
                if (state is ProcessingAgreementDenied) {
                    return dispatchDenied(
                        event,
                        { AcceptDataProcessingAgreement(state.previousState) },
                        { GoToRoot },
                        { state }
                    )
                }
                // State-independent branches: PermissionsChanged, ProductIdentified,
                // CloseRequested, DismissRequested, ProductVariantRequested, ProductVariantOpened,
                // ScanRequested and the agreement events. Gated branches: BarcodeScanned needs
                // Scanning, the three field edits need CreateIdentifiedProduct, SaveRequested and
                // PositioningRequested need either form, and positioning events need
                // PositioningMarker. A gated event in any other state returns the state unchanged.
                return when (event) {
                    is RootEvent -> dispatchRootEvent(
                        event,
                        state,
                        { previousState: State -> AcceptDataProcessingAgreement(previousState) },
                        GoToRoot,
                        { Scanning(state.data) }
                    )
                    is PermissionsChanged -> state.withPermissions(event.permissions)
                    is BarcodeScanned -> (state as? Scanning)?.let { OnBarcode(it.data, event.barcode) } ?: state
                    is ProductIdentified -> {
                        // Only the reported area list decides the next step: areas = [] leads to
                        // an editable CreateIdentifiedProduct, and a list with one entry leads to
                        // ProductAlreadyIdentifiedError. The current data carries over.
                        event.identifiedProductWithAreas.let {
                            if (it.areas.isEmpty())
                                // The payload starts with the identified product's serial number
                                // and the other three arguments null, and later events fill notes
                                // and poi by copy.
                                CreateIdentifiedProduct(
                                    data = state.data,
                                    identifiedProductWithAreas = it,
                                    createIdentifiedProductPayload = CreateIdentifiedProductPayload(
                                        it.serialNumber, null, null, null
                                    )
                                )
                            else ProductAlreadyIdentifiedError(
                                data = state.data,
                                identifiedProductWithAreas = it
                            )
                        }
                    }

                    is CloseRequested -> Close

                    is SerialNumberChanged -> (state as? CreateIdentifiedProduct)?.let {
                        // Any state other than CreateIdentifiedProduct, EditIdentifiedProduct
                        // included, is returned unchanged. Only the payload's serialNumber
                        // changes, so the saved serial number can differ from the one in
                        // identifiedProductWithAreas.
                        it.copy(
                            createIdentifiedProductPayload = it.createIdentifiedProductPayload.copy(
                                serialNumber = event.serialNumber
                            )
                        )
                    } ?: state

                    is NotesChanged -> (state as? CreateIdentifiedProduct)?.let {
                        // Same gate as SerialNumberChanged, and only notes in the payload is
                        // replaced.
                        it.copy(
                            createIdentifiedProductPayload = it.createIdentifiedProductPayload.copy(
                                notes = event.notes
                            )
                        )
                    } ?: state

                    is SaveRequested -> when (state) {
                        is CreateIdentifiedProduct -> SaveIdentifiedProduct(
                            data = state.data,
                            identifiedProductWithAreas = state.identifiedProductWithAreas,
                            createIdentifiedProductPayload = state.createIdentifiedProductPayload
                        )

                        is EditIdentifiedProduct -> SaveIdentifiedProduct(
                            data = state.data,
                            identifiedProductWithAreas = state.identifiedProductWithAreas,
                            createIdentifiedProductPayload = state.createIdentifiedProductPayload
                        )

                        else -> state
                    }

                    is DismissRequested -> Close

                    is ProductVariantRequested -> LoadProductVariant(state.data, state, event.articleNumber)
                    is ProductVariantOpened -> OpenProductVariant(event.productVariant)

                    is PoiChanged -> (state as? CreateIdentifiedProduct)?.let {
                        // Sets the payload poi without touching areaMapState, so the plan's
                        // markers stay as they were. MarkerPlaced is the branch that changes both
                        // together.
                        it.copy(
                            createIdentifiedProductPayload = it.createIdentifiedProductPayload.copy(
                                poi = event.poi
                            )
                        )
                    } ?: state

                    is ScanRequested -> Scanning(data = state.data)

                    is PositioningEvent -> when (event) {
                        is PositioningEvent.CancelPositioning ->
                            (state as? PositioningMarker)?.let {
                                // Cancel returns to CreateIdentifiedProduct with all markers
                                // cleared and the payload poi unchanged. MarkerPlaced replaces
                                // every marker with one IdentifiedProduct marker at the event's
                                // poi and writes that poi into the payload. AddMarkerRequested
                                // stays in PositioningMarker and appends a marker built with no
                                // poi. Both exits lead to CreateIdentifiedProduct, also when
                                // positioning began in EditIdentifiedProduct.
                                CreateIdentifiedProduct(
                                    data = it.data.copy(
                                        areaMapState = it.data.areaMapState.clearMarkers()
                                    ),
                                    identifiedProductWithAreas = it.identifiedProductWithAreas,
                                    createIdentifiedProductPayload = it.createIdentifiedProductPayload
                                )
                            } ?: state

                        is PositioningEvent.MarkerPlaced ->
                            (state as? PositioningMarker)?.let { positioningMarker ->
                                CreateIdentifiedProduct(
                                    data = positioningMarker.data.copy(
                                        areaMapState = positioningMarker.data.areaMapState.setMarkers(
                                            listOf(
                                                AreaPlanMarker.IdentifiedProduct(poi = event.poi)
                                            )
                                        )
                                    ),
                                    identifiedProductWithAreas = positioningMarker.identifiedProductWithAreas,
                                    createIdentifiedProductPayload = positioningMarker.createIdentifiedProductPayload.copy(
                                        poi = event.poi
                                    )
                                )
                            } ?: state

                        is PositioningEvent.AddMarkerRequested ->
                            (state as? PositioningMarker)?.copy(
                                data = state.data.copy(
                                    areaMapState = state.data.areaMapState.addMarker(
                                        AreaPlanMarker.IdentifiedProduct()
                                    )
                                )
                            ) ?: state
                    }

                    is PositioningRequested -> when (state) {
                        is CreateIdentifiedProduct -> PositioningMarker(
                            data = state.data,
                            identifiedProductWithAreas = state.identifiedProductWithAreas,
                            createIdentifiedProductPayload = state.createIdentifiedProductPayload
                        )

                        is EditIdentifiedProduct -> PositioningMarker(
                            data = state.data,
                            identifiedProductWithAreas = state.identifiedProductWithAreas,
                            createIdentifiedProductPayload = state.createIdentifiedProductPayload
                        )

                        else -> state
                    }

                    is AgreementEvent -> when (event) {
                        is AgreementEvent.ProcessingAgreementRejected -> ProcessingAgreementDenied(state)

                        is AgreementEvent.AccessTokenInvalidated ->
                            (state as? InvalidatedAccessToken)
                                ?: InvalidatedAccessToken(state)

                        is AgreementEvent.UpdateRequiredReceived -> UpdateRequired

                        is ErrorEvent -> ShowRequestError(
                            data = state.data,
                            requestError = RequestErrorContent.SimpleRequestError(message = event.message)
                        )
                    }
                }
            }

            // The map is replaced whole, not merged: passing {CAMERA=true} removes the
            // ACCESS_FINE_LOCATION entry from data.
            fun withPermissions(state: State, permissions: Map<String, Boolean>): State {
                // The when is exhaustive over the sealed State, so a new subtype will not compile
                // until it is handled here. AcceptDataProcessingAgreement and InvalidatedAccessToken
                // keep their wrapper around the updated inner state; ProcessingAgreementDenied
                // returns the updated inner state. LoadProductVariant updates only its own data; the
                // nested state keeps the permissions it had. Object states and OpenProductVariant
                // read their data from Data.MOCK and are returned unchanged.
                return when (state) {
                    is Scanning -> Scanning(data = state.data.copy(permissions = permissions))
                    is Show -> Show(data = state.data.copy(permissions = permissions), identifiedProduct = state.identifiedProduct)
                    is OnBarcode -> OnBarcode(data = state.data.copy(permissions = permissions), barcode = state.barcode)
                    is CreateIdentifiedProduct -> CreateIdentifiedProduct(
                        data = state.data.copy(permissions = permissions),
                        identifiedProductWithAreas = state.identifiedProductWithAreas,
                        createIdentifiedProductPayload = state.createIdentifiedProductPayload
                    )

                    is SaveIdentifiedProduct -> SaveIdentifiedProduct(
                        data = state.data.copy(permissions = permissions),
                        identifiedProductWithAreas = state.identifiedProductWithAreas,
                        createIdentifiedProductPayload = state.createIdentifiedProductPayload
                    )

                    is LoadProductVariant -> LoadProductVariant(
                        data = state.data.copy(permissions = permissions),
                        state = state.state,
                        articleNumber = state.articleNumber
                    )

                    is OpenProductVariant -> state
                    is PositioningMarker -> PositioningMarker(
                        data = state.data.copy(permissions = permissions),
                        identifiedProductWithAreas = state.identifiedProductWithAreas,
                        createIdentifiedProductPayload = state.createIdentifiedProductPayload
                    )

                    is ProductAlreadyIdentifiedError -> ProductAlreadyIdentifiedError(
                        data = state.data.copy(permissions = permissions),
                        identifiedProductWithAreas = state.identifiedProductWithAreas
                    )

                    is ShowRequestError -> ShowRequestError(
                        data = state.data.copy(permissions = permissions),
                        requestError = state.requestError
                    )

                    is EditIdentifiedProduct -> EditIdentifiedProduct(
                        data = state.data.copy(permissions = permissions),
                        identifiedProductWithAreas = state.identifiedProductWithAreas,
                        createIdentifiedProductPayload = state.createIdentifiedProductPayload
                    )

                    is GoToRoot -> GoToRoot
                    is InvalidatedAccessToken -> InvalidatedAccessToken(state.previousState.withPermissions(permissions))
                    is UpdateRequired -> UpdateRequired
                    is AcceptDataProcessingAgreement -> AcceptDataProcessingAgreement(state.previousState.withPermissions(permissions))
                    is ProcessingAgreementDenied -> state.previousState.withPermissions(permissions)
                    is Close -> Close
                }
            }

            // Returns null for every state except Close, OpenProductVariant, GoToRoot,
            // InvalidatedAccessToken and UpdateRequired. The when has no subject, so the compiler
            // does not check it for completeness. Every current subtype is listed, and a new one
            // would fall to else and throw NoWhenBranchMatchedException at runtime.
            fun feedback(state: State): Feedback? =
                when {
                    state is Scanning ||
                    state is Show ||
                    state is OnBarcode ||
                    state is CreateIdentifiedProduct ||
                    state is EditIdentifiedProduct ||
                    state is ShowRequestError -> null

                    state is Close -> Feedback.Close
                    state is SaveIdentifiedProduct -> null
                    state is LoadProductVariant -> null
                    state is OpenProductVariant -> Feedback.Navigate(NavigationTarget.ProductVariantDetail(state.productVariant))
                    state is PositioningMarker || state is ProductAlreadyIdentifiedError -> null
                    state is AcceptDataProcessingAgreement -> null
                    state is GoToRoot -> Feedback.GoToRoot
                    state is InvalidatedAccessToken -> FeedbackFactory.invalidatedAccessToken()
                    state is UpdateRequired -> FeedbackFactory.updateRequired()
                    state is ProcessingAgreementDenied -> null
                    else -> throw NoWhenBranchMatchedException()
                }

            // Only OnBarcode, SaveIdentifiedProduct, LoadProductVariant and
            // AcceptDataProcessingAgreement request work, each with a one-element set. The other
            // listed states yield an empty set, and an unlisted subtype throws as in feedback.
            fun effects(state: State): Set<Effect> =
                when {
                    // The raw barcode value becomes the SerialNumber as is, and no format check
                    // happens here.
                    state is OnBarcode -> setOf(Effect.IdentifyProduct(SerialNumber(state.barcode.value)))
                    // Inside this when, SaveIdentifiedProduct alone names the state class, so the
                    // effect is qualified with Effect.
                    state is SaveIdentifiedProduct -> setOf(
                        Effect.SaveIdentifiedProduct(
                            siteId = state.data.siteId,
                            areaId = state.data.areaId,
                            createIdentifiedProductPayload = state.createIdentifiedProductPayload
                        )
                    )

                    state is LoadProductVariant -> setOf(LoadProductVariantEffect(state.articleNumber))
                    state is AcceptDataProcessingAgreement -> setOf(AgreementEffect.DenialEffect)
                    state is Scanning ||
                    state is Show ||
                    state is CreateIdentifiedProduct ||
                    state is EditIdentifiedProduct ||
                    state is ShowRequestError ||
                    state is Close ||
                    state is OpenProductVariant ||
                    state is PositioningMarker ||
                    state is ProductAlreadyIdentifiedError ||
                    state is GoToRoot ||
                    state is InvalidatedAccessToken ||
                    state is UpdateRequired ||
                    state is ProcessingAgreementDenied -> emptySet<Effect>()

                    else -> throw NoWhenBranchMatchedException()
                }
        }
    }

    /**
     * Input to reduce, where the when dispatches on its subtypes, grouped ones such as
     * PositioningEvent and AgreementEvent included.
     */
    sealed interface Event

    /**
     * Values produced by effects(). Besides the two nested here, effects() also returns
     * LoadProductVariantEffect and AgreementEffect.DenialEffect as Effect values.
     */
    sealed interface Effect : Equatable {
        data class IdentifyProduct(val serialNumber: SerialNumber) : Effect

        /**
         * Built from the SaveIdentifiedProduct state with its data's site and area plus the
         * payload, and without identifiedProductWithAreas.
         */
        data class SaveIdentifiedProduct(
            val siteId: SiteId,
            val areaId: AreaId,
            val createIdentifiedProductPayload: CreateIdentifiedProductPayload
        ) : Effect
    }
}
