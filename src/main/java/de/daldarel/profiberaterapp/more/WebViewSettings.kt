/*
 * Defines four parcelable boolean settings, each an inline value class around one Boolean, so the
 * settings stay distinct types while passing through parcels. Each writes its flag as a single int
 * and reads it back through its CREATOR. Only JavaScriptEnabled defaults to false.
 */
package de.daldarel.profiberaterapp.more

import android.os.Parcel
import android.os.Parcelable

object WebViewSettings {

    /**
     * Defaults to false when built without an argument, unlike the other three settings.
     */
    @JvmInline
    value class JavaScriptEnabled(val value: Boolean = false) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                // Encodes true as 1 and false as 0, since the flag travels as an int;
                // createFromParcel must read back exactly this one int.
                writeInt(if (value) 1 else 0)
            }
        }

        /**
         * Named CREATOR so that Android's Parcelable lookup finds it as the static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<JavaScriptEnabled> {
            override fun createFromParcel(parcel: Parcel): JavaScriptEnabled {
                with(parcel) {
                    // Any nonzero int counts as true, so a stored 1 yields true and a stored 0
                    // yields false.
                    return JavaScriptEnabled(
                        value = readInt() != 0
                    )
                }
            }

            /**
             * Creates a null-filled array of the requested size for the parcel framework to fill.
             */
            override fun newArray(size: Int): Array<JavaScriptEnabled?> = arrayOfNulls(size)
        }
    }

    @JvmInline
    value class AcceptCookie(val value: Boolean = true) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeInt(if (value) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<AcceptCookie> {
            override fun createFromParcel(parcel: Parcel): AcceptCookie {
                with(parcel) {
                    return AcceptCookie(
                        value = readInt() != 0
                    )
                }
            }

            override fun newArray(size: Int): Array<AcceptCookie?> = arrayOfNulls(size)
        }
    }

    @JvmInline
    value class OpenLinkExternally(val value: Boolean = true) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeInt(if (value) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<OpenLinkExternally> {
            override fun createFromParcel(parcel: Parcel): OpenLinkExternally {
                with(parcel) {
                    return OpenLinkExternally(
                        value = readInt() != 0
                    )
                }
            }

            override fun newArray(size: Int): Array<OpenLinkExternally?> = arrayOfNulls(size)
        }
    }

    /**
     * Uses the same encoding as the other settings, writing 1 or 0 and reading any nonzero int as
     * true, and defaults to true.
     */
    @JvmInline
    value class ApplyAppViewCookie(val value: Boolean = true) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeInt(if (value) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<ApplyAppViewCookie> {
            override fun createFromParcel(parcel: Parcel): ApplyAppViewCookie {
                with(parcel) {
                    return ApplyAppViewCookie(
                        value = readInt() != 0
                    )
                }
            }

            override fun newArray(size: Int): Array<ApplyAppViewCookie?> = arrayOfNulls(size)
        }
    }

}
