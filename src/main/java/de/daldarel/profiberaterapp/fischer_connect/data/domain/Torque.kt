/*
 * Holds a torque as a whole number, parcelable as an inline class.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Unit [Nm]
 */
@Parcelize
@JvmInline
value class Torque(val value: Int) : Parcelable {
    companion object {
        /**
         * Shared unit symbol; the wrapped Int itself carries no unit.
         */
        const val unit = "Nm"
    }
}
