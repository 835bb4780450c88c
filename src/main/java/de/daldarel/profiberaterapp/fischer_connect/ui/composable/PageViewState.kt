/*
 * Holds what is shown for one page (its optional number, the page, paging info, edit flag and
 * bottom sheet state) and writes it to a Parcel by hand. writeToParcel and
 * Creator.createFromParcel must keep the same field order: pageNr, page, pageableInfo, isEditable,
 * then the bottom sheet state. The bottom sheet state's own writeToParcel and its parcelize
 * creator handle that last part.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Page
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BottomSheetContentState

data class PageViewState(
    val pageNr: Int? = null,
    val page: Page,
    val pageableInfo: Pageable.PageableInfo,
    val isEditable: Boolean = false,
    val bottomSheetState: BottomSheetViewModelState<BottomSheetContentState> =
        BottomSheetViewModelState<BottomSheetContentState>(
            isVisible = false,
            bottomSheetLayouts = BottomSheetContentState.None
        )
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null pageNr is written as a single 0. Otherwise the inner call writes 1 before the
        // outer call writes the number, so pageNr 5 becomes 1 followed by 5.
        parcel.writeInt(if (pageNr == null) 0 else {
            parcel.writeInt((1))
            pageNr
        })
        parcel.writeParcelable(page, flags)
        parcel.writeParcelable(pageableInfo, flags)
        parcel.writeInt(if(isEditable) 1 else 0)
        bottomSheetState.writeToParcel(parcel, flags)
    }

    class Creator : Parcelable.Creator<PageViewState> {
        override fun createFromParcel(source: Parcel): PageViewState {
            // The flag is read first, and only a non-zero flag is followed by the number.
            val pageNr = if (source.readInt() == 0) null else source.readInt()
            return PageViewState(
                pageNr = pageNr,
                page = source.readParcelable(PageViewState::class.java.classLoader)!!,
                pageableInfo = source.readParcelable(PageViewState::class.java.classLoader)!!,
                isEditable = source.readInt() != 0,
                bottomSheetState = parcelableCreator<BottomSheetViewModelState<BottomSheetContentState>>().createFromParcel(source)
                    as BottomSheetViewModelState<BottomSheetContentState>,
            )
        }

        override fun newArray(size: Int): Array<PageViewState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = Creator()
    }
}
