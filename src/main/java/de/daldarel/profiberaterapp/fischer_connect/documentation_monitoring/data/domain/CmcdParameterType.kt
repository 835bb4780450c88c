/*
 * Lists the parameter kinds as plain constants, ending with Fallback. It adds no members of its
 * own beyond the declared HasAsEnumValue supertype.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue

@Suppress("SpellCheckingInspection")
enum class CmcdParameterType : HasAsEnumValue {
    Boolean,
    Date,
    DateTime,
    DropDown,
    MultiDropDown,
    Email,
    YesNo,
    MonthYear,
    Number,
    Phone,
    PositiveInt,
    Select,
    StrengthClass,
    String,
    Time,
    Text,
    URL,
    UUID,
    UNIT,
    Fallback
}
