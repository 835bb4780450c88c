package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.Equatable

class NgProductFamilyViewModel {

    /**
     * Every state carries the shared Data and is Parcelable, so it can be written to and rebuilt
     * from a Parcel. Each subtype writes Data first, and its Creator reads Data first.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * An open variant exists in one form per orientation, so factory can choose the matching
         * state from data.screenOrientation.
         */
        sealed interface OpenVariant : State {
            val productVariant: ProductVariant

            companion object {
                // Picks the variant state matching the current screen orientation.
                fun factory(data: Data, productVariant: ProductVariant): OpenVariant =
                        when (data.screenOrientation) {
                            is ViewModelFragment.ScreenOrientation.Portrait -> Portrait(data, productVariant)
                            is ViewModelFragment.ScreenOrientation.Landscape -> Landscape(data, productVariant)
                        }
            }

            data class Portrait(
                    override val data: Data,
                    override val productVariant: ProductVariant
            ) : State.OpenVariant {

                /**
                 * A value of 0 declares that no file descriptors are written into the parcel.
                 */
                override fun describeContents(): Int = 0
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // The write order must match the read order in Creator.createFromParcel. A
                    // Parcel has no field names, so swapping these two lines would make Data read
                    // the variant's bytes.
                    data.writeToParcel(parcel, flags)
                    productVariant.writeToParcel(parcel, flags)
                }

                companion object {
                    @JvmField
                    @Suppress("unused")
                    val CREATOR: Parcelable.Creator<Portrait> = Creator()
                }

                class Creator : Parcelable.Creator<Portrait> {
                    /**
                     * This reads Data, then ProductVariant, which mirrors writeToParcel above.
                     */
                    override fun createFromParcel(parcel: Parcel) =
                            Portrait(Data.CREATOR.createFromParcel(parcel),
                                    ProductVariant.CREATOR.createFromParcel(parcel))

                    override fun newArray(size: Int) = arrayOfNulls<Portrait>(size)
                }
            }

            data class Landscape(
                    override val data: Data,
                    override val productVariant: ProductVariant
            ) : State.OpenVariant {

                override fun describeContents(): Int = 0
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    data.writeToParcel(parcel, flags)
                    productVariant.writeToParcel(parcel, flags)
                }

                companion object {
                    @JvmField
                    @Suppress("unused")
                    val CREATOR: Parcelable.Creator<Landscape> = Creator()
                }

                class Creator : Parcelable.Creator<Landscape> {
                    override fun createFromParcel(parcel: Parcel) =
                            Landscape(Data.CREATOR.createFromParcel(parcel),
                                    ProductVariant.CREATOR.createFromParcel(parcel))

                    override fun newArray(size: Int) = arrayOfNulls<Landscape>(size)
                }
            }
        }

        data class ShowPortrait(
                override val data: Data
        ) : State {

            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ShowPortrait> = Creator()
            }

            class Creator : Parcelable.Creator<ShowPortrait> {
                override fun createFromParcel(parcel: Parcel) =
                        ShowPortrait(Data.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<ShowPortrait>(size)
            }
        }

        data class ShowLandscape(
                override val data: Data
        ) : State {

            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ShowLandscape> = Creator()
            }

            class Creator : Parcelable.Creator<ShowLandscape> {
                override fun createFromParcel(parcel: Parcel) =
                        ShowLandscape(Data.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<ShowLandscape>(size)
            }
        }

        data class ShowDetailedVariant(
                override val data: Data,

                val item: GetMultipleProductDetailsByIdQuery.Product
        ) : State {

            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                // writeParcelable also records the item's class name. Because of that, reading it
                // back needs a class loader that can resolve that class.
                parcel.writeParcelable(item, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ShowDetailedVariant> = Creator()
            }

            class Creator : Parcelable.Creator<ShowDetailedVariant> {
                /**
                 * The !! turns a null read from the parcel into a NullPointerException, because
                 * item is non-nullable. A null would show up here rather than later.
                 */
                override fun createFromParcel(parcel: Parcel) =
                        ShowDetailedVariant(Data.CREATOR.createFromParcel(parcel),
                                parcel.readParcelable(ShowDetailedVariant::class.java.classLoader)!!)

                override fun newArray(size: Int) = arrayOfNulls<ShowDetailedVariant>(size)
            }
        }

        data class ShowRequestError(
                override val data: Data,

                val requestError: RequestErrorContent
        ) : State {

            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                // This is written after Data and read back in the same position, through the
                // loader of ShowRequestError.
                parcel.writeParcelable(requestError, flags)
            }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ShowRequestError> = Creator()
            }

            class Creator : Parcelable.Creator<ShowRequestError> {
                override fun createFromParcel(parcel: Parcel) =
                        ShowRequestError(Data.CREATOR.createFromParcel(parcel),
                                parcel.readParcelable(ShowRequestError::class.java.classLoader)!!)

                override fun newArray(size: Int) = arrayOfNulls<ShowRequestError>(size)
            }
        }
    }
}
