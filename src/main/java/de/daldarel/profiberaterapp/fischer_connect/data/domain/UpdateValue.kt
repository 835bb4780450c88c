/*
 * Models editable parameter values as a sealed, Parcelable hierarchy that Android components can
 * pass around. Each of the four parameter kinds carries an id, a name and a typed value.
 * isValueSet and value() give uniform access, and displayValue renders the value as text, fetching
 * yes/no strings from the Context for booleans.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.content.Context
import android.os.Parcelable
import de.daldarel.profiberaterapp.R
import kotlinx.parcelize.Parcelize

sealed class UpdateValue(open val id: String, open val name: String) : Parcelable {

    @Parcelize
    sealed class ParameterValue(override val id: String, override val name: String) : UpdateValue(id, name) {
        /**
         * Each subclass overrides this with its typed property, so isValueSet and value() below
         * read the subclass value, not this null default.
         */
        open val value: Any? = null

        @Parcelize
        data class NumberParameterValue(override val id: String, override val name: String, override val value: Int?, val unit: String?) : ParameterValue(id, name)

        @Parcelize
        data class StringParameterValue(override val id: String, override val name: String, override val value: String?) : ParameterValue(id, name)

        @Parcelize
        data class BooleanParameterValue(override val id: String, override val name: String, override val value: Boolean) : ParameterValue(id, name)

        /**
         * Because selectable has a default yet comes before value, callers who leave it out must
         * pass value by name.
         */
        @Parcelize
        data class EnumParameterValue(override val id: String, override val name: String, val selectable: Boolean = true, override val value: String?) : ParameterValue(id, name)

        // A boolean only counts as set when it is true
        override fun isValueSet(): Boolean =
            if (value is Boolean) value == true
            else value != null

        override fun value(): Any? = value
    }

    abstract fun isValueSet(): Boolean

    abstract fun value(): Any?

    fun displayValue(context: Context) =
        when (this) {
            is ParameterValue.NumberParameterValue -> "$value ${unit ?: ""}"
            is ParameterValue.StringParameterValue -> value ?: ""
            is ParameterValue.BooleanParameterValue -> if (value) context.getString(R.string.yes) else context.getString(R.string.no)
            is ParameterValue.EnumParameterValue -> name
        }
}
