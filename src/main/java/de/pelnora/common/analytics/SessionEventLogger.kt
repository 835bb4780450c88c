/*
 * Adds session data to event logging: a user id of type U, and user properties keyed by
 * UserProperty, whose parcel form is only its string value.
 */
package de.pelnora.common.analytics

import android.os.Parcel
import android.os.Parcelable

import de.pelnora.common.util.Newtype

/**
 * [SessionEventLogger] extends [EventLogger] for sending data for the current session in addition
 * to logging events.
 */
interface SessionEventLogger<in T : EventLogger.Event, in U : Newtype<String>> : EventLogger<T> {

  fun setUserId(value: U)

  fun setUserProperty(userProperty: UserProperty, value: Newtype<String>)

  /**
   * Open for subclassing, but Creator always rebuilds a plain UserProperty, so a subclass type
   * does not survive parcelling.
   */
  open class UserProperty(override val value: String) : Newtype<String>() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(value)
    }

    class Creator : Parcelable.Creator<UserProperty> {
      /**
       * A null string read from the parcel throws through the !!.
       */
      override fun createFromParcel(parcel: Parcel): UserProperty = UserProperty(parcel.readString()!!)

      override fun newArray(size: Int): Array<UserProperty?> {
        return arrayOfNulls(size)
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<UserProperty> = Creator()
    }
  }
}
