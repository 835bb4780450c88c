/*
 * Bundles an activity's request code, result code and optional result Intent into one Parcelable
 * value that can be written to a Parcel and rebuilt from it. Both codes are Parcelable wrappers
 * around an Int. The outer writeToParcel delegates to them before writing the Intent, and the
 * outer CREATOR reads back through the nested CREATORs in that same order.
 */
package de.pelnora.common.util.flux

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

import de.pelnora.common.util.Newtype

data class ActivityResult(
    val requestCode: RequestCode,
    val resultCode: ResultCode,
    val data: Intent?
) : Parcelable {
    class RequestCode(override val value: Int) : Newtype<Int>(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RequestCode> = object : Parcelable.Creator<RequestCode> {
                override fun createFromParcel(parcel: Parcel) = RequestCode(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<RequestCode>(size)
            }
        }
    }

    class ResultCode(override val value: Int) : Newtype<Int>(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ResultCode> = object : Parcelable.Creator<ResultCode> {
                override fun createFromParcel(parcel: Parcel) = ResultCode(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<ResultCode>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        requestCode.writeToParcel(parcel, flags)
        resultCode.writeToParcel(parcel, flags)
        // A null data is allowed: writeParcelable records it as null, and readParcelable returns
        // null when the parcel is read back.
        parcel.writeParcelable(data, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = object : Parcelable.Creator<ActivityResult> {
            // Fields must be read in the order writeToParcel wrote them. For request code 7 and
            // result code -1, the parcel holds 7, then -1, then the Intent, so reading the codes
            // in the other order would swap them.
            override fun createFromParcel(parcel: Parcel) = ActivityResult(
                RequestCode.CREATOR.createFromParcel(parcel),
                ResultCode.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(ActivityResult::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<ActivityResult>(size)
        }
    }
}
