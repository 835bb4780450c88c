/*
 * Lists the kinds of value a data point can hold, including a separate Unknown member, and marks
 * the enum as HasAsEnumValue.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue

/**
 * Data point value type
 */
enum class DataType: HasAsEnumValue {
    Boolean,
    Date,
    DateTime,
    DropDown,
    Email,
    MonthYear,
    Number,
    Pdf,
    Phone,
    PositiveInt,
    Select,
    StrengthClass,
    String,
    Text,
    Time,
    YesNo,
    Unknown
}
