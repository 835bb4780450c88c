/*
 * Holds three lists of payment types, each type paired with a selected flag, and parcels them by
 * hand. writeToParcel writes each list as its size followed by its pairs as Serializable values.
 * Creator reads the lists back in the same order, so the two methods must always change together.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.PaymentType

internal data class SelectableFilter(
  val payment: List<Pair<PaymentType, Boolean>> = emptyList(),
  val deliveryTypes: List<Pair<PaymentType, Boolean>> = emptyList(),
  val benefits: List<Pair<PaymentType, Boolean>> = emptyList(),
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(
    parcel: Parcel,
    flags: Int,
  ) {
    parcel.writeInt(payment.size)
    payment.forEach { parcel.writeSerializable(it) }
    parcel.writeInt(deliveryTypes.size)
    deliveryTypes.forEach { parcel.writeSerializable(it) }
    parcel.writeInt(benefits.size)
    benefits.forEach { parcel.writeSerializable(it) }
  }

  internal class Creator : Parcelable.Creator<SelectableFilter> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun createFromParcel(parcel: Parcel): SelectableFilter {
      // Named arguments are still evaluated in written order. For example, a payment list of 2
      // pairs is read as the count 2, then two readSerializable calls, before the count for
      // deliveryTypes.
      return SelectableFilter(
        payment =
          MutableList(parcel.readInt()) {
            // Because of type erasure, only the Pair type itself is checked here. A wrong element
            // type would surface later, when a pair's values are used.
            parcel.readSerializable() as Pair<PaymentType, Boolean>
          },
        deliveryTypes =
          MutableList(parcel.readInt()) {
            parcel.readSerializable() as Pair<PaymentType, Boolean>
          },
        benefits =
          MutableList(parcel.readInt()) {
            parcel.readSerializable() as Pair<PaymentType, Boolean>
          },
      )
    }

    override fun newArray(size: Int): Array<SelectableFilter?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SelectableFilter> = Creator()
  }
}
