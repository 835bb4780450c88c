/*
 * Wraps an integer picture number in a parcelable inline value class, with -1 reserved as a
 * sentinel.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class PictureNumber(val value: Int) : Parcelable {
    companion object {
        /**
         * Marks an unset number; equality compares the wrapped Int, so PictureNumber(-1) also
         * equals this.
         */
        val UNDEFINED = PictureNumber(-1)
    }
}
