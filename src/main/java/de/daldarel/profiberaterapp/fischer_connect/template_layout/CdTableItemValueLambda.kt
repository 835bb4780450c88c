/*
 * Turns a raw parameter value into display text for a table: the parameter id is looked up in the
 * table's column definitions, and values of Boolean or YesNo parameters become localized yes/no
 * strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdParameterType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class CdTableItemValueLambda(
    private val cdTableItem: CmcdSectionItem.CdTableItem
) {
    // Empfängt Parameter-ID und Wert und gibt den anzuzeigenden Wert zurück
    @Composable
    operator fun invoke(id: String, value: String): String {
        // Searches items of every column section and takes the first parameter item whose id
        // matches; with no match the type is null and the value is returned unchanged.
        val parameterType = cdTableItem.columns.sections
            .flatMap { it.items }
            .filterIsInstance<CmcdSectionItem.CmcdParameterItem>()
            .find { it.id.value == id }
            ?.dataType

        // Wenn der Parameter-Typ Boolean oder YesNo ist, formatiere den Wert entsprechend.
        if (parameterType == CmcdParameterType.Boolean
            || parameterType == CmcdParameterType.YesNo) {
            // Only exact matches translate; any other value shows as empty.
            return when {
                value == String.yes -> stringResource(R.string.yes)
                value == String.no -> stringResource(R.string.no)
                else -> ""
            }
        }
        return value
    }
}
