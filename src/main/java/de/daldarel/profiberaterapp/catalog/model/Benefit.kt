/*
 * Models the transaction types B2B and B2C as selectable filter entries. Each entry carries a
 * string resource for its label and an isSelected flag. BenefitJsonAdapter maps JSON strings to
 * these types.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import android.util.Log

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import de.daldarel.profiberaterapp.R

import kotlinx.parcelize.Parcelize

sealed class Benefit: Parcelable, IsFilterable {

    object BenefitJsonAdapter {

        @FromJson
        fun fromJson(benefit: String) = when (benefit) {
            "COMPANY_B2B" -> B2B()
            "COMPANY_B2C" -> B2C()
            else -> null
        }.also {
            if (it == null) Log.e("BenefitJsonAdapter", "New Benefit: $benefit")
        }

        @ToJson
        fun toJson(benefit: Benefit): String {
            throw NotImplementedError()
        }
    }

    @Parcelize
    data class B2B(
            override val displayNameId: Int = R.string.transaction_type_b2b,
            override val isSelected: Boolean = false,
    ): Benefit() {

        /**
         * Returns a copy with only the selection flag changed, so the instance itself stays
         * immutable.
         */
        override fun copyIsSelected(isSelected: Boolean): IsFilterable {
            return this.copy(isSelected = isSelected)
        }
    }

    @Parcelize
    data class B2C(
            override val displayNameId: Int = R.string.transaction_type_b2c,
            override val isSelected: Boolean = false,
    ): Benefit() {

        override fun copyIsSelected(isSelected: Boolean): IsFilterable {
            return this.copy(isSelected = isSelected)
        }
    }
}
