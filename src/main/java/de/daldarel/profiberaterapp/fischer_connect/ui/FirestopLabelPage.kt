/*
 * Models the pages of a pager that edits a firestop label and draws each page from the shared view
 * model state. Each page carries its tab title and a flag for whether the user may swipe, and
 * writes itself into a Parcel by hand: title first, then the flag as an int. Each creator reads
 * those values back in the same order. PageComposable picks the content by page kind.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage.TabTitle
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageStateHolder
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.EditFirestopLabelViewModel

sealed class FirestopLabelPage(
	override val title: TabTitle.Title,
	override val userScrollEnabled: Boolean
) : PagerScreenPage<EditFirestopLabelViewModel.State, EditFirestopLabelViewModel.Event> {
	data class Document(
		override val title: TabTitle.Title,
		override val userScrollEnabled: Boolean = true
	) : FirestopLabelPage(
		title = title,
		userScrollEnabled = userScrollEnabled
	), Parcelable {
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Document> = DocumentCreator()
		}
		
		override fun describeContents(): Int = 0
		
		override fun writeToParcel(out: Parcel, flags: Int) {
			title.writeToParcel(out, flags)
			// The flag is stored as an int. The reader treats any nonzero value as true, so true
			// becomes 1 and reads back as true.
			out.writeInt(if (userScrollEnabled) 1 else 0)
		}
		
		class DocumentCreator: Parcelable.Creator<Document> {
			/**
			 * This must read fields in exactly the order writeToParcel wrote them. Reordering one
			 * side without the other misreads the Parcel.
			 */
			override fun createFromParcel(`in`: Parcel): Document {
				return Document(
					title = TabTitle.Title.CREATOR.createFromParcel(`in`),
					userScrollEnabled = `in`.readInt() != 0
				)
			}
			
			override fun newArray(size: Int): Array<Document?> {
				return arrayOfNulls(size)
			}
		}
	}
	
	data class LocationMap(
		override val title: TabTitle.Title,
		override val userScrollEnabled: Boolean = false
	) : FirestopLabelPage(
		title = title,
		userScrollEnabled = userScrollEnabled
	), Parcelable {
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<LocationMap> = LocationMapCreator()
		}
		
		override fun describeContents(): Int = 0
		
		override fun writeToParcel(out: Parcel, flags: Int) {
			title.writeToParcel(out, flags)
			out.writeInt(if (userScrollEnabled) 1 else 0)
		}
		
		class LocationMapCreator: Parcelable.Creator<LocationMap> {
			override fun createFromParcel(`in`: Parcel): LocationMap {
				return LocationMap(
					title = TabTitle.Title.CREATOR.createFromParcel(`in`),
					userScrollEnabled = `in`.readInt() != 0
				)
			}
			
			override fun newArray(size: Int): Array<LocationMap?> {
				return arrayOfNulls(size)
			}
		}
	}
	
	@Composable
	override fun PageComposable(
		state: EditFirestopLabelViewModel.State,
		onEvent: (EditFirestopLabelViewModel.Event) -> Unit
	) {
		// The when covers both sealed subclasses. A new page kind needs a branch here.
		when (this) {
			is Document -> {
				// If the state is not a PageStateHolder, the document page renders nothing. The
				// cast only checks the outer type, not the type argument.
				if (state is PageStateHolder<*>) {
					Document(
						state = state as PageStateHolder<EditFirestopLabelViewModel.State.DocumentState>,
						onEvent = onEvent
					)
				}
			}
			
			is LocationMap -> {
				LocationMap(
					state = state,
					onEvent = onEvent
				)
			}
		}
	}
}
