/*
 * Lists the four delivery options a user can filter by, each a parcelable value holding a string
 * resource for its label and a selection flag that starts false. Selecting or deselecting goes
 * through copyIsSelected, which returns a new instance and leaves the original unchanged.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import de.daldarel.profiberaterapp.R
import kotlinx.parcelize.Parcelize

sealed class DeliveryType : Parcelable, IsFilterable {

    @Parcelize
    data class Express(override val displayNameId: Int = R.string.delivery_type_express, override val isSelected: Boolean = false) : DeliveryType() {
        /**
         * copy keeps displayNameId, so only the flag differs; the same holds for the other three
         * options.
         */
        override fun copyIsSelected(isSelected: Boolean): IsFilterable = this.copy(isSelected = isSelected)
    }

    @Parcelize
    data class OnSite(override val displayNameId: Int = R.string.delivery_type_on_site, override val isSelected: Boolean = false) : DeliveryType() {
        override fun copyIsSelected(isSelected: Boolean): IsFilterable = this.copy(isSelected = isSelected)
    }

    @Parcelize
    data class PickUp(override val displayNameId: Int = R.string.delivery_type_pick_up, override val isSelected: Boolean = false) : DeliveryType() {
        override fun copyIsSelected(isSelected: Boolean): IsFilterable = this.copy(isSelected = isSelected)
    }

    @Parcelize
    data class Standard(override val displayNameId: Int = R.string.delivery_type_standard, override val isSelected: Boolean = false) : DeliveryType() {
        override fun copyIsSelected(isSelected: Boolean): IsFilterable = this.copy(isSelected = isSelected)
    }

}
