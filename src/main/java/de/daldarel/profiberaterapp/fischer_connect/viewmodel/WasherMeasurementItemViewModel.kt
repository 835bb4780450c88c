/*
 * Implements a reducer-style state machine for viewing one washer measurement. A State receives
 * Events through reduce and returns the next State, which then reports optional navigation
 * Feedback and a set of Effects to run. Every State exposes a Data record holding the site, area,
 * uid and measurement number that identify the measurement, plus the loaded result, edited notes,
 * picture map and bottom-sheet state. Effects for loading, saving notes, and saving or deleting
 * pictures are built from those identity fields, and results come back as events such as
 * MeasurementLoaded that lead to Show. Wrapper states keep the state they interrupted, and every
 * state writes itself to a Parcel by hand, in the exact order its CREATOR reads it back.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.nfc.Uid
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Picture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.MeasurementNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.MeasurementResult
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.WasherMeasurementBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BottomSheetContentState
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.ObjectEquatable

/**
 * Groups the State, Event and Effect types of this screen under one name.
 */
object WasherMeasurementItemViewModel {
    /**
     * All thirteen implementations are listed case by case in the when expressions of feedback and
     * effects, so adding a subtype breaks compilation until both are extended.
     */
    sealed interface State : FeedbackReducer<State, Event, Effect>, Equatable, Parcelable {
        /**
         * Wrapper states return the data of the state they wrap, while GoToRoot and UpdateRequired
         * return Data.MOCK.
         */
        val data: Data

        /**
         * Events arriving while in a wrapper state other than ProcessingAgreementDenied fall
         * through to the else branch and build the new state from previousState.data, so the
         * wrapper itself is dropped.
         */
        override fun reduce(event: Event): State =
            if (this is ProcessingAgreementDenied) {
                // Three lambdas are handed over for the event to pick from: an
                // AcceptDataProcessingAgreement around the state held before the denial, GoToRoot,
                // or this denied state unchanged.
                reduceProcessingAgreementDenied(
                    event,
                    { AcceptDataProcessingAgreement(previousState) },
                    { GoToRoot },
                    { this },
                )
            } else {
                // A second AccessTokenInvalidated returns the existing wrapper instead of wrapping
                // it again, so previousState is always the last non-invalidated state. The picture
                // events hide the bottom sheet before moving to the action state, so the sheet is
                // already closed when the action state's effect runs or its dialog shows.
                when (event) {
                    is NavigationEvent -> reduceNavigationEvent(event, this, { it }, GoToRoot, { this })
                    is AgreementEvent.AccessTokenInvalidated -> when (this) {
                        is InvalidatedAccessToken -> this
                        else -> InvalidatedAccessToken(this)
                    }

                    is AgreementEvent.ProcessingAgreementRejected -> ProcessingAgreementDenied(this)
                    is AgreementEvent.UpdateRequiredReceived -> UpdateRequired
                    is RequestErrorEvent -> ShowRequestError(
                        data,
                        RequestErrorContent.SimpleRequestError(message = event.message)
                    )

                    is NotesChanged -> Show(
                        data = data.copy(
                            changedNotes = event.notes
                        )
                    )

                    is PictureSelected -> SavePicture(data.withBottomSheetHidden(), event.picture)
                    is DeletePictureClicked -> ConfirmDeletePicture(data.withBottomSheetHidden(), event.pictureNumber)
                    is DeletePictureConfirmed -> DeletePicture(data.withBottomSheetHidden(), event.pictureNumber)
                    is LoadRequested, is RetryClicked -> Load(data)
                    // Only save when the notes differ from the loaded measurement.
                    is SaveClicked -> if (data.changedNotes == data.measurement?.notes) {
                        // Equality also covers both sides being null, so with no measurement
                        // loaded and no notes typed, saving just closes without an update effect.
                        Close(data)
                    } else {
                        SaveChanges(data)
                    }

                    is MeasurementLoaded -> {
                        // The elvis operator keeps notes the user typed before the load finished.
                        // Only when none were typed do the loaded notes become the edit buffer.
                        // The picture map is replaced wholesale, not merged.
                        Show(
                            data.copy(
                                measurement = event.measurementResults,
                                changedNotes = data.changedNotes ?: event.measurementResults.notes,
                                pictures = event.pictures
                            )
                        )
                    }

                    is CloseClicked -> Close(data)
                    is BottomSheetLayoutChanged -> Show(
                        data.withBottomSheetLayout(
                            expanded = event.expanded,
                            bottomSheetLayout = event.layout
                        )
                    )

                    is BottomSheetDismissed -> Show(data.withBottomSheetHidden())
                    is DialogDismissed -> Show(data)
                }
            }

        /**
         * Only the four navigation or session states produce feedback. Close maps to NavigateBack,
         * GoToRoot to NavigateToRoot, and the other two are built by FeedbackFactory.
         */
        override fun feedback(): Feedback? =
            when (this) {
                is Close -> Feedback.NavigateBack
                is GoToRoot -> Feedback.NavigateToRoot
                is InvalidatedAccessToken -> FeedbackFactory.invalidatedAccessToken()
                is UpdateRequired -> FeedbackFactory.updateRequired()
                is Load, is Show, is SaveChanges, is SavePicture, is DeletePicture, is ShowRequestError,
                is AcceptDataProcessingAgreement, is ProcessingAgreementDenied, is ConfirmDeletePicture -> null
            }

        /**
         * Each of the four data-backed action states emits exactly one effect, copying the four
         * identity fields from data and adding its own payload. AcceptDataProcessingAgreement
         * emits the agreement denial effect, and every other state emits nothing.
         */
        override fun effects(): Set<Effect> {
            // Read once up front, so for wrapper states this is the wrapped state's data. Inside
            // the SavePicture and DeletePicture branches, picture and pictureNumber come from the
            // smart-cast state, not from data.
            val data = this.data
            return when (this) {
                is Load -> setOf(
                    Effect.LoadHistoryItem(
                        siteId = data.siteId,
                        areaId = data.areaId,
                        uid = data.uid,
                        measurementNumber = data.measurementNumber
                    )
                )

                is SavePicture -> setOf(
                    Effect.SavePicture(
                        siteId = data.siteId,
                        areaId = data.areaId,
                        uid = data.uid,
                        measurementNumber = data.measurementNumber,
                        picture = picture
                    )
                )

                is DeletePicture -> setOf(
                    Effect.DeletePicture(
                        siteId = data.siteId,
                        areaId = data.areaId,
                        uid = data.uid,
                        measurementNumber = data.measurementNumber,
                        pictureNumber = pictureNumber
                    )
                )

                is SaveChanges -> setOf(
                    Effect.UpdateValues(
                        siteId = data.siteId,
                        areaId = data.areaId,
                        uid = data.uid,
                        measurementNumber = data.measurementNumber,
                        changedNotes = data.changedNotes
                    )
                )

                is AcceptDataProcessingAgreement -> setOf<Effect>(AgreementEffect.DenialEffect)
                is Show, is Close, is ShowRequestError, is GoToRoot, is InvalidatedAccessToken,
                is UpdateRequired, is ProcessingAgreementDenied, is ConfirmDeletePicture -> emptySet()
            }
        }

        /**
         * By default, measurement and changedNotes are null, pictures is empty, and the bottom
         * sheet starts with false and the PickPicture layout.
         */
        data class Data(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: Uid,
            val measurementNumber: MeasurementNumber,
            val name: Name?,
            val measurement: MeasurementResult? = null,
            val changedNotes: Notes? = null,
            val pictures: Map<Uri, PictureNumber> = mapOf(),
            val bottomSheetViewModelState: BottomSheetViewModelState<WasherMeasurementBottomSheetLayouts> =
                BottomSheetViewModelState(false, WasherMeasurementBottomSheetLayouts.PickPicture),
            val bottomSheetContentState: BottomSheetContentState = BottomSheetContentState.None
        ) : Parcelable {
            /**
             * Note the argument order: withLayout receives the layout first and the expanded flag
             * second.
             */
            fun withBottomSheetLayout(expanded: Boolean, bottomSheetLayout: WasherMeasurementBottomSheetLayouts) =
                copy(bottomSheetViewModelState = bottomSheetViewModelState.withLayout(bottomSheetLayout, expanded))

            /**
             * Sets only the first constructor value of the sheet state to false, the same slot the
             * default fills with false, so the current layout is kept.
             */
            fun withBottomSheetHidden() = copy(bottomSheetViewModelState = bottomSheetViewModelState.copy(false))

            override fun describeContents() = 0

            /**
             * The write order here is the read contract for createFromParcel, and Show, Load and
             * the other states also embed Data inline through it. Reordering or adding a field on
             * one side only corrupts every later read.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.run {
                    siteId.writeToParcel(out, flags)
                    areaId.writeToParcel(out, flags)
                    writeParcelable(uid, flags)
                    measurementNumber.writeToParcel(out, flags)
                    // Each nullable field is preceded by an int marker, 0 for null and 1 for
                    // present, and createFromParcel reads that marker first to decide whether to
                    // read the value.
                    when (name) {
                        null -> writeInt(0)
                        else -> {
                            writeInt(1)
                            name.writeToParcel(out, flags)
                        }
                    }
                    when (measurement) {
                        null -> writeInt(0)
                        else -> {
                            writeInt(1)
                            measurement.writeToParcel(out, flags)
                        }
                    }
                    when (changedNotes) {
                        null -> writeInt(0)
                        else -> {
                            writeInt(1)
                            changedNotes.writeToParcel(out, flags)
                        }
                    }
                    // The map is written as a count followed by key and value pairs. For two
                    // pictures, this writes 2, uri1, number1, uri2, number2.
                    writeInt(pictures.size)
                    pictures.forEach { (key, value) ->
                        writeParcelable(key, flags)
                        value.writeToParcel(out, flags)
                    }
                    bottomSheetViewModelState.writeToParcel(out, flags)
                    writeParcelable(bottomSheetContentState, flags)
                }
            }

            /**
             * Naming the companion CREATOR makes it the static creator field that Android looks up
             * for Data.
             */
            companion object CREATOR : Parcelable.Creator<Data> {
                /**
                 * Placeholder data for GoToRoot and UpdateRequired, which have no measurement of
                 * their own but must still satisfy State.data.
                 */
                val MOCK =
                    Data(
                        siteId = SiteId.UNDEFINED,
                        areaId = AreaId.UNDEFINED,
                        uid = Uid("none"),
                        measurementNumber = MeasurementNumber(-1),
                        name = null,
                    )

                /**
                 * Named arguments are evaluated in source order here, so the reads happen exactly
                 * in the order writeToParcel wrote the values. The !! on each readParcelable
                 * throws if null was read.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    Data(
                        siteId = SiteId.CREATOR.createFromParcel(parcel),
                        areaId = parcelableCreator<AreaId>().createFromParcel(parcel),
                        uid = parcel.readParcelable<Uid>(Data::class.java.classLoader)!!,
                        measurementNumber = MeasurementNumber.CREATOR.createFromParcel(parcel),
                        name = if (parcel.readInt() == 0) null else Name.CREATOR.createFromParcel(parcel),
                        measurement = if (parcel.readInt() == 0) null else parcelableCreator<MeasurementResult>().createFromParcel(parcel),
                        changedNotes = if (parcel.readInt() == 0) null else Notes.CREATOR.createFromParcel(parcel),
                        pictures = parcel.readInt().let { size ->
                            val buffer = LinkedHashMap<Uri, PictureNumber>(size)
                            // LinkedHashMap keeps insertion order, so the picture order written to
                            // the parcel is restored. The count read above also presizes it, and a
                            // count of 0 yields an empty map.
                            for (i in 0 until size) {
                                val key = parcel.readParcelable<Uri>(Data::class.java.classLoader)!!
                                val value = parcelableCreator<PictureNumber>().createFromParcel(parcel)

                                buffer[key] = value
                            }

                            buffer
                        },
                        bottomSheetViewModelState = parcelableCreator<BottomSheetViewModelState<WasherMeasurementBottomSheetLayouts>>().createFromParcel(parcel),
                        bottomSheetContentState = parcel.readParcelable(Data::class.java.classLoader)!!,
                    )

                /**
                 * Standard Parcelable array factory, returning an array of nulls of the requested
                 * size.
                 */
                override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
            }
        }

        /**
         * A singleton state for leaving to the root screen. Equality is delegated to an
         * ObjectEquatable built from its class.
         */
        object GoToRoot : State, Equatable by ObjectEquatable(GoToRoot::class) {
            override val data: Data
                get() = Data.MOCK

            override fun describeContents() = 0

            /**
             * Writes a single int, which the creator reads and discards, so writing and reading
             * consume the same bytes.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<GoToRoot> =
                object : Parcelable.Creator<GoToRoot> {

                    // Always returns the singleton, so restoring never creates a second instance.
                    override fun createFromParcel(parcel: Parcel): GoToRoot {
                        parcel.readInt()
                        return GoToRoot
                    }

                    override fun newArray(size: Int): Array<GoToRoot?> = arrayOfNulls(size)
                }
        }

        object UpdateRequired : State, Equatable by ObjectEquatable(UpdateRequired::class) {
            override val data: Data
                get() = Data.MOCK

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<UpdateRequired> =
                object : Parcelable.Creator<UpdateRequired> {

                    override fun createFromParcel(parcel: Parcel): UpdateRequired {
                        parcel.readInt()
                        return UpdateRequired
                    }

                    override fun newArray(size: Int): Array<UpdateRequired?> = arrayOfNulls(size)
                }
        }

        /**
         * Wraps the state that was active when the access token was invalidated, so its data stays
         * available through the data getter.
         */
        data class InvalidatedAccessToken(
            val previousState: State
        ) : State {
            override val data: Data
                get() = previousState.data

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // writeParcelable stores the concrete class along with the contents, which lets
                // the reader pick the right CREATOR for any wrapped State, including another
                // wrapper.
                out.writeParcelable(previousState, flags)
            }

            companion object CREATOR : Parcelable.Creator<InvalidatedAccessToken> {

                /**
                 * Reads the wrapped state with this class's loader. The !! throws if the parcel
                 * held null.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    InvalidatedAccessToken(
                        previousState = parcel.readParcelable(InvalidatedAccessToken::class.java.classLoader)!!
                    )

                override fun newArray(size: Int): Array<InvalidatedAccessToken?> = arrayOfNulls(size)
            }
        }

        /**
         * Entered when the processing agreement is rejected. reduce routes every event in this
         * state through reduceProcessingAgreementDenied, never through the normal when.
         */
        data class ProcessingAgreementDenied(
            val previousState: State
        ) : State {
            override val data: Data
                get() = previousState.data

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(previousState, flags)
            }

            companion object CREATOR : Parcelable.Creator<ProcessingAgreementDenied> {

                override fun createFromParcel(parcel: Parcel) =
                    ProcessingAgreementDenied(
                        previousState = parcel.readParcelable(ProcessingAgreementDenied::class.java.classLoader)!!
                    )

                override fun newArray(size: Int): Array<ProcessingAgreementDenied?> = arrayOfNulls(size)
            }
        }

        /**
         * The idle display state that most user events lead to. It has no feedback and no effects.
         */
        data class Show(override val data: Data) : State {
            override fun describeContents() = 0

            /**
             * Writes Data inline, without a class header. That is why the creator calls
             * Data.createFromParcel directly; Load, SaveChanges and Close follow the same pattern.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                data.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<Show> {

                override fun createFromParcel(parcel: Parcel) =
                    Show(
                        data = Data.createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<Show?> = arrayOfNulls(size)
            }
        }

        /**
         * Wraps the state from before the denial and emits the agreement denial effect while
         * keeping that state's data.
         */
        data class AcceptDataProcessingAgreement(
            val previousState: State
        ) : State {
            override val data: Data
                get() = previousState.data

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(previousState, flags)
            }

            companion object CREATOR : Parcelable.Creator<AcceptDataProcessingAgreement> {

                override fun createFromParcel(parcel: Parcel) =
                    AcceptDataProcessingAgreement(
                        previousState = parcel.readParcelable(AcceptDataProcessingAgreement::class.java.classLoader)!!
                    )

                override fun newArray(size: Int): Array<AcceptDataProcessingAgreement?> = arrayOfNulls(size)
            }
        }

        /**
         * Triggers the LoadHistoryItem effect and is re-entered on both LoadRequested and
         * RetryClicked.
         */
        data class Load(override val data: Data) : State {

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                data.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<Load> {

                override fun createFromParcel(parcel: Parcel) =
                    Load(
                        data = Data.createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<Load?> = arrayOfNulls(size)
            }
        }

        data class SaveChanges(override val data: Data) : State {

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                data.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<SaveChanges> {

                override fun createFromParcel(parcel: Parcel) =
                    SaveChanges(
                        data = Data.createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<SaveChanges?> = arrayOfNulls(size)
            }
        }

        /**
         * Carries the chosen picture next to data, so the SavePicture effect can send both.
         */
        data class SavePicture(override val data: Data, val picture: Picture) : State {

            override fun describeContents() = 0

            /**
             * Data is written first and picture second, and the creator must read them in that
             * order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                data.writeToParcel(out, flags)
                picture.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<SavePicture> {

                override fun createFromParcel(parcel: Parcel) =
                    SavePicture(
                        data = Data.createFromParcel(parcel),
                        picture = parcelableCreator<Picture>().createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<SavePicture?> = arrayOfNulls(size)
            }
        }

        /**
         * Entered only from ConfirmDeletePicture through DeletePictureConfirmed, and carries the
         * number of the picture to delete in the effect.
         */
        data class DeletePicture(override val data: Data, val pictureNumber: PictureNumber) : State {

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                data.writeToParcel(out, flags)
                pictureNumber.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<DeletePicture> {

                override fun createFromParcel(parcel: Parcel) =
                    DeletePicture(
                        data = Data.createFromParcel(parcel),
                        pictureNumber = parcelableCreator<PictureNumber>().createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<DeletePicture?> = arrayOfNulls(size)
            }
        }

        /**
         * A confirmation step with no effect. Deletion only starts on DeletePictureConfirmed,
         * while DialogDismissed returns to Show with the same data.
         */
        data class ConfirmDeletePicture(override val data: Data, val pictureNumber: PictureNumber) : State {

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                data.writeToParcel(out, flags)
                pictureNumber.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<ConfirmDeletePicture> {

                override fun createFromParcel(parcel: Parcel) =
                    ConfirmDeletePicture(
                        data = Data.createFromParcel(parcel),
                        pictureNumber = parcelableCreator<PictureNumber>().createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<ConfirmDeletePicture?> = arrayOfNulls(size)
            }
        }

        /**
         * Ends the screen through Feedback.NavigateBack. It is reached either from CloseClicked or
         * from SaveClicked with unchanged notes.
         */
        data class Close(override val data: Data) : State {

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                data.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<Close> {

                override fun createFromParcel(parcel: Parcel) =
                    Close(
                        data = Data.createFromParcel(parcel)
                    )

                override fun newArray(size: Int): Array<Close?> = arrayOfNulls(size)
            }
        }

        /**
         * Built from a RequestErrorEvent with its message wrapped as a SimpleRequestError.
         */
        data class ShowRequestError(override val data: Data, val requestError: RequestErrorContent) : State {

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                data.writeToParcel(out, flags)
                // Written with writeParcelable so the concrete RequestErrorContent subtype is
                // restored on read.
                out.writeParcelable(requestError, flags)
            }

            companion object CREATOR : Parcelable.Creator<ShowRequestError> {

                override fun createFromParcel(parcel: Parcel) =
                    ShowRequestError(
                        data = Data.createFromParcel(parcel),
                        requestError = parcel.readParcelable(ShowRequestError::class.java.classLoader)!!
                    )

                override fun newArray(size: Int): Array<ShowRequestError?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * A marker type for the events passed to State.reduce, which dispatches on their concrete
     * type.
     */
    sealed interface Event

    /**
     * Each effect carries the same four fields that identify one measurement (site, area, uid,
     * measurement number), taken from Data at the moment the state was entered.
     */
    sealed interface Effect : Equatable {
        /**
         * Emitted by Load. The loaded result is expected back as a MeasurementLoaded event
         * carrying the result and its pictures.
         */
        data class LoadHistoryItem(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: Uid,
            val measurementNumber: MeasurementNumber
        ) : Effect

        /**
         * Emitted by the SavePicture state after a PictureSelected event.
         */
        data class SavePicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: Uid,
            val measurementNumber: MeasurementNumber,
            val picture: Picture
        ) : Effect

        /**
         * Emitted by the DeletePicture state, which is only reached after the user confirms.
         */
        data class DeletePicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: Uid,
            val measurementNumber: MeasurementNumber,
            val pictureNumber: PictureNumber
        ) : Effect

        /**
         * Emitted by SaveChanges. changedNotes mirrors the nullable Data field and is sent even
         * when it is null, as long as it differed from the loaded notes.
         */
        data class UpdateValues(
            val siteId: SiteId,
            val areaId: AreaId,
            val uid: Uid,
            val measurementNumber: MeasurementNumber,
            val changedNotes: Notes?
        ) : Effect
    }
}
