/*
 * Pairs a list of products with a list of use cases, built by Moshi from JSON and passed around as
 * a Parcelable. Each list is written as its size followed by its elements' own parcel data.
 * Creator reads each count and then calls the matching CREATOR that many times, so products must
 * stay ahead of use cases on both sides.
 */
package de.daldarel.profiberaterapp.adviser.services

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirestopAdvise(
		val products: List<FixingAdviseResponse.Product>,
		val useCases: List<FirestopAdviseUseCase>
) : Parcelable {
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with (parcel) {
			writeInt(products.size)
			products.forEach { it.writeToParcel(parcel, flags) }
			writeInt(useCases.size)
			useCases.forEach { it.writeToParcel(parcel, flags) }
		}
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	class Creator : Parcelable.Creator<FirestopAdvise> {
		override fun createFromParcel(parcel: Parcel): FirestopAdvise {
			
			with(parcel) {
				// List(n) runs its builder n times in order. For example, a count of 2 reads two
				// Product records and then the use-case count. Elements carry no class name in the
				// parcel, so the concrete CREATOR must be used.
				return FirestopAdvise(
						List(readInt()) {
							FixingAdviseResponse.Product.CREATOR.createFromParcel(parcel)
						},
						List(readInt()) {
							FirestopAdviseUseCase.CREATOR.createFromParcel(parcel)
						}
				)
			}
		}
		
		override fun newArray(size: Int): Array<FirestopAdvise?> {
			return arrayOfNulls(size)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FirestopAdvise> = Creator()
	}
}
