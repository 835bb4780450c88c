package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable

class CdEditFirestopDocumentViewModel {

  sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

    data class Load(override val data: Data, val poi: CmcdPlanLocation? = null) : State, Parcelable {

      companion object {
        @JvmField
        val CREATOR =
          object : Parcelable.Creator<Load> {
            override fun createFromParcel(parcel: Parcel) = Load(
              data = Data.CREATOR.createFromParcel(parcel),
              // a leading 0 marks a missing location
              poi = if (parcel.readInt() == 0) null else CmcdPlanLocation.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<Load?> = arrayOfNulls(size)
          }
      }

      override fun describeContents(): Int = 0

      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        data.writeToParcel(parcel, flags)
        // Write order is data, then 0 or 1, then the location only when that flag is 1; the
        // creator reads in that exact order.
        if (poi == null) parcel.writeInt(0)
        else {
          parcel.writeInt(1)
          poi.writeToParcel(parcel, flags)
        }
      }
    }

    data class ProcessingAgreementDenied(val previousState: State) : State, Parcelable {
      /**
       * This state has no data of its own and shows whatever the wrapped state holds.
       */
      override val data: Data
        get() = previousState.data

      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        // writeParcelable records the concrete class too, so the creator gets back the right State
        // subtype, including nested wrappers.
        parcel.writeParcelable(previousState, flags)
      }

      override fun describeContents(): Int = 0

      companion object {
        @JvmField val CREATOR =
          object : Parcelable.Creator<ProcessingAgreementDenied> {
            // The !! throws if the parcel holds null, so previousState is never null after
            // reading.
            override fun createFromParcel(parcel: Parcel): ProcessingAgreementDenied = ProcessingAgreementDenied(parcel.readParcelable(ProcessingAgreementDenied::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<ProcessingAgreementDenied?> = arrayOfNulls(size)
          }
      }
    }

    data class InvalidatedAccessToken(val previousState: State) : State, Parcelable {
      override val data: Data
        get() = previousState.data

      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        parcel.writeParcelable(previousState, flags)
      }

      override fun describeContents(): Int = 0

      companion object {
        @JvmField val CREATOR =
          object : Parcelable.Creator<InvalidatedAccessToken> {
            override fun createFromParcel(parcel: Parcel): InvalidatedAccessToken = InvalidatedAccessToken(parcel.readParcelable(InvalidatedAccessToken::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<InvalidatedAccessToken?> = arrayOfNulls(size)
          }
      }
    }

    data class PrintLabel(override val data: Data, val cdFirestopLabel: CdFirestopLabel) : State, Parcelable {
      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        // The creator reads data first and the label second, so this order must not change.
        data.writeToParcel(parcel, flags)
        cdFirestopLabel.writeToParcel(parcel, flags)
      }

      override fun describeContents(): Int = 0

      companion object {
        @JvmField val CREATOR =
          object : Parcelable.Creator<PrintLabel> {
            override fun createFromParcel(parcel: Parcel) = PrintLabel(Data.CREATOR.createFromParcel(parcel), CdFirestopLabel.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<PrintLabel?> = arrayOfNulls(size)
          }
      }
    }

    data class SelectFirestopProduct(override val data: Data, val products: List<AvailableProduct>) : State, Parcelable {
      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        data.writeToParcel(parcel, flags)
        // The count comes first so the reader knows how many products follow. An empty list writes
        // just 0.
        parcel.writeInt(products.size)
        products.forEach {
          parcel.writeParcelable(it, flags)
        }
      }

      override fun describeContents(): Int = 0

      companion object {
        @JvmField val CREATOR =
          object : Parcelable.Creator<SelectFirestopProduct> {
            override fun createFromParcel(parcel: Parcel): SelectFirestopProduct {
              val data = Data.CREATOR.createFromParcel(parcel)

              val numberOfProducts = parcel.readInt()
              // Presized to the count that was read, so it does not grow while filling.
              val list = ArrayList<AvailableProduct?>(numberOfProducts)
              for (i in 0 until numberOfProducts) {
                // Each product is read with its class name written by writeParcelable, in the same
                // order as written.
                val product = parcel.readParcelable<AvailableProduct>(SelectFirestopProduct::class.java.classLoader)
                list.add(product)
              }

              @Suppress("UNCHECKED_CAST")
              return SelectFirestopProduct(data, list as List<AvailableProduct>)
            }

            override fun newArray(size: Int): Array<SelectFirestopProduct?> = arrayOfNulls(size)
          }
      }
    }
  }
}
