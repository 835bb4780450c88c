/*
 * Lists the kinds of value a page date picker can show, with Fallback as the last entry.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue

enum class PageDatePickerDataType : HasAsEnumValue {

   Date, MonthYear, Time, Fallback
}
