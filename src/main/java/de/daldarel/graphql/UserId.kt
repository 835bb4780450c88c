/*
 * Wraps a String identifier in a parcelable inline type and offers a shared fallback instance.
 */
package de.daldarel.graphql

import android.os.Parcelable
import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

@JvmInline
@Parcelize
@TypeParceler<Double, DoubleParceler>
@TypeParceler<Float, FloatParceler>
value class UserId(val value: String) : Parcelable {
    companion object {
        /**
         * Ready-made instance whose wrapped value is the literal string anonymous.
         */
        val DEFAULT = UserId("anonymous")
    }
}
