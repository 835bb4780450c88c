/*
 * Builds the entries of a lazy Compose list from parameter items: each visible item becomes
 * exactly one list entry, with a widget chosen by its data type. All the widgets share the same
 * pattern: they read the shown value, label and editability from the item they are given, and
 * report every user change as a copy of that item with only its value replaced, passed to the
 * caller's callback. The widgets show the passed item's value, so a change appears only once the
 * caller hands back the updated item on the next composition. Yes/no answers are stored as the
 * one-letter markers defined at the top, and multi-selections as comma-joined enum values.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.common.validateEmail
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdParameterEnum
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdParameterType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CmcdParameterItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultCheckBox
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultDropDown
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultMultiDropDown
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageDatePicker
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageDatePickerDataType
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageStrengthClass
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageText
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageYesNo
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.isNumberOrDecimal
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.strengthClassRegex
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toFormattedDateDto
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toFormattedDateMonthYearDto
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toFormattedTime
import de.pelnora.common.util.DebugLog

/**
 * Marker stored as a parameter value for a "no" answer; it is read back only through the yes
 * marker check below.
 */
internal val String.Companion.no: String
    get() = "n"

/**
 * Marker stored as a parameter value for a "yes" answer.
 */
internal val String.Companion.yes: String
    get() = "y"

/**
 * Only an exact match of the yes marker gives true; null, the no marker or any other text such as
 * "Y" all give false.
 */
fun String?.toYesNoBoolean(): Boolean = if (this != null) {
    this == String.yes
} else {
    false
}

fun LazyListScope.cmcdParameterItem(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    // A hidden item adds no list entry at all; hidden being null or false counts as visible.
    when {
        cmcdParameterItem.hidden?.value == true -> {
        }
        else -> {
            // Several types share one widget: Email, Number, Phone, PositiveInt, String and URL go
            // to the text field, which picks keyboard and validation by type, and Date, DateTime,
            // MonthYear and Time go to the date picker, which maps the type by name. UUID,
            // Fallback and UNIT get only a label.
            when (cmcdParameterItem.dataType) {
                CmcdParameterType.Boolean -> {
                    booleanParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.Date -> {
                    timeDatePickerParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.DateTime -> {
                    timeDatePickerParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.DropDown -> {
                    dropDownParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.MultiDropDown -> {
                    multiDropDownParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.Email -> {
                    stringParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.YesNo -> {
                    yesNoParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.MonthYear -> {
                    timeDatePickerParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.Number -> {
                    stringParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.Phone -> {
                    stringParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.PositiveInt -> {
                    stringParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.Select -> {
                    selectParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.StrengthClass -> {
                    strengthClassParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.String -> {
                    stringParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.Time -> {
                    timeDatePickerParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.Text -> {
                    textParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.URL -> {
                    stringParameter(modifier, cmcdParameterItem, onSectionItemChanged)
                }
                CmcdParameterType.UUID -> {
                    notImplemented(cmcdParameterItem)
                }
                CmcdParameterType.Fallback, CmcdParameterType.UNIT -> {
                    notImplemented(cmcdParameterItem)
                }
            }
        }
    }
}

/**
 * Adds an entry that just shows the enum name of the item's data type as plain text.
 */
fun LazyListScope.notImplemented(
    cmcdParameterItem: CmcdParameterItem,
) {
    item {
        Text(cmcdParameterItem.dataType.name)
    }
}

fun LazyListScope.booleanParameter(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    item {
        val isCheckedDefault = cmcdParameterItem.ynToBoolean()
        val displayName = cmcdParameterItem.displayName
        val enabled = cmcdParameterItem.editable?.value == true
        // The box is enabled only when editable is non-null and true; a toggle emits a copy whose
        // value is converted from the new checked state.
        DefaultCheckBox(
            modifier,
            displayName.value,
            checked = isCheckedDefault,
            enabled = enabled
        ) { checked ->
            onSectionItemChanged(
                cmcdParameterItem.copy(
                    value = cmcdParameterItem.booleanToYnValue(
                        checked
                    )
                )
            )
        }
    }
}

fun LazyListScope.timeDatePickerParameter(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    item {
        val value = cmcdParameterItem.value ?: ""
        val dataTypeName = cmcdParameterItem.dataType.name
        // The picker type is found by matching enum names, so only types whose name also exists in
        // the picker's enum map directly; for any other name an error is logged and the Fallback
        // type is used.
        val type = PageDatePickerDataType.values().find { it.name == dataTypeName } ?: run {
            DebugLog.e(
                PageDatePickerDataType::class.simpleName,
                "$dataTypeName not found."
            )
            PageDatePickerDataType.Fallback
        }
        val editable = cmcdParameterItem.editable?.value == true
        // Each callback formats its own result into the stored text; a null value is shown as an
        // empty string.
        PageDatePicker(
            modifier = modifier,
            displayName = cmcdParameterItem.displayName.value,
            value = value,
            dataType = type,
            enabled = editable,
            onTimePicked = { time ->
                onSectionItemChanged(cmcdParameterItem.copy(value = time.toFormattedTime()))
            },
            onMonthYearPicked = { monthYearDto ->
                onSectionItemChanged(cmcdParameterItem.copy(value = monthYearDto.toFormattedDateMonthYearDto()))
            },
            onDatePicked = { dateDto ->
                onSectionItemChanged(cmcdParameterItem.copy(value = dateDto.toFormattedDateDto()))
            },
        )
    }
}

fun LazyListScope.textParameter(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    // Unlike the text field below, every change is stored as it is, so clearing the text stores an
    // empty string and not null.
    item {
        PageText(
            modifier = modifier,
            text = cmcdParameterItem.value ?: "",
            onTextChanged = { changedValue ->
                onSectionItemChanged(cmcdParameterItem.copy(value = changedValue))
            },
            displayName = cmcdParameterItem.displayName.value,
            enabled = cmcdParameterItem.editable?.value == true
        )
    }
}

fun LazyListScope.dropDownParameter(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    item {
        val context = LocalContext.current
        val editable = cmcdParameterItem.editable?.value == true
        val label = cmcdParameterItem.displayName
        // The shown selection is the display name of the enum whose value equals the stored value;
        // with no match or a null value nothing is shown as selected.
        val currentSelection = cmcdParameterItem
            .enumValues?.firstOrNull { it.value == cmcdParameterItem.value }?.displayName?.value
        // The offered entries prefer the selectable subset and fall back to all enum values, with
        // the no-selection entry appended at the end; if both lists are null the list is empty and
        // no no-selection entry is added either.
        val possibleValues = (cmcdParameterItem.selectableEnumValues
            ?: cmcdParameterItem.enumValues)
            ?.plus(
                CmcdParameterEnum.noSelection { context.getString(it) }
            ) ?: listOf()

        // A click is resolved by display name against all enum values, not the offered subset, so
        // an entry whose name matches none of them, such as the appended no-selection entry when
        // its name is not among them, stores a null value.
        DefaultDropDown(
            modifier = modifier,
            enabled = editable,
            label = label.value,
            currentValue = currentSelection,
            values = possibleValues,
            displayText = { displayName.value },
            clicked = {
                val selectedEnumValue: CmcdParameterEnum = this
                val cmcdParameterEnum = cmcdParameterItem
                    .enumValues?.firstOrNull { it.displayName == selectedEnumValue.displayName }
                onSectionItemChanged(cmcdParameterItem.copy(value = cmcdParameterEnum?.value))
            }
        )
    }
}

fun LazyListScope.multiDropDownParameter(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    item {
        val editable = cmcdParameterItem.editable?.value == true
        val label = cmcdParameterItem.displayName
        // The shown selection comes from the value, the comma-joined enum values that the emitted
        // item carries, so a new pick and a stored selection both show.
        val currentSelection = cmcdParameterItem.value?.split(",")
            ?.let { picked -> cmcdParameterItem.enumValues?.filter { it.value in picked } } ?: listOf()
        // All enum values are offered; there is no no-selection entry here, since deselecting
        // everything clears the value.
        val possibleValues = cmcdParameterItem.enumValues ?: emptyList()

        // A click reports the whole selection, joined by commas; picking enums with values a and b
        // stores "a,b", and an empty selection stores an empty string.
        DefaultMultiDropDown(
            modifier = modifier,
            enabled = editable,
            label = label.value,
            currentValue = currentSelection,
            values = possibleValues,
            displayText = { input: CmcdParameterEnum -> input.displayName.value },
            clicked = { selectedEnumValues ->
                val value = selectedEnumValues.joinToString(separator = ",") { it.value }

                onSectionItemChanged(
                    cmcdParameterItem.copy(
                        value = value
                    )
                )
            }
        )
    }
}

fun LazyListScope.stringParameter(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    item {
        val text = cmcdParameterItem.value ?: ""
        // All three checks share the same message resource; they are read here because
        // stringResource can be called only during composition, not inside the change callback.
        val emailErrorString = stringResource(id = R.string.input_validation_error)
        val integerErrorString = stringResource(id = R.string.input_validation_error)
        val numberErrorString = stringResource(id = R.string.input_validation_error)
        val label = cmcdParameterItem.displayName
        val unit = cmcdParameterItem.unit
        // Unlike the other widgets, a null editable flag leaves the field enabled; only an
        // explicit false disables it.
        val enabled = cmcdParameterItem.editable?.value ?: true
        // The keyboard depends on the type; String and any other type routed here get the default
        // options.
        val keyboardOptions = when (cmcdParameterItem.dataType) {
            CmcdParameterType.Email -> KeyboardOptions(keyboardType = KeyboardType.Email)
            CmcdParameterType.PositiveInt -> KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            )
            CmcdParameterType.Number -> KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            )
            CmcdParameterType.Phone -> KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Next
            )
            CmcdParameterType.URL -> KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                keyboardType = KeyboardType.Uri
            )
            else -> KeyboardOptions.Default
        }

        // An empty text is stored as null, so clearing the field removes the value rather than
        // storing an empty string. After reporting the change, the callback ends with a when that
        // evaluates to an error text or an empty string for the new text; an empty text never
        // yields an error.
        DefaultTextField(
            modifier = modifier,
            value = text,
            label = label.value,
            enabled = enabled,
            keyboardOptions = keyboardOptions,
            onValueChange = { changedText ->
                onSectionItemChanged(
                    cmcdParameterItem.copy(
                        value = changedText.takeIf { it.isNotEmpty() },
                    ))

                when (cmcdParameterItem.dataType) {
                    // Any non-empty text that fails the shared email check yields the error
                    // message.
                    CmcdParameterType.Email -> {
                        when {
                            changedText.isEmpty() -> ""
                            !changedText.validateEmail() -> emailErrorString
                            else -> ""
                        }
                    }
                    // Text that does not parse as an Int counts as 0, so "0", "-3", "3.5", "abc"
                    // and a number too large for an Int all yield the error, while "12" passes.
                    CmcdParameterType.PositiveInt -> {
                        when {
                            changedText.isEmpty() -> ""
                            (changedText.toIntOrNull() ?: 0) <= 0 -> integerErrorString
                            else -> ""
                        }
                    }
                    // Decimal or integer input is judged by the shared number check; the keyboard
                    // alone does not keep other characters out.
                    CmcdParameterType.Number -> {
                        when {
                            changedText.isEmpty() -> ""
                            !changedText.isNumberOrDecimal() -> numberErrorString
                            else -> ""
                        }
                    }
                    else -> {
                        ""
                    }
                }
            },
            unitLabel = unit?.value,
        )
    }
}

fun LazyListScope.selectParameter(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    item {
    }
}

fun LazyListScope.strengthClassParameter(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    item {
        // The stored value must match the whole strength class pattern to be split into its group
        // values, the first being the full match; a null or non-matching value gives three empty
        // strings instead.
        val matchGroupValues =
            cmcdParameterItem.value
                ?.let { strengthClassRegex.matchEntire(it) }
                ?.groupValues ?: List(3) { "" }

        val label = cmcdParameterItem.displayName

        // Any edit stores the three parts joined again, so the stored text stays in the form that
        // the pattern above splits.
        PageStrengthClass(
            modifier = modifier,
            displayName = label.value,
            strengthValues = matchGroupValues,
            isEditable = cmcdParameterItem.editable?.value == true,
        ) { value1, value2, value3 ->
            // stored as the three parts separated by "|"
            onSectionItemChanged(cmcdParameterItem.copy(value = "$value1|$value2|$value3"))
        }
    }
}

fun LazyListScope.yesNoParameter(
    modifier: Modifier = Modifier,
    cmcdParameterItem: CmcdParameterItem,
    onSectionItemChanged: (sectionItem: CmcdSectionItem) -> Unit
) {
    item {
        // The widget is told only whether the value is the yes marker. Checking either box stores
        // its marker, and unchecking either one stores null, so unchecking "no" clears the value
        // even if "yes" was stored.
        PageYesNo(
            modifier = modifier,
            displayName = cmcdParameterItem.displayName.value,
            checked = cmcdParameterItem.value.toYesNoBoolean(),
            onYesCheckBoxChanged = {
                onSectionItemChanged(cmcdParameterItem.copy(value = if (it) String.yes else null))
            },
            onNoCheckBoxChanged = {
                onSectionItemChanged(cmcdParameterItem.copy(value = if (it) String.no else null))
            }
        )
    }
}
