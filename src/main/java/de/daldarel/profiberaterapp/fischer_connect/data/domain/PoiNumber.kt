/*
 * Tags a point-of-interest number with its kind, so the same integer under two kinds stays
 * distinct. Each of the five data subclasses wraps an Int and has its own UNDEFINED holding -1.
 * Because data class equality includes the class, Washer(3) never equals Sensor(3).
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import kotlinx.parcelize.Parcelize

sealed class PoiNumber : ObjectId {
    /**
     * Lets callers read the raw number without matching on the subclass.
     */
    abstract val value: Int

    @Parcelize
    data class Washer(override val value: Int) : PoiNumber() {
        companion object {
            /**
             * The per-kind sentinel: Washer.UNDEFINED differs from Sensor.UNDEFINED although both
             * hold -1.
             */
            val UNDEFINED = Washer(-1)
        }
    }

    @Parcelize
    data class Sensor(override val value: Int) : PoiNumber() {
        companion object {
            val UNDEFINED = Sensor(-1)
        }
    }

    @Parcelize
    data class FireStop(override val value: Int) : PoiNumber() {
        companion object {
            val UNDEFINED = FireStop(-1)
        }
    }

    @Parcelize
    data class IdentifiedProduct(override val value: Int) : PoiNumber() {
        companion object {
            val UNDEFINED = IdentifiedProduct(-1)
        }
    }

    @Parcelize
    data class Assembly(override val value: Int) : PoiNumber() {
        companion object {
            val UNDEFINED = Assembly(-1)
        }
    }
}
