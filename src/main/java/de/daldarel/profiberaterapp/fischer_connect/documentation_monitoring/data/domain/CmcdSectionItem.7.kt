package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import kotlinx.collections.immutable.toPersistentList
import kotlinx.parcelize.Parcelize

// This file shows part 9 of 12 of the class CmcdSectionItem. This part holds the
// table item, the title item and the start of the parameter item.
//
// Members used here and declared in other parts:
//   abstract val dependsOn: DependsOn?
//   abstract val hideForValues: List<HideForValues>?
//   abstract val id: ParameterId
//   abstract val showForValues: List<ShowForValues>?
//   abstract val isVisible: Boolean
sealed class CmcdSectionItem(val viewType: Type) : Parcelable {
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

    interface IsMandatoryValueSet {
        fun isMandatory(): Boolean
        fun isSet(): Boolean
    }

    /**
     * Parcelize writes only the constructor properties, so state kept elsewhere is lost across
     * parceling. isVisible is true when it is omitted.
     */
    @Parcelize
    data class CdTableItem(override val id: ParameterId, override val dependsOn: DependsOn?, override val showForValues: List<ShowForValues>?, override val hideForValues: List<HideForValues>?, override val isVisible: Boolean = true, val displayName: DisplayName, val columns: CmcdPage, val dataTableRows: List<Map<String, String>>) : CmcdSectionItem(Type.Table) {
        // Fills every column section with the values of the data row at the given index.
        fun applyData(tableRowIndex: Int): CdTableItem {
            // The index must be within dataTableRows, or the lookup throws
            // IndexOutOfBoundsException. This item is left unchanged and a copy is returned, with
            // every section filled from the same row map. For example, index 2 with three rows
            // fills all sections from the third map.
            return this.copy(columns = this.columns.copy(sections = this.columns.sections.map { it.applyData(dataTableRows[tableRowIndex]) }.toPersistentList()))
        }
    }

    @Parcelize
    data class CdTitleItem(override val id: ParameterId, override val dependsOn: DependsOn?, override val showForValues: List<ShowForValues>?, override val hideForValues: List<HideForValues>?, override val isVisible: Boolean = true, val displayName: DisplayName) : CmcdSectionItem(Type.Table)

    /**
     * Implements IsMandatoryValueSet, so this item must answer both isMandatory and isSet.
     */
    @Parcelize
    data class CmcdParameterItem(override val id: ParameterId, override val dependsOn: DependsOn?, override val showForValues: List<ShowForValues>?, override val hideForValues: List<HideForValues>?, val dataType: CmcdParameterType, val displayName: DisplayName, val value: String, val values: List<String>, val enumValues: List<CmcdParameterEnum>, val metricalEnumValues: List<CmcdParameterEnum>) : CmcdSectionItem(Type.Parameter), IsMandatoryValueSet
}
