package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class CmcdSectionItem(val type: Type) : Parcelable {
    interface IsMandatoryValueSet {
        fun isMandatory(): Boolean
        fun isSet(): Boolean
    }

    enum class Type : HasAsEnumValue {
        FirestopPictures,
        FirestopProducts,
        FirestopStatus,
        Hint,
        Image,
        Parameter,
        Pdf,
        Picture,
        Pictures,
        Separator,
        Signature,
        Table,
        Fallback
    }

    @Parcelize
    data class CmcdParameterItem(
        override val id: ParameterId,
        override val dependsOn: DependsOn?,
        override val showForValues: List<ShowForValues>?,
        override val hideForValues: List<HideForValues>?,
        val dataType: CmcdParameterType,
        val displayName: DisplayName,
        val value: String?,
        val values: List<String>? = null,
        val enumValues: List<CmcdParameterEnum>? = null,
        val metricalEnumValues: List<CmcdParameterEnum>? = null,
        val imperialEnumValues: List<CmcdParameterEnum>? = null,
        val selectableEnumValues: List<CmcdParameterEnum>? = null,
        val hiddenBy: HiddenBy? = null,
        val hidden: Hidden? = null,
        val autoCorrectEnabled: AutoCorrectEnabled? = null,
        val editable: Editable? = null,
        val printable: Printable? = null,
        val unit: Unit? = null,
        val hint: Hint? = null,
        val validationRegex: ValidationRegex? = null,
        val mandatory: Mandatory? = null,
        val maxLength: MaxLength? = null,
        override val isVisible: Boolean = hidden?.value ?: true,
    ) : CmcdSectionItem(Type.Parameter), IsMandatoryValueSet {

        override fun isMandatory(): Boolean {
            // A Fallback parameter is never reported as mandatory, whatever its mandatory flag
            // says; a missing flag also counts as not mandatory.
            return mandatory?.value == true && dataType != CmcdParameterType.Fallback
        }

        override fun isSet(): Boolean {
            // Only null counts as unset, so an empty string is treated as set.
            return value != null
        }

        /*
        * Prüft, ob die Länge von [value] die erlaubte Länge [maxLength] nicht überschreitet; null zählt als Länge 0.
        * */
        fun isLengthValid(value: String?): Boolean {
            // The argument shadows the value property. A missing maxLength means no limit, e.g.
            // maxLength 5 rejects "abcdef" (6 > 5), while without maxLength any length passes.
            return (value?.length ?: 0) <= (maxLength?.value ?: Int.MAX_VALUE)
        }


        fun ynToBoolean(): Boolean {
            // Only exactly lowercase "y" is true; "Y", "n", any other text and null are false.
            return value == "y"
        }

        fun booleanToYnValue(value: Boolean): String {
            // This only returns the string and leaves value unchanged.
            return if (value) "y" else "n"
        }
    }


}
